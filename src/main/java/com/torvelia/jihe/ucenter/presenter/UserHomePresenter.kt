/*
 * Drives the user home screen: it shows either a logged-in or a logged-out panel based on
 * UserInfoMgr.checkLogin() and fills it from a copy of the stored user info. The avatar is loaded
 * through Glide, and the same bitmap feeds both the avatar view and a blurred header background.
 * Network loads go through JGlobalModel and UserModel, which are built with this presenter as
 * their receiver. Their results come back through onData, which casts each payload by event code
 * and hands it to the attached view. The panel methods take the inflated root view and look up
 * their children by id on every call, so that view must contain these ids.
 */
package com.torvelia.jihe.ucenter.presenter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.getContextColor
import com.torvelia.base.getContextDrawable
import com.torvelia.base.loadImage
import com.torvelia.base.loader.graphics.GlideApp
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.widget.ArcHeadImageView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.JGlobalModel
import com.torvelia.data.model.bean.JhApkInfo
import com.torvelia.data.model.bean.RedPointBean
import com.torvelia.data.model.bean.ucenter.UserCenterModel
import com.torvelia.data.model.bean.ucenter.UserInfo
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.view.IUserHomeView
import com.torvelia.library.widget.image.ShapedImageView
import com.galmetec.resources.R

class UserHomePresenter : JBasePresenter<IUserHomeView>() {

    /**
     * Each branch sets the visibility of both containers, so calling this again after a login or
     * logout switches the panels cleanly.
     */
    fun updateUserPanel(v: View) {
        when (UserInfoMgr.checkLogin()) {
            true -> showLoggedInPanel(v)
            false -> showLoggedOutPanel(v)
        }
    }

    fun showLoggedInPanel(v: View) {
        v.findViewById<ConstraintLayout>(R.id.ly_user_logout).visibility = View.GONE
        v.findViewById<ConstraintLayout>(R.id.ly_user_login).visibility = View.VISIBLE

        // If the copy is null, the login container is still shown, but the avatar, background and
        // nickname are left as they were.
        val info = UserInfoMgr.copyUserInfo()
        if (info != null) {
            loadUserAvatar(info, v)

            val nick = v.findViewById<TextView>(R.id.tv_user_home_nickname)
            nick.text = info.nickname
        }
    }

    fun showLoggedOutPanel(v: View) {
        v.findViewById<ConstraintLayout>(R.id.ly_user_logout).visibility = View.VISIBLE
        v.findViewById<ConstraintLayout>(R.id.ly_user_login).visibility = View.GONE

        val avatar = v.findViewById<ShapedImageView>(R.id.iv_user_home_avatar)
        avatar.loadImage("", placeResId = R.mipmap.ic_default_avatar)

        // Clearing the bitmap removes the blurred header left by applyBitmap. The mask then
        // switches to white, where the logged-in path uses user_home_mask.
        v.findViewById<ArcHeadImageView>(R.id.iv_user_home_bg).setImageBitmap(null)
        v.findViewById<ArcHeadImageView>(R.id.iv_user_home_bg).enableMask(getContextColor(v.context, R.color.white))

        val inviteCode = v.findViewById<TextView>(R.id.tv_invite_code)
        inviteCode.visibility = View.GONE
    }

    /**
     * The model gets the context and the dialog flag before loadApkInfo starts. The result reaches
     * onData, where a JhApkInfo payload goes to showApkUpdate.
     */
    fun loadGlobalData(context: Context) {
        JGlobalModel(this).apply {
            setDialog(true)
            setContext(context)
        }.loadApkInfo()
    }

    private fun loadUserAvatar(info: UserInfo, view: View) {
        // The mask is set before the load starts, so the header already uses the logged-in mask
        // while the image is still loading.
        view.findViewById<ArcHeadImageView>(R.id.iv_user_home_bg).enableMask(getContextColor(view.context, R.color.user_home_mask))

        GlideApp.with(view.context).asBitmap().load(info.head)
            .placeholder(R.mipmap.ic_default_avatar)
            .error(R.mipmap.ic_default_avatar)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    applyBitmap(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // When Glide gives no error drawable, the default avatar resource is used
                    // instead; the !! throws if that resource cannot be resolved.
                    val drawable = errorDrawable ?: getContextDrawable(view.context, R.mipmap.ic_default_avatar)!!
                    applyBitmap(ImageUtils.drawable2Bitmap(drawable))
                }

                // Shows the avatar and a blurred copy of it as the header background
                private fun applyBitmap(bitmap: Bitmap) {
                    view.findViewById<ShapedImageView>(R.id.iv_user_home_avatar).setImageBitmap(bitmap)
                    // The blur first scales the bitmap to half size (scale 0.5) and then blurs it
                    // with radius 10, which makes the background cheaper to produce than a
                    // full-size blur.
                    val s = ImageUtils.fastBlur(bitmap, 0.5f, 10f)
                    view.findViewById<ArcHeadImageView>(R.id.iv_user_home_bg).setImageBitmap(s)
                }
            })
    }

    /**
     * Each branch casts data without a check, so a payload of another type under one of these
     * codes throws. Unknown codes are ignored, and ifViewAttached drops the result when no view is
     * attached.
     */
    override fun onData(event: Int, data: Any) {
        when (event) {
            -16776955 -> ifViewAttached(MvpBasePresenter.ViewAction<IUserHomeView> { it.showApkUpdate(data as JhApkInfo) })
            4129 -> ifViewAttached(MvpBasePresenter.ViewAction<IUserHomeView> { it.showUserCenter(data as UserCenterModel) })
            4134 -> ifViewAttached(MvpBasePresenter.ViewAction<IUserHomeView> { it.showRedPoint(data as RedPointBean) })
        }
    }

    /**
     * When logged out this does nothing; otherwise UserModel reports back to this presenter's
     * callbacks.
     */
    fun loadUserData() {
        when (UserInfoMgr.checkLogin()) {
            true -> {
                UserModel(this).loadUserCenter()
            }
            else -> {}
        }
    }
}
