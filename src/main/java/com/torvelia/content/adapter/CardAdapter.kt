/*
 * Lets a card pager expose each page's CardView and a base elevation; MAX_ELEVATION_FACTOR scales
 * the maximum elevation.
 */
package com.torvelia.content.adapter

import android.support.v7.widget.CardView

interface CardAdapter {

    companion object {
        const val MAX_ELEVATION_FACTOR = 8
    }

    fun getBaseElevation(): Float

    fun getCount(): Int

    fun getCardViewAt(position: Int): CardView?

}
