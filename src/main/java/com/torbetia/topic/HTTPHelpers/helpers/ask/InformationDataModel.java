/*
 * Gson target for a reply whose "body" is a JSON array of InformationBody rows. Values such as num
 * and currency arrive as strings and are not converted here.
 */
package com.torbetia.topic.HTTPHelpers.helpers.ask;

import com.torbetia.topic.datamodels.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InformationDataModel extends BaseModel {

    @SerializedName("body")
    public List<InformationBody> body;

    public class InformationBody {

        public String type;

        public String content;

        public String num;

        public String addtime;

        public String orderid;

        public String currency;
    }
}
