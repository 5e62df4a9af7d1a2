/*
 * Search result item whose getItemType picks a list row layout from its related lists, head flag,
 * type and image mode. The STYLE_* constants name those layouts. The item implements
 * MultiItemEntity for a multi-type adapter. It can be cloned and serialized, and most text fields
 * default to empty strings.
 */
package com.torvelia.data.model.bean.content.search

import android.text.TextUtils

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvelia.data.model.bean.content.special.RelativeContentBean
import com.torvelia.data.model.bean.ucenter.UsersListBean

import java.io.Serializable

class SearchItemBean : MultiItemEntity, Serializable, Cloneable {

    /**
     * Object.clone makes a shallow copy, so art_imgs, tag_list, users and contents stay shared
     * between the copy and the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    var art_id: String = ""
    var author: String = ""
    var title: String = ""
    var type: String = ""
    var click_num: String = ""
    var point_praise: String = ""
    var resolved_num: String = ""
    var heat_num: String = ""
    var head_img: String = ""
    var release_time: String = ""
    var is_delete: String = ""
    var w_sort: String = ""
    var intro: String = ""
    var video_type: String = ""
    var video_size: String = ""
    var video_duration: String = ""
    var video_url: String = ""
    /**
     * 图片展示模式，取值见 STYLE_* 常量
     */
    var show_img_type = 0

    /**
     * 三图模式：
     * 显示第一张图片的路径
     * 当show_img_type=2时有值
     */
    var img_path: String = ""
    var only_comment_cnt: String = ""
    var comment_count: String = "" //当前贴子下的评论总数


    var is_point: String = ""

    var is_collection: String = ""

    var collection_num: String = ""

    var art_imgs: ArrayList<String>? = null

    var queryType: String = ""

    /**
     * 标签
     */
    var tag_list: ArrayList<TagBean>? = null

    /**
     * 标记为关联帖子头部
     */
    var isArticleHead = false
    /**
     * 是否显示作者
     */
    var isNeedShowAuthor = false
    /**
     * 关联用户
     */
    var users: ArrayList<UsersListBean>? = null

    /**
     * 关联帖子
     */
    var contents: ArrayList<RelativeContentBean>? = null

    /**
     * Checks run in order and the first match wins. For example, an item with a non-empty users
     * list and type "2" yields 5, not 4.
     */
    override fun getItemType(): Int {
        return when {
            users != null && users!!.size > 0 -> STYLE_RELATIVE_USER
            contents != null && contents!!.size > 0 -> STYLE_RELATIVE_CONTENT
            isArticleHead -> STYLE_RELATIVE_ARTICLE_HEAD
            type == "2" -> STYLE_VIDEO
            // Image modes 1 and 2 map to STYLE_ONE_IMG only when their own path is non-empty.
            // Otherwise, show_img_type 1 with an empty head_img falls through and returns 1.
            STYLE_BIG_IMG == show_img_type && !TextUtils.isEmpty(head_img) -> STYLE_ONE_IMG
            STYLE_THREE_IMG == show_img_type && !TextUtils.isEmpty(img_path) -> STYLE_ONE_IMG
            else -> show_img_type
        }
    }

    companion object {

        val STYLE_NO_IMG = 0//无图模式
        val STYLE_BIG_IMG = 1//大图
        val STYLE_THREE_IMG = 2//三图
        val STYLE_ONE_IMG = 3//一大图
        val STYLE_VIDEO = 4//视频
        val STYLE_RELATIVE_USER = 5//关联用户
        val STYLE_RELATIVE_CONTENT = 6//关联帖子
        val STYLE_RELATIVE_ARTICLE_HEAD = 7//关联帖子头部
    }
}
