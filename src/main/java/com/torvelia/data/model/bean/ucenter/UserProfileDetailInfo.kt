/*
 * Profile holder: the user and share info start null, while the game list starts empty.
 */
package com.torvelia.data.model.bean.ucenter

import com.torvelia.data.model.bean.GameInfo
import com.torvelia.data.model.bean.ShareInfo

class UserProfileDetailInfo {

    var user: UserInfo? = null

    var share_info: ShareInfo? = null

    var game_art_summary: List<GameInfo>? = ArrayList()
}
