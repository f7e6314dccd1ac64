// Stand-in for the Tencent iLive room options (com.tencent.ilivesdk.core.ILiveRoomOption): only the nested listener is used.
package com.tencent.ilivesdk.core;

public class ILiveRoomOption {
    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }
}
