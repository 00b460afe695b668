/*
 * Lists the stored time zones, each row showing its name and the first of its time intervals, and
 * lets the user add, edit or delete them. initDatas reads every zone through TimeZoneDaoImpl and
 * formats its intervals with getTimeZone; initView binds that list to the ListView and wires the
 * top bar and item handlers. Adding and editing open TimeZoneSetActivity for a result, and a
 * returning result code of 1 or 2 rebuilds both the data and the views. Deleting goes through a
 * confirmation dialog and removes the row in place; the TZ_NEVER and TZ_ALWAYS zones can be
 * neither edited nor deleted.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.acs.bean.ListTimeZone;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.TimeIntr;
import com.galsatia.db.bean.TimeZone;
import com.galsatia.db.dao.TimeZoneDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneActivity extends Activity
{
	private ListView	listView;

	private Context			mContext;		// 上下文
	private DataHelper		mDataHelper;	// 数据库操作
	private Intent			mIntent;
	SweetAlertDialog		mDialog;

	TopBar					topBarTimeZone;
	View					viewDialog;
	Button					btnEdit;
	Button					btnDelete, btnCancel;

	List<ListTimeZone>		mTZData;		// 时间段的数据
	CommonAdapter<ListTimeZone>	mTZAdapter; // 时间段的适配器

	/**
	 * timeRecNum, timeName and timeZone hold the row last long-pressed; deleteTZ reads them when
	 * the user confirms.
	 */
	int						operatorId, timeRecNum;
	String					timeName;
	String[]				timeZone;
	/**
	 * This index must still match mTZData when a deletion succeeds, because the row is removed by
	 * position rather than by its record number.
	 */
	private int				mTZPosition;		// 长按选中的位置，用于删除

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置沉浸通知栏
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_timezone);

		// 操作数据库
		mContext = this;
		mDataHelper = DataHelper.getInstance(mContext);
		// 得到权限
		mIntent = getIntent();
		operatorId = mIntent.getIntExtra("operatorid", 1);

		initDatas();
		initView();
	}
	
	private void initDatas()
	{
		// A fresh list on each call, so a reload from onActivityResult replaces the old rows
		// instead of appending to them.
		mTZData = new ArrayList<ListTimeZone>();

		TimeZoneDaoImpl timeZoneDaoImpl = new TimeZoneDaoImpl(mDataHelper.getDb(), operatorId);

		List<ObjectT> timeZones = timeZoneDaoImpl.getAll();

		// 获得所有时间段，并根据timeZone的RecNum获得相应的TimeIntr的值。
		for (Object timeZone : timeZones)
		{
			ListTimeZone bean = new ListTimeZone();
			ObjectT obj = (ObjectT) timeZone;

			bean.setName(obj.getName());
			bean.setRecNum(obj.getRecNum());
			// One further lookup per zone by its RecNum; the stored array is null when that lookup
			// finds nothing.
			bean.setTimeZone(getTimeZone(obj.getRecNum()));

			mTZData.add(bean);
		}
	}
	
	private void initView()
	{	
		listView = (ListView) findViewById(R.id.listTimeZone);
		
		topBarTimeZone = (TopBar) findViewById(R.id.TimeZone_topBar);
		
		// 添加监听
		topBarTimeZone.setTopBarClickListener(new TopBarClickListener()
		{
			@Override
			public void rightBtnClick()
			{
				Intent intent = new Intent(mContext, TimeZoneSetActivity.class);
				intent.putExtra("operator", 1);				//判断操作的功能
				intent.putExtra("operatorid", operatorId);										//当前管理权限的id操作员
				// Request 1 with operator 1 means adding a new zone; edits use request 2 with
				// operator 2 plus the zone's name and RecNum.
				startActivityForResult(intent, 1);
			}
			
			@Override
			public void leftBtnClick()
			{
				TimeZoneActivity.this.finish();
			}
		});

		mTZAdapter = new CommonAdapter<ListTimeZone>(mContext, mTZData, R.layout.item_timezone_list)
		{
			@Override
			public void convert(ViewHolder holder, ListTimeZone datas)
			{
				holder.setText(R.id.tv_item_timeZone_name, new StringBuilder().append(datas.getName()).toString());

				// The time text is set in steps, each overwriting the last: for TZ_ALWAYS only the
				// second test passes, leaving "00:00--23:59"; for TZ_NEVER only the first passes,
				// leaving "00:00--00:00"; any other zone gets "00:00--23:59" and then its first
				// interval replaces it.
				holder.setText(R.id.tv_item_timeZone_time, "");

				if (datas.getRecNum() != TimeZone.TZ_ALWAYS)
					holder.setText(R.id.tv_item_timeZone_time, "00:00--00:00");

				if (datas.getRecNum() != TimeZone.TZ_NEVER)
					holder.setText(R.id.tv_item_timeZone_time, "00:00--23:59");

				// Only the element at i == 0 is displayed; later intervals are counted but not
				// shown.
				int i = 0;
				for (String t : datas.getTimeZone())
				{
					if (i == 0)
					{
						holder.setText(R.id.tv_item_timeZone_time, t);
					}
					i++;
				}
			}
		};

		listView.setAdapter(mTZAdapter);

		// 点击进行编辑操作
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ListTimeZone timeZoneBean = (ListTimeZone) parent.getItemAtPosition(position);
				// 默认时间段不可编辑
				if (timeZoneBean.getRecNum() == TimeZone.TZ_NEVER || timeZoneBean.getRecNum() == TimeZone.TZ_ALWAYS)
				{
					return;
				}
				Intent intentEdit = new Intent(mContext, TimeZoneSetActivity.class);
				intentEdit.putExtra("timeName", timeZoneBean.getName());
				intentEdit.putExtra("timeRecNum", timeZoneBean.getRecNum());
				intentEdit.putExtra("operatorid", operatorId);
				intentEdit.putExtra("operator", 2); // 选中一条编辑
				startActivityForResult(intentEdit, 2);
			}
		});

		// 长按进行删除操作
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				mTZPosition = position;
				ListTimeZone datas = (ListTimeZone) parent.getItemAtPosition(position);
				timeName = datas.getName();
				timeRecNum = datas.getRecNum();
				timeZone = datas.getTimeZone();
				// 保护默认时间段不被删除
				if (timeRecNum != TimeZone.TZ_NEVER && timeRecNum != TimeZone.TZ_ALWAYS)
				{
					deleteTZ();
				}
				// Returning true consumes the long press, also for default zones where no dialog
				// opens, so it is not followed by a normal click that would open the editor.
				return true;
			}
		});
	}
	
	/**
	 * 根据时间段编号获取其各时间区间的文字，时间段不存在时返回null
	 */
	private String[] getTimeZone(int mRecNum)
	{
		TimeZoneDaoImpl timeZoneDaoImpl = new TimeZoneDaoImpl(mDataHelper.getDb(), operatorId);
		TimeZone tz = (TimeZone) timeZoneDaoImpl.getById(mRecNum);
		if (tz != null)
		{
			List<TimeIntr> timeIntrs = tz.getTimeIntrs();

			String[] ss = new String[timeIntrs.size()];
			int i = 0;
			for (TimeIntr timeIntr : timeIntrs)
			{
				TimeIntr t = timeIntr;
				// Each interval becomes "HH:MM--HH:MM" with two-digit padding, e.g. start 8:05 and
				// end 17:30 give "08:05--17:30"; the array keeps the order of getTimeIntrs.
				ss[i] = new StringBuilder().append(String.format("%02d", t.getStartHour())).append(":").append(String.format("%02d", t.getStartMin())).append("--")
						.append(String.format("%02d", t.getEndHour())).append(":").append(String.format("%02d", t.getEndMin())).toString();
				i++;
			}

			return ss;
		}

		return null;
	}

	/**
	 * 当保存/删除时间段后或者add重新更新adapter
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both request codes used here (1 for add, 2 for edit) pass this test; the log line runs
		// before timeRecNum is updated, so it shows the previously held value.
		if (requestCode > 0)
		{
			Log.i("Galsatia", "TimeZoneEdit返回数据:timeRecNum=" + timeRecNum + ",operatorid=" + operatorId);
			if (resultCode == 1)
			{
				operatorId = data.getIntExtra("operatorid", 1);
				timeRecNum = data.getIntExtra("timeRecNum", 1);
				
				initDatas();
				// initView is rerun as well, creating a new adapter over the new mTZData and
				// reattaching the listeners, since the old adapter still refers to the previous
				// list.
				initView();
			}
			if (resultCode == 2)
			{
				// Result code 2 is handled exactly like 1: operator id and zone number are read
				// back from the returned intent and the screen is rebuilt.
				operatorId = data.getIntExtra("operatorid", 1);
				timeRecNum = data.getIntExtra("timeRecNum", 1);
				
				initDatas();
				initView();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * 删除时间段前，弹出对话框进行确认
	 */
	private void deleteTZ()
	{
    	new SweetAlertDialog(this, 3)
		.setTitleText(getResources().getString(R.string.SYSTEM_Ok_Delete)+"[" + timeName + "]?")
		.setContentText(getResources().getString(R.string.SYSTEM_NoRevert))
		.setCancelText(getResources().getString(R.string.SYSTEM_Cancel_Delete))
		.setConfirmText(getResources().getString(R.string.SYSTEM_Ok_Delete))
		.showCancelButton(true)
		.setCancelClickListener(null)
		.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
		{	
			@Override
			public void onClick(SweetAlertDialog sDialog)
			{
				TimeZoneDaoImpl timeZoneDaoImpl = new TimeZoneDaoImpl(mDataHelper.getDb(), operatorId);
				try{ // 捕获执行异常，以免当操作表单错误时程序崩溃
					// A count above zero turns this dialog into a success message and drops the
					// row at mTZPosition from the in-memory list without reloading from the
					// database; otherwise the dialog shows the failure text and a toast repeats
					// it.
					if (timeZoneDaoImpl.delete(timeRecNum) > 0)
					{
						sDialog.setTitleText(getResources().getString(R.string.SYSTEM_Delete))
						.setContentText(getResources().getString(R.string.SYSTEM_Delete_Succeed))
						.setConfirmText(getResources().getString(R.string.SYSTEM_Ok))
						.showCancelButton(false)
						.setCancelClickListener(null)
						.setConfirmClickListener(null)
						.changeAlertType(2);
						
						mTZData.remove(mTZPosition);
						mTZAdapter.notifyDataSetChanged();
					}else{
						sDialog.setTitleText(getResources().getString(R.string.SYSTEM_Delete_Fail))
						.setContentText(getResources().getString(R.string.SYSTEM_DataSecurity))
						.setConfirmText(getResources().getString(R.string.SYSTEM_Ok))
						.showCancelButton(false)
						.setCancelClickListener(null)
						.setConfirmClickListener(null)
						.changeAlertType(1);
						Toast.makeText(mContext, getResources().getString(R.string.SYSTEM_Delete_Fail), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					// On an exception only a toast appears; the dialog keeps its confirmation text
					// and the list is unchanged.
					Toast.makeText(mContext, getResources().getString(R.string.SYSTEM_Delete_Fail), Toast.LENGTH_SHORT).show();
				}
			}
		}).show();
	}
	
	// 点击退出动画
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			// The exit animation is set right after finish so the closing transition uses these
			// slides; super.onKeyDown is still called for every key.
			overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
		}

		return super.onKeyDown(keyCode, event);
	}
}
