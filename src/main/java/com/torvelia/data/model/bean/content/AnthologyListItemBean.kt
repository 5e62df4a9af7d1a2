/*
 * Album article list row with seven Gson-mapped fields, and every one of them defaults to an empty
 * string, counts included.
 */
package com.torvelia.data.model.bean.content

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 描述: 专辑文章列表数据
 */
class AnthologyListItemBean : Serializable {
    @SerializedName("course_id")
    val courseId = ""

    @SerializedName("course_name")
    val courseName = ""

    @SerializedName("course_icon")
    val courseIcon = ""

    /**
     * art_cnt and art_count are separate keys, mapped to articleCount and anthologyCount.
     */
    @SerializedName("art_cnt")
    val articleCount = ""

    @SerializedName("click_num")
    val articleBrowserNum = ""

    @SerializedName("art_read_count")
    val anthologyBrowserNum = ""

    @SerializedName("art_count")
    val anthologyCount = ""

}
