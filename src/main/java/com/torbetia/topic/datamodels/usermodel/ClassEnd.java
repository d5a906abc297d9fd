/*
 * Response whose body field is a plain string, not the nested Body type.
 */
package com.torbetia.topic.datamodels.usermodel;

import com.torbetia.topic.datamodels.BaseModel;

public class ClassEnd extends BaseModel {
	public String body;

	public class Body {
		public String score;
	}
}
