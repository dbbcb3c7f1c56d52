// Stand-in for the brouding SimpleDialog library: a dialog built in code with a title, content and confirm and cancel buttons.
package com.brouding.simpledialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleDialog extends Dialog {
    public enum BtnAction {
        POSITIVE, NEGATIVE
    }

    public interface BtnCallback {
        void onClick(SimpleDialog dialog, BtnAction action);
    }

    private SimpleDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title = "", content = "", confirmText = "OK", cancelText;
        private int confirmColor = Color.BLACK, cancelColor = Color.BLACK;
        private boolean cancelBold, cancelable = true;
        private BtnCallback onConfirm, onCancel;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The number is the original's content setting; it is not used here. */
        public Builder setContent(String content, int unused) {
            this.content = content;
            return this;
        }

        public Builder setBtnConfirmText(String text) {
            confirmText = text;
            return this;
        }

        public Builder setBtnConfirmTextColor(String color) {
            confirmColor = Color.parseColor(color);
            return this;
        }

        public Builder setBtnCancelText(String text) {
            return setBtnCancelText(text, cancelBold);
        }

        public Builder setBtnCancelText(String text, boolean bold) {
            cancelText = text;
            cancelBold = bold;
            return this;
        }

        public Builder setBtnCancelTextColor(String color) {
            cancelColor = Color.parseColor(color);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onConfirm(BtnCallback callback) {
            onConfirm = callback;
            return this;
        }

        public Builder onCancel(BtnCallback callback) {
            onCancel = callback;
            return this;
        }

        public SimpleDialog show() {
            SimpleDialog dialog = new SimpleDialog(context);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(20);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            TextView contentView = new TextView(context);
            contentView.setText(content);
            contentView.setPadding(0, pad, 0, pad);
            LinearLayout buttons = new LinearLayout(context);
            buttons.addView(button(dialog, cancelText, cancelColor, cancelBold, onCancel, BtnAction.NEGATIVE));
            buttons.addView(button(dialog, confirmText, confirmColor, true, onConfirm, BtnAction.POSITIVE));
            root.addView(titleView);
            root.addView(contentView);
            root.addView(buttons);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.show();
            return dialog;
        }

        private Button button(SimpleDialog dialog, String text, int color, boolean bold, BtnCallback callback, BtnAction action) {
            Button button = new Button(context);
            button.setText(text);
            button.setTextColor(color);
            button.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            button.setVisibility(text == null ? View.GONE : View.VISIBLE);
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            button.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onClick(dialog, action);
                }
                dialog.dismiss();
            });
            return button;
        }
    }
}
