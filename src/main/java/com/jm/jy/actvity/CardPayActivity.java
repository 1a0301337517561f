/*
 * Recharge-card form: checks that the card number and password are filled, then posts them with
 * the user parameters to the card-pay endpoint.
 */
package com.jm.jy.actvity;

import android.os.Bundle;

import com.jm.jy.base.NtsFormActivity;
import com.jm.jy.utils.AppConfig;

import java.util.Map;

/**
 * 充值卡充值
 */
public class CardPayActivity extends NtsFormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initForm("充值卡充值", "充值卡卡号", "充值卡密码", "充值");
	}

	@Override
	protected void onSubmit(String cardno, String cardpwd) {
		// || stops at the first true result, so the password is checked only after a card number
		// is present.
		if (isEmpty(cardno, "请填写充值卡卡号") || isEmpty(cardpwd, "请填写充值卡密码")) return;
		Map<String, String> params = userParams();
		params.put("cardno", cardno);
		params.put("cardpwd", cardpwd);
		submit(AppConfig.getInstance().getCARDPAY(), params, "充值成功");
	}
}
