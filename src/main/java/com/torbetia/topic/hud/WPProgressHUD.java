/*
 * Keeps one progress dialog in a static field. showDialog creates, shows and stores a new one, and
 * disMissDialog closes it if it is still showing.
 */
package com.torbetia.topic.hud;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while a request runs.
 */
public class WPProgressHUD {

    private static ProgressDialog mDialog;

    public static ProgressDialog showDialog(Context context, String message, boolean cancelable) {
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(message);
        mDialog.setCancelable(cancelable);
        mDialog.show();
        return mDialog;
    }

    public static void disMissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a second call does nothing.
        mDialog = null;
    }
}
