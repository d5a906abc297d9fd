/*
 * Maps a JSON reply whose "body" object carries one id string; unlike the sibling reply models it
 * does not extend BaseModel.
 */
package com.torbetia.topic.HTTPHelpers.helpers.ask;

import com.google.gson.annotations.SerializedName;

public class AddAskDataModel {

    @SerializedName("body")
    public AddAskBody body;

    public class AddAskBody {
        public String id;
    }
}
