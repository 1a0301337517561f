/*
 * Shows a contact's name and number from intent extras and calls that number when the call button
 * is tapped.
 */
package com.jm.jy.actvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;

/**
 * 联系人名片
 */
public class CardInfoActivity extends NtsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_info);
		Back_Finsh();
		SetMidTitle("联系人");
		final String number = getIntent().getStringExtra("phone_number");
		((TextView) findViewById(R.id.card_name)).setText(getIntent().getStringExtra("phone_name"));
		((TextView) findViewById(R.id.card_number)).setText(number);
		findViewById(R.id.card_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 本次拨打后的来电响铃显示悬浮广告
				NtsApplication.getInstance().setIsVisableImage(true);
				// ACTION_CALL places the call without the dialer asking first and needs the
				// CALL_PHONE permission; the application flag is set before it, so the flag is
				// already true when the call starts.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
			}
		});
	}
}
