package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's push SDK, which is not served: push is a service that is not rebuilt here.
 * It only keeps the tags it was last given.
 */
public class PushManager {

    public static List<String> tags = new ArrayList<String>();

    public static void setTags(Context context, List<String> tagList) {
        tags = new ArrayList<String>(tagList);
    }
}
