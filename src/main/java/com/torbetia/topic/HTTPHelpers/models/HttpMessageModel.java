/*
 * Forwards message and study requests to a MessageHelper proxy created once in the constructor.
 * Each call is asynchronous and reports through its Callback. Every paged method fills in a fixed
 * page size of "10" itself.
 */
package com.torbetia.topic.HTTPHelpers.models;

import com.torbetia.topic.HTTPHelpers.helpers.MessageHelper;
import com.torbetia.topic.datamodels.message.MultimediaModels;
import com.torbetia.topic.datamodels.message.NewsContentModels;
import com.torbetia.topic.datamodels.message.NewsTypeCate;
import com.torbetia.topic.datamodels.message.NewsTypeModels;
import com.torbetia.topic.datamodels.message.SoundVideoGroupModels;
import com.torbetia.topic.datamodels.message.VideoOrSoundList;
import com.torbetia.topic.datamodels.study.ClassOptionsModel;
import com.torbetia.topic.datamodels.study.ClassificationModel;

import retrofit.Callback;
import retrofit.RestAdapter;

public class HttpMessageModel extends BaseModel{

    /**
     * Held for the life of this model, so every call goes through the same adapter configuration.
     */
    private MessageHelper service;

    public HttpMessageModel(RestAdapter mRestAdapter) {
        super(mRestAdapter);
        service = mRestAdapter.create(MessageHelper.class);
    }

    public void  xin( String id, Callback<NewsContentModels> callback)
    {
        service.xin(id,callback);
    }
    public void  getNewsType( String pid, String p, Callback<NewsTypeModels> callback)
    {
        // The third argument is the page size, fixed at "10". For example, p "2" asks for the
        // second page of ten.
        service.getNewsType(pid,p,"10",callback);
    }
    public void  column( String id, Callback<NewsTypeCate> callback)
    {
        service.column(id,callback);
    }
    public void soundAndVideo(String type, String index, Callback<SoundVideoGroupModels> callback)
    {
        // index is passed as the page position, with the same fixed size of "10".
        service.soundAndVideo(type, index, "10", callback);
    }
    public void videoOrSound(String qid, String index, Callback<VideoOrSoundList> callback )
    {
        service.videoOrSound(qid, index,"10", callback);
    }
    public void show(String id, Callback<MultimediaModels> callback)
    {
        service.show(id, callback);
    }

    /**
     * This returns the study ClassificationModel, not AskModel's ClassificationDataModel, although
     * the method names match.
     */
    public void classification(Callback<ClassificationModel> callback) {
        service.classification(callback);
    }

    public void options(String uid, String id, Callback<ClassOptionsModel> callback) {

        service.options(uid,id,callback);
    }
}
