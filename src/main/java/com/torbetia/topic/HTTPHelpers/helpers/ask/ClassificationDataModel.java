/*
 * Gson target for a reply whose "body" is a JSON array of Body entries. Each entry's values are
 * read by field name and kept as strings.
 */
package com.torbetia.topic.HTTPHelpers.helpers.ask;

import com.torbetia.topic.datamodels.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassificationDataModel extends BaseModel {

    @SerializedName("body")
    public List<Body> body;

    public class Body {

        public String id;

        public String gid;

        public String did;

        /**
         * This is a different JSON key from type below; both are mapped on their own, so neither
         * fills the other.
         */
        public String types;

        public String title;

        public String description;

        public String state;

        public String addtime;

        public String type;

        public String semid;
    }
}
