/*
 * Lists the access levels visible to an operator and lets the user add, edit or delete them.
 * initDatas copies each record returned by the DAO into a new AccessLevel bean, and initView binds
 * that list to a ListView through CommonAdapter. The top bar's right button opens
 * AccessLevelSetActivity with operator 1, and tapping a row opens it with operator 2 plus the
 * row's name and record number; a positive result reloads the list. A long press asks for
 * confirmation in a SweetAlertDialog and removes the row once the DAO reports a deleted record.
 * Both row handlers share lastClickTime to ignore taps within 2 seconds of the last accepted one,
 * and rows whose record number is AccessLevel.AL_NOPERMIT are neither edited nor deleted.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AccessLevel;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.dao.AccessLevelDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.ArrayList;
import java.util.List;

public class AccessLevelActivity extends Activity {

	private Context mContext;
	private Intent mIntent;
	private DataHelper mDataHelper;
	TopBar topBarAccessLevel;
	/**
	 * Backs the adapter; deleteAL removes entries from it by position, so its order must match the
	 * list rows.
	 */
	List<AccessLevel> mAccessLevelData;
	CommonAdapter<AccessLevel> mAccessLevelAdapter;
	View viewDialog;
	/**
	 * Row position captured on long press and used after a confirmed delete to drop that row.
	 */
	private int mALPosition;
	Button btnEdit;
	Button btnDelete;
	Button btnCancel;
	int operatorId;
	SweetAlertDialog mDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_accesslevel);
		mIntent = getIntent();
		operatorId = mIntent.getIntExtra("operatorid", 1);
		
		mContext = this;
		mDataHelper = DataHelper.getInstance(mContext);
		topBarAccessLevel = (TopBar) findViewById(R.id.AccessLevel_topBar);
		topBarAccessLevel.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				Intent intent= new Intent(AccessLevelActivity.this, AccessLevelSetActivity.class);
				intent.putExtra("operatorid", operatorId);
				// Operator 1 with request code 1 opens the set screen for a new level; row taps
				// use operator 2 and request code 2.
				intent.putExtra("operator", 1);
				startActivityForResult(intent, 1);
			}

			@Override
			public void leftBtnClick() {
				AccessLevelActivity.this.finish();
			}
		});
		
		initDatas();
		initView();
	}
	
	/**
	 * 初始化界面组件
	 */
	private void initView() {
		ListView listView = (ListView) findViewById(R.id.listAccessLevel);
		mAccessLevelAdapter = new CommonAdapter<AccessLevel>(mContext, mAccessLevelData, R.layout.item_timezone_list) {
			@Override
			public void convert(ViewHolder holder, AccessLevel datas) {
				holder.setText(R.id.tv_item_timeZone_name, ""+datas.getName());
			};
		};
		listView.setAdapter(mAccessLevelAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AccessLevel datas = (AccessLevel) parent
						.getItemAtPosition(position);
				// Skips taps within 2000 ms of the last accepted tap or long press, and rows with
				// the no-permission record number.
				if (System.currentTimeMillis() - lastClickTime > 2000
						&& datas.getRecNum() != AccessLevel.AL_NOPERMIT) {
					Intent intentEdit = new Intent(mContext, AccessLevelSetActivity.class);
					intentEdit.putExtra("accessLevelName", datas.getName());
					intentEdit.putExtra("accessLevelRecNum", datas.getRecNum());
					intentEdit.putExtra("operatorid", operatorId);
					intentEdit.putExtra("operator", 2);
					startActivityForResult(intentEdit, 2);
					lastClickTime = System.currentTimeMillis();
				}
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				AccessLevel datas = (AccessLevel) parent
						.getItemAtPosition(position);
				if(System.currentTimeMillis() - lastClickTime >2000){
					// Name, record number and position are stored in fields because the confirm
					// listener in deleteAL runs later and reads them from there.
					mALPosition=position;
					alName=datas.getName();
					alRecNum=datas.getRecNum();
					if(datas.getRecNum() != AccessLevel.AL_NOPERMIT){
						deleteAL();
					}
					lastClickTime = System.currentTimeMillis();
				}
				return true;
			}
		});
	}
	
	private void initDatas(){
		// Reopens the helper if it is missing or closed before the DAO asks it for the database.
		if(mDataHelper == null||!mDataHelper.isOpen()) {
			mDataHelper = DataHelper.getInstance(mContext);
			mDataHelper.Open();
		}
		mAccessLevelData = new ArrayList<AccessLevel>();
		AccessLevelDaoImpl alDaoImpl= new AccessLevelDaoImpl(mDataHelper.getDb(), operatorId);
		List<ObjectT> als= alDaoImpl.getAll();
		StringBuilder msgStr = new StringBuilder();
		for(ObjectT al:als){
			AccessLevel bean=new AccessLevel();
			bean.setName(al.getName());
			bean.setRecNum(al.getRecNum());
			bean.setObjectSubTypeId(al.getObjectSubTypeId());
			bean.setActive(al.isActive());
			msgStr.append(((AccessLevel)al).toStringAll()+"\n");
			mAccessLevelData.add(bean);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when both codes are positive, so a result of 0 or -1 leaves the list
		// unchanged; initView builds a new adapter over the new list.
		if(requestCode >0 && resultCode>0){
			initDatas();
			initView();
		}
	}
	
	
	/**
	 * Set by the long-press handler and read by the delete dialog for its title and for the record
	 * to delete.
	 */
	String alName;
	int alRecNum;
	//时间
	long lastClickTime = 0;
	//处理点击事件
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_accesslevel_edit:
			mDialog.dismiss();
			break;
		case R.id.btn_dialog_accesslevel_delete:
			deleteAL();
			break;
		case R.id.btn_dialog_accesslevel_cancel:
			mDialog.dismiss();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows a confirmation naming alName; only the confirm button deletes, and cancel has no
	 * listener.
	 */
	private void deleteAL(){
		new SweetAlertDialog(AccessLevelActivity.this, 3)
		.setTitleText(getResources().getString(R.string.SYSTEM_Ok_Delete)+"["+alName+"]?")
		.setContentText(getResources().getString(R.string.SYSTEM_NoRevert))
		.setCancelText(getResources().getString(R.string.SYSTEM_Cancel_Delete))
		.setConfirmText(getResources().getString(R.string.SYSTEM_Ok_Delete))
		.showCancelButton(true)
		.setCancelClickListener(null)
		.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				AccessLevelDaoImpl alDaoImpl = new AccessLevelDaoImpl(mDataHelper.getDb(), operatorId);
				try{
					// A return above 0 means a record was deleted; the row is then removed locally
					// and the adapter refreshed instead of reloading from the database. Otherwise,
					// or if the DAO throws, a failure toast is shown and the list is left as is.
					if(alDaoImpl.delete(alRecNum) > 0){
						 sDialog
							.setTitleText(
									getResources().getString(R.string.SYSTEM_Delete))
							.setContentText(getResources().getString(R.string.SYSTEM_Delete_Succeed))
							.setConfirmText(getResources().getString(R.string.SYSTEM_Ok))
							.showCancelButton(false)
							.setCancelClickListener(null)
							.setConfirmClickListener(null)
							.changeAlertType(2);
						mAccessLevelData.remove(mALPosition);
						mAccessLevelAdapter.notifyDataSetChanged();
					}else{
						sDialog
							.setTitleText(
									getResources().getString(R.string.SYSTEM_Delete_Fail))
							.setContentText(
									getResources().getString(R.string.SYSTEM_DataSecurity))
							.setConfirmText(
									getResources().getString(R.string.SYSTEM_Ok))
							.showCancelButton(false)
							.setCancelClickListener(null)
							.setConfirmClickListener(null)
							.changeAlertType(1);
						Toast.makeText(mContext, getResources().getString(R.string.SYSTEM_Delete_Fail), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					Toast.makeText(mContext, getResources().getString(R.string.SYSTEM_Delete_Fail), Toast.LENGTH_SHORT).show();
				}
			}
		}).show();
	}

	
	
}
