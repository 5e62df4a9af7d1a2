/*
 * Loads the tags of one module through AllTagModel, merges the custom and other tags with
 * TagsManager when the model returns them, and sends the merged list to the view. When a user is
 * logged in, saving sends the tags marked mine to the model. Otherwise saving stores every section
 * in a local preference cache keyed by module id. initModuleId must run before any load or save,
 * because mId starts empty.
 */
package com.torvelia.old.tag

import com.google.gson.Gson
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.AbsTagEntity
import com.torvelia.data.model.bean.TagInfo
import com.torvelia.data.sp.PreferManager

class AllTagPresenter : JBaseRefreshPresenter<IAllTagView>() {

    private val model: AllTagModel? = getModel(AllTagModel::class.java)
    private val tagsManager = TagsManager()
    /**
     * Passed to loadTags on normal loads, while reloadAll passes 0; nothing here changes it.
     */
    private var type = 1
    var mId: String = ""
        private set

    override fun loadData(query: QueryIndicator) {
        model!!.loadTags(mId, type)
    }

    fun reloadAll() {
        model!!.loadTags(mId, 0)
    }

    fun initModuleId(mid: String) {
        mId = mid
    }

    override fun onEvent(event: Int) {
        super.onEvent(event)
        when (event) {
            // Event 17 leads to the same onSaveSuccess callback that the logged-out branch of
            // saveTags calls directly.
            17 -> {
                ifViewAttached(MvpBasePresenter.ViewAction<IAllTagView> { view -> view.onSaveSuccess() })
            }
        }
    }

    override fun onData(dataId: Int, data: Any) {
        when (dataId) {
            -16777216 -> {
                // 普通Tag数据加载
                val tags = data as AbsTagEntity
                val mine = tags.customTag
                val otherTags = tags.otherTag
                val list = tagsManager.mergeTags(mId, mine as MutableList<TagInfo>, otherTags as MutableList<TagInfo>)
                sendListData(dataId, list)
            }
        }
    }

    fun saveTags(tagList: List<TagSectionEntity>) {
        if (UserInfoMgr.checkLogin()) {
            val tag = ArrayList<TagInfo>()
            // Only sections marked mine are sent, renumbered from 1 in list order: for A mine, B
            // not, C mine, A gets sort "1" and C gets "2".
            var curIndex = 1
            tagList.forEach {
                if (it.mine) {
                    (it.t as TagInfo).sort = (curIndex).toString()
                    tag.add(it.t)
                    curIndex++
                }
            }
            // With no tag marked mine, the empty list is sent, so the server drops them all.
            val tagsStr = Gson().toJson(tag)
            model!!.saveTags(mId, tagsStr)
        } else {
            // When logged out, the whole section list replaces this module's entry in the cached
            // map, unmarked tags included, and the map is written back as JSON under one key.
            val cache = tagsManager.loadTagFromCache()
            cache[mId] = tagList
            val str = Gson().toJson(cache)
            PreferManager.getTagsPreferences<String>().setKey("recordToolsOrContent").setValue(str).save()
            ifViewAttached(MvpBasePresenter.ViewAction<IAllTagView> { view -> view.onSaveSuccess() })
        }
    }
}
