/*
 * Gson target for a reply whose "body" is a single JSON object, not an array, read into one
 * PreviewBody with string fields.
 */
package com.torbetia.topic.HTTPHelpers.helpers.ask;

import com.torbetia.topic.datamodels.BaseModel;
import com.google.gson.annotations.SerializedName;

public class PreviewDataModel extends BaseModel {

    @SerializedName("body")
    public PreviewBody body;

    public class PreviewBody {

        public String type;

        public String title;

        public String semid;

        public String addtime;

        public String gid;

        public String did;

        public String description;
    }
}
