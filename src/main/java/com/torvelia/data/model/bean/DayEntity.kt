package com.torvelia.data.model.bean

import java.io.Serializable

/**
 * 日数据实体
 */
class DayEntity(var day: String, var day_data: Article) : Serializable
