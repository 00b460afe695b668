/*
 * Stand-in for the support library's ActivityCompat with requestPermissions, which support-v4 r7
 * (the newest served) does not have; it takes the place of r7's ActivityCompat, whose two members
 * nothing in the app calls. Only the member the app calls (DatabaseFileActivity's storage
 * permission request): on API 23+ it asks through the activity; below, permissions are granted at
 * install time and there is nothing to ask.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

public class ActivityCompat {

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		if (Build.VERSION.SDK_INT >= 23) {
			activity.requestPermissions(permissions, requestCode);
		}
	}
}
