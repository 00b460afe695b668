/*
 * Builds the form for creating or changing one Reader_HID record on a panel, and picks the mode
 * from the "operator" extra (1 adds, 2 edits). onCreate reads the extras, initView binds the
 * widgets, and initData fills every spinner and installs listeners that copy each selection into a
 * matching m* field. In edit mode, loadReaderData then copies the stored record into those fields
 * and text boxes, and selectReaderData pushes the fields back into the spinners. The top bar's
 * right button runs saveReader: checkInput validates the text boxes and copies every field into
 * mReader_HID, then addReader or editReader writes it through ReaderDaoImpl and reports the
 * outcome in a dialog. Time-zone control entries go to ReaderTZCtrlCtrActivity and come back
 * through onActivityResult into mReaderTZCtrlData.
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
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Alarm_HID;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.ReaderTZCtrl;
import com.galsatia.db.bean.Reader_HID;
import com.galsatia.db.dao.AlarmDaoImpl;
import com.galsatia.db.dao.CardTypeDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Reader_HIDSetActivity extends Activity {
	private TopBar topBarReaderHidSet;

	private EditText etReaderName;
	private Spinner spDeviceType;
	private Spinner spPanelPort;
	private Spinner spReaderAddr;
	private EditText etStrikeTime;
	private EditText etHeldOpenTime;
	private EditText etExtStrikeTime;
	private Spinner spAccessModeOnline;
	private CheckBox cbAccessRequest;
	private CheckBox cbAcceptCommands;
	private CheckBox cbBuzzer;
	private CheckBox cbActive;

	private Spinner spReaderType;
	private CheckBox cbElvator;
	private Spinner spAPBCtrl;

	private EditText etAPBTime;
	private Spinner spAPBLinker;
	private Spinner spBehavior;
	private EditText etRoleInternalTime;
	private CheckBox cbRoleSequence;
	private Spinner spRoleEntryType;

	private Spinner spRole_1;
	private Spinner spRole_2;
	private Spinner spRole_3;
	private Spinner spRole_4;
	private Spinner spRole_5;
	private Spinner spRole_6;
	private Spinner spRole_7;
	private Spinner spRole_8;

	private EditText etRelayTime;
	private EditText etPollDelay;

	private Spinner spElevatorType;
	private Spinner spElevatorState;
	private Spinner spElAlarmPanel_1;
	private Spinner spElAlarmPanel_2;
	private Spinner spElAlarmPanel_3;
	private Spinner spElAlarmPanel_4;
	private Spinner spElAlarmPanel_5;
	private Spinner spElAlarmPanel_6;

	private LinearLayout llayoutElevator;

	private Context mContext;
	private DataHelper mDataHelper;
	/**
	 * The object that checkInput fills and that addReader or editReader stores. In add mode it
	 * stays this fresh instance; in edit mode loadReaderData replaces it with the loaded record,
	 * so saving overwrites that record's fields in place.
	 */
	private Reader_HID mReader_HID = new Reader_HID();
	private Intent mIntent;
	/**
	 * Card types in database order. Role spinner position p (p >= 1) maps to entry p - 1, because
	 * position 0 is the extra leading entry.
	 */
	private List<ObjectT> objCardTypeT = new ArrayList<ObjectT>();
	/**
	 * Alarm devices offered to the elevator spinners, filtered in initData. Position p (p >= 1)
	 * maps to entry p - 1, as with the card types.
	 */
	private List<ObjectT> objAlarmPanels = new ArrayList<ObjectT>();

	private int operatorId;
	/**
	 * 1 (READER_HID_ADD) or 2 (READER_HID_EDIT). The default -1 matches neither mode, so the title
	 * stays unset and saveReader writes nothing.
	 */
	private int operator;
	private int panelRecNum;
	/**
	 * Subtype code from the caller. initData turns it into the single entry of the device type
	 * spinner; 1050 is the default when the extra is absent.
	 */
	private int readerType;
	public static final int READER_HID_ADD = 1;
	public static final int READER_HID_EDIT = 2;
	/**
	 * Spinner position of the port, 0..3. getFreeReaderAddrs treats positions 0 and 1 as one side
	 * and 2 and 3 as the other.
	 */
	private int mPanelPort = 0;
	private int mReaderAddr = 0;
	private int mDeviceType = 0;
	/**
	 * After the listener has run, this holds the stored code 2, 3 or 4, not a spinner position;
	 * getModeOnline converts a loaded code back to a position.
	 */
	private int mAccessModeOnline = 2;
	private int mAPBCtrl = 0;
	private int mReaderType = 1;
	private int mAPBLinker = 0;
	private int mBehavior = 1;
	private int mRoleEntryType = 1;
	private int mElevatorType = 0;
	private int mElevatorState = 0;
	/**
	 * Between loadReaderData and selectReaderData these role fields hold spinner positions. Once
	 * the spinner reports its selection, the listener replaces the value with the card type's
	 * recNum, or -3 for the leading entry.
	 */
	private int mRole_1 = 0;
	private int mRole_2 = 0;
	private int mRole_3 = 0;
	private int mRole_4 = 0;
	private int mRole_5 = 0;
	private int mRole_6 = 0;
	private int mRole_7 = 0;
	private int mRole_8 = 0;
	/**
	 * Uses the same position-then-recNum scheme as the role fields, but against objAlarmPanels.
	 */
	private int mElAlarmPanel_1 = 0;
	private int mElAlarmPanel_2 = 0;
	private int mElAlarmPanel_3 = 0;
	private int mElAlarmPanel_4 = 0;
	private int mElAlarmPanel_5 = 0;
	private int mElAlarmPanel_6 = 0;
	/**
	 * The array behind the address spinner. The address listener indexes it by position, and
	 * checkInput refuses to save when it is null or empty.
	 */
	private Integer[] mReaderAddrGroup;
	/**
	 * Set only by loadReaderData, so it is non-null only in edit mode after a successful load.
	 * checkInput uses it to keep the stored address unchanged.
	 */
	private Reader_HID mLoadReader;

	private List<ReaderTZCtrl> mReaderTZCtrlData = new ArrayList<ReaderTZCtrl>();

	/**
	 * Time in milliseconds of the last accepted save click. It starts at 0, so the first click is
	 * always accepted.
	 */
	private long lastClickTime = 0;
	public final static int MIN_CLICK_DELAY_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_reader_hid_set);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = this;
		mDataHelper = DataHelper.getInstance(mContext);
		mIntent = getIntent();
		// Missing extras fall back to these defaults: operator id 0, panel 0, mode -1, and reader
		// type 1050.
		operatorId = mIntent.getIntExtra("operatorid", 0);
		panelRecNum = mIntent.getIntExtra("panelRecNum", 0);
		operator = mIntent.getIntExtra("operator", -1);
		readerType = mIntent.getIntExtra("readerType", 1050);
		// initView must run first, because initData sets adapters on the widgets it finds.
		initView();
		// initData must run before loadReaderData. It loads objCardTypeT and objAlarmPanels, which
		// getRolePerson and getAlarmPerson search, and it sets the adapters that selectReaderData
		// selects into.
		initData();
		switch (operator) {
		case READER_HID_ADD:
			topBarReaderHidSet.setTitleText(getResources().getString(R.string.Reader_Add));
			break;
		case READER_HID_EDIT:
			// If the record is missing, loadReaderData calls finish, but onCreate still goes on
			// and sets the edit title.
			loadReaderData();
			topBarReaderHidSet.setTitleText(getResources().getString(R.string.Reader_Edit));
			break;
		}
	}

	/**
	 * Applies the m* fields as spinner positions. Each setSelection later fires that spinner's
	 * listener, which rewrites its field from the position, so the role, alarm and access mode
	 * fields end up holding stored codes again.
	 */
	private void selectReaderData() {
		spDeviceType.setSelection(mDeviceType);
		spPanelPort.setSelection(mPanelPort);
		spReaderAddr.setSelection(mReaderAddr);
		spAccessModeOnline.setSelection(mAccessModeOnline);
		spReaderType.setSelection(mReaderType);
		spAPBCtrl.setSelection(mAPBCtrl);
		spAPBLinker.setSelection(mAPBLinker);
		spBehavior.setSelection(mBehavior);
		spRoleEntryType.setSelection(mRoleEntryType);
		spRole_1.setSelection(mRole_1);
		spRole_2.setSelection(mRole_2);
		spRole_3.setSelection(mRole_3);
		spRole_4.setSelection(mRole_4);
		spRole_5.setSelection(mRole_5);
		spRole_6.setSelection(mRole_6);
		spRole_7.setSelection(mRole_7);
		spRole_8.setSelection(mRole_8);

		spElevatorType.setSelection(mElevatorType);
		spElevatorState.setSelection(mElevatorState);
		spElAlarmPanel_1.setSelection(mElAlarmPanel_1);
		spElAlarmPanel_2.setSelection(mElAlarmPanel_2);
		spElAlarmPanel_3.setSelection(mElAlarmPanel_3);
		spElAlarmPanel_4.setSelection(mElAlarmPanel_4);
		spElAlarmPanel_5.setSelection(mElAlarmPanel_5);
		spElAlarmPanel_6.setSelection(mElAlarmPanel_6);

		// setChecked in loadReaderData does not fire the checkbox's click listener, so the
		// elevator section's visibility is set here to match the loaded state.
		if (cbElvator.isChecked()) {
			llayoutElevator.setVisibility(View.VISIBLE);
		} else {
			llayoutElevator.setVisibility(View.GONE);
		}
	}

	private void initView() {
		topBarReaderHidSet = (TopBar) findViewById(R.id.readerHidSet_topBar);
		topBarReaderHidSet.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				// Ignores clicks that come within 2000 ms of the last accepted one. For example,
				// with an accepted save at time T, a click at T + 1500 does nothing and a click at
				// T + 2500 saves again.
				long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
				if (currentTimeMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
					saveReader(mReader_HID);
					// The time is read after saveReader returns, so a slow save also extends the
					// ignore window.
					lastClickTime = Calendar.getInstance().getTimeInMillis();
				}
			}

			@Override
			public void leftBtnClick() {
				// The slide-out animation here matches the one used for the back key in onKeyDown.
				finish();
				overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
			}
		});
		etReaderName = (EditText) findViewById(R.id.et_reader_hid_name);
		// A placeholder only. In add mode the address listener overwrites it with a name built
		// from the port and address.
		etReaderName.setText("V100");
		spDeviceType = (Spinner) findViewById(R.id.sp_reader_hid_deviceType);
		spPanelPort = (Spinner) findViewById(R.id.sp_reader_hid_panelPort);
		spReaderAddr = (Spinner) findViewById(R.id.sp_reader_hid_address);
		etStrikeTime = (EditText) findViewById(R.id.et_reader_hid_strikeTime);
		etHeldOpenTime = (EditText) findViewById(R.id.et_reader_hid_heldOpenTime);
		etExtStrikeTime = (EditText) findViewById(R.id.et_reader_hid_ExtStrikeTime);
		spAccessModeOnline = (Spinner) findViewById(R.id.sp_reader_hid_accessModeOnline);
		cbAccessRequest = (CheckBox) findViewById(R.id.cb_reader_hid_AccessRequest);
		cbAcceptCommands = (CheckBox) findViewById(R.id.cb_reader_hid_AcceptCommands);
		cbBuzzer = (CheckBox) findViewById(R.id.cb_reader_hid_Buzzer);
		cbActive = (CheckBox) findViewById(R.id.cb_reader_hid_Active);
		spReaderType = (Spinner) findViewById(R.id.sp_reader_hid_ReaderType);
		cbElvator = (CheckBox) findViewById(R.id.cb_reader_hid_Elvator);
		spAPBCtrl = (Spinner) findViewById(R.id.sp_reader_hid_APBCtrl);
		etAPBTime = (EditText) findViewById(R.id.et_reader_hid_APBTime);
		spAPBLinker = (Spinner) findViewById(R.id.sp_reader_hid_APBLinker);
		spBehavior = (Spinner) findViewById(R.id.sp_reader_hid_Behavior);
		etRoleInternalTime = (EditText) findViewById(R.id.et_reader_hid_RoleInternalTime);
		cbRoleSequence = (CheckBox) findViewById(R.id.cb_reader_hid_RoleSequence);
		spRoleEntryType = (Spinner) findViewById(R.id.sp_reader_hid_RoleEntryType);
		spRole_1 = (Spinner) findViewById(R.id.sp_reader_hid_Role_1);
		spRole_2 = (Spinner) findViewById(R.id.sp_reader_hid_Role_2);
		spRole_3 = (Spinner) findViewById(R.id.sp_reader_hid_Role_3);
		spRole_4 = (Spinner) findViewById(R.id.sp_reader_hid_Role_4);
		spRole_5 = (Spinner) findViewById(R.id.sp_reader_hid_Role_5);
		spRole_6 = (Spinner) findViewById(R.id.sp_reader_hid_Role_6);
		spRole_7 = (Spinner) findViewById(R.id.sp_reader_hid_Role_7);
		spRole_8 = (Spinner) findViewById(R.id.sp_reader_hid_Role_8);
		etRelayTime = (EditText) findViewById(R.id.et_reader_hid_RelayTime);
		etPollDelay = (EditText) findViewById(R.id.et_reader_hid_PollDelay);
		spElevatorType = (Spinner) findViewById(R.id.sp_reader_hid_ElevatorType);
		spElevatorState = (Spinner) findViewById(R.id.sp_reader_hid_ElevatorState);
		spElAlarmPanel_1 = (Spinner) findViewById(R.id.sp_reader_hid_ElAlarmPanel_1);
		spElAlarmPanel_2 = (Spinner) findViewById(R.id.sp_reader_hid_ElAlarmPanel_2);
		spElAlarmPanel_3 = (Spinner) findViewById(R.id.sp_reader_hid_ElAlarmPanel_3);
		spElAlarmPanel_4 = (Spinner) findViewById(R.id.sp_reader_hid_ElAlarmPanel_4);
		spElAlarmPanel_5 = (Spinner) findViewById(R.id.sp_reader_hid_ElAlarmPanel_5);
		spElAlarmPanel_6 = (Spinner) findViewById(R.id.sp_reader_hid_ElAlarmPanel_6);
		llayoutElevator = (LinearLayout) findViewById(R.id.layout_reader_hid_Elevator);
		// The elevator section starts hidden. The click listener below and selectReaderData keep
		// it in step with the checkbox.
		llayoutElevator.setVisibility(View.GONE);
		cbElvator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cbElvator.isChecked()) {
					llayoutElevator.setVisibility(View.VISIBLE);
				} else {
					llayoutElevator.setVisibility(View.GONE);
				}

			}
		});
	}

	private void initData() {

		// Labels are shown 1-based, while mPanelPort keeps the 0-based position.
		String[] panelPorts = { "1", "2", "3", "4" };
		ArrayAdapter<String> panelPort = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, panelPorts);
		panelPort.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spPanelPort.setAdapter(panelPort);
		spPanelPort.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only add mode rebuilds the address list on a port change. In edit mode
				// getFreeReaderAddrs returns all 16 addresses anyway, and loadReaderData disables
				// the port spinner.
				if (operator == READER_HID_ADD) {
					mPanelPort = position;
					// The array is replaced before the adapter, so the address listener indexes
					// the same array that the new adapter shows.
					mReaderAddrGroup = getFreeReaderAddrs(mPanelPort);
					ArrayAdapter<Integer> readerAddr = new ArrayAdapter<Integer>(mContext, android.R.layout.simple_spinner_item,
							mReaderAddrGroup);
					readerAddr.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
					spReaderAddr.setAdapter(readerAddr);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Builds the first address list for the starting port (position 0) before any port
		// selection event arrives.
		mReaderAddrGroup = getFreeReaderAddrs(mPanelPort);
		ArrayAdapter<Integer> readerAddr = new ArrayAdapter<Integer>(mContext, android.R.layout.simple_spinner_item, mReaderAddrGroup);
		readerAddr.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spReaderAddr.setAdapter(readerAddr);
		spReaderAddr.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (operator == READER_HID_ADD) {
					// Converts the position into the real address, because in add mode the list
					// skips used addresses. For example, with free addresses {1, 2, 4}, position 2
					// gives address 4.
					mReaderAddr = mReaderAddrGroup[position];
					// Example: port position 1 and address 4 give the name "V100_2_4".
					etReaderName.setText("V100_" + (mPanelPort + 1) + "_" + mReaderAddr);
					etReaderName.setSelection(etReaderName.getText().length());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The spinner always has exactly one entry, so mDeviceType can only ever be 0.
		String[] deviceTypes = new String[1];
		// A 0 value and any code outside 1050..1054 both fall back to "VertX100".
		if (readerType != 0) {
			switch (readerType) {
			case 1054:
				deviceTypes[0] = "EDGE";
				break;
			case 1050:
				deviceTypes[0] = "V100_MR";
				break;
			case 1051:
				deviceTypes[0] = "V100_SR";
				break;
			case 1052:
				deviceTypes[0] = "V2000_MR";
				break;
			case 1053:
				deviceTypes[0] = "V2000_SR";
				break;
			default:
				deviceTypes[0] = "VertX100";
				break;
			}
		} else {
			deviceTypes[0] = "VertX100";
		}

		ArrayAdapter<String> deviceType = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, deviceTypes);
		deviceType.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spDeviceType.setAdapter(deviceType);
		spDeviceType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mDeviceType = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		CharSequence[] accessModeOnlines = { "\u53ea\u5237\u5361", "\u5237\u5361\u6216PIN\u7801", "\u5237\u5361\u52a0PIN\u7801" };
		ArrayAdapter<CharSequence> accessModeOnline = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_spinner_item,
				accessModeOnlines);
		accessModeOnline.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spAccessModeOnline.setAdapter(accessModeOnline);
		spAccessModeOnline.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0, 1 and 2 are stored as codes 2, 3 and 4; getModeOnline reverses this
				// mapping.
				switch (position) {
				case 0:
					mAccessModeOnline = 2;// 只刷卡
					break;
				case 1:
					mAccessModeOnline = 3;// 刷卡或PIN码
					break;
				case 2:
					mAccessModeOnline = 4;// 刷卡加PIN码
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		String[] readerTypes = { "\u65e0", "wiegand", "\u65f6\u949f", "\u65f6\u949f(\u65e0PIN)", "wiegand\u548c\u65f6\u949f" };
		ArrayAdapter<CharSequence> readerType = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_spinner_item, readerTypes);
		readerType.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spReaderType.setAdapter(readerType);
		spReaderType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Unlike the access mode, the reader type, APB, behavior and entry type spinners
				// store their position directly as the value.
				mReaderType = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		String[] apbCtrl = { "\u65e0", "\u65f6\u95f4\u9650\u5236", "\u533a\u57df\u9650\u5236" };
		ArrayAdapter<CharSequence> aPBCtrl = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_spinner_item, apbCtrl);
		aPBCtrl.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spAPBCtrl.setAdapter(aPBCtrl);
		spAPBCtrl.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mAPBCtrl = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		String[] apbLinker = { "\u65e0", "\u4ea7\u751f\u65e5\u5fd7", "\u7981\u6b62\u8fdb\u5165",
				"\u5141\u8bb8\u8fdb\u5165\uff0c\u4e0d\u8bb8\u79bb\u5f00" };
		ArrayAdapter<CharSequence> aPBLinker = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_spinner_item, apbLinker);
		aPBLinker.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spAPBLinker.setAdapter(aPBLinker);
		spAPBLinker.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mAPBLinker = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		String[] behaviors = { "\u53cc\u5411\u8bfb\u5361", "\u5355\u5411\u8bfb\u5361" };
		ArrayAdapter<CharSequence> behavior = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_spinner_item, behaviors);
		behavior.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spBehavior.setAdapter(behavior);
		spBehavior.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mBehavior = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		String[] roleEntryType = { "\u8f6f\u4ef6\u8bbf\u95ee", "\u786c\u4ef6\u8bbf\u95ee" };
		ArrayAdapter<CharSequence> roleEntryTypes = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_spinner_item, roleEntryType);
		roleEntryTypes.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spRoleEntryType.setAdapter(roleEntryTypes);
		spRoleEntryType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mRoleEntryType = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Loads the card types that fill the role spinners. The same list is kept in objCardTypeT
		// for the listeners and for getRolePerson.
		CardTypeDaoImpl cardTypeDaoImpl = new CardTypeDaoImpl(mDataHelper.getDb(), operatorId);
		objCardTypeT = cardTypeDaoImpl.getAll();
		// One slot larger than the card type list, because slot 0 is the leading entry. With card
		// types of recNum 7 and 9, the labels are [entry, name7, name9], and position 2 gives
		// recNum 9.
		String[] role = new String[objCardTypeT.size() + 1];
		role[0] = "未知";

		for (int i = 0; i < objCardTypeT.size(); i++) {
			role[i + 1] = objCardTypeT.get(i).getName();
		}

		ArrayAdapter<CharSequence> aRole = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_spinner_item, role);
		aRole.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		// All eight role spinners share one adapter, so they always offer the same choices.
		spRole_1.setAdapter(aRole);
		spRole_2.setAdapter(aRole);
		spRole_3.setAdapter(aRole);
		spRole_4.setAdapter(aRole);
		spRole_5.setAdapter(aRole);
		spRole_6.setAdapter(aRole);
		spRole_7.setAdapter(aRole);
		spRole_8.setAdapter(aRole);
		spRole_1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The leading entry maps to -3, the same value checkInput writes for a field that
				// is 0.
				if (position == 0) {
					mRole_1 = -3;
				} else {
					mRole_1 = objCardTypeT.get(position - 1).getRecNum();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spRole_2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mRole_2 = -3;
				} else {
					mRole_2 = objCardTypeT.get(position - 1).getRecNum();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spRole_3.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mRole_3 = -3;
				} else {
					mRole_3 = objCardTypeT.get(position - 1).getRecNum();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spRole_4.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mRole_4 = -3;
				} else {
					mRole_4 = objCardTypeT.get(position - 1).getRecNum();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spRole_5.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mRole_5 = -3;
				} else {
					mRole_5 = objCardTypeT.get(position - 1).getRecNum();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spRole_6.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mRole_6 = -3;
				} else {
					mRole_6 = objCardTypeT.get(position - 1).getRecNum();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spRole_7.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mRole_7 = -3;
				} else {
					mRole_7 = objCardTypeT.get(position - 1).getRecNum();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spRole_8.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mRole_8 = -3;
				} else {
					mRole_8 = objCardTypeT.get(position - 1).getRecNum();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The filter for elevator alarm panels starts from every alarm device visible to this
		// operator, not only the devices on this panel.
		AlarmDaoImpl alarmDaoImpl = new AlarmDaoImpl(mDataHelper.getDb(), operatorId);

		List<ObjectT> ObjectTypes = alarmDaoImpl.getAll();
		// Only alarm boards with sub-type id 1061 (V300) are offered as elevator alarm panels. As
		// with roles, position 0 is a leading extra entry.
		objAlarmPanels = new ArrayList<ObjectT>();
		for (ObjectT obj : ObjectTypes) {
			if (obj.getObjectSubTypeId() == 1061) {
				objAlarmPanels.add(obj);
			}
		}
		// Sized as in the role list: slot 0 is the leading entry, and slots 1..n hold the filtered
		// devices.
		String[] ElAlarm = new String[objAlarmPanels.size() + 1];
		ElAlarm[0] = "没有";
		for (int i = 0; i < objAlarmPanels.size(); i++) {

			ElAlarm[i + 1] = objAlarmPanels.get(i).getName();
		}
		ArrayAdapter<CharSequence> elAlarmPanel = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_spinner_item, ElAlarm);
		elAlarmPanel.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spElAlarmPanel_1.setAdapter(elAlarmPanel);
		spElAlarmPanel_2.setAdapter(elAlarmPanel);
		spElAlarmPanel_3.setAdapter(elAlarmPanel);
		spElAlarmPanel_4.setAdapter(elAlarmPanel);
		spElAlarmPanel_5.setAdapter(elAlarmPanel);
		spElAlarmPanel_6.setAdapter(elAlarmPanel);
		spElAlarmPanel_1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// As with the roles, the leading entry maps to -3, and any other position maps to
				// that device's recNum.
				if (position == 0) {
					mElAlarmPanel_1 = -3;
				} else {
					mElAlarmPanel_1 = objAlarmPanels.get(position - 1).getRecNum();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spElAlarmPanel_2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mElAlarmPanel_2 = -3;
				} else {
					mElAlarmPanel_2 = objAlarmPanels.get(position - 1).getRecNum();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spElAlarmPanel_3.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mElAlarmPanel_3 = -3;
				} else {
					mElAlarmPanel_3 = objAlarmPanels.get(position - 1).getRecNum();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spElAlarmPanel_4.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mElAlarmPanel_4 = -3;
				} else {
					mElAlarmPanel_4 = objAlarmPanels.get(position - 1).getRecNum();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spElAlarmPanel_5.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mElAlarmPanel_5 = -3;
				} else {
					mElAlarmPanel_5 = objAlarmPanels.get(position - 1).getRecNum();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spElAlarmPanel_6.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mElAlarmPanel_6 = -3;
				} else {
					mElAlarmPanel_6 = objAlarmPanels.get(position - 1).getRecNum();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		String[] elevatorTypes = { "RS485", "RS232" };
		ArrayAdapter<CharSequence> elevatorType = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_spinner_item, elevatorTypes);
		elevatorType.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spElevatorType.setAdapter(elevatorType);
		spElevatorType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Like the elevator state below, this stores the spinner position directly.
				mElevatorType = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		String[] elevatorStates = { "一般", "继电器" };

		ArrayAdapter<CharSequence> elevatorState = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_spinner_item, elevatorStates);
		elevatorState.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spElevatorState.setAdapter(elevatorState);
		spElevatorState.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mElevatorState = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// In add mode, if the port-0 side has no free address, the form starts on port position 2
		// instead. In edit mode the list always has 16 entries, so this never triggers.
		if (mPanelPort == 0) {
			if ((getFreeReaderAddrs(mPanelPort) == null || getFreeReaderAddrs(mPanelPort).length == 0)) {
				mPanelPort += 2;
			}
		}

		// Pushes the defaults, or the shifted port, into the spinners. The port spinner's listener
		// then rebuilds the address list for the chosen port.
		selectReaderData();
	}

	/**
	 * Returns the addresses the address spinner may offer for port index "panelPort". In edit mode
	 * it returns all 0..15, because the stored address is shown as is. In add mode it returns the
	 * addresses not yet used on that port's side, in ascending order.
	 */
	private Integer[] getFreeReaderAddrs(int panelPort) {
		Integer[] readerAddrGroup = null;
		final int ADDR_SIZE = 16;

		if (operator == READER_HID_EDIT) {
			readerAddrGroup = new Integer[ADDR_SIZE];
			for (int i = 0; i < readerAddrGroup.length; i++) {
				readerAddrGroup[i] = i;
			}
			return readerAddrGroup;
		}
		// used addresses on each side, readers and alarm devices together
		int readerLeftCount = 0;
		int readerRightCount = 0;
		// Addresses are shared between readers and alarm devices on the same panel, so both tables
		// are read for panelRecNum.
		ReaderDaoImpl instance = new ReaderDaoImpl(mDataHelper.getDb(), operatorId);
		AlarmDaoImpl dao = new AlarmDaoImpl(mDataHelper.getDb(), operatorId);
		List<Reader_HID> readerHID = instance.getReader_HIDByPanelId(panelRecNum);
		List<Alarm_HID> alarm_HID = dao.getReader_HIDByPanelId(panelRecNum);

		boolean[] isReaderLeftAddr = new boolean[ADDR_SIZE];
		boolean[] isReaderRightAddr = new boolean[ADDR_SIZE];
		for (Reader_HID r : readerHID) {
			// Only readers of subtype 1050 occupy an address here. Other reader subtypes,
			// including the 1055 this screen saves, are not counted.
			if (r.getObjectSubTypeId() == 1050) {
				switch (r.getPort()) {
				case 0:
				case 1:
					// The stored address is used directly as the array index. It must be 0..15, or
					// this throws ArrayIndexOutOfBoundsException.
					isReaderLeftAddr[r.getAddress()] = true;
					readerLeftCount += 1;
					break;
				case 2:
				case 3:
					isReaderRightAddr[r.getAddress()] = true;
					readerRightCount += 1;
					break;
				}
			}
		}

		for (int i = 0; i < alarm_HID.size(); i++) {
			Alarm_HID a = alarm_HID.get(i);
			// Only alarm devices of subtype 1060 or 1061 take addresses.
			if (a.getObjectSubTypeId() == 1060 || a.getObjectSubTypeId() == 1061) {

				switch (a.getPort()) {
				case 0:
				case 1:
					isReaderLeftAddr[a.getAddress()] = true;
					readerLeftCount += 1;
					break;
				case 2:
				case 3:
					isReaderRightAddr[a.getAddress()] = true;
					readerRightCount += 1;
					break;
				}
			}
		}
		readerAddrGroup = new Integer[ADDR_SIZE];
		switch (panelPort) {
		case 0:
		case 1:
			// Each counted device reduces the size by one. For example, devices at addresses 0 and
			// 3 on the left side give 14 slots, filled with 1, 2 and 4..15.
			readerAddrGroup = new Integer[ADDR_SIZE - readerLeftCount];
			int index = 0;
			for (int i = 0; i < ADDR_SIZE; i++) {
				if (!isReaderLeftAddr[i]) {
					readerAddrGroup[index++] = i;
				}
			}
			break;
		case 2:
		case 3:
			readerAddrGroup = new Integer[ADDR_SIZE - readerRightCount];
			int indexs = 0;
			for (int i = 0; i < ADDR_SIZE; i++) {
				if (!isReaderRightAddr[i]) {
					readerAddrGroup[indexs++] = i;
				}
			}
			break;

		}

		return readerAddrGroup;
	}

	private void loadReaderData() {
		ReaderDaoImpl instance = new ReaderDaoImpl(mDataHelper.getDb(), operatorId);
		// The record id comes from the "readerId" extra, with 0 when it is absent.
		mReader_HID = (Reader_HID) instance.getById(getIntent().getIntExtra("readerId", 0));
		mLoadReader = mReader_HID;
		// A missing record closes the screen before any field is touched, so mLoadReader stays
		// null.
		if (mReader_HID == null) {
			finish();
			return;
		}
		etReaderName.setText(mReader_HID.getName());
		etReaderName.setSelection(etReaderName.getText().length());
		mPanelPort = mReader_HID.getPort();
		// Keeps only the low 7 bits for the spinner position. For example, a stored 0x83 gives
		// position 3. checkInput still saves the full stored value.
		mReaderAddr = mReader_HID.getAddress() & 0x7F;
		etStrikeTime.setText(Integer.toString(mReader_HID.getStrikeTime()));
		etHeldOpenTime.setText(Integer.toString(mReader_HID.getHeldOpenTime()));
		etExtStrikeTime.setText(Integer.toString(mReader_HID.getExtStrikeTime()));
		// Converts the stored code 2, 3 or 4 to spinner position 0, 1 or 2.
		mAccessModeOnline = getModeOnline(mReader_HID.getAccessModeOnline());
		cbAccessRequest.setChecked(mReader_HID.isAccessRequest());
		cbAcceptCommands.setChecked(mReader_HID.isAcceptCommands());
		cbBuzzer.setChecked(mReader_HID.isBuzzer());
		cbActive.setChecked(mReader_HID.isActive());

		mReaderType = mReader_HID.getReaderType();
		cbElvator.setChecked(mReader_HID.isElvator());
		mAPBCtrl = mReader_HID.getAPBCtrl();
		etAPBTime.setText(Integer.toString(mReader_HID.getAPBTime()));
		mAPBLinker = mReader_HID.getAPBLinker();
		mBehavior = mReader_HID.getBehavior();
		etRoleInternalTime.setText(Integer.toString(mReader_HID.getRoleInternalTime()));
		cbRoleSequence.setChecked(mReader_HID.isRoleSequence());
		mRoleEntryType = mReader_HID.getRoleEntryType();
		// Index + 1 is the spinner position, past the leading entry. A recNum not in objCardTypeT
		// gives -1 + 1 = 0, which selects the leading entry.
		mRole_1 = getRolePerson(mReader_HID.getRole(0)) + 1;
		mRole_2 = getRolePerson(mReader_HID.getRole(1)) + 1;
		mRole_3 = getRolePerson(mReader_HID.getRole(2)) + 1;
		mRole_4 = getRolePerson(mReader_HID.getRole(3)) + 1;
		mRole_5 = getRolePerson(mReader_HID.getRole(4)) + 1;
		mRole_6 = getRolePerson(mReader_HID.getRole(5)) + 1;
		mRole_7 = getRolePerson(mReader_HID.getRole(6)) + 1;
		mRole_8 = getRolePerson(mReader_HID.getRole(7)) + 1;
		etRelayTime.setText(Integer.toString(mReader_HID.getRelayTime()));
		etPollDelay.setText(Integer.toString(mReader_HID.getPollDelay()));
		mElevatorType = mReader_HID.getElevatorType();
		mElevatorState = mReader_HID.getElevatorState();
		// Same as the roles: a recNum not found among objAlarmPanels selects position 0.
		mElAlarmPanel_1 = getAlarmPerson(mReader_HID.getElAlarmPanel(0)) + 1;
		mElAlarmPanel_2 = getAlarmPerson(mReader_HID.getElAlarmPanel(1)) + 1;
		mElAlarmPanel_3 = getAlarmPerson(mReader_HID.getElAlarmPanel(2)) + 1;
		mElAlarmPanel_4 = getAlarmPerson(mReader_HID.getElAlarmPanel(3)) + 1;
		mElAlarmPanel_5 = getAlarmPerson(mReader_HID.getElAlarmPanel(4)) + 1;
		mElAlarmPanel_6 = getAlarmPerson(mReader_HID.getElAlarmPanel(5)) + 1;

		// Keeps the loaded time-zone entries, so doClick can pass them on and checkInput can save
		// them back unchanged unless onActivityResult replaces them.
		mReaderTZCtrlData = mReader_HID.getReaderTZCtrls();
		selectReaderData();
		// Port and address cannot be changed once a reader exists; checkInput writes the stored
		// address back.
		spReaderAddr.setEnabled(false);
		spPanelPort.setEnabled(false);

	}

	/**
	 * Reverses the access mode listener's mapping. Any code other than 2, 3 or 4 becomes position
	 * 0.
	 */
	private int getModeOnline(int accModOn) {
		int m = 0;
		switch (accModOn) {
		case 2:
			m = 0;
			break;
		case 3:
			m = 1;
			break;
		case 4:
			m = 2;
			break;
		}
		return m;
	}

	/**
	 * Returns the index of the first card type with this recNum, or -1 if none matches. A linear
	 * scan of objCardTypeT.
	 */
	private int getRolePerson(int person) {
		for (int i = 0; i < objCardTypeT.size(); i++) {
			if (person == objCardTypeT.get(i).getRecNum()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Same search as getRolePerson, but over the filtered alarm panel list.
	 */
	private int getAlarmPerson(int person) {
		for (int i = 0; i < objAlarmPanels.size(); i++) {
			if (person == objAlarmPanels.get(i).getRecNum()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Opens the time-zone control screen for this reader. In add mode the reader has not been
	 * stored yet, so its name and recNum come from the fresh object.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.rlyout_reader_set_TZCtrl:
			Intent tzCtrlIntent = new Intent(this, ReaderTZCtrlCtrActivity.class);
			tzCtrlIntent.putExtra("operatorid", operatorId);
			tzCtrlIntent.putExtra("operator", operator);
			tzCtrlIntent.putExtra("readerName", mReader_HID.getName());
			tzCtrlIntent.putExtra("readerId", mReader_HID.getRecNum());
			int i = 0;
			Bundle b = new Bundle();
			// Each entry goes under "reader_SkyIOLinker" plus its index, and the count goes in
			// "tZCSize". Request code 8 is what onActivityResult matches.
			for (; i < mReaderTZCtrlData.size(); i++) {
				ReaderTZCtrl r = mReaderTZCtrlData.get(i);
				b.putSerializable("reader_SkyIOLinker" + i, r);
			}
			tzCtrlIntent.putExtras(b);
			tzCtrlIntent.putExtra("tZCSize", i);
			startActivityForResult(tzCtrlIntent, 8);
			break;
		}
	}

	/**
	 * checkInput both validates and copies the form into reader. A false result leaves nothing
	 * written to the database.
	 */
	private void saveReader(Reader_HID reader) {
		boolean check = false;
		check = checkInput(reader);
		if (!check || reader == null) {
			return;
		}
		if (check) {

			// A mode other than add or edit passes the checks and fills reader, but nothing is
			// stored.
			switch (operator) {
			case READER_HID_ADD:
				addReader(reader);
				break;
			case READER_HID_EDIT:
				editReader(reader);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from request 8 with RESULT_OK are accepted. A cancelled return keeps the
		// current list.
		if (requestCode == 8 && resultCode == RESULT_OK) {
			List<ReaderTZCtrl> readerTZCtrls = new ArrayList<ReaderTZCtrl>();
			int tZCSize = data.getIntExtra("tZCSize", 0);
			if (tZCSize > 0) {
				for (int i = 0; i < tZCSize; i++) {
					// The entries are read back under the key prefix "readerTZCtrl" plus the
					// index, up to the returned "tZCSize".
					ReaderTZCtrl readerTZCtrl = (ReaderTZCtrl) data.getSerializableExtra("readerTZCtrl" + i);
					readerTZCtrls.add(readerTZCtrl);
				}
				// The new list is held only in memory. It is saved with the reader only when
				// checkInput next runs on a save.
				mReaderTZCtrlData = readerTZCtrls;
			} else {
				// A returned count of 0 clears all time-zone entries for the next save.
				mReaderTZCtrlData = new ArrayList<ReaderTZCtrl>();
			}
		}
	}

	/**
	 * Checks run in this order, and the first failure shows its own toast and returns false. No
	 * field of reader is changed until every check has passed.
	 */
	private boolean checkInput(Reader_HID reader) {
		boolean check = false;
		try {
			String readerName = etReaderName.getText().toString();
			if (readerName.equals("")) {
				Toast.makeText(mContext, "请输入读卡器名称", Toast.LENGTH_SHORT).show();
				return check;
			}
			// Covers add mode when the chosen side has no free address, so an address that is not
			// on the list is never saved.
			if (mReaderAddrGroup == null || mReaderAddrGroup.length == 0) {

				Toast.makeText(mContext, "地址设置错误", Toast.LENGTH_SHORT).show();
				return check;
			}

			// Integer.parseInt throws NumberFormatException on an empty or non-numeric box. That
			// exception skips the remaining checks and ends in the generic toast in the catch
			// block.
			int heldOpenTime = Integer.parseInt(etHeldOpenTime.getText().toString());
			if (heldOpenTime < 0) {
				Toast.makeText(mContext, "开门时间过长设置错误", Toast.LENGTH_SHORT).show();
				return check;
			}
			int strikeTime = Integer.parseInt(etStrikeTime.getText().toString());
			if (strikeTime < 0) {
				Toast.makeText(mContext, "开门时间设置错误", Toast.LENGTH_SHORT).show();
				return check;
			}
			int APBTime = Integer.parseInt(etAPBTime.getText().toString());
			if (APBTime < 0) {
				Toast.makeText(mContext, "反折返时间设置错误", Toast.LENGTH_SHORT).show();
				return check;
			}
			int extStrikeTime = Integer.parseInt(etExtStrikeTime.getText().toString());
			if (extStrikeTime < 0) {
				Toast.makeText(mContext, "扩展开门时间设置错误", Toast.LENGTH_SHORT).show();
				return check;
			}
			int relayTime = Integer.parseInt(etRelayTime.getText().toString());
			if (relayTime < 0) {
				Toast.makeText(mContext, "V300继电器打开时间设置错误", Toast.LENGTH_SHORT).show();
				return check;
			}
			int pollDelay = Integer.parseInt(etPollDelay.getText().toString());
			if (pollDelay < 0) {
				Toast.makeText(mContext, "轮训时间设置错误", Toast.LENGTH_SHORT).show();
				return check;
			}
			int roleInternalTime = Integer.parseInt(etRoleInternalTime.getText().toString());
			// The only field with an upper bound: 0..1000 inclusive is accepted.
			if (roleInternalTime < 0 || roleInternalTime > 1000) {
				Toast.makeText(mContext, "角色间刷卡时间间隔设置错误", Toast.LENGTH_SHORT).show();
				return check;
			}

			reader.setName(etReaderName.getText().toString());
			reader.setPanelDvcId(panelRecNum);
			// Every reader saved here gets subtype 1055, whatever device type the spinner showed.
			reader.setObjectSubTypeId(1055);
			reader.setActive(cbActive.isChecked());
			reader.setPort(mPanelPort);

			// In edit mode the stored address is kept with all its bits, not the masked value used
			// for the spinner.
			if (mLoadReader != null) {
				reader.setAddress(mLoadReader.getAddress());
			} else {
				reader.setAddress(mReaderAddr);
			}
			reader.setHeldOpenTime(heldOpenTime);
			reader.setStrikeTime(strikeTime);
			reader.setAccessModeOnline(mAccessModeOnline);
			reader.setAPBTime(APBTime);
			reader.setExtStrikeTime(extStrikeTime);
			reader.setAPBCtrl(mAPBCtrl);

			reader.setAPBLinker(mAPBLinker);
			reader.setElvator(cbElvator.isChecked());
			reader.setReaderType(mReaderType);
			reader.setAccessRequest(cbAccessRequest.isChecked());
			reader.setAcceptCommands(cbAcceptCommands.isChecked());
			reader.setBuzzer(cbBuzzer.isChecked());
			reader.setBehavior(mBehavior);
			// The loop runs over the length of the reader's array, but only indexes 0..5 have a
			// case, so any extra slots are left as they are.
			for (int i = 0; i < reader.getElAlarmPanel().length; i++) {
				switch (i) {
				case 0:
					// A field still at 0 becomes -3. Otherwise the value the listener stored is
					// written.
					if (mElAlarmPanel_1 != 0) {
						reader.setElAlarmPanel(i, mElAlarmPanel_1);
					} else {
						reader.setElAlarmPanel(i, -3);
					}
					break;
				case 1:
					if (mElAlarmPanel_2 != 0) {
						reader.setElAlarmPanel(i, mElAlarmPanel_2);
					} else {
						reader.setElAlarmPanel(i, -3);
					}
					break;
				case 2:
					if (mElAlarmPanel_3 != 0) {
						reader.setElAlarmPanel(i, mElAlarmPanel_3);
					} else {
						reader.setElAlarmPanel(i, -3);
					}
					break;
				case 3:
					if (mElAlarmPanel_4 != 0) {
						reader.setElAlarmPanel(i, mElAlarmPanel_4);
					} else {
						reader.setElAlarmPanel(i, -3);
					}
					break;
				case 4:
					if (mElAlarmPanel_5 != 0) {
						reader.setElAlarmPanel(i, mElAlarmPanel_5);
					} else {
						reader.setElAlarmPanel(i, -3);
					}
					break;
				case 5:
					if (mElAlarmPanel_6 != 0) {
						reader.setElAlarmPanel(i, mElAlarmPanel_6);
					} else {
						reader.setElAlarmPanel(i, -3);
					}
					break;
				}
			}

			reader.setRelayTime(relayTime);
			reader.setPollDelay(pollDelay);
			reader.setElevatorType(mElevatorType);
			reader.setElevatorState(mElevatorState);
			reader.setRoleInternalTime(roleInternalTime);
			reader.setRoleSequence(cbRoleSequence.isChecked());
			reader.setRoleEntryType(mRoleEntryType);
			// Same rule as the alarm panels, for role indexes 0..7.
			for (int i = 0; i < reader.getRole().length; i++) {
				switch (i) {
				case 0:
					if (mRole_1 != 0) {
						reader.setRole(i, mRole_1);
					} else {
						reader.setRole(i, -3);
					}
					break;
				case 1:
					if (mRole_2 != 0) {
						reader.setRole(i, mRole_2);
					} else {
						reader.setRole(i, -3);
					}
					break;
				case 2:
					if (mRole_3 != 0) {
						reader.setRole(i, mRole_3);
					} else {
						reader.setRole(i, -3);
					}
					break;
				case 3:
					if (mRole_4 != 0) {
						reader.setRole(i, mRole_4);
					} else {
						reader.setRole(i, -3);
					}
					break;
				case 4:
					if (mRole_5 != 0) {
						reader.setRole(i, mRole_5);
					} else {
						reader.setRole(i, -3);
					}
					break;
				case 5:
					if (mRole_6 != 0) {
						reader.setRole(i, mRole_6);
					} else {
						reader.setRole(i, -3);
					}
					break;
				case 6:
					if (mRole_7 != 0) {
						reader.setRole(i, mRole_7);
					} else {
						reader.setRole(i, -3);
					}
					break;
				case 7:
					if (mRole_8 != 0) {
						reader.setRole(i, mRole_8);
					} else {
						reader.setRole(i, -3);
					}
					break;
				}
			}
			// Attaches the current time-zone list, either the loaded one or the one returned by
			// ReaderTZCtrlCtrActivity.
			reader.setReaderTZCtrls(mReaderTZCtrlData);
			check = true;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "设置错误,请检查", Toast.LENGTH_SHORT).show();
		}
		return check;
	}

	private void addReader(Reader_HID reader) {
		ReaderDaoImpl instance = new ReaderDaoImpl(mDataHelper.getDb(), operatorId);
		if (reader != null) {
			try {
				// A uid above 0 counts as success. Both 0 or less and a thrown exception show a
				// failure dialog and keep the screen open.
				final long uid = instance.add(reader);
				if (uid > 0) {
					// Type 2 is used on the success path, and type 1 on both failure paths.
					final SweetAlertDialog dialog = new SweetAlertDialog(mContext, 2);
					dialog.setTitleText("添加成功！");
					dialog.setContentText(etReaderName.getText().toString());
					dialog.setConfirmText("确定");
					dialog.showCancelButton(false);
					dialog.setCancelClickListener(null);
					dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							Intent i = getIntent();
							// The new id is put into the intent that started this screen and
							// returned with RESULT_OK, and the screen closes only after the user
							// confirms.
							i.putExtra("recNum", uid);
							setResult(RESULT_OK, i);
							finish();

						}
					});
					dialog.show();
					return;
				}
				final SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
				dialog.setTitleText("添加失败！");
				dialog.setContentText(etReaderName.getText().toString());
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
				return;
			} catch (Exception e) {
				final SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
				dialog.setTitleText("添加错误！");
				dialog.setContentText(etReaderName.getText().toString());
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
				return;
			}
		}
	}

	private void editReader(Reader_HID reader) {
		ReaderDaoImpl instance = new ReaderDaoImpl(mDataHelper.getDb(), operatorId);
		if (reader != null) {
			try {
				// Mirrors addReader, but calls edit and treats a positive return value as success.
				final long uid = instance.edit(reader);
				if (uid > 0) {
					final SweetAlertDialog dialog = new SweetAlertDialog(mContext, 2);
					dialog.setTitleText("修改成功！");
					dialog.setContentText(etReaderName.getText().toString());
					dialog.setConfirmText("确定");
					dialog.showCancelButton(false);
					dialog.setCancelClickListener(null);
					dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							Intent i = getIntent();
							// Returns the value from edit under "recNum" with RESULT_OK, in the
							// same way as a successful add.
							i.putExtra("recNum", uid);
							setResult(RESULT_OK, i);
							finish();

						}
					});
					dialog.show();
					return;
				}
				final SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
				dialog.setTitleText("修改失败！");
				dialog.setContentText(etReaderName.getText().toString());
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
				return;
			} catch (Exception e) {
				final SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
				dialog.setTitleText("修改错误！");
				dialog.setContentText(etReaderName.getText().toString());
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
				return;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the same slide-out animation as the top bar's left button, then still
		// passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
