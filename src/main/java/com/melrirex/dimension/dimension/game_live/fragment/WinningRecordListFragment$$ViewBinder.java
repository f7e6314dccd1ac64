/*
 * Binds the winning-record fragment's list view and pull-to-refresh layout from the inflated view
 * by id, failing if either is missing. Both fields are set to null on unbind.
 */
package com.melrirex.dimension.dimension.game_live.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melrirex.dimension.R;

public class WinningRecordListFragment$$ViewBinder<T extends WinningRecordListFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_recycler_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.view_recycler_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.view_refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.view_refresh, "field 'mRefresh'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mRefresh = null;
  }
}
