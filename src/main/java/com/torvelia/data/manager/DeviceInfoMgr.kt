/*
 * Keeps four device settings in memory: the device id, low data traffic, new-content notice and
 * switch sound. Each getter loads its value from device preferences only while the cached string
 * is empty, so a stored empty value is read again on every call. Setters update the cache and
 * write through to preferences at once. A failed read, such as a stored value of the wrong type
 * failing the cast, falls back to a default: "" for the id, "0" for low traffic, and "1" for
 * notice and sound.
 */
package com.torvelia.data.manager

import com.torvelia.data.sp.PreferManager

object DeviceInfoMgr {
    private var deviceId: String = ""
    private var lowDataTraffic: String = ""
    private var newComingNotice: String = ""
    private var switchSound: String = ""

    fun getDeviceId(): String {
        if (this.deviceId.isEmpty()) {
            try {
                val dDeviceID = PreferManager.getDevicePreferences<String>().setKey("device_id").setDefaultValue("").get() as String
                this.deviceId = dDeviceID

                // 检测设备的deviceID 是否有效, 如果无效则置为空。
                val dDeviceIDConfirm = PreferManager.getDevicePreferences<Boolean>().setKey("device_id_confirm").setDefaultValue(false).get() as Boolean
                // A stored id counts only once setDeviceId has set the confirm flag. Without the
                // flag this returns "", and the next call reads the preferences again.
                if (!dDeviceIDConfirm) {
                    this.deviceId = ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
                this.deviceId = ""
            }

        }
        return deviceId
    }

    fun setDeviceId(deviceId: String?) {
        // A null id is ignored, leaving both the cache and the stored values unchanged.
        if (deviceId != null) {
            this.deviceId = deviceId
            //  保存。
            PreferManager.getDevicePreferences<String>().setKey("device_id").setValue(deviceId).save()

            // 保存时, 使得其检测标识有效。
            PreferManager.getDevicePreferences<Boolean>().setKey("device_id_confirm").setValue(true).save()
        }
    }

    fun getLowDataTraffic(): String {
        if (lowDataTraffic.isEmpty()) {
            try {
                val low_data_traffic = PreferManager.getDevicePreferences<String>().setKey("low_data_traffic").setDefaultValue("0").get() as String
                lowDataTraffic = low_data_traffic
            } catch (e: Exception) {
                lowDataTraffic = "0"
                e.printStackTrace()
            }

        }
        return lowDataTraffic
    }

    fun setLowDataTraffic(enabled: Boolean) {
        // true is stored as "1" and false as "0", the same strings getLowDataTraffic returns.
        val lowTrafficStatus = if (enabled) "1" else "0"
        this.lowDataTraffic = lowTrafficStatus
        //  保存到配置文件中
        PreferManager.getDevicePreferences<String>().setKey("low_data_traffic").setValue(lowTrafficStatus).save()
    }

    fun getNewComingNotice(): String {
        try {
            if (newComingNotice.isEmpty()) {
                newComingNotice = PreferManager.getDevicePreferences<String>().setKey("new_coming_notice").setDefaultValue("1").get() as String
            }
        } catch (e: Exception) {
            e.printStackTrace()
            newComingNotice = "1"
        }

        return newComingNotice
    }

    fun setNewComingNotice(mode: String) {
        // mode is cached and stored exactly as given, without checking its value.
        this.newComingNotice = mode
        PreferManager.getDevicePreferences<String>().setKey("new_coming_notice").setValue(mode).save()
    }

    fun getSwitchSound(): String {
        try {
            if (switchSound.isEmpty()) {
                switchSound = PreferManager.getDevicePreferences<String>().setKey("switch_sound").setDefaultValue("1").get() as String
            }
        } catch (e: Exception) {
            e.printStackTrace()
            switchSound = "1"
        }

        return switchSound
    }

    fun setSwitchSound(mode: String) {
        // As with setNewComingNotice, the value is cached and stored without validation, so an
        // empty mode forces the next get to read the preferences again.
        this.switchSound = mode
        PreferManager.getDevicePreferences<String>().setKey("switch_sound").setValue(mode).save()
    }


}
