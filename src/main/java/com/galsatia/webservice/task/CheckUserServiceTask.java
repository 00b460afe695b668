/*
 * Checks in the background whether the phone number and this device's Android ID are still
 * accepted by the server, then acts on the code in onPostExecute on the UI thread. The optional
 * listener is notified first. A zero or negative code shows an alert unless setShowDialog(false)
 * was called. A positive code copies the strCode builder into the stored RegisterKey and sends
 * 1001 to the handler. Both setters must be called before the task finishes.
 */
package com.galsatia.webservice.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.galsatia.acs.dao.OnWebServiceResult;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.RegisterKey;
import com.galsatia.db.dao.RegisterKeyDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.webservice.ServiceClient;
import com.galsatia.webservice.bean.ErrorValue;

public class CheckUserServiceTask extends AsyncTask<Void, Void, Integer> {

	DataHelper mDataHelper;
	
	Handler mHandler;
	String telephone, telephoneSN;
	Context context;
	String serviceServer;
	int servicePort;
	/**
	 * Handed to checkUser on the worker thread and read back in onPostExecute; AsyncTask makes the
	 * worker's writes visible there.
	 */
	StringBuilder strCode = new StringBuilder("");
	private boolean isShowDialog = true;
	private OnWebServiceResult mOnWebServiceResult = null;

	public CheckUserServiceTask(Handler handler, Context context,
			String serviceServer, int servicePort, String telephone) {
		mHandler = handler;
		this.context = context;
		this.serviceServer = serviceServer;
		this.servicePort = servicePort;
		this.telephone = telephone;
		telephoneSN = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(mOnWebServiceResult != null)
			mOnWebServiceResult.OnExecute(result);
		
		// Zero, the connection-failure code, counts as an error here, so only positive codes
		// update the stored key.
		if (result <= 0) {
			if(isShowDialog){
				String strMsg = ErrorValue.getErrorMessage(result);
				SweetAlertDialog dialog = new SweetAlertDialog(context,
						1);
				dialog.setTitleText(strMsg);
				dialog.setConfirmText("确定");
				dialog.showCancelButton(false);
				dialog.setCancelClickListener(null);
				dialog.show();
			}

		} else {
			
			mDataHelper = getDataHelper(context);
			RegisterKeyDaoImpl registerKeyDaoImpl = new RegisterKeyDaoImpl(
					mDataHelper.getDb());
	
			// Edits the row returned by get() rather than inserting one, so a stored key must
			// already exist.
			RegisterKey key = registerKeyDaoImpl.get();
			key.setStrCode(strCode.toString());
			int uid = registerKeyDaoImpl.edit(key);
			if(uid > 0){
				Log.i("galsatia", "同步远程服务器密钥成功！");
			}else{
				Log.i("galsatia", "同步远程服务器密钥失败！");				
			}

			if (mHandler != null) {
				// The handler is optional; when present it receives 1001 after the edit, whether
				// or not the edit succeeded.
				mHandler.sendEmptyMessage(1001);
			}
		}
		
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		ServiceClient serviceClient = new ServiceClient(context, serviceServer,
				servicePort);
		return serviceClient.checkUser(telephone, telephoneSN, strCode);
	}

	/**
	 * Reuses the cached helper while it is open; otherwise it fetches the shared instance and
	 * opens it again.
	 */
	public DataHelper getDataHelper(Context context) {
		if (mDataHelper == null || !mDataHelper.isOpen()) {
			mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
		}
		return mDataHelper;
	}

	public void setShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	public void setOnWebServiceResult(OnWebServiceResult onWebServiceResult) {
		this.mOnWebServiceResult = onWebServiceResult;
	}

}
