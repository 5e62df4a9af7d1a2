/*
 * Base view plus one call asking the game community home to refresh.
 */
package com.torvelia.jihe.community.view

import com.torvelia.base.view.JBaseView

interface ICommunityGameHomeView : JBaseView {
    fun refreshHome()
}
