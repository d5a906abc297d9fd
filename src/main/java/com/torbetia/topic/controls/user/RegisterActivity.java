/*
 * Serves both registration and password reset on one form. viewDidLoad picks the mode from the
 * intent, and getCode asks the server to send a code to the typed mobile. submit sends mobile,
 * password and code to the register call or the password call for that mode. Both replies end in
 * done, which on success stores the mobile and closes the screen, and otherwise shows the server's
 * message.
 */
package com.torbetia.topic.controls.user;

import android.widget.EditText;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.R;
import com.torbetia.topic.base.BaseActivity;
import com.torbetia.topic.datamodels.BaseModel;
import com.torbetia.topic.datamodels.CardCode;
import com.torbetia.topic.datamodels.RegisterModel;
import com.torbetia.topic.unti.PreferenceUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.client.Response;

/**
 * Register (openType "register") or set a new password (openType "forget") with a code sent to
 * the mobile.
 */
@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    @ViewById(R.id.et_register_mobile)
    public EditText etMobile;

    @ViewById(R.id.et_register_code)
    public EditText etCode;

    @ViewById(R.id.et_register_password)
    public EditText etPassword;

    /**
     * True only when openType is exactly "register"; any other value, or no extra at all, gives
     * the reset mode.
     */
    private boolean mRegister;

    @AfterViews
    public void viewDidLoad() {
        mRegister = "register".equals(getIntent().getStringExtra("openType"));
        setTitleName(mRegister ? "注册" : "找回密码", "返回", false);
    }

    @Click(R.id.bt_register_code)
    public void getCode() {
        WPRefetManager.builder().getUserModel().getCard(etMobile.getText().toString(), new MyCallBack<CardCode>() {
            @Override
            public void success(CardCode cardCode, Response response) {
                // A toast is shown for both outcomes, so a failed send shows the server's reason
                // instead of the sent notice.
                showToast(cardCode.isSuccess() ? "验证码已发送" : cardCode.head.msg);
            }
        });
    }

    @Click(R.id.bt_register_submit)
    public void submit() {
        // Final because both callbacks pass it on to done after the reply arrives.
        final String mobile = etMobile.getText().toString();
        String password = etPassword.getText().toString();
        String code = etCode.getText().toString();
        // The three fields are sent as typed, with no check here; the server decides whether the
        // code matches the mobile.
        if (mRegister) {
            WPRefetManager.builder().getUserModel().register(mobile, password, code, new MyCallBack<RegisterModel>() {
                @Override
                public void success(RegisterModel registerModel, Response response) {
                    done(registerModel, mobile);
                }
            });
        } else {
            WPRefetManager.builder().getUserModel().profilePassword(mobile, password, code, new MyCallBack<BaseModel>() {
                @Override
                public void success(BaseModel baseModel, Response response) {
                    done(baseModel, mobile);
                }
            });
        }
    }

    /**
     * On success the mobile is kept under "userId", which the login screen fills in on return.
     */
    private void done(BaseModel model, String mobile) {
        if (model.isSuccess()) {
            showToast(mRegister ? "注册成功" : "密码已重置");
            PreferenceUtils.setPrefString(this, "userId", mobile);
            finish();
        } else {
            showToast(model.head.msg);
        }
    }
}
