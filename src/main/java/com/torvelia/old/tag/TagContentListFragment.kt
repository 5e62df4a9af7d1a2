/*
 * Shows a refreshable list of content for the tag chosen in the hosting TagContentActivity,
 * loading through TagListContentPresenter only once the fragment is both created and visible to
 * the user. onCreate and setUserVisibleHint record those two flags, and whichever of initContent
 * or setUserVisibleHint sees both set calls refreshData. refreshData copies the activity's tag id,
 * module id and type into the query before asking the presenter to reload. Item taps go to
 * TagContentListFragmentMasterDefaultListener, and RaiderEvent posts update one row's resolved
 * count in place on the main thread.
 */
package com.torvelia.old.tag

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.RaiderEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.model.bean.TagListQuery
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(value = TagListContentPresenter::class)
class TagContentListFragment : JBaseRefreshFragment<ITagContentView, TagListContentPresenter>(), View.OnClickListener, ITagContentView {
	override fun getQueryIndicator(): QueryIndicator = tagListQuery
	private var created: Boolean = false
	private var visibleToUser: Boolean = false
	private var isRefresh: Boolean = true

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		created = true
	}

	override fun initContent() {
		if (visibleToUser && created) {
			presenter.setVisibleToUser(visibleToUser)
			refreshData()
		}
	}

	override fun onFragmentReady() {
		super.onFragmentReady()
		getRefreshAdapter().setOnItemClickListener(TagContentListFragmentMasterDefaultListener as BaseQuickAdapter.OnItemClickListener)
	}

	override fun isEventBusEnabled(): Boolean = true

	override fun createAdapter(): BaseQuickAdapter<*, *> = TagContentListAdapter()

	override fun onViewClick(v: View) {

	}

	/**
	 * If this arrives before onCreate, created is still false and the load is left to initContent.
	 */
	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		visibleToUser = isVisibleToUser
		if (isVisibleToUser && created) {
			presenter.setVisibleToUser(isVisibleToUser)
			refreshData()
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onRaiderChanged(praise: RaiderEvent) {
		// Only the first item whose art_id matches is updated, and the adapter position adds
		// header rows, so with one header and a match at data index 3, row 4 is redrawn.
		val adapter = getRefreshAdapter() as TagContentListAdapter
		val data = adapter.data
		var index = 0
		for (info in data) {
			if (info.data!!.art_id != praise.artId) {
				index++
				continue
			}
			info.data!!.resolved_num = praise.resolvedCount
			val pr = adapter.headerLayoutCount + index
			adapter.notifyItemChanged(pr)
			break
		}
	}

	val tagListQuery: TagListQuery
		get() = presenter.getIndicatorQuery()

	fun refreshData() {
		if (activity == null) return
		// The host must be a TagContentActivity, or this cast throws.
		val tagContentActivity = activity as TagContentActivity
		// Coming back to the same tag, other than "0", sets isRefresh to false. Any other tag sets
		// it back to true, so only a repeat of the same tag skips the reload.
		if (tagListQuery.tag_id == tagContentActivity.getCurrentTagId() && tagContentActivity.getCurrentTagId() != "0") {
			isRefresh = false
		} else {
			isRefresh = true
		}
		// The query fields are updated even when the reload below is skipped.
		tagListQuery.tag_id = tagContentActivity.getCurrentTagId()
		tagListQuery.m_id = tagContentActivity.moduleId
		presenter.setTagType(tagContentActivity.type)
		if (isRefresh) {
			presenter.refreshDataWithCleanAdapter()
		}
	}
}
