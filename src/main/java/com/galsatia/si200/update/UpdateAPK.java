/*
 * Asks the user about a new version and, on confirmation, shows a progress dialog while a
 * DownloadThread fetches the package, then opens the saved file with the package installer. show
 * builds the prompt and creates the static handler that turns the thread's messages into
 * progress-bar updates, installation and dismissal of the download dialog. The thread starts only
 * from the prompt's download button, so the handler already exists by then. Cancelling interrupts
 * the thread.
 */
package com.galsatia.si200.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.galsatia.acs.R;

import java.io.File;

public class UpdateAPK {
	private String saverUrl;
	private String savePath;
	private String saveName;
	private Context mContext;
	private String strForced;
	private Dialog mDownloadDialog;
	private ProgressBar mProgress;
	private int serverForced;
	DownloadThread downloadThread;
	private static Handler handler;
	
	public UpdateAPK(Context context,String server_url,String save_path,String save_name,int forced) {
		mContext = context;
		saverUrl = server_url;
		savePath = save_path;
		saveName = save_name;
		serverForced = forced;
		// A positive forced value changes only the label of the prompt's negative button.
		if (serverForced > 0) {
			strForced = "退出";
		}
		else {
			strForced = "取消";
		}
	}
	
	
	public void show() {
		
		showDialog();
		// The no-argument Handler binds to the calling thread's Looper, so show must run on a
		// thread that has one, such as the UI thread, for the views to be updated here.
		handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
		        // The case values match DownloadThread's PRG_PROGRESS, PRG_INSTALL and PRG_END
		        // constants.
		        case 2: // 更新进度
		        	Log.i("Kestrel","进度="+msg.arg1+"%");
		        mProgress.setProgress(msg.arg1);
		            break;
		        case 3: // 安装APK
		            Log.i("kestrel", "开始安装中。。。");
		            installApk();
		            break;
				// The end message follows install, failure and cancellation alike, so the download
				// dialog closes in each case.
				case 4: // 取消进度
					mDownloadDialog.dismiss();
					break;
		        default:
		          break;
		}
			}
			
		};
	}
	
	/**
	 * 自动更新提示对话框*/

	private void showDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("检测到新版本");
		builder.setMessage("是否下载更新?");
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(strForced, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				if (serverForced > 0) {
				}
			}
		}).create();
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}
	
	/**
	 * 显示下载进度对话框*/

	private void showDownloadDialog()
	{
		// mProgress must be set before the thread starts, because progress messages write to it.
		View v = View.inflate(mContext, R.layout.activity_hardware, null);
		mProgress = (ProgressBar) v.findViewById(R.id.v_Manager_Pass_Set_newPass);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载");
		builder.setCancelable(true);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// This stops DownloadThread's loop; the thread still sends its end message.
				downloadThread.interrupt();
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		downloadApk();
	}
	
	private void downloadApk()
	{
		downloadThread = new DownloadThread(handler, saverUrl, savePath, saveName);
		downloadThread.start();
	}
	
	/**
	 * This runs on the handler's thread after the install message and returns without installing
	 * if nothing exists at savePath/saveName.
	 */
	private void installApk()
	{
		File apkfile = new File(savePath, saveName);
		if (!apkfile.exists())
		{
			Log.i("kestrel","没有找到文件");
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the activity start from a context that is not an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		Log.i("kestrel", "安装中。。。");
		mContext.startActivity(i);
	}

}
