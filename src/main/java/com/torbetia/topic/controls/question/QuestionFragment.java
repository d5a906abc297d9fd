/*
 * Lets the user write a question, pick a grade, subject and reward, attach one photo, and send it.
 * The fragment listens on the default EventBus from onCreate to onDestroy. One event retitles the
 * main bar, and the other delivers or clears the photo, which is kept only as a file path. The
 * camera and album buttons hand off to MainActivity. Sending uploads the file at that path, if
 * there is one, with the form's values turned into codes by StringTypeUntil, and a successful send
 * resets the form.
 */
package com.torbetia.topic.controls.question;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.MainActivity;
import com.torbetia.topic.R;
import com.torbetia.topic.app.UserInfoControl;
import com.torbetia.topic.controls.actionbar.ActionBarControlFragment;
import com.torbetia.topic.controls.home.ScreenFragment;
import com.torbetia.topic.datamodels.QuestionModel;
import com.torbetia.topic.helpers.EventBusPostHelpers;
import com.torbetia.topic.helpers.ImageViewActivity_;
import com.torbetia.topic.helpers.StringTypeUntil;
import com.torbetia.topic.hud.WPProgressHUD;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Arrays;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 问题: the form to ask a question, with an optional photo from MainActivity's camera or album.
 */
public class QuestionFragment extends Fragment implements View.OnClickListener {

    /**
     * The reward choices offered in the spinner; the selected text is sent as it is.
     */
    private static final String[] REWARDS = {"0", "5", "10", "20"};

    private EditText etContent;
    private Spinner spGrade;
    private Spinner spSubject;
    private Spinner spReward;
    private ImageView ivPhoto;
    private String photoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, matching the unregister in onDestroy; EventBus
        // finds the two onEvent methods by their name.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_fragment, container, false);
        etContent = (EditText) view.findViewById(R.id.et_question_content);
        spGrade = (Spinner) view.findViewById(R.id.sp_question_grade);
        spSubject = (Spinner) view.findViewById(R.id.sp_question_subject);
        spReward = (Spinner) view.findViewById(R.id.sp_question_reward);
        ivPhoto = (ImageView) view.findViewById(R.id.iv_question_photo);
        // the drawer's lists without their "全部" entries
        setItems(spGrade, Arrays.copyOfRange(ScreenFragment.gradle, 1, ScreenFragment.gradle.length));
        // The subjects come from mSubMenu[0], the full list, whatever grade is picked.
        setItems(spSubject, Arrays.copyOfRange(ScreenFragment.mSubMenu[0], 1, ScreenFragment.mSubMenu[0].length));
        setItems(spReward, REWARDS);
        view.findViewById(R.id.bt_question_camera).setOnClickListener(this);
        view.findViewById(R.id.bt_question_photo).setOnClickListener(this);
        view.findViewById(R.id.bt_question_send).setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        return view;
    }

    private void setItems(Spinner spinner, String[] items) {
        spinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items));
    }

    /**
     * The main bar with the title alone: the buttons of the tab shown before don't stay.
     */
    public void onEvent(EventBusPostHelpers.QuestionShowTitle title) {
        // The bar is looked up in the host's fragment manager by its container id. showAsk clears
        // both buttons, and its 消息 title is then replaced with 提问.
        ActionBarControlFragment bar = (ActionBarControlFragment) getFragmentManager().findFragmentById(R.id.base_action_bar_fragment);
        bar.showAsk();
        bar.getTitleTextView().setText("提问");
    }

    /**
     * The cropped photo, or its deletion in the image viewer (path "").
     */
    public void onEvent(EventBusPostHelpers.QuestionBitmap questionBitmap) {
        if ("".equals(questionBitmap.path)) {
            // Clearing the path also means the next send uploads no file.
            photoPath = null;
            ivPhoto.setVisibility(View.GONE);
        } else {
            // The path is what gets uploaded; the bitmap is used only for the preview.
            photoPath = questionBitmap.path;
            ivPhoto.setImageBitmap(questionBitmap.bitmap);
            ivPhoto.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_question_camera:
                ((MainActivity) getActivity()).startCamera();
                break;
            case R.id.bt_question_photo:
                ((MainActivity) getActivity()).startPhoto();
                break;
            case R.id.iv_question_photo:
                Intent intent = new Intent(getActivity(), ImageViewActivity_.class);
                // The preview can only be tapped while it is visible, which is while photoPath is
                // set.
                intent.putExtra("photoPath", photoPath);
                intent.putExtra("welType", "question");
                startActivity(intent);
                break;
            case R.id.bt_question_send:
                send();
                break;
        }
    }

    private void send() {
        // With no photo a null part is sent; otherwise the file at the path goes as image/jpeg.
        TypedFile annex = photoPath == null ? null : new TypedFile("image/jpeg", new File(photoPath));
        // The progress dialog stays open until the reply is handled.
        WPProgressHUD.showDialog(getActivity(), "提交中", true);
        // type "1": a question asked from this form
        WPRefetManager.builder().getQuestionModel().addQuestion(annex, UserInfoControl.getInstance(getActivity()).getUserId(), "1",
                (String) spReward.getSelectedItem(),
                StringTypeUntil.resetType((String) spGrade.getSelectedItem()),
                StringTypeUntil.resetXuekeType((String) spSubject.getSelectedItem()),
                etContent.getText().toString(), new MyCallBack<QuestionModel>() {
                    @Override
                    public void success(QuestionModel questionModel, Response response) {
                        WPProgressHUD.disMissDialog();
                        MainActivity activity = (MainActivity) getActivity();
                        if (questionModel.isSuccess()) {
                            activity.showToast("提问成功");
                            etContent.setText("");
                            // Index 0 is 小学, the first subject and a reward of 0, which is the
                            // form's starting state.
                            spGrade.setSelection(0);
                            spSubject.setSelection(0);
                            spReward.setSelection(0);
                            photoPath = null;
                            ivPhoto.setVisibility(View.GONE);
                        } else {
                            activity.showToast(questionModel.head.msg);
                        }
                    }
                });
    }
}
