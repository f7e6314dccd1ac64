/*
 * Connects TaskHallActivity's view fields to its inflated layout and later releases them. bind
 * looks up each required view by id on the source, casts it to the field's type and assigns it
 * straight into the target's package-visible fields. The quoted description strings name the field
 * or method, so a lookup failure can report which binding was involved. It also attaches a click
 * listener to the location row that forwards to the activity's onViewClicked. unbind nulls the six
 * view fields.
 */
package com.melrirex.dimension.dimension.rest.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.R;
import com.youth.banner.Banner;

public class TaskHallActivity$$ViewBinder<T extends com.melrirex.dimension.dimension.rest.task.TaskHallActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView/castView pair resolves one id and assigns it, so the layout must
    // contain every one of these ids.
    view = finder.findRequiredView(source, R.id.rv_common_task, "field 'rvCommonTask'");
    target.rvCommonTask = finder.castView(view, R.id.rv_common_task, "field 'rvCommonTask'");
    view = finder.findRequiredView(source, R.id.rv_position_task, "field 'rvPositionTask'");
    target.rvPositionTask = finder.castView(view, R.id.rv_position_task, "field 'rvPositionTask'");
    view = finder.findRequiredView(source, R.id.rv_time_limit_task, "field 'rvTimeLimitTask'");
    target.rvTimeLimitTask = finder.castView(view, R.id.rv_time_limit_task, "field 'rvTimeLimitTask'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.view_refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.view_refresh, "field 'mRefresh'");
    view = finder.findRequiredView(source, R.id.task_banner, "field 'taskBanner'");
    target.taskBanner = finder.castView(view, R.id.task_banner, "field 'taskBanner'");
    view = finder.findRequiredView(source, R.id.ll_location, "method 'onViewClicked'");
    // ButterKnife's debouncing listener collapses rapid repeat taps, so onViewClicked runs once
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views.
    target.rvCommonTask = null;
    target.rvPositionTask = null;
    target.rvTimeLimitTask = null;
    target.tvLocation = null;
    target.mRefresh = null;
    target.taskBanner = null;
  }
}
