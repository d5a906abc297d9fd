/*
 * Keeps the one Application instance in a static field when the process starts, so code without a
 * context can reach it through getAppContext. A lifecycle callback records the activity most
 * recently resumed, which currentActivity returns. Both values are null until onCreate has run.
 * Only resumes update the current activity, so a paused or destroyed screen stays recorded until
 * another one resumes.
 */
package com.torbetia.topic.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The application: gives the app context to code without one, and the activity in front.
 */
public class MyApplication extends Application {

    private static MyApplication mApplication;

    private Activity mCurrentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume overwrites the previous value, so the field always names the last
                // activity to come to the front.
                mCurrentActivity = activity;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getAppContext() {
        return mApplication;
    }

    public Activity currentActivity() {
        return mCurrentActivity;
    }
}
