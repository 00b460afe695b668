/*
 * Checks in the background whether a newer build is published, then records the outcome on the UI
 * thread and can tell the user. doInBackground fetches SystemInfo through
 * ServiceClient.getSoftwareVersion. onPostExecute compares that version code with the installed
 * package's and writes the "UpdateAppNew" preference. If prompts is set, it then starts an
 * UpdateAPK download into external storage or shows an up-to-date dialog.
 */
package com.galsatia.webservice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.update.UpdateAPK;
import com.galsatia.utils.SharePreferenceFactory;
import com.galsatia.webservice.bean.SystemInfo;

import java.io.File;

public class SystemInfoServiceTask extends AsyncTask<Void, Void, SystemInfo> {
	Context context;
	String serviceServer;
	int servicePort;
	/**
	 * Dialog theme chosen in the constructor by API level: Holo on 11 and above, the older light
	 * theme below.
	 */
	ContextThemeWrapper themedContext;

	public static final String UPDATEPATH = "Vendorco/UpdateApk";
	public static final String APPNAME = "Guard Pro.apk";

	/**
	 * When false, no dialog, download or toast appears; only the preference is written.
	 */
	boolean prompts;

	public SystemInfoServiceTask(Context context, String serviceServer,
			int servicePort, boolean prompts) {
		this.context = context;
		this.serviceServer = serviceServer;
		this.servicePort = servicePort;
		this.prompts = prompts;
		if (Build.VERSION.SDK_INT >= 11) {
			themedContext = new ContextThemeWrapper(context,
					android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			themedContext = new ContextThemeWrapper(context,
					android.R.style.Theme_Light_NoTitleBar);

		}
	}

	@Override
	protected void onPostExecute(SystemInfo result) {
		super.onPostExecute(result);
		// A null result means the SOAP call failed or its JSON could not be parsed.
		if (result != null) {
			if (CheckVersion(result)) {
				SharePreferenceFactory.write(context, "UpdateAppNew","true");
				if (prompts) {
					String downloadUrl = result.getDownloadPath();
					// Download target is UPDATEPATH under the external storage root, created with
					// its parents if missing; the APK is saved there as APPNAME.
					File sdCardDir = new File(
							Environment.getExternalStorageDirectory(),
							UPDATEPATH);
					if (!sdCardDir.exists()) {
						sdCardDir.mkdirs();
					}
					UpdateAPK updateAPK = new UpdateAPK(context, downloadUrl,
							sdCardDir.getPath(), APPNAME,
							0);
					SharePreferenceFactory.write(context, "UpdateAppNew","true");
					updateAPK.show();
				}
			} else {
				if (prompts) {
					SweetAlertDialog dialog = new SweetAlertDialog(context,
							2);
					dialog.setTitleText("已是最新版本！");
					dialog.setContentText(result.getVersionName());
					dialog.setConfirmText("确定");
					dialog.showCancelButton(false);
					dialog.setCancelClickListener(null);
					dialog.show();
				}
				SharePreferenceFactory.write(context, "UpdateAppNew","false");
			}
		} else if (prompts) {
			Toast.makeText(context, "连接服务器失败，请检查服务器配置", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected SystemInfo doInBackground(Void... params) {
		ServiceClient serviceClient = new ServiceClient(context,
				serviceServer, servicePort);
		return serviceClient.getSoftwareVersion();
	}

	/**
	 * True means an update is offered. A non-positive code on either side counts as newer: a
	 * server code of 0, or an unreadable local version of 0, takes the update path. Otherwise
	 * local 12 against server 13 gives true, and 13 against 13 gives false.
	 */
	private boolean CheckVersion(SystemInfo systemInfo) {
		return systemInfo.getVersionCode() <= 0 || getVersionCode() <= 0
				|| getVersionCode() < systemInfo.getVersionCode();
	}

	/**
	 * Reads the versionCode of this app's own package, or returns 0 if the lookup fails.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
