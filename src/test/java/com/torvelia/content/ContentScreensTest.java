/*
 * Exercises the content screens end to end under Robolectric, in a 400 by 2400 dp window: home
 * tabs, game channels, wiki, articles, anthologies, favourites, search and a few widgets. setUp
 * starts each test signed out, with game 1 stored as game_id and first_select_game set, and tests
 * that need a user sign in through AppHost themselves. Static helpers find shown views by exact
 * text, walk nested fragments, open home on a tab and open a route with one extra. Tests open a
 * screen, click through it and assert on shown texts, on fields of the started activity, or on the
 * request body the API kept, read back over HTTP.
 */
package com.torvelia.content;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvelia.content.activity.GameChannelActivity;
import com.torvelia.content.activity.RecentUpdateActivity;
import com.torvelia.content.activity.SearchActivity;
import com.torvelia.content.activity.SearchMoreUserActivity;
import com.torvelia.content.activity.AnthologyListActivity;
import com.torvelia.content.activity.ArticleListActivity;
import com.torvelia.content.activity.CardDetailActivity;
import com.torvelia.content.activity.HotDiscussionContainActivity;
import com.torvelia.content.activity.SearchSpecialArticleActivity;
import com.torvelia.content.activity.WikiBlockActivity;
import com.torvelia.content.activity.RecommendExcellentUsersActivity;
import com.torvelia.content.activity.RelatedContentActivity;
import com.torvelia.content.activity.TagDetailActivity;
import com.torvelia.base.indicator.BundleBuilder;
import com.torvelia.data.model.bean.IBaseLink;
import com.torvelia.data.model.bean.RelationParams;
import com.torvelia.data.model.bean.content.special.AnthologyItemBean;
import com.torvelia.content.activity.BargainRuleActivity;
import com.torvelia.content.activity.SpecialActivity;
import com.torvelia.content.fragment.SpecialActivitiesFragment;
import com.torvelia.widget.DialogBargainView;
import com.torvelia.jihe.community.activity.PostsDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvelia.host.FragmentHost;
import android.content.Intent;
import org.robolectric.Robolectric;
import com.torvelia.content.activity.UserReplyListActivity;
import com.torvelia.content.fragment.ElementCategoryFragment;
import com.torvelia.content.fragment.EssenceChooseFragment;
import com.torvelia.content.fragment.NewsFragment;
import com.torvelia.content.fragment.RecommendFollowContentFragment;
import com.torvelia.content.fragment.ToolHomeFragment;
import com.torvelia.content.fragment.ToolFragment;
import com.torvelia.content.fragment.WikiHomeNewFragment;
import com.torvelia.jihe.ucenter.activity.UserLoginActivity;
import com.torvelia.data.manager.UserInfoMgr;
import com.torvelia.base.web.X5WebView;
import com.torvelia.host.AppHost;
import com.torvelia.old.raiders.ImagePreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The reading side of content: the home tabs, games, wiki, reading screens, favourites and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ContentScreensTest {

    @Before
    public void setUp() {
        AppHost.api();
        // Logout runs only when a user is signed in, so every test starts signed out whatever the
        // previous one left.
        if (UserInfoMgr.INSTANCE.checkLogin()) UserInfoMgr.INSTANCE.logout(false, true);
        // The home and several lists read the current game from this stored game_id.
        SPUtils.getInstance().put("game_id", "1");
        SPUtils.getInstance().put("first_select_game", true);
    }

    @After
    public void tearDown() {
        AppHost.close();
    }

    /** The shown text views with exactly this text, in layout order. */
    static List<View> withText(View view, String text) {
        List<View> out = new ArrayList<>();
        // A view that is not shown ends the search for its whole subtree, and isShown also
        // requires every ancestor to be visible, so text on a gone layout is never found.
        if (!view.isShown()) return out;
        // contentEquals compares the characters of the text, spans or not, and only whole matches
        // count: a substring or an extra space does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(withText(((ViewGroup) view).getChildAt(i), text));
        // A parent is added before its children, in child order, so get(0) is the first match in a
        // depth-first walk.
        return out;
    }

    /** Clicks the first shown view with this text and follows the activities the click starts. */
    static Activity clickText(Activity activity, String text, long ms) {
        List<View> found = withText(activity.getWindow().getDecorView(), text);
        // Fails with the wanted text in the message, rather than an IndexOutOfBoundsException from
        // get(0).
        assertFalse("no shown text " + text, found.isEmpty());
        found.get(0).performClick();
        return AppHost.follow(activity, ms);
    }

    /** The view of the first fragment of this class in the activity, child fragments included. */
    static View fragmentView(Activity activity, Class<?> cls) {
        // The fragments are copied into a new list because the loop appends child fragments to it.
        List<Fragment> all = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        // size() is read on every pass, so appended children are visited too, breadth first: a
        // top-level match wins over a nested one.
        for (int i = 0; i < all.size(); i++) {
            if (cls.isInstance(all.get(i))) return all.get(i).getView();
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        // Reached only when no fragment at any depth is an instance of the class.
        throw new AssertionError("no fragment " + cls.getSimpleName());
    }

    /** The home screen, opened as the splash opens it for a returning user, on the given tab. */
    static Activity home(int tab) {
        // Home opens with empty extras, the same way for every tab.
        Activity home = AppHost.open("/host/activity/newhome", new Bundle(), 3000);
        ((ViewPager) home.findViewById(com.torvelia.jihe.R.id.non_swipe_viewpager)).setCurrentItem(tab);
        // The newly selected tab gets 1000 ms before its texts are read.
        AppHost.pump(1000);
        return home;
    }

    @Test
    public void recommendTabShowsDiscoverHeadAndFeed() {
        // Tab 0 is the recommend tab: its discover and follow headings and two feed titles must
        // all show.
        List<String> texts = AppHost.texts(home(0));
        assertTrue(texts.toString(), texts.contains("发现") && texts.contains("关注"));
        assertTrue(texts.toString(), texts.contains("全角色突破材料一览") && texts.contains("新版本角色强度排行，萌新必看"));
    }

    @Test
    public void homeOpensOnThePlayedGameWithItsNewsEssenceAndToolTabs() {
        Activity home = AppHost.open("/host/activity/newhome", new Bundle(), 3000);
        List<String> texts = AppHost.texts(home);
        assertTrue(texts.toString(), texts.contains("星海远征") && texts.contains("推荐") && texts.contains("维基"));
        // Each tab fragment's own view is searched, so a match proves the text belongs to that
        // tab.
        assertFalse(withText(fragmentView(home, NewsFragment.class), "开荒第一周的资源规划心得").isEmpty());
        assertFalse(withText(fragmentView(home, EssenceChooseFragment.class), "编辑精选").isEmpty());
        assertFalse(withText(fragmentView(home, ToolHomeFragment.class), "星海远征伤害计算器").isEmpty());
    }

    @Test
    public void switchingGameInTheChannelShowsItOnThePlayingTab() {
        Activity home = AppHost.open("/host/activity/newhome", new Bundle(), 3000);
        // The iv_qiehuan2 button on home must start the game channel screen.
        Activity channel = AppHost.click(home, R.id.iv_qiehuan2, 2000);
        assertEquals(GameChannelActivity.class, channel.getClass());
        List<String> texts = AppHost.texts(channel);
        assertTrue(texts.toString(), texts.contains("趋于主流") && texts.contains("L") && texts.contains("龙脉传说"));
        ((View) withText(channel.getWindow().getDecorView(), "龙脉传说").get(0).getParent()).performClick();
        AppHost.pump(2000);
        // After the tap the channel finishes, game_id becomes 3, and home shows the new game's
        // name.
        assertTrue(channel.isFinishing());
        assertEquals("3", SPUtils.getInstance().getString("game_id"));
        assertTrue(AppHost.texts(home).toString(), AppHost.texts(home).contains("龙脉传说"));
    }

    @Test
    public void followingAGameInEditModePutsItInMyChannelAndSavesTheOrder() {
        // Editing channels needs a signed-in user.
        AppHost.logIn("13912345678");
        Activity channel = AppHost.open("/content/game/channel/activity", new Bundle(), 2000);
        // The first ivEdit click enters edit mode; the second click below leaves it.
        AppHost.click(channel, R.id.ivEdit, 500);
        // The row is the parent of 机甲风暴's name; its akI view is tapped in edit mode.
        View game = (View) withText(channel.getWindow().getDecorView(), "机甲风暴").get(0).getParent();
        game.findViewById(R.id.akI).performClick();
        AppHost.pump(500);
        // My channel's list is found from its heading: two parents up from the 我的频道 text, then
        // groupList; after the tap it holds 3 games.
        RecyclerView myChannel = (RecyclerView) ((View) withText(channel.getWindow().getDecorView(), "我的频道").get(0).getParent().getParent()).findViewById(R.id.groupList);
        assertEquals(3, myChannel.getAdapter().getItemCount());
        AppHost.click(channel, R.id.ivEdit, 1500);
        // Once edit mode is left, the channel adapter reports no order change still pending.
        assertFalse(((GameChannelActivity) channel).getChannelAdapter().isOrderChanged());
    }

    @Test
    public void gameDetailHomeShowsThatGameWithABackButton() {
        Bundle extras = new Bundle();
        extras.putString("game_id", "3");
        // game_id 3 opens that game's detail: its name and the wiki tab show, 精选 does not, and the
        // back button is visible and finishes the screen.
        Activity detail = AppHost.open("/content/activity/game_detail_home", extras, 3000);
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.contains("龙脉传说") && texts.contains("维基") && !texts.contains("精选"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_back2).getVisibility());
        AppHost.click(detail, R.id.iv_back2, 300);
        assertTrue(detail.isFinishing());
    }


    @Test
    public void tagDetailShowsTheTagAndItsContentsAndOpensItsRelatedContent() {
        Bundle extras = new Bundle();
        extras.putString("tagId", "1");
        // tagId 1 shows the tag's name, its keywords joined by a comma, and a content title; the
        // anG view then opens the related content screen.
        Activity tag = AppHost.open("/content/activity/tagdetail", extras, 2500);
        List<String> texts = AppHost.texts(tag);
        assertTrue(texts.toString(), texts.contains("新手") && texts.contains("萌新,入门") && texts.contains("全角色突破材料一览"));
        Activity related = AppHost.click(tag, R.id.anG, 2000);
        assertEquals(RelatedContentActivity.class, related.getClass());
        assertTrue(AppHost.texts(related).toString(), AppHost.texts(related).contains("星海远征萌新合辑"));
    }

    @Test
    public void aLinkToATagOpensItsDetailWithTheTagId() {
        IBaseLink link = new IBaseLink();
        // A link whose level1 is the tag-detail level and whose relation parameters carry tag_id 7
        // is routed by BundleBuilder from the application context.
        link.setLevel1(BundleBuilder.LEV_TAG_DETAIL);
        RelationParams params = new RelationParams();
        params.setTag_id("7");
        link.setRelation_param(params);
        BundleBuilder.create().goToTargetPager(AppHost.app(), link);
        // No screen started this activity, so follow is given null.
        Activity tag = AppHost.follow(null, 2500);
        assertEquals("7", ((TagDetailActivity) tag).tagId);
    }

    @Test
    public void favouritesShowCollectedArticlesPostsAndAnthologies() {
        AppHost.logIn("13912345678");
        // Favourites need a signed-in user with collected items.
        Activity favourites = AppHost.open("/content/activity/favorite", new Bundle(), 2500);
        List<String> texts = AppHost.texts(favourites);
        assertTrue(texts.toString(), texts.contains("文章") && texts.contains("文集") && texts.contains("全角色突破材料一览"));
        ((ViewPager) favourites.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppHost.pump(1500);
        assertTrue(AppHost.texts(favourites).toString(), AppHost.texts(favourites).contains("幻境之门卡组大全"));
    }

    @Test
    public void searchFromTheRecommendTabFindsContentAndAnEmptyFieldOnlyWarns() {
        // img_search on the recommend tab must open SearchActivity.
        Activity search = AppHost.click(home(0), R.id.img_search, 2000);
        assertEquals(SearchActivity.class, search.getClass());
        EditText input = search.findViewById(R.id.et_search);
        // Searching with the field still empty must only toast the empty-keyword message and keep
        // the result area gone.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.pump(300);
        assertEquals(search.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_result).getVisibility());
        // A real keyword then fills the results, including the 综合 tab and an article title.
        input.setText("星海");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.pump(2500);
        List<String> texts = AppHost.texts(search);
        assertTrue(texts.toString(), texts.contains("综合") && texts.contains("星海远征新手入门全攻略"));
        // The arr view on the results opens the list of more users.
        Activity users = AppHost.click(search, R.id.arr, 2500);
        assertEquals(SearchMoreUserActivity.class, users.getClass());
        assertTrue(AppHost.texts(users).toString(), AppHost.texts(users).contains("风之旅人"));
    }

    @Test
    public void wikiTabShowsTheGamesWikiBlocks() {
        Activity home = AppHost.open("/host/activity/newhome", new Bundle(), 3000);
        // The wiki fragment is found inside home without switching tabs, and its two block
        // headings are searched in its own view.
        View wiki = fragmentView(home, WikiHomeNewFragment.class);
        assertFalse(withText(wiki, "热门图鉴").isEmpty());
        assertFalse(withText(wiki, "角色图鉴").isEmpty());
    }

    /** The wiki module edit screen as the module menu's "编辑" opens it: moves modules between the groups, saves the new order. */
    @Test
    public void wikiModuleEditMovesModulesBetweenGroupsAndSavesTheOrder() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("m_id", "1");
        extras.putString("type", "1");
        extras.putString("module", "wiki");
        // Before editing, all six module names must show across the groups.
        Activity edit = AppHost.open("/content/activity/wiki_module_edit", extras, 2000);
        List<String> texts = AppHost.texts(edit);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("角色图鉴", "武器图鉴", "圣遗物搭配", "更多内容", "活动日历", "抽卡模拟")));
        // 编辑 puts the groups into edit mode, where each module has an iv_edit_section control.
        clickText(edit, "编辑", 300);
        for (String name : new String[]{"角色图鉴", "抽卡模拟"}) {
            ((View) withText(edit.getWindow().getDecorView(), name).get(0).getParent().getParent()).findViewById(R.id.iv_edit_section).performClick();
            AppHost.pump(600);
        }
        // drags 圣遗物搭配 onto 武器图鉴's place, as a long press and a move do
        View from = (View) withText(edit.getWindow().getDecorView(), "圣遗物搭配").get(0).getParent().getParent();
        View to = (View) withText(edit.getWindow().getDecorView(), "武器图鉴").get(0).getParent().getParent();
        // x and y sit 5 px inside the dragged row's top left; dx ends the drag 5 px left of the
        // target's left edge, e.g. from at x 200 and to at 0 gives x 205, dx -210 and a last x of
        // -5.
        float x = from.getX() + 5, y = from.getY() + 5, dx = to.getX() - from.getX() - 10;
        // Both rows must be direct children of the same RecyclerView, or this cast or the drag
        // fails.
        RecyclerView list = (RecyclerView) from.getParent();
        // The list receives the down before the long click, so the drag the long press starts has
        // a start point.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        from.performLongClick();
        // The move is split into four equal steps along x at a fixed y, each followed by 100 ms,
        // the last at x + dx.
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
            AppHost.pump(100);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y, 0));
        AppHost.pump(600);
        // 完成 ends editing, sends the new order and must finish the screen.
        clickText(edit, "完成", 1500);
        assertTrue(edit.isFinishing());
        // The whole body the API kept for v1/wiki/mCustomSort is read as one token, since the \A
        // delimiter only matches at the start of input.
        String sent = new Scanner(new URL(AppHost.api() + "v1/wiki/mCustomSort").openStream(), "UTF-8").useDelimiter("\\A").next();
        // The kept request sits at data.list[0], and its tag_sort_json field holds the order as a
        // JSON string.
        JsonObject saved = new JsonParser().parse(sent).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        // The saved order puts modules 12, 3 and 2 at sort 0, 1 and 2.
        assertEquals("[{\"sort\":0,\"modules_child_id\":12},{\"sort\":1,\"modules_child_id\":3},{\"sort\":2,\"modules_child_id\":2}]", saved.get("tag_sort_json").getAsString());
    }

    @Test
    public void wikiBlocksMoreListsTheBlocksArticles() {
        // The wiki can show several 更多 texts; the first with a click listener is tapped, and get()
        // throws NoSuchElementException if none has one.
        Activity home = AppHost.open("/host/activity/newhome", new Bundle(), 3000);
        // the "more" of a block that lists articles (the title style with a more link)
        withText(fragmentView(home, WikiHomeNewFragment.class), "更多").stream().filter(View::hasOnClickListeners).findFirst().get().performClick();
        Activity block = AppHost.follow(home, 2000);
        assertEquals(WikiBlockActivity.class, block.getClass());
        // The block list must hold more than one item; its texts are the failure message.
        assertTrue(AppHost.texts(block).toString(), ((RecyclerView) block.findViewById(R.id.global_refresh_view)).getAdapter().getItemCount() > 1);
    }

    @Test
    public void essencesRecentHotMoreOpensTheHotDiscussions() {
        Activity home = AppHost.open("/host/activity/newhome", new Bundle(), 3000);
        // The aqz view inside the essence fragment must open the hot discussions screen with its
        // 热议文章 heading and an article.
        fragmentView(home, EssenceChooseFragment.class).findViewById(R.id.aqz).performClick();
        Activity hot = AppHost.follow(home, 2000);
        assertEquals(HotDiscussionContainActivity.class, hot.getClass());
        assertTrue(AppHost.texts(hot).toString(), AppHost.texts(hot).contains("热议文章") && AppHost.texts(hot).contains("星海远征新手入门全攻略"));
    }

    @Test
    public void anthologySearchFindsItsArticles() {
        Bundle extras = new Bundle();
        extras.putString("course_id", "1");
        // course_id 1 opens the anthology, and its akp view opens the search over its articles.
        Activity search = AppHost.click(AppHost.open("/content/activity/anthology", extras, 3000), R.id.akp, 1500);
        assertEquals(SearchSpecialArticleActivity.class, search.getClass());
        EditText input = search.findViewById(R.id.et_search);
        input.setText("攻略");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.pump(2000);
        assertTrue(AppHost.texts(search).toString(), AppHost.texts(search).contains("星海远征新手入门全攻略"));
    }

    @Test
    public void followingARecommendedUserMarksItAndCountsIt() {
        AppHost.logIn("13912345678");
        // The follow count is a string on a copy of the stored user, read before the tap and
        // parsed to an int.
        int before = Integer.parseInt(UserInfoMgr.INSTANCE.copyUserInfo().getFollow_count());
        Activity users = AppHost.open("/content/recommend/users/activity", new Bundle(), 2000);
        View row = (View) withText(users.getWindow().getDecorView(), "白夜行者").get(0).getParent().getParent();
        row.findViewById(R.id.tv_follow).performClick();
        AppHost.pump(1500);
        // The row is found again after the tap, since the list may have rebound and replaced the
        // old row view.
        row = (View) withText(users.getWindow().getDecorView(), "白夜行者").get(0).getParent().getParent();
        assertEquals("已关注", ((TextView) row.findViewById(R.id.tv_follow)).getText().toString());
        // One follow adds exactly one to the stored count, e.g. 5 before and 6 after.
        assertEquals(before + 1, Integer.parseInt(UserInfoMgr.INSTANCE.copyUserInfo().getFollow_count()));
    }

    @Test
    public void blockMoreAndRecentUpdateListTheirHotDiscussions() {
        Bundle extras = new Bundle();
        extras.putString("id", "1");
        extras.putInt("type", 3);
        // The same extras go to both screens: type stays 3 and only id changes, 1 for the block's
        // more list and 2 for recent updates.
        Activity more = AppHost.open("/content/block/more/activity", extras, 2500);
        assertTrue(AppHost.texts(more).toString(), AppHost.texts(more).contains("星海远征新手入门全攻略"));
        extras.putString("id", "2");
        Activity recent = AppHost.open("/content/recent/update/activity", extras, 2500);
        // The recent update screen must keep id 2 in its targetId field.
        assertEquals("2", ((RecentUpdateActivity) recent).targetId);
        assertTrue(AppHost.texts(recent).toString(), AppHost.texts(recent).contains("星海远征新手入门全攻略"));
    }

    @Test
    public void allClassificationsListTheChosenClassesContents() {
        Activity classes = AppHost.open("/content/all/classification/activity", new Bundle(), 2500);
        List<String> texts = AppHost.texts(classes);
        // Several class headings and the 共6 个文集 count show at once, together with an article and
        // the 全部 and 进阶 filters.
        assertTrue(texts.toString(), texts.contains("分类1") && texts.contains("分类3") && texts.contains("共6 个文集"));
        assertTrue(texts.toString(), texts.contains("星海远征新手入门全攻略"));
        assertTrue(texts.toString(), texts.contains("全部") && texts.contains("进阶"));
        // After 分类2 is tapped, 进阶 must still show.
        clickText(classes, "分类2", 1500);
        assertTrue(AppHost.texts(classes).toString(), AppHost.texts(classes).contains("进阶"));
    }

    @Test
    public void followPageAsksANewUserToLogInAndThenShowsFollowedContent() {
        Activity home = home(0);
        ((ViewPager) home.findViewById(R.id.pager_recommend)).setCurrentItem(1);
        AppHost.pump(500);
        View follow = fragmentView(home, RecommendFollowContentFragment.class);
        View logInButton = withText(follow, "注册/登录").get(0);
        logInButton.performClick();
        // The tap must start UserLoginActivity; the user is then signed in through AppHost, not
        // through that screen.
        assertEquals(UserLoginActivity.class, AppHost.follow(home, 1000).getClass());
        AppHost.logIn("13912345678");
        AppHost.pump(1500);
        // The follow view found before sign-in is searched again, so the same fragment must refill
        // itself once the user signs in.
        assertFalse(withText(follow, "新版本角色强度排行，萌新必看").isEmpty());
    }

    @Test
    public void strategyInAnAnthologyOpensItsAnthologiesAndItsCatalogue() {
        Bundle extras = new Bundle();
        extras.putString("artId", "12");
        extras.putString("course_id", "1");
        Activity strategy = AppHost.open("/content/activity/strategy", extras, 3000);
        Activity anthologies = AppHost.click(strategy, R.id.seeMore, 2000);
        assertEquals(AnthologyListActivity.class, anthologies.getClass());
        assertTrue(AppHost.texts(anthologies).toString(), AppHost.texts(anthologies).contains("星海远征萌新合辑"));
        anthologies.finish();
        Activity catalogue = AppHost.click(strategy, R.id.txtCatalogue, 2000);
        assertEquals(ArticleListActivity.class, catalogue.getClass());
        assertTrue(AppHost.texts(catalogue).toString(), AppHost.texts(catalogue).contains("星海远征新手入门全攻略"));
    }

    @Test
    public void emptyFollowPageOffersUsersToFollow() {
        AppHost.logIn("13912345678");
        // nobody the user follows has posted in this game
        SPUtils.getInstance().put("game_id", "4");
        // game_id is changed before home opens, so home and its follow page use game 4.
        Activity home = home(0);
        ((ViewPager) home.findViewById(R.id.pager_recommend)).setCurrentItem(1);
        AppHost.pump(500);
        // 去看看 on the empty follow page must open the recommended users list.
        withText(fragmentView(home, RecommendFollowContentFragment.class), "去看看").get(0).performClick();
        Activity users = AppHost.follow(home, 2000);
        assertEquals(RecommendExcellentUsersActivity.class, users.getClass());
        assertTrue(AppHost.texts(users).toString(), AppHost.texts(users).contains("风之旅人"));
    }

    /** A route with this one string extra, opened as the app's lists open it, and the texts it shows. */
    static List<String> openWith(String route, String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(key, value);
        // The route gets 3000 ms before its texts are read.
        return AppHost.texts(AppHost.open(route, extras, 3000));
    }

    @Test
    public void strategyGuideShowsTheArticleAndItsComments() {
        List<String> texts = openWith("/content/activity/strategy", "artId", "12");
        // The article title and one of its comments must both show.
        assertTrue(texts.toString(), texts.contains("星海远征新手入门全攻略") && texts.contains("求问第二个阵容的替补？"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the head is drawn
    public void strategysPraisersHeadsHaveAWhiteRing() {
        Bundle extras = new Bundle();
        extras.putString("artId", "12");
        Activity strategy = AppHost.open("/content/activity/strategy", extras, 3000);
        // The first child of anp is the first praiser's head.
        View head = ((ViewGroup) strategy.findViewById(R.id.anp)).getChildAt(0);
        // The head is drawn into a bitmap of its own size; the top centre pixel lies on the ring's
        // outer edge.
        Bitmap drawn = Bitmap.createBitmap(head.getWidth(), head.getHeight(), Bitmap.Config.ARGB_8888);
        head.draw(new Canvas(drawn));
        // Alpha is forced to full before comparing, so a partly transparent white still passes,
        // e.g. 0x80FFFFFF becomes 0xFFFFFFFF.
        assertEquals(Color.WHITE, drawn.getPixel(head.getWidth() / 2, 0) | 0xFF000000);
    }

    @Test
    public void videoDetailShowsTheVideoAndItsComments() {
        List<String> texts = openWith("/content/activity/video", "artId", "90");
        // The video title and one of its comments must both show.
        assertTrue(texts.toString(), texts.contains("星海远征新星域实机演示") && texts.contains("写得很详细，收藏了！"));
    }

    @Test
    public void anthologyShowsItsHeadAndArticles() {
        Bundle extras = new Bundle();
        extras.putString("course_id", "1");
        Activity anthology = AppHost.open("/content/activity/anthology", extras, 3000);
        List<String> texts = AppHost.texts(anthology);
        // The anthology's title and its first lesson must show before the rows are changed.
        assertTrue(texts.toString(), texts.contains("星海远征萌新合辑") && texts.contains("第1课：星海远征入门"));

        // In an unordered anthology, a three-picture row rebound to an article with one picture
        // drops the other two.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) anthology.findViewById(R.id.global_refresh_view)).getAdapter();
        // The first AnthologyItemBean in the adapter data is used; other item types are skipped,
        // and the next line throws NullPointerException if none exists.
        AnthologyItemBean article = null;
        for (Object item : adapter.getData()) if (article == null && item instanceof AnthologyItemBean) article = (AnthologyItemBean) item;
        // Sort off, show type 0, an empty img_path and three art_imgs make the row a three-picture
        // row.
        article.setSort(false);
        article.setShowType(0);
        article.setImg_path("");
        article.setArt_imgs(new ArrayList<>(Arrays.asList(AppHost.api() + "files/img1.png", AppHost.api() + "files/img2.png", AppHost.api() + "files/img3.png")));
        adapter.notifyDataSetChanged();
        AppHost.pump(1000);
        // The row is remembered through ajO's parent, and akL's drawable is held as second.
        Object row = anthology.findViewById(R.id.ajO).getParent();
        Drawable second = ((ImageView) anthology.findViewById(R.id.akL)).getDrawable();
        // The same article is rebound with only one picture.
        article.setArt_imgs(new ArrayList<>(Arrays.asList(AppHost.api() + "files/img1.png")));
        adapter.notifyDataSetChanged();
        AppHost.pump(1000);
        // The same row view must be rebound, not replaced, and akL must no longer hold the earlier
        // drawable.
        assertSame(row, anthology.findViewById(R.id.ajO).getParent());
        assertNotSame(second, ((ImageView) anthology.findViewById(R.id.akL)).getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lines are measured from the glyphs
    public void anthologysLongIntroOpensItsCard() {
        Bundle extras = new Bundle();
        extras.putString("course_id", "1");
        // Tapping the long intro must open CardDetailActivity, which shows the anthology's title.
        Activity card = AppHost.click(AppHost.open("/content/activity/anthology", extras, 3000), R.id.tvIntro, 1000);
        assertEquals(CardDetailActivity.class, card.getClass());
        assertTrue(AppHost.texts(card).toString(), AppHost.texts(card).contains("星海远征萌新合辑"));
    }

    @Test
    public void toolWebTabLoadsTheToolsPageWhosePicturesOpenFullScreen() {
        Bundle extras = new Bundle();
        extras.putString("modules_child_id", "1");
        Activity tool = AppHost.open("/content/toolcommentactivity", extras, 3000);
        // The X5WebView is the first child of Pu inside the tool fragment; its getView is cast to
        // a platform WebView so its shadow reports loads and bridges.
        X5WebView x5 = (X5WebView) ((ViewGroup) fragmentView(tool, ToolFragment.class).findViewById(R.id.Pu)).getChildAt(0);
        ShadowWebView web = Shadows.shadowOf((WebView) x5.getView());
        // The loaded URL must end in /tool/1, matching the modules_child_id passed.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("/tool/1"));
        // the page's script calls the "native" bridge when a picture is tapped
        ((ToolFragment.JavaScriptInteractEntry) web.getJavascriptInterface("native")).postMessage("{\"type\":\"image\",\"src\":\"" + web.getLastLoadedUrl() + ".png\"}");
        // An image message sent through the bridge must open ImagePreviewActivity.
        assertEquals(ImagePreviewActivity.class, AppHost.follow(tool, 2000).getClass());
    }

    @Test
    public void aCommentsMoreRepliesListsItsReplies() {
        Bundle extras = new Bundle();
        extras.putString("artId", "12");
        // comment_more_reply on the strategy must open the reply list, which shows a reply.
        Activity replies = AppHost.click(AppHost.open("/content/activity/strategy", extras, 3000), R.id.comment_more_reply, 3000);
        assertEquals(UserReplyListActivity.class, replies.getClass());
        assertTrue(AppHost.texts(replies).toString(), AppHost.texts(replies).contains("我也是这么觉得"));
    }

    @Test
    public void aRepliesPraiseTextAndMenuAnswerTheirTaps() throws Exception {
        // Praising a reply needs a signed-in user.
        AppHost.logIn("13912345678");
        Bundle extras = new Bundle();
        extras.putString("artId", "12");
        Activity strategy = AppHost.open("/content/activity/strategy", extras, 3000);
        TextView praise = strategy.findViewById(R.id.comment_reply_praise_tv);
        // The reply's praise count starts at 6; a tap selects it and raises it to 7.
        assertEquals("6", praise.getText().toString());
        praise.performClick();
        AppHost.pump(1500);
        assertTrue(praise.isSelected());
        assertEquals("7", praise.getText().toString());
        // The body the API kept for replyPointPraise must name reply 1 with is_point 1.
        String kept = new Scanner(new URL(AppHost.api() + "v1/comment/replyPointPraise").openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(kept, kept.contains("{\"comment_reply_id\":\"1\",\"is_point\":\"1\"}"));
        // Tapping the reply text shows the comment input, addressed to the reply's author.
        strategy.findViewById(R.id.comment_reply_content_tv).performClick();
        AppHost.pump(500);
        assertTrue(strategy.findViewById(R.id.comment_send_view).isShown());
        assertEquals("风之旅人", ((TextView) strategy.findViewById(R.id.tv_comment_object_name)).getText().toString());
        // The more control on a reply must show a popup window.
        strategy.findViewById(R.id.comment_reply_more_tv).performClick();
        assertTrue(Shadows.shadowOf(AppHost.app()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void specialShowsItsSubjectAndGroupsAndGoesBack() {
        Intent intent = new Intent(AppHost.app(), SpecialActivity.class).putExtra("sub_id", "1");
        // SpecialActivity is built directly from an intent carrying sub_id, not through a route,
        // and then given 2500 ms.
        Activity special = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
        AppHost.pump(2500);
        List<String> texts = AppHost.texts(special);
        assertTrue(texts.toString(), texts.contains("星海远征开荒专题") && texts.contains("开荒必读 1") && texts.contains("角色养成"));
        // The subject's list adapter must hold 12 items.
        assertEquals(12, ((BaseQuickAdapter<?, ?>) ((RecyclerView) special.findViewById(R.id.recyclerView)).getAdapter()).getData().size());
        AppHost.click(special, R.id.ibShare, 300);
        // Copy link, in the share panel, must toast 链接已复制.
        AppHost.clickText(special, "复制链接");
        assertEquals("链接已复制", AppHost.toast());
        AppHost.click(special, R.id.ibBack, 300);
        assertTrue(special.isFinishing());
    }

    @Test
    public void specialActivitiesListFavouritePostsWithASecondPage() {
        AppHost.logIn("13912345678");
        // The fragment is hosted on its own by AppHost, with a signed-in user.
        Activity shown = AppHost.host(new SpecialActivitiesFragment(), 3000);
        assertTrue(AppHost.texts(shown).toString(), AppHost.texts(shown).contains("开荒第一周的资源规划心得"));
        int[] pages = AppHost.pages(shown);
        // The first page has exactly 10 rows, and loading more must give over 10.
        assertTrue(pages[0] + " then " + pages[1], pages[0] == 10 && pages[1] > 10);
        ((RecyclerView) shown.findViewById(R.id.global_refresh_view)).scrollToPosition(0);
        // Back at the top, the first post's view is laid out for the click that opens
        // PostsDetailActivity.
        AppHost.pump(300);
        assertEquals(PostsDetailActivity.class, AppHost.click(shown, R.id.postsItemView, 2000).getClass());
    }

    @Test
    public void bargainDialogAsksForASystemAndItsRuleOpensTheRuleScreen() {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        DialogBargainView dialog = new DialogBargainView(host);
        // The dialog view is added to the host's content container so its clicks can start
        // activities from the host.
        host.getContentView2().addView(dialog);
        // Reply with no phone system chosen must only toast 请选择手机系统.
        dialog.findViewById(R.id.reply).performClick();
        AppHost.pump(300);
        assertEquals("请选择手机系统", AppHost.toast());
        // The rule link must start BargainRuleActivity from the host.
        dialog.findViewById(R.id.bargainRule).performClick();
        assertEquals(BargainRuleActivity.class, AppHost.follow(host, 1500).getClass());
        List<String> closed = new ArrayList<>();
        // The close callback is set after the earlier clicks; closing must call it exactly once.
        dialog.setCallBack(() -> closed.add("closed"));
        dialog.findViewById(R.id.closeView).performClick();
        assertEquals(1, closed.size());
    }

    @Test
    public void elementUnitShowsItsTableAndCategoryTabs() {
        Bundle extras = new Bundle();
        // pl_id is put as an int here, while most other screens take string ids.
        extras.putInt("pl_id", 1);
        Activity unit = AppHost.open("/content/activity/element_unit", extras, 3000);
        List<String> texts = AppHost.texts(unit);
        // The unit's title, a table entry and the 武器 tab must all show.
        assertTrue(texts.toString(), texts.contains("星海远征图鉴") && texts.contains("主C输出") && texts.contains("武器"));
        // The first ElementCategoryFragment found must list 星辉长剑 and 608.
        View weapons = fragmentView(unit, ElementCategoryFragment.class);
        assertFalse(withText(weapons, "星辉长剑").isEmpty() || withText(weapons, "608").isEmpty());
        // Tapping 套装 moves the asg pager to index 1.
        clickText(unit, "套装", 500);
        assertEquals(1, ((ViewPager) unit.findViewById(R.id.asg)).getCurrentItem());
    }
}
