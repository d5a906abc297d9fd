/*
 * Pairs an in-memory Bitmap with a path string; it does not extend BaseModel.
 */
package com.torbetia.topic.datamodels;

import android.graphics.Bitmap;

public class PhotosPro {
	public Bitmap bitmap;
	public String path;
}
