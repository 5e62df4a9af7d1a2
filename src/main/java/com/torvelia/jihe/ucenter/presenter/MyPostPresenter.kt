/*
 * Presents the user's own post list: loadData passes a MyPostIndicator to MyPostModel, and results
 * come back through sendRootData, keyed by the integer code in what. On a refresh, posts stored
 * locally by PostDBTools are placed ahead of the server list and the community game list is shown.
 * Later pages pass the server list through as it is. replyInvite stores the like value before
 * sending the praise request, so that the like-count callback (4132) can hand that value back to
 * the view.
 */
package com.torvelia.jihe.ucenter.presenter

import android.content.Context
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.BaseSharePopupActionPresenter
import com.torvelia.content.model.RecommendModel
import com.torvelia.data.db.post.PostDBTools
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.MyPostIndicator
import com.torvelia.data.model.bean.community.CommunityHomeHead
import com.torvelia.data.model.share.ShareModel
import com.torvelia.jihe.ucenter.model.MyPostModel
import com.torvelia.jihe.ucenter.view.IPostView
import com.torvelia.network.bean.RootWrapper

class MyPostPresenter : BaseSharePopupActionPresenter<IPostView>() {

    private val queryIndicator: QueryIndicator = MyPostIndicator()
    private val model = getModel(MyPostModel::class.java)

    override fun getQueryIndicator(): QueryIndicator {
        return queryIndicator
    }

    override fun loadData(query: QueryIndicator) {
        if (query is MyPostIndicator) {
            model.loadPostList(query)
        }
    }

    //点赞后保存点赞值的临时变量
    private var pointValue: Int = 0

    override fun sendRootData(what: Int, d: RootWrapper<*, *>) {
        super.sendRootData(what, d)
        when (what) {
            -16777216 -> {
                val obj: CommunityHomeHead = d.data.obj as CommunityHomeHead
                val list: ArrayList<InvDataEntity>? =
                    d.data.list as ArrayList<InvDataEntity>?
                var sendList = list
                if (getQueryIndicator().isRefreshMode) {
                    val localData = PostDBTools.getInstance().postList
                    if (null != localData && localData.isNotEmpty()) {
                        // A null server list becomes an empty list so that local posts can still
                        // be inserted at index 0; for example, 2 local and 10 server posts give 12
                        // items, with the local ones first.
                        if (sendList == null) sendList = arrayListOf()
                        sendList?.addAll(0, localData)
                    }
                    ifViewAttached {
                        it.showCommunityGames((obj.gameList ?: emptyList()))
                    }
                }
                // The view gets an empty list rather than null when neither the server nor local
                // storage has posts.
                sendListData(what, sendList ?: emptyList<InvDataEntity>())
            }

            1638 -> ifViewAttached {
                it.onShareComplete()
            }

            4132 -> ifViewAttached {
                it.showLikeCount(pointValue)
            }
        }
    }

    fun replyInvite(context: Context, invi_id: String, invi_reply_id: String, is_point: String) {
        // is_point must be a numeric string, because toInt throws NumberFormatException before any
        // request is made.
        pointValue = is_point.toInt()
        RecommendModel(this).apply {
            this.setContext(context)
            this.setDialog(true)
            praisePoint(invi_id, invi_reply_id, is_point)
        }
    }

    fun shareMessage(postsId: String) {
        ShareModel(this).sharePost(
            postsId = postsId
        )
    }

    override fun getPageType(): Int {
        return 5
    }

}
