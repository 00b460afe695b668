/*
 * Stand-in for the support library's ContextCompat, which support-v4 r7 (the newest served) does not
 * have. Only the member the app calls (DatabaseFileActivity's storage permission check).
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
