/*
 * A Gson-mapped item that pairs an article with a content type string, which is empty by default.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

class ContentListInfo {
    //内容数据
    @SerializedName(value = "data")
    var data: Article? = null//内容数据
    @SerializedName(value = "data_type")
    var dataType = ""//内容类型
}
