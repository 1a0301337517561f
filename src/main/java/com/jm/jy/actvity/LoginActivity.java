/*
 * Hosts the login, registration and verification-code fragments in one container and runs the
 * first login request. Fragments report back through selectLoginFragment, which stores the
 * username and then either swaps in a fragment or, for index -1, logs in directly. A successful
 * login stores the parsed LoginStep1Code0 and caches the username before MainActivity opens.
 */
package com.jm.jy.actvity;

import android.app.Fragment;
import android.os.Bundle;

import com.android.packagelib.dialog.CustomProgress;
import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.backinterface.SelectFragmentCallBack;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.bean.LoginStep1Code0;
import com.jm.jy.fragment.LoginFragment;
import com.jm.jy.fragment.RegisterFragment;
import com.jm.jy.fragment.ValidateFragment;
import com.jm.jy.utils.AppConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页：登录、注册、验证码
 */
public class LoginActivity extends NtsBaseActivity implements SelectFragmentCallBack {
	private String username = "";
	private CustomProgress customProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Starts on the login fragment with an empty username.
		selectLoginFragment("", 0);
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public void selectLoginFragment(String username, int index) {
		// Stored before the switch, so the -1 path also keeps the name.
		setUsername(username);
		Fragment fragment;
		switch (index) {
		case -1:/* 直接登录 */
			login(username);
			return;
		case 1:/* 验证码 */
			fragment = new ValidateFragment();
			break;
		case 2:/* 注册 */
			fragment = new RegisterFragment();
			break;
		// Index 0 and any index not listed above show the login fragment.
		default:/* 登录 */
			fragment = new LoginFragment();
			break;
		}
		getFragmentManager().beginTransaction()
				.replace(R.id.login_container, fragment).commit();
	}

	/**
	 * 登录第一步
	 */
	private void login(final String name) {
		customProgress = new CustomProgress(this, "登录中....");
		// Not cancellable, so the spinner stays until the callback dismisses it.
		customProgress.setCancelable(false);
		customProgress.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", name);
		map.put("password", AppConfig.PASS_WORD);
		NtsHttpRequest.getInstance().post(AppConfig.getInstance().getLOGIN_URL_STEP1(), map,
				new HttpCallBackListener() {
					@Override
					public void onBack(HttpResult result) {
						customProgress.dismiss();
						if (result.errcode == 0) {
							// The cast holds because passing LoginStep1Code0.class makes the
							// request parse the whole body into that type with Gson.
							NtsApplication.getInstance().setLoginStep1Code0((LoginStep1Code0) result.data);
							NtsApplication.getInstance().getSpUtil().setCache("username", name);
							openActivity(MainActivity.class);
							// Finishing removes the login screen, so pressing back in MainActivity
							// does not return here.
							finish();
						} else if (result.errcode == 2) {
							try {
								JSONObject object = new JSONObject(result.text).getJSONObject("data");
								// If reading data.type fails, the error is only logged and the
								// verification page still opens.
								NtsApplication.getInstance().getSpUtil().setCache("stepmode", object.getString("type"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							selectLoginFragment(name, 1);//跳转到验证码页面
						} else {
							MyToast.showShort(LoginActivity.this, result.errmsg);
						}
					}
				}, LoginStep1Code0.class);
	}
}
