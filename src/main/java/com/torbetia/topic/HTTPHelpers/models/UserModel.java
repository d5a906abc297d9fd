/*
 * Forwards account, payment, message and test requests to a UserHelper proxy. Unlike the other
 * models, each method creates that proxy from the shared RestAdapter at call time. All calls are
 * asynchronous and report through their Callback. Paged list methods fix the page size at "10".
 */
package com.torbetia.topic.HTTPHelpers.models;

import com.torbetia.topic.HTTPHelpers.helpers.UserHelper;
import com.torbetia.topic.HTTPHelpers.helpers.ask.InformationDataModel;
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
import com.torbetia.topic.unti.PLOG;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.mime.TypedFile;

public class UserModel extends BaseModel{

    /**
     * No helper is cached here, so a change to the adapter's configuration takes effect on the
     * next call.
     */
    public UserModel(RestAdapter mRestAdapter) {
        super(mRestAdapter);
    }

    public void getCard(String mobile, Callback<CardCode> callback){

        // A new proxy is created for every request and dropped after the call is queued.
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.getCard(mobile,callback);

    }
    public void  register(String mobile, String password, String code, Callback<RegisterModel> callback)
    {
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.register(mobile,password,code,callback);
    }
    public void  login( String mobile, String password, Callback<LoginModel> callback)
    {
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.login(mobile,password,callback);
    }
    public void  profilePassword( String mobile, String password, String code, Callback<com.torbetia.topic.datamodels.BaseModel> callback)
    {
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.profilePassword(mobile,password,code,callback);
    }
    public void  recharge( String uid, String money, Callback<MoneyModel> callback)
    {
        // It writes uid and money through PLOG before sending, with no separators. For example,
        // uid "7" and money "50" log as uid7money50.
        PLOG.kLog().e("uid"+uid+"money"+money);
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.recharge(uid, money, callback);
    }
    public void  editHeadImg(TypedFile file, String uid, Callback<UpdateUserHead> callback)
    {
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.editHeadImg(file,uid,callback);
    }
    public void  userInfoEdit( String uid, String nickname, Callback<com.torbetia.topic.datamodels.BaseModel> callback)
    {
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.userInfoEdit(uid,nickname,callback);
    }
    public void  getUserInfo(String uid, Callback<UserInfoModel> callback)
    {
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.getUserInfo(uid, callback);
    }
    /**
     * Page size is fixed at "10". The helper receives uid, the page p, then that size.
     */
    public void information(String uid, String p, Callback<InformationDataModel> callback)
    {
        mRestAdapter.create(UserHelper.class).information(uid, p, "10",callback);
    }
    public void getMyAsked(String uid, String p, Callback<MyAskedModel> callback)
    {
        mRestAdapter.create(UserHelper.class).getMyAsked(uid,p,"10",callback);
    }
    public void getAskToMe(String uid, String p, Callback<AskToMeModel> callback)
    {
        mRestAdapter.create(UserHelper.class).getAskToMe(uid, p, "10", callback);
    }

    /**
     * The reply reuses MyAskedModel, the same type as getMyAsked, so both lists must share one
     * JSON shape.
     */
    public void getAskAdopt(String uid, String p,Callback<MyAskedModel> callback)
    {
        mRestAdapter.create(UserHelper.class).getAskAdopt(uid, p, "10", callback);
    }


    public void updateVersion(Callback<UpdateModel> callback) {
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.updateVersion(callback);
    }

    /**
     * amount and type go through as strings, and the reply is only the base model with no extra
     * body.
     */
    public void member(String uid, String amount, String type, Callback<com.torbetia.topic.datamodels.BaseModel> callback) {
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.member(uid, amount, type, callback);
    }

    public void system(String uid, String p, Callback<SystemModels> callback) {

        mRestAdapter.create(UserHelper.class).system(uid, p, "10", callback);
    }

    public void feedback(String uid, String content, Callback<com.torbetia.topic.datamodels.BaseModel> callback) {
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.feedback(uid, content, callback);
    }
    /**
     * The raw List<Map> goes to the helper as given. How it is encoded depends on UserHelper's
     * annotations and the adapter's converter.
     */
    public void ceshi(List<Map> content,String uid,String id,Callback<ClassEnd> callback)
    {
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.ceshi(content,uid,id,callback);
    }
    public void testList(String uid,String p,Callback<MyClassTestList> callback)
    {


        // The same fixed page size of "10" applies as in the other paged calls.
        mRestAdapter.create(UserHelper.class).testList(uid,p, "10",callback);

    }
    public void testDesc(String id,Callback<MyClassDescription> callback)
    {
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.testDesc(id,callback);
    }
    /**
     * Only the id is sent, and the reply is the plain datamodels BaseModel.
     */
    public void testDel(String id,Callback<com.torbetia.topic.datamodels.BaseModel> callback)
    {
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.testDel(id,callback);
    }

    /**
     * yuan is forwarded as a string with uid. The reply carries only the base model fields.
     */
    public void exchange(String uid, String yuan,Callback<com.torbetia.topic.datamodels.BaseModel> callback) {
        UserHelper service = mRestAdapter.create(UserHelper.class);
        service.exchange(uid,yuan,callback);
    }
}
