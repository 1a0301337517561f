/*
 * Manages which server base URL the app talks to, keeping the choice under the key "domain" in the
 * private "serverconfig" preferences file, which AppConfig also reads when it is built.
 * selectServer downloads a domain list and decrypts the part after "###" with Des3. It stores the
 * decrypted JSON, parses it with strToList and probes every entry through checkDomain. A probe
 * that returns errcode 1005 makes its domain the base URL in both AppConfig and the preferences,
 * so when several succeed, the last one to call back decides the stored domain. setDomain does the
 * same two writes for a domain chosen directly.
 */
package com.jm.jy.selectdomain;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器切换
 */
public class ServerManager
{
	/**
	 * Serves both as the preference key for the chosen base URL and as the map key for a domain
	 * entry built by strToList.
	 */
	public static final String KEY_DOMAIN = "domain";
	public static final String KEY_ID = "id";
	public static final String KEY_DOMAINLIST = "domainList";
	public static final String KEY_USABLE = "usable";
	public static final String DES_KEY = AppConfig.DES_KEY;
	public static final String SERVER_CONFIG = "serverconfig";
	/**
	 * Created on the first getInstance call, which needs NtsApplication.getInstance() to return a
	 * context.
	 */
	private static ServerManager mServerManager;
	private SharedPreferences sp;

	private ServerManager()
	{
		sp = NtsApplication.getInstance().getSharedPreferences(SERVER_CONFIG,
				Context.MODE_PRIVATE);
	}

	public static ServerManager getInstance()
	{
		if (mServerManager == null) mServerManager = new ServerManager();
		return mServerManager;
	}

	/**
	 * 获取已选择的地址
	 */
	public String getDomain()
	{
		// Before any domain has been stored, this returns AppConfig's current base URL.
		return sp.getString(KEY_DOMAIN, AppConfig.getInstance().getBaseUrl());
	}

	/**
	 * 选取服务器
	 */
	public void selectServer()
	{
		String url = AppConfig.getInstance().getDomainListUrl();
		NtsHttpRequest.getInstance().get(url, null, String.class,
				new HttpCallBackListener()
				{
					@Override
					public void onBack(HttpResult hr)
					{
						// An empty response is ignored, and nothing is stored or probed.
						if (TextUtils.isEmpty(hr.text)) return;
						try
						{
							// 加密的域名列表位于 "###" 之后
							String[] split = hr.text.split("###");
							// If the text holds no "###", split[1] throws and the catch below
							// swallows it, so nothing is stored.
							String jsonData = Des3.decode(split[1], DES_KEY);
							if (!TextUtils.isEmpty(jsonData))
							{
								// The decrypted JSON is stored before parsing, so it is saved even
								// when parsing yields no entries.
								sp.edit().putString(KEY_DOMAINLIST, jsonData)
										.commit();
								ArrayList<Map<String, String>> list = strToList(jsonData);
								for (Map<String, String> map : list)
								{
									// Each entry gets its own request, and no probe waits for
									// another.
									checkDomain(map);
								}
								Log.i("lyf", "jsonData = " + jsonData);
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 服务器域名检测
	 */
	private void checkDomain(final Map<String, String> map)
	{
		final String domain = map.get(KEY_DOMAIN);
		String url = domain + "api/userloginver1";
		NtsHttpRequest.getInstance().post(url, null, new HttpCallBackListener()
		{

			@Override
			public void onBack(HttpResult hr)
			{
				// 返回 1005 表示该域名可用
				if (hr.errcode == 1005)
				{
					AppConfig.getInstance().setBaseUrl(domain);
					sp.edit().putString(KEY_DOMAIN, domain).commit();
					// The usable flag lives only in this in-memory map; the stored domain-list
					// JSON is not changed.
					map.put(KEY_USABLE, "1");
					Log.i("lyf", "domain is ok!");
				}
			}
		}, String.class);
	}

	/**
	 * 设置服务器
	 */
	public void setDomain(String domain)
	{
		// Writing both places keeps the current session and later launches, whose AppConfig
		// constructor reads this key, on the same domain.
		AppConfig.getInstance().setBaseUrl(domain);
		sp.edit().putString(KEY_DOMAIN, domain).commit();
	}

	/**
	 * 解析json
	 */
	public ArrayList<Map<String, String>> strToList(String jsonStr)
	{
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try
		{
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject object = array.getJSONObject(i);
				String id = object.getString("t");
				String domain = object.getString("l");
				Map<String, String> map = new HashMap<String, String>();
				map.put(KEY_ID, id);
				map.put(KEY_DOMAIN, domain);
				list.add(map);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	public void uploadServerReport(String jsonStr)
	{
		String url = AppConfig.getInstance().getReportlogUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		// The report is encrypted with the one-argument Des3.encode and sent as "ids". The
		// response is only logged.
		params.put("ids", Des3.encode(jsonStr));
		NtsHttpRequest.getInstance().post(url, params,
				new HttpCallBackListener()
				{

					@Override
					public void onBack(HttpResult hr)
					{
						Log.i("tag", "data = " + hr.text);
					}
				}, String.class);
	}
}
