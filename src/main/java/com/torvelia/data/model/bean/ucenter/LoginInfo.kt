package com.torvelia.data.model.bean.ucenter

/**
 * Every field starts as an empty string. Which ones matter depends on login_type: password for 1,
 * captcha for 2, third_auth_type and authkey for 3. Fields a type doesn't use stay empty, never
 * null.
 */
class LoginInfo {
    /**
     * 登录类型 1:手机号密码登录  2:手机号短信登录 3：第三方登录
     */
    var login_type: String = ""

    /**
     * 手机号
     */
    var phone: String = ""

    /**
     * 验证码(手机号短信登录用)
     */
    var captcha: String = ""

    /**
     * 第三方登录平台类型。1：微信， 2：qq, 3:微博
     */
    var third_auth_type: String = ""

    /**
     *  第三方登录平台提供的授权信息。
     */
    var authkey: String = ""

    /**
     * 昵称
     */
    var nickname: String = ""

    /**
     * 头像
     */
    var head: String = ""

    /**
     * 密码（手机号密码登录用）
     */
    var password: String = ""

    //手机厂商
    var phone_vendor = ""

    //手机版本号
    var phone_version = ""

    //屏幕宽
    var width_pixels = ""

    //屏幕高
    var height_pixels = ""

    //手机系统版本
    var phone_system_version = ""


    /**
     * app版本名 如 2.1.3
     */
    var app_version_name: String = ""

    /**
     * app版本代码 如 273
     */
    var app_version_code: String = ""

    //网络描述  4g-》2g-》wifi
    var network_type: String = ""

    //手机mac地址
    var mac: String = ""

    //手机imei
    var imei: String = ""

    var unionid = ""
}
