/*
 * Lists the user's consumption records page by page in a pull-to-refresh list. index is the page
 * number shared by onRefresh and getData. Pulling from the start resets it to 1 and pulling from
 * the end increments it; getData requests that page and rolls index back if the request fails. A
 * full page of 10 turns on pulling from both ends, and a shorter page allows only refreshing from
 * the start. showDatas builds the adapter for page 1 and appends later pages, and getDesc builds
 * each row's summary line.
 */
package com.torbetia.topic.controls.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.HTTPHelpers.helpers.ask.InformationDataModel;
import com.torbetia.topic.R;
import com.torbetia.topic.app.UserInfoControl;
import com.torbetia.topic.base.BaseActivity;
import com.torbetia.topic.unti.DateUtil;
import com.torbetia.topic.unti.PLOG;
import com.torbetia.topic.unti.alluntils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class InformationActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener{

    public PullToRefreshListView pullToRefreshListView;
    private QuickAdapter quickAdapter;
    private List<InformationDataModel.InformationBody> datas;
    /**
     * The page number starts at 1. Page 1 replaces the list and higher pages append to it.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_user_info_amount);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setEmptyView(findViewById(R.id.empty_h));

        setTitleName("消费记录", "返回", false);
        getData();
    }

    private void getData(){
        WPRefetManager.builder().getUserModel().information(UserInfoControl.getInstance(this).getUserId(), "" + index,
                new MyCallBack<InformationDataModel>() {
                    @Override
                    public void success(InformationDataModel informationDataModel, Response response) {
                        pullToRefreshListView.onRefreshComplete();
                        if(informationDataModel.isSuccess()){
                            PLOG.kLog().e(""+informationDataModel.body.size());
                            // a full page of 10 means more may follow, so allow pulling up to load it
                            if(informationDataModel.body.size()==10){
                                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }else{
                                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            // datas gathers every loaded row: page 1 replaces it and later pages
                            // append. The adapter is handed only the new page in showDatas.
                            if(index > 1){
                                if(datas!=null){
                                    datas.addAll(informationDataModel.body);
                                }else{
                                    datas = informationDataModel.body;
                                }
                            }else{
                                datas = informationDataModel.body;
                            }
                            showDatas(informationDataModel.body);
                        }else{
                            showToast(informationDataModel.head.msg);
                            // the failed page is asked for again by the next pull
                            if(index > 1) index--;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        pullToRefreshListView.onRefreshComplete();
                        // A network failure rolls back the same way. For example, a failing page 3
                        // sets index back to 2, so the next pull from the end asks for 3 again.
                        if(index > 1) index--;
                    }
                });
    }

    private void showDatas(List<InformationDataModel.InformationBody> datas){
        // A page after the first is appended to the existing adapter. Page 1, or no adapter yet,
        // builds a new adapter and so replaces the list.
        if(quickAdapter!=null&&index>1){
            quickAdapter.addAll(datas);
        }else{
            quickAdapter = new QuickAdapter<InformationDataModel.InformationBody>(this, R.layout.item_video_sound, datas) {
                @Override
                protected void convert(BaseAdapterHelper helper, InformationDataModel.InformationBody item) {
                    helper.setText(R.id.item_sound_title, item.content);
                    // addtime arrives as a string and is parsed to a long before it is formatted
                    // as a time.
                    helper.setText(R.id.item_sound_time, DateUtil.converTime(StringUtils.parseStr2Long(item.addtime)));
                    helper.setText(R.id.item_sound_class, getDesc(item));
                }
            };
            pullToRefreshListView.setAdapter(quickAdapter);
        }
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Any mode other than PULL_FROM_START, which means pulling from the end, loads the next
        // page.
        if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
            index = 1;
        }else{
            index++;
        }
        getData();
    }

    /**
     * type "1" and "2" each pick their own word, and any other type, including null, picks the
     * third. The amount follows, then currency "1" picks one currency name and anything else the
     * other. For example, type "2", num 5 and currency "3" give "增加 5 无忧币".
     */
    public String getDesc(InformationDataModel.InformationBody body){
        String desc =  "";
        if("1".equals(body.type)){
            desc+="消费";
        }else if("2".equals(body.type)){
            desc+= "增加";
        }else {
            desc+= "兑换";
        }
        desc+= " "+body.num;
        if("1".equals(body.currency)){
            desc+=" 人民币";
        }else{
            desc+=" 无忧币";
        }
        return desc;
    }
}
