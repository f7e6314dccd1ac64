package com.melrirex.dimension.dimension.base.okhttp.response;

/**
 * The callbacks in this package call all three methods on the main thread. Progress is a
 * percentage of Content-Length.
 */
public interface OkHttpResponseListener {

    /**
     * 服务端正确响应回调
     * object转参JSONObject或者File
     *
     * @param object
     */
    public void onSuccess(Object object);

    /**
     * 服务端错误响应，或者未建立服务器连接之前的错误
     *
     * @param message
     */
    public void onFailure(String message);

    /**
     * 文件下载进度
     *
     * @param progress
     */
    public void onFileProgress(int progress);
}
