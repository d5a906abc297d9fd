/*
 * Nested event classes for EventBus, which routes each post by the event's class: empty ones act
 * as plain signals, and the rest carry a bitmap, path, index or nickname.
 */
package com.torbetia.topic.helpers;

import android.graphics.Bitmap;

/**
 * eventbus 管理处
 */
public class EventBusPostHelpers {

	public static class UpdateUserInfo {

	}

	public static class LoginOut {

	}

	public static class QuestionBitmap {
		public Bitmap bitmap;//bitmap cache
		public String path;//image path
	}

	public static class QuestionDescription {
		public Bitmap bitmap;
		public String path;
	}

	public static class DeleteCommentImage {
		public String path;
	}

	public static class QuestionShowTitle {
		public int index;
	}

	public static class UnLogin{
		public String path;
	}


	public static class UpdateUserInfos {
		public String nickname;
	}

}
