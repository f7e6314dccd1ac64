/*
 * Wires ExpiredDollsActivity's refresh layout and list view through ButterKnife. bind looks up
 * each required view by id in the source and casts it into the matching field, failing on a
 * missing or mistyped view. unbind nulls both fields afterwards.
 */
package com.melrirex.dimension.dimension.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.R;

public class ExpiredDollsActivity$$ViewBinder<T extends com.melrirex.dimension.dimension.me.ExpiredDollsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.view_refresh, "field 'mRefresh'");
    view = finder.findRequiredView(source, R.id.view_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.view_recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRefresh = null;
    target.mRecyclerView = null;
  }
}
