/*
 * Copies views out of a layout into the activity's bound fields, and clears those fields again.
 * bind looks up each field's view by resource id in source through the Finder. It narrows the view
 * with castView to the field's declared widget type and stores it on target. unbind nulls the same
 * thirteen fields, so the target stops holding the views. bind is meant to run after the target's
 * layout is set, because every lookup is a required one.
 */
package com.melrirex.dimension.dimension.me;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrirex.dimension.R;

public class ChangePhoneBySecurityActivity$$ViewBinder<T extends com.melrirex.dimension.dimension.me.ChangePhoneBySecurityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the id is absent from source instead of leaving the field null,
    // and the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.view_select_request_1, "field 'mViewRequest1'");
    target.mViewRequest1 = finder.castView(view, R.id.view_select_request_1, "field 'mViewRequest1'");
    view = finder.findRequiredView(source, R.id.view_select_request_2, "field 'mViewRequest2'");
    target.mViewRequest2 = finder.castView(view, R.id.view_select_request_2, "field 'mViewRequest2'");
    view = finder.findRequiredView(source, R.id.tv_set_request_1, "field 'mTvRequest1'");
    target.mTvRequest1 = finder.castView(view, R.id.tv_set_request_1, "field 'mTvRequest1'");
    view = finder.findRequiredView(source, R.id.tv_set_request_2, "field 'mTvRequest2'");
    target.mTvRequest2 = finder.castView(view, R.id.tv_set_request_2, "field 'mTvRequest2'");
    view = finder.findRequiredView(source, R.id.edt_input_response_1, "field 'mEdtResponse1'");
    target.mEdtResponse1 = finder.castView(view, R.id.edt_input_response_1, "field 'mEdtResponse1'");
    view = finder.findRequiredView(source, R.id.edt_input_response_2, "field 'mEdtResponse2'");
    target.mEdtResponse2 = finder.castView(view, R.id.edt_input_response_2, "field 'mEdtResponse2'");
    // The two background views and the get-code view are declared as plain View, so the found view
    // is stored without a cast.
    view = finder.findRequiredView(source, R.id.view_bg_request1, "field 'mViewBgRequest1'");
    target.mViewBgRequest1 = view;
    view = finder.findRequiredView(source, R.id.view_bg_request2, "field 'mViewBgRequest2'");
    target.mViewBgRequest2 = view;
    view = finder.findRequiredView(source, R.id.edt_input_phone, "field 'mEdtInputPhone'");
    target.mEdtInputPhone = finder.castView(view, R.id.edt_input_phone, "field 'mEdtInputPhone'");
    view = finder.findRequiredView(source, R.id.edt_input_code, "field 'mEdtInputCode'");
    target.mEdtInputCode = finder.castView(view, R.id.edt_input_code, "field 'mEdtInputCode'");
    view = finder.findRequiredView(source, R.id.edt_input_old_phone, "field 'mEdtInputOldPhone'");
    target.mEdtInputOldPhone = finder.castView(view, R.id.edt_input_old_phone, "field 'mEdtInputOldPhone'");
    view = finder.findRequiredView(source, R.id.view_get_code, "field 'mViewGetCode'");
    target.mViewGetCode = view;
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode'");
    target.mTvGetCode = finder.castView(view, R.id.tv_get_code, "field 'mTvGetCode'");
  }

  /**
   * Nulls every field that bind set, so the layout's views can be released while the target object
   * lives on.
   */
  @Override public void unbind(T target) {
    target.mViewRequest1 = null;
    target.mViewRequest2 = null;
    target.mTvRequest1 = null;
    target.mTvRequest2 = null;
    target.mEdtResponse1 = null;
    target.mEdtResponse2 = null;
    target.mViewBgRequest1 = null;
    target.mViewBgRequest2 = null;
    target.mEdtInputPhone = null;
    target.mEdtInputCode = null;
    target.mEdtInputOldPhone = null;
    target.mViewGetCode = null;
    target.mTvGetCode = null;
  }
}
