/*
 * Provides a form that creates or edits holidays, in the mode given by the "operator" intent
 * extra, which defaults to HolidaySet_ADD. initView always fills the form with defaults first; in
 * edit mode loadHoliday then overwrites it with the stored record and disables the end date. Dates
 * travel as "yyyy-MM-dd" text in the two text views: the pickers write them through onDateSet and
 * updateDate, and addHoliday, editHoliday and checkInput parse them back. Saving from the top bar
 * validates the input and writes through HolidayDaoImpl. On success the screen finishes with
 * HolidaySet_ADD or HolidaySet_EDIT as the result code so the caller can reload; the back button
 * finishes with -1.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Holiday;
import com.galsatia.db.dao.HolidayDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.dialog.SystemBarTintManager;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HolidaySetActivity extends Activity implements DatePickerDialog.OnDateSetListener {

	/**
	 * One format serves both for showing and for parsing dates, so text written by updateDate
	 * parses back in the save paths.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * Starts at the current time and is overwritten by each picked date, so every picker opens at
	 * the last date chosen, whichever field it was for.
	 */
	Calendar cal = Calendar.getInstance();

	Holiday mHoliday;

	/**
	 * Only one of these flags is meant to be set per picker; updateDate clears it once the date is
	 * applied.
	 */
	boolean bDateStart;
	boolean bDateEnd;

	int operatorId;

	private Context mContext;

	private Intent mIntent;

	private ContextThemeWrapper themedContext;

	private DataHelper mDataHelper;

	int operator;

	EditText etHolidayName;
	TextView tvHolidayDateStart;
	TextView tvHolidayDateEnd;
	Spinner spHolidayType;

	ArrayAdapter<CharSequence> arrHolidayType;

	private TopBar topBarHolidaySet;

	/**
	 * These values double as request codes and as result codes; HolidayActivity reloads its list
	 * only when it receives one of them as the result.
	 */
	public final static int HolidaySet_ADD = 1;
	public final static int HolidaySet_EDIT = 2;

	/**
	 * Defaults to 1 when the intent has no "recNum" extra; only edit mode reads it.
	 */
	int HOLIDAY_RecNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 状态栏全透明
		setTranslucentStatus();

		setContentView(R.layout.activity_holiday_set);

		mContext = this;

		mDataHelper = DataHelper.getInstance(mContext);

		// 获取Intent
		mIntent = getIntent();

		// 得到操作人员ID
		operatorId = mIntent.getIntExtra("operatorid", 1);
		HOLIDAY_RecNum = mIntent.getIntExtra("recNum", 1);
		operator = mIntent.getIntExtra("operator", HolidaySet_ADD);

		// 控件初始化
		initView();

		// initView must run first because loadHoliday writes into the views it finds and replaces
		// its default title.
		switch (operator) {
			case HolidaySet_EDIT:
				loadHoliday();
				break;
			case HolidaySet_ADD:
				break;
		}

	}

	/**
	 * @方法描述:校验并保存假日信息
	 */
	private void saveCardholder() {
		// Nothing is saved when checkInput fails; it shows its own toast where it has one.
		if (checkInput()) {
			switch (operator) {
				case HolidaySet_ADD:
					addHoliday();
					break;
				case HolidaySet_EDIT:
					editHoliday();
					break;
			}
		}
	}

	/**
	 * @描述:控件初始化
	 */
	private void initView() {

		// The date pickers get a themed context: the Holo dialog theme on Honeycomb and later, the
		// plain light theme otherwise.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			themedContext = new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		}else {
			themedContext = new ContextThemeWrapper(mContext, android.R.style.Theme_Light_NoTitleBar);
		}

		// These are the defaults shown in add mode: the resource name, type 1, and today for both
		// dates.
		mHoliday = new Holiday();
		mHoliday.setName(this.getResources().getString(R.string.Holiday_name_text));;
		mHoliday.setHolidayType(1);
		mHoliday.setHolidayDate(new Date());

		etHolidayName = (EditText) this.findViewById(R.id.et_holiday_set_name);
		
		//假日日期
		tvHolidayDateStart = (TextView) this.findViewById(R.id.tv_holiday_set_date_start);
		tvHolidayDateEnd = (TextView) this.findViewById(R.id.tv_holiday_set_date_end);
		
		//假日类型
		spHolidayType = (Spinner) this.findViewById(R.id.sp_holiday_set_type);

		topBarHolidaySet = (TopBar) this.findViewById(R.id.holidaySet_topBar);

		// 假日类型
		arrHolidayType = ArrayAdapter.createFromResource(this, R.array.NumCardCtrl, android.R.layout.simple_spinner_item);
		arrHolidayType.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spHolidayType.setAdapter(arrHolidayType);

		//日期起始
		tvHolidayDateStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the start flag is set; updateDate tests it before bDateEnd, so the start
				// field wins when both flags are set.
				bDateStart = true;
				DatePickerDialog datePickerDialog = new DatePickerDialog(themedContext, HolidaySetActivity.this, 
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
				datePickerDialog.show();
			}
		});
		
		//日期结束
		tvHolidayDateEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bDateEnd = true;
				// Clears the start flag so that a pending start selection cannot capture the end
				// date.
				bDateStart = false;
				DatePickerDialog datePickerDialog = new DatePickerDialog(themedContext, HolidaySetActivity.this, 
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
				datePickerDialog.show();
			}
		});

		// 假日类型
		spHolidayType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Spinner positions are 0-based while holiday types start at 1, so position 0
				// gives type 1.
				mHoliday.setHolidayType(position + 1);

			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> parent) {
			}
		});
		
		// 顶端栏 点击监听
		topBarHolidaySet.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				saveCardholder();
			}

			@Override
			public void leftBtnClick() {
				// -1 is Activity.RESULT_OK, which HolidayActivity does not treat as a save.
				HolidaySetActivity.this.setResult(-1, mIntent);
				HolidaySetActivity.this.finish();
			}
		});

		tvHolidayDateStart.setText(df.format(mHoliday.getHolidayDate()));
		tvHolidayDateEnd.setText(df.format(mHoliday.getHolidayDate()));
		etHolidayName.setText(mHoliday.getName());
		etHolidayName.setSelection(etHolidayName.length());
		
		// This is the inverse of the spinner mapping: type 1 selects position 0.
		spHolidayType.setSelection(mHoliday.getHolidayType() - 1, true);

		tvHolidayDateStart.setText(df.format(mHoliday.getHolidayDate()));
		tvHolidayDateEnd.setText(df.format(mHoliday.getHolidayDate()));

		// In edit mode loadHoliday replaces this title.
		topBarHolidaySet.setTitleText(this.getResources().getString(R.string.Holiday_Add));
	}

	/**
	 * @方法描述:加载假日数据
	 */
	private void loadHoliday() {
		// Expects a record to exist for HOLIDAY_RecNum, since its fields are read straight away.
		HolidayDaoImpl hDaoImpl = new HolidayDaoImpl(mDataHelper.getDb(), operatorId);
		Holiday bean = (Holiday) hDaoImpl.getById(HOLIDAY_RecNum);

		// mHoliday now refers to the stored record instead of the defaults built in initView.
		mHoliday = bean;

		etHolidayName.setText(bean.getName());
		tvHolidayDateStart.setText(df.format(bean.getHolidayDate()));
		spHolidayType.setSelection(bean.getHolidayType() - 1, true);
		etHolidayName.setSelection(etHolidayName.length());
		etHolidayName.setSelectAllOnFocus(true);
		
		tvHolidayDateStart.setText(df.format(bean.getHolidayDate()));

		topBarHolidaySet.setTitleText(this.getResources().getString(R.string.Holiday_Edit) + " [" + bean.getName() + "]");
		
		// An edit changes a single day, so the end date row and its text are disabled; the end
		// text keeps today's date from initView, and editHoliday never reads it.
		RelativeLayout rl = (RelativeLayout)this.findViewById(R.id.rl_holiday_set_date_end);
		rl.setEnabled(false);
		tvHolidayDateEnd.setEnabled(false);
	}
	
	/**
	 * @方法描述:添加假日
	 */
	private void addHoliday() {
		HolidayDaoImpl hDao = new HolidayDaoImpl(mDataHelper.getDb(), operatorId);
		long serNo = -1;
		try {
			int holidayDays = 1;

			// Equal texts mean a one-day holiday and skip parsing. Otherwise both ends count:
			// start and end three days apart gives 259200000 / 86400000.0 = 3.0, rounded to 3,
			// plus 1 = 4 records, and a span shortened to 71 hours gives 2.958, which still rounds
			// to 3.
			if (!tvHolidayDateStart.getText().toString().equals(tvHolidayDateEnd.getText().toString())) {
				Date dateStart = df.parse(tvHolidayDateStart.getText().toString() + "");
				Date dateEnd = df.parse(tvHolidayDateEnd.getText().toString() + "");
				// 起止日期间的天数（含首尾），四舍五入以容忍夏令时偏差
				holidayDays = (int) Math.round((dateEnd.getTime() - dateStart.getTime()) / 86400000.0) + 1;
			}

			Log.i("Galsatia", "假日" + holidayDays + "天");
			
			// Inserts one record per day, each dated start + i days; the start text is parsed
			// again on every pass.
			for (int i = 0; i < holidayDays; i++) {
				Holiday bean = new Holiday();

				bean.setName(etHolidayName.getText().toString() + "");

				Date date = getAddOneDayDate(df.parse(tvHolidayDateStart.getText().toString() + ""), i);
				bean.setHolidayDate(date);
				
				bean.setHolidayType(spHolidayType.getSelectedItemPosition() + 1);

				serNo = hDao.add(bean);
				
				// The loop stops at the first non-positive id, and serNo keeps that value, so the
				// failure dialog is shown even if earlier days were already stored.
				if (serNo <= 0) {
					break;
				}
			}

			if (serNo > 0) {

				// 2: 成功类型
				SweetAlertDialog dialog = new SweetAlertDialog(mContext, 2);
				dialog.setTitleText("添加[" + etHolidayName.getText().toString() + "]成功");
				dialog.setConfirmText("确定");// 有确定按钮
				dialog.showCancelButton(false);// 无取消按钮
				dialog.setCancelClickListener(null);
				dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						mIntent.putExtra("operatorId", operatorId);
						// HolidaySet_ADD as the result code is what makes HolidayActivity reload.
						HolidaySetActivity.this.setResult(HolidaySet_ADD, mIntent);
						HolidaySetActivity.this.finish();
					}
				});
				dialog.show();
			} else {

				// 1: 错误类型
				SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
				dialog.setTitleText("添加[" + etHolidayName.getText().toString() + "]失败！");
				dialog.setConfirmText("确定");// 有确定按钮
				dialog.showCancelButton(false);// 无取消按钮
				dialog.setCancelClickListener(null);
				dialog.setConfirmClickListener(null);
				dialog.show();
			}
		} catch (Exception e) {
			// Any exception, including a ParseException from the date texts, ends here with an
			// error dialog; records inserted before it stay stored.
			SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
			dialog.setTitleText("添加[" + etHolidayName.getText().toString() + "]错误！");
			dialog.setConfirmText("确定");// 有确定按钮
			dialog.showCancelButton(false);// 无取消按钮
			dialog.setCancelClickListener(null);
			dialog.setConfirmClickListener(null);
			dialog.show();
		}
	}
	
	/**
	 * @方法描述:计算第i天
	 */
	private Date getAddOneDayDate(Date date, int i) {
		// A local Calendar keeps the shared cal field that seeds the pickers from moving;
		// Calendar.add rolls over month and year, so the 31st of a 31-day month plus 1 becomes the
		// 1st of the next month.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, i);
		System.out.println(df.format(cal.getTime()));
		return cal.getTime();
	}
	
	/**
	 * @方法描述:计算 startDate 和 endDate 相差的时间，按大小以秒、分、时、天或周为单位返回，无效时返回-1
	 */
	public long twoDateDistance(Date startDate, Date endDate) {

		// Null dates and an end before the start both give -1.
		if (startDate == null || endDate == null) {
			return -1;
		}
		long timeLong = endDate.getTime() - startDate.getTime();

		if (timeLong < 0) {
			return -1;
		}

		// The unit depends on the size and is not returned with the value: 45000 ms gives 45
		// (seconds), 90000 ms gives 1 (minute), three days gives 3 (days); integer division
		// truncates.
		if (timeLong < 60 * 1000) {
			return timeLong / 1000;
		} else {
			if (timeLong < 60 * 60 * 1000) {
				timeLong = timeLong / 1000 / 60;
				return timeLong;
			} else {
				if (timeLong < 60 * 60 * 24 * 1000) {
					timeLong = timeLong / 1000 / 60 / 60;
					return timeLong;
				} else {
					if (timeLong < 60 * 60 * 24 * 7 * 1000) {
						timeLong = timeLong / 1000 / 60 / 60 / 24;
						return timeLong;
					} else {
						if (timeLong < 60 * 60 * 24 * 28 * 1000) {
							timeLong = timeLong / 1000 / 60 / 60 / 24 / 7;
							return timeLong;
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * @方法描述:编辑假日
	 */
	private void editHoliday() {
		HolidayDaoImpl hDao = new HolidayDaoImpl(mDataHelper.getDb(), operatorId);
		int serNo = -1;
		try {
			int piCardHolderNum = HOLIDAY_RecNum;
			// The record is read again rather than reusing mHoliday, and its record number is set
			// before editing; a missing record leaves serNo at -1, which shows the failure dialog.
			Holiday bean = (Holiday) hDao.getById(piCardHolderNum);
			if (bean != null) {
				bean.setRecNum(piCardHolderNum);
				bean.setName(etHolidayName.getText().toString() + "");
				// Only the start date is written; the disabled end date plays no part in an edit.
				bean.setHolidayDate(df.parse(tvHolidayDateStart.getText().toString()));
				bean.setHolidayType(spHolidayType.getSelectedItemPosition() + 1);

				serNo = hDao.edit(bean);
			}

			if (serNo > 0) {

				SweetAlertDialog dialog = new SweetAlertDialog(mContext, 2);
				dialog.setTitleText("修改[" + etHolidayName.getText().toString() + "]成功");
				dialog.setConfirmText("确定");// 有确定按钮
				dialog.showCancelButton(false);// 无取消按钮
				dialog.setCancelClickListener(null);
				dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						mIntent.putExtra("operatorid", operatorId);
						// HolidaySet_EDIT as the result code triggers the reload in
						// HolidayActivity.
						HolidaySetActivity.this.setResult(HolidaySet_EDIT, mIntent);
						HolidaySetActivity.this.finish();
					}
				});
				dialog.show();
			} else {

				SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
				dialog.setTitleText("修改[" + etHolidayName.getText().toString() + "]失败！");
				dialog.setConfirmText("确定");// 有确定按钮
				dialog.showCancelButton(false);// 无取消按钮
				dialog.setCancelClickListener(null);
				dialog.setConfirmClickListener(null);
				dialog.show();
			}
		} catch (Exception e) {
			SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
			dialog.setTitleText("修改[" + etHolidayName.getText().toString() + "]错误！");
			dialog.setConfirmText("确定");// 有确定按钮
			dialog.showCancelButton(false);// 无取消按钮
			dialog.setCancelClickListener(null);
			dialog.setConfirmClickListener(null);
			dialog.show();
		}
	}

	/**
	 * @方法描述:校验假日信息
	 */
	private boolean checkInput() {

		// Only an empty name is rejected; a name of only spaces passes.
		if (etHolidayName.getText().toString().equals("")) {
			Toast.makeText(mContext, "假日名称不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		boolean bDate = false;

		// An unparsable date returns false without showing a toast.
		try {
			Date dateStart = df.parse(tvHolidayDateStart.getText().toString() + "");
			Date dateEnd = df.parse(tvHolidayDateEnd.getText().toString() + "");

			// A difference above -1 ms means the end falls on or after the start; equal dates give
			// 0 and pass.
			if (dateEnd.getTime() - dateStart.getTime() > -1) {
				bDate = true;
			}
		} catch (Exception e) {
			return false;
		}

		// The order check applies only when adding; in edit mode the end date is ignored, so
		// moving the start past it is allowed.
		if (!bDate && (operator == HolidaySet_ADD)) {
			Toast.makeText(mContext, "结束假日与开始假日设置错误", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * @方法描述:状态栏全透明
	 */
	private void setTranslucentStatus() {
		// API 19 is the first level with FLAG_TRANSLUCENT_STATUS; older versions still run the
		// tint manager setup.
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);// 状态栏无背景
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// 更新日期
		 cal.set(Calendar.YEAR, year);
		 // monthOfYear from DatePicker is 0-based, the same as Calendar.MONTH, so it is stored
		 // unchanged.
		 cal.set(Calendar.MONTH, monthOfYear);
		 cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		 // The shared cal keeps this date, so the next picker opens on it.
		 updateDate(cal);
	}

	//取日历中年月日，显示到UI上
	public void updateDate(Calendar cal) {
		// Exactly one field is updated per pick, with the start taking precedence, and its flag is
		// cleared so the next pick goes to whichever field asks for it.
		if (bDateStart) {
			tvHolidayDateStart.setText(df.format(cal.getTime()));
			bDateStart = false;
		} else if(bDateEnd) {
			tvHolidayDateEnd.setText(df.format(cal.getTime()));
			bDateEnd = false;
		}
	}
}
