/*
 * Shared response wrapper whose isSuccess is true only when the header code is exactly "1"; head
 * must be set before calling it.
 */
package com.torbetia.topic.datamodels;

public class BaseModel {
	public Header head;

    public boolean isSuccess() {
        return "1".equals(head.code);
    }

    public class Header {
        public String code;//interface status
		public String msg;
	}
}
