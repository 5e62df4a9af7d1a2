/*
 * Holder type shared by these adapters; it passes the view straight to the library holder.
 */
package com.torvelia.base.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

open class JBaseViewHolder : BaseViewHolder {
    constructor(view: View) : super(view)
}
