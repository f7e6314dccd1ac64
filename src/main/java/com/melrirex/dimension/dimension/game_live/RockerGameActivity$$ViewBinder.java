/*
 * Looks up the four views of the rocker game screen by id and assigns them to the activity's
 * fields, then sets those fields back to null on unbind. findRequiredView takes a description
 * string for the field being bound, and castView converts the found view to the field's declared
 * type.
 */
package com.melrirex.dimension.dimension.game_live;

import android.view.View;

import butterknife.ButterKnife;

import com.melrirex.dimension.R;

public class RockerGameActivity$$ViewBinder<T extends RockerGameActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_rocker_view, "field 'mRockerView'");
    target.mRockerView = finder.castView(view, R.id.view_rocker_view, "field 'mRockerView'");
    view = finder.findRequiredView(source, R.id.tv_game_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_game_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_user_amount, "field 'mTvUserAmount'");
    target.mTvUserAmount = finder.castView(view, R.id.tv_user_amount, "field 'mTvUserAmount'");
    // mViewTime is declared as a plain View, so the found view is assigned directly without
    // castView.
    view = finder.findRequiredView(source, R.id.view_time, "field 'mViewTime'");
    target.mViewTime = view;
  }

  @Override public void unbind(T target) {
    target.mRockerView = null;
    target.mTvTime = null;
    target.mTvUserAmount = null;
    target.mViewTime = null;
  }
}
