// Stand-in for the PLDroid video view (com.pili.pldroid.player.widget.PLVideoTextureView). Video is
// a renderer here: the view is real and empty, keeps the URL, and start() on a new URL reports it
// prepared; no stream is fetched, so completion comes only from endOfStream() (a test's own call).
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

public class PLVideoTextureView extends FrameLayout {
    public static final int ASPECT_RATIO_PAVED_PARENT = 1;

    private int aspectRatio;
    private IMediaController mediaController;
    private PLOnPreparedListener preparedListener;
    private PLOnInfoListener infoListener;
    private PLOnCompletionListener completionListener;
    /**
     * The info, size-changed and error listeners are only stored and never called here, whereas
     * the player reports buffering, video size and failures through them.
     */
    private PLOnVideoSizeChangedListener sizeChangedListener;
    private PLOnErrorListener errorListener;
    private String videoPath;
    private boolean prepared;
    private boolean playing;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    public void setMediaController(IMediaController controller) {
        mediaController = controller;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        prepared = false;
        playing = false;
    }

    /** Plays the URL; the first start on a URL reports it prepared (0 ms). */
    public void start() {
        if (videoPath == null) {
            return;
        }
        playing = true;
        // The PLDroid player prepares the stream in the background and calls back later with the
        // time taken; this stub calls onPrepared synchronously from inside start, always with 0.
        if (!prepared) {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(0);
            }
        }
    }

    public void stopPlayback() {
        playing = false;
        prepared = false;
    }

    /** Test hook: the stream ends; the completion listener is told once. */
    public void endOfStream() {
        if (playing) {
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    }
}
