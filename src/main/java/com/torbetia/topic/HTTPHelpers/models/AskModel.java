/*
 * Thin wrapper that forwards each call to a Retrofit-generated AskHelper proxy. Each method
 * returns at once, and the result or failure arrives later through the supplied Callback. No state
 * is kept besides the proxy built in the constructor.
 */
package com.torbetia.topic.HTTPHelpers.models;

import com.torbetia.topic.HTTPHelpers.helpers.AskHelper;
import com.torbetia.topic.HTTPHelpers.helpers.ask.AskListDataModel;
import com.torbetia.topic.HTTPHelpers.helpers.ask.AskMeDataModel;
import com.torbetia.topic.HTTPHelpers.helpers.ask.ClassificationDataModel;
import com.torbetia.topic.HTTPHelpers.helpers.ask.PreviewDataModel;
import com.torbetia.topic.HTTPHelpers.helpers.ask.QuestionDescriptionDataModel;
import com.torbetia.topic.HTTPHelpers.helpers.ask.UploadAskPicDataModel;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.mime.TypedFile;

public class AskModel extends BaseModel {

    /**
     * Built once per AskModel and reused for every request, unlike UserModel, which creates its
     * helper on each call.
     */
    private AskHelper mAskHelper;

    public AskModel(RestAdapter mRestAdapter) {
        super(mRestAdapter);
        // Retrofit builds the implementation from AskHelper's annotated interface. The adapter's
        // endpoint and converter therefore decide the URL and how replies are parsed into the data
        // models.
        mAskHelper = mRestAdapter.create(AskHelper.class);
    }

    /**
     * Arguments pass through unchanged in the order type, gid, did, p, listRows. Note that askme
     * takes listRows before p.
     */
    public void askList(String type,String gid, String did, String p, String listRows, Callback<AskListDataModel> callback){

        mAskHelper.askList(type, gid,did, p,listRows, callback);
    }

    public void uploadAskPic(TypedFile typedFile, Callback<UploadAskPicDataModel> callback) {

        mAskHelper.uploadAskPic(typedFile, callback);
    }

    /**
     * The callback parameter is typed to QuestionDescriptionDataModel despite its name, and it
     * forwards to the helper method named questionDescription.
     */
    public void getQuestionDescription(String uid, String id, Callback<QuestionDescriptionDataModel> baseModelCallback) {

        mAskHelper.questionDescription(uid, id, baseModelCallback);
    }

    /**
     * The order here is uid, listRows, p. This is the reverse of askList's page then size, so
     * swapped arguments would silently request the wrong page.
     */
    public void askme(String uid, String listRows, String p, Callback<AskMeDataModel> callback) {

        mAskHelper.askme(uid, listRows, p, callback);
    }

    public void classification(Callback<ClassificationDataModel> callback) {

        mAskHelper.classification(callback);
    }

    public void preview(Callback<PreviewDataModel> callback) {

        mAskHelper.preview(callback);
    }
}
