/*
 * Gson target for a reply whose "body" is a JSON array of AskMeBody entries. It has the same shape
 * as AskListDataModel but adds tuid, states and description and has no nickname. All values stay
 * as strings.
 */
package com.torbetia.topic.HTTPHelpers.helpers.ask;

import com.torbetia.topic.datamodels.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AskMeDataModel extends BaseModel {

    @SerializedName("body")
    public List<AskMeBody> body;

    public class AskMeBody {

        public String id;

        public String uid;

        public String gid;

        public String did;

        public String type;

        public String tuid;

        public String count;

        public String rew;

        public String addtime;

        public String states;

        public String description;

        public String annex;

        public String content;

    }
}
