/*
 * Declares the Retrofit 1 account and profile endpoints, from login, registration, verification
 * codes and password reset to recharge, exchange, feedback, course lists, messages, user info,
 * avatar upload and version checks. login, register, getCard, profilePassword and recharge send
 * url-encoded form fields. exchange, feedback, userInfoEdit, ceshi and editHeadImg send multipart
 * parts, and every other method is a GET with query parameters. Every call is asynchronous and
 * hands its typed model to the Callback. The password form field sent by login, register and
 * profilePassword is what WPRefetManager's log pattern masks.
 */
package com.torbetia.topic.HTTPHelpers.helpers;

import com.torbetia.topic.HTTPHelpers.helpers.ask.InformationDataModel;
import com.torbetia.topic.datamodels.BaseModel;
import com.torbetia.topic.datamodels.CardCode;
import com.torbetia.topic.datamodels.LoginModel;
import com.torbetia.topic.datamodels.MoneyModel;
import com.torbetia.topic.datamodels.RegisterModel;
import com.torbetia.topic.datamodels.UpdateModel;
import com.torbetia.topic.datamodels.UpdateUserHead;
import com.torbetia.topic.datamodels.UserInfoModel;
import com.torbetia.topic.datamodels.usermodel.AskToMeModel;
import com.torbetia.topic.datamodels.usermodel.ClassEnd;
import com.torbetia.topic.datamodels.usermodel.MyAskedModel;
import com.torbetia.topic.datamodels.usermodel.MyClassDescription;
import com.torbetia.topic.datamodels.usermodel.MyClassTestList;
import com.torbetia.topic.datamodels.usermodel.SystemModels;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * List reads (testList, system, getMyAsked, getAskAdopt, getAskToMe, information) all take uid, p
 * and listRows as string queries. getMyAsked and getAskAdopt map to the same MyAskedModel, though
 * they hit /answer and /adopt. member's javadoc reads 充值 like recharge's, but it is a GET to
 * /leveUser with uid, amount and type queries. recharge, by contrast, is a url-encoded POST with
 * uid and money. editHeadImg sends the file part together with a uid string part.
 */
public interface UserHelper {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/App/Api/login.html")
    void login(@Field("mobile") String mobile,
               @Field("password") String password,
               Callback<LoginModel> t);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/App/Api/regs.html")
    void register(@Field("mobile") String mobile,
                  @Field("password") String password,
                  @Field("code") String code,
                  Callback<RegisterModel> t);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/App/Api/getCod.html")
    void getCard(@Field("mobile") String mobile,
                 Callback<CardCode> t);

    /**
     * 设置新密码
     */

    @FormUrlEncoded
    @POST("/App/Api/profile.html")
    void profilePassword(@Field("mobile") String mobile,
                         @Field("password") String password,
                         @Field("code") String code,
                         Callback<BaseModel> t);

    /**
     * 充值
     *
     * @param uid    用户id
     * @param money  充值的数量price
     * @param t
     */
    @FormUrlEncoded
    @POST("/App/Api/recharge.html")
    void recharge(@Field("uid") String uid,
                  @Field("money") String money,
                  Callback<MoneyModel> t);

    /**
     * 兑换比例
     * @param uid    用户id
     * @param yuan   兑换的圆币数量
     * @param t
     */
    @Multipart
    @POST("/App/Api/exchange")
    void exchange(@Part(value = "uid") String uid,
                  @Part(value = "yuan") String yuan,
                  Callback<BaseModel> t);

    /**
     * 反馈
     * @param uid    用户id
     * @param t
     * @param content 反馈的内容
     */
    @Multipart
    @POST("/App/Api/feedback")
    void feedback(@Part(value = "uid") String uid,
                  @Part(value = "content") String content,
                  Callback<BaseModel> t);
    /**
     * 个人信息-我的课程-课程列表
     */
    @GET("/App/Api/testList")
    void testList(@Query(value = "uid") String uid,
                  @Query(value = "p") String p,
                  @Query(value = "listRows") String listRows,
                  Callback<MyClassTestList> t);

    /**
     * 个人信息-我的课程-移除课程
     */
    @GET("/App/Api/testDel")
    void testDel(@Query(value = "id")String id,
                 Callback<BaseModel> t);

    /**
     * 个人信息-我的课程-课程详情
     */
    @GET("/App/Api/testXq")
    void testDesc(@Query(value = "id") String id,
                  Callback<MyClassDescription> t);

    /**
     * 个人信息-系统消息
     */
    @GET("/App/Api/sysmes")
    void system(@Query(value = "uid") String uid,
                @Query(value = "p") String p,
                @Query(value = "listRows") String listRows,
                Callback<SystemModels> t);

    /**
     * 个人信息-我的课程-评测-我提交的
     */
    @GET("/App/Api/answer")
    void getMyAsked(@Query(value = "uid") String uid,
                    @Query(value = "p") String p,
                    @Query(value = "listRows") String listRows,
                    Callback<MyAskedModel> t);

    /**
     * 我的提问
     * @param uid
     * @param p
     * @param listRows
     * @param t
     */
    @GET("/App/Api/adopt")
    void getAskAdopt(@Query(value = "uid") String uid,
                     @Query(value = "p") String p,
                     @Query(value = "listRows") String listRows,
                     Callback<MyAskedModel> t);

    /**
     * 提问我的
     * @param uid
     * @param p
     * @param listRows
     * @param t
     */
    @GET("/App/Api/answerMe")
    void getAskToMe(@Query(value = "uid") String uid,
                    @Query(value = "p") String p,
                    @Query(value = "listRows") String listRows,
                    Callback<AskToMeModel> t);

    /**
     * 得到用户信息
     * @param uid
     * @param t
     */
    @GET("/App/Api/userInfo")
    void getUserInfo(@Query(value = "uid")String uid,
                     Callback<UserInfoModel> t);

    /**
     * 修改用户信息
     * @param uid
     * @param nickname
     * @param t
     */
    @Multipart
    @POST("/App/Api/userInfoEdit")
    void userInfoEdit(@Part(value = "uid") String uid,
                      @Part(value = "nickname") String nickname,
                      Callback<BaseModel> t);

    /**
     *测试
     * @param list
     * @param uid
     * @param id
     * @param t
     */
    @Multipart
    @POST("/App/Api/ceshi")
    void ceshi(@Part(value = "content") List<Map> list,
               @Part(value = "uid") String uid,
               @Part(value = "id") String id,
               Callback<ClassEnd> t);


    /**
     * 更换头像
     * @param file
     * @param t
     */
    @Multipart
    @POST("/App/Api/uploadUserPic.html")
    void editHeadImg(@Part(value = "file") TypedFile file,
                     @Part(value = "uid") String uid,
                     Callback<UpdateUserHead> t);

    /**
     * APP版本更新
     */
    @GET("/App/Api/updata")
    void updateVersion(Callback<UpdateModel> t);

    /**
     * 充值
     * @param uid    用户id
     * @param amount    兑换的圆币数量
     * @param t
     */
    @GET("/App/Api/leveUser")
    void member(@Query(value = "uid") String uid,
                @Query(value = "amount") String amount,
                @Query(value = "type") String type,
                Callback<BaseModel> t);

    /**
     * 提问资料
     * @param uid
     */
    @GET("/App/Api/information")
    void information(@Query(value = "uid") String uid,
                     @Query(value = "p") String p,
                     @Query(value = "listRows") String listRows,
                     Callback<InformationDataModel> t);
}
