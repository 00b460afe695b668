/*
 * Lets the user create or change a named record of six time intervals and stores it through
 * TimeZoneDaoImpl. Each interval has a start and end time, a seven-bit weekday mask and two
 * holiday flags. The six slots live in parallel arrays indexed by slot number. The spinner picks
 * which slot the shared labels and checkboxes show, and every selection change first writes the
 * widgets back into the slot being left (saveTZ), then fills them from the new slot (loadTZ). On
 * save, checkInput flushes the visible slot and validates it, then addTimeZone or editTimeZone
 * stores the record and, once the dialog is confirmed, returns the launch intent with the mode
 * constant as result code.
 */
package com.galsatia.acs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.TimeIntr;
import com.galsatia.db.bean.TimeZone;
import com.galsatia.db.dao.TimeZoneDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间段编辑
 */
@SuppressLint("NewApi")
public class TimeZoneSetActivity extends Activity {
	private DataHelper mDataHelper;
	private Context mContext;

	/**
	 * The launching intent; it is reused as the result intent, with its extras put back, after a
	 * successful save.
	 */
	private Intent mIntent;
	private String timeName;
	/**
	 * Record number that edit mode loads and updates; it is 1 when the extra is missing.
	 */
	private int timeRecNum;
	/**
	 * operator selects add or edit mode; a missing extra gives 1, which is TIME_ZONE_ADD.
	 * itemPosition is the slot index the widgets currently show, and saveTZ writes back into it
	 * before another slot is shown.
	 */
	private int operatorId, operator, itemPosition = 0;
	/**
	 * Context used only for the time picker dialogs, themed according to the API level.
	 */
	private ContextThemeWrapper themedContext;

	/**
	 * Per-slot values, indexes 0 to 5 matching the spinner entries. weekDay holds Monday in bit 0
	 * up to Sunday in bit 6. saveTZ sets holiday1 and holiday2 to 0 or 1, while loadTZ treats any
	 * positive value as checked.
	 */
	private int[] startHour = new int[6];
	private int[] startMin = new int[6];
	private int[] endHour = new int[6];
	private int[] endMin = new int[6];
	private int[] holiday1 = new int[6];
	private int[] holiday2 = new int[6];
	private int[] weekDay = new int[6];

	TextView tvStartTime, tvEndTime;
	EditText etTimeZoneName;
	Spinner spNum;
	TopBar topBarTimeZoneEdit;
	private ArrayAdapter<String> numAdapter;
	// 分别存储六个时间段的开始、结束时间文本
	String[] strStartTime = new String[6];
	String[] strEndTime = new String[6];

	// 需要保存到ＤＢ中数据

	// 星期
	CheckBox cbWeekDay1, cbWeekDay2, cbWeekDay3, cbWeekDay4, cbWeekDay5,
			cbWeekDay6, cbWeekDay7,
			// 节假日
			cbHoliday1, cbHoliday2;
	// 星期
	private int monday = 1;
	private int tuesday = 1;
	private int wednesday = 1;
	private int thursday = 1;
	private int friday = 1;
	private int saturday = 1;
	private int sunday = 1;

	/**
	 * Mode values read from the operator extra; each one is also the result code passed to
	 * setResult after a successful save.
	 */
	public static final int TIME_ZONE_ADD = 1;
	public static final int TIME_ZONE_EDIT = 2;

	/**
	 * Intervals of the loaded record, kept after loadTimeZone copies them into the slot arrays.
	 */
	private List<TimeIntr> mTimeIntrData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_timezone_set);
		mContext = TimeZoneSetActivity.this;
		mDataHelper = DataHelper.getInstance(mContext);
		// 进入页面时隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mIntent = getIntent();
		timeName = mIntent.getStringExtra("timeName");
		timeRecNum = mIntent.getIntExtra("timeRecNum",1);
		operatorId = mIntent.getIntExtra("operatorid",1);
		operator = mIntent.getIntExtra("operator",1);
		// initDatas must run before the switch, because it looks up topBarTimeZoneEdit and the
		// widgets that both branches use.
		initDatas();
		switch (operator) {
		case TIME_ZONE_ADD:
			topBarTimeZoneEdit.setTitleText(getResources().getString(
					R.string.TimeZone_addTimeZ) +"");
			// 默认周一至周日全选
			for (int i = 0; i < 6; i++) {
				// 127 sets bits 0 to 6, so every slot of a new record starts with all seven
				// weekdays marked.
				weekDay[i] = 127;
			}
			break;
		case TIME_ZONE_EDIT:
			topBarTimeZoneEdit.setTitleText(getResources().getString(
					R.string.TimeZone_editTimeZ) + "");
			loadTimeZone();
			break;

		default:
			break;
		}
	}

	private void initDatas() {
		// API level 11 and above get the Holo light dialog theme for the time pickers; older
		// levels use the plain light theme.
		if (Build.VERSION.SDK_INT >= 11) {
			themedContext = new ContextThemeWrapper(mContext,
					android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			themedContext = new ContextThemeWrapper(mContext,
					android.R.style.Theme_Light_NoTitleBar);
		}
		// 时间段控件
		tvStartTime = (TextView) findViewById(R.id.tv_TimeZone_Edit_StartTime);
		tvEndTime = (TextView) findViewById(R.id.tv_TimeZone_Edit_EndTime);
		// 时间段名称
		etTimeZoneName = (EditText) findViewById(R.id.et_TimeZone_name);
		// 数字
		spNum = (Spinner) findViewById(R.id.sp_TimeZone_Edit_Number);
		// 星期
		cbWeekDay1 = (CheckBox) findViewById(R.id.cb_TimeZone_Edit_ZoneWeek1);
		cbWeekDay2 = (CheckBox) findViewById(R.id.cb_TimeZone_Edit_ZoneWeek2);
		cbWeekDay3 = (CheckBox) findViewById(R.id.cb_TimeZone_Edit_ZoneWeek3);
		cbWeekDay4 = (CheckBox) findViewById(R.id.cb_TimeZone_Edit_ZoneWeek4);
		cbWeekDay5 = (CheckBox) findViewById(R.id.cb_TimeZone_Edit_ZoneWeek5);
		cbWeekDay6 = (CheckBox) findViewById(R.id.cb_TimeZone_Edit_ZoneWeek6);
		cbWeekDay7 = (CheckBox) findViewById(R.id.cb_TimeZone_Edit_ZoneWeek7);
		// 节假日
		cbHoliday1 = (CheckBox) findViewById(R.id.cb_TimeZone_Edit_holiday1);
		cbHoliday2 = (CheckBox) findViewById(R.id.cb_TimeZone_Edit_holiday2);

		// Only slot 0 captures its label texts here, taken from the layout's initial text.
		strStartTime[0] = tvStartTime.getText().toString();
		strEndTime[0] = tvEndTime.getText().toString();

		spNum = (Spinner) findViewById(R.id.sp_TimeZone_Edit_Number);
		// 将可选内容与ArrayAdapter连接起来
		numAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, getData());
		// 设置下拉列表的风格
		numAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		// 将adapter 添加到spinner中
		spNum.setAdapter(numAdapter);
		spNum.setGravity(Gravity.CENTER);

		tvStartTime.setOnClickListener(isMyOnClick);
		tvEndTime.setOnClickListener(isMyOnClick);

		topBarTimeZoneEdit = (TopBar) findViewById(R.id.TimeZoneEdit_topBar);
		// The right button saves and the left button closes without saving.
		topBarTimeZoneEdit.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {// 保存
				saveTimeZone();
			}

			@Override
			public void leftBtnClick() {// 取消
				TimeZoneSetActivity.this.finish();
				TimeZoneSetActivity.this.overridePendingTransition(
						R.anim.activity_in_left, R.anim.activity_out_right);
			}
		});

		spNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Order matters here. The widgets still show the slot at itemPosition, so they are
				// saved there before loadTZ overwrites them with the newly selected slot, and
				// itemPosition is updated last. Swapping the first two calls would copy the new
				// slot's values over the old one.
				saveTZ(itemPosition);
				loadTZ(spNum.getSelectedItemPosition());
				itemPosition = spNum.getSelectedItemPosition();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 保存  按钮
	 */
	private void saveTimeZone() {
		// checkInput also flushes the visible slot into the arrays, so it must run before either
		// DAO call reads them.
		if (checkInput()) {
			switch (operator) {
			case TIME_ZONE_ADD:
				addTimeZone();
				break;
			case TIME_ZONE_EDIT:
				editTimeZone();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 添加
	 */
	@SuppressLint("ShowToast")
	private void addTimeZone() {
		TimeZoneDaoImpl timeZoneDaoImpl = new TimeZoneDaoImpl(mDataHelper.getDb(),operatorId);
		SweetAlertDialog sweetAlertDialog;
		// 新建
		TimeZone tz = new TimeZone();
		// 名称
		tz.setName(etTimeZoneName.getText().toString());
		try {
			// Six new intervals are appended to the new record's list in slot order, each filled
			// from the slot arrays.
			List<TimeIntr> timeIntrs = tz.getTimeIntrs();
			for (int i = 0; i < 6; i++) {
			TimeIntr timeIntr = new TimeIntr();
			timeIntr.setStartHour(startHour[i]);
			timeIntr.setStartMin(startMin[i]);
			timeIntr.setEndHour(endHour[i]);
			timeIntr.setEndMin(endMin[i]);
			
			timeIntr.setWeekDay(weekDay[i]);
			timeIntr.setHoliday1(holiday1[i]);
			timeIntr.setHoliday2(holiday2[i]);
			
			timeIntrs.add(timeIntr);
		}
			// A positive return from add counts as success. Zero or a negative value shows the
			// failure dialog, and so does any exception thrown while building or storing the
			// record.
			if (timeZoneDaoImpl.add(tz) > 0 ) {
				//保存成功
				sweetAlertDialog = new SweetAlertDialog(mContext, 2);
				sweetAlertDialog.setTitleText(getResources().getString(
						R.string.SYSTEM_AddRecordSuccess));
				sweetAlertDialog.setConfirmText("确定");
				sweetAlertDialog.showCancelButton(false);
				sweetAlertDialog.setCancelClickListener(null);
				sweetAlertDialog
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
								//添加成功 返回列表页面
								mIntent.putExtra("timeName", timeName);
								mIntent.putExtra("timeRecNum", timeRecNum);
								mIntent.putExtra("operatorid",operatorId);
								mIntent.putExtra("operator", operator);
								TimeZoneSetActivity.this.setResult(TIME_ZONE_ADD, mIntent);
								TimeZoneSetActivity.this.finish();
							}
						});
				sweetAlertDialog.show();
			} else {
				//添加失败
					sweetAlertDialog = new SweetAlertDialog(mContext, 1);
					sweetAlertDialog.setTitleText(getResources().getString(
							R.string.SYSTEM_IncreaseRecordFailure));
					sweetAlertDialog.setConfirmText(getResources().getString(
							R.string.SYSTEM_Ok));
					sweetAlertDialog.showCancelButton(false);
					sweetAlertDialog.setCancelClickListener(null);
					sweetAlertDialog.setConfirmClickListener(null);
					sweetAlertDialog.show();
			}
		} catch (Exception e) {
			// 异常提示添加失败
			sweetAlertDialog = new SweetAlertDialog(mContext, 1);
			sweetAlertDialog.setTitleText(getResources().getString(
					R.string.SYSTEM_IncreaseRecordFailure));
			sweetAlertDialog.setConfirmText(getResources().getString(
					R.string.SYSTEM_Ok));
			sweetAlertDialog.showCancelButton(false);
			sweetAlertDialog.setCancelClickListener(null);
			sweetAlertDialog.setConfirmClickListener(null);
			sweetAlertDialog.show();
		}
	}

	private void editTimeZone() {
		TimeZoneDaoImpl timeZoneDaoImpl = new TimeZoneDaoImpl(mDataHelper.getDb(),operatorId);
		SweetAlertDialog sweetAlertDialog;
		// 修改内容只有 名称 和时间作息
		// 修改记录的保存
		// 修改名称
		int uid = -1;
		try {
			// The stored record is read again and its existing intervals are overwritten in place,
			// so the record must hold at least six intervals. A shorter list throws inside the try
			// and ends in the failure dialog.
			TimeZone tz = (TimeZone) timeZoneDaoImpl.getById(timeRecNum);
			if (tz != null) {
				tz.setRecNum(timeRecNum);
				// 名称
				tz.setName(new StringBuilder(etTimeZoneName.getText().toString()).toString());
				List<TimeIntr> timeIntrs = tz.getTimeIntrs();
				for (int i = 0; i < 6; i++) {
				timeIntrs.get(i).setStartHour(startHour[i]);
				timeIntrs.get(i).setStartMin(startMin[i]);
				timeIntrs.get(i).setEndHour(endHour[i]);
				timeIntrs.get(i).setEndMin(endMin[i]);
				timeIntrs.get(i).setWeekDay(weekDay[i]);
				
				timeIntrs.get(i).setHoliday1(holiday1[i]);
				timeIntrs.get(i).setHoliday2(holiday2[i]);
				}
				// edit's return value is read like add's: above zero means the record was saved.
				uid = timeZoneDaoImpl.edit(tz);
			}
			
			if (uid > 0) {
				//修改成功
				sweetAlertDialog = new SweetAlertDialog(mContext, 2);
				sweetAlertDialog.setTitleText(getResources().getString(
						R.string.SYSTEM_EditRecordSuccess));
				sweetAlertDialog.setConfirmText(getResources().getString(
						R.string.SYSTEM_Ok));
				sweetAlertDialog.showCancelButton(false);
				sweetAlertDialog.setCancelClickListener(null);
				sweetAlertDialog
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
								mIntent.putExtra("timeName", timeName);
								mIntent.putExtra("timeRecNum", timeRecNum);
								mIntent.putExtra("operatorid",operatorId);
								mIntent.putExtra("operator", operator);
								TimeZoneSetActivity.this.setResult(TIME_ZONE_EDIT, mIntent);
								TimeZoneSetActivity.this.finish();
							}
						});
				sweetAlertDialog.show();
			} else {
				//修改失败
				sweetAlertDialog = new SweetAlertDialog(mContext, 1);
				sweetAlertDialog.setTitleText(getResources().getString(
						R.string.SYSTEM_EditRecordFailure));
				sweetAlertDialog.setConfirmText(getResources().getString(
						R.string.SYSTEM_Ok));
				sweetAlertDialog.showCancelButton(false);
				sweetAlertDialog.setCancelClickListener(null);
				sweetAlertDialog.setConfirmClickListener(null);
				sweetAlertDialog.show();
			}
		} catch (Exception e) {
			// 异常提示修改失败
			sweetAlertDialog = new SweetAlertDialog(mContext, 1);
			sweetAlertDialog.setTitleText(getResources().getString(
					R.string.SYSTEM_EditRecordFailure));
			sweetAlertDialog.setConfirmText(getResources().getString(
					R.string.SYSTEM_Ok));
			sweetAlertDialog.showCancelButton(false);
			sweetAlertDialog.setCancelClickListener(null);
			sweetAlertDialog.setConfirmClickListener(null);
			sweetAlertDialog.show();
		}
	}

	/**
	 * Spinner的onClick加载显示
	 */
	private void loadTZ(int position) {
		// Hours and minutes are padded to two digits, so 7 and 5 become 07:05.
		tvStartTime.setText(new StringBuilder(String.format("%02d",startHour[position]))
				.append(":").append(String.format("%02d", startMin[position])).toString());
		tvEndTime.setText(new StringBuilder(String.format("%02d",endHour[position]))
				.append(":").append(String.format("%02d", endMin[position])).toString());
		
		// The mask is split into one flag per day. For example, 31 (Monday to Friday) gives 1 for
		// monday through friday and 0 for saturday and sunday. The byte cast keeps the low eight
		// bits, which is enough for all seven day bits.
		byte bWeek = (byte) weekDay[position];
		/**			周日,   周六,  周五,  周四,  周三,  周二,  周一
		 *             sunday,　saturday,friday,thursday,wednesday,tuesday,monday
		 *             bit6,   bit5,  bit4,  bit3,  bit2,  bit1,  bit0
		 *	
		 */
		monday = bWeek & 0x01;// 和1 相与 周一
		tuesday = (bWeek & 0x02) >> 1;// 和2 相与
		wednesday = (bWeek & 0x04) >> 2;// 和4 相与
		thursday = (bWeek & 0x08) >> 3;// 和8 相与
		friday = (bWeek & 0x10) >> 4;// 和16 相与
		saturday = (bWeek & 0x20) >> 5;// 和32 相与
		sunday = (bWeek & 0x40) >> 6;// 和64 相与

		// Each checkbox mirrors its extracted bit, from cbWeekDay1 for Monday to cbWeekDay7 for
		// Sunday.
		if (monday == 0) {
			cbWeekDay1.setChecked(false);
		} else {
			cbWeekDay1.setChecked(true);
		}
		if (tuesday == 0) {
			cbWeekDay2.setChecked(false);
		} else {
			cbWeekDay2.setChecked(true);
		}
		if (wednesday == 0) {
			cbWeekDay3.setChecked(false);
		} else {
			cbWeekDay3.setChecked(true);
		}
		if (thursday == 0) {
			cbWeekDay4.setChecked(false);
		} else {
			cbWeekDay4.setChecked(true);
		}
		if (friday == 0) {
			cbWeekDay5.setChecked(false);
		} else {
			cbWeekDay5.setChecked(true);
		}
		if (saturday == 0) {
			cbWeekDay6.setChecked(false);
		} else {
			cbWeekDay6.setChecked(true);
		}
		if (sunday == 0) {
			cbWeekDay7.setChecked(false);
		} else {
			cbWeekDay7.setChecked(true);
		}

		// Any positive stored holiday value counts as checked.
		if (holiday1[position] > 0) {
			cbHoliday1.setChecked(true);
		} else {
			cbHoliday1.setChecked(false);
		}

		if (holiday2[position] > 0) {
			cbHoliday2.setChecked(true);
		} else {
			cbHoliday2.setChecked(false);
		}
	}

	/**
	 * 保存  时间  保存在点击下拉菜单时
	 * 
	 * @param position 时间段序号
	 */
	private void saveTZ(int position) {// 点击
		// 保存时间段的时间和时间值
		strStartTime[position] = tvStartTime.getText().toString();
		// Only the label texts are copied here; the time pickers have already written the times
		// into the hour and minute arrays.
		strEndTime[position] = tvEndTime.getText().toString();		
		
		// 保存星期
				if (!cbWeekDay1.isChecked()) {
					monday = 0;
				} else {
					monday = 1;
				}
				if (!cbWeekDay2.isChecked()) {
					tuesday = 0;
				} else {
					tuesday = 1;
				}
				if (!cbWeekDay3.isChecked()) {
					wednesday = 0;
				} else {
					wednesday = 1;
				}
				if (!cbWeekDay4.isChecked()) {
					thursday = 0;
				} else {
					thursday = 1;
				}
				if (!cbWeekDay5.isChecked()) {
					friday = 0;
				} else {
					friday = 1;
				}
				if (!cbWeekDay6.isChecked()) {
					saturday = 0;
				} else {
					saturday = 1;
				}
				if (!cbWeekDay7.isChecked()) {
					sunday = 0;
				} else {
					sunday = 1;
				}
				
				// The mask is rebuilt from the flags. For example, Monday, Wednesday and Sunday
				// checked gives 1 + 4 + 64 = 69. The & 0xff stores the value as unsigned; with
				// seven bits the highest possible value is 127.
				byte bWeek = (byte) (// 周日,   周六,  周五,  周四,  周三,  周二,  周一
						 	sunday<<6  |
							saturday<<5|
							friday<<4  |
							thursday<<3|
							wednesday<<2|
							tuesday<<1 |
							monday);
				weekDay[position] = bWeek & 0xff;
				// 节假日
				if (!cbHoliday1.isChecked()) {
					holiday1[position] = 0;
				} else {
					holiday1[position] = 1;
				}
				if (!cbHoliday2.isChecked()) {
					holiday2[position] = 0;
				} else {
					holiday2[position] = 1;
				}
	}

	/**
	 * Called only in edit mode. It copies each stored interval into the slot arrays by index and
	 * then shows slot 0. If no record has timeRecNum, the name and the slots keep their zero
	 * defaults.
	 */
	private void loadTimeZone() {
		TimeZoneDaoImpl timeZoneDaoImpl = new TimeZoneDaoImpl(mDataHelper.getDb(),operatorId);
		TimeZone tz = (TimeZone) timeZoneDaoImpl.getById(timeRecNum);
		if (tz != null) {
			// 名称
			etTimeZoneName.setText(tz.getName());
			etTimeZoneName.setSelection(etTimeZoneName.getText().length());
			
			mTimeIntrData = tz.getTimeIntrs();
			for (int i = 0; i < mTimeIntrData.size(); i++) {
				startHour[i] = mTimeIntrData.get(i).getStartHour();
				startMin[i] = mTimeIntrData.get(i).getStartMin();
				endHour[i] = mTimeIntrData.get(i).getEndHour();
				endMin[i] = mTimeIntrData.get(i).getEndMin();				
				
				holiday1[i] = mTimeIntrData.get(i).getHoliday1();
				holiday2[i] = mTimeIntrData.get(i).getHoliday2();
				weekDay[i] = mTimeIntrData.get(i).getWeekDay();
			}
			loadTZ(0);
		}
	}

	/**
	 * 保存输入 为合格的时间段
	 * 
	 * @return 名称不为空且各时间段结束时间不早于开始时间时返回true
	 */
	private boolean checkInput() {
		// The visible slot is flushed first, so widget changes not yet saved by a spinner change
		// are both checked and saved.
		saveTZ(itemPosition);
		// An empty name fails before any slot is checked. Each slot then needs an end no earlier
		// than its start. Hours are compared first and minutes only when the hours are equal:
		// 08:30 to 08:15 fails on the minutes, while equal start and end times pass. The first
		// failing slot stops the loop, and its index is shown in the toast.
		if (!etTimeZoneName.getText().toString().equals("")) {
			for (int i = 0; i < 6; i++) {
				if (endHour[i] - startHour[i] < 0) {
					Toast.makeText(
							mContext,
							getResources().getString(R.string.TimeZone_Number)
									+ i + "\n"
									+ getResources()
											.getString(R.string.TimeZone_Warn),
							Toast.LENGTH_SHORT).show();
					return false;
				} else if (endHour[i] - startHour[i] == 0
						&& endMin[i] - startMin[i] < 0) {
					Toast.makeText(
							mContext,
							getResources().getString(R.string.TimeZone_Number)
									+ i + "\n"
									+ getResources()
											.getString(R.string.TimeZone_Warn),
							Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		} else {
			Toast.makeText(mContext,
					getResources().getString(R.string.TimeZone_name),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Backing list of the spinner adapter; each call to getData appends six more entries to it.
	 */
	private ArrayList<String> mArrayList = new ArrayList<String>();

	// 为Spinner填充数据的方法
	private ArrayList<String> getData() {
		for (int i = 0; i < 6; i++) {
			mArrayList.add(i + "");
		}
		return mArrayList;
	}

	private void endTime() {
		// Opens a 24-hour picker preset to the selected slot's end time. A chosen time updates the
		// label and that slot's end arrays together, so it sticks without a spinner change.
		Dialog dialog = new TimePickerDialog(themedContext,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						String strHour = String.format("%02d", hourOfDay);
						String strMin = String.format("%02d", minute);
						tvEndTime.setText(new StringBuilder(strHour).append(":")
								.append(strMin).toString());
						endHour[spNum.getSelectedItemPosition()] = hourOfDay;
						endMin[spNum.getSelectedItemPosition()] = minute;
					}
				}, 
				endHour[spNum.getSelectedItemPosition()],
				endMin[spNum.getSelectedItemPosition()], 
				true);
		dialog.show();
	}

	private void startTime() {
		// Same as endTime, but for the selected slot's start label and start arrays.
		Dialog dialog = new TimePickerDialog(themedContext,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						String hour = String.format("%02d", hourOfDay);
						String min = String.format("%02d", minute);
						tvStartTime.setText(new StringBuilder(hour).append(":")
								.append(min).toString());
						startHour[spNum.getSelectedItemPosition()] = hourOfDay;
						startMin[spNum.getSelectedItemPosition()] = minute;
					}
				}, 
				startHour[spNum.getSelectedItemPosition()],
				startMin[spNum.getSelectedItemPosition()], 
				true);
		dialog.show();
	}

	private View.OnClickListener isMyOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Clicks are routed by view id, since both time labels share this one listener.
			switch (view.getId()) {
			case R.id.tv_TimeZone_Edit_StartTime:
				startTime();
				break;
			case R.id.tv_TimeZone_Edit_EndTime:
				endTime();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without saving, using the same slide animation as the cancel
		// button; the key event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TimeZoneSetActivity.this.finish();
			TimeZoneSetActivity.this.overridePendingTransition(
					R.anim.activity_in_left, R.anim.activity_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

}
