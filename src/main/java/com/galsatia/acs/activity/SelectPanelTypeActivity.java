/*
 * Lists the panel types that the DAO returns for the operator passed in the "operatorid" extra,
 * and opens a settings screen for the tapped type. onCreate loads the types into panelData, sets
 * up the top bar and then builds the list adapter over that same list. A tap on type 1–3 or 30–32
 * starts one of two settings activities for a result under SELECT_PANEL. Whatever result comes
 * back is passed on through setResult and this screen closes, so the choice flows back to whoever
 * opened it.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galsatia.acs.R;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.dao.ObjectSubTypeDaoImpl;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.ArrayList;
import java.util.List;

public class SelectPanelTypeActivity extends Activity {

	/**
	 * 设置控制面板专用切换码
	 */
	public static final int SELECT_PANEL = 0x2000;
	
	LinearLayout llAddPanel;
	TopBar topBarSelectPanelType;
	RelativeLayout readlayout;
	
	private Context mContext;
	private DataHelper mDataHelper;
	
	int operatorId;
	
	private CommonAdapter<ObjectT> panelAdapter;
	/**
	 * Filled once in initDatas; the adapter keeps this same list, so panelDatas is only used when
	 * the adapter already exists.
	 */
	private List<ObjectT> panelData;
	
	int number;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_select_panel_type);
		
		mContext = this;
		mDataHelper = DataHelper.getInstance(mContext);
		
		// A missing extra gives 0, which is passed to the DAO and forwarded to the settings
		// screen.
		operatorId = getIntent().getIntExtra("operatorid", 0);
		
		// initDatas must run before showList, since the adapter is built over the panelData field
		// rather than over the argument.
		initDatas();
		initView();
		showList(panelData);
	}
	
	private void initDatas() {
		panelData = new ArrayList<ObjectT>();
		ObjectSubTypeDaoImpl objectsubTypeDaoImpl = new ObjectSubTypeDaoImpl(mDataHelper.getDb(), operatorId);
		List<ObjectT> panelTypes = objectsubTypeDaoImpl.getType_Panel();
		// Copies every returned type in DAO order; an empty result leaves an empty list and no
		// rows.
		for (ObjectT objT : panelTypes)
		{
			panelData.add(objT);
		}
	}
	
	private void initView()
	{
		topBarSelectPanelType = (TopBar)findViewById(R.id.selectPanelType_topBar);
		// 4 is the value of View.INVISIBLE.
		topBarSelectPanelType.SetRightBtnVisibility(4);
		topBarSelectPanelType.setTitleText("请选择设备类型");
		
		topBarSelectPanelType.setTopBarClickListener(new TopBarClickListener() {
			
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
	
	private void showList(List<ObjectT> panelDatas)
	{
		if (panelAdapter == null)
		{
			ListView listView = (ListView)findViewById(R.id.listpanel);
			panelAdapter = new CommonAdapter<ObjectT>(mContext, panelData, R.layout.item_department_list) {
				
				@Override
				public void convert(ViewHolder holder, ObjectT datas) {
					// Appending "" turns a null name into the text "null" instead of failing.
					holder.setText(R.id.tv_item_depart_name, datas.getName() + "");
				}
			};
			listView.setAdapter(panelAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ObjectT item = (ObjectT)parent.getItemAtPosition(position);
					// Only record numbers 1, 2, 3 and 30, 31, 32 open a screen; a tap on any other
					// type does nothing.
					switch (item.getRecNum()) {
					case 1:
					case 2:
					case 3:{
						Intent intent = new Intent(mContext, Panel_SkySetActivity.class);
						intent.putExtra("panelType", item.getRecNum());
						intent.putExtra("panelName", item.getName());
						intent.putExtra("operatorid", operatorId);
						// Both branches send the same extras and differ only in the target
						// activity.
						intent.putExtra("operator", 1);
						
						startActivityForResult(intent, SELECT_PANEL);
						overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
		
						break;
					}
					case 30:
					case 31:
					case 32:{
						Intent intent = new Intent(mContext, Panel_HIDSetActivity.class);
						intent.putExtra("panelType", item.getRecNum());
						intent.putExtra("panelName", item.getName());
						intent.putExtra("operatorid", operatorId);
						intent.putExtra("operator", 1);
						
						startActivityForResult(intent, SELECT_PANEL);
						overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
		
						break;
					}
					}
				}
			});
		}
		else
			panelAdapter.updateListView(panelDatas);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The child's result code, including RESULT_CANCELED when it is backed out of, is
		// forwarded and this screen closes either way.
		setResult(resultCode);
		finish();
		
		overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/*
	 * 后退键控制
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the reverse slide animation before the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
