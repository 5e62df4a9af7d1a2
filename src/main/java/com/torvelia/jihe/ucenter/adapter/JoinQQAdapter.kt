/*
 * Lists QQBean entries by qqName. Tapping a row checks through the Umeng share API that QQ is
 * installed, then opens the group card for that entry's qqCode; if QQ is missing, it shows a toast
 * asking the user to install QQ.
 */
package com.torvelia.jihe.ucenter.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.showToast
import com.torvelia.data.model.bean.QQBean
import com.torvelia.vendor.UmengVendorMgr
import com.umeng.socialize.bean.SHARE_MEDIA
import com.galmetec.resources.R

class JoinQQAdapter :
    JBaseAdapter<QQBean>(R.layout.item_join_qq) {



    protected override fun bindItem(helper: JBaseViewHolder, item: QQBean) {
        val view =  helper.itemView
        view.run {
            findViewById<TextView>(R.id.tv_join_qq).text = item.qqName

            helper.itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val shareApi = UmengVendorMgr.getShareApi()
                    // The cast requires the adapter's context to be an Activity.
                    if (shareApi.isInstall(mContext as Activity, SHARE_MEDIA.QQ))
                    {
                        joinQqGroup(item.qqCode)
                    } else {
                        showToast("请先安装QQ")
                    }
                }
            })

        }
    }

    fun joinQqGroup(key: String) {
        val intent = Intent()
        // The intent carries no action or component, only this URI, with key placed as the uin
        // parameter.
        intent.data =
            Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=$key&card_type=group&source=qrcode")
        mContext.startActivity(intent)
    }
}
