/*
 * Fetches the server's SystemInfo on a background thread through a ServiceClient built from the
 * stored host and port, then passes the result, which is null when the call or parsing failed, to
 * the optional OnWebServiceResult listener on the main thread.
 */
package com.galsatia.webservice;

import android.content.Context;
import android.os.AsyncTask;

import com.galsatia.acs.dao.OnWebServiceResult;
import com.galsatia.webservice.bean.SystemInfo;

public class QueryServerVersion extends AsyncTask<Void, Void, SystemInfo>  {
	private Context context;
	private String serviceServer;
	private int servicePort;
	private OnWebServiceResult mOnPostExecute;

	public QueryServerVersion(Context context, String serviceServer, int servicePort) {
		this.context = context;
		this.serviceServer = serviceServer;
		this.servicePort = servicePort;
	}
	
	@Override
	protected SystemInfo doInBackground(Void... params) {
		ServiceClient serviceClient = new ServiceClient(context,serviceServer,servicePort);
		return serviceClient.getSoftwareVersion();
	}

	@Override
	protected void onPostExecute(SystemInfo result) {
		super.onPostExecute(result);
		
		// The listener is read only here, so set it before the task finishes; without one the
		// result is dropped.
		if (mOnPostExecute != null) {
			mOnPostExecute.OnExecute(result);
		}
	}
	
	
	public void setOnPostExecute(OnWebServiceResult onPostExecute) {
		this.mOnPostExecute = onPostExecute;
	}


}
