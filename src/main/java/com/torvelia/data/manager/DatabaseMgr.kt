/*
 * Builds the Room database "db_default" with the application context the first time it is
 * requested and reuses that instance afterwards. getUserDao goes through the same instance.
 */
package com.torvelia.data.manager

import android.arch.persistence.room.Room
import com.blankj.utilcode.util.Utils
import com.torvelia.data.db.DefaultDatabase

object DatabaseMgr {

    private var database: DefaultDatabase? = null

    fun getDatabase(): DefaultDatabase {
        if (database == null) {
            database = Room.databaseBuilder(Utils.getApp(), DefaultDatabase::class.java, "db_default")
                    .build()
        }
        return database!!
    }

    fun getUserDao() = getDatabase().userDao()
}
