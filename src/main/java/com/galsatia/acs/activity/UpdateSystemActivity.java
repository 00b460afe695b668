/*
 * Checks a server for a newer build of this app, then downloads the package and opens the
 * installer for it. onCreate shows a "checking" panel and starts a version query. The query's
 * callback stores the download URL and reveals the download panels only when the server's version
 * code is higher than the installed one. The download button starts a background thread that
 * streams the file to external storage and posts progress, install, error and end codes to
 * mHandler, which updates the views on the main thread. Both threads share the volatile download
 * flag: it is false while a download runs, and setting it true stops the copy loop.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.acs.dao.OnWebServiceResult;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.SharePreferenceFactory;
import com.galsatia.webservice.QueryServerVersion;
import com.galsatia.webservice.bean.SystemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateSystemActivity extends Activity {
	/**
	 * Relative folder under external storage. installApk joins it with APPNAME to find the file
	 * the download thread writes.
	 */
	public static final String UPDATEPATH = "Galsatia/UpdateApk";
	public static final String APPNAME = "GuardPro.apk";
	/**
	 * Message codes handled by mHandler. The download thread also sends -1 and -2 on errors, and
	 * those fall to the handler's default toast case.
	 */
	public static final int PRG_START = 0;
	public static final int PRG_PROGRESS = 2;
	public static final int PRG_INSTALL = 3;
	public static final int PRG_END = 4;
	private TopBar topBar;
	private LinearLayout layoutVersion, layoutDownload;
	private LinearLayout layoutQuery;
	private ProgressBar pb;
	private ProgressBar pbDownload;
	private TextView tvDownload;
	private TextView tvNowVersion, tvNewVersion, tvUpdateMemo;
	private Button btnDownload;
	/**
	 * A Thread can be started only once. Every path that stops or finishes a download therefore
	 * replaces this with a new instance before the button can start it again.
	 */
	private downLoadThread dThread = new downLoadThread();
	/**
	 * True means idle and ready to start. doClick sets it false when starting. The download thread
	 * reads it on each loop pass, so it must be volatile.
	 */
	private volatile boolean download = true;
	private String downloadURL;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_update_system);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		topBar = (TopBar) findViewById(R.id.update_system_topBar);
		layoutVersion = (LinearLayout) findViewById(R.id.layout_update_system_version);
		layoutDownload = (LinearLayout) findViewById(R.id.layout_update_system_download);
		layoutQuery = (LinearLayout) findViewById(R.id.layout_update_system_query);// 布局：检查最新版本
		pb = (ProgressBar) findViewById(R.id.pb_update_system_progressBar);
		pbDownload = (ProgressBar) findViewById(R.id.pb_update_system_new_download_size);
		tvDownload = (TextView) findViewById(R.id.tv_update_system_new_download_size);
		tvNowVersion = (TextView) findViewById(R.id.tv_update_system_now_version);
		tvNewVersion = (TextView) findViewById(R.id.tv_update_system_new_version);
		tvUpdateMemo = (TextView) findViewById(R.id.tv_update_system_update_memo);
		btnDownload = (Button) findViewById(R.id.btn_update_system_download);

		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				UpdateSystemActivity.this.finish();
				UpdateSystemActivity.this
						.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
		});

		// Only the "checking" panel shows until the server answers; initData's callback then swaps
		// the panels.
		layoutVersion.setVisibility(View.INVISIBLE);
		layoutDownload.setVisibility(View.INVISIBLE);
		layoutQuery.setVisibility(View.VISIBLE);
		tvNowVersion.setText("当前版本号：" + getVersionName());
		tvNewVersion.setText("最新版本号：1.0.4");
		tvUpdateMemo.setText("正在检查最新版本...");
		btnDownload.setText("下载更新！");
	}

	private void initData() {
		String serviceServer = SharePreferenceFactory
				.getServiceServer(mContext);
		int servicePort = SharePreferenceFactory.getServicePort(mContext);
		QueryServerVersion qsv = new QueryServerVersion(mContext,
				serviceServer, servicePort);
		qsv.setOnPostExecute(new OnWebServiceResult() {

			@Override
			public void OnExecute(Object obj) {
				SystemInfo result = (SystemInfo) obj;
				if (result == null) {
					tvUpdateMemo.setText("网络错误");
					pb.setVisibility(View.GONE);
				} else {
					// Stored for downLoadThread, which builds its URL from this value.
					downloadURL = result.getDownloadPath();
					tvNowVersion.setText("当前版本号：" + getVersionName());
					tvNewVersion.setText("最新版本号：" + result.getVersionName());
					// Integer version codes decide the outcome. A server code of 5 against an
					// installed 4 reveals the download panels; an equal or lower code keeps the
					// query panel with an up-to-date message. getVersionCode returns 0 when its
					// lookup fails, so then any positive server code offers an update.
					if (result.getVersionCode() > getVersionCode()) {
						layoutQuery.setVisibility(View.INVISIBLE);
						layoutDownload.setVisibility(View.VISIBLE);
						layoutVersion.setVisibility(View.VISIBLE);
					} else {
						layoutQuery.setVisibility(View.VISIBLE);
						tvUpdateMemo.setText("已是最新版本！");
						pb.setVisibility(View.GONE);
					}
				}
			}
		});
		qsv.execute();
	}

	/**
	 * Toggles between start and stop using the download flag. Stopping sets the flag true, so the
	 * running thread's copy loop exits at its next check. A fresh thread object is made because
	 * the old one cannot be restarted.
	 */
	public void doClick(View v) {
		switch (v.getId()) {

		case R.id.btn_update_system_download: {

			if (download) {
				download = false;
				dThread.start();
				btnDownload.setText("停止下载！");
			} else {
				dThread.interrupt();
				dThread = new downLoadThread();
				download = true;
				btnDownload.setText("下载更新！");
			}
			break;

		}

		}
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	private int getVersionCode() {
		int code = 0;
		PackageManager packageManager = mContext.getPackageManager();
		try {
			code = packageManager.getPackageInfo(mContext.getPackageName(), 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Returns null on failure, which the string concatenation in callers shows as "null".
	 */
	private String getVersionName() {
		String version = null;
		PackageManager packageManager = getPackageManager();
		try {
			version = packageManager.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Lets the worker thread hand UI work to mHandler instead of touching views itself.
	 */
	private void handlerMessage(int what, int arg1) {
		Message message = mHandler.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		mHandler.sendMessage(message);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * views.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case PRG_START: {
				setDownloadProgressBar(true, 0);
				break;
			}
			case PRG_PROGRESS: {
				setDownloadProgressBar(true, msg.arg1);
				break;
			}
			case PRG_INSTALL: {
				installApk();
				break;
			}
			// Sent after each run that ends by completion, cancel or a caught I/O error. It resets
			// the bar and rearms the button with a new thread.
			case PRG_END: {
				setDownloadProgressBar(false, -1);
				dThread = new downLoadThread();
				download = true;
				btnDownload.setText("下载更新！");
				break;
			}
			default:
				Toast.makeText(mContext, "网络错误，请检查！", Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	});

	/**
	 * With bo true, shows num percent with the secondary bar full; with bo false, clears both bars
	 * and the label.
	 */
	private void setDownloadProgressBar(boolean bo, int num) {
		if (bo == true) {
			pbDownload.setSecondaryProgress(100);
			pbDownload.setProgress(num);
			tvDownload.setText(num + "%");
		} else {
			pbDownload.setProgress(-1);
			tvDownload.setText("");
			pbDownload.setSecondaryProgress(0);
		}
	}

	/**
	 * Looks for the file in the same folder and under the same name the download thread writes,
	 * and returns with only a log entry if it is absent. Otherwise it hands a file URI with the
	 * package archive MIME type to the system viewer.
	 */
	private void installApk() {
		String path = Environment.getExternalStorageDirectory().toString()
				+ File.separator + UPDATEPATH;
		File apkfile = new File(path, APPNAME);
		if (!apkfile.exists()) {
			Log.i("galsatia", "没有找到文件");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(apkfile);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		Log.i("galsatia", "安装中。。。");
		mContext.startActivity(intent);
	}

	/**
	 * Returns the external storage root only when its state is mounted, and null otherwise.
	 */
	public String getInnerSDCardPath() {
		// 判断SDCard是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	private class downLoadThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				Log.i("Galsatia", "serverUrl=" + downloadURL);
				URL url = new URL(downloadURL);
				Log.i("Galsatia", "创建连接");
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				Log.i("Galsatia", "文件大小=" + length / 1024 + "Kb");
				Log.i("Galsatia", "创建输入流");
				InputStream is = conn.getInputStream();

				Log.i("Galsatia", "设置保存路径");
				File file = null;// 目录文件
				// Same folder as UPDATEPATH, created along with any missing parents on the first
				// download.
				file = new File(Environment.getExternalStorageDirectory()
						.toString() + File.separator + "Galsatia/UpdateApk");

				// 目录是否存在
				if (file.exists()) {
				} else {
					file.mkdirs();
				}
				File apkFile = new File(file.toString(), "GuardPro.apk");
				// Overwrites any earlier download of the same name.
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				int pre = 0;
				Log.i("Galsatia", "写入到文件中");
				// Reads in 1 KB chunks. Progress is count over length as a percent, posted only
				// when it rises: a count of 512000 out of a length of 1024000 gives 50, so at most
				// about a hundred progress messages are sent. A read returning zero or less means
				// the stream has ended and triggers install. The loop also ends when another
				// thread sets download true, and in that case the install step is skipped.
				do {
					int numread = is.read(buf);
					count += numread;
					int progress = (int) (((float) count / length) * 100);
					if (progress > pre) {
						pre = progress;
						handlerMessage(PRG_PROGRESS, progress);
					}
					if (numread <= 0) {
						handlerMessage(PRG_INSTALL, 0);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!download);// 点击取消
				Log.i("Galsatia", "关闭");
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				Log.e("Galsatia", "下载文件错误");
				handlerMessage(-1, 0);
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("Galsatia", "保存文件错误");
				handlerMessage(-2, 0);
			}
			handlerMessage(PRG_END, 0);
		}
	}

	// 点击返回的时候 终止获取
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Setting the flag stops any running download loop before the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			download = true;
			this.finish();
			this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
