/*
 * Shows the user on the 我 tab and keeps it current through EventBus. Registration in onCreate and
 * removal in onDestroy bound when the three onEvent handlers can run. UpdateUserInfo refetches the
 * user and redraws every field, and UpdateUserInfos only swaps the nickname. A PhotosPro uploads
 * the picked head and shows its bitmap once the server accepts it. A click on the head starts the
 * photo pick in MainActivity, and the two rows open the exchange and records screens.
 */
package com.torbetia.topic.controls.user;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.MainActivity;
import com.torbetia.topic.R;
import com.torbetia.topic.app.UserInfoControl;
import com.torbetia.topic.datamodels.PhotosPro;
import com.torbetia.topic.datamodels.UpdateUserHead;
import com.torbetia.topic.datamodels.UserInfoModel;
import com.torbetia.topic.helpers.EventBusPostHelpers;
import com.torbetia.topic.unti.alluntils.StringUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 我: the user's head, nickname, level and balance, and the rows to exchange and to the records.
 */
public class UserFragment extends Fragment implements View.OnClickListener {

    private ImageView ivHead;
    private TextView tvNickname;
    private TextView tvLevel;
    private TextView tvBalance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields are set only here, so showUser and the onEvent handlers rely on
        // onCreateView having run.
        View view = inflater.inflate(R.layout.user_fragment, container, false);
        ivHead = (ImageView) view.findViewById(R.id.iv_user_head);
        tvNickname = (TextView) view.findViewById(R.id.tv_user_nickname);
        tvLevel = (TextView) view.findViewById(R.id.tv_user_level);
        tvBalance = (TextView) view.findViewById(R.id.tv_user_balance);
        ivHead.setOnClickListener(this);
        view.findViewById(R.id.rl_user_buy_bi).setOnClickListener(this);
        view.findViewById(R.id.rl_user_information).setOnClickListener(this);
        return view;
    }

    public void setTitleName(String title) {
        ((MainActivity) getActivity()).getTitleTextView().setText(title);
    }

    /**
     * The event's contents are not read; it only triggers a fresh fetch for the stored user id,
     * and an unsuccessful reply leaves the screen as it was.
     */
    public void onEvent(EventBusPostHelpers.UpdateUserInfo updateUserInfo) {
        WPRefetManager.builder().getUserModel().getUserInfo(UserInfoControl.getInstance(getActivity()).getUserId(), new MyCallBack<UserInfoModel>() {
            @Override
            public void success(UserInfoModel userInfoModel, Response response) {
                if (userInfoModel.isSuccess()) {
                    // The shared body is replaced before drawing, so screens opened later, such as
                    // the user center, read the same data.
                    UserInfoIntentModel.getInstace().body = userInfoModel.body;
                    showUser(userInfoModel.body);
                }
            }
        });
    }

    public void onEvent(EventBusPostHelpers.UpdateUserInfos updateUserInfos) {
        tvNickname.setText(updateUserInfos.nickname);
    }

    /**
     * The cropped head photo: uploaded, then shown.
     */
    public void onEvent(final PhotosPro photosPro) {
        // Looked up before the upload and captured, so the callback stores the new path through
        // this same control.
        final UserInfoControl userInfoControl = UserInfoControl.getInstance(getActivity());
        // The file at photosPro.path is sent as a JPEG part; the event's bitmap is only used for
        // display after the upload succeeds.
        WPRefetManager.builder().getUserModel().editHeadImg(new TypedFile("image/jpeg", new File(photosPro.path)),
                userInfoControl.getUserId(), new MyCallBack<UpdateUserHead>() {
                    @Override
                    public void success(UpdateUserHead updateUserHead, Response response) {
                        if (updateUserHead.isSuccess()) {
                            // The local bitmap is shown rather than loading the returned path,
                            // while both stores get the server's path.
                            ivHead.setImageBitmap(photosPro.bitmap);
                            userInfoControl.setPic(updateUserHead.body.path);
                            UserInfoIntentModel.getInstace().body.head = updateUserHead.body.path;
                        } else {
                            ((MainActivity) getActivity()).showToast(updateUserHead.head.msg);
                        }
                    }
                });
    }

    private void showUser(UserInfoModel.Body body) {
        // no head loads nothing: Picasso then shows the placeholder and drops an earlier user's load
        Picasso.with(getActivity()).load(StringUtils.isEmpty(body.head) ? null : body.head)
                .placeholder(R.drawable.image_default_avatar).into(ivHead);
        tvNickname.setText(body.nickname);
        // For example, lv.num 3 gives "LV3", and the line below gives "余额 100  无忧币 20", with two
        // spaces before 无忧币.
        tvLevel.setText("LV" + body.lv.num);
        tvBalance.setText("余额 " + body.available + "  无忧币 " + body.coin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_head:
                ((MainActivity) getActivity()).startPhoto();
                break;
            case R.id.rl_user_buy_bi:
                startActivity(new Intent(getActivity(), BuyBiActivity.class));
                break;
            case R.id.rl_user_information:
                startActivity(new Intent(getActivity(), InformationActivity.class));
                break;
        }
    }
}
