/*
 * Response with one body holding id, uid, score, title and addtime plus a content list. Each
 * content entry has tid, aid and did and a nested test giving a type, title and four choices.
 */
package com.torbetia.topic.datamodels.usermodel;

import com.torbetia.topic.datamodels.BaseModel;

import java.util.List;

public class MyClassDescription extends BaseModel{
	public Body body;
	public class Body{
		public String id;
		public String uid;
		public String score;
		public String title;
		public String addtime;
		public List<Content> content;
		public class Content{
			public String tid;
			public String aid;
			public String did;
			public Test test;
			public class Test{
				public String type;
				public String title;
				public String choice1;
				public String choice2;
				public String choice3;
				public String choice4;
			}
		}
	}
}
