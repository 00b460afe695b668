/*
 * A thin subclass that exposes the systembartint library's status-bar tint manager in this
 * package, adding no behaviour.
 */
package com.galsatia.dialog;

import android.app.Activity;

/**
 * 状态栏着色：沿用 systembartint 库的实现
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
