// Stand-in for the Tencent iLive login manager (com.tencent.ilivesdk.core.ILiveLoginManager).
// Live video is a renderer here: register and login always succeed, the signature is made from the id.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    public void tlsRegister(String id, String pwd, ILiveCallBack cb) {
        cb.onSuccess(id);
    }

    /** Answers the signature that the callers then pass to iLiveLogin. */
    public void tlsLogin(String id, String pwd, ILiveCallBack<String> cb) {
        // Calls back synchronously, before tlsLogin returns; the SDK answers only after a server
        // round trip.
        cb.onSuccess("sig_" + id);
    }

    public void iLiveLogin(String id, String sig, ILiveCallBack cb) {
        cb.onSuccess(null);
    }
}
