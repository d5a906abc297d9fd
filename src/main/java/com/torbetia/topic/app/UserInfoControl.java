/*
 * Stores the logged-in user's fields as strings in preferences through PreferenceUtils, one key
 * per field, behind a single shared instance. getInstance creates that instance on its first call
 * and repoints it at the caller's application context on every call, so the instance never holds
 * an activity. The setters write at once and return the instance, so calls can be chained, such as
 * setLogin(true).setUserId(uid).
 */
package com.torbetia.topic.app;

import android.content.Context;

import com.torbetia.topic.unti.PreferenceUtils;

/**
 * The logged-in user, kept in preferences. The user id is kept under "uid", which MainActivity
 * reads back with PreferenceUtils.
 */
public class UserInfoControl {

    private static UserInfoControl mUserInfoControl;

    private Context mContext;

    public static UserInfoControl getInstance(Context context) {
        if (mUserInfoControl == null) {
            mUserInfoControl = new UserInfoControl();
        }
        // Taking the application context keeps the shared instance from holding an activity that
        // has since closed.
        mUserInfoControl.mContext = context.getApplicationContext();
        return mUserInfoControl;
    }

    public boolean isLogin() {
        // setLogin stores the flag as text, so only the exact string "true" counts as logged in,
        // and "false" is passed as the default for a missing key.
        return "true".equals(PreferenceUtils.getPrefString(mContext, "login", "false"));
    }

    public String getUserId() {
        return PreferenceUtils.getPrefString(mContext, "uid", "");
    }

    public UserInfoControl setLogin(boolean login) {
        return set("login", String.valueOf(login));
    }

    public UserInfoControl setUserId(String uid) {
        return set("uid", uid);
    }

    public UserInfoControl setNickName(String nickname) {
        return set("nickname", nickname);
    }

    public UserInfoControl setCoin(String coin) {
        return set("coin", coin);
    }

    public UserInfoControl setPic(String pic) {
        return set("pic", pic);
    }

    public UserInfoControl setLv(String lv) {
        return set("lv", lv);
    }

    private UserInfoControl set(String key, String value) {
        PreferenceUtils.setPrefString(mContext, key, value);
        return this;
    }
}
