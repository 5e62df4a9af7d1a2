package com.torvelia.data.model.bean.ucenter

import com.torvelia.data.model.bean.DayEntity
import java.io.Serializable
import java.util.ArrayList

//具体哪天
class DateEntity(
    var year: String,
    var month: String,
    var month_list: ArrayList<DayEntity>
) : Serializable
