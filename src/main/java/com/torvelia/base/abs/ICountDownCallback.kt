/*
 * Countdown callbacks: periodic ticks with the time left, then one completion.
 */
package com.torvelia.base.abs

interface ICountDownCallback {
    /**
     * 倒计时的间隔
     */
    fun onTick(millisUntilFinished: Long)

    /**
     * 倒计时结束
     */
    fun complete()
}
