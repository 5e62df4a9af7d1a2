/*
 * Shows a bargain panel where the user picks a phone system from two mutually exclusive toggles
 * before replying. The choice is kept in platform, which onClick updates as the toggles change and
 * checks when reply is tapped. The close view forwards to the callback and the rule view navigates
 * to a route.
 */
package com.torvelia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torvelia.base.R
import com.torvelia.base.navigateTo
import com.torvelia.base.showToast
import kotlinx.android.synthetic.main.dialog_bargain_view.view.*

/**
 *  砍一刀的dialog
 */
class DialogBargainView : LinearLayout, View.OnClickListener {

    // -1 means no system chosen; the tv_android toggle sets 1 and the tv_ios toggle sets 2.
    private var platform = -1

    // Public so the host can set it; called when the close view is tapped.
    var callBack: DialogBargainCallBack? = null

    interface DialogBargainCallBack {
        fun onBargain()
    }

    companion object {}

    // Each constructor inflates the layout before touching the synthetic views, then routes all
    // five clickable children to onClick.
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_bargain_view, this)
        closeView.setOnClickListener(this)
        bargainRule.setOnClickListener(this)
        tv_android.setOnClickListener(this)
        tv_ios.setOnClickListener(this)
        reply.setOnClickListener(this)
    }

    constructor(context: Context, attrSet: AttributeSet?) : super(context, attrSet) {
        LayoutInflater.from(context).inflate(R.layout.dialog_bargain_view, this)
        closeView.setOnClickListener(this)
        bargainRule.setOnClickListener(this)
        tv_android.setOnClickListener(this)
        tv_ios.setOnClickListener(this)
        reply.setOnClickListener(this)
    }

    constructor(context: Context, attrSet: AttributeSet?, defStyle: Int) : super(context, attrSet, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.dialog_bargain_view, this)
        closeView.setOnClickListener(this)
        bargainRule.setOnClickListener(this)
        tv_android.setOnClickListener(this)
        tv_ios.setOnClickListener(this)
        reply.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when {
            v == closeView -> callBack?.onBargain()
            v == bargainRule -> navigateTo("/content/activity/bargainrule")
            v == tv_android -> {
                tv_android.isSelected = !tv_android.isSelected
                // After the tap, a selected tv_android gives 1 and a deselected one -1; either way
                // tv_ios is cleared so only one system stays chosen.
                platform = if (!tv_android.isSelected) {
                    -1
                } else 1
                tv_ios.isSelected = false

            }
            v == tv_ios -> {
                tv_android.isSelected = false
                tv_ios.isSelected = !tv_ios.isSelected
                platform = if (tv_ios.isSelected) 2 else -1
            }
            v == reply -> {
                // Reply only prompts when neither system is selected.
                if (platform == -1) {
                    showToast("请选择手机系统")
                }
            }
        }
    }
}
