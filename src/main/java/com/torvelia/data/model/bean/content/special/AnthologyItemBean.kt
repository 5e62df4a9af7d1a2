/*
 * Holds one article row and chooses its list view type. getItemType first checks showType: 0 or 1
 * leads to the article styles (sorted list, video, one image, or show_img_type used directly), and
 * any other value leads to the simple styles 6 to 8. getSearchItemType ignores showType and
 * returns only video or one image. The simple styles can also carry a nested list read from the
 * JSON key list.
 */
package com.torvelia.data.model.bean.content.special

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 文集文章，包含余下所有文章类型通用
 */
class AnthologyItemBean : MultiItemEntity, Serializable, Cloneable {

    /***********************************************approach one begin**********************************************/
    // 文章id
    var art_id: String = ""
    // 标题
    var title: String = ""
    // 点赞数
    var point_praise: String = ""
    // 作者id
    var user_id: String = ""
    // 评论数
    var comment_count: String = ""
    // icon (视频封面  ／ 一图美文多图)
    var img_path: String = ""
    // 作者昵称
    var nickname: String = ""
    // 文章类型
    var type: String = ""
    // 作者头像
    var head_img: String = ""
    // 展示形式
    var show_img_type: Int = 0  // 图片类型，  有图片和无图片
    // 展示项中图片列表
    var art_imgs: ArrayList<String>? = null
    // 简介，只适用于一图简介类型
    var intro: String = ""
    var courseId: String = ""
    /****************************************approach one end****************************************************/

    /****************************************approach two begin**************************************************/
    var showType: Int = 2

    var isHide: Boolean = false

    // 是否为有序列表
    var isSort: Boolean = false

    /****************************************approach two end***************************************************/
    @SerializedName("list")
    private var simpleItemWithTitleData: MutableList<SpecialDataBean>? = null

    /**
     * Returns the private list itself rather than a copy, and null when the JSON has no list key.
     */
    fun getSimpleItemWithTitleData(): MutableList<SpecialDataBean>? {
        return simpleItemWithTitleData
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares art_imgs and the nested list with this
     * item.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * For example, showType 1, isSort false and type "2" give STYLE_VIDEO (4), while showType 3
     * gives STYLE_TEXT_THREE_COLUMNS (7).
     */
    override fun getItemType(): Int {
        return if (isArticleComplexItemType()) getComplexItemType() else getSimpleItemType()
    }

    /**
     * The order of checks matters: isSort wins over video, and video wins over the one-image
     * check.
     */
    private fun getComplexItemType(): Int {
        return when {
            isSort -> {
                STYLE_SORT_LIST
            }
            type == "2" -> {
                STYLE_VIDEO
            }
            // One-image style needs both show_img_type 2 and a non-empty img_path.
            show_img_type == 2 && !TextUtils.isEmpty(img_path) -> {
                STYLE_ONE_IMG
            }
            else -> {
                // Falls back to show_img_type as a raw style, so its values must match the STYLE_
                // constants 0 to 3; show_img_type 2 with an empty img_path gives 2, which is
                // STYLE_THREE_IMG.
                show_img_type
            }
        }
    }

    /**
     * Reached only when showType is neither 0 nor 1; showType 4 and any unknown value give
     * STYLE_TEXT_TWO_COLUMNS, and the default showType 2 gives STYLE_IMAGE_WITH_TEXT.
     */
    private fun getSimpleItemType(): Int {
        return when (showType) {
            2 -> {
                STYLE_IMAGE_WITH_TEXT
            }
            3 -> {
                STYLE_TEXT_THREE_COLUMNS
            }
            else -> {
                STYLE_TEXT_TWO_COLUMNS
            }
        }
    }

    // 文集文章与普通文章展示风格一致(无图，一图，多图，视频，有序，无序)
    private fun isArticleComplexItemType(): Boolean {
        // Compares against the SHOW_TYPE_ constants, while getSimpleItemType compares against the
        // literals 2 and 3.
        return showType == SHOW_TYPE_UNORDERED || showType == SHOW_TYPE_ORDERED
    }

    /**
     * 搜索使用此种item type
     */
    fun getSearchItemType(): Int {
        // Any type other than "2" is shown with the one-image style, even when img_path is empty.
        return if (type == "2") {
            STYLE_VIDEO
        } else {
            STYLE_ONE_IMG
        }
    }

    // 分类
    companion object {

        /**
         * Article styles are 0 to 5 and simple styles are 6 to 8, so the two groups of constants
         * never overlap.
         */
        const val STYLE_NO_IMG        = 0
        const val STYLE_BIG_IMG       = 1
        const val STYLE_THREE_IMG     = 2
        const val STYLE_ONE_IMG       = 3                   // 一页一图的展示样式

        const val STYLE_VIDEO         = 4

        const val STYLE_SORT_LIST     = 5                     // 有序列表



        /**************************************at the type of approach to these ****************************************/
        // 文集
        // 无序列表
        const val SHOW_TYPE_UNORDERED = 0         // 无序
        // 有序列表
        const val SHOW_TYPE_ORDERED   = 1         // 有序
        // 图片和文字样式
        const val SHOW_TYPE_IMAGE_WITH_TEXT = 2
        // 文字样式（左边文字，右边一张图）
        const val SHOW_TYPE_TEXT_THREE_COLUMNS = 3
        // 仅显示文字的样式
        const val SHOW_TYPE_TEXT_TWO_COLUMNS = 4

        /***************************************settled type***************************************************/
        // 展示图片或者文字样式
        const val STYLE_IMAGE_WITH_TEXT = 6
        const val STYLE_TEXT_THREE_COLUMNS = 7
        // 不展示图片的
        const val STYLE_TEXT_TWO_COLUMNS = 8
    }
}
