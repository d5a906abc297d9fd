package com.torbetia.topic.HTTPHelpers.helpers;

import com.torbetia.topic.HTTPHelpers.helpers.question.DiscussionDataModel;
import com.torbetia.topic.datamodels.BaseModel;
import com.torbetia.topic.datamodels.QuestionModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface QuestionHelper {

    /**
     * 提问
     * @param annex
     * @param uid
     * @param type
     * @param rew
     * @param gid
     * @param did
     * @param content
     * @param t
     */
    @Multipart
    @POST("/App/Api/addAsk")
    void addQuestion(@Part(value = "annex") TypedFile annex,
                     @Part(value = "uid") String uid,
                     @Part(value = "type") String type,
                     @Part(value = "rew") String rew,
                     @Part(value = "gid") String gid,
                     @Part(value = "did") String did,
                     @Part(value = "content") String content,
                     Callback<QuestionModel> t);

    /**
     * 发表评论
     * @param uid
     * @param content
     * @param annex
     * @param pid
     * @param sound
     * @param t
     */
    @Multipart
    @POST("/App/Api/discuss")
    void discussQuestion( @Part(value = "uid") String uid,
                          @Part(value = "content") String content,
                          @Part(value = "annex") TypedFile annex,
                          @Part(value = "pid") String pid,
                          @Part(value = "sound") TypedFile sound,
                          Callback<QuestionModel> t);

    /**
     * 评论列表
     * @param com
     * @param t
     */
    @FormUrlEncoded
    @POST("/App/Api/discussion")
    void discussion(@Field("pid") String com,
                    Callback<DiscussionDataModel> t);

    /**
     * 回复评论
     * @param uid
     * @param content
     * @param annex
     * @param pid
     * @param sound
     * @param t
     */
    @Multipart
    @POST("/App/Api/reply")
    void replyQuestion(@Part(value = "uid") String uid,
                       @Part(value = "content") String content,
                       @Part(value = "annex") TypedFile annex,
                       @Part(value = "pid") String pid,
                       @Part(value = "sound") TypedFile sound,
                       Callback<QuestionModel> t);
    /**
     * 采纳答案
     * @param uid          用户id
     * @param acceptId     回答id
     * @param t
     */
    @Multipart
    @POST("/App/Api/caina")
    void cainaAnwser(@Part(value = "uid") String uid,
                     @Part(value = "id")String acceptId,
                     Callback<BaseModel> t);
}
