/*
 * Response whose body object carries one string field, aaa, beside the header.
 */
package com.torbetia.topic.datamodels.usermodel;

import com.torbetia.topic.datamodels.BaseModel;

public class LockAppModel extends BaseModel {

	public Body body;

	public class Body {
		public String aaa;// aaa no need
	}
}
