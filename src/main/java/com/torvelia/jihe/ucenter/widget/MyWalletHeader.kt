/*
 * A LinearLayout header that inflates view_my_wallet_header and acts as the click listener for two
 * of its TextViews. A click on tv_exchange navigates to the exchange-money route, passing the key
 * money with the value "0".
 */
package com.torvelia.jihe.ucenter.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.torvelia.base.navigateWithParams

import com.galmetec.resources.R

class MyWalletHeader(context: Context) : LinearLayout(context), View.OnClickListener {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_my_wallet_header, this)
        findViewById<TextView>(R.id.tv_exchange).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_wallet_action).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each branch looks its TextView up again and matches it against the clicked view by
        // equality.
        when (v) {
            findViewById<TextView>(R.id.tv_exchange) -> {
                navigateWithParams("/usercenter/exchangemoney/activity", arrayOf("money"), "0")
            }

            findViewById<TextView>(R.id.tv_wallet_action) -> {
            }
        }
    }

}
