/*
 * Shows the stored profile fields and handles avatar changes. The camera base class picks and
 * crops an image within the limits returned here, and onImageCropped uploads the result through a
 * UserModel. Replies from the server then update the locally stored user through UserInfoMgr's
 * updater. Errors and messages are shown as toasts.
 */
package com.torvelia.jihe.ucenter.presenter

import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.loadImage
import com.torvelia.base.showToast
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.view.IUserProfileView
import com.torvelia.library.widget.image.ShapedImageView
import com.galmetec.resources.R
import java.io.File

open class UserProfilePresenter : CameraBasePresenter<IUserProfileView>() {

    /**
     * In a Kotlin string template a null message prints as "null" inside the parentheses.
     */
    override fun onError(message: String?) {
        showToast("图片选取失败（$message）")
    }

    fun showUserProfile(v: View) {
        val info = UserInfoMgr.copyUserInfo()
        // With no stored user info, every view keeps its current content.
        if (info != null) {
            val avatar = v.findViewById<ShapedImageView>(R.id.iv_user_avatar)
            avatar.loadImage(info.head, errorResId = R.mipmap.ic_default_avatar_profile)

            val uname = v.findViewById<TextView>(R.id.tv_user_nickname)
            uname.text = info.nickname

            val sex = v.findViewById<TextView>(R.id.tv_user_sex)
            sex.text = info.getGenderName()

            val desc = v.findViewById<TextView>(R.id.tv_user_desc)
            desc.text = info.intro
        }
    }

    /**
     * These limits go to CameraBasePresenter: a 1:1 ratio with a 200 by 200 cap.
     */
    override fun getMaxHeight(): Int {
        return 200
    }

    override fun getMaxWidth(): Int {
        return 200
    }

    override fun getAspectRatioX(): Float {
        return 1.0f
    }

    override fun getAspectRatioY(): Float {
        return 1.0f
    }

    /**
     * 512 * 1024 = 524288.
     */
    override fun getMaxBitmapSize(): Int {
        return 512 * 1024
    }

    override fun onImageCropped(image: File) {
        userModel.uploadAvatar(image)
    }

    /**
     * The getter runs on every access, so getModel is called again each time. The context and the
     * dialog flag are set only while a view with a non-null context is attached.
     */
    private val userModel: UserModel
        get() {
            ifViewAttached(MvpBasePresenter.ViewAction<IUserProfileView> { })
            val model = getModel(UserModel::class.java)
            ifViewAttached(MvpBasePresenter.ViewAction<IUserProfileView> {
                if (it.getContext() != null) {
                    model.setContext(it.getContext()!!)
                    model.setDialog(true)
                }
            })
            return model
        }

    override fun onData(event: Int, data: Any) {
        when (event) {
            -16776958 -> {
                val url = (data as JsonObject)["head_url"].asString
                url?.let {
                    UserInfoMgr.createUserUpdater().updateArea(url)
                }
            }
        }
    }

    fun updateSex(sex: String) {
        userModel.updateSignature(sex)
    }

    /**
     * Null payloads are ignored; for code 4096 the payload is cast to String and stored as the new
     * avatar.
     */
    override fun onObjectEvent(what: Int, data: Any?) {
        if (data == null) return
        if (what == 4096) {
            UserInfoMgr.createUserUpdater().updateAvatar(data as String)
        }
    }

    override fun onMessage(event: Int, message: String?) {
        showToast(message)
    }
}
