/*
 * Connects a ForgetPasswordActivity to its inflated layout. bind looks up each required view by id
 * and casts it into the matching activity field. It attaches debounced click listeners to the code
 * label and the submit view, and both forward to onViewClicked. The submit view has no field, so
 * it only gets a listener. unbind clears the view fields so the activity stops holding them.
 */
package com.melrirex.dimension.dimension.other;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrirex.dimension.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description string in its message when the id is absent, so
    // every view listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.et_forget_phone, "field 'etForgetPhone'");
    target.etForgetPhone = finder.castView(view, R.id.et_forget_phone, "field 'etForgetPhone'");
    view = finder.findRequiredView(source, R.id.tv_forget_code, "field 'tvForgetCode' and method 'onViewClicked'");
    target.tvForgetCode = finder.castView(view, R.id.tv_forget_code, "field 'tvForgetCode'");
    // The debouncing listener filters out rapid repeated clicks before forwarding one to
    // onViewClicked, which then branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_forget_code, "field 'etForgetCode'");
    target.etForgetCode = finder.castView(view, R.id.et_forget_code, "field 'etForgetCode'");
    view = finder.findRequiredView(source, R.id.et_forget_password, "field 'etForgetPassword'");
    target.etForgetPassword = finder.castView(view, R.id.et_forget_password, "field 'etForgetPassword'");
    view = finder.findRequiredView(source, R.id.et_forget_re_password, "field 'etForgetRePassword'");
    target.etForgetRePassword = finder.castView(view, R.id.et_forget_re_password, "field 'etForgetRePassword'");
    view = finder.findRequiredView(source, R.id.tv_forget_submit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the five fields are released; the click listeners stay attached to the views
    // themselves.
    target.etForgetPhone = null;
    target.tvForgetCode = null;
    target.etForgetCode = null;
    target.etForgetPassword = null;
    target.etForgetRePassword = null;
  }
}
