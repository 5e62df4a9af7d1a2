/*
 * Sends app-wide requests not tied to one feature, each built with this model and a fixed color;
 * all but openMessage use distinct negative colors. notifyObject handles the reply whose flag
 * matches uploadDeviceInfo's color itself and passes every other result to JBaseModel.
 * uploadDeviceInfo collects phone identifiers before sending, and addDevice sends nothing until a
 * game has been chosen.
 */
package com.torvelia.data.model

import android.Manifest
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.manager.DeviceInfoMgr
import com.torvelia.data.model.bean.DeviceInfo
import com.torvelia.library.util.DeviceExpandUtil
import com.torvelia.network.NetRequest

/**
 * 全局模型，主要封装app的一些全局接口，和特定的业务不相干
 */
class JGlobalModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    /**
     * 上传设备信息
     */
    fun uploadDeviceInfo() {
        // 设备信息采集
        val serialNumber: String = DeviceExpandUtil.getSerialNumber()
        var deviceId = ""
        var imei = ""
        // Without READ_PHONE_STATE, both deviceId and imei are sent as empty strings.
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            try {
                deviceId = PhoneUtils.getDeviceId()
            } catch (e: Exception) {
                e.printStackTrace()
                // If the device id cannot be read, the current time in milliseconds is sent in its
                // place, so the value differs from call to call.
                deviceId = System.currentTimeMillis().toString() + ""
            }
            try {
                imei = PhoneUtils.getIMEI()
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed IMEI read reuses deviceId, which may itself be the timestamp fallback.
                imei = deviceId
            }
        }
        val mac: String = DeviceUtils.getMacAddress()
        val andId: String = DeviceUtils.getAndroidID()
        val deviceInfo = DeviceInfo(imei, mac, andId, deviceId, serialNumber)
        // This color is the value notifyObject matches to store the returned device id.
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getDeviceId(deviceInfo))
                .withColor(-0xfffeff)
                .request()
    }

    /**
     * 加载辅助列表
     */
    fun loadAssistList(query: QueryIndicator) {
        // Overwrites the page size on the caller's object, so every assist list request asks for
        // 100 items.
        query.sizePerPage = 100
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().obtainAssistList(query))
                .withColor(-0xfffefd)
                .request()
    }

    /**
     * 加载当前辅助阶段
     */
    fun loadAssistStage(assistType: String) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().obtainAssistStage(assistType))
                .withColor(-0xfffefc)
                .request()
    }

    /**
     * 用于获取服务端的apk版本信息
     */
    fun loadApkInfo() {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getApkInfo(AppUtils.getAppVersionCode().toString()))
                .withColor(-0xfffefb)
                .request()
    }

    /**
     * 用于获取app配置
     */
    fun loadAppConfig() {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getSplashAdData())
                .withColor(-0xfffef8)
                .request()
    }
    /**
     * 用于获取setting设置
     */
    fun loadSettings() {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getJhAbout())
                .withColor(-0xfffefa)
                .request()
    }


    /**
     * 修改通知提醒开关
     */
    fun updateNotice(status: String, soundStatus: String) {
        // status is sent both as a request parameter and as the request tag.
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().toggleNotice(status, soundStatus))
                .withColor(-0xfffef9)
                .withTag(status)
                .request()
    }

    /**
     * 获取首页顶部标签的状态
     */
    fun loadHomeTabVisibility() {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getHomeTabVisibility(AppUtils.getAppVersionCode()))
                .withColor(-0xfffef7)
                .request()
    }
    /**
     * 上报设备，需已选择游戏
     */
    fun addDevice() {
        val gameId = SPUtils.getInstance().getString("game_id")
        // A missing or empty game_id skips the request, so nothing reaches the presenter.
        if (!TextUtils.isEmpty(gameId)) {
            NetRequest.newRequestBuilder()
                    .withModel(this)
                    .withFlowable(getApiDefiner().deviceAdd(gameId))
                    .withColor(-0xfffef0)
                    .request()
        }
    }
    /**
     * 修改消息状态为已读
     * @param id
     */
    fun openMessage(id: String) {
        // Unlike the other requests here, this one uses the positive color 9999.
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().msgOpen(id))
                .withColor(9999)
                .request()
    }

    override fun notifyObject(t: Any) {
        when (getFlag()) {
            -0xfffeff -> {
                // The device-info reply is handled here and not forwarded to the presenter.
                DeviceInfoMgr.setDeviceId((t as DeviceInfo).device_id)
                // Only a literal "1" writes the preference; any other value leaves an earlier "1"
                // in place.
                if ("1" == t.is_new_device) {
                    SPUtils.getInstance().put("is_device_new", "1")
                }
            }
            else -> super.notifyObject(t)
        }
    }
}
