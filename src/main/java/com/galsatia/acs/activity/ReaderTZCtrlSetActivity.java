/*
 * Form for adding or editing one access-mode transition of a card reader: a time zone plus a start
 * and an end access mode, each chosen from a spinner. onCreate runs initDatas, then initView
 * (which builds the zone list from the database), and then loadTZCtrl to preselect the passed
 * entry, but only when the operator extra equals EDIT_TZCTRL. mListTimeZoneData holds the zones in
 * the same order as the zone spinner, so a spinner position converts to a record number and back
 * through it. saveData validates the input, fills in the entry and returns it under
 * reader_SkyIOLinker with result code 1; nothing is saved to the database here.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.acs.bean.ListTimeZone;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.ReaderTZCtrl;
import com.galsatia.db.bean.TimeZone;
import com.galsatia.db.dao.TimeZoneDaoImpl;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述:上下班设置界面
 */
public class ReaderTZCtrlSetActivity extends Activity {
	private Context mContext;
	private DataHelper mDataHelper;
	private Intent mIntent;
	/**
	 * Starts empty for an add. loadTZCtrl replaces it with the passed entry, so an edit keeps any
	 * fields this screen does not set.
	 */
	private ReaderTZCtrl mReaderTZCtrl;
	private int operator;// 是否是编辑
	private int readerId;// 当前的读卡器的Id，仅仅用于添加和编辑时间区跳变
	Spinner spTZone;
	Spinner spStartMode;
	Spinner spEndMode;
	ArrayAdapter<CharSequence> readerModeAdapter;
	private ArrayAdapter<String> numAdapter;
	private List<ListTimeZone> mListTimeZoneData;
	TopBar topBarReaderTZCtrlSet;
	private int operatorId;// 操作者信息
	public static final int ADD_TZCTRL = 8;// 添加时间区跳变
	public static final int EDIT_TZCTRL = 9;// 编辑时间区跳变
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_reader_tzctrl_set);
		initDatas();
		initView();
		// Any operator value other than 9, including the default 1, leaves the form blank as an
		// add.
		switch (operator) {
		case EDIT_TZCTRL:
			loadTZCtrl();
			break;
		default:
			break;
		}
	}

	private void initDatas() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = this;
		mDataHelper = DataHelper.getInstance(mContext);
		mIntent = getIntent();
		// The default here is 1, while the list screen defaults to 0.
		readerId = mIntent.getIntExtra("readerId", 1);
		operatorId = mIntent.getIntExtra("operatorid", 1);
		operator = mIntent.getIntExtra("operator", 1);// 获取是添加还是编辑
		mReaderTZCtrl = new ReaderTZCtrl();
	}

	private void initView() {
		topBarReaderTZCtrlSet = (TopBar) findViewById(R.id.ReaderTZCtrlSet_topBar);
		spTZone = (Spinner) findViewById(R.id.sp_reader_TZCtrl_TZone);
		spStartMode = (Spinner) findViewById(R.id.sp_reader_TZCtrl_startMode);
		spEndMode = (Spinner) findViewById(R.id.sp_reader_TZCtrl_endMode);
		// 时间区列表
		numAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, getTZoneName());
		numAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spTZone.setAdapter(numAdapter);
		// 处理开始和结束模式
		readerModeAdapter = ArrayAdapter.createFromResource(this,
				R.array.AccessModeOnline,
				android.R.layout.simple_spinner_item);
		readerModeAdapter
		.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spStartMode.setAdapter(readerModeAdapter);
		// Both mode spinners share one adapter over AccessModeOnline, so their positions match the
		// indexes the list screen uses to pick labels.
		spEndMode.setAdapter(readerModeAdapter);
		topBarReaderTZCtrlSet.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				saveData();
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}

	// 加载上下班信息
	private void loadTZCtrl() {
		mReaderTZCtrl = (ReaderTZCtrl) mIntent
				.getSerializableExtra("reader_SkyIOLinker");
		// If the stored zone is not in the list, for example because it was filtered out, the
		// spinner stays on the "没有" placeholder at position 0. checkInput then refuses to save
		// until another zone is picked.
		for (int i = 0; i < mListTimeZoneData.size(); i++) {
			if(mListTimeZoneData.get(i).getRecNum() == mReaderTZCtrl.getTzDvcId()) {
				spTZone.setSelection(i);
				break;
			}
		}
		spStartMode.setSelection(mReaderTZCtrl.getStartMode());
		spEndMode.setSelection(mReaderTZCtrl.getEndMode());
	}

	// 保存上下班信息
	private void saveData() {
		if (checkInput()) {
			try {
				// readerId comes from the intent, so the entry is always assigned to the reader
				// passed in.
				mReaderTZCtrl.setRdrDvcId(readerId);
				mReaderTZCtrl.setTzDvcId(mListTimeZoneData.get(
						spTZone.getSelectedItemPosition()).getRecNum());
				mReaderTZCtrl.setStartMode(spStartMode
						.getSelectedItemPosition());
				mReaderTZCtrl.setEndMode(spEndMode.getSelectedItemPosition());
				// Reuses the launching intent, so the result also carries the extras sent in, such
				// as operatorid and readerName.
				Intent intent = mIntent;
				Bundle bundle = new Bundle();
				bundle.putSerializable("reader_SkyIOLinker", mReaderTZCtrl);
				intent.putExtras(bundle);
				setResult(1, intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 检测输入合法性
	private boolean checkInput() {
		boolean result = false;
		// Position 0 is the placeholder zone. Example: zone at position 2 with start mode 1 and
		// end mode 1 is rejected for equal modes, while start 0 and end 1 passes.
		if (spTZone.getSelectedItemPosition() == 0) {
			Toast.makeText(mContext, "请选择时间区", Toast.LENGTH_SHORT).show();
		} else if (spStartMode.getSelectedItemPosition() == spEndMode
				.getSelectedItemPosition()) {
			Toast.makeText(mContext, "开始模式不能与结束模式相同",
					Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	// 获取时间区信息
	private List<String> getTZoneName() {
		mListTimeZoneData = new ArrayList<ListTimeZone>();
		TimeZoneDaoImpl timeZoneDaoImpl = new TimeZoneDaoImpl(
				mDataHelper.getDb(), operatorId);
		List<ObjectT> timeZones = timeZoneDaoImpl.getAll();
		List<String> name = new ArrayList<String>();
		ListTimeZone bean;
		// 添加默认的未指定时间区
		bean = new ListTimeZone();
		bean.setName("没有");
		bean.setRecNum(0);
		name.add("没有");
		mListTimeZoneData.add(bean);
		for (Object timeZone : timeZones) {
			bean = new ListTimeZone();
			ObjectT obj = (ObjectT) timeZone;
			bean.setName(obj.getName());
			bean.setRecNum(obj.getRecNum());
			// Zones equal to TZ_NEVER or TZ_ALWAYS are left out of both lists together, which
			// keeps names and beans aligned by index.
			if (bean.getRecNum() != TimeZone.TZ_NEVER && bean.getRecNum() != TimeZone.TZ_ALWAYS) {
				name.add(obj.getName());
				mListTimeZoneData.add(bean);
			}
		}
		return name;
	}
}
