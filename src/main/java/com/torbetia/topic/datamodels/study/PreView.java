/*
 * Adds a Body type of seven strings, but holds no body field itself, so only the inherited header
 * is filled.
 */
package com.torbetia.topic.datamodels.study;

import com.torbetia.topic.datamodels.BaseModel;

public class PreView extends BaseModel {


	public class Body{
		public String gid;
		public String did;
		public String title;
		public String addtime;
		public String description;
		public String semid;
		public String type;
		
	}
}
