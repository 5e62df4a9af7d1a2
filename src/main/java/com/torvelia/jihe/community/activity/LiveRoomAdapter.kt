/*
 * Binds live-room entries to item views and opens the live room when an item is tapped. In
 * horizontal mode the init block computes one fixed width from the screen size. bindItem then
 * resizes each item's wrapper, icon and mask to that width. A tap first tries the room's own URI
 * and, if no app handles it, opens the web address in a browser.
 */
package com.torvelia.jihe.community.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.community.LiveRoomData
import com.torvelia.jihe.community.R

/**
 * 描述：直播房间列表adapter
 *
 */
class LiveRoomAdapter @JvmOverloads constructor(
    private val isHorizontalList: Boolean = false //是否是横向的
) : JBaseAdapter<LiveRoomData>(R.layout.community_item_live_room) {

    //横向列表时直播图标的固定宽度
    private var itemWidth: Int = 0

    //-------------初始化操作 Start----------------------

    init {
        //横向列表，固宽
        if (isHorizontalList) {
            // The screen width minus two 10dp edges, divided by 2.5, so two and a half items show
            // at once; for example, with a 1080px screen and 10dp = 30px, (1080 − 60) / 2.5 =
            // 408px. It stays 0 in vertical mode, where it is never read.
            itemWidth = ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10f) * 2)
                    / 2.5f).toInt()
        }
    }

    //-------------初始化操作 End----------------------

    //------------override 方法 Start----------------

    override fun bindItem(helper: JBaseViewHolder, item: LiveRoomData) {
        //横向列表，固宽
        if (isHorizontalList) {
            // The wrapper wraps its content so that the fixed-width icon and mask decide the
            // item's width.
            setItemWrapWidth(helper)
            adjustLiveIcon(helper)
            adjustMaskView(helper)
        }
        helper.setText(R.id.liveRoomNicknameTv, item.nickname)
        helper.setText(R.id.liveRoomBrowserCountTv, item.browserCount)
        helper.setText(R.id.liveRoomNameTv, item.roomName)
        val iconView = helper.getView<ImageView>(R.id.liveRoomIconIv)
        iconView.loadImage(item.previewRoomIcon)
        // The listener is set again on every bind, so each recycled view opens the room of the
        // item it currently shows.
        helper.itemView.setOnClickListener { startLiveRoom(item, helper.itemView.context as Activity) }
    }

    //--------------override end-----------

    //--------------private 方法 Start------------

    /**
     * 调整蒙版宽度
     */
    private fun adjustMaskView(holder: JBaseViewHolder) {
        val maskView = holder.getView<View>(R.id.liveRoomMaskView)
        val maskParams = maskView.layoutParams
        // Size changes apply only when the mask sits in a ConstraintLayout; other layout params
        // are left alone.
        if (maskParams is ConstraintLayout.LayoutParams) {
            maskParams.width = itemWidth
            val leftMargin = SizeUtils.dp2px(10f)
            // A 10dp right margin spaces the items; the mask and icon use the same width and
            // margin so they stay lined up.
            maskParams.rightMargin = leftMargin
            maskView.layoutParams = maskParams
        }
    }

    /**
     * 启动直播房间，失败时用浏览器打开网页直播地址
     */
    private fun startLiveRoom(
        data: LiveRoomData,
        activity: Activity
    ) {
        val intent = Intent()
        // NEW_TASK lets the target app start in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse(data.uriPath)
        try {
            // Throws when no installed app handles the URI, and that failure triggers the browser
            // fallback below.
            activity.startActivity(intent)
        } catch (e: Exception) {
            val pcLiveUrl = Uri.parse(data.pcLiveUrl)
            // Uses a plain VIEW intent on the web address, so any browser can open it.
            activity.startActivity(Intent("android.intent.action.VIEW", pcLiveUrl))
        }

    }

    /**
     * 设置包裹内容宽
     */
    private fun setItemWrapWidth(holder: JBaseViewHolder) {
        val lp = holder.itemView.layoutParams
        lp.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        holder.itemView.layoutParams = lp
    }

    /**
     * 调整直播图标宽度，实现固宽
     */
    private fun adjustLiveIcon(holder: JBaseViewHolder) {
        val roomIconView = holder.getView<ImageView>(R.id.liveRoomIconIv)
        val roomIconParams = roomIconView.layoutParams
        // Same rule as the mask: only ConstraintLayout params get the fixed width.
        if (roomIconParams is ConstraintLayout.LayoutParams) {
            roomIconParams.width = itemWidth
            val leftMargin = SizeUtils.dp2px(10f)
            roomIconParams.rightMargin = leftMargin
            roomIconView.layoutParams = roomIconParams
        }
    }

    //---------------private 方法 End----------------
}
