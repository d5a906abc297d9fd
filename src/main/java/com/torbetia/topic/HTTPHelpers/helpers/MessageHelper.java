/*
 * Declares Retrofit 1 endpoints for teaching material, multimedia lessons and news content. Most
 * calls are @Multipart POSTs whose String parts carry ids and paging values. classification and
 * options are GETs, with options sending uid and id as query parameters. Results arrive
 * asynchronously through each Callback, already mapped to the model type it names.
 */
package com.torbetia.topic.HTTPHelpers.helpers;

import com.torbetia.topic.datamodels.message.MultimediaModels;
import com.torbetia.topic.datamodels.message.NewsContentModels;
import com.torbetia.topic.datamodels.message.NewsTypeCate;
import com.torbetia.topic.datamodels.message.NewsTypeModels;
import com.torbetia.topic.datamodels.message.SoundVideoGroupModels;
import com.torbetia.topic.datamodels.message.VideoOrSoundList;
import com.torbetia.topic.datamodels.study.ClassOptionsModel;
import com.torbetia.topic.datamodels.study.ClassificationModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;

/**
 * Both classification and preview reuse paths that AskHelper also declares. Here classification
 * maps to ClassificationModel, and preview is a multipart POST with an id part rather than a GET.
 */
public interface MessageHelper {

    // *************************************************************************************************************
    //视频讲题获取教材
    @GET("/App/Api/classification")
    void classification(Callback<ClassificationModel> t);

    // *************************************************************************************************************
    //选题获取试卷
    @GET("/App/Api/options")
    void options(@Query(value = "uid") String uid,
                 @Query(value = "id") String id,
                 Callback<ClassOptionsModel> t);

    // *************************************************************************************************************
    //多媒体讲题
    @POST("/App/Api/preview")
    @Multipart
    void preview(@Part(value = "id") String id,
                 Callback<MultimediaModels> t);

    //*************************************************************************************************************

    /**
     * 获取视频或讲题语音数据提问
     * @param qid
     * @param t
     */
    @Multipart
    @POST("/App/Ask/videoList")
    void videoOrSound(@Part(value = "qid")      String qid,
                      @Part(value = "p")        String p,
                      @Part(value = "listRows") String listRows,
                      Callback<VideoOrSoundList> t);


    //**************************************************************************************************************
    //精彩推荐
    @Multipart
    @POST("/App/Ip/column")
    void column(@Part(value = "id") String id,
                Callback<NewsTypeCate> t);
    /**
     * Pages news items for the given pid, with p and listRows sent as multipart strings.
     */
    @Multipart
    @POST("/App/Api/news")
    void getNewsType(@Part(value = "pid") String pid,
                     @Part(value = "p") String p,
                     @Part(value = "listRows") String listRows,
                     Callback<NewsTypeModels> t);
    /**
     * Takes the same p and listRows parts as getNewsType, with a type part in place of pid.
     */
    @Multipart
    @POST("/App/Api/video")
    void soundAndVideo(@Part(value = "type") String type,
                       @Part(value = "p") String p,
                       @Part(value = "listRows") String listRows,
                       Callback<SoundVideoGroupModels> t);
    /**
     * Uses the /App/Ask prefix rather than /App/Api and returns the same MultimediaModels type as
     * preview.
     */
    @Multipart
    @POST("/App/Ask/videoShow")
    void show(@Part(value = "id") String id,
              Callback<MultimediaModels> t);
    /**
     * Fetches one news detail for the id part as NewsContentModels.
     */
    @Multipart
    @POST("/App/Api/newsDetails")
    void xin(@Part(value = "id") String id,
             Callback<NewsContentModels> t);
}
