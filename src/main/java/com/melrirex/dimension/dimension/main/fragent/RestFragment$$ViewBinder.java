/*
 * Binds the eight views of the rest screen into the fragment's package-visible fields and clears
 * them again. bind looks each id up in the source with findRequiredView, then casts it to the
 * field's type with castView. unbind sets every field back to null.
 */
package com.melrirex.dimension.dimension.main.fragent;

import android.view.View;

import butterknife.ButterKnife;

import com.melrirex.dimension.R;

public class RestFragment$$ViewBinder<T extends com.melrirex.dimension.dimension.main.fragent.RestFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast is given a description of its field, so a missing id or a wrong view
    // type is reported naming the field instead of leaving it null.
    view = finder.findRequiredView(source, R.id.view_refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.view_refresh, "field 'mRefresh'");
    view = finder.findRequiredView(source, R.id.rv_live_wall, "field 'rvLiveWall'");
    target.rvLiveWall = finder.castView(view, R.id.rv_live_wall, "field 'rvLiveWall'");
    view = finder.findRequiredView(source, R.id.rv_task_wall, "field 'rvTaskWall'");
    target.rvTaskWall = finder.castView(view, R.id.rv_task_wall, "field 'rvTaskWall'");
    view = finder.findRequiredView(source, R.id.cv_live_lock, "field 'cvLiveLock'");
    target.cvLiveLock = finder.castView(view, R.id.cv_live_lock, "field 'cvLiveLock'");
    view = finder.findRequiredView(source, R.id.tv_into_live_room, "field 'tvIntoLiveRoom'");
    target.tvIntoLiveRoom = finder.castView(view, R.id.tv_into_live_room, "field 'tvIntoLiveRoom'");
    view = finder.findRequiredView(source, R.id.tv_into_task, "field 'tvIntoTask'");
    target.tvIntoTask = finder.castView(view, R.id.tv_into_task, "field 'tvIntoTask'");
    view = finder.findRequiredView(source, R.id.ll_live_forecast, "field 'llLiveForecast'");
    target.llLiveForecast = finder.castView(view, R.id.ll_live_forecast, "field 'llLiveForecast'");
    view = finder.findRequiredView(source, R.id.iv_liver_forecast, "field 'ivLiverForecast'");
    target.ivLiverForecast = finder.castView(view, R.id.iv_liver_forecast, "field 'ivLiverForecast'");
  }

  @Override
  public void unbind(T target) {
    // Reached from the fragment's onDestroyView through ButterKnife.unbind; after it every bound
    // field is null, so any code that runs later must not touch these views.
    target.mRefresh = null;
    target.rvLiveWall = null;
    target.rvTaskWall = null;
    target.cvLiveLock = null;
    target.tvIntoLiveRoom = null;
    target.tvIntoTask = null;
    target.llLiveForecast = null;
    target.ivLiverForecast = null;
  }
}
