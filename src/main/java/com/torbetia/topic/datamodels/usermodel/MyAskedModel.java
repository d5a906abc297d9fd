/*
 * Response whose body is a list of entries. Each pairs its own strings (rid, id, pid, uid, aid,
 * content, annex, sound, adopt, addtime) with a nested ask object carrying a second set, from id
 * and content to states and type.
 */
package com.torbetia.topic.datamodels.usermodel;

import com.torbetia.topic.datamodels.BaseModel;

import java.util.List;

public class MyAskedModel extends BaseModel {
	public List<Body> body;

	public class Body {
		public String rid;
		public String id;
		public String pid;
		public String uid;
		public String aid;
		public String content;
		public String annex;
		public String sound;
		public String adopt;
		public String addtime;
		/**
		 * A nested object, not a string; it stays null in an entry whose JSON has no ask.
		 */
		public ASK ask;

		public class ASK {
			public String id;
			public String gid;
			public String did;
			public String content;
			public String annex;
			public String nickname;
			public String head;
			public String rew;
			public String addtime;
			public String tuid;
			public String states;
			public String uid;
			public String type;
			public String pid;
		}
	}
}
