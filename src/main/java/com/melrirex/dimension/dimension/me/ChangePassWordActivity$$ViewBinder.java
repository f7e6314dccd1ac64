/*
 * Binds the change-password screen's views into the activity's fields and releases them again.
 * bind looks up each view by its layout id in source, casts it to the field's type and stores it
 * on target. unbind sets the same eleven fields back to null. The activity calls bind after its
 * layout is set, because every lookup here is required.
 */
package com.melrirex.dimension.dimension.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrirex.dimension.R;

public class ChangePassWordActivity$$ViewBinder<T extends com.melrirex.dimension.dimension.me.ChangePassWordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from the layout,
   * and castView does the same when the view has the wrong type. A renamed layout id or a changed
   * widget type therefore surfaces here, at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_input_phone, "field 'mEdtInputPhone'");
    target.mEdtInputPhone = finder.castView(view, R.id.edt_input_phone, "field 'mEdtInputPhone'");
    view = finder.findRequiredView(source, R.id.edt_input_code, "field 'mEdtInputCode'");
    target.mEdtInputCode = finder.castView(view, R.id.edt_input_code, "field 'mEdtInputCode'");
    view = finder.findRequiredView(source, R.id.edt_input_old_password, "field 'mEdtOldPassWorld'");
    target.mEdtOldPassWorld = finder.castView(view, R.id.edt_input_old_password, "field 'mEdtOldPassWorld'");
    view = finder.findRequiredView(source, R.id.edt_input_new_password, "field 'mEdtNewPassWord'");
    target.mEdtNewPassWord = finder.castView(view, R.id.edt_input_new_password, "field 'mEdtNewPassWord'");
    view = finder.findRequiredView(source, R.id.edt_input_new_password_again, "field 'mEdtAgainPassWord'");
    target.mEdtAgainPassWord = finder.castView(view, R.id.edt_input_new_password_again, "field 'mEdtAgainPassWord'");
    // mViewGetCode is declared as a plain View, so no cast is needed and the found view is stored
    // as is.
    view = finder.findRequiredView(source, R.id.view_get_code, "field 'mViewGetCode'");
    target.mViewGetCode = view;
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode'");
    target.mTvGetCode = finder.castView(view, R.id.tv_get_code, "field 'mTvGetCode'");
    view = finder.findRequiredView(source, R.id.tv_pass_word_tip, "field 'mTvPassWordTip'");
    target.mTvPassWordTip = finder.castView(view, R.id.tv_pass_word_tip, "field 'mTvPassWordTip'");
    view = finder.findRequiredView(source, R.id.view_show_password_old, "field 'mImgPassOld'");
    target.mImgPassOld = finder.castView(view, R.id.view_show_password_old, "field 'mImgPassOld'");
    view = finder.findRequiredView(source, R.id.view_show_password_new, "field 'mImgPassNew'");
    target.mImgPassNew = finder.castView(view, R.id.view_show_password_new, "field 'mImgPassNew'");
    view = finder.findRequiredView(source, R.id.view_show_new_password_again, "field 'mImgPassAgain'");
    target.mImgPassAgain = finder.castView(view, R.id.view_show_new_password_again, "field 'mImgPassAgain'");
  }

  /**
   * Clearing every bound field drops the activity's references to its views, so a field added to
   * bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.mEdtInputPhone = null;
    target.mEdtInputCode = null;
    target.mEdtOldPassWorld = null;
    target.mEdtNewPassWord = null;
    target.mEdtAgainPassWord = null;
    target.mViewGetCode = null;
    target.mTvGetCode = null;
    target.mTvPassWordTip = null;
    target.mImgPassOld = null;
    target.mImgPassNew = null;
    target.mImgPassAgain = null;
  }
}
