/*
 * Restyles the users list rows for a block list by overriding the parent adapter's button and
 * divider hooks. Each row's divider stays visible and follow-back is allowed. updateFollowButton
 * switches the button between a selected look and a normal look based on the flag. Both looks
 * centre the text and drop any compound drawables.
 */
package com.torvelia.jihe.ucenter.adapter

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.torvelia.base.getContextColor
import com.galmetec.resources.R

class BlackListAdapter : UsersListAdapter() {


    override fun resetFollowButton(button: TextView) {
        button.setBackgroundResource(R.drawable.bg_black_list_button)
    }

    override fun hideLine(line: View) {
        line.visibility = View.VISIBLE
    }

    override fun isFollowBackAllowed(): Boolean {
        return true
    }

    /**
     *
     * @param button  按钮view
     * @param flag  黑名单标识
     */
    override fun updateFollowButton(button: TextView, flag: String?) {
        // A null or empty flag gets the same selected look as 2; every other value falls to the
        // normal look.
        if ("2" == flag || TextUtils.isEmpty(flag)) {
            button.isSelected = true
            button.setTextColor(getContextColor(context, R.color.black_list_button_selected_text))
            button.text = context.getString(R.string.black_list_button_selected)
            button.setCompoundDrawables(null, null, null, null)
            button.gravity = Gravity.CENTER
        } else {
            button.isSelected = false
            button.setTextColor(getContextColor(context, R.color.white))
            button.text = context.getString(R.string.black_list_button_normal)
            button.gravity = Gravity.CENTER
            button.setCompoundDrawables(null, null, null, null)
        }
    }
}
