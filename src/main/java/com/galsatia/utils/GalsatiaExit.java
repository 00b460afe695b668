/*
 * Process-wide list of opened activities. Each is held through a WeakReference, so the list does
 * not keep a finished activity alive.
 */
package com.galsatia.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：记录打开的界面
 */
public class GalsatiaExit {

	private static final GalsatiaExit instance = new GalsatiaExit();
	/**
	 * Not synchronized. Nothing in this class removes entries, so cleared references stay in the
	 * list.
	 */
	private final List<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();

	public static GalsatiaExit getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(new WeakReference<Activity>(activity));
	}
}
