/*
 * Administrator login form that checks both fields are filled and posts them to the manager login
 * endpoint.
 */
package com.jm.jy.actvity;

import android.os.Bundle;

import com.jm.jy.base.NtsFormActivity;
import com.jm.jy.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理员登陆
 */
public class ManagerLoginActivity extends NtsFormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initForm("管理员登陆", "管理员账号", "管理员密码", "登录");
	}

	@Override
	protected void onSubmit(String account, String password) {
		if (isEmpty(account, "请填写管理员账号") || isEmpty(password, "请填写管理员密码")) return;
		// Uses a new map instead of userParams(), so only the entered account and password are
		// sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", account);
		params.put("password", password);
		submit(AppConfig.getInstance().getMANAGER_LOGIN_URL(), params, "登录成功");
	}
}
