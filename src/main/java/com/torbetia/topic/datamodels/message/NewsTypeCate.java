/*
 * Response with one body object made of eight strings: view, id, meta_title, title, description,
 * keywords and both timestamps.
 */
package com.torbetia.topic.datamodels.message;

import com.torbetia.topic.datamodels.BaseModel;

public class NewsTypeCate extends BaseModel{

	public Body body;
	public class Body{
		public String view;
		public String id;
		public String meta_title;
		public String title;
		public String description;
		public String keywords;
		public String update_time;
		public String create_time;
	}
}
