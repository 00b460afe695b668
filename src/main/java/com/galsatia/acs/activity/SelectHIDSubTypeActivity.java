/*
 * Offers a fixed three-entry list of HID device subtypes and opens the settings screen for the one
 * tapped, forwarding the operator id and panel record number it received. initData fills
 * mObjectData with a reader entry (subtype 1055) and two alarm entries (1060, 1061). showList
 * binds that list and maps each tapped subtype id to a target activity, an "operator" extra and a
 * request code of 1, 10 or 20. When the child returns, onActivityResult turns that request code
 * into a "VertXType" result for this screen's caller, and it closes this screen either way.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galsatia.acs.R;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.bean.AlarmT;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.ReaderT;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.ArrayList;
import java.util.List;

/** 选择HID防区类型
 */
public class SelectHIDSubTypeActivity extends Activity {
 
	/**
	 * 列表项转到选择动作
	 */
	public static final int SELECT_HID_SUB 		= 0x10120;
	
	private Context mContext;
	private TopBar topBar;
	
	/**
	 * Both are read from the launching intent in onCreate, default to 0 when absent, and are
	 * passed unchanged into every child intent.
	 */
	private int operatorId;
	private int panelRecNum;
	
	/**
	 * The adapter is built over this same list object, so initData must fill it before showList
	 * runs.
	 */
	private List<ObjectT> mObjectData = new ArrayList<ObjectT>();
	private CommonAdapter<ObjectT> mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_select_hid_sub_type);
		
		mContext = this;
		operatorId = getIntent().getIntExtra("operatorid", 0);
		panelRecNum = getIntent().getIntExtra("panelRecNum", 0);
		initView();
		initData();
		showList(mObjectData);
	}
	
	private void initView()
	{
		topBar = (TopBar)findViewById(R.id.selectHIDSubType_topBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtnClick() {
			}
			
			@Override
			public void leftBtnClick() {
				finish();
				overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
			}
		});
	}
	
	private void initData()
	{
		// Clearing before adding means a repeated call rebuilds exactly three entries instead of
		// appending duplicates.
		if (mObjectData == null)
			mObjectData = new ArrayList<ObjectT>();
		mObjectData.clear();
		
		// 读卡器
		ReaderT readerItem = new ReaderT();
		// The click handler switches on the subtype id, not the name, so each id here must match
		// one of its case labels.
		readerItem.setObjectSubTypeId(1055);
		readerItem.setName("V100");
		mObjectData.add(readerItem);
		
		// V200
		AlarmT v200 = new AlarmT();
		v200.setObjectSubTypeId(1060);
		v200.setName("V200");
		mObjectData.add(v200);
		
		// V300
		AlarmT v300 = new AlarmT();
		v300.setObjectSubTypeId(1061);
		v300.setName("V300");
		mObjectData.add(v300);
	}
	
	private void showList(List<ObjectT> objectData)
	{
		// The adapter and click listener are created only on the first call; later calls just hand
		// the new list to the existing adapter.
		if (mAdapter == null)
		{
			ListView listView = (ListView)findViewById(R.id.listHIDSub);
			mAdapter = new CommonAdapter<ObjectT>(mContext, objectData, R.layout.item_department_list) {
				
				@Override
				public void convert(ViewHolder holder, ObjectT t) {
					// Appending an empty string turns a null name into the text "null" instead of
					// passing null to setText.
					holder.setText(R.id.tv_item_depart_name, t.getName() + "");
				}
			};
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ObjectT item = (ObjectT) parent.getItemAtPosition(position);
					getIntent();
					// In each case the request code equals the "operator" extra (1, 10 or 20), and
					// onActivityResult relies on that code to report which type was set; an id
					// outside the three cases makes the tap do nothing.
					switch (item.getObjectSubTypeId()) {
						// V100 读卡器
						case 1055:{
							Intent subIntent = new Intent(mContext, Reader_HIDSetActivity.class);
							subIntent.putExtra("operatorid", operatorId);
							subIntent.putExtra("operator", 1);
							subIntent.putExtra("panelRecNum", panelRecNum);
							startActivityForResult(subIntent, 1); 
							overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
							break;
						}
						// V200 报警接入
						case 1060:{
							Intent subIntent = new Intent(mContext, Alarm_HIDSetActivity.class);
							subIntent.putExtra("operatorid", operatorId);
							subIntent.putExtra("objectSubTypeId", 1060);
							subIntent.putExtra("operator", 10);
							subIntent.putExtra("panelRecNum", panelRecNum);
							startActivityForResult(subIntent, 10); 
							overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
							break;
						}
						// V300 报警接入
						case 1061:{
							Intent subIntent = new Intent(mContext, Alarm_HIDSetActivity.class);
							subIntent.putExtra("operatorid", operatorId);
							subIntent.putExtra("objectSubTypeId", 1061);
							subIntent.putExtra("operator", 20);
							subIntent.putExtra("panelRecNum", panelRecNum);
							startActivityForResult(subIntent, 20); 
							overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
							break;
						}
					}
				}
			});
		}
		else
			mAdapter.updateListView(objectData);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child that does not return RESULT_OK sets no result here, so the caller sees the
		// default cancelled result.
		if (resultCode == Activity.RESULT_OK)
		{
			Intent intent = new Intent();
			// Example: when the V300 screen returns OK under request code 20, the caller receives
			// VertXType 20; any other request code leaves the intent unused and sets no result.
			switch (requestCode) {
				// V100 读卡器
				case 1: {
					intent.putExtra("VertXType", 1 );
					setResult(Activity.RESULT_OK, intent);
					break;
				}
				case 10:{
					intent.putExtra("VertXType", 10);
					setResult(Activity.RESULT_OK, intent);
					break;
				}
				case 20: {
					intent.putExtra("VertXType", 20);
					setResult(Activity.RESULT_OK, intent);
					break;
				}
					

			}
		}
		
		// The picker closes whatever the outcome, so backing out of a child screen also leaves
		// this list.
		finish();
		overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
	}

	/*
	 * 后退键控制
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes with the same reverse slide animation as the top bar's left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
