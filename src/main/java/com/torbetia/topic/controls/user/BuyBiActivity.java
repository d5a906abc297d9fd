/*
 * Lets the user exchange part of their balance for an entered amount. onCreate shows the available
 * balance from the shared UserInfoIntentModel body, and onClick checks the input against that
 * shown figure before sending the exchange request. A progress dialog covers the request and is
 * dismissed in both callbacks. On success an UpdateUserInfo event goes out on the default EventBus
 * and the screen closes; otherwise the server's message is shown.
 */
package com.torbetia.topic.controls.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.R;
import com.torbetia.topic.app.UserInfoControl;
import com.torbetia.topic.base.BaseActivity;
import com.torbetia.topic.datamodels.BaseModel;
import com.torbetia.topic.helpers.EventBusPostHelpers;
import com.torbetia.topic.hud.WPProgressHUD;
import com.torbetia.topic.unti.alluntils.StringUtils;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BuyBiActivity extends BaseActivity implements View.OnClickListener{

    private EditText editText;
    private TextView tvAmount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_bi);
        setTitleName("兑换无忧币","返回",false);
        editText = (EditText)findViewById(R.id.et_amount);
        tvAmount = (TextView)findViewById(R.id.tv_wuyoubi_amount);
        // The balance is shown as text and parsed back in onClick, so this text is the figure the
        // balance check uses.
        tvAmount.setText(""+UserInfoIntentModel.getInstace().body.available);
        findViewById(R.id.bt_go_pay).setOnClickListener(BuyBiActivity.this);
    }

    @Override
    public void onClick(View v) {
        if(StringUtils.isEmpty(editText.getText().toString())){
            showToast("请输入退换金额");
            return;
        }

        float userMount = Float.valueOf(tvAmount.getText().toString());
        float postAmount;
        try {
            postAmount = Float.valueOf(editText.getText().toString());
        } catch (NumberFormatException e) {
            // text that is no number, such as a lone ".", is asked for again
            showToast("请输入退换金额");
            return;
        }

        // Equal amounts pass. For example, a balance of 10 with an input of 12.5 stops here, while
        // an input of 10 goes on.
        if(userMount < postAmount){
            showToast("余额不足,请先充值");
            return;
        }

        WPProgressHUD.showDialog(this,"处理中",true);

        // The input is sent as the typed text, not the parsed float, so "010" reaches the request
        // unchanged.
        WPRefetManager.builder().getUserModel().exchange(UserInfoControl.getInstance(getApplicationContext()).getUserId()
                , editText.getText().toString(), new MyCallBack<BaseModel>() {
                    @Override
                    public void success(BaseModel baseModel, Response response) {
                        WPProgressHUD.disMissDialog();
                        if(baseModel.isSuccess()){
                            showToast("退换成功");
                            // The event comes before finish so that listeners can refresh the
                            // balance shown on other screens.
                            EventBus.getDefault().post(new EventBusPostHelpers.UpdateUserInfo());
                            finish();
                        }else{
                            showToast(""+baseModel.head.msg);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The inherited failure handling runs first, then the dialog is dismissed.
                        // This callback shows no toast of its own.
                        super.failure(error);
                        WPProgressHUD.disMissDialog();
                    }
        });
    }
}
