/*
 * Progress dialog with a fixed message that a tap outside it does not dismiss.
 */
package com.android.packagelib.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框
 */
public class CustomProgress extends ProgressDialog {

    public CustomProgress(Context context, String message) {
        super(context);
        setMessage(message);
        setCanceledOnTouchOutside(false);
    }
}
