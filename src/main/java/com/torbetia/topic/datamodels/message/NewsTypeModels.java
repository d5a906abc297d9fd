/*
 * Response whose body is a list; each entry has id, cover_id, title and create_time strings.
 */
package com.torbetia.topic.datamodels.message;

import com.torbetia.topic.datamodels.BaseModel;

import java.util.List;

public class NewsTypeModels extends BaseModel{

	public List<Body> body;
	public class Body{
		public 	String id;
		public	String cover_id;
		public	String title;
		public	String create_time;
	}
}
