/*
 * Binds one Article row of the user's composed-content list and routes taps on it. During bind,
 * the tip text is re-anchored below either the picture or the title, depending on whether the
 * preview image is shown. The click listener then either reports an unshelved article with its
 * reason or opens the strategy or video detail page for that art_id.
 */
package com.torvelia.jihe.ucenter.adapter

import android.databinding.ViewDataBinding
import android.support.constraint.ConstraintLayout
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.base.adapter.JBindingAdapter
import com.torvelia.base.showToast
import com.torvelia.data.model.bean.Article
import com.galmetec.resources.BR
import com.galmetec.resources.R
import jihe.jwhd.com.ucenter.databinding.AdapterUserComposeBinding

class UserComposeAdapter : JBindingAdapter<Article>(R.layout.adapter_user_compose) {

    override fun getLayoutId(): Int = BR.firstPropertyId

    override fun onBindData(binding: ViewDataBinding, item: Article, position: Int) {
        val dataBinding = binding as AdapterUserComposeBinding
        // 改变tvStrategyTip的偏移
        val textViewParams = dataBinding.tvStrategyTip.layoutParams as ConstraintLayout.LayoutParams
        val visibility = dataBinding.ivPreview.visibility
        // Only GONE counts as absent: a VISIBLE or INVISIBLE preview keeps the tip 8dp under
        // iv_pic, and a GONE one moves it 15dp under tv_title.
        if (visibility != View.GONE) {
            textViewParams.topToBottom = R.id.iv_pic
            textViewParams.topMargin = ConvertUtils.dp2px(8.0f)
        } else {
            textViewParams.topToBottom = R.id.tv_title
            textViewParams.topMargin = ConvertUtils.dp2px(15.0f)
        }

        binding.root.setOnClickListener {
            // When isUnShelved() is true, the tap only shows a toast quoting down_reason and no
            // page is opened.
            if (item.isUnShelved()) {
                showToast("该文章已下架，下架原因是“${item.down_reason}”")
            } else {
                // 跳转到内容详情页
                if (item.type != 2) {
                    ARouter.getInstance().build("/content/activity/strategy")
                        .withString("artId", item.art_id)
                        .navigation()
                } else {
                    ARouter.getInstance().build("/content/activity/video")
                        .withString("artId", item.art_id)
                        .navigation()
                }
            }
        }
    }
}
