/*
 * Loads one user's profile page through UserModel with a single shared ProfileDetailQuery, caches
 * the returned user and game list, and passes them to the attached view. The follow, unfollow,
 * block and unblock actions change the cached follow_status first and redraw it at once. The
 * server's answer then arrives as type 4130: sendRootData adjusts the logged-in user's follow
 * count, or onErrorWithExtra restores the old status. Picking a game from the drop-down rewrites
 * the query's game_id and reloads, and a cropped image is uploaded through FeedBackModel.
 * cacheUserInfo is lateinit, so a profile response must have set it before any follow action or
 * menu is used.
 */
package com.torvelia.jihe.ucenter.presenter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView

import com.google.gson.JsonObject
import com.torvelia.base.abs.IUserOperation
import com.torvelia.base.activity.JBaseActivity
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.indicator.ProfileDetailQuery
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showPopupCompat
import com.torvelia.base.showToast
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.popup.PopupUtils
import com.torvelia.content.model.RecommendModel
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.GameInfo
import com.torvelia.data.model.bean.ReportInfo
import com.torvelia.data.model.bean.ucenter.UserCenterHomeData
import com.torvelia.data.model.bean.ucenter.UserInfo
import com.torvelia.data.model.bean.ucenter.UserProfileDetailInfo
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.model.FeedBackModel
import com.torvelia.jihe.ucenter.view.IUserProfileDetailView
import com.torvelia.network.bean.RootWrapper
import com.galmetec.resources.R

import com.alibaba.android.arouter.launcher.ARouter

import java.io.File

/**
 * 个人主页的表现层
 */
class UserProfileDetailPresenter : CameraBasePresenter<IUserProfileDetailView>() {

    /**
     * Built on first access and then reused, so the user_id, game_id and refresh state written by
     * the setters below all live on this one object.
     */
    private val queryLazy: Lazy<ProfileDetailQuery> = lazy {
        val query = ProfileDetailQuery()
        query.sizePerPage = 1000
        query
    }

    // 当前选中的游戏 在游戏列表中的 index
    private var selectedGameIndex = 0

    // 当前显示的游戏列表
    private var gameList: List<GameInfo>? = null

    // 缓存一下当前页面的用户信息，用来做一些后续操作，比如关注等
    private lateinit var cacheUserInfo: UserInfo

    /**
     * postId and isPoint are written only by replyInvitation in the code here.
     */
    private var postId = ""
    private var isPoint = 0

    // 修改关注状态之前的状态，用来判断关注数是否需要减少
    private var statusBeforeChange = "0"

    /**
     * The getter calls getModel on every access instead of keeping the model in a field.
     */
    private val userModel: UserModel
        get() = getModel(UserModel::class.java)

    private val recommendModel: RecommendModel
        get() = getModel(RecommendModel::class.java)

    private val query: ProfileDetailQuery
        get() = queryLazy.value

    /**
     * Together with getAspectRatioY this gives a crop ratio of 1.44 to 1, for example 1440 by 1000
     * pixels.
     */
    override fun getAspectRatioX(): Float = 1.44f

    override fun getAspectRatioY(): Float = 1.0f

    override fun getMaxBitmapSize(): Int = 0

    /**
     * Only updates the query, so the change takes effect on the next loadProfile call.
     */
    fun setUserId(uid: String) {
        query.user_id = uid
    }

    fun setGameId(gid: String) {
        query.game_id = gid
    }

    /**
     * sendRootData reads this state back through checkDataRefresh and refreshOver on the same
     * query.
     */
    fun refreshData() {
        query.refreshInit()
    }

    /**
     * 加载个人主页的数据
     */
    fun loadProfile(context: Context) {
        // The context and the loading dialog are set on the model before the request starts.
        val model = userModel
        model.setContext(context)
        model.setDialog(true)
        model.loadProfileDetail(query)
    }

    override fun sendRootData(type: Int, d: RootWrapper<*, *>) {
        when (type) {
            // 个人主页数据
            4128 -> {
                // refreshOver runs before the view is updated. cacheUserInfo is assigned only on
                // this branch, so if it is skipped on the first response, later uses of
                // cacheUserInfo throw.
                if (query.checkDataRefresh()) {
                    query.refreshOver()
                    // 显示 用户信息 和 游戏列表，图片墙等概览信息
                    val info = d.data.obj as UserProfileDetailInfo
                    // Throws NullPointerException if the response has no user.
                    cacheUserInfo = info.user!!
                    gameList = info.game_art_summary
                    ifViewAttached {
                        it.showProfileDetail(info)
                    }
                }

                // 在展示用户信息之后，再刷新动态或帖子的列表
                ifViewAttached {
                    // An unchecked cast; the list is sent to the view whether or not the header
                    // branch above ran.
                    it.showHomeData(d.data.list as List<UserCenterHomeData>)
                }
            }
            // 关注状态已修改，同步本地的关注数并通知其他页面
            4130 -> {
                // A status of "1" here means the optimistic follow has already been written, so
                // the own follow count goes up by one. Any other status ("0" or "2") lowers it by
                // one only if the user was followed before the change. For example, "12" becomes
                // 13, 11 or stays 12. A non-numeric count throws NumberFormatException.
                val preFocus = if (cacheUserInfo.follow_status == "1") {
                    val current = UserInfoMgr.copyUserInfo()!!.follow_count!!
                    Integer.parseInt(current) + 1
                } else {
                    val current = UserInfoMgr.copyUserInfo()!!.follow_count!!
                    Integer.parseInt(current) - (if (statusBeforeChange == "1") 1 else 0)
                }
                // The stored count is written before the event is posted, so listeners that read
                // UserInfoMgr see the new value.
                UserInfoMgr.createUserUpdater().updateFollowCount(preFocus.toString())
                // Other pages receive the uid and the status that was optimistically set.
                EventProxy.postFollowChange(FollowChangeEvent(cacheUserInfo.uid!!, cacheUserInfo.follow_status!!))
            }
            // This type only closes the loading indicator.
            4132 -> {
                ifViewAttached {
                    it.hideLoading()
                }
            }
        }
    }

    override fun onData(type: Int, d: Any) {
        when (type) {
            // 背景图上传完成，返回了图片地址
            -16776958 -> {
                // The same "url" field is shown as a message and then saved as the background
                // through a new UserModel built with this presenter.
                ifViewAttached {
                    it.onProfileSaved()
                }
                ifViewAttached {
                    it.showMessage((d as JsonObject)["url"].asString)
                }
                UserModel(this).updateBackground((d as JsonObject)["url"].asString)
            }
            // A fixed success toast, with no use of the data.
            4131 -> showToast("修改成功")
        }
    }

    override fun onErrorWithExtra(type: Int, d: Throwable, extra: Any?) {
        when (type) {
            // 修改关注状态失败，恢复原来的状态
            4130 -> {
                // extra is cast to String, so any other type throws ClassCastException; the view
                // is then redrawn from the restored cache.
                cacheUserInfo.follow_status = extra as String
                ifViewAttached {
                    it.showUserInfo(cacheUserInfo)
                }
            }
        }
    }

    /**
     * Every model message is toasted, whatever its type.
     */
    override fun onMessage(type: Int, message: String?) {
        showToast(message)
    }

    fun followPeople(otherId: String) {
        runIfLoggedIn {
            try {
                // The old status is saved before the request so 4130 can decide whether to
                // decrement. Only this method catches exceptions, which includes an uninitialized
                // cacheUserInfo.
                statusBeforeChange = cacheUserInfo.follow_status ?: "0"
                userModel.updateFollowStatus(otherId, "1", cacheUserInfo.follow_status ?: "0")
                cacheUserInfo.follow_status = "1"
                ifViewAttached {
                    it.showUserInfo(cacheUserInfo)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 取消关注某人
     */
    fun unFollowPeople(otherId: String) {
        runIfLoggedIn {
            statusBeforeChange = cacheUserInfo.follow_status ?: "0"
            // Sends target status "0", along with the status held before the change.
            userModel.updateFollowStatus(otherId, "0", cacheUserInfo.follow_status ?: "0")
            cacheUserInfo.follow_status = "0"
            ifViewAttached {
                it.showUserInfo(cacheUserInfo)
            }
        }
    }

    /**
     * 屏蔽某人
     */
    fun blockPeople(otherId: String) {
        runIfLoggedIn {
            statusBeforeChange = cacheUserInfo.follow_status ?: "0"
            // Target status "2" marks the user as blocked; 4130 treats it like "0" when adjusting
            // the count.
            userModel.updateFollowStatus(otherId, "2", cacheUserInfo.follow_status ?: "0")
            cacheUserInfo.follow_status = "2"
            ifViewAttached {
                it.showUserInfo(cacheUserInfo)
            }
        }
    }

    /**
     * 取消屏蔽某人
     */
    fun unBlockPeople(otherId: String) {
        runIfLoggedIn {
            runIfLoggedIn {
                // Sends "0", the same request as unfollow.
                statusBeforeChange = cacheUserInfo.follow_status ?: "0"
                userModel.updateFollowStatus(otherId, "0", cacheUserInfo.follow_status ?: "0")
                cacheUserInfo.follow_status = "0"
                ifViewAttached {
                    it.showUserInfo(cacheUserInfo)
                }
            }
        }
    }

    /**
     * 展示举报屏蔽弹窗
     */
    fun showReportBlockPanel(otherId: String, context: Activity, parent: View) {
        // Read when the popup is built, so onUnfollow acts on the status as it was when the menu
        // opened.
        val isBlocked = "2" == cacheUserInfo.follow_status
        PopupUtils.showUserOperationPopup(
            context,
            cacheUserInfo.follow_status?.toInt() ?: 0,
            object : IUserOperation {
                override fun onReport() {
                    // Each !! throws if the cached user lacks uid, head or nickname.
                    val info = ReportInfo(cacheUserInfo.uid!!, "",
                        cacheUserInfo.head!!, cacheUserInfo.nickname!!,
                        "", 7, cacheUserInfo.uid!!)

                    ARouter.getInstance().build("/old/activity/report")
                        .withObject("object", info).navigation()
                }

                override fun onUnfollow() {
                    if (isBlocked)
                        unBlockPeople(otherId)
                    else {
                        // Blocking waits for the confirmation dialog, while unblocking runs at
                        // once.
                        DialogUtils.showMessageDialog(
                            context,
                            context.getString(R.string.block_user_confirm),
                            View.OnClickListener { blockPeople(otherId) })
                    }
                }
            })
    }

    override fun onImageCropped(image: File) {
        // The upload runs asynchronously, so the view shows a dialog and the local file while the
        // URL is still pending.
        FeedBackModel(this).uploadImage(image)
        ifViewAttached {
            it.showDialog()
        }
        ifViewAttached {
            it.showResult(image)
        }
    }


    /**
     * 显示游戏分类列表，点击的时候是过滤的游戏动态
     *
     * @param activity 当前的activity
     */
    fun dropDownGameSortList(activity: JBaseActivity<*, *>, anchorV: View) {
        // Nothing happens, and the arrow does not rotate, when the list is null or empty.
        if (gameList != null && gameList!!.isNotEmpty()) {
            // 显示弹窗的过程中旋转箭头
            anchorV.findViewById<ImageView>(R.id.iv_game_arrow).animate().rotation(180f).setDuration(200).start()

            val optionsArray = arrayOfNulls<String>(gameList!!.size)
            var i = 0
            val location = IntArray(2)
            anchorV.getLocationOnScreen(location)
            // This is the space below the anchor. For example, a content height of 2000 with the
            // anchor at 300 and a height of 100 gives 1600.
            val bottomHeight = activity.getContentView2().height - (location[1] + anchorV.height)


            // Titles are copied in list order, so the popup index maps straight back to gameList.
            for (info in gameList!!) {
                optionsArray[i++] = info.title
            }
            val pw = PopupUtils.createFlexTagPopup(activity, optionsArray, selectedGameIndex, bottomHeight, object : PopupUtils.SelectionCallback {
                override fun onOptionSelected(option: String?, index: Int) {
                    // The index is kept so the next popup preselects it; reloading reuses the
                    // query with only game_id changed.
                    selectedGameIndex = index
                    setGameId(gameList!![index].game_id)
                    loadProfile(activity)
                    ifViewAttached {
                        it.showGameInfo(gameList!![index])
                    }
                }

                override fun onPopupDismissed() {
                    // Turns the arrow back to match the 180-degree rotation set when the popup
                    // opened.
                    anchorV.findViewById<ImageView>(R.id.iv_game_arrow).animate().rotation(0f).setDuration(200).start()
                    getPopupWindow() ?: return
                }
            })
            showPopupCompat(pw, anchorV)
        }
    }

    /**
     * Only "0" counts as unfollowed; a blocked "2" or a null status returns false.
     */
    fun isUnfollowed(): Boolean {
        return "0" == cacheUserInfo.follow_status
    }

    fun replyInvitation(context: Context, invi_id: String, invi_reply_id: String, is_point: String) {
        postId = invi_id
        // A non-numeric is_point throws NumberFormatException, and the request is then never sent;
        // the raw string is what goes to praisePoint.
        isPoint = is_point.toInt()
        val model = recommendModel
        model.setContext(context)
        model.setDialog(true)
        model.praisePoint(invi_id, invi_reply_id, is_point)
    }


}
