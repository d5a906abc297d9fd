/*
 * Shows a paged, pull-to-refresh list of items for one id passed in the intent, and opens a detail
 * screen for a tapped item. viewDidLoad reads the id and title, sets up the list and fetches page
 * 1. onRefresh then moves the shared page counter index before each getData call. getData's
 * callback either replaces or appends to datas and then calls showDatas, which builds the adapter
 * on the first page and afterwards refreshes it. A failed request steps index back, so the same
 * page is asked for again.
 */
package com.torbetia.topic.controls.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.R;
import com.torbetia.topic.base.BaseActivity;
import com.torbetia.topic.datamodels.message.VideoOrSoundList;
import com.torbetia.topic.unti.DateUtil;
import com.torbetia.topic.unti.alluntils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_sound_list)
public class SoundListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener {


    private List<VideoOrSoundList.Body> datas;
    private QuickAdapter<VideoOrSoundList.Body> quickAdapter;

    private String gid = "1";
    private String did = "1";
    private int index = 1;
    private String KEY_CLASSIFY;
    private String title;
    private String id="";
    @ViewById(R.id.list_sound_or_video)
    public PullToRefreshListView pullToRefreshListView;
    @AfterViews
    public void viewDidLoad(){
        title = getIntent().getStringExtra("title");
        // The id comes from the group row tapped in SoundSegActivity and is sent as-is to
        // videoOrSound; a missing extra gives null.
        id=getIntent().getStringExtra("id");
        setTitleName(title, "返回", false);
        setTitleName(getIntent().getStringExtra("title"), "返回", false);

        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setEmptyView(findViewById(R.id.empty_h));
        getData();
    }

    private  void getData(){

        // The page number is sent as a string, so index 3 goes out as "3".
        WPRefetManager.builder().getMessageModel().videoOrSound(id,index+"",  new MyCallBack<VideoOrSoundList>() {
            @Override
            public void success(VideoOrSoundList videoOrSoundList, Response response) {
                pullToRefreshListView.onRefreshComplete();
                if (videoOrSoundList.isSuccess()) {
                    // A later page is appended only when there is already a list. Otherwise the
                    // reply becomes the whole list and index is reset to 1, so the next pull from
                    // the end asks for page 2.
                    if(index>1&&datas!=null) {
                        datas.addAll(videoOrSoundList.body);
                    }else{
                        datas=videoOrSoundList.body;
                        index=1;
                    }
                    showDatas();
                }else{
                    showToast(videoOrSoundList.head.msg);
                    // the failed page is asked for again by the next pull
                    if(index>1) index--;
                }
            }
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                pullToRefreshListView.onRefreshComplete();
                if(index>1) index--;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    private void showDatas(){
        // Page 1 builds the adapter and the click listener; a later page goes into that adapter,
        // so the list keeps its place.
        if (quickAdapter != null && index > 1) {
            quickAdapter.replaceAll(datas);
            return;
        }
        pullToRefreshListView.setAdapter(quickAdapter = new QuickAdapter<VideoOrSoundList.Body>(this, R.layout.item_sound,datas) {
            @Override
            protected void convert(BaseAdapterHelper helper, VideoOrSoundList.Body item) {
                helper.setText(R.id.item_sound_title, item.title);
                // addtime is parsed to a long and shown as a formatted time in the second text
                // view.
                helper.setText(R.id.item_sound_class, DateUtil.converTime(StringUtils.parseStr2Long(item.addtime)));


            }
        });


        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SoundListActivity.this, MediaDescActivity_.class);
                // Click positions count one row before the first data item, so position - 1
                // indexes datas. The item's id and title are handed to the detail screen.
                intent.putExtra("id", (datas.get(position - 1).id));
                intent.putExtra("title", datas.get(position - 1).title);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pulling from the top restarts at page 1, which getData treats as a replacement. Pulling
        // from the bottom asks for the next page: index 2 becomes 3, and it falls back to 2 if
        // that request fails.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            index = 1;
        } else {
            index++;
        }
        getData();
    }


}
