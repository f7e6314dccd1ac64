// Stand-in for the Tencent live manager (com.tencent.livesdk.ILVLiveManager).
// Live video is a renderer here: rooms are created, joined and left at once, commands are "sent".
package com.tencent.livesdk;

import com.tencent.TIMMessage;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.view.AVRootView;

public class ILVLiveManager {
    private static final ILVLiveManager INSTANCE = new ILVLiveManager();
    private AVRootView videoView;

    public static ILVLiveManager getInstance() {
        return INSTANCE;
    }

    public void setAvVideoView(AVRootView view) {
        videoView = view;
    }

    /**
     * Calls back synchronously within the call, where the SDK answers only after the server
     * replies.
     */
    public void createRoom(int roomId, ILiveCallBack cb) {
        cb.onSuccess(roomId);
    }

    public void joinRoom(int roomId, ILiveCallBack cb) {
        cb.onSuccess(roomId);
    }

    /** Leaves the room; cb may be null. */
    public void quitRoom(ILiveCallBack cb) {
        if (cb != null) {
            cb.onSuccess(null);
        }
    }

    public void sendCustomCmd(ILVCustomCmd cmd, ILiveCallBack<TIMMessage> cb) {
        cb.onSuccess(new TIMMessage());
    }
}
