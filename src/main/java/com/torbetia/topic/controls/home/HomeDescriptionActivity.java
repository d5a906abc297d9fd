/*
 * Shows one question and its answers, read by the question id passed in the intent. After the
 * views are injected, viewDidLoad sets the title bar and requests the question's details with the
 * stored user id. A successful reply goes to showQuestion, and a failed one is shown as a toast
 * with the server's message. showQuestion fills the question header directly and hands each answer
 * row to HomeFragment.bindRow, the same binding the home list uses.
 */
package com.torbetia.topic.controls.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.HTTPHelpers.helpers.ask.QuestionDescriptionDataModel;
import com.torbetia.topic.R;
import com.torbetia.topic.app.UserInfoControl;
import com.torbetia.topic.base.BaseActivity;
import com.torbetia.topic.helpers.ImageViewActivity_;
import com.torbetia.topic.unti.DateUtil;
import com.torbetia.topic.unti.alluntils.StringUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.client.Response;

/**
 * One question (extra key_question_id) and its answers.
 */
@EActivity(R.layout.activity_home_description)
public class HomeDescriptionActivity extends BaseActivity {

    @ViewById(R.id.desc_question)
    public View question;

    @ViewById(R.id.list_desc_answers)
    public ListView listView;

    @AfterViews
    public void viewDidLoad() {
        setTitleName("问题详情", "返回", false);
        // The list has no adapter until the reply arrives, so the empty view shows in the
        // meantime.
        listView.setEmptyView(findViewById(R.id.empty_h));
        // The user id comes first and the question id from the intent second; HomeFragment puts
        // that id under key_question_id when a row is tapped.
        WPRefetManager.builder().getAskModel().getQuestionDescription(UserInfoControl.getInstance(this).getUserId(),
                getIntent().getStringExtra("key_question_id"), new MyCallBack<QuestionDescriptionDataModel>() {
                    @Override
                    public void success(QuestionDescriptionDataModel model, Response response) {
                        if (model.isSuccess()) {
                            showQuestion(model.body);
                        } else {
                            showToast(model.head.msg);
                        }
                    }
                });
    }

    private void showQuestion(final QuestionDescriptionDataModel.QuestionDescriptionBody body) {
        ((TextView) question.findViewById(R.id.tv_ask_tome_nickname)).setText(body.nickname);
        ((TextView) question.findViewById(R.id.item_ask_to_me_content)).setText(body.content);
        ((TextView) question.findViewById(R.id.item_ask_to_me_time)).setText(DateUtil.converTime(StringUtils.parseStr2Long(body.addtime)));
        ImageView annex = (ImageView) question.findViewById(R.id.iv_ask_tome_annex);
        // With no attachment the picture view is hidden, so it leaves no blank space above the
        // answers.
        if (!StringUtils.isEmpty(body.annex)) {
            annex.setVisibility(View.VISIBLE);
            Picasso.with(this).load(body.annex).into(annex);
            annex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the image viewer on the attachment's address, with welType "download"
                    // where the ask form sends "question".
                    Intent intent = new Intent(HomeDescriptionActivity.this, ImageViewActivity_.class);
                    intent.putExtra("photoPath", body.annex);
                    intent.putExtra("welType", "download");
                    startActivity(intent);
                }
            });
        } else {
            annex.setVisibility(View.GONE);
        }
        // The answers use item_ask_to_me, the same row layout as the home list, so they look like
        // questions.
        listView.setAdapter(new QuickAdapter<QuestionDescriptionDataModel.QuestionDescriptionBody.BodyList>(this, R.layout.item_ask_to_me, body.list) {
            @Override
            protected void convert(BaseAdapterHelper helper, QuestionDescriptionDataModel.QuestionDescriptionBody.BodyList item) {
                // The avatar is loaded only when an address is given; otherwise the image view is
                // left as it is.
                if (!StringUtils.isEmpty(item.head)) {
                    Picasso.with(HomeDescriptionActivity.this).load(item.head).placeholder(R.drawable.image_default_avatar)
                            .into((ImageView) helper.getView().findViewById(R.id.iv_ask_to_me_head));
                }
                // Name, text, time and attachment are bound by the helper the home list also uses.
                HomeFragment.bindRow(helper, item.nickname, item.content, item.addtime, item.annex);
            }
        });
    }
}
