/*
 * Models one section of a multi-type list, with the section's kind held in m_type and reported
 * through getItemType so a multi-item adapter can pick a view type per section. The nullable child
 * lists carry the section's items. getChildItemHeight estimates a section's pixel height from its
 * type. It rounds the item count in m_data (or re_cate for category recommendations) up to whole
 * rows, multiplies by a per-row height and adds a fixed header, all in dp converted by dp2px.
 * Being Serializable lets a section travel in a Bundle or Intent.
 */
package com.torvelia.data.model.bean

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvelia.data.model.bean.bean.ClassificationItemEntity
import java.io.Serializable
import java.util.ArrayList

class GoodChooseEntity(
    var m_type: Int = 101,
    var m_id: String = "0",
    var m_title: String,
    var m_sort: Int = 0,
    var game_id:String ?= "",
    var re_cate: ArrayList<ClassificationItemEntity>? = null,//游戏分类
    var hot_art: ArrayList<HotDiscussionBean>? = null,
    var hot_course: ArrayList<HotDiscussionBean>? = null,
    var m_data: ArrayList<HotDiscussionBean>? = null,
    var m_level_data: ArrayList<MLevelDataItem>? = null,
) : MultiItemEntity, Serializable {
    /**
     * Values 0x01 to 0x13 are grid and row styles, and 101 to 103 are fixed sections; m_type must
     * equal one of the handled values or getChildItemHeight returns 0.
     */
    companion object {
        const val TYPE_UNKOWN = 0x00
        const val TYPE_ICON = 0x01
        const val TYPE_ICON_NOT_RULE = 0x02
        const val TYPE_TWO_IMAGE_AND_TEXT = 0x03
        const val TYPE_THREE_IMAGE_AND_TEXT = 0x04
        const val TYPE_FOUR_IMAGE_AND_TEXT = 0x05
        const val TYPE_THREE_TEXT = 0x06
        const val TYPE_FOUR_TEXT = 0x07                  //通用的一横专题四个
        const val TYPE_CONTENT_SHOW = 0x08
        const val TYPE_TOOL = 0x09
        const val TYPE_ONE_THREE = 0x0A
        const val TYPE_TWO_TWO = 0x0B
        const val TYPE_THREEE_THREEE_MARK = 0x0C
        const val TYPE_THREE_THREE_TITLE = 0x0D
        const val TYPE_FOUR_IMAGE = 0x0E
        const val TYPE_HORIZATION1 = 0x0F
        const val TYPE_HORIZATION2 = 0x10

        const val TYPE_MORE_THREE = 0x11               //3x3样式全包裹
        const val TYPE_MORE_TWO = 0x12                //2xx样式全包裹
        const val TYPE_ONE_IMAGE = 0x13                //一个图片样式全包裹样式全包裹


        // 分类推荐
        const val TYPE_RECATE = 101

        // 当前最火
        const val TYPE_HOT = 102

        // 稍后更新
        const val TYPE_LATER_UPDATE = 103
    }

    /**
     * m_type is mutable, so the value reported here follows any later reassignment.
     */
    override fun getItemType(): Int {
        return m_type
    }

    /**
     * Reads only the entity argument, never this instance. TYPE_UNKOWN, TYPE_CONTENT_SHOW,
     * TYPE_TOOL, TYPE_MORE_THREE, TYPE_MORE_TWO, TYPE_ONE_IMAGE and any unlisted value fall to
     * else and yield 0. Results are pixels, so they vary with screen density.
     */
    fun getChildItemHeight(entity: GoodChooseEntity): Int {
        var height = 0
        when (entity.getItemType()) {

            TYPE_ICON -> { // 图片+文字
                // Null m_data counts as zero items, giving zero rows and a height of just the 47dp
                // header.
                val size = entity.m_data?.size ?: 0
                // This nested expression is ceiling division by five per row: 7 items gives 7/5=1
                // plus 1 for remainder 2, so 2 rows and 2×86dp+47dp; 5 items gives exactly 1 row;
                // 3 items gives 1 row from the remainder branch.
                val line =
                    if (size / 5 > 0) size / 5 + (if (size % 5 > 0) 1 else 0) else if (size % 5 > 0) 1 else 0
                height = line * ConvertUtils.dp2px(86f) + ConvertUtils.dp2px(47f)
            }
            TYPE_ICON_NOT_RULE -> { // 图片+文字
                val size = entity.m_data?.size ?: 0
                val line =
                    if (size / 3 > 0) size / 3 + (if (size % 3 > 0) 1 else 0) else if (size % 3 > 0) 1 else 0
                height = ConvertUtils.dp2px(42f) * line + ConvertUtils.dp2px(51f)
            }
            TYPE_TWO_IMAGE_AND_TEXT -> {
                val size = entity.m_data?.size ?: 0
                // Same ceiling rule with two per row: 3 items make 2 rows, so 2×90dp+54dp.
                val line =
                    if (size / 2 > 0) size / 2 + (if (size % 2 > 0) 1 else 0) else if (size % 2 > 0) 1 else 0
                height = ConvertUtils.dp2px(90f) * line + ConvertUtils.dp2px(54f)
            }
            TYPE_THREE_IMAGE_AND_TEXT -> {
                val size = entity.m_data?.size ?: 0
                val line =
                    if (size / 3 > 0) size / 3 + (if (size % 3 > 0) 1 else 0) else if (size % 3 > 0) 1 else 0
                height = ConvertUtils.dp2px(70f) * line + ConvertUtils.dp2px(55f)
            }
            TYPE_FOUR_IMAGE_AND_TEXT -> {
                val size = entity.m_data?.size ?: 0
                val line =
                    if (size / 4 > 0) size / 4 + (if (size % 4 > 0) 1 else 0) else if (size % 4 > 0) 1 else 0
                height = ConvertUtils.dp2px(55f) * line + ConvertUtils.dp2px(54f)
            }
            TYPE_THREE_TEXT -> {
                val size = entity.m_data?.size ?: 0
                val line =
                    if (size / 3 > 0) size / 3 + (if (size % 3 > 0) 1 else 0) else if (size % 3 > 0) 1 else 0
                height = ConvertUtils.dp2px(38f) * line + ConvertUtils.dp2px(55f)
            }
            TYPE_FOUR_TEXT -> {
                val size = entity.m_data?.size ?: 0
                val line =
                    if (size / 4 > 0) size / 4 + (if (size % 4 > 0) 1 else 0) else if (size % 4 > 0) 1 else 0
                height = ConvertUtils.dp2px(39f) * line + ConvertUtils.dp2px(54f)
            }
            // Unlike the grid types, each item takes its own 97dp row, so 3 items give
            // 47dp+3×97dp.
            TYPE_ONE_THREE -> {
                val number = entity.m_data?.size ?: 0
                val height_header = ConvertUtils.dp2px(47f)
                height = height_header + ConvertUtils.dp2px(97f) * number
            }
            TYPE_TWO_TWO -> {
                val number = entity.m_data?.size ?: 0
                val height_header = ConvertUtils.dp2px(47f)
                // Ceiling by two: 5 items make 3 rows of 144dp under the 47dp header.
                val _n =
                    if (number / 2 > 0) number / 2 + (if (number % 2 > 0) 1 else 0) else if (number % 2 > 0) 1 else 0
                height = height_header + ConvertUtils.dp2px(144f) * _n
            }
            // Sized exactly like TYPE_THREE_IMAGE_AND_TEXT, 70dp per row of three plus 55dp.
            TYPE_THREEE_THREEE_MARK -> {
                val size = entity.m_data?.size ?: 0
                val line =
                    if (size / 3 > 0) size / 3 + (if (size % 3 > 0) 1 else 0) else if (size % 3 > 0) 1 else 0
                height = ConvertUtils.dp2px(70f) * line + ConvertUtils.dp2px(55f)
            }
            TYPE_THREE_THREE_TITLE -> {
                val size = entity.m_data?.size ?: 0
                val line =
                    if (size / 3 > 0) size / 3 + (if (size % 3 > 0) 1 else 0) else if (size % 3 > 0) 1 else 0
                height = ConvertUtils.dp2px(127f) * line + ConvertUtils.dp2px(47f)
            }
            TYPE_FOUR_IMAGE -> {
                val size = entity.m_data?.size ?: 0
                val line =
                    if (size / 4 > 0) size / 4 + (if (size % 4 > 0) 1 else 0) else if (size % 4 > 0) 1 else 0
                height = ConvertUtils.dp2px(99f) * line + ConvertUtils.dp2px(47f)
            }
            // Horizontal styles get a fixed height however many items m_data holds.
            TYPE_HORIZATION1 -> {
                height = ConvertUtils.dp2px(228f)
            }
            TYPE_HORIZATION2 -> {
                height = ConvertUtils.dp2px(262f)
            }
            TYPE_RECATE -> { // 分类推荐
                // Counts re_cate, not m_data, so a category section whose items sit only in m_data
                // measures as the 28dp header alone.
                val size = entity.re_cate?.size ?: 0
                // 12 categories give 12/5=2 plus 1 for remainder 2, so 3 rows and 3×78dp+28dp.
                val line =
                    if (size / 5 > 0) size / 5 + (if (size % 5 > 0) 1 else 0) else if (size % 5 > 0) 1 else 0

                height = ConvertUtils.dp2px(78f) * line + ConvertUtils.dp2px(28f)
            }
            // Fixed height that ignores every child list.
            TYPE_HOT -> {
                height = ConvertUtils.dp2px(254f)
            }
            TYPE_LATER_UPDATE -> {
                height = ConvertUtils.dp2px(245f)
            }
            else -> {}
        }
        // Every matched branch adds a header or fixed height, so 0 here means the type had no
        // branch.
        return height
    }
}
