/*
 * Shows the holidays stored for one operator in a list and lets the user add, edit or delete them.
 * onCreate reads the operator id from the launching intent, fills mHolidayDatas from the holiday
 * DAO, then binds that list to the adapter. Tapping a row or the top bar's right button opens
 * HolidaySetActivity in edit or add mode. When that screen returns HolidaySet_ADD or
 * HolidaySet_EDIT as its result code, the list is reloaded. A long press deletes the row's record
 * after confirmation and drops it from the list without reloading.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galsatia.acs.R;
import com.galsatia.acs.adapter.HolidayAdapter;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Holiday;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.dao.HolidayDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.dialog.SystemBarTintManager;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;

import java.util.ArrayList;
import java.util.List;

public class HolidayActivity extends Activity{

	// Intent 句柄
	private Intent mIntent;
	// 操作人员ID
	int operatorId;
	int operator;
	// 假期记录号
	int holidayRecNum;
	// 假期信息类
	private List<Holiday> mHolidayDatas;
	// 假期列表适配器
	private HolidayAdapter holidayAdapter;
	
	private Context mContext;
	private DataHelper mDataHelper;

	private ListView lvHoliday;

	TopBar topBarHoliday;

	int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 状态栏全透明
		setTranslucentStatus();

		setContentView(R.layout.activity_holiday);

		mContext = this;

		mDataHelper = DataHelper.getInstance(mContext);

		//获取Intent
		mIntent = getIntent();
		//得到操作人员ID
		operatorId = mIntent.getIntExtra("operatorid", 1);
		
		//假期
		mHolidayDatas = new ArrayList<Holiday>();
		// Data is loaded before initView, so the adapter is constructed with a list that is
		// already filled.
		loadData(mHolidayDatas);

		initView();
	}

	/**
	 * @方法描述:加载数据
	 */
	private void loadData(List<Holiday> holidayDatas) {
		// Empties and refills the given list object in place, so mHolidayDatas, the same object
		// handed to the adapter and to updateListView, ends up holding the current rows; each DAO
		// result is cast to Holiday, so any other row type would throw ClassCastException.
		if (holidayDatas == null) {
			holidayDatas = new ArrayList<Holiday>();
		}
		if (!holidayDatas.isEmpty()) {
			holidayDatas.clear();
		}
		// A new DAO over the shared database handle is created for each load, filtered by
		// operatorId.
		HolidayDaoImpl holidayDaoImpl = new HolidayDaoImpl(mDataHelper.getDb(), operatorId);
		List<ObjectT> holidays = holidayDaoImpl.getAll();
		for (ObjectT holiday : holidays) {
			Holiday bean = (Holiday)holiday;
			holidayDatas.add(bean);
		}
	}

	private void initView() {
		lvHoliday = (ListView) this.findViewById(R.id.listHoliday);
		holidayAdapter = new HolidayAdapter(mContext, this.mHolidayDatas, R.layout.item_holiday_list);
		lvHoliday.setAdapter(holidayAdapter);
		
		// 顶端栏
		topBarHoliday = (TopBar) this.findViewById(R.id.holiday_topBar);
		// 顶端栏 点击监听
		topBarHoliday.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				Intent intent = new Intent(mContext, HolidaySetActivity.class);
				intent.putExtra("operatorid", operatorId);
				// The request code HolidaySet_ADD is positive, which onActivityResult requires
				// before it reloads.
				startActivityForResult(intent, HolidaySetActivity.HolidaySet_ADD);
			}

			@Override
			public void leftBtnClick() {
				// The back button returns -1 (Activity.RESULT_OK) together with the operator id.
				mIntent.putExtra("operatorid", operatorId);
				HolidayActivity.this.setResult(-1, mIntent);
				HolidayActivity.this.finish();
			}
		});
		
		lvHoliday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

				holidayRecNum = position;

				Intent intent = new Intent(mContext, HolidaySetActivity.class);
				intent.putExtra("operatorid", operatorId);
				// The record number, not the row position, identifies the holiday to
				// HolidaySetActivity; the "operator" extra switches that screen into edit mode.
				intent.putExtra("recNum", holidayAdapter.getItem(position).getRecNum());
				intent.putExtra("operator", HolidaySetActivity.HolidaySet_EDIT);

				startActivityForResult(intent, HolidaySetActivity.HolidaySet_EDIT);
			}
		});

		lvHoliday.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

				holidayRecNum = position;
				// Captured as final so the confirm callback below deletes the record that was
				// pressed, even while the dialog stays open.
				final Holiday holiday = holidayAdapter.getItem(position);

				// 3: 警告类型
				SweetAlertDialog dialog = new SweetAlertDialog(mContext, 3);
					dialog.setTitleText("确定删除 “" + holiday.getName() + "”" + "吗?")
					    .setContentText("无法恢该数据!")
					    .setCancelText("取消删除!")
					    .setConfirmText("确定删除!")
					    .showCancelButton(true)
					    .setCancelClickListener(null)
					    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					        @Override
					        public void onClick(SweetAlertDialog sDialog) {
					            HolidayDaoImpl holidayDaoImpl = new HolidayDaoImpl(mDataHelper.getDb(), operatorId);
					            int id = holiday.getRecNum();
					            try{
					            	long isDel = holidayDaoImpl.delete(id);
					            	// A positive count from delete means a row was removed: the
					            	// dialog turns into a success message and the same position is
					            	// dropped from the in-memory list instead of reloading from
					            	// the database.
					            	if (isDel > 0) {
					            		sDialog.setTitleText("删除!")
					            		.setContentText("假日 “" + holiday.getName() + "”" + "已被删除!")
					            		.setConfirmText("确定")
							            .showCancelButton(false)
							            .setCancelClickListener(null)
							            .setConfirmClickListener(null)
							            .changeAlertType(2);
					            		//加载数据
					            		mHolidayDatas.remove(position);
					            		holidayAdapter.updateListView(mHolidayDatas);
					            	} else {
					            		// Zero or a negative count leaves the list unchanged and
					            		// switches the dialog to the error type.
					            		sDialog.setTitleText("删除!")
					            		.setContentText("用假日“" + holiday.getName() + "”" + "删除失败!")
					            		.setConfirmText("确定")
							            .showCancelButton(false)
							            .setCancelClickListener(null)
							            .setConfirmClickListener(null)
							            .changeAlertType(1);
					            	}
					            }catch (NumberFormatException e) {
					            	sDialog.setTitleText("删除!")
				            		.setContentText("假日 “" + holiday.getName() + "”" + "删除失败!")
				            		.setConfirmText("确定")
						            .showCancelButton(false)
						            .setCancelClickListener(null)
						            .setConfirmClickListener(null)
						            .changeAlertType(1);
					            }
					        }
					    })
					    .show();

				// Returning true consumes the long press, so the ordinary item click listener does
				// not also fire.
				return true;
			}
		});
	}
	
	//从假日设置返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for the result codes HolidaySetActivity sets after a successful save (1 or
		// 2); the back button's -1 and a canceled result (0) leave the list as it is.
		if ((requestCode > 0) && (resultCode == HolidaySetActivity.HolidaySet_ADD || resultCode == HolidaySetActivity.HolidaySet_EDIT)) {
			//加载数据
			loadData(mHolidayDatas);
			holidayAdapter.updateListView(mHolidayDatas);
		}
	}

	/**
	 * @方法描述:状态栏全透明
	 */
	private void setTranslucentStatus() {
		// API 19 is the first level with FLAG_TRANSLUCENT_STATUS; older versions skip the flag but
		// still run the tint manager setup.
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

}
