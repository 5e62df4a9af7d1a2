package com.torvelia.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvelia.demo.activity.NestedTestActivity;
import com.torvelia.demo.activity.YListActivity;
import com.torvelia.demo.activity.YTestActivity;
import com.torvelia.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The demo screens: a paged list, a raw request, the Y test screens and the nested scroll screen. */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

    @Before
    public void setUp() {
        AppHost.api();
    }

    @After
    public void tearDown() {
        // Cleared first, so an endpoint that one test made fail works again for the next.
        System.clearProperty("jihe.api.fail");
        AppHost.close();
    }

    /**
     * The Application context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK here.
     * follow(null, 2500) builds each activity started within 2.5 s and returns the last one, or
     * null if none started.
     */
    private static Activity start(Class<? extends Activity> cls) {
        AppHost.app().startActivity(new Intent(AppHost.app(), cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return AppHost.follow(null, 2500);
    }

    private static RecyclerView list(Activity a) {
        // The list id comes from the base module's shared layout, not from this module's R.
        return a.findViewById(com.torvelia.base.R.id.global_refresh_view);
    }

    @Test
    public void listRequestShowsHelpersThenItsSecondPage() {
        Activity shown = AppHost.open("/demo/activity/list_request", new Bundle(), 2500);
        RecyclerView rv = list(shown);
        assertTrue(AppHost.texts(shown).toString(), AppHost.texts(shown).contains("星海远征"));
        // The count after the first page. Scrolling to the last row asks for the next page, so
        // with 10 items the check after 2 s needs at least 14.
        int first = rv.getAdapter().getItemCount();
        rv.scrollToPosition(first - 1);
        AppHost.pump(2000);
        assertTrue(first + " -> " + rv.getAdapter().getItemCount(), rv.getAdapter().getItemCount() >= first + 4);
    }

    @Test
    public void rawRequestShowsTheReplyAndAnErrorLeavesItEmpty() {
        Activity shown = AppHost.open("/demo/activity/raw_request", new Bundle(), 2000);
        // The same view is passed to both click handlers and later read for the reply.
        TextView content = shown.findViewById(R.id.tv_content);
        ((com.torvelia.demo.activity.NetRawRequestActivityDemo) shown).onClickNormalRequest(content);
        AppHost.pump(1500);
        assertEquals("即合2", content.getText().toString());
        // Set only now, so the first request is unaffected and only the dialog request runs with
        // this endpoint path named.
        System.setProperty("jihe.api.fail", "v1/public/aboutJibox");
        ((com.torvelia.demo.activity.NetRawRequestActivityDemo) shown).onClickDialogRequest(content);
        AppHost.pump(1500);
        assertEquals("", content.getText().toString());
    }

    @Test
    public void listErrorReachesTheEmptyState() {
        // Set before the activity starts, so its very first list load already runs with the
        // property in place.
        System.setProperty("jihe.api.fail", "v1/gameHelper/getHelperList");
        Activity shown = start(YListActivity.class);
        assertEquals(View.VISIBLE, shown.findViewById(com.torvelia.base.R.id.ly_empty_failed).getVisibility());
        assertEquals(View.GONE, shown.findViewById(com.torvelia.base.R.id.ly_empty_loading).getVisibility());
    }

    @Test
    public void yTestAndYListShowWhatTheyLoad() {
        Activity shown = start(YTestActivity.class);
        // Clicks the first shown view with that id, then follows any started activity for 1.5 s
        // before reading the toast.
        AppHost.click(shown, R.id.tv_request, 1500);
        assertEquals("即合", ShadowToast.getTextOfLatestToast());
        // A second activity is built while the first stays alive; close() destroys both, newest
        // first.
        shown = start(YListActivity.class);
        assertTrue(list(shown).getAdapter().getItemCount() >= 10);
    }

    @Test
    public void nestedTestShowsItsContent() {
        Activity shown = start(NestedTestActivity.class);
        assertTrue(AppHost.texts(shown).toString(), AppHost.texts(shown).contains("嵌套滑动的内容"));
    }
}
