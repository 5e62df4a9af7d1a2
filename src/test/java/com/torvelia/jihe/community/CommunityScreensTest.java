package com.torvelia.jihe.community;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.torvelia.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The community screens, opened by their routes with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {

    @Before
    public void setUp() {
        AppHost.api();
    }

    /** Shows a fragment route in one of the app's own activities (the fragments expect a JBaseActivity host). */
    static Activity show(String path, Bundle extras, long ms) {
        Activity host = AppHost.open("/host/activity/sendenter", new Bundle(), 300);
        FrameLayout frame = new FrameLayout(host);
        frame.setId(View.generateViewId());
        host.setContentView(frame);
        Fragment fragment = (Fragment) ARouter.getInstance().build(path).with(extras).navigation(host);
        ((FragmentActivity) host).getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commitNow();
        return AppHost.follow(host, ms);
    }

    /** The shown list's item count, before and after scrolling to its end (which asks for the next page). */
    static int[] pages(Activity activity) {
        RecyclerView list = activity.findViewById(com.torvelia.base.R.id.global_refresh_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int first = adapter.getData().size();
        list.scrollToPosition(adapter.getItemCount() - 1);
        AppHost.pump(1500);
        return new int[]{first, adapter.getData().size()};
    }

    @Test
    public void homeShowsGamesTopicsAndPostsWithASecondPage() {
        Activity shown = show("/community/fragment/home", new Bundle(), 3000);
        List<String> texts = AppHost.texts(shown);
        assertTrue(texts.toString(), texts.contains("幻境之门") && texts.contains("阵容推荐") && texts.contains("风之旅人"));
        assertArrayEquals(new int[]{10, 12}, pages(shown));
    }
}
