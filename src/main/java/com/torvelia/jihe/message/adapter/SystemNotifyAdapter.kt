package com.torvelia.jihe.message.adapter

import android.content.Context
import android.text.ClipboardManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.data.model.bean.message.SystemNotifyEntity
import com.torvelia.jihe.message.R
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.image.ShapedImageView

/**
 * Binds one system notification row: avatar, relative time and content, with a tappable suffix on
 * notices that open a linked page.
 */
class SystemNotifyAdapter :
    JBaseAdapter<SystemNotifyEntity>(R.layout.item_system_notify) {

    private var deleteClickListener: OnDeleteClickLister? = null

    override fun bindItem(holder: JBaseViewHolder, item: SystemNotifyEntity) {
        holder.itemView.findViewById<ShapedImageView>(R.id.ivIcon)
            .loadImage(item.push_head, 0, R.mipmap.ic_default_avatar)
        holder.itemView.findViewById<TextView>(R.id.tvTime).text =
                DateUtil.formatDateOrRelative(item.push_time)

        val level1 = item.level1
        if (!TextUtils.isEmpty(level1)) {
            // Plain text for level1 "-1", or "0" with no relation_url. Any other non-empty level1,
            // including "0" with a URL, gets the clickable suffix.
            when {
                "0" == level1 && TextUtils.isEmpty(item.relation_param.relation_url) -> {
                    holder.itemView.findViewById<TextView>(R.id.tvContent)
                        .setText(item.content)
                }
                "-1" == level1 -> holder.itemView.findViewById<TextView>(R.id.tvContent).text =
                    item.content
                else -> {
                    // Append a clickable "view" hint that opens the linked page
                    val interval = " 点击查看"
                    val spantstr = item.content + interval
                    val result = SpannableString(spantstr)
                    // The span covers only the appended suffix. For a 10-char content, " 点击查看" is
                    // 5 chars, so the span is 10..15.
                    result.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            BundleBuilder.create().goToTargetPager(mContext, item)
                        }
                    }, item.content.length, spantstr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.itemView.findViewById<TextView>(R.id.tvContent).text = result
                    // A ClickableSpan receives taps only when the TextView uses
                    // LinkMovementMethod.
                    holder.itemView.findViewById<TextView>(R.id.tvContent).movementMethod =
                        LinkMovementMethod.getInstance()
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvContent)
                .setText(item.content)
        }

        holder.itemView.findViewById<ShapedImageView>(R.id.ivIcon).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                //跳转到用户详情页面
                navigateWithParams("/ucenter/activity/profile_detail", arrayOf("user_id"), item.push_user_id)
            }

        })

        holder.itemView.findViewById<TextView>(R.id.tvContent).setOnLongClickListener(
            object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                DialogUtils.showSelectDialog(
                    mContext,
                    "操作",
                    "复制",
                    "删除",
                    object : DialogUtils.OnSelectClickListener {
                        override fun onItemSelected(position: Int) {
                            // Positions follow the option order passed above: 0 is "复制" (copy), 1
                            // is "删除" (delete).
                            when (position) {
                                0 -> {
                                    val cmb = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    cmb.setText(item.content)
                                }
                                1 -> {
                                    deleteClickListener?.let {
                                        // adapterPosition is read at tap time, not bind time, so
                                        // earlier removals are reflected. The adapter does not
                                        // remove the row itself.
                                        it.onDeleteClick(v!!, holder.adapterPosition, item.notice_id)
                                    }
                                }
                            }
                        }
                    })
                // Returning true marks the long press as handled.
                return true
            }
        })
    }

    /**
     * Receives the pressed view, current adapter position and notice_id. The listener is
     * responsible for deleting and removing the row.
     */
    interface OnDeleteClickLister {
        fun onDeleteClick(view: View, position: Int, noticeId: String)
    }

    fun setOnDeleteClickListener(deleteClickListener: OnDeleteClickLister) {
        this.deleteClickListener = deleteClickListener
    }

}
