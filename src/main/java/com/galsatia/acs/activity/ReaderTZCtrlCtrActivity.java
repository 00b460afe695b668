/*
 * Shows the access-mode transitions of one card reader, edits them in memory and hands the whole
 * list back to the caller. initData unpacks entries passed as serialized extras
 * "reader_SkyIOLinker0", "reader_SkyIOLinker1" and so on, up to the count in "tZCSize". It also
 * loads the operator's time zones from the database, so each row can show a zone name instead of a
 * record number. Adding and editing go through ReaderTZCtrlSetActivity, and its results are merged
 * in onActivityResult. Deletions happen in place, and nothing is written to the database here. The
 * back button returns the list as "readerTZCtrl"+i extras with the count in "tZCSize".
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galsatia.acs.R;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.ReaderTZCtrl;
import com.galsatia.db.bean.TimeZone;
import com.galsatia.db.dao.TimeZoneDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.dialog.SystemBarTintManager;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述:门禁上下班设置
 */
public class ReaderTZCtrlCtrActivity extends Activity {
	private Intent mIntent;
	private Context mContext;
	private DataHelper mDataHelper;
	private int operatorId;
	/**
	 * Mode labels from the same AccessModeOnline array that the set screen's mode spinners use, so
	 * a stored mode index maps directly to its label.
	 */
	private List<String> accessMode;
	private List<TimeZone> mTimeZoneData;
	/**
	 * Working copy of the entries: every add, edit and delete changes this list, and leftBtnClick
	 * returns it.
	 */
	private List<ReaderTZCtrl> mReaderTZCtrlData;
	/**
	 * Index of the row opened for editing. When the edit result arrives, the entry at this index
	 * is replaced.
	 */
	private int readerTZCtrlPosition;
	private ListView mListView;
	private int readerId;
	TopBar topBarReaderTZCtrl;
	private CommonAdapter<ReaderTZCtrl> mReaderTZCtrlAdapter;
	/**
	 * Request code for adding. Its value matches ReaderTZCtrlSetActivity.ADD_TZCTRL rather than
	 * EDIT_TZCTRL, so the set screen opens with a blank form.
	 */
	public static final int TZCTRL_CTR = 8;// 添加时间区跳变
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();// 设置状态栏透明
		setContentView(R.layout.activity_reader_tzctrl_ctr);
		// initData must run before initView, because showList reads mReaderTZCtrlData and
		// getTimeZoneName reads the zones loaded here.
		initData();
		initView();
	}
	
	private void initData(){
		mIntent = getIntent();
		mContext = this;
		mDataHelper = DataHelper.getInstance(mContext);
		operatorId = mIntent.getIntExtra("operatorid", 1);
		readerId = mIntent.getIntExtra("readerId", 0);
		// Must follow the operatorId read above, because the DAO is created with it.
		getTZoneList();
		mReaderTZCtrlData = new ArrayList<ReaderTZCtrl>();
		List<ReaderTZCtrl> readerTZCtrls = new ArrayList<ReaderTZCtrl>();
		int tZCSize = mIntent.getIntExtra("tZCSize", 0);// 获取传过来的上下班信息
		// With no count extra the list stays empty, and showList builds no adapter until the first
		// entry is added.
		if(tZCSize > 0){
			for (int i = 0; i < tZCSize; i++) {
				ReaderTZCtrl readerTZCtrl = (ReaderTZCtrl) mIntent.getSerializableExtra("reader_SkyIOLinker"+i);
				readerTZCtrls.add(readerTZCtrl);
			}
			mReaderTZCtrlData = readerTZCtrls;
		}
	}
	/**
	 * 获取时间区信息
	 */
	private void getTZoneList(){
		mTimeZoneData = new ArrayList<TimeZone>();
		TimeZoneDaoImpl timeZoneDaoImpl = new TimeZoneDaoImpl(mDataHelper.getDb(), operatorId);
		List<ObjectT> objs = timeZoneDaoImpl.getAll();
		for (ObjectT obj : objs) {
			mTimeZoneData.add((TimeZone) obj);
		}
	}
	
	private void initView(){
		topBarReaderTZCtrl = (TopBar) findViewById(R.id.ReaderTZCtrl_topBar);
		topBarReaderTZCtrl.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				// 添加上下班信息
				Intent intentOk = new Intent(ReaderTZCtrlCtrActivity.this,ReaderTZCtrlSetActivity.class);
				intentOk.putExtra("operatorid", operatorId);
				// TZCTRL_CTR serves both as the mode flag and as the request code, so the result
				// lands in the add branch of onActivityResult.
				intentOk.putExtra("operator", TZCTRL_CTR);// 区分是添加还是编辑上下班信息
				intentOk.putExtra("readerName", mIntent.getStringExtra("readerName"));//  读卡器名称
				// Forwards the launching intent's readerId, falling back to the value read in
				// initData (0 if it was absent there too).
				intentOk.putExtra("readerId", mIntent.getIntExtra("readerId", readerId));//  保存需要的读卡器Id
				startActivityForResult(intentOk, TZCTRL_CTR);
			}
			
			@Override
			public void leftBtnClick() {
				// 返回读卡器列表,并且传递信息
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				int  i=0;
				// Keys start at readerTZCtrl0, and i ends equal to the list size: three entries
				// give keys 0 to 2 and a tZCSize of 3.
				for (ReaderTZCtrl readerTZCtrl : mReaderTZCtrlData) {
					bundle.putSerializable("readerTZCtrl"+i, readerTZCtrl);
					i++;
				}
				intent.putExtras(bundle);
				intent.putExtra("tZCSize", i);
				// -1 is Activity.RESULT_OK.
				setResult(-1, intent);
				finish();
			}
		});
		// 处理时间区的上下班模式
		String[] strMode = getResources().getStringArray(R.array.AccessModeOnline);
		accessMode = new ArrayList<String>();
		for(int i = 0; i < strMode.length; i++) {
			accessMode.add(strMode[i]);
		}
		// 初始化列表
		showList(mReaderTZCtrlData);
	}
	
	private void showList(final List<ReaderTZCtrl> readerTZCtrlData) {
		// An empty list is ignored; the adapter is built on the first non-empty call, and later
		// calls only refresh it. Callers always pass mReaderTZCtrlData, so the adapter and the
		// listeners below share the list that add, edit and delete change.
		if(readerTZCtrlData.size() > 0) {
			if(mReaderTZCtrlAdapter == null) {
				mListView = (ListView) findViewById(R.id.listReaderTZCtrl);
				mReaderTZCtrlAdapter = new CommonAdapter<ReaderTZCtrl>(mContext, readerTZCtrlData, R.layout.item_reader_tzctrl_list) {

					@Override
					public void convert(ViewHolder holder, ReaderTZCtrl datas) {
						// Gives an empty name when the entry's zone record is not among the loaded
						// time zones.
						holder.setText(R.id.tv_item_readerTZCtrl_TZoneName, getTimeZoneName(datas.getTzDvcId())+"");
						// Mode values are positions in the AccessModeOnline array, as saved from
						// the set screen's spinners.
						holder.setText(R.id.tv_item_readerTZCtrl_startMode, accessMode.get(datas.getStartMode())+"");
						holder.setText(R.id.tv_item_readerTZCtrl_endMode, accessMode.get(datas.getEndMode())+"");
					}

				};
				mListView.setAdapter(mReaderTZCtrlAdapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
					@Override  
					public void onItemClick(AdapterView<?> parent, View view, int position,  
							long id) {  
						Bundle bundle = new Bundle();
						bundle.putSerializable("reader_SkyIOLinker", readerTZCtrlData.get(position));
						Intent intent = new Intent(ReaderTZCtrlCtrActivity.this,ReaderTZCtrlSetActivity.class);
						intent.putExtras(bundle);
						intent.putExtra("operatorid", operatorId);
						intent.putExtra("operator", ReaderTZCtrlSetActivity.EDIT_TZCTRL);// 区分是添加还是编辑上下班信息
						intent.putExtra("readerName", mIntent.getStringExtra("readerName"));//  读卡器名称
						intent.putExtra("readerId", mIntent.getIntExtra("readerId", readerId));//  保存需要的读卡器Id
						startActivityForResult(intent, ReaderTZCtrlSetActivity.EDIT_TZCTRL);
						// Set after launching, which is still in time, because the result is
						// delivered to onActivityResult only later.
						readerTZCtrlPosition = position;
					} 
				});
				mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							final int position, long id) {
						new SweetAlertDialog(mContext, 3)
						.setTitleText("确定删除吗?")
						.setContentText("无法恢该数据!")
						.setCancelText("取消删除!")
						.setConfirmText("确定删除!")
						.showCancelButton(true)
						.setCancelClickListener(null)
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								try {
									// Removes the entry from the working list only; the caller
									// sees the change when the back button returns the list.
									mReaderTZCtrlData.remove(position);
									sDialog.setTitleText("删除!")
									.setContentText("时间区跳变已被删除!")
									.setConfirmText("确定")
									.showCancelButton(false)
									.setCancelClickListener(null)
									.setConfirmClickListener(null)
									.changeAlertType(2);
									mReaderTZCtrlAdapter.updateListView(mReaderTZCtrlData);
								} catch (NumberFormatException e) {
									sDialog.setTitleText("删除!")
									.setContentText("时间区跳变删除失败!")
									.setConfirmText("确定")
									.showCancelButton(false)
									.setCancelClickListener(null)
									.setConfirmClickListener(null)
									.changeAlertType(1);
								}

							}
						}).show();
						return true;
					}
				});
			}else{
				mReaderTZCtrlAdapter.updateListView(readerTZCtrlData);
			}
		}
	}
	
	/**
	 * Scans every loaded zone for a matching record number. If several match, the last one wins;
	 * if none match, it returns an empty string.
	 */
	private String getTimeZoneName(int tZoneRecNum){
		String name ="";
		for (int i = 0; i <  mTimeZoneData.size(); i++) {
			if(mTimeZoneData.get(i).getRecNum() == tZoneRecNum){
				name =  mTimeZoneData.get(i).getName();
			}
		}
		return name;
	}
	
	// 为了实现沉浸模式
	private void setTranslucentStatus() {
		// API 19 起可以使用沉浸式状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			// 透明状态栏
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// 创建状态栏的管理实例
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏
		tintManager.setStatusBarTintEnabled(true);
		// 设置一个颜色给系统栏
		tintManager.setStatusBarTintResource(0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is what ReaderTZCtrlSetActivity.saveData sets, with the entry under
		// reader_SkyIOLinker. A result of -1 only redraws the list.
		if (requestCode == TZCTRL_CTR) {
			if (resultCode == 1) {
				 ReaderTZCtrl readerTZCtrl = (ReaderTZCtrl) data.getSerializableExtra("reader_SkyIOLinker");
		         // New entries go to the end of the list.
		         mReaderTZCtrlData.add(readerTZCtrl);
				 showList(mReaderTZCtrlData);
			}
			if (resultCode == -1) {
				showList(mReaderTZCtrlData);
			}
	    }
		if (requestCode == ReaderTZCtrlSetActivity.EDIT_TZCTRL) {
			if (resultCode == 1) {
				 ReaderTZCtrl readerTZCtrl = (ReaderTZCtrl) data.getSerializableExtra("reader_SkyIOLinker");
		         // Replaces the row whose position the item click stored.
		         mReaderTZCtrlData.set(readerTZCtrlPosition, readerTZCtrl);
				 showList(mReaderTZCtrlData);
		     }
			if (resultCode == -1) {
				 showList(mReaderTZCtrlData);
		     }
	    }
		
	}
}
