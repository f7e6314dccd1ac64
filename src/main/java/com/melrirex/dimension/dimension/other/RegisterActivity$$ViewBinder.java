/*
 * Connects RegisterActivity's layout to its fields. bind looks up each view id in the source,
 * fails if a view is missing, and casts it to the field's type. It also sets click listeners that
 * pass the tapped view to onViewClicked. unbind clears the stored field references. bind must run
 * after the layout is inflated, because the lookups need the views to exist.
 */
package com.melrirex.dimension.dimension.other;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrirex.dimension.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_register_phone, "field 'etRegisterPhone'");
        target.etRegisterPhone = finder.castView(view, R.id.et_register_phone, "field 'etRegisterPhone'");
        // tv_code is both a field and a click target, so the same view is stored and also gets a
        // listener.
        view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
        target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
        // The debouncing listener filters out rapid repeated taps before doClick passes the view
        // on; the activity then switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_register_code, "field 'etRegisterCode'");
        target.etRegisterCode = finder.castView(view, R.id.et_register_code, "field 'etRegisterCode'");
        view = finder.findRequiredView(source, R.id.et_register_password, "field 'etRegisterPassword'");
        target.etRegisterPassword = finder.castView(view, R.id.et_register_password, "field 'etRegisterPassword'");
        view = finder.findRequiredView(source, R.id.et_register_re_password, "field 'etRegisterRePassword'");
        target.etRegisterRePassword = finder.castView(view, R.id.et_register_re_password, "field 'etRegisterRePassword'");
        // The register button has a click handler but no field, so its view is not stored and
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.etRegisterPhone = null;
        target.tvCode = null;
        target.etRegisterCode = null;
        target.etRegisterPassword = null;
        target.etRegisterRePassword = null;
    }
}
