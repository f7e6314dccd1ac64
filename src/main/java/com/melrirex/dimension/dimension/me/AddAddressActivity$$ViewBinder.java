/*
 * Connects the views of AddAddressActivity's layout to its six annotated fields and clears them
 * again. bind finds each view id in the given source, casts it to the field's declared type and
 * stores it on the target. unbind sets the same six fields back to null, so the activity no longer
 * holds those views after teardown.
 */
package com.melrirex.dimension.dimension.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.view.switchbutton.SwitchButton;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing rather than returning null, and the quoted
    // field name is used in that error message.
    view = finder.findRequiredView(source, R.id.edt_input_name, "field 'mEdtName'");
    target.mEdtName = finder.castView(view, R.id.edt_input_name, "field 'mEdtName'");
    view = finder.findRequiredView(source, R.id.edt_input_phone, "field 'mEdtPhone'");
    target.mEdtPhone = finder.castView(view, R.id.edt_input_phone, "field 'mEdtPhone'");
    view = finder.findRequiredView(source, R.id.tv_select_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_select_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.edt_input_address_detail, "field 'mEdtInputDetailAddress'");
    target.mEdtInputDetailAddress = finder.castView(view, R.id.edt_input_address_detail, "field 'mEdtInputDetailAddress'");
    view = finder.findRequiredView(source, R.id.btn_set_address_default, "field 'mBtnSetDefault'");
    target.mBtnSetDefault = finder.castView(view, R.id.btn_set_address_default, "field 'mBtnSetDefault'");
    view = finder.findRequiredView(source, R.id.btn_delete_address, "field 'mBtnDeleteAddress'");
    target.mBtnDeleteAddress = finder.castView(view, R.id.btn_delete_address, "field 'mBtnDeleteAddress'");
  }

  /**
   * After this runs, any use of these fields on the target sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mEdtName = null;
    target.mEdtPhone = null;
    target.mTvAddress = null;
    target.mEdtInputDetailAddress = null;
    target.mBtnSetDefault = null;
    target.mBtnDeleteAddress = null;
  }
}
