/*
 * Paged query for a user and game, plus a transient flag that refreshInit sets, refreshOver clears
 * and checkDataRefresh reads.
 */
package com.torvelia.base.indicator

class ProfileDetailQuery :QueryIndicator(){
    var user_id = ""
    var game_id = ""
    @Transient
    private var isRefresh = true

    fun refreshOver(){
        isRefresh = false
    }
    fun refreshInit(){
        isRefresh = true
    }

    fun checkDataRefresh()  = isRefresh
}
