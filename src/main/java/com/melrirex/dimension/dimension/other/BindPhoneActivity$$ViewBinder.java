/*
 * Binds BindPhoneActivity's annotated fields and click handler to the views of its layout. bind
 * looks up each id as a required view and casts it into the matching field. It gives the code
 * button and the submit button a debouncing listener that forwards to onViewClicked. unbind sets
 * the five fields back to null.
 */
package com.melrirex.dimension.dimension.other;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrirex.dimension.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description argument only names the field or method in the error raised when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.et_bind_phone, "field 'etBindPhone'");
    target.etBindPhone = finder.castView(view, R.id.et_bind_phone, "field 'etBindPhone'");
    view = finder.findRequiredView(source, R.id.tv_bind_code, "field 'tvBindCode' and method 'onViewClicked'");
    target.tvBindCode = finder.castView(view, R.id.tv_bind_code, "field 'tvBindCode'");
    // DebouncingOnClickListener ignores repeated clicks arriving in quick succession, so a double
    // tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_bind_code, "field 'etBindCode'");
    target.etBindCode = finder.castView(view, R.id.et_bind_code, "field 'etBindCode'");
    view = finder.findRequiredView(source, R.id.et_bind_password, "field 'etBindPassword'");
    target.etBindPassword = finder.castView(view, R.id.et_bind_password, "field 'etBindPassword'");
    view = finder.findRequiredView(source, R.id.et_bind_re_password, "field 'etBindRePassword'");
    target.etBindRePassword = finder.castView(view, R.id.et_bind_re_password, "field 'etBindRePassword'");
    view = finder.findRequiredView(source, R.id.tv_bind_submit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.etBindPhone = null;
    target.tvBindCode = null;
    target.etBindCode = null;
    target.etBindPassword = null;
    target.etBindRePassword = null;
  }
}
