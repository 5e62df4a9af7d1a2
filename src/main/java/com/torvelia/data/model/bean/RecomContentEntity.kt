/*
 * RecomContentEntity is one card in the recommendation feed. It holds either article or topic
 * data, chosen by type. getItemType returns type, so the constants act as adapter view types.
 * getItemHeight estimates a card's pixel height from its content, converting dp sizes through
 * ConvertUtils.
 */
package com.torvelia.data.model.bean

import android.text.TextUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 推荐内容详情
 * data_id 数据id（文章或者话题的ID）
 * art_data  文章详情
 * inv_data  话题详情
 */
class RecomContentEntity(
    var type: Int = TYPE_ARTICLE,
    var data_id: String = "",
    var art_data: Raider? = null,
    var inv_data: InvDataEntity? = null,
    var good_users: ArrayList<GoodUserEntity>? = null,
): MultiItemEntity, Serializable {

    override fun getItemType(): Int =
        type

    companion object {
        const val TYPE_ARTICLE = 1 //文章数据
        const val TYPE_TOPIC = 2 //话题数据
        const val TYPE_FINDMORE = 3 //更多好货
        const val TYPE_POSSIBLE_INTRESTING = 4 //可能感兴趣
        const val TYPE_AD = 5 //上下滑卡片广告
    }

    /**
     * 计算出高度
     */
    fun  getItemHeight(item : RecomContentEntity):Int {
        // The height is computed from the item argument's type, not from this instance. Card types
        // 3 and 4, and any unknown type, fall to 0.
        return when (item.itemType) {
            RecomContentEntity.TYPE_ARTICLE -> {
                val content = item.art_data?.art_imgs?.size()
                // The elvis operator binds tighter than >=, so a missing art_data or image list
                // counts as 0. For example, 3 images give 155dp and 2 images give 104dp.
                if (content?:0 >= 3) {
                    ConvertUtils.dp2px(155f)
                } else {
                    ConvertUtils.dp2px(104f)
                }
            }
            RecomContentEntity.TYPE_TOPIC -> {
                // Topic cards start at 108dp and add a part for each piece of content present. For
                // example, a title, text, 2 images and topics give 108+24+36+117+32 = 317dp.
                var height = ConvertUtils.dp2px(108f)
                if (!TextUtils.isEmpty(item.inv_data?.title))
                    height += ConvertUtils.dp2px(24f) //标题
                if (!TextUtils.isEmpty(item.inv_data?.getMyContent()))
                    height += ConvertUtils.dp2px(36f) //内容
                if ((item.inv_data?.content?.size?:0) > 0) {
                    val imagesUrls = ArrayList<String>()
                    // Only content entries of type 1 count as images. A count of 0 or above 9 adds
                    // no image height.
                    item.inv_data?.content!!.forEach { contentItem ->
                        if (contentItem.type == 1) {
                            imagesUrls.add(contentItem.image.url)
                        }
                    }
                    //查看是否是图片 确定图片布局的高度
                    when (imagesUrls.size) {
                        1 -> height += ConvertUtils.dp2px(230f)
                        2 -> height += ConvertUtils.dp2px(117f)
                        3 -> height += ConvertUtils.dp2px(81f)
                        4, 5, 6 -> height += ConvertUtils.dp2px(158f)
                        7, 8, 9 -> height += ConvertUtils.dp2px(235f)
                    }
                }
                if (item.inv_data?.topics?.size?:0 > 0)
                    height += ConvertUtils.dp2px(32f) //话题
                if (item.inv_data?.getAudioItem() != null && item.inv_data?.getAudioItem()?.size?:0 > 0)
                    height += ConvertUtils.dp2px(48f) //音频
                height
            }
            // Ad cards report zero height.
            RecomContentEntity.TYPE_AD -> {
                ConvertUtils.dp2px(0f)
            }
            else -> {
                0
            }
        }
    }

}
