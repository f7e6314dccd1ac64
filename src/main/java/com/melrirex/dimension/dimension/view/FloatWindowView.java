/*
 * A small floating window that shows a live streamer's avatar and name with the "直播中" suffix. It
 * can also attach a beauty filter to the live SDK's camera preview. initILiveBeauty creates the
 * filter once and routes each preview frame through it. stopBeauty leaves the room, then detaches
 * the frame listener and releases the filter. mTxcFilter is the state these calls share: non-null
 * while the filter is attached.
 */
package com.melrirex.dimension.dimension.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;
import com.melrirex.dimension.dimension.live.model.LiverInfoBean;
import com.melrirex.dimension.dimension.live.model.SxbLog;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.GameInfo;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.liteav.beauty.TXCVideoPreprocessor;
import com.tencent.livesdk.ILVLiveManager;

public class FloatWindowView extends RelativeLayout {

    private LPNetworkRoundedImageView imgWindowHeader;
    private TextView tvWindowName;
    private TXCVideoPreprocessor mTxcFilter;

    public FloatWindowView(Context context) {
        super(context);
        initView();
    }

    public FloatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout into this view itself and keeps the avatar and name views for the
     * setters below.
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_float_window, this);
        imgWindowHeader = (LPNetworkRoundedImageView) view.findViewById(R.id.img_window_header);
        tvWindowName = (TextView) view.findViewById(R.id.tv_window_name);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initILiveBeauty(Context context) {
        // The null check makes repeat calls do nothing while a filter exists, so only one preview
        // listener is installed.
        if (mTxcFilter == null) {
            SxbLog.d("FloatWindowView", "FILTER->created");
            mTxcFilter = new TXCVideoPreprocessor(context, false);

            // The filter's style and levels are only set on API 17 and above; below that the
            // filter is built but left unconfigured.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mTxcFilter.setBeautyStyle(0);
                mTxcFilter.setBeautyLevel(8);
                mTxcFilter.setWhitenessLevel(8);
                mTxcFilter.setRuddyLevel(8);
                mTxcFilter.setFaceSlimLevel(5);
                mTxcFilter.setEyeScaleLevel(5);
                mTxcFilter.setFaceVLevel(5);
            }
            ILiveSDK.getInstance().getAvVideoCtrl().setAfterPreviewListener(new AVVideoCtrl.AfterPreviewListener() {

                @Override
                public void onFrameReceive(AVVideoCtrl.VideoFrame videoFrame) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // Frames are processed in place in videoFrame.data, and only on API 17 and
                        // above.
                        mTxcFilter.processFrame(videoFrame.data, videoFrame.width, videoFrame.height, videoFrame.rotate, videoFrame.videoFormat, videoFrame.videoFormat);
                    }

                }
            });
        }
    }

    public void stopBeauty() {
        // The listener is removed and the filter released only once quitRoom reports success. On
        // error nothing is undone and the filter stays attached.
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                ILiveSDK.getInstance().getAvVideoCtrl().setAfterPreviewListener(null);
                if (mTxcFilter != null) {
                    mTxcFilter.release();
                    mTxcFilter = null;
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * info only decides whether to update. The avatar and nickname shown come from the current
     * user's stored info, not from info.
     */
    public void setFloatWindowInfo(LiverInfoBean info) {
        if (info != null) {
            imgWindowHeader.setImageUrl(LPApplicationLike.getInstance().getUserInfo().getUser_avatar());
            tvWindowName.setText(LPApplicationLike.getInstance().getUserInfo().getUser_nickname() + "直播中");
        }
    }

    /**
     * Unlike setFloatWindowInfo, this takes the avatar and nickname from the given game live info.
     */
    public void setGameFloatWindowInfo(GameInfo.LiveInfoBean info) {
        if (info != null) {
            imgWindowHeader.setImageUrl(info.getUser_avatar());
            tvWindowName.setText(info.getUser_nickName() + "直播中");
        }
    }

}
