/*
 * Imports cardholders from a spreadsheet: the operator picks a file, readExcel loads one sheet's
 * header row into nine column spinners and its other rows into excelReadDatas, and the save button
 * converts and stores every row. Control runs from doClick to showFileChooser, onActivityResult,
 * readExcel and loadExcel, and later from doClick to importData, getMemoryImportData and
 * addCardholder for each row. It ends in ImportExcelUserInfoEndActivity with the rows and the
 * indices that failed to save. rowIndex, shared by readExcel, the spinner listeners and
 * getMemoryImportData, records which spinner position feeds each field. Access levels chosen in
 * addAccessLevel's dialog go to every saved card.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.acs.bean.ExcelImportData;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.CardAccessLevel;
import com.galsatia.db.bean.CardInfo;
import com.galsatia.db.bean.Cardholder;
import com.galsatia.db.bean.Department;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.UserInfo;
import com.galsatia.db.dao.AccessLevelDaoImpl;
import com.galsatia.db.dao.CardholderDaoImpl;
import com.galsatia.db.dao.DepartmentDaoImpl;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.BitmapUtils;
import com.galsatia.utils.CharacterParser;
import com.galsatia.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Sheet;
import jxl.Workbook;

public class ImportExcelUserInfoActivity extends Activity {

	private Context mContext;
	public static final String FILE_PATH = "/Galsatia/Excel";
	private static final int ROW_INDEX_MAX = 8;
	private DataHelper mDataHelper;
	private String filePath;
	private int operatorId;
	private TopBar topBar;
	private TextView tvMessage;
	private ProgressDialog pg;
	/**
	 * Data rows of the current sheet, each prefixed with an empty string so a row's list index
	 * equals the spinner position of its column; the sheet's header row is not stored here.
	 */
	private List<List<String>> excelReadDatas;
	/**
	 * Nine entries, one per INDEX_* constant, each holding the spinner position (0 = 无, n = sheet
	 * column n-1) that feeds that field; it stays null until readExcel first reaches its mapping
	 * step.
	 */
	List<Integer> rowIndex;
	private Spinner spSheetName, spPersonNo, spUserName, spCardID, spPin,
			spExpirationTime, spDepartmentName, spTelephone, spEmail, spMemo;
	private CheckBox cbSerialReverse;
	private Button btnSaveImport;
	/**
	 * Raised only while readExcel itself sets the sheet spinner's selection, so the sheet listener
	 * ignores a selection made during that window.
	 */
	private boolean selectSheet = false;
	private static final int SAVE_IMPORT = 1001;
	/**
	 * Sheet position last read through the sheet spinner; a selection equal to it does not re-read
	 * the workbook.
	 */
	private int selectPosition = 0;
	/** 日期 */
	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private TextView tvAccessLevel;
	/**
	 * Every access level from the database, rebuilt by addAccessLevel each time the dialog opens.
	 */
	List<CardAccessLevel> cardALs = new ArrayList<CardAccessLevel>();
	/**
	 * Working selection while the access-level dialog is open; it holds the same objects as
	 * cardALs, which lets the dialog's remove find them.
	 */
	ArrayList<CardAccessLevel> tmpCardALs = new ArrayList<CardAccessLevel>();
	/**
	 * Committed selection, changed only by the dialog's 确定 and 全选 buttons and assigned to every
	 * card addCardholder saves.
	 */
	ArrayList<CardAccessLevel> selCardALs = new ArrayList<CardAccessLevel>();

	/** 卡号行 */
	private static final int INDEX_CARDID = 2;
	/** 姓名行 */
	private static final int INDEX_USERNAME = 1;
	/** PIN码行 */
	private static final int INDEX_PIN = 3;
	/** 过期行 */
	private static final int INDEX_EXPIRATIONTIME = 4;
	/** 工号行 */
	private static final int INDEX_PERSONNO = 0;
	/** 部门行 */
	private static final int INDEX_DEPARTMENTNAME = 5;
	/** 电话行 */
	private static final int INDEX_TELEPHONE = 6;
	/** 邮箱行 */
	private static final int INDEX_EMAIL = 7;
	/** 描述行 */
	private static final int INDEX_MEMO = 8;

	Handler mHandle = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_import_excel_user_info);
		initView();
	}

	// 初始化界面
	private void initView() {
		mContext = this;
		// Defaults to 1 when the starting intent carries no operatorid extra; the value is passed
		// to each DAO this screen creates.
		operatorId = getIntent().getIntExtra("operatorid", 1); // 操作员ID
		mDataHelper = DataHelper.getInstance(mContext);
		topBar = (TopBar) findViewById(R.id.import_userinfo_topBar);
		btnSaveImport = (Button) findViewById(R.id.btn_import_userinfo_ok);
		tvMessage = (TextView) findViewById(R.id.tv_import_userinfo_path);
		spPersonNo = (Spinner) findViewById(R.id.sp_import_userinfo_personNo);
		spUserName = (Spinner) findViewById(R.id.sp_import_userinfo_userName);
		spCardID = (Spinner) findViewById(R.id.sp_import_userinfo_cardID);
		spPin = (Spinner) findViewById(R.id.sp_import_userinfo_pin);
		spExpirationTime = (Spinner) findViewById(R.id.sp_import_userinfo_expirationTime);
		spDepartmentName = (Spinner) findViewById(R.id.sp_import_userinfo_departmentName);
		spTelephone = (Spinner) findViewById(R.id.sp_import_userinfo_telephone);
		spEmail = (Spinner) findViewById(R.id.sp_import_userinfo_mail);
		spMemo = (Spinner) findViewById(R.id.sp_import_userinfo_memo);
		spSheetName = (Spinner) findViewById(R.id.sp_import_userinfo_sheetName);
		cbSerialReverse = (CheckBox) findViewById(R.id.cb_import_excel_user_info);
		tvAccessLevel = (TextView) findViewById(R.id.tv_import_userinfo_accessLevel);
		topBar.setTopBarClickListener(new TopBarClickListener() { // topbar 监听

					@Override
					public void rightBtnClick() {
					}

					@Override
					public void leftBtnClick() {
						ImportExcelUserInfoActivity.this.finish();
						ImportExcelUserInfoActivity.this.overridePendingTransition(
								R.anim.activity_in, R.anim.activity_out);
					}
				});

		// Saving stays disabled until loadExcel has filled the column spinners from a sheet.
		btnSaveImport.setEnabled(false);
		initOnItemSelected();
	}

	private void initOnItemSelected() {
		spSheetName
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// A selection is re-read only when it is not readExcel's own setSelection
						// and differs from the sheet last read, e.g. picking sheet 2 after sheet 0
						// calls readExcel(2) and records 2.
						if (!selectSheet) {
							if (selectPosition != position) {
								readExcel(position);
								selectPosition = position;
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// Each of the nine column listeners writes its spinner's position into its field's slot of
		// rowIndex, so a manual choice overrides the header match readExcel made; they only fire
		// once loadExcel has given the spinners an adapter, by which point rowIndex exists.
		spPersonNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				rowIndex.set(INDEX_PERSONNO, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spUserName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				rowIndex.set(INDEX_USERNAME, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spCardID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				rowIndex.set(INDEX_CARDID, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spPin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				rowIndex.set(INDEX_PIN, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spExpirationTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				rowIndex.set(INDEX_EXPIRATIONTIME, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spDepartmentName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				rowIndex.set(INDEX_DEPARTMENTNAME, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spTelephone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				rowIndex.set(INDEX_TELEPHONE, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spEmail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				rowIndex.set(INDEX_EMAIL, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spMemo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				rowIndex.set(INDEX_MEMO, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	// 读取Excel数据
	public boolean readExcel(int position) {
		String[] sName;
		boolean flag = false;
		// filePath comes from onActivityResult; a missing file returns false without touching any
		// spinner.
		File file = new File(filePath);
		if (!file.exists()) {
			flag = false;

		} else {
			try {
				Workbook book = Workbook.getWorkbook(file);
				int snum = book.getNumberOfSheets();
				sName = book.getSheetNames();
				// The sheet spinner is refilled on every read, so its names follow the workbook at
				// filePath.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						WindowThemed.themedContext,
						android.R.layout.simple_spinner_item, sName);
				adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spSheetName.setAdapter(adapter);
				selectSheet = true;
				spSheetName.setSelection(position);
				selectSheet = false;
				// 获得选中的工作表对象
				Sheet sheet = book.getSheet(position);
				int Rows = sheet.getRows();
				int Cols = sheet.getColumns();
				System.out.println("当前工作表的名字:" + sheet.getName());
				System.out.println("总行数:" + Rows);
				System.out.println("总列数:" + Cols);
				// Both collections are replaced on every read, dropping the previous sheet's rows
				// and mapping.
				excelReadDatas = new ArrayList<List<String>>();
				rowIndex = new ArrayList<Integer>();
				List<String> tempRowName = new ArrayList<String>();
				int j = 0;
				// Fills slots 0 through ROW_INDEX_MAX (nine entries) with 0, so any field whose
				// header is not found maps to the 无 placeholder.
				for (j = 0; j <= ROW_INDEX_MAX; j++) {
					rowIndex.add(0);
				}
				// Position 0 is the 无 placeholder, shifting header column c to spinner position
				// c+1; e.g. headers 人员号, 名称, 卡号 give [无, 人员号, 名称, 卡号] and set personNo=1,
				// userName=2, cardId=3.
				tempRowName.add("无");
				for (j = 0; j < Cols; j++) {
					tempRowName.add(sheet.getCell(j, 0).getContents());
				}
				// Headers must match exactly; if a header appears twice, the later column wins
				// because the loop overwrites the slot.
				for (j = 0; j < tempRowName.size(); j++) {
					String value = tempRowName.get(j);
					if (value.equals("人员号")) {
						rowIndex.set(INDEX_PERSONNO, j);
					} else if (value.equals("名称")) {
						rowIndex.set(INDEX_USERNAME, j);
					} else if (value.equals("卡号")) {
						rowIndex.set(INDEX_CARDID, j);
					} else if (value.equals("PIN码")) {
						rowIndex.set(INDEX_PIN, j);
					} else if (value.equals("过期时间")) {
						rowIndex.set(INDEX_EXPIRATIONTIME, j);
					} else if (value.equals("部门")) {
						rowIndex.set(INDEX_DEPARTMENTNAME, j);
					} else if (value.equals("电话")) {
						rowIndex.set(INDEX_TELEPHONE, j);
					} else if (value.equals("邮箱")) {
						rowIndex.set(INDEX_EMAIL, j);
					} else if (value.equals("描述")) {
						rowIndex.set(INDEX_MEMO, j);
					}
				}
				loadExcel(tempRowName, rowIndex);
				// Every row after the header is stored, blank ones included; the leading empty
				// string mirrors the 无 placeholder so row position j matches spinner position j,
				// e.g. cells A001, Zhang, 12345 are stored as ["", A001, Zhang, 12345].
				for (int i = 1; i < Rows; i++) {
					List<String> base = new ArrayList<String>();
					base.add("");
					for (j = 0; j < Cols; j++) {
						base.add(sheet.getCell(j, i).getContents());
					}
					excelReadDatas.add(base);
				}
				book.close();
				flag = true;
			} catch (Exception e) {
				// Any failure from the workbook library, such as a file it cannot read as a
				// workbook, ends here and reports false.
				flag = false;
				System.out.println(e);
			}
		}
		return flag;
	}

	// 载入Excel表头数据
	private void loadExcel(List<String> rowName, List<Integer> rowIndex) {
		// One adapter is shared by all nine column spinners, so every field offers the same header
		// list with 无 first.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, rowName);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spPersonNo.setAdapter(adapter);
		spUserName.setAdapter(adapter);
		spCardID.setAdapter(adapter);
		spPin.setAdapter(adapter);
		spExpirationTime.setAdapter(adapter);
		spDepartmentName.setAdapter(adapter);
		spTelephone.setAdapter(adapter);
		spEmail.setAdapter(adapter);
		spMemo.setAdapter(adapter);
		
		// Preselects the header matches found by readExcel; the listeners keep rowIndex in step
		// with any later change.
		spPersonNo.setSelection(rowIndex.get(INDEX_PERSONNO));
		spUserName.setSelection(rowIndex.get(INDEX_USERNAME));
		spCardID.setSelection(rowIndex.get(INDEX_CARDID));
		spPin.setSelection(rowIndex.get(INDEX_PIN));
		spExpirationTime.setSelection(rowIndex.get(INDEX_EXPIRATIONTIME));
		spDepartmentName.setSelection(rowIndex.get(INDEX_DEPARTMENTNAME));
		spTelephone.setSelection(rowIndex.get(INDEX_TELEPHONE));
		spEmail.setSelection(rowIndex.get(INDEX_EMAIL));
		spMemo.setSelection(rowIndex.get(INDEX_MEMO));
		
		// Enabled once the spinners have a mapping, which importData reads through rowIndex and
		// excelReadDatas.
		btnSaveImport.setEnabled(true);
	}

	/**
	 * Handles clicks for three views by id: the file picker, the save button and the access-level
	 * row.
	 */
	public void doClick(View view) {
		// 按钮点击事件
		switch (view.getId()) {
		case R.id.btn_import_userinfo_selectFile:
			showFileChooser();
			break;
		case R.id.btn_import_userinfo_ok:
			// importData runs synchronously on this thread and dismisses this dialog on each of
			// its exit paths.
			pg = new ProgressDialog(WindowThemed.themedContext);
			pg.setTitle("导入Excel");
			pg.setMessage("正在导入人员数据，请稍等。。。");
			pg.setCancelable(false);
			pg.show();
			importData();
			break;
		case R.id.rl_import_userinfo_accessLevel:
			addAccessLevel();
			break;
		}
	}

	/**
	 * 引入数据
	 */
	private void importData() {
		List<ExcelImportData> datas = new ArrayList<ExcelImportData>();
		try {
			// A null result means a card number failed the numeric pattern; an exception from any
			// row (empty name or card number, bad date, unparsable number) aborts the whole import
			// before anything is saved.
			datas = getMemoryImportData(excelReadDatas, rowIndex);
			if (datas == null) {
				Toast.makeText(mContext, "数据处理异常，卡号错误，请检查",
						Toast.LENGTH_SHORT).show();
				pg.dismiss();
				return;
			}
			// An empty list arises when the sheet has only its header row.
			if (datas.size() == 0) {
				Toast.makeText(mContext, "没有找到数据，请检查", Toast.LENGTH_SHORT)
						.show();
				pg.dismiss();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "数据处理异常，请检查", Toast.LENGTH_SHORT).show();
			pg.dismiss();
			return;
		}
		// Rows are saved one by one; a failed save records its index in datas and the loop
		// continues, so the other rows still get stored.
		List<Integer> errorIndex = new ArrayList<Integer>();
		for (int i = 0; i < datas.size(); i++) {
			if (!addCardholder(datas.get(i))) {
				errorIndex.add(i);
			}
		}

		// Copied into an int array to pass as an extra; e.g. failures at rows 0 and 3 give {0, 3}.
		int[] errorData = new int[errorIndex.size()];
		for (int j = 0; j < errorIndex.size(); j++) {
			errorData[j] = errorIndex.get(j);
		}

		Intent intent = new Intent(this, ImportExcelUserInfoEndActivity.class);
		// The converted list and the failed indices travel together, each index pointing into this
		// list.
		intent.putExtra("data", (Serializable) datas);
		intent.putExtra("errorData", errorData);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.activity_in_right,
				R.anim.activity_out_left);
		pg.dismiss();
	}

	/**
	 * 保存人员信息
	 * 
	 * @param datas
	 *            人员信息
	 */
	private boolean addCardholder(ExcelImportData datas) {
		CardholderDaoImpl cardholderDaoImp = new CardholderDaoImpl(
				mDataHelper.getDb(), operatorId);
		Cardholder cardholder = new Cardholder();
		Department department = cardholder.getDepartment();
		department.setName(datas.getDepartmentName());
		UserInfo user = cardholder.getUser();
		user.setUserName(datas.getUserName());
		user.setPersonNo(datas.getPersonNo());
		user.setTelephone(datas.getTelephone());
		user.setEmail(datas.getEmail());
		user.setCreateTime(new Date());
		String petName = "";
		String temp = datas.getUserName();
		// Builds the pet name from the first letter of CharacterParser's lowercased spelling of
		// each character, then upper-cases the result; a three-character name yields three
		// letters.
		for (int i = 0; i < temp.length(); i++) {
			String str = temp.substring(i, i + 1);
			petName += new CharacterParser().getSpelling(str).toLowerCase()
					.substring(0, 1);
		}
		user.setPetName(petName.toUpperCase());
		// Every imported user gets the bundled card_holder drawable as its photo bytes.
		Bitmap bitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(
				R.drawable.card_holder));
		user.setPhoto(BitmapUtils.Bitmap2Bytes(bitmap));
		// ==========UserINfo==========
		CardInfo card = cardholder.getCard();
		card.setCardId(datas.getCardId());
		card.setUserId(-3);
		card.setCreateTime(new Date());
		// cardStr is the hexadecimal form of the numeric id, e.g. 12345 becomes 3039.
		card.setCardStr(Long.toHexString(datas.getCardId()));
		card.setCardType(0);
		card.setPin(datas.getPin());
		card.setExpirationTime(datas.getExpirationTime());
		card.setPINCmd(false);
		card.setActive(1);
		card.setAPBControl(false);
		card.setLongAccess(false);
		card.setEsCortId(-3);
		// ==========CardInfo==========
		card.setCardSet(0);
		// All cards of one import receive the access levels selected at save time through the same
		// selCardALs list, or none if nothing was chosen.
		card.setCardALs(selCardALs);
		card.setCardPers(new ArrayList<>());

		long result = cardholderDaoImp.add(cardholder);
		// The DAO result counts as success only when positive; anything else makes importData list
		// this row as failed.
		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}

	/** 字节反转 */
	private long getSerialReverse(long cardId) {
		// Reverses the byte order of the card number, e.g. 0x12345 gives hex 12345, padded to
		// 012345, then read in pairs from the end as 45, 23, 01 to give 0x452301.
		String cardStr = Long.toHexString(cardId);
		// Padding to an even length keeps every pair a whole byte.
		if (cardStr.length() % 2 != 0) {
			cardStr = "0" + cardStr;
		}
		String temp = "";
		for (int i = 0; i < cardStr.length(); i += 2) {
			int j = cardStr.length() - i;
			temp += cardStr.substring(j - 2, j);
		}
		// A reversed value above 7fffffffffffffff hex makes Long.valueOf throw
		// NumberFormatException, which importData reports as a processing error.
		return Long.valueOf(temp, 16);
	}

	/**
	 * 从内存中获取要导入系统的数据，保存到集合中，如果返回为null或集合的长度为0都是有问题的
	 * 
	 * @param excelDatas
	 *            从Excel中读取的数据
	 * @param importIndex
	 *            需要导入Excle的索引坐标
	 */
	private List<ExcelImportData> getMemoryImportData(
			List<List<String>> excelDatas, List<Integer> importIndex)
			throws ParseException {
		List<ExcelImportData> importDatas = new ArrayList<ExcelImportData>();
		DepartmentDaoImpl dao = new DepartmentDaoImpl(mDataHelper.getDb(),
				operatorId);
		// Looked up once per import and used for every row whose department cell is empty.
		Department department = (Department) dao.getById(Department.DEPARTMENT_DEFAULT);

		int Rows = excelDatas.size();
		for (int i = 0; i < Rows; i++) {
			List<String> ColsData = new ArrayList<String>();

			ColsData.addAll(excelDatas.get(i));

			// Cols includes the leading placeholder, so j runs over spinner positions from 0 to
			// the sheet's column count.
			int Cols = ColsData.size();
			ExcelImportData columnData = new ExcelImportData();
			// Each column is assigned to the first field in this chain whose index equals j.
			// Several unmapped fields all point at the placeholder column 0, so only INDEX_PERSONNO
			// receives it.
			for (int j = 0; j < Cols; j++) {
				// Because of the else-if chain, a column mapped to two fields feeds only the one
				// tested first, and a field left at 无 gets column 0's empty string only if no
				// earlier field in the chain also points at 0; e.g. with the person number mapped
				// and the name left at 无, column 0 reaches the name branch and throws.
				String value = ColsData.get(j);
				if (j == importIndex.get(INDEX_PERSONNO)) {
					columnData.setPersonNo(value);
				} else if (j == importIndex.get(INDEX_USERNAME)) {
					if (value != null && !value.equals("")) {
						columnData.setUserName(value);
					} else {
						throw new RuntimeException("姓名为空或错误");
					}
				} else if (j == importIndex.get(INDEX_CARDID)) {
					if (value == null || value.equals("")) {
						throw new RuntimeException("卡号为空或错误");
					}
					// The pattern needs at least two characters, so a one-digit card number such
					// as 5 returns null and cancels the import; a value like 12.5 passes here but
					// makes Long.parseLong throw.
					Pattern pattern = Pattern.compile("-?[0-9]+.?[0-9]+");
					Matcher isNum = pattern.matcher(value);
					if (!isNum.matches()) {
						return null;
					}
					long cardId = Long.parseLong(value);
					// With the checkbox ticked the parsed number is byte-reversed before storing.
					if (cbSerialReverse.isChecked()) {
						cardId = getSerialReverse(cardId);
					}
					columnData.setCardId(cardId);
				} else if (j == importIndex.get(INDEX_PIN)) {
					String pin = value;

					// A non-empty PIN ends up six characters: longer values keep their first six,
					// e.g. 12345678 gives 123456, and shorter ones are left-padded with zeros,
					// e.g. 1234 gives 001234.
					if (pin.length() > 0) {
						Pattern pattern = Pattern.compile("-?[0-9]+.?[0-9]+");
						Matcher isNum = pattern.matcher(pin);
						if (!isNum.matches()) {
							columnData.setPin("");
						}

						if (pin.length() > 6) {
							pin = value.substring(0, 6);
							columnData.setPin(pin);

						} else {
							pin = "000000000000" + pin;
							pin = pin.substring(pin.length() - 6);
							columnData.setPin(pin);

						}

					} else {
						columnData.setPin("");
					}
				} else if (j == importIndex.get(INDEX_EXPIRATIONTIME)) {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
							Locale.CHINA);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd" + " " + "HH:mm:ss", Locale.CHINA);

					// An empty cell sets expiry ten years from today; either way the time is
					// forced to 23:59:59 of that day by formatting the date and re-parsing it with
					// a time, e.g. 2030/5/1 becomes 2030-05-01 23:59:59.
					if (value.equals("")) {
						Calendar calendar = Calendar.getInstance();// 日历对象
						Date date = new Date(System.currentTimeMillis());
						calendar.setTime(date);// 设置当前日期
						calendar.add(Calendar.YEAR, 10);
						String str = df.format(calendar.getTime()).toString();
						str = str + " " + "23:59:59";
						date = sdf.parse(str);
						columnData.setExpirationTime(date);
					} else {
						Date date = string2DateTime(value);
						String str = df.format(date).toString();
						str = str + " " + "23:59:59";
						date = sdf.parse(str);
						columnData.setExpirationTime(date);
					}

				} else if (j == importIndex.get(INDEX_DEPARTMENTNAME)) {
					columnData.setDepartmentName(value);
				} else if (j == importIndex.get(INDEX_TELEPHONE)) {
					columnData.setTelephone(value);
				} else if (j == importIndex.get(INDEX_EMAIL)) {
					columnData.setEmail(value);
				} else if (j == importIndex.get(INDEX_MEMO)) {
					columnData.setMemo(value);
				}
			}
			// A missing person number is generated from the card id, e.g. card 12345 gives N12345.
			if (columnData.getPersonNo().length() == 0) {
				columnData.setPersonNo("N" + columnData.getCardId());

			}

			// An empty department falls back to the default department's name.
			if (columnData.getDepartmentName().length() == 0) {
				columnData.setDepartmentName(department.getName());
			}

			importDatas.add(columnData);

		}
		return importDatas;
	}

	private void addAccessLevel() {
		List<Integer> selALInt = new ArrayList<Integer>();
		String[] mALNames;
		boolean[] mALIds;
		AccessLevelDaoImpl alDaoImpl = new AccessLevelDaoImpl(
				mDataHelper.getDb(), operatorId);
		List<ObjectT> objs = alDaoImpl.getAll();
		// Both lists are cleared and cardALs rebuilt from the database on every open, so the
		// dialog reflects the current access levels.
		cardALs.clear();
		tmpCardALs.clear();
		cardALs = getReader2CardAccessLevelAll(objs);
		if (cardALs.size() == 0) {
			Toast.makeText(mContext, "请先添加访问级别", Toast.LENGTH_SHORT).show();
			return;
		}
		// Previously committed levels are matched by alDvcId, pre-checking them and seeding
		// tmpCardALs with the matching fresh objects.
		if (selCardALs.size() > 0) {
			for (CardAccessLevel ca : selCardALs) {
				selALInt.add(ca.getAlDvcId());
			}
		}

		mALNames = new String[cardALs.size()];
		mALIds = new boolean[cardALs.size()];
		for (int i = 0; i < cardALs.size(); i++) {
			mALNames[i] = cardALs.get(i).getAlName();
			if (selALInt.contains(cardALs.get(i).getAlDvcId())) {
				tmpCardALs.add(cardALs.get(i));
				mALIds[i] = true;
			} else {
				mALIds[i] = false;
			}
		}
		AlertDialog alDialog = new AlertDialog.Builder(
				WindowThemed.themedContext)
				.setTitle("访问级别选择")
				.setMultiChoiceItems(mALNames, mALIds,
						new DialogInterface.OnMultiChoiceClickListener() {

							// dialog：正在操作的DialogInterface
							// which：正在操作选项的index
							// isChecked：正在操作标记按钮的复选框选择状态
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								// Toggling only edits tmpCardALs; nothing reaches selCardALs until
								// a button commits it.
								if (isChecked) {
									tmpCardALs.add(cardALs.get(which));

								} else {
									tmpCardALs.remove(cardALs.get(which));
								}

							}
						})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 确定 replaces the committed set with the checked items and shows them in
						// tvAccessLevel, or empties the text when none are checked.
						selCardALs.clear();
						selCardALs.addAll(tmpCardALs);
						if (selCardALs.size() > 0) {
							tvAccessLevel.setText(selCardALs.toString());

						} else {
							tvAccessLevel.setText("");
						}

					}
				}).setNeutralButton("全选", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 全选 commits every level regardless of the checkboxes.
						selCardALs.clear();
						selCardALs.addAll(cardALs);
						if (selCardALs.size() > 0) {
							tvAccessLevel.setText(selCardALs.toString());
						} else {
							tvAccessLevel.setText("");
						}

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling leaves selCardALs as it was.
						dialog.dismiss();

					}
				}).create();

		alDialog.show();
	}

	/**
	 * 项目访问级别转本地访问级别
	 * 
	 * @param objs
	 *            项目的访问级别集合
	 */
	private List<CardAccessLevel> getReader2CardAccessLevelAll(
			List<ObjectT> objs) {
		// Copies each record's recNum into alDvcId and its name into alName; an empty input gives
		// an empty list, which addAccessLevel reports with a toast.
		List<CardAccessLevel> cardAccessLevels = new ArrayList<CardAccessLevel>();
		for (ObjectT obj : objs) {
			CardAccessLevel cardAL = new CardAccessLevel();
			cardAL.setAlDvcId(obj.getRecNum());
			cardAL.setAlName(obj.getName());
			cardAccessLevels.add(cardAL);
		}
		return cardAccessLevels;
	}

	/**
	 * 将Excel中的过期时间（yyyy/MM/dd、yyyy-MM-dd或yyyyMMdd格式）转换为Date
	 * 
	 * @param value
	 *            Excel中的过期时间
	 */
	private Date string2DateTime(String value) throws ParseException {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
		SimpleDateFormat fd = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		Date date = new Date();
		// The format is chosen by separator: a slash is tried first, then a hyphen, otherwise
		// eight digits like 20301231; text matching none throws ParseException, which aborts the
		// import.
		if (value.indexOf("/") != -1) {
			date = sfd.parse(value);
		} else if (value.indexOf("-") != -1) {
			date = sf.parse(value);
		} else {
			date = fd.parse(value);
		}
		return date;
	}

	/*
	 * 选择文件
	 */
	private void showFileChooser() {
		// Accepts any file type; readExcel decides afterwards whether it is a readable workbook.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		try {
			// Request code 4112 must match the case in onActivityResult.
			startActivityForResult(
					Intent.createChooser(intent, "请选择一个要导入的文件"),
					4112);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(mContext, "请安装文件管理器", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4112:
			if (resultCode == Activity.RESULT_OK) {
				// Get the Uri of the selected file
				Uri uri = data.getData();
				System.out.println(uri);
				// Get the path
				filePath = FileUtils.getPath(mContext, uri);
				if (readExcel(0)) {
					Toast.makeText(mContext, "数据获取完毕", Toast.LENGTH_SHORT)
							.show();
					tvMessage.setText(filePath);
				} else {
					Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// On cancel the path label resets and saving is disabled.
				tvMessage
						.setText(getResources().getString(
								R.string.System_import_userinfo_tv_path));
				btnSaveImport.setEnabled(false);

			}
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same animation as the top bar's left button before the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
