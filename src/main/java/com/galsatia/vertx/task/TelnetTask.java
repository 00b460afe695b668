/*
 * Reboots a VertX device over telnet in a background AsyncTask, with a progress dialog, a final
 * alert and a callback. doInBackground connects to the address in the first parameter and logs in
 * with fixed credentials, waiting for each prompt through readUntil; once the "#" prompt appears
 * it sends reboot. The in and out fields are shared with readUntil, so readUntil only works after
 * doInBackground has opened the streams. The result is 1 on success, ERROR_CONNECT or ERROR_LOGIN
 * when a prompt never arrives, and ERROR_UNKOWN after an I/O error.
 */
package com.galsatia.vertx.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.galsatia.vertx.utis.WindowThemed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.SocketException;

import org.apache.commons.net.telnet.TelnetClient;

public class TelnetTask extends AsyncTask<String, Integer, Integer>{
	public static final String VERTX_USERNAME = "root";
	public static final String VERTX_PASSWORD = "pass";
	public static final int ERROR_CONNECT = -1;
	public static final int ERROR_LOGIN = -2;
	public static final int ERROR_UNKOWN = 0;
	
	InputStream in = null;
	PrintStream out = null;
	Context context;
	ProgressDialog pd;
	private Callback callback;

	public TelnetTask(Context context,Callback cb) {
		this.context = context;
		this.callback = cb;

	}
	@Override
	protected void onPreExecute() {
		Activity activity = (Activity)context;
		activity = WindowThemed.setTranslucentStatus(activity);
		pd = new ProgressDialog(activity);
		pd.setTitle("连接");
		pd.setMessage("正在与VertX连接...");
		pd.setCancelable(true);
		pd.show();
		super.onPreExecute();
	}
	@Override
	protected Integer doInBackground(String... params) {
		int ret = ERROR_UNKOWN;
		TelnetClient telnet = new TelnetClient();
		try {
			String vertXIP = params[0];
			telnet.connect(vertXIP); 
			// Any read that blocks longer than 20 seconds throws; readUntil catches this and
			// returns null, so a silent device ends as a connect or login error.
			telnet.setSoTimeout(20000);
			publishProgress(1);
			in = telnet.getInputStream();
			out = new PrintStream(telnet.getOutputStream());
			// login
			if (readUntil("login: ") == null) {
				return ERROR_CONNECT;
			} else {
				// println after "\r" sends a carriage return followed by the platform line
				// separator.
				out.println(VERTX_USERNAME + "\r");
				out.flush();
			}
			publishProgress(2);
			if (readUntil("Password: ") == null) {
				return ERROR_LOGIN;
			} else {
				out.println(VERTX_PASSWORD + "\r");
				out.flush();
			}
			publishProgress(3);
			try {
				// Pauses one second after sending the password before waiting for the shell
				// prompt.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if(readUntil("#") == null){
				return ERROR_LOGIN;
			}else {
				out.println("reboot"+"\r");
				out.flush();
			}
			try {
				// Gives the reboot command a second before the finally block closes the streams
				// and disconnects.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			ret = 1;
			
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early error returns, so the dialog always ends on
			// the disconnect message.
			publishProgress(5);
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
				telnet.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		switch (values[0]) {
		case 1:
			pd.setMessage("与VertX连接成功！");
			break;
		case 2:
			pd.setMessage("用户登录..");
			break;
		case 3:
			pd.setMessage("密码登录..");
			break;
		case 4:
			pd.setMessage("重新启动VertX...");
			break;
		case 5:
			pd.setMessage("与VertX断开连接！");
			break;
		}
	}
	@Override
	protected void onPostExecute(Integer result) {
		pd.dismiss();
		Activity activity = (Activity)context;
		activity = WindowThemed.setTranslucentStatus(activity);
		AlertDialog.Builder normalDia=new AlertDialog.Builder(activity); 
		normalDia.setTitle("信息");
		// All three error codes are zero or negative, so only the success value 1 gives the
		// success message.
		if(result<=0){
			normalDia.setMessage("重启VertX失败！");
		}else{
			normalDia.setMessage("重启VertX成功！");
		}	
		normalDia.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		normalDia.create().show();
		callback.response(result);
		super.onPostExecute(result);
	}

	/**
	 * Reads one char at a time until the received text ends with pattern, returning everything
	 * read; end of stream, a timeout or any read error returns null. The full endsWith check runs
	 * only when the char matches the pattern's last char, e.g. only on spaces for "login: ". The
	 * pattern must not be empty.
	 */
	public String readUntil(String pattern) {

		StringBuffer sb = new StringBuffer();

		try {
			char lastChar = pattern.charAt(pattern.length() - 1);
			char ch;
			while (true) {
				ch = (char) in.read();
				// end of stream
				if (ch == (char) -1) {
					break;
				}
				sb.append(ch);
				if (ch == lastChar) {
					if (sb.toString().endsWith(pattern)) {
						Log.i("galsatia", "in=" + sb.toString());
						return sb.toString();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("galsatia", "in=" + sb.toString());
		return null;
	}
	
	public interface Callback
	{
		public void response(Integer result);
	}
}
