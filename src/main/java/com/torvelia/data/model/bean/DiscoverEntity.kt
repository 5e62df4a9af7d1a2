package com.torvelia.data.model.bean

import java.io.Serializable

/**
 * 注释：发现数据实体
 */
class DiscoverEntity(var ad_list: ArrayList<HomeBannerEntity>, var latest_art: ArrayList<Article>) : Serializable
