/*
 * Response whose body is a list of entries, each an id, title, score and addtime.
 */
package com.torbetia.topic.datamodels.usermodel;

import com.torbetia.topic.datamodels.BaseModel;

import java.util.List;

public class MyClassTestList extends BaseModel {
	public List<Body> body;

	public class Body {
		public String id;
		public String title;
		public String score;
		public String addtime;
	}
}
