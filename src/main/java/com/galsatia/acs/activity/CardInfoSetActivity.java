package com.galsatia.acs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.CardAccessLevel;
import com.galsatia.db.bean.CardInfo;
import com.galsatia.db.bean.CardPercision;
import com.galsatia.db.bean.Cardholder;
import com.galsatia.db.bean.Department;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.UserInfo;
import com.galsatia.db.dao.AccessLevelDaoImpl;
import com.galsatia.db.dao.CardInfoDaoImpl;
import com.galsatia.db.dao.CardTypeDaoImpl;
import com.galsatia.db.dao.CardholderDaoImpl;
import com.galsatia.db.dao.DepartmentDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.BitmapUtils;
import com.galsatia.utils.CharacterParser;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 添加或修改一个持卡人（人员信息 + 卡信息）。
 * "operator" 1 添加（可带 "cardId"/"cardStr" 预填未登记的卡），2 修改（"userId"）。
 * 保存成功后返回 OPERATOR_ADD / OPERATOR_EDIT（修改时带 "userId"）。
 */
public class CardInfoSetActivity extends Activity {

	public static final int OPERATOR_ADD = 1;
	public static final int OPERATOR_EDIT = 2;
	private static final int REQUEST_CARDTYPE = 1;
	private static final int REQUEST_PHOTO = 2;

	private Context mContext;
	private DataHelper mDataHelper;
	private Intent mIntent;
	private int operator, operatorId, userId;
	private TopBar topBar;
	private ImageView ivPhoto;
	private EditText etUserName, etPersonNo, etPhone, etEmail, etCardId, etCardStr, etPin;
	private AutoCompleteTextView actvDepartment;
	private CheckBox cbCardStr, cbPin, cbExtAccess;
	private TextView tvPin, tvExpirationTime, tvAccessLevel, tvPercision;
	private Spinner spCardType;
	private List<ObjectT> mCardTypes = new ArrayList<ObjectT>();
	/** 修改时从数据库读出的持卡人，添加时为新对象 */
	private Cardholder mCardholder = new Cardholder();
	private byte[] mPhoto;
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	List<CardAccessLevel> cardALs = new ArrayList<CardAccessLevel>();
	ArrayList<CardAccessLevel> tmpCardALs = new ArrayList<CardAccessLevel>();
	ArrayList<CardAccessLevel> selCardALs = new ArrayList<CardAccessLevel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_cardinfo_set);
		mContext = this;
		mDataHelper = DataHelper.getInstance(mContext);
		mIntent = getIntent();
		operator = mIntent.getIntExtra("operator", OPERATOR_ADD);
		operatorId = mIntent.getIntExtra("operatorid", 1);
		userId = mIntent.getIntExtra("userId", 0);
		initView();
		loadCardTypes(0);
		if (operator == OPERATOR_EDIT) {
			loadCardholder();
		} else {
			// 默认过期时间：十年后
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.YEAR, 10);
			tvExpirationTime.setText(df.format(calendar.getTime()));
			long cardId = mIntent.getLongExtra("cardId", 0);
			if (cardId > 0) {
				etCardId.setText(String.valueOf(cardId));
				etCardStr.setText(mIntent.getStringExtra("cardStr"));
			}
		}
	}

	private void initView() {
		topBar = (TopBar) findViewById(R.id.cardinfoSet_topBar);
		String titleName = mIntent.getStringExtra("titleName");
		if (titleName != null) {
			topBar.setTitleText(titleName);
		}
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				saveCardholder();
			}

			@Override
			public void leftBtnClick() {
				finish();
				overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
			}
		});
		ivPhoto = (ImageView) findViewById(R.id.iv_caid_info_userPhoto);
		etUserName = (EditText) findViewById(R.id.et_caid_info_userName);
		etPersonNo = (EditText) findViewById(R.id.et_caid_info_PersonNo);
		actvDepartment = (AutoCompleteTextView) findViewById(R.id.actv_caid_info_department);
		etPhone = (EditText) findViewById(R.id.et_caid_info_phone);
		etEmail = (EditText) findViewById(R.id.et_caid_info_emaill);
		cbCardStr = (CheckBox) findViewById(R.id.cb_caid_info_cardId);
		etCardId = (EditText) findViewById(R.id.et_caid_info_cardId);
		etCardStr = (EditText) findViewById(R.id.et_caid_info_cardStr);
		tvPin = (TextView) findViewById(R.id.tv_caid_info_cardPin);
		etPin = (EditText) findViewById(R.id.et_caid_info_cardPin);
		cbPin = (CheckBox) findViewById(R.id.cb_caid_info_cardPin);
		spCardType = (Spinner) findViewById(R.id.sp_caid_info_cardTpye);
		tvExpirationTime = (TextView) findViewById(R.id.tv_caid_info_ExpirationTime);
		cbExtAccess = (CheckBox) findViewById(R.id.cb_caid_info_ext_access);
		tvAccessLevel = (TextView) findViewById(R.id.tv_caid_info_accessLevel);
		tvPercision = (TextView) findViewById(R.id.tv_caid_info_Percision);

		// 卡号：十进制输入或十六进制文本输入
		cbCardStr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				etCardId.setVisibility(isChecked ? View.GONE : View.VISIBLE);
				etCardStr.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
		cbPin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tvPin.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				etPin.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
		findViewById(R.id.rl_caid_info_userPhoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "请选择照片"), REQUEST_PHOTO);
			}
		});
		findViewById(R.id.btn_card_info_cardType).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CardTypeSetActivity.class);
				intent.putExtra("operatorid", operatorId);
				startActivityForResult(intent, REQUEST_CARDTYPE);
				overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
			}
		});
		tvExpirationTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datePickerDialog();
			}
		});
		findViewById(R.id.rl_caid_info_accessLevel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAccessLevel();
			}
		});

		// 部门：已有部门供选择，输入新名称时保存会新建部门
		DepartmentDaoImpl departmentDaoImpl = new DepartmentDaoImpl(mDataHelper.getDb(), operatorId);
		List<String> departmentNames = new ArrayList<String>();
		for (ObjectT obj : departmentDaoImpl.getAll()) {
			departmentNames.add(obj.getName());
		}
		actvDepartment.setAdapter(new ArrayAdapter<String>(mContext,
				android.R.layout.simple_dropdown_item_1line, departmentNames));
	}

	/**
	 * 加载卡类型，选中 recNum 为 cardType 的一项
	 */
	private void loadCardTypes(int cardType) {
		CardTypeDaoImpl cardTypeDaoImpl = new CardTypeDaoImpl(mDataHelper.getDb(), operatorId);
		mCardTypes = cardTypeDaoImpl.getAll();
		ArrayAdapter<ObjectT> adapter = new ArrayAdapter<ObjectT>(mContext,
				android.R.layout.simple_spinner_item, mCardTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spCardType.setAdapter(adapter);
		for (int i = 0; i < mCardTypes.size(); i++) {
			if (mCardTypes.get(i).getRecNum() == cardType) {
				spCardType.setSelection(i);
				break;
			}
		}
	}

	private int getSelectedCardType() {
		int position = spCardType.getSelectedItemPosition();
		if (position < 0 || position >= mCardTypes.size()) {
			return 0;
		}
		return mCardTypes.get(position).getRecNum();
	}

	/**
	 * 修改：读出持卡人并显示
	 */
	private void loadCardholder() {
		CardholderDaoImpl cardholderDaoImpl = new CardholderDaoImpl(mDataHelper.getDb(), operatorId);
		mCardholder = cardholderDaoImpl.getById(userId);
		if (mCardholder == null) {
			Toast.makeText(mContext, "没有找到该人员", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		UserInfo user = mCardholder.getUser();
		CardInfo card = mCardholder.getCard();
		mPhoto = user.getPhoto();
		Bitmap bitmap = BitmapUtils.Bytes2Bitmap(mPhoto);
		if (bitmap != null) {
			ivPhoto.setImageBitmap(bitmap);
		}
		etUserName.setText(user.getUserName());
		etPersonNo.setText(user.getPersonNo());
		actvDepartment.setText(mCardholder.getDepartment().getName());
		etPhone.setText(user.getTelephone());
		etEmail.setText(user.getEmail());
		etCardId.setText(String.valueOf(card.getCardId()));
		etCardStr.setText(card.getCardStr());
		// 卡号是卡的主键，修改时不能改变
		cbCardStr.setEnabled(false);
		etCardId.setEnabled(false);
		etCardStr.setEnabled(false);
		cbPin.setChecked(card.isPINCmd());
		etPin.setText(card.getPin());
		loadCardTypes(card.getCardType());
		tvExpirationTime.setText(df.format(card.getExpirationTime()));
		// 持卡人视图没有扩展访问列，从卡信息表读
		card.setLongAccess(new CardInfoDaoImpl(mDataHelper.getDb(), operatorId).getById(card.getCardId()).getLongAccess());
		cbExtAccess.setChecked(card.getLongAccess());
		selCardALs.addAll(card.getCardALs());
		tvAccessLevel.setText(selCardALs.size() > 0 ? selCardALs.toString() : "");
		List<CardPercision> cardPers = card.getCardPers();
		tvPercision.setText(cardPers.size() > 0 ? cardPers.toString() : "");
	}

	private void saveCardholder() {
		String userName = etUserName.getText().toString();
		if (userName.length() == 0) {
			Toast.makeText(mContext, "请输入名称！", Toast.LENGTH_SHORT).show();
			return;
		}
		long cardId;
		String cardStr;
		try {
			if (cbCardStr.isChecked()) {
				cardStr = etCardStr.getText().toString();
				cardId = Long.parseLong(cardStr, 16);
			} else {
				cardId = Long.parseLong(etCardId.getText().toString());
				// 从事件登记未知卡时保留调用者给的序列号
				cardStr = etCardStr.getText().toString();
				if (cardStr.length() == 0) {
					cardStr = Long.toHexString(cardId);
				}
			}
		} catch (NumberFormatException e) {
			Toast.makeText(mContext, "请输入正确的卡号！", Toast.LENGTH_SHORT).show();
			return;
		}
		String personNo = etPersonNo.getText().toString();
		// 没有人员号时用卡号生成，与Excel导入相同
		if (personNo.length() == 0) {
			personNo = "N" + cardId;
		}
		String departmentName = actvDepartment.getText().toString();
		if (departmentName.length() == 0) {
			DepartmentDaoImpl departmentDaoImpl = new DepartmentDaoImpl(mDataHelper.getDb(), operatorId);
			departmentName = departmentDaoImpl.getById(Department.DEPARTMENT_DEFAULT).getName();
		}
		Date expirationTime;
		try {
			expirationTime = sdf.parse(tvExpirationTime.getText().toString() + " 23:59:59");
		} catch (ParseException e) {
			Toast.makeText(mContext, "请选择过期时间！", Toast.LENGTH_SHORT).show();
			return;
		}

		Department department = new Department();
		department.setName(departmentName);
		mCardholder.setDepartment(department);
		UserInfo user = mCardholder.getUser();
		user.setUserName(userName);
		user.setPersonNo(personNo);
		user.setTelephone(etPhone.getText().toString());
		user.setEmail(etEmail.getText().toString());
		String petName = "";
		for (int i = 0; i < userName.length(); i++) {
			petName += new CharacterParser().getSpelling(userName.substring(i, i + 1))
					.toLowerCase().substring(0, 1);
		}
		user.setPetName(petName.toUpperCase());
		if (mPhoto == null) {
			Bitmap bitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.card_holder));
			mPhoto = BitmapUtils.Bitmap2Bytes(bitmap);
		}
		user.setPhoto(mPhoto);
		CardInfo card = mCardholder.getCard();
		card.setPin(etPin.getText().toString());
		card.setPINCmd(cbPin.isChecked());
		card.setCardType(getSelectedCardType());
		card.setExpirationTime(expirationTime);
		card.setLongAccess(cbExtAccess.isChecked());
		card.setCardALs(selCardALs);

		CardholderDaoImpl cardholderDaoImpl = new CardholderDaoImpl(mDataHelper.getDb(), operatorId);
		long result;
		if (operator == OPERATOR_EDIT) {
			result = cardholderDaoImpl.edit(mCardholder);
		} else {
			user.setCreateTime(new Date());
			card.setCardId(cardId);
			card.setUserId(-3);
			card.setCreateTime(new Date());
			card.setCardStr(cardStr);
			card.setActive(1);
			card.setAPBControl(false);
			card.setEsCortId(-3);
			card.setCardSet(0);
			result = cardholderDaoImpl.add(mCardholder);
		}
		if (result > 0) {
			new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
					.setTitleText("保存[" + userName + "]成功")
					.setConfirmText("确定")
					.showCancelButton(false)
					.setCancelClickListener(null)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							mIntent.putExtra("userId", mCardholder.getCard().getUserId());
							setResult(operator, mIntent);
							finish();
							overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
						}
					}).show();
		} else {
			// 人员号或卡号已存在时DAO返回失败
			new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
					.setTitleText("保存[" + userName + "]失败！")
					.setContentText("人员号或卡号可能已存在")
					.setConfirmText("确定")
					.showCancelButton(false)
					.setCancelClickListener(null)
					.setConfirmClickListener(null)
					.show();
		}
	}

	private void datePickerDialog() {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(df.parse(tvExpirationTime.getText().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		new DatePickerDialog(WindowThemed.themedContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar cal = Calendar.getInstance();
				cal.set(year, month, dayOfMonth);
				tvExpirationTime.setText(df.format(cal.getTime()));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)).show();
	}

	private void addAccessLevel() {
		AccessLevelDaoImpl alDaoImpl = new AccessLevelDaoImpl(mDataHelper.getDb(), operatorId);
		cardALs.clear();
		tmpCardALs.clear();
		for (ObjectT obj : alDaoImpl.getAll()) {
			CardAccessLevel cardAL = new CardAccessLevel();
			cardAL.setAlDvcId(obj.getRecNum());
			cardAL.setAlName(obj.getName());
			cardALs.add(cardAL);
		}
		if (cardALs.size() == 0) {
			Toast.makeText(mContext, "请先添加访问级别", Toast.LENGTH_SHORT).show();
			return;
		}
		List<Integer> selALInt = new ArrayList<Integer>();
		for (CardAccessLevel ca : selCardALs) {
			selALInt.add(ca.getAlDvcId());
		}
		String[] mALNames = new String[cardALs.size()];
		boolean[] mALIds = new boolean[cardALs.size()];
		for (int i = 0; i < cardALs.size(); i++) {
			mALNames[i] = cardALs.get(i).getAlName();
			mALIds[i] = selALInt.contains(cardALs.get(i).getAlDvcId());
			if (mALIds[i]) {
				tmpCardALs.add(cardALs.get(i));
			}
		}
		new AlertDialog.Builder(WindowThemed.themedContext)
				.setTitle("访问级别选择")
				.setMultiChoiceItems(mALNames, mALIds, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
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
						selCardALs.clear();
						selCardALs.addAll(tmpCardALs);
						tvAccessLevel.setText(selCardALs.size() > 0 ? selCardALs.toString() : "");
					}
				})
				.setNegativeButton("取消", null)
				.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CARDTYPE && resultCode == RESULT_OK) {
			loadCardTypes(getSelectedCardType());
		} else if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				bitmap = BitmapUtils.zoomImage(bitmap, 120, 160);
				ivPhoto.setImageBitmap(bitmap);
				mPhoto = BitmapUtils.Bitmap2Bytes(bitmap);
			} catch (Exception e) {
				Toast.makeText(mContext, "读取照片失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
