/*
 * Fetches the signed-in user's card info from the server and copies it into the app's shared user
 * info, and clears that user state on logout. doGetUserCardInfo posts the current uid and token.
 * Its anonymous HttpRequestCallback then parses the "data" object into a UserCardInfo and stores
 * it on LPApplicationLike. It copies the card fields onto the cached UserInfoBean, persists that
 * bean and refreshes the Qiniu upload token. The caller's optional GetUserCardRequestCallBack is
 * told of success, failure, a forced quit or the end of loading. logout resets the same
 * application, preference, cookie and cache state that a login fills.
 */
package com.melrirex.dimension.dimension.main;

import android.content.Context;

import com.android.volley.Request;
import com.melrirex.dimension.dimension.base.cathe.ACache;
import com.melrirex.dimension.dimension.base.cathe.SharePreferenceUtil;
import com.melrirex.dimension.dimension.base.image.qn.QiniuService;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.request.get.CookieUtils;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.model.UserCardInfo;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoService {

    /**
     * Optional listener for doGetUserCardInfo; each method is forwarded from the matching
     * HttpRequestCallback hook, and a null listener is allowed.
     */
    public interface GetUserCardRequestCallBack {

        public void onLoadFinish();

        public void onSuccess();

        public void onFailed(RequestError error);

        public void onQuit(String message);
    }

    /**
     * 获取用户名片信息并同步到本地用户信息
     */
    public static Request doGetUserCardInfo(final Context context, final GetUserCardRequestCallBack callBack) throws Exception {
        String url = URLManager.getRequestURL(URLManager.Method_User_CardInfo);
        JSONObject params = new JSONObject();
        // The request is tied to whichever user LPApplicationLike holds as current, so that user's
        // id and token must already be set.
        params.put("uid", LPApplicationLike.getCurrentUserId());
        params.put("token", LPApplicationLike.getUserToken());

        return HttpService.doPost(url, params,
                new HttpRequestCallback(context) {
                    @Override
                    public void onFinished(JSONObject resultJson) {
                        super.onFinished(resultJson);
                        try {
                            // Before parsing, the quoted string value "null" is rewritten to an
                            // empty string, so {"user_sign":"null"} becomes {"user_sign":""} and
                            // the mapped field holds "" instead of the text null.
                            JSONObject object = new JSONObject(resultJson.toString().replaceAll("\"null\"", "\"\""));
                            JSONObject data = object.optJSONObject("data");
                            UserCardInfo cardInfo = JsonUitl.stringToObject(data.toString(), UserCardInfo.class);
                            // The raw card info is stored on the application before the merge
                            // below, so readers of getCardInfo see the server copy.
                            LPApplicationLike.getInstance().setCardInfo(cardInfo);

                            //更新userinfo
                            UserInfoBean userInfo = LPApplicationLike.getInstance().getUserInfo();
                            userInfo.setConstellation(cardInfo.getConstellation());
                            userInfo.setOpen_id(cardInfo.getOpen_id());
                            userInfo.setUser_score(cardInfo.getUser_score());
                            userInfo.setUser_nickname(cardInfo.getUser_nickname());
                            userInfo.setLive_type(cardInfo.getLive_type());
                            userInfo.setIs_push(cardInfo.getIs_push());
                            userInfo.setUploadToken(cardInfo.getUploadToken());
                            userInfo.setUnion_id(cardInfo.getUnion_id());
                            userInfo.setUser_coin(cardInfo.getUser_coin());
                            userInfo.setSign_day(cardInfo.getSign_day());
                            userInfo.setUser_sign(cardInfo.getUser_sign());
                            userInfo.setIs_first(cardInfo.getIs_first());
                            userInfo.setUser_admin_password(cardInfo.getUser_admin_password());
                            userInfo.setIs_liver(cardInfo.getIs_liver());
                            userInfo.setUser_name(cardInfo.getUser_name());
                            userInfo.setDefaultAddress(cardInfo.getDefaultAddress());
                            userInfo.setUser_sex(cardInfo.getUser_sex());
                            userInfo.setUser_birthday(cardInfo.getUser_birthday());
                            userInfo.setUser_avatar(cardInfo.getUser_avatar());
                            // Saves the merged bean so the refreshed values are kept beyond this
                            // in-memory object.
                            UserInfoUtil.updateUserInfo(userInfo);

                            // Uses the upload token just copied from the card, so later Qiniu
                            // uploads use the server's latest token.
                            QiniuService.refreshToken(userInfo.getUploadToken());
                            // onSuccess fires only after the merge, save and token refresh all
                            // complete; on a JSONException the stack trace is printed and no
                            // listener method is called from this handler.
                            if (callBack != null)
                                callBack.onSuccess();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(RequestError error) {
                        super.onFailed(error);
                        if (callBack != null)
                            callBack.onFailed(error);
                    }


                    @Override
                    public void onQuitApp(String message) {
                        super.onQuitApp(message);
                        if (callBack != null)
                            callBack.onQuit(message);
                    }

                    @Override
                    public void onLoadFinish() {
                        super.onLoadFinish();
                        if (callBack != null)
                            callBack.onLoadFinish();
                    }
                }

                , true
                , false
                , true);
    }

    /**
     * Drops the in-memory user and card info, then overwrites the saved user id and password with
     * empty strings. It also removes all cookies and blanks the ACache entry keyed by the user
     * name.
     */
    public static void logout(Context context) {
        LPApplicationLike.getInstance().setUserInfo(null);
        LPApplicationLike.getInstance().setCardInfo(null);
        SharePreferenceUtil.savedUserId(context, "");
        UserInfoUtil.updateUserInfo(null);
        SharePreferenceUtil.savePassword(context, "");
        CookieUtils.removeAllCookie(context.getApplicationContext());
        ACache aCache = ACache.get(LPApplicationLike.getContext());
        aCache.put(LPApplicationLike.getUserName(), "");
        UserInfoUtil.updateUserInfo(null);
    }
}
