// Stand-in for the Tencent iLive SDK callback (com.tencent.ilivesdk.ILiveCallBack), written from its callers.
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
