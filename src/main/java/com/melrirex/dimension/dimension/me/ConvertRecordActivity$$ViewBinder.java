/*
 * Wires ConvertRecordActivity's list and pull-to-refresh views through ButterKnife. bind finds
 * each required view by id in the source and casts it into the target's field. unbind nulls both
 * fields so the activity keeps no view references.
 */
package com.melrirex.dimension.dimension.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.R;

public class ConvertRecordActivity$$ViewBinder<T extends com.melrirex.dimension.dimension.me.ConvertRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife uses the quoted field description only in the error it raises when the view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.view_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.view_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.view_refresh, "field 'mRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mRefresh = null;
  }
}
