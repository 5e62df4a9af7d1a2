/*
 * Pages a list of swiper entries as cards in a ViewPager, inflating one card layout per page with
 * a title and the entry's first image. mViews stays index-aligned with swiperList: addSwipers pads
 * it with nulls, instantiateItem stores each page's CardView, and destroyItem clears it again. As
 * a result, getCardViewAt returns null for any page that is not currently created. The elevation
 * of the first inflated card becomes the base elevation shared by all pages.
 */
package com.torvelia.content.adapter

import android.support.v4.view.PagerAdapter
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torvelia.base.loader.graphics.ImageLoader
import com.torvelia.content.R
import com.torvelia.data.model.bean.elementunit.SwiperDataBean

class CardPageAdapter : PagerAdapter(), CardAdapter {

    private var mViews = arrayListOf<CardView?>()
    private var swiperList = arrayListOf<SwiperDataBean>()
    private var baseElevation = 0f

    /**
     * Adds one null slot per entry before appending the entries, so indices in mViews and
     * swiperList stay equal; getCount follows swiperList.
     */
    fun addSwipers(swipers: ArrayList<SwiperDataBean>) {
        for (bean in swipers) {
            mViews.add(null)
        }
        swiperList.addAll(swipers)
    }

    override fun getBaseElevation(): Float {
        return baseElevation
    }

    override fun getCount(): Int {
        return swiperList.size
    }

    override fun getCardViewAt(position: Int): CardView? {
        return mViews[position]
    }

    /**
     * instantiateItem returns the inflated root view as the page key, so a plain equality check
     * identifies the page.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val view = inflater.inflate(R.layout.asT, container, false)

        container.addView(view)
        val swiperEntity = swiperList[position]
        bindSwiperItem(swiperEntity, view)

        val cardView = view.findViewById<CardView>(R.id.ajA)

        // The base is taken from the first inflated card whose elevation is nonzero and is reused
        // for later pages. A base of 2f gives a maximum of 2f * 8 = 16f.
        if (baseElevation == 0f) {
            baseElevation = cardView.cardElevation
        }

        cardView.maxCardElevation = baseElevation * CardAdapter.MAX_ELEVATION_FACTOR
        mViews[position] = cardView
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        mViews[position] = null
    }

    fun bindSwiperItem(swiperEntity: SwiperDataBean?, itemView: View) {
        val imageView = itemView.findViewById<ImageView>(R.id.alh)
        val titleView = itemView.findViewById<TextView>(R.id.aqa)
        titleView.text = swiperEntity?.title

        // Only the first element of data goes to the image. The title comes straight from the bean
        // and is null when the bean is null.
        val data = swiperEntity?.data?.get(0)
        ImageLoader.loadImage(imageView, data)
    }
}
