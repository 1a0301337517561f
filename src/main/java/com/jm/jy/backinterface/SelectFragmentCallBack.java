package com.jm.jy.backinterface;

/**
 * 登录页选择显示的fragment
 */
public interface SelectFragmentCallBack {
    /**
     * @param index 0登录页，1验证码页，2注册页，-1直接登录
     */
    void selectLoginFragment(String username, int index);
}
