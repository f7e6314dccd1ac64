/*
 * Binds each task-hall entry into a list row showing its name, its progress and a "+score" reward,
 * where the score comes from parsing the entry's JSON gift string into a TaskGiftBean. The row's
 * star, button label, button background and text colour switch as a group between a finished look
 * and an unfinished look, depending on whether the task's progress has reached its total.
 */
package com.melrirex.dimension.dimension.rest.task;

import android.support.annotation.Nullable;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.main.LPApplicationLike;

import java.util.List;

public class CommonTaskAdapter extends BaseQuickAdapter<TaskHallBean, BaseViewHolder> {


    public CommonTaskAdapter(int layoutResId, @Nullable List<TaskHallBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskHallBean item) {
        helper.setText(R.id.tv_sign_in_name, item.getTask_name());
        // The schedule string is shown inside full-width parentheses, so "3/5" is displayed as
        // "（3/5）".
        helper.setText(R.id.tv_sign_in_num, "（" + item.getSchedule() + "）");

        Log.d("CommonTaskAdapter", item.getTask_gift());
        // The gift field holds JSON text rather than an object, so it is parsed here each time a
        // row is bound.
        TaskGiftBean taskGiftBean = JsonUitl.stringToObject(item.getTask_gift(), TaskGiftBean.class);
        helper.setText(R.id.tv_score_money, "+" + taskGiftBean.getScore());
        Log.d("setText", item.getTask_gift());

        // schedule is "done/total"; finished tasks can be claimed
        if (Integer.valueOf(item.getSchedule().split("/")[0]) >= Integer.valueOf(item.getSchedule().split("/")[1])) {
            // Progress has the form "done/total": "3/3" gives 3 >= 3 and selects this claimable
            // branch, while "1/3" falls through to the else branch.
            helper.setImageResource(R.id.iv_common_star, R.mipmap.ic_star_finished);
            helper.setText(R.id.tv_common_finish, "去领取");
            helper.setBackgroundRes(R.id.tv_common_finish, R.drawable.shape_bg_for_supply_yellow);
            helper.setTextColor(R.id.tv_common_finish, LPApplicationLike.getContext().getResources().getColor(R.color.white));
        } else {
            helper.setImageResource(R.id.iv_common_star, R.mipmap.ic_star_unfinished);
            helper.setText(R.id.tv_common_finish, "去完成");
            helper.setBackgroundRes(R.id.tv_common_finish, R.drawable.shape_bg_for_supply);
            helper.setTextColor(R.id.tv_common_finish, LPApplicationLike.getContext().getResources().getColor(R.color.black));
        }

    }
}
