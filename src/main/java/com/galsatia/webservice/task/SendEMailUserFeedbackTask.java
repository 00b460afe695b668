/*
 * Sends user feedback to the configured service over HTTP GET and passes the outcome string to an
 * OnWebServiceResult listener. The constructor reads the stored telephone number, host and port
 * from preferences. setContent and setOnWebServiceResult should be called before execute, because
 * doInBackground reads both. The listener gets a response header's value on success, or
 * RESULT_ERROR on failure or when queuing the request throws.
 */
package com.galsatia.webservice.task;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galsatia.acs.dao.OnWebServiceResult;
import com.galsatia.utils.SharePreferenceFactory;

import org.apache.http.Header;

public class SendEMailUserFeedbackTask extends AsyncTask<Void, Void, String> {
	public static final String RESULT_ERROR = "Error";

	private String telephone;
	private String content;
	private OnWebServiceResult mOnWebServiceResult;
	private String serviceServer;
	private int servicePort;

	public SendEMailUserFeedbackTask(Context context) {
		telephone = SharePreferenceFactory.read(context,
				"SystemUserTelephone", "");
		serviceServer = SharePreferenceFactory.getServiceServer(context);
		servicePort = SharePreferenceFactory.getServicePort(context);
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String serverPath = "http://%1:%2/GuardProService/servlet/dataServiceServlet";
		serverPath = serverPath.replace("%1", serviceServer);
		serverPath = serverPath.replace("%2", "" + servicePort);

		String methodName = "userFeedback";

		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams param = new RequestParams();
		param.put("methodName", methodName);
		param.put("telephone", telephone);
		// A fixed prefix is prepended; if setContent was never called, content is null and Java
		// appends the text null.
		String sendContent = "意见反馈" + content;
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
						if (name.equals("resultUserFeedback")) {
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
			// The client sends asynchronously, so this call returns before any handler method
			// runs.
			client.get(serverPath, param, responseHandler);
		} catch (Exception e) {
			if (mOnWebServiceResult != null) {
				mOnWebServiceResult.OnExecute(RESULT_ERROR);
			}
		}
		// The return value is always RESULT_ERROR; the real outcome reaches only the listener.
		return RESULT_ERROR;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	public void setOnWebServiceResult(OnWebServiceResult mOnWebServiceResult) {
		this.mOnWebServiceResult = mOnWebServiceResult;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
