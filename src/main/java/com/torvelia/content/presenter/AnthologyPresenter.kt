/*
 * Drives an anthology screen: it loads one page of either a personal special detail or a course
 * index, depending on a flag, and passes the list on after stamping each item with sort and
 * display settings taken from the first page's info bean. Result codes from the models are routed
 * to view callbacks, and error code -16777216 becomes onPraiseFailed. The collect, praise and
 * share actions set the context and dialog flag on a model before each request. sendShare stores
 * the recipient, and the success dialog for code 1552 later reads it, so sendShare must come
 * first.
 */
package com.torvelia.content.presenter

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
import com.torvelia.base.R
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.BaseComPraColPresenter
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showToast
import com.torvelia.base.showToastRes
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.content.model.AnthologyModel
import com.torvelia.content.model.RecommendModel
import com.torvelia.content.view.IAnthologyView
import com.torvelia.data.model.bean.AnthologyQueryIndicator
import com.torvelia.data.model.bean.content.special.AnthologyInfoBean
import com.torvelia.data.model.bean.content.special.AnthologyItemBean
import com.torvelia.data.model.bean.content.special.MyArticleCollectedDetail
import com.torvelia.data.model.share.ShareModel
import com.torvelia.network.bean.RootWrapper

class AnthologyPresenter : BaseComPraColPresenter<IAnthologyView>() {
    /**
     * Holds the paging state; sendRootData reads isFirstPage from it to decide when to take sort
     * and showType from the info bean.
     */
    private val queryIndicator: QueryIndicator = AnthologyQueryIndicator()

    override fun getQueryIndicator(): QueryIndicator = queryIndicator
    /**
     * This flag chooses both the request in loadData and the list element type in sendRootData, so
     * set it before the first load.
     */
    private var isMySpecialDetail = false
    /**
     * Set only on the first page, so later pages reuse the first page's sort and showType.
     */
    private var sort = false
    private var showType = 0
    fun setMySpecialDetail(mySpecialDetail: Boolean) {
        isMySpecialDetail = mySpecialDetail
    }

    /**
     * Queries of any other type are dropped without a request.
     */
    public override fun loadData(query: QueryIndicator) {

        if (query is AnthologyQueryIndicator) {
            if (isMySpecialDetail) {
                anthologyModel.loadSpecialDetail(query)
            } else {
                anthologyModel.loadCourseIndex(query)
            }
        }
    }

    /**
     * Each action sets the context and dialog flag on the model just before its request, so the
     * request uses the caller's context.
     */
    fun loadArticle(context: Context, courseId: String, artId: String) {
        anthologyModel?.apply {
            setContext(context)
            setDialog(true)
            includeOrRemoveSpecial2(courseId, artId, 0)
        }
    }

    fun loadPosts(context: Context, courseId: String, postsId: String) {
        anthologyModel.apply {
            setContext(context)
            setDialog(true)
            addOrRemovePosts(courseId, postsId, false)
        }
    }

    fun loadCourse(context: Context, courseId: String) {
        anthologyModel.apply {
            setContext(context)
            setDialog(true)
            deleteSpecialIndex2(0, courseId)
        }

    }

    /**
     * Fetched through getModel on every access rather than held in a field.
     */
    private val anthologyModel: AnthologyModel
        get() = getModel(AnthologyModel::class.java)


    /**
     * Only -16777216 reaches the view; errors with any other code are ignored.
     */
    override fun sendErrorData(what: Int, d: Throwable) {
        when (what) {
            -16777216 -> ifViewAttached(ViewAction {
                it.onPraiseFailed()
            })
            else -> {
            }
        }
    }

    override fun sendRootData(what: Int, d: RootWrapper<*, *>) {
        super.sendRootData(what, d)
        when (what){
            -16777216 -> {
                // Throws ClassCastException if the payload object is not an AnthologyInfoBean.
                val infoBean: AnthologyInfoBean = d.data.obj as AnthologyInfoBean
                ifViewAttached(ViewAction {
                    // These fields change only when the action runs with a view attached and on
                    // the first page; for example, type 1 gives sort = true and showType = 1, and
                    // type 2 gives sort = false and showType = 2.
                    if (queryIndicator.isFirstPage){
                        it.showAnthologyInfo(infoBean)
                        sort = infoBean.type == 1
                        showType = infoBean.type
                    }
                })
                val list = d.data.list
                // Uses the same flag as loadData, so the element type matches the request that was
                // made; a mismatch fails when the elements are read.
                if (isMySpecialDetail) {
                    list as ArrayList<MyArticleCollectedDetail>
                    if (list.size > 0) {
                        for (i in list.indices) {
                            // Items whose art_data is null keep their defaults.
                            list[i].art_data?.isSort = sort
                            list[i].art_data?.showType = showType
                        }
                    }
                } else {
                    list as ArrayList<AnthologyItemBean>
                    if (list.size > 0) {
                        for (i in list.indices) {
                            list[i].isSort = sort
                            list[i].showType = showType
                        }
                    }
                }
                // The list is forwarded even when it is empty.
                sendListData(what, list)
            }
            1 -> ifViewAttached(ViewAction {
                it.onCollectSuccess()
            })
            2 -> ifViewAttached(ViewAction {
                it.onCollectFailed()
            })
            1552 -> ifViewAttached(ViewAction {
                it.onPraiseSuccess()
                showShareSuccessDialog(it)
            })
            1638 -> ifViewAttached(ViewAction {
                it.onShareComplete()
            })
            4132 -> ifViewAttached(ViewAction {
                it.onShareSuccess()
            })
        }
    }

    /**
     * The click handler opens a chat using the recipient saved by sendShare; if the view has no
     * context, no dialog is shown.
     */
    private fun showShareSuccessDialog(view: IAnthologyView) {
        val context = view.getContext() ?: return
        DialogUtils.showTitledDialog(
            context, "", context.getString(R.string.WX), "", context.getString(R.string.Xb), null, View.OnClickListener {
                runIfLoggedIn(action = {
                    ARouter.getInstance().build("/message/chat/activity")
                        .withString("receive_user_id",receiveUserId)
                        .withString("nickname",receiveUserNickname)
                        .navigation()
                })
        })
    }

    /**
     * Code 1552 shows a fixed string resource instead of the server message; every other code
     * toasts msg, which may be null.
     */
    override fun onMessage(what: Int, msg: String?) {
        when(what){
            1552 -> {
                 showToastRes(R.string.WY)
            }
            else -> showToast(msg)
        }
    }

    fun getPageType(): Int {
        return 10
    }

    fun shareArticle(postsId: String){
        ShareModel(this).sharePost(postsId = postsId)
    }

    private var receiveUserId = ""
    private var receiveUserNickname = ""
    /**
     * The recipient is stored before sending so that the later dialog can open a chat with them;
     * shareType defaults to 2.
     */
    fun sendShare(receiveUserId: String, receiveUserNickname: String, jsonContent: String, shareType: Int = 2){
        this.receiveUserId = receiveUserId
        this.receiveUserNickname = receiveUserNickname
        ShareModel(this).sendChat2(receiveUserId,jsonContent,shareType)
    }

    private val recommendModel: RecommendModel
    get() = getModel(RecommendModel::class.java)

    private var postId: String = ""
    private var isPoint: Int = 0

    fun submitInvite(context: Context, invi_id: String, invi_reply_id: String, is_point: String) {
        this.postId = invi_id
        // Throws NumberFormatException for non-numeric input before any request is sent.
        this.isPoint = is_point.toInt()
        recommendModel.apply {
            setContext(context)
            setDialog(true)
            praisePoint(invi_id, invi_reply_id, is_point)
        }

    }

}
