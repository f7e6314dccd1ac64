/*
 * Binds each TaskHallBean to one row of a list through BaseQuickAdapter, which calls convert for
 * each row it displays. The row shows the task name, its schedule in parentheses and the gift's
 * score parsed from the task_gift JSON. It then switches a star icon and an action button between
 * a finished and an unfinished look.
 */
package com.melrirex.dimension.dimension.rest.task;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.main.LPApplicationLike;

import java.util.List;

public class TimeLimitTaskAdapter extends BaseQuickAdapter<TaskHallBean, BaseViewHolder> {

    public TimeLimitTaskAdapter(int layoutResId, @Nullable List<TaskHallBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskHallBean item) {
        helper.setText(R.id.tv_sign_in_name, item.getTask_name());
        helper.setText(R.id.tv_sign_in_num, "（" + item.getSchedule() + "）");
        TaskGiftBean taskGiftBean = JsonUitl.stringToObject(item.getTask_gift(), TaskGiftBean.class);
        helper.setText(R.id.tv_score_money, "+" + taskGiftBean.getScore());

        // schedule is "done/total"; the task is finished once done reaches total
        if (Integer.valueOf(item.getSchedule().split("/")[0]) >= Integer.valueOf(item.getSchedule().split("/")[1])) {
            // Because the test is >=, a schedule of "5/5" or "6/5" reaches this branch, while
            // "3/5" goes to the else branch. Both branches set the same four properties because
            // rows are recycled and would otherwise keep the look of the other state.
            helper.setImageResource(R.id.iv_time_limit_star, R.mipmap.ic_star_finished);
            helper.setText(R.id.tv_time_limit_finish, "去领取");
            helper.setBackgroundRes(R.id.tv_time_limit_finish, R.drawable.shape_bg_for_supply_yellow);
            helper.setTextColor(R.id.tv_time_limit_finish, LPApplicationLike.getContext().getResources().getColor(R.color.white));

        } else {
            helper.setImageResource(R.id.iv_time_limit_star, R.mipmap.ic_star_unfinished);
            helper.setText(R.id.tv_time_limit_finish, "去完成");
            helper.setBackgroundRes(R.id.tv_time_limit_finish, R.drawable.shape_bg_for_supply);
            helper.setTextColor(R.id.tv_time_limit_finish, LPApplicationLike.getContext().getResources().getColor(R.color.black));

        }

    }
}
