/*
 * Connects to a VertX device over FTP in the background, copies its interface files and InternalID
 * file to local storage, then uploads the app's bundled init assets to the device's config
 * directories. doInBackground runs these steps in order and calls publishProgress with stages 1 to
 * 3, which onProgressUpdate turns into progress dialog messages. The version read from the
 * downloaded InternalID decides how EventLog is uploaded, and the local host address is written
 * into CommHosts before it is sent. onPostExecute closes the progress dialog, shows a success or
 * failure dialog and passes the result to the Callback.
 */
package com.galsatia.vertx.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.galsatia.vertx.socket.SkyFtpImpl;
import com.galsatia.vertx.utis.WindowThemed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * params[0] is the VertX IP, progress values are stage numbers 1 to 3, and the Boolean result is
 * the overall success.
 */
public class FtpTask extends AsyncTask<String, Integer, Boolean>{
	public static final String VERTX_USERNAME = "root";
	public static final String VERTX_PASSWORD = "pass";
	
	final String PATH_CONFIG = "/mnt/apps/data/config/";
	final String PATH_INTERFACES = "/mnt/apps/data/config/interfaces/";
	final String PATH_FORMATS = "/mnt/apps/data/config/formats/";
	final String LOCAL_PATH_INIT = "/hidfile/init/";
	final String LOCAL_PATH_INTERFACES = "/hidfile/interfaces/";
	
	Context context;
	ProgressDialog pd;
	private Callback callback;
	/**
	 * context is cast to Activity in onPreExecute and onPostExecute, so it must be an Activity.
	 */
	public FtpTask(Context context,Callback cb) {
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
	protected Boolean doInBackground(String... params) {
		boolean ret = false;
		SkyFtpImpl skyftp = new SkyFtpImpl(context);
		try {
			String vertXIP = params[0];
			// The host address is read before connecting and is used only to rewrite CommHosts.
			String hostIP = getLocalHostIp();
			
			// If connect fails, ret stays false and the task goes straight to disConnect.
			if(skyftp.connect(vertXIP, 
					  VERTX_USERNAME,  
					  VERTX_PASSWORD)){
				
				//下载interfaces目录下的所有文件
				publishProgress(1);
				if(!skyftp.downloadDir(PATH_INTERFACES, LOCAL_PATH_INTERFACES,vertXIP))
					return false;
				
				//下载InternalID
				publishProgress(2);
				String internalID_File = LOCAL_PATH_INTERFACES+vertXIP+"_InternalID";
				ret = skyftp.downloadFile(PATH_CONFIG+"InternalID", internalID_File);
				// getVertXVersion resolves this path under the app's files directory, and it
				// returns an empty string when no APPVERS line is found.
				String version = getVertXVersion(internalID_File);
				
				//上传init目录下的所有文件
				publishProgress(3);
				// AssetManager.list takes a path relative to the assets root, so a leading
				// separator and a trailing one are cut off; "/hidfile/init/" becomes
				// "hidfile/init".
				String sourceFiles = LOCAL_PATH_INIT;
				if(sourceFiles.subSequence(0, 1).equals(File.separator))
					sourceFiles = sourceFiles.substring(1);
				int len = sourceFiles.indexOf(File.separator, sourceFiles.length()-1);
				if(len!=-1)
					sourceFiles = sourceFiles.substring(0, len);
				String[] fileNames = context.getAssets().list(sourceFiles);
				
				for(String fileName:fileNames){
					InputStream in = context.getAssets().open(sourceFiles+File.separator+fileName);
					if(in!=null)
					{
						if(fileName.equals("CommHosts")){
							setCommHostsFile(in,hostIP);
							ret = skyftp.uploadFile(context.getFilesDir()+LOCAL_PATH_INIT+"CommHosts1", PATH_CONFIG+fileName);
						}
						else{
							if(fileName.equals("EventLog")){
								// This is a string comparison, so "2.3.2" is newer than "2.3.1",
								// and an empty version sorts lower, which uploads the asset
								// unchanged.
								if(version.compareTo("2.3.1")>0){
									InputStreamReader inputReader = new InputStreamReader(in);
									setEventLogFile(inputReader);
									ret = skyftp.uploadFile(context.getFilesDir()+LOCAL_PATH_INIT+"EventLog1", PATH_CONFIG+fileName);
								}
								else{
									ret = skyftp.uploadFile(in, PATH_CONFIG+fileName);
								}
							}
							else{
								// The extension is the text after the last dot, so a name with no
								// dot is compared as a whole.
								if(fileName.substring(fileName.lastIndexOf(".")+1).equals("eff")||fileName.substring(fileName.lastIndexOf(".")+1).equals("vff"))
									ret = skyftp.uploadFile(in, PATH_FORMATS+fileName);
								else{
									ret = skyftp.uploadFile(in, PATH_CONFIG+fileName);
									in.close();
								}
							}
						}
					}
					
					// The loop stops at the first failed upload so that ret reports the failure.
					if(!ret)
						break;
				}
			}
			// This is reached both after a failed connect and after the upload loop.
			skyftp.disConnect();
			
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
		} 
		return ret;
	}
	/**
	 * Reads the whole asset with lines rejoined by "\n", replaces each "B 5000" with "B 99999",
	 * and writes the result to EventLog1 under the files directory's init folder, which is the
	 * path doInBackground then uploads. Errors are only printed.
	 */
	private void setEventLogFile(InputStreamReader inputReader)
	{
 		File dir = context.getFilesDir();  
 		File dir1 = new File(dir.toString()+LOCAL_PATH_INIT);
 		if(!dir1.exists()){
 			dir1.mkdirs();
 		}
 		if(!dir1.exists()){
 			dir1.mkdirs();
 		}
 		File wFile = new File(dir1.toString()+File.separator+"EventLog1");
 		StringBuilder sb=new StringBuilder(""); 
        FileWriter fw;
        String s;

        try {
			// A directory with the target name is deleted so that a regular file can be created
			// there.
			if(wFile.isDirectory()){
				wFile.delete();
			}
			if(!wFile.exists()){
				wFile.createNewFile();
			}
				
			BufferedReader br =new BufferedReader(inputReader);
			while((s=br.readLine())!=null){
				sb.append(s);
				sb.append("\n");
			}
			String str=sb.toString();
			fw=new FileWriter(wFile);
			str = str.replace("B 5000", "B 99999");
			fw.write(str);
				
			fw.flush();
			fw.close();
			br.close();
			inputReader.close();
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
	}
	/**
	 * Works the same way as setEventLogFile, but replaces the literal address in the bundled
	 * CommHosts with hostIP and writes CommHosts1. If hostIP is empty, the address is simply
	 * removed.
	 */
	private void setCommHostsFile(InputStream in,String hostIP)
	{
		File dir = context.getFilesDir();  
		File dir1 = new File(dir.toString()+LOCAL_PATH_INIT);
		if(!dir1.exists()){
			dir1.mkdirs();
		}
		if(!dir1.exists()){
			dir1.mkdirs();
		}
		File wFile = new File(dir1.toString()+File.separator+"CommHosts1");
		StringBuilder sb=new StringBuilder(""); 
		FileWriter fw;
		String s;
		try {
			if(wFile.isDirectory()){
				wFile.delete();
			}
			if(!wFile.exists()){
				wFile.createNewFile();
			}
			InputStreamReader inputReader = new InputStreamReader(in);
			BufferedReader br =new BufferedReader(inputReader);
			while((s=br.readLine())!=null){
				sb.append(s);
				sb.append("\n");
			}
			String str=sb.toString();
			fw=new FileWriter(wFile);
			str = str.replace("10.194.4.130", hostIP);
			fw.write(str);
			fw.flush();
			fw.close();
			br.close();
			inputReader.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the text after the first '=' on the first line that contains APPVERS; for example,
	 * "APPVERS=2.4.0" gives "2.4.0". The result is empty when there is no match or a read error.
	 */
	private String getVertXVersion(String filePath){
		String ret = "";
		File dir = context.getFilesDir();  
		File file = new File(dir.toString()+filePath);
		try {
			FileReader fr = new FileReader(file);
			BufferedReader br =new BufferedReader(fr);
			String s;
			while((s=br.readLine())!=null){
				if(s.indexOf("APPVERS")>=0){
						ret = s.substring(s.indexOf("=")+1);
						break;
				}
			}
			br.close();
			fr.close();
			return ret;
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return ret;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		String msg = "";
		// Any stage other than 1 to 3 leaves the dialog message unchanged.
		switch (values[0]) {
		case 1:
			msg = "正在下载%1目录下的文件";
			msg = msg.replace("%1", PATH_INTERFACES);
			pd.setMessage(msg);
			break;
		case 2:
			msg = "正在下载%1目录下的文件";
			msg = msg.replace("%1", PATH_CONFIG);
			pd.setMessage(msg);
			break;
		case 3:
			msg = "正在上传%1目录下的文件";
			msg = msg.replace("%1", PATH_CONFIG);
			pd.setMessage(msg);
			break;
		}
		super.onProgressUpdate(values);
	}
	@Override
	protected void onPostExecute(Boolean result) {
		pd.dismiss();
		Activity activity = (Activity)context;
		activity = WindowThemed.setTranslucentStatus(activity);
		AlertDialog.Builder normalDia=new AlertDialog.Builder(activity); 
		normalDia.setTitle("信息");
		if(result){
			normalDia.setMessage("初始化VertX成功！");
		}else{
			normalDia.setMessage("初始化VertX失败！");
		}	
		normalDia.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		normalDia.create().show();
		// The callback fires as soon as the dialog is shown, without waiting for the user to press
		// the button.
		callback.response(result);
		super.onPostExecute(result);
	}
	
	private String intToIp(int i) {       
	      
		   return (i & 0xFF ) + "." +       
		   ((i >> 8 ) & 0xFF) + "." +       
		   ((i >> 16 ) & 0xFF) + "." +       
		   ( i >> 24 & 0xFF) ;  
		}
	
	/**
	 * With Wi-Fi enabled, the address comes from the Wi-Fi connection. Otherwise the method
	 * returns the first non-loopback IPv4 address found across the network interfaces, or an empty
	 * string if there is none or a SocketException occurs.
	 */
	private String getLocalHostIp(){
		String ipaddress = "";
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		if(wifiManager.isWifiEnabled()){
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
	         int ipAddress = wifiInfo.getIpAddress();     
	         ipaddress = intToIp(ipAddress); 
		}
		else{
			try {       
			    Enumeration<NetworkInterface> en;  
			         for (en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {  
			          NetworkInterface nif = en.nextElement();  
			          Enumeration<InetAddress> inet = nif.getInetAddresses();  
			          for (; inet.hasMoreElements();) {  
			           InetAddress ip = inet.nextElement();  
			           if (!ip.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip.getHostAddress())) {  
			            ipaddress=ip.getHostAddress();  
			            return ipaddress;  
			           }       
			          }  
			         }  
		    } catch (SocketException e) {       
		           e.printStackTrace();       
		    } 
		}
		return ipaddress;
	}
	
	/**
	 * Implemented by the caller, which receives the same result that the final dialog reports.
	 */
	public interface Callback
	{
		public void response(Boolean result);
	}
}
