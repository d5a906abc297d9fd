/*
 * Response whose body is a list of entries, each an id, title and addtime.
 */
package com.torbetia.topic.datamodels.message;

import com.torbetia.topic.datamodels.BaseModel;

import java.util.List;

public class VideoOrSoundList  extends BaseModel{

	public List<Body> body;
	
	public class Body{
		public String id;
		public String title;
		public String addtime;
	}
}
