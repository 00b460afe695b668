/*
 * Deletes stored access, alarm and log events dated from START_DATE up to a cutoff date on a
 * background thread, while a modal progress dialog shows how many rows are gone. The constructor
 * opens the shared DataHelper and builds the dialog, and onPreExecute shows it. doInBackground
 * picks the event kinds from mClearEventsType and clears each kind in repeated
 * fetch-delete-recount rounds, pushing progress through onProgressUpdate and mHandler. A finished
 * run writes one audit log row, and onPostExecute closes the dialog and hands the REV_* code to
 * the optional callback.
 */
package com.galsatia.acs.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.galsatia.acs.dao.OnWebServiceResult;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AccessEvents;
import com.galsatia.db.bean.AlarmEvents;
import com.galsatia.db.bean.EventsType;
import com.galsatia.db.bean.LogEvents;
import com.galsatia.db.dao.AccessEventsDaoImpl;
import com.galsatia.db.dao.AlarmEventsDaoImpl;
import com.galsatia.db.dao.LogEventsDaoImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
 * 清除事件数据任务
 */
public class ClearEventsDataTask extends AsyncTask<Date, String, Integer> {
	/*
	 * 事件类型
	 */
	public static final int EVENTS_ALL = 1010;
	public static final int EVENTS_ACCESS = 1020;
	public static final int EVENTS_ALARM = 1030;
	public static final int EVENTS_LOG = 1040;
	
	Context mContext;
	DataHelper mDataHelper;
	OnWebServiceResult mOnWebServiceResult = null;
	
	/**
	 * Selects the branch of doInBackground; a value outside the four EVENTS_* constants matches no
	 * case, and the task returns REV_FAIL.
	 */
	int mClearEventsType = EVENTS_ALL;
	/**
	 * df formats the cutoff date for dialog text and audit memos; sdf parses START_DATE, the fixed
	 * lower bound of every query.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);//设置日期格式
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);//设置日期格式
	
	int operatorId;
	/**
	 * Set by the dialog's cancel button and checked before each delete round; rows already deleted
	 * stay deleted.
	 */
	boolean mIsCancelClear = false;
	ContextThemeWrapper themedContext;
	ProgressDialog pg;
	
	/*
	 * 清除事件任务返回值
	 */
	public static final int REV_FAIL = -1;
	public static final int REV_CANCEL = -2;
	public static final int REV_SUCCESS = 1;
	
	private static final String START_DATE = "2000-01-01 00:00:00";
	
	/**
	 * 进度跟新处理句柄
	 */
	Handler mHandler = new Handler(new Handler.Callback() { 
		@Override
		public boolean handleMessage(Message msg) {
			// The Handler was created without a Looper argument, so these messages run on the
			// thread that constructed the task. A what of 0 is the only kind handled, with the
			// text in obj, the progress in arg1 and the maximum in arg2.
			switch(msg.what){
			case 0:
				pg.setMessage((String)msg.obj);
				pg.setProgress(msg.arg1);
				pg.setMax(msg.arg2);
				break;
			}
			
			return false;
		}
	});
	
	public ClearEventsDataTask(Context context,int clearType,int operatorId) {
		mContext = context;
		mClearEventsType = clearType;
		this.operatorId = operatorId;
		// mDataHelper is still null here, so this branch always runs: it takes the shared instance
		// and opens it before the DAOs in doInBackground call getDb().
		if(null == mDataHelper || !mDataHelper.isOpen()){
			mDataHelper = DataHelper.getInstance(mContext);
			mDataHelper.Open();
		}
		// The Holo dialog theme needs API level 11; older devices fall back to a light theme with
		// no title bar.
		if(Build.VERSION.SDK_INT >= 11)
			themedContext = new ContextThemeWrapper(mContext,
	                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		else themedContext = new ContextThemeWrapper(mContext,
                android.R.style.Theme_Light_NoTitleBar);
		
		pg = new ProgressDialog(themedContext);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		pg.setTitle("清除事件数据");
		pg.setMessage("正在处理...");
		pg.setCancelable(true);
		// This button only closes the dialog; the task keeps deleting, and onPostExecute still
		// reports the result.
		pg.setButton(DialogInterface.BUTTON_POSITIVE, "后台运行", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// Setting mIsCancelClear makes the running loop return REV_CANCEL at its next check, so no
		// audit log row is written.
		pg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消删除", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mIsCancelClear = true;
				dialog.cancel();
			}
		});
        pg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // This overrides the earlier setCancelable(true), so the back key doesn't close the
        // dialog; only its two buttons do.
        pg.setCancelable(false);
        pg.show();
	}
	
	@Override
	protected Integer doInBackground(Date... params) {
		
		// Starts as REV_FAIL, which is what comes back when no case matches.
		int ret = -1;
		/*
		 * 初始化数据库操作类
		 */
		AccessEventsDaoImpl accessDaoIm = new AccessEventsDaoImpl(mDataHelper.getDb(),operatorId);
		AlarmEventsDaoImpl alarmDaoIm = new AlarmEventsDaoImpl(mDataHelper.getDb(),operatorId);
		LogEventsDaoImpl logDaoIm = new LogEventsDaoImpl(mDataHelper.getDb(),operatorId);
		
			/*
			 * 处理清除各类记录
			 */
			switch(mClearEventsType){
			// Clears access, then alarm, then log events under one combined bar over total_count,
			// with each phase starting at the sum of the kinds before it. With 100 access, 50
			// alarm and 20 log rows, the total is 170 and the alarm phase starts at 100. If 10
			// alarm rows remain after a round, the bar shows 100 + 50 - 10 = 140.
			case EVENTS_ALL:
				try {
					int count_access,count_alarm,count_log,total_count;
					// These counts are taken once, before anything is deleted, and fix both the
					// bar maximum and the number written to the audit memo.
					count_access = accessDaoIm.getCountByDate(sdf.parse(START_DATE), params[0]);
					count_alarm = alarmDaoIm.getCountByDate(sdf.parse(START_DATE), params[0]);
					count_log = logDaoIm.getCountByDate(sdf.parse(START_DATE), params[0]);
					total_count = count_access + count_alarm + count_log;
					
					if(count_access > 0){
						onProgressUpdate(df.format(params[0]).toString(),"所有事件",String.valueOf(0),String.valueOf(total_count));
						int index = 0;
						List<AccessEvents> mDatas = new ArrayList<AccessEvents>();
						mDatas = accessDaoIm.getByDate(sdf.parse(START_DATE), params[0]);
						while(mDatas.size() > 0){
							if(mIsCancelClear) return REV_CANCEL;
							// Each round deletes the time range bounded by the event times of the
							// last and first fetched rows, then re-counts and re-fetches. The loop
							// ends when the query returns no rows. A delete that affects no row
							// returns REV_FAIL, and earlier rounds stay deleted.
							long result = accessDaoIm.delete(mDatas.get(mDatas.size() - 1).getEventsDateTime(), mDatas.get(0).getEventsDateTime());
							if(result <= 0) return REV_FAIL;
							else{								
								index -= mDatas.size();
							}
							index = accessDaoIm.getCountByDate(sdf.parse(START_DATE), params[0]);
							mDatas = accessDaoIm.getByDate(sdf.parse(START_DATE), params[0]);
							
							// Progress is rows gone so far: with count_access 500 and 200 left,
							// the bar shows 300.
							onProgressUpdate(df.format(params[0]).toString(),"所有事件",String.valueOf(count_access - index),String.valueOf(total_count));
						}
					}
					if(count_alarm > 0){
						onProgressUpdate(df.format(params[0]).toString(),"所有事件",String.valueOf(count_access),String.valueOf(total_count));
						int index = count_alarm;
						List<AlarmEvents> mDatas = new ArrayList<AlarmEvents>();
						mDatas = alarmDaoIm.getByDate(sdf.parse(START_DATE), params[0]);
						while(mDatas.size() > 0){
							if(mIsCancelClear) return REV_CANCEL;
							long result = alarmDaoIm.delete(mDatas.get(mDatas.size() - 1).getEventsDateTime(), mDatas.get(0).getEventsDateTime());
							if(result <= 0) return REV_FAIL;
							else{								
								index -= mDatas.size();
							}
							index = alarmDaoIm.getCountByDate(sdf.parse(START_DATE), params[0]);
							mDatas = alarmDaoIm.getByDate(sdf.parse(START_DATE), params[0]);
							
							onProgressUpdate(df.format(params[0]).toString(),"所有事件",String.valueOf(count_access + count_alarm - index),String.valueOf(total_count));
						}
					}
					if(count_log > 0){
						onProgressUpdate(df.format(params[0]).toString(),"所有事件",String.valueOf(count_access + count_alarm),String.valueOf(total_count));
						int index = 0;
						List<LogEvents> mDatas = new ArrayList<LogEvents>();
						mDatas = logDaoIm.getByDate(sdf.parse(START_DATE), params[0]);
						while(mDatas.size() > 0){
							if(mIsCancelClear) return REV_CANCEL;
							long result = logDaoIm.delete(mDatas.get(mDatas.size() - 1).getEventsDateTime(), mDatas.get(0).getEventsDateTime());
							if(result <= 0) return REV_FAIL;
							else{								
								index -= mDatas.size();
							}
							index = logDaoIm.getCountByDate(sdf.parse(START_DATE), params[0]);
							mDatas = logDaoIm.getByDate(sdf.parse(START_DATE), params[0]);
							
							onProgressUpdate(df.format(params[0]).toString(),"所有事件",String.valueOf(count_access + count_alarm + count_log - index),String.valueOf(total_count));
						}
					}
					// The audit row is inserted after the deletions, so the clear cannot remove
					// it; its count is the sum taken before deletion.
					addLogEvents(EventsType.MSG_DELETE_ALLEVENTS, "清除 " + df.format(params[0]) + " 之前的所有事件  " + (count_access + count_alarm + count_log)+ "条,操作员ID:" + operatorId);
					ret = REV_SUCCESS;
				} catch (ParseException e) {
					e.printStackTrace();
					ret = REV_FAIL;
				}
				break;
			// Same round-based deletion as the all-events branch, with the bar running over the
			// access count alone.
			case EVENTS_ACCESS:
				/*
				 * 处理清除出入记录
				 */
				try {
					int total_count = accessDaoIm.getCountByDate(sdf.parse(START_DATE), params[0]);
					if(total_count > 0){
						onProgressUpdate(df.format(params[0]).toString(),"访问事件","0",String.valueOf(total_count));
						int index = 0;
						List<AccessEvents> mDatas = new ArrayList<AccessEvents>();
						mDatas = accessDaoIm.getByDate(sdf.parse(START_DATE), params[0]);
						while(mDatas.size() > 0){
							if(mIsCancelClear) return REV_CANCEL;
							long result = accessDaoIm.delete(mDatas.get(mDatas.size() - 1).getEventsDateTime(), mDatas.get(0).getEventsDateTime());
							if(result <= 0) return REV_FAIL;
							else{								
								index -= mDatas.size();
							}
							index = accessDaoIm.getCountByDate(sdf.parse(START_DATE), params[0]);
							mDatas = accessDaoIm.getByDate(sdf.parse(START_DATE), params[0]);
							
							onProgressUpdate(df.format(params[0]).toString(),"访问事件",String.valueOf(total_count - index),String.valueOf(total_count));
						}
					}
					addLogEvents(EventsType.MSG_DELETE_ACCESSEVENTS, "清除 " + df.format(params[0]) + " 之前的访问数据  " + total_count + "条,操作员ID:" + operatorId);
					ret = REV_SUCCESS;
				} catch (ParseException e) {
					e.printStackTrace();
					ret = REV_FAIL;
				}
				break;
			case EVENTS_ALARM:
				/*
				 * 处理清除报警记录
				 */
				onProgressUpdate(df.format(params[0]).toString(),"报警事件","0",String.valueOf(1000));
				try {
					int total_count = alarmDaoIm.getCountByDate(sdf.parse(START_DATE), params[0]);
					if(total_count > 0){
						onProgressUpdate(df.format(params[0]).toString(),"报警事件","0",String.valueOf(total_count));
						int index = total_count;
						List<AlarmEvents> mDatas = new ArrayList<AlarmEvents>();
						mDatas = alarmDaoIm.getByDate(sdf.parse(START_DATE), params[0]);
						while(mDatas.size() > 0){
							if(mIsCancelClear) return REV_CANCEL;
							long result = alarmDaoIm.delete(mDatas.get(mDatas.size() - 1).getEventsDateTime(), mDatas.get(0).getEventsDateTime());
							if(result <= 0) return REV_FAIL;
							else{								
								index -= mDatas.size();
							}
							index = alarmDaoIm.getCountByDate(sdf.parse(START_DATE), params[0]);
							mDatas = alarmDaoIm.getByDate(sdf.parse(START_DATE), params[0]);
							
							onProgressUpdate(df.format(params[0]).toString(),"报警事件",String.valueOf(total_count - index),String.valueOf(total_count));
						}
					}
					addLogEvents(EventsType.MSG_DELETE_ALARMEVENTS, "清除 " + df.format(params[0]) + " 之前的报警数据  " + total_count + "条,操作员ID:" + operatorId);
					ret = REV_SUCCESS;
				} catch (ParseException e) {
					e.printStackTrace();
					ret = REV_FAIL;
				}
				break;
			case EVENTS_LOG:
				/*
				 * 处理清除日志记录
				 */
				try {
					int total_count = logDaoIm.getCountByDate(sdf.parse(START_DATE), params[0]);
					if(total_count > 0){
						onProgressUpdate(df.format(params[0]).toString(),"日志事件","0",String.valueOf(total_count));
						int index = 0;
						List<LogEvents> mDatas = new ArrayList<LogEvents>();
						mDatas = logDaoIm.getByDate(sdf.parse(START_DATE), params[0]);
						while(mDatas.size() > 0){
							if(mIsCancelClear) return REV_CANCEL;
							long result = logDaoIm.delete(mDatas.get(mDatas.size() - 1).getEventsDateTime(), mDatas.get(0).getEventsDateTime());
							if(result <= 0) return REV_FAIL;
							else{								
								index -= mDatas.size();
								System.out.println("删除成功，剩余" + index);
							}
							index = logDaoIm.getCountByDate(sdf.parse(START_DATE), params[0]);
							mDatas = logDaoIm.getByDate(sdf.parse(START_DATE), params[0]);
							
							onProgressUpdate(df.format(params[0]).toString(),"日志事件",String.valueOf(total_count - index),String.valueOf(total_count));
						}
					}
					// Written even when no row matched, in which case it records a count of zero.
					addLogEvents(EventsType.MSG_DELETE_LOGEVENTS, "清除 " + df.format(params[0]) + " 之前的操作数据  " + total_count + "条,操作员ID:" + operatorId);
					ret = REV_SUCCESS;
				} catch (ParseException e) {
					e.printStackTrace();
					ret = REV_FAIL;
				}
				break;
			}
		return ret;
	}
	
	@Override
	protected void onProgressUpdate(String... values) {
		// doInBackground calls this directly, so it runs on the worker thread and hands the dialog
		// changes to mHandler. values holds the formatted date, the category label, the progress
		// and the maximum; the last two must be decimal integers, or parseInt throws.
		String msg = "\n正在清除1%之前的\n2%数据\n";
		// 1% and 2% are plain placeholders, replaced by the date and the category label.
		msg = msg.replace("1%", values[0]);
		msg = msg.replace("2%", values[1]);
		Message msgProgress = mHandler.obtainMessage();
		msgProgress.arg1 = Integer.parseInt(values[2]);
		msgProgress.arg2 = Integer.parseInt(values[3]);
		msgProgress.obj = msg;
		msgProgress.what = 0;
		
		mHandler.sendMessage(msgProgress);
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// Runs for every REV_* outcome, including cancel, so the dialog is closed and the callback
		// receives the code.
		if(null != pg)
			pg.dismiss();
		if(null != mOnWebServiceResult)
			mOnWebServiceResult.OnExecute(result);
		super.onPostExecute(result);
	}
	
	public void setOnWebServiceResult(OnWebServiceResult mOnWebServiceResult) {
		this.mOnWebServiceResult = mOnWebServiceResult;
	}
	
	/**
	 * 增加日志事件
	 * @param eventsTypeId 日志事件类型
	 * @param memo 附加信息
	 * @return 日志事件对应的ID
	 */
	private long addLogEvents(int eventsTypeId,String memo){
		// Inserts a log event stamped with the current time, type, operator and memo through a new
		// LogEventsDaoImpl. An id of zero or less is only logged as a failure, and the callers
		// ignore the returned id.
		long uid;
		
		LogEventsDaoImpl logEventsDaoImpl = new LogEventsDaoImpl(mDataHelper.getDb(),operatorId);
		LogEvents logEvents =  new LogEvents();
		logEvents.setEventsDateTime(new Date(System.currentTimeMillis()));
		logEvents.setEventsTypeId(eventsTypeId);
		logEvents.setOperatorId(operatorId);
		logEvents.setMemo(memo);
		
		uid = logEventsDaoImpl.add(logEvents);
		if(uid > 0)
			Log.i("galsatia", "add LogEvent success:uid" + uid);
		else Log.e("galsatia", "add LogEvent failure:uid" + uid);
		return uid;
	}
}
