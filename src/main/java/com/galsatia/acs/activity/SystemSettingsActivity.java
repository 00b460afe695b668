/*
 * Shows the system settings menu and carries out its actions: most entries open another settings
 * screen with the current operator id, while log upload and restore are handled here. Uploading
 * debug logs goes through mHandler: the confirm dialog posts message 4112, which starts the upload
 * on a worker thread, and the upload's callback posts 4113 so the log-size label is refreshed on
 * the handler's thread. Restoring defaults first copies the registration key and the "admin" and
 * "图案解锁" operator passwords into shared preferences, then closes and deletes the database and
 * reports the outcome in the same dialog. Result code 1010 is handed back to the caller both after
 * a restore here and when the database-file screen returns it.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Operator;
import com.galsatia.db.bean.RegisterKey;
import com.galsatia.db.dao.OperatorDaoImpl;
import com.galsatia.db.dao.RegisterKeyDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.DebugLogUpload;
import com.galsatia.utils.SharePreferenceFactory;

public class SystemSettingsActivity extends Activity
{
	public static final int SYSTEM_SETTINGS_REQUESTCODE = 1008;
	private Context					mContext;
	private TopBar					topBar;
	private TextView				tvDebugLogSize;
	/**
	 * Operator id received under "operatorid", defaulting to 1 when the extra is absent; it is
	 * forwarded to child screens and scopes the operator lookup during a restore.
	 */
	private int						operatorId;
	private DataHelper				mDataHelper;

	/**
	 * Created in a field initializer, so it binds to the looper of the thread constructing the
	 * activity; both messages therefore do their UI work there, which lets the worker thread in
	 * uploadDebugLogFiles update the label indirectly.
	 */
	Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 4112:
					uploadDebugLogFiles();
					break;
				case 4113:
					loadDebugLogFiles();
					break;
			}
			// Returning false leaves the message unconsumed, so Handler.handleMessage is also
			// invoked after this callback.
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_system_settings);
		initView();
	}
	
	
	private void initView()
	{
		mContext = this;
		operatorId = getIntent().getIntExtra("operatorid", 1);
		mDataHelper = DataHelper.getInstance(mContext);

		topBar = (TopBar) findViewById(R.id.system_settings_topBar);
		tvDebugLogSize = (TextView) findViewById(R.id.tv_system_settings_uploadDebugLog_size);
		// 添加监听
		topBar.setTopBarClickListener(new TopBarClickListener()
		{
			@Override
			public void rightBtnClick()
			{
				
			}
			@Override
			public void leftBtnClick()
			{
				SystemSettingsActivity.this.finish();
			}
		});
		
		// The label is filled once at start and refreshed again only when an upload reports back
		// through message 4113.
		loadDebugLogFiles();
	}
	
	
	/**
	 * 点击系统设置的不同按钮
	 * rlyout_system_settings_service_config 服务器配置
	 * rlyout_system_settings_uploadDebugLog 上传日志
	 * rlyout_system_settings_database 数据库文件
	 * rlyout_system_settings_clear 清除事件数据
	 * rlyout_system_settings_updata 升级程序
	 * rlyout_system_settings_userFeedback 用户反馈
	 * rlyout_system_settings_restore 恢复默认
	 * rlyout_system_import_userinfo 导入用户信息
	 * @param v 被点击的元素
	 */
	public void doClick(View v)
	{
		Intent intent = null;
		// Navigation cases pass operatorid except user feedback and update; the database screen
		// alone is started for a result (request 110) so that its 1010 result can be forwarded by
		// onActivityResult.
		switch (v.getId())
		{
		case R.id.rlyout_system_settings_service_config:
			intent = new Intent(this, ServiceConfigActivity.class);
			intent.putExtra("operatorid", operatorId);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.rlyout_system_import_userinfo:
			intent = new Intent(mContext, ImportExcelUserInfoActivity.class);
			intent.putExtra("operatorid", operatorId);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.rlyout_system_settings_database:
			intent = new Intent(mContext, DatabaseFileActivity.class);
			intent.putExtra("operatorid", operatorId);
			startActivityForResult(intent, 110);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.rlyout_system_settings_clear:
			intent = new Intent(this, ClearEventsDataActivity.class);
			intent.putExtra("operatorid", operatorId);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.rlyout_system_settings_restore:
			deleteDataBase();
			break;
		case R.id.rlyout_system_settings_uploadDebugLog:
			uploadDebugLog();
			break;
			
		case R.id.rlyout_system_settings_userFeedback:
			intent = new Intent(mContext, UserFeedbackActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.rlyout_system_settings_updata:
			intent = new Intent(mContext, UpdateSystemActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 上传系统调试日志
	 */
	private void uploadDebugLog()
	{
		SweetAlertDialog sDialog = new SweetAlertDialog(mContext, 3);
		sDialog.setTitleText("是否确定上传系统日志?")
					.setContentText("该操作将系统产生的错误日志上传到服务器\n便于开发者及时发现问题并更新")
					.setCancelText("取消上传!")
					.setConfirmText("确定上传!")
					.showCancelButton(true)
					.setCancelClickListener(null);
					
					// Confirming only posts message 4112 and dismisses; the upload itself begins
					// when the handler processes that message.
					sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
					{
						@Override
						public void onClick(SweetAlertDialog sDialog)
						{
							mHandler.sendEmptyMessage(4112);
							sDialog.dismiss();
						}
					}).show();
	}
	
	/**
	 * 加载Log文件夹文件大小
	 */
	private void loadDebugLogFiles(){
		DebugLogUpload debugLogUpload =new DebugLogUpload(mContext);
		String allSize = debugLogUpload.getAllSize();
		tvDebugLogSize.setText(allSize);
	}

	/**
	 * 上传文件线程控制
	 */
	private void uploadDebugLogFiles(){
		new Thread(new Runnable()
		{	
			@Override
			public void run()
			{
				DebugLogUpload debugLogUpload =new DebugLogUpload(mContext);
				debugLogUpload.setOnDebugLogUpload(new DebugLogUpload.OnDebugLogUpload()
				{
					@Override
					public void Result(boolean result)
					{
						// Posted whether result is true or false, so the size label is reloaded
						// after any finished upload; going through mHandler keeps the TextView
						// update off the worker thread.
						mHandler.sendEmptyMessage(4113);
					}
				});
				debugLogUpload.start();
			}
		}).start();
	}
	
	
	//恢复默认
	private void deleteDataBase()
	{
		SweetAlertDialog sDialog = new SweetAlertDialog(mContext, 3);
		sDialog.setTitleText("是否确定恢复出厂默认配置?")
					.setContentText("无法恢该数据!\n该操作会删除控制器及卡片等全部信息")
					.setCancelText("取消恢复!")
					.setConfirmText("确定恢复!")
					.showCancelButton(true)
					.setCancelClickListener(null);
		
		sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
		{
			@Override
			public void onClick(SweetAlertDialog sDialog)
			{
				deleteDialog(sDialog);
			}
		}).show();
	}
	
	/**
	 * 删除数据库恢复默认，并在对话框中显示结果
	 */
	private void deleteDialog(final SweetAlertDialog sDialog)
	{
		// 数据恢复默认前，把Key、admin及图案解锁密码存储一份
		RegisterKeyDaoImpl oldRegisterKeyDaoImpl = new RegisterKeyDaoImpl(mDataHelper.getDb());
		// The snapshot is taken before deletion: telephone and key code from the stored
		// registration are written under the SystemOldDatabase* keys together with a "true" flag,
		// so they outlive the deleted database file.
		RegisterKey oldRegisterKey = oldRegisterKeyDaoImpl.get();

		OperatorDaoImpl oldOperatorDaoImpl = new OperatorDaoImpl(mDataHelper.getDb(), operatorId);
		Operator oldAdminOperator = (Operator) oldOperatorDaoImpl.getByName("admin");
		Operator oldLockImageOperator = (Operator) oldOperatorDaoImpl.getByName("图案解锁");

		SharePreferenceFactory.write(mContext, "SystemOldDatabase", "true");
		SharePreferenceFactory.write(mContext, "SystemOldDatabaseTelephone", oldRegisterKey.getTelephone());
		SharePreferenceFactory.write(mContext, "SystemOldDatabaseKey", oldRegisterKey.getStrCode());
		// When no such operator exists the literal "false" is stored instead of a password, e.g. a
		// database without a "图案解锁" operator yields SystemOldDatabaseLockPass = "false".
		if (oldAdminOperator != null)
		{
			SharePreferenceFactory.write(mContext, "SystemOldDatabasePass", oldAdminOperator.getPasswordT());
		}else{
			SharePreferenceFactory.write(mContext, "SystemOldDatabasePass", "false");
		}
		if (oldLockImageOperator != null)
		{
			SharePreferenceFactory.write(mContext, "SystemOldDatabaseLockPass", oldLockImageOperator.getPasswordT());
		}else{
			SharePreferenceFactory.write(mContext, "SystemOldDatabaseLockPass", "false");
		}
		
		// 恢复默认前，先关闭可能存在的旧的数据库实例
		mDataHelper = getDataHelper(mContext);
		// getDataHelper always returns an open helper, opening one if needed, so this check closes
		// it before deleteDB works on the file.
		if (mDataHelper.isOpen())
		{
			mDataHelper.Close();
		}
		
		try{
			//删除数据库
			int num = mDataHelper.deleteDB();
			// deleteDB's count decides the outcome: any positive number turns the confirm dialog
			// into a success message, zero or less switches it to the failure text.
			if(num > 0){
				sDialog.setTitleText("恢复!");
				sDialog.setContentText("数据文件 “" + getResources().getString(R.string.app_name) + "”已被恢复!\n点击确定后进入主界面配置");
				sDialog.setConfirmText("确定");
				sDialog.showCancelButton(false);
				sDialog.setCancelClickListener(null);
				sDialog.setConfirmClickListener(null);
				sDialog.changeAlertType(2);
				// Dismissing the dialog and pressing its confirm button both set result 1010 with
				// the original intent and finish, so the caller learns of the restore whichever
				// way the dialog closes.
				sDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{	
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						setResult(1010, getIntent());
						finish();
					}
				});
				sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
				{
					@Override
					public void onClick(SweetAlertDialog sDialog)
					{
						setResult(1010, getIntent());
						finish();
					}
				});
			}else{
				sDialog.setTitleText("恢复!").setContentText("数据文件恢复失败!").setConfirmText("确定").showCancelButton(false)
												.setCancelClickListener(null).setConfirmClickListener(null)
												.changeAlertType(1);
			}
		}catch (NumberFormatException e){
			// Only NumberFormatException is turned into this error message; the dialog stays open
			// showing it.
			sDialog.setTitleText("恢复!").setContentText("数据文件恢复出错!").setConfirmText("确定").showCancelButton(false)
									.setCancelClickListener(null).setConfirmClickListener(null)
									.changeAlertType(1);
		}
	}
	
	/**
	 * 得到dataHelper
	 */
	private DataHelper getDataHelper(Context mContext)
	{
		// 单态模式，保持mDataHelper为打开状态。当删除文件后，文件恢复后需保持mDataHelper一直为开启。
		if(mDataHelper == null || !mDataHelper.isOpen()){
			 // Takes the shared instance from DataHelper.getInstance and opens it whenever the
			 // cached helper is missing or closed, storing it back in the field.
			 mDataHelper = DataHelper.getInstance(mContext);
		     mDataHelper.Open();
		}
	     return mDataHelper;
	}
	
	// 数据库文件界面返回后，将结果传回上一界面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the database screen's 1010 result (request 110) is passed on to this screen's
		// caller before closing, so a restore done there propagates upward; other results are
		// ignored.
		if(resultCode == 1010 && requestCode == 110){
			setResult(resultCode,data);
			finish();
		}
	}
}
