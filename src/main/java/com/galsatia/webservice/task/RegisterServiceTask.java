/*
 * Registers a phone number with a verification code and, on success, saves the returned key code
 * locally, following the same path as LoginServiceTask but calling ServiceClient.register.
 * onPostExecute first passes the raw result to the optional listener. A zero or negative result
 * then shows an alert unless setShowDialog(false) was called. A positive result adds a RegisterKey
 * with the phone number and builder contents and sends 4097 to the handler, or shows a failure
 * toast if add does not return a positive value. The progress dialog is dismissed on every path.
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

import com.galsatia.acs.dao.OnWebServiceResult;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.RegisterKey;
import com.galsatia.db.dao.RegisterKeyDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.webservice.ServiceClient;
import com.galsatia.webservice.bean.ErrorValue;

public class RegisterServiceTask extends AsyncTask<Void, Void, Integer>{

	DataHelper mDataHelper;
	private OnWebServiceResult mOnWebServiceResult = null;
	private boolean isShowDialog = true;
	Handler mHandler;
	String telephone, telephoneSN;
	int operatorId;
	String vertifyCode;
	ProgressDialog pg;
	Context context;
	String serviceServer;
	int servicePort;
	/**
	 * Passed to register in the background and read on the UI thread after it returns.
	 */
	StringBuilder strCode = new StringBuilder("");
	ContextThemeWrapper themedContext;

	public RegisterServiceTask(int operatorId, Handler handler,
			Context context, String serviceServer, int servicePort,
			String telephone, String vertifyCode) {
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
		// The listener runs before the database write, so it sees the result code before any key
		// is stored.
		if(mOnWebServiceResult != null)
			mOnWebServiceResult.OnExecute(result);
		
		if (result <= 0) {
			if(isShowDialog){
				SweetAlertDialog dialog = new SweetAlertDialog(context,
						1);
				dialog.setTitleText(ErrorValue.getErrorMessage(result));
				dialog.setConfirmText("确定");
				dialog.showCancelButton(false);
				dialog.setCancelClickListener(null);
				dialog.show();
				ErrorValue.getErrorMessage(result);
			}
		} else {
			mDataHelper = getDataHelper(context);
			RegisterKeyDaoImpl registerKeyDaoImpl = new RegisterKeyDaoImpl(
					mDataHelper.getDb());

			RegisterKey key = new RegisterKey();
			key.setTelephone(telephone);
			key.setStrCode(strCode.toString());

			// Only a positive return from add counts as stored, and in that case the handler must
			// be non-null.
			if (registerKeyDaoImpl.add(key) > 0) {
				mHandler.sendEmptyMessage(4097);
			} else {
				Toast.makeText(context, "用户注册失败！", Toast.LENGTH_SHORT).show();
			}

		}
		pg.dismiss();
	}

	public DataHelper getDataHelper(Context context) {
		if (mDataHelper == null || !mDataHelper.isOpen()) {
			mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
		}
		return mDataHelper;
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		ServiceClient serviceClient = new ServiceClient(context, serviceServer,
				servicePort);
		return serviceClient.register(telephone, telephoneSN, vertifyCode,
				strCode);
	}
	
	public void setOnWebServiceResult(OnWebServiceResult onWebServiceResult) {
		this.mOnWebServiceResult = onWebServiceResult;
	}
	
	/**
	 * Must be set before the task completes; false hides the error alert, but the progress dialog
	 * is still dismissed.
	 */
	public void setShowDialog(boolean falg){
		isShowDialog = falg;
	}

}
