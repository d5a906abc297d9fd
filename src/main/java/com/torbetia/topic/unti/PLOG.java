/*
 * Writes error and info messages under the single tag "topic" through one shared instance returned
 * by kLog.
 */
package com.torbetia.topic.unti;

import android.util.Log;

/**
 * 日志
 */
public class PLOG {

    private static final String TAG = "topic";

    private static final PLOG mPLOG = new PLOG();

    public static PLOG kLog() {
        return mPLOG;
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    public void i(String msg) {
        Log.i(TAG, msg);
    }
}
