package com.torvelia.data.model.bean

import com.torvelia.data.model.bean.ucenter.UserInfo

/**
 * @description:灌水区
 */
open class HotDiscussionBean(
    var id: String? = "",
    var data_type: Int = 0,
    var data_type_text: String? = "",
    var type: Int = 0,
    var img: String? = "",
    var intro: String = "",
    var date: Long = 0,
    var is_new: Int = 0,
    var is_hot: Int = 0,
    var user_info: UserInfo? = null,
    var last_course_info: LastCourseInfoModel? = null
) : IBaseLink()
