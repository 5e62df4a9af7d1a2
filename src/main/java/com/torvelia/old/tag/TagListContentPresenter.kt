/*
 * Loads tag content pages for TagContentListFragment, choosing a request by tag type and skipping
 * every load while the fragment is not visible. The fragment sets the tag type and visibility
 * first; refreshDataWithCleanAdapter then resets the empty view, moves the query to its first page
 * and calls loadData. Results arrive in sendRootData, which keeps any tag info carried in the
 * response, hands the list to the refresh base for every type but 2, and posts a
 * TagContentLoadDataEvent in either case.
 */
package com.torvelia.old.tag

import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.TagContentLoadDataEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.updateEmptyViewState
import com.torvelia.data.model.bean.ContentListInfo
import com.torvelia.data.model.bean.TagContentTagInfo
import com.torvelia.data.model.bean.TagListQuery
import com.torvelia.network.bean.RootWrapper

class TagListContentPresenter : JBaseRefreshPresenter<ITagContentView>() {
	private var visibleToUser: Boolean = false
	private var tagContentTagInfo: TagContentTagInfo? = null
	private val query: TagListQuery = TagListQuery()
	private var tagType = -1

	override fun getQueryIndicator(): TagListQuery = query

	override fun getCurrentQueryIndicator(): QueryIndicator = getIndicatorQuery()

	fun setTagType(tagType: Int) {
		this.tagType = tagType
	}

	fun setVisibleToUser(visibleToUser: Boolean) {
		this.visibleToUser = visibleToUser
	}

	override fun loadFirstPage() {
		query.firstPage()
		loadData(query)
	}

	/**
	 * Always sends the presenter's own query rather than squery: tag type 1 asks for typeMine
	 * content, 3 for typeAll, 2 for untagged content, and any other value, including the default
	 * -1, loads nothing.
	 */
	override fun loadData(squery: QueryIndicator) {
		if (visibleToUser) {
			// Cleared so that a response without obj reports null rather than the previous tag
			// info.
			tagContentTagInfo = null
			when (tagType) {
				1 -> {
					query.type = typeMine
					tagContentModel.loadContentList(query)
				}
				2 -> tagContentModel.loadUntaggedContent(query)
				3 -> {
					query.type = typeAll
					tagContentModel.loadContentList(query)
				}
			}
		}
	}

	fun refreshDataWithCleanAdapter() {
		ifViewAttached { updateEmptyViewState(it.getRefreshAdapter(), 1) }
		loadFirstPage()
	}

	private val tagContentModel: TagContentModel
		get() = getModel<TagContentModel>(TagContentModel::class.java)

	override fun sendRootData(flag: Int, d: RootWrapper<*, *>) {
		super.sendRootData(flag, d)
		when (flag) {
			-0x1000000 -> {
				if (d.data.obj != null) {
					try {
						tagContentTagInfo = d.data.obj as TagContentTagInfo
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}
				@Suppress("UNCHECKED_CAST")
				val list = d.data.list as List<ContentListInfo>
				if (tagType != 2) {
					sendListData(flag, list)
				}
				EventProxy.onTagContentLoadDataSuccess(TagContentLoadDataEvent(tagContentTagInfo))
			}
		}
	}


	override fun sendErrorData(flag: Int, d: Throwable) {
		super.sendErrorData(flag, d)
	}

	fun getIndicatorQuery(): TagListQuery = super.getCurrentQueryIndicator() as TagListQuery

	companion object {
		private const val typeAll = 0
		private var typeMine = 1

	}
}
