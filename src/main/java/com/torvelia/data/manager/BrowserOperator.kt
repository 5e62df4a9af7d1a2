/*
 * Keeps browsing history for users who are not logged in as a JSON list in SPUtils, with the
 * newest record at index 0. Each record gets an increasing log id from a counter that is also
 * stored in SPUtils. Every change reads the whole list, edits it in memory and writes it back.
 * persistRecord and deleteRecords are both synchronized on this object, so a write running on a
 * background thread cannot interleave with a delete.
 */
package com.torvelia.data.manager

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.BrowserBean
import kotlin.concurrent.thread

object BrowserOperator {

    /**
     * 添加用户未登录时的浏览记录
     */
    fun addBrowser(needLogin: Boolean, model: JBaseModel, artID: String, title: String?, type: Int, imgPath: String?) {
        // needLogin and model are accepted but not read; only the article fields go into the
        // record.
        val bean = createBrowserBean(artID, title, type, imgPath)
        // Saving runs on a new thread, so the record may not be in getBrowserCache yet when this
        // method returns.
        thread {
            persistRecord(bean)
        }

    }

    @Synchronized
    fun deleteRecords(logIDs: String, mode: Int) {
        //根据删除模式进行删除操作
        val browserCache = getBrowserCache()
        when (mode) {
            3 -> {//全部删除
                browserCache.clear()
            }
            1 -> {//仅删除今日记录
                removeLeadingTodayRecords(browserCache)
            }
            2 -> {//仅删除昨日以及昨日之前的记录
                removeNonTodayRecords(browserCache)
            }
            0 -> {//根据logID删除
                // For example, "5,9" becomes ["5","9"]. Any id that matches no record is simply
                // skipped.
                removeByLogIds(browserCache, logIDs.split(","))
            }
            4 -> {//先删除所有今日记录。在从剩余的记录中按logID匹配，进行删除
                removeLeadingTodayRecords(browserCache)
                removeByLogIds(browserCache, logIDs.split(","))
            }
            5 -> {//先删除昨日以及昨日之前的记录，再从剩余记录中按logID匹配，进行删除
                removeNonTodayRecords(browserCache)
                removeByLogIds(browserCache, logIDs.split(","))
            }
        }

        // The list is written back even when mode is not 0 to 5; in that case the stored list is
        // unchanged.
        saveAll(browserCache)

    }

    private fun createBrowserBean(artId: String, title: String?, type: Int, imgPath: String?): BrowserBean {
        val bean = BrowserBean()
        bean.setArtId(artId)
        bean.setTitle(title)
        bean.setType(type)
        bean.imgPath = imgPath
        bean.setMillisTime(System.currentTimeMillis())
        return bean
    }

    @Synchronized
    private fun persistRecord(bean: BrowserBean) {
        val browserCache = getBrowserCache()
        val records = findByArtId(bean, browserCache)
        // Removing earlier records for the same artId keeps each article in the list only once, at
        // the front.
        browserCache.removeAll(records)
        var lodNum = SPUtils.getInstance().getInt("log_id_key", 0)
        // For example, if the stored counter is 7, the record gets log id "8" and 8 is saved as
        // the new counter.
        bean.setLogId((++lodNum).toString())
        browserCache.add(0, bean)
        SPUtils.getInstance().put("unlogin_brower_records_key", Gson().toJson(browserCache))
        //本地化保存浏览数量
        SPUtils.getInstance().put("log_id_key", lodNum)
    }

    fun getBrowserCache(): ArrayList<BrowserBean> {
        // When nothing has been stored yet, "[]" is used, so callers get an empty list.
        val jsonStr = SPUtils.getInstance().getString("unlogin_brower_records_key", "[]")
        return Gson().fromJson(jsonStr, object : TypeToken<ArrayList<BrowserBean>>() {

        }.type)
    }

    private fun findByArtId(bean: BrowserBean, list: ArrayList<BrowserBean>): ArrayList<BrowserBean> {
        val matchedBeans = ArrayList<BrowserBean>()
        val artId = bean.getArtId()
        for (b in list) {
            if (artId == b.getArtId()) {
                matchedBeans.add(b)
            }
        }
        return matchedBeans
    }

    private fun saveAll(beans: List<BrowserBean>) {
        SPUtils.getInstance().put("unlogin_brower_records_key", Gson().toJson(beans))
    }

    private fun removeNonTodayRecords(browserCache: ArrayList<BrowserBean>) {
        val toRemoved = ArrayList<BrowserBean>()
        for (b in browserCache) {
            // Only an explicit false counts as an older record.
            if (b.getIsToday() == false) {
                toRemoved.add(b)
            }
        }
        browserCache.removeAll(toRemoved)
    }

    private fun removeLeadingTodayRecords(browserCache: ArrayList<BrowserBean>) {
        // 今日记录位于列表开头，找到最后一条今日记录的下标
        var todaySize = -1
        for (i in 0 until browserCache.size) {
            if (browserCache[i].getIsToday() == false) {
                break
            }
            todaySize++
        }
        for (i in 0..todaySize) {
            browserCache.removeAt(0)
        }
    }

    private fun removeByLogIds(browserCache: ArrayList<BrowserBean>, selectedLogIds: List<String>) {
        val removeList = ArrayList<BrowserBean>()
        for (logID in selectedLogIds) {
            for (browserBean in browserCache) {
                // Only the first record with each id is collected, because of the break.
                if (browserBean.getLogId() == logID) {
                    removeList.add(browserBean)
                    break
                }
            }
        }
        //删除指定的logID的记录
        browserCache.removeAll(removeList)
    }
}
