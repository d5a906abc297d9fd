/*
 * Base Retrofit callback whose shared failure handler logs an error, calls
 * WPProgressHUD.disMissDialog and shows a short 网络异常 toast on the current activity, so subclasses
 * only need to supply success.
 */
package com.torbetia.topic.HTTPHelpers;

import android.widget.Toast;

import com.torbetia.topic.app.MyApplication;
import com.torbetia.topic.hud.WPProgressHUD;
import com.torbetia.topic.unti.PLOG;

import retrofit.Callback;
import retrofit.RetrofitError;

public abstract class MyCallBack<T> implements Callback<T> {

    @Override
    public void failure(RetrofitError error) {
        PLOG.kLog().e("访问接口错误");
        WPProgressHUD.disMissDialog();

        MyApplication context = (MyApplication) MyApplication.getAppContext();
        Toast.makeText(context.currentActivity(), "网络异常", Toast.LENGTH_SHORT).show();
    }
}
