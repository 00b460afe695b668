/*
 * Entry menu for the demo. After setting up the translucent, tinted status bar it shows two
 * buttons, and doClick starts EventsLoadActivity or UserInfoIndexActivity depending on the tapped
 * view's id.
 */
package com.galsatia.listview.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galsatia.listview.R;
import com.galsatia.listview.util.SystemBarTintManager;

public class ListViewDemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 实现状态栏文字颜色和图标
		setTranslucentStatus(this);
		setContentView(R.layout.activity_listview_demo);
	}
	
	/**
	 * Public with a single View parameter, the form a layout onClick attribute calls; views with
	 * other ids do nothing.
	 */
	public void doClick(View view) {
		if(view.getId() == R.id.Demo_main_btnLoad){
			//上拉加载或下拉刷新
			Intent intent = new Intent(this,EventsLoadActivity.class);
			startActivity(intent);
		} else if(view.getId() == R.id.Demo_main_btnUserInfo){
			//用户信息列举
			Intent intent = new Intent(this,UserInfoIndexActivity.class);
			startActivity(intent);
		}
	}
	
	  //实现状态栏文字颜色和图标
    private void setTranslucentStatus(Context ctx){
        // Below API 19 the translucent flag is skipped, but the tint manager is still created and
        // enabled.
        if (Build.VERSION.SDK_INT >= 19){
            Window window=getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }      
        
      //这里模拟，字体颜色和图标改变
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // set status bar color
        tintManager.setStatusBarTintResource(0);        
    }	
}
