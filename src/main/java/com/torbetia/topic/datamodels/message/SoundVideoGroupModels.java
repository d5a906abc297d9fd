/*
 * Response whose body is a list of entries, each with id, did, gid, title and semid strings.
 */
package com.torbetia.topic.datamodels.message;

import com.torbetia.topic.datamodels.BaseModel;

import java.util.List;

public class SoundVideoGroupModels extends BaseModel{

	public List<Body> body;
	public class Body{
		public String id;
		public String did;
		public String gid;
		public String title;
		public String semid;
	}
}
