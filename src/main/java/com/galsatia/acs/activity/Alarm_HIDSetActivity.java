/*
 * Shows a form for adding or editing one input or output alarm point on a controller panel, then
 * saves it through AlarmDaoImpl. onCreate reads the launch extras and calls initView, which wires
 * the top bar. It then calls initData, which fills the port, address and device-type spinners; in
 * the two edit modes it next loads the stored record and locks port and address. The save button
 * is throttled and runs checkInput, which copies the form into mAlarm_HID, then runs addReader or
 * editReader. Each shows a result dialog, and on success returns the record number to the caller.
 * In add modes the address list holds only the addresses not already used on the panel.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Alarm_HID;
import com.galsatia.db.bean.Reader_HID;
import com.galsatia.db.dao.AlarmDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * HID 报警点设置
 */
public class Alarm_HIDSetActivity extends Activity {
	
	/**
	 * Values of the "operator" extra choose add or edit, and input or output; any other value sets
	 * no title and makes saving do nothing.
	 */
	public static final int ALARM_HID_INPUT_ADD = 10;		//添加输入点
	public static final int ALARM_HID_INPUT_EDIT = 11;		//编辑输入点
	public static final int ALARM_HID_OUTPUT_ADD = 20;		//添加输出点
	public static final int ALARM_HID_OUTPUT_EDIT = 21;		//编辑输出点
	/**
	 * Minimum milliseconds between two accepted save taps, checked in rightBtnClick.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;

	
	/** 操作类型 */
	private int operator;
	/** 操作者ID */
	private int operatorId;
	/** 控制器记录号 */
	private int panelRecNum;
	/** 设备类型 */
	private int objectSubTypeId;
	
	/** 报警点ID */
	private int alarmId;
	
	/**
	 * Zero-based port, equal to the port spinner position; generated names show it plus one.
	 */
	private int mPanelPort = 0;
	/**
	 * The address value itself, not a spinner position, of the point being saved.
	 */
	private int mAlarmAddr = 0;
	/**
	 * Addresses offered by spAlarmAddr; a spinner position is an index into this array.
	 */
	private Integer [] mReaderAddrGroup ;
	
	/**
	 * Holds the loaded record in edit modes and a fresh object in add modes; checkInput writes the
	 * form into it before saving.
	 */
	private Alarm_HID mAlarm_HID = new Alarm_HID();
	private Context mContext;
	private DataHelper mDataHelper;
	private Intent mIntent;
	
	private TopBar topbar;
	
	private EditText etAlarmName;	//名称
	private Spinner spDeviceType;
	private Spinner spPanelPort;
	private Spinner spAlarmAddr;
	
	private CheckBox cbActive;
	/**
	 * Time of the last accepted save tap; starting at 0 lets the first tap through.
	 */
	private long lastClickTime=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_alarm_hidset);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.mContext = this;
		this.mDataHelper = DataHelper.getInstance(mContext);
		this.mIntent = getIntent();
		
		operatorId = mIntent.getIntExtra("operatorid", 0);
		panelRecNum = mIntent.getIntExtra("panelRecNum", 0);
		// Default -1; used only by loadReaderData in the edit modes.
		alarmId  = mIntent.getIntExtra("alarmId", -1);
		// Default 1060, which gives the first device label in initData.
		objectSubTypeId = mIntent.getIntExtra("objectSubTypeId", 1060);
		operator = mIntent.getIntExtra("operator", -1);
		
		
		// initData needs the views found by initView. loadReaderData runs after both, so the
		// spinners already have adapters when it sets selections.
		initView();
		initData();
		switch (operator) {
		case ALARM_HID_INPUT_ADD:
			topbar.setTitleText(getResources().getString(R.string.Alarm_name_et_V200));
			break;
		case ALARM_HID_INPUT_EDIT:
			loadReaderData();
			break;
		case ALARM_HID_OUTPUT_ADD:
			topbar.setTitleText(getResources().getString(R.string.Alarm_name_et_V300));
			break;
		case ALARM_HID_OUTPUT_EDIT:
			loadReaderData();
			break;
		}
		
	}
	
	private void initView() {
		this.topbar = (TopBar) findViewById(R.id.alarmHidSet_topBar);
		this.etAlarmName = (EditText) findViewById(R.id.et_alarm_hid_name);
		this.spDeviceType = (Spinner) findViewById(R.id.sp_alarm_hid_deviceType);
		this.spPanelPort = (Spinner) findViewById(R.id.sp_alarm_hid_panelPort);
		this.spAlarmAddr = (Spinner) findViewById(R.id.sp_alarm_hid_address);
		this.cbActive = (CheckBox) findViewById(R.id.cb_alarm_hid_Active);
		this.topbar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				// Example: a tap at 5000 ms saves and records 5000; a tap at 5800 (diff 800) is
				// ignored; a tap at 6100 (diff 1100) saves again.
				if(Calendar.getInstance().getTimeInMillis() - lastClickTime > MIN_CLICK_DELAY_TIME){
					saveAlarm(mAlarm_HID);
					lastClickTime=Calendar.getInstance().getTimeInMillis();
				}
				
			}

			@Override
			public void leftBtnClick() {
				finish();
				// Same exit animation as the back key in onKeyDown.
				overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
			}
			
		});
		this.etAlarmName.setText("");
		
		
		
	}
	
	private void initData() {
		//端口号
		String[]  panelPort = new String[]{"1","2","3","4"};
		ArrayAdapter<String> panelPortAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, panelPort);
		panelPortAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spPanelPort.setAdapter(panelPortAdapter);
		spPanelPort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only add modes rebuild the address list on a port change; edit modes keep the
				// fixed 0 to 15 list, and this spinner is disabled there.
				if(operator == ALARM_HID_INPUT_ADD || operator == ALARM_HID_OUTPUT_ADD){
					mPanelPort = position;
					mReaderAddrGroup = getFreeReaderAddrs(mPanelPort);
					// If the chosen port has no free address, the selection jumps to position 3,
					// which fires this listener again for that port. The empty list is still set
					// as the adapter first.
					if(mReaderAddrGroup.length <= 0){
						spPanelPort.setSelection(3);
					}
					ArrayAdapter<Integer> readerAddrAdapter = new ArrayAdapter<Integer>(mContext,
							android.R.layout.simple_spinner_item, mReaderAddrGroup);
					readerAddrAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
					spAlarmAddr.setAdapter(readerAddrAdapter);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		//地址号
		this.mReaderAddrGroup = getFreeReaderAddrs(mPanelPort);
		if(this.mReaderAddrGroup != null){
			ArrayAdapter<Integer> readerAddrAdapter = new ArrayAdapter<Integer>(mContext,
					android.R.layout.simple_spinner_item, mReaderAddrGroup);
			readerAddrAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			spAlarmAddr.setAdapter(readerAddrAdapter);
		}
		
		spAlarmAddr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(operator == ALARM_HID_INPUT_ADD){
					// Picking an address regenerates the name and overwrites anything typed.
					// Example: port position 1 with address 5 gives "<label>_2_5".
					mAlarmAddr = mReaderAddrGroup[position];
					etAlarmName.setText(getResources().getString(R.string.Alarm_name_et_V200)+"_"+(mPanelPort+1)+"_"+mAlarmAddr);
					// Puts the cursor after the generated text.
					etAlarmName.setSelection(etAlarmName.getText().length());
				}else if(operator == ALARM_HID_OUTPUT_ADD){
					mAlarmAddr = mReaderAddrGroup[position];
					etAlarmName.setText(getResources().getString(R.string.Alarm_name_et_V300)+"_"+(mPanelPort+1)+"_"+mAlarmAddr);
					etAlarmName.setSelection(etAlarmName.getText().length());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		//设备类型
		String[]  deviceType = new String[1];
		if(objectSubTypeId == 1060){
			deviceType[0] = "VertX200";
		}else if(objectSubTypeId == 1061){
			deviceType[0] = "VertX300";
		}
		ArrayAdapter<String> deviceTypeAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, deviceType);
		deviceTypeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spDeviceType.setAdapter(deviceTypeAdapter);
		
		// In add modes mPanelPort and mAlarmAddr are still 0 at this point.
		selectReaderData();
		
	}
	
	/**
	 * 选择要编辑的数据到界面
	 */
	private void selectReaderData(){
		// In edit modes the address list is 0 to 15, so position mAlarmAddr shows the stored
		// address.
		spDeviceType.setSelection(0);
		spPanelPort.setSelection(mPanelPort);
		spAlarmAddr.setSelection(mAlarmAddr);
	}
	
	
	/**
	 * 编辑设备时装载数据
	 */
	private void loadReaderData() {
		AlarmDaoImpl alarmDaoImpl = new AlarmDaoImpl(mDataHelper.getDb(), operatorId);
		// The DAO result is cast to Alarm_HID; a null result is handled below.
		mAlarm_HID = (Alarm_HID) alarmDaoImpl.getById(alarmId);

		// An unknown id closes the screen without setting a result.
		if(mAlarm_HID == null){
			finish();
			return;
		}
		
		etAlarmName.setText(mAlarm_HID.getName());
		mAlarmAddr = mAlarm_HID.getAddress();
		mPanelPort = mAlarm_HID.getPort();
		cbActive.setChecked(mAlarm_HID.isActive());
		selectReaderData();
		// When editing, only the name and the active flag can change.
		spAlarmAddr.setEnabled(false);
		spPanelPort.setEnabled(false);
	
	}

	/**
	 * 保存数据
	 */
	private void saveAlarm(Alarm_HID mAlarm_HID) {
		// checkInput also fills the object, so it must run before the add or edit call.
		boolean check = checkInput(mAlarm_HID);
		if(check && mAlarm_HID != null){
			switch (operator) {
			case ALARM_HID_INPUT_ADD:
				addReader(mAlarm_HID);
				break;
			case ALARM_HID_INPUT_EDIT:
				editReader(mAlarm_HID);
				break;
			case ALARM_HID_OUTPUT_ADD:
				addReader(mAlarm_HID);
				break;
			case ALARM_HID_OUTPUT_EDIT:
				editReader(mAlarm_HID);
				break;
			}
		}
	}
	
	/**
	 * 添加
	 */
	private void addReader(final Alarm_HID alarm) {
		AlarmDaoImpl alarmDaoImpl = new AlarmDaoImpl(mDataHelper.getDb(), operatorId);
		if(alarm != null){
			try {
				// A value above zero counts as success and is returned to the caller as the
				// "recNum" extra.
				final long uid = alarmDaoImpl.add(alarm);
				if(uid > 0){
					SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);
					dialog.setTitleText("添加成功！");
					dialog.setContentText(etAlarmName.getText().toString());
					dialog.setConfirmText("确定");
					dialog.showCancelButton(false);
					dialog.setCancelClickListener(null);
					dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							// Reuses the launching intent as the result, so the caller gets its
							// own extras back plus recNum.
							Intent intent = getIntent();
							intent.putExtra("recNum", uid);
							Alarm_HIDSetActivity.this.setResult(RESULT_OK, intent);
							finish();
						}
					});
					dialog.show();
				}else{
					SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);
					dialog.setTitleText("添加失败！");
					dialog.setContentText(etAlarmName.getText().toString());
					dialog.setConfirmText("确定");
					dialog.showCancelButton(false);
					dialog.setCancelClickListener(null);
					dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					});
					dialog.show();
				}
			} catch (Exception e) {
				SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
				dialog.setTitleText("添加错误！");
				dialog.setContentText(etAlarmName.getText().toString());
				dialog.setConfirmText("确定");
				dialog.showCancelButton(false);
				dialog.setCancelClickListener(null);
				dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				});
				dialog.show();
			}
		}
		
	}
	
	/**
	 * 编辑
	 */
	private void editReader(Alarm_HID alarm) {
		AlarmDaoImpl alarmDaoImpl = new AlarmDaoImpl(mDataHelper.getDb(), operatorId);
		if(alarm != null){
			try {
				// Same result handling as addReader: above zero finishes with "recNum", otherwise
				// the screen stays open.
				final long uid = alarmDaoImpl.edit(alarm);
				if(uid > 0){
					SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);
					dialog.setTitleText("修改成功！");
					dialog.setContentText(etAlarmName.getText().toString());
					dialog.setConfirmText("确定");
					dialog.showCancelButton(false);
					dialog.setCancelClickListener(null);
					dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							Intent intent = getIntent();
							intent.putExtra("recNum", uid);
							Alarm_HIDSetActivity.this.setResult(RESULT_OK, intent);
							finish();
						}
					});
					dialog.show();
				}else{
					SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);
					dialog.setTitleText("修改失败！");
					dialog.setContentText(etAlarmName.getText().toString());
					dialog.setConfirmText("确定");
					dialog.showCancelButton(false);
					dialog.setCancelClickListener(null);
					dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					});
					dialog.show();
				}
			} catch (Exception e) {
				SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
				dialog.setTitleText("修改错误！");
				dialog.setContentText(etAlarmName.getText().toString());
				dialog.setConfirmText("确定");
				dialog.showCancelButton(false);
				dialog.setCancelClickListener(null);
				dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}
	
	/**
	 * 验证设置是否正确
	 */
	private boolean checkInput(Alarm_HID alarm){
		// The name is checked first, then the address list. Fields are copied only when both pass;
		// on false the alarm object is left untouched.
		boolean isChecked = false;
		if(etAlarmName.getText().toString().equals("")){
			Toast.makeText(mContext, "请输入读卡器名称", Toast.LENGTH_SHORT).show();
		}else if(mReaderAddrGroup == null || mReaderAddrGroup.length == 0){
			Toast.makeText(mContext, "地址设置错误", Toast.LENGTH_SHORT).show();
		}else{
			alarm.setName(etAlarmName.getText().toString());
			alarm.setPanelDvcId(panelRecNum);
			alarm.setObjectSubTypeId(objectSubTypeId);
			alarm.setActive(cbActive.isChecked());
			alarm.setPort(mPanelPort);
			alarm.setAddress(mAlarmAddr);
			isChecked = true;
		}
		return isChecked;
	}
	
	/**
	 * 获取某端口号下未使用的地址号（编辑时返回全部地址号）
	 */
	private Integer[] getFreeReaderAddrs(int panelPort) {
		Integer [] readerAddr ;
		if(operator == ALARM_HID_INPUT_EDIT || operator == ALARM_HID_OUTPUT_EDIT){
			readerAddr = new Integer[16];
			for (int i = 0; i < readerAddr.length; i++) {
				readerAddr[i] = i;
			}
		}else{
			final int ADDR_SIZE = 16;
			ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(), operatorId);
			AlarmDaoImpl alarmDaoImpl = new AlarmDaoImpl(mDataHelper.getDb(), operatorId);
			List<Reader_HID> readerHID = readerDaoImpl.getReader_HIDByPanelId(panelRecNum);
			List<Alarm_HID> alarm_HID = alarmDaoImpl.getReader_HIDByPanelId(panelRecNum);
			boolean [] leftPortAddr = new boolean[ADDR_SIZE];
			boolean [] rightPortAddr = new boolean[ADDR_SIZE];
			// Each matching record adds one. The array length below equals the free slots only
			// while no two records in a pool share an address.
			int leftPortCount = 0;
			int rightPortCount = 0;
			for (Iterator<Reader_HID> iterator = readerHID.iterator(); iterator.hasNext();) {
				Reader_HID reader = iterator.next();
				if(reader.getObjectSubTypeId() == 1050){
					switch (reader.getPort()) {
					case 0:
					case 1:
						// The stored address is used directly as an index, so it must lie in 0 to
						// 15.
						leftPortAddr[reader.getAddress()] = true;
						leftPortCount++;
						break;
						
					case 2:
					case 3:
						rightPortAddr[reader.getAddress()] = true;
						rightPortCount++;
						break;

					default:
						break;
					}
				}
			}
			for (int i = 0; i < alarm_HID.size(); i++) {
				Alarm_HID alarm = alarm_HID.get(i);
				if(alarm.getObjectSubTypeId() == 1060 || alarm.getObjectSubTypeId() == 1061){
					switch (alarm.getPort()) {
					case 0:
					case 1:
						leftPortAddr[alarm.getAddress()] = true;
						leftPortCount++;
						break;
						
					case 2:
					case 3:
						rightPortAddr[alarm.getAddress()] = true;
						rightPortCount++;
						break;

					default:
						break;
					}
				}
			}
			
			// This 16-slot array is returned unchanged only when panelPort is outside 0 to 3.
			readerAddr = new Integer[ADDR_SIZE];
			int leftIndex = 0;
			int rightIndex = 0;
			switch (panelPort) {
			case 0:
			case 1:
				readerAddr = new Integer[ADDR_SIZE - leftPortCount];
				for (int i = 0; i < ADDR_SIZE; i++) {
					if(!leftPortAddr[i]){
						readerAddr[leftIndex++] = i;
					}
				}
				break;
				
			case 2:
			case 3:
				readerAddr = new Integer[ADDR_SIZE - rightPortCount];
				for (int i = 0; i < ADDR_SIZE; i++) {
					if(!rightPortAddr[i]){
						readerAddr[rightIndex++] = i;
					}
				}
				break;

			default:
				break;
			}
		}
		
		return readerAddr;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key closes the screen with the same animation as the left top-bar button.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
			break;
		
		}
		return super.onKeyDown(keyCode, event);
	}

}
