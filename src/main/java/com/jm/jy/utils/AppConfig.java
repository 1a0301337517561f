package com.jm.jy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;

public class AppConfig {

	/**
	 * Caches the holder's instance after the first getInstance call.
	 */
	private static AppConfig _instance;

	/**
	 * Static and not final: the constructor and setBaseUrl change it, and every getter reads it at
	 * call time.
	 */
	private static String HOME_URL = NtsApplication.getInstance().getString(
			R.string.home_url);

	public static final String DES_IV = NtsApplication.getInstance().getString(
			R.string.des_id);

	public static final String DES_KEY = NtsApplication.getInstance()
			.getString(R.string.des_key);

	public static final String PASS_WORD = "1";

	/**
	 * 私有构造
	 */
	private AppConfig()
	{
		SharedPreferences sp = NtsApplication.getInstance()
				.getSharedPreferences("serverconfig", Context.MODE_PRIVATE);
		//设置服务器地址
		HOME_URL = sp.getString("domain", HOME_URL);
	}
	/**
	 * The JVM initializes this holder on first access, which runs the AppConfig constructor once
	 * at that point.
	 */
	private static final class Config
	{
		public static final AppConfig instance = new AppConfig();
	}

	public static AppConfig getInstance()
	{
		if (_instance == null)
			_instance = Config.instance;
		return _instance;
	}

	/**
	 * 展示版本号 默认－1就是不存在
	 */
	public static int getVerCode(Context context)
	{
		// Stays -1 when the package lookup throws.
		int verCode = -1;
		try
		{
			verCode = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							0).versionCode;
		} catch (Exception e)
		{
		}
		return verCode;
	}

	/**
	 * return URL example:
	 * http://app.example:90/api/userloginver1
	 */
	private String jointUrl(String pathUrl)
	{
		StringBuffer sb = new StringBuffer();
		if(!HOME_URL.startsWith("http://") && !HOME_URL.startsWith("https://"))
		{
			sb.append("https://");
		}
		sb.append(HOME_URL);
		if(!HOME_URL.endsWith("/"))
		{
			sb.append("/");
		}
		sb.append(pathUrl);
		return sb.toString();
	}

	/** 快速注册 **/
	public String getQUICKREG()
	{
		return jointUrl("api/quickreg");
	}

	/** 获取IM对方信息用户用户头像和昵称性别 **/
	public String getGETIMINFO()
	{
		return jointUrl("api/getImInfo");
	}

	/** 发布评论 **/
	public String getCOMMENTISSUED()
	{
		return jointUrl("api/commentissued");
	}

	/** 保存动态图片 **/
	public String getSAVECAUSERIEIMG()
	{
		return jointUrl("api/qzoneimgsave");
	}

	/** 开通vip **/
	public String getOPENVIP()
	{
		return jointUrl("api/openVip");
	}

	/** 关闭vip **/
	public String getCLOSEVIP()
	{
		return jointUrl("api/closeVip");
	}
	
	
	/**版本更新**/
	public String getQUERYUPDATE()
	{
		return jointUrl("api/clientVersion");
	}
	
	
	/** 礼物排行 **/
	public String getGIFTTOP()
	{
		return jointUrl("api/giftTop");
	}
	
	/** 获取系统通知消息 **/
	public String getLOADSYSTEMIM()
	{
		return jointUrl("api/LoadSystemIm");
	}
	
	/** 获取IM对方信息（聊天详情） **/
	public String getQUERYIMFRIEND()
	{
		// The same path as getGETHUANXINID.
		return jointUrl("api/gethuanxinid");
	}
	
	/** 删除好友 **/
	public String getFRIENDDEL()
	{
		return jointUrl("api/frienddel");
	}
	
	/** 登录第一步 **/
	public String getLOGIN_URL_STEP1()
	{
		return jointUrl("api/loginStep1");
	}
	
	/** 登录第二步 **/
	public String getLOGIN_URL_STEP2()
	{
		return jointUrl("api/loginStep2");
	}
	
	
	/** 重新获取验证码 **/
	public String getREPLAY_LISTEN()
	{
		return jointUrl("api/reloadCodeByLogin");
	}
	
	/** 管理员登录 **/
	public String getMANAGER_LOGIN_URL()
	{
		return jointUrl("api/agentlogin");
	}
	
	/** 手机认证 **/
	public String getAUTHMOBILE()
	{
		return jointUrl("api/AuthMobile");
	}
	
	/** 匹配好友 **/
	public String getMATCHFRIENDS()
	{
		return jointUrl("api/matchfriends");
	}
	
	
	/** 获取礼物列表 **/
	public String getLOADGIFTS()
	{
		return jointUrl("api/loadgift");
	}
	
	
	/** 用户登录 **/
	public String getUSERLOINVER1()
	{
		return jointUrl("api/userloginVer1");
	}
	
	
	/** 推荐注册地址 **/
	public String getREGISTTOPEOPLE()
	{
		// Unlike the api/ paths, this one lies under wap/ and ends with a slash.
		return jointUrl("wap/recommendreg/uid/");
	}
	
	/** 推荐注册记录 **/
	public String getRECOMMENDLOG()
	{
		return jointUrl("api/recommendreglog");
	}
	
	
	/** 发布动态 **/
	public String getPUBLISHCAUSERIE()
	{
		return jointUrl("api/qzoneissued");
	}
	
	/** 点赞 **/
	public String getPRAISECLICK()
	{
		return jointUrl("api/praiseclick");
	}
	
	/** 赠送礼物 **/
	public String getHANDSELFGIFT()
	{
		return jointUrl("api/handselgift");
	}
	
	/** 获取环信ID **/
	public String getGETHUANXINID()
	{
		return jointUrl("api/gethuanxinid");
	}
	
	
	/** 举报 **/
	public String getREPORTCAUSERIE()
	{
		return jointUrl("api/informagainst");
	}
	
	
	/**
	 * 添加好友
	 */
	public String getFRIENDADD()
	{
		return jointUrl("api/friendsadd");
	}
	
	
	/** 获取qzone数据  用户的资料 **/
	public String getLOADQZONEDATA()
	{
		return jointUrl("api/LoadQzoneData");
	}
	
	
	/** 分享qzone **/
	public String getQZONESHARE()
	{
		return jointUrl("api/qzoneshare");
	}
	
	
	/**
	 * 获取广告图片
	 */
	public String getLOADADSIMG()
	{
		return jointUrl("api/loadadsimg");
	}


	/**
	 * 意见反馈
	 */
	public String getFEEDBACK()
	{
		return jointUrl("api/feedback");
	}

	/**
	 * 搜索IM用户
	 */
	public String getSEARCHIMUSER()
	{
		return jointUrl("api/searchImUsers");
	}

	/**
	 * 更新个人信息
	 */
	public String getPERSONINFOEDIT()
	{
		return jointUrl("api/personalinfoedit");
	}

	/**
	 * 加载抽奖信息
	 */
	public String getLOADLOTTERY()
	{
		return jointUrl("api/loadlottery");
	}

	/**
	 * 抽奖
	 */
	public String getLOTTERYONLINE()
	{
		return jointUrl("api/lottery");
	}

	/**
	 * 支付回调
	 */
	public String getCALLBACK()
	{
		return jointUrl("api/callback");
	}

	/**
	 * 获取动态列表
	 */
	public String getLOADQZONELIST()
	{
		return jointUrl("api/LoadQzoneList");
	}

	/**
	 * 上传异常信息
	 */
	public String getUPLOADEXCEPTION()
	{
		// All of these getters call jointUrl each time, so they follow a base URL changed later.
		return jointUrl("api/uploadexceptionver1");
	}

	/**
	 * 重新刷新用户信息
	 */
	public String getREFRESHUSERINFO()
	{
		return jointUrl("api/refreshUserInfo");
	}

	/**
	 * 上传主播图片
	 */
	public String getSAILS_IMG_UPLOAD()
	{
		return jointUrl("api/UploadAgentImgver1");
	}

	/**
	 * 提交信用卡支付动作
	 */
	public String getCARDPAY()
	{
		return jointUrl("api/payment");
	}
	
	/**
	 * 提交爱贝支付信息
	 */
	public String getAIR_PAY_URL()
	{
		return jointUrl("api/moneyPay");
	}

	/**
	 * 获取删除动态内容的地址
	 */
	public String getQZONEDELETE()
	{
		return jointUrl("api/qzonedel");
	}

	/**
	 * 来电语音验证
	 */
	public String getCALLERVOICEVERIFY()
	{
		return jointUrl("api/CallerVoiceVerify");
	}

	/**
	 * 获取可用域名的地址
	 */
	public String getDomainListUrl()
	{
		// Read from resources on each call and independent of HOME_URL, so switching domains never
		// changes where the list is fetched.
		return NtsApplication.getInstance().getString(R.string.domain_list_url);
	}
	
	/**
	 * 获取统计服务的url
	 */
	public String getReportlogUrl()
	{
		// Like the domain-list URL, this is not built from the base URL.
		return NtsApplication.getInstance().getString(R.string.report_url);
	}

	public String getBaseUrl()
	{
		return HOME_URL;
	}

	public void setBaseUrl(String domain)
	{
		// Only the in-memory value changes; callers such as ServerManager persist it. The domain
		// is not normalized here, and jointUrl fixes the scheme and slash on each build.
		HOME_URL = domain;
	}
}
