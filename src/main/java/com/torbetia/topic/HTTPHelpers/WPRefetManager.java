/*
 * Lazily builds one process-wide Retrofit 1 RestAdapter aimed at WPConfig.kBASEURL. The adapter
 * adds a User-Agent header to every request and writes full request and response logs through
 * PLOG, with password values masked. builder() creates the single instance with double-checked
 * locking on the class. Each getter wraps that shared adapter in a model object (UserModel,
 * AskModel, QuestionModel or HttpMessageModel) on first use and caches it in a field. Callers must
 * go through builder() first, since the getters read mRestAdapter from that instance.
 */
package com.torbetia.topic.HTTPHelpers;

import com.torbetia.topic.HTTPHelpers.models.AskModel;
import com.torbetia.topic.HTTPHelpers.models.HttpMessageModel;
import com.torbetia.topic.HTTPHelpers.models.QuestionModel;
import com.torbetia.topic.HTTPHelpers.models.UserModel;
import com.torbetia.topic.unti.PLOG;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

import url.WPConfig;

import java.util.regex.Pattern;

public class WPRefetManager {

    /**
     * Group 1 keeps "password=" and the value runs to the next & or whitespace, so a logged form
     * body mobile=1&password=abc&code=9 becomes mobile=1&password=***&code=9.
     */
    private static final Pattern PASSWORD_PARAM = Pattern.compile("(password=)[^&\\s]*");

    /**
     * volatile so a thread reading it outside the lock in builder() sees the instance only after
     * its adapter field is written.
     */
    private static volatile WPRefetManager mWPRefetManager = null;

    private RestAdapter mRestAdapter;
    private UserModel mUserModel;
    private AskModel mAskModel;
    private QuestionModel mQuestionModel;
    private HttpMessageModel mHttpMessageModel;

    /**
     * Private, so instances come only from builder().
     */
    private WPRefetManager() {
    }

    public static WPRefetManager builder() {
        if (mWPRefetManager == null) {
            synchronized (WPRefetManager.class) {
                if (mWPRefetManager == null) {
                    // published only once its adapter is set, for the threads that skip the lock
                    WPRefetManager manager = new WPRefetManager();

                    // LogLevel.FULL makes Retrofit log headers and bodies, and the url-encoded
                    // login, register and profilePassword bodies carry a password field, so the
                    // custom Log below masks it before it reaches PLOG.
                    manager.mRestAdapter = new RestAdapter.Builder()
                            .setRequestInterceptor(new RequestInterceptor() {
                                @Override
                                public void intercept(RequestFacade requestFacade) {
                                    // 头部添加User-Agent
                                    requestFacade.addHeader("User-Agent", "Retrofit-Sample-App");
                                }
                            })
                            .setEndpoint(WPConfig.kBASEURL)
                            .setLogLevel(RestAdapter.LogLevel.FULL)
                            .setLog(new RestAdapter.Log() {
                                @Override
                                public void log(String msg) {
                                    // replaceAll rewrites every password value on the line, and $1
                                    // puts the key back in front of the mask.
                                    PLOG.kLog().i(PASSWORD_PARAM.matcher(msg).replaceAll("$1***"));
                                }
                            })
                            .build();
                    mWPRefetManager = manager;
                }
            }
        }
        return mWPRefetManager;
    }

    /**
     * Models are built from the shared adapter on first call and then returned from the field,
     * under the same class monitor that builder() locks.
     */
    public UserModel getUserModel() {
        if (mUserModel == null) {
            synchronized (WPRefetManager.class) {
                mUserModel = new UserModel(mRestAdapter);
            }
        }
        return mUserModel;
    }

    public AskModel getAskModel() {
        if (mAskModel == null) {
            synchronized (WPRefetManager.class) {
                mAskModel = new AskModel(mRestAdapter);
            }
        }
        return mAskModel;
    }

    public QuestionModel getQuestionModel() {
        if (mQuestionModel == null) {
            synchronized (WPRefetManager.class) {
                if (mQuestionModel == null) {
                    mQuestionModel = new QuestionModel(mRestAdapter);
                }
            }
        }
        return mQuestionModel;
    }

    public HttpMessageModel getMessageModel() {
        if (mHttpMessageModel == null) {
            synchronized (WPRefetManager.class) {
                if (mHttpMessageModel == null) {
                    mHttpMessageModel = new HttpMessageModel(mRestAdapter);
                }
            }
        }
        return mHttpMessageModel;
    }
}
