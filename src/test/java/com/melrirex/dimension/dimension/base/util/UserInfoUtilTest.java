package com.melrirex.dimension.dimension.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.WeChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoUtilTest {

    @Test
    public void storedUserIsTheSessionUntilClearedThenAnEmptyBean() {
        UserInfoBean user = JsonUitl.stringToObject(
                "{\"id\":\"7\",\"user_token\":\"t7\",\"Invite_code\":\"c\",\"sxb\":{\"userSig\":\"sig\"}}", UserInfoBean.class);
        UserInfoUtil.updateUserInfo(user);
        assertEquals("7", LPApplicationLike.getUserId_2());
        assertEquals("t7", LPApplicationLike.getUserToken());
        assertEquals("c", UserInfoUtil.getUserInfo().getInvite_code());
        assertEquals("sig", UserInfoUtil.getUserInfo().getSxb().getUserSig());

        UserInfoUtil.updateUserInfo(null);
        assertNull(UserInfoUtil.getUserInfo().getId());
        assertNull(LPApplicationLike.getUserId_2());
    }

    @Test
    public void weChatPackageKeyReachesGetPackageX() throws Exception {
        WeChatInfo info = JsonUitl.stringToObject("{\"appid\":\"a\",\"package\":\"Sign=WXPay\"}", WeChatInfo.class);
        assertEquals("Sign=WXPay", info.getPackageX());
        assertEquals("a", JsonUitl.stringToList("[{\"appid\":\"a\"}]", WeChatInfo.class).get(0).getAppid());
    }
}
