/*
 * Response whose body is a list of static Body entries: id, type, title, content and addtime
 * strings.
 */
package com.torbetia.topic.datamodels.usermodel;

import com.torbetia.topic.datamodels.BaseModel;

import java.util.List;

public class SystemModels extends BaseModel{
	public List<Body> body;
	public static class Body{
		public String id;
		public String type;
		public String title;
		public String content;
		public String addtime;
	}
}
