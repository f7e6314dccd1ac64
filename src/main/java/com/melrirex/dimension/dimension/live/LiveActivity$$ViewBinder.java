/*
 * Connects the LiveActivity layout to the activity's fields and click handler. bind looks up each
 * view by id in source, casts it to the field's type and stores it. Five views also get a
 * debounced listener, and every one of them calls the single target.onViewClicked(View); that
 * method then branches on the view id. unbind only clears the ten stored fields, so it should run
 * after bind, once the views are no longer needed.
 */
package com.melrirex.dimension.dimension.live;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrirex.dimension.R;

public class LiveActivity$$ViewBinder<T extends LiveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at once if source has no view with the id, and the description string
   * names the field or method in that error. A layout that lacks any of these twelve ids therefore
   * breaks binding, not a later click.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_live, "field 'flLive'");
    target.flLive = finder.castView(view, R.id.fl_live, "field 'flLive'");
    // This one view both fills the ivLiveBegin field and receives a click listener, which is why
    // its description names both.
    view = finder.findRequiredView(source, R.id.iv_live_begin, "field 'ivLiveBegin' and method 'onViewClicked'");
    target.ivLiveBegin = finder.castView(view, R.id.iv_live_begin, "field 'ivLiveBegin'");
    // DebouncingOnClickListener shares one enabled flag across all such listeners. It drops a
    // second tap that lands before the main thread re-enables it, so a double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_snatcher_header, "field 'imgSnatcherHeader'");
    target.imgSnatcherHeader = finder.castView(view, R.id.img_snatcher_header, "field 'imgSnatcherHeader'");
    view = finder.findRequiredView(source, R.id.tv_snatcher_name, "field 'tvSnatcherName'");
    target.tvSnatcherName = finder.castView(view, R.id.tv_snatcher_name, "field 'tvSnatcherName'");
    view = finder.findRequiredView(source, R.id.view_snatcher_info, "field 'viewSnatcherInfo'");
    target.viewSnatcherInfo = finder.castView(view, R.id.view_snatcher_info, "field 'viewSnatcherInfo'");
    view = finder.findRequiredView(source, R.id.tv_room_people, "field 'tvRoomPeople'");
    target.tvRoomPeople = finder.castView(view, R.id.tv_room_people, "field 'tvRoomPeople'");
    view = finder.findRequiredView(source, R.id.view_queue, "field 'viewQueue'");
    target.viewQueue = finder.castView(view, R.id.view_queue, "field 'viewQueue'");
    view = finder.findRequiredView(source, R.id.img_switch_camera, "field 'imgSwitchCamera' and method 'onViewClicked'");
    target.imgSwitchCamera = finder.castView(view, R.id.img_switch_camera, "field 'imgSwitchCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_live_close, "field 'ivLiveClose' and method 'onViewClicked'");
    target.ivLiveClose = finder.castView(view, R.id.iv_live_close, "field 'ivLiveClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
    // back and liv_live_recharge get only a listener and no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.liv_live_recharge, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.flLive = null;
    target.ivLiveBegin = null;
    target.imgSnatcherHeader = null;
    target.tvSnatcherName = null;
    target.viewSnatcherInfo = null;
    target.tvRoomPeople = null;
    target.viewQueue = null;
    target.imgSwitchCamera = null;
    target.ivLiveClose = null;
    target.linearLayout = null;
  }
}
