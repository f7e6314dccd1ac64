package com.melrirex.dimension.dimension.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.main.model.SignInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SignAndConvertDialogTest {

    /** Signed days get the signed cell and tip colour, the others the unsigned ones. */
    @Test
    public void signDialogMarksSignedDays() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        SignDialog dialog = new SignDialog(act);
        dialog.show();
        dialog.setContent("已连续签到2天", Arrays.asList(new SignInfo(true), new SignInfo(true), new SignInfo(false)));
        assertEquals("已连续签到2天", ((TextView) dialog.findViewById(R.id.tv_sign_day)).getText().toString());
        assertEquals(R.mipmap.bg_sign_in, shadowOf(dialog.findViewById(R.id.view_sign_day_2).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_sign_out, shadowOf(dialog.findViewById(R.id.view_sign_day_3).getBackground()).getCreatedFromResId());
        assertEquals(act.getResources().getColor(R.color.unit_text_tv_title_3),
                ((TextView) dialog.findViewById(R.id.tv_sign_day_3)).getCurrentTextColor());
        dialog.findViewById(R.id.btn_close_dialog).performClick();
        assertFalse(dialog.isShowing());
    }

    /** An empty code only toasts; a code reaches the listener trimmed. */
    @Test
    public void convertDialogPassesTrimmedCode() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] got = new String[1];
        ConvertCodeDialog dialog = new ConvertCodeDialog(act);
        dialog.setOnConvertClickListener(new ConvertCodeDialog.OnConvertClickListener() {
            @Override
            public void onConvertClick(String text) {
                got[0] = text;
            }
        });
        dialog.show();
        ((EditText) dialog.findViewById(R.id.edt_input_code)).setText("   ");
        dialog.findViewById(R.id.btn_go_convert).performClick();
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        assertNull(got[0]);
        ((EditText) dialog.findViewById(R.id.edt_input_code)).setText(" AB12 ");
        dialog.findViewById(R.id.btn_go_convert).performClick();
        assertEquals("AB12", got[0]);
    }
}
