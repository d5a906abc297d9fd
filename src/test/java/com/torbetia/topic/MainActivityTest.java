package com.torbetia.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbetia.topic.app.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

    @Test
    public void launcherStartsMainActivityOnTheHomeTabAlone() throws Exception {
        MainActivity main = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(main.tabHome.isSelected());
        assertTrue(main.findViewById(R.id.drawer_home).isShown());
        for (int id : new int[]{R.id.rl_ask_me, R.id.rl_discover_shop, R.id.et_question_content, R.id.tv_user_nickname}) {
            assertFalse(main.findViewById(id).isShown());
        }
    }

    @Test
    public void startShowsTheHomeBarAndTheQuestions() throws Exception {
        MainActivity main = launch();
        assertEquals("全部问题", main.getTitleTextView().getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bar_left).getVisibility());
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.list_home);
        waitFor(() -> rows(list.getRefreshableView()) == 7);
        assertEquals("等腰三角形的两个底角有什么关系？", text(row(list.getRefreshableView(), 0), R.id.item_ask_to_me_content));
    }
}
