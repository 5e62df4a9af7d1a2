/*
 * Declares the Room database at schema version 1 with a single User table. It registers
 * UserConverters so the userInfo property can be stored as a column, and exposes UserDao as its
 * only data-access object.
 */
package com.torvelia.data.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import com.torvelia.data.db.converter.UserConverters
import com.torvelia.data.db.dao.UserDao
import com.torvelia.data.db.entity.User

@Database(entities = [User::class], version = 1)
@TypeConverters(UserConverters::class)
abstract class DefaultDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao
}
