/*
 * Creates or edits an access level, which pairs a set of selected card readers with one time zone
 * and stores them through the access-level DAO. onCreate reads the operator id, record number and
 * mode from the intent. initDatas then loads readers and time zones into two checkbox lists, and
 * in edit mode loadAccessLevel fills the selection from the stored record. The checkbox listeners
 * keep the shared fields selRdrIds, selTZRecNum and the select-all box in step. The top bar's save
 * button runs checkInput, then add or edit, with updateList building one entry per selected
 * reader.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.acs.bean.ListTimeZone;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AccessLevel;
import com.galsatia.db.bean.AccessLevelList;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.ReaderT;
import com.galsatia.db.bean.TimeIntr;
import com.galsatia.db.bean.TimeZone;
import com.galsatia.db.dao.AccessLevelDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.db.dao.TimeZoneDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccessLevelSetActivity extends Activity {
	private CheckBox cbSelectR;
	private EditText etName;
	private LinearLayout llTime;
	private ListView listReaderView;
	private List<ReaderT> mReaderData;
	private Context mContext;
	private Intent mIntent;
	/**
	 * Used both as the mode passed in the intent extra "operator" and as the result code set when
	 * a save is confirmed.
	 */
	public static final int OPERATOR_ADD = 1;
	public static final int OPERATOR_EDIT = 2;
	/**
	 * accessLevelRecNum is the record loaded and overwritten in edit mode; operatorId is passed to
	 * every DAO constructor here.
	 */
	private int accessLevelRecNum, operator, operatorId;
	private DataHelper mDataHelper = null;
	private ListView listTimeView;
	private List<ListTimeZone> mTimeData;
	private CommonAdapter<ReaderT> mReaderAdapter;
	private CommonAdapter<ListTimeZone> mTimeAdapter;
	/**
	 * Record number of the chosen time zone; 0 means none is chosen, which checkInput rejects.
	 */
	private int selTZRecNum = 0;
	/**
	 * Stays 1 until the row matching selTZRecNum is first bound, so the initial selection is
	 * applied only once.
	 */
	private int tZfirst = 1;
	/**
	 * Set only by a successful add or edit, so the save button knows whether to reset the screen.
	 */
	private boolean accessLevelSaved = false;
	/**
	 * Holds at most one list position, that of the ticked time-zone row, because it is cleared
	 * before each add.
	 */
	private List<Integer> mPosTimeZone = new ArrayList<Integer>();
	/**
	 * Record numbers of the ticked readers, kept sorted and without duplicates by addList.
	 */
	private List<Integer> selRdrIds = new ArrayList<Integer>();
	private List<Integer> tempRdrIds = new ArrayList<Integer>();
	private static int cbReaderTemp = -1;///数据未更新为-1，更新后为1
	private static int cbTZTemp = -1;///当前选中时区复选框的id，未选中为-1
	private TopBar topBarAccessLevelSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);// 改变状态栏颜色
		setContentView(R.layout.activity_accesslevel_set);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mIntent = getIntent();
		// Defaults when extras are absent: operator id 1, record 0 and add mode.
		operatorId = mIntent.getIntExtra("operatorid", 1);
		accessLevelRecNum = mIntent.getIntExtra("accessLevelRecNum", 0);
		operator = mIntent.getIntExtra("operator", OPERATOR_ADD);
		mContext = this;
		mDataHelper = DataHelper.getInstance(mContext);
		// Must run before loadAccessLevel, which writes into etName, the top bar and reads
		// mReaderData set up here.
		initDatas();
		switch (operator) {
		case OPERATOR_ADD:
			// A new access level starts with the TZ_ALWAYS time zone preselected.
			selTZRecNum = TimeZone.TZ_ALWAYS;
			break;
		case OPERATOR_EDIT:
			loadAccessLevel();
			break;
		}
	}

	private void initDatas() {
		cbSelectR = (CheckBox) findViewById(R.id.cb_Access_level_select_reader);
		etName = (EditText) findViewById(R.id.et_access_level_name);
		llTime = (LinearLayout) findViewById(R.id.llyout_accesss_level_edit_timeZone);
		topBarAccessLevelSet = (TopBar) findViewById(R.id.AccessLevelSet_topBar);
		topBarAccessLevelSet.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {
            	// Once saved, the lists are redrawn and the name and select-all box are reset.
            	// The success dialog's confirm button finishes the activity.
            	accessLevelSaved = false;
            	saveAccessLevel();
            	//重新显示列表，清除选择框选择
            	if (accessLevelSaved) {
            	showReader(mReaderData);
        		showTimeZone(mTimeData);
        		etName.setText("");
        		cbSelectR.setChecked(false);
            	}
            }
			
			@Override
			public void leftBtnClick() {
				finish();
                overridePendingTransition(R.anim.activity_in_left,R.anim.activity_out_right);
			}
		});
		topBarAccessLevelSet.setTitleText(this.getResources().getString(R.string.AccessLevel_addAL));
		// The time-zone list's container starts hidden.
		llTime.setVisibility(View.GONE);
		initReaderDatas();
		initTimeDatas();
		showReader(mReaderData);
		showTimeZone(mTimeData);
	}

	//初始化时区列表（读取数据库）
	private void initTimeDatas() {
		mTimeData = new ArrayList<ListTimeZone>();
		TimeZoneDaoImpl timeZoneDao = new TimeZoneDaoImpl(mDataHelper.getDb(), operatorId);
		List<ObjectT> timeZones = timeZoneDao.getAll();
		for (Object obj : timeZones) {
			ListTimeZone listTimeZone = new ListTimeZone();
			listTimeZone.setName(((ObjectT) obj).getName());
			listTimeZone.setRecNum(((ObjectT) obj).getRecNum());
			// Looks each time zone up again by record number to get its interval strings, which
			// may be null.
			listTimeZone.setTimeZone(getTimeZone(((ObjectT) obj).getRecNum()));
			mTimeData.add(listTimeZone);
		}
	}

	//显示时区列表
	private void showTimeZone(final List<ListTimeZone> timesData) {
		if (timesData != null) {
			// The adapter is built once; later calls only pass new data to updateListView.
			if (mTimeAdapter == null) {
				listTimeView = (ListView) findViewById(R.id.listAccessLevel_edit_timeZone);
				mTimeAdapter = new CommonAdapter<ListTimeZone>(mContext, timesData,
						R.layout.item_accesslevel_list) {
					//设置item显示内容
					@Override
					public void convert(final ViewHolder holder, final ListTimeZone datas) {
						holder.setText(R.id.tv_item_access_level_name, new StringBuilder(String.valueOf(datas.getName())).toString());
						final CheckBox cb = (CheckBox) holder.getView(R.id.cb_item_access_level_select);
						// Gives each row's checkbox a distinct id, position plus 20000 (row 3
						// gives 20003), so the previously ticked box can be found with
						// findViewById and unticked.
						cb.setId(holder.getPosition() + 20000);
						//第一次显示当前的时区
						if (tZfirst > 0) {
							if (selTZRecNum == datas.getRecNum()) {
								tZfirst = 0;
								mPosTimeZone.add(holder.getPosition());
								cbTZTemp = cb.getId();
							}
						}
						//对选中item进行选中设置
						cb.setChecked(false);
						if (mPosTimeZone.contains(holder.getPosition())) {
							mPosTimeZone.clear();
							cb.setChecked(true);
							mPosTimeZone.add(holder.getPosition());
						}
						
						cb.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) { 
								Log.i("Galsatia", "get:" + Integer.toString(cb.getId()) + "--" + Integer.toString(holder.getPosition()));
								// Ticking a row unticks the earlier one and makes this row the
								// single selection; unticking clears the selection and sets
								// selTZRecNum to 0.
								if (cb.isChecked()) {
									if (cbTZTemp != -1) {
										CheckBox temBtn = (CheckBox) findViewById(cbTZTemp);
										if (temBtn != null) {
											temBtn.setChecked(false);
										}
									}
									mPosTimeZone.clear();
									mPosTimeZone.add(holder.getPosition());
									selTZRecNum = datas.getRecNum();
									cbTZTemp = v.getId();
								} else {
									cbTZTemp = -1;
									mPosTimeZone.clear();
									selTZRecNum = 0;
								}
							}
						});

						cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
							}
						});
						
					}
				};
				listTimeView.setAdapter(mTimeAdapter);
				listTimeView.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long arg3) {
						ListTimeZone datas = (ListTimeZone) parent.getItemAtPosition(position);
						datas.getName();
						datas.getRecNum();
						datas.getTimeZone();
					}
				});
			} else {
				mTimeAdapter.updateListView(timesData);
			}
		}
	}

	//从数据库中读取读卡器信息
	private void initReaderDatas() {
		mReaderData = new ArrayList<ReaderT>();
		ReaderDaoImpl readerDao = new ReaderDaoImpl(mDataHelper.getDb(),
				operatorId);
		List<ObjectT> objs = readerDao.getAll();
		for (Object obj : objs) {
			ReaderT listReader = new ReaderT();
			// Each DAO result is cast to ReaderT, and only name, record number and sub-type are
			// copied into the list item.
			listReader.setName(((ReaderT) obj).getName());
			listReader.setRecNum(((ReaderT) obj).getRecNum());
			listReader.setObjectSubTypeId(((ReaderT) obj).getObjectSubTypeId());
			mReaderData.add(listReader);
		}
	}

	//显示读卡器列表
	private void showReader(final List<ReaderT> readersData) {
		if (readersData != null) {
			if (mReaderAdapter == null) {
				listReaderView = (ListView) findViewById(R.id.listAccessLevel_edit_reader);
				mReaderAdapter = new CommonAdapter<ReaderT>(mContext, readersData, R.layout.item_accesslevel_list) {
					//重要：设置监听，向selRdrIds中添加或删除点击内容
					@Override
					public void convert(final ViewHolder holder, final ReaderT datas) {
						holder.setText(R.id.tv_item_access_level_name,new StringBuilder(String.valueOf(datas.getName())).toString());
						final CheckBox cb = (CheckBox) holder.getView(R.id.cb_item_access_level_select);
						// Rows are recycled, so the tick state is rebuilt from selRdrIds on every
						// bind.
						cb.setChecked(false);
						if (selRdrIds.contains(datas.getRecNum())) {
							cb.setChecked(true);
						}
						
						cb.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (cb.isChecked()) {
									// Ticking the last unticked reader turns on the select-all box
									// instead, whose listener then adds every reader. Example:
									// with 3 readers and 2 selected, 3 - 1 == 2, so the box is
									// checked.
									if (mReaderData.size() - 1 == selRdrIds.size()) {
										cbReaderTemp = -1;
										cbSelectR.setChecked(true);
									} else {
										addList(selRdrIds, datas.getRecNum());
										tempRdrIds = selRdrIds;
									}
								} else {
									// Unticking a reader drops its id and notes in cbReaderTemp
									// whether select-all was on. The select-all listener can then
									// keep the remaining selection instead of clearing it.
									removeList(selRdrIds, datas.getRecNum());
									tempRdrIds = selRdrIds;
									cbReaderTemp = cbSelectR.isChecked() ? 1 : -1;
									cbSelectR.setChecked(false);
								}
							}
						});
		// 重要：当全选时，向selRdrIds中添加或删除数据
		cbSelectR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Registered anew each time a row is bound, so the cb and datas it uses belong to the
			// row bound most recently.
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					// Select-all replaces the selection with every reader's record number in list
					// order.
					selRdrIds.clear();
					tempRdrIds.clear();
					for (int i = 0; i < mReaderData.size(); i++) {
						addList(selRdrIds, mReaderData.get(i).getRecNum());
						tempRdrIds = selRdrIds;
					}
				} else {
					// An uncheck caused by unticking one reader keeps that reader's reduced
					// selection and returns without clearing or redrawing.
					if (cbReaderTemp == 1) {
						selRdrIds = tempRdrIds;
						cbReaderTemp = -1;
						return;
					}
					// A direct uncheck of the select-all box clears all reader selections.
					selRdrIds.clear();
				}
				mReaderAdapter.notifyDataSetChanged();
				cb.setChecked(false);
				if (selRdrIds.contains(datas.getRecNum())) {
					cb.setChecked(true);
				}
			}
		});
					}
				};
				listReaderView.setAdapter(mReaderAdapter);
				listReaderView.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long arg3) {
						ReaderT datas = (ReaderT) parent.getItemAtPosition(position);
						datas.getName();
						datas.getRecNum();
					}
				});
			} else {
				mReaderAdapter.updateListView(readersData);
			}
		}
	}

	//向List数组中增加数据
	private boolean addList(List<Integer> list, int recNum) {
		// Returns true only when recNum was absent and was added; the list stays sorted ascending.
		if (!list.contains(recNum)) {
			list.add(recNum);
			Collections.sort(list);
			return true;
		}
		return false;
	}

	//从List数组中删除数据
	private boolean removeList(List<Integer> list, int recNum) {
		if (list.contains(recNum)) {
			// The cast makes this remove by value, not by index: with [5, 2] and recNum 2 it
			// removes the element 2, not the item at index 2.
			list.remove((Integer) recNum);
			Collections.sort(list);
			return true;
		}
		return false;
	}

	//显示时区名称、时区内容（时间段）
	private String[] getTimeZone(int recNum) {
		TimeZoneDaoImpl timeZoneDaoImpl = new TimeZoneDaoImpl(
				mDataHelper.getDb(), operatorId);
		TimeZone tz = (TimeZone) timeZoneDaoImpl.getById(recNum);
		if (tz != null) {
			List<TimeIntr> timeIntrs = tz.getTimeIntrs();
			// One string per interval, built without zero padding: start 8:0 and end 17:30 give
			// "8:0--17:30".
			String[] times = new String[timeIntrs.size()];
			int i = 0;
			for (TimeIntr timeIntr : timeIntrs) {
				times[i] = new StringBuilder(String.valueOf(timeIntr.getStartHour())).append(":").append(timeIntr.getStartMin()).append("--")
						.append(timeIntr.getEndHour()).append(":").append(timeIntr.getEndMin()).toString();
				i++;
			}
			return times;
		}
		// Returns null when no time zone has this record number.
		return null;
	}

	//编辑时，从数据库加载信息，刷新显示界面
	private void loadAccessLevel() {
		AccessLevelDaoImpl alDaoImpl = new AccessLevelDaoImpl(mDataHelper.getDb(), operatorId);
		AccessLevel als = new AccessLevel();
		als = (AccessLevel) alDaoImpl.getById(accessLevelRecNum);
		List<AccessLevelList> alLists = als.getAlLists();
		// Each stored entry adds its reader to the selection; selTZRecNum ends up with the time
		// zone of the last entry.
		for (int i = 0; i < alLists.size(); i++) {
			int rdrDvcId = alLists.get(i).getRdrDvcId();
			selRdrIds.add(rdrDvcId);
			selTZRecNum = alLists.get(i).getTzOrELDvcId();
		}
		// send data to UI
		etName.setText(new StringBuilder(String.valueOf(als.getName())).toString());
		// Puts the cursor at the end of the loaded name.
		etName.setSelection(etName.length());
		topBarAccessLevelSet.setTitleText(getResources().getString(R.string.AccessLevel_ediAL));
		// When every reader is in the stored record, the select-all box starts checked.
		if (selRdrIds.size() == mReaderData.size()) {
			cbSelectR.setChecked(true);
		}
	}

	//保存时，向数据库添加权限信息
	private void addAccessLevel() {
		try {
			AccessLevelDaoImpl alDaoImpl = new AccessLevelDaoImpl(mDataHelper.getDb(), operatorId);
			AccessLevel al = updateList(selRdrIds);
			al.setName(new StringBuilder(String.valueOf(etName.getText().toString())).toString());
			// A result above zero counts as success; the success dialog's confirm button sets the
			// add result code and closes the screen.
			if (alDaoImpl.add(al) > 0) {
				accessLevelSaved = true;
				new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE).setTitleText("添加[" + etName.getText().toString() + "]成功")
						.setConfirmText("确定").showCancelButton(false).setCancelClickListener(null)
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
								setResult(OPERATOR_ADD);
								finish();
							}
						}).show();
			} else {
				new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE).setTitleText("添加["+ etName.getText().toString() + "]失败！")
						.setConfirmText("确定").showCancelButton(false).setCancelClickListener(null).setConfirmClickListener(null).show();
			}
		} catch (Exception e) {
			new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
					.setTitleText("添加  [" + etName.getText().toString() + "] 错误！")
					.setConfirmText("确定").showCancelButton(false)
					.setCancelClickListener(null)
					.setConfirmClickListener(null).show();
		}
	}
	
	//保存时，修改数据库中权限
	private void editAccessLevel() {
		try {
			AccessLevelDaoImpl alDaoImpl = new AccessLevelDaoImpl(mDataHelper.getDb(), operatorId);
			AccessLevel al = updateList(selRdrIds);
			// The record number from the intent selects which stored access level is replaced.
			al.setRecNum(accessLevelRecNum);
			al.setName(new StringBuilder(String.valueOf(etName.getText().toString())).toString());
			if (alDaoImpl.edit(al) > 0) {
				accessLevelSaved = true;
				new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
						.setTitleText("修改[" + etName.getText().toString() + "]成功")
						.setConfirmText("确定").showCancelButton(false)
						.setCancelClickListener(null)
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								setResult(OPERATOR_EDIT);
								finish();
							}
						}).show();
			} else {
				new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("修改[" + etName.getText().toString()+ "]失败！").setConfirmText("确定").showCancelButton(false)
						.setCancelClickListener(null)
						.setConfirmClickListener(null).show();
			}
		} catch (Exception e) {
			new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
					.setTitleText("修改["+ etName.getText().toString() + "]错误！").setConfirmText("确定")
					.showCancelButton(false).setCancelClickListener(null)
					.setConfirmClickListener(null).show();
		}
	}

	//保存时，检查时区及读卡器的选择情况
	private boolean checkInput() {
		// Checks run in order (empty name, no readers, no time zone), and only the first failure
		// shows its toast.
		if (etName.getText().toString().equals("")) {
			Toast.makeText(this, this.getResources().getString(R.string.AccessLevel_name), Toast.LENGTH_SHORT).show();
			return false;
		} else if (selRdrIds.size() <= 0) {
			Toast.makeText(this,new StringBuilder(String.valueOf(getResources().getString(R.string.AccessLevel_SecR))).toString(),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (selTZRecNum <= 0) {
			Toast.makeText(this, this.getResources().getString(R.string.AccessLevel_SecTZ), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	//按读卡器列表顺序生成权限条目，已匹配的id从selectedIds中移除
	private AccessLevel updateList(List<Integer> selectedIds) {
		AccessLevel al = new AccessLevel();
		List<AccessLevelList> accessLevelLists = al.getAlLists();
		// Entries follow reader-list order, not selection order, and all use the same time zone.
		// Example: readers [10, 11, 12] with selection [12, 10] give entries for 10 then 12, each
		// with selTZRecNum, and the selection list ends empty.
		for (int i = 0; i < mReaderData.size(); i++) {
			int readerRecNum = mReaderData.get(i).getRecNum();
			for (int j = 0; j < selectedIds.size(); j++) {
				int selectedRecNum = selectedIds.get(j);
				if (readerRecNum == selectedRecNum) {
					AccessLevelList list = new AccessLevelList();
					list.setRdrDvcId(readerRecNum);
					list.setTzOrELDvcId(selTZRecNum);
					accessLevelLists.add(list);
					// Because the list passed in is selRdrIds itself, each matched id leaves that
					// field too.
					selectedIds.remove((Integer) selectedRecNum);
					break;
				}
			}
		}
		return al;
	}

	//本权限模块的保存代码
	private void saveAccessLevel() {
		// Nothing is saved unless checkInput passes, and the operator mode picks insert or update.
		if (checkInput()) {
			switch (operator) {
			case OPERATOR_ADD:
				addAccessLevel();
				break;
			case OPERATOR_EDIT:
				editAccessLevel();
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode){
		// Back closes the screen with the same slide animation as the top bar's left button, then
		// the key still goes to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.activity_in_left,R.anim.activity_out_right);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
