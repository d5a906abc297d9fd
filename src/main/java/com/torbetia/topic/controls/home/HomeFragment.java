/*
 * Lists questions page by page in a pull-to-refresh list, filtered by the grade and subject picked
 * in a drawer that holds a ScreenFragment. getDatas asks for page index with the current gid and
 * did. A pull from the top resets index to 1 and rebuilds the adapter, and a pull from the bottom
 * advances index and appends. A drawer choice resets the filter and page, reloads, and then
 * forwards the choice to the listener given through setChooseSubjectEvent. The host has to set
 * that listener and OnViewCreate before the view is created, because both are called without a
 * null check.
 */
package com.torbetia.topic.controls.home;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.HTTPHelpers.helpers.ask.AskListDataModel;
import com.torbetia.topic.R;
import com.torbetia.topic.helpers.StringTypeUntil;
import com.torbetia.topic.unti.DateUtil;
import com.torbetia.topic.unti.alluntils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 首页: the questions of the grade and subject chosen in the drawer (ScreenFragment), paged.
 */
public class HomeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener {

    /**
     * Tells the host that the view exists, so it can call setDrawerListener and the drawer
     * methods, which need mDrawerLayout.
     */
    public interface OnViewCreate {
        void onCreate();
    }

    private OnViewCreate mOnViewCreate;
    private ScreenFragment.ChooseSubjectEvent mChooseSubjectEvent;
    private DrawerLayout mDrawerLayout;
    private PullToRefreshListView pullToRefreshListView;
    private QuickAdapter<AskListDataModel.AskListBody> quickAdapter;
    /**
     * Page number sent to the server, starting at 1; onRefresh moves it, and a failed later page
     * steps it back.
     */
    private int index = 1;
    // grade and subject codes of the choice, "" for all
    private String gid = "";
    private String did = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_home);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_home);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setEmptyView(view.findViewById(R.id.empty_h));
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 because the pull-to-refresh list puts its header row ahead of the
                // adapter's items, so the first question is at position 1.
                AskListDataModel.AskListBody body = quickAdapter.getItem(position - 1);
                Intent intent = new Intent(getActivity(), HomeDescriptionActivity_.class);
                // Of these extras, HomeDescriptionActivity reads key_question_id to load the
                // question.
                intent.putExtra("key_classify", body.did);
                intent.putExtra("key_question_id", body.id);
                intent.putExtra("key_question_user_id", body.uid);
                startActivity(intent);
            }
        });

        // The drawer menu is a child fragment placed in home_screen_menu, and its choices come
        // back through this callback.
        ScreenFragment screenFragment = new ScreenFragment();
        screenFragment.setChooseSubjectEvent(new ScreenFragment.ChooseSubjectEvent() {
            @Override
            public void onChoose(String classify, int gradle, int subject) {
                // gradle and subject are indexes into ScreenFragment's tables. For example, gradle
                // 1 and subject 2 give "小学" and "数学", which StringTypeUntil turns into the codes
                // sent to the server.
                gid = StringTypeUntil.resetType(ScreenFragment.gradle[gradle]);
                did = StringTypeUntil.resetXuekeType(ScreenFragment.mSubMenu[gradle][subject]);
                // Page 1 makes the reply replace the list instead of adding to it.
                index = 1;
                getDatas();
                // The local reload starts before the host is told, so the host can update the
                // title while the request is running.
                mChooseSubjectEvent.onChoose(classify, gradle, subject);
            }
        });
        getChildFragmentManager().beginTransaction().add(R.id.home_screen_menu, screenFragment).commit();
        // The first load runs at once, before any drawer choice has been made.
        getDatas();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView returns, so the drawer is ready when the host is told.
        mOnViewCreate.onCreate();
    }

    public void setOnViewCreate(OnViewCreate onViewCreate) {
        mOnViewCreate = onViewCreate;
    }

    public void setChooseSubjectEvent(ScreenFragment.ChooseSubjectEvent chooseSubjectEvent) {
        mChooseSubjectEvent = chooseSubjectEvent;
    }

    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        // addDrawerListener keeps earlier listeners, so each call adds one more.
        mDrawerLayout.addDrawerListener(listener);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    public boolean isOpen() {
        return mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    private void getDatas() {
        // The page number goes as text with a page size of "10", the number the full-page check
        // below compares against.
        WPRefetManager.builder().getAskModel().askList("", gid, did, index + "", "10", new MyCallBack<AskListDataModel>() {
            @Override
            public void success(AskListDataModel askListDataModel, Response response) {
                // The spinner is stopped on every reply, success or not, so the list can be pulled
                // again.
                pullToRefreshListView.onRefreshComplete();
                if (askListDataModel.isSuccess()) {
                    // a full page means more may follow
                    pullToRefreshListView.setMode(askListDataModel.body.size() == 10
                            ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    // A later page is appended, while page 1 builds a new adapter and drops the
                    // old rows. For example, a 10-row page 1 enables the bottom pull, pulling up
                    // loads page 2 and appends it, and a 4-row page 2 switches the list back to
                    // top-only.
                    if (quickAdapter != null && index > 1) {
                        quickAdapter.addAll(askListDataModel.body);
                    } else {
                        showDatas(askListDataModel.body);
                    }
                } else if (index > 1) {
                    // the failed page is asked for again by the next pull
                    index--;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                pullToRefreshListView.onRefreshComplete();
                // A network failure rolls the page back in the same way, and page 1 stays at 1.
                if (index > 1) index--;
            }
        });
    }

    private void showDatas(List<AskListDataModel.AskListBody> datas) {
        // A new adapter is made on every page-1 load, and quickAdapter then points at it for later
        // appends.
        quickAdapter = new QuickAdapter<AskListDataModel.AskListBody>(getActivity(), R.layout.item_ask_to_me, datas) {
            @Override
            protected void convert(BaseAdapterHelper helper, AskListDataModel.AskListBody body) {
                bindRow(helper, body.nickname, body.content, body.addtime, body.annex);
            }
        };
        pullToRefreshListView.setAdapter(quickAdapter);
    }

    /**
     * A question's or an answer's row (item_ask_to_me): the picture is shown only when there is one.
     */
    static void bindRow(BaseAdapterHelper helper, String nickname, String content, String addtime, String annex) {
        helper.setText(R.id.tv_ask_tome_nickname, nickname);
        helper.setText(R.id.item_ask_to_me_content, content);
        helper.setText(R.id.item_ask_to_me_time, DateUtil.converTime(StringUtils.parseStr2Long(addtime)));
        if (!StringUtils.isEmpty(annex)) {
            helper.setVisible(R.id.iv_ask_tome_annex, true);
            helper.setImageUrl(R.id.iv_ask_tome_annex, annex);
        } else {
            helper.setVisible(R.id.iv_ask_tome_annex, false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // In BOTH mode the user can pull from either end, and getCurrentMode tells which end was
        // pulled.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            index = 1;
        } else {
            index++;
        }
        getDatas();
    }
}
