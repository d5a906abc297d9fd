/*
 * Response whose body carries one string field, tn, beside the shared header.
 */
package com.torbetia.topic.datamodels;

public class MoneyModel extends BaseModel {

	public Money body;
	public class Money{
		public String tn;
	}
}
