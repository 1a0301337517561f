/*
 * Shows a two-button confirm/cancel AlertDialog and passes each button press to a
 * DialogClickListener.
 */
package com.android.packagelib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认/取消对话框
 */
public class MyCustomDialog {

    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    /**
     * Supplies a default title and delegates to the four-argument overload.
     */
    public static void showSelectDialog(Context context, String msg, DialogClickListener listener) {
        showSelectDialog(context, "提示", msg, listener);
    }

    /**
     * The dialog is shown at once; the listener is used only when a button is pressed, and it is
     * dereferenced there, so a null listener throws on that click.
     */
    public static void showSelectDialog(Context context, String title, String msg, final DialogClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.confirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .show();
    }
}
