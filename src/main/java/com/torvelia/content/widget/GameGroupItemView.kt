/*
 * Shows one game row with its icon, name and a follow toggle icon, wired up in bindData, which
 * must run before any clicks. Tapping the toggle passes a fast-click check and a login check, then
 * flips the GameInfo's is_my and game_category, may remove the item from the adapter, and posts a
 * FollowGameEvent. Tapping the row outside edit mode posts a GameChangeEvent. What else happens
 * depends on the hosting GameChannelActivity's fromType. On the first selection it also opens the
 * new home page, and it finishes the host activity. The myChannel flag set in bindData is read
 * back by the toggle handler through isMyChannel().
 */
package com.torvelia.content.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.torvelia.Constants
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.FollowGameEvent
import com.torvelia.base.event.bean.ClosePageEvent
import com.torvelia.base.event.bean.GameChangeEvent
import com.torvelia.base.loadImage
import com.torvelia.base.runIfLoggedIn
import com.torvelia.content.R
import com.torvelia.content.activity.GameChannelActivity
import com.torvelia.content.adapter.GameChannelItemAdapter
import com.torvelia.data.model.bean.GameInfo
import com.torvelia.library.util.ViewExpandUtil
import com.torvelia.library.widget.image.ShapedImageView

class GameGroupItemView : LinearLayout {

    private var showDelete = false

    /**
     * True when the bound item's game_category equals the category literal checked in bindData;
     * the toggle handler reads it through isMyChannel().
     */
    private var myChannel = false


    fun isMyChannel(): Boolean {
        return myChannel
    }

    /**
     * Each constructor inflates the same layout into this view, so the findViewById lookups in
     * bindData resolve against its children.
     */
    constructor(context: Context) : super(context) {

        LayoutInflater.from(getContext()).inflate(R.layout.atH, this)
    }

    constructor(context: Context, attrSet: AttributeSet?) : super(context, attrSet) {

        LayoutInflater.from(getContext()).inflate(R.layout.atH, this)
    }

    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrSet,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.atH, this)
    }


    fun bindData(item: GameInfo, editable: Boolean, mAdapter: GameChannelItemAdapter) {
        showDelete = editable

        myChannel = "我的频道" == item.game_category

        val gameIcon = findViewById<ShapedImageView>(R.id.akb)

        gameIcon.loadImage(
            item.icon,
            placeResId = R.mipmap.WG,
            imageType = Constants.IMAGE_TYPE_50_AND_50
        )

        val tvGameName = findViewById<TextView>(R.id.apn)

        tvGameName.text = item.game_name

        // The toggle icon is visible only in edit mode, so rows can be followed or unfollowed from
        // here only while editable.
        if (editable) {
            val ivDelete = findViewById<ImageView>(R.id.akI)
            ivDelete.visibility = View.VISIBLE
        } else {
            val ivDelete = findViewById<ImageView>(R.id.akI)
            ivDelete.visibility = View.GONE
        }

        // The drawable reflects follow state at bind time; the click handler below never changes
        // it, so it updates only when the row is bound again.
        if (item.is_my) {

            findViewById<ImageView>(R.id.akI).setImageResource(R.drawable.aiy)

        } else {
            findViewById<ImageView>(R.id.akI).setImageResource(R.drawable.aiv)
        }


        // Toggles following of the game and posts the matching follow event
        findViewById<ImageView>(R.id.akI).setOnClickListener {
            if (ViewExpandUtil.isFastClick(it)) {
                return@setOnClickListener
            }
            runIfLoggedIn {
                // Unfollow: only a row in the channel category loses its follow state and is
                // removed from the adapter, but the cancel event is posted in every case.
                if (item.is_my) {
                    item.run {
                        if (isMyChannel()) {
                            is_my = false
                            game_category = ""
                            mAdapter.remove(item)
                        }
                    }
                    EventProxy.post(FollowGameEvent(FollowGameEvent.TYPE_CANCEL, item))
                } else {

                    // Follow: a row outside that category is removed from its current list, then
                    // marked followed with the category set; the follow event is posted in every
                    // case.
                    if (!isMyChannel()) {

                        mAdapter.remove(item)
                        item.run {
                            is_my = true
                            game_category = "我的频道"
                        }
                    }
                    EventProxy.post(FollowGameEvent(FollowGameEvent.getTypeFollow(), item))
                }
            }
        }

        findViewById<ConstraintLayout>(R.id.game_group_item_layout).setOnClickListener {

            // Row taps do nothing while editable.
            if (!editable) {
                val gameChangeEvent = GameChangeEvent()

                gameChangeEvent.game_id = item.game_id

                gameChangeEvent.game_name = item.game_name


                // fromType is compared as a string with the TYPE_ constants' toString(); a
                // second-type host only flags the event, a first-type host opens the game-relative
                // route with game_id, and any other host persists the game as JSON plus its name
                // and id.
                if (context != null && context is GameChannelActivity && (context as GameChannelActivity).fromType == GameChannelActivity.TYPE_SECOND.toString()) {

                    gameChangeEvent.isSendPostsSelTag = true

                } else if (context != null && context is GameChannelActivity && (context as GameChannelActivity).fromType == GameChannelActivity.TYPE_FIRST.toString()) {

                    ARouter.getInstance().build("/community/gamerelative/activity")
                        .withString("game_id", item.game_id).navigation()

                } else {
                    SPUtils.getInstance().put("game_info", Gson().toJson(item))
                    SPUtils.getInstance().put("game_name", item.game_name)
                    SPUtils.getInstance().put("game_id", item.game_id)
                }
                EventProxy.post(gameChangeEvent)

                // On the first game selection, open the new home page and close the other pages
                if (!SPUtils.getInstance().getBoolean("first_select_game")) {
                    ARouter.getInstance().build("/host/activity/newhome")
                        .withBoolean("is_first_enter", true).navigation()

                    // Writing the flag after navigating means every later selection skips this
                    // branch.
                    SPUtils.getInstance().put("first_select_game", true)

                    EventProxy.post(ClosePageEvent())
                }

                // Finishes the host either directly as an Activity or one level down through a
                // ContextWrapper's baseContext; deeper wrapping is not unwrapped.
                if (context != null) {
                    if (context is Activity) {
                        (context as Activity).finish()
                    } else if (context is ContextWrapper) {
                        val cw = context as ContextWrapper

                        val ctx = cw.baseContext
                        if (ctx is Activity) {
                            ctx.finish()
                        }
                    }
                }
            }


        }
    }


}
