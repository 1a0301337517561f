/*
 * Single-field feedback form that posts the text with the user parameters to the feedback
 * endpoint.
 */
package com.jm.jy.actvity;

import android.os.Bundle;

import com.jm.jy.base.NtsFormActivity;
import com.jm.jy.utils.AppConfig;

import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivity extends NtsFormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The second label is null, and onSubmit never reads its second argument.
		initForm("意见反馈", "请输入您的意见或建议", null, "提交");
	}

	@Override
	protected void onSubmit(String content, String second) {
		if (isEmpty(content, "请填写反馈内容")) return;
		Map<String, String> params = userParams();
		params.put("content", content);
		submit(AppConfig.getInstance().getFEEDBACK(), params, "感谢您的反馈");
	}
}
