/*
 * Keeps a search history for each hotId as a JSON list in SPUtils, newest first. Adding reads the
 * list, removes older matches of the new entry, puts it at the front and writes the list back.
 * Clearing stores an empty list.
 */
package com.torvelia.data.manager

import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvelia.data.model.bean.content.search.HotSearchBean

// 搜索历史指令操作
class SearchOperator{

    /** 获取历史记录集合 */

    fun getSearchBeanCache(hotId: String): ArrayList<HotSearchBean> {
        // The default "[]" makes a never-used hotId parse to an empty list.
        val decodeString = SPUtils.getInstance().getString("history_list_key_HOT_ID=$hotId", "[]")
        return Gson().fromJson(decodeString, object : TypeToken<ArrayList<HotSearchBean>>() {}.type)
    }

    fun addSearchHistory(hotId: String, bean: HotSearchBean) {
        val hotWords: ArrayList<HotSearchBean> = getSearchBeanCache(hotId)
        // 移除已存在的相同记录
        val index: Int = hotWords.indexOf(bean)
        if (index != -1) {
            hotWords.removeAt(index)
        }

        var deleteIndex = -1;
        // Also drops the first entry sharing hot_word. For example, [a, b] where b.hot_word is
        // "x", adding a bean with hot_word "x" gives [bean, a].
        for (index in hotWords.indices) {
            if (bean != null && !TextUtils.isEmpty(bean.hot_word)){
                if (bean.hot_word == hotWords[index].hot_word) {
                    deleteIndex = index
                    break
                }
            }
        }
        if (deleteIndex != -1) {
            hotWords.removeAt(deleteIndex)
        }

        // The list is never capped, so it grows with each distinct word.
        hotWords.add(0, bean)
        val json = Gson().toJson(hotWords)
        SPUtils.getInstance().put("history_list_key_HOT_ID=$hotId",json)
    }

    fun clearSearchHistory(hotId: String) {
        SPUtils.getInstance().put("history_list_key_HOT_ID=$hotId","[]")
    }

}
