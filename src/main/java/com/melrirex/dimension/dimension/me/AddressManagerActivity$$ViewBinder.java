/*
 * Looks up the recycler view and the pull-to-refresh layout by id in the given source and assigns
 * them to the activity's fields, failing when a required view is absent.
 */
package com.melrirex.dimension.dimension.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.R;

public class AddressManagerActivity$$ViewBinder<T extends AddressManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.view_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.view_refresh, "field 'mRefresh'");
  }

  /**
   * Clears both fields so the activity stops holding the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mRefresh = null;
  }
}
