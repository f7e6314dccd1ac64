/*
 * Builds and shows dialogs with custom layouts: a two-button confirm prompt, an update prompt that
 * is handed back to the caller, a single-button tip, and four variants of a notice without
 * buttons. Every method follows the same sequence. It inflates a layout, creates and shows the
 * dialog, and puts the inflated view into its window. It then clears the window background, fills
 * the views from the arguments, and sets the window width to a fraction of the screen width.
 * Results reach callers through the three nested callback interfaces, each invoked from a click or
 * dismiss listener. Empty text or a zero icon id leaves the layout's own defaults in place.
 */
package com.melrirex.dimension.dimension.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.dimension.R;

/**
 * Static helpers only, with no state kept between calls; each call builds and shows a new dialog.
 */
public class AlertDialogUtil {
    // 弹出双按钮对话框，可改变按钮显示值
    public static void showDoubleOptionDialog(final Context context, String msg,
                                              String cancelStr, String sureStr, int iconRes,
                                              final DoubleDialogCallBack callback) {
        // A null context shows nothing, and the callback is never invoked.
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_tip, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown, which would replace a view set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        // A transparent window background lets only the inflated layout's own background show,
        // instead of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_double_dialog);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_double_msg);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_double_cancel);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_double_sure);
        // 0 means no icon was given, so the image defined in the layout stays.
        if (iconRes != 0) {
            ivIcon.setImageResource(iconRes);
        }
        // A null or empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(cancelStr)) {
            tvCancel.setText(cancelStr);
        }
        if (!TextUtils.isEmpty(sureStr)) {
            tvSure.setText(sureStr);
        }

        if (!TextUtils.isEmpty(msg)) {
            // Turns each img tag in msg into a drawable: its src must be the decimal form of a
            // drawable resource id, and a non-numeric src makes parseInt throw
            // NumberFormatException.
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    int resultId = Integer.parseInt(source);
                    Drawable drawable = context.getResources().getDrawable((resultId));
                    // Bounds are set to the intrinsic size because a drawable with empty bounds
                    // draws nothing inside the text span.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    return drawable;
                }
            };
            // With a null tag handler, Html.fromHtml drops tags it does not support instead of
            // failing.
            Spanned charSequence = Html.fromHtml(msg, imageGetter, null);
            tvMsg.setText(charSequence);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 78% of the value from CommonUtil.getScreenWidth, truncated: 1080 gives 842
        // (842.4 cut down).
        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.78);
        window.setAttributes(lp);
        // The callback runs before dismiss, while the dialog is still on screen; callback must be
        // non-null or the click throws.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.Cancel();
                dialog.dismiss();
            }
        });
        // Same order as the cancel button: Sure runs first, then the dialog closes.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.Sure();
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示更新对话框
     */
    public static AlertDialog showUpdateDialog(Context context, String message,
                                               final UpdateDialogCallBack callBack) {
        // context and message must be non-null: the context is used directly, and isEmpty is
        // called on message.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_title, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();

        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvDialog = (TextView) view.findViewById(R.id.tv_dialog);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_double_cancel);
        // Set as plain text, not HTML; an empty message keeps the layout's default text.
        if (!message.isEmpty()) {
            tvDialog.setText(message);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.78);
        window.setAttributes(lp);
        // Only the cancel view gets a listener here, and the returned dialog lets the caller
        // dismiss it or work with its window later.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.Cancel();
                dialog.dismiss();
            }
        });
        // The dialog is returned already showing.
        return dialog;
    }

    /**
     * Receives the cancel click from showUpdateDialog, before the dialog is dismissed.
     */
    public interface UpdateDialogCallBack {
        void Cancel();
    }

    /**
     * Receives clicks from showDoubleOptionDialog; each click runs exactly one of Sure or Cancel.
     * Closing with back or an outside touch calls neither, since no dismiss listener is set.
     */
    public interface DoubleDialogCallBack {
        void Sure();

        void Cancel();
    }

    // 弹出只有确认和提示的对话框
    public static void showSingleCommonTipDialog(Context context, String title,
                                                 String tip, String surelStr,
                                                 String surelStrColorStr) {
        // A null context returns without showing anything.
        if (context == null)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_common_tip, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // 80% here instead of 78%: a screen width of 1080 gives 864.
        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.8);
        window.setAttributes(lp);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_single_msg);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_single_sure);
        if (!TextUtils.isEmpty(surelStr)) {
            tv_sure.setText(surelStr);
        }
        if (!TextUtils.isEmpty(tip)) {
            tv_msg.setText(tip);
        }
        // Color.parseColor accepts forms such as #FF8800 or #80FF8800; any other string throws
        // IllegalArgumentException after the dialog is already shown.
        if (!TextUtils.isEmpty(surelStrColorStr)) {
            tv_sure.setTextColor(Color.parseColor(surelStrColorStr));
        }
        // The button only dismisses the dialog; nothing is reported back to the caller.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * There are no buttons, so the dialog closes only through back or an outside touch. message
     * and title must be non-null, and message is rendered as HTML.
     */
    public static void showNoOptionDialog(final Context context, int iconRes,
                                          String message, String title) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_option, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView ivDialog = (ImageView) view.findViewById(R.id.iv_dialog);
        TextView tvDialog = (TextView) view.findViewById(R.id.tv_dialog);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (iconRes != 0) {
            ivDialog.setImageResource(iconRes);
        }
        // Uses the same img handling as showDoubleOptionDialog, where src is read as a resource
        // id; an empty message keeps the layout's text.
        if (!message.isEmpty()) {
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    int resultId = Integer.parseInt(source);
                    Drawable drawable = context.getResources().getDrawable((resultId));
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    return drawable;
                }
            };
            Spanned charSequence = Html.fromHtml(message, imageGetter, null);
            tvDialog.setText(charSequence);
        }
        // An empty title keeps the title text from the layout.
        if (!title.isEmpty()) {
            tvDialogTitle.setText(title);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.78);
        window.setAttributes(lp);
    }

    /**
     * Same HTML rendering as the four-argument overload, plus a callback that must be non-null
     * because the dismiss listener calls it unconditionally.
     */
    public static void showNoOptionDialog(final Context context, int iconRes,
                                          String message, String title, final DialogDismissCallBack callBack) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_option, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Attached before show(), so the callback fires on every dismissal: back, an outside touch
        // or a dismiss() call from code.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                callBack.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView ivDialog = (ImageView) view.findViewById(R.id.iv_dialog);
        TextView tvDialog = (TextView) view.findViewById(R.id.tv_dialog);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (iconRes != 0) {
            ivDialog.setImageResource(iconRes);
        }
        if (!message.isEmpty()) {
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    int resultId = Integer.parseInt(source);
                    Drawable drawable = context.getResources().getDrawable((resultId));
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    return drawable;
                }
            };
            Spanned charSequence = Html.fromHtml(message, imageGetter, null);
            tvDialog.setText(charSequence);
        }
        if (!title.isEmpty()) {
            tvDialogTitle.setText(title);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.78);
        window.setAttributes(lp);
    }

    /**
     * This uses the title-less layout, and message is set as plain text, not HTML. message must
     * be non-null.
     */
    public static void showNoOptionDialog(Context context, int iconRes, String message) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_option_title, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView ivDialog = (ImageView) view.findViewById(R.id.iv_dialog);
        TextView tvDialog = (TextView) view.findViewById(R.id.tv_dialog);
        if (iconRes != 0) {
            ivDialog.setImageResource(iconRes);
        }
        // Plain setText, so any HTML markup in message appears literally.
        if (!message.isEmpty()) {
            tvDialog.setText(message);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.78);
        window.setAttributes(lp);
    }

    /**
     * Title-less, plain-text variant that also reports dismissal through callBack, which must be
     * non-null.
     */
    public static void showNoOptionDialog(Context context, int iconRes, String message,
                                          final DialogDismissCallBack callBack) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_option_title, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Fires once for each dismissal, however the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                callBack.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView ivDialog = (ImageView) view.findViewById(R.id.iv_dialog);
        TextView tvDialog = (TextView) view.findViewById(R.id.tv_dialog);
        if (iconRes != 0) {
            ivDialog.setImageResource(iconRes);
        }
        if (!message.isEmpty()) {
            tvDialog.setText(message);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.78);
        window.setAttributes(lp);
    }

    /**
     * Called by the dismiss listeners of the callback overloads of showNoOptionDialog, after the
     * dialog has closed.
     */
    public interface DialogDismissCallBack {
        void dismiss();
    }
}
