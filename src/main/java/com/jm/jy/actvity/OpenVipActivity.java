/*
 * Shows the two membership prices from the stored login info; either open button submits the
 * chosen level with the user parameters.
 */
package com.jm.jy.actvity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsFormActivity;
import com.jm.jy.bean.LoginStep1Code0;
import com.jm.jy.utils.AppConfig;

import java.util.Map;

/**
 * 开通会员
 */
public class OpenVipActivity extends NtsFormActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_vip);
		Back_Finsh();
		SetMidTitle("开通会员");
		// Null until LoginActivity stores it, so this screen needs a completed login, or the price
		// lines throw.
		LoginStep1Code0 info = NtsApplication.getInstance().getLoginStep1Code0();
		((TextView) findViewById(R.id.vip1_price)).setText("一级会员：" + info.vip1NeedMoney + "元");
		((TextView) findViewById(R.id.vip2_price)).setText("二级会员：" + info.vip2NeedMoney + "元");
		findViewById(R.id.vip1_open).setOnClickListener(this);
		findViewById(R.id.vip2_open).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Map<String, String> params = userParams();
		// Only the two open buttons use this listener: vip1_open sends type 1 and vip2_open sends
		// type 2.
		params.put("type", v.getId() == R.id.vip1_open ? "1" : "2");
		submit(AppConfig.getInstance().getOPENVIP(), params, "开通成功");
	}
}
