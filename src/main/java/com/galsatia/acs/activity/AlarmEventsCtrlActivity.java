/*
 * Lets the user pick a date-time range and an optional device, then returns them to the calling
 * activity as an alarm-event filter. Start and end dates come from date-picker dialogs that share
 * one onDateSet callback, told apart by the bStartDate and bEndDate flags; start and end times
 * come from time-picker dialogs. Three chained spinners narrow the device: choosing a panel loads
 * its readers and alarm objects, and choosing one of those loads its zones and relays. The zone
 * spinner's choice sets dvcId. The right top-bar button checks the range and returns result code 2
 * with the extras; the left button returns code 1.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.EventsType;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.dao.AlarmDaoImpl;
import com.galsatia.db.dao.EventsTypeDaoImpl;
import com.galsatia.db.dao.PanelDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.db.dao.RelayDaoImpl;
import com.galsatia.db.dao.ZoneDaoImpl;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnDateSetListener so that both date dialogs report to the single onDateSet method
 * below.
 */
public class AlarmEventsCtrlActivity extends Activity implements DatePickerDialog.OnDateSetListener {

	TopBar topBarAlarmEventsCtrl;
	private Context mContext;
	private DataHelper mDataHelper;
	private Intent mIntent;
	TextView tvStartDate;
	TextView tvEndDate;
	Spinner spPanelName;
	Spinner spReaderName;
	Spinner spZoneName;
	private int operatorId;
	private ContextThemeWrapper themedContext;
	TextView tvStartTime;
	TextView tvEndTime;

	/**
	 * Record number of the chosen device, or 0 when the zone spinner sits on its first entry; sent
	 * back as the "dvcid" extra.
	 */
	private int dvcId = 0;

	private String startDate;

	private String endDate;

	/**
	 * Filled by checkInput from the date and time strings, and formatted again by the right button
	 * handler.
	 */
	private Date mStartDateTime;// 转换后的日期时间

	private Date mEndDateTime;

	/**
	 * Its pattern matches startDate + " " + startTime, for example "yyyy-MM-dd" + " " +
	 * "00:00:00".
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.CHINA);
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);

	/**
	 * Shared by both date dialogs, so each dialog opens at the date picked last, whichever field
	 * that was for.
	 */
	Calendar cal = Calendar.getInstance();
	boolean bStartDate = false;
	boolean bEndDate = false;

	/**
	 * Defaults cover the whole day; the end time always ends in ":59" so the last minute is
	 * included.
	 */
	private String startTime = "00:00:00";
	private String endTime = "23:59:59";

	// 面板
	List<ObjectT> mPanelData;

	String[] mPanelNameStr;
	// 读卡器
	List<ObjectT> mReaderData;

	String[] mReaderNameStr;
	// 防区
	List<ObjectT> mZoneData;

	String[] mZoneNameStr;

	/**
	 * Indexes into mPanelData, mReaderData and mZoneData, already offset for the extra leading
	 * spinner entries.
	 */
	int mPanelPosition;

	int mReaderPosition;

	int mZonePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(AlarmEventsCtrlActivity.this);
		setContentView(R.layout.activity_alarm_events_ctrl);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mContext = AlarmEventsCtrlActivity.this;

		mDataHelper = DataHelper.getInstance(mContext);

		mIntent = getIntent();
		// Defaults to 1 when the caller passes no operator; every DAO below is built with this id.
		operatorId = mIntent.getIntExtra("operatorid", 1);

		initView();
	}

	private void initView() {
		List<EventsType> eventsTypes = getEventsType();

		eventsTypes.toString();
		themedContext = WindowThemed.getContextThemeWrapper();

		// 报警筛选
		tvStartDate = (TextView) findViewById(R.id.tv_AlarmEvents_ctrl_startdate);
		tvStartTime = (TextView) findViewById(R.id.tv_AlarmEvents_ctrl_startTime);
		tvEndDate = (TextView) findViewById(R.id.tv_AlarmEvents_ctrl_enddate);
		tvEndTime = (TextView) findViewById(R.id.tv_AlarmEvents_ctrl_endTime);
		spPanelName = (Spinner) findViewById(R.id.sp_AlarmEvents_ctrl_PanelName);
		spReaderName = (Spinner) findViewById(R.id.sp_AlarmEvents_ctrl_ReaderName);
		spZoneName = (Spinner) findViewById(R.id.sp_AlarmEvents_ctrl_ZoneName);

		tvStartDate.setText(df.format(new Date()));
		tvEndDate.setText(df.format(new Date()));

		// The "yyyy-MM-dd" string is exactly 10 characters, so substring(0, 10) keeps the whole
		// date.
		String strDateTime = df.format(new Date()).toString();
		startDate = strDateTime.substring(0, 10);
		endDate = strDateTime.substring(0, 10);

		tvStartTime.setText(startTime);
		tvEndTime.setText(endTime);

		tvStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This flag tells updateDate which field the shared onDateSet callback belongs to.
				// It is cleared there after use, or when the dialog closes.
				bStartDate = true;
				DatePickerDialog startDialog = new DatePickerDialog(themedContext,
						AlarmEventsCtrlActivity.this, cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				startDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						bStartDate = false;
					}
				});
				startDialog.show();
			}
		});

		tvEndDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				bEndDate = true;
				DatePickerDialog endDialog = new DatePickerDialog(themedContext,
						AlarmEventsCtrlActivity.this, cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				endDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						bEndDate = false;
					}
				});
				endDialog.show();
			}
		});

		topBarAlarmEventsCtrl = (TopBar) findViewById(R.id.AlarmEventsCtrl_topBar);

		topBarAlarmEventsCtrl.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {

				// checkInput must run first, because it is what parses mStartDateTime and
				// mEndDateTime from the current strings.
				if (checkInput()) {
					try {
						String strStartDate = sdf.format(mStartDateTime)
								.toString();
						String strEndDate = sdf.format(mEndDateTime).toString();

						System.out.println(strStartDate);
						System.out.println(strEndDate);
						mIntent.putExtra("startDate", strStartDate);
						mIntent.putExtra("endDate", strEndDate);

						mIntent.putExtra("dvcid", dvcId);
						mIntent.putExtra("operatorid", operatorId);

						// Code 2 carries the filter extras on the same intent this activity was
						// started with; the left button returns code 1 with no data.
						setResult(2, mIntent);
						finish();
						overridePendingTransition(R.anim.activity_in_left,
								R.anim.activity_out_right);
					} catch (Exception e) {
						Toast.makeText(mContext, "时间错误", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			@Override
			public void leftBtnClick() {

				setResult(1);
				finish();
			}
		});

		// 面板选择
		getPanelData();
				
		// The panel list has one leading placeholder entry, so spinner position i maps to
		// mPanelData.get(i - 1).
		ArrayAdapter<String> panelAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, mPanelNameStr);
		panelAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spPanelName.setAdapter(panelAdapter);

		spPanelName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Choosing the placeholder at position 0 leaves the reader spinner as it was. With
				// panels [A, B], position 2 gives mPanelPosition 1, which is B.
				if (position > 0) {
					mPanelPosition = position - 1;
					getReaderOrAlarm(mPanelData.get(mPanelPosition));
				
					ArrayAdapter<String> readerAdapter = new ArrayAdapter<String>(
							mContext, android.R.layout.simple_spinner_item,
							mReaderNameStr);
					readerAdapter
							.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
					spReaderName.setAdapter(readerAdapter);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// 读卡器选择
		mReaderNameStr = new String[] { "无" };
		// The reader and zone spinners start with one placeholder entry until a panel is chosen.
		ArrayAdapter<String> readerAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, mReaderNameStr);
		readerAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spReaderName.setAdapter(readerAdapter);

		spReaderName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Reader names are [placeholder, panel itself, readers and alarms...]. Position 0
				// collapses the zone list back to one entry, which makes dvcId 0.
				if (position == 0) {
					mZoneNameStr = new String[] { "无" };
					ArrayAdapter<String> zoneAdapter = new ArrayAdapter<String>(
							mContext, android.R.layout.simple_spinner_item,
							mZoneNameStr);
					zoneAdapter
							.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
					spZoneName.setAdapter(zoneAdapter);

				} else if (position == 1) {
					// Position 1 is the panel itself; -1 tells the zone listener to take the
					// device id from the panel instead of from mReaderData.
					mReaderPosition = -1;// 没有控制器，面板为－１
					getZoneOrRelay(mPanelData.get(mPanelPosition));
					ArrayAdapter<String> zoneAdapter = new ArrayAdapter<String>(
							mContext, android.R.layout.simple_spinner_item,
							mZoneNameStr);
					zoneAdapter
							.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
					spZoneName.setAdapter(zoneAdapter);
				} else if (position > 1) {
					// Positions from 2 upward map to mReaderData with an offset of 2, e.g.
					// position 3 gives mReaderData.get(1).
					mReaderPosition = position - 2;
					getZoneOrRelay(mReaderData.get(mReaderPosition));
					ArrayAdapter<String> zoneAdapter = new ArrayAdapter<String>(
							mContext, android.R.layout.simple_spinner_item,
							mZoneNameStr);
					zoneAdapter
							.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
					spZoneName.setAdapter(zoneAdapter);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 防区选择
		mZoneNameStr = new String[] { "无" };
		ArrayAdapter<String> zoneAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, mZoneNameStr);
		zoneAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spZoneName.setAdapter(zoneAdapter);

		spZoneName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 1) {
					// This relies on mReaderPosition having been set by the reader listener.
					// Otherwise it still holds its default of 0 and reads mReaderData.get(0).
					if (mReaderPosition == -1) {// 选择不是控制器，面板号为-1
						dvcId = mPanelData.get(mPanelPosition).getRecNum();
					} else {// 选择的是控制器
						dvcId = mReaderData.get(mReaderPosition).getRecNum();
					}
				} else if (position > 1) { // 防区
					// Zone names follow the same layout: [placeholder, parent device, zones and
					// relays...], so zones start at offset 2.
					mZonePosition = position - 2;
					dvcId = mZoneData.get(mZonePosition).getRecNum();
				} else {
					// Position 0 sends no device filter.
					dvcId = 0;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

	}

	/**
	 * doClick(onClick)
	 * 
	 * @param v
	 */
	public void doClick(View v) {

		// Handles clicks on the two time fields by opening a time picker preset to the hour and
		// minute shown.
		switch (v.getId()) {

		case R.id.tv_AlarmEvents_ctrl_startTime:
			// Skipped while the start-date flag is set, so a pending date dialog keeps control of
			// that flag.
			if (!bStartDate) {
				// The text is always "HH:mm:ss"; characters 0–1 hold the hour and 3–4 hold the
				// minute.
				int hour = Integer.parseInt(tvStartTime.getText().toString()
						.substring(0, 2));
				int min = Integer.parseInt(tvStartTime.getText().toString()
						.substring(3, 5));
				startTime(hour, min);
			}

			break;

		case R.id.tv_AlarmEvents_ctrl_endTime:
			if (!bEndDate) {
				int hour = Integer.parseInt(tvEndTime.getText().toString()
						.substring(0, 2));
				int min = Integer.parseInt(tvEndTime.getText().toString()
						.substring(3, 5));
				endTime(hour, min);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * endTime(时间选择窗口)
	 * 
	 * @param hour
	 * @param min
	 */
	private void endTime(int hour, int min) {

		Dialog dialog = new TimePickerDialog(themedContext,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// Pads single digits with a leading zero, so 9 hours and 5 minutes becomes
						// "09:05:59".
						String strTime = new StringBuilder()
								.append(hourOfDay < 10 ? "0" + hourOfDay
										: hourOfDay)
								.append(":")
								.append(minute < 10 ? "0" + minute : minute)
								.append(":59").toString();
						tvEndTime.setText(strTime);
						endTime = strTime;
					}
				}, hour, min, true);
		dialog.show();
	}

	/**
	 * startTime(时间选择窗口)
	 * 
	 * @param hour
	 * @param min
	 */
	private void startTime(int hour, int min) {

		Dialog dialog = new TimePickerDialog(themedContext,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// Start times are stored with ":00" seconds, so a range from 08:30 to
						// 08:30 still spans that full minute.
						String strTime = new StringBuilder()
								.append(hourOfDay < 10 ? "0" + hourOfDay
										: hourOfDay)
								.append(":")
								.append(minute < 10 ? "0" + minute : minute)
								.append(":00").toString();
						tvStartTime.setText(strTime);
						startTime = strTime;
					}
				}, hour, min, true);

		dialog.show();
	}

	/**
	 * checkInput(比较日期时间大小)
	 * 
	 * @return (boolean)
	 */
	private boolean checkInput() {

		// Returns true only when both strings parse and the start is not after the end; equal
		// instants pass.
		boolean isValid = false;
		try {

			mStartDateTime = sdf.parse(startDate + " " + startTime);
			mEndDateTime = sdf.parse(endDate + " " + endTime);
			if (mStartDateTime.getTime() > mEndDateTime.getTime()) {
				Toast.makeText(mContext, "结束日期时间必须大于开始日期时间",
						Toast.LENGTH_SHORT).show();
			} else
				isValid = true;

		} catch (Exception e) {
			// A parse failure leaves isValid false, so the right button does nothing beyond this
			// toast.
			Toast.makeText(mContext, "格式错误", Toast.LENGTH_SHORT).show();

		}

		return isValid;
	}

	/**
	 * getEventsType(读取所有事件类型)
	 * 
	 * @return (List<EventsType>)
	 */
	private List<EventsType> getEventsType() {
		// Reads all event types for this operator through a new DAO on the shared database.
		EventsTypeDaoImpl eventsTypeDaoImpl = new EventsTypeDaoImpl(
				mDataHelper.getDb(), operatorId);
		List<EventsType> resultObject = new ArrayList<EventsType>();
		resultObject = eventsTypeDaoImpl.getAll();

		return resultObject;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity with the same slide animation as the confirm button,
		// without setting a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_in_left,
					R.anim.activity_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * onDateSet(选择时间之后操作)
	 * 
	 * @param view
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// The month arrives zero-based from DatePicker and Calendar.MONTH also counts from zero,
		// so it is stored unchanged.
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, monthOfYear);
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		updateDate();
	}

	/**
	 * updateDate(更新时间)
	 */
	private void updateDate() {

		// Writes the picked date to whichever field opened the dialog and then clears that flag;
		// if neither flag is set, nothing changes.
		if (bStartDate) {
			tvStartDate.setText(df.format(cal.getTime()));
			startDate = df.format(cal.getTime()).toString();
			bStartDate = false;
		}

		if (bEndDate) {
			tvEndDate.setText(df.format(cal.getTime()));
			endDate = df.format(cal.getTime()).toString();
			bEndDate = false;
		}

	}

	private void getPanelData() {

		mPanelData = new ArrayList<ObjectT>();
		PanelDaoImpl panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(),
				operatorId);
		mPanelData = panelDaoImpl.getAll();

		// One slot more than the number of panels, so index 0 holds the placeholder and panel i
		// goes to index i + 1.
		mPanelNameStr = new String[mPanelData.size() + 1];
		mPanelNameStr[0] = "无";

		for (int i = 0; i < mPanelData.size(); i++) {
			mPanelNameStr[i + 1] = mPanelData.get(i).getName();
		}

	}

	private void getReaderOrAlarm(ObjectT obj) {

		// Readers are added first and alarm objects after them into the one list, so the spinner
		// positions follow that order.
		mReaderData = new ArrayList<ObjectT>();
		ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(),
				operatorId);

		AlarmDaoImpl alarmDaoImpl = new AlarmDaoImpl(mDataHelper.getDb(),
				operatorId);

		List<ObjectT> objectAll = new ArrayList<ObjectT>();

		// 面板类型
		switch (obj.getObjectSubTypeId()) {
		case 1:
		case 2:
		case 3:

		case 30:
		case 31:
		case 32:

			// Only panel sub-types in the listed group are queried; for any other sub-type the
			// list stays empty and the spinner shows only the placeholder and the panel.
			objectAll = readerDaoImpl.getByPanelId(obj.getRecNum());
			mReaderData.addAll(objectAll);

			objectAll = alarmDaoImpl.getByPanelId(obj.getRecNum());
			mReaderData.addAll(objectAll);

			break;

		default:
			break;
		}

		// Two extra slots: the placeholder at 0 and the panel itself at 1, so a panel with 3
		// readers and 1 alarm object gives 6 names.
		mReaderNameStr = new String[mReaderData.size() + 2];
		mReaderNameStr[0] = "无";
		mReaderNameStr[1] = obj.getName();

		for (int i = 0; i < mReaderData.size(); i++) {
			mReaderNameStr[i + 2] = mReaderData.get(i).getName();
		}

	}

	private void getZoneOrRelay(ObjectT obj) {

		mZoneData = new ArrayList<ObjectT>();
		ZoneDaoImpl zoneDaoImpl = new ZoneDaoImpl(mDataHelper.getDb(),
				operatorId);

		RelayDaoImpl relayDaoImpl = new RelayDaoImpl(mDataHelper.getDb(),
				operatorId);

		List<ObjectT> objectAll = new ArrayList<ObjectT>();

		int dvcTypeId = obj.getObjectSubTypeId();
		// The query depends on the chosen object's sub-type group: panel ids query by panel,
		// reader ids by reader, and alarm-module ids by alarm module.
		switch (dvcTypeId) {

		// 面板类型
		case 1:
		case 2:
		case 3:

		case 30:
		case 31:
		case 32:

			// Zones are added before relays, so relays come after all zones in the spinner.
			objectAll = zoneDaoImpl.getByPanelId(obj.getRecNum());
			mZoneData.addAll(objectAll);

			objectAll = relayDaoImpl.getByPanelId(obj.getRecNum());
			mZoneData.addAll(objectAll);

			break;

		// 读卡器类型
		case 1000:
		case 1001:
		case 1002:
		case 1003:
		case 1004:

		case 1050:
		case 1051:
		case 1052:
		case 1053:
		case 1054:

			objectAll = zoneDaoImpl.getByReaderId(obj.getRecNum());
			mZoneData.addAll(objectAll);

			objectAll = relayDaoImpl.getByReaderId(obj.getRecNum());
			mZoneData.addAll(objectAll);
			break;

		// 报警模块类型
		case 1060:
		case 1061:

			// For any sub-type not listed, mZoneData stays empty and only the two leading names
			// remain.
			objectAll = zoneDaoImpl.getByAlarmId(obj.getRecNum());
			mZoneData.addAll(objectAll);

			objectAll = relayDaoImpl.getByAlarmId(obj.getRecNum());
			mZoneData.addAll(objectAll);
			break;

		default:
			break;
		}

		// The first entry maps to dvcId 0 and the second to the parent device itself; zones and
		// relays follow from index 2.
		mZoneNameStr = new String[mZoneData.size() + 2];
		mZoneNameStr[0] = "所有";
		mZoneNameStr[1] = obj.getName();

		for (int i = 0; i < mZoneData.size(); i++) {
			mZoneNameStr[i + 2] = mZoneData.get(i).getName();
		}

	}

}
