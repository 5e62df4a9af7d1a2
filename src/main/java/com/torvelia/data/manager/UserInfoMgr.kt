/*
 * Holds the logged-in user in memory, loads it once from the local user table, and keeps that
 * table in step with later changes. Login adds device and network details to a LoginInfo and hands
 * it to a private presenter. The presenter's callbacks for request code 4099 either store the new
 * user or post error event 17. Profile setters first pass checkLogin, then change the cached
 * UserInfo in place, write the row on a new thread and post a UserEvent with a code for each
 * field. Logout revokes third-party grants, clears the cached user, resets the row's status and
 * may open the login screen.
 */
package com.torvelia.data.manager

import android.Manifest
import android.annotation.SuppressLint
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.NetworkUtils.NetworkType
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.view.JBaseView
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.db.entity.User
import com.torvelia.data.manager.abs.IUserUpdater
import com.torvelia.data.model.bean.ucenter.LoginInfo
import com.torvelia.data.model.bean.ucenter.ThirdAuthInfo
import com.torvelia.data.model.bean.ucenter.UserInfo
import com.torvelia.data.model.user.UserModel
import com.torvelia.network.exception.ApiException
import com.torvelia.network.exception.ServerException
import com.torvelia.vendor.UmengStatisticsMgr
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

object UserInfoMgr {

    /**
     * Null means logged out or not yet loaded; only checkLogin, onLoginSuccess and logout assign
     * it.
     */
    private var userInfo: UserInfo? = null
    /**
     * Logout never resets this, so after a logout checkLogin returns false without reading the
     * table again until a new login succeeds.
     */
    private var loginChecked = false
    private val presenter = MgrPresenter()

    /**
     * 获取用户id
     */
    val uid: String
        get() = userInfo?.uid ?: ""

    /**
     * Like uid, this returns an empty string when no user is cached, so an empty value alone does
     * not show whether anyone is logged in.
     */
    val phone: String
        get() = userInfo?.phone ?: ""

    val token: String
        get() = userInfo?.token ?: ""

    /**
     * Reads through copyUserInfo and is false when nobody is cached.
     */
    val isBindWx: Boolean
        get() {
            val info = copyUserInfo()
            return info != null && info.isBindWx()
        }

    val isBindPhone: Boolean
        get() {
            val info = copyUserInfo()
            return info != null && info.isBindPhone
        }

    val isPasswordSet: Boolean
        get() {
            val info = copyUserInfo()
            return info != null && info.isPasswordSet()
        }

    /**
     * 检查是否登录。
     *
     * @return 是否已登录
     */
    fun checkLogin(): Boolean {
        if (userInfo == null && !loginChecked) {
            // With LAZY start the query begins only at await, and runBlocking blocks the calling
            // thread until it finishes. For example, one active row sets userInfo and the method
            // returns true.
            val deferred = GlobalScope.async(start = CoroutineStart.LAZY) {
                val users = DatabaseMgr.getUserDao().findActiveUsers()

                when {
                    // More than one stored row is not trusted. All rows are marked inactive and the app
                    // stays logged out. Zero rows also leaves userInfo null.
                    users.size > 1 ->
                        DatabaseMgr.getUserDao().resetAllStatus()
                    users.size == 1 -> userInfo = users[0].userInfo
                }
            }
            runBlocking {
                deferred.await()
            }
            // Set after zero, one or several rows alike, so the database is queried at most once.
            loginChecked = true
        }
        return userInfo != null
    }

    @SuppressLint("MissingPermission")
    fun login(info: LoginInfo, showDialog: Boolean = true) {
        // These device fields overwrite whatever the caller put there.
        info.app_version_code = AppUtils.getAppVersionCode().toString() + ""
        info.app_version_name = AppUtils.getAppVersionName()
        info.phone_vendor = DeviceUtils.getManufacturer()
        info.phone_version = DeviceUtils.getModel()
        info.width_pixels = ScreenUtils.getScreenWidth().toString()
        info.height_pixels = ScreenUtils.getScreenHeight().toString()
        info.phone_system_version = DeviceUtils.getSDKVersionName()
        // getNetworkType is queried up to four times; any type other than the four listed gives
        // "unknow".
        info.network_type = if (NetworkUtils.getNetworkType() === NetworkType.NETWORK_WIFI) {
            "WIFI"
        } else if (NetworkUtils.getNetworkType() === NetworkType.NETWORK_4G) {
            "4G"
        } else if (NetworkUtils.getNetworkType() === NetworkType.NETWORK_3G) {
            "3G"
        } else if (NetworkUtils.getNetworkType() === NetworkType.NETWORK_2G) {
            "2G"
        } else {
            "unknow"
        }
        // An empty MAC is replaced with a fixed constant so the field is never empty.
        var mac = DeviceUtils.getMacAddress()
        if (TextUtils.isEmpty(mac)) {
            mac = "02:00:00:00:00:00"
        }
        info.mac = mac
        // Stays empty without READ_PHONE_STATE; if reading throws, the current time in
        // milliseconds is used instead.
        var imei = ""
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            try {
                imei = PhoneUtils.getIMEI()
            } catch (e: Exception) {
                e.printStackTrace()
                imei = System.currentTimeMillis().toString() + ""
            }

        }
        info.imei = imei
        // The result arrives later through MgrPresenter.onDataWithExtra or sendErrorData.
        presenter.saveLoginInfo(info, showDialog)

        if (info.login_type == "1") {
            UmengStatisticsMgr.trackLogin(info.phone, info.captcha)
        }
    }

    /**
     * Memory is updated synchronously, but the insert runs on a new thread, so event 1 can be
     * posted before the row exists. The "1" status is the value logout later resets.
     */
    private fun onLoginSuccess(info: UserInfo) {
        userInfo = info
        val user = User(info.nonNullUid, info.nonNullNickname, info.nonNullToken, "1", info)
        thread {
            DatabaseMgr.getUserDao().insert(user)
        }
        EventProxy.postUser(UserEvent(1))
    }

    /**
     * createUser runs inside the thread, so each write saves the shared object as it is when the
     * thread runs. Two quick setters may write in either order.
     */
    private fun updateUser(info: UserInfo) {
        thread {
            DatabaseMgr.getUserDao().update(info.createUser())
        }
    }

    /**
     * The code is "-1" unless the cause is a ServerException, in which case the server's wrapper
     * code is sent with the message in event 17.
     */
    private fun onLoginError(e: ApiException) {
        var code = "-1"
        if (e.cause is ServerException) {
            code = (e.cause as ServerException).wrapper.code.toString() + ""
        }
        EventProxy.postUser(UserEvent(17, e.info, code))
    }

    /**
     * The dialog's click handler is empty, so it only informs.
     */
    fun showForbidLoginDialog(info: String) {
        val info = DialogInfo(info)
        info.setShowNegative(true)
        info.setPositiveText("知道了")
        DialogUtils.showInfoDialog(ActivityUtils.getTopActivity(), info, object : IDialogClick() {
            override fun onClick() {

            }
        })
    }

    /**
     * forbiddenLogin first tells the server through the presenter; this must happen before
     * userInfo is cleared, because uid reads it.
     */
    fun logout(forbiddenLogin: Boolean = false, cacheClear: Boolean = false) {
        // Captured before clearing so that revoking and the background reset still see the user.
        val info = this.userInfo

        if (forbiddenLogin) {
            presenter.logoutUser(uid)
        }

        revokeThirdPartyAuth(info)

        if (info != null) {
            // The status reset and logout event 16 run on a background thread. The event is posted
            // only when a user was logged in, and only after the reset.
            thread {
                DatabaseMgr.getUserDao().resetStatusByUid(info.nonNullUid)
                EventProxy.postUser(UserEvent(16))
            }
        }
        // Cleared at once, before the background status reset finishes.
        userInfo = null

        // The login screen opens only when neither flag is set.
        if (!forbiddenLogin && !cacheClear) {
            ARouter.getInstance().build("/ucenter/activity/login").navigation()
        }
    }

    /**
     * For each platform the user has bound (QQ, Sina, WeChat), the authorization is deleted
     * through UMShareAPI with the top activity and no listener. Nothing happens when info is null.
     */
    private fun revokeThirdPartyAuth(info: UserInfo?) {
        if (info != null) {
            if (info.third_auth_info.isBindQQ()) {
                UMShareAPI.get(Utils.getApp()).deleteOauth(ActivityUtils.getTopActivity(),
                        SHARE_MEDIA.QQ, null)
            }
            if (info.third_auth_info.isBindWB()) {
                UMShareAPI.get(Utils.getApp()).deleteOauth(ActivityUtils.getTopActivity(),
                        SHARE_MEDIA.SINA, null)
            }
            if (info.third_auth_info.isBindWX()) {
                UMShareAPI.get(Utils.getApp()).deleteOauth(ActivityUtils.getTopActivity(),
                        SHARE_MEDIA.WEIXIN, null)
            }
        }
    }

    /**
     * Callers get what UserInfo.copy returns, not the cached reference that the setters change.
     */
    fun copyUserInfo(): UserInfo? {
        return userInfo?.copy()
    }

    /**
     * With notify, asks the screens that show user data to reload it from the server.
     */
    fun refreshUserInfo(notify: Boolean) {
        // Without notify nothing happens.
        if (notify) EventProxy.postUserStatus(com.torvelia.base.event.UserStatusEvent())
    }

    /**
     * Each call returns a new UserUpdaterImpl.
     */
    fun createUserUpdater(): IUserUpdater {
        return UserUpdaterImpl()
    }

    /**
     * checkLogin may load the user from the database first. The setters post these event codes:
     * nickname 3, sex 2, intro 5, head 4, third-party auth and phone 6, password 7, follow count
     * 8.
     */
    fun setNickname(n: String) {
        if (checkLogin()) {
            userInfo?.run {
                nickname = n
                updateUser(this)
                EventProxy.postUser(UserEvent(3))
            }
        }
    }

    fun setSex(s: String) {
        if (checkLogin()) {
            userInfo?.run {
                sex = s
                // userInfo!! is the same object as this inside run.
                updateUser(userInfo!!)
                EventProxy.postUser(UserEvent(2))
            }
        }
    }

    fun setIntro(d: String) {
        if (checkLogin()) {
            userInfo?.run {
                intro = d
                updateUser(this)
                EventProxy.postUser(UserEvent(5))
            }
        }
    }

    fun setHead(head: String) {
        if (checkLogin()) {
            userInfo?.run {
                this.head = head
                updateUser(this)
                EventProxy.postUser(UserEvent(4))
            }
        }
    }

    fun setThirdAuthInfo(auth: ThirdAuthInfo) {
        if (checkLogin()) {
            userInfo?.run {
                third_auth_info = auth
                updateUser(this)
                EventProxy.postUser(UserEvent(6))
            }
        }
    }

    /**
     * A null phone is stored as an empty string; this shares event 6 with setThirdAuthInfo.
     */
    fun setPhone(s: String?) {
        if (checkLogin()) {
            userInfo?.run {
                phone = if (s == null) "" else s
                updateUser(this)
                EventProxy.postUser(UserEvent(6))
            }
        }
    }

    /**
     * Always stores "1" in is_set_pwd and posts event 7.
     */
    fun setPasswordSet(p: String) {
        if (checkLogin()) {
            userInfo?.run {
                is_set_pwd = "1"
                updateUser(this)
                EventProxy.postUser(UserEvent(7))
            }
        }
    }

    fun setFollowCount(followCount: String) {
        if (checkLogin()) {
            userInfo?.run {
                follow_count = followCount
                updateUser(this)
                EventProxy.postUser(UserEvent(8))
            }
        }
    }


    /**
     * Each request builds a new UserModel bound to this presenter. Results come back by request
     * code, and only 4099 is handled.
     */
    private class MgrPresenter : JBasePresenter<JBaseView>() {

        /**
         * Reads game_id from the default SharedPreferences and reports it only when it is
         * non-empty.
         */
        fun reportGameId() {
            val id = SPUtils.getInstance().getString("game_id")
            if (!TextUtils.isEmpty(id)) {
                UserModel(this).addGame(id!!)
            }
        }

        fun saveLoginInfo(info: LoginInfo, showDialog: Boolean) {
            UserModel(this).run {
                // With showDialog, the model is given the top activity as its context and
                // setDialog(true) before logging in.
                if (showDialog) {
                    setContext(ActivityUtils.getTopActivity())
                    setDialog(true)
                }
                login(info)
            }
        }

        fun logoutUser(uid: String) {
            UserModel(this).logout(uid)
        }

        /**
         * The 4099 success path expects data to be a UserInfo and extra to be the LoginInfo that
         * was sent; other request codes are ignored.
         */
        override fun onDataWithExtra(requestCode: Int, data: Any, extra: Any?) {
            when (requestCode) {
                4099 -> {
                    val info = data as UserInfo
                    onLoginSuccess(info)

                    // The game id is reported only for accounts the server marks as newly
                    // registered.
                    if ("1" == info.is_register) {
                        reportGameId()
                    }

                    // 登录成功后调用statistics接口
                    val loginInfo = extra as LoginInfo
                    // Login types 1, 2 and 3 go to SMS, third-party and password tracking; any
                    // other type is not tracked.
                    if (loginInfo.login_type == "1") {// 短信验证码登录
                        UmengStatisticsMgr.signInWithAuthCode("${info.uid}")
                    } else if (loginInfo.login_type == "2") {// 第三方登录
                        UmengStatisticsMgr.signInByThirdParty(loginInfo.third_auth_type, "${info.uid}")
                    } else if (loginInfo.login_type == "3") {
                        UmengStatisticsMgr.signInWithPassword("${info.uid}")
                    }
                }
            }
        }

        /**
         * Only 4099 errors are handled, and they must be ApiException instances for the cast to
         * succeed.
         */
        override fun sendErrorData(requestCode: Int, data: Throwable) {
            when (requestCode) {
                4099 -> {
                    onLoginError(data as ApiException)
                }
            }
        }
    }

}
