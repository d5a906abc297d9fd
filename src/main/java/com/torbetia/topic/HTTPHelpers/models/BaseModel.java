/*
 * Keeps the RestAdapter shared by the model subclasses, which use it to create their Retrofit
 * helper proxies.
 */
package com.torbetia.topic.HTTPHelpers.models;

import retrofit.RestAdapter;

public class BaseModel {

    protected RestAdapter mRestAdapter;

    public BaseModel(RestAdapter mRestAdapter){

        this.mRestAdapter = mRestAdapter;
    }
}
