package com.torvelia.data.model.user

import com.google.gson.internal.LinkedTreeMap
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.indicator.ComposeQuery
import com.torvelia.base.indicator.ProfileDetailQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.manager.BrowserOperator
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.BrowserBean
import com.torvelia.data.model.bean.NoticeInfo
import com.torvelia.data.model.bean.SafetyAuthInfo
import com.torvelia.data.model.bean.ucenter.LoginInfo
import com.torvelia.data.model.bean.ucenter.UmAuthInfo
import com.torvelia.network.NetRequest
import com.torvelia.network.bean.EmptyRootWrapper
import java.io.File

/**
 * 功能定义：用户相关Api调用 Model
 */
class UserModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    fun updateNickname(name: String) {
        val api = apiDefiner.modifyUserInfo(name)
        // The submitted name is attached as extra, so the result handler still has the value that
        // was sent.
        NetRequest.newRequestBuilder().model(this)
            .call(api)
            .flag(4097)
            .extra(name)
            .request()
    }

    fun updateSignature(s: String) {
        val api = apiDefiner.modifyUserInfo(signature = s)
        NetRequest.newRequestBuilder().model(this)
            .call(api).flag(4096).extra(s)
            .request()
    }

    fun updateDescription(des: String) {
        val api = apiDefiner.modifyUserInfo(description = des)
        NetRequest.newRequestBuilder().model(this)
            .call(api)
            .flag(4098)
            .extra(des)
            .request()
    }

    fun uploadAvatar(image: File) {
        // The upload goes through pushSingleFile with platform "1" and sets no flag.
        NetRequest.pushSingleFile("v1/my/modify_head", mapOf(Pair("platform", "1")), image, this)
    }

    fun updateBackground(url: String) {
        NetRequest.newRequestBuilder()
            .model(this)
            .call(apiDefiner.modifyUserBackground(url))
            .flag(4131)
            .request()
    }

    fun addGame(gameId: String) {
        NetRequest.newRequestBuilder()
            .model(this).call(apiDefiner.userAdd(gameId))
            .flag(4249).request()
    }

    fun activateGame(gameId: String) {
        NetRequest.newRequestBuilder().model(this)
            .call(apiDefiner.game_acv(gameId))
            .flag(67993)
            .request()
    }

    fun login(info: LoginInfo) {
        NetRequest.newRequestBuilder().model(this)
            .call(apiDefiner.userLogin(info))
            .flag(4099).extra(info)
            .request()
    }

    fun logout(uid: String) {
        NetRequest.newRequestBuilder().model(this)
            .call(apiDefiner.userLogout(uid))
            .flag(4101)
            .request()
    }

    fun requestPhoneAuthCode(s: String, type: String) {
        NetRequest.newRequestBuilder().model(this)
            .call(apiDefiner.phoneAuthCode(s, type))
            .flag(4100)
            .request()
    }

    fun loadNotices(query: QueryIndicator) {
        NetRequest.newRequestBuilder()
            .model(this).call(apiDefiner.listUserNotices(query))
            .flag(-16777216)
            .request()
    }

    fun markNoticeRead(info: NoticeInfo) {
        NetRequest.newRequestBuilder()
            .model(this)
            .call(apiDefiner.readUserNotice(info.id))
            .flag(4112)
            .request()
    }

    /**
     * Only authType is attached as extra; authKey is not.
     */
    fun unbindAuth2(authKey: String, authType: String) {
        val api = apiDefiner.unbindAuth(authKey, authType)
        NetRequest.newRequestBuilder().model(this)
            .call(api).flag(4102).extra(authType)
            .request()
    }

    fun bindAuth2(info: UmAuthInfo) {
        // The three bind variants build the same arguments and differ only in endpoint and flag
        // (4103, 4110, 4109).
        val api = apiDefiner.bindAuth(info.uid, info.convertShareMedia(), info.name)
        NetRequest.newRequestBuilder().model(this).call(api).flag(4103).extra(info).request()
    }

    fun bindAuthForWeb2(info: UmAuthInfo) {
        val api = apiDefiner.bindAuthForWeb(info.uid, info.convertShareMedia(), info.name)
        NetRequest.newRequestBuilder().model(this).call(api).flag(4110).extra(info).request()
    }

    fun forceBindAuth2(info: UmAuthInfo) {
        val api = apiDefiner.forceBindAuth(info.uid, info.convertShareMedia(), info.name)
        NetRequest.newRequestBuilder().model(this).call(api).flag(4109).extra(info).request()
    }

    fun bindPhone2(phone: String, authCode: String) {
        val api = apiDefiner.bindPhone(phone, authCode)
        NetRequest.newRequestBuilder().model(this).call(api).flag(4104).extra(phone).request()
    }

    fun verifySafetyAuth(info: SafetyAuthInfo) {
        val api = apiDefiner.safetyAuth(info)
        NetRequest.newRequestBuilder().model(this).call(api).flag(4105).extra(info).request()
    }

    fun setupPassword2(info: SafetyAuthInfo) {
        val api = apiDefiner.setupPassword(info)
        // Unlike verifySafetyAuth, this attaches no extra.
        NetRequest.newRequestBuilder().model(this).call(api).flag(4106).request()
    }

    fun changePhone(newPhone: String, authCode: String, verifyValue: String) {
        val api = apiDefiner.modifyPhone(newPhone, authCode, verifyValue)
        NetRequest.newRequestBuilder().model(this).call(api).flag(4107).extra(newPhone).request()
    }

    fun loadComposeData(query: ComposeQuery) {
        NetRequest.newRequestBuilder()
            .model(this).call(apiDefiner.getUserComposeData(query))
            .flag(-16777216).request()
    }

    fun forceBindPhone2(phone: String) {
        val api = apiDefiner.forceBindPhone(phone)
        NetRequest.newRequestBuilder().model(this).call(api).flag(4108).extra(phone).request()
    }

    fun loadProfileDetail(query: ProfileDetailQuery) {
        NetRequest.newRequestBuilder().model(this)
            .call(apiDefiner.getUserProfileDetailData(query))
            .flag(4128).request()
    }

    fun loadUserCenter() {
        NetRequest.newRequestBuilder().model(this)
            .call(apiDefiner.userCenter("0"))
            .flag(4129).request()
    }

    /**
     * 更新关注状态
     */
    fun updateFollowStatus(user_Id: String, follow_status: String, origin_status: String = "0") {
        // origin_status never reaches the API. It only rides along as extra and defaults to "0".
        val api = apiDefiner.followChange(user_Id, follow_status)
        NetRequest.newRequestBuilder().model(this).call(api)
            .flag(4130).extra(origin_status).request()
    }

    /**
     * Reads only the local browse cache and makes no request. Pages other than 1 emit nothing at
     * all.
     */
    fun loadTodayBrowseStats(query: QueryIndicator) {
        // This is the same flag used by loadNotices and loadComposeData.
        setFlag(-16777216)
        var todayCount = 0
        // Counting stops at the first record that isn't from today, so this assumes the cache puts
        // today's entries first. A cache of [today, today, older, today] gives today_count 2 and
        // other_count 2.
        if (query.requestPage == 1) {
            val temp: ArrayList<BrowserBean> = BrowserOperator.getBrowserCache()
            if (!temp.isEmpty()) {
                // 统计列表开头属于今天的记录数
                for (bean in temp) {
                    if (bean.isToday) {
                        todayCount++
                    } else {
                        break
                    }
                }
            }
            // Double values in a Gson LinkedTreeMap give this result the same shape Gson produces
            // for a parsed JSON object.
            val str_res: LinkedTreeMap<String, Double> = LinkedTreeMap<String, Double>()
            str_res.put("today_count", todayCount.toDouble())
            str_res.put("other_count", temp.size.toDouble().minus(todayCount))
            // The counts are emitted before the list itself.
            notifyObject(str_res)
            notifyList(temp)
        }
    }

    fun loadRedDot() {
        // The uid is read from UserInfoMgr at call time, not passed in.
        val api = NetRequest.defaultApiDefiner().getRedDot(UserInfoMgr.uid)
        NetRequest.newRequestBuilder().model(this).flag(4134).call(api).request()
    }

    /**
     * Deletes records locally and makes no network call. The flag must be set before notifying so
     * the result carries it.
     */
    fun deleteBrowseRecords(deleteType: Int, logIDs: String) {
        setFlag(4132)
        BrowserOperator.deleteRecords(logIDs, deleteType)
        // deleteType is stored through setData and handed back as the extra, with an empty wrapper
        // as the object.
        setData(deleteType)
        notifyObjectWithExtra(EmptyRootWrapper(), data)
    }

    companion object
}
