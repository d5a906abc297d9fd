/*
 * Loads the logged-in user's info when the app starts. init must run first so that run has a
 * context. run then fetches the info for the stored user id and, on a successful reply, puts its
 * body in the shared UserInfoIntentModel.
 */
package com.torbetia.topic.controls.user;

import android.app.Activity;
import android.content.Context;

import com.torbetia.topic.HTTPHelpers.MyCallBack;
import com.torbetia.topic.HTTPHelpers.WPRefetManager;
import com.torbetia.topic.app.UserInfoControl;
import com.torbetia.topic.datamodels.UserInfoModel;

import retrofit.client.Response;

/**
 * Start-up work of MainActivity: a stored login survives a restart, the user's info does not, so
 * run() loads it into UserInfoIntentModel.
 */
public class ActivityHelper {

    private static Context mContext;

    public static void init(Activity activity) {
        // Only the application context is kept, so the static field does not hold on to the
        // activity passed in.
        mContext = activity.getApplicationContext();
    }

    public static void run() {
        UserInfoControl userInfoControl = UserInfoControl.getInstance(mContext);
        if (!userInfoControl.isLogin()) {
            return;
        }
        WPRefetManager.builder().getUserModel().getUserInfo(userInfoControl.getUserId(), new MyCallBack<UserInfoModel>() {
            @Override
            public void success(UserInfoModel userInfoModel, Response response) {
                if (userInfoModel.isSuccess()) {
                    UserInfoIntentModel.getInstace().body = userInfoModel.body;
                }
            }
        });
    }
}
