/*
 * Shows a video author's row: avatar, nickname and a follow or followed button. bindRaider fills
 * it from a Raider, stores the user id and calls updateFollowState, which can also be called on
 * its own later to refresh the buttons. A click on either button, inside runIfLoggedIn, reports
 * the shown state and the stored id to the listener, and the click does not change the buttons
 * here.
 */
package com.torvelia.content.widget.videodetail

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torvelia.base.loadImage
import com.torvelia.base.runIfLoggedIn
import com.torvelia.content.R
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.Raider
import com.torvelia.library.widget.image.ShapedImageView

class VideoDetailUserInfoView : LinearLayout, View.OnClickListener {

    /**
     * Null until setOnFollowClickListener is called, and clicks before that are dropped.
     */
    private var followListener: OnFollowClickListener? = null
    /**
     * Set to empty in init, then holds the last bound raider's id, which clicks report and the
     * own-account check compares.
     */
    private var userId: String?

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr)

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_detail_user_info, this, true)
        findViewById<TextView>(R.id.tv_follow).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_followed).setOnClickListener(this)
        this.userId = ""
    }

    fun bindRaider(raider: Raider) {
        this.userId = raider.user_id
        var nick = raider.nickname
        // The nickname inside user_info wins when it is non-empty, otherwise the top-level
        // nickname stays.
        if (!TextUtils.isEmpty(raider.user_info?.nickname)) {
            nick = raider.user_info?.nickname!!
        }

        // An empty nick or the fixed official nickname literal gets the bundled official avatar,
        // and any other account loads its head image with the default avatar as placeholder.
        if (TextUtils.isEmpty(nick) || nick == "示例官方") {
            findViewById<ShapedImageView>(R.id.iv_avatar).setImageResource(R.mipmap.ic_official_avatar)
        } else {
            findViewById<ShapedImageView>(R.id.iv_avatar).loadImage(raider.head, placeResId = R.mipmap.ic_default_avatar)
        }
        // An empty nick is displayed as that same official literal, so an unnamed author looks
        // like the official account.
        if (TextUtils.isEmpty(nick)) {
            findViewById<TextView>(R.id.tv_nickname).setText("示例官方")
        } else {
            findViewById<TextView>(R.id.tv_nickname).text = nick
        }
        findViewById<TextView>(R.id.tv_certified).setVisibility(View.GONE)
        updateFollowState(raider.follow_status.toInt())
    }

    /**
     * A null or unrecognised status leaves the buttons as they were. Afterwards both are hidden
     * whenever the stored id is "0" or equals a non-empty logged-in uid, so status 0 with id "0"
     * ends with neither shown.
     */
    fun updateFollowState(followStatus: Int?) {
        if (followStatus == Companion.STATUS_UNFOLLOWED) {
            findViewById<TextView>(R.id.tv_follow).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_followed).setVisibility(View.GONE)
        } else if (followStatus == Companion.STATUS_FOLLOWED) {
            findViewById<TextView>(R.id.tv_follow).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_followed).setVisibility(View.VISIBLE)
        } else if (followStatus == Companion.DELETE) {
            findViewById<TextView>(R.id.tv_follow).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_followed).setVisibility(View.GONE)
        }
        // No follow buttons for the official account or the logged-in user's own content
        val uid = UserInfoMgr.uid
        if ("0" == this.userId || !TextUtils.isEmpty(uid) && uid == this.userId) {
            findViewById<TextView>(R.id.tv_follow).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_followed).setVisibility(View.GONE)
        }
    }

    interface OnFollowClickListener {
        fun onFollowClick(state: Int?, userId: String?)
    }

    /**
     * Each button reports the state it shows, not the target: follow sends 0 and followed sends 1,
     * so the listener decides whether to follow or unfollow.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_follow -> runIfLoggedIn {
                followListener?.onFollowClick(STATUS_UNFOLLOWED, this.userId)
            }
            R.id.tv_followed -> runIfLoggedIn {
                followListener?.onFollowClick(STATUS_FOLLOWED, this.userId)
            }
            else -> {}
        }
    }

    fun setOnFollowClickListener(listener: OnFollowClickListener) {
        this.followListener = listener
    }

    companion object {
        val STATUS_UNFOLLOWED = 0

        var STATUS_FOLLOWED = 1
            private set

        private var DELETE = 2
    }
}
