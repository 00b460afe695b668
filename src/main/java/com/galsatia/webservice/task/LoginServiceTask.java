/*
 * Logs a phone number in with a verification code and, on success, stores the returned key code
 * locally. onPreExecute shows a progress dialog, and doInBackground passes the phone number,
 * Android ID, code and shared strCode builder to ServiceClient.login. In onPostExecute, a zero or
 * negative result shows an error alert. A positive result adds a new RegisterKey, then either
 * sends 4097 to the handler or shows a failure toast. The progress dialog is dismissed on every
 * path.
 */
package com.galsatia.webservice.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.RegisterKey;
import com.galsatia.db.dao.RegisterKeyDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.webservice.ServiceClient;
import com.galsatia.webservice.bean.ErrorValue;

public class LoginServiceTask extends AsyncTask<Void, Void, Integer>{

	DataHelper mDataHelper;
	
	Handler mHandler;
	String telephone,telephoneSN;
	int operatorId;
	String vertifyCode;
	ProgressDialog  pg;
	Context context;
	String serviceServer;
	int servicePort;
	/**
	 * Handed to login on the worker thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground returns.
	 */
	StringBuilder strCode = new StringBuilder("");
	ContextThemeWrapper themedContext;
	
	public LoginServiceTask(int operatorId,Handler  handler,Context context,String serviceServer,int servicePort,String telephone,String vertifyCode){
		mHandler = handler;
		this.context = context;
		this.operatorId = operatorId;
		this.serviceServer = serviceServer;
		this.servicePort = servicePort;
		this.telephone = telephone;
		telephoneSN = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
		this.vertifyCode = vertifyCode;
		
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
		
		// Unlike the other tasks, there is no switch to suppress this alert; it always appears for
		// failure codes.
		if(result <= 0){
			SweetAlertDialog dialog = new SweetAlertDialog(
					context, 1);
			dialog.setTitleText(ErrorValue.getErrorMessage(result));
			dialog.setConfirmText("确定");
			dialog.showCancelButton(false);
			dialog.setCancelClickListener(null);
			dialog.show();
			ErrorValue.getErrorMessage(result);
		}
		else{
			mDataHelper = getDataHelper(context);
			RegisterKeyDaoImpl registerKeyDaoImpl = new RegisterKeyDaoImpl(
					mDataHelper.getDb());
			
			// add is called with a fresh object, unlike CheckUserServiceTask, which edits the
			// stored key.
			RegisterKey key = new RegisterKey();
			key.setTelephone(telephone);
			key.setStrCode(strCode.toString());
			
			if(registerKeyDaoImpl.add(key) > 0)
			{
				mHandler.sendEmptyMessage(4097);
			}
			else
			{
				Toast.makeText(context, "用户登录失败！", Toast.LENGTH_SHORT).show(); 
			}
			
			
		}
		pg.dismiss();
	}

	@Override
	protected Integer doInBackground(Void... arg0) {	
		ServiceClient serviceClient = new ServiceClient(context,serviceServer,servicePort);
		return serviceClient.login(telephone, telephoneSN,vertifyCode,strCode);
	}
	
	/**
	 * Reopens the shared helper only when none is cached or the cached one has been closed.
	 */
	public DataHelper getDataHelper(Context context) {
		if (mDataHelper == null || !mDataHelper.isOpen()) {
			mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
		}
		return mDataHelper;
	}
}
