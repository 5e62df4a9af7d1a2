package com.torvelia.interceptor.router

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.data.manager.UserInfoMgr
import com.orhanobut.logger.Logger

@Interceptor(priority = 1, name = "跳转前判断登录拦截器")
class LoginDetectInterceptor : IInterceptor {

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        // Parses as (extra and 0x10) != 0, since infix calls bind tighter than !=.
        if (postcard.extra and 0x10 != 0) {//需要登录
            if (!UserInfoMgr.checkLogin()) {//未登录
                // A fresh postcard, so the login route is looked up in its own group ("ucenter").
                ARouter.getInstance().build("/ucenter/activity/login").navigation()
                // The original route is dropped here; only the login page opens. Interrupting
                // releases ARouter, which waits for onContinue or onInterrupt.
                callback.onInterrupt(null)
                return
            }
        }

        callback.onContinue(postcard)
    }

    override fun init(context: Context?) {
        Logger.d("interceptor init ....")
    }

}
