package com.torbetia.topic.datamodels;

public class UpdateModel extends BaseModel{
	public Body body;

	public class Body{
		public String apkurl;//update url
		/**
		 * The version code arrives as a string; parse it before comparing numbers.
		 */
		public String verCode;//version code
	}
}
