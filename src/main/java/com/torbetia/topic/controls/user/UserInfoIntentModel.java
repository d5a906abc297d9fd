package com.torbetia.topic.controls.user;

import com.torbetia.topic.datamodels.UserInfoModel;

/**
 * Holds the logged-in user's info for the screens that show it.
 */
public class UserInfoIntentModel {

    private static final UserInfoIntentModel mUserInfoIntentModel = new UserInfoIntentModel();

    public UserInfoModel.Body body;

    public static UserInfoIntentModel getInstace() {
        return mUserInfoIntentModel;
    }
}
