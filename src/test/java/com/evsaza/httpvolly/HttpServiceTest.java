/*
 * Exercises the HTTP layer end to end against StandInServer. The post helper runs one request on
 * the main looper and collects every callback in order, so each test can check both which outcome
 * fired and that the load-finished signal followed it. The cases cover login then card refresh, a
 * refused login, and an unknown token.
 */
package com.evsaza.httpvolly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melrirex.dimension.TestSupport;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Posts through HttpService and HttpRequestCallback to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves the whole class; tests rely on its state carrying over, such as the
        // 13800000000 account.
        StandInServer.start();
    }

    /** Posts body to the method's URL, waits for the request to end and returns the one result. */
    private static Object post(String method, JSONObject body) {
        // Each callback records one entry, so the list shows exactly which callbacks ran and in
        // what order.
        final List<Object> seen = new ArrayList<>();
        HttpService.doPost(URLManager.getRequestURL(method), body,
                new HttpRequestCallback(LPApplicationLike.getContext()) {
                    @Override
                    public void onFinished(JSONObject result) {
                        seen.add(result);
                    }

                    @Override
                    public void onFailed(RequestError error) {
                        seen.add(error);
                    }

                    @Override
                    public void onQuitApp(String message) {
                        seen.add("quit " + message);
                    }

                    @Override
                    public void onLoadFinish() {
                        seen.add("end");
                    }
                }, true, true, true);
        // Waiting for "end" rather than a result also covers the failure and quit paths, which add
        // a different first entry.
        TestSupport.await(() -> seen.contains("end"));
        // Exactly two entries means one outcome callback plus onLoadFinish; a doubled or missing
        // outcome fails here.
        assertEquals(2, seen.size());
        return seen.get(0);
    }

    private static JSONObject login(String password) throws Exception {
        // The login body for the fixed test phone number, with the password as the only varying
        // field.
        return new JSONObject().put("user_name", "13800000000").put("user_password", password).put("fd", "1");
    }

    @Test
    public void loginThenUserCardUpdatesTheStoredUser() throws Exception {
        JSONObject result = (JSONObject) post(URLManager.Method_Login, login("123456"));
        UserInfoBean user = JsonUitl.stringToObject(result.getJSONObject("data").toString(), UserInfoBean.class);
        // Storing the parsed user is what makes its token the session token, which the next
        // assertion and the card request depend on.
        UserInfoUtil.updateUserInfo(user);
        assertEquals(user.getUser_token(), LPApplicationLike.getUserToken());
        // Changes the coin balance on the server only, so the later "55" can come only from the
        // refreshed card.
        StandInServer.state().byPhone("13800000000").coin = 55;

        final List<String> seen = new ArrayList<>();
        GetUserInfoService.doGetUserCardInfo(LPApplicationLike.getContext(), new GetUserInfoService.GetUserCardRequestCallBack() {
            public void onLoadFinish() {
                seen.add("end");
            }

            public void onSuccess() {
                seen.add("ok");
            }

            public void onFailed(RequestError error) {
                seen.add(error.getErrorReason());
            }

            public void onQuit(String message) {
                seen.add(message);
            }
        });
        TestSupport.await(() -> seen.contains("end"));
        // onSuccess must come before onLoadFinish, and nothing else may be called.
        assertEquals("[ok, end]", seen.toString());
        // The stored user was rewritten from the card response.
        assertEquals("55", UserInfoUtil.getUserInfo().getUser_coin());
        // is_first no longer overwrites is_push
        assertEquals("1", UserInfoUtil.getUserInfo().getIs_push());
    }

    @Test
    public void refusalFailsWithCodeAndReason() throws Exception {
        // A refused login arrives through onFailed, not onFinished, carrying the server's code and
        // reason.
        RequestError error = (RequestError) post(URLManager.Method_Login, login("wrong"));
        assertEquals(400, error.getErrorCode());
        assertEquals("Wrong password", error.getErrorReason());
        // A refusal carries no data payload.
        assertNull(error.getData());
    }

    @Test
    public void unknownTokenEndsTheSession() throws Exception {
        // An unknown token is reported through onQuitApp, not onFailed; the helper prefixes "quit
        // " to the message.
        assertEquals("quit Your session has ended, please log in again",
                post(URLManager.Method_User_CardInfo, new JSONObject().put("token", "stale")));
    }
}
