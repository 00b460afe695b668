/*
 * Shows how many access, alarm and log events are stored, and how many of all three are older than
 * a year, and lets the user delete events before a chosen date. A button opens a date picker, then
 * a confirmation dialog posts CLEAR_DATA to mHandler, which starts ClearEventsDataTask through
 * clearTask. When the task reports back, queryAllData counts the rows again on a worker thread and
 * posts UPDATE. The handler then animates each counter from its shown value to the new one. The
 * start and end count fields are written by the worker thread and read by the handler, so a
 * recount must post UPDATE only after all eight are set.
 */
package com.galsatia.acs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;

import com.galsatia.acs.R;
import com.galsatia.acs.dao.OnWebServiceResult;
import com.galsatia.acs.task.ClearEventsDataTask;
import com.galsatia.acs.utils.customview.RiseNumberTextView;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AccessEvents;
import com.galsatia.db.bean.AlarmEvents;
import com.galsatia.db.bean.LogEvents;
import com.galsatia.db.dao.AccessEventsDaoImpl;
import com.galsatia.db.dao.AlarmEventsDaoImpl;
import com.galsatia.db.dao.LogEventsDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ClearEventsDataActivity extends Activity {

	/**
	 * Day-only format; the date picker uses it to cut the time of day from a chosen date, and the
	 * dialogs use it to show the cutoff.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	/**
	 * Lower bound of every count query; sdf parses it, so it must keep the full "yyyy-MM-dd
	 * HH:mm:ss" shape or the counts are skipped.
	 */
	private final static String START_DATE = "2000-01-01 00:00:00";
	
	/** 访问记录数 */
	private RiseNumberTextView tvAccessCount;
	/** 报警事件数 */
	private RiseNumberTextView tvAlarmCount;
	/** 操作日志数 */
	private RiseNumberTextView tvLogCount;
	/** 一年前数据数 */
	private RiseNumberTextView tvOneYearAgoCount;
	/** 访问记录数 */
	private int mAccessEndCount = 0;
	/** 报警事件数 */
	private int mAlarmEndCount = 0;
	/** 操作日志数 */
	private int mLogEndCount = 0;
	/** 一年前数据数 */
	private int mOneYearAgoEndCount = 0;
	/** 访问记录数 */
	private int mAccessStartCount = 0;
	/** 报警事件数 */
	private int mAlarmStartCount = 0;
	/** 操作日志数 */
	private int mLogStartCount = 0;
	/** 一年前数据数 */
	private int mOneYearAgoStartCount = 0;

	/** 数字滚动时间 */
	private static final long DURATION_TIME = 1000; 
	private TopBar topBar;
	
	/**
	 * Taken once when the activity is created; only its year, month and day are read, to set the
	 * date picker's first selection.
	 */
	Calendar cal = Calendar.getInstance();
	private Context mContext;
	private DataHelper mDataHelper;
	
	/**
	 * Taken from the "operatorid" extra, falling back to 1, and passed to every DAO and to the
	 * clear task.
	 */
	private int operatorId;
	
	/**
	 * What codes for mHandler: UPDATE animates the counters, CLEAR_DATA starts a clear with arg1
	 * as the event type and obj as the cutoff Date.
	 */
	private static final int UPDATE = 0x1010;
	private static final int CLEAR_DATA = 0x1020;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_clear_events_data);
		initView();
	}

	/**
	 * All four counters first show 0 (the end counts' initial values); a thread waits
	 * DURATION_TIME and then calls queryAllData, so the first animation runs from 0 to the stored
	 * totals.
	 */
	private void initView() {
		mContext = this;
		operatorId = getIntent().getIntExtra("operatorid", 1);
		mDataHelper = DataHelper.getInstance(mContext);

		topBar = (TopBar) findViewById(R.id.clear_events_topBar);
		tvAccessCount = (RiseNumberTextView) findViewById(R.id.tv_clear_events_access_number);
		tvAlarmCount = (RiseNumberTextView) findViewById(R.id.tv_clear_events_alarm_number);
		tvLogCount = (RiseNumberTextView) findViewById(R.id.tv_clear_events_log_number);
		tvOneYearAgoCount = (RiseNumberTextView) findViewById(R.id.tv_clear_events_oneYear_number);
		
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				finish();
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
			

		});

		tvAccessCount.setText(Integer.toString(mAccessEndCount));
		tvAlarmCount.setText(Integer.toString(mAlarmEndCount));
		tvLogCount.setText(Integer.toString(mLogEndCount));
		tvOneYearAgoCount.setText(Integer.toString(mOneYearAgoEndCount));
		
		//延迟一秒刷新界面
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(DURATION_TIME);
					// 查询所有数据
					queryAllData();
				} catch (InterruptedException e) {
				}
			}
		}).start();
		
		
	}
	
	/**
	 * Bound to views in the layout; each row maps to an event type code: 1010 for all events, 1020
	 * access, 1030 alarm, 1040 log.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_clear_events_selectAll: {
			datePickerDialog(1010);
			break;
		}
		case R.id.rlayout_clear_events_selectAlarm: {
			datePickerDialog(1030);
			break;
		}
		case R.id.rlayout_clear_events_selectAccess: {
			datePickerDialog(1020);
			break;
		}
		case R.id.rlayout_clear_events_selectLog: {
			datePickerDialog(1040);
			break;
		}
		case R.id.rlayout_clear_events_oneYear: {
			// Skips the date picker and uses the moment exactly one year before now as the cutoff
			// for all event types.
			clearDateEvents(getYearAgoDate(1), 1010);
			break;
		}
		// The first click sets mLastClickTime (it is 0 until then), so that click counts too; each
		// later click within 2000 ms of the last counted one adds one to tenCount.
		case R.id.llayout_clear_events: {
			// 连续快速点击20次后自动添加测试事件
			if (mLastClickTime < 10)
				mLastClickTime = System.currentTimeMillis();
			if((System.currentTimeMillis() - mLastClickTime) < 2000) {
				tenCount++;
				if (tenCount >= 20) {
					autoAddEvents();
					// Moving the timestamp 10 seconds back puts the next clicks outside the 2000
					// ms window, so they are not counted.
					mLastClickTime = System.currentTimeMillis() - 10000;
				} else {
					mLastClickTime = System.currentTimeMillis();
				}
			}
			break;
		}
		default:
			break;
		}
	}
	
	/** 上次点击时间 */
	private long mLastClickTime = 0;
	private int tenCount = 0;
	/**
	 * Writes 4 × 1000 rounds, each adding one log, one access and one alarm event, so 12000 rows,
	 * all with the memo "手动添加", and then recounts.
	 */
	private void autoAddEvents() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				LogEventsDaoImpl logDaoImpl = new LogEventsDaoImpl(mDataHelper.getDb(), operatorId);
				AccessEventsDaoImpl accessDaoImpl = new AccessEventsDaoImpl(mDataHelper.getDb(), operatorId);
				AlarmEventsDaoImpl alarmDaoImpl = new AlarmEventsDaoImpl(mDataHelper.getDb(), operatorId);
				for (int j = 0; j < 4; j++) {
					for (int i = 0; i < 1000; i++) {
						Calendar cal = Calendar.getInstance();
						// Year runs 2011 to 2014 with j, and the day is always 25; card and device
						// ids follow i so rows in one round differ.
						cal.set(j+2011, (int)Math.random()*10, 25);
						LogEvents logEvents = new LogEvents();
						logEvents.setEventsDateTime(cal.getTime());
						logEvents.setEventsTypeId(621);
						logEvents.setOperatorId(operatorId);
						logEvents.setMemo("手动添加");
						logDaoImpl.add(logEvents);
						
						AccessEvents access = new AccessEvents();
						access.setEventsDateTime(cal.getTime());
						access.setCardId(i);
						access.setDeviceId(i+1000);
						access.setEventsTypeId(14);
						access.setOperatorId(operatorId);
						access.setMemo("手动添加");
						accessDaoImpl.add(access);
						
						AlarmEvents alarm = new AlarmEvents();
						alarm.setDeviceId(i+10000);
						alarm.setEventsDateTime(cal.getTime());
						alarm.setEventsTypeId(202);
						alarm.setOperatorId(operatorId);
						alarm.setMemo("手动添加");
						alarmDaoImpl.add(alarm);
					}
				}
				queryAllData();
			}
		}).start();
	}
	
	/**
	 * The picker's own date-set listener is null; only the positive button reads the picker, so a
	 * cancel or dismiss clears nothing.
	 */
	private void datePickerDialog(final int eventsType) {
		final DatePickerDialog mDialog = new DatePickerDialog(WindowThemed.themedContext, null,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DatePicker datePicker = mDialog.getDatePicker();
				int year = datePicker.getYear();
				int month = datePicker.getMonth();
				int day = datePicker.getDayOfMonth();
				
				Calendar cal = Calendar.getInstance();
				cal.set(year, month, day);
				Date date = cal.getTime();
				try {
					// Formatting with the second format and parsing with the day format drops the
					// time, so a pick made at 14:30:05 becomes 00:00:00 of that day; if parsing
					// fails the untruncated date is kept.
					date = df.parse(sdf.format(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				clearDateEvents(date, eventsType);
			}
		});
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 点击“取消”后不做任何操作
			}
		});
		mDialog.show();
	}

	/**
	 * All four cases build the same warning dialog and differ only in the text naming the event
	 * kind; any other type code falls through and shows nothing.
	 */
	private void clearDateEvents(final Date date, final int eventsType) {
		switch (eventsType) {
		case 1010:{
			final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
			.setTitleText("是否确定清理事件")
			.setContentText("确定后 " + df.format(date) + " 之前的事件无法恢复!")
			.setCancelText("取消!")
			.setConfirmText("确定!")
			.showCancelButton(true)
			.setCancelClickListener(null);
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismiss();
					// Nothing is deleted here; the handler receives the message and calls
					// clearTask with the same type and date.
					Message msg = mHandler.obtainMessage();
					msg.arg1 = eventsType;
					msg.obj = date;
					msg.what = CLEAR_DATA;
					mHandler.sendMessage(msg);
				}
			}).show();
			break;
		}
		case 1020:{
			final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
			.setTitleText("是否确定清理事件")
			.setContentText("确定后 " + df.format(date) + " 之前的访问事件无法恢复!")
			.setCancelText("取消!")
			.setConfirmText("确定!")
			.showCancelButton(true)
			.setCancelClickListener(null);
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismiss();
					Message msg = mHandler.obtainMessage();
					msg.arg1 = eventsType;
					msg.obj = date;
					msg.what = CLEAR_DATA;
					mHandler.sendMessage(msg);
				}
			}).show();
			break;
		}
		case 1030:{
			final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
			.setTitleText("是否确定清理事件")
			.setContentText("确定后 " + df.format(date) + " 之前的报警事件无法恢复!")
			.setCancelText("取消!")
			.setConfirmText("确定!")
			.showCancelButton(true)
			.setCancelClickListener(null);
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismiss();
					Message msg = mHandler.obtainMessage();
					msg.arg1 = eventsType;
					msg.obj = date;
					msg.what = CLEAR_DATA;
					mHandler.sendMessage(msg);
				}
			}).show();
			break;
		}
		case 1040:{
			final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
			.setTitleText("是否确定清理事件")
			.setContentText("确定后 " + df.format(date) + " 之前的日志事件无法恢复!")
			.setCancelText("取消!")
			.setConfirmText("确定!")
			.showCancelButton(true)
			.setCancelClickListener(null);
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismiss();
					Message msg = mHandler.obtainMessage();
					msg.arg1 = eventsType;
					msg.obj = date;
					msg.what = CLEAR_DATA;
					mHandler.sendMessage(msg);
				}
			}).show();
			break;
		}
		}
	}
 
	/**
	 * The task gets the context, type code and operator, then runs with the cutoff date; its
	 * result object is ignored and only triggers a recount.
	 */
	private void clearTask(Date date, int eventsType) {
		ClearEventsDataTask task = new ClearEventsDataTask(mContext, eventsType, operatorId);
		task.setOnWebServiceResult(new OnWebServiceResult() {
			@Override
			public void OnExecute(Object result) {
				queryAllData();
			}
		});
		task.execute(date);
	}
	
	/**
	 * Each start count is parsed from the text the counter shows now, so the animation continues
	 * from the displayed number instead of jumping.
	 */
	private void queryAllData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mAccessStartCount = Integer.parseInt(tvAccessCount.getText().toString());
				mAlarmStartCount = Integer.parseInt(tvAlarmCount.getText().toString());
				mLogStartCount = Integer.parseInt(tvLogCount.getText().toString());
				mOneYearAgoStartCount = Integer.parseInt(tvOneYearAgoCount.getText().toString());
				try {
					// Totals run from START_DATE to the current time; if START_DATE fails to
					// parse, the end counts keep their previous values but UPDATE is still posted.
					Date startDate = sdf.parse(START_DATE);
					Date endDate = new Date();
					AccessEventsDaoImpl accessDaoImpl = new AccessEventsDaoImpl(mDataHelper.getDb(), operatorId);
					mAccessEndCount = accessDaoImpl.getCountByDate(startDate, endDate);
					AlarmEventsDaoImpl alarmDaoImpl = new AlarmEventsDaoImpl(mDataHelper.getDb(), operatorId);
					mAlarmEndCount = alarmDaoImpl.getCountByDate(startDate, endDate);
					LogEventsDaoImpl logDaoImpl = new LogEventsDaoImpl(mDataHelper.getDb(), operatorId);
					mLogEndCount = logDaoImpl.getCountByDate(startDate, endDate);
					
					// The one-year figure is the sum of the three tables from START_DATE to a year
					// ago; each call works out "a year ago" again from the current clock.
					mOneYearAgoEndCount = accessDaoImpl.getCountByDate(startDate, getYearAgoDate(1));
					mOneYearAgoEndCount += alarmDaoImpl.getCountByDate(startDate, getYearAgoDate(1));
					mOneYearAgoEndCount += logDaoImpl.getCountByDate(startDate, getYearAgoDate(1));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(UPDATE);
			}
		}).start();
	}

	/**
	 * Subtracts the given number of years from the current time with Calendar, keeping the time of
	 * day; for example 1 gives the same hour and minute one year earlier.
	 */
	private Date getYearAgoDate(int year) {
		final Calendar calendar = Calendar.getInstance();
		final Date date = new Date(System.currentTimeMillis());
		calendar.setTime(date);
		calendar.add(Calendar.YEAR, -year);
		
		return calendar.getTime();
	}

	/**
	 * Built on the main thread as a field, so the messages the worker threads post are handled on
	 * that thread.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// withNumber sets both ends of the animation, and the duration is set before start so
			// each roll lasts DURATION_TIME.
			case UPDATE:
				tvAccessCount.withNumber(mAccessStartCount, mAccessEndCount);
				tvAlarmCount.withNumber(mAlarmStartCount, mAlarmEndCount);
				tvLogCount.withNumber(mLogStartCount, mLogEndCount);
				tvOneYearAgoCount.withNumber(mOneYearAgoStartCount, mOneYearAgoEndCount);
				// 设置之前设置动画时间
				tvAccessCount.setDuration(DURATION_TIME);
				tvAlarmCount.setDuration(DURATION_TIME);
				tvLogCount.setDuration(DURATION_TIME);
				tvOneYearAgoCount.setDuration(DURATION_TIME);
				// 开启动画显示
				tvAccessCount.start();
				tvAlarmCount.start();
				tvLogCount.start();
				tvOneYearAgoCount.start();
				break;
			case CLEAR_DATA:{
				int type = msg.arg1;
				Date date = (Date) msg.obj;
				clearTask(date, type);
				break;
			}
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	
	int location[] = new int[2];
	/**
	 * The back key closes the activity with the same exit animation as the top bar's left button,
	 * then is still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
