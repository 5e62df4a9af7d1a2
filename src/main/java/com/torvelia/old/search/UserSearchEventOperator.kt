/*
 * Stores search event ids as a JSON array in default preferences under the key "event_id", adding
 * to it only while no user is logged in. Each save reads the stored list, appends one id and
 * writes the whole list back.
 */
package com.torvelia.old.search

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.sp.PreferManager
import kotlin.concurrent.thread

/**
 * 搜索时的事件id数据存储及转化，未登录时才保存
 */
object UserSearchEventOperator {

    /**
     * 保存事件id
     */
    fun saveEventID(id: String) {
        // A new thread is started for each call, so the caller does not wait on the preference
        // read, JSON work and write.
        thread {
            if (!UserInfoMgr.checkLogin()) {
                val ids = getEventIds()
                // Ids are appended without any duplicate check, so saving the same id twice stores
                // it twice.
                ids.add(id)
                val json = Gson().toJson(ids)
                PreferManager.getDefaultPreferences<String>().setValue(json)
                        .setKey("event_id")
                        .save()
            }
        }
    }

    private fun getEventIds(): ArrayList<String> {
        // If the key is absent the default "[]" is used, which parses to an empty list that
        // saveEventID can append to.
        val json = PreferManager.getDefaultPreferences<String>()
                .setDefaultValue("[]")
                .setKey("event_id")
                .get()
                .toString()
        val listType = object : TypeToken<Collection<String>>() {}.type
        return Gson().fromJson(json, listType)
    }
}
