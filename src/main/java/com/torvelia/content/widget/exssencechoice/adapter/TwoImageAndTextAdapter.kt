/*
 * Binds each HotDiscussionBean row to a cover image, a title and a badge icon picked from is_new
 * or is_hot, and makes the whole row clickable. Both convert and bindItem route to bindDiscussion,
 * so either entry point of JBaseAdapter renders a row the same way. A tap first opens the bean's
 * target page through BundleBuilder, then passes the bean id to a new EssenceChoosePresenter
 * through chooseGood.
 */
package com.torvelia.content.widget.exssencechoice.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.base.widget.RoundCornerImageView
import com.torvelia.content.R
import com.torvelia.content.presenter.EssenceChoosePresenter
import com.torvelia.data.model.bean.HotDiscussionBean

class TwoImageAndTextAdapter : JBaseAdapter<HotDiscussionBean>(R.layout.aut) {


    override fun convert(helper: JBaseViewHolder, item: HotDiscussionBean) {
        bindDiscussion(helper, item)
    }

    override fun bindItem(holder: JBaseViewHolder, item: HotDiscussionBean) {
        bindDiscussion(holder, item)
    }

    protected fun bindDiscussion(holder: JBaseViewHolder, bean: HotDiscussionBean) {
        holder.itemView.findViewById<RoundCornerImageView>(R.id.QB).loadImage(bean.img, 0, R.mipmap.avD, imageType = Constants.IMAGE_TYPE_165_AND_86)
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = bean.title
        // The badge is only shown for new or hot discussions
        holder.itemView.findViewById<ImageView>(R.id.alK).visibility =
            if (bean.`is_new`==1||bean.`is_hot`==1) View.VISIBLE else View.GONE
        // When both flags are 1, is_new wins and the aiM icon is used; with neither flag the badge
        // stays GONE and keeps whatever icon it last had.
        if (bean.`is_new`==1){
            holder.itemView.findViewById<ImageView>(R.id.alK).setImageResource(R.drawable.aiM)
        }else if (bean.`is_hot`==1){
            holder.itemView.findViewById<ImageView>(R.id.alK).setImageResource(R.drawable.aiE)
        }
        // The listener is set again on every bind, so a recycled row always acts on its current
        // bean.
        holder.itemView.setOnClickListener {
            BundleBuilder.create().goToTargetPager(mContext,bean)
            val mEssenceChoosePresenter = EssenceChoosePresenter()
            mEssenceChoosePresenter.chooseGood(bean.id?:"")
        }
    }
}
