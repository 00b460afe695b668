/*
 * Stores string settings in one private SharedPreferences file and reads them back, with typed
 * helpers for the service server address, the service port and the user mobile number. Each helper
 * goes through write or read, so every access opens the same CONFIGFILE file and logs the key and
 * value under TAG. A getter falls back to a built-in default when its key has never been written.
 */
package com.galsatia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharePreferenceFactory {

    /**
     * Default host that getServiceServer returns until setServiceServer stores another value.
     */
    public final static String SKY_SERVICE_SERVER = "203.0.113.10";
    /**
     * Default port that getServicePort returns until setServicePort stores another value.
     */
    public final static int SKY_SERVICE_PORT = 80;
    
    private static final String CONFIGFILE = "config";
    
    private static final String TAG = "galsatia";
    
    
    public static void write(Context context,String key,String value) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(CONFIGFILE,
                Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the new value is on disk when this method returns.
        editor.commit();
        Log.i(TAG, "写入配置：" + key + "=" + value);
    }
    public static String read(Context context,String key,String defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIGFILE,
                Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, defaultValue);
        Log.i(TAG, "读取配置：" + key + "=" + value);
        return value;
    }
    
    public static String getServiceServer(Context context){
        return read(context,"ServiceServer",SKY_SERVICE_SERVER);
    }
    
    public static void setServiceServer(Context context,String value){
        write(context, "ServiceServer", value);
    }
    
    public static void setServicePort(Context context,int port){
        // The port is stored as its decimal text, for example 8080 becomes "8080", because read
        // and write only handle strings.
        write(context, "ServicePort", port + "");
    }
    
    public static int getServicePort(Context context){
        // With nothing stored, the default 80 becomes "80" and parses back to 80. A stored string
        // that is not a number makes parseInt throw NumberFormatException.
        return Integer.parseInt(read(context, "ServicePort", Integer.toString(SKY_SERVICE_PORT)));
    }
    
    public static void setUserMobileNumber(Context context,String mobileNumber){
        write(context, "UserMobileNumber", mobileNumber);
    }
    
    public static String getUserMobileNumber(Context context){
        // Returns an empty string when no number has been saved.
        String mobileNumber = read(context, "UserMobileNumber", "");
        return mobileNumber;
    }
}
