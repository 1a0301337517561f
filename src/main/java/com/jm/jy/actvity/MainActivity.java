/*
 * Main screen that switches between the contacts and friends fragments in one container; a third
 * button opens the settings activity. On creation it shows contacts and fetches server version
 * details in the background, then caches them in SpUtil.
 */
package com.jm.jy.actvity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.SpUtil;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.fragment.ContactFragment;
import com.jm.jy.fragment.FriendsFragment;
import com.jm.jy.utils.AppConfig;

import org.json.JSONObject;

/**
 * 主页面：联系人、好友、更多
 */
public class MainActivity extends NtsBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.main_contacts).setOnClickListener(this);
		findViewById(R.id.main_friends).setOnClickListener(this);
		findViewById(R.id.main_more).setOnClickListener(this);
		// Each switch creates a new fragment and replaces the current one, so fragment state is
		// not kept between tabs.
		showFragment(new ContactFragment());
		queryUpdate();
	}

	private void showFragment(Fragment fragment) {
		getFragmentManager().beginTransaction()
				.replace(R.id.main_container, fragment).commit();
	}

	/**
	 * 查询服务器版本，供"软件升级"使用
	 */
	private void queryUpdate() {
		// Null params give an empty POST body, and a null cls makes result.data the response's
		// data value.
		NtsHttpRequest.getInstance().post(AppConfig.getInstance().getQUERYUPDATE(), null,
				new HttpCallBackListener() {
					@Override
					public void onBack(HttpResult result) {
						// The instanceof check skips caching when data is missing or not an
						// object; fields that are missing are stored as 0 or an empty string.
						if (result.errcode == 0 && result.data instanceof JSONObject) {
							JSONObject object = (JSONObject) result.data;
							SpUtil spUtil = NtsApplication.getInstance().getSpUtil();
							spUtil.setCache("server_version", object.optInt("version"));
							spUtil.setCache("server_msg", object.optString("msg"));
							spUtil.setCache("server_url", object.optString("url"));
						}
					}
				}, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_contacts:
			showFragment(new ContactFragment());
			break;
		case R.id.main_friends:
			showFragment(new FriendsFragment());
			break;
		case R.id.main_more:
			openActivity(MoreSetttingsActivity.class);
			break;
		default:
			break;
		}
	}
}
