/*
 * Lists door access events for a date range in a paged, pull-to-refresh list, lets the user change
 * the filter in a separate screen, and exports the filtered range to an .xls sheet. Each load goes
 * through loadDatas, which queries events, wraps each one in a UserAccessEvents with a photo and
 * person number, and updates recordCount. showList builds the adapter once and afterwards only
 * swaps the data. The fields startDate, endDate, cardId, dvcId and userId hold the current filter,
 * which refresh, paging and export all share, while currentRecord and recordCount drive the count
 * label and decide when paging stops. Each page ends at the time of the last loaded event, and
 * loadData or processMode trims repeated boundary events before appending.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.acs.dao.UserAccessEvents;
import com.galsatia.acs.utils.customview.MoveView;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AccessEvents;
import com.galsatia.db.bean.CardInfo;
import com.galsatia.db.bean.Cardholder;
import com.galsatia.db.bean.EventsType;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.UserInfo;
import com.galsatia.db.bean.View_AccessEvents;
import com.galsatia.db.dao.AccessEventsDaoImpl;
import com.galsatia.db.dao.CardInfoDaoImpl;
import com.galsatia.db.dao.CardholderDaoImpl;
import com.galsatia.db.dao.EventsTypeDaoImpl;
import com.galsatia.db.dao.ObjectDaoImpl;
import com.galsatia.db.dao.UserInfoDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.load.LoadListView;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Serves as both the refresh listener and the load-more listener for the LoadListView; both
 * callbacks post their work through a Handler created on the thread that calls them.
 */
public class AccessEventsActivity extends Activity implements
		LoadListView.IReflashListener, LoadListView.ILoadListener {
	
	//编辑操作
	public static final int OPERATOR_SELECT = 1;
	/**
	 * Request code for the filter screen; rightBtnClick starts it with the literal 2, which
	 * matches this value, so onActivityResult reads the chosen filter back.
	 */
	public static final int OPERATOR_CTRL = 2;
	
	TextView tvCount;		
	/**
	 * Shared formatter for dialog text and list rows, and for parsing the filter dates returned by
	 * the control screen, so those strings must follow this same pattern.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);

	private Intent mIntent;
	private List<AccessEvents> mAccessEventsData; // 基础数据
	private CommonAdapter<AccessEvents> mAccessEventsAdapter; // 基础数据显示
	private LoadListView mListView;
	private Context mContext;
	private TopBar topBarAccessEvents;
	private MoveView mvButton;
	private DataHelper mDataHelper;
	/**
	 * Total number of events matching the filter over the startDate to endDate fields; every
	 * loadDatas call sets it.
	 */
	private int recordCount = 0;
	/**
	 * Number of events held in mAccessEventsData; onLoad reads the event at currentRecord - 1, and
	 * paging stops once this count reaches recordCount.
	 */
	private int currentRecord = 0;
	
	private Date startDate;
    private Date endDate;
    /**
     * Filter values passed to every query; they stay 0 until the filter screen returns
     * RESULT_FIRST_USER.
     */
    private long cardId;
    private int dvcId;
    private int userId;
    
    private int operatorId;		//表明操作员身份

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_access_events);
		
		mContext = this;
		mDataHelper = DataHelper.getInstance(mContext);
		
		mIntent = getIntent();
		// Defaults to 1 when the intent carries no operatorid; every DAO built in this class
		// receives this value.
		operatorId = mIntent.getIntExtra("operatorid",1);
		
		initView();
		
		// initView must run first because it binds tvCount and sets endDate, and the first query
		// in initDatas uses both.
		initDatas();
		
		showList(mAccessEventsData);
	}

	private void initView() {
		tvCount = (TextView)findViewById(R.id.tv_AccessEvents_count);
		
		// Provisional start one day back; initDatas replaces it with midnight of today before the
		// first query runs.
		startDate = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);
		endDate = new Date(System.currentTimeMillis());
		
		topBarAccessEvents = (TopBar) findViewById(R.id.AccessEvents_topBar);
		mvButton = (MoveView) findViewById(R.id.mv_AccessEvents);
		
		topBarAccessEvents.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				mIntent = new Intent(AccessEventsActivity.this,
						AccessEventsCtrlActivity.class);
				mIntent.putExtra("operatorid", operatorId);
				// Request code 2 equals OPERATOR_CTRL, so the chosen filter comes back through
				// onActivityResult.
				startActivityForResult(mIntent, 2);
				overridePendingTransition(R.anim.activity_in_right,
				R.anim.activity_out_left);
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
		
		mvButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirmation shows the current startDate to endDate range, which is the
				// range processMode exports.
				SweetAlertDialog sDialog = new SweetAlertDialog(mContext);
				sDialog.setTitleText("保存文件");
				sDialog.setContentText("确定将" + "\n" + format.format(startDate) + "-" +
								 "\n" + format.format(endDate) + "\n之间的数据保存为Excel")
						.setCancelText("取消!")
						.setConfirmText("保存!")
						.showCancelButton(true)
						.setCancelClickListener(null);
						
				sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();

						// The picked file only locates a directory: onActivityResult strips the
						// file name and writes AccessEvents.xls next to it.
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("*/*");
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						try {
							// 0x1010 is the request code that onActivityResult matches to run the
							// export.
							startActivityForResult(
									Intent.createChooser(intent,"请选择保存文件的路径"),
									0x1010);
							overridePendingTransition(R.anim.activity_in_right,
									R.anim.activity_out_left);
							
						} catch (ActivityNotFoundException ex) {
							Toast.makeText(mContext, "请安装文件管理器", Toast.LENGTH_SHORT)
									.show();
						}
						
					}
				});
				
				sDialog.show();
			}
		});
		
	}
	
	/**
	 * Collects every event in the current filter, not only the loaded pages, and then writes them
	 * out. Starting from one page, each pass asks for events that end at the time of the last
	 * event held, trims the trailing held events that share the new page's first timestamp, and
	 * appends the page to a copy of the list.
	 */
	private void processMode(String path){
		AccessEventsDaoImpl accessEventsDao;
		List<AccessEvents> accessEventss;
			accessEventsDao = new AccessEventsDaoImpl(mDataHelper.getDb(),operatorId);
			accessEventss = loadDatas(startDate, endDate, cardId, dvcId, userId);
			List<AccessEvents> accessEventsTmp;
			// This count is the target. The loop ends when the held list reaches it, when a page
			// comes back empty, or when a merge does not grow the list, so a page made only of
			// timestamps already held cannot repeat forever.
			int count = accessEventsDao.getCountByFilter(startDate, endDate, cardId, dvcId, userId);
			
			while (accessEventss.size() < count) {
				Date endDate = accessEventss.get(accessEventss.size() -1).getEventsDateTime();
				accessEventsTmp = loadDatas(startDate, endDate, cardId, dvcId, userId);
				if (accessEventsTmp.size() <= 0) {
					break;
				}
				Date oldEventsLastDate;
				List<AccessEvents> merged = new ArrayList<AccessEvents>(accessEventss);
				// Example: the held list ends with 10:05, 10:03, 10:03 and the new page starts at
				// 10:03. Both 10:03 entries are removed, then 10:05 differs and the whole page is
				// appended, so the boundary events appear once.
				for (int i = merged.size() - 1; i >= 0; i--) {
					oldEventsLastDate = merged.get(i).getEventsDateTime();
					if (oldEventsLastDate.getTime() != accessEventsTmp.get(0).getEventsDateTime().getTime()) {
						merged.addAll(accessEventsTmp);
						break;
					}
					merged.remove(i);
				}
				// If every held event matched the page's first timestamp, merged ends up empty
				// with nothing appended, and this check stops the loop.
				if (merged.size() <= accessEventss.size()) {
					break;
				}
				accessEventss = merged;
				
			}
			saveTempFile(accessEventss,path);
	}
	
	// 保存改成EXCEL文件
		private void saveTempFile(List<AccessEvents> accessEvents, String path) {
			// The dialog is shown and dismissed within this same call, on the calling thread.
			ProgressDialog pg = new ProgressDialog(
					WindowThemed.getContextThemeWrapper());
			pg.setTitle("保存Excel");
			pg.setMessage("正在保存请稍后...");
			pg.show();

			// path is a directory, created when it is missing; the file is always named
			// AccessEvents.xls inside it.
			File tmpFile = new File(path);
			if (!tmpFile.exists()) {
				tmpFile.mkdirs();
			}
			File excelFile = new File(tmpFile.toString() + File.separator
					+ "AccessEvents" + ".xls");

			// An existing file of that name is deleted first so that createNewFile starts from an
			// empty file.
			if (excelFile.exists()) {
				excelFile.delete();
			}
			if (excelFile.isDirectory()) {
				excelFile.delete();
			}

			try {
				excelFile.createNewFile();
				WritableWorkbook book = Workbook.createWorkbook(excelFile);
				WritableSheet sheet1 = book.createSheet("Sheet1", 0);
				Label label;
				Label label1;
				Label label2;
				Label label3;
				Label label4;
				
				Label label5;
				Label label6;
				Label label7;
				Label label8;

				// Row 0 holds nine headers in columns 0 to 8. Columns 0 and 2 share the same
				// caption: column 0 holds the row serial and column 2 the person number.
				label = new Label(0, 0, "编号");
				sheet1.addCell(label);
				label1 = new Label(1, 0, "名称");
				sheet1.addCell(label1);
				label2 = new Label(2, 0, "编号");
				sheet1.addCell(label2);
				label3 = new Label(3, 0, "卡号");
				sheet1.addCell(label3);
				label4 = new Label(4, 0, "部门");
				sheet1.addCell(label4);
				label5 = new Label(5, 0, "事件");
				sheet1.addCell(label5);
				label6 = new Label(6, 0, "时间");
				sheet1.addCell(label6);
				label7 = new Label(7, 0, "上传时间");
				sheet1.addCell(label7);
				label8 = new Label(8, 0, "备注");
				sheet1.addCell(label8);

				SimpleDateFormat formatEx = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				int num = 1;
				// Rows are written from the end of the list back to the start, so the sheet order
				// is the reverse of the list order. num is both the sheet row and the serial in
				// column 0; for example, the last list element goes to row 1 with serial 1.
				for (int i = accessEvents.size() - 1; i >= 0; i--) {
					// The cast holds because loadDatas fills its lists only with UserAccessEvents.
					UserAccessEvents events = (UserAccessEvents) accessEvents.get(i);
					Label label11 = new Label(0, num, Integer.toString(num));
					sheet1.addCell(label11);
					Label label12 = new Label(1, num, events.getUserName());
					sheet1.addCell(label12);
					Label label13 = new Label(2, num, events.getPersonNo());
					sheet1.addCell(label13);
					Label label14 = new Label(3, num,
							Long.toString(events.getCardId()));
					sheet1.addCell(label14);
					Label label15 = new Label(4, num, events.getDepartmentName());
					sheet1.addCell(label15);
					Label label16 = new Label(5, num, events.getEventsTypeName());
					sheet1.addCell(label16);
					Label label17 = new Label(6, num, formatEx.format(
							events.getEventsDateTime()).toString());
					sheet1.addCell(label17);
					Label label18 = new Label(7, num, formatEx.format(
							events.getUploadDateTime()).toString());
					sheet1.addCell(label18);
					Label label19 = new Label(8, num, events.getMemo());
					sheet1.addCell(label19);
					num++;
				}

				// The workbook is written in full here. Any exception along the way only shows the
				// "save failed" toast.
				book.write();
				book.close();

				pg.dismiss();
				Toast.makeText(mContext, "保存成功" + "\n" + excelFile.toString(),
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				pg.dismiss();
				Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
			}
		}
		
	/**
	 * Sets startDate to midnight today by formatting the current day and appending 00:00:00, then
	 * loads the first page; for example, a launch at 15:20 queries from 00:00:00 up to the launch
	 * time.
	 */
	private void initDatas() {
		try {
			String startTime = DateFormat.format("yyyy-MM-dd",Calendar.getInstance().getTime()).toString();
			startTime = startTime + " 00:00:00";
			startDate = format.parse(startTime);
			mAccessEventsData = new ArrayList<AccessEvents>();
			mAccessEventsData = loadDatas(startDate,endDate,cardId,dvcId,userId);
			currentRecord = mAccessEventsData.size();
			// The label shows loaded over total, for example 20/57.
			tvCount.setText("记录数：" + currentRecord + "/" + recordCount);
		} catch (Exception e) {
			Log.i("Galsatia", "时间转换错误");
		}
	}

	/**
	 * Queries events for the given range and filter and converts each one to a UserAccessEvents
	 * that carries a photo bitmap and person number from the matching UserInfo. recordCount is
	 * computed from the startDate and endDate fields rather than from start and end, so a paging
	 * call with an earlier end still records the total for the whole range.
	 */
	private List<AccessEvents> loadDatas(Date start,Date end,long card,int dvc,int user){
		List<AccessEvents> revAccessEvents;
		revAccessEvents = new ArrayList<AccessEvents>();
		AccessEventsDaoImpl accessEventsDao = new AccessEventsDaoImpl(mDataHelper.getDb(),operatorId);
		UserInfoDaoImpl mUserInfoDao = new UserInfoDaoImpl(mDataHelper.getDb(),operatorId);
		recordCount = accessEventsDao.getCountByFilter(startDate, endDate, card,dvc,user);
		List<AccessEvents> accessEventss = accessEventsDao.getByFilter(start,end, card,dvc,user);
		View_AccessEvents viewAccess;
		UserAccessEvents userAccess;
		for (AccessEvents access : accessEventss) {
			userAccess = new UserAccessEvents();
			// Each row from getByFilter is cast to View_AccessEvents, and its values are copied
			// into the new wrapper.
			viewAccess = (View_AccessEvents) access;
			userAccess.copy(viewAccess);
			UserInfo userInfo = mUserInfoDao.getById(userAccess.getUserId());

			// A known user supplies photo bytes, decoded to a bitmap, and the person number. An
			// unknown id gets the card_holder drawable, a placeholder name and an empty
			// department.
			if (userInfo != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(userInfo.getPhoto(),
						0, userInfo.getPhoto().length);
				userAccess.setBitmap(bitmap);
				userAccess.setPersonNo(userInfo.getPersonNo());
			} else {
				Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.card_holder);
				userAccess.setBitmap(bmp);
				userAccess.setUserName("无此人员");
				userAccess.setDepartmentName("");
			}
			revAccessEvents.add(userAccess);
		}
		return revAccessEvents;
	}
	
	/**
	 * Builds the adapter and the item listeners only on the first call; later calls pass the new
	 * list to updateListView.
	 */
	private void showList(List<AccessEvents> accessEventsData) {		
		if (mAccessEventsAdapter == null) {						//首次创建适配器,之后只更新数据
			mListView = (LoadListView) findViewById(R.id.listAccessEvents);
			mListView.setILoadListener(this,this);
			mAccessEventsAdapter = new CommonAdapter<AccessEvents>(mContext,
					accessEventsData, R.layout.item_access_events_list) {

				@Override
				public void convert(ViewHolder holder, AccessEvents accessEvents) {

					String strDateTime = format.format(accessEvents
							.getEventsDateTime());
					ImageView ivPhoto = (ImageView) holder
							.getView(R.id.img_item_access_events_photo);
					final UserAccessEvents vAccessEvents = (UserAccessEvents) accessEvents;
					ivPhoto.setTag(vAccessEvents);// 将一个任意的对象跟View绑定
					holder.setImageBitmap(R.id.img_item_access_events_photo,
							vAccessEvents.getBitmap());
					// The stored event color is an RGB integer; getToColor converts it, and the
					// result colors the type, name, number, card and device texts.
					int color = getToColor(vAccessEvents.getColor());				//事件颜色
					holder.setText(
							R.id.tv_item_access_events_EventsType,
							getEventsType(vAccessEvents.getEventsTypeId()),
							color);

					holder.setText(R.id.tv_item_access_events_ExpirationTime,
							new StringBuilder().append(strDateTime).toString());
					holder.setText(R.id.tv_item_access_events_UserName,
							new StringBuilder()
									.append(vAccessEvents.getUserName())
									.toString(), color);
					holder.setText(R.id.tv_item_access_events_PersonNo,
							vAccessEvents.getPersonNo(), color);
					// Both hex literals are int values widened to long, -1 and -3. The check
					// therefore shifts card numbers below -3 by 2^32, so -4 becomes 4294967292,
					// while -3 to -1 and non-negative numbers are shown as stored.
					long cardId = vAccessEvents.getCardId() & 0xFFFFFFFF;
					if (cardId < 0xFFFFFFFD) {						//小于-3的负数卡号转为无符号32位值
						cardId += (long) Math.pow(2,32);
					}
					holder.setText(R.id.tv_item_access_events_cardId,
							Long.toString(cardId),color);
					holder.setText(R.id.tv_item_access_events_DeviceName,
							getDeviceName(vAccessEvents.getDeviceId()),color);
				}
			};
			mListView.setAdapter(mAccessEventsAdapter);
			
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// getUserInfo never returns null, so an unknown user shows the placeholder
					// name in the dialog.
					UserAccessEvents accessEvents = (UserAccessEvents)parent.getItemAtPosition(position);
					UserInfo user = getUserInfo(accessEvents.getUserId());
					SweetAlertDialog sDialog = new SweetAlertDialog(mContext,0);
					sDialog.setTitleText(getEventsType(accessEvents.getEventsTypeId()));
					// Same card number conversion as in the list row.
					long cardId = accessEvents.getCardId() & 0xFFFFFFFF;
					if (cardId < 0xFFFFFFFD) {						//小于-3的负数卡号转为无符号32位值
						cardId += (long) Math.pow(2,32);
					}
					String mStr = "时间:" + format.format(accessEvents.getEventsDateTime()) + "\n" +
								  "名称:" + user.getUserName() + "\n" +
								  "编号:" + user.getPersonNo() + "\n" +
								  "部门:" + accessEvents.getDepartmentName() + "\n" +
							      "卡号:" + Long.toString(cardId) + "\n" +
							      "设备:" + getDeviceName(accessEvents.getDeviceId()) + "\n" +
							      "备注:" + accessEvents.getMemo();

					sDialog.setContentText(mStr);
					sDialog.show();
				}
			});
			
			mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					// A long press offers to register the event's card when no card record exists
					// for it.
					final AccessEvents accessEvents = (AccessEvents)parent.getItemAtPosition(position);
					addUserInfoAndCardInfo(accessEvents);
					return true;
				}
			});
			
		} else {
			mAccessEventsAdapter.updateListView(accessEventsData);

		}
	}
	
	//长按ListView里面的项,如果卡号未注册是否需要添加卡号到人员中
		private void addUserInfoAndCardInfo(AccessEvents accessEvents){
			SweetAlertDialog sDialog = new SweetAlertDialog(mContext,0);
			sDialog.setTitleText(getEventsType(accessEvents.getEventsTypeId()));
			// Card numbers are converted as in the list row; after that, 0 and -3 are rejected
			// before any dialog appears.
			long cardId = accessEvents.getCardId() & 0xFFFFFFFF;
			if (cardId < 0xFFFFFFFD) {						//小于-3的负数卡号转为无符号32位值
				cardId += (long) Math.pow(2,32);
			}
			if (cardId == 0xFFFFFFFD || cardId == 0) {
				Toast.makeText(mContext, "卡号错误,不能添加", Toast.LENGTH_SHORT).show();
				return;
			}
			String mStr = "\n卡号：" + Long.toString(cardId) + "\n是否添加该卡号到人员信息中\n";
		       sDialog.setContentText(mStr);
		    	sDialog.showCancelButton(true);
		    	sDialog.setCancelClickListener(null);
		    	sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
		    		
				@Override
				public void onClick(SweetAlertDialog sDialog) {
		    		// The outer cardId is reassigned, so this listener cannot capture it, and the
		    		// same conversion is repeated here.
		    		long cardId = accessEvents.getCardId() & 0xFFFFFFFF;
		    		if (cardId < 0xFFFFFFFD) {						//小于-3的负数卡号转为无符号32位值
		    			cardId += (long) Math.pow(2,32);
		    		}
		    		CardInfoDaoImpl cardInfoDaoImpl = new CardInfoDaoImpl(mDataHelper.getDb(),operatorId);
		    		// No card record means the number is free: the dialog closes and
		    		// CardInfoSetActivity opens with the number and an eight-character string.
		    		CardInfo cardInfo = cardInfoDaoImpl.getById(cardId);
		    		String cardStr;
		    		if (cardInfo == null) {
						sDialog.dismiss();
						String str = "序列号：";
						cardStr = Long.toHexString(cardId);
						String memo = accessEvents.getMemo();
						// When the memo contains the serial label after its first character, the
						// text between the label and the first '{' replaces the hex form of the
						// card number. A label at index 0, or no label, keeps the hex form.
						int start = memo.indexOf(str);
						if (start > 0) {
							start += str.length();
							int end = memo.indexOf("{");
							cardStr = memo.substring(start, end);
						}
						// Left-pads to eight characters by prefixing zeros and keeping the last
						// eight; for example, card 255 gives ff and then 000000ff. Longer strings
						// keep only their last eight characters.
						cardStr = "00000000" + cardStr;
						cardStr = cardStr.substring(cardStr.length() - 8);
						
						Intent intent = new Intent(mContext,CardInfoSetActivity.class);
						intent.putExtra("cardId", cardId);
						intent.putExtra("cardStr", cardStr);
						intent.putExtra("operator",OPERATOR_SELECT);
						startActivityForResult(intent, OPERATOR_SELECT);
						overridePendingTransition(R.anim.activity_in_right,
								R.anim.activity_out_left);
					} else {
						// An existing card turns the same dialog into an error that shows its
						// holder's name, number and department and the card's creation time.
						CardholderDaoImpl cardholderDaoImpl = new CardholderDaoImpl(mDataHelper.getDb(),operatorId);
						Cardholder cardholder = cardholderDaoImpl.getById(cardInfo.getUserId());
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
						String date = sdf.format(cardholder.getCard().getCreateTime());
						String str = "卡号：" + Long.toString(cardId) + "已经存在" +
								"\n名称：" + cardholder.getUser().getUserName() +
								"\n编号：" + cardholder.getUser().getPersonNo() +
								"\n部门：" + cardholder.getDepartment().getName() +
								"\n建立时间：" + date;
						sDialog.setTitleText("添加人员错误!")
			                    .setContentText(str)
			                    .showCancelButton(false)
			                    .setCancelClickListener(null)
			                    .setConfirmClickListener(null)
			                    .changeAlertType(1);
					}
				}
			});
		    	
		    	sDialog.show();
		}
		
		/**
		 * Formats the value as hex and left-pads it to six digits before adding '#'; for example,
		 * 255 gives ff and then #0000ff, which Color.parseColor reads as blue.
		 */
		private int getToColor(int colorValue) {
			int color;
			String strColor = Integer.toString(colorValue, 16);
			int count = 6 - strColor.length();
			for (int i=0; i<count; i++) {
				strColor = "0" + strColor;
			}
			strColor = "#" + strColor;
			color = Color.parseColor(strColor);
			return color;
		}
		
		/**
		 * Returns the event type's toString text, or an empty string when the id has no record.
		 */
		private String getEventsType(int eventsTypeId){
			String str = "";
			EventsTypeDaoImpl et = new EventsTypeDaoImpl(mDataHelper.getDb(),operatorId);
			EventsType types = et.getById(eventsTypeId);
			if (types != null) {
				str = str + types.toString();
			}
			return str;
		}
		
		/**
		 * Returns the device object's name, or an empty string when no object matches the id.
		 */
		private String getDeviceName(int id){
			String str = "";
			ObjectDaoImpl deviceDaoImpl = new ObjectDaoImpl(mDataHelper.getDb(),operatorId);
			ObjectT obj = deviceDaoImpl.getById(id);
			if (obj != null) {
				str = obj.getName();
			}
			return str;
		}

		/**
		 * Never returns null: a missing user yields a new UserInfo with a placeholder name and an
		 * empty person number.
		 */
		private UserInfo getUserInfo(int id){
			UserInfoDaoImpl userInfoDaoImpl = new UserInfoDaoImpl(mDataHelper.getDb(),operatorId);
			UserInfo userInfo = userInfoDaoImpl.getById(id);
			if (userInfo == null) {
				userInfo = new UserInfo();
				userInfo.setUserName("无此人员");
				userInfo.setPersonNo("");
			}
			return userInfo;
		}
		

	/**
	 * Merges a newly loaded page into oldData in place. Trailing entries whose time equals the
	 * first event time of the new page are removed, and the whole page is appended at the first
	 * entry that differs. newData must hold at least one element, since its first item is read
	 * before the loop.
	 */
	private void loadData(List<AccessEvents> oldData,List<AccessEvents> newData) {
		Date oldEventsLastDate;
		Date newEventsFirstDate = newData.get(0).getEventsDateTime();
		for (int i = oldData.size() - 1; i >= 0; i--) {
			 oldEventsLastDate = oldData.get(i).getEventsDateTime();
			if (oldEventsLastDate.getTime() != newEventsFirstDate.getTime()) {
				oldData.addAll(newData);
				break;
			}
			oldData.remove(i);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// No result from the card registration screen changes this list.
		case OPERATOR_SELECT:
			switch (resultCode) {
			default:
				break;
			}
			break;
		case OPERATOR_CTRL:
			String start;
			String end;
			switch (resultCode) {
			case Activity.RESULT_OK:
				// RESULT_OK redraws the current data without querying again.
				showList(mAccessEventsData);
				break;
			case Activity.RESULT_FIRST_USER:
				// RESULT_FIRST_USER carries a new filter: date strings in the format pattern, plus
				// card, device and user ids that each default to 0. The id fields are stored
				// before parsing, so they change even when parsing fails and the error toast is
				// shown.
				start = data.getStringExtra("startDate");
				end = data.getStringExtra("endDate");
				cardId = data.getLongExtra("cardid",0);
				dvcId = data.getIntExtra("dvcid",0);
				userId = data.getIntExtra("userid", 0);

				try {
					startDate = format.parse(start);
					endDate = format.parse(end);
					List<AccessEvents> accessEventss;
					accessEventss = new ArrayList<AccessEvents>();
					accessEventss = loadDatas(startDate, endDate, cardId, dvcId, userId);
					// The list is shown and then becomes mAccessEventsData, so later paging and
					// export start from it.
					showList(accessEventss);
					mAccessEventsData = accessEventss;
					currentRecord = mAccessEventsData.size();
					tvCount.setText("记录数：" + currentRecord + "/" + recordCount);
				} catch (Exception e) {
					Toast.makeText(mContext, "查询错误", Toast.LENGTH_SHORT).show();
				}
				
				break;
			case Activity.RESULT_CANCELED:
				break;
			default:
				break;
			}
			break;
		case 0x1010:
			if (resultCode == Activity.RESULT_OK) {
				// The chooser returns a content Uri. FileUtils.getPath resolves it, and everything
				// after the last separator is cut off to get the directory.
				Uri uri = data.getData();
				System.out.println(uri);

				String path = FileUtils.getPath(this, uri);
				path = path.substring(0, path.lastIndexOf(File.separator));
				processMode(path);
				
			}
			break;
		}
	}
	
	@Override
	public void onLoad() {
		// Paging ends at the time of the last loaded event, or at endDate when nothing is loaded
		// yet. That time is copied to a final local, so the delayed Runnable uses this value and
		// not the endDate field.
		Date eventsDate = currentRecord > 0 ? mAccessEventsData.get(currentRecord - 1).getEventsDateTime()
				: endDate;
		Log.i("Galsatia", "1:" + eventsDate.toString());
		final Date endDate = eventsDate;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// With all matching events loaded, the footer is simply closed; otherwise the next
				// page is merged into mAccessEventsData through loadData and the counts are
				// refreshed.
				if (recordCount <= currentRecord) {
					mListView.loadComplete();
				} else {
					List<AccessEvents> accessEventss = new ArrayList<AccessEvents>();
					accessEventss = loadDatas(startDate,endDate,cardId,dvcId,userId);
					loadData(mAccessEventsData,accessEventss);
					showList(mAccessEventsData);
					mListView.loadComplete();
					currentRecord = mAccessEventsData.size();
					tvCount.setText("记录数：" + currentRecord + "/" + recordCount);
				}
			}
		}, 1000);
	}
	
	@Override
	public void onReflash() {
		// 刷新数据
		int interval = 1000;
		// A refresh when everything is already loaded runs after 1 ms instead of the 1000 ms
		// delay.
		if (currentRecord == recordCount) {
			interval = 1;
		}
		// Captured before the delay. It becomes the new endDate before this reload, so the
		// refresh covers events up to the moment of this pull.
		final Date date = new Date(System.currentTimeMillis());
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				endDate = date;
				// The refresh discards earlier pages and restarts from the first page, running
				// from startDate to the new endDate.
				mAccessEventsData = new ArrayList<AccessEvents>();
				mAccessEventsData = loadDatas(startDate,endDate,cardId,dvcId,userId);
				showList(mAccessEventsData);
				mListView.reflashComplete();
				currentRecord = mAccessEventsData.size();
				tvCount.setText("记录数：" + currentRecord + "/" + recordCount);
			}

		}, interval);
	}
	
}
