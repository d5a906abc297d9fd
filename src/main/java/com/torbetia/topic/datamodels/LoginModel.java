/*
 * Login response; Gson maps the JSON "body" object onto a holder for the uid.
 */
package com.torbetia.topic.datamodels;

import com.google.gson.annotations.SerializedName;

public class LoginModel extends BaseModel {
    @SerializedName("body")
    public LoginUid body;

    public class LoginUid {
        public String uid;
    }
}
