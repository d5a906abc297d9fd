/*
 * Login screen whose layout and views are bound by AndroidAnnotations. click sends the
 * forget-password and register buttons to RegisterActivity_ with an "openType" extra, and the
 * login button sends the credentials. After a successful login the uid and login flag are stored
 * in UserInfoControl, and getUserDescription then fetches the profile. The profile fields are
 * copied into UserInfoControl and UserInfoIntentModel, the uid becomes the push tag, and the
 * screen closes. The order matters, because the profile request reads the user id that the login
 * step stores.
 */
package com.torbetia.topic.controls.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.android.pushservice.PushManager;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.R;
import com.torbetia.topic.app.UserInfoControl;
import com.torbetia.topic.base.BaseActivity;
import com.torbetia.topic.datamodels.LoginModel;
import com.torbetia.topic.datamodels.UserInfoModel;
import com.torbetia.topic.hud.WPProgressHUD;
import com.torbetia.topic.unti.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity{

    @ViewById(R.id.login_username)
    public EditText mUserName;//用户名

    @ViewById(R.id.login_password)
    public EditText mPassword;// 密码

    @Click({R.id.bt_forget_password,R.id.bt_register,R.id.bt_login})
    public void click(View v){
        switch (v.getId()){
            case R.id.bt_forget_password:
                // One screen serves both flows, and the "openType" extra tells it whether to run
                // forget-password or register.
                Intent intent = new Intent(this, RegisterActivity_.class);
                intent.putExtra("openType", "forget");
                startActivity(intent);
                break;
            case R.id.bt_register:
                intent = new Intent(this, RegisterActivity_.class);
                intent.putExtra("openType","register");
                startActivity(intent);
                break;
            case R.id.bt_login:
                // This dialog is dismissed in both login callbacks. getUserDescription then runs
                // without a progress dialog.
                WPProgressHUD.showDialog(this,"请稍后",true).show();
                WPRefetManager.builder().getUserModel().login(mUserName.getText().toString(),mPassword.getText().toString(),new Callback<LoginModel>(){

                    @Override
                    public void success(LoginModel loginModel, Response response) {
                        WPProgressHUD.disMissDialog();
                        if(loginModel.isSuccess()){
                            showToast("登录成功");
                            // The user id must be stored here before getUserDescription, which
                            // reads it back from UserInfoControl.
                            UserInfoControl.getInstance(LoginActivity.this).setUserId(loginModel.body.uid).setLogin(true);
                            getUserDescription();
                        }else{
                            showToast(loginModel.head.msg);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        WPProgressHUD.disMissDialog();
                        showToast("网络异常");
                    }
                });
                break;
        }
    }

    private void getUserDescription(){
        WPRefetManager.builder().getUserModel().getUserInfo(UserInfoControl.getInstance(this).getUserId(),new Callback<UserInfoModel>(){

            @Override
            public void success(UserInfoModel userInfoModel, Response response) {
                if(userInfoModel.isSuccess()){
                    UserInfoModel.Body userInfo = userInfoModel.body;
                    // Profile fields overwrite what login stored, including the user id, which is
                    // set again from the profile response.
                    UserInfoControl.getInstance(LoginActivity.this).setNickName(userInfo.nickname).setCoin(userInfo.coin)
                            .setNickName(userInfo.nickname).setUserId(userInfo.uid).setPic(userInfo.head).setLv(userInfo.lv.num).setUserId(userInfo.uid);

                    // BuyBiActivity reads the balance from this shared body.
                    UserInfoIntentModel.getInstace().body = userInfoModel.body;
                    List<String> tags = new ArrayList<String>();
                    tags.add(userInfo.uid);
                    // The uid is registered as the only push tag, so push messages can target this
                    // user.
                    PushManager.setTags(getApplicationContext(), tags);
                    // The screen closes only after the profile loads. A failed profile request
                    // leaves it open with a message.
                    finish();
                }else{
                    showToast(userInfoModel.head.msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showToast("网络异常");
            }
        });
    }

    @AfterViews
    public void viewDidLoad(){
        setTitleName("登录");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // "1" is the default that marks no stored userId. When another value is stored, it fills
        // the username field on returning to this screen.
        if(!PreferenceUtils.getPrefString(getApplicationContext(),"userId","1").equals("1"))
            mUserName.setText(PreferenceUtils.getPrefString(getApplicationContext(),"userId","1"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
