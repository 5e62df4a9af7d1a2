/*
 * Holds paging and filter fields that Gson serializes under their SerializedName keys, while the
 * transient mode and currentPage stay out of the payload. Callers move requestPage with firstPage
 * or nextPage. After a load succeeds they call commitPage, or call rollbackPage on failure to
 * return to the last committed page. isFirstPage reads the committed page, and isRefreshMode reads
 * the last move.
 */
package com.torvelia.base.indicator

import com.google.gson.annotations.SerializedName

open class QueryIndicator {
    /**
     * 排序
     */
    @SerializedName(value = "order")
    var sort: Int = 0

    /**
     * 是否显示Dialog
     */
    @Transient
    var withDialog: Boolean = false

    /**
     * 类型
     */
    var type: Int = -1

    /**
     * 关键字
     */
    @SerializedName(value = "word")
    var keyword: String = ""


    /**
     * 单页个数
     * pagesize
     */
    @SerializedName(value = "pagesize")
    var sizePerPage: Int = 10


    /**
     * 请求页码
     * page
     */
    @SerializedName(value = "page")
    var requestPage = 1

    /**
     * 请求模式
     */
    @Transient
    private var mode = RequestMode.REFRESH

    /**
     * 当前页码
     */
    @Transient
    private var currentPage = 1


    /**
     * 第一页
     */
    fun firstPage() {
        requestPage = 1
        mode = RequestMode.REFRESH
    }

    /**
     * 提交页码
     */
    fun commitPage() {
        currentPage = requestPage
    }

    /**
     * 回滚提交
     */
    fun rollbackPage() {
        requestPage = currentPage
    }

    /**
     * 下一页
     */
    fun nextPage() {
        // From committed page 2 this requests 3, and a failed load rolled back returns it to 2.
        requestPage += 1
        mode = RequestMode.LOADMORE
    }

    val isFirstPage: Boolean
        get() = currentPage == 1

    val isRefreshMode: Boolean get() = mode == RequestMode.REFRESH

    /**
     * 清空重置
     */
    fun clear(): Unit {
        // Leaves mode and sort untouched, so after a nextPage the mode stays LOADMORE until
        // firstPage runs.
        type = -1
        keyword = ""
        sizePerPage = 10
        currentPage = 1
        requestPage = 1
    }

    enum class RequestMode {
        REFRESH,
        LOADMORE
    }
}
