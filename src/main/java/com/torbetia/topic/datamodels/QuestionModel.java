/*
 * Response whose body holds a single id string beside the shared header.
 */
package com.torbetia.topic.datamodels;

public class QuestionModel extends BaseModel{
	public ID body;
	public class ID{
		public String id;
	}
}
