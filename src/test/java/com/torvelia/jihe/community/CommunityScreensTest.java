/*
 * Robolectric tests that open the community screens by their router paths through AppHost, give
 * loading a fixed number of milliseconds, and then check the collected texts, the item counts of
 * the first two loaded pages and the effects of clicks. Each test starts after AppHost.api() and
 * ends with AppHost.close(). Tests on a post's detail log in with the same phone number, through
 * ownPostsDetail, before opening it. Server-side changes made by one test, such as a deleted post
 * or a sent comment, can still be seen by later tests. For that reason several list checks use
 * bounds rather than exact counts.
 */
package com.torvelia.jihe.community;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.torvelia.base.widget.BottomCommentBlock;
import com.torvelia.base.event.bean.ShareEvent;
import com.torvelia.content.activity.SendTopicActivityNew;
import com.torvelia.data.model.bean.InvDataEntity;
import com.torvelia.host.AppHost;
import com.torvelia.jihe.community.activity.PostsDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The community screens, opened by their routes with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {

    @Before
    public void setUp() {
        // Runs before any screen is opened in a test; the returned value is not used here.
        AppHost.api();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, a failing one included, so AppHost is closed before
        // the next test opens anything.
        AppHost.close();
    }

    @Test
    public void homeShowsGamesTopicsAndPostsWithASecondPage() {
        Activity shown = AppHost.open("/community/fragment/home", new Bundle(), 3000);
        List<String> texts = AppHost.texts(shown);
        // Passing the whole text list as the message makes a failure show every text that was
        // found on the screen.
        assertTrue(texts.toString(), texts.contains("幻境之门") && texts.contains("阵容推荐") && texts.contains("风之旅人"));
        // The two numbers read as item counts after the first load and after the next page: 10
        // then 12 means a full first page of 10 and two more rows from page two.
        int[] pages = AppHost.pages(shown);
        // 12 posts in two pages (11 once another test has deleted the user's own post)
        assertTrue(pages[0] + " then " + pages[1], pages[0] == 10 && pages[1] > 10);
        ((RecyclerView) shown.findViewById(com.torvelia.base.R.id.global_refresh_view)).scrollToPosition(0);
        // Scrolling back to the top and pumping lets the first rows get their views again, so the
        // click below can find a frContentView to press.
        AppHost.pump(300);
        // The value AppHost.click returns is the activity the click started, so comparing its
        // class checks that tapping a post opens its detail.
        assertEquals(PostsDetailActivity.class, AppHost.click(shown, com.torvelia.base.R.id.frContentView, 1000).getClass());
    }

    @Test
    public void topicDetailShowsItsHeaderAndPostsWithASecondPage() {
        Bundle extras = new Bundle();
        // The title and game id are the extras this route reads; the header line checked below
        // combines the topic's post count and view count.
        extras.putString("topic_detail_title", "阵容推荐");
        extras.putString("game_id", "1");
        Activity shown = AppHost.open("/community/topicdetail/activity", extras, 3000);
        List<String> texts = AppHost.texts(shown);
        assertTrue(texts.toString(), texts.contains("阵容推荐") && texts.contains("1280条帖子 · 35600浏览"));
        // Unlike the home feed, no test changes this list, so the exact pair 10 then 12 is
        // required.
        assertArrayEquals(new int[]{10, 12}, AppHost.pages(shown));
    }

    @Test
    public void liveRoomsListTheGameRoomsWithASecondPage() {
        Bundle extras = new Bundle();
        // Live rooms are listed per game, so the game id is the only extra needed.
        extras.putString("game_id", "1");
        Activity shown = AppHost.open("/community/live_room/activity", extras, 3000);
        List<String> texts = AppHost.texts(shown);
        assertTrue(texts.toString(), texts.contains("星海远征深渊实况 1") && texts.contains("星海远征深渊实况 2"));
        assertArrayEquals(new int[]{10, 12}, AppHost.pages(shown));
    }

    @Test
    public void gameCommunityShowsTheGameAndItsPostsAndTopics() {
        Bundle extras = new Bundle();
        extras.putString("game_id", "1");
        Activity shown = AppHost.open("/community/gamerelative/activity", extras, 3000);
        List<String> texts = AppHost.texts(shown);
        assertTrue(texts.toString(), texts.contains("星海远征") && texts.contains("开荒第一周的资源规划心得") && texts.contains("960条帖子"));
        int[] pages = AppHost.pages(shown);
        // Here the first page only has to be at least 10 and the second larger, so a first page
        // longer than 10 still passes.
        assertTrue(pages[0] + " then " + pages[1], pages[0] >= 10 && pages[1] > pages[0]);
    }

    /**
     * Shared by comment and reply: the trigger opens the input, the text goes into et_input, and
     * tv_send posts it. The 1500 ms wait covers the server round trip before the caller checks the
     * list.
     */
    static void send(Activity shown, int trigger, String text) {
        AppHost.click(shown, trigger, 500);
        ((EditText) shown.findViewById(com.torvelia.base.R.id.et_input)).setText(text);
        AppHost.click(shown, com.torvelia.base.R.id.tv_send, 1500);
    }

    /** A post's detail, opened by the logged-in test user (the author of post 3). */
    static Activity ownPostsDetail(String id) {
        // Logging in first makes the detail load as seen by its author, which the delete and edit
        // menu tests rely on.
        AppHost.logIn("13912345678");
        Bundle extras = new Bundle();
        extras.putString("posts_id_detail", id);
        return AppHost.open("/community/postsdetail/activity", extras, 3000);
    }

    @Test
    public void postsDetailReadsAndTakesPraiseCollectCommentAndReply() {
        // Post 2 belongs to someone else, so its author can be followed.
        Activity shown = ownPostsDetail("2");
        List<String> texts = AppHost.texts(shown);
        assertTrue(texts.toString(), texts.contains("开荒第一周的资源规划心得") && texts.contains("全部评论 5"));
        // One click both selects the follow view and changes its text, and the assertion below
        // checks both.
        AppHost.click(shown, R.id.iv_follow2, 1500);
        TextView follow = shown.findViewById(R.id.iv_follow2);
        assertTrue(follow.isSelected() && follow.getText().toString().equals("已关注"));
        // Paging is checked after the follow click, so the list still loads 10 and then 12 items
        // once the header has changed.
        assertArrayEquals(new int[]{10, 12}, AppHost.pages(shown));
        AppHost.click(shown, com.torvelia.base.R.id.tv_praise_count, 1500);
        // Praise is shown only through the selected state of the count view, with no text to
        // check.
        assertTrue(shown.findViewById(com.torvelia.base.R.id.tv_praise_count).isSelected());
        AppHost.click(shown, com.torvelia.base.R.id.iv_collect_icon, 1000);
        BottomCommentBlock block = shown.findViewById(com.torvelia.base.R.id.comment_bottom_block);
        // The collect state is read from the entity held by the bottom comment block, which is
        // updated after the click.
        assertEquals(Integer.valueOf(1), block.getEntity().is_collect());
        send(shown, com.torvelia.base.R.id.tv_input_trigger, "说得好");
        ((RecyclerView) shown.findViewById(com.torvelia.base.R.id.global_refresh_view)).scrollToPosition(1);
        AppHost.pump(300);
        assertTrue(AppHost.texts(shown).contains("说得好"));
        // The reply trigger is a view inside a comment row, so the reply is sent from the list
        // rather than from the bottom bar.
        send(shown, R.id.comment_reply, "同意");
        assertTrue(AppHost.texts(shown).contains("同意"));
    }

    /** Collects the share events the app posts. */
    public static class Shares {
        /**
         * Events are appended in the order they arrive, and only between register and unregister
         * in the test below.
         */
        final List<ShareEvent> got = new ArrayList<>();

        @Subscribe
        public void onShare(ShareEvent event) {
            got.add(event);
        }
    }

    @Test
    public void postsDetailSharesAndDeletesTheUsersOwnPost() {
        // The user logs in before the feed opens, so the feed is loaded as that user.
        AppHost.logIn("13912345678");
        // the feed stays open behind the post, with another post (the first) tapped last
        Activity feed = AppHost.open("/community/fragment/home", new Bundle(), 3000);
        // Tapping the first post leaves the feed as an open activity behind the detail, which the
        // final loop inspects.
        AppHost.click(feed, com.torvelia.base.R.id.frContentView, 1000);
        Activity shown = ownPostsDetail("3");
        Shares shares = new Shares();
        // Registering just before the share click and unregistering right after the pump means
        // only the share caused by that click is counted.
        EventBus.getDefault().register(shares);
        AppHost.click(shown, R.id.btn_more, 500);
        AppHost.clickText(Shadows.shadowOf(AppHost.app()).getLatestPopupWindow().getContentView(), "微信");
        AppHost.pump(1000);
        EventBus.getDefault().unregister(shares);
        assertEquals(1, shares.got.size());
        // The share carries page type 7; the test checks only that this value is passed through.
        assertEquals(7, shares.got.get(0).getSharePagerType());
        AppHost.click(shown, R.id.btn_more, 500);
        AppHost.clickText(Shadows.shadowOf(AppHost.app()).getLatestPopupWindow().getContentView(), "删除");
        // The latest dialog is the delete confirmation, and its NT view is clicked to go on.
        ShadowDialog.getLatestDialog().findViewById(com.torvelia.base.R.id.NT).performClick();
        AppHost.pump(1500);
        // A successful delete closes the detail screen.
        assertTrue(shown.isFinishing());
        // Both the feed left open and a freshly opened home must drop post 3. The first shows that
        // the list changed in place; the second shows that the server no longer returns the post.
        for (Activity home : new Activity[]{feed, AppHost.open("/community/fragment/home", new Bundle(), 3000)}) {
            RecyclerView list = home.findViewById(com.torvelia.base.R.id.global_refresh_view);
            for (Object post : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                // The adapter's data items are InvDataEntity posts, so the cast lets each id be
                // compared.
                assertTrue(!"3".equals(((InvDataEntity) post).getInvi_id()));
            }
        }
    }

    @Test
    public void postsDetailOpensTheUsersOwnPostInTheEditor() {
        Activity shown = ownPostsDetail("3");
        AppHost.click(shown, R.id.btn_more, 500);
        // The edit entry in the more menu is offered only because the logged-in user wrote post 3.
        AppHost.clickText(Shadows.shadowOf(AppHost.app()).getLatestPopupWindow().getContentView(), "编辑");
        // follow returns the activity started from the detail screen, which must be the post
        // editor.
        SendTopicActivityNew editor = (SendTopicActivityNew) AppHost.follow(shown, 2000);
        // The editor's postData holding id 3 shows that the post was handed over to be edited, not
        // newly created.
        assertEquals("3", editor.postData.getInvi_id());
    }

    @Test
    public void searchFindsPostsByKeyword() {
        Activity shown = AppHost.open("/community/search/activity", new Bundle(), 2000);
        EditText input = shown.findViewById(R.id.et_search);
        input.setText("阵容");
        // Sending the search action, as the keyboard's search key would, starts the query for the
        // keyword.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.pump(2000);
        List<String> texts = AppHost.texts(shown);
        assertArrayEquals(new int[]{10, 12}, AppHost.pages(shown));
    }

    /**
     * Shared extras for both playing-game fragments: game 1 plus the head and foot scroll heights,
     * all put as strings.
     */
    static Bundle playing() {
        Bundle extras = new Bundle();
        extras.putString("game_id", "1");
        extras.putString("scroll_head_height", "200");
        extras.putString("scroll_foot_height", "600");
        return extras;
    }

    @Test
    public void playingGameShowsItsPostsWithASecondPage() {
        Activity shown = AppHost.open("/community/fragment/playinggame", playing(), 3000);
        List<String> texts = AppHost.texts(shown);
        assertTrue(texts.toString(), texts.contains("开荒第一周的资源规划心得"));
        int[] pages = AppHost.pages(shown);
        // As on the game community page, the bounds allow the post count to differ from one run to
        // another.
        assertTrue(pages[0] + " then " + pages[1], pages[0] >= 10 && pages[1] > pages[0]);
    }

    @Test
    public void playingTopicListShowsTheGameTopics() {
        Activity shown = AppHost.open("/community/fragment/playing_topic_list", playing(), 3000);
        List<String> texts = AppHost.texts(shown);
        // The topic row shows its post count in its text, which is why the count string is
        // checked.
        assertTrue(texts.toString(), texts.contains("阵容推荐") && texts.contains("960条帖子"));
    }
}
