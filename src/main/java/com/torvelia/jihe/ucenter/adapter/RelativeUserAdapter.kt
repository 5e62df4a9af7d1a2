/*
 * Reuses UsersListAdapter but overrides hideLine so the divider is made visible.
 */
package com.torvelia.jihe.ucenter.adapter

import android.view.View

class RelativeUserAdapter: UsersListAdapter() {

    override fun hideLine(line: View) {
        line.visibility = View.VISIBLE
    }
}
