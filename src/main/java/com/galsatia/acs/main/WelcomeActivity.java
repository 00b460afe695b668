/*
 * Shows a splash screen that first checks that the local database is open, then syncs the
 * registration key from the server into the local store, plays a few loading frames on a worker
 * thread and finally routes the user. The worker thread posts message codes to mHandler, which
 * runs on the main thread: 1000 swaps a frame, 1002 opens FirstActivity when isFirstEnter detected
 * a version upgrade, and 0 runs loginSystemCheck. That check decrypts the stored key and validates
 * phone, device ID and expiry, then opens RegisterActivity, HomeActivity or LoginActivity.
 */
package com.galsatia.acs.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.HomeActivity;
import com.galsatia.acs.R;
import com.galsatia.acs.dao.OnWebServiceResult;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Operator;
import com.galsatia.db.bean.RegisterKey;
import com.galsatia.db.dao.OperatorDaoImpl;
import com.galsatia.db.dao.RegisterKeyDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.DesUtil;
import com.galsatia.utils.SharePreferenceFactory;
import com.galsatia.webservice.task.CheckUserServiceTask;
import com.galsatia.webservice.task.GetServerUserKeyTask;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WelcomeActivity extends Activity {
	private	Context mContext;
	private	int index;
	private TextView tvVersionName;
	private	ImageView ivLoadingView;
	private	int[]	imageIds;
	private	DataHelper	mDataHelper;
	private boolean	mFirst;
	/**
	 * Operator ID passed to OperatorDaoImpl and, after the fallback admin login, to HomeActivity
	 * as the "operatorid" extra.
	 */
	private int operatorId = OperatorDaoImpl.OPERATOR_ADMIN;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_welcome);
		mContext = this;
		mDataHelper = DataHelper.getInstance(mContext);
		// Opens the database if getInstance returned a closed helper; the second test below
		// decides whether the splash flow runs at all.
		if (mDataHelper == null || !mDataHelper.isOpen()) {
			mDataHelper = DataHelper.getInstance(mContext);
			mDataHelper.Open();
		}
		// On failure only the error dialog is shown; initView and initData are skipped, so no
		// loading animation or navigation happens.
		if (mDataHelper == null || !mDataHelper.isOpen()) {	//数据库打开失败
			SweetAlertDialog  sDialog = new SweetAlertDialog(mContext, 1);
			sDialog.setTitleText("数据库错误");
			sDialog.setContentText("请确定版本号，如不能正常登录，请卸载后安装！")
				        .showCancelButton(true)
				        .setCancelClickListener(null);//点取消的响应事件
				sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				});
				sDialog.show();					
		} else {
			initView();
			initData();
		}
	}
	
	private void initView() {
		tvVersionName = (TextView) findViewById(R.id.tv_VersionNumber);
		tvVersionName.setText("Version " + getVersionName());
		ivLoadingView = (ImageView) findViewById(R.id.iv_loadingview);
		// Frames and the first-run flag must be set before initData's callback starts myThread,
		// which reads both.
		initLoadingImages();
		mFirst = isFirstEnter(mContext, mContext.getClass().getName());
	}
	
	private void initData() {
		//同步注册码服务器->本地库
		GetServerUserKeyTask serverTask = new GetServerUserKeyTask(mContext);
		serverTask.setOutTime(2);
		// The callback starts myThread even when the result is empty or "Error", so a failed sync
		// still continues to the login check.
		serverTask.setOnWebServiceResult(new OnWebServiceResult() {
			
			@Override
			public void OnExecute(Object result) {
				String keyCode = (String)result;
				// Only a non-empty result other than "Error" counts as a key; a missing local
				// record is created with the telephone saved in preferences, and an existing one
				// is updated only when its code differs.
				if (keyCode != null && keyCode.length() > 0 && !keyCode.equals("Error")) {
					RegisterKeyDaoImpl registerKeyDaoImpl = new RegisterKeyDaoImpl(mDataHelper.getDb());
					RegisterKey key =  registerKeyDaoImpl.get();
					if (key == null) {
						key = new RegisterKey();
						String telephone = SharePreferenceFactory.read(mContext, "SystemUserTelephone", "");
						key.setTelephone(telephone);
						key.setStrCode(keyCode);
						registerKeyDaoImpl.add(key);
					} else if (!key.getStrCode().equals(keyCode)) {
						key.setStrCode(keyCode);
						registerKeyDaoImpl.edit(key);
					}					
				}
				new Thread(new myThread()).start();
			}
		});
		serverTask.execute();
	}
	private boolean isFirstEnter(Context context, String className) {
		if (context == null || className == null || "".equalsIgnoreCase(className))
			return false;
		boolean ret = false;
		// Stored values default to code 1 and an empty name, so without saved values the result is
		// true only when the installed version code is above 1; a non-numeric stored code makes
		// parseInt throw.
		int versionCode = Integer.parseInt(SharePreferenceFactory.read(context, "VersionCode", "1"));
		String versionName = SharePreferenceFactory.read(context, "VersionName", "");
		// Both must hold, e.g. stored 3/"1.2" with installed 4/"1.3" gives true, while a higher
		// code with the same name gives false.
		if (!versionName.equalsIgnoreCase(getVersionName()) && getVersionCode() > versionCode) {
			ret = true;
		}
		return ret;
	}	
	public	void	initLoadingImages()	{
		imageIds = new int[6];
		imageIds[0] = R.drawable.login_loader_frame_1;
		imageIds[1] = R.drawable.login_loader_frame_2;
		imageIds[2] = R.drawable.login_loader_frame_3;
		imageIds[3] = R.drawable.login_loader_frame_4;
		imageIds[4] = R.drawable.login_loader_frame_5;
		imageIds[5] = R.drawable.login_loader_frame_6;
		index = 0;
	}
    private String getVersionName() {
        String version = null;
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the package lookup fails.
        return version;
    }
    /* 获取版本号 */
    private int getVersionCode() {
        // Falls back to 1, matching the default stored code in isFirstEnter.
        int version = 1;
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    Handler mHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1000:
					// index%6 cycles through the six frames, so index 7 shows imageIds[1].
					ivLoadingView.setImageResource(imageIds[index%6]);
					break;
				case 1002:
					Intent intent = new Intent(WelcomeActivity.this, FirstActivity.class);
					intent.putExtra("login", 1002);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
					WelcomeActivity.this.finish();
					break;	
				case 0:					
					loginSystemCheck();
					break;				
				}
				return false;
			}
	});
    class myThread implements Runnable{  
		@Override
	    public void run() {  
	        // 播放加载动画帧，然后进入首次引导或登录流程
	        int	number = (int)(Math.random()*100 + Math.random()*10);
	        if (number > 2)
	        	number = 1;
	        while (!Thread.currentThread().isInterrupted() && index < number)  {  
	        	mHandler.sendEmptyMessage(1000);  
	            try {  
	                Thread.sleep(100);              
	                index++;
	            } catch (InterruptedException e) {  
	                // Restores the interrupt flag so the loop condition ends the animation early.
	                Thread.currentThread().interrupt();  
	            }  
	        }      
	        // Navigation is posted to mHandler so activity changes happen on the main thread.
	        if (mFirst) {
	        	mHandler.sendEmptyMessage(1002);	        	
	        } else {
	        	//登录系统
	        	mHandler.sendEmptyMessage(0);
	        }
	    }  
	}
    private void loginSystemCheck() {
    	///绑定本地注册码
		boolean	isRegisterkeybind = false;
		// checkRegister returns 1 only when the key fully validates; every failure code it can
		// return is negative.
		if (checkRegister() > 0)
			isRegisterkeybind = true;
		if (!isRegisterkeybind) {//如果	没有注册码，则跳转到注册界面
			Intent intent = new Intent(mContext, RegisterActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
			WelcomeActivity.this.finish();
		} else {
			OperatorDaoImpl	operatorDaoImpl = new OperatorDaoImpl(mDataHelper.getDb(), operatorId);
			// Looks up an operator named after the registered telephone; getRegisterkeyTelephone
			// yields "" when there is no usable key.
			Operator operator = (Operator)operatorDaoImpl.getByName(getRegisterkeyTelephone(mDataHelper));
			if (operator == null)	{
				// No such operator: falls back to the built-in admin account and goes straight to
				// HomeActivity when the DAO returns a positive user id.
				int	uid = operatorDaoImpl.login("admin","admin");
				if (uid > 0) 	{
					Intent intent = new Intent(mContext, HomeActivity.class);
					intent.putExtra("operatorid", operatorId);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
					WelcomeActivity.this.finish();					
				} else {
					Toast.makeText(mContext, "系统损坏，请重新安装", Toast.LENGTH_LONG).show();
				}
			} else 
			{
				// An operator exists for this phone, so the user signs in through LoginActivity
				// with extra login=1001.
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("login", 1001);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
				WelcomeActivity.this.finish();
			}
		}		
    }
    public	static	String	getRegisterkeyTelephone(DataHelper dataHelper) {
    	RegisterKeyDaoImpl registerKeyDaoImpl = new RegisterKeyDaoImpl(dataHelper.getDb());
		RegisterKey	key = registerKeyDaoImpl.get();
		// A missing record and an empty code both yield "", so callers cannot tell them apart.
		if (key == null || key.getStrCode() == null || key.getStrCode().equals(""))
			return	"";
		return key.getTelephone();
    }
    /**
     * 注册绑定
     * @return 1 成功，负数错误
     */
    private int checkRegister() {
    	// -2 means no local key; otherwise the result comes from CheckKey.
    	int		ret = -2;
    	//获取本地注册码
		RegisterKeyDaoImpl registerKeyDaoImpl = new RegisterKeyDaoImpl(mDataHelper.getDb());
		RegisterKey key = registerKeyDaoImpl.get();//注册码
		if (key != null && key.getStrCode() != null && !key.getStrCode().equals("")) {
			ret = CheckKey(key, mContext);
		}
    	return	ret;
    }
	///验证注册码
	///验证手机号码，验证设备ID。验证有效期
	private int CheckKey(RegisterKey key, Context context) {
		int   ret = -9;	//其它错误
		String strCode = key.getStrCode();
		try {
			// If decryption throws, strCode keeps the stored ciphertext and is split as is.
			strCode = DesUtil.decrypt(strCode);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
			try {
				// Field layout read here: 0 is the phone, 1 the Android ID, 3 the expiry date as
				// yyyy-MM-dd; field 2 is not read.
				String[] strKeys = strCode.split(";");
					
				if (strKeys.length < 4) {//参数不足
					ret = CheckRemotKey(key, context);
					return	ret;
				}
				if (!strKeys[0].equals(key.getTelephone())) {//电话号码不一致
					ret = CheckRemotKey(key, context);
					return	ret;
				}
				String telephoneSN = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
				if (!strKeys[1].equals(telephoneSN)) {//设备ID不一致
					ret = CheckRemotKey(key, context);
					// A device mismatch turns CheckRemotKey's -2 into -2002 so this case has its
					// own code.
					ret = ret==-2?-2002:ret;//ID不绑定
					return	ret;
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				Date validDate = sdf.parse(strKeys[3]);
				// The parsed date is midnight at the start of that day, so a key counts as expired
				// from the start of its expiry date onward.
				if (validDate.getTime() < new Date().getTime()) {//已经过期	
					ret = CheckRemotKey(key, context);
					return	ret;
				}
				ret = 1;	//绑定OK
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
	}
	private int CheckRemotKey(RegisterKey key, Context context) {
		int		ret = -2;
		String	serviceServer = SharePreferenceFactory.getServiceServer(context);
		int		servicePort = SharePreferenceFactory.getServicePort(context);
		// Starts a server check of the phone with mHandler and no dialog, without waiting for the
		// task, so the value returned is always -2.
		CheckUserServiceTask checkuser = new CheckUserServiceTask(mHandler, context, serviceServer, servicePort, key.getTelephone());
		checkuser.setShowDialog(false);
		checkuser.execute();
		return ret;
	}

	
}
