/*
 * Response with one body object: ten string fields plus a list object holding two lists, pd and
 * xz, both of PD items with a title, four choices, an answer and an isshow flag.
 */
package com.torbetia.topic.datamodels.study;

import com.torbetia.topic.datamodels.BaseModel;

public class ClassOptionsModel extends BaseModel {
	public Body body;

	public class Body {
		public String id;
		public String did;
		public String title;
		public String addtime;
		public String description;
		public String gid;
		public String types;
		public String semid;
		public String state;
		public String type;
		public List list;

		public class List {
			/**
			 * Fully qualified because the enclosing class named List hides java.util.List inside
			 * this scope.
			 */
			public java.util.List<PD> pd;
			public java.util.List<PD> xz;

			public class PD {
				public String addtime;
				public String answer;
				public String id;
				public String choice1;
				public String choice2;
				public String choice3;
				public String choice4;
				public String qid;
				public String type;
				public String title;
				public String note;
				public String isSelete;
				public boolean isshow;
			}
		}
	}
}
