/*
 * Requests a verification code for the phone number and this device's Android ID in the background
 * while a progress dialog is shown. The integer result is posted to the handler as message 4098,
 * with the code in arg1.
 */
package com.galsatia.webservice.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.ContextThemeWrapper;

import com.galsatia.utils.DebugLog;
import com.galsatia.webservice.ServiceClient;

public class GetVertifyCodeServiceTask extends AsyncTask<Void, Void, Integer>{
	
	Handler mHandler;
	String telephone,telephoneSN;
	ProgressDialog  pg;
	Context context;
	String serviceServer;
	int servicePort;

	ContextThemeWrapper themedContext;
	
	public GetVertifyCodeServiceTask(Handler  handler,Context context,String serviceServer,int servicePort,String telephone){
		mHandler = handler;
		this.context = context;
		this.serviceServer = serviceServer;
		this.servicePort = servicePort;
		this.telephone = telephone;
		telephoneSN = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
		
		// API 11 and later get the Holo light dialog theme for the progress dialog; older devices
		// use the plain light no-title theme.
		if(Build.VERSION.SDK_INT >= 11){
			themedContext = new ContextThemeWrapper(context,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);			 
		}else{
			themedContext = new ContextThemeWrapper(context,android.R.style.Theme_Light_NoTitleBar);		
		}
	}
	
	@Override
	protected void onPreExecute() {
		pg = new ProgressDialog(themedContext);
		pg.setTitle("连接");
		pg.setMessage("正在获取服务器信息...");
		pg.show();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// The handler is used without a null check, so it must be supplied.
		Message msg = mHandler.obtainMessage();
		msg.arg1 = result;
		msg.what = 4098;
		mHandler.sendMessage(msg);
		pg.dismiss();
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		// Any exception while building the client or calling it leaves ret at 0, which ErrorValue
		// maps to the connection-failure message.
		int ret = 0;
		try {
			ServiceClient serviceClient = new ServiceClient(context,serviceServer,servicePort);
			ret = serviceClient.getVertifyCode(telephone, telephoneSN);
		} catch (Exception e) {
			DebugLog.e("GetVertifyCodeServiceTask.doInBackground:",e);
		}
		return ret;
	}
	
	public interface ILoadListener {
        public void onLoad();
    }

}
