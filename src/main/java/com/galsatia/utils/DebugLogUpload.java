/*
 * Uploads log files older than today from DebugLog's directory to a server over HTTP and reports
 * one combined result through a listener. start() runs on a background thread. It pings the stored
 * server host, then for each dated .log file older than today calls uploadFile, which posts the
 * file asynchronously. A pending counter starts at 1 for the scan itself and grows by one per
 * posted request. Every completion calls finishUpload, which decrements the counter, records any
 * failure and fires the listener when the count reaches zero. getAllSize applies the same file
 * selection to report the total size as text.
 */
package com.galsatia.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;

public class DebugLogUpload {

	private Context mContext;
	/**
	 * When true, a file is deleted once the server's State header reports "end" for it.
	 */
	private boolean mDeleteUploadFile = true;
	/**
	 * Must match DebugLog's file-name pattern so only its daily files are selected.
	 */
	private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");
	private OnDebugLogUpload mOnDebugLogUpload = null;
	/**
	 * Open work items: the scan counts as one, and each posted request adds one; the listener
	 * fires when this reaches zero.
	 */
	private final AtomicInteger mPendingUploads = new AtomicInteger();
	/**
	 * Becomes false once any step fails and stays so until the next start(); volatile makes writes
	 * from response callbacks visible to other threads.
	 */
	private volatile boolean mUploadResult = true;
	public DebugLogUpload(Context context){
		mContext = context;
	}
	
	public void start(){
		new Thread(new Runnable() {  
            @Override  
            public void run() {
            	boolean ret=false;
            	// Reset before scanning so a repeated start() does not inherit an earlier failure
            	// or count; for example, two posted files raise the count to 3, and it reaches
            	// zero only after both responses and the end of the scan.
            	mUploadResult = true;
            	mPendingUploads.set(1);
            	// Only the host is pinged, not the port used by the upload URL.
            	if(ping(SharePreferenceFactory.getServiceServer(mContext))){
    		    	String uploadPath = getInnerSDCardPath() + File.separator + DebugLog.PATH_DIR_NAME  + DebugLog.LOG_FILES_NAME;
    				
    		    	 try {
						File fileDir = new File(uploadPath);
						String[] fileList = fileDir.list();
						if(fileList != null && fileList.length != 0){
							String[] uploadingList = new String[fileList.length];
							
							int uploadingIndex = 0;
							for (String strFile : fileDir.list()) {
								// A name without a dot gives lastIndexOf -1, so the whole name is
								// compared with the suffix and fails to match.
								String ext = strFile.substring(strFile.lastIndexOf(".")+1);
								
								if(ext.equals(DebugLog.LOG_FILE_SUFFIX)){
									//获取单文件的日期
									String fileName = strFile.substring(0, strFile.lastIndexOf("."));
									// Filters out names that do not parse as dates, so the parse
									// below does not throw for them.
									if(checkDate(fileName)){
										Date fileNameDate = logfile.parse(fileName);
							            Date endDate= logfile.parse(logfile.format(new Date()));
							            //计算出指定时间和当前时间的间隔
							            int day=(int)((endDate.getTime()-fileNameDate.getTime())/(1000*60*60*24));
							            //上传day天前的文件
							            if(day >0){
							            	uploadFile(uploadPath, strFile);
							            	uploadingList[uploadingIndex++] = strFile;
							            }
									}
								}
							}
						}else{
							// An empty or unreadable directory returns here; the finally block
							// still runs with ret false, so the listener receives false.
							return;
						}
						ret=true;
					} catch (ParseException e) {
						DebugLog.e("DebugLogUpload" ,e);
						ret=false;
					}finally{
						finishUpload(ret);
					}
            	}else{
            		// With no reachable host, the count drops from 1 to 0 and the listener gets
            		// false at once.
            		finishUpload(false);
            	}
            }  
        }).start();
	}

	
	/**
	 * Runs on whichever thread makes the final call; with no listener set, the count is still
	 * decremented and the result is dropped.
	 */
	private void finishUpload(boolean ok){
		if(!ok) mUploadResult = false;
		if(mPendingUploads.decrementAndGet() == 0 && mOnDebugLogUpload != null) mOnDebugLogUpload.Result(mUploadResult);
	}
	
	/**
	 * Only reports whether a date can be parsed from the start of the string; trailing text after
	 * a valid date still counts as valid.
	 */
	private boolean checkDate(String str){
		try {
			logfile.parse(str);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
	
	/**
	 * Returns true when the request was queued, not when the upload succeeded; the real outcome
	 * arrives through finishUpload.
	 */
	private boolean uploadFile(String dir, final String fileName){
		boolean ret=false;
		
		String upLoadPath = dir;
		if(!upLoadPath.endsWith(File.separator)) upLoadPath += File.separator;
		final File uploadFile = new File(upLoadPath+fileName); 

        if (uploadFile.exists() && uploadFile.isFile()) { 
        	
        	AsyncHttpClient httpClient = new AsyncHttpClient();
         	
        	RequestParams param = new RequestParams();
         	try {
         		// Adding a File part throws FileNotFoundException if it cannot be opened; that
         		// happens before the counter is raised, so the count stays balanced.
         		param.put("data", uploadFile);
         		param.put("number", getUserPhone());
         		param.put("ProcessingType", "upload");
         		param.put("uploadType", "log");
         		
         		String url = getServerUrl();
         		// Raised before post so a fast response cannot bring the count to zero while the
         		// scan is still running.
         		mPendingUploads.incrementAndGet();
         		
         		httpClient.post(url, param, new AsyncHttpResponseHandler(){

         			@Override
         			public void onStart() {
         				super.onStart();
         				System.out.println(fileName+"正在上传...");
         			}

         			@Override
         			public void onSuccess(int state, Header[] headers, byte[] data) {
         				// Success needs a State header equal to "end"; a 2xx response without it
         				// still counts as a failed upload.
         				boolean uploaded = false;
         				for (Header header : headers) {
         					System.out.print(header.getName()+":");
         					Log.i("Galsatia", header.getValue());
         					if(header.getName().equals("State")){
         						if(header.getValue().equals("start"))System.out.println(fileName+"上传中。。。");
         						if(header.getValue().equals("end"))
         						{
         							System.out.println(fileName+"上传成功！");
         							uploaded = true;
         							//上传成功后是否删除，根据用户设置来操作
         							if(mDeleteUploadFile){
         								File deleteFile = new File(uploadFile.toString());
                                 		if(deleteFile.delete()) System.out.println("删除文件成功！"+deleteFile.toString());
                                 		else  System.out.println("删除文件失败！"+deleteFile.toString());
         							}
         						}
         						if(header.getValue().equals("failure"))System.out.println(fileName+"上传过程中错误！");
         					}
         				} 
         				finishUpload(uploaded);
         			}

         			@Override
         			public void onFailure(Throwable arg0, String arg1) {
         				System.out.println(fileName+"上传失败！检查网络！");
         				finishUpload(false);
         			}

         			@Override
         			public void onProgress(int bytesWritten, int totalSize) {
         				super.onProgress(bytesWritten, totalSize);
         			}
         			
         		});
         		ret=true;
         	} catch (FileNotFoundException e) {
         		DebugLog.e("DebugLogUpload" ,e);
         		System.out.println(fileName+"上传出错！");
         	}
        }
        
        return ret;
	}
	
	/**
	 * 获得需上传的日志的总大小
	 * @return
	 */
	public String getAllSize(){
		// Totals the same files start() would upload; if the directory cannot be listed, this
		// returns "0 KB", while a directory with no matching files yields "0 B".
		String retSize="0 KB";
    	String uploadPath = getInnerSDCardPath() + File.separator + DebugLog.PATH_DIR_NAME  + DebugLog.LOG_FILES_NAME;
		
    	long size=0 ;
    	 try {
			File fileDir = new File(uploadPath);
			if(fileDir.list() != null){
				for (String strFile : fileDir.list()) {
					String ext = strFile.substring(strFile.lastIndexOf(".")+1);
					
					if(ext.equals(DebugLog.LOG_FILE_SUFFIX)){
						//获取单文件的日期
						String fileName = strFile.substring(0, strFile.lastIndexOf("."));
						if(checkDate(fileName)){
							Date fileNameDate = logfile.parse(fileName);
				            Date endDate= logfile.parse(logfile.format(new Date()));
				            //计算出指定时间和当前时间的间隔
				            int day=(int)((endDate.getTime()-fileNameDate.getTime())/(1000*60*60*24));
				            //统计day天前的文件
				            if(day >0){
				            	File file = new File(uploadPath, strFile);
						        if (file.exists() && file.isFile()) {
						        	size+= file.length();
						        } 
				            }
						}
					}
					
					
				}
				return convertFileSize(size);
			}else{
				retSize="0 KB";
			}
		} catch (ParseException e) {
			DebugLog.e("DebugLogUpload"+"。getAllSize", e);
		}
    	return retSize;
	}
	
	/**
	 * Uses 1024-based units with one decimal, dropping decimals above 100; for example, 1,572,864
	 * bytes gives "1.5 MB" and 153,600 bytes gives "150 KB".
	 */
	private static String convertFileSize(long size) {  
		long kb = 1024;  
		long mb = kb * 1024; 
		long gb = mb * 1024; 
		if(size >= gb){
			return String.format("%.1f GB", (float) size / gb);
		}else if (size >= mb) {
			float f = (float) size / mb;
			return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		} else if (size >= kb) {  
			float f = (float) size / kb; 
	        return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);  
	    } else { 
	        return String.format("%d B", size); 
	    }
	} 
	
    private String getServerUrl() {
    	String strServiceServer = SharePreferenceFactory.getServiceServer(mContext);
		String servicePort = Integer.toString(SharePreferenceFactory.getServicePort(mContext));
		
    	// Plain HTTP to the stored host and port; the host here is the same value start() pings.
    	return "http://" + strServiceServer + ":" +servicePort+ "/GuardProService/servlet/uploadFileServlet";
	} 
	
    /** 
     * 获取用户手机号码
     * @return 
     */  
    private String getUserPhone() {     
    	return SharePreferenceFactory.getUserMobileNumber(mContext);
    }
    
	/**
	 * 获取内置存储卡路径
	 * @return SDCard的路径
	 */
	public String getInnerSDCardPath() {
	    File sdDir = null;
	    boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
	    if (sdCardExist) {   
	    	sdDir = Environment.getExternalStorageDirectory();
	    }   
	    // An empty string when storage is not mounted, so the upload path then starts at the
	    // filesystem root.
	    return sdDir == null ? "" : sdDir.toString(); 
	}

	
	/**
	 * Affects any success response that arrives after the call, including uploads already in
	 * flight.
	 */
	public void setDeleteUploadFile(boolean deleteUploadFile){
		mDeleteUploadFile = deleteUploadFile;
	}


	//测试网络连接（能否连接到服务器）
	public final static boolean ping(String ipstr) {    
	    String mPingIpAddrResult = "成功！";
	    try {    
	         // One packet (-c 1), 0.2 s interval (-i) and a reply timeout of one second (-W 1), so
	         // the check ends quickly when the host is down.
	         Process p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-i", "0.2", "-W", "1", ipstr});// ping一次
	         int status=p.waitFor();    

	         InputStream input = p.getInputStream();    
	         BufferedReader in = new BufferedReader(new InputStreamReader(input));    
	         StringBuffer buffer = new StringBuffer();    
	         String line = "";    
	         while ((line = in.readLine()) != null){    
	           buffer.append(line);    
	         }
	         System.out.println("Return ============" + buffer.toString());    
	           
	         System.out.println("status:"+status);    

	         if ( status == 0 ) {    
	             return true;    
	         } else {    
	             mPingIpAddrResult = "Fail: IP addr not reachable";    
	         }    
	     } catch (IOException e) {    
	    	 DebugLog.e("DebugLogUpload" ,e);
	     } catch (InterruptedException e) {    
	    	 DebugLog.e("DebugLogUpload" ,e);
	     }
	    System.out.println(mPingIpAddrResult);
	    return false;    
	 }  
	
	//设置回调函数
	public void setOnDebugLogUpload(OnDebugLogUpload OnDebugLogUpload){
		this.mOnDebugLogUpload = OnDebugLogUpload;
	}
	
	//上传完成后的回调函数
		public interface OnDebugLogUpload{
			/**
			 * Called once per start(), with true only if the scan and every posted upload
			 * succeeded.
			 */
			void Result(boolean ret);
		}
}
