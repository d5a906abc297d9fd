/*
 * Declares the Retrofit 1 endpoints for the ask feature. Paths are relative to the adapter's
 * endpoint. Each method returns void and delivers its parsed model asynchronously to the Callback.
 * Lookups use GET query parameters, the list request sends url-encoded form fields, and the
 * picture upload sends the file as a multipart part.
 */
package com.torbetia.topic.HTTPHelpers.helpers;

import com.torbetia.topic.HTTPHelpers.helpers.ask.AskListDataModel;
import com.torbetia.topic.HTTPHelpers.helpers.ask.AskMeDataModel;
import com.torbetia.topic.HTTPHelpers.helpers.ask.ClassificationDataModel;
import com.torbetia.topic.HTTPHelpers.helpers.ask.PreviewDataModel;
import com.torbetia.topic.HTTPHelpers.helpers.ask.QuestionDescriptionDataModel;
import com.torbetia.topic.HTTPHelpers.helpers.ask.UploadAskPicDataModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface AskHelper {

    /**
     * 提问首页数据
     *
     * @param t
     */
    @GET("/App/Api/preview")
    void preview(Callback<PreviewDataModel> t);

    /**
     * 问题分类
     *
     * @param t
     */
    @GET("/App/Api/classification")
    void classification(Callback<ClassificationDataModel> t);

    /**
     * 提问详情
     *
     * @param uid
     * @param id
     * @param t
     */
    @GET("/App/Api/ask")
    void questionDescription(@Query(value = "uid") String uid,
                             @Query(value = "id") String id,
                             Callback<QuestionDescriptionDataModel> t);

    /**
     * 上传学习资料
     * @param file
     * @param t
     */
    @Multipart
    @POST("/App/Api/uploadAskPic")
    void uploadAskPic(@Part("file") TypedFile file,
                      Callback<UploadAskPicDataModel> t);

    /**
     * 问答列表
     */
    @FormUrlEncoded
    @POST("/App/Api/askList")
    void askList(@Field("type") String type,
                 @Field("gid") String gid,
                 @Field("did") String did,
                 @Field("p") String p,
                 @Field("listRows") String listRows,
                 Callback<AskListDataModel> t);

    //*****************我的回答
    /**
     * 我的提问未回答
     */
    @GET("/App/Api/askme")
    void askme(@Query(value = "uid") String uid,
               @Query(value = "listRows") String listRow,
               @Query(value = "p") String p,
               Callback<AskMeDataModel> t);
}
