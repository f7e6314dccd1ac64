// Stand-in for the Tencent AV video control (com.tencent.av.sdk.AVVideoCtrl): keeps the preview
// listener; there is no camera, so no frame arrives.
package com.tencent.av.sdk;

public class AVVideoCtrl {
    private AfterPreviewListener afterPreviewListener;

    public void setAfterPreviewListener(AfterPreviewListener listener) {
        afterPreviewListener = listener;
    }

    public interface AfterPreviewListener {
        void onFrameReceive(VideoFrame frame);
    }

    public static class VideoFrame {
        public byte[] data;
        public int width;
        public int height;
        public int rotate;
        public int videoFormat;
    }
}
