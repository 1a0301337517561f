/*
 * Nickname editor filled in from the logged-in user's info; it submits the new name and then
 * writes it back into that shared info.
 */
package com.jm.jy.actvity;

import android.os.Bundle;

import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsFormActivity;
import com.jm.jy.utils.AppConfig;

import java.util.Map;

/**
 * 个人信息：修改昵称
 */
public class PersonEditActivity extends NtsFormActivity {
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initForm("个人信息", "昵称", null, "保存");
		etFirst.setText(NtsApplication.getInstance().getLoginStep1Code0().iminfo.name);
	}

	@Override
	protected void onSubmit(String name, String second) {
		if (isEmpty(name, "请填写昵称")) return;
		// Kept in a field because onSubmitted takes no arguments but needs the submitted name.
		this.name = name;
		Map<String, String> params = userParams();
		params.put("name", name);
		submit(AppConfig.getInstance().getPERSONINFOEDIT(), params, "修改成功");
	}

	@Override
	protected void onSubmitted() {
		// Updates the in-memory login info so other screens show the new nickname.
		NtsApplication.getInstance().getLoginStep1Code0().iminfo.name = name;
	}
}
