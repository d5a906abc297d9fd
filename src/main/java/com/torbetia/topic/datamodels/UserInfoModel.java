/*
 * User profile response. Gson maps the JSON "body" object onto a static Body whose fields are all
 * strings except lv, a nested object of four more strings. Number-like values such as coin, score
 * and frozen arrive as text and need parsing before any arithmetic.
 */
package com.torbetia.topic.datamodels;

import com.google.gson.annotations.SerializedName;

public class UserInfoModel extends BaseModel {

    @SerializedName("body")
    public Body body;

	public static class Body {
        public String uid;
        public String status;
        public String type;
        public String nickname;
        public String realname;
        public String shi;
        public String sex;
        public String qq;
        public String birthday;
        public String signature;
        public String coin;
        public String score;
        public String school;
        public String ask;
        public String answer;
        public String adopt;
        public String badopt;
        public String fcoin;
        public String frozen;
        public String available;
        public String begin;
        /**
         * The only non-string field; it is read from a nested JSON object and stays null when that
         * object is absent.
         */
        public LV lv;
        public String reg_ip;
        public String reg_time;
        public String last_login_ip;
        public String last_login_time;
        public String login;
        public String end;
        public String head;
        public String sheng;
        public String qu;
        public String pid;
        public String identity;

		public class LV {
            public String id;
            public String num;
            public String max;
            public String percen;

		}
	}
}
