/*
 * Shows a list of access events with pull-to-refresh and load-more, all simulated from in-memory
 * data. onCreate fills twenty sample records into mTestData. showList binds that list to a
 * CommonAdapter on its first call and passes it to updateListView after that. LoadListView calls
 * back onReflash and onLoad, which change mTestData on a delayed Handler post, re-show it, end the
 * list's busy state and rewrite the count label. The top bar opens EventsQueryLoadActivity for a
 * result, and its extras replace the whole list with one record.
 */
package com.galsatia.listview.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.listview.R;
import com.galsatia.listview.util.SystemBarTintManager;
import com.galsatia.load.LoadListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventsLoadActivity extends Activity implements
		LoadListView.IReflashListener, LoadListView.ILoadListener {

	private Context mContext;
	private TextView tvCount;
	private CommonAdapter<Data> mTestAdapter;
	private List<Data> mTestData;
	private LoadListView mListView;
	/**
	 * Upper bound shared by onLoad and onReflash: neither adds records once the list reaches this
	 * size. The count label shows it after the slash.
	 */
	private long allCount = 100; // TODO 实际获取到的记录的总条数
	/**
	 * Same pattern EventsQueryLoadActivity uses for the expirationTime extra, so onActivityResult
	 * can parse what that screen sends back.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 实现状态栏文字颜色和图标
		setTranslucentStatus(this);
		setContentView(R.layout.activity_events);
		// Must run before initData and showList, because it creates mTestData and finds tvCount
		// and mListView, which both of those use.
		initView();
		initData();
		showList(mTestData);
	}

	private void initView() {
		mContext= this;
		tvCount = (TextView) findViewById(R.id.Demo_load_tv_count);
		mTestData = new ArrayList<Data>();
		mListView = (LoadListView) findViewById(R.id.Demo_load_list);
		this.mListView.setILoadListener(this, this);
		mListView.reflashStart();
	}

	
	private void initData() {
		// Card ids follow 123456*i + 9876: i=0 gives 9876 and i=1 gives 133332. userName is never
		// set here.
		for (int i = 0; i < 20; i++) {
			Data data =new Data();
			data.setCardId((long) (123456*i + 9876));
			data.setPersonNo(i);
			data.setDeviceName("大门读卡器");
			data.setColor(1234566);
			data.setEventsType(1);
			data.setExpirationTime(new Date());
			mTestData.add(data);
		}
		mListView.reflashComplete();
	}

	private void showList(List<Data> datas) {
		// Only this first call sets the count label; the other callers rewrite tvCount themselves
		// after showing.
		if (mTestAdapter == null) {
			tvCount.setText("共\t"+ Integer.toString(datas.size()) + "/" + Long.toString(allCount) +"\t条数据");
			mTestAdapter = new CommonAdapter<Data>(mContext, datas,
					R.layout.item_events_list) {
				@Override
				public void convert(ViewHolder holder, Data data) {
					 String strDateTime = format.format(data.getExpirationTime());
					holder.setText(R.id.Demo_item_tv_UserName, "人员名称：" + data.getUserName());
					holder.setText(R.id.Demo_item_tv_PersonNo, "编号：" + Integer.toString(data.getPersonNo()));
					holder.setText(R.id.Demo_item_cardId, "卡号：" + Long.toString(data.getCardId()));
					holder.setText(R.id.Demo_item_tv_EventsType, "事件类型：" + Integer.toString(data.getEventsType()));
					holder.setText(R.id.Demo_item_tv_DeviceName, "设备名称：" + data.getDeviceName());
					holder.setText(R.id.Demo_item_tv_ExpirationTime, strDateTime);
				}
			};
			mListView.setAdapter(mTestAdapter);
			mListView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						public boolean onItemLongClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							Data data = (Data) arg0
									.getItemAtPosition(arg2);
							// positon 为 item 的下标，0,1,2,3...
							data.getCardId();
							// Returning true consumes the long press.
							return true;
						}
					});
		} else {
			mTestAdapter.updateListView(datas);
		}
	}

	public void doClick(View v) {
	    if (v.getId() == R.id.Events_topBar_leftbtn) {
            finish();
	    }
        else if (v.getId() == R.id.Events_topBar_rightbtn) {
            Intent intent = new Intent(this, EventsQueryLoadActivity.class);
            // Request code 1 is the value onActivityResult checks before reading the returned
            // extras.
            startActivityForResult(intent, 1);
        }
	}
	
	
	
	@Override
	public void onLoad() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int size = mTestData.size();
				// After a 500 ms delay, appends at most 20 entries and stops at allCount: at size
				// 90 only ten are added, and at 100 none. The appended entries are the same
				// objects found at positions 0 to 19.
				if (size < allCount) {
					//TODO 这里可以根据网络获取一部分数据
					for(int i=0;i<20 && mTestData.size() < allCount;i++)
					{
						mTestData.add(mTestData.get(i));
					}
				}
				showList(mTestData);
				mListView.loadComplete();
				tvCount.setText("共\t"+ Integer.toString(mTestData.size()) + "/" + Long.toString(allCount) +"\t条数据");
			}
		}, 500);
	}

	
	@Override
	public void onReflash() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs five seconds after the refresh starts and adds one fixed record while below
				// allCount, so each refresh grows the list by at most one.
				if (mTestData.size() < allCount) {
					//TODO 这里可以根据网络获取一部分最新的数据
					
					Data data= new Data("刷新", "读卡器", 5502, 123231123L, 110, new Date(), Color.green(4473924));
					mTestData.add(data);
				}
				showList(mTestData);
				mListView.reflashComplete();
				tvCount.setText("共\t"+ Integer.toString(mTestData.size()) + "/" + Long.toString(allCount) +"\t条数据");
			}
		}, 5000);
	}
	
	//接收条件查询的结果信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    super.onActivityResult(requestCode, resultCode, intent);
	    // Only a RESULT_OK answer to request code 1 is read; a cancelled query leaves the list as
	    // it was.
	    if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            // 处理返回数据 
	        try {
	            Data data = new Data();
	            
	            data.setUserName(intent.getStringExtra("userName"));
	            // Each numeric extra falls back to its literal default when absent. deviceName is
	            // not among the extras, so this record gets none.
	            data.setCardId(intent.getLongExtra("cardId", 10086));
	            data.setEventsType(intent.getIntExtra("eventsType", 5500));
	            data.setPersonNo(intent.getIntExtra("personNo", 778899));
	            
	            String dateTime = intent.getStringExtra("expirationTime");
	            // Parsing happens before the list is cleared, so a ParseException skips the clear
	            // and the current list stays on screen.
	            data.setExpirationTime(format.parse(dateTime));
	            data.setColor(intent.getIntExtra("color", 92929233));
	            
	            mTestData.clear();
	            mTestData.add(data);
	            
	            showList(mTestData);
                tvCount.setText("共\t"+ Integer.toString(mTestData.size()) + "/" + Long.toString(allCount) +"\t条数据");
            } catch (ParseException e) {
                e.printStackTrace();
            }
	    }
	}

  //实现状态栏文字颜色和图标
    private void setTranslucentStatus(Context ctx){
        // On API 19 and above the status bar is made translucent by OR-ing its flag into the
        // window attributes; the tint manager below is set up on every API level.
        if (Build.VERSION.SDK_INT >= 19){
            Window window=getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
        
      //这里模拟，字体颜色和图标改变
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // set status bar color
        tintManager.setStatusBarTintResource(0);        		
    }
}
