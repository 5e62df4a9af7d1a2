package com.torvelia.jihe.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import com.torvelia.data.manager.UserInfoMgr;
import com.torvelia.data.model.bean.ucenter.LoginInfo;
import com.torvelia.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Messages and chat: the home tab's lists, approvals, chat, contacts and system notices, with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    @Before
    public void setUp() {
        AppHost.api();
    }

    /** Logs in the way the login screen does: phone and the stand-in's SMS code through UserInfoMgr. */
    private static void login() {
        LoginInfo info = new LoginInfo();
        info.setLogin_type("1");
        info.setPhone("13800000000");
        info.setCaptcha("123456");
        UserInfoMgr.INSTANCE.login(info, false);
        AppHost.pump(1500);
        assertTrue(UserInfoMgr.INSTANCE.checkLogin());
    }

    /** Shows a fragment route the way JHomeActivity shows its message page: built by ARouter with its extras, in the app's message frame. */
    private static Activity show(String path, Bundle extras, long millis) {
        FragmentActivity host = (FragmentActivity) AppHost.open("/message/msg/activity", new Bundle(), 300);
        Fragment page = (Fragment) ARouter.getInstance().build(path).with(extras).navigation();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, page).commitNow();
        AppHost.pump(millis);
        return host;
    }

    @Test
    public void homeTabShowsTheMessageTabsAndTheirLists() {
        Bundle extras = new Bundle();
        extras.putInt("message_home_tab_position", 0);
        extras.putBoolean("is_notification_opened", false);
        List<String> texts = AppHost.texts(show("/message/fragment/message_container", extras, 1000));
        assertTrue(texts.toString(), texts.contains("评论") && texts.contains("私信"));
        login();
        texts = AppHost.texts(show("/message/fragment/message_container", extras, 2000));
        // comments, approvals, notices and chats, each from the stand-in
        for (String row : new String[]{"写得很详细，收藏了！", "你的文章已通过审核", "风之旅人 关注了你", "今晚一起打副本吗？"})
            assertTrue(row + " in " + texts, texts.contains(row));
    }
}
