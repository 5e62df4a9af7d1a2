/*
 * Holds one anthology as read from JSON, with Gson mapping is_collection and game_title_list onto
 * differently named properties. The SpecialInfoBean getters for icon, intro and name return
 * course_icon, course_intro and course_name. shareToChatInfo builds a new ShareToChatInfo around
 * this bean on every read.
 */
package com.torvelia.data.model.bean.content.special

import com.google.gson.annotations.SerializedName
import com.torvelia.data.model.bean.LastCourseInfoModel
import com.torvelia.data.model.bean.ucenter.UserTitleListEntity
import com.torvelia.data.model.share.ShareToChatInfo

/**
 * 文集信息
 */
class AnthologyInfoBean(

    var course_id: String, // 文集id
    var course_name: String,// 文集名称
    var course_icon: String,//文集icon
    var course_intro: String, // 文集简介
    @SerializedName("is_collection")
    var collectStatus: String?,  // 是否被订阅
    var last_course_info: LastCourseInfoModel?,  //最新一期详情

    /**
     * 用户令牌
     */
    @SerializedName("game_title_list")
    var userTitle: UserTitleListEntity
) : SpecialInfoBean() {

    override fun getSpecialIcon(): String {
        return course_icon
    }

    override fun getSpecialIntro(): String {
        return course_intro
    }

    override fun getSpecialName(): String {
        return course_name
    }

    val shareToChatInfo: ShareToChatInfo get() {
        return ShareToChatInfo(this, null, null, null)
    }
}
