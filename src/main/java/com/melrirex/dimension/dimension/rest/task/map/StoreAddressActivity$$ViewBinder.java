/*
 * Connects the views of StoreAddressActivity's layout to its fields and its click handler. bind
 * looks up each required view by resource id in the source, casts it into the matching field of
 * the target, and gives three views a debouncing click listener that forwards to onViewClicked.
 * unbind clears the six view fields again. The description strings passed with each lookup name
 * the field or method the view is for, and appear in the error raised when a view is missing.
 */
package com.melrirex.dimension.dimension.rest.task.map;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.melrirex.dimension.R;

/**
 * T is bound to StoreAddressActivity, so every field and method reached through target is one that
 * activity declares.
 */
public class StoreAddressActivity$$ViewBinder<T extends StoreAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so a layout missing any of these ids
    // fails here at bind time rather than later on use.
    view = finder.findRequiredView(source, R.id.mv_map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.mv_map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_location_name, "field 'tvLocationName'");
    target.tvLocationName = finder.castView(view, R.id.tv_location_name, "field 'tvLocationName'");
    view = finder.findRequiredView(source, R.id.tv_location_distance, "field 'tvLocationDistance'");
    target.tvLocationDistance = finder.castView(view, R.id.tv_location_distance, "field 'tvLocationDistance'");
    view = finder.findRequiredView(source, R.id.tv_location_detail, "field 'tvLocationDetail'");
    target.tvLocationDetail = finder.castView(view, R.id.tv_location_detail, "field 'tvLocationDetail'");
    view = finder.findRequiredView(source, R.id.tv_business_hours, "field 'tvBusinessHours'");
    target.tvBusinessHours = finder.castView(view, R.id.tv_business_hours, "field 'tvBusinessHours'");
    view = finder.findRequiredView(source, R.id.ll_location_info, "field 'llLocationInfo'");
    target.llLocationInfo = finder.castView(view, R.id.ll_location_info, "field 'llLocationInfo'");
    // The same view local is reused for the three clickable views, which are only given listeners
    // and are not stored in fields.
    view = finder.findRequiredView(source, R.id.iv_back_location, "method 'onViewClicked'");
    // A debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_location_phone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_location_navigation, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay on their views.
    target.mMapView = null;
    target.tvLocationName = null;
    target.tvLocationDistance = null;
    target.tvLocationDetail = null;
    target.tvBusinessHours = null;
    target.llLocationInfo = null;
  }
}
