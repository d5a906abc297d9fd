/*
 * Plays one media item. The title passed in the intent is shown at once, then the item is fetched
 * by its id. On success, the server's title replaces the intent's title, the description is filled
 * in, and the VideoView starts streaming the returned address. A failed reply shows the server's
 * message instead.
 */
package com.torbetia.topic.controls.search;

import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.R;
import com.torbetia.topic.base.BaseActivity;
import com.torbetia.topic.datamodels.message.MultimediaModels;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.client.Response;

/**
 * One video or voice lesson (extras id, title): its description, and its url played.
 */
@EActivity(R.layout.activity_media_desc)
public class MediaDescActivity extends BaseActivity {

    @ViewById(R.id.vv_media)
    public VideoView videoView;

    @ViewById(R.id.tv_media_description)
    public TextView tvDescription;

    @AfterViews
    public void viewDidLoad() {
        // The intent's title fills the bar only until the reply arrives.
        setTitleName(getIntent().getStringExtra("title"), "返回", false);
        WPRefetManager.builder().getMessageModel().show(getIntent().getStringExtra("id"), new MyCallBack<MultimediaModels>() {
            @Override
            public void success(MultimediaModels multimediaModels, Response response) {
                if (multimediaModels.isSuccess()) {
                    setTitleName(multimediaModels.body.title, "返回", false);
                    tvDescription.setText(multimediaModels.body.description);
                    // start right after setVideoURI is enough, because VideoView begins playing
                    // once the stream is prepared.
                    videoView.setVideoURI(Uri.parse(multimediaModels.body.url));
                    videoView.start();
                } else {
                    showToast(multimediaModels.head.msg);
                }
            }
        });
    }
}
