/*
 * Opens the detail screen for a tapped content item through ARouter, passing its art_id; only
 * items whose dataType is "1" react, and all others are ignored.
 */
package com.torvelia.old.tag

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.data.model.bean.ContentListInfo

object TagContentListFragmentMasterDefaultListener : BaseQuickAdapter.OnItemClickListener {
	override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
		val info = adapter.data[position] as ContentListInfo
		when (info.dataType) {
			"1" -> if (info.data!!.type == null || info.data!!.type != 0 && info.data!!.type != 1) {
				ARouter.getInstance().build("/content/activity/video").withString("artId", info.data!!.art_id)
						.navigation()
			} else {
				ARouter.getInstance().build("/content/activity/strategy").withString("artId", info.data!!.art_id)
						.withString("artTitle", info.data!!.title)
						.navigation()
			}
			else -> {
			}
		}
	}
}
