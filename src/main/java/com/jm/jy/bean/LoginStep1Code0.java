/*
 * Holds a set of server values as public strings, plus nested types for a user profile, app
 * settings and lists of image-and-link banners. Every class here is Serializable, so an instance
 * can be written out whole. The nested classes are inner (non-static), so serialising one of them
 * also serialises the enclosing object.
 */
package com.jm.jy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Step1接口的参数对象。
 */
public class LoginStep1Code0 implements Serializable {

    public String authMobile;
    public String siphost;
    public String sipport;
    public String balance;
    public String rewardBalance;
    public String offerwall_tip;
    public String expdate;
    public String point;
    public String rate1;
    public String rate2;
    public String vip1NeedMoney;
    public String vip2NeedMoney;
    public String vip1;
    public String vip2;
    public String vip3;
    public String vip4;
    public String vip5;
    public String platform;
    public String service_num;
    public iminfo iminfo;

    public List<clientapp> clientapp;
    /**
     * mainpic and banner start as empty lists. clientapp and dial_banner stay null until assigned,
     * so readers must null-check those two.
     */
    public List<dialBanner> mainpic = new ArrayList<dialBanner>();
    public List<dialBanner> dial_banner;


    public List<banner> banner = new ArrayList<banner>();
    public app app;

    /**
     * Declares no fields, so its list entries carry no data of their own.
     */
    public class clientapp implements Serializable {
    }

    public class dialBanner implements Serializable {
        //图片路径
        public String ico;
        //url
        public String url;
    }


    /**
     * app应用
     */
    public class app implements Serializable {
        public String appname;
        public String bulletin;
        public String callback_tones;
        public String reLauncher_url;
        public String reLauncher_ico;
        public String recommend_msg;
        public String shop_url;
        public String client_shop_url;
        public String client_shop_tip;
        public String client_find_tip;
        public String client_pay_url;
        public String client_pay_ico;
        /**
         * CallPhoneReceiver loads this address into the overlay it shows while a call rings.
         */
        public String shelterimg;//全屏广告图片地址
        public String callimg;
        public String hotcall_tip;
        public String hotcall;
        public String shownum_mode;
    }

    /**
     * 用户信息
     */
    public class iminfo implements Serializable {
        public String hx_id;
        public String acctname;
        public String name;
        public String head_ico;
        public String hx_pass;
        public String address;
        public String age;
        public String imid;
        public String sex;
        public String sign;
        public String birthday;
        public String constellation;
    }

    /**
     * Has the same two fields as dialBanner but is a separate type, so the two kinds of list are
     * not interchangeable.
     */
    public class banner implements Serializable {
        //图片路径
        public String ico;
        //url
        public String url;
    }

}
