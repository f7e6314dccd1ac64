/*
 * Binds the backpack screen's views to MyBackpackActivity's fields and releases them. bind finds
 * each view by id in the source and casts the typed fields through castView. unbind then sets the
 * same nine fields back to null, so the activity stops holding them.
 */
package com.melrirex.dimension.dimension.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;

public class MyBackpackActivity$$ViewBinder<T extends com.melrirex.dimension.dimension.me.MyBackpackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is looked up before it is cast or stored, so a missing id fails while the
   * fields are being filled, before any click or request can reach them.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.view_refresh, "field 'mRefresh'");
    view = finder.findRequiredView(source, R.id.view_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.view_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.img_user_header, "field 'mImgHeader'");
    target.mImgHeader = finder.castView(view, R.id.img_user_header, "field 'mImgHeader'");
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'mTvCoin'");
    target.mTvCoin = finder.castView(view, R.id.tv_coin, "field 'mTvCoin'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
    target.mTvScore = finder.castView(view, R.id.tv_score, "field 'mTvScore'");
    // The three action views are plain View fields, so the found view is assigned without a cast;
    // this is the only difference from the typed fields around them.
    view = finder.findRequiredView(source, R.id.view_convert_score, "field 'mViewConvertScore'");
    target.mViewConvertScore = view;
    view = finder.findRequiredView(source, R.id.view_pick_goods, "field 'mViewPickGoods'");
    target.mViewPickGoods = view;
    view = finder.findRequiredView(source, R.id.view_apply_send, "field 'mViewSend'");
    target.mViewSend = view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
  }

  /**
   * Nulls every field that bind filled, in the same order as bind.
   */
  @Override
  public void unbind(T target) {
    target.mRefresh = null;
    target.mRecyclerView = null;
    target.mImgHeader = null;
    target.mTvCoin = null;
    target.mTvScore = null;
    target.mViewConvertScore = null;
    target.mViewPickGoods = null;
    target.mViewSend = null;
    target.mTvUserName = null;
  }
}
