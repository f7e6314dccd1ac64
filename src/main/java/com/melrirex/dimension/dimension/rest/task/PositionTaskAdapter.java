/*
 * Fills each position-task row with the task's name and description, and loads its banner image
 * from the URL into the row's ImageView through Glide.
 */
package com.melrirex.dimension.dimension.rest.task;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrirex.dimension.R;

import java.util.List;

public class PositionTaskAdapter extends BaseQuickAdapter<TaskPositionBean, BaseViewHolder> {
    public PositionTaskAdapter(int layoutResId, @Nullable List<TaskPositionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskPositionBean item) {
        helper.setText(R.id.tv_task_name, item.getTask_name());
        helper.setText(R.id.tv_describe, item.getTask_describe());
        // mContext is the adapter's context from BaseQuickAdapter; Glide uses it to load the
        // banner URL and places the result into the iv_position view.
        Glide.with(mContext).load(item.getTask_banner()).into(((ImageView) helper.getView(R.id.iv_position)));

    }
}
