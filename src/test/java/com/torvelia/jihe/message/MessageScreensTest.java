/*
 * Robolectric tests of the message module: the message home tab, approvals, chat with text and
 * pictures, deleting a chat, recent contacts, system notices and replies to comments. Fragment
 * routes are built with ARouter and placed by show into the fl_container of the activity at
 * /message/msg/activity. Activity routes are opened directly with AppHost.open. Most tests log in
 * first, and tearDown logs out through UserInfoMgr and pumps before closing, so the login does not
 * reach the next test. Several checks reopen a screen, or read the API at AppHost.api() directly,
 * to confirm the server kept a change.
 */
package com.torvelia.jihe.message;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;

import com.luck.picture.lib.entity.LocalMedia;
import com.torvelia.data.manager.UserInfoMgr;
import com.torvelia.data.model.bean.content.ChatItem;
import com.torvelia.data.model.bean.message.MessageEntity;
import com.torvelia.host.AppHost;
import com.torvelia.jihe.message.activity.ChatActivity;
import com.torvelia.jihe.message.activity.SearchContactsActivity;
import com.torvelia.jihe.message.activity.SystemNotifyActivity;
import com.torvelia.jihe.message.fragment.MessageContainerFragment;
import com.torvelia.jihe.message.adapter.ChatAdapter;
import com.torvelia.jihe.message.adapter.MessageAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Messages and chat: the home tab's lists, approvals, chat, contacts and system notices, with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    @Before
    public void setUp() {
        // The base URL this returns is used again in commentListRepliesToAComment to query the API
        // directly.
        AppHost.api();
    }

    /** The app's logout, so that the next tests in this JVM start logged out as a new user would. */
    @After
    public void tearDown() {
        UserInfoMgr.INSTANCE.logout(false, true);
        // Pumping after logout lets work queued by the logout run inside this test, before AppHost
        // is closed.
        AppHost.pump(300);
        AppHost.close();
    }

    /** Shows a fragment route the way JHomeActivity shows its message page: built by ARouter with its extras, in the app's message frame. */
    private static Activity show(String path, Bundle extras, long millis) {
        // Only a FragmentActivity with fl_container is needed as a host, and 300 ms is enough for
        // it to settle.
        FragmentActivity host = (FragmentActivity) AppHost.open("/message/msg/activity", new Bundle(), 300);
        // For a fragment route ARouter's navigation returns the fragment instance, and
        // with(extras) gives it its arguments.
        Fragment page = (Fragment) ARouter.getInstance().build(path).with(extras).navigation();
        // commitNow attaches the fragment and creates its view at once, so pump below runs its
        // loading and texts can read its views; a plain commit would be deferred.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, page).commitNow();
        AppHost.pump(millis);
        // The host activity is returned, so AppHost.texts on it covers the fragment's views.
        return host;
    }

    @Test
    public void homeTabShowsTheMessageTabsAndTheirLists() {
        Bundle extras = new Bundle();
        extras.putInt("message_home_tab_position", 0);
        extras.putBoolean("is_notification_opened", false);
        // While logged out the container still shows its tab labels, which is all the test checks
        // before logging in.
        List<String> texts = AppHost.texts(show("/message/fragment/message_container", extras, 1000));
        assertTrue(texts.toString(), texts.contains("评论") && texts.contains("私信"));
        AppHost.logIn("13800000000");
        // After login the same route is shown again, and it now loads each tab's list from the
        // server.
        texts = AppHost.texts(show("/message/fragment/message_container", extras, 2000));
        // comments, approvals, notices and chats, each from the stand-in
        for (String row : new String[]{"写得很详细，收藏了！", "你的文章已通过审核", "风之旅人 关注了你", "今晚一起打副本吗？"})
            assertTrue(row + " in " + texts, texts.contains(row));
        // opening an unread system notice marks it read and opens the notices
        FragmentActivity home = (FragmentActivity) show("/message/fragment/message_container", extras, 2000);
        // The container's adapter keeps its page fragments in an array, and index 2 is the notice
        // list whose rows are checked below.
        Fragment notices = ((MessageContainerFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_container)).getAdapter().getFragments()[2];
        ((ViewPager) home.findViewById(R.id.vp_message)).setCurrentItem(2);
        AppHost.pump(300);
        RecyclerView rows = notices.getView().findViewById(R.id.global_refresh_view);
        List<MessageEntity> data = ((MessageAdapter) rows.getAdapter()).getData();
        // Row 3 starts unread, with is_red_dot at 1.
        assertEquals(1, data.get(3).is_red_dot());
        // findViewHolderForAdapterPosition returns null for a row that has no view, so row 3 is
        // scrolled into view and laid out first.
        rows.scrollToPosition(3);
        AppHost.pump(300);
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cl_message_content).performClick();
        assertEquals(SystemNotifyActivity.class, AppHost.follow(home, 1500).getClass());
        // data is the same list the adapter holds, so reading row 3 again after the click shows
        // its flag was set to 0 in place.
        assertEquals(0, data.get(3).is_red_dot());
    }

    @Test
    public void approvalScreenListsTheApprovals() {
        AppHost.logIn("13800000000");
        Activity shown = AppHost.open("/message/approval/activity", new Bundle(), 2000);
        List<String> texts = AppHost.texts(shown);
        assertTrue(texts.toString(), texts.contains("你的文章已通过审核") && texts.contains("你的帖子已被设为精华"));
    }

    @Test
    public void chatSendsTextAndPictureAndTheChatCanBeDeleted() throws Exception {
        AppHost.logIn("13800000000");
        Bundle extras = new Bundle();
        // The receiver id and nickname are the extras the chat route reads; user 10 is also the
        // first row of the chat list below.
        extras.putString("receive_user_id", "10");
        extras.putString("nickname", "月下独酌");
        Activity chat = AppHost.open("/message/chat/activity", extras, 2000);
        assertTrue(AppHost.texts(chat).contains("今晚八点一起打副本吗？"));
        EditText input = chat.findViewById(R.id.et_input);
        View send = chat.findViewById(R.id.tv_send);
        input.setText("   ");
        // A message of spaces only leaves send disabled, so the text is trimmed before the check.
        assertFalse("a blank message cannot be sent", send.isEnabled());
        input.setText("周末见");
        send.performClick();
        AppHost.pump(1500);
        assertTrue(AppHost.texts(chat).contains("周末见"));
        // After a successful send the input is cleared.
        assertEquals("", input.getText().toString());

        // Granting the storage permission lets the picture button open the picker directly,
        // without a permission dialog.
        Shadows.shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.iv_picture).performClick();
        AppHost.pump(300);
        // The picker was started for a result, and its intent is kept so that the answer below can
        // be matched to that request.
        Intent picker = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(AppHost.app()).getNextStartedActivity(); // the picker answers below instead of being shown
        File png = new File(chat.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 40 by 30 PNG is written to the cache, so the picked path points at a readable
            // image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(png.getPath());
        // The compress path points at the same file, so whichever path the chat uploads exists.
        picked.setCompressPath(png.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>(Collections.singletonList(picked));
        // The picked media go back in the result extra picture_result, as an ArrayList of
        // LocalMedia.
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picture_result", result));
        AppHost.pump(2500);
        List<ChatItem> items = ((ChatAdapter) ((RecyclerView) chat.findViewById(R.id.global_refresh_view)).getAdapter()).getData();
        assertTrue(items.get(items.size() - 1).getContentImageUrl().startsWith("http://127.0.0.1"));

        // the sent text is kept by the server: a new visit shows it
        Activity again = AppHost.open("/message/chat/activity", extras, 2000);
        assertTrue(AppHost.texts(again).contains("周末见"));

        // the chat list deletes the first chat (uid 10) with its slide-out button, here and on the server
        Activity list = show("/message/fragment/user_chat_list", new Bundle(), 2000);
        RecyclerView rows = list.findViewById(R.id.global_refresh_view);
        // The delete check relies on uid 10, the chat just used, being the first row.
        assertEquals("10", ((MessageAdapter) rows.getAdapter()).getData().get(0).getPush_user_id());
        int before = rows.getAdapter().getItemCount();
        // AppHost.click on the list activity finds the first tv_message_delete view and clicks it.
        AppHost.click(list, R.id.tv_message_delete, 1500);
        assertEquals(before - 1, rows.getAdapter().getItemCount());
        // Showing the fragment again reloads the list from the server, so the deleted chat must no
        // longer come back.
        rows = show("/message/fragment/user_chat_list", new Bundle(), 2000).findViewById(R.id.global_refresh_view);
        for (MessageEntity row : ((MessageAdapter) rows.getAdapter()).getData()) assertNotEquals("10", row.getPush_user_id());
    }

    @Test
    public void recentContactsListAndSearch() {
        AppHost.logIn("13800000000");
        Activity shown = AppHost.open("/message/contacts/recent_contacts_activity", new Bundle(), 2000);
        List<String> texts = AppHost.texts(shown);
        assertTrue(texts.toString(), texts.contains("月下独酌") && texts.contains("风之旅人"));
        // The click returns the activity it started, which must be the contact search.
        Activity search = AppHost.click(shown, R.id.RX, 1500);
        assertEquals(SearchContactsActivity.class, search.getClass());
        ((EditText) search.findViewById(R.id.edt_search)).setText("风");
        // The wait lets the list update after the keyword is typed, so only names containing it
        // remain.
        AppHost.pump(500);
        texts = AppHost.texts(search);
        assertTrue(texts.toString(), texts.contains("风之旅人") && !texts.contains("月下独酌"));
        // Tapping a search result opens a chat with that contact.
        assertEquals(ChatActivity.class, AppHost.click(search, R.id.contacts_item_root, 2000).getClass());
        // all contacts: the followed users
        texts = AppHost.texts(AppHost.click(shown, R.id.tv_all_contacts, 2000));
        // Either name is accepted, because the list of followed users depends on which users are
        // followed when this test runs.
        assertTrue(texts.toString(), texts.contains("玩家1") || texts.contains("风之旅人"));
    }

    @Test
    public void systemNotifyListsNoticesAndDeletesOne() {
        AppHost.logIn("13800000000");
        Activity shown = AppHost.open("/message/systemnotify/activity", new Bundle(), 2000);
        List<String> texts = AppHost.texts(shown);
        assertTrue(texts.toString(), texts.contains("社区规范更新，请文明发言"));
        RecyclerView rows = shown.findViewById(R.id.global_refresh_view);
        int before = rows.getAdapter().getItemCount();
        // The first tvContent view found is long-pressed, which opens the row's menu dialog.
        shown.findViewById(R.id.tvContent).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's items are looked up by text inside the dialog's decor view.
        AppHost.clickText(menu.getWindow().getDecorView(), "删除");
        AppHost.pump(1500);
        assertEquals(before - 1, rows.getAdapter().getItemCount());
    }

    @Test
    public void commentListRepliesToAComment() throws Exception {
        AppHost.logIn("13800000000");
        Activity shown = show("/message/fragment/comment_list", new Bundle(), 2000);
        // Clicking the comment row and then the reply text opens the input bar, whose visibility
        // is checked below.
        AppHost.click(shown, R.id.cl_comment, 300);
        AppHost.clickText(shown, "回复");
        AppHost.pump(500);
        View bar = shown.findViewById(R.id.ly_comment_input);
        assertTrue(bar.isShown());
        EditText input = bar.findViewById(R.id.et_input);
        input.setText("谢谢支持");
        bar.findViewById(R.id.tv_send).performClick();
        AppHost.pump(1500);
        // The input is cleared once the server accepts the reply.
        assertEquals("", input.getText().toString());
        // the server keeps the reply under the first comment (its reply page, a content screen, lists it from there)
        try (Scanner replies = new Scanner(new URL(AppHost.api() + "v1/comment/commentReplyList?comment_id=1").openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole response as one token, so contains
            // searches the full body.
            assertTrue(replies.useDelimiter("\\A").next().contains("谢谢支持"));
        }
    }
}
