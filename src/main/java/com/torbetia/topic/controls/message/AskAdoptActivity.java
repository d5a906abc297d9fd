/*
 * Shows a paged list of the user's answers, each paired with the question it answered and whether
 * the answer was adopted. Each pull calls onRefresh, which sets index before getDatas sends it as
 * the page number. The callback keeps datas as every row loaded so far, and showDatas then either
 * appends the new page to the adapter or, on page 1, builds a fresh one. index is shared by these
 * methods, so a failed load steps it back and the next pull asks for the same page.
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
import com.torbetia.topic.controls.user.UserInfoIntentModel;
import com.torbetia.topic.datamodels.usermodel.MyAskedModel;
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

/**
 * 回答被采纳
 */
@EActivity(R.layout.activity_ask_adopt)
public class AskAdoptActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    @ViewById(R.id.list_adopt_to_me)
    public PullToRefreshListView pullToRefreshListView;

    /**
     * 1-based page number sent to the server; 1 means a fresh load that replaces everything shown.
     */
    private int index = 1;

    private QuickAdapter quickAdapter;
    /**
     * All rows loaded so far across pages; replaced by the server's list on page 1 and appended to
     * on later pages.
     */
    private List<MyAskedModel.Body> datas;

    @AfterViews public void viewDidLoad() {
        setTitleName("回答被采纳", "返回", false);
        getDatas();
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        pullToRefreshListView.setEmptyView(findViewById(R.id.empty_h));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void getDatas() {
        WPRefetManager.builder().getUserModel().getAskAdopt(UserInfoControl.
                getInstance(getApplicationContext()).getUserId(),
                index + "", new MyCallBack<MyAskedModel>() {
            @Override
            public void success(MyAskedModel myAskedModel, Response response) {
                // The spinner is stopped first, so it ends whether or not the reply reports
                // success.
                pullToRefreshListView.onRefreshComplete();
                if (myAskedModel.isSuccess()) {
                    // Loading more by pulling from the end is switched on only when the first page
                    // holds 10 or more rows; for example, 7 rows on page 1 leave the mode as it
                    // was.
                    if (myAskedModel.body.size() >= 10 && index == 1) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    // Page 2 and later append to datas; page 1, or a first page that finds datas
                    // still null, replaces the list outright, which is how a pull from the top
                    // drops older rows.
                    if (null != datas && index > 1) {
                        datas.addAll(myAskedModel.body);
                    } else {
                        datas = myAskedModel.body;
                    }

                    showDatas(myAskedModel.body);
                } else {
                    showToast("获取失败");
                    // the failed page is asked for again by the next pull
                    if (index > 1) index--;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Runs the shared callback's own failure handling before stopping the spinner.
                super.failure(error);
                pullToRefreshListView.onRefreshComplete();
                // Undoes the increment from onRefresh: if page 2 fails, index goes back to 1, so
                // the next pull from the end asks for page 2 again; page 1 is never lowered.
                if (index > 1) index--;
            }
        });
    }

    /**
     * Reuses the adapter when one exists and a later page arrived; otherwise a new adapter is
     * built over datas and set on the list, which also happens on every pull from the top.
     */
    private void showDatas(List<MyAskedModel.Body> data) {
        if (null != quickAdapter && index > 1) {
            quickAdapter.addAll(data);
        } else {
            quickAdapter = new QuickAdapter<MyAskedModel.Body>(this, R.layout.item_asked_adopt, datas) {
                @Override
                protected void convert(BaseAdapterHelper helper, final MyAskedModel.Body body) {
                    helper.setText(R.id.item_ask_to_me_time, DateUtil.converTime(StringUtils.parseStr2Long(body.addtime)));//时间
                    helper.setText(R.id.tv_asked_content, body.content);//内容
                    // The answerer's avatar and nickname come from the UserInfoIntentModel
                    // singleton, not from the row, so every row shows the same answerer.
                    ImageView answererHead = (ImageView) helper.getView().findViewById(R.id.iv_adopt_to_me_head);//头像
                    if (!StringUtils.isEmpty(UserInfoIntentModel.getInstace().body.head)) {
                        Picasso.with(AskAdoptActivity.this)
                                .load(UserInfoIntentModel.getInstace().body.head)
                                .placeholder(R.drawable.image_default_avatar).into(answererHead);
                    }
                    // Appending "" hands setText a String even when nickname is null, in which
                    // case the text reads null.
                    helper.setText(R.id.tv_adopt_tome_nickname, UserInfoIntentModel.getInstace().body.nickname + "");//昵称
                    // A states value of "1" shows 未采纳; any other value, including null, shows 已采纳.
                    helper.setText(R.id.tv_adopt_state, "1".equals(body.ask.states) ? "未采纳" : "已采纳");//状态
                    // The answer's attached image is shown only when annex is non-empty; the click
                    // listener below is set either way, but a hidden view takes no clicks.
                    if (!StringUtils.isEmpty(body.annex)) {
                        helper.setVisible(R.id.iv_adopt_ask, true);
                        helper.setImageUrl(R.id.iv_adopt_ask, body.annex);
                    } else {
                        helper.setVisible(R.id.iv_adopt_ask, false);
                    }
                    helper.setOnClickListener(R.id.iv_adopt_ask, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AskAdoptActivity.this, ImageViewActivity_.class);
                            intent.putExtra("photoPath", body.annex);
                            intent.putExtra("welType", "download");
                            startActivity(intent);
                        }
                    });
                    //=========== 问题 ===================
                    ImageView head = (ImageView) helper.getView().findViewById(R.id.iv_adopt_asked_head);//头像
                    // The second half of the row describes the question from body.ask, with its
                    // own author avatar, name, time and attachment.
                    if (!StringUtils.isEmpty(body.ask.head)) {
                        Picasso.with(AskAdoptActivity.this).load(body.ask.head).placeholder(R.drawable.image_default_avatar).into(head);
                    }
                    helper.setText(R.id.tv_asked_question_nickname, body.ask.nickname);//昵称
                    helper.setText(R.id.tv_question_time, DateUtil.converTime(StringUtils.parseStr2Long(body.ask.addtime)));//时间
                    helper.setText(R.id.item_ask_to_me_content, body.ask.content);//问题内容
                    //问题描述图
                    if (!StringUtils.isEmpty(body.ask.annex)) {
                        helper.setVisible(R.id.iv_question_annex, true);
                        helper.setImageUrl(R.id.iv_question_annex, body.ask.annex);
                    } else {
                        helper.setVisible(R.id.iv_question_annex, false);
                    }
                    //问题图片可点击
                    helper.setOnClickListener(R.id.iv_question_annex, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AskAdoptActivity.this, ImageViewActivity_.class);
                            intent.putExtra("photoPath", body.ask.annex);
                            intent.putExtra("welType", "download");
                            startActivity(intent);
                        }
                    });
                }
            };
            pullToRefreshListView.setAdapter(quickAdapter);
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull from the top restarts at page 1; any other pull asks for the next page, e.g. page
        // 3 after page 2 loaded.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            index = 1;
        } else {
            index++;
        }
        getDatas();
    }
}
