// Stand-in for the Tencent iLive video view (com.tencent.ilivesdk.view.AVRootView): an empty view keeping its settings.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AVRootView extends FrameLayout {
    /**
     * These settings are stored and never read, and nothing is drawn, unlike the SDK view, which
     * renders the room's video.
     */
    private boolean localFullScreen;
    private boolean autoOrientation;
    private boolean reRotationResize;
    private int renderMode;

    public AVRootView(Context context) {
        super(context);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocalFullScreen(boolean localFullScreen) {
        this.localFullScreen = localFullScreen;
    }

    public void setAutoOrientation(boolean autoOrientation) {
        this.autoOrientation = autoOrientation;
    }

    public void setReRotationResize(boolean reRotationResize) {
        this.reRotationResize = reRotationResize;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }
}
