/*
 * Dialog without a window title that places a caller-supplied title and content view into
 * dialog_my and attaches the caller's listener to the OK button.
 */
package com.jm.jy.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jm.jy.R;

/**
 * 标题、自定义内容和确定按钮的对话框
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, String title, View content, View.OnClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my);
        ((TextView) findViewById(R.id.my_dialog_title)).setText(title);
        ((FrameLayout) findViewById(R.id.my_dialog_content)).addView(content);
        // The dialog does not dismiss itself on OK; the listener must call dismiss if the dialog
        // should close.
        findViewById(R.id.my_dialog_ok).setOnClickListener(listener);
    }
}
