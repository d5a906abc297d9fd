/*
 * Shows one preview fetched from the server. onCreate sets the layout and title bar, then requests
 * the preview. When the reply succeeds, it writes the title, a grade-and-subject line and the
 * description into three text views. A failed reply's message goes to a toast.
 */
package com.torbetia.topic.controls.search;

import android.os.Bundle;
import android.widget.TextView;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.HTTPHelpers.helpers.ask.PreviewDataModel;
import com.torbetia.topic.R;
import com.torbetia.topic.base.BaseActivity;
import com.torbetia.topic.helpers.StringTypeUntil;

import retrofit.client.Response;

/**
 * 预习: the preview's title, grade and subject, and description.
 */
public class PreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before the reply comes back, because the callback finds
        // its three text views by id.
        setContentView(R.layout.activity_preview);
        setTitleName("预习", "返回", false);
        WPRefetManager.builder().getAskModel().preview(new MyCallBack<PreviewDataModel>() {
            @Override
            public void success(PreviewDataModel previewDataModel, Response response) {
                if (previewDataModel.isSuccess()) {
                    // gid and did are codes that StringTypeUntil turns into the grade and subject
                    // text, joined by one space.
                    PreviewDataModel.PreviewBody body = previewDataModel.body;
                    ((TextView) findViewById(R.id.tv_preview_title)).setText(body.title);
                    ((TextView) findViewById(R.id.tv_preview_class)).setText(StringTypeUntil.getClassName(body.gid) + " " + StringTypeUntil.getXueke(body.did));
                    ((TextView) findViewById(R.id.tv_preview_description)).setText(body.description);
                } else {
                    showToast(previewDataModel.head.msg);
                }
            }
        });
    }
}
