/*
 * Response whose body pairs a uid with a path. The body type is also an ORMLite table, header_url,
 * with uid and path columns mapped to its fields.
 */
package com.torbetia.topic.datamodels;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

public class UpdateUserHead extends BaseModel{
	
	public HeaderUrl body;//response data
	
	/**
	 * Static nested, so ORMLite can create rows without an enclosing UpdateUserHead instance.
	 */
	@DatabaseTable(tableName = "header_url")
	public static class HeaderUrl{
		@DatabaseField(columnName="uid")
		public String uid;
		@DatabaseField(columnName="path")
		public String path;
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
	}

}
