/*
 * Holds one banner slot as Gson reads it from JSON, mapping snake_case keys to fields; every
 * field, including the dates, sort order and jump flag, is kept as a String that defaults to
 * empty.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Extends IBaseLink, so a banner can be passed wherever that type is expected.
 */
data class BannerInfo(
    //所属功能ID
    @SerializedName("helper_id") var helperId: String = "",
    //广告位ID
    @SerializedName("banner_id") var bannerId: String = "",
    //广告位描述
    @SerializedName("banner_content") var bannerContent: String = "",
    //结束日期
    @SerializedName("end_time") var endTime: String = "",
    //广告位标题
    @SerializedName("banner_title") var bannerTitle: String = "",
    //排序
    @SerializedName("sort") var sort: String = "",
    //开始日期
    @SerializedName("start_time") var startTime: String = "",
    //图片地址
    @SerializedName("img_url") var imgUrl: String = "",
    //相关地址
    @SerializedName("relation_url") var relationUrl: String = "",
    //是否跳转
    @SerializedName("is_jump") var isJump: String = "",
    //状态
    @SerializedName("status") var status: String = ""
): IBaseLink()
