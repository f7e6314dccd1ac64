/*
 * Looks up each bound view of a GameRoomActivity by resource id in the source and stores it in the
 * matching field, casting where the field has a narrower type. unbind clears the same twelve
 * fields. bind must run after the activity's layout is set, because every lookup here is required
 * and none is optional.
 */
package com.melrirex.dimension.dimension.game_live;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.view.PageSlidingTabStrip;

public class GameRoomActivity$$ViewBinder<T extends GameRoomActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the quoted field description when the id
    // is missing, so the layout must contain all twelve ids. castView then casts the found view to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.view_scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.view_scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.view_frame_top, "field 'mFrameLiveTop'");
    target.mFrameLiveTop = finder.castView(view, R.id.view_frame_top, "field 'mFrameLiveTop'");
    view = finder.findRequiredView(source, R.id.view_frame_bottom, "field 'mFrameLiveBottom'");
    target.mFrameLiveBottom = finder.castView(view, R.id.view_frame_bottom, "field 'mFrameLiveBottom'");
    view = finder.findRequiredView(source, R.id.view_game_detail, "field 'mViewGameDetail'");
    // mViewGameDetail and mViewAll are plain View fields, so the found view is stored without a
    // cast.
    target.mViewGameDetail = view;
    view = finder.findRequiredView(source, R.id.record_status_viewpager, "field 'goodsStatusPager'");
    target.goodsStatusPager = finder.castView(view, R.id.record_status_viewpager, "field 'goodsStatusPager'");
    view = finder.findRequiredView(source, R.id.tabStrip_record_manage, "field 'mTabStrip'");
    target.mTabStrip = finder.castView(view, R.id.tabStrip_record_manage, "field 'mTabStrip'");
    view = finder.findRequiredView(source, R.id.tv_game_status, "field 'mTvGameStatus'");
    target.mTvGameStatus = finder.castView(view, R.id.tv_game_status, "field 'mTvGameStatus'");
    view = finder.findRequiredView(source, R.id.tv_user_amount, "field 'mTvUserAmount'");
    target.mTvUserAmount = finder.castView(view, R.id.tv_user_amount, "field 'mTvUserAmount'");
    view = finder.findRequiredView(source, R.id.ll_game_detail, "field 'llGameDetail'");
    target.llGameDetail = finder.castView(view, R.id.ll_game_detail, "field 'llGameDetail'");
    view = finder.findRequiredView(source, R.id.view_title, "field 'viewTitle'");
    target.viewTitle = finder.castView(view, R.id.view_title, "field 'viewTitle'");
    view = finder.findRequiredView(source, R.id.fl_doll_bg, "field 'flDollBg'");
    target.flDollBg = finder.castView(view, R.id.fl_doll_bg, "field 'flDollBg'");
    view = finder.findRequiredView(source, R.id.view_all, "field 'mViewAll'");
    target.mViewAll = view;
  }

  /**
   * Nulls exactly the fields that bind assigned, so the target keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.mFrameLiveTop = null;
    target.mFrameLiveBottom = null;
    target.mViewGameDetail = null;
    target.goodsStatusPager = null;
    target.mTabStrip = null;
    target.mTvGameStatus = null;
    target.mTvUserAmount = null;
    target.llGameDetail = null;
    target.viewTitle = null;
    target.flDollBg = null;
    target.mViewAll = null;
  }
}
