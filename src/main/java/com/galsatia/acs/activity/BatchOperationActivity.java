/*
 * Lets an operator apply one bulk change to cardholders whose user ids arrive in the launching
 * Intent: set a card expiration date, add or remove access levels, or delete the cardholders.
 * initData loads each holder into mCardHolderDatas and reads every access level. onCreate then
 * picks a header text from the operation code and shows the list, where a long press drops a
 * holder from the batch. The top bar's right button goes through checkDatas to a date picker, an
 * access-level multi-choice dialog or direct deletion. Each of these writes the remaining holders
 * through CardholderDaoImpl, and the screen then usually sets RESULT_OK and closes with a slide
 * animation.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.acs.bean.ListCardholder;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.CardAccessLevel;
import com.galsatia.db.bean.CardInfo;
import com.galsatia.db.bean.Cardholder;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.dao.AccessLevelDaoImpl;
import com.galsatia.db.dao.CardholderDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BatchOperationActivity extends Activity {
	private Context mContext;
	private TopBar topBar;
	private Intent mIntent;
	private CommonAdapter<ListCardholder> mAdapter;
	private List<ListCardholder> mCardHolderDatas = new ArrayList<ListCardholder>();
	private DataHelper mDataHelper;
	private TextView tvCount;
	/**
	 * operator holds one of the OPERATOR_ constants below, or -1 when the Intent has none;
	 * userIdSize is the count the caller sends alongside userIds, and operatorId is passed to
	 * every DAO.
	 */
	private int operator,userIdSize,operatorId;
	private int[] userIds;
	/**
	 * Operation codes the caller puts in the "operator" extra; onCreate, checkDatas, the
	 * long-press handler and accessLevelOperator all switch on these same values.
	 */
	public static final int OPERATOR_EDIT_EXPIRATION_DATE = 1;
	public static final int OPERATOR_ADD_ACCESSLEVEL = 2;
	public static final int OPERATOR_DELETE_ACCESSEVENTS = 3;
	public static final int OPERATOR_DELETE_CARDHOLDER = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_batch_operation);
		mContext = this;
		// initData must run before initView and the switch, because operator, userIdSize and
		// mCardHolderDatas are all filled there.
		initData();
		initView();
		// The header shows the operation and how many holders it covers; any unknown code,
		// including the -1 default, closes the screen at once.
		switch (operator) {
		case OPERATOR_EDIT_EXPIRATION_DATE:
			tvCount.setText("批量设置\t" + userIdSize + "\t人的卡有效日期");
			break;
		case OPERATOR_ADD_ACCESSLEVEL:
			tvCount.setText("批量添加\t" + userIdSize + "\t人的访问级别");
			break;
		case OPERATOR_DELETE_ACCESSEVENTS:
			tvCount.setText("批量删除\t" + userIdSize + "\t人的访问级别");
			break;
		case OPERATOR_DELETE_CARDHOLDER:
			tvCount.setText("批量删除\t" + userIdSize + "\t人的卡及人员");
			break;
		default:
			finish();
			break;
		}
		// The first call builds the adapter around mCardHolderDatas itself, so later removals from
		// that list are what the view shows.
		showList(mCardHolderDatas);
	}
	/**
	 * 加载顶部的方法
	 */
	private void initView() {
		tvCount = (TextView) findViewById(R.id.tv_batch_operation_count);
		topBar = (TopBar)findViewById(R.id.batch_operation_topBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtnClick() {
				// The right button is the only place where a batch write starts; what happens
				// depends on operator.
				checkDatas();
			}
			
			@Override
			public void leftBtnClick() {
				finish();
				overridePendingTransition(R.anim.activity_in_left,R.anim.activity_out_right);
			}
		});
	}
	/**
	 * 初始化数据库和数据
	 */
	private void initData() {
		mIntent = getIntent();
		// The extras are read under the keys "operatorid", "userIds", "operator" and "userIdsize";
		// the size is passed separately and checked against the array below.
		operatorId = mIntent.getIntExtra("operatorid", 0);
		userIds = mIntent.getIntArrayExtra("userIds");
		operator = mIntent.getIntExtra("operator", -1);
		userIdSize = mIntent.getIntExtra("userIdsize", 0);
		// When the declared count and the array length differ, the screen is asked to close, but
		// finish() only schedules that, so the loading below still runs.
		if(userIdSize != userIds.length){
			finish();
			overridePendingTransition(R.anim.activity_in_left,R.anim.activity_out_right);
		}
		mDataHelper = DataHelper.getInstance(mContext);
		if (mDataHelper == null || mDataHelper.isOpen() == false) {
			mDataHelper.isOpen();
		}
		CardholderDaoImpl cardholderDaoImpl = new CardholderDaoImpl(mDataHelper.getDb(),operatorId);
		// Each id is loaded in full and flattened into a ListCardholder holding just the fields
		// the list row and later writes need, chiefly the user id used to reload the holder.
		for (int i = 0; i < userIdSize; i++) {
			Cardholder cardholder = cardholderDaoImpl.getById(userIds[i]);
			ListCardholder listCardholder = new ListCardholder();
			listCardholder.setUserName(cardholder.getUser().getUserName());
			listCardholder.setUserId(cardholder.getUser().getUserId());
			listCardholder.setCardId(cardholder.getCard().getCardId());
			listCardholder.setDepartmentName(cardholder.getDepartment().getName());
			listCardholder.setExpirationTime(cardholder.getCard().getExpirationTime());
			listCardholder.setPersonNo(cardholder.getUser().getPersonNo());
			listCardholder.setPhoto(cardholder.getUser().getPhoto());
			mCardHolderDatas.add(listCardholder);
		}
		AccessLevelDaoImpl accessLevelDaoImpl = new AccessLevelDaoImpl(mDataHelper.getDb(),operatorId);
		List<ObjectT> accessLevels = accessLevelDaoImpl.getAll();
		// cardALs is filled once here from every access level; editAccessLevel reloads it each
		// time the dialog opens.
		cardALs = getReader2CardAccessLevelAll(accessLevels);
	}
	/**
	 * Turns each ObjectT into a CardAccessLevel carrying only its record number as the device id
	 * and its name; all other CardAccessLevel fields keep their defaults.
	 */
	private List<CardAccessLevel> getReader2CardAccessLevelAll(List<ObjectT> objs) {
		List<CardAccessLevel> cardAccessLevels = new ArrayList<CardAccessLevel>();
		for (ObjectT obj : objs) {
			CardAccessLevel cardAL = new CardAccessLevel();
			cardAL.setAlDvcId(obj.getRecNum());
			cardAL.setAlName(obj.getName());
			cardAccessLevels.add(cardAL);
		}
		return cardAccessLevels;
	}
	private void checkDatas() {
		// Each case opens a confirmation step or writes straight away; an unknown code does
		// nothing here because onCreate already closed the screen for it.
		switch (operator) {
		case OPERATOR_EDIT_EXPIRATION_DATE:
			datePickerDialog();
			break;
		case OPERATOR_ADD_ACCESSLEVEL:
			editAccessLevel(OPERATOR_ADD_ACCESSLEVEL);
			break;
		case OPERATOR_DELETE_ACCESSEVENTS:
			editAccessLevel(OPERATOR_DELETE_ACCESSEVENTS);
			break;
		case OPERATOR_DELETE_CARDHOLDER:
			deleteCardholder();
			break;
		default:
			break;
		}
	}
	/**
	 * Date-only pattern, shared by the list rows for display and by the date picker to drop the
	 * time of day.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	/**
	 * 日期选择Dialog
	 */
	private void datePickerDialog() {
		Calendar cal = Calendar.getInstance();
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		// The picker opens on today and is given no date listener; the chosen date is read from
		// its DatePicker when the positive button is pressed.
		final DatePickerDialog mDialog = new DatePickerDialog(WindowThemed.themedContext, null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePicker datePicker = mDialog.getDatePicker();
				int year = datePicker.getYear(); //获得年
				int month = datePicker.getMonth(); //获得月
				int day = datePicker.getDayOfMonth();
				// Calendar.getInstance keeps the current time of day, so set() changes only year,
				// month and day.
				Calendar cal = Calendar.getInstance();
				cal.set(year, month, day);
				Date date = cal.getTime();
				try {
					// Formatting with the full pattern and parsing back with the date-only df
					// drops the time, so a pick made at 14:30 becomes midnight of the chosen day.
					date = df.parse(sdf.format(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				editExpirationDate(date);
			}
		});
		// The negative button has an empty handler; the dialog closes by itself and nothing is
		// written.
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		mDialog.show();
	}
	
	private void editExpirationDate(Date date) {
		CardholderDaoImpl cardholderDaoImpl = new CardholderDaoImpl(mDataHelper.getDb(), operatorId);
		// uid stays -1 if the list is empty, which keeps the screen open.
		int uid = -1;
		for (int i = 0; i < mCardHolderDatas.size(); i++) {
			Cardholder cardholder = new Cardholder();
			cardholder = cardholderDaoImpl.getById(mCardHolderDatas.get(i).getUserId());
			// The loop stops at the first holder that can no longer be loaded, and the holders
			// after it are not edited.
			if (cardholder == null) {
				break;
			}
			CardInfo cardInfo = cardholder.getCard();
			cardInfo.setExpirationTime(date);
			cardholder.setCard(cardInfo);
			uid = cardholderDaoImpl.edit(cardholder);
		}
		// Only the value returned by the last edit decides whether the screen reports RESULT_OK
		// and closes.
		if (uid > 0) {
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.activity_in_left,R.anim.activity_out_right);
		}
	}
	/**
	 * 加载卡片List，并监听长按的点击事件
	 * @param cardHolderDatas
	 */
	private void showList(List<ListCardholder> cardHolderDatas) {
		// The adapter and the long-press listener are set up once; later calls only refresh the
		// rows from the given list.
		if (mAdapter == null) {
			ListView listView = (ListView)findViewById(R.id.list_batch_operation);
			mAdapter = new CommonAdapter<ListCardholder>(mContext, cardHolderDatas, R.layout.item_cardinfo_list) {
				
				@Override
				public void convert(ViewHolder holder, ListCardholder t) {
					TextView tvCardCatalog = (TextView)holder.getView(R.id.tv_item_card_catalog);
					// The catalog header in the shared row layout is hidden because this list is
					// not grouped.
					tvCardCatalog.setVisibility(View.GONE);
					ImageView ivCardHolderPhoto = (ImageView)holder.getView(R.id.img_item_card_photo);
					// The row's photo view is tagged with its ListCardholder so the item can be
					// reached from the view.
					ivCardHolderPhoto.setTag(t);
					holder.setImageByte(R.id.img_item_card_photo, t.getPhoto());
					holder.setText(R.id.tv_item_card_UserName, t.getUserName());
					holder.setText(R.id.tv_item_card_PersonNo, t.getPersonNo().toString());
					holder.setText(R.id.tv_item_card_cardId, String.valueOf(t.getCardId()));
					holder.setText(R.id.tv_item_card_Department, t.getDepartmentName());
					holder.setText(R.id.tv_item_card_ExpirationTime, df.format(t.getExpirationTime()));
				}
			};
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
					// The removed item is taken from the adapter position, and the same position
					// is used on the backing list in the confirm handler.
					final ListCardholder cardholder = (ListCardholder)parent.getItemAtPosition(position);
					new SweetAlertDialog(mContext, 3)
					.setTitleText("确定移除“"+ cardholder.getUserName() +"”吗?")
					.setContentText("移除后批量操作不会修改该卡片数据!")
					.setCancelText("取消移除!")
					.setConfirmText("确定移除!")
					.showCancelButton(true).setCancelClickListener(null)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							// Removing here takes the holder out of the batch only; nothing is
							// written to the database until the top-bar action runs.
							mCardHolderDatas.remove(position);
							showList(mCardHolderDatas);
							// The header is rebuilt from the list's current size so the count
							// matches what will be written.
							switch (operator) {
							case OPERATOR_EDIT_EXPIRATION_DATE:
								tvCount.setText("批量设置\t" + mCardHolderDatas.size() + "\t人的卡有效日期");
								break;
							case OPERATOR_ADD_ACCESSLEVEL:
								tvCount.setText("批量添加\t" + mCardHolderDatas.size() + "\t人的访问级别");
								break;
							case OPERATOR_DELETE_ACCESSEVENTS:
								tvCount.setText("批量删除\t" + mCardHolderDatas.size() + "\t人的访问级别");
								break;
							case OPERATOR_DELETE_CARDHOLDER:
								tvCount.setText("批量删除\t" + mCardHolderDatas.size() + "\t人的卡及人员");
								break;
							default:
								break;
							}
							sDialog.dismiss();
						}
					}).show();
					return true;
				}
			});
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.updateListView(cardHolderDatas);
		}
	}
	
	/**
	 * The parameter shadows the field and is either OPERATOR_ADD_ACCESSLEVEL or
	 * OPERATOR_DELETE_ACCESSEVENTS; it is carried into the dialog buttons.
	 */
	private void editAccessLevel(final int operator) {
		AccessLevelDaoImpl alDaoImpl = new AccessLevelDaoImpl(mDataHelper.getDb(),operatorId);
		List<ObjectT> objs = alDaoImpl.getAll();
		// cardALs is rebuilt from the database each time, and tmpCardALs restarts empty; both are
		// emptied before refilling so nothing from an earlier opening stays behind.
		cardALs.clear();
		tmpCardALs.clear();
		cardALs = getReader2CardAccessLevelAll(objs);
		List<Integer> selALInt = new ArrayList<Integer>();
		// selCardALs holds the last confirmed choice, so its device ids are used to pre-check the
		// matching entries when the dialog opens again.
		if (selCardALs.size() > 0) {
			for (CardAccessLevel ca : selCardALs) {
				selALInt.add(ca.getAlDvcId());
			}
		}
		String[] mALNames = new String[cardALs.size()];
		boolean[] mALIds = new boolean[cardALs.size()];
		for (int i = 0; i < cardALs.size(); i++) {
			mALNames[i] = cardALs.get(i).getAlName();
			// Matching is by device id, because the CardAccessLevel objects are new each time and
			// would not match by reference.
			if (selALInt.contains(cardALs.get(i).getAlDvcId())) {
				tmpCardALs.add(cardALs.get(i));
				mALIds[i] = true;
			}
			else {
				mALIds[i] = false;
			}
		}
		AlertDialog alDialog = new AlertDialog.Builder(WindowThemed.themedContext)
				.setTitle("访问级别选择")
				.setMultiChoiceItems(mALNames, mALIds, new DialogInterface.OnMultiChoiceClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						if (isChecked) {
							// The levels added here and in the pre-check loop all come from this
							// call's cardALs, so remove() finds the same object that was added.
							tmpCardALs.add(cardALs.get(which));
						}
						else {
							tmpCardALs.remove(cardALs.get(which));
						}
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirm keeps the checked levels as the new selection and applies them
						// to every holder in the list.
						selCardALs.clear();
						selCardALs.addAll(tmpCardALs);
						accessLevelOperator(selCardALs,operator);
					}
				}).setNeutralButton("全选", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This button ignores the checkboxes and applies every level the database
						// holds.
						selCardALs.clear();
						selCardALs.addAll(cardALs);
						accessLevelOperator(selCardALs,operator);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
				alDialog.show();
	}
	/**
	 * Routes the chosen levels to add or delete by the operation code; any other value does
	 * nothing.
	 */
	private void accessLevelOperator(ArrayList<CardAccessLevel> selCardALs, int operator) {
		switch (operator) {
		case OPERATOR_ADD_ACCESSLEVEL:
			addAccessLevel(selCardALs);
			break;
		case OPERATOR_DELETE_ACCESSEVENTS:
			deleteAccessLevel(selCardALs);
			break;
		default:
			break;
		}
	}

	/**
	 * Each holder is reloaded by user id, the chosen levels are taken out of its card's list, and
	 * the holder is saved; the screen then closes with RESULT_OK whatever the edit results.
	 */
	private void deleteAccessLevel(List<CardAccessLevel> selNewCardALs) {
		CardholderDaoImpl cardholderDaoImpl = new CardholderDaoImpl(mDataHelper.getDb(), operatorId);
		for (int i = 0; i < mCardHolderDatas.size(); i++) {
		 	Cardholder cardholder = cardholderDaoImpl.getById(mCardHolderDatas.get(i).getUserId());
			CardInfo cardInfo = cardholder.getCard();
			cardInfo.setCardALs(deleteAccessLevelList(cardInfo.getCardALs(),selNewCardALs));
			cardholderDaoImpl.edit(cardholder);
		}
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.activity_in_left,R.anim.activity_out_right);
	}

	/**
	 * Same flow as deleteAccessLevel but merges the chosen levels into each card's existing list.
	 */
	private void addAccessLevel(ArrayList<CardAccessLevel> selNewCardALs) {
		CardholderDaoImpl cardholderDaoImpl = new CardholderDaoImpl(mDataHelper.getDb(), operatorId);
		for (int i = 0; i < mCardHolderDatas.size(); i++) {
		 	Cardholder cardholder = cardholderDaoImpl.getById(mCardHolderDatas.get(i).getUserId());
			CardInfo cardInfo = cardholder.getCard();
			cardInfo.setCardALs(addAccessLevelList(cardInfo.getCardALs(),selNewCardALs));
			cardholderDaoImpl.edit(cardholder);
		}
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.activity_in_left,R.anim.activity_out_right);
	}

	/**
	 * Merges by device id: with old ids {1,2} and new ids {2,3} the result is {1,2,3}, the old
	 * entries first.
	 */
	private List<CardAccessLevel> addAccessLevelList(List<CardAccessLevel> oldAccessLevels, List<CardAccessLevel> newAccessLevels) {
		List<CardAccessLevel> tempAls = new ArrayList<CardAccessLevel>();
		tempAls.addAll(oldAccessLevels);
		// When the card has no levels, the new list itself is returned, so the card receives the
		// selection list object directly.
		if(oldAccessLevels.size() != 0){
			// add only the new levels the card does not have yet
			for (int j = 0; j < newAccessLevels.size(); j++) {
				CardAccessLevel newAls = newAccessLevels.get(j);
				boolean exists = false;
				for (int i = 0; i < oldAccessLevels.size(); i++) {
					CardAccessLevel oldAls = oldAccessLevels.get(i);
					if (oldAls.getAlDvcId() == newAls.getAlDvcId()) {
						exists = true;
						break;
					}
				}
				if (!exists) {
					tempAls.add(newAls);
				}
			}
			newAccessLevels = tempAls;
		}
		return newAccessLevels;
	}
	/**
	 * Removes by device id: with old ids {1,2,3} and selected ids {2} the result is {1,3}. Because
	 * tempAls then refers to the old list, that list is changed in place; an empty old list yields
	 * a new empty list.
	 */
	private List<CardAccessLevel> deleteAccessLevelList(List<CardAccessLevel> oldAccessLevels, List<CardAccessLevel> selNewCardAL) {
		List<CardAccessLevel> tempAls = new ArrayList<CardAccessLevel>();
		if(oldAccessLevels.size() != 0){
			tempAls = oldAccessLevels;
			for (int i = 0; i < selNewCardAL.size(); i++) {
				CardAccessLevel newCardAls = selNewCardAL.get(i);
				for (int j = 0; j < tempAls.size(); j++) {
					if (tempAls.get(j).getAlDvcId() == newCardAls.getAlDvcId()) {
						tempAls.remove(j);
					}
				}
			}
			
		}
		return tempAls;
	}
	/**
	 * cardALs holds every access level from the database, tmpCardALs the checks being made in an
	 * open dialog, and selCardALs the last confirmed selection, which carries over between dialog
	 * openings.
	 */
	List<CardAccessLevel> cardALs = new ArrayList<CardAccessLevel>();
	ArrayList<CardAccessLevel> tmpCardALs = new ArrayList<CardAccessLevel>();
	ArrayList<CardAccessLevel> selCardALs = new ArrayList<CardAccessLevel>();
	private void deleteCardholder() {
		int uid = -1;
		CardholderDaoImpl cardholderDaoImpl = new CardholderDaoImpl(mDataHelper.getDb(), operatorId);
		for (int i = 0; i < mCardHolderDatas.size(); i++) {
			// A delete result of zero or below counts as a failure for that holder; a short
			// message names it, and the loop goes on with the rest.
			uid = cardholderDaoImpl.delete(mCardHolderDatas.get(i).getUserId());
			if (uid <= 0) {
				Toast.makeText(mContext, "删除\t" + mCardHolderDatas.get(i).getPetName() + "\t错误", Toast.LENGTH_SHORT).show();
			}
		}
		// RESULT_OK is set even if some deletes failed, so the caller reloads in every case.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.activity_in_left,R.anim.activity_out_right);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the same slide animation as the top bar's left button, then the key
		// still goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_in_left,R.anim.activity_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
