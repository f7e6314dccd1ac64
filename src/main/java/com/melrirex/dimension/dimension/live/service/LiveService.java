/*
 * Sends the live-room requests to the server: create a room, report it, exit it, cache the
 * streamer's info and send heartbeats. Each static method builds a JSON body, resolves its URL
 * through URLManager, posts it with HttpService.doPost and returns the Request. Results come back
 * through an anonymous HttpRequestCallback that forwards to the matching callback interface, and
 * create, report and exit treat an onFailed with error code 0 as success. Where onQuitApp is
 * overridden it logs the user out and shows the reason as a toast. The heartbeat and cache
 * requests read room and device data from the LPApplicationLike singleton, so that state must be
 * set first.
 */
package com.melrirex.dimension.dimension.live.service;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务模块：直播
 */
public class LiveService {

    // 直播 SDK 的 appid
    private static final int LIVE_SDK_APP_ID = 1400000000;

    // ------------------------------------
    // 创建房间
    // ------------------------------------
    public static Request reqCreateRoom(final Context context,String token,final CreateRoomLiveCallBack callBack){

        String url = URLManager.getRequestURL(URLManager.Method_Live_Create_Room);

        JSONObject jsonObject = new JSONObject();
        // If a put throws, the exception is only printed and the request still goes out with
        // whatever keys were already set; the same holds for every body built below.
        try {
            jsonObject.put("type","live");
            jsonObject.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The three trailing flags are passed straight to HttpService.doPost, and each method here
        // uses its own combination, so keep them as they are when copying a request.
        return HttpService.doPost(url, jsonObject, new HttpRequestCallback(context) {

            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    JSONObject response = new JSONObject(jsonObject.toString().replace(":null", ":\"\""));
                    JSONObject data = response.optJSONObject("data").optJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                try {
                   // Success is reported only from here: with error code 0 the error's data string
                   // is parsed as the room JSON and handed to onCreateSuccess; any other code gets
                   // no callback, and a parse failure is only printed.
                   if ( error.getErrorCode() == 0 ){
                       JSONObject data = new JSONObject(error.getData());
                       callBack.onCreateSuccess(data);
                   }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onQuitApp(String errorReason) {
                super.onQuitApp(errorReason);
                // Clears the session through MainActivity and GetUserInfoService, then shows the
                // server's reason to the user.
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                Toast.makeText(getContext(), errorReason, Toast.LENGTH_SHORT).show();
            }

        }, false, true, true);

    }

    /**
     * Receives the result of reqCreateRoom; only onCreateSuccess is called in this class.
     */
    public interface CreateRoomLiveCallBack {

        void onCreateSuccess(JSONObject data);

        void onLoginFailed(RequestError error);

    }

    // ------------------------------------
    // 上报房间
    // ------------------------------------

    public static Request reqReportRoom(final Context context,String token,int roomNum,String groupId,final ReportRoomLiveCallBack callBack){

        String url = URLManager.getRequestURL(URLManager.Method_Live_Report_Room);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token",token);
            // Room details go in a nested "room" object next to the token; title and cover are
            // sent empty and the app id comes from LIVE_SDK_APP_ID.
            JSONObject room = new JSONObject();
            room.put("title","");
            room.put("roomnum",roomNum);
            room.put("type","live");
            room.put("groupid",groupId);
            room.put("cover","");
            room.put("appid",LIVE_SDK_APP_ID);
            room.put("device",1);
            room.put("videotype",0);
            jsonObject.put("room",room);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return HttpService.doPost(url, jsonObject, new HttpRequestCallback(context) {

            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                // Every onFailed is logged with its code; only code 0 reaches onReportSuccess, and
                // other codes end here without a callback.
                Log.d("LiveService","error.getErrorCode():"+error.getErrorCode());
                if ( error.getErrorCode() == 0 ){
                    callBack.onReportSuccess();
                }

            }

            @Override
            public void onQuitApp(String errorReason) {
                super.onQuitApp(errorReason);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                Toast.makeText(getContext(), errorReason, Toast.LENGTH_SHORT).show();
            }

        }, false, false, true);

    }

    /**
     * Receives the result of reqReportRoom; this class only calls onReportSuccess.
     */
    public interface ReportRoomLiveCallBack {

        void onReportFailed(RequestError error);

        void onReportSuccess();

    }

    // ------------------------------------
    // 退出房间
    // ------------------------------------
    public static Request reqExitRoom(final Context context,String token,int roomNum,final ExitRoomLiveCallBack callBack){

        String url = URLManager.getRequestURL(URLManager.Method_Live_Exit_Room);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token",token);
            jsonObject.put("roomnum",roomNum);
            jsonObject.put("type","live");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return HttpService.doPost(url, jsonObject, new HttpRequestCallback(context) {

            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                // Both branches call onExitSuccess, so the caller sees a successful exit whatever
                // code comes back; onExitFailed is not called from this class.
                if ( error.getErrorCode() == 0 ){
                    callBack.onExitSuccess();
                }else {
                    callBack.onExitSuccess();
                }
            }

            @Override
            public void onQuitApp(String errorReason) {
                super.onQuitApp(errorReason);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                Toast.makeText(getContext(), errorReason, Toast.LENGTH_SHORT).show();
            }

        }, true, true, true);

    }

    public interface ExitRoomLiveCallBack {

        void onExitFailed(RequestError error);

        void onExitSuccess();

    }

    // ------------------------------------
    // 上报主播信息
    // ------------------------------------

    public static Request reqCacheLiverInfo(final Context context,String token,int roomNum,final CacheLiverCallBack callBack){

        String url = URLManager.getRequestURL(URLManager.Method_Live_Cache_Liver);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token",token);
            // The current user id is sent as both uid and liver_id, and roomNum goes out as
            // live_id; getCardInfo() must return non-null, since a NullPointerException here is
            // not caught by the JSONException handler.
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("mac", LPApplicationLike.getInstance().getCardInfo().getMac());
            jsonObject.put("live_id",roomNum);
            jsonObject.put("liver_id",LPApplicationLike.getCurrentUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return HttpService.doPost(url, jsonObject, new HttpRequestCallback(context) {

            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                // Unlike the other requests, this one accepts a null callback and does not
                // override onQuitApp, so the base class's handling applies; the raw response is
                // passed on unchanged.
                if ( null != callBack ){
                    callBack.onCacheSuccess(jsonObject);
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                if ( null != callBack ){
                    callBack.onCacheFailed(error);
                }
            }

        }, true, true, true);

    }

    /**
     * Receives the result of reqCacheLiverInfo; both methods may be called.
     */
    public interface CacheLiverCallBack {

        void onCacheFailed(RequestError error);

        void onCacheSuccess(JSONObject data);

    }


    // ------------------------------------
    // 发送心跳
    // ------------------------------------
    public static Request reqHeart(final Context context,int role, String token) {

        String url = URLManager.getRequestURL(URLManager.Method_Live_Send_Heart);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token",token);
            // The room number comes from the application's stored room info, not from a parameter,
            // so getRoomInfo() must be set before the first heartbeat or this line throws a
            // NullPointerException that escapes the JSONException catch.
            jsonObject.put("roomnum",LPApplicationLike.getInstance().getRoomInfo().getRoomnum());
            jsonObject.put("role",role);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return HttpService.doPost(url, jsonObject, new HttpRequestCallback(context) {

            @Override
            public void onFinished(JSONObject obj) {
                super.onFinished(obj);
                // 这里不用处理
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                // Heartbeat failures are only logged under the "heart" tag; there is no callback,
                // so callers never learn of them.
                Log.i("heart",error.getErrorReason());
            }

            @Override
            public void onQuitApp(String errorReason) {
                super.onQuitApp(errorReason);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                Toast.makeText(getContext(), errorReason, Toast.LENGTH_SHORT).show();
            }

        }, true, false, true);

    }
}
