/*
 * Butter Knife binding for GameRecordActivity: bind finds the refresh layout and the list view by
 * id, failing if either is missing, and assigns them to the activity's fields; unbind sets both
 * fields back to null.
 */
package com.melrirex.dimension.dimension.game_live;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.R;

public class GameRecordActivity$$ViewBinder<T extends GameRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.view_refresh, "field 'mRefresh'");
    view = finder.findRequiredView(source, R.id.view_recycler_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.view_recycler_view, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the activity's views be released after unbinding.
    target.mRefresh = null;
    target.mListView = null;
  }
}
