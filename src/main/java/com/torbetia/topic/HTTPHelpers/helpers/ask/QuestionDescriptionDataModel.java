/*
 * Gson target for one detailed reply. Its "body" object carries flat string fields plus three
 * arrays, list, adopt and info. Each adopt element holds a further list of its own. Gson fills
 * every nested level by matching field names to JSON keys, so the class nesting must mirror the
 * JSON nesting exactly.
 */
package com.torbetia.topic.HTTPHelpers.helpers.ask;

import com.torbetia.topic.datamodels.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionDescriptionDataModel extends BaseModel {

    @SerializedName("body")
    public QuestionDescriptionBody body;

    public class QuestionDescriptionBody {

        public String id;

        public String uid;

        public String gid;

        public String did;

        public String pid;

        public String rew;

        public String content;

        public String type;

        public String addtime;

        public String states;

        public String nickname;

        public String annex;

        public String count;

        public String tuid;

        /**
         * These elements carry head, nickname and sound, which the info and adopt elements lack.
         */
        public List<BodyList> list;

        /**
         * The JSON key is "adopt" here, and each element also has its own adopt string field. They
         * sit at different levels and do not clash.
         */
        public List<BodyAdopt> adopt;

        public List<BodyInfo> info;

        public class BodyInfo {

            public String id;

            public String uid;

            public String addtime;

            public String content;

            public String pid;

            public String annex;
        }

        public class BodyAdopt {

            public String id;

            public String uid;

            public String addtime;

            public String adopt;

            public String content;

            public String aid;

            public String annex;

            /**
             * This is a second nesting level. Its elements are tied to their parent by aid, and
             * they are read only when the enclosing adopt element has a "list" key.
             */
            public List<BodyAdoptList> list;

            public class BodyAdoptList {

                public String id;

                public String aid;

                public String uid;

                public String addtime;

                public String content;

                public String annex;
            }
        }

        public class BodyList {

            public String head;

            public String id;

            public String uid;

            public String nickname;

            public String sound;

            public String addtime;

            public String aid;

            public String content;

            public String count;

            public String annex;
        }
    }
}
