/*
 * Stand-in for the FancyGifDialog library's dialog (not served by any registry): a dialog with a
 * title, a message and two buttons. build() shows it; a button closes it and calls its listener.
 */
package com.shashank.sony.fancygifdialoglib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out the builder's title, message and two coloured buttons in a plain dialog and shows it on
 * build(); each button dismisses the dialog before calling its listener.
 */
public class FancyGifDialog extends Dialog {

    private FancyGifDialog(final Builder builder) {
        super(builder.activity);
        setCancelable(builder.cancellable);

        int padding = Math.round(16 * builder.activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(builder.activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        // No GIF is drawn, unlike the library's dialog, which shows an animated image above the
        // title.
        TextView title = new TextView(builder.activity);
        title.setText(builder.title);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        content.addView(title);

        TextView message = new TextView(builder.activity);
        message.setText(builder.message);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, padding, 0, padding);
        content.addView(message);

        LinearLayout buttons = new LinearLayout(builder.activity);
        buttons.addView(button(builder.negativeText, builder.negativeBackground, builder.negativeListener),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(builder.positiveText, builder.positiveBackground, builder.positiveListener),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);

        setContentView(content);
    }

    private Button button(String text, String background, final FancyGifDialogListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setBackgroundColor(Color.parseColor(background));
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.OnClick();
            }
        });
        return button;
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private String positiveBackground;
        private String negativeBackground;
        private boolean cancellable = true;
        private FancyGifDialogListener positiveListener;
        private FancyGifDialogListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeBtnText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /** A colour string such as "#3D3A51". */
        public Builder setPositiveBtnBackground(String positiveBackground) {
            this.positiveBackground = positiveBackground;
            return this;
        }

        /** A colour string such as "#3D3A51". */
        public Builder setNegativeBtnBackground(String negativeBackground) {
            this.negativeBackground = negativeBackground;
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder OnPositiveClicked(FancyGifDialogListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder OnNegativeClicked(FancyGifDialogListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /** Makes the dialog and shows it. */
        public FancyGifDialog build() {
            FancyGifDialog dialog = new FancyGifDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
