/*
 * Fills each row of a top-up list from a SupplyMoneyBean, showing the coin amount, the bonus
 * integral and the price. The bean's is_host string decides the coin text color and whether the
 * hot badge shows.
 */
package com.melrirex.dimension.dimension.supply;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.main.LPApplicationLike;

import java.util.List;

public class SupplyMoneyAdapter extends BaseQuickAdapter<SupplyMoneyBean, BaseViewHolder> {
    public SupplyMoneyAdapter(int layoutResId, @Nullable List<SupplyMoneyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplyMoneyBean item) {
        // The coin count gets the "矿" unit suffix and the price gets "元", so the beans carry bare
        // numbers.
        helper.setText(R.id.tv_dimension_money, item.getCoin() + "矿");
        helper.setText(R.id.tv_score_money, "赠送 " + item.getIntegral());
        helper.setText(R.id.tv_rmb_money, item.getPrice() + "元");
        // Only the exact strings YES and NO change the color and badge; any other value skips
        // both. In this adapter library setGone's flag means visible, so YES shows the hot icon
        // and NO hides it.
        switch (item.getIs_host()) {
            case "YES":
                helper.setTextColor(R.id.tv_dimension_money, LPApplicationLike.getContext().getResources().getColor(R.color.unit_text_main_tip));
                helper.setGone(R.id.iv_supply_hot, true);
                break;
            case "NO":
                helper.setTextColor(R.id.tv_dimension_money, LPApplicationLike.getContext().getResources().getColor(R.color.black));
                helper.setGone(R.id.iv_supply_hot, false);
                break;
        }

    }
}
