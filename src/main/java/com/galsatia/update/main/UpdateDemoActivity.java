/*
 * Shows one screen whose update button builds an UpdateAPK from the fields below and shows it,
 * then logs where the installed package file lives. Before the layout is set, onCreate makes the
 * status bar translucent and tinted.
 */
package com.galsatia.update.main;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galsatia.update.R;
import com.galsatia.update.UpdateAPK;
import com.galsatia.dialog.SystemBarTintManager;

public class UpdateDemoActivity extends Activity {
	//服务器地址
	String saveUrl = "http://192.168.1.189:8080/GuardProService/download/V1.0.2/Guard%20Pro";
	//下载到本地的位置
	String savePath = Environment.getExternalStorageDirectory().getPath()+"/Galsatia/";
	//下载到本地的文件名
	String saveName = "Guard Pro.apk";
	//是否强制更新
	int serverForced = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();

        setContentView(R.layout.activity_update_demo);
    }

    /**
     * Dispatches on the clicked view's id; only btnUpdate does anything, and any other id leaves
     * the switch without action.
     */
    public void doClick(View v){
    	switch(v.getId()){
    	case R.id.btnUpdate:
    		UpdateAPK up = new UpdateAPK(UpdateDemoActivity.this, saveUrl,savePath,saveName,serverForced);  
            up.show(); 
            
            try {
				// Looks up this app's own package with flags 0; NameNotFoundException is a checked
				// exception, so it must be caught even though the name comes from getPackageName.
				Log.i("Galsatia", "本程序的安装路径为="+this.getPackageManager().getPackageInfo(this.getPackageName(), 0).applicationInfo.sourceDir);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
    		break;
    	}
    }
    
    private void setTranslucentStatus() {

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip the flag but
        // still get the tint manager below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);

        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);

        tintManager.setStatusBarTintResource(0);
    }
}
