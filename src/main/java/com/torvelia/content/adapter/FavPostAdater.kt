/*
 * Binds favourited posts into item_fav_post rows, hands drawing to postsItemView, and turns taps
 * into navigation plus calls on OnListClickListener. Follow and like taps are run through
 * runIfLoggedIn and only report the request. The adapter changes no state on a tap. Once the host
 * has handled a request, it calls updateFollowStatus or updatePointPraise, which flip the cached
 * fields in place and redraw the whole list.
 */
package com.torvelia.content.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.runIfLoggedIn
import com.torvelia.content.R
import com.torvelia.data.model.bean.InvDataEntity
import kotlinx.android.synthetic.main.item_fav_post.view.*

class FavPostAdater : JBaseAdapter<InvDataEntity>(R.layout.item_fav_post) {

    var listener: OnListClickListener? = null
        private set

    override fun bindItem(helper: JBaseViewHolder, item: InvDataEntity) {
        helper.itemView.apply {
            postsItemView.bindData(item, getItemPosition(item), 6)
            postsItemView.setOnClickListener {
                // Opens the post detail screen first and only then notifies the listener. The
                // position is looked up again when the tap fires, not when the row is bound.
                ARouter.getInstance()
                    .build("/community/postsdetail/activity")
                    .withString("posts_id_detail", item.invi_id)
                    .navigation()

                listener?.onItemClick(getItemPosition(item), item.invi_id)
            }

            //隐藏删除 关闭 举报
            helper.getView<View>(R.id.iv_close2).visibility = View.INVISIBLE
            helper.getView<View>(R.id.iv_follow2).setOnClickListener {
                runIfLoggedIn {
                    // Only the value 1 counts as followed. Any other value sends onFollow.
                    if (item.follow_status == 1) {
                        //已关注
                        listener?.onUnfollow(item.invi_id, item.user_id)
                    } else {
                        //未关注
                        listener?.onFollow(item.invi_id, item.user_id)
                    }
                }

            }
            helper.getView<View>(R.id.tv_point2).setOnClickListener {
                runIfLoggedIn {
                    // The same rule applies to likes: only is_point 1 sends onUnpraise.
                    if (item.is_point == 1) {
                        //已点赞
                        listener?.onUnpraise(item.invi_id)
                    } else {
                        //未点赞
                        listener?.onPraise(item.invi_id)
                    }
                }
            }
        }
    }

    fun setOnListClickListener(listener: OnListClickListener) {
        this.listener = listener
    }

    // Toggles every post by this author, not just one, so that all of that author's rows stay
    // consistent. For example, two posts by the same user with follow_status 1 both become 0. This
    // is a toggle, not a set, so calling it twice restores the first state.
    fun updateFollowStatus(userId: String) {
        data?.let { data ->
            if (data.size > 0) {
                data.indices.forEach {
                    if (data[it] != null
                        && data[it].user_id == userId
                    ) {

                        if (data[it].follow_status == 1) {
                            //已关注 取消关注
                            data[it].follow_status = 0
                        } else {
                            //未关注
                            data[it].follow_status = 1
                        }
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    // Toggles only the first post whose id matches and then stops. Example: is_point 0 with
    // point_praise 5 becomes is_point 1 with 6. Example: is_point 1 with point_praise 0 becomes
    // is_point 0, and the count drops to -1, which is clamped back to 0.
    fun updatePointPraise(dataId: String) {
        data?.let { data ->
            if (data.size > 0) {
                for (i in data.indices) {
                    if (data[i].invi_id == dataId) {
                        if (data[i].is_point == 1) {
                            //已点赞
                            data[i].is_point = 0
                            data[i].point_praise -= 1
                            if ((data[i].point_praise) < 0) {
                                data[i].point_praise = 0
                            }

                        } else {
                            //未点赞
                            data[i].point_praise += 1
                            data[i].is_point = 1
                        }
                        break
                    }
                }
                // Runs for any non-empty list, even if no id matched.
                notifyDataSetChanged()
            }
        }
    }

    interface OnListClickListener {
        fun onUnpraise(dataId: String)
        fun onPraise(dataId: String)
        fun onItemClick(position: Int, dataId: String)
        fun onFollow(dataId: String, userId: String)
        fun onUnfollow(dataId: String, userId: String)
    }
}
