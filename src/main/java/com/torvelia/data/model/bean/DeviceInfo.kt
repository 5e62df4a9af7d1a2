package com.torvelia.data.model.bean

/**
 * 硬件相关数据实体
 */
data class DeviceInfo(
    var imei: String?,
    var mac: String?,
    var android_id: String?,
    var device_id: String?,
    var serial_num: String?,
    var is_new_device: String? = "0"
)
