/*
 * Fills GameFragment's three view fields from the inflated layout and clears them again. bind
 * looks up each view by id and casts it to the field's type. unbind sets all three back to null.
 */
package com.melrirex.dimension.dimension.main.fragent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.R;

// Generated code from Butter Knife. Do not modify!
public class GameFragment$$ViewBinder<T extends GameFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one, and it reports the quoted field name if the id is not found in
   * the source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.view_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.view_refresh, "field 'mRefresh'");
    view = finder.findRequiredView(source, R.id.iv_game_ball, "field 'ivGameBall'");
    target.ivGameBall = finder.castView(view, R.id.iv_game_ball, "field 'ivGameBall'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mRefresh = null;
    target.ivGameBall = null;
  }
}
