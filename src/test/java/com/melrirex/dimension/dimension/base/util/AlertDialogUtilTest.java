/*
 * Checks AlertDialogUtil's two-button dialog: an empty label keeps the layout's own text, a given
 * one replaces it, the message is shown, the window is 78% of the screen width, and a click
 * reports the chosen button once and closes the dialog.
 */
package com.melrirex.dimension.dimension.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.melrirex.dimension.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogUtilTest {

    @Test
    public void doubleOptionDialogKeepsLayoutLabelsAndReportsTheChosenButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback appends its name, so the final text shows both which callback ran and how
        // many times.
        final StringBuilder calls = new StringBuilder();
        AlertDialogUtil.DoubleDialogCallBack callBack = new AlertDialogUtil.DoubleDialogCallBack() {
            @Override
            public void Sure() {
                calls.append("sure");
            }

            @Override
            public void Cancel() {
                calls.append("cancel");
            }
        };
        // An empty label keeps the layout's text; the dialog is 78% of the screen width.
        AlertDialogUtil.showDoubleOptionDialog(activity, "是否清除缓存", "", "好的", 0, callBack);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView cancel = (TextView) dialog.getWindow().findViewById(R.id.tv_double_cancel);
        TextView sure = (TextView) dialog.getWindow().findViewById(R.id.tv_double_sure);
        assertEquals("取消", cancel.getText().toString());
        // The given sure label replaces the layout's text.
        assertEquals("好的", sure.getText().toString());
        assertEquals("是否清除缓存",
                ((TextView) dialog.getWindow().findViewById(R.id.tv_double_msg)).getText().toString());
        // The width is truncated to int, so a 320 px screen gives 249, not 250.
        assertEquals((int) (CommonUtil.getScreenWidth(activity) * 0.78), dialog.getWindow().getAttributes().width);

        sure.performClick();
        // Only Sure ran, once; Cancel did not.
        assertEquals("sure", calls.toString());
        // Choosing a button also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
