/*
 * Serializable ad record in which every property is a constructor parameter, so an instance needs
 * all thirteen values up front.
 */
package com.torvelia.data.model.bean

import java.io.Serializable

/**
 * Every property is a non-null var, so callers can change any field after construction.
 */
class AdEntity(var p_ad_id: String,
               var cover_type: Int,
               var img_path: String,
               var style: Int,
               var product_name: String,
               var advertiser: String,
               var ad_title: String,
               var ad_url: String,
               var ad_category_id: String,
               var channels: String,
               var ad_pos: String,
               var create_time: Long,
               var is_delete: Int) : Serializable
