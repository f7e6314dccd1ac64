/*
 * Embeds a PLDroid texture video view, inflated from a floating-window layout, into a container
 * the caller chooses and plays a stream URL in it. The constructor builds this one view and wires
 * its listeners. When the player reports the source is prepared, it starts playback and calls
 * onStart on the registered callback; completion calls onOver. play(url, container) moves the view
 * into the given container before loading the URL, and onDestroy stops playback. While no callback
 * is set, these events are only logged.
 */
package com.melrirex.dimension.dimension.window;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.melrirex.dimension.R;

public class RealTimeVideoViewHelper {

    private Context context;
    private PLVideoTextureView mVideoView;
    private MediaController mMediaController;
    private ViewGroup itemView;
    /**
     * Set through setVideoPlayListner and may stay null; each listener checks for null before
     * calling it.
     */
    private VideoStatusCallBack mCallBack;
    public void setVideoPlayListner(VideoStatusCallBack listner) {
        mCallBack = listner;
    }

    public interface VideoStatusCallBack {
        void onOver();
        void onStart();
    }

    public RealTimeVideoViewHelper(Context context) {
        this.context = context;
        // Inflated with no parent, so the same view can later be attached to whichever container
        // play is given.
        itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.float_window_video_layout, null);
        mVideoView = (PLVideoTextureView) itemView.findViewById(R.id.av_video_view);
        MediaController mMediaController = new MediaController(context);

        mVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
        mVideoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
                Log.i("video","====onPrepared");
                // Starts playback once the source is prepared, then tells the callback that video
                // is running.
                mVideoView.start();
                if (mCallBack != null){
                    mCallBack.onStart();
                }
            }
        });

        mVideoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
               Log.i("video","====setOnInfoListener");
            }
        });

        mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                Log.i("video","====onCompletion");
                // Completion is passed on as onOver only when a callback has been registered.
                if (mCallBack != null){
                    mCallBack.onOver();
                }
            }
        });

        mVideoView.setOnVideoSizeChangedListener(new PLOnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {

            }
        });

        mVideoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                Log.i("video","====onError ====" +errorCode);
                return false;
            }
        });
        mVideoView.setMediaController(mMediaController);

    }


    private AVOptions getAVOptions(int ijkMediaCodec) {
        AVOptions options = new AVOptions();
        options.setInteger(AVOptions.KEY_TIMEOUT, 10000);
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 1);
        options.setInteger(AVOptions.KEY_CACHE_BUFFER_DURATION, 200);
        options.setInteger(AVOptions.KEY_MAX_CACHE_BUFFER_DURATION, 200);
        // 1 -> hw codec enable, 0 -> disable [recommended]
        options.setInteger(AVOptions.KEY_MEDIACODEC, ijkMediaCodec);
        return options;
    }

    public  void play(String playUrl, ViewGroup view) {

            try {
                // An Android view can have only one parent, so the view is first detached from its
                // previous container; addView would throw otherwise.
                if (itemView.getParent() != null && (itemView.getParent() instanceof ViewGroup)) {
                    ((ViewGroup) itemView.getParent()).removeView(itemView);
                }
                // Stretches the video view to fill its new container.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                // Clears the target first so the video view becomes its only child.
                view.removeAllViews();
                view.addView(itemView);
                play(playUrl);
            } catch (Exception e) {
            }


    }

    private  void play( String  playUrl) {
        // Nothing is loaded for a null or empty URL or while the video view is not visible, so no
        // playback starts and no listener fires for that call.
        if (!TextUtils.isEmpty(playUrl) && mVideoView.getVisibility() == View.VISIBLE) {
            mVideoView.setVideoPath(playUrl);
            mVideoView.start();
        }
    }


    public  void onDestroy() {
        // Stops the stream; the view stays attached to the last container it was placed in.
        mVideoView.stopPlayback();

    }


}
