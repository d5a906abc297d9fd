/*
 * Robolectric tests of the pages reached from the message and discover tabs, and of the
 * wrong-answer screen, run against the backend that AppTest exposes as backend. Most tests go
 * through open, which launches the main screen, taps a tab and then a row on that tab's page, and
 * returns the activity that the row started. Lists are checked by waiting for a row count, paged
 * by pulling from the end and reloaded by pulling from the start. pullOffline makes one pull fail,
 * after which the next pull must still bring the page that failed.
 */
package com.torbetia.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbetia.topic.controls.home.HomeDescriptionActivity_;
import com.torbetia.topic.controls.message.AskAdoptActivity;
import com.torbetia.topic.controls.message.AskAdoptActivity_;
import com.torbetia.topic.controls.message.AskToMeActivity_;
import com.torbetia.topic.controls.search.MediaDescActivity_;
import com.torbetia.topic.controls.search.SoundListActivity_;
import com.torbetia.topic.controls.search.SoundSegActivity_;
import com.torbetia.topic.controls.user.ClassDescriptionActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

public class MessageDiscoverTest extends AppTest {

    /** The screen that a row of the tab opens. */
    private static <T extends Activity> T open(int tabId, int rowId, String uid) throws Exception {
        // A null uid leaves the app logged out, which the discover pages accept.
        if (uid != null) {
            login(uid);
        }
        MainActivity main = launch().get();
        // The sleep keeps the tab tap clear of the guard against too-quick taps.
        Thread.sleep(310);
        tap(main.findViewById(tabId));
        tap(main.findViewById(rowId));
        // The type of the returned activity comes from the caller's assignment, for example
        // AskToMeActivity_.
        return next(main);
    }

    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private static String title(Activity activity) {
        // Secondary pages keep their title in title_name, not in MainActivity's title view.
        return text(activity.findViewById(R.id.title_name));
    }

    @Test
    public void answersToMePageByPullingUpAndOpenTheirQuestion() throws Exception {
        AskToMeActivity_ askToMe = open(R.id.tab_message, R.id.rl_ask_me, "1");
        ListView list = askToMe.pullToRefreshListView.getRefreshableView();
        // Page one holds ten rows, newest answer first, so the top row's content begins with 补充第 9
        // 条.
        waitFor(() -> rows(list) == 10);
        assertEquals("王同学", text(row(list, 0), R.id.tv_ask_tome_nickname));
        assertTrue(text(row(list, 0), R.id.item_ask_to_me_content).startsWith("补充第 9 条"));
        pullOffline(askToMe.pullToRefreshListView);
        // A failed pull followed by a good one gives 12 rows: ten plus the two on page two, with
        // nothing lost or doubled.
        pull(askToMe.pullToRefreshListView, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> rows(list) == 12);
        // The row at position 1 opens question 1, because each answer row carries the id of its
        // question.
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(askToMe).getNextStartedActivity();
        assertEquals(HomeDescriptionActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("key_question_id"));
    }

    @Test
    public void adoptedAnswersShowTheirQuestionsAndStates() throws Exception {
        AskAdoptActivity_ adopt = open(R.id.tab_message, R.id.item_ask_adopt, "1");
        ListView list = adopt.pullToRefreshListView.getRefreshableView();
        // User 1 has two adopted answers.
        waitFor(() -> rows(list) == 2);
        View row = row(list, 0);
        // One row shows the adopted answer with its author and its 已采纳 (adopted) state, and also
        // the question it answers with the asker's nickname.
        assertEquals("处处闻啼鸟。", text(row, R.id.tv_asked_content));
        assertEquals("小明", text(row, R.id.tv_adopt_tome_nickname));
        assertEquals("已采纳", text(row, R.id.tv_adopt_state));
        assertEquals("“春眠不觉晓”的下一句是什么？", text(row, R.id.item_ask_to_me_content));
        assertEquals("李老师", text(row, R.id.tv_asked_question_nickname));
        assertEquals("王同学", text(row(list, 1), R.id.tv_asked_question_nickname));
        // a failed next page is asked for again by the next pull
        pullOffline(adopt.pullToRefreshListView);
        // The private page counter is read by reflection. A value of 1 after the failed pull shows
        // that the failed pull did not move it on.
        Field index = AskAdoptActivity.class.getDeclaredField("index");
        index.setAccessible(true);
        assertEquals(1, index.get(adopt));
    }

    @Test
    public void systemMessagesPageUpAndReloadPageOne() throws Exception {
        Activity messages = open(R.id.tab_message, R.id.item_system, "1");
        PullToRefreshListView pull = (PullToRefreshListView) messages.findViewById(R.id.list_system);
        ListView list = pull.getRefreshableView();
        // There are twelve messages, newest first, so 系统通知 12 tops page one and 系统通知 1 is row 11
        // once page two has loaded.
        waitFor(() -> rows(list) == 10);
        assertEquals("系统通知 12", text(row(list, 0), R.id.iv_me_ask_contents));
        pull(pull, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> rows(list) == 12);
        assertEquals("系统通知 1", text(row(list, 11), R.id.iv_me_ask_contents));
        // Pulling from the start reloads page one alone, so the list drops back to ten rows.
        pull(pull, PullToRefreshBase.Mode.PULL_FROM_START);
        waitFor(() -> rows(list) == 10);
    }

    @Test
    public void newsOfATypeIsTitledAndPaged() throws Exception {
        Activity news = open(R.id.tab_search, R.id.rl_video_back, null);
        ListView list = list(news, R.id.list_news);
        // rl_video_back opens the news of type 学习方法. The title is waited for together with the
        // rows, not asserted after them.
        waitFor(() -> rows(list) == 10 && title(news).equals("学习方法"));
        assertEquals("学习方法第 12 讲", text(row(list, 0), R.id.item_sound_title));
        pull((PullToRefreshListView) news.findViewById(R.id.list_news), PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> rows(list) == 12);
        // The other two rows each open two items under their own title; each open() launches a new
        // main screen.
        Object[][] others = {{R.id.rl_news_back, "教育新闻"}, {R.id.rl_sound_back, "考试资讯"}};
        for (Object[] row : others) {
            Activity other = open(R.id.tab_search, (Integer) row[0], null);
            waitFor(() -> title(other).equals(row[1]) && rows(list(other, R.id.list_news)) == 2);
        }
    }

    @Test
    public void previewShowsItsTitleGradeSubjectAndDescription() throws Exception {
        Activity preview = open(R.id.tab_search, R.id.rl_discover_shop, null);
        waitFor(() -> text(preview.findViewById(R.id.tv_preview_title)).equals("勾股定理预习"));
        // Grade and subject share one view, joined by a space.
        assertEquals("初二 数学", text(preview.findViewById(R.id.tv_preview_class)));
        assertEquals("直角三角形两条直角边的平方和等于斜边的平方。", text(preview.findViewById(R.id.tv_preview_description)));
    }

    @Test
    public void videoGroupsOpenTheirItemsWhichPlay() throws Exception {
        // rl_discover_center opens the video groups, two of them, under the title 视频.
        SoundSegActivity_ groups = open(R.id.tab_search, R.id.rl_discover_center, null);
        ListView groupList = groups.pullToRefreshListView.getRefreshableView();
        waitFor(() -> rows(groupList) == 2);
        assertEquals("视频", title(groups));
        assertEquals("初二 数学", text(row(groupList, 0), R.id.item_sound_class));
        // Position 1 opens the group 一元二次方程, and position 1 of its items opens a media page titled
        // 因式分解法.
        groupList.performItemClick(null, 1, 0);
        SoundListActivity_ items = next(groups);
        ListView itemList = items.pullToRefreshListView.getRefreshableView();
        waitFor(() -> rows(itemList) == 2);
        assertEquals("一元二次方程", title(items));
        itemList.performItemClick(null, 1, 0);
        MediaDescActivity_ media = next(items);
        waitFor(() -> !text(media.tvDescription).isEmpty());
        assertEquals("因式分解法", title(media));
        assertEquals("把方程左边分解成两个一次因式的积。", text(media.tvDescription));
        ShadowVideoView video = shadowOf(media.videoView);
        // The backend replaces {base} in its replies with its own address, so the video arrives as
        // backend.base plus /files/lesson1.mp4. The START state shows the view was told to play.
        assertEquals(backend.base + "/files/lesson1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void voiceGroupsPageInPlaceAfterAFailedPullAndAnUnknownGroupsMessage() throws Exception {
        // rl_discover_ranking opens the voice groups: twelve, ten to a page, the first being 小学
        // 语文.
        SoundSegActivity_ groups = open(R.id.tab_search, R.id.rl_discover_ranking, null);
        ListView list = groups.pullToRefreshListView.getRefreshableView();
        waitFor(() -> rows(list) == 10);
        assertEquals("小学 语文", text(row(list, 0), R.id.item_sound_class));
        ListAdapter shown = list.getAdapter();
        pullOffline(groups.pullToRefreshListView);
        pull(groups.pullToRefreshListView, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> rows(list) == 12);
        // The second page is appended into the same adapter instance instead of replacing it.
        assertSame(shown, list.getAdapter());
        // Group id 99 matches no group, so the backend's failure message reaches the user as a
        // toast.
        start(new Intent(groups, SoundListActivity_.class).putExtra("id", "99").putExtra("title", "x"));
        waitForToast("没有找到该分组");
    }

    private static ClassDescriptionActivity wrongAnswers(String id) throws Exception {
        // Started straight from the application context, without the main screen, with the test id
        // as the id extra.
        return start(new Intent(RuntimeEnvironment.getApplication(), ClassDescriptionActivity.class).putExtra("id", id));
    }

    @Test
    public void wrongAnswersShowTheChosenAndTheRightOptionForBothTypes() throws Exception {
        ClassDescriptionActivity test = wrongAnswers("1");
        ListView list = (ListView) test.findViewById(R.id.list_class);
        waitFor(() -> rows(list) == 3);
        View judge = row(list, 0);
        // The true-or-false question labels its options √ and so on, shows the user's pick (the
        // second option) as checked and hides the third. tv_ask_yes joins the right answer and the
        // wrong-answer notice.
        assertEquals("√", text(judge, R.id.radiobutton10));
        assertTrue(((RadioButton) judge.findViewById(R.id.radiobutton20)).isChecked());
        assertEquals(View.GONE, judge.findViewById(R.id.radiobutton30).getVisibility());
        assertEquals("正确答案：√  抱歉！回答错误", text(judge, R.id.tv_ask_yes));
        View choice = row(list, 1);
        // The multiple-choice question shows all four options, with the first one picked.
        assertTrue(((RadioButton) choice.findViewById(R.id.radiobutton10)).isChecked());
        assertEquals(View.VISIBLE, choice.findViewById(R.id.radiobutton40).getVisibility());
        assertEquals("正确答案：±√2  抱歉！回答错误", text(choice, R.id.tv_ask_yes));
        View twoChoices = row(list, 2);
        // A choice question with only two options hides the third and fourth buttons.
        assertEquals(View.GONE, twoChoices.findViewById(R.id.radiobutton30).getVisibility());
        assertEquals(View.GONE, twoChoices.findViewById(R.id.radiobutton40).getVisibility());
        assertEquals("正确答案：7  抱歉！回答错误", text(twoChoices, R.id.tv_ask_yes));
    }

    @Test
    public void anUnknownTestLeavesOnlyTheEmptyView() throws Exception {
        ClassDescriptionActivity test = wrongAnswers("99");
        // With no row to wait for, the test sleeps 300 ms and then drains the main looper, so the
        // failed load has been handled before it checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows((ListView) test.findViewById(R.id.list_class)));
        // The empty view takes the list's place.
        assertTrue(test.findViewById(R.id.empty_h).isShown());
        assertFalse(test.findViewById(R.id.list_class).isShown());
    }
}
