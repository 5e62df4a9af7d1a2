/*
 * Lets a page say whether page statistics are recorded for it.
 */
package com.torvelia.base.abs

interface UmPageStatisticsAnalyse {
    fun isPageStatisticsEnabled(): Boolean
}
