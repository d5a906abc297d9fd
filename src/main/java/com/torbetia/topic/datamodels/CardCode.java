/*
 * Response whose body carries a single code string beside the shared header.
 */
package com.torbetia.topic.datamodels;

public class CardCode extends BaseModel{
	public Card body;
	public class Card{
		public String code;
	}
}
