/*
 * Builds a loading dialog from a fixed style and layout. Its image animates whenever window focus
 * changes, and its text line is set through a setter that can be chained.
 */
package com.syroto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import com.syroto.mancare.R;

/**
 * 页面加载中的提示框：转动的动画与一行提示文字。
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.customprogressdialog);
        return dialog;
    }

    /**
     * This runs when focus is gained and when it is lost. The image's background must be an
     * AnimationDrawable for the cast to work, and the content view must already be set, as
     * createDialog does, for the view to be found.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The animation starts once the window is shown, as LoadActivity does with its own.
        ((AnimationDrawable) findViewById(R.id.loadingImageView).getBackground()).start();
    }

    /**
     * Returns this, so the call can follow createDialog in one chain.
     */
    public CustomProgressDialog setMessage(String strMessage) {
        ((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(strMessage);
        return this;
    }
}
