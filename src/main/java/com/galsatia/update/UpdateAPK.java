/*
 * Update prompt flow. show asks whether to download; on confirm, a non-cancelable progress dialog
 * appears and a DownloadThread is started with the handler built in show. That handler receives
 * the thread's messages on the thread that called show. It sets the progress bar, opens the
 * package installer on PRG_INSTALL, dismisses the dialog on PRG_END and shows an error dialog for
 * any other code.
 */
package com.galsatia.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;

public class UpdateAPK {
	private Context mContext;
	//下载地址
	private String saverUrl;
	private ProgressBar mProgress;
	/**
	 * Static, so every instance shares it; the handler from the latest show call gets the messages
	 * of any download started after that.
	 */
	private static Handler handler;
	//下载对话框
	private Dialog mDownloadDialog;
	//下载线程
	DownloadThread downloadThread;
	//保存地址和文件名
	private String savePath;
	private String saveName;
	//是否强制更新
	ContextThemeWrapper themedContext;
	private String strForced;
	private int serverForced;

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param saveUrl 下载地址
	 * @param savePath apk保存文件夹
	 * @param saveName apk保存名称
	 * @param serverForced 大于0时为强制更新，取消按钮显示为退出
	 */
	public UpdateAPK(Context context,String saveUrl,String savePath,String saveName,int serverForced){
        mContext=context;
        saverUrl=saveUrl;
        this.savePath=savePath;
        this.saveName=saveName;
        this.serverForced=serverForced;
        // A value above zero labels the prompt's negative button as exit, otherwise as cancel;
        // e.g. 1 gives exit, and 0 or -1 gives cancel.
        if(this.serverForced>0){
        	strForced="退出";
        }else{
        	strForced="取消";
        }
		// The Holo dialog theme exists only from API 11 (Honeycomb), so older devices fall back to
		// Theme_Light_NoTitleBar; every dialog here is built from themedContext.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			themedContext = new ContextThemeWrapper(context,
					android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			themedContext = new ContextThemeWrapper(context,
					android.R.style.Theme_Light_NoTitleBar);
		}

	}
	/**
	 * 显示框触发
	 */
	public void show(){
        //先弹出提示框
		showDialog();
		// Assigned after the prompt is shown but before its download button can be pressed, so the
		// field is set by the time downloadApk passes it to the thread. Handler(Callback) binds to
		// the calling thread's looper, so show must run on a looper thread.
		handler=new Handler(new Handler.Callback() {			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case DownloadThread.PRG_INSTALL:
					Log.i("galsatia", "开始安装中。。。");
					installApk();
					break;
				case DownloadThread.PRG_PROGRESS:
					Log.i("Galsatia", "进度="+msg.arg1+"%");
					mProgress.setProgress(msg.arg1);
					break;					
				case DownloadThread.PRG_END:
					mDownloadDialog.dismiss();
					break;
				// Catches -1, -2 and any other code the thread sends.
				default:
					ShowErrorDialog(msg.what);
					break;
				}
				return false;
			}
		});
	}	
	/**
	 * 是否更新提示框
	 */
	private void showDialog(){
		
		
		AlertDialog.Builder builder=new AlertDialog.Builder(themedContext);
		builder.setTitle("检测到新版本");
		builder.setMessage("是否下载更新?");
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//跳转到下载框
				showDownloadDialog();
			}
		}).setNegativeButton(strForced, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
                if(serverForced>0){
                }
			}
		}).create();
		Dialog noticeDialog=builder.create();
		noticeDialog.show();
	}
	/**
	 * 下载错误提示框
	 * @param errorCode
	 */
	private void ShowErrorDialog(int errorCode){
		AlertDialog.Builder builder=new AlertDialog.Builder(themedContext);
		builder.setTitle("下载文件错误");
		// Codes other than -1 and -2 get a dialog with only a title.
		if(errorCode==-1){
			builder.setMessage("请确认下载连接是否可用。");
		}else if(errorCode==-2){
			builder.setMessage("请确认保存路径是否可用。");
		}
		builder.setPositiveButton("确定", null).create();
		Dialog noticeDialog=builder.create();
		noticeDialog.show();
	}
	/**进度条对话框
	 * 
	 */
	private void showDownloadDialog() {
		// mProgress is set here before downloadApk starts the thread, so every progress message
		// finds the bar already in place.
		View v=View.inflate(themedContext, R.layout.item_update_progress, null);
		mProgress=(ProgressBar) v.findViewById(R.id.update_progress);
		AlertDialog.Builder builder=new AlertDialog.Builder(themedContext);
		builder.setTitle("正在下载");
		// Back cannot close this dialog; only the button below or a PRG_END message dismisses it.
		builder.setCancelable(false);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			   // The interrupt only stops the copy loop between chunks; the part already written
			   // stays on disk, and the thread still sends PRG_END.
			   dialog.dismiss();
			   //退出下载
			   downloadThread.interrupt();
			}
		});
		mDownloadDialog=builder.create();
		mDownloadDialog.show();
		//下载文件
		downloadApk();
	}
	/**
	 * 开启一个线程下载apk
	 */
	private void downloadApk() {
		downloadThread=new DownloadThread(handler, saverUrl, savePath, saveName);
		downloadThread.start();
	}
	/**
	 * 安装apk文件
	 */
	private void installApk() {
     	// Must resolve the same folder and name the download thread wrote to, or the check below
     	// finds no file and nothing is installed.
     	File apkfile=new File(savePath, saveName);
     	if(!apkfile.exists()){
     		Log.i("galsatia", "没有找到文件");
     		return;
     	}
     	//通过intent打开文件
     		Intent intent=new Intent(Intent.ACTION_VIEW);
     		// Needed because mContext may not be an Activity, and starting an activity from a
     		// non-Activity context without this flag throws.
     		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     		// A file URI with the APK MIME type asks the system package installer to open the
     		// downloaded file.
     		intent.setDataAndType(Uri.parse("file://"+apkfile.toString()),"application/vnd.android.package-archive");
     		Log.i("galsatia", "安装中。。。");
     		mContext.startActivity(intent);
	}

}
