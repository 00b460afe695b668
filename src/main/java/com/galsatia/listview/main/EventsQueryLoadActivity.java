/*
 * Collects query conditions for the event list: card, device and user ids typed into fields, plus
 * a start and end date and time picked through dialogs. Date taps open a DatePickerDialog whose
 * shared callback onDateSet writes to whichever label bStartDate or bEndDate marks; time taps open
 * a TimePickerDialog that writes its label directly. On submit, checkInput parses everything and
 * checks the range, and the values go back to the caller as Intent extras with RESULT_OK. One
 * lastClickTime throttles every picker tap, and setTranslucentStatus must run before initView
 * because it creates the themed context every dialog uses.
 */
package com.galsatia.listview.main;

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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galsatia.listview.R;
import com.galsatia.listview.util.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventsQueryLoadActivity extends Activity implements DatePickerDialog.OnDateSetListener{
    private Context mContext;
     // 两次点击时间间隔不能少于2000ms
    public static final int MIN_CLICK_DELAY_TIME = 2000;

    private Intent mIntent;
    /**
     * Full date-time pattern that checkInput uses to parse the joined label text; df below formats
     * the date-only labels.
     */
    private SimpleDateFormat mSimpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private EditText etCardId;
    private EditText etDvcId;
    private EditText etUserId;
    
    private TextView tvStartDate;
    private TextView tvEndDate;
    private TextView tvStartTime;
    private TextView tvEndTime;
    
    private String strStartDateTime;
    private String strEndDateTime;
    
    private Date   dStartDateTime;
    private Date   dEndDateTime;
    
    /**
     * Each keeps its previous value when its field is left empty, and is zero until first parsed.
     */
    private long   cardId;
    private int    dvcId;
    private int    userId;
	
	/**
	 * One calendar shared by both date pickers: each dialog opens at the last date picked, start
	 * or end, because onDateSet overwrites it.
	 */
	Calendar cal=Calendar.getInstance();
	/**
	 * Mark which label the next onDateSet writes. A date dialog sets one when it opens; updateDate
	 * or clearPendingDate clears it.
	 */
	boolean bStartDate = false;
	boolean bEndDate = false;
	
	/**
	 * Time of the last accepted picker tap, shared by all four pickers, so a tap on any of them
	 * within MIN_CLICK_DELAY_TIME of an accepted tap is ignored.
	 */
	private long lastClickTime = 0;
	
	/**
	 * Starting values for each time dialog, updated after every pick so the dialog reopens at the
	 * last chosen time; the end starts at 23:59.
	 */
	private int startHour = 0;
	private int startMin = 0;
	private int endHour = 23;
	private int endMin = 59;
	private ContextThemeWrapper themedContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus(this);
		setContentView(R.layout.activity_events_query);
		
		// 进入界面时始终隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
        mIntent = getIntent();
		initView();
	}

	private void initView() {
	    tvStartDate   = (TextView) findViewById(R.id.tv_EventsQuery_startdate);
	    tvStartTime   = (TextView) findViewById(R.id.tv_EventsQuery_startTime);
	    tvEndDate     = (TextView) findViewById(R.id.tv_EventsQuery_enddate);
	    tvEndTime     = (TextView) findViewById(R.id.tv_EventsQuery_endTime);
	    
	    etCardId      = (EditText) findViewById(R.id.et_EventsQuery_cardId);
	    etDvcId       = (EditText) findViewById(R.id.et_EventsQuery_dvcId);
	    etUserId      = (EditText) findViewById(R.id.et_EventsQuery_userId);
	    
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);       
	    // Both date labels start on today's date.
	    tvStartDate.setText(df.format(new Date()));
	    tvEndDate.setText(df.format(new Date()));
	    
	   //开始日期选择
	    tvStartDate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			    long currentTime = Calendar.getInstance().getTimeInMillis();
			    // Accepts the tap only if more than 2000 ms have passed since the last accepted
			    // one: a tap 1500 ms later is ignored, one 2500 ms later opens the dialog.
			    if((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME)
                {
    				 // Set before the dialog opens so that onDateSet writes the start label.
    				 bStartDate = true;
    				 DatePickerDialog dialog = new DatePickerDialog(themedContext, EventsQueryLoadActivity.this, 
    						 cal.get(Calendar.YEAR), 
    						 cal.get(Calendar.MONTH), 
    						 cal.get(Calendar.DAY_OF_MONTH));
    				 // A cancelled pick leaves no date pending.
    				 dialog.setOnDismissListener(clearPendingDate);
    				 dialog.show();
    				 
    				 lastClickTime = Calendar.getInstance().getTimeInMillis();
                }
			}       	
	    });
	    
	  //结束日期选择
	    tvEndDate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			    long currentTime = Calendar.getInstance().getTimeInMillis();         // 获取当前点击的时间
			    
			    if((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME)
                {
                     // Same flow as the start date, but marks the end label.
                     bEndDate = true;
                     DatePickerDialog dialog = new DatePickerDialog(themedContext, EventsQueryLoadActivity.this,
                             cal.get(Calendar.YEAR),
                             cal.get(Calendar.MONTH),
                             cal.get(Calendar.DAY_OF_MONTH));
                     dialog.setOnDismissListener(clearPendingDate);
                     dialog.show();
                     
                     lastClickTime = Calendar.getInstance().getTimeInMillis();        // 点击时间有效，补充当前点击时间为有效点击时间         
                }
			}       	
	    });
	}
	
	//检测输入的内容
	private boolean checkInput()
	{
	    // Starts false, so both a reversed range and any parse failure return false.
	    boolean bRet = false;
	    
	    try
        {
	        //获取输入 到对应的变量 
            if(!etCardId.getText().toString().equals(""))
            {
                // A NumberFormatException for text that is not a number or is out of range lands
                // in the catch below, as does a ParseException from the dates.
                cardId = Long.parseLong(etCardId.getText().toString());
            }
            
            if(!etDvcId.getText().toString().equals(""))
            {
                dvcId = Integer.parseInt(etDvcId.getText().toString());
            }
            
            if(!etUserId.getText().toString().equals(""))
            {
                userId = Integer.parseInt(etUserId.getText().toString());
            }
            
            
            // 获取输入的开始结束日期时间 
            strStartDateTime  = tvStartDate.getText().toString()+" "+tvStartTime.getText().toString();
            // Joins each date label and time label with a space into the yyyy-MM-dd HH:mm:ss shape
            // that mSimpleDateFormat parses.
            strEndDateTime    = tvEndDate.getText().toString()+" "+tvEndTime.getText().toString();
            
            // 判断结束日期时间必须必须大于开始日期时间 把字符串转换成日期格式进行比较
            dStartDateTime  = mSimpleDateFormat.parse(strStartDateTime);
            dEndDateTime    = mSimpleDateFormat.parse(strEndDateTime);
            
            // Equal start and end pass; only a start strictly after the end is refused.
            if(dStartDateTime.getTime() > dEndDateTime.getTime())
            {
                Toast.makeText(mContext, "日期时间选择错误\n\n结束日期时间必须大于开始日期时间", Toast.LENGTH_SHORT).show();
            }
            else
            {
                bRet = true;
            }
            
        } catch (Exception e) {
            // Any exception only shows a toast, and the method then returns false.
            Toast.makeText(mContext,"格式错误" , Toast.LENGTH_SHORT).show();
        }
	    
	    return bRet;
	}
	
	public void doClick(View v) {
	    long currentTime = Calendar.getInstance().getTimeInMillis();         // 获取当前点击的时间
        
        
		//开始时间选择
        if (v.getId() == R.id.tv_EventsQuery_startTime) {
            // Throttled like the date taps. While a start-date pick is pending the time dialog
            // does not open, but the tap still updates lastClickTime.
            if((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME)
            {
                if(!bStartDate)
                {
                    startTime();
                }
                
                lastClickTime = Calendar.getInstance().getTimeInMillis();        // 点击时间有效，补充当前点击时间为有效点击时间
            }
        }
        //结束时间选择    
        else if (v.getId() == R.id.tv_EventsQuery_endTime) {
            if((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME)
            {
                if(!bEndDate)
                {
                    endTime();
                }
                
                lastClickTime = Calendar.getInstance().getTimeInMillis();        // 点击时间有效，补充当前点击时间为有效点击时间
            }
        }
		else if (v.getId() == R.id.EventsQuery_topBar_leftbtn) {
		    finish();
		}
        else if (v.getId() == R.id.EventsQuery_topBar_reghtbtn) {
            //点击了整体查询的提交按钮
            //TODO 封装数据传回原来的界面
            
            if (checkInput())
            {
                // 讲条件查询结果传回原来界面
                mIntent = new Intent();
                // Two groups of extras: the query conditions, and a test record whose keys
                // (userName, cardId, eventsType, personNo, expirationTime, color) are the ones
                // EventsLoadActivity.onActivityResult reads.
                mIntent.putExtra("startDate", strStartDateTime);
                mIntent.putExtra("endDate", strEndDateTime);
                mIntent.putExtra("cardid", cardId);
                mIntent.putExtra("dvcid", dvcId);
                mIntent.putExtra("userid", userId);
                
                //测试传回的数据是否有效
                mIntent.putExtra("userName", "查询结果");
                mIntent.putExtra("cardId", cardId);
                mIntent.putExtra("eventsType", 1010);
                // personNo carries the device id, and expirationTime carries the end date-time
                // string, which the receiver parses with the same pattern.
                mIntent.putExtra("personNo", dvcId);
                mIntent.putExtra("expirationTime", strEndDateTime);
                mIntent.putExtra("color", 9910);
                
                setResult(Activity.RESULT_OK, mIntent);
                finish();
            }
        }
	}

	 // 设置结束时间
    private void endTime() {
            Dialog mTimeDlg = new TimePickerDialog(themedContext,
            
                    new TimePickerDialog.OnTimeSetListener() {
                        // Pads hour and minute to two digits and adds :59, so 7 and 5 give
                        // 07:05:59 and the end covers the whole chosen minute.
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                int minute) {
                            // 格式化时间如果为小于10的补0
                            String endTime = 
                                    (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":"
                                            + (minute < 10 ? "0" + minute : minute)
                                            + ":59";
                            // 为结束日期文本框赋值
                            tvEndTime.setText(endTime);
                            endHour = hourOfDay;
                            endMin = minute;
                            
                        }
                    }, endHour, endMin, true);
            mTimeDlg.show();
        
    }
    
    // 设置开始时间
    private void startTime() {
        Dialog mTimeDlg = new TimePickerDialog(themedContext,
        
                new TimePickerDialog.OnTimeSetListener() {
                    // Same padding but with :00 seconds, so 9 and 30 give 09:30:00, the first
                    // second of the chosen minute.
                    public void onTimeSet(TimePicker view, int hourOfDay,
                            int minute) {
                        // 格式化时间如果为小于10的补0
                        String strTime = 
                                (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":"
                                        + (minute < 10 ? "0" + minute : minute)
                                        + ":00";
                        // 为文本框赋值
                        tvStartTime.setText(strTime);
                        startHour = hourOfDay;
                        startMin = minute;
                    }
                }, startHour, startMin, true);
        // 显示时间时钟 
        mTimeDlg.show();
    }
	
	/**
	 * Resetting both flags here lets the time taps in doClick open their dialogs again once a date
	 * dialog has closed.
	 */
	private final DialogInterface.OnDismissListener clearPendingDate = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			bStartDate = false;
			bEndDate = false;
		}
	};

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
		int dayOfMonth) {
		// The month arrives zero-based from the picker, which matches Calendar.MONTH, so it is
		// stored unchanged.
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, monthOfYear);
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		updateDate();
		
	}
	
	//更新日期  
	private void updateDate(){  
        // Each flag is cleared once its label is written, so a later pick updates only the label
        // whose dialog set a flag.
        if (bStartDate) {
    		tvStartDate.setText(df.format(cal.getTime()));
    		bStartDate = false;
    	}
        if (bEndDate) {
    		tvEndDate.setText(df.format(cal.getTime()));
    		bEndDate = false;
    	}
	}

	  //实现状态栏文字颜色和图标
    private void setTranslucentStatus(Context ctx){
        if (Build.VERSION.SDK_INT >= 19){
            Window window=getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
        // mContext is assigned here rather than in initView, so the toasts in checkInput and the
        // themed dialog context depend on this method running first in onCreate.
        mContext=ctx;
      //这里模拟，字体颜色和图标改变
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // set status bar color
        tintManager.setStatusBarTintResource(0);        
        
        // Dialogs use the Holo light dialog theme from API 11 on, and the older light no-title
        // theme below that.
        if (Build.VERSION.SDK_INT >= 11) {
            themedContext = new ContextThemeWrapper(mContext,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        }
        else
        {
            themedContext = new ContextThemeWrapper(mContext,
                    android.R.style.Theme_Light_NoTitleBar);
        }
    }
}
