/*
 * Lets the user set one reader's IO linker entry (event type, function code and two parameters)
 * and hands it back to the screen that opened it. onCreate sets the status bar, inflates the
 * layout, then initDatas reads the intent extras and loads the reader before initView wires the
 * spinners and top bar. That order matters, because initView reads mIntent and setParam reads
 * mReader. In edit mode loadIOLinker then restores the saved selections. Saving returns the entry
 * with RESULT_FIRST_USER, and the back button returns RESULT_OK with only the operator id.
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
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Reader_Sky;
import com.galsatia.db.bean.Reader_SkyIOLinker;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.dialog.SystemBarTintManager;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;

public class Reader_SkyIOLinkerSetActivity extends Activity {

	/**
	 * Holds the entry being edited: blank at first, replaced by the intent's entry in edit mode,
	 * and read by the function-code listener to decide whether Param2 keeps its saved value.
	 */
	private Reader_SkyIOLinker mReaderIOLker;

	private Intent mIntent;
	private int readerId;
	private int operatorId;
	private Context mContext;

	private DataHelper mDataHelper;
	private Reader_Sky mReader;

	/**
	 * Compared against the "operator" extra, which defaults to 0 and so matches neither constant;
	 * that leaves the screen in its add layout.
	 */
	public static final int ADD_IOLINK = 5;
	public static final int EDIT_IOLINK = 6;

	private int operator;

	TopBar topBarReaderSkyIolinkerSet;
	Spinner spEventsType;
	Spinner spFunCode;
	Spinner spParam1;
	Spinner spParam2;
	ArrayAdapter<CharSequence> eventsTypeAdapter;
	ArrayAdapter<CharSequence> funCodeTypeAdapter;
	ArrayAdapter<String> readerAdapter;
	ArrayAdapter<CharSequence> readerModeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_reader_sky_iolinker_set);
		// initDatas must come first, so that mIntent, operatorId and mReader are set before any
		// view code uses them.
		initDatas();
		initView();

		switch (operator) {
		case ADD_IOLINK:
			// nothing;
			break;
		case EDIT_IOLINK:
			loadIOLinker();
			break;
		}
	}

	private void initDatas() {
		mContext = this;
		mDataHelper = DataHelper.getInstance(mContext);
		mIntent = getIntent();
		// A missing extra yields 0 for each id.
		readerId = mIntent.getIntExtra("readerId", 0);
		operatorId = mIntent.getIntExtra("operatorid", 0);
		operator = mIntent.getIntExtra("operator", 0);
		mReaderIOLker = new Reader_SkyIOLinker();
		// Runs last, so that mDataHelper and operatorId are already set for the DAO.
		loadReader();
	}

	private void initView() {
		spEventsType = (Spinner) findViewById(R.id.sp_reader_sky_iolinker_set_eventsType);
		spFunCode = (Spinner) findViewById(R.id.sp_reader_sky_iolinker_set_funCode);
		spParam1 = (Spinner) findViewById(R.id.sp_reader_sky_iolinker_set_param1);
		spParam2 = (Spinner) findViewById(R.id.sp_reader_sky_iolinker_set_param2);
		topBarReaderSkyIolinkerSet = (TopBar) findViewById(R.id.readerSkyIolinkerSet_topBar);
		topBarReaderSkyIolinkerSet
				.setTopBarClickListener(new TopBarClickListener() {

					@Override
					public void rightBtnClick() {
						// A fresh object is built, so any other fields of an edited entry are not
						// carried over. Only the reader id and the spinner positions are set; Param1's
						// one entry is this reader, which the panel download looks up by record number.
						mReaderIOLker = new Reader_SkyIOLinker();
						mReaderIOLker.setRdrDvcId(readerId);
						// Spinner positions are stored directly as codes, so the order of the
						// string array defines the value: picking the third EventsType item saves
						// 2.
						mReaderIOLker.setEventsId(spEventsType
								.getSelectedItemPosition());
						mReaderIOLker.setFunCode(spFunCode
								.getSelectedItemPosition());
						mReaderIOLker.setParam1(readerId);
						mReaderIOLker.setParam2(spParam2
								.getSelectedItemPosition());

						// Reusing the launching intent sends its original extras back along with
						// the new entry.
						Intent intent = mIntent;
						Bundle bundle = new Bundle();
						bundle.putSerializable("reader_SkyIOLinker",
								mReaderIOLker);
						intent.putExtras(bundle);
						setResult(Activity.RESULT_FIRST_USER, intent);
						finish();
					}

					@Override
					public void leftBtnClick() {
						// A new, empty intent, so no entry is returned on back.
						Intent intent = new Intent();
						intent.putExtra("operatorid", operatorId);
						setResult(Activity.RESULT_OK, intent);
						finish();

					}
				});

		// Prefixes the layout's own title with the reader name and a space.
		topBarReaderSkyIolinkerSet.setTitleText(mIntent
				.getStringExtra("readerName")
				+ " "
				+ topBarReaderSkyIolinkerSet.getTitleText());
		eventsTypeAdapter = ArrayAdapter.createFromResource(this,
				R.array.EventsType, android.R.layout.simple_spinner_item);
		eventsTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spEventsType.setAdapter(eventsTypeAdapter);

		funCodeTypeAdapter = ArrayAdapter.createFromResource(this,
				R.array.ReaderFuncode, android.R.layout.simple_spinner_item);
		funCodeTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spFunCode.setAdapter(funCodeTypeAdapter);
		// Android also fires this listener for the spinner's initial selection, so the parameter
		// spinners fill even in add mode.
		spFunCode
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Selecting a function rebuilds both parameter spinners. Param2 keeps the
						// saved value for the edited entry's function, otherwise it resets to the
						// first item.
						setParam(position, (operator == EDIT_IOLINK
								&& position == mReaderIOLker.getFunCode()) ? mReaderIOLker
								.getParam2() : 0);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	private void loadReader() {
		// The DAO is built with the operator id, and its getById result is cast to Reader_Sky.
		ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(),
				operatorId);
		mReader = (Reader_Sky) readerDaoImpl.getById(readerId);

	}

	/**
	 * Only positions 0 and 1 fill the parameter spinners. The param argument is selected in the
	 * Param2 spinner.
	 */
	private void setParam(int position, int param) {
		if (position == 0) {// 0->ReaderMode
			// Param1 always offers a single entry, the reader's name.
			String[] ary = new String[1];
			ary[0] = mReader.getName();
			readerAdapter = new ArrayAdapter<String>(mContext,
					android.R.layout.simple_spinner_item, ary);
			readerAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			spParam1.setAdapter(readerAdapter);

			readerModeAdapter = ArrayAdapter.createFromResource(mContext,
					R.array.AccessModeOnline, android.R.layout.simple_spinner_item);
			readerModeAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			spParam2.setAdapter(readerModeAdapter);
			// param is an index into AccessModeOnline: a value of 1 selects the second mode.
			spParam2.setSelection(param);
		}

		if (position == 1) {// 1->FuncodeOut
			String[] ary = new String[1];
			// Same single-entry Param1, with a fixed suffix appended to the reader name.
			ary[0] = mReader.getName() + "_辅助输出";
			readerAdapter = new ArrayAdapter<String>(mContext,
					android.R.layout.simple_spinner_item, ary);
			readerAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			spParam1.setAdapter(readerAdapter);

			readerModeAdapter = ArrayAdapter.createFromResource(mContext,
					R.array.FuncodeOut,
					android.R.layout.simple_spinner_item);
			readerModeAdapter
					.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			spParam2.setAdapter(readerModeAdapter);
			// Here param indexes into the FuncodeOut array.
			spParam2.setSelection(param);
		}
	}

	/**
	 * The setSelection call on spFunCode later fires onItemSelected, which runs setParam again with
	 * the saved Param2 value.
	 */
	private void loadIOLinker() {
		// Expects the caller to have put an entry under this key; the cast assumes that type.
		mReaderIOLker = (Reader_SkyIOLinker) mIntent
				.getSerializableExtra("reader_SkyIOLinker");
		// The stored ids are used as spinner positions, mirroring how rightBtnClick saves them.
		spEventsType.setSelection(mReaderIOLker.getEventsId(), true);
		spFunCode.setSelection(mReaderIOLker.getFunCode(), true);
		// This direct call fills the parameter spinners at once, before the listener runs.
		setParam(mReaderIOLker.getFunCode(),
				mReaderIOLker.getParam2());
	}

	private void setTranslucentStatus() {
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			// OR-ing keeps the window's existing flags.
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}

		// 创建状态栏的管理实例
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
	}
}
