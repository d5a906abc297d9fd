/*
 * Gson target for a reply whose "body" is one object. It has top-level entry fields, a "list"
 * array of BodyList entries, and a single "info" object. The nesting of the classes must match the
 * JSON keys, because Gson resolves every field by name.
 */
package com.torbetia.topic.HTTPHelpers.helpers.question;

import com.torbetia.topic.datamodels.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscussionDataModel extends BaseModel {

    @SerializedName("body")
    public DiscussionBody body;

    public class DiscussionBody {

        public String nickname;

        public String content;

        public String annex;

        public String uid;

        public String addtime;

        public String head;

        public String id;

        public String sound;

        public String aid;

        /**
         * Elements have the same fields as the top-level body apart from the nested list and info.
         */
        public List<BodyList> list;

        /**
         * This is a single object here, not an array as in QuestionDescriptionDataModel, so a
         * reply that sends an array under "info" would not fit this type.
         */
        public BodyInfo info;

        public class BodyInfo {

            public String count;

            public String uid;

            public String states;

            public String addtime;

            public String head;

            public String content;

            public String nickname;

            public String type;

            public String annex;

            public String gid;

            public String id;

            public String did;

            public String rew;

        }

        public class BodyList {

            public String content;

            public String uid;

            public String addtime;

            public String head;

            public String nickname;

            public String annex;

            public String id;

            public String aid;

            public String sound;
        }
    }
}
