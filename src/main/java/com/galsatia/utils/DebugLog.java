/*
 * Static logging helper that sends messages to Android logcat under one fixed tag and, for debug
 * and error entries, appends timestamped lines to a per-day file on external storage. isDebugModel
 * gates logcat output and isSaveDebugInfo gates file writes. The Throwable variant of e is gated
 * only by isSaveCrashInfo and never reaches logcat. Each file write runs on a new thread and goes
 * through getFile, which creates the directory and today's file named by date(). The delete
 * methods list that same directory and compare each file's date with a given date in whole days.
 */
package com.galsatia.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLog {
	/**
	 * Every logcat call uses this one tag; the caller's tag only appears inside the message text
	 * as a "[tag]--> " prefix.
	 */
	private static final String TAG = "Galsatia.DebugLog";
	
	//调试模式， 表示是否打印
	public static boolean isDebugModel = true;
	//保存日记的标识
	public static boolean isSaveDebugInfo = true;
	/**
	 * Gates only e(String, Throwable), so crash traces can be kept in the file while ordinary
	 * debug and error lines are not.
	 */
	public static boolean isSaveCrashInfo = true;
	
	/** * 要加载的文件目录名 */
    public static final String PATH_DIR_NAME = "Galsatia/";  
    /** * 日志文件名 */
    public static final String LOG_FILES_NAME = "Debug";  
    /** * 日志文件格式 */ 
    public static final String LOG_FILE_SUFFIX = "log";  

	
	/**
	 * SimpleDateFormat holds mutable parse and format state, so time() and date() are synchronized
	 * around these shared instances.
	 */
	private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S"); 
	/**
	 * The same pattern names the log files (yyyy-MM-dd.log) and parses those names back in the
	 * delete methods, so both must stay identical.
	 */
	private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Goes to logcat only; verbose entries are never written to the file.
	 */
	public static void v(String tag, String msg){
		if(isDebugModel){
			Log.v(TAG, "["+tag+"]--> "+msg);
		}
	}
	/**
	 * Each call starts its own thread, and the timestamp is taken when that thread runs, so rapid
	 * calls may reach the file out of call order.
	 */
	public static void d(final String tag, final String msg){
		if(isDebugModel){
			Log.d(TAG, "["+tag+"]--> "+msg);
		}
		
		if(isSaveDebugInfo){
			new Thread(new Runnable() {  
	            @Override  
	            public void run() {  
	            	write( "[Debug,"+time()+"]"+"\t"+tag+"--> "+msg +"\n");
	            }  
	        }).start();
		}
	}
	/**
	 * Logcat only, like v and w.
	 */
	public static void i(String tag, String msg){
		if(isDebugModel){
			Log.i(TAG, "["+tag+"]--> "+msg);
		}
	}
	public static void w(String tag, String msg){
		if(isDebugModel){
			Log.w(TAG, "["+tag+"]--> "+msg);
		}
	}
	/**
	 * Same flow as d, but the line is marked Error and logged to logcat at error level.
	 */
	public static void e(final String tag, final String msg){
		if(isDebugModel){
			Log.e(TAG, "["+tag+"]--> "+msg);
		}

		if(isSaveDebugInfo){
			new Thread(new Runnable() {  
	            @Override  
	            public void run() {  
	            	write( "[Error,"+time()+"]"+"\t"+tag+" [Error] --> "+msg +"\n");
	            }  
	        }).start();
		}
	}
	
	/**
	 * Runs no logcat call, so crash traces are kept only in the file.
	 */
	public static void e(final String tag, final Throwable tr){
		if(isSaveCrashInfo){
			new Thread(new Runnable() {  
	            @Override  
	            public void run() {  
	            	// When getStackTraceString returns an empty string, a line with just the
	            	// prefix is still written.
	            	write( "[Error,"+time()+"]"+"\t"+tag+" [CRASH] --> "+getStackTraceString(tr) +"\n");
	            }  
	        }).start();
		}
	}
	
	public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        // An UnknownHostException anywhere in the cause chain yields an empty string
        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        // printStackTrace writes the full trace, including nested causes, into the in-memory
        // writer.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }
	//返回带毫秒的日期时间
	private static synchronized String time() { 
		return myLogSdf.format(new Date(System.currentTimeMillis()));  
	}
	//返回日期
	private static synchronized String date() { 
		return logfile.format(new Date(System.currentTimeMillis()));  
	}
  
    /**
     * Opens the file in append mode on every call, and getFile is resolved at write time, so an
     * entry written after midnight goes to the new day's file.
     */
    private static void write(String content) { 
        try { 
        	FileWriter fileWriter = new FileWriter(getFile(), true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖 
            BufferedWriter bufWriter = new BufferedWriter(fileWriter); 
            bufWriter.write(content);
            // A carriage return plus newLine() ends each entry; because d and e already end their
            // content with "\n", each entry ends in "\n\r" and a line separator.
            bufWriter.write("\r");
            //写入相关文件后立即换行
            bufWriter.newLine(); 
            bufWriter.close(); 
            fileWriter.close();
        }
        catch (IOException e) { 
            Log.e("Galsatia", getStackTraceString(e));
        }
    } 
    
    /**
     * Writes on the calling thread into a caller-named folder under Galsatia/, always with a Debug
     * prefix; files is joined without a separator, so "sub" gives <sd>/Galsatia/sub.
     */
    public static void write(String files, String fileName, String content){
    	File file = new File(getSDPath()+File.separator + DebugLog.PATH_DIR_NAME +files); 
    	if (!file.exists()) {
			file.mkdirs();
		}
    	File createFile = new File(file, fileName);  
    	try {
        	if (!createFile.exists()) 
        		createFile.createNewFile(); 
        	
        	FileWriter fileWriter = new FileWriter(createFile, true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖 
            BufferedWriter bufWriter = new BufferedWriter(fileWriter); 
            bufWriter.write("[Debug,"+time()+"]"+"\t"+content);
            bufWriter.write("\r");
            //写入相关文件后立即换行
            bufWriter.newLine(); 
            bufWriter.close(); 
            fileWriter.close();
        } 
        catch (IOException e) { 
            Log.e("Galsatia", getStackTraceString(e));
        } 
    }
    //获取sd卡根目录路径
    private static String getSDPath() {
	    boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	    String sdDir = "";
	    if (sdCardExist) {
	        sdDir =  Environment.getExternalStorageDirectory().toString();
	    } 
	    return sdDir;
	} 
    
    /**
     * Builds <sd>/Galsatia/Debug/<today>.log; a creation failure is only logged, and the path is
     * returned anyway for FileWriter to open.
     */
    public static String getFile() { // 用于获取存储路径的Log文件
    	// 日志目录
    	File fileRoot = new File(getSDPath()+File.separator + DebugLog.PATH_DIR_NAME  + DebugLog.LOG_FILES_NAME);
    	if (!fileRoot.exists()) {
			fileRoot.mkdirs();
		} 
    	
    	File filePath = new File(fileRoot, date() + "." +DebugLog.LOG_FILE_SUFFIX);
    	if (!filePath.exists()) {
			try {
				filePath.createNewFile();
			} catch (Exception e) {
				Log.e(TAG, getStackTraceString(e));
			}
		} 
    	return filePath.toString();
    }
    
    /**
     * Deletes files whose date is strictly before dateDay's calendar day; for example, a file
     * named three days earlier gives day = 3 and is removed, while today's gives 0 and is kept.
     */
    public static synchronized void deleteFiles(Date dateDay){
    	String deletePath = getSDPath()+File.separator + DebugLog.PATH_DIR_NAME  + DebugLog.LOG_FILES_NAME;
        try {
        	File fileDir = new File(deletePath);
        	String[] fileList = fileDir.list();
        	if(fileList != null && fileList.length > 0){
        		for (String fileStr : fileList) {
        			// The text before the last dot must parse as yyyy-MM-dd; a ParseException
        			// leaves the loop, so any later files are not examined.
        			String fileDate = fileStr.substring(0, fileStr.lastIndexOf("."));
        			Date fileNameDate = logfile.parse(fileDate);
                    // Formatting then parsing drops the time of day, so both dates sit at midnight
                    // and their difference is a whole number of days.
                    Date endDate= logfile.parse(logfile.format(dateDay));
   
                    // Dividing by 86,400,000 ms gives days; a file two days older gives
                    // 172,800,000 / 86,400,000 = 2.
                    int   day=(int)((endDate.getTime()-fileNameDate.getTime())/(1000*60*60*24));
                    System.out.println(Integer.toString(day));
                    if(day > 0){
                    	File deleteFile = new File(deletePath, fileStr);
                    	if(deleteFile.exists()){
                    		if(deleteFile.delete())
                    			Log.i("Galsatia.DebugLog", "删除文件成功->"+deleteFile.toString());
                    		else
                    			Log.e("Galsatia.DebugLog", "删除文件失败->"+deleteFile.toString());
                    	}
                    }
				}
        	}
        	
		} catch (ParseException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 删除日志文件
     * @param date 按时间删除文件
     * @param day 删除前day天的文件，为0表示删除所有文件
     */
    public static synchronized void deleteFiles(Date date, int day){
    	String deletePath = getSDPath()+File.separator + DebugLog.PATH_DIR_NAME  + DebugLog.LOG_FILES_NAME;
        try {
        	File fileDir = new File(deletePath);
        	String[] fileList = fileDir.list();
        	if(fileList != null && fileList.length > 0){
        		for (String fileStr : fileList) {
        			String fileDate = fileStr.substring(0, fileStr.lastIndexOf("."));
        			Date fileNameDate = logfile.parse(fileDate);
                    Date endDate= logfile.parse(logfile.format(date));
   
                    int   intDay = (int)((endDate.getTime()-fileNameDate.getTime())/(1000*60*60*24));
                    System.out.println(Integer.toString(intDay));
                    if(intDay>= day){
                    	File deleteFile = new File(deletePath, fileStr);
                    	if(deleteFile.exists()){
                    		if(deleteFile.delete())
                    			Log.i("Galsatia.DebugLog", "删除文件成功->"+deleteFile.toString());
                    		else
                    			Log.e("Galsatia.DebugLog", "删除文件失败->"+deleteFile.toString());
                    	}
                    }
				}
        	}
        	
		} catch (ParseException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 删除当前时间的日志文件
     * @param dateDay 要删除的日志文件的日期
     */
    public static synchronized boolean deleteFile(Date dateDay){
    	boolean ret = false;
    	String deletePath = getSDPath()+File.separator + DebugLog.PATH_DIR_NAME  + DebugLog.LOG_FILES_NAME;
        try {
        	File fileDir = new File(deletePath);
        	String[] fileList = fileDir.list();
        	if(fileList != null && fileList.length > 0){
        		for (String fileStr : fileList) {
        			String fileDate = fileStr.substring(0, fileStr.lastIndexOf("."));
        			Date fileNameDate = logfile.parse(fileDate);
                    Date endDate= logfile.parse(logfile.format(dateDay));
   
                    int   day=(int)((endDate.getTime()-fileNameDate.getTime())/(1000*60*60*24));
                    System.out.println(Integer.toString(day));
                    if(day == 0){
                    	File deleteFile = new File(deletePath, fileStr);
                    	// No exists check is made here; delete simply returns false for a missing
                    	// file.
                    	if(deleteFile.delete()){
                    		Log.i("Galsatia.DebugLog", "删除文件成功->"+deleteFile.toString());
                    		ret = true;
                    	}else{
                    		Log.e("Galsatia.DebugLog", "删除文件失败->"+deleteFile.toString());
                    		ret = false;
                    	}
                    }
				}
        	}
        	
        	return ret;
		} catch (ParseException e) {
			Log.e(TAG, "删除文件出错->"+getStackTraceString(e));
		}
    	return false;
    }
    
    
}
