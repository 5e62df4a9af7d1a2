/*
 * Callbacks for receiving a loaded raider, praise and collection data, a message, a result tagged
 * with a flag, and a solved-problem notice.
 */
package com.torvelia.old.raiders

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.Raider

interface RaiderDetialView : JBaseView {

    fun showRaider(raider: Raider)

    fun showPraise(praise: Praise)

    fun showCollection(collection: CollectionEntity)

    fun showMessage(msg: String?)

    fun onRequestResult(flag: Int?, result: String?)

    fun onProblemSolved()
}
