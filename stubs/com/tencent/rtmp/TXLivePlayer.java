// Stand-in for the Tencent live player (com.tencent.rtmp.TXLivePlayer). Live video is a renderer
// here: the player keeps the view, settings and URL it is given and reports that playback began;
// no stream is fetched.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    /** Event code given to onPlayEvent when startPlay begins playback (the stand-in's own code). */
    private static final int EVENT_PLAY_BEGIN = 1;

    private TXCloudVideoView playerView;
    private TXLivePlayConfig config;
    private ITXLivePlayListener listener;
    private int renderRotation;
    private int renderMode;
    private boolean autoPlay;
    private String playUrl;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String url, int type) {
        playUrl = url;
        playing = true;
        if (listener != null) {
            // Fires synchronously, before startPlay returns, with an empty Bundle; the SDK raises
            // its play events later, as the stream loads.
            listener.onPlayEvent(EVENT_PLAY_BEGIN, new Bundle());
        }
        return 0;
    }

    public void resume() {
        playing = playUrl != null;
    }

    public void pause() {
        playing = false;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }
}
