package com.torvelia.base.event.bean

import java.util.ArrayList

/**
 *@Description: 批量关注
 */


data class FollowsChangeEvent(val userIds: ArrayList<String>, val followState: Int)
