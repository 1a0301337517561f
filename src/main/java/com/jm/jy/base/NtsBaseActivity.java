/*
 * Base activity that registers every instance with AppManager from onCreate until onDestroy, fills
 * in the shared title bar's title and back button, and starts other activities by class with
 * optional extras.
 */
package com.jm.jy.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.packagelib.base.AppManager;
import com.jm.jy.R;

/**
 * Activity基类：标题栏与页面跳转
 */
public class NtsBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** 设置标题 */
	public void SetMidTitle(String title) {
		((TextView) findViewById(R.id.base_title)).setText(title);
	}

	/** 标题栏返回按钮关闭页面 */
	public void Back_Finsh() {
		// Needs a content view that contains base_backfinsh, so it must be called after
		// setContentView; otherwise findViewById returns null and this line throws.
		findViewById(R.id.base_backfinsh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
