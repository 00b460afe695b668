/*
 * Background download of a file over HTTP into external storage, reporting to a Handler as it
 * goes. run first checks that external storage is mounted, then opens the connection, creates the
 * save folder if needed and copies the response in 1 KB chunks into savePath/saveName. A
 * PRG_PROGRESS message is sent each time the whole-percent progress rises, and PRG_INSTALL is sent
 * when the stream ends. A bad URL sends what -1 and other I/O failures send -2. PRG_END is sent
 * after the try block whether it finished or caught one of those two exceptions, so the receiver
 * can close its UI.
 */
package com.galsatia.update;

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

public class DownloadThread extends Thread{

	/**
	 * Every message from this thread goes through this handler, so it is delivered on the thread
	 * that owns the handler's looper.
	 */
	Handler mhandler;
	private String savePath;//保存路径

	String serverUrl;
	private String saveName;
	boolean downloadStop=false;//下载状态
	/**
	 * Values for the message's what field; 1 is not used, and run also sends -1 and -2 as error
	 * codes.
	 */
	public final static int PRG_START=0;
    public final static int PRG_PROGRESS=2;
    public final static int PRG_INSTALL=3;
    public final static int PRG_END=4;
    Message message;
	
	public DownloadThread(Handler handler,String url,String path,String name){
		mhandler=handler;
		serverUrl=url;
		savePath=path;
		saveName=name;
	}
	public void run(){
        try {
        	int lastProgress=0;
            
            Log.i("Galsatia", "serverUrl="+serverUrl);
            //判断SD卡是否正常
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            	URL url = new URL(serverUrl);
            	Log.i("Galsatia", "创建连接");
            	HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            	conn.connect();
            	// getContentLength gives -1 when the server sends no length; progress then stays
            	// at or below zero and never beats lastProgress, so no progress messages are sent.
            	int length=conn.getContentLength();
            	Log.i("Galsatia", "文件大小="+length/1024+"Kb");
            	Log.i("Galsatia", "创建输入流");
            	InputStream  inputStream=conn.getInputStream();
            	Log.i("Galsatia", "设置保存路径");
            	File file = new File(savePath);
            	// mkdir creates only the last folder; if that fails, the FileOutputStream below
            	// throws FileNotFoundException, which is an IOException and is reported as -2.
            	if(!file.exists()){
            		file.mkdir();
            	}
            	//保存文件
            	File apkFile=new File(savePath, saveName);
            	FileOutputStream fos=new FileOutputStream(apkFile);
            	int count=0;
            	byte buf[]=new byte[1024];
            	Log.i("Galsatia", "写入到文件中");
            	do{
            		int numread=inputStream.read(buf);
            		count+=numread;
            		//取进度
            		int progress = (int) (((float) count / length) * 100);
                    //更新进度
            		if(progress>lastProgress){
            			handlerMessage(PRG_PROGRESS, progress);
            			lastProgress=progress;
            		}
            		// read returns -1 at end of stream, which is what tells the receiver to
            		// install.
            		if(numread<=0){
            			//下载完成
            			handlerMessage(PRG_INSTALL, 0);
            			break;
            		}
            		fos.write(buf,0,numread);
            	}while(!isInterrupted());
            	Log.i("Galsatia", "关闭");
            	fos.close();
            	inputStream.close();
            }else{
            	Log.i("Galsatia", "SD卡写入失败");
            }
        }catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e("Galsatia", "下载文件错误");
            handlerMessage(-1, 0);
        }catch(IOException e) {
            e.printStackTrace();
            Log.e("Galsatia", "保存文件错误");
            handlerMessage(-2, 0);
        }
		handlerMessage(PRG_END, 0);
	}
	/**
	 * Takes a pooled Message from the handler instead of allocating one, fills in the code and
	 * argument, and posts it.
	 */
	private void handlerMessage(int what,int arg1){
        Message message=mhandler.obtainMessage();
        message.what=what;
        message.arg1=arg1;
        mhandler.sendMessage(message);
	}

}
