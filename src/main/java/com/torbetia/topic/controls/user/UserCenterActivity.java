/*
 * Edits the current user's profile. viewDidLoad fills the nickname field and head image from the
 * body in UserInfoIntentModel, so that body must already be loaded when this screen opens. save
 * sends the new nickname and, on success, writes it to the shared body and the stored user info,
 * then posts UpdateUserInfos so the 我 tab shows it. logout clears the stored login flag, posts
 * LoginOut and closes the screen.
 */
package com.torbetia.topic.controls.user;

import android.widget.EditText;
import android.widget.ImageView;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.R;
import com.torbetia.topic.app.UserInfoControl;
import com.torbetia.topic.base.BaseActivity;
import com.torbetia.topic.datamodels.BaseModel;
import com.torbetia.topic.datamodels.UserInfoModel;
import com.torbetia.topic.helpers.EventBusPostHelpers;
import com.torbetia.topic.unti.alluntils.StringUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.client.Response;

/**
 * 个人中心: the user held in UserInfoIntentModel; a new nickname, and logout.
 */
@EActivity(R.layout.activity_user_center)
public class UserCenterActivity extends BaseActivity {

    @ViewById(R.id.iv_center_head)
    public ImageView ivHead;

    @ViewById(R.id.et_center_nickname)
    public EditText etNickname;

    @AfterViews
    public void viewDidLoad() {
        setTitleName("个人中心", "返回", false);
        UserInfoModel.Body body = UserInfoIntentModel.getInstace().body;
        etNickname.setText(body.nickname);
        // With no head URL no load is started, and ivHead keeps whatever image the layout gives
        // it.
        if (!StringUtils.isEmpty(body.head)) {
            Picasso.with(this).load(body.head).placeholder(R.drawable.image_default_avatar).into(ivHead);
        }
    }

    @Click(R.id.bt_center_save)
    public void save() {
        // Captured as final so the callback applies exactly the text that was sent, even if the
        // field is edited before the reply.
        final String nickname = etNickname.getText().toString();
        WPRefetManager.builder().getUserModel().userInfoEdit(UserInfoControl.getInstance(this).getUserId(), nickname,
                new MyCallBack<BaseModel>() {
                    @Override
                    public void success(BaseModel baseModel, Response response) {
                        if (baseModel.isSuccess()) {
                            // Three copies of the nickname are updated: the shared body, the
                            // stored user info, and, through the event, the 我 tab's label.
                            UserInfoIntentModel.getInstace().body.nickname = nickname;
                            UserInfoControl.getInstance(UserCenterActivity.this).setNickName(nickname);
                            EventBusPostHelpers.UpdateUserInfos update = new EventBusPostHelpers.UpdateUserInfos();
                            update.nickname = nickname;
                            EventBus.getDefault().post(update);
                            showToast("修改成功");
                        } else {
                            showToast(baseModel.head.msg);
                        }
                    }
                });
    }

    @Click(R.id.bt_center_logout)
    public void logout() {
        UserInfoControl.getInstance(this).setLogin(false);
        EventBus.getDefault().post(new EventBusPostHelpers.LoginOut());
        finish();
    }
}
