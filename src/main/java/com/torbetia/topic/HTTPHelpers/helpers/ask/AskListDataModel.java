/*
 * Gson target for a reply whose "body" is a JSON array, turned into a list of AskListBody entries.
 * Every value is kept as a String, so callers must parse numbers such as count or addtime
 * themselves.
 */
package com.torbetia.topic.HTTPHelpers.helpers.ask;

import com.torbetia.topic.datamodels.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AskListDataModel extends BaseModel {

    @SerializedName("body")
    public List<AskListBody> body;

    /**
     * Only body has an explicit JSON name; Gson matches the fields here by their own names, so
     * renaming one breaks the mapping.
     */
    public class AskListBody {

        public String id;

        public String uid;

        public String gid;

        public String did;

        public String type;

        public String count;

        public String rew;

        public String addtime;

        public String annex;

        public String content;


        public String nickname;
    }
}
