/*
 * Lists the news of the type given in the intent, page by page, in a pull-to-refresh list.
 * viewDidLoad starts two requests together: column fetches the type's heading for the title bar,
 * and getData fetches page index. Paging works as in the home question list. A pull from the top
 * reloads page 1 into a new adapter. A pull from the bottom, offered only after a page of exactly
 * ten rows, appends the next page, and a failed later page rolls index back.
 */
package com.torbetia.topic.controls.search;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.R;
import com.torbetia.topic.base.BaseActivity;
import com.torbetia.topic.datamodels.message.NewsTypeCate;
import com.torbetia.topic.datamodels.message.NewsTypeModels;
import com.torbetia.topic.unti.DateUtil;
import com.torbetia.topic.unti.alluntils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The news of one type (extra "type"), titled by its column, paged.
 */
@EActivity(R.layout.activity_news_list)
public class NewsListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    @ViewById(R.id.list_news)
    public PullToRefreshListView pullToRefreshListView;

    /**
     * Read once from the intent and used for both requests and for every page.
     */
    private String type;
    private int index = 1;
    private QuickAdapter<NewsTypeModels.Body> quickAdapter;

    @AfterViews
    public void viewDidLoad() {
        type = getIntent().getStringExtra("type");
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setEmptyView(findViewById(R.id.empty_h));
        WPRefetManager.builder().getMessageModel().column(type, new MyCallBack<NewsTypeCate>() {
            @Override
            public void success(NewsTypeCate newsTypeCate, Response response) {
                if (newsTypeCate.isSuccess()) {
                    // The title and back button come only from this reply; if it fails, the bar is
                    // left as it was.
                    setTitleName(newsTypeCate.body.title, "返回", false);
                }
            }
        });
        // This does not wait for the column reply, so the list and the title load independently.
        getData();
    }

    private void getData() {
        // Only the type and the page number are sent, and the check below treats ten rows as a
        // full page.
        WPRefetManager.builder().getMessageModel().getNewsType(type, index + "", new MyCallBack<NewsTypeModels>() {
            @Override
            public void success(NewsTypeModels newsTypeModels, Response response) {
                pullToRefreshListView.onRefreshComplete();
                if (newsTypeModels.isSuccess()) {
                    // For example, page 1 with 10 rows enables the bottom pull, and page 2 with 3
                    // rows switches the list back to top-only.
                    pullToRefreshListView.setMode(newsTypeModels.body.size() == 10
                            ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    // A later page is appended to the rows already shown; page 1 falls through and
                    // builds a new adapter.
                    if (quickAdapter != null && index > 1) {
                        quickAdapter.addAll(newsTypeModels.body);
                    } else {
                        // The item_sound rows show each item's title and its creation time
                        // converted by DateUtil.
                        quickAdapter = new QuickAdapter<NewsTypeModels.Body>(NewsListActivity.this, R.layout.item_sound, newsTypeModels.body) {
                            @Override
                            protected void convert(BaseAdapterHelper helper, NewsTypeModels.Body item) {
                                helper.setText(R.id.item_sound_title, item.title);
                                helper.setText(R.id.item_sound_class, DateUtil.converTime(StringUtils.parseStr2Long(item.create_time)));
                            }
                        };
                        pullToRefreshListView.setAdapter(quickAdapter);
                    }
                } else {
                    // Unlike the home list, a failed reply here also shows the server's message.
                    showToast(newsTypeModels.head.msg);
                    // the failed page is asked for again by the next pull
                    if (index > 1) index--;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                pullToRefreshListView.onRefreshComplete();
                if (index > 1) index--;
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A top pull restarts at page 1, and any other pull asks for the next page.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            index = 1;
        } else {
            index++;
        }
        getData();
    }
}
