package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

class SearchQueryIndicator : QueryIndicator() {
    /**
     * search_type defaults to 0, which is none of the listed 1–3 values.
     */
    var search_type = 0 //1文章 2帖子 3综合
    var h_id = ""
    var is_art = "0" //1 管理员
    var time_type = "0"  //0 默认排序
    var game_id = ""  //游戏id
    var course_id = ""  //学程id
    var is_ins_card = ""
    var is_my = ""
}
