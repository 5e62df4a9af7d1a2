/*
 * Shows saved articles, posts and anthologies as three tabs in a ViewPager, where each tab is a
 * fragment obtained by route path. The tab strip takes its titles and tab count from the pager
 * adapter, so the titles array must match the branches in getItem. Leaving the page stops any
 * media that is playing.
 */
package com.torvelia.content.activity

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.navigateTo
import com.torvelia.base.widget.PagerSlidingTabStrip
import com.torvelia.content.R
import com.torvelia.content.presenter.MyFavPresenter
import com.torvelia.content.view.IMyFavView
import com.torvelia.library.widget.player.MediaPlayerManager

/**
 * 功能：收藏的文章，帖子，文集
 */
@Route(path = "/content/activity/favorite", extras = 16)

@Presenter(MyFavPresenter::class)
class MyFavoriteActivity : JExtendableActivity<IMyFavView, MyFavPresenter>(), IMyFavView {

    /**
     * Its size sets the page count, and its order must match the positions handled in getItem.
     */
    private val titles = arrayOf("文章", "帖子", "文集");

    override fun onCreate(savedInstanceState: Bundle?) {
        // Removing the saved fragment state means old fragments are not restored, so the pager
        // builds fresh ones after the activity is re-created.
        savedInstanceState?.remove("android:support:fragments")
        super.onCreate(savedInstanceState)
    }

    override fun initContent() {
        findViewById<ViewPager>(R.id.viewpager).setAdapter(object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    // Positions 0 and 1 map to article and post favorites; any other position,
                    // which here is 2, gets the anthology fragment.
                    0-> navigateTo("/content/fragment/articlefav") as Fragment
                    1-> navigateTo("/content/fragment/postfav") as Fragment
                    else-> navigateTo("/content/fragment/favorites_anthology") as
                            Fragment
                }
            }

            override fun getCount(): Int {
                return titles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }

            // POSITION_NONE marks every page as stale, so notifyDataSetChanged recreates all of
            // them.
            override fun getItemPosition(`object`: Any): Int {
                return POSITION_NONE
            }

        })
        findViewById<PagerSlidingTabStrip>(R.id.tabs).setTypeface(null, Typeface.NORMAL)
        findViewById<PagerSlidingTabStrip>(R.id.tabs).setViewPager(findViewById<ViewPager>(R.id.viewpager))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
    }

    override fun onViewClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)){
            finish()
        }else if (v == findViewById<ImageView>(R.id.iv_right)){
            //无操作
        }
    }

    /**
     * 功能：返回具体设置的资源id
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_my_favorite
    }

    override fun onStop() {
        val mediaPlayerManager: MediaPlayerManager = MediaPlayerManager.getInstance()
        // Playback is stopped only if something is playing, and this happens before the base
        // onStop runs.
        if (mediaPlayerManager.isPlaying) {
            MediaPlayerManager.getInstance().stop()
        }
        super.onStop()
    }
}
