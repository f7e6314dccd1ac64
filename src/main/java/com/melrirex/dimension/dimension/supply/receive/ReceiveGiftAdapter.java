/*
 * Fills each row of the gift list from a completed-task entry: its name, its progress in
 * full-width brackets and the score its gift gives. The gift is stored as a JSON string inside the
 * entry and is parsed into a ReceiveTaskGiftBean each time a row is bound.
 */
package com.melrirex.dimension.dimension.supply.receive;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.util.JsonUitl;

import java.util.List;

public class ReceiveGiftAdapter extends BaseQuickAdapter<ReceiveGiftBean.CompleteBean, BaseViewHolder> {
    public ReceiveGiftAdapter(int layoutResId, @Nullable List<ReceiveGiftBean.CompleteBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiveGiftBean.CompleteBean item) {

        helper.setText(R.id.tv_receive_gift_name, item.getTask_name());
        helper.setText(R.id.tv_receive_gift_num, "（" + item.getSchedule() + "）");
        // task_gift holds JSON text, not an object, so it is parsed again on every bind, including
        // when a row is recycled.
        ReceiveTaskGiftBean bean = JsonUitl.stringToObject(item.getTask_gift(), ReceiveTaskGiftBean.class);
        // The score gets a leading plus sign, so a score of 50 shows as "+50".
        helper.setText(R.id.tv_receive_gift_money, "+" + bean.getScore());
    }
}
