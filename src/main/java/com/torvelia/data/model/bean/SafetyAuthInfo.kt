package com.torvelia.data.model.bean

class SafetyAuthInfo {

    var change_type = "0"//0验证手机号 1修改密码

    var phone = "" //老手机号

    var captcha = "" //短信验证码or邮箱验证码

    var password = "" //修改密码

    var verify_type = ""
    /**
     * verify_value alone may be null; the other fields default to empty strings.
     */
    var verify_value: String? = ""

}
