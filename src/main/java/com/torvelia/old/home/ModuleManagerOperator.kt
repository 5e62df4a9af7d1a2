/*
 * Reads saved module sort orders: a JSON map from helper id to Sort lists is stored in preferences
 * under one key, and getHelperSorts picks the list of the current helper.
 */
package com.torvelia.old.home

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvelia.data.manager.JAssistMgr
import com.torvelia.data.model.bean.Sort
import com.torvelia.data.sp.PreferManager

object ModuleManagerOperator {
    /***
     * 排序
     */
    fun getHelperSorts(): ArrayList<Sort> {
        return loadSortFromCache()
                .run {
                    // A missing key and a null value both give a fresh empty list; the cast relies
                    // on Gson building JSON arrays as ArrayList.
                    if (containsKey(JAssistMgr.getHelperId()))
                        this[JAssistMgr.getHelperId()] ?: ArrayList<Sort>()
                    else {
                        ArrayList<Sort>()
                    }
                } as ArrayList<Sort>
    }

    /***
     * 排序
     */
    fun loadSortFromCache(): HashMap<String, List<Sort>> {
        return PreferManager.getDefaultPreferences<String>().setKey("moduleEditJson").setDefaultValue("").get()
                .run {
                    // An empty stored string, which is also the default, yields an empty map
                    // without parsing.
                    if (isEmpty()) HashMap() else {
                        Gson().fromJson<HashMap<String, List<Sort>>>(this,
                                object : TypeToken<HashMap<String, List<Sort>>>() {}.type
                        )
                    }
                }
    }


}
