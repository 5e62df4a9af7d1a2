/*
 * Wraps user account, profile, notice, binding and browse-history operations. Most methods build
 * an API call from getApiDefiner(), then submit it with a request builder bound to this model and
 * an integer color. Some also attach the submitted input as the request's tag. uploadAvatar pushes
 * a file through NetRequest.pushSingleFile instead. The two browse-history methods make no
 * request: they read or change BrowserOperator's local cache and report through setFlag and the
 * notify methods directly.
 */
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

    /**
     * The new name is also attached as the tag, with color 4097.
     */
    fun updateNickname(name: String) {
        val api = getApiDefiner().modifyUser(name)
        NetRequest.newRequestBuilder().withModel(this)
            .withFlowable(api)
            .withColor(4097)
            .withTag(name)
            .request()
    }

    /**
     * The input reaches modifyUser through its named sex argument and is also attached as the tag,
     * with color 4096.
     */
    fun updateSignature(s: String) {
        val api = getApiDefiner().modifyUser(sex = s)
        NetRequest.newRequestBuilder().withModel(this)
            .withFlowable(api).withColor(4096).withTag(s)
            .request()
    }

    fun updateDescription(des: String) {
        val api = getApiDefiner().modifyUser(intro = des)
        NetRequest.newRequestBuilder().withModel(this)
            .withFlowable(api)
            .withColor(4098)
            .withTag(des)
            .request()
    }

    /**
     * Skips the request builder: the file goes to the fixed path v1/my/modify_head with a
     * parameter map holding platform set to "1", and this model is passed along.
     */
    fun uploadAvatar(image: File) {
        NetRequest.pushSingleFile("v1/my/modify_head", mapOf(Pair("platform", "1")), image, this)
    }

    fun updateBackground(url: String) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().modifyUserBackground(url))
            .withColor(4131)
            .request()
    }

    fun addGame(gameId: String) {
        NetRequest.newRequestBuilder()
            .withModel(this).withFlowable(getApiDefiner().userAdd(gameId))
            .withColor(4249).request()
    }

    /**
     * Color 67993 lies outside the 4096–4249 range used by most other calls in this class.
     */
    fun activateGame(gameId: String) {
        NetRequest.newRequestBuilder().withModel(this)
            .withFlowable(getApiDefiner().game_acv(gameId))
            .withColor(67993)
            .request()
    }

    fun login(info: LoginInfo) {
        NetRequest.newRequestBuilder().withModel(this)
            .withFlowable(getApiDefiner().userLogin(info))
            .withColor(4099).withTag(info)
            .request()
    }

    fun logout(uid: String) {
        NetRequest.newRequestBuilder().withModel(this)
            .withFlowable(getApiDefiner().userLogout(uid))
            .withColor(4101)
            .request()
    }

    fun requestPhoneAuthCode(s: String, type: String) {
        NetRequest.newRequestBuilder().withModel(this)
            .withFlowable(getApiDefiner().phoneAuthCode(s, type))
            .withColor(4100)
            .request()
    }

    /**
     * Color -16777216 is the same value that loadComposeData submits and loadTodayBrowseStats sets
     * with setFlag.
     */
    fun loadNotices(query: QueryIndicator) {
        NetRequest.newRequestBuilder()
            .withModel(this).withFlowable(getApiDefiner().listUserNotices(query))
            .withColor(-16777216)
            .request()
    }

    fun markNoticeRead(info: NoticeInfo) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().readUserNotice(info.id))
            .withColor(4112)
            .request()
    }

    fun unbindAuth2(authKey: String, authType: String) {
        val api = getApiDefiner().unbindAuth(authKey, authType)
        NetRequest.newRequestBuilder().withModel(this)
            .withFlowable(api).withColor(4102).withTag(authType)
            .request()
    }

    /**
     * bindAuth2, bindAuthForWeb2 and forceBindAuth2 all send uid, convertShareMedia() and name
     * from info, and all tag the whole info. They differ only in endpoint and in color: 4103, 4110
     * or 4109.
     */
    fun bindAuth2(info: UmAuthInfo) {
        val api = getApiDefiner().bindAuth(info.uid, info.convertShareMedia(), info.name)
        NetRequest.newRequestBuilder().withModel(this).withFlowable(api).withColor(4103).withTag(info).request()
    }

    fun bindAuthForWeb2(info: UmAuthInfo) {
        val api = getApiDefiner().bindAuthForWeb(info.uid, info.convertShareMedia(), info.name)
        NetRequest.newRequestBuilder().withModel(this).withFlowable(api).withColor(4110).withTag(info).request()
    }

    fun forceBindAuth2(info: UmAuthInfo) {
        val api = getApiDefiner().forceBindAuth(info.uid, info.convertShareMedia(), info.name)
        NetRequest.newRequestBuilder().withModel(this).withFlowable(api).withColor(4109).withTag(info).request()
    }

    fun bindPhone2(phone: String, authCode: String) {
        val api = getApiDefiner().bindPhone(phone, authCode)
        NetRequest.newRequestBuilder().withModel(this).withFlowable(api).withColor(4104).withTag(phone).request()
    }

    fun verifySafetyAuth(info: SafetyAuthInfo) {
        val api = getApiDefiner().safetyAuth(info)
        NetRequest.newRequestBuilder().withModel(this).withFlowable(api).withColor(4105).withTag(info).request()
    }

    /**
     * Unlike verifySafetyAuth, which takes the same argument type, this attaches no tag.
     */
    fun setupPassword2(info: SafetyAuthInfo) {
        val api = getApiDefiner().setupPassword(info)
        NetRequest.newRequestBuilder().withModel(this).withFlowable(api).withColor(4106).request()
    }

    /**
     * Sends the new phone, the auth code and verifyValue together, but only newPhone is attached
     * as the tag.
     */
    fun changePhone(newPhone: String, authCode: String, verifyValue: String) {
        val api = getApiDefiner().toggleBindPhone(newPhone, authCode, verifyValue)
        NetRequest.newRequestBuilder().withModel(this).withFlowable(api).withColor(4107).withTag(newPhone).request()
    }

    fun loadComposeData(query: ComposeQuery) {
        NetRequest.newRequestBuilder()
            .withModel(this).withFlowable(getApiDefiner().getUserComposeData(query))
            .withColor(-16777216).request()
    }

    fun forceBindPhone2(phone: String) {
        val api = getApiDefiner().forceBindPhone(phone)
        NetRequest.newRequestBuilder().withModel(this).withFlowable(api).withColor(4108).withTag(phone).request()
    }

    fun loadProfileDetail(query: ProfileDetailQuery) {
        NetRequest.newRequestBuilder().withModel(this)
            .withFlowable(getApiDefiner().getUserProfileDetailData(query))
            .withColor(4128).request()
    }

    fun loadUserCenter() {
        NetRequest.newRequestBuilder().withModel(this)
            .withFlowable(getApiDefiner().userCenter("0"))
            .withColor(4129).request()
    }

    /**
     * 更新关注状态
     */
    fun updateFollowStatus(user_Id: String, follow_status: String, origin_status: String = "0") {
        // origin_status is never sent to the server. It is only attached as the tag, defaulting to
        // "0", while follow_status is what the API receives.
        val api = getApiDefiner().followChange(user_Id, follow_status)
        NetRequest.newRequestBuilder().withModel(this).withFlowable(api)
            .withColor(4130).withTag(origin_status).request()
    }

    /**
     * Works only from the local browse cache and only when requestPage is 1. For any other page
     * the flag is set but nothing is notified.
     */
    fun loadTodayBrowseStats(query: QueryIndicator) {
        setFlag(-16777216)
        var todayCount = 0
        if (query.requestPage == 1) {
            val temp: ArrayList<BrowserBean> = BrowserOperator.getBrowserCache()
            if (!temp.isEmpty()) {
                // 统计列表开头属于今天的记录数
                for (bean in temp) {
                    // The loop stops at the first record that is not today, so later today records
                    // count as other. For example, with isToday values today, today, older, today,
                    // the result is today_count 2 and other_count 2.
                    if (bean.isToday) {
                        todayCount++
                    } else {
                        break
                    }
                }
            }
            // Both counts are stored as Double. other_count is the cache size minus todayCount, so
            // an empty cache gives 0.0 for both.
            val str_res: LinkedTreeMap<String, Double> = LinkedTreeMap<String, Double>()
            str_res.put("today_count", todayCount.toDouble())
            str_res.put("other_count", temp.size.toDouble().minus(todayCount))
            // The counts are notified before the list itself.
            notifyObject(str_res)
            notifyList(temp)
        }
    }

    fun loadRedDot() {
        // Reads the current uid from UserInfoMgr at call time and uses NetRequest.apiDefiner
        // rather than getApiDefiner().
        val api = NetRequest.apiDefiner.getRedDot(UserInfoMgr.uid)
        NetRequest.newRequestBuilder().withModel(this).withColor(4134).withFlowable(api).request()
    }

    /**
     * Local only: records are removed from BrowserOperator's cache and no request is made.
     */
    fun deleteBrowseRecords(deleteType: Int, logIDs: String) {
        setFlag(4132)
        BrowserOperator.deleteRecords(logIDs, deleteType)
        // deleteType is stored with setData just before getData() is read for the extra, which is
        // sent alongside an empty EmptyRootWrapper.
        setData(deleteType)
        notifyObjectWithExtra(EmptyRootWrapper(), getData())
    }

    companion object
}
