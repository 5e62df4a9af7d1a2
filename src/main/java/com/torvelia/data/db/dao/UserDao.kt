/*
 * Room data-access interface for the user table, where a status of 1 marks the currently logged-in
 * account and 0 marks any other account. Writes replace rows that have the same uid.
 */
package com.torvelia.data.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import com.torvelia.data.db.entity.User

@Dao
interface UserDao {

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(user: User)

    @Query("SELECT * FROM user WHERE status = 1")
    fun findActiveUsers(): List<User>

    /**
     * Clears the logged-in flag on every row; calling this before inserting or updating a user
     * with status "1" leaves that user as the only row findActiveUsers returns.
     */
    @Query("UPDATE user SET status = 0")
    fun resetAllStatus()

    @Query("UPDATE user SET status = 0 WHERE uid = :uid")
    fun resetStatusByUid(uid: String)

    /**
     * REPLACE overwrites an existing row with the same uid, so saving a known account again
     * refreshes its token, info and timestamp instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg users: User)
}
