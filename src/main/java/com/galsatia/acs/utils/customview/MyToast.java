/*
 * Builds a Toast whose whole view is one TextView with the R.drawable.toast background and white
 * text, shown centered on screen with no offset for the given duration.
 */
package com.galsatia.acs.utils.customview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.R;

/**
 * 描述：自定义背景的提示
 */
public class MyToast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = new Toast(context);
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.drawable.toast);
		tv.setTextColor(0xFFFFFFFF);
		// Padding is in raw pixels (30 left and right, 20 top and bottom), so it does not scale
		// with screen density.
		tv.setPadding(30, 20, 30, 20);
		tv.setText(text);
		toast.setView(tv);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		return toast;
	}
}
