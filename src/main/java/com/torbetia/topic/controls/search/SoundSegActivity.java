/*
 * Lists sound or video groups of one type, paged by pull-to-refresh, and opens the item list of a
 * tapped group. The type and title arrive as intent extras, and viewDidLoad loads page 1.
 * onRefresh moves index and calls getData, whose callback merges the page into datas and calls
 * showData. showData creates the adapter and click listener on the first page and only refreshes
 * the adapter for later pages. The callback and onRefresh share index, which is decremented again
 * when a later page fails.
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
import com.torbetia.topic.datamodels.message.SoundVideoGroupModels;
import com.torbetia.topic.helpers.StringTypeUntil;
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

@EActivity(R.layout.activity_sound_seg)
public class SoundSegActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener {

    @ViewById(R.id.list_sound_video)
    public PullToRefreshListView pullToRefreshListView;
    String[] gradle={"小学","初一","初二","初三","高一","高二","高三"};
    String[] xiaoxue={"语文","数学","英语"};
    String[] chuyi={"语文","数学","英语","物理","化学","生物","地理"};
    String[] chuer={"语文","数学","英语","物理","化学","生物","地理"};
    String[] chusan={"语文","数学","英语","物理","化学","生物","地理"};
    String[] gaoyi={"语文","数学","英语","物理","化学","生物","地理"};
    String[] gaoer={"语文","数学","英语","物理","化学","生物","地理"};
    String[] gaosan={"语文","数学","英语","物理","化学","生物","地理"};
    /**
     * mSubMenu has seven rows in the same order as the seven entries of gradle. The first row
     * holds three names and each of the other rows holds seven.
     */
    String[][] mSubMenu = { xiaoxue, chuyi,chuer,chusan, gaoyi,gaoer,gaosan };
    private List<SoundVideoGroupModels.Body> datas;
    private QuickAdapter<SoundVideoGroupModels.Body> quickAdapter;

    private String gid = "1";
    private String did = "1";
    private String type="2";
    private String title="视频";
    private int index = 1;
    private String KEY_CLASSIFY;
    @AfterViews
    public void viewDidLoad(){

        // These extras replace the field defaults. When SearchFragment starts this screen, type is
        // "2" or "3"; an absent extra leaves null.
        type=getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        setTitleName(title, "返回", false);
        setTitleName(getIntent().getStringExtra("title"), "返回", false);

        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setEmptyView(findViewById(R.id.empty_h));
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    private void getData(){
        // Sends the type and the page number as strings, so type "3" with index 2 asks for page
        // "2" of that type.
        WPRefetManager.builder().getMessageModel().soundAndVideo(type,index+"",  new MyCallBack<SoundVideoGroupModels>() {
            @Override
            public void success(SoundVideoGroupModels soundVideoGroupModels, Response response) {
                pullToRefreshListView.onRefreshComplete();
                // On an unsuccessful result the list stays as it was, no message is shown, and the
                // failed page is asked for again by the next pull.
                if (soundVideoGroupModels.isSuccess()) {
                    // A later page is appended to the existing list. Page 1, or a reply that
                    // arrives before any list exists, replaces datas and resets index to 1.
                    if(index>1&&datas!=null) {
                        datas.addAll(soundVideoGroupModels.body);
                    }else{
                        datas=soundVideoGroupModels.body;
                        index=1;
                    }
                    showData();
                } else if (index > 1) {
                    index--;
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

    private void showData(){
        // A later page goes into the adapter already shown, so the list keeps its place.
        if (quickAdapter != null && index > 1) {
            quickAdapter.replaceAll(datas);
            return;
        }
        pullToRefreshListView.setAdapter(quickAdapter = new QuickAdapter<SoundVideoGroupModels.Body>(this, R.layout.item_sound,datas) {
            @Override
            protected void convert(BaseAdapterHelper helper, SoundVideoGroupModels.Body item) {
                // A null title leaves the title view unchanged instead of passing null to setText.
                if (item.title != null) {
                    helper.setText(R.id.item_sound_title, item.title);
                }


                // The second line joins the names StringTypeUntil gives for gid and did, with one
                // space between them.
                helper.setText(R.id.item_sound_class, StringTypeUntil.getClassName(item.gid) + " " + StringTypeUntil.getXueke(item.did));
            }
        });



        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the item list for the tapped group. SoundListActivity reads this id and
                // title in viewDidLoad and uses the id for its own paged request. position - 1
                // allows for the one row ahead of the first data item.
                Intent intent = new Intent(SoundSegActivity.this, SoundListActivity_.class);
                intent.putExtra("id", (datas.get(position - 1).id));
                intent.putExtra("title", datas.get(position - 1).title);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull from the start reloads from page 1. A pull from the end moves to the next page
        // before getData runs, so getData sends the page it should request.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            index = 1;
        } else {
            index++;
        }
        getData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }

}
