/*
 * Groups an image view with a long tag and a bitmap.
 */
package com.galsatia.acs.task;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImgCardHolder {
		ImageView imageView;
		long tag;
		Bitmap bitmap;
	}
