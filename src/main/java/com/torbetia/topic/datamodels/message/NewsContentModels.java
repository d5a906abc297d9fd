/*
 * Response with one body object holding an entry's id, content, title and create_time.
 */
package com.torbetia.topic.datamodels.message;

import com.torbetia.topic.datamodels.BaseModel;

public class NewsContentModels extends BaseModel{

	public Body body;
	public class Body{
		public 	String id;
		public	String content;
		public	String title;
		public	String create_time;
	}
}
