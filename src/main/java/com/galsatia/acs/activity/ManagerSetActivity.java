/*
 * Settings screen with two switches, one for the account's login password and one for the unlock
 * pattern, plus a row for editing each. Toggling a switch or tapping a row starts
 * ManagerPassSetActivity or ManagerLockSetActivity in add, edit or delete mode, using
 * ManagerPassSetActivity's mode constants as extras and request codes. setLockIni reads both
 * records through getOperatorLock and brings the switches and rows in line with the database; it
 * runs at start-up and after every returned result. The bSwitch flag and a one-second debounce
 * keep the listeners from launching screens while state is set in code or a switch is flipped
 * rapidly.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsatia.acs.R;
import com.galsatia.acs.main.WelcomeActivity;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Operator;
import com.galsatia.db.dao.OperatorDaoImpl;
import com.galsatia.switchbutton.WiperSwitch;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.Calendar;

/**
 * 管理员登录密码及图案解锁设置
 * 
 */

public class ManagerSetActivity extends Activity{

	TopBar topBarManagerSet;
	private WiperSwitch passSwitch,lockSwitch;
	private RelativeLayout lockEditRLyout, passEditRLyout,lockSwitchRLyout;
	private View lockView,passView,lockSwView;
	private Context mContext;
	private int operatorId;
	private Intent mIntent;

	/**
	 * Cached password and pattern records; null means that feature is off. Only setLockIni
	 * refreshes them.
	 */
	private Operator mOperatorPass, mOperatorLock;
	private DataHelper mDataHelper;
	
	/**
	 * Minimum gap in milliseconds between two switch changes that may start a screen.
	 */
	public final static int MIN_CLICK_DELAY_TIME = 1000;  
    private boolean bSwitch = false;
	
	/**
	 * Set when the activity object is created, so a toggle within the first second after creation
	 * is also ignored.
	 */
	private long lastClickTime = Calendar.getInstance().getTimeInMillis();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_manager_set);
		// initData must come first, because initView ends in setLockIni, which needs mDataHelper
		// and operatorId.
		initData();
		initView();
	}

	private void initView() {

		topBarManagerSet = (TopBar) findViewById(R.id.ManagerSet_topBar);

		lockSwitch = (WiperSwitch) findViewById(R.id.wSwitch_Manager_Lock_Set);
		passSwitch = (WiperSwitch) findViewById(R.id.wSwitch_Manager_Pass_Set);
		lockEditRLyout = (RelativeLayout) findViewById(R.id.rLayout_Manager_Set_lock);
		passEditRLyout = (RelativeLayout) findViewById(R.id.rLayout_Manager_Set_Pass);
		lockSwitchRLyout = (RelativeLayout) findViewById(R.id.rLayout_Manager_Set_lock_sw);

		lockView = findViewById(R.id.v_Manager_Set_lock);
		lockSwView = findViewById(R.id.v_Manager_Set_lock_sw);
		passView = findViewById(R.id.v_Manager_Set_Pass);

		topBarManagerSet.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});

		passSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				
				 if (bSwitch)  
			     { 
				    return;  
			     }else
			     {
			    	 final long currentTime = Calendar.getInstance()
								.getTimeInMillis();
			    	 // Debounce example: with the last accepted change at 10,000 ms, a change at
			    	 // 10,800 ms (gap 800) is dropped, and one at 11,200 ms (gap 1,200) goes
			    	 // through.
			    	 if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			    		 if (checkState) {
								Intent addPass = new Intent(mContext,
										ManagerPassSetActivity.class);
								addPass.putExtra("operatorid", operatorId);
								addPass.putExtra("operator",ManagerPassSetActivity.PASS_SET_ADD);  
								// Request code 1 equals PASS_SET_ADD.
								startActivityForResult(addPass, 1);
							} else {
								// Turning the switch off with no stored password does nothing and
								// leaves lastClickTime unchanged.
								if (mOperatorPass == null) {
									return;
								}

								Intent deletePass = new Intent(mContext,
										ManagerPassSetActivity.class);
								deletePass.putExtra("Pass", mOperatorPass
										.getPasswordT().toString());
								deletePass.putExtra("operator",ManagerPassSetActivity.PASS_SET_DELETE);  
								deletePass.putExtra("operatorid", operatorId);
								startActivityForResult(deletePass, ManagerPassSetActivity.PASS_SET_DELETE);
							}
			    		 // Only accepted changes reset the debounce timer.
			    		 lastClickTime = Calendar.getInstance().getTimeInMillis();
					}					
			     }
			}
		});

		lockSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				
				if (bSwitch)  
			     { 
				    return;  
			     }else
			     {
			    	 final long currentTime = Calendar.getInstance()
								.getTimeInMillis();
			    	 if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			    		 // Same flow as the password switch, but it opens the pattern screen, with
			    		 // add and delete request codes taken from ManagerPassSetActivity.
			    		 if (checkState) {
								Intent intent = new Intent(mContext,
										ManagerLockSetActivity.class);
								intent.putExtra("operatorid", operatorId);
								intent.putExtra("operator",ManagerPassSetActivity.PASS_SET_ADD);  
								startActivityForResult(intent, ManagerPassSetActivity.PASS_SET_ADD);
							} else {
								if (mOperatorLock == null) {
									return;
								}

								Intent intent = new Intent(mContext,
										ManagerLockSetActivity.class);
								intent.putExtra("Pass", mOperatorLock
										.getPasswordT().toString());
								intent.putExtra("operator",ManagerPassSetActivity.PASS_SET_DELETE);  
								intent.putExtra("operatorid", operatorId);
								startActivityForResult(intent, ManagerPassSetActivity.PASS_SET_DELETE);
							}
			    		 lastClickTime = Calendar.getInstance().getTimeInMillis();
					}					
			     }
			}
		});
		
		setLockIni();
		
	
	}

	private void setLockIni() {
		// The password record is keyed by the account name, the same name ManagerPassSetActivity
		// writes under.
		mOperatorPass = getOperatorLock(WelcomeActivity.getRegisterkeyTelephone(mDataHelper));
		mOperatorLock = getOperatorLock("图案解锁"); // 图案解锁存放key是图案解锁
		// 程序设置开关状态时不触发监听
		bSwitch = true;
		
		// The pattern controls depend on the password: they appear only when a password record
		// exists. Without one, every edit row and the pattern switch's row are hidden, and
		// lockSwitch keeps its last state.
		if (mOperatorPass != null) {
			lockSwitchRLyout.setVisibility(View.VISIBLE);
			passEditRLyout.setVisibility(View.VISIBLE);
			lockSwView.setVisibility(View.VISIBLE);
			passView.setVisibility(View.VISIBLE);
			passSwitch.setChecked(true);
			if (mOperatorLock != null) {
				lockEditRLyout.setVisibility(View.VISIBLE);
				lockView.setVisibility(View.VISIBLE);
				lockSwitch.setChecked(true);
			} else {
				lockEditRLyout.setVisibility(View.GONE);
				lockView.setVisibility(View.GONE);
				lockSwitch.setChecked(false);
			}

		} else {
			lockSwitchRLyout.setVisibility(View.GONE);
			passEditRLyout.setVisibility(View.GONE);
			lockEditRLyout.setVisibility(View.GONE);
			lockView.setVisibility(View.GONE);
			lockSwView.setVisibility(View.GONE);
			passView.setVisibility(View.GONE);
			passSwitch.setChecked(false);
		}
		  bSwitch = false; 
	}

	private void initData() {
		mContext = this;
		mDataHelper = DataHelper.getInstance(mContext);
		mIntent = getIntent();
		operatorId = mIntent.getIntExtra("operatorid", 0);
	}

	/**
	 * Despite its name, this looks up any Operator by name; it serves both the password record and
	 * the pattern record.
	 */
	private Operator getOperatorLock(String key) {
		OperatorDaoImpl operatorDaoImpl = new OperatorDaoImpl(
				mDataHelper.getDb(), operatorId);
		return (Operator) operatorDaoImpl.getByName(key);
	}

	/**
	 * Each row is visible only when setLockIni found its record, so mOperatorPass or mOperatorLock
	 * is expected to be non-null here.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.rLayout_Manager_Set_Pass:
			Intent editPass = new Intent(mContext,
					ManagerPassSetActivity.class);
			editPass.putExtra("operatorid", operatorId);
			editPass.putExtra("operator", ManagerPassSetActivity.PASS_SET_EDIT);
			editPass.putExtra("Pass", mOperatorPass.getPasswordT().toString());
			startActivityForResult(editPass, ManagerPassSetActivity.PASS_SET_EDIT);
			break;
		case R.id.rLayout_Manager_Set_lock:
			Intent intent = new Intent(mContext, ManagerLockSetActivity.class);
			intent.putExtra("operatorid", operatorId);
			intent.putExtra("operator", ManagerPassSetActivity.PASS_SET_EDIT);
			intent.putExtra("Pass", mOperatorLock.getPasswordT().toString());
			startActivityForResult(intent, ManagerPassSetActivity.PASS_SET_EDIT);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result of a delete request, or any OK result, triggers a check that the operator
		// with operatorId still exists. If it does not, this screen closes too, though setLockIni
		// below still runs.
		if (requestCode == ManagerPassSetActivity.PASS_SET_DELETE || resultCode == RESULT_OK) {
				OperatorDaoImpl operatorDaoImpl = new OperatorDaoImpl(
						mDataHelper.getDb(), operatorId);
				Operator operator = (Operator) 
						operatorDaoImpl.getById(operatorId);
				if (operator == null) {
					finish();
				}
		}
		
		// Refreshes switches and rows after every return, including a cancel, so a switch the user
		// flipped is set back to what the database holds.
		setLockIni();
	}

}
