/*
 * Response with one body object giving an item's id, title, description, url and addtime.
 */
package com.torbetia.topic.datamodels.message;

import com.torbetia.topic.datamodels.BaseModel;

public class MultimediaModels extends BaseModel{

	public Body body;
	public class Body{
			public String id;
			 public String title;
			 public String description;
			 public String url;
			 public String addtime;
	}
}
