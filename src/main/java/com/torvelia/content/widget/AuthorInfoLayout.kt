/*
 * Shows an author header: avatar, nickname, a certification title line, a title flag and a follow
 * button. The constructors inflate the layout and set the follow button's text colors. The
 * attribute constructor also restyles the button, reads layoutStyle to resize child views, and
 * makes avatar and nickname taps open the profile screen through ARouter. bindInfo then fills the
 * views from a Raider through setFollowStatus, setNickname and loadAvatar, and returns the view
 * for chaining. Callers supply follow behavior through setFollowClickListener, and the other
 * setters replace the default tap handlers or the text colors.
 */
package com.torvelia.content.widget

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.torvelia.Constants
import com.torvelia.base.getContextColor
import com.torvelia.base.loadImage
import com.torvelia.base.widget.UserTitleFlagView
import com.torvelia.content.R
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.Raider
import com.torvelia.library.widget.image.ShapedImageView
import org.jetbrains.anko.textColor

class AuthorInfoLayout : RelativeLayout {
    /**
     * Set by bindInfo. The default avatar and nickname tap handlers navigate only when it is
     * non-empty and not "0".
     */
    var userId: String = ""
    /**
     * Text colors for the follow button's followed and unfollowed states, applied by
     * setFollowStatus.
     */
    private var followTextColor: Int = 0
    private var unfollowTextColor: Int = 0

    /**
     * Size variant read from the layout attributes: 1 is the default, 2 the compact one.
     */
    private var layoutStyle: Int = 1


    /**
     * Construction from code keeps white for the followed state and skips the attribute styling.
     * Avatar and nickname therefore get no default tap handlers, and sizes come from the XML
     * alone.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.avx, this, true)
        followTextColor = Color.WHITE
        unfollowTextColor = ContextCompat.getColor(context, R.color.aib)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.avx, this, true)

        followTextColor = Color.WHITE
        unfollowTextColor = ContextCompat.getColor(context, R.color.aib)
        // Must run after inflation because it looks up the button. It overrides the colors just
        // set, giving the followed state color LS and the unfollowed state white, and swaps the
        // button background.
        styleFollowButton()
        val typeArray = context.obtainStyledAttributes(attr, R.styleable.avR)
        layoutStyle = typeArray.getInt(R.styleable.avR_layoutStyle, 1)
        typeArray.recycle()

        // Style 2 shrinks the avatar to 32dp, the badge to 12dp and the button to 56x26dp, with
        // smaller text. Style 1 sets the badge to 14dp and the button to 66x31dp and leaves the
        // avatar alone. Any other value keeps the XML sizes.
        if (layoutStyle == 2) {
            findViewById<ShapedImageView>(R.id.aoz).layoutParams.width = SizeUtils.dp2px(32f)
            findViewById<ShapedImageView>(R.id.aoz).layoutParams.height = SizeUtils.dp2px(32f)
            findViewById<ImageView>(R.id.akU).layoutParams.width = SizeUtils.dp2px(12f)
            findViewById<ImageView>(R.id.akU).layoutParams.height = SizeUtils.dp2px(12f)
            // The margin is set on the params object and then reassigned so the view requests a
            // new layout. The width and height edits above change the same params object in place.
            val params = findViewById<ImageView>(R.id.akU).layoutParams as RelativeLayout.LayoutParams
            params.topMargin = SizeUtils.dp2px(2f)
            findViewById<ImageView>(R.id.akU).layoutParams = params
            findViewById<TextView>(R.id.apt).setTextSize(14F)
            findViewById<TextView>(R.id.aoW).setTextSize(10F)
            findViewById<TextView>(R.id.ajz).setTextSize(12F)
            findViewById<TextView>(R.id.ajz).layoutParams.width = SizeUtils.dp2px(56f)
            findViewById<TextView>(R.id.ajz).layoutParams.height = SizeUtils.dp2px(26f)
        } else if (layoutStyle == 1) {
            findViewById<ImageView>(R.id.akU).layoutParams.width = SizeUtils.dp2px(14f)
            findViewById<ImageView>(R.id.akU).layoutParams.height = SizeUtils.dp2px(14f)
            val params = findViewById<ImageView>(R.id.akU).layoutParams as RelativeLayout.LayoutParams
            params.topMargin = SizeUtils.dp2px(4f)
            findViewById<ImageView>(R.id.akU).layoutParams = params
            findViewById<TextView>(R.id.apt).setTextSize(15F)
            findViewById<TextView>(R.id.aoW).setTextSize(12F)
            findViewById<TextView>(R.id.ajz).setTextSize(14F)
            findViewById<TextView>(R.id.ajz).layoutParams.width = SizeUtils.dp2px(66f)
            findViewById<TextView>(R.id.ajz).layoutParams.height = SizeUtils.dp2px(31f)
        }

        findViewById<ShapedImageView>(R.id.aoz).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(userId) && "0" != userId) {
                    ARouter.getInstance().build("/ucenter/activity/profile_detail")
                        .withString("user_id", userId)
                        .navigation()
                }
            }

        })
        findViewById<TextView>(R.id.apt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(userId) && "0" != userId) {
                    ARouter.getInstance().build("/ucenter/activity/profile_detail")
                        .withString("user_id", userId)
                        .navigation()
                }
            }

        })
    }

    /**
     * Hides the follow button when the signed-in user from UserInfoMgr.copyUserInfo has the
     * author's uid, so users do not see it on their own content. Otherwise its state comes from
     * follow_status.
     */
    fun bindInfo(info: Raider): AuthorInfoLayout {
        userId = info.user_id
        val userInfo = UserInfoMgr.copyUserInfo()
        if (userInfo != null && userInfo.uid == info.user_id) {
            findViewById<TextView>(R.id.ajz).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.ajz).visibility = View.VISIBLE
            setFollowStatus(info.follow_status)
        }
        setNickname(info.nickname)
        loadAvatar(info.head, info.nickname)

        // With a certification, the nickname is placed above arP and the title line is shown.
        // Without one, the nickname is centered vertically and the title is hidden. Each branch
        // removes the other rule first, so rebinding the same view does not leave both rules set.
        val layoutParams = findViewById<TextView>(R.id.apt).layoutParams as LayoutParams
        if (info.isDisplayCertifyIdentity()) {
            layoutParams.removeRule(CENTER_VERTICAL)
            layoutParams.addRule(ABOVE, R.id.arP)
            setAuthorTitle(info.getUserCertifyName())
            findViewById<TextView>(R.id.aoW).visibility = View.VISIBLE
        } else {
            layoutParams.removeRule(ABOVE)
            layoutParams.addRule(CENTER_VERTICAL)
            findViewById<TextView>(R.id.aoW).visibility = View.GONE
            findViewById<ImageView>(R.id.akU).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.akU).visibility = View.GONE
        findViewById<TextView>(R.id.apt).layoutParams = layoutParams

        findViewById<UserTitleFlagView>(R.id.arO).bind(info.getUserTitleEntity(), false)

        return this
    }

    private fun styleFollowButton() {
        followTextColor = getContextColor(context, R.color.LS)
        unfollowTextColor = Color.WHITE
        findViewById<TextView>(R.id.ajz).setBackgroundResource(R.drawable.aje)
    }


    fun setNicknameColor(color: Int) {
        findViewById<TextView>(R.id.apt).textColor = color
    }


    fun setAuthorTitleColor(color: Int) {
        findViewById<TextView>(R.id.aoW).textColor = color
    }


    /**
     * Only "1" means followed: the button is selected and uses followTextColor. Any other value,
     * including an empty string, gives the unselected state with unfollowTextColor.
     */
    fun setFollowStatus(followStatus: String) {
        if ("1" == followStatus) {
            findViewById<TextView>(R.id.ajz).isSelected = true
            findViewById<TextView>(R.id.ajz).text = context.getString(R.string.avL)
            findViewById<TextView>(R.id.ajz).setTextColor(followTextColor)
        } else {
            findViewById<TextView>(R.id.ajz).isSelected = false
            findViewById<TextView>(R.id.ajz).text = context.getString(R.string.avM)
            findViewById<TextView>(R.id.ajz).setTextColor(unfollowTextColor)
        }
    }

    /**
     * An empty nickname, or the fallback nickname that setNickname writes, shows the fixed avC
     * image instead of loading headerUrl. Otherwise the URL is loaded, with an error image if
     * loading fails.
     */
    private fun loadAvatar(headerUrl: String?, nick: String) {
        if (nick.isNotEmpty() && nick != "演示账号") {
            findViewById<ShapedImageView>(R.id.aoz).loadImage(
                headerUrl,
                errorResId = R.mipmap.Wy,
                imageType = Constants.IMAGE_TYPE_50_AND_50
            )

        } else {
            findViewById<ShapedImageView>(R.id.aoz).setImageResource(R.mipmap.avC)
        }
    }

    /**
     * An empty nickname is displayed as "演示账号", the same value loadAvatar checks for.
     */
    private fun setNickname(nick: String) {
        var nickName = nick
        if (nickName.isEmpty()) {
            nickName = "演示账号"
        }
        findViewById<TextView>(R.id.apt).text = nickName
    }

    private fun setAuthorTitle(userCertifyName: String) {
        findViewById<TextView>(R.id.aoW).text = userCertifyName
    }

    /**
     * This class never sets a handler on the follow button, so the button does nothing until a
     * caller supplies one here.
     */
    fun setFollowClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.ajz).setOnClickListener(listener)
    }

    /**
     * Replaces the profile navigation handler that the attribute constructor installs on the
     * avatar.
     */
    fun setAvatarClickListener(listener: View.OnClickListener) {
        findViewById<ShapedImageView>(R.id.aoz).setOnClickListener(listener)
    }

    fun setNicknameClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.apt).setOnClickListener(listener)
    }

    companion object {

    }

}
