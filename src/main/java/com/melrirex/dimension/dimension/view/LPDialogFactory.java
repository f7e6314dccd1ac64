/*
 * Builder collects the title, content, button texts and listener. build() makes a new Dialog in
 * the CustomDialog style from dialog_lp_common, fills the texts and wires the two buttons. The
 * buttons themselves never close the dialog: closing is up to the listener, which receives the
 * dialog for that purpose. buildBackDialog is a preset of the builder, and callers still have to
 * show the returned dialog.
 */
package com.melrirex.dimension.dimension.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.device.DeviceUtils;

/**
 * Two-button dialogs: the left button reports which == 0, the right one which == 1. The listener
 * dismisses the dialog itself.
 */
public class LPDialogFactory {

    public interface OnDialogButtonClickListener {
        void onDialogButtonClick(Dialog dialog, int which);
    }

    /** The "please log in" dialog; which == 1 means go to login. */
    public static Dialog buildBackDialog(Activity activity, OnDialogButtonClickListener listener) {
        // Returns the dialog without showing it; the caller calls show() and handles which == 0
        // (cancel) by dismissing it too.
        return new Builder(activity)
                .setTitle("提示")
                .setContent("您还没有登录，请先登录")
                .setLeftText("取消")
                .setRightText("去登录")
                .setListener(listener)
                .build();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        private String leftText;
        private String rightText;
        private OnDialogButtonClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setListener(OnDialogButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build() {
            // Each call makes a new Dialog, so one Builder can produce several dialogs with the
            // same settings.
            final Dialog dialog = new Dialog(context, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_lp_common);
            ((TextView) dialog.findViewById(R.id.tv_lp_dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.tv_lp_dialog_content)).setText(content);
            bindButton(dialog, R.id.tv_lp_dialog_left, leftText, 0);
            bindButton(dialog, R.id.tv_lp_dialog_right, rightText, 1);
            // The width is 78% of the screen, truncated to int. For example, a 1080 px screen
            // gives 842 px (842.4). It is set after setContentView, once the window holds the
            // layout.
            dialog.getWindow().setLayout((int) (DeviceUtils.getScreenWidth(context) * 0.78),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        /**
         * The click handler reads the Builder's listener field when the tap happens. A setListener
         * call after build() therefore still takes effect on dialogs already built.
         */
        private void bindButton(final Dialog dialog, int id, String text, final int which) {
            TextView button = (TextView) dialog.findViewById(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, a tap does nothing and the dialog stays open.
                    if (listener != null) {
                        listener.onDialogButtonClick(dialog, which);
                    }
                }
            });
        }
    }
}
