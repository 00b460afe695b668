/*
 * Fetches the user's key code from the server for the phone number saved in preferences and
 * delivers it only through the OnWebServiceResult listener. doInBackground pings the host first
 * and reports RESULT_ERROR if the ping fails. Otherwise it queues an asynchronous GET and returns
 * at once, so the task's own result is always RESULT_ERROR. The listener then receives either the
 * resultGetUserKeyCode header value or RESULT_ERROR, so it must be set before execute.
 */
package com.galsatia.webservice.task;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galsatia.acs.dao.OnWebServiceResult;
import com.galsatia.utils.DebugLog;
import com.galsatia.utils.SharePreferenceFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.Header;

public class GetServerUserKeyTask extends AsyncTask<Void, Void, String> {
	public static final String RESULT_ERROR = "Error";
	private String telephone;
	private String serviceServer;
	private int servicePort;	
	private OnWebServiceResult mOnWebServiceResult;
	/**
	 * Passed unchanged to AsyncHttpClient.setTimeout; change it with setOutTime before execute.
	 */
	public int mOutTime = 10;
	
	public GetServerUserKeyTask(Context context){
		this.telephone = SharePreferenceFactory.read(context,
				"SystemUserTelephone", ""); // 手机号
		this.serviceServer = SharePreferenceFactory.getServiceServer(context);
		this.servicePort = SharePreferenceFactory.getServicePort(context);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		// When the ping fails, the listener is called here on the worker thread, not on the UI
		// thread.
		if(!ping(serviceServer)){
			if(mOnWebServiceResult != null)
				mOnWebServiceResult.OnExecute(RESULT_ERROR);			
			return RESULT_ERROR;
		}
		//构造Url
		String url = "http://%1:%2/GuardProService/servlet/dataServiceServlet";
		url = url.replace("%1", serviceServer);
		url = url.replace("%2", String.valueOf(servicePort));
		//从服务器获取密钥编码
		String methodName = "getUserKeyCode";
		
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setTimeout(mOutTime);
        RequestParams param = new RequestParams();
        param.put("methodName", methodName);
        param.put("telephone", telephone);
        
        try {
	        httpClient.get(url, param,new AsyncHttpResponseHandler(){
							@Override
							public void onStart() {	
								super.onStart();
							}
							
							@Override	
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								super.onSuccess(statusCode, headers, responseBody);
								String ret = RESULT_ERROR;
								//获取header中数据
								for(int i=0; i<headers.length; i++){
									// Header names are compared case-sensitively and the first
									// match wins; if no header matches, the listener gets
									// RESULT_ERROR even though the HTTP call succeeded.
									if(headers[i].getName().equals("resultGetUserKeyCode")){
										ret = headers[i].getValue();
										break;
									}
								}
								if(mOnWebServiceResult != null)
								mOnWebServiceResult.OnExecute(ret);
							}
							
							// Every request failure is reported as RESULT_ERROR, and the error
							// details and content are dropped.
							@Override	
							public void onFailure(Throwable error, String content) {
					            if(mOnWebServiceResult != null)
									mOnWebServiceResult.OnExecute(RESULT_ERROR);	
							}
						});

        } catch(Exception e) {
			if(mOnWebServiceResult != null)
				mOnWebServiceResult.OnExecute(RESULT_ERROR);				
        }
		
		// Reached as soon as the request is queued, before any response arrives, so this value
		// never carries the key code.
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
	
	public void setOutTime(int mOutTime){
		this.mOutTime = mOutTime;
	}
	
	public void setOnWebServiceResult(OnWebServiceResult onWebServiceResult) {
		this.mOnWebServiceResult = onWebServiceResult;
	}		
	
	/**
	 * Runs the system ping binary once against the host and treats exit status 0 as reachable. Any
	 * other status, or an IO or interrupt error, is logged and returns false.
	 */
	private boolean ping(String ipstr){
		Process p;
		String mPingIpAddrResult = "成功！";
		try {
			p = Runtime.getRuntime().exec("ping -c 1 -i 0.2 -W 1 " + ipstr);// ping 1次，间隔200ms，1s超时
			// Only the exit status returned by waitFor decides reachability.
			int status = p.waitFor();
			InputStream input = p.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(input));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
			if (status == 0) {
				return true;
			} else {
				mPingIpAddrResult = "失败: IP地址没有ping通";
			}
		} catch (IOException e) {
			DebugLog.e("GetServerUserKeyTask.ping.io:",e);
		} catch (InterruptedException e) {
			DebugLog.e("GetServerUserKeyTask.ping.ie:",e);
		}
		DebugLog.d("GalsatiaTAG",mPingIpAddrResult);
		return false;
	}

}
