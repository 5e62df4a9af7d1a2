// Gap in the first commit (image viewer): full-screen pictures in a ViewPager over a black background; a picture dragged down closes it.
package com.torvelia.library.dragwatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torvelia.library.dragwatcher.config.DiootoConfig;

public class ImageActivity extends FragmentActivity {

    DiootoConfig config;
    /** The black behind the pictures; fades while a picture is dragged. */
    final ColorDrawable background = new ColorDrawable(Color.BLACK);
    /** Whether the first page has played its opening animation. */
    boolean entered;
    private ImageActivityCallback callback;

    /** Shows config in an activity of the given class (ImageActivity or a subclass). */
    public static void start(Context context, DiootoConfig config, Class<? extends ImageActivity> activityClass) {
        DiootoConfig.current = config;
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) ((Activity) context).overridePendingTransition(0, 0);
    }

    public void setImageActivityCallback(ImageActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = DiootoConfig.current;
        if (config == null) {
            // Restarted without the opener's configuration: nothing to show.
            finish();
            return;
        }
        entered = savedInstanceState != null;
        if (config.immersive) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackground(background);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageFragment.newInstance(config, position);
            }

            @Override
            public int getCount() {
                return config.urls.length;
            }
        });
        pager.setCurrentItem(config.position, false);
        if (config.indicator != null) {
            config.indicator.attach(root);
            config.indicator.onShow(pager);
        }
    }

    /** A picture is dragged by offset pixels: the background and indicator follow. */
    void onDrag(float alpha, float offset) {
        background.setAlpha((int) (255 * alpha));
        if (config.indicator != null) config.indicator.onMove(alpha, offset);
    }

    /** The drag ended: exit closes the viewer (after the page's closing animation). */
    void onDragEnd(boolean exit) {
        if (config.indicator != null) config.indicator.onRelease(exit, exit);
    }

    /** Closes without the system's transition (the page has animated itself out). */
    void finishNow() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) callback.onDestroy();
        if (isFinishing() && DiootoConfig.current == config) DiootoConfig.current = null;
    }
}
