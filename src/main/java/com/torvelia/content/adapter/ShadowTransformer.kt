/*
 * Animates CardViews in a ViewPager as the user swipes between them. The init block registers this
 * object as the pager's page-change listener. Each onPageScrolled call then works out which card
 * is being left and which is being entered, and blends their elevation from the adapter's base
 * elevation. It also blends their scale when scaleEnabled is true. The other listener and
 * transformer callbacks do nothing.
 */
package com.torvelia.content.adapter

import android.support.v4.view.ViewPager
import android.support.v7.widget.CardView
import android.view.View

class ShadowTransformer(
        viewPager: ViewPager,
        adapter: CardAdapter
) : ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private var mViewPager: ViewPager? = viewPager

    private var cardAdapter: CardAdapter? = adapter

    private var lastPositionOffset: Float? = 0f

    private var scaleEnabled: Boolean? = false


    init {
        viewPager.addOnPageChangeListener(this)
        this.cardAdapter = adapter
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val realCurrentPosition: Int
        val nextPosition: Int
        val baseElevation = cardAdapter?.getBaseElevation()
        val realOffset: Float
        // The swipe direction comes from comparing the offset with the previous callback's offset.
        // For example, going from 0.6 to 0.4 treats position+1 as the current card, position as
        // the next card, and gives realOffset = 0.6.
        if (lastPositionOffset!! > positionOffset) {
            // scrolling to right
            realCurrentPosition = position + 1
            nextPosition = position
            realOffset = 1 - positionOffset
        } else {
            // scrolling to left
            realCurrentPosition = position
            nextPosition = position + 1
            realOffset = positionOffset
        }
        val count = cardAdapter!!.getCount()
        // Leaves the scroll state untouched when either index is past the last card.
        if (nextPosition > count - 1 || realCurrentPosition > count - 1) {
            return
        }

        val currentCard: CardView? = cardAdapter?.getCardViewAt(realCurrentPosition)

        currentCard?.let {
            if (scaleEnabled == true) {
                currentCard.scaleX = (1 + 0.1 * (1 - realOffset)).toFloat()
                currentCard.scaleY = (1 + 0.1 * (1 - realOffset)).toFloat()
            }

            // Elevation runs from 8x the base elevation (realOffset 0) down to the base elevation
            // (realOffset 1). The next card gets the mirror value. When enabled, scale likewise
            // runs between 1.1 and 1.0.
            currentCard.cardElevation = baseElevation!! + baseElevation * 7 * (1 - realOffset)
        }

        val nextCard: CardView? = cardAdapter?.getCardViewAt(nextPosition)

        nextCard?.let {
            if (scaleEnabled == true) {
                nextCard.scaleX = (1 + 0.1 * realOffset).toFloat()
                nextCard.scaleY = (1 + 0.1 * realOffset).toFloat()
            }

            nextCard.cardElevation = baseElevation!! + baseElevation * 7 * realOffset
        }

        // Skipped when the bounds check returns early, so the next call compares against the last
        // offset that was actually applied.
        lastPositionOffset = positionOffset
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun transformPage(page: View, position: Float) {}

}
