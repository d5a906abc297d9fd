/*
 * Registration response; its body holds the uid string next to the shared header.
 */
package com.torbetia.topic.datamodels;

public class RegisterModel extends BaseModel {

	public UserUid body;

	public class UserUid{
		public String uid;
	}
}
