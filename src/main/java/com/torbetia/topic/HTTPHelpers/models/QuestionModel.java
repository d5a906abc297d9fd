/*
 * Forwards question, reply and discussion requests to a QuestionHelper proxy built once in the
 * constructor. Upload methods take TypedFile parts for the image or sound. Every result arrives
 * asynchronously through the given Callback.
 */
package com.torbetia.topic.HTTPHelpers.models;

import com.torbetia.topic.HTTPHelpers.helpers.QuestionHelper;
import com.torbetia.topic.HTTPHelpers.helpers.question.DiscussionDataModel;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.mime.TypedFile;

public class QuestionModel extends BaseModel{

    private QuestionHelper service;

    public QuestionModel(RestAdapter mRestAdapter) {
        super(mRestAdapter);
        service = mRestAdapter.create(QuestionHelper.class);
    }

    /**
     * The reply type is the datamodels QuestionModel, which is a different class from this one;
     * its full name avoids the clash.
     */
    public void addQuestion(TypedFile file,String uid,String type,String rew,String gid,String did,
                            String content,Callback<com.torbetia.topic.datamodels.QuestionModel> questionModelCallback){

        service.addQuestion(file,uid,type,rew,gid,did,content,questionModelCallback);

    }

    /**
     * This calls the helper's discussQuestion, not a method named after this one. The arguments
     * are the same as replyQuestion, so it is easy to call the wrong one.
     */
    public void addOnceMoreQuestion(String uid, String content, TypedFile file, String pid,
                                    TypedFile sound,
                                    Callback<com.torbetia.topic.datamodels.QuestionModel> questionModelCallback) {

        service.discussQuestion(uid,content,file,pid,sound, questionModelCallback);
    }
    /**
     * It forwards to cainaAnwser with uid then id, and the reply is the plain datamodels
     * BaseModel.
     */
    public void caina (String uid,
                                    String id,
                                    Callback<com.torbetia.topic.datamodels.BaseModel>   baseModelCallback){

        service.cainaAnwser(uid,id,baseModelCallback);

    }

    public void replyQuestion(String uid, String content, TypedFile file, String pid, TypedFile sound, Callback<com.torbetia.topic.datamodels.QuestionModel> callback) {

        service.replyQuestion(uid, content, file, pid, sound, callback);
    }

    /**
     * pid selects the thread, and the reply is parsed into DiscussionDataModel.
     */
    public void disscussion(String pid, Callback<DiscussionDataModel> callback) {

        service.discussion(pid, callback);
    }
}
