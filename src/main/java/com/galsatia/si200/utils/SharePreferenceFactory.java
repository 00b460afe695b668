/*
 * Stores the host, port and address settings as strings in the private "config" SharedPreferences
 * file. Typed getters and setters sit on one shared read helper and one shared write helper, and
 * each helper logs the key and value.
 */
package com.galsatia.si200.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 描述：SharedPreferences管理工厂
 */

public class SharePreferenceFactory {
    private final static String CONFIGFILE = "config";
    private final static String TAG = "galsatia";

    /**
     * Uses commit(), so the value is written to storage before the method returns, unlike apply().
     */
    private static void write(Context context, String key, String value){
        SharedPreferences mySharedPreferences = context.getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();

        Log.i(TAG, "写入配置：" + key + "=" + value);
    }
    private static String read(Context context, String key, String defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, defaultValue);

        Log.i(TAG, "读取配置：" + key + "=" + value);

        return value;
    }

    /**记录服务器地址*/
    public static String getHost(Context context) {
        return read(context, "Host", "192.168.1.189");
    }
    public static void setHost(Context context,String server){
        write(context, "Host", server);
    }

    public static void setPort(Context context,int port){
        // Ints are stored as their decimal strings, and getPort and getAddress parse them back.
        write(context, "Port", "" + port);
    }
    public static int getPort(Context context) {
        // Integer.parseInt throws NumberFormatException if the stored string is not a decimal int;
        // with nothing stored, the default 4660 is parsed.
        return Integer.parseInt(read(context, "Port", "4660"));
    }

    /**记录设备地址*/
    public static void setAddress(Context context, int address) {
        write(context, "Address", "" + address);
    }
    public static int getAddress(Context context) {
        return Integer.parseInt(read(context, "Address", "0"));
    }

}
