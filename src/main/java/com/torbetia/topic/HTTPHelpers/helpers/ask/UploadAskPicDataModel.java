/*
 * Maps a reply whose "body" object returns a path and a pid, both as strings.
 */
package com.torbetia.topic.HTTPHelpers.helpers.ask;

import com.torbetia.topic.datamodels.BaseModel;
import com.google.gson.annotations.SerializedName;

public class UploadAskPicDataModel extends BaseModel {

    @SerializedName("body")
    public UploadAskPicBody body;

    public class UploadAskPicBody {

        public String path;

        public String pid;
    }
}
