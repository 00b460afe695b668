/*
 * Holds a default server host and port, plus a context through which serverThread reads the
 * effectiveData preference and rewrites it with the current time when it equals the effectiveData
 * field's text.
 */
package com.galsatia.utils;

import android.content.Context;

import java.util.Date;

public class MyCustomConfigUtils {

	private Context getContext;
	public MyCustomConfigUtils(Context context){
		getContext = context;
	}
	
	
	public String ServiceServerIP = "192.168.1.28";
	public int ServicePort = 8080;
	
	private Date effectiveData;
	
	public void serverThread(){
		String strDate = SharePreferenceFactory.read(getContext, "effectiveData", new Date().toString());
		
		if(strDate.equals(effectiveData.toString())){
			SharePreferenceFactory.write(getContext, "effectiveData", new Date().toString());
		}
	}
	
}
