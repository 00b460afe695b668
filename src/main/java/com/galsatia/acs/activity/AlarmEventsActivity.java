/*
 * Shows alarm events from the local database in a list with pull-to-refresh and load-more,
 * filtered by time range, device id and operator id, and exports the loaded records to an Excel
 * file. onCreate sets the range from today's midnight to the creation time and fills the list. The
 * top bar's right button opens a filter activity; its result under request code 1 either re-runs
 * the query with the current bounds or applies a new range and device. Paging and refreshing run
 * after a Handler delay. All paths share mAlarmEventsData, startDate, endDate, dvcId and the
 * currentRecord/recordCount pair shown in tvCount.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.acs.utils.customview.MoveView;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AlarmEvents;
import com.galsatia.db.bean.EventsType;
import com.galsatia.db.bean.View_AlarmEvents;
import com.galsatia.db.dao.AlarmEventsDaoImpl;
import com.galsatia.db.dao.EventsTypeDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.dialog.SystemBarTintManager;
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
 * 报警事件列表Activity
 *
 */
public class AlarmEventsActivity extends Activity implements LoadListView.IReflashListener, LoadListView.ILoadListener {
	/**
	 * Result codes expected back from AlarmEventsCtrlActivity under request code 1:
	 * OPERATOR_SELECT reloads with the current bounds, OPERATOR_CTRL applies the filter values
	 * carried in the result intent.
	 */
	public static final int OPERATOR_SELECT = 0x01;
	public static final int OPERATOR_CTRL = 0x02;


	private Context mContext;
	/**
	 * Passed to every DAO; taken from the launching intent (default 1) and replaced by a filter
	 * result.
	 */
	private int operatorId;

	/**
	 * Query bounds shared by the first load, filter results, paging, refresh and the export dialog
	 * text.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * Device filter; it stays 0 until an OPERATOR_CTRL result sets it, and that result defaults to
	 * 1.
	 */
	private int dvcId;
	private DataHelper mDataHelper;
	private CommonAdapter<AlarmEvents> mAlarmEventsAdapter;
	/**
	 * Records currently held for the list: paging appends to it, refresh and filters replace it,
	 * and export writes exactly these rows.
	 */
	private List<AlarmEvents> mAlarmEventsData;

	private LoadListView mListView;

	private Intent mIntent;

	TopBar topBarAlarmEvents;
	private MoveView mvButton;
	TextView tvCount;

	/**
	 * Used both to print and to parse dates, so date strings in a filter result must follow this
	 * pattern.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.CHINA);

	/**
	 * recordCount is the total counted by loadDatas for the field bounds; currentRecord is how
	 * many records mAlarmEventsData holds. Paging stops once currentRecord reaches recordCount.
	 */
	private int recordCount = 0;
	private int currentRecord = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTranslucentStatus();
		setContentView(R.layout.activity_alarm_events);

		mContext = this;

		mDataHelper = DataHelper.getInstance(mContext);

		mIntent = getIntent();
		operatorId = mIntent.getIntExtra("operatorid", 1);

		// initView must run first, because initDatas writes to tvCount and relies on the endDate
		// set there.
		initView();

		initDatas();
		// 初始化适配器显示
		showList(mAlarmEventsData);
	}

	private void initDatas() {
		// 查询当天数据
		try {
			// Today's date at 00:00:00 becomes the start bound, while endDate keeps its earlier
			// value, which is the creation time on the first run. A parse failure only writes a
			// log line.
			String startTime = DateFormat.format("yyyy-MM-dd",
					Calendar.getInstance().getTime()).toString();
			startTime += " 00:00:00";
			startDate = format.parse(startTime);
			Log.i("Galsatia", "startDate:" + startDate + "---endDate:" + endDate);
			mAlarmEventsData = new ArrayList<AlarmEvents>();
			mAlarmEventsData = loadDatas(startDate, endDate, dvcId);
			currentRecord = mAlarmEventsData.size();
			tvCount.setText("记录数：" + currentRecord + "/"
					+ recordCount);
		} catch (Exception e) {
			Log.i("Galsatia", "时间转换错误");
		}
	}

	private void initView() {
		tvCount = (TextView) findViewById(R.id.tv_AlarmEvents_count);
		// initDatas replaces this startDate with today's midnight; the endDate set here, the
		// current time, remains the upper bound.
		startDate = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
		endDate = new Date(System.currentTimeMillis());

		topBarAlarmEvents = (TopBar) findViewById(R.id.AlarmEvents_topBar);

		mvButton = (MoveView) findViewById(R.id.mv_AlarmEvents);

		// 监听顶部工具栏
		topBarAlarmEvents.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				Intent intent = new Intent(AlarmEventsActivity.this,
						AlarmEventsCtrlActivity.class);
				intent.putExtra("operatorid", operatorId);
				// The result arrives in onActivityResult under request code 1.
				startActivityForResult(intent, 1);// 1为requestcode
				AlarmEventsActivity.this.overridePendingTransition(
						R.anim.activity_in_right, R.anim.activity_out_left);
			}

			@Override
			public void leftBtnClick() {
				AlarmEventsActivity.this.finish();
			}
		});

		mvButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SweetAlertDialog sDialog = new SweetAlertDialog(mContext);
				sDialog.setTitleText("保存文件");
				sDialog.setContentText(
						"确定将\n"
								+ format.format(startDate)
								+ "-\n"
								+ format.format(endDate)
								+ "\n之间的数据保存为Excel")
						.setCancelText("取消!").setConfirmText("保存!")
						.showCancelButton(true).setCancelClickListener(null);
				sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						// 打开文件管理器，获取存放路径
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						// Any openable file may be picked; onActivityResult keeps only its parent
						// folder.
						intent.setType("*/*");
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						try {
							startActivityForResult(Intent.createChooser(intent,
									"请选择保存文件的路径"), 0x1010);
							AlarmEventsActivity.this
									.overridePendingTransition(
											R.anim.activity_in_right,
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
	 * 将数据保存为Excel
	 */
	private void saveTempFile(String filePath) {
		ProgressDialog pg = new ProgressDialog(
				WindowThemed.getContextThemeWrapper());
		pg.setTitle("保存Excel");
		pg.setMessage("正在保存请稍后...");
		pg.show();

		// filePath is a folder, created if missing.
		File tmpFile = new File(filePath);
		if (!tmpFile.exists()) {
			tmpFile.mkdirs();
		}
		// The output name is fixed, so an existing AlarmEvents.xls, or a folder with that name, is
		// deleted before the new file is created.
		File tmpFile1 = new File(tmpFile.toString() + File.separator
				+ "AlarmEvents.xls");
		if (tmpFile1.exists()) {
			tmpFile1.delete();
		}
		if (tmpFile1.isDirectory()) {
			tmpFile1.delete();
		}
		try {
			// 将文件写入excel
			tmpFile1.createNewFile();
			WritableWorkbook book = Workbook.createWorkbook(tmpFile1);
			WritableSheet sheet1 = book.createSheet("Sheet1", 0);

			// Row 0 holds six headers. Each record i goes on row i+1 with a 1-based serial in
			// column 0, e.g. the third record goes on row 3 with serial "3".
			Label label = new Label(0, 0, "编号");
			sheet1.addCell(label);
			Label label1 = new Label(1, 0, "事件");
			sheet1.addCell(label1);
			Label label2 = new Label(2, 0, "设备");
			sheet1.addCell(label2);
			Label label3 = new Label(3, 0, "时间");
			sheet1.addCell(label3);
			Label label4 = new Label(4, 0, "上传时间");
			sheet1.addCell(label4);
			Label label5 = new Label(5, 0, "备注");
			sheet1.addCell(label5);

			for (int i = 0; i < mAlarmEventsData.size(); i++) {
				// The cast relies on the DAO returning View_AlarmEvents objects, which carry the
				// type name and device name.
				View_AlarmEvents alarmEvents = (View_AlarmEvents) mAlarmEventsData.get(i);
				// 将生成的单元格添加到工作表中
				Label label6 = new Label(0, i + 1, Integer.toString(i + 1));
				sheet1.addCell(label6);
				Label label7 = new Label(1, i + 1,
						alarmEvents.getEventsTypeName());
				sheet1.addCell(label7);
				Label label8 = new Label(2, i + 1, alarmEvents.getDeviceName());
				sheet1.addCell(label8);
				Label label9 = new Label(3, i + 1, format.format(
						alarmEvents.getEventsDateTime()).toString());
				sheet1.addCell(label9);
				Label label10 = new Label(4, i + 1, format.format(
						alarmEvents.getUploadDateTime()).toString());
				sheet1.addCell(label10);
				Label label11 = new Label(5, i + 1, alarmEvents.getMemo());
				sheet1.addCell(label11);
			}
			// 写入数据
			book.write();

			// 关闭文件
			book.close();
			// Reached only after write and close succeed; any exception while creating, filling or
			// writing the workbook goes to the catch, which dismisses the dialog and shows a
			// failure toast.
			pg.dismiss();
			Toast.makeText(mContext, "保存成功\n" + tmpFile1.toString(),
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			pg.dismiss();
			Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The count query uses the startDate/endDate fields, while the list query uses the parameters.
	 * During paging, the end parameter is the last shown record's time, so recordCount remains the
	 * total for the whole range.
	 */
	private List<AlarmEvents> loadDatas(Date start, Date end, int dvcId) {
		AlarmEventsDaoImpl alarmEventsDaoImpl = new AlarmEventsDaoImpl(
				mDataHelper.getDb(), operatorId);
		recordCount = alarmEventsDaoImpl.getCountByFilter(startDate, endDate,
				dvcId);
		List<AlarmEvents> alarmEvents = alarmEventsDaoImpl.getByFilter(start,
				end, dvcId);
		return alarmEvents;
	}

	private void showList(List<AlarmEvents> alarmEventss) {
		// The adapter and list listeners are set up only on the first call; later calls hand the
		// new list to updateListView.
		if (mAlarmEventsAdapter == null) {
			mListView = (LoadListView) findViewById(R.id.listAlarmEvents);
			mListView.setILoadListener(this, this);
			mAlarmEventsAdapter = new CommonAdapter<AlarmEvents>(mContext,
					alarmEventss, R.layout.item_alarm_events_list) {
				@Override
				public void convert(ViewHolder holder, AlarmEvents datas) {
					View_AlarmEvents vAlarmEvents = (View_AlarmEvents) datas;
					// Each row's text colour comes from the integer stored with the record.
					int color = getToColor(vAlarmEvents.getColor());
					String strDateTime = format.format(datas
							.getEventsDateTime());
					holder.setText(R.id.tv_item_alarm_events_type,
							getEventsType(datas.getEventsTypeId()), color);
					holder.setText(R.id.tv_item_alarm_events_datetime1, ""
							+ strDateTime, color);
					holder.setText(R.id.tv_item_alarm_events_datetime,
							vAlarmEvents.getDeviceName(), color);
					holder.setText(R.id.tv_item_alarm_events_memo, ""
							+ datas.getMemo(), color);
				}
			};
			mListView.setAdapter(mAlarmEventsAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping a row shows its event type as the title, plus its time and memo.
					AlarmEvents alarmEvents = (AlarmEvents) parent
							.getItemAtPosition(position);
					SweetAlertDialog sDialog = new SweetAlertDialog(mContext, 0);
					sDialog.setTitleText(getEventsType(alarmEvents
							.getEventsTypeId()));
					String mStr = "时间:"
							+ format.format(alarmEvents.getEventsDateTime())
							+ "\n事件:" + alarmEvents.getMemo();
					sDialog.setContentText(mStr);
					sDialog.show();
				}
			});
		} else {
			mAlarmEventsAdapter.updateListView(alarmEventss);
		}
	}

	/**
	 * Left-pads the hex form to six digits. For example, 0xFF00 becomes "ff00", then "00ff00", and
	 * parses as opaque green. Values from 0 to 0xFFFFFF map to opaque colours.
	 */
	private int getToColor(int c) {
		String h = Integer.toString(c, 16);
		int length = 6 - h.length();
		for (int i = 0; i < length; i++)
			h = "0" + h;
		return Color.parseColor("#" + h);
	}

	/**
	 * Opens a new DAO for each row and lookup; an unknown id yields an empty string.
	 */
	private String getEventsType(int eventsTypeId) {
		String str = "";
		EventsTypeDaoImpl eventsTypeDaoImpl = new EventsTypeDaoImpl(
				mDataHelper.getDb(), operatorId);
		EventsType types = eventsTypeDaoImpl.getById(eventsTypeId);
		if (types != null) {
			str = "" + types.toString();
		}
		return str;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == OPERATOR_SELECT) {
				initDatas();
				// 初始化适配器显示
				showList(mAlarmEventsData);
			}
			if (resultCode == OPERATOR_CTRL) {
				// Reads the operator, both date strings and the device from the result. If parsing
				// or loading throws, a toast appears and the shown list stays as it was.
				operatorId = data.getIntExtra("operatorid", 1);
				String start = data.getStringExtra("startDate");
				String end = data.getStringExtra("endDate");
				dvcId = data.getIntExtra("dvcid", 1);
				try {
					startDate = format.parse(start);
					endDate = format.parse(end);
					List<AlarmEvents> alarmEventss = new ArrayList<AlarmEvents>();
					alarmEventss = loadDatas(startDate, endDate, dvcId);
					showList(alarmEventss);
					// Assigned after showList; both now refer to the same list, so later paging
					// appends to what is displayed.
					mAlarmEventsData = alarmEventss;
					currentRecord = alarmEventss.size();
					tvCount.setText("记录数：" + currentRecord + "/"
							+ recordCount);
				} catch (Exception e) {
					Toast.makeText(mContext, "查询错误", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// File-picker result. The chosen file's name is cut off at the last separator, e.g.
		// "/sdcard/Download/a.txt" gives "/sdcard/Download", and the workbook is written there.
		if (0x1010 == requestCode && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			System.out.println(uri);
			String filePath = FileUtils.getPath(mContext, uri);
			filePath = filePath.substring(0, filePath.lastIndexOf(File.separator));
			saveTempFile(filePath);
		}
	}
	

	private void setTranslucentStatus() {
		// From API level 19 the status bar is made translucent, and the tint manager then colours
		// the area behind it.
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
	}

	/**
	 * Merges the next page into the held list. Starting at the tail, records whose time equals the
	 * new page's first time are removed, and then the whole page is appended, so a boundary time
	 * is not listed twice. Example: old times [10, 9, 8, 8] and a new page starting at 8: index 3
	 * and index 2 are removed, index 1 (9) differs, and the page is appended after [10, 9]. Index
	 * 0 is never compared.
	 */
	private void loadData(List<AlarmEvents> mAlarmEventsDatas,
			List<AlarmEvents> alarmEventss) {
		Date newEventsFirstDate = alarmEventss.get(0).getEventsDateTime();
		for(int i = mAlarmEventsDatas.size()-1; i > 0 ; i--) {
			Date oldEventsLastDate = mAlarmEventsDatas.get(i).getEventsDateTime();
			if(oldEventsLastDate.getTime() != newEventsFirstDate.getTime()) {
				mAlarmEventsDatas.addAll(alarmEventss);
				break;
			} else {
				mAlarmEventsDatas.remove(i);
			}
		}
	}

	/**
	 * Loads the next page. The event time of the last shown record becomes the end bound for the
	 * query; with no record shown, the range's own end is used. The work is posted 1000 ms later
	 * so the list's loading footer stays visible.
	 */
	@Override
	public void onLoad() {
		final Date endDate = currentRecord > 0 ? mAlarmEventsData.get(currentRecord - 1)
				.getEventsDateTime() : this.endDate;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {// 使用handler的postDelayed实现延时展示
					@Override
					public void run() {
						// With everything loaded, only the loading footer is cleared.
						if (recordCount <= currentRecord) {
							mListView.loadComplete();
						} else {
							List<AlarmEvents> alarmEventss = new ArrayList<AlarmEvents>();
							// This endDate is the local bound from the tail record; startDate and
							// dvcId keep the current filter.
							alarmEventss = loadDatas(startDate, endDate, dvcId);
							loadData(mAlarmEventsData, alarmEventss);
							showList(mAlarmEventsData);
							mListView.loadComplete();
							// 初始化已读数量
							currentRecord = mAlarmEventsData.size();
							tvCount.setText("记录数："
									+ currentRecord + "/"
									+ recordCount);
						}
					}
				}, 1000);
	}

	/**
	 * Moves endDate to the moment the refresh began, then re-queries with it. A delay of 1 ms is
	 * used when everything is already loaded, otherwise 1000 ms.
	 */
	@Override
	public void onReflash() {
		int delay = 1000;
		if (currentRecord == recordCount)
			delay = 1;
		final Date date = new Date(System.currentTimeMillis());
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {// 使用handler的postDelayed实现延时展示
					@Override
					public void run() {
						// Set before the query, so this refresh, the next one and the export
						// cover events up to this refresh's start time.
						endDate = date;
						// Refresh replaces the list instead of merging. Because the adapter
						// already exists, showList only updates it.
						mAlarmEventsData = new ArrayList<AlarmEvents>();
						mAlarmEventsData = loadDatas(startDate, endDate, dvcId);
						showList(mAlarmEventsData);
						mListView.reflashComplete();
						// 初始化已读数量
						currentRecord = mAlarmEventsData.size();
						tvCount.setText("记录数："
								+ currentRecord + "/" + recordCount);
					}
				}, delay);
	}
}
