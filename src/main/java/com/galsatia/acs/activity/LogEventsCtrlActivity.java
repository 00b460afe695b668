/*
 * Collects a start and end date-time plus a memo text, then sends them back to the calling screen.
 * The two date texts open date pickers that share one Calendar, and the flags bStartDate and
 * bEndDate tell onDateSet which field to fill. The time texts open time pickers through doClick.
 * The four strings startDate, startTime, endDate and endTime are held as fields and only combined
 * in checkInput. rightBtnClick runs checkInput first, which sets mStartDateTime and mEndDateTime,
 * and only then formats them into the result.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.EventsType;
import com.galsatia.db.dao.EventsTypeDaoImpl;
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
 * @ClassName:	LogEventsCtrlActivity
 * @Description:TODO(事件日志查询)
 */
public class LogEventsCtrlActivity extends Activity implements DatePickerDialog.OnDateSetListener {

	TopBar topBarLogEventsCtrl;
	EditText etMemo;
	TextView tvStartDate;
	TextView tvStartTime;
	TextView tvEndDate;
	TextView tvEndTime;

	private Context mContext;
	private DataHelper mDataHelper;
	private ContextThemeWrapper themedContext;

	private Intent mIntent;
	private int operatorId;
	private String memoKey = "";

	/**
	 * sdf parses and formats the full "date time" strings that are returned, while df covers only
	 * the date part shown in the date texts.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);

	private Date mStartDateTime;// 开始时间
	private Date mEndDateTime;// 结束时间

	/**
	 * Both date dialogs open at this Calendar's value, so after a start date is picked the end
	 * dialog opens on that same day, not on today.
	 */
	Calendar cal = Calendar.getInstance();

	/**
	 * At most one of these is set at a time: a click sets it, and updateDate or the dialog's
	 * dismiss listener clears it.
	 */
	boolean bStartDate = false;
	boolean bEndDate = false;

	private String startDate;
	private String endDate;
	/**
	 * The defaults make the range cover the whole current day until a time is picked.
	 */
	private String startTime = "00:00:00";
	private String endTime = "23:59:59";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_log_events_ctrl);
		// Keeps the soft keyboard closed when the screen opens, even though the memo field could
		// take focus.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = this;
		mDataHelper = DataHelper.getInstance(mContext);
		mIntent = getIntent();
		// If the caller passes no operator id, 1 is used, both for the event type query and in the
		// result.
		operatorId = mIntent.getIntExtra("operatorid", 1);
		initView();
	}

	private void initView() {
		/*
		 * 获取设备关联的有效事件类型
		 */
		List<EventsType> eventsTypes = getEventsType();
		eventsTypes.toString();
		// The Holo dialog theme exists only from API 11; older devices fall back to a plain light
		// theme.
		if (Build.VERSION.SDK_INT >= 11) {
			themedContext = new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			themedContext = new ContextThemeWrapper(mContext, android.R.style.Theme_Light_NoTitleBar);
		}
		tvStartDate = (TextView) findViewById(R.id.tv_LogEvents_ctrl_startdate);
		tvStartTime = (TextView) findViewById(R.id.tv_LogEvents_ctrl_startTime);
		tvEndDate = (TextView) findViewById(R.id.tv_LogEvents_ctrl_enddate);
		tvEndTime = (TextView) findViewById(R.id.tv_LogEvents_ctrl_endTime);
		etMemo = (EditText) findViewById(R.id.et_LogEvents_ctrl_memo);
		tvStartDate.setText(df.format(new Date()));
		tvEndDate.setText(df.format(new Date()));
		
		String strDateTime = df.format(new Date()).toString();
		// df output is always ten characters, so these substrings hold the whole date, such as
		// yyyy-MM-dd.
		startDate = strDateTime.substring(0, 10);
		endDate = strDateTime.substring(0, 10);

		tvStartTime.setText(startTime);
		tvEndTime.setText(endTime);
		
		topBarLogEventsCtrl = (TopBar) findViewById(R.id.LogEventsCtrl_topBar);
		tvStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bStartDate = true;
				DatePickerDialog dialog = new DatePickerDialog(themedContext, LogEventsCtrlActivity.this,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						bStartDate = false;
					}
				});
				dialog.show();
			}
		});

		tvEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bEndDate = true;
				DatePickerDialog dialog = new DatePickerDialog(themedContext, LogEventsCtrlActivity.this,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						bEndDate = false;
					}
				});
				dialog.show();
			}
		});

		topBarLogEventsCtrl.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				// mStartDateTime and mEndDateTime are only valid after checkInput returns true, so
				// they must not be formatted before this check.
				if (checkInput()) {
					try {
						String strStartDate = sdf.format(mStartDateTime).toString();
						String strEndDate = sdf.format(mEndDateTime).toString();
						System.out.println(strStartDate);
						System.out.println(strEndDate);

						mIntent.putExtra("startDate", strStartDate);
						mIntent.putExtra("endDate", strEndDate);
						memoKey = etMemo.getText().toString();
						mIntent.putExtra("memoKey", memoKey);
						mIntent.putExtra("operatorid", operatorId);
						// The intent from getIntent is reused, so the caller's original extras
						// come back along with the new keys under result code 2.
						setResult(2, mIntent);
						finish();
						overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
					} catch (Exception e) {
						Toast.makeText(mContext, "时间错误", Toast.LENGTH_SHORT).show();
					}
				}

			}

			@Override
			public void leftBtnClick() {
				// No result is set here, so the caller gets the default canceled result and no
				// range.
				finish();
				overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);

			}
		});
	}

	/*
	 * 获取设备对应的事件类型
	 */
	private List<EventsType> getEventsType() {
		// Event types are loaded for the current operator id, which onCreate has already read from
		// the intent.
		EventsTypeDaoImpl eventsTypeDao = new EventsTypeDaoImpl(mDataHelper.getDb(), operatorId);
		List<EventsType> eventsTypes = new ArrayList<EventsType>();
		eventsTypes = eventsTypeDao.getAll();
		return eventsTypes;
	}

	public void doClick(View view) {

		switch (view.getId()) {
		
		case R.id.tv_LogEvents_ctrl_startTime:
			// This is skipped while bStartDate is still set, which happens while the start date
			// dialog is open; the flag is cleared when that dialog is dismissed.
			if (bStartDate != true) {
				// The text is always zero-padded "HH:mm:ss", either from the default or from
				// startTime's listener, so characters 0–2 give the hour and 3–5 the minute;
				// "09:05:00" gives 9 and 5.
				int hour = Integer.parseInt(tvStartTime.getText().toString().substring(0, 2));
				int min = Integer.parseInt(tvStartTime.getText().toString().substring(3, 5));
				startTime(hour, min);
			}
			
			break;
			
		case R.id.tv_LogEvents_ctrl_endTime:
			// Works like the start time case, but is guarded by the end date flag instead.
			if (bEndDate != true) {
				int hour = Integer.parseInt(tvEndTime.getText().toString().substring(0, 2));
				int min = Integer.parseInt(tvEndTime.getText().toString().substring(3, 5));
				endTime(hour, min);
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * @Title:		endTime
	 * @Description:TODO(设置结束时间)
	 * @param hour
	 * @param min
	 */
	private void endTime(int hour, int min) {
		Dialog dialog = new TimePickerDialog(themedContext, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Hour and minute are zero-padded and the seconds are fixed at 59, so the picked
				// end minute is fully included; 9 and 5 become "09:05:59".
				String strTime = (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + (minute < 10 ? "0" + minute : minute) + ":59";
				tvEndTime.setText(strTime);
				endTime = strTime;
			}
		}, hour, min, true);
		dialog.show();
	}

	/**
	 * @Title:		startTime
	 * @Description:TODO(设置开始时间)
	 * @param hour
	 * @param min
	 */
	private void startTime(int hour, int min) {
		Dialog dialog = new TimePickerDialog(themedContext, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Seconds are fixed at 00, so the range starts at the beginning of the picked
				// minute; 9 and 5 become "09:05:00".
				String strTime = (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + (minute < 10 ? "0" + minute : minute) + ":00";
				tvStartTime.setText(strTime);
				startTime = strTime;
			}
		}, hour, min, true);
		dialog.show();
	}

	/**
	 * @Title:		checkInput
	 * @Description:TODO(检查事件输入设置)
	 * @return
	 */
	private boolean checkInput() {
		try {
			// Builds the full strings from the stored parts; a range of "2000-01-01 10:00:00" to
			// "2000-01-01 09:59:59" parses but is rejected below.
			mStartDateTime = sdf.parse(startDate + " " + startTime);
			mEndDateTime = sdf.parse(endDate + " " + endTime);

			// Equal start and end pass; only a start strictly later than the end is refused.
			if (mStartDateTime.getTime() > mEndDateTime.getTime()) {
				Toast.makeText(mContext, "结束日期时间必须大于开始日期时间", Toast.LENGTH_SHORT).show();
			} else {
				return true;
			}
		} catch (Exception e) {
			// Any parse failure shows a message and falls through to return false, so the caller
			// never sees a half-set range as valid.
			Toast.makeText(mContext, "格式错误", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker's zero-based month matches Calendar.MONTH, so it is stored with no offset.
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, monthOfYear);
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		updateDate();
	}

	private void updateDate() {
		// Whichever flag the opening click set decides which date changes; clearing it lets the
		// matching time text open its picker again.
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

    /**
	 * 返回键关闭页面并返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide animation as the top bar buttons and sets no result,
		// then the key is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
