/*
 * Wraps SOAP 1.0 calls to a web service whose host and port are set per instance, and returns
 * plain ints or bean objects. Each public method fills the endpoint template with server and port,
 * puts its arguments into a request as arg0, arg1 and arg2 under one shared namespace, and sends
 * it with ksoap2's HttpTransportSE. It then reads the "return" property of the response body.
 * Every public method catches its own exceptions and logs them, then returns its starting value:
 * 0, null or a new bean. SystemInfoServiceTask calls getSoftwareVersion from doInBackground, since
 * these calls block on network I/O.
 */
package com.galsatia.webservice;

import android.content.Context;
import android.util.Log;

import com.galsatia.utils.DebugLog;
import com.galsatia.webservice.bean.SystemInfo;
import com.galsatia.webservice.bean.View_RegisterUsers;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ServiceClient {
	Context context;

	/**
	 * Host substituted for %1 in every endpoint URL; %2 takes servicePort as decimal text.
	 */
	String serviceServer;
	int servicePort;

	public ServiceClient(Context context, String serviceServer,
			int servicePort) {
		this.context = context;
		this.serviceServer = serviceServer;
		this.servicePort = servicePort;
	}

	/**
	 * Status values; 0 is both the connection-error code and the value every int method returns
	 * when the call or parsing throws.
	 */
	public static final int VALUE_ERROR = -1;
	public static final int VALUE_NULL = -2;
	public static final int VALUE_TELEPHONE_ERROR = -3;
	public static final int VALUE_TELEPHONESN_NOSAME = -4;
	public static final int VALUE_TELEPHONE_EXISTS = -5;
	public static final int VALUE_VERTIFYCODE_ERROR = -6;
	public static final int VALUE_TELEPHONE_NOTEXISTS = -7;
	public static final int VALUE_VERTIFYCODE_TIMEOUT = -8;
	public static final int VALUE_SERVERCONNECT_ERROR = 0;

	/**
	 * Each request uses this namespace, and the SOAP action is this string with the method name
	 * appended.
	 */
	String SERVICE_NAMESPCE = "http://webservice.vendorco.example/";

	/**
	 * Asks the SystemInfo port for a numeric code and parses the "return" text as an int; a
	 * non-numeric reply throws NumberFormatException, which is caught and leaves 0.
	 */
	public int getSoftwareCode() {
		int versionCode = 0;
		String methodName = "getSoftwareCode";
		String URL = "http://%1:%2/GuardProService/SystemInfoDaoImplPort";
		URL = URL.replace("%1", serviceServer);
		URL = URL.replace("%2", "" + servicePort);

		String SOAP_ACTION = this.SERVICE_NAMESPCE + methodName;
		SoapObject request = new SoapObject(this.SERVICE_NAMESPCE, methodName);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
		// dotNet false selects ksoap2's non-.NET encoding of the request parameters.
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);

		HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
		try {
			httpTransportSE.call(SOAP_ACTION, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			if (object != null) {
				String result = object.getProperty("return").toString();
				if (result != null) {
					versionCode =Integer.parseInt(result);
				}
			}
		} catch (Exception exception) {
			Log.i("vendorco", String.valueOf(exception.getMessage()));
			exception.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Same SystemInfo port as getSoftwareCode, but the reply is a JSON string that getSystemInfo
	 * turns into a bean; null comes back when the call throws or the JSON cannot be parsed.
	 */
	public SystemInfo getSoftwareVersion() {
		SystemInfo systemInfo = null;
		String methodName = "getSoftwareVersion";
		String URL = "http://%1:%2/GuardProService/SystemInfoDaoImplPort";
		URL = URL.replace("%1", serviceServer);
		URL = URL.replace("%2", "" + servicePort);

		String SOAP_ACTION = this.SERVICE_NAMESPCE + methodName;
		SoapObject request = new SoapObject(this.SERVICE_NAMESPCE, methodName);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);

		HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
		try {
			httpTransportSE.call(SOAP_ACTION, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			if (object != null) {
				String jsonString = object.getProperty("return").toString();
				if (jsonString != null) {
					systemInfo = getSystemInfo(jsonString);
				}
			}
		} catch (Exception exception) {
			Log.i("vendorco", String.valueOf(exception.getMessage()));
			exception.printStackTrace();
		}
		return systemInfo;
	}

	/**
	 * Sends telephone and telephoneSN to the RegisterUsers port and parses the reply as a plain
	 * int, not through getStrCode. Here the URL and request are built inside the try as well, and
	 * errors also go to DebugLog.
	 */
	public int getVertifyCode(String telephone,String telephoneSN) {
		int retCode = 0;
		try {
			String methodName = "getVertifyCode";
			String URL = "http://%1:%2/GuardProService/RegisterUsersDaoImplPort";
			URL = URL.replace("%1", serviceServer);
			URL = URL.replace("%2", "" + servicePort);

			String SOAP_ACTION = this.SERVICE_NAMESPCE + methodName;
			SoapObject request = new SoapObject(this.SERVICE_NAMESPCE,
					methodName);
			request.addProperty("arg0", telephone);
			request.addProperty("arg1", telephoneSN);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			envelope.bodyOut = request;
			envelope.dotNet = false;
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
			httpTransportSE.call(SOAP_ACTION, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			if (object != null) {
				String result = object.getProperty("return").toString();
				if (result != null) {
					retCode = Integer.parseInt(result);
				}
			}
		} catch (Exception exception) {
			Log.i("vendorco", exception.getMessage());
			DebugLog.e("ServiceClient.getVertifyCode:", exception);
		}
		return retCode;
	}

	/**
	 * Sends telephone, telephoneSN and the code as arg0 to arg2. The reply is JSON that getStrCode
	 * reads: its "return" int becomes the result, and when that int is positive, "strCode" is
	 * appended to the caller's builder after any text it already holds.
	 */
	public int register(String telephone, String telephoneSN, String vertifyCode,StringBuilder strCode) {
		int retCode = 0;
		String methodName = "register";
		String URL = "http://%1:%2/GuardProService/RegisterUsersDaoImplPort";
		URL = URL.replace("%1", serviceServer);
		URL = URL.replace("%2", "" + servicePort);

		String SOAP_ACTION = this.SERVICE_NAMESPCE + methodName;
		SoapObject request = new SoapObject(this.SERVICE_NAMESPCE, methodName);
		request.addProperty("arg0",telephone);
		request.addProperty("arg1",telephoneSN);
		request.addProperty("arg2",vertifyCode);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);

		HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
		try {
			httpTransportSE.call(SOAP_ACTION, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			if (object != null) {
				String result = object.getProperty("return").toString();
				if (result != null) {
					retCode = getStrCode(result,strCode);
				}
			}
		} catch (Exception exception) {
			Log.i("vendorco", exception.getMessage());
			exception.printStackTrace();
		}
		return retCode;
	}
	
	/**
	 * Same request shape and reply handling as register, under the method name login.
	 */
	public int login(String telephone, String telephoneSN, String vertifyCode,StringBuilder strCode) {
		int retCode = 0;
		String methodName = "login";
		String URL = "http://%1:%2/GuardProService/RegisterUsersDaoImplPort";
		URL = URL.replace("%1", serviceServer);
		URL = URL.replace("%2", "" + servicePort);

		String SOAP_ACTION = this.SERVICE_NAMESPCE + methodName;
		SoapObject request = new SoapObject(this.SERVICE_NAMESPCE, methodName);
		request.addProperty("arg0",telephone);
		request.addProperty("arg1",telephoneSN);
		request.addProperty("arg2",vertifyCode);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);

		HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
		try {
			httpTransportSE.call(SOAP_ACTION, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			if (object != null) {
				String result = object.getProperty("return").toString();
				if (result != null) {
					retCode = getStrCode(result,strCode);
				}
			}
		} catch (Exception exception) {
			Log.i("vendorco", exception.getMessage());
			exception.printStackTrace();
		}
		return retCode;
	}

	/**
	 * Two-argument variant with arg0 and arg1 only; the reply goes through getStrCode like
	 * register.
	 */
	public int checkUser(String telephone,String telephoneSN, StringBuilder strCode) {
		int retCode = 0;
		String methodName = "checkUser";
		String URL = "http://%1:%2/GuardProService/RegisterUsersDaoImplPort";
		URL = URL.replace("%1", serviceServer);
		URL = URL.replace("%2", "" + servicePort);

		String SOAP_ACTION = this.SERVICE_NAMESPCE + methodName;
		SoapObject request = new SoapObject(this.SERVICE_NAMESPCE, methodName);
		request.addProperty("arg0",telephone);
		request.addProperty("arg1",telephoneSN);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);

		HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
		try {
			httpTransportSE.call(SOAP_ACTION, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			if (object != null) {
				String result = object.getProperty("return").toString();
				if (result != null) {
					retCode = getStrCode(result,strCode);
				}
			}
		} catch (Exception exception) {
			Log.i("vendorco", exception.getMessage());
			exception.printStackTrace();
		}
		return retCode;
	}

	/**
	 * Calls the service method userKeyCode with the telephone as arg0 and prints the raw reply to
	 * standard output; the bean returned is the one constructed here.
	 */
	public View_RegisterUsers getUser(String telephone) {
		View_RegisterUsers View_RegisterUsers = new View_RegisterUsers();

		String methodName = "userKeyCode";
		String URL = "http://%1:%2/GuardProService/RegisterUsersDaoImplPort";
		URL = URL.replace("%1", serviceServer);
		URL = URL.replace("%2", "" + servicePort);

		String SOAP_ACTION = this.SERVICE_NAMESPCE + methodName;
		SoapObject request = new SoapObject(this.SERVICE_NAMESPCE, methodName);
		request.addProperty("arg0", telephone);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);

		HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
		try {
			httpTransportSE.call(SOAP_ACTION, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			if (object != null) {
				String result = object.getProperty("return").toString();
				if (result != null) {
					System.out.println(result);
				}
			}
		} catch (Exception exception) {
			Log.i("vendorco", exception.getMessage());
			exception.printStackTrace();
		}
		return View_RegisterUsers;
	}
	
	/**
	 * The SystemInfo is created before any field is read, so a missing or mistyped key returns a
	 * partly filled object; only JSON that cannot be parsed at all gives null.
	 */
	private SystemInfo getSystemInfo(String jsonString) {
		SystemInfo systemInfo = null;
		if (jsonString != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				systemInfo = new SystemInfo();
				systemInfo.setRecNum(jsonObject.getInt("recNum"));
				systemInfo.setVersionCode(jsonObject.getInt("versionCode"));
				systemInfo.setVersionName(jsonObject.getString("versionName"));
				systemInfo.setDownloadPath(jsonObject.getString("downloadPath"));
			} catch (JSONException e) {
			}
		}
		return systemInfo;
	}
	
	/**
	 * Example: {"return":3,"strCode":"abc"} returns 3 and appends "abc"; {"return":-5} returns -5
	 * and leaves strCode untouched. Unparseable JSON returns 0, and a positive return with no
	 * strCode key still returns that value.
	 */
	private int getStrCode(String jsonString,StringBuilder strCode) {
		int returnCode=0;
		if (jsonString != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				returnCode=jsonObject.getInt("return");
				// Only positive codes carry strCode; for zero and the negative VALUE_ codes it is
				// never read.
				if(returnCode>0)
				{
					strCode.append(jsonObject.getString("strCode"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnCode;
	}
}
