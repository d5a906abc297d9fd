/*
 * Shows system messages page by page in a pull-to-refresh list; onCreate sets the layout, finds
 * the list and wires refresh itself. Each pull sets index and calls getDatas, whose callback
 * merges the page into datas and hands it to showData, which appends to or rebuilds the adapter.
 * index is shared state, stepped back when a later page fails so that the same page is asked for
 * again.
 */
package com.torbetia.topic.controls.message;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.R;
import com.torbetia.topic.app.UserInfoControl;
import com.torbetia.topic.base.BaseActivity;
import com.torbetia.topic.datamodels.usermodel.SystemModels;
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
 * 系统消息
 */

public class SystemMessageActivity extends BaseActivity {

    private PullToRefreshListView listView;
    /**
     * 1-based page number; 1 means replace what is shown.
     */
    private int index = 1;
    private QuickAdapter quickAdapter;
    private List<SystemModels.Body> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        setTitleName("系统消息", "返回", false);
        listView = (PullToRefreshListView) findViewById(R.id.list_system);
        listView.setEmptyView(findViewById(R.id.empty_h));
        // Unlike the other message lists, both pull directions are allowed from the start,
        // whatever size page 1 turns out to be.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top reloads page 1; a pull from the end asks for the next one,
                // e.g. page 4 after page 3.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    index = 1;
                } else {
                    index++;
                }
                getDatas();
            }
        });
        // The first load runs after the listener is set, with index still 1.
        getDatas();
    }

    private void getDatas() {
        WPRefetManager.builder().getUserModel().system(UserInfoControl.getInstance(getApplicationContext()).getUserId(),
                index + "", new MyCallBack<SystemModels>() {
                    @Override
                    public void success(SystemModels systemModels, Response response) {
                        listView.onRefreshComplete();
                        // When isSuccess is false, the list stays as it was, no message is shown
                        // and the failed page is asked for again by the next pull.
                        if (systemModels.isSuccess()) {
                            if (null != datas && index > 1) {
                                datas.addAll(systemModels.body);
                            } else {
                                datas = systemModels.body;
                            }
                            showData(systemModels.body);
                        } else if (index > 1) {
                            index--;
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        listView.onRefreshComplete();
                        // Steps back from a failed later page, e.g. from 3 to 2, so the next pull
                        // from the end retries page 3.
                        if (index > 1) index--;
                    }
                });
    }

    private void showData(List<SystemModels.Body> data) {
        // After page 1, only the new rows are added; otherwise the adapter is rebuilt from this
        // page's list, which on page 1 is the same list object as datas.
        if (null != quickAdapter && index > 1) {
            quickAdapter.addAll(data);
        } else {
            quickAdapter = new QuickAdapter<SystemModels.Body>(this, R.layout.item_system_message, data) {
                @Override
                protected void convert(BaseAdapterHelper helper, SystemModels.Body body) {
                    //设置标题
                    helper.setText(R.id.iv_me_ask_contents, body.title);
                    TextView textView = (TextView) helper.getView().findViewById(R.id.iv_me_ask_contents);
                    // Titles are drawn bold by setting the fake-bold flag on the view's Paint
                    // rather than by changing the typeface.
                    textView.getPaint().setFakeBoldText(true);//加粗
                    //具体内容
                    helper.setText(R.id.tv_my_asked_content, body.content);
                    //时间
                    helper.setText(R.id.tv_me_ask_time, DateUtil.converTime(StringUtils.parseStr2Long(body.addtime)));
                }
            };
            listView.setAdapter(quickAdapter);
        }
    }
}
