/*
 * Sends a delay-application request to the configured service over HTTP GET and hands the outcome
 * string to an OnWebServiceResult listener. The constructor reads the host and port from
 * preferences and builds a themed context. setContent and setOnWebServiceResult should be called
 * before execute, because doInBackground reads both. onPreExecute shows a progress dialog,
 * doInBackground queues the request, and onPostExecute dismisses the dialog.
 */
package com.galsatia.webservice.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galsatia.acs.dao.OnWebServiceResult;
import com.galsatia.utils.SharePreferenceFactory;

import org.apache.http.Header;

public class SendEMailApplyTask extends AsyncTask<Void, Void, String> {
	/**
	 * Value given to the listener on any failure, and also the value doInBackground always
	 * returns.
	 */
	public static final String RESULT_ERROR = "Error";

	private String telephone;
	private String content;
	private OnWebServiceResult mOnWebServiceResult;
	private ProgressDialog pg;
	private ContextThemeWrapper themedContext;
	private String serviceServer;
	private int servicePort;

	public SendEMailApplyTask(Context context, String telephone) {
		this.telephone = telephone;
		serviceServer = SharePreferenceFactory.getServiceServer(context);
		servicePort = SharePreferenceFactory.getServicePort(context);

		// On API 11 and above the dialog uses the Holo light dialog theme without an action bar;
		// older releases fall back to the light theme without a title bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			themedContext = new ContextThemeWrapper(
					context,
					android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			themedContext = new ContextThemeWrapper(
					context,
					android.R.style.Theme_Light_NoTitleBar);
		}
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String serverPath = "http://%1:%2/GuardProService/servlet/dataServiceServlet";
		serverPath = serverPath.replace("%1", serviceServer);
		serverPath = serverPath.replace("%2", "" + servicePort);

		String methodName = "sendEMialApply";

		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams param = new RequestParams();
		param.put("methodName", methodName);
		param.put("telephone", telephone);
		// A fixed prefix is prepended; if setContent was never called, content is null and Java
		// appends the text null.
		String sendContent = "申请延期" + content;
		param.put("content", sendContent);
		try {

			AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] binaryData) {
					super.onSuccess(statusCode, headers, binaryData);

					// The server reports the result in a response header
					String result = RESULT_ERROR;
					// The header name must match exactly, case included; the first match wins, and
					// if none matches the result stays RESULT_ERROR.
					for (int i = 0; i < headers.length; i++) {
						String name = headers[i].getName();
						if (name.equals("resultSendEMialApply")) {
							result = headers[i].getValue();
							break;
						}
					}
					if (mOnWebServiceResult != null) {
						mOnWebServiceResult.OnExecute(result);
					}
				}

				@Override
				public void onFailure(Throwable e, String errorResponse) {
					if (mOnWebServiceResult != null) {
						mOnWebServiceResult.OnExecute(RESULT_ERROR);
					}
				}
			};
			// Queues the request and returns at once, so the listener is called from the handler,
			// not from this method's return value.
			client.get(serverPath, param, responseHandler);
		} catch (Exception e) {
			if (mOnWebServiceResult != null) {
				mOnWebServiceResult.OnExecute(RESULT_ERROR);
			}
		}
		return RESULT_ERROR;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		pg = new ProgressDialog(themedContext);
		pg.setTitle("延期申请");
		pg.setMessage("正在发送Email...");
		pg.show();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		pg.dismiss();
	}

	public void setOnWebServiceResult(OnWebServiceResult mOnWebServiceResult) {
		this.mOnWebServiceResult = mOnWebServiceResult;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
