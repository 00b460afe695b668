/*
 * Lets the user pick a start and end date-time, one cardholder and one reader as filters for
 * access events, then returns them to the calling activity. initData loads cardholders and readers
 * through their DAOs and builds spinner label arrays with an extra leading "all" entry, so spinner
 * position n maps to list index n-1. The date text views open a date dialog that reports back
 * through onDateSet, where bStartDate and bEndDate pick the field to update; the time views open
 * time pickers through doClick. The top bar's right button runs checkInput, which parses the date
 * and time strings into Dates; if start is not after end, the filters go back with result code 1,
 * while the left button returns -1.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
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
import com.galsatia.db.bean.Cardholder;
import com.galsatia.db.bean.EventsType;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.dao.CardholderDaoImpl;
import com.galsatia.db.dao.EventsTypeDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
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
 * Acts as the single OnDateSetListener for both date dialogs, so onDateSet cannot tell them apart
 * on its own and relies on the bStartDate and bEndDate flags.
 */
public class AccessEventsCtrlActivity extends Activity implements OnDateSetListener {

	private TopBar topBarAccessEventsCtrl;
	private Intent mIntent;
	private Context mContext;
	private DataHelper mDataHelper;
	private ContextThemeWrapper themedContext;
	
	private List<Cardholder> mCardholdersData = new ArrayList<Cardholder>();
	private List<ObjectT> mReadersData= new ArrayList<ObjectT>();
	private String[] mUserNameStrs;
	private String[] mReaderNameStrs;
	private Date mStartDateTime;
	private Date mEndDateTime;
	/**
	 * Filter ids sent back as extras; the spinners set them to 0 when their "all" entry is chosen.
	 */
	private long mCardId;
	private int mDvcId;
	private int mUserId;
	/**
	 * Full date-time pattern used both to parse startDate + " " + startTime in checkInput and to
	 * format the result extras, e.g. a date followed by "08:05:00".
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	/**
	 * Date-only pattern for the date labels and the startDate and endDate strings that checkInput
	 * later joins with a time.
	 */
	SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Shared calendar that holds the last picked date; both date dialogs open at it, so the end
     * dialog starts from whatever date was picked last.
     */
    Calendar cal = Calendar.getInstance();   
    /**
     * These flags tell onDateSet which field the shared listener is serving. They are cleared in
     * updateDate once the date has been applied, and when the date dialog is dismissed.
     */
    boolean bStartDate=false;
    boolean bEndDate=false;
	TextView tvStartDate;
	TextView tvEndDate;
	TextView tvStartTime;
	TextView tvEndTime;
	Spinner spUserName;
	Spinner spReaderName;
	private int operatorId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_access_events_ctrl);
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//隐藏键盘
		mContext=this;
		mDataHelper = DataHelper.getInstance(mContext);
		mIntent = getIntent();
		operatorId = mIntent.getIntExtra("operatorid", 1);
		initData();
		initView();
		
	}
	
	private void initData(){
		CardholderDaoImpl cardholderDaoImpl= new CardholderDaoImpl(mDataHelper.getDb(), operatorId);
		mCardholdersData = cardholderDaoImpl.getAll();
		// One slot longer than the list because slot 0 is the "all" label; with no cardholders the
		// spinner shows only that entry.
		mUserNameStrs = new String[mCardholdersData.size()+1];
		mUserNameStrs[0]="所有";
		for(int i=0; i<mCardholdersData.size(); i++){
			Cardholder card= mCardholdersData.get(i);
			card.getCard().getCardId();
			mUserNameStrs[i+1]=card.getUser().getUserName();
		}
		
		// Built the same way as the user names: slot 0 is "all" and reader i sits at slot i+1.
		ReaderDaoImpl readerDaoImpl= new ReaderDaoImpl(mDataHelper.getDb(), operatorId);
		mReadersData = readerDaoImpl.getAll();
		mReaderNameStrs = new String[mReadersData.size()+1];
		mReaderNameStrs[0]="所有";
		for(int i=0; i<mReadersData.size(); i++){
			ObjectT obj=mReadersData.get(i);
			mReaderNameStrs[i+1]=obj.getName();
		}
	}
	
	private void initView(){
		List<EventsType> eventsTypes= getEventsType();
		eventsTypes.toString();
		themedContext = WindowThemed.getContextThemeWrapper();
		
		topBarAccessEventsCtrl = (TopBar) findViewById(R.id.AccessEventsCtrl_topBar);
		topBarAccessEventsCtrl.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtnClick() {
				// checkInput is what assigns mStartDateTime and mEndDateTime, so the formatting
				// below only runs on values it has just parsed and validated.
				if(checkInput()){
					try{
						String strStartDate=sdf.format(mStartDateTime).toString();
						String strEndDate=sdf.format(mEndDateTime).toString();
						System.out.println(strStartDate);
						System.out.println(strEndDate);
						Intent intent = new Intent();
						intent.putExtra("startDate", strStartDate);
						intent.putExtra("endDate", strEndDate);
						intent.putExtra("cardid", mCardId);
						intent.putExtra("dvcid", mDvcId);
						intent.putExtra("userid", mUserId);
						// Result code 1 with these extras tells the caller the filters were
						// accepted; the cancel path uses -1.
						AccessEventsCtrlActivity.this.setResult(1,intent);
						AccessEventsCtrlActivity.this.finish();
						AccessEventsCtrlActivity.this.overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
					}catch(Exception e){
						Toast.makeText(mContext, "时间错误", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			@Override
			public void leftBtnClick() {
				AccessEventsCtrlActivity.this.setResult(-1);
				AccessEventsCtrlActivity.this.finish();
				AccessEventsCtrlActivity.this.overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
			}
		});

		tvStartDate	 =(TextView)findViewById(R.id.tv_AccessEvents_ctrl_startdate);
		tvStartTime =(TextView)findViewById(R.id.tv_AccessEvents_ctrl_startTime);
		tvEndDate	=(TextView)findViewById(R.id.tv_AccessEvents_ctrl_enddate);
		tvEndTime	=(TextView)findViewById(R.id.tv_AccessEvents_ctrl_endTime);
		// Both dates default to today and the times to 00:00:00 and 23:59:59, so an untouched form
		// covers the whole current day.
		tvStartDate.setText(df.format(new Date()));
		tvEndDate.setText(df.format(new Date()));
		tvStartTime.setText(startTime);
		tvEndTime.setText(endTime);
		String strDateTime=df.format(new Date()).toString();
		// The df output is exactly 10 characters (yyyy-MM-dd), so the substring keeps the whole
		// date string.
		startDate=strDateTime.substring(0, 10);
		endDate=strDateTime.substring(0, 10);

		tvStartDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is raised before the dialog opens so updateDate knows to write the
				// start field; the dismiss listener lowers it again if the dialog is closed
				// without a date being set.
				bStartDate=true;
				DatePickerDialog dialog = new DatePickerDialog(themedContext, AccessEventsCtrlActivity.this, cal
                    .get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                    .get(Calendar.DAY_OF_MONTH));
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						bStartDate=false;
					}
				});
				dialog.show();
			}
		});
		
		tvEndDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same scheme as the start date, using bEndDate so only the end field is updated.
				bEndDate=true;
				DatePickerDialog dialog = new DatePickerDialog(themedContext, AccessEventsCtrlActivity.this, cal
                    .get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                    .get(Calendar.DAY_OF_MONTH));
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						bEndDate=false;
					}
				});
				dialog.show();
			}
		});
		
		spUserName = (Spinner) findViewById(R.id.sp_AccessEvents_ctrl_UserName);
		spReaderName = (Spinner) findViewById(R.id.sp_AccessEvents_ctrl_ReaderName);
		
		ArrayAdapter<String> userNameAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, mUserNameStrs);
		userNameAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spUserName.setAdapter(userNameAdapter);
		spUserName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is "all", and the user and card ids are set to 0 to mean no user
				// filter.
				if(position == 0){
					mUserId=0;
					mCardId=0;
				}else{
					// position-1 skips the "all" slot at index 0 of the label array.
					mUserId=mCardholdersData.get(position-1).getUser().getUserId();
					mCardId=mCardholdersData.get(position-1).getCard().getCardId();
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		ArrayAdapter<String> readerAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, mReaderNameStrs);
		readerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spReaderName.setAdapter(readerAdapter);
		spReaderName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				if(position == 0){
					mDvcId=0;
				}else{
					// The reader filter uses the reader's record number as the device id.
					mDvcId=mReadersData.get(position-1).getRecNum();
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}
	
	private List<EventsType> getEventsType(){
		EventsTypeDaoImpl eventsTypeDaoImpl=new EventsTypeDaoImpl(mDataHelper.getDb(), operatorId);
		List<EventsType> eventsTypeList=new ArrayList<EventsType>();
		eventsTypeList=eventsTypeDaoImpl.getAll();
		return eventsTypeList;
	}
	
	//时间
	private String startDate;
	private String endDate;
	/**
	 * Default times; the end default uses 59 seconds so the last minute of the day is included.
	 */
	private String startTime="00:00:00";
	private String endTime="23:59:59";
	//处理点击事件
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.tv_AccessEvents_ctrl_startTime:
			// The time picker opens only while no date dialog for the same field is pending; the
			// label is read as "HH:mm:ss", so characters 0-2 give the hour and 3-5 the minute,
			// e.g. "23:59:59" gives 23 and 59.
			if(!bStartDate){
				int hour=Integer.parseInt(tvStartTime.getText().toString().substring(0, 2));
				int min=Integer.parseInt(tvStartTime.getText().toString().substring(3,5));
				startTime(hour, min);
			}
			break;
		case R.id.tv_AccessEvents_ctrl_endTime:
			if(!bEndDate){
				int hour=Integer.parseInt(tvEndTime.getText().toString().substring(0, 2));
				int min=Integer.parseInt(tvEndTime.getText().toString().substring(3,5));
				endTime(hour, min);
			}
			break;
		}
	}
	
	/**
	 * Returns true only when both strings parse and start is not later than end; equal times are
	 * accepted, and a parse failure shows a toast and returns false.
	 */
	private boolean checkInput(){
		boolean result=false;
		try{
			// Sets the Date fields that rightBtnClick formats into the result extras.
			mStartDateTime=sdf.parse(startDate+" "+startTime);
			mEndDateTime=sdf.parse(endDate+" "+endTime);
			if(mStartDateTime.getTime() > mEndDateTime.getTime()){
				Toast.makeText(mContext, "结束日期时间必须大于开始日期时间", Toast.LENGTH_SHORT).show();
			}else{
				result=true;
			}
		}catch(Exception e){
			Toast.makeText(mContext, "格式错误", Toast.LENGTH_SHORT).show();
		}
		return result;
	}
	
	private void endTime(int hour, int min){
		Dialog dialog = new TimePickerDialog(themedContext,	
		new TimePickerDialog.OnTimeSetListener(){
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Zero-pads hour and minute and fixes seconds at 59, e.g. hour 7 and minute 5 give
				// "07:05:59"; endTime then holds what checkInput parses.
				String strTime=((hourOfDay<10)?("0"+hourOfDay):hourOfDay)+":"+((minute <10)? ("0"+minute):minute)+":59";
				tvEndTime.setText(strTime);
				endTime=strTime;
			}
			}, hour, min,true);
		dialog.show();
	}
	
	private void startTime(int hour, int min){
		Dialog dialog = new TimePickerDialog( themedContext,	
		new TimePickerDialog.OnTimeSetListener(){
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
				// Same padding as the end time, but seconds are fixed at 00, e.g. hour 9 and
				// minute 0 give "09:00:00".
				String strTime=((hourOfDay<10)?("0"+hourOfDay):hourOfDay)+":"+((minute <10)? ("0"+minute):minute)+":00";
				tvStartTime.setText(strTime);
				startTime=strTime;
			}
			}, hour, min,true);
		dialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		 // monthOfYear is 0-based, matching Calendar.MONTH, so it is stored without adjustment.
		 cal.set(Calendar.YEAR, year);
         cal.set(Calendar.MONTH, monthOfYear);
         cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
         updateDate();
	}

	private void updateDate() {
		// The checks are independent, and each flag is cleared once its field is written so a
		// later dialog does not update the wrong field.
		if(bStartDate){
			tvStartDate.setText(df.format(cal.getTime()));
			startDate=df.format(cal.getTime()).toString();
			bStartDate=false;
		}
		if(bEndDate){
			tvEndDate.setText(df.format(cal.getTime()));
			endDate=df.format(cal.getTime()).toString();
			bEndDate=false;
		}
	}
	
	/**
	 * 返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same slide animation as the buttons but sets no
		// result of its own.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			AccessEventsCtrlActivity.this.finish();
			AccessEventsCtrlActivity.this.overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

}
