/*
 * Fills the three view fields that SettingActivity marks with @Bind and later releases them. bind
 * looks up each id in the source view and casts the view into its field, and unbind sets the same
 * three fields back to null.
 */
package com.melrirex.dimension.dimension.me;

import android.view.View;

import com.melrirex.dimension.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup comes before its cast, and both pass the field description, which
        // ButterKnife puts in the error it raises when a required id is missing from the layout.
        view = finder.findRequiredView(source, R.id.img_user_header, "field 'mImgHeader'");
        target.mImgHeader = finder.castView(view, R.id.img_user_header, "field 'mImgHeader'");
        view = finder.findRequiredView(source, R.id.btn_push_message, "field 'mBtnOpenPush'");
        target.mBtnOpenPush = finder.castView(view, R.id.btn_push_message, "field 'mBtnOpenPush'");
        view = finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'");
        target.tvCache = finder.castView(view, R.id.tv_cache, "field 'tvCache'");
    }

    @Override public void unbind(T target) {
        target.mImgHeader = null;
        target.mBtnOpenPush = null;
        target.tvCache = null;
    }
}
