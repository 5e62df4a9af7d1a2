/*
 * RecommendEntity is the home feed payload: banners, latest articles and recommended cards, each
 * declared as a non-null list.
 */
package com.torvelia.data.model.bean

import java.io.Serializable

class RecommendEntity(
    var banner: ArrayList<HomeBannerEntity>,
    var latest_art: ArrayList<Article>,
    var recom_content: ArrayList<RecomContentEntity>,
): Serializable
