/*
 * Binds each tool entry on the home grid: its name, and its icon with a default placeholder at the
 * 50x50 image type. It also attaches a click handler. If level1 is "0" and tool_id is non-empty,
 * the click opens the tool comment activity through ARouter and then calls chooseGood on a new
 * EssenceChoosePresenter with the same id. Every other item is passed to BundleBuilder's generic
 * page navigation.
 */
package com.torvelia.content.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.base.widget.RoundCornerImageView
import com.torvelia.content.R
import com.torvelia.content.presenter.EssenceChoosePresenter
import com.torvelia.data.model.bean.IBaseLink
import com.torvelia.data.model.bean.ToolListItem

/**
 *@des 主页适配器
 */

class ToolHomeAdapter : JBaseAdapter<ToolListItem>(R.layout.item_tool_home) {

    override fun bindItem(helper: JBaseViewHolder, item: ToolListItem) {
        helper.itemView.findViewById<TextView>(R.id.tv_tool_name).text = item.tool_name
        val picImg = helper.itemView.findViewById<RoundCornerImageView>(R.id.iv_tool_icon)
        picImg.loadImage(item.tool_icon, placeResId = R.mipmap.ic_tool_default, imageType = Constants.IMAGE_TYPE_50_AND_50)
        helper.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                //内部直接写路由参数的
                if (item.level1 == "0" && !TextUtils.isEmpty(item.tool_id)){
                    val share: String
                    if (item.share_info != null) {
                        // share_info is serialized with Gson because the route takes it as a
                        // string extra; without share_info, an empty string is sent.
                        share = Gson().toJson(item.share_info)
                    } else {
                        share = ""
                    }
                    ARouter.getInstance().build("/content/toolcommentactivity")
                            .withString("modules_child_id", item.tool_id)
                            .withString("url", item.relation_param.relation_url)
                            .withString("share_info", share)
                            .navigation()
                    // Runs right after navigation is requested, with the same tool_id passed to
                    // the route.
                    EssenceChoosePresenter().chooseGood(item.tool_id)
                }else{
                    // Treats the item as an IBaseLink, so the target page is decided by
                    // BundleBuilder rather than by fields read here.
                    BundleBuilder.create().goToTargetPager(mContext, (item as IBaseLink))
                }
            }
        })
    }

}
