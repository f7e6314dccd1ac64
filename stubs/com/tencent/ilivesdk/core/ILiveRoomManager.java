// Stand-in for the Tencent iLive room manager (com.tencent.ilivesdk.core.ILiveRoomManager).
package com.tencent.ilivesdk.core;

import com.tencent.livesdk.ILVLiveManager;

public class ILiveRoomManager {
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    /** Releases the room: the live manager no longer has a room or a video view. */
    public void onDestory() {
        ILVLiveManager.getInstance().quitRoom(null);
        ILVLiveManager.getInstance().setAvVideoView(null);
    }
}
