/*
 * Binds each LiverWallBean.LiveInfoBean in the list to one row. BaseQuickAdapter calls convert for
 * each row it binds, which writes the nickname, the current count and the history count into text
 * views, then has Glide load the avatar into the rounded image.
 */
package com.melrirex.dimension.dimension.rest;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;
import com.melrirex.dimension.dimension.main.LPApplicationLike;

import java.util.List;

public class RestLiveWallAdapter extends BaseQuickAdapter<LiverWallBean.LiveInfoBean, BaseViewHolder> {

    public RestLiveWallAdapter(int layoutResId, @Nullable List<LiverWallBean.LiveInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiverWallBean.LiveInfoBean item) {
        helper.setText(R.id.tv_live_name,item.getUser_nickName());
        helper.setText(R.id.tv_viewer_number,item.getRoom_people_count());
        helper.setText(R.id.tv_point_number,item.getRoom_people_history_count());
        LPNetworkRoundedImageView img = helper.getView(R.id.img_user_header);
        // Loading through the application context ties the request to the application's lifetime
        // rather than to a screen's. into(img) replaces any earlier request on a recycled row's
        // image view.
        Glide.with(LPApplicationLike.getContext()).load(item.getUser_avatar()).into(img);
    }
}
