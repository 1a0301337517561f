/*
 * Application object that sets up shared helpers at startup and holds app-wide state: the cache,
 * the login result, the floating-ad flag, shared window layout params and the contact list. Other
 * classes reach it through getInstance.
 */
package com.jm.jy.application;

import android.view.WindowManager;

import com.android.packagelib.utils.NetworkInfoManager;
import com.android.packagelib.utils.SpUtil;
import com.android.packagelib.utils.ToastUtil;
import com.easemob.chatuidemo.DemoApplication;
import com.jm.jy.R;
import com.jm.jy.bean.Contact;
import com.jm.jy.bean.LoginStep1Code0;
import com.jm.jy.selectdomain.ServerManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class NtsApplication extends DemoApplication {
	private SpUtil spUtil;
	/**
	 * Null until LoginActivity stores a successful login.
	 */
	private LoginStep1Code0 loginStep1Code0;
	/** 来电时是否显示悬浮广告 */
	private boolean isVisableImage = false;
	/**
	 * One instance for the whole process, and getMywmParams returns that same object, so a change
	 * made by one caller is seen by all.
	 */
	private WindowManager.LayoutParams mywmParams = new WindowManager.LayoutParams();
	private List<Contact> contacts = new ArrayList<Contact>();

	public static NtsApplication getInstance() {
		// Casts the base class's instance, so this works only when the running application is an
		// NtsApplication.
		return (NtsApplication) DemoApplication.getInstance();
	}

	@Override
	public void onCreate() {
		// super runs first so the base setup completes before the helpers below; ToastUtil and
		// NetworkInfoManager must be initialised here before anything uses them.
		super.onCreate();
		spUtil = new SpUtil(this, "nts_cache");
		ToastUtil.init(this);
		NetworkInfoManager.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ServerManager.getInstance().selectServer();
	}

	public SpUtil getSpUtil() {
		return spUtil;
	}

	/** 话单查询使用的代理编号 */
	public String usePostAgent() {
		return getString(R.string.agent);
	}

	public LoginStep1Code0 getLoginStep1Code0() {
		return loginStep1Code0;
	}

	public void setLoginStep1Code0(LoginStep1Code0 loginStep1Code0) {
		this.loginStep1Code0 = loginStep1Code0;
	}

	public boolean getisVisableImage() {
		return isVisableImage;
	}

	public void setIsVisableImage(boolean isVisableImage) {
		this.isVisableImage = isVisableImage;
	}

	public WindowManager.LayoutParams getMywmParams() {
		return mywmParams;
	}

	public List<Contact> getContacts() {
		return contacts;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}
}
