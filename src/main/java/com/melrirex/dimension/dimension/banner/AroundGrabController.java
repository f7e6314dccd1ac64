/*
 * Fetches the grab-page banner list for a given type from the server, hands it to an
 * AroundGrabView and stores the raw array in ACache. Create it with the view, call init or
 * reqBanner to load, and call destroy when the view goes away so the tracked request is cleared.
 */
package com.melrirex.dimension.dimension.banner;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.dimension.banner.model.BannerInfo;
import com.melrirex.dimension.dimension.base.cathe.ACache;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AroundGrabController {
    /**
     * Requests are tracked by URL so that a repeat call can cancel the one still in flight.
     */
    RequestMap mRequests;
    private Context mContext;

    /**
     * ACache key under which the last received banner array is stored as a JSON string.
     */
    private static final String EXTRA_INFO = "around_grab_controller_banner";

    public interface AroundGrabView {
        void showToast(String msg);

        void setBannerData(List<BannerInfo> data);
    }

    private BannerInfo mGradTitleInfo;

    private AroundGrabView mView;
    private long mUserId;

    public AroundGrabController(Context context, AroundGrabView view) {
        mContext = context;
        mView = view;
        mRequests = RequestMap.newInstance();
    }

    public AroundGrabController(Context context, AroundGrabView view,int type) {
        mContext = context;
        mView = view;
        mRequests = RequestMap.newInstance();
    }

    public void init(String type) {
        reqBanner(false, type);
    }

    /**
     * isShowLoading is passed on to HttpService.doPost, and type is sent as the only body
     * parameter.
     */
    public void reqBanner(final boolean isShowLoading, String type) {
        String url = URLManager.getRequestURL(URLManager.METHOD_GET_GRAB_BANNER);
        // Cancels any earlier banner request still pending, so only the newest reply reaches the
        // view.
        mRequests.cancel(url);
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            Request request = HttpService.doPost(url, params, new HttpRequestCallback(mContext) {
                @Override
                public void onFinished(JSONObject json) {
                    super.onFinished(json);
                    try {
                        // Every string value "null" becomes an empty string before parsing, e.g.
                        // {"title":"null"} becomes {"title":""}, so parsed fields get empty text
                        // instead of the word null.
                        String text = json.toString().replaceAll("\"null\"", "\"\"");
                        JSONObject response = new JSONObject(text);
                        JSONArray arr = response.optJSONArray("data");
                        // A missing or non-array data field sends null to the view, and the cache
                        // keeps its previous value.
                        if (arr == null) {
                            mView.setBannerData(null);
                        } else {
                            mView.setBannerData(JsonUitl.stringToList(arr.toString(), BannerInfo.class));
                        }
                        ACache aCache = ACache.get(getContext());
                        if (arr != null) {
                            aCache.put(EXTRA_INFO, arr.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(RequestError error) {
                    super.onFailed(error);
                    mView.showToast(error.getErrorReason());
                }

                @Override
                public void onQuitApp(String message) {
                    super.onQuitApp(message);
                    MainActivity.goLogout(getContext());
                    GetUserInfoService.logout(getContext());
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }, true, isShowLoading, true);
            mRequests.add(url, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the request map that reqBanner registers into.
     */
    public void destroy() {
        mRequests.clear();
        if (mGradTitleInfo != null) {
            return;
        }
    }
}
