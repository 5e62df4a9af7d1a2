/*
 * Binds saved Article rows in a favorites list. It shows collection_time as month-day, anchors the
 * tip text under one of two views based on the image's current visibility, and on tap opens the
 * article page through ARouter with its art_id. Type 2 opens the video route, and every other type
 * opens the strategy route.
 */
package com.torvelia.old.favorite

import android.databinding.ViewDataBinding
import android.support.constraint.ConstraintLayout
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.adapter.JBindingAdapter
import com.torvelia.data.model.bean.Article
import com.torvelia.library.util.DateUtil
import com.torvelia.old.BR
import com.torvelia.old.R
import com.torvelia.old.databinding.ItemStrategyCollectionBinding

class MyFavStrategyAdapter : JBindingAdapter<Article>(R.layout.item_strategy_collection) {
    /**
     * VariableId，需要定义好对应的 databinding bindingVariable
     */
    override fun getLayoutId(): Int {
        return BR.tab
    }

    override fun onBindData(binding: ViewDataBinding, item: Article, position: Int) {
        val mBinding = binding as ItemStrategyCollectionBinding
        // For example, a collection time that falls on 5 March renders as "03-05".
        mBinding.tvDate.text = DateUtil.formatTimestamp(item.collection_time, "MM-dd")

        val params = mBinding.tvStrategyTip.layoutParams as ConstraintLayout.LayoutParams
        // Visibility is not set in this method, so the anchor follows whatever state the recycled
        // binding already holds.
        if (mBinding.img.visibility != View.GONE) {
            params.topToBottom = R.id.bpY
        } else {
            params.topToBottom = R.id.brz
        }
        mBinding.root.setOnClickListener {
            if(item.type != 2){
                val path = "/content/activity/strategy"
                ARouter.getInstance()
                        .build(path)
                        .withString("artId", item.art_id)
                        .navigation()
            }else{
                val path = "/content/activity/video"
                ARouter.getInstance()
                        .build(path)
                        .withString("artId", item.art_id)
                        .navigation()
            }



        }
    }

}
