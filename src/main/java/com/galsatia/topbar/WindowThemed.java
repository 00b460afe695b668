/*
 * Makes an activity's status bar translucent and tinted, and keeps a dialog-themed context for
 * whichever screen is in front. setTranslucentStatus sets the window flag on API 19 and up, tints
 * the bar, and stores a wrapped context in the static themedContext. The first call for an
 * Application also registers a lifecycle callback that rewraps the context on every resume.
 * getContextThemeWrapper returns null until setTranslucentStatus has run once.
 */
package com.galsatia.topbar;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;

import com.galsatia.dialog.SystemBarTintManager;

/**
 * 描述：沉浸式状态栏，以及弹出对话框所用的主题上下文
 */
public class WindowThemed {

	/** 当前显示的界面的对话框主题上下文 */
	public static ContextThemeWrapper themedContext;

	/**
	 * The Application the resume callback was registered with; comparing against it keeps later
	 * calls from adding a second callback.
	 */
	private static Application registered;

	public static Activity setTranslucentStatus(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = activity.getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
		// Set here as well, so a dialog opened before the first resume callback still gets a
		// themed context.
		themedContext = wrap(activity);
		// 返回上一个界面时，对话框要用当前显示的界面
		if (registered != activity.getApplication()) {
			registered = activity.getApplication();
			registered.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				public void onActivityResumed(Activity a) {
					// Runs on every resume, so after going back the context wraps the screen now
					// shown, not the one that called setTranslucentStatus last.
					themedContext = wrap(a);
				}
				public void onActivityCreated(Activity a, Bundle b) {}
				public void onActivityStarted(Activity a) {}
				public void onActivityPaused(Activity a) {}
				public void onActivityStopped(Activity a) {}
				public void onActivitySaveInstanceState(Activity a, Bundle b) {}
				public void onActivityDestroyed(Activity a) {}
			});
		}
		return activity;
	}

	public static ContextThemeWrapper getContextThemeWrapper() {
		return themedContext;
	}

	private static ContextThemeWrapper wrap(Activity activity) {
		// API 11 and up get the Holo light dialog theme without an action bar; older devices get
		// the plain light theme without a title bar.
		if (Build.VERSION.SDK_INT >= 11) {
			return new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		}
		return new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
	}
}
