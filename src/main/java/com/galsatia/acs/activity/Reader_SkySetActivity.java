/*
 * Edits the settings of one reader and, in edit mode, the two lists attached to it: channel
 * controls and input links. The intent extras pick the mode and the record. onCreate builds the
 * widgets first, and only then does loadReader fill them from the database through the DAOs. The
 * loaded mReader_Sky is state shared by the whole page: doClick passes its lists to the child
 * pages, onActivityResult replaces those lists, and editReader copies them into the record it
 * writes back. In add mode, saving only shows a dialog and then closes the page.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.ReaderTZCtrl;
import com.galsatia.db.bean.Reader_Sky;
import com.galsatia.db.bean.Reader_SkyIOLinker;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.db.dao.ReaderTZCtrlDaoImpl;
import com.galsatia.db.dao.Reader_SkyIOLinkerDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.ArrayList;
import java.util.List;

/**
 * 天行读卡器设置(包括高级设置)页面
 *
 */
public class Reader_SkySetActivity extends Activity {
	private Context mContext;
	/**
	 * Holds the launching intent at first; the edit-success handler later reassigns it to the
	 * result intent.
	 */
	private Intent mIntent;
	
	/** ***常量定义****************************************************************** */
	public static final int ADD_READER_SKY = 1; // 添加天行读卡器
	public static final int EDIT_READER_SKY = 2; // 修改天行读卡器

	/** ***成员变量****************************************************************** */
	private DataHelper dbHelper;
	int operatorId;
	/**
	 * readerRecNum defaults to 0 when the extra is absent, and it is both the record loaded and
	 * the key that editReader writes under; operator selects the add or edit path.
	 */
	private int readerRecNum, operator; // 记录要操作的读卡器

	/**
	 * Set only by loadReader, so it stays null in add mode or when no record matches readerRecNum.
	 */
	private Reader_Sky mReader_Sky;
	private List<Reader_SkyIOLinker> mReaderIOLData; // 读卡器输入组
	private List<ReaderTZCtrl> mReaderTZCtrlData; // 读卡器通道组

	EditText etName, etAddress, etHeldOpenTime, etStrikeTime, etPulseTime, etDiddleFresh;
	Spinner spNumCardCtrl, spAccessModeOnline;
	CheckBox cbActive, cbPreAlarm, cbFullStrike, cbAPB, cbExitPush, cbDuress, cbCtrlContact;

	ArrayAdapter<CharSequence> numAdapter, accessAdapter;

	/**
	 * One-based mode value; spinner position p is stored here as p + 1.
	 */
	int mAccessModeOnline = 2;
	
	TopBar topBarReaderSkyEdit;

	/** ***方法************************************************************************ */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置状态栏
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_reader_sky_set);
		// Keeps the soft keyboard hidden when the page opens, even though the first field is an
		// EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = this;

		mIntent = getIntent();
		// 初始化
		readerRecNum = mIntent.getIntExtra("readerId", 0);
		operatorId = mIntent.getIntExtra("operatorid", 1);
		// Any value other than EDIT_READER_SKY skips loading and leaves the form at its defaults.
		operator = mIntent.getIntExtra("operator", 1); // 1.add;2.edit

		// Must run before loadReader, which writes into the views found here.
		initDatas();

		// 判断需要加载的数据
		switch (operator) {
			case EDIT_READER_SKY:// 加载要编辑的数据
				loadReader();
				break;

			default:
				break;
		}

	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		etName = (EditText) findViewById(R.id.et_reader_name);
		cbActive = (CheckBox) findViewById(R.id.cb_reader_Active);
		etAddress = (EditText) findViewById(R.id.et_reader_address);
		etHeldOpenTime = (EditText) findViewById(R.id.et_reader_heldOpenTime);
		etStrikeTime = (EditText) findViewById(R.id.et_reader_strikeTime);
		etPulseTime = (EditText) findViewById(R.id.et_reader_pulseTime);
		spNumCardCtrl = (Spinner) findViewById(R.id.sp_reader_numCardCtrl);
		cbPreAlarm = (CheckBox) findViewById(R.id.cb_reader_isPreAlarm);
		etDiddleFresh = (EditText) findViewById(R.id.et_reader_diddleFresh);
		spAccessModeOnline = (Spinner) findViewById(R.id.sp_reader_accessModeOnline);
		cbFullStrike = (CheckBox) findViewById(R.id.cb_reader_isFullStrike);
		cbAPB = (CheckBox) findViewById(R.id.cb_reader_isAPB);
		cbExitPush = (CheckBox) findViewById(R.id.cb_reader_isExitPush);
		cbDuress = (CheckBox) findViewById(R.id.cb_reader_isDuress);
		cbCtrlContact = (CheckBox) findViewById(R.id.cb_reader_ctrlContact);
		topBarReaderSkyEdit = (TopBar) findViewById(R.id.readerSkyEditSet_topBar);

		// Entries come from a resource array, and editReader later parses the selected entry's
		// text as an integer, so each entry must be numeric.
		numAdapter = ArrayAdapter.createFromResource(this, R.array.NumCardCtrl, android.R.layout.simple_spinner_item);
		numAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spNumCardCtrl.setAdapter(numAdapter);

		accessAdapter = ArrayAdapter.createFromResource(this, R.array.AccessModeOnline,
				android.R.layout.simple_spinner_item);
		accessAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spAccessModeOnline.setAdapter(accessAdapter);
		spAccessModeOnline.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 获取Spinner当前的位置
				switch (position) {
					case 0:
						mAccessModeOnline = 1;
						break;
					case 1:
						mAccessModeOnline = 2;
						break;
					case 2:
						mAccessModeOnline = 3;
						break;
					case 3:
						mAccessModeOnline = 4;
						break;
					case 4:
						mAccessModeOnline = 5;
						break;
					case 5:
						mAccessModeOnline = 6;
						break;
					default:
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Fires when the selection is cleared and shows a short fixed message.
				Toast.makeText(mContext, "\u6ca1\u6709\u4ec0\u4e48\u8fdc\u7a0b", Toast.LENGTH_SHORT).show();
			}
		});
		// Initial choices are position 0 and position mAccessModeOnline (2); in edit mode
		// loadReader overrides both.
		spNumCardCtrl.setSelection(0, true);
		spAccessModeOnline.setSelection(mAccessModeOnline, true);
		
		// The right button validates and saves, and the left button closes the page with the
		// slide-back animation.
		topBarReaderSkyEdit.setTopBarClickListener(new TopBarClickListener(){

			@Override
			public void rightBtnClick() {
				saveReader();
			}

			@Override
			public void leftBtnClick() {
				finish();
				overridePendingTransition(R.anim.activity_in_left,
						R.anim.activity_out_right);
			}
			
		});
	}

	/**
	 * Handles clicks on the two rows that open the child pages; both act only in edit mode,
	 * because they read mReader_Sky.
	 */
	public void doClick(View v) {

		switch (v.getId()) {
			case R.id.rlyout_reader_set_TZCtrl:// 跳转至读卡器通道控制页面
				if(operator==EDIT_READER_SKY){
					Intent tZCIntent = new Intent(Reader_SkySetActivity.this, ReaderTZCtrlCtrActivity.class);
					tZCIntent.putExtra("operatorid", operatorId);
					tZCIntent.putExtra("operator", operator);
					tZCIntent.putExtra("readerName", mReader_Sky.getName()); // 传递读卡器名称
					tZCIntent.putExtra("readerId", mReader_Sky.getRecNum()); // 传递读卡器记录号
					
					
					// 获取当前读卡器下的通道控制
					mReaderTZCtrlData = mReader_Sky.getReaderTZCtrls();
					// 传递通道控制数据到通道控制页面
					Bundle bundle = new Bundle();
					int i;
					// Each item goes under a key with its index, so three channels become keys 0
					// to 2, and the loop leaves i at 3 to send as the count.
					for (i = 0; i < mReaderTZCtrlData.size(); i++) {
						ReaderTZCtrl readerTZCtrl = mReaderTZCtrlData.get(i);
						bundle.putSerializable("reader_SkyIOLinker" + i, readerTZCtrl);
					}
					tZCIntent.putExtras(bundle);
					
					// The count is sent even when it is 0.
					tZCIntent.putExtra("tZCSize", i); // 传递通道数据个数到添加页
					// Request code 8 is the one onActivityResult checks for channel results.
					startActivityForResult(tZCIntent, 8);
				}
				
				break;
			case R.id.rlyout_reader_set_IOLinker:// 跳转至读卡器输入组页面
				if(operator==EDIT_READER_SKY){
					Intent iOLIntent = new Intent(Reader_SkySetActivity.this, Reader_SkyIOLinkerCtrActivity.class);
					iOLIntent.putExtra("operatorid", operatorId);
					iOLIntent.putExtra("operator", operator);
					iOLIntent.putExtra("readerName", mReader_Sky.getName()); // 传递读卡器名称
					iOLIntent.putExtra("readerId", mReader_Sky.getRecNum()); // 传递读卡器记录号

					// 获取当前读卡器下的输入点
					mReaderIOLData = mReader_Sky.getReaderIOLinkers();
					// For an empty list no extras and no iOLSize are added, so the child page gets
					// only the reader name and id.
					if (mReaderIOLData.size() > 0) {
						// 传递输入点数据到联动页面
						Bundle bundle = new Bundle();
						int i;
						for (i = 0; i < mReaderIOLData.size(); i++) {
							Reader_SkyIOLinker readerIOL = mReaderIOLData.get(i);
							bundle.putSerializable("reader_SkyIOLinker" + i, readerIOL);
						}

						iOLIntent.putExtras(bundle);
						iOLIntent.putExtra("iOLSize", i); // 传递输入点数据个数到添加页
					}
					// Request code 9 is the one onActivityResult checks for input-link results.
					startActivityForResult(iOLIntent, 9);
				}
				
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * 添加/保存读卡器
	 */
	private void saveReader() {

		// On failure checkInput has already shown a warning dialog; operator values other than 1
		// and 2 do nothing.
		if (checkInput()) {
			switch (operator) {
				case ADD_READER_SKY:
					addReader();
					break;
				case EDIT_READER_SKY:
					editReader();
					break;

				default:
					break;
			}
		}
		
	}

	/** ***保存数据******************************************************************* */
	/**
	 * 添加天行读卡器
	 */
	private void addReader() {
		SweetAlertDialog hasFailed = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);
		hasFailed.setTitleText("\u6dfb\u52a0\u8bfb\u5361\u5668[" + etName.getText().toString() + "]\u5931\u8d25");

		hasFailed.setConfirmText("\u786e\u5b9a");
		hasFailed.showCancelButton(false);
		hasFailed.setCancelClickListener(null);
		hasFailed.setConfirmClickListener(null);
		hasFailed.show();
		finish();
	}

	/**
	 * 修改读卡器设置
	 */
	private void editReader() {
		// Opens the shared helper lazily, in the same way as loadReader.
		if (dbHelper == null || !dbHelper.isOpen()) {
			dbHelper = DataHelper.getInstance(mContext);
			dbHelper.Open();
		}

		ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(dbHelper.getDb(),operatorId);

		// Stays 0 if anything below throws; 1 means the DAO reported affected rows, and -1 means
		// it reported none.
		int resultCode = 0;
		try {
			Reader_Sky reader = new Reader_Sky();
			reader.setRecNum(readerRecNum);
			reader.setName(etName.getText().toString());
			reader.setActive(cbActive.isChecked());
			// parseInt throws for text such as "12a" or a value beyond int range; the catch below
			// turns that into the failure dialog.
			reader.setAddress(Integer.parseInt(etAddress.getText().toString()));
			reader.setHeldOpenTime(Integer.parseInt(etHeldOpenTime.getText().toString()));
			reader.setStrikeTime(Integer.parseInt(etStrikeTime.getText().toString()));
			reader.setPulseTime(Integer.parseInt(etPulseTime.getText().toString()));
			// Stores the chosen entry's numeric text, not its position.
			reader.setNumCardCtrl(Integer.parseInt(spNumCardCtrl.getSelectedItem().toString()));
			reader.setDiddleFresh(Integer
					.parseInt(new StringBuilder(String.valueOf(etDiddleFresh.getText().toString())).toString()));
			reader.setPreAlarm(cbPreAlarm.isChecked());
			reader.setAccessModeOnline(mAccessModeOnline);
			reader.setFullStrike(cbFullStrike.isChecked());
			reader.setAPB(cbAPB.isChecked());
			reader.setExitPush(cbExitPush.isChecked());
			reader.setDuress(cbDuress.isChecked());
			reader.setCtrlContact(cbCtrlContact.isChecked());
			// The lists loaded with the reader, or returned from a child page; the edit replaces
			// the stored ones with them.
			reader.setReaderTZCtrls(mReader_Sky.getReaderTZCtrls());
			reader.setReaderIOLinkers(mReader_Sky.getReaderIOLinkers());

			// 更新本地数据
			if (readerDaoImpl.edit(reader) > 0) {
				resultCode = 1;
			} else {
				resultCode = -1;
			}
		} catch (Exception e) {
			// 输入解析或保存出错时按修改失败处理
		}
		// Only 1 shows success; both 0 and -1 fall through to the failure dialog, and the page
		// stays open for correction.
		switch (resultCode) {
			case 1:
				SweetAlertDialog editSuccess = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);
				editSuccess.setTitleText("\u4fee\u6539\u8bfb\u5361\u5668[" + etName.getText().toString() + "]\u6210\u529f");

				editSuccess.setConfirmText("\u786e\u5b9a");
				editSuccess.showCancelButton(false);
				editSuccess.setCancelClickListener(null);
				editSuccess.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {

						// 调转回上页,更新视图
						sDialog.dismiss();
						// The address is parsed again here; it cannot fail, because the same text
						// parsed in the try block before success was reached.
						mIntent = new Intent();
						mIntent.putExtra("readerName", etName.getText().toString());
						mIntent.putExtra("readerAddress", Integer.parseInt(etAddress.getText().toString()));
						// Gives the caller the edited name and address so it can refresh its view
						// before this page finishes.
						setResult(Activity.RESULT_OK, mIntent);
						finish();
					}
				});
				editSuccess.show();
				break;
			case 0:
			default:
				SweetAlertDialog editFailed = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
				editFailed.setTitleText("\u4fee\u6539\u8bfb\u5361\u5668[" + etName.getText().toString() + "]\u5931\u8d25");

				editFailed.setConfirmText("\u786e\u5b9a");
				editFailed.showCancelButton(false);
				editFailed.setCancelClickListener(null);
				editFailed.setConfirmClickListener(null);
				editFailed.show();
				break;
		}

	}

	/** ***数据加载******************************************************************* */
	/**
	 * 加载待修改的数据
	 */
	private void loadReader() {
		if (dbHelper == null || !dbHelper.isOpen()) {
			dbHelper = DataHelper.getInstance(mContext);
			dbHelper.Open();
		}
		ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(dbHelper.getDb(),operatorId);

		// A null result skips all filling, so the form keeps the values set in initDatas.
		mReader_Sky = (Reader_Sky) readerDaoImpl.getById(readerRecNum);

		// 填充数据
		if (mReader_Sky != null) {
			
			// Title
			topBarReaderSkyEdit.setTitleText(getResources().getString(R.string.SYSTEM_Edit)+" "+mReader_Sky.getName());

			etName.setText(new StringBuilder(String.valueOf(mReader_Sky.getName())).toString());
			etName.setSelection(etName.getText().length());
			cbActive.setChecked(mReader_Sky.isActive());
			etAddress.setText(new StringBuilder(String.valueOf(mReader_Sky.getAddress())).toString());
			etHeldOpenTime.setText(new StringBuilder(String.valueOf(mReader_Sky.getHeldOpenTime())).toString());
			etStrikeTime.setText(new StringBuilder(String.valueOf(mReader_Sky.getStrikeTime())).toString());
			etDiddleFresh.setText(new StringBuilder(String.valueOf(mReader_Sky.getDiddleFresh())).toString());
			etPulseTime.setText(new StringBuilder(String.valueOf(mReader_Sky.getPulseTime())).toString());
			// Stored values are one-based and positions zero-based, so a stored 4 selects position
			// 3, which the listener maps back to 4.
			spNumCardCtrl.setSelection(mReader_Sky.getNumCardCtrl() - 1, true);
			cbPreAlarm.setChecked(mReader_Sky.isPreAlarm());
			spAccessModeOnline.setSelection(mReader_Sky.getAccessModeOnline() - 1, true);
			cbFullStrike.setChecked(mReader_Sky.isFullStrike());
			cbAPB.setChecked(mReader_Sky.isAPB());
			cbExitPush.setChecked(mReader_Sky.isExitPush());
			cbDuress.setChecked(mReader_Sky.isDuress());
			cbCtrlContact.setChecked(mReader_Sky.isCtrlContact());

			// 加载通道控制和输入组件
			// 通道
			ReaderTZCtrlDaoImpl readerTZCtrlDaoImpl = new ReaderTZCtrlDaoImpl(dbHelper.getDb(),operatorId);
			// The lists are fetched separately from the reader; a null result keeps whatever
			// getById attached.
			List<ReaderTZCtrl> readerTZCtrls = readerTZCtrlDaoImpl.getByReaderId(mReader_Sky.getRecNum());
			if(readerTZCtrls!=null){
				mReader_Sky.setReaderTZCtrls(readerTZCtrls);
			}
			// 输入
			Reader_SkyIOLinkerDaoImpl reader_SkyIOLinkerDaoImpl = new Reader_SkyIOLinkerDaoImpl(dbHelper.getDb(),operatorId);
			List<Reader_SkyIOLinker> reader_SkyIOLinkers = reader_SkyIOLinkerDaoImpl.getByReaderId(mReader_Sky.getRecNum());
			if(reader_SkyIOLinkers!=null){
				mReader_Sky.setReaderIOLinkers(reader_SkyIOLinkers);
			}
		}
	}
	
	/**
	 * Checks the fields in this order and warns only about the first empty one, returning false.
	 * Only emptiness is tested, so non-numeric text passes here and fails later when parsed.
	 */
	private boolean checkInput() {
		boolean result = false;
		if (etName.getText().toString().equals("")) {
			outMessage("\u8bf7\u8f93\u5165\u8bfb\u5361\u5668\u540d\u79f0");
		} else if (etAddress.getText().toString().equals("")) {
			outMessage("\u8bf7\u8f93\u5165\u8bbe\u5907\u5730\u5740");
		} else if (etHeldOpenTime.getText().toString().equals("")) {
			outMessage("\u8bf7\u8f93\u5165\u5f00\u95e8\u76d1\u89c6\u65f6\u95f4");
		} else if (etDiddleFresh.getText().toString().equals("")) {
			outMessage("\u8bf7\u8f93\u5165\u5c1d\u8bd5\u6b21\u6570");
		} else if (etStrikeTime.getText().toString().equals("")) {
			outMessage("\u8bf7\u8f93\u5165\u5f00\u95e8\u65f6\u95f4");
		} else if (etPulseTime.getText().toString().equals("")) {
			outMessage("\u8bf7\u8f93\u5165\u8109\u51b2\u65f6\u95f4");
		}
		else
			result = true;
		return result;
	}

	/**
	 * 提示用户添加信息错误
	 * 
	 * @param message 提示内容
	 */
	private void outMessage(String message) {
		// A warning dialog with a single confirm button and no handlers; it only informs the user.
		SweetAlertDialog notComplete = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
		notComplete.setTitleText(message);

		notComplete.setConfirmText("\u786e\u5b9a");
		notComplete.showCancelButton(false);
		notComplete.setCancelClickListener(null);
		notComplete.setConfirmClickListener(null);
		notComplete.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rebuilds the input links from keys reader_SkyIOLinker0 up to iOLSize - 1. A count of 0,
		// or a missing count, stores an empty list, which the next save writes as no links.
		if (requestCode == 9 && resultCode == RESULT_OK) {
			List<Reader_SkyIOLinker> reader_SkyIOLinkers = new ArrayList<Reader_SkyIOLinker>();
			int iOLSize = data.getIntExtra("iOLSize", 0);
			if (iOLSize > 0) {
				for (int i = 0; i < iOLSize; i++) {
					Reader_SkyIOLinker reader_SkyIOLinker = (Reader_SkyIOLinker) data
							.getSerializableExtra("reader_SkyIOLinker" + i);
					
					reader_SkyIOLinkers.add(reader_SkyIOLinker);
				}
				mReaderIOLData = reader_SkyIOLinkers;
				mReader_Sky.setReaderIOLinkers(mReaderIOLData);
			}else{
				/* 没有需要提交的输入组,那么添加空List */
				mReaderIOLData = new ArrayList<Reader_SkyIOLinker>();
				mReader_Sky.setReaderIOLinkers(mReaderIOLData);
			}
		}

		// Nothing is saved here; the replaced lists reach the database only when the user saves
		// through editReader.
		if (requestCode == 8 && resultCode == RESULT_OK) {
			List<ReaderTZCtrl> readerTZCtrls = new ArrayList<ReaderTZCtrl>();
			int tZCSize = data.getIntExtra("tZCSize", 0);
			if (tZCSize > 0) {
				for (int i = 0; i < tZCSize; i++) {
					// Reads items under keys readerTZCtrl0 up to tZCSize - 1.
					ReaderTZCtrl readerTZCtrl = (ReaderTZCtrl) data.getSerializableExtra("readerTZCtrl" + i);
					
					readerTZCtrls.add(readerTZCtrl);
				}
				mReaderTZCtrlData = readerTZCtrls;
				mReader_Sky.setReaderTZCtrls(mReaderTZCtrlData);
				
			}else{
				/* 没有需要提交的通道组,那么添加空List */
				mReaderTZCtrlData = new ArrayList<ReaderTZCtrl>();
				mReader_Sky.setReaderTZCtrls(mReaderTZCtrlData);
			}
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page with the same slide animation as the left button, and the event
		// still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
