/*
 * Downloads a file from a URL into a folder on a background thread and reports to a Handler
 * through messages. run checks that external storage is mounted. It then streams the response into
 * savePath/saveName in 1024-byte chunks and sends PRG_PROGRESS when the whole percentage rises and
 * PRG_INSTALL when the stream ends. PRG_END is sent after the try block, so it also follows an I/O
 * failure or an interruption.
 */
package com.galsatia.si200.update;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread {
	Handler mhandler;
	String serverUrl; 
	private String savePath;
	private String saveName;
	public final static int PRG_START = 0;
	public final static int PRG_PROGRESS = 2;
	public final static int PRG_INSTALL = 3;
	public final static int PRG_END = 4;
	boolean downloadStop = false;
	Message message;
	
	/**
	 * Messages go through handler.sendMessage, so they are handled on the handler's own thread,
	 * not on this worker.
	 */
	public DownloadThread(Handler handler,String url,String path,String name) {
		mhandler = handler;
		serverUrl = url;
		savePath = path;
		saveName = name;
	}
	
	@Override
	public void run() {
		try {
			Log.i("Kestrel", "serverUrl=" + serverUrl);
			//判断sdcard是否存在
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				URL url = new URL(serverUrl);
			//打开网络链接
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			//打开连接
			conn.connect();
			//获取文件大小
			int length = conn.getContentLength();
			Log.i("Kestrel","文件大小="+length);
			//获取输入流
			InputStream is = conn.getInputStream();
			File file = new File(savePath);
			if (!file.exists()) {
				file.mkdir();
			}
			
			File apkFile = new File(savePath, saveName);
			FileOutputStream fos = new FileOutputStream(apkFile);
			int count = 0;
			byte[] buf = new byte[1024];
			int progress_num=0;
			while (true) 
			{
				int numread = is.read(buf);
				count += numread;
				// This is the percent of the reported content length read so far; for example, a
				// length of 2048 after one full 1024-byte read gives 50.
				int progress = (int) (((float)count / length) * 100);
				int progress_10=progress;
				
				// Only a rise in the percentage is reported, so at most one progress message is
				// sent per whole percent.
				if(progress_10>progress_num)
				{
					progress_num = progress_10;
					//发送进度
					handlerMessage(PRG_PROGRESS, progress);
				}
				
				//下载完成
				if (numread <= 0) {
					handlerMessage(PRG_INSTALL,0);
					break;
				}
				fos.write(buf, 0, numread);
				
				// Interrupting the thread, as the download dialog's cancel button does, ends the
				// loop after the current chunk and leaves a partial file with no install message.
				if(isInterrupted()) {
					break;
				}
			}
			Log.i("Kestrel","关闭");
			fos.close();
			is.close();
		}
			else
			{
				Log.i("Kestrel","SD卡写入失败");
			}
	}
		catch (MalformedURLException e) {
				e.printStackTrace();
		}
		catch (IOException ex){
			ex.printStackTrace();
		}

		handlerMessage(PRG_END, 0);
	}
	
	
	private void handlerMessage(int what,int arg1)
	{
		Message message = mhandler.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		mhandler.sendMessage(message);
	}

}
