/*
 * Base for form screens with one or two fields. A subclass calls initForm to build the layout and
 * overrides onSubmit, which validates with isEmpty, builds parameters (often starting from
 * userParams) and calls submit. submit posts the parameters and shows a non-cancelable progress
 * dialog until the callback returns. On errcode 0 it runs onSubmitted, shows a toast and finishes;
 * on any other code it only shows the server's errmsg and the screen stays open.
 */
package com.jm.jy.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.packagelib.dialog.CustomProgress;
import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 表单页面：一到两个输入框和提交按钮，提交成功后关闭
 */
public abstract class NtsFormActivity extends NtsBaseActivity {
	protected EditText etFirst, etSecond;
	private CustomProgress customProgress;

	/**
	 * 显示表单，secondHint为null时只有一个输入框
	 */
	protected void initForm(String title, String firstHint, String secondHint, String buttonText) {
		setContentView(R.layout.activity_form);
		Back_Finsh();
		SetMidTitle(title);
		etFirst = (EditText) findViewById(R.id.form_first);
		etSecond = (EditText) findViewById(R.id.form_second);
		etFirst.setHint(firstHint);
		// The hidden second field is still read on submit, so onSubmit receives its text, which is
		// normally empty.
		if (secondHint == null) {
			etSecond.setVisibility(View.GONE);
		} else {
			etSecond.setHint(secondHint);
		}
		Button button = (Button) findViewById(R.id.form_submit);
		button.setText(buttonText);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmit(etFirst.getText().toString(), etSecond.getText().toString());
			}
		});
	}

	/** 点击提交按钮 */
	protected void onSubmit(String first, String second) {
	}

	/** 提交成功后、关闭页面前 */
	protected void onSubmitted() {
	}

	/**
	 * 当前账号参数：username 与 password
	 */
	protected Map<String, String> userParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", NtsApplication.getInstance().getSpUtil().getString("username"));
		// The password is the AppConfig.PASS_WORD constant, not anything typed on this screen; the
		// username comes from the stored preference key username.
		map.put("password", AppConfig.PASS_WORD);
		return map;
	}

	/**
	 * 输入为空时提示并返回true
	 */
	protected boolean isEmpty(String text, String tip) {
		if (TextUtils.isEmpty(text)) {
			MyToast.showShort(this, tip);
			return true;
		}
		return false;
	}

	/**
	 * 提交请求：成功时提示并关闭页面，失败时提示errmsg
	 */
	protected void submit(String url, Map<String, String> params, final String successTip) {
		customProgress = new CustomProgress(this, "提交中....");
		customProgress.setCancelable(false);
		customProgress.show();
		NtsHttpRequest.getInstance().post(url, params, new HttpCallBackListener() {
			@Override
			public void onBack(HttpResult result) {
				customProgress.dismiss();
				if (result.errcode == 0) {
					onSubmitted();
					// The server's errmsg wins when it is present; successTip is shown only when
					// errmsg is empty or null.
					MyToast.showShort(NtsFormActivity.this, TextUtils.isEmpty(result.errmsg) ? successTip : result.errmsg);
					finish();
				} else {
					MyToast.showShort(NtsFormActivity.this, result.errmsg);
				}
			}
		}, null);
	}
}
