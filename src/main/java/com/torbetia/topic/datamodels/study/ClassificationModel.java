/*
 * Response whose body is a list of entries, each with the same ten string fields as the
 * ClassOptionsModel body but no nested list.
 */
package com.torbetia.topic.datamodels.study;

import com.torbetia.topic.datamodels.BaseModel;

import java.util.List;

public class ClassificationModel extends BaseModel {
	public List<Body> body;

	public class Body {
		public String id;
		public String did;
		public String title;
		public String addtime;
		public String description;
		public String gid;
		public String types;
		public String semid;
		public String state;
		public String type;

	}
}
