/*
 * Shows a full-screen dialog in which the user types a redemption code and taps a button to submit
 * it. The constructor builds the layout and wires the button. A click closes the dialog and hands
 * the trimmed code to the registered OnConvertClickListener. A listener set after construction
 * still takes effect, because it is only read at click time.
 */
package com.melrirex.dimension.dimension.me.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.melrirex.dimension.R;

public class ConvertCodeDialog extends Dialog implements View.OnClickListener {

    private OnConvertClickListener mListener;
    private EditText mEdtCode;
    /**
     * Kept for the toast shown when the input is empty.
     */
    private Context mContext;

    public void setOnConvertClickListener(OnConvertClickListener listener) {
        this.mListener = listener;
    }

    public ConvertCodeDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        mContext =context;
        initView();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // Asks for a screen-sized window whenever a View is supplied as content, then rebuilds the
        // layout and rebinds the button and field.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_convert_code);
        findViewById(R.id.btn_go_convert).setOnClickListener(this);
        // mEdtCode must be set before any click, because onClick reads it without a null check.
        mEdtCode = (EditText) findViewById(R.id.edt_input_code);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_convert:
                // Whitespace-only input counts as empty and never reaches the listener: the toast
                // shows and the dialog stays open for the code. Otherwise the dialog closes and
                // the listener gets the trimmed code.
                if (TextUtils.isEmpty(mEdtCode.getText().toString().trim())){
                    Toast.makeText(mContext,"请输入兑换码",Toast.LENGTH_SHORT).show();
                }else {
                    dismiss();
                    if (mListener != null) {
                        mListener.onConvertClick(mEdtCode.getText().toString().trim());
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Receives the code, already trimmed and non-empty, after the dialog has closed.
     */
    public interface OnConvertClickListener {

        void onConvertClick(String text);
    }
}
