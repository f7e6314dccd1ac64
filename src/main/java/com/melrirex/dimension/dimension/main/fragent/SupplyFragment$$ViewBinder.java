/*
 * Wires four views from the fragment's layout into a SupplyFragment's fields, and clears them
 * again. bind looks up each id in source, fails if the view is absent, and casts it to the field's
 * type. unbind nulls the same four fields, so the fragment keeps no view references after
 * teardown.
 */
package com.melrirex.dimension.dimension.main.fragent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.R;

public class SupplyFragment$$ViewBinder<T extends com.melrirex.dimension.dimension.main.fragent.SupplyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Uses findRequiredView, so a layout missing any of these ids makes binding fail, and the
    // quoted field name appears in the message.
    view = finder.findRequiredView(source, R.id.rv_supply_money, "field 'mRvSupplyMoney'");
    target.mRvSupplyMoney = finder.castView(view, R.id.rv_supply_money, "field 'mRvSupplyMoney'");
    view = finder.findRequiredView(source, R.id.tv_user_coin, "field 'mTvUserCoin'");
    target.mTvUserCoin = finder.castView(view, R.id.tv_user_coin, "field 'mTvUserCoin'");
    view = finder.findRequiredView(source, R.id.tv_user_score, "field 'mTvUserScore'");
    target.mTvUserScore = finder.castView(view, R.id.tv_user_score, "field 'mTvUserScore'");
    view = finder.findRequiredView(source, R.id.view_refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.view_refresh, "field 'mRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.mRvSupplyMoney = null;
    target.mTvUserCoin = null;
    target.mTvUserScore = null;
    target.mRefresh = null;
  }
}
