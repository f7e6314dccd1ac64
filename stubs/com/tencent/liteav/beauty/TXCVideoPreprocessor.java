// Stand-in for the Tencent beauty filter (com.tencent.liteav.beauty.TXCVideoPreprocessor):
// keeps its levels and leaves frames as they are.
package com.tencent.liteav.beauty;

import android.content.Context;

public class TXCVideoPreprocessor {
    private int beautyStyle;
    private int beautyLevel;
    private int whitenessLevel;
    private int ruddyLevel;
    private int faceSlimLevel;
    private int eyeScaleLevel;
    private int faceVLevel;

    /**
     * Context and useGpu are ignored, and nothing is set up, whereas the Tencent class uses them
     * to prepare its beauty filter.
     */
    public TXCVideoPreprocessor(Context context, boolean useGpu) {
    }

    public void setBeautyStyle(int style) {
        beautyStyle = style;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setWhitenessLevel(int level) {
        whitenessLevel = level;
    }

    public void setRuddyLevel(int level) {
        ruddyLevel = level;
    }

    public void setFaceSlimLevel(int level) {
        faceSlimLevel = level;
    }

    public void setEyeScaleLevel(int level) {
        eyeScaleLevel = level;
    }

    public void setFaceVLevel(int level) {
        faceVLevel = level;
    }

    /** Returns 0: the frame is left unchanged. */
    public int processFrame(byte[] data, int width, int height, int rotate, int inFormat, int outFormat) {
        return 0;
    }

    public void release() {
    }
}
