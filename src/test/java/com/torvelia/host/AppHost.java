package com.torvelia.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.blankj.utilcode.util.SPUtils;
import com.torvelia.data.manager.UserInfoMgr;
import com.torvelia.data.model.bean.ucenter.LoginInfo;
import com.torvelia.jihe.activity.JSplashActivity;
import com.torvelia.stub.api.ApiStandIn;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host's part of the run: starts the API stand-in, starts the app the way a device does (its
 * Application, then the launcher activity or a route), lets the main looper run, follows the
 * activities the app starts, and reads what the screen shows.
 */
public final class AppHost {
    private static String apiBase;
    private static ApiStandIn server;
    private static Application test;
    private static final List<ActivityController<? extends Activity>> built = new ArrayList<>();

    private AppHost() {
    }

    /** Starts the API stand-in, a fresh one for each test on the same port (the app keeps its first base URL), and points the app's hosts at it. */
    public static synchronized String api() {
        if (server != null && test == app()) return apiBase;
        test = app();
        // the provider from okdownload's manifest, which a device creates at the process start (the home's
        // onDestroy and the downloads use it)
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        try {
            int port = 0;
            if (server != null) {
                server.stop();
                port = Integer.parseInt(apiBase.replaceAll(".*:(\\d+)/$", "$1"));
            }
            server = new ApiStandIn();
            apiBase = server.start(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("jihe.api.base", apiBase);
        forgetLastTest();
        return apiBase;
    }

    /**
     * A device starts each run in a fresh process; here the tests share one JVM, so the statics that hold the last
     * test's Application (ARouter's context, the cached preferences, the event bus with its subscribers) start
     * over.
     */
    private static void forgetLastTest() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            if (context.get(null) != null) context.set(null, app());
            Field prefs = SPUtils.class.getDeclaredField("INSTANCES");
            prefs.setAccessible(true);
            ((Map<?, ?>) prefs.get(null)).clear();
            Field events = EventBus.class.getDeclaredField("defaultInstance");
            events.setAccessible(true);
            events.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for about the given time, letting background replies arrive. */
    public static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Launches the splash (with a deep link when given) and follows where it goes, for up to the time given. */
    public static Activity start(String deepLink, long millis) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (deepLink != null) intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        intent.setClass(app(), JSplashActivity.class);
        return follow(build(JSplashActivity.class, intent), millis);
    }

    /** Opens a route the way the app's own navigation does; a fragment route is shown in a plain host activity. */
    public static Activity open(String path, Bundle extras, long millis) {
        Object target = ARouter.getInstance().build(path).with(extras).navigation(app());
        if (target instanceof Fragment) return host((Fragment) target, millis);
        return follow(null, millis);
    }

    /** Shows a fragment in a plain host activity, as the app's own activities host them. */
    public static Activity host(Fragment fragment, long millis) {
        FragmentHost host = build(FragmentHost.class, null);
        FrameLayout frame = new FrameLayout(host);
        frame.setId(View.generateViewId());
        host.getContentView2().addView(frame, new ViewGroup.LayoutParams(-1, -1));
        host.getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commitNow();
        pump(millis);
        return host;
    }

    /** The shown list's item count, before and after scrolling to its end (which asks for the next page). */
    public static int[] pages(Activity activity) {
        RecyclerView list = activity.findViewById(com.torvelia.base.R.id.global_refresh_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int first = adapter.getData().size();
        list.scrollToPosition(adapter.getItemCount() - 1);
        pump(1500);
        return new int[]{first, adapter.getData().size()};
    }

    /** The text of the last toast the app showed (its custom view is a text view). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Runs the looper, building each activity that the app starts, until none more starts. */
    public static Activity follow(Activity current, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            pump(200);
            Intent next = Shadows.shadowOf(app()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) continue;
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = build(cls, next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return current;
    }

    /** Creates, starts and resumes an activity as the system does, keeping it for close(). */
    private static <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        built.add(controller);
        return controller.get();
    }

    /**
     * Ends a test as a user leaving the app does: destroys the activities it showed, newest first (their presenters
     * dispose of their timers, such as the login code's countdown), and runs the looper, so that no work of this
     * test reaches the next test's start in the same JVM.
     */
    public static void close() {
        for (int i = built.size() - 1; i >= 0; i--) {
            if (!built.get(i).get().isDestroyed()) built.get(i).pause().stop().destroy();
        }
        built.clear();
        pump(100);
    }

    /** Logs in the way the login screen does: the phone and the stand-in's SMS code through UserInfoMgr. */
    public static void logIn(String phone) {
        LoginInfo info = new LoginInfo();
        info.setLogin_type("1");
        info.setPhone(phone);
        info.setCaptcha("123456");
        UserInfoMgr.INSTANCE.login(info, false);
        pump(1500);
        if (!UserInfoMgr.INSTANCE.checkLogin()) throw new AssertionError("not logged in as " + phone);
    }

    /** Clicks the first shown view with the given id and follows the activities that the click starts. */
    public static Activity click(Activity activity, int id, long millis) {
        View view = find(activity.getWindow().getDecorView(), id);
        if (view == null) throw new AssertionError("no shown view " + activity.getResources().getResourceName(id));
        view.performClick();
        return follow(activity, millis);
    }

    /** Clicks the shown view with the given text in the activity's windows (its popups and dialogs too). */
    public static void clickText(Activity activity, String text) {
        WindowManager windows = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            View found = findText(root, text);
            if (found != null) {
                found.performClick();
                return;
            }
        }
        throw new AssertionError("no shown view with text " + text);
    }

    /** Clicks the shown view with the given text inside the given view. */
    public static void clickText(View root, String text) {
        View found = findText(root, text);
        if (found == null) throw new AssertionError("no shown view with text " + text);
        found.performClick();
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
