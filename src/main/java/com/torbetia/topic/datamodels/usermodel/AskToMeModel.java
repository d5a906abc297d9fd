/*
 * Response whose body is a list of entries, each with id, uid, nickname, head, aid, content,
 * annex, sound, adopt and addtime strings.
 */
package com.torbetia.topic.datamodels.usermodel;

import com.torbetia.topic.datamodels.BaseModel;

import java.util.List;

public class AskToMeModel extends BaseModel{
	public List<Body> body;
	public class Body{
		public String id;
		public String uid;
		public String nickname;
		public String head;
		public String aid;
		public String content;
		public String annex;
		public String sound;
		public String adopt;
		public String addtime;
	}
}
