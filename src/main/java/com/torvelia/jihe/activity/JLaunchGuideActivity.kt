/*
 * Runs the first-launch guide: an agreement dialog, a swipeable pager over the guideImages
 * drawables with a PageIndicatorView sized to match, and a next button that slides in only on the
 * last page. initContent builds the pager and gives the button a first click handler. onDataReady
 * adds the page-change listener and points the button at onViewClick. A ClosePageEvent received
 * through EventBus finishes the screen, and the two slide animations are built lazily and reused
 * across page changes.
 */
package com.torvelia.jihe.activity

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.ClosePageEvent
import com.torvelia.base.navigateTo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.jihe.R
import com.torvelia.jihe.presenter.LaunchGuidePresenter
import com.torvelia.jihe.view.ILaunchGuideView
import com.rd.PageIndicatorView
import jonathanfinerty.once.Once
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/host/activity/guide")
@Presenter(LaunchGuidePresenter::class)
class JLaunchGuideActivity : JExtendableActivity<ILaunchGuideView, LaunchGuidePresenter>(), ILaunchGuideView {

    private val guideImages = intArrayOf(R.drawable.icon_guide_index_1, R.drawable.icon_guide_index_2, R.drawable.icon_guide_index_3)

    /**
     * Both animations are created on first use, and the same instances are restarted on every page
     * change.
     */
    private val transYIn by lazy { createTransYIn() }
    private val transYOut by lazy { createTransYOut() }

    override fun initContent() {
        DialogUtils.showAgreementDialog(this)

        val pivGuide = findViewById(R.id.piv_guide) as PageIndicatorView
        pivGuide.count = guideImages.size
        val guideViewPager = findViewById(R.id.guide_view_pager) as ViewPager
        guideViewPager.adapter = object : PagerAdapter() {
            // instantiateItem returns the ImageView itself as the page key, so a page matches its
            // key by identity.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

            override fun getCount(): Int = guideImages.size

            // Each page is a new ImageView that fills the container and is cropped to fit. Nothing
            // is recycled: destroyItem removes the view again.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val itemView = ImageView(this@JLaunchGuideActivity)
                itemView.setImageResource(guideImages[position])
                itemView.scaleType = ImageView.ScaleType.CENTER_CROP
                container.addView(itemView, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                return itemView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        (findViewById(R.id.iv_next2_home) as ImageView).setOnClickListener {
            Once.markDone("isThisFirstTimeLaunchApp")
            navigateTo("/content/game/channel/activity")
            finish()
        }
    }

    /**
     * A view holds only one click listener, so whichever of this call and the lambda set in
     * initContent runs last decides what a tap on the next button does.
     */
    override fun onDataReady() {
        (findViewById(R.id.iv_next2_home) as ImageView).setOnClickListener(this)
        (findViewById(R.id.guide_view_pager) as ViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // With three images the last index is 2. Selecting page 2 slides the button up from
            // 100 dp below and shows it; selecting any other page hides it.
            override fun onPageSelected(position: Int) {
                val ivNext = findViewById(R.id.iv_next2_home) as ImageView
                if (position == guideImages.size - 1) {
                    ivNext.startAnimation(transYIn)
                    ivNext.visibility = View.VISIBLE
                } else {
                    // The slide-out plays only when the button was visible, so swiping among the
                    // earlier pages never animates a hidden view.
                    if (ivNext.visibility == View.VISIBLE) {
                        ivNext.startAnimation(transYOut)
                    }
                    ivNext.visibility = View.GONE
                }
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_launch_guide

    /**
     * Only the next button is handled here, and its route differs from the one used by the
     * initContent lambda.
     */
    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.iv_next2_home -> {
                navigateTo("/content/activity/first_launch_sel_game")
            }
        }

    }

    @Subscribe(threadMode =
    ThreadMode.MAIN)
    /**
     * Delivered on the main thread, so finish() runs there. Any ClosePageEvent received while this
     * activity is subscribed closes the guide.
     */
    fun closePage(closePageEvent: ClosePageEvent) {
        finish()
    }

    private fun createTransYIn(): Animation {
        // Moves from dp2px(100) pixels below the view's layout position up to it in 100 ms;
        // createTransYOut runs the same path in reverse.
        val transYIn = TranslateAnimation(0f, 0f, ConvertUtils.dp2px(100f).toFloat(), 0f)
        transYIn.duration = 100
        return transYIn
    }

    private fun createTransYOut(): Animation {
        val transYOut = TranslateAnimation(0f, 0f, 0f, ConvertUtils.dp2px(100f).toFloat())
        transYOut.duration = 100
        return transYOut
    }
}
