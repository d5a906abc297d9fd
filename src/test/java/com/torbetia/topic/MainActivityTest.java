/*
 * Robolectric tests of the main screen's five bottom tabs, its title bar and the home page's
 * drawer, driven through AppTest's launch, login and tap helpers and checked by reading the views
 * back. Before most tab taps a test sleeps 310 ms, because a tab tap that follows another too
 * closely is dropped, as repeatedAndTooQuickTapsAreIgnored shows. The drawer is opened with the
 * left bar button, its grade and subject lists are clicked through choose, and settle advances the
 * main looper so a slide has finished before the drawer's state is read. Whether login came first
 * decides if the question, message and user tabs show their pages or start the login screen.
 */
package com.torbetia.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbetia.topic.app.MyApplication;
import com.torbetia.topic.app.UserInfoControl;
import com.torbetia.topic.controls.home.HomeDescriptionActivity_;
import com.torbetia.topic.controls.user.LoginActivity_;
import com.torbetia.topic.unti.DateUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /**
     * The title text view of the shared bar; the tests compare it to tell which page's bar is up.
     */
    private static String title(MainActivity main) {
        return main.getTitleTextView().getText().toString();
    }

    /**
     * The home list sits inside a pull-to-refresh wrapper, so the plain ListView is taken from
     * getRefreshableView. It is handed back only after the condition of seven rows holds, which is
     * the unfiltered home list for the seeded questions.
     */
    private static ListView homeList(MainActivity main) throws InterruptedException {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.list_home)).getRefreshableView();
        waitFor(() -> rows(list) == 7);
        return list;
    }

    /** Lets the drawer's animation run to its end. */
    private static void settle(MainActivity main) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_home);
        // 60 steps of 16 ms move the main looper clock on by 960 ms in frame-sized steps.
        // computeScroll is called by hand after each step so the drawer's scroll position follows
        // the advanced clock.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /**
     * Position 0 of each list is the all entry, as titleRulesForAllGradesAndAllSubjects shows.
     * Grade positions 2 and 3 are 初一 and 初二 and subject position 2 is 数学, so choose(main, 3, 2)
     * titles the page 初二数学.
     */
    private static void choose(MainActivity main, int gradle, int subject) {
        ((ListView) main.findViewById(R.id.list_screen_grade)).performItemClick(null, gradle, 0);
        ((ListView) main.findViewById(R.id.list_screen_subject)).performItemClick(null, subject, 0);
    }

    @Test
    public void launcherStartsMainActivityOnTheHomeTabAlone() {
        ActivityController<MainActivity> controller = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // at the start, then once more after a rotation recreates the screen
        for (int round = 0; round < 2; round++) {
            // After recreate, controller.get() returns the new activity, so each round checks a
            // fresh instance.
            MainActivity main = controller.get();
            assertTrue(main.tabHome.isSelected());
            assertTrue(main.findViewById(R.id.drawer_home).isShown());
            // A content area taller than the bar shows the page was really laid out, not left at
            // zero height.
            assertTrue(main.findViewById(R.id.main_content).getHeight() > main.findViewById(R.id.bar_title).getHeight());
            // These views each belong to one of the other tabs' pages (message, discover,
            // question, user), so all of them must be hidden while home is shown.
            for (int id : new int[]{R.id.rl_ask_me, R.id.rl_discover_shop, R.id.et_question_content, R.id.tv_user_nickname}) {
                assertFalse(main.findViewById(id).isShown());
            }
            // Exactly five fragments have main_content as their container, and the same count
            // after recreate shows that recreating does not add a second set.
            assertEquals(5, main.getFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.main_content).count());
            controller.recreate();
        }
    }

    @Test
    public void startShowsTheHomeBarAndTheQuestions() throws Exception {
        MainActivity main = launch().get();
        // The home bar starts as 全部问题 (all questions), with 菜单 (menu) on the left button.
        assertEquals("全部问题", title(main));
        assertEquals("菜单", text(main, R.id.bar_left));
        assertTrue(main.findViewById(R.id.bar_left).isShown());
        assertEquals("等腰三角形的两个底角有什么关系？", text(row(homeList(main), 0), R.id.item_ask_to_me_content));
    }

    @Test
    public void loggedOutTheLoginTabsOpenLoginAndDiscoverOpens() throws Exception {
        MainActivity main = launch().get();
        // Sleeping before the first tap keeps it out of the guard against too-quick taps.
        Thread.sleep(310);
        for (View tab : new View[]{main.tabQuestion, main.tabMessage, main.tabUser}) {
            tap(tab);
            // Each login-only tab starts LoginActivity_ instead of switching, so home stays
            // selected and its drawer stays up.
            assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.tabHome.isSelected());
            assertTrue(main.findViewById(R.id.drawer_home).isShown());
        }
        tap(main.tabSearch);
        assertTrue(main.tabSearch.isSelected());
        assertTrue(main.findViewById(R.id.rl_discover_shop).isShown());
        assertEquals("发现", title(main));
        // onKeyUp is called directly with a back key. The first press only toasts 再按一次退出 (press
        // again to exit).
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
    }

    @Test
    public void loggedInEachTabShowsItsPageAndBar() throws Exception {
        // Logging in before launch makes the question, message and user tabs open their own pages
        // instead of the login screen.
        login("1");
        MainActivity main = launch().get();
        // Each entry is a tab, a view that only that tab's page shows, and the title its bar must
        // show.
        Object[][] tabs = {{main.tabUser, R.id.tv_user_nickname, "我"}, {main.tabQuestion, R.id.et_question_content, "提问"},
                {main.tabMessage, R.id.rl_ask_me, "消息"}, {main.tabSearch, R.id.rl_discover_shop, "发现"}};
        for (Object[] tab : tabs) {
            Thread.sleep(310);
            tap(((View) tab[0]));
            assertTrue(((View) tab[0]).isSelected());
            assertTrue(main.findViewById((Integer) tab[1]).isShown());
            assertFalse(main.findViewById(R.id.drawer_home).isShown());
            assertEquals(tab[2], title(main));
            // The right bar button is shown only on the 我 (me) tab.
            assertEquals(tab[2].equals("我"), main.findViewById(R.id.bar_right).isShown());
            assertFalse(main.findViewById(R.id.bar_left).isShown());
        }
        Thread.sleep(310);
        tap(main.tabHome);
        assertEquals("全部问题", title(main));
    }

    @Test
    public void drawerChoiceSetsTheTitleClosesAndFiltersTheList() throws Exception {
        MainActivity main = launch().get();
        // Called only to wait until the full home list has loaded, so the later drop to two rows
        // comes from the drawer's filter.
        homeList(main);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_home);
        tap(main.findViewById(R.id.bar_left));
        settle(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // While the drawer is open the left button reads 返回 (back); closing the drawer turns it
        // back into 菜单.
        assertEquals("返回", text(main, R.id.bar_left));

        choose(main, 3, 2);
        assertEquals("初二数学", title(main));
        settle(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals("菜单", text(main, R.id.bar_left));
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.list_home)).getRefreshableView();
        // The filter leaves the two seeded 初二 数学 questions.
        waitFor(() -> rows(list) == 2);
        assertEquals("等腰三角形的两个底角有什么关系？", text(row(list, 0), R.id.item_ask_to_me_content));
        assertEquals("一元二次方程 x²-5x+6=0 怎么解？", text(row(list, 1), R.id.item_ask_to_me_content));

        // the choice's title comes back with home
        Thread.sleep(310);
        tap(main.tabSearch);
        assertEquals("发现", title(main));
        Thread.sleep(310);
        tap(main.tabHome);
        assertEquals("初二数学", title(main));
        // The list still holds two rows after coming back from 发现, so the filter is kept along
        // with the title.
        assertEquals(2, rows(list));

        // and also when 发现 is tapped with the drawer open, which closes after 发现's bar is up
        tap(main.findViewById(R.id.bar_left));
        // The drawer is opened again, and 发现 is tapped while it is still open; the settle after
        // the tap lets the close finish before it is checked.
        settle(main);
        Thread.sleep(310);
        tap(main.tabSearch);
        settle(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        Thread.sleep(310);
        tap(main.tabHome);
        assertEquals("初二数学", title(main));
    }

    @Test
    public void titleRulesForAllGradesAndAllSubjects() {
        MainActivity main = launch().get();
        // All grades with one subject gives the subject plus 问题; one grade with all subjects gives
        // the grade plus 问题.
        choose(main, 0, 2);
        assertEquals("数学问题", title(main));
        choose(main, 2, 0);
        assertEquals("初一问题", title(main));
    }

    @Test
    public void aListRowOpensItsQuestionWithItsAnswers() throws Exception {
        MainActivity main = launch().get();
        // Clicking position 7 of the refreshable list opens 一元二次方程 x²-5x+6=0 怎么解？, the question
        // the filtered list showed second.
        homeList(main).performItemClick(null, 7, 0);
        HomeDescriptionActivity_ detail = next(main);
        // The detail page lists seven answers for this question.
        waitFor(() -> rows(detail.listView) == 7);
        assertEquals("一元二次方程 x²-5x+6=0 怎么解？", text(detail.question, R.id.item_ask_to_me_content));
        assertEquals("小明", text(detail.question, R.id.tv_ask_tome_nickname));
        // The expected time goes through the app's own DateUtil.converTime instead of a fixed
        // string, so it follows whatever format that method produces.
        assertEquals(DateUtil.converTime(1785003600L), text(detail.question, R.id.item_ask_to_me_time));
        assertTrue(detail.question.findViewById(R.id.iv_ask_tome_annex).isShown());
        assertEquals("李老师", text(row(detail.listView, 0), R.id.tv_ask_tome_nickname));
        assertEquals("因式分解：(x-2)(x-3)=0，所以 x=2 或 x=3。", text(row(detail.listView, 0), R.id.item_ask_to_me_content));
    }

    @Test
    public void repeatedAndTooQuickTapsAreIgnored() throws Exception {
        MainActivity main = launch().get();
        Thread.sleep(310);
        tap(main.tabSearch);
        // This tap comes straight after the previous one and is dropped, so search stays selected.
        tap(main.tabHome);
        assertTrue(main.tabSearch.isSelected());
        Thread.sleep(310);
        // The title is overwritten by hand; after tapping the tab that is already selected it
        // still reads x, so such a tap does not rebuild the bar.
        main.getTitleTextView().setText("x");
        tap(main.tabSearch);
        assertEquals("x", title(main));
    }

    @Test
    public void resumingLoggedOutFallsBackToHomeButNotFromDiscover() throws Exception {
        login("1");
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        Thread.sleep(310);
        tap(main.tabUser);
        // The login flag is cleared directly while the user tab is shown. The pause and resume
        // then send the screen back to home, while the discover tab needs no login and stays
        // selected.
        UserInfoControl.getInstance(main).setLogin(false);
        Thread.sleep(310);
        controller.pause().resume();
        assertTrue(main.tabHome.isSelected());
        Thread.sleep(310);
        tap(main.tabSearch);
        controller.pause().resume();
        assertTrue(main.tabSearch.isSelected());
    }

    /**
     * Overload for a view found by id in the activity, passed on to AppTest's text(View).
     */
    private static String text(MainActivity main, int id) {
        return text(main.findViewById(id));
    }
}
