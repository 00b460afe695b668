/*
 * Lists log events for a time range from the local database and can export the whole range to an
 * .xls file on external storage. startDate, endDate, memoKey and operatorId are shared by the
 * first load, the filter result from LogEventsCtrlActivity, pull-to-refresh, load-more and the
 * export. recordCount comes from the count query and currentRecord is the loaded list size;
 * together they drive the "记录数" label and decide whether onLoad queries again. Export runs on the
 * main-thread handler in this order: confirm dialog, progress dialog, message 0, mRun,
 * processMode, then saveTempFile.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.acs.utils.customview.MoveView;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.EventsType;
import com.galsatia.db.bean.LogEvents;
import com.galsatia.db.bean.View_LogEvents;
import com.galsatia.db.dao.EventsTypeDaoImpl;
import com.galsatia.db.dao.LogEventsDaoImpl;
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

public class LogEventsActivity extends Activity implements LoadListView.IReflashListener,
		LoadListView.ILoadListener {
	private Intent mIntent;
	private Context mContext;
	private DataHelper mDataHelper;
	private LoadListView mListView;
	private CommonAdapter<LogEvents> mLogEventsAdapter;
	/**
	 * Result codes from LogEventsCtrlActivity: OPERATOR_SELECT reloads the default range and
	 * OPERATOR_CTRL applies the returned filter; OPERATOR_SELECT is also the default operatorid.
	 */
	public static final int OPERATOR_SELECT = 1;
	public static final int OPERATOR_CTRL = 2;
	/**
	 * Passed to every DAO constructor and forwarded to the filter screen.
	 */
	private int operatorId;
	private List<LogEvents> mLogEventsData;
	private MoveView mvButtom;
	private Date startDate;
	private Date endDate;
	TopBar topBarLogEvents;
	ProgressDialog pg;
	/**
	 * Appended to the external storage root, so exports land in that folder as LogEvents.xls.
	 */
	public final String FILE_PATH = "/Galsatia/Excel/";
	private ContextThemeWrapper themedContext = null;
	/**
	 * Text filter passed to every query; the filter screen replaces it.
	 */
	private String memoKey = "";
	/**
	 * Used for display, the Excel cells and parsing the filter screen's dates, so those strings
	 * must use this exact pattern.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.CHINA);
	TextView tvCount;
	/**
	 * Total rows matching the current filter over the full range, set as a side effect of
	 * loadDatas.
	 */
	private int recordCount = 0;
	/**
	 * Number of rows currently in mLogEventsData; onLoad stops once it reaches recordCount.
	 */
	private int currentRecord = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_log_events);
		mContext = this;
		themedContext = WindowThemed.themedContext;
		mDataHelper = DataHelper.getInstance(mContext);
		tvCount = (TextView) findViewById(R.id.tv_logEvents_count);
		mIntent = getIntent();
		// 获取从上个界面往下传得参数
		operatorId = mIntent.getIntExtra("operatorid", OPERATOR_SELECT);
		mvButtom = (MoveView) findViewById(R.id.mv_LogEvents);
		topBarLogEvents = (TopBar) findViewById(R.id.LogEvents_topBar);
		topBarLogEvents.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				Intent intent = new Intent(LogEventsActivity.this,
						LogEventsCtrlActivity.class);
				intent.putExtra("operatorid", operatorId);
				// Request code 1 matches the case handled in onActivityResult.
				startActivityForResult(intent, 1);
				LogEventsActivity.this.overridePendingTransition(R.anim.activity_in_right,
						R.anim.activity_out_left);
			}

			@Override
			public void leftBtnClick() {
				LogEventsActivity.this.finish();
			}
		});

		mvButtom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SweetAlertDialog sDialog = new SweetAlertDialog(mContext);
				sDialog.setTitleText("保存文件");
				// The confirm dialog shows the range that will be exported, which is the one
				// currently in the fields.
				sDialog.setContentText("确定将\n" + format.format(startDate) + "-\n"
						+ format.format(endDate) + "\n之间的数据保存为Excel")
						.setCancelText("取消!").setConfirmText("保存!")
						.showCancelButton(true).setCancelClickListener(null);
				sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();

						pg = new ProgressDialog(themedContext);
						pg.setTitle("保存Excel");
						pg.setMessage("正在保存请稍后...");
						pg.setCancelable(false);
						pg.show();
						// The message's what is ignored; handleMessage only posts mRun.
						mHandler.sendEmptyMessage(0);

					}
				});
				sDialog.show();

			}
		});
		initDatas();
		showList(mLogEventsData);
	}

	/**
	 * The message posts mRun to the same queue, so the export runs in a later turn of the loop,
	 * after pg.show() has returned.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			mHandler.post(mRun);
			return false;
		}
	});
	private Runnable mRun = new Runnable() {

		@Override
		public void run() {
			processMode();
			// Keeps the progress dialog open for ten seconds after saving before it is
			// dismissed, without holding up the main thread.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					pg.dismiss();
				}
			}, 10000);

		}
	};

	/**
	 * getByFilter returns only one page. The loop repeats the query, using the oldest time fetched
	 * so far as the new end. It stops when the list reaches count, a query comes back empty or a
	 * page adds no new rows.
	 */
	private void processMode() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			String filePath = Environment.getExternalStorageDirectory()
					.toString();
			filePath += FILE_PATH;
			LogEventsDaoImpl logEventsDaoImpl = new LogEventsDaoImpl(
					mDataHelper.getDb(), operatorId);
			List<LogEvents> logEventsData = logEventsDaoImpl.getByFilter(
					startDate, endDate, memoKey);
			int count = logEventsDaoImpl.getCountByFilter(startDate, endDate, memoKey);
			// 由于查询到的记录小于查询的条数，证明需要继续查询并进行合并数据
			while (logEventsData.size() < count) {
				// 获取最后一条记录，继续查询
				Date endDate = logEventsData.get(logEventsData.size() - 1)
						.getEventsDateTime();
				// The local endDate hides the field, so the list's own range is not narrowed by
				// the export.
				List<LogEvents> data = logEventsDaoImpl.getByFilter(startDate,
						endDate, memoKey);
				// 为空时跳出循环
				if (data.size() <= 0) {
					break;
				}
				// 合并数据
				List<LogEvents> merged = new ArrayList<LogEvents>(logEventsData);
				// Walks back from the oldest kept row and drops rows whose time equals the new
				// page's first time, because the new page starts at that boundary. Example: old
				// times [t5,t4,t3,t3] and new page [t3,t3,t2] drop both t3 rows, then t4 differs,
				// giving [t5,t4,t3,t3,t2].
				for (int i = merged.size() - 1; i >= 0; i--) {
					Date oldEventsLastDate = merged.get(i)
							.getEventsDateTime();
					Date newEventsLastDate = data.get(0).getEventsDateTime();
					if (oldEventsLastDate.getTime() != newEventsLastDate
							.getTime()) {
						merged.addAll(data);
						break;
					} else {
						merged.remove(i);
					}
				}
				// A page that adds nothing, or a merge that empties the list, ends the loop
				// instead of repeating the same query forever.
				if (merged.size() <= logEventsData.size()) {
					break;
				}
				logEventsData = merged;
			}
			// pg must already exist here; saveTempFile updates its message and mRun dismisses it.
			saveTempFile(logEventsData, filePath);

		} else
			Toast.makeText(mContext, "获取存储路径失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Always writes the fixed name LogEvents.xls and replaces any earlier export.
	 */
	private void saveTempFile(List<LogEvents> logEventsData, String filePath) {
		String fileName = "LogEvents";
		File tmpFile = new File(filePath);// 要保存的文件的路径
		if (!tmpFile.exists()) {
			tmpFile.mkdirs();
		}

		tmpFile = new File(tmpFile.toString() + File.separator + fileName
				+ ".xls");
		if (tmpFile.exists()) {
			tmpFile.delete();
		}
		if (tmpFile.isDirectory()) {
			tmpFile.delete();
		}

		pg.setMessage("正在保存请稍后...\n" + tmpFile.toString());
		try {
			tmpFile.createNewFile();
			WritableWorkbook book = Workbook.createWorkbook(tmpFile);
			// 生成名为“sheet1”的工作表，参数0表示这是第一页
			WritableSheet sheet1 = book.createSheet("Sheet1", 0);

			// 表头
			Label label = new Label(0, 0, "序号");
			sheet1.addCell(label);
			Label label1 = new Label(1, 0, "事件");
			sheet1.addCell(label1);
			Label label2 = new Label(2, 0, "时间");
			sheet1.addCell(label2);
			Label label3 = new Label(3, 0, "上传时间");
			sheet1.addCell(label3);
			Label label4 = new Label(4, 0, "备注");
			sheet1.addCell(label4);
			// 从第2行开始逐条写入事件数据
			int num = 1;
			// The list's last entry is the oldest, as processMode and onLoad also rely on, so this
			// loop writes rows oldest first, numbered from 1 in column 0.
			for (int i = logEventsData.size() - 1; i >= 0; i--) {

				// Every element must be a View_LogEvents; otherwise the cast throws and the catch
				// shows "保存失败".
				View_LogEvents events = (View_LogEvents) logEventsData.get(i);
				label = new Label(0, num, Integer.toString(num));
				sheet1.addCell(label);

				label1 = new Label(1, num, events.getEventsTypeName());
				sheet1.addCell(label1);

				label2 = new Label(2, num, format
						.format(events.getEventsDateTime()).toString());
				sheet1.addCell(label2);

				label3 = new Label(3, num, format.format(
						events.getUploadDateTime()).toString());
				sheet1.addCell(label3);
				label4 = new Label(4, num, events.getMemo());
				sheet1.addCell(label4);
				num++;
			}

			// 写入数据并关闭文件
			book.write();
			// The workbook is written only by write(), and close() releases the file.
			book.close();
			Toast.makeText(mContext, "保存成功\n" + tmpFile.toString(),
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
		}

	}

	private void initDatas() {
		// Falls back to the last 24 hours; the lines below replace startDate with midnight today
		// unless parsing throws.
		startDate = new Date(System.currentTimeMillis() - 24 * 3600 * 1000);
		endDate = new Date(System.currentTimeMillis());
		// 获取当前的时间
		try {
			String startTime = DateFormat.format("yyyy-MM-dd",
					Calendar.getInstance().getTime()).toString();
			startTime += " 00:00:00";
			startDate = format.parse(startTime);
			Log.i("Galsatia", "startDate:" + startDate + "---endDate:" + endDate);
			mLogEventsData = new ArrayList<LogEvents>();
			// loadDatas also sets recordCount, so the label must be set after it.
			mLogEventsData = loadDatas(startDate, endDate, memoKey);
			currentRecord = mLogEventsData.size();
			tvCount.setText("记录数：" + currentRecord + "/" + recordCount);
		} catch (Exception e) {
			Log.i("Galsatia", "时间转换错误");
		}
	}

	private List<LogEvents> loadDatas(Date start, Date end, String memoKey) {
		LogEventsDaoImpl logEventsDaoImpl = new LogEventsDaoImpl(
				mDataHelper.getDb(), operatorId);
		// The count uses the fields, not the parameters. In onLoad, which passes an earlier end,
		// recordCount therefore still counts the whole range.
		recordCount = logEventsDaoImpl.getCountByFilter(startDate, endDate, memoKey);
		return logEventsDaoImpl.getByFilter(start, end, memoKey);
	}

	// 通过EventsTypeId取得该事件类型
	private String getEventsType(int EventsType) {
		// Stays empty when no event type has this id, which gives an empty dialog title.
		String str = "";
		EventsTypeDaoImpl eventsTypeDaoImpl = new EventsTypeDaoImpl(
				mDataHelper.getDb(), operatorId);
		EventsType type = eventsTypeDaoImpl.getById(EventsType);
		if (type != null) {
			str += type.toString();
		}
		return str;
	}

	private void showList(List<LogEvents> logEvents) {
		// Built once with the click handler; later calls only swap the data.
		if (mLogEventsAdapter == null) {
			mListView = (LoadListView) findViewById(R.id.listLogEvents);
			mListView.setILoadListener(this, this);
			mLogEventsAdapter = new CommonAdapter<LogEvents>(mContext,
					logEvents, R.layout.item_log_events_list) {

				@Override
				public void convert(ViewHolder holder, LogEvents datas) {
					View_LogEvents vLogEvents = (View_LogEvents) datas;

					int color = getToColor(vLogEvents.getColor());
					String strDateTime = format.format(datas
							.getEventsDateTime());
					holder.setText(R.id.tv_item_log_events_type,
							vLogEvents.getEventsTypeName(), color)
							.setText(R.id.tv_item_log_events_datetime,
									strDateTime + "")
							.setText(R.id.tv_item_log_events_memo,
									datas.getMemo() + "", color);
				}
			};
			mListView.setAdapter(mLogEventsAdapter);
			// 单条记录的显示
			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// 获取点击行的记录信息
							LogEvents logEvents = (LogEvents) parent
									.getItemAtPosition(position);
							// 添加自定义的对话框
							SweetAlertDialog sDialog = new SweetAlertDialog(
									mContext, 0);
							// 在这里获取对话框的标题
							sDialog.setTitleText(getEventsType(logEvents.getEventsTypeId()));

							String mStr = "时间:"+format.format(logEvents.getEventsDateTime())
									+"\n"+"事件:"+logEvents.getMemo();
							sDialog.setContentText(mStr);

							sDialog.show();

						}
					});
		} else {
			mLogEventsAdapter.updateListView(logEvents);

		}

	}

	/**
	 * Zero-pads the hex string to six digits, for example 255 → "ff" → "#0000ff". Only values from
	 * 0 to 0xFFFFFF give a string Color.parseColor accepts.
	 */
	private int getToColor(int c) {
		String h = Integer.toString(c, 16);
		int length = 6 - h.length();
		for (int i = 0; i < length; i++) {
			h = "0" + h;
		}
		return Color.parseColor("#" + h);
	}

	/**
	 * Merges a load-more page into the list in place. Trailing rows that share the page's first
	 * time are dropped until a different time is found, and then the whole page is appended. Index
	 * 0 is never removed. The second loop then adds any page row not already present, judged by
	 * equals or by recNum.
	 */
	private void loadData(List<LogEvents> mLogEventsDatas,
			List<LogEvents> logEventss) {
		Date newEventsFirstDate = logEventss.get(0).getEventsDateTime();
		// 遍历原始数据，与新查询到的数据进行比较，如果原始数据的最新一个时间等于新查询的数据集合的最旧的一个时间，证明是同一段时间段的数据
		for (int i = mLogEventsDatas.size() - 1; i > 0; i--) {
			Date oldEventsLastDate = mLogEventsDatas.get(i).getEventsDateTime();
			if (oldEventsLastDate.getTime() != newEventsFirstDate.getTime()) {
				mLogEventsDatas.addAll(logEventss);
				break;
			} else {
				mLogEventsDatas.remove(i);
			}
		}
		// 遍历新查询到的数据，去除新查询到的数据中重复的部分
		for (LogEvents logEvents : logEventss) {
			if (!mLogEventsDatas.contains(logEvents)) {
				boolean b = true;
				for (int i = 0; i < mLogEventsDatas.size(); i++) {
					if (mLogEventsDatas.get(i).getRecNum() == logEvents
							.getRecNum()) {
						b = false;
						break;
					}
				}
				if (b) {
					mLogEventsDatas.add(logEvents);
				}
			}
		}
	}

	/**
	 * Activity返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == OPERATOR_SELECT) {
				initDatas();
				showList(mLogEventsData);
			}
			if (resultCode == OPERATOR_CTRL) {
				// data must be non-null here; operatorId and memoKey are updated before parsing,
				// so they change even if parsing fails.
				operatorId = data.getIntExtra("operatorid", OPERATOR_SELECT);
				String start = data.getStringExtra("startDate");
				String end = data.getStringExtra("endDate");
				memoKey = data.getStringExtra("memoKey");
				try {
					// Both strings must match format's pattern; a parse failure shows "查询错误" and
					// keeps the old list.
					startDate = format.parse(start);
					endDate = format.parse(end);
					List<LogEvents> logEvents = new ArrayList<LogEvents>();
					logEvents = loadDatas(startDate, endDate, memoKey);
					showList(logEvents);
					mLogEventsData = logEvents;
					currentRecord = logEvents.size();
					tvCount.setText("记录数：" + currentRecord + "/" + recordCount);
				} catch (Exception e) {
					Toast.makeText(mContext, "查询错误", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		}

		// 系统返回的选择文件的结果
		if (0x1000 == requestCode) {

			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				System.out.println(uri);
				String file = FileUtils.getPath(mContext, uri);
				file.substring(0, file.lastIndexOf(File.separator));// 得到文件所在的目录

			}
		}
	}

	@Override
	public void onReflash() {
		// The refresh is shown immediately (1 ms) when everything is already loaded, and after 1
		// second otherwise.
		int delay = 1000;
		if (currentRecord == recordCount) {
			delay = 1;
		}
		// 当前时间
		final Date date = new Date(System.currentTimeMillis());
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// The end of the range moves to the moment the pull began, so this query shows
				// the events logged since.
				endDate = date;
				mLogEventsData = new ArrayList<LogEvents>();
				mLogEventsData = loadDatas(startDate, endDate, memoKey);
				showList(mLogEventsData);
				mListView.reflashComplete();
				currentRecord = mLogEventsData.size();
				tvCount.setText("记录数：" + currentRecord + "/" + recordCount);
			}
		}, delay);
	}

	@Override
	public void onLoad() {
		// 最旧的事件时间
		final Date endDate = currentRecord > 0 ? mLogEventsData.get(currentRecord - 1)
				.getEventsDateTime() : this.endDate;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// When every matching row is already loaded, only the footer is closed.
				if (recordCount <= currentRecord) {
					mListView.loadComplete();
				} else {
					List<LogEvents> logEventss = new ArrayList<LogEvents>();
					logEventss = loadDatas(startDate, endDate, memoKey);
					// The page overlaps the list at the boundary time; loadData removes those
					// duplicates before the list is redrawn.
					loadData(mLogEventsData, logEventss);
					showList(mLogEventsData);
					mListView.loadComplete();
					currentRecord = mLogEventsData.size();
					tvCount.setText("记录数：" + currentRecord + "/" + recordCount);
				}
			}
		}, 1000);
	}
}
