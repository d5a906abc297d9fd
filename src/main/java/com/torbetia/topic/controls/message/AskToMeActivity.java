/*
 * Lists replies to the current user's questions page by page, and opens the related question when
 * a row is tapped. onRefresh sets index, getDatas requests that page, the callback merges the rows
 * into datas, and showDatas appends them to the adapter or rebuilds it. datas also backs the
 * row-tap handler, which looks rows up by list position, so it must hold every row the list shows,
 * in the same order.
 */
package com.torbetia.topic.controls.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.R;
import com.torbetia.topic.app.UserInfoControl;
import com.torbetia.topic.base.BaseActivity;
import com.torbetia.topic.controls.home.HomeDescriptionActivity_;
import com.torbetia.topic.datamodels.usermodel.AskToMeModel;
import com.torbetia.topic.helpers.ImageViewActivity_;
import com.torbetia.topic.unti.DateUtil;
import com.torbetia.topic.unti.alluntils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_ask_to_me)
public class AskToMeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    @ViewById(R.id.list_ask_to_me)
    public PullToRefreshListView pullToRefreshListView;

    /**
     * 1-based page number, raised by a pull from the end and reset to 1 by a pull from the top.
     */
    private int index = 1;
    private QuickAdapter quickAdapter;
    private List<AskToMeModel.Body> datas;

    @AfterViews
    public void viewDidLoad() {
        setTitleName("回答我的", "返回", false);
        getDatas();
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setEmptyView(findViewById(R.id.empty_h));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void getDatas() {
        WPRefetManager.builder().getUserModel().getAskToMe(UserInfoControl.getInstance(getApplicationContext()).getUserId(),
                index + "", new MyCallBack<AskToMeModel>() {
                    @Override
                    public void success(AskToMeModel askToMeModel, Response response) {
                        pullToRefreshListView.onRefreshComplete();
                        if (askToMeModel.isSuccess()) {
                            // Pulling from the end for more is turned on only when page 1 returns
                            // at least 10 rows; e.g. 12 rows switch the list to Mode.BOTH, 6 rows
                            // do not.
                            if (askToMeModel.body.size() >= 10 && index == 1) {
                                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            // Later pages extend datas in place, keeping it in step with list
                            // positions for the tap handler; page 1 replaces it.
                            if (null != datas && index > 1) {
                                datas.addAll(askToMeModel.body);
                            } else {
                                datas = askToMeModel.body;
                            }
                            showDatas(askToMeModel.body);
                        } else {
                            showToast("获取失败");
                            // the failed page is asked for again by the next pull
                            if (index > 1) index--;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        pullToRefreshListView.onRefreshComplete();
                        // Returns index to the last page that loaded, so the next pull from the
                        // end retries the same page; page 1 is never lowered to 0.
                        if (index > 1) index--;
                    }
                });
    }

    private void showDatas(List<AskToMeModel.Body> data) {
        // After page 1 the page is appended to the existing adapter; on page 1 a new adapter over
        // datas replaces the old one and the tap handler is set again.
        if (null != quickAdapter && index > 1) {
            quickAdapter.addAll(data);
        } else {
            quickAdapter = new QuickAdapter<AskToMeModel.Body>(this, R.layout.item_ask_to_me, datas) {

                @Override
                protected void convert(BaseAdapterHelper helper, final AskToMeModel.Body body) {
                    //设置图片
                    ImageView head = (ImageView) helper.getView().findViewById(R.id.iv_ask_to_me_head);
                    if (!StringUtils.isEmpty(body.head)) {
                        // No image load is started when head is empty; the placeholder shows while
                        // a load runs.
                        Picasso.with(AskToMeActivity.this).load(body.head).placeholder(R.drawable.image_default_avatar).into(head);
                    }
                    helper.setText(R.id.tv_ask_tome_nickname, body.nickname);//昵称
                    helper.setText(R.id.item_ask_to_me_content, body.content);
                    helper.setText(R.id.item_ask_to_me_time, DateUtil.converTime(StringUtils.parseStr2Long(body.addtime)));//时间
                    //图片
                    if (!StringUtils.isEmpty(body.annex)) {
                        // The attachment view is shown only for rows with a non-empty annex; the
                        // click listener is still set on every row.
                        helper.setVisible(R.id.iv_ask_tome_annex, true);
                        helper.setImageUrl(R.id.iv_ask_tome_annex, body.annex);
                    } else {
                        helper.setVisible(R.id.iv_ask_tome_annex, false);
                    }
                    //图片可点击
                    helper.setOnClickListener(R.id.iv_ask_tome_annex, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The image viewer gets the attachment path plus the download flag.
                            Intent intent = new Intent(AskToMeActivity.this, ImageViewActivity_.class);
                            intent.putExtra("photoPath", body.annex);
                            intent.putExtra("welType", "download");
                            startActivity(intent);
                        }
                    });
                }
            };
            pullToRefreshListView.setAdapter(quickAdapter);
            pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(AskToMeActivity.this, HomeDescriptionActivity_.class);
                    // The list places one header row before the data, so position 1 is the first
                    // item and maps to datas.get(0).
                    intent.putExtra("key_classify", datas.get(position - 1).aid);
                    intent.putExtra("key_question_id", datas.get(position - 1).id);
                    intent.putExtra("key_question_user_id", datas.get(position - 1).uid);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull from the top resets to page 1 and rebuilds the list; a pull from the end moves
        // one page ahead.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            index = 1;
        } else {
            index++;
        }
        getDatas();
    }
}
