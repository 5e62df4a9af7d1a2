/*
 * Checks two shared parts, the full-screen picture viewer and the paged pull-to-refresh list, each
 * inside two screens that use them. Each test calls one helper twice, so the same steps and
 * asserts must hold in both screens. setUp calls AppHost.api() before any screen opens, and
 * tearDown closes the host between tests.
 */
package com.torvelia.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torvelia.host.AppHost;
import com.torvelia.library.dragwatcher.ImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Parts that many screens stand on, tried inside the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    @Before
    public void setUp() {
        AppHost.api();
    }

    @After
    public void tearDown() {
        AppHost.close();
    }

    @Test
    public void pictureInAPostOpensFullScreenSwipesAndDragsClosedInTwoLists() {
        viewTheFirstPostsPictures(AppHost.open("/community/fragment/home", new Bundle(), 3000));
        Bundle extras = new Bundle();
        extras.putString("topic_detail_title", "阵容推荐");
        extras.putString("game_id", "1");
        // The topic detail screen needs both a topic title and a game id to load its posts.
        viewTheFirstPostsPictures(AppHost.open("/community/topicdetail/activity", extras, 3000));
    }

    @Test
    public void aPagedListPulledDownReloadsItsFirstPageInTwoLists() {
        pageThenPullDown(AppHost.open("/community/fragment/home", new Bundle(), 3000));
        Bundle extras = new Bundle();
        extras.putString("game_id", "1");
        // The live room list is opened for game 1.
        pageThenPullDown(AppHost.open("/community/live_room/activity", extras, 3000));
    }

    private static void pageThenPullDown(Activity list) {
        // pages[0] is later compared with the list size after refresh, so it holds the first
        // page's row count; pages[1] must be larger, which shows a further page was appended.
        int[] pages = AppHost.pages(list);
        assertTrue(pages[1] > pages[0]);
        // back at the top, the list is pulled down
        RecyclerView rows = list.findViewById(R.id.global_refresh_view);
        // The list goes back to the top before the refresh, as it would be when a user pulls it
        // down.
        rows.scrollToPosition(0);
        AppHost.pump(300);
        ((SmartRefreshLayout) list.findViewById(R.id.global_refresh_frame)).autoRefresh();
        AppHost.pump(2000);
        // After the reload the adapter holds exactly one page again, for example 10 rows after 10
        // and then 20, so the appended page was dropped and not kept.
        assertEquals(pages[0], ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
    }

    private static void viewTheFirstPostsPictures(Activity list) {
        // The first ivContent view in the list is the clicked picture, and the click must start
        // ImageActivity.
        Activity viewer = AppHost.click(list, R.id.ivContent, 1500);
        assertEquals(ImageActivity.class, viewer.getClass());
        // The pager is reached by position: the first child of the content frame, then that
        // child's first child.
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The counter reads position/count, so the first post must have exactly two pictures.
        assertTrue(AppHost.texts(viewer).contains("1/2"));
        pager.setCurrentItem(1);
        AppHost.pump(300);
        assertTrue(AppHost.texts(viewer).contains("2/2"));
        // Child 1 is taken as the second picture's page once the pager has moved to it.
        View page = pager.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // A straight downward drag of 400 px in 150 ms, y going 100, 200, 500, is sent to the page
        // itself; the viewer must be finishing 600 ms later.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 500, 0));
        AppHost.pump(600);
        assertTrue(viewer.isFinishing());
    }
}
