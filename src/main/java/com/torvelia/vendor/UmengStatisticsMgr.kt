/*
 * Turns user actions in the app into analytics events sent through MobclickAgent. The actions
 * include login and phone binding, article and video interactions, settings, search, comment
 * reports and upgrades. Methods that take no Context use the stored context, so init must run
 * before any of them. Before that, the lateinit field throws UninitializedPropertyAccessException.
 * Events sent through the private onEvent get uid and deviceID merged into their parameters. The
 * sign-in methods call onProfileSignIn directly, and trackGraphicTagLook calls
 * MobclickAgent.onEvent directly, so these three send no common parameters.
 */
package com.torvelia.vendor

import android.annotation.SuppressLint
import android.content.Context
import com.torvelia.data.manager.DeviceInfoMgr
import com.torvelia.data.manager.UserInfoMgr
import com.umeng.analytics.MobclickAgent

/**
 * A Context is held in a static singleton field; init stores the application context rather than
 * the object passed in, so an Activity handed to init is not the one retained.
 */
@SuppressLint("StaticFieldLeak")
object UmengStatisticsMgr {

    /**
     * Set only by init; every parameterless track method reads it, and reading it before init
     * throws.
     */
    private lateinit var context: Context

    // 保存 Application Context
    fun init(application: Context) {
        // Even if an Activity is passed, only its application context is kept, which lives as long
        // as the process.
        context = application.applicationContext
    }

    // 登陆模块

    fun trackLoginInputPhone() {
        // Sends the event with no parameters of its own, so only uid and deviceID from the common
        // map reach the server.
        onEvent(context, "login_input_phone")
    }

    fun trackLoginInputVercode() {
        onEvent(context, "login_input_vercode")
    }

    fun trackLoginGetVercode() {
        onEvent(context, "login_get_vercode")
    }

    /**
     * The two arguments go in as event attributes, and onEvent then adds uid and deviceID to the
     * same map, so the map must be mutable.
     */
    fun trackLogin(input_phone: String, input_vercode: String) {
        onEvent(
            context,
            "login",
            mutableMapOf("login_input_phone" to input_phone, "login_input_vercode" to input_vercode)
        )
    }

    fun signInByThirdParty(type: String, id: String) {
        // Type codes map to providers: "1" records a QQ sign-in, "2" WeChat and "3" Sina; any
        // other string records nothing.
        when (type) {
            "1" -> {
                MobclickAgent.onProfileSignIn("LOGIN_QQ_AUTH", id)
            }
            "2" -> MobclickAgent.onProfileSignIn("LOGIN_WX_AUTH", id)

            "3" -> {

                MobclickAgent.onProfileSignIn("LOGIN_SINA_AUTH", id)

            }
        }
    }

    /**
     * Records a profile sign-in under the provider string "authCode" with id as the account id; no
     * event attributes are involved.
     */
    fun signInWithAuthCode(id: String) {
        MobclickAgent.onProfileSignIn("authCode", id)
    }

    fun signInWithPassword(id: String) {

        MobclickAgent.onProfileSignIn("password", id)
    }

    fun trackForgetPassword() {
        onEvent(context, "forget_password")
    }

    fun trackPasswordVisibleToggle() {
        onEvent(context, "password_visible_toggle")
    }


    fun trackLoginCancel() {
        onEvent(context, "login_cancel")
    }

    fun trackLoginUserAgreement() {
        onEvent(context, "login_user_agreement")
    }

    fun trackBindPhone() {
        onEvent(context, "bind_phone")
    }

    fun trackBindVercode() {
        onEvent(context, "bind_vercode")
    }

    fun trackBindGetVercode() {
        onEvent(context, "bind_get_vercode")
    }

    fun trackBind(bind_phone: String, bind_vercode: String) {
        onEvent(context, "bind", mutableMapOf("bind_phone" to bind_phone, "bind_vercode" to bind_vercode))
    }

    fun trackBindClose() {
        onEvent(context, "bind_close")
    }

    // 返回
    fun trackBack(context: Context, finish_name: String) {
        onEvent(context, "back", mutableMapOf("finish" to finish_name))
    }


    // 图文
    fun trackGraphicShare(context: Context, art_id: String, share_title: String, share_url: String) {
        onEvent(
            context,
            "graphic_raider_share",
            mutableMapOf<String, String>(
                "share_url" to share_url,
                "art_id" to art_id,
                "share_title" to share_title
            )
        )
    }

    fun trackGraphicPraise(context: Context, art_id: String, art_title: String) {
        onEvent(
            context,
            "graphic_raider_parise",
            mutableMapOf<String, String>("art_id" to art_id, "art_title" to art_title)
        )
    }

    fun trackGraphicCollection(context: Context, art_id: String, art_title: String) {
        onEvent(
            context,
            "graphic_raider_collection",
            mutableMapOf<String, String>("art_id" to art_id, "art_title" to art_title)
        )
    }

    fun trackStrategyVideoMore(){
        onEvent(context, "strategy_video_more")
    }
    fun trackToggleVideoClarity(){
        onEvent(context, "toggle_video_clarity")
    }

    fun trackGraphicComment(context: Context, art_id: String, art_title: String) {
        onEvent(
            context,
            "graphic_raider_comment",
            mutableMapOf<String, String>("art_id" to art_id, "art_title" to art_title)
        )
    }

    fun trackGraphicSolved(context: Context, art_id: String, art_title: String) {
        onEvent(
            context,
            "graphic_raider_solved",
            mutableMapOf<String, String>("art_id" to art_id, "art_title" to art_title)
        )
    }

    fun trackGraphicUnsolved(context: Context, art_id: String, art_title: String) {
        onEvent(
            context,
            "graphic_raider_unsolved",
            mutableMapOf<String, String>("art_id" to art_id, "art_title" to art_title)
        )
    }

    fun trackGraphicTagLook(context: Context, tag_id: String) {
        // Calls MobclickAgent.onEvent directly instead of the private onEvent, so this event
        // carries only tag_id, without uid or deviceID.
        MobclickAgent.onEvent(
            context,
            "graphic_raider_look_tag",
            mutableMapOf<String, String>("tag_id" to tag_id)
        )
    }

    // 视频
    fun trackVideoShare(context: Context, art_id: String, share_title: String, share_url: String) {
        onEvent(
            context,
            "video_raider_share",
            mutableMapOf<String, String>(
                "art_id" to art_id,
                "share_title" to share_title,
                "share_url" to share_url
            )
        )
    }
    @JvmStatic
    fun trackVideoPlay(context: Context, art_id: String) {
        onEvent(context, "video_raider_play", mutableMapOf<String, String>("art_id" to art_id))
    }
    @JvmStatic
    fun trackVideoSilent(context: Context, art_id: String) {
        onEvent(context, "video_raider_silent", mutableMapOf<String, String>("art_id" to art_id))
    }
    @JvmStatic
    fun trackVideoFullScreen(context: Context, art_id: String) {
        onEvent(context, "video_raider_full_screen", mutableMapOf<String, String>("art_id" to art_id))
    }

    fun trackVideoPraise(context: Context, art_id: String) {
        onEvent(context, "video_raider_parise", mutableMapOf<String, String>("art_id" to art_id))
    }

    fun trackVideoCollection(context: Context, art_id: String) {
        onEvent(context, "video_raider_collection", mutableMapOf<String, String>("art_id" to art_id))
    }

    fun trackVideoComment(context: Context, art_id: String) {
        onEvent(context, "video_raider_comment", mutableMapOf<String, String>("art_id" to art_id))
    }

    fun trackVideoSolved(context: Context, art_id: String) {
        onEvent(context, "video_raider_solved", mutableMapOf<String, String>("art_id" to art_id))
    }

    fun trackVideoUnsolved(context: Context, art_id: String) {
        onEvent(context, "video_raider_unsolved", mutableMapOf<String, String>("art_id" to art_id))
    }

    // 用户中心
    fun trackUserBrowser() {
        onEvent(context, "user_brower")
    }

    fun trackUserCollection() {
        onEvent(context, "user_collection")
    }

    fun trackUserSetting() {
        onEvent(context, "user_setting")
    }


    // 设置
    fun trackUserInfoSettingHead() {
        onEvent(context, "userinfo_setting_head")
    }

    fun trackUserInfoSettingNickname() {
        onEvent(context, "userinfo_setting_nickname")
    }
    fun trackUserInfoSettingDesc() {
        onEvent(context, "userinfo_setting_desc")
    }


    /**
     * The integer is turned into a label before sending. For example, gender 1 becomes "男", while
     * 0, 2 or any other value becomes "女".
     */
    fun trackUserInfoSettingSex(gender:Int) {
        onEvent(context, "userinfo_setting_sex", mutableMapOf<String, String>("gender" to if (gender ==1)"男" else "女" ))
    }

    fun trackSettingAccountSafe() {
        onEvent(context, "setting_account_safe")
    }

    /**
     * The Boolean is sent as the string "on" or "off", because event attributes here are String to
     * String.
     */
    fun trackSettingTrafficModel(on: Boolean) {
        onEvent(context, "setting_traffic_model", mutableMapOf<String, String>("traffic_model" to if (on) "on" else "off" ))
    }

    fun trackSettingClearCache() {
        onEvent(context, "setting_clear_cach")
    }

    fun trackSettingCheckUpdate() {
        onEvent(context, "setting_check_update")
    }

    fun trackSettingAbout() {
        onEvent(context, "setting_about")
    }

    fun trackSettingQuit() {
        onEvent(context, "setting_quit")
    }


    // 帐号安全
    fun trackAccountSafe(type: String) {
        // Uses the same "1"/"2"/"3" provider codes as signInByThirdParty; an unknown code sends no
        // event.
        when (type) {
            "1" -> onEvent(context, "account_safe_qq")
            "2" -> onEvent(context, "account_safe_wx")
            "3" -> onEvent(context, "account_safe_sina")
        }
    }

    // 关于
    fun trackAboutUserAgreement() {
        onEvent(context, "about_user_agreement")
    }

    // 热门工具
    fun trackTopHotTools(context: Context,isTop:Boolean) {
        // Picks one of two event ids rather than sending a flag attribute, so pinning and
        // unpinning are counted as separate events.
        if(isTop)
            onEvent(context, "top_hot_tools")
        else
            onEvent(context, "cancel_top_hot_tools")
    }

    // 热门标签
    fun trackViewAllHotLabel(context: Context,modulesTitle: String) {
        onEvent(context, "ViewAllHotLabel", mutableMapOf("title" to modulesTitle))
    }

    /**
     * Same pattern as trackTopHotTools, with the module title attached as "title" in both
     * branches.
     */
    fun trackTopHotLabel(context: Context, isTop: Boolean, modulesTitle: String) {
        if(isTop)
            onEvent(context, "top_hot_Label", mutableMapOf("title" to modulesTitle))
        else
            onEvent(context, "cancel_top_hot_Label", mutableMapOf("title" to modulesTitle))

    }

    // 攻略

    fun trackStrategyContentClick(){
        // The attribute value is a fixed label, so every call sends the same value; only the count
        // and common parameters vary.
        onEvent(context, "strategy_content_click", mutableMapOf("strategy_content_click" to "猜你喜欢"))
    }
    fun trackStrategyPlateClick(){
        onEvent(context, "strategy_plate_click", mutableMapOf("strategy_plate_click" to "板块点击"))
    }
    /**
     * Unlike the other strategy events, the attribute value comes from the caller.
     */
    fun trackStrategyBannerClick(modules:String){
        onEvent(context, "strategy_banner_click", mutableMapOf("strategy_banner_click" to modules))
    }
    fun trackStrategyGraphicsMore(){
        onEvent(context, "strategy_graphics_more")
    }

    fun trackOpenStrategy() {
        onEvent(context, "open_strategy")
    }

    fun trackOpenTools() {
        onEvent(context, "open_tools")
    }

    // 搜索

    fun trackCancelSearch() {
        onEvent(context, "cancel_search")
    }

    fun trackSearchStrategy() {
        onEvent(context, "search_strategy")
    }

    fun trackSearchTools() {
        onEvent(context, "search_tools")
    }

    fun trackClearSearchHistory() {
        onEvent(context, "CLEAR_SEARCH_HISTORY")
    }

    fun trackDeleteHistory() {
        onEvent(context, "DELETE_HISTORY")
    }

    fun trackReportComment(id: String) {
        onEvent(context, "REPORT_COMMENT", mutableMapOf("comment_id" to id))
    }

    fun trackPraiseComment() {
        onEvent(context, "PRAISE_COMMENT")
    }

    fun trackReplyReport(id: String) {
        onEvent(context, "REPLY_REPORT", mutableMapOf("replyID" to id))
    }

    fun trackReportChooseUnfriendly() {
        onEvent(context, "REPORT_CHOOSE_UNFRIENDLY")
    }

    fun trackReportChooseAd() {
        onEvent(context, "REPORT_CHOOSE_AD")
    }

    fun trackReportChooseViolence() {
        onEvent(context, "REPORT_CHOOSE_VIOLENCE")
    }

    fun trackReportInputAdditional() {
        onEvent(context, "REPORT_INPUT_ADDITIONAL")
    }

    fun trackReportCommit() {
        onEvent(context, "REPORT_COMMIT")
    }

    fun trackBrowserDelete() {
        onEvent(context, "BROWSER_DELETE")
    }

    fun trackBrowserClear() {
        onEvent(context, "BROWSER_CLEAR")
    }

    fun trackBrowserEdit() {
        onEvent(context, "BROWSER_EDIT")
    }

    fun trackAppUpgradeUpdate() {
        onEvent(context, "APP_UPGRADE_UPDATE")
    }

    fun trackAppUpgradeSkip() {
        onEvent(context, "APP_UPGRADE_SKIP")
    }

    fun trackNoticeDetail(id: String) {
        onEvent(context, "NOTICE_DETAIL", mutableMapOf("id" to id))
    }

    /**
     * isShow.toString() sends "true" or "false"; all three values land in one event together with
     * uid and deviceID.
     */
    fun trackAssistHide(isShow: Boolean, moduleTitle: String, moduleID: String) {
        onEvent(context, "assisst_hide", mutableMapOf<String, String>(
                "is_show" to isShow.toString(),
                "module_titile" to moduleTitle,
                "module_id" to moduleID))
    }

    /**
     * The context argument is ignored and trackAssistHide uses the stored field, so init is still
     * required even when a caller passes a context.
     */
    fun reportAssistHide(context: Context?, isShow: Boolean, moduleTitle: String, moduleID: String) {
        trackAssistHide(isShow, moduleTitle, moduleID)
    }

    /**
     * Records exactly the same "assisst_hide" event as reportAssistHide; the two entry points
     * cannot be told apart in the data.
     */
    fun reportAssistVisibility(context: Context?, isShow: Boolean, moduleTitle: String, moduleID: String) {
        trackAssistHide(isShow, moduleTitle, moduleID)
    }

    fun trackAnswerDetailInfo(context: Context, answerDetailAnswerInfoFrom: String,answerDetailAnswerInfoUid :String){
        onEvent(context, "answer_detail_answer_info", mutableMapOf(
                "answer_detail_answer_info_uid" to answerDetailAnswerInfoUid,
                "answer_detail_answer_info_from" to answerDetailAnswerInfoFrom))
    }

    /**
     * 私有：公共参数增加
     */
    private val map get() = run {
        // uid and deviceId are read again for every event, so a later change to UserInfoMgr.uid
        // is picked up here.
        val uid = UserInfoMgr.uid
        // The getter runs this block on every access, so each event gets a new read-only map built
        // from the current device id.
        val deviceId = DeviceInfoMgr.getDeviceId()
        mapOf(
                "uid" to uid,
                "deviceID" to deviceId
        )
    }

    /**
     * The default mutableMapOf() is evaluated per call, so events without attributes never share a
     * map. Inside, the parameter named map shadows the property, which is why the property is
     * reached as UmengStatisticsMgr.map. putAll runs after the caller's entries, so a caller key
     * "uid" or "deviceID" is overwritten by the common value. For example, {"art_id":"7"} becomes
     * {"art_id":"7","uid":…,"deviceID":…}.
     */
    private fun onEvent(context: Context, event: String, map: MutableMap<String, String> = mutableMapOf()) {
        //增加公共进参数
        map.putAll(UmengStatisticsMgr.map)
        // The merged map is the only attribute set sent; the caller's map object is changed in
        // place as well.
        MobclickAgent.onEvent(context, event, map)
    }


}
