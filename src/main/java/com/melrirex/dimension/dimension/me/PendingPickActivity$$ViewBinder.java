/*
 * Binds the activity's annotated view fields to views in the inflated layout, and clears them
 * again. bind looks up each id with findRequiredView, passing a description of the field for its
 * error message, then casts the view to the field's type. unbind nulls the same eight fields so
 * the activity no longer holds the views.
 */
package com.melrirex.dimension.dimension.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrirex.dimension.R;

public class PendingPickActivity$$ViewBinder<T extends PendingPickActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each value is stored in its field before
    // the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.view_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.view_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.view_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.view_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_select_goods, "field 'mImgSelect'");
    target.mImgSelect = finder.castView(view, R.id.view_select_goods, "field 'mImgSelect'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'mTvShopName'");
    target.mTvShopName = finder.castView(view, R.id.tv_shop_name, "field 'mTvShopName'");
    view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'mTvAddressDetail'");
    target.mTvAddressDetail = finder.castView(view, R.id.tv_address_detail, "field 'mTvAddressDetail'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_dist, "field 'mTvDist'");
    target.mTvDist = finder.castView(view, R.id.tv_dist, "field 'mTvDist'");
    // The address panel is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.view_address_detail, "field 'mViewAddressDetail'");
    target.mViewAddressDetail = view;
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is reset here, so a field added to bind needs a matching line here.
    target.mListView = null;
    target.mRecyclerView = null;
    target.mImgSelect = null;
    target.mTvShopName = null;
    target.mTvAddressDetail = null;
    target.mTvTime = null;
    target.mTvDist = null;
    target.mViewAddressDetail = null;
  }
}
