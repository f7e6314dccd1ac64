/*
 * Dialog with two buttons. Both dismiss first, and only the confirm id then calls the listener, so
 * the callback runs with the dialog already closed and never runs on cancel.
 */
package com.melrirex.dimension.dimension.me.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.melrirex.dimension.R;

/**
 * Asks before the selected backpack items are exchanged for score; the right button confirms.
 */
public class ConvertScoreTipDialog extends Dialog implements View.OnClickListener {

    /**
     * May stay null; a confirm tap then only closes the dialog.
     */
    private OnRightClickListener mListener;

    public interface OnRightClickListener {
        void onRightClick();
    }

    public ConvertScoreTipDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_convert_score_tip);
        findViewById(R.id.tv_convert_cancel).setOnClickListener(this);
        findViewById(R.id.tv_convert_sure).setOnClickListener(this);
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_convert_sure && mListener != null) {
            mListener.onRightClick();
        }
    }
}
