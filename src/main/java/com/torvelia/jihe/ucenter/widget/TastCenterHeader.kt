/*
 * A LinearLayout header that inflates view_task_center_header and listens for clicks on its
 * tv_exchange TextView. That click opens the same exchange-money route as MyWalletHeader, with the
 * key money set to "0".
 */
package com.torvelia.jihe.ucenter.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.torvelia.base.navigateWithParams

import com.galmetec.resources.R

class TastCenterHeader(context: Context) : LinearLayout(context), View.OnClickListener {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_task_center_header, this)
        findViewById<TextView>(R.id.tv_exchange).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            // The clicked view is matched by comparing it with a fresh findViewById lookup.
            findViewById<TextView>(R.id.tv_exchange) -> {
                navigateWithParams("/usercenter/exchangemoney/activity", arrayOf("money"), "0")
            }
        }
    }
}
