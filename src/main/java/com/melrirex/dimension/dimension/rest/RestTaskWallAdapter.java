/*
 * Binds each RestTaskWallBean to one row, showing the task name and a score. The score comes from
 * the task_gift text, which JsonUitl.stringToObject parses into a TaskWallGiftBean again each time
 * the row binds.
 */
package com.melrirex.dimension.dimension.rest;

import android.support.annotation.Nullable;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.util.JsonUitl;

import java.util.List;

public class RestTaskWallAdapter extends BaseQuickAdapter<RestTaskWallBean, BaseViewHolder> {

    public RestTaskWallAdapter(int layoutResId, @Nullable List<RestTaskWallBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RestTaskWallBean item) {
        helper.setText(R.id.tv_task_title,item.getTask_name());
        Log.d("setText",item.getTask_gift());
        TaskWallGiftBean taskWallGiftBean = JsonUitl.stringToObject(item.getTask_gift(), TaskWallGiftBean.class);
        // The score is shown with a leading plus sign by string concatenation; for example, a
        // score of 5 gives "+5".
        helper.setText(R.id.tv_task_score,"+"+taskWallGiftBean.getScore());

    }
}
