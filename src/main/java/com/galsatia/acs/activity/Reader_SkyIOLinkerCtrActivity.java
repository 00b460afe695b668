/*
 * Shows the linkage entries of one reader and lets the user add, edit and delete them before
 * handing the whole list back to the caller. The list arrives as intent extras under indexed keys
 * "reader_SkyIOLinker0", "reader_SkyIOLinker1", and so on, with the count in "iOLSize". The left
 * top-bar button returns the list in that same format. Adding and editing go through
 * Reader_SkyIOLinkerSetActivity, whose results onActivityResult merges into the shared
 * mReaderSkyIOLinkerData list. Editing relies on readerIOLPosition, which a row tap records and
 * the edit result later uses as the index to replace.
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
import android.widget.ListView;

import com.galsatia.acs.R;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.bean.Reader_SkyIOLinker;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.dialog.SystemBarTintManager;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;

import java.util.ArrayList;
import java.util.List;

public class Reader_SkyIOLinkerCtrActivity extends Activity {

	private Intent mIntent;

	private ListView mListView;

	private CommonAdapter<Reader_SkyIOLinker> mReaderSkyIOLinkerAdapter;

	private List<Reader_SkyIOLinker> mReaderSkyIOLinkerData;

	private int operatorId;

	private int readerId;

	private Context mContext;

	private String readerName;

	/**
	 * Row index saved on each row tap; an EDIT_IOLINK result overwrites the list element at this
	 * index.
	 */
	private int readerIOLPosition;

	TopBar topBarReaderSkyIolinkerCtrl;

	public static final int IOLINK_CTR = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_reader_sky_iolinker_ctr);
		// initData must run first because initView ends by calling showList on the list initData
		// builds.
		initData();
		initView();
	}

	private void initData() {
		mIntent = getIntent();
		mContext = this;
		operatorId = mIntent.getIntExtra("operatorid", 1);
		readerId = mIntent.getIntExtra("readerId", 0);
		readerName = mIntent.getStringExtra("readerName");

		// With a missing or zero "iOLSize" the list stays an empty ArrayList, so a later add can
		// still append to it.
		mReaderSkyIOLinkerData = new ArrayList<Reader_SkyIOLinker>();
		List<Reader_SkyIOLinker> listIOL = new ArrayList<Reader_SkyIOLinker>();
		int iOLSize = mIntent.getIntExtra("iOLSize", 0);
		if (iOLSize > 0) {
			// For example, iOLSize 2 reads keys "reader_SkyIOLinker0" and "reader_SkyIOLinker1" in
			// that order, keeping the caller's order.
			for (int i = 0; i < iOLSize; i++) {
				Reader_SkyIOLinker readerSkyIOLinker = (Reader_SkyIOLinker) mIntent
						.getSerializableExtra("reader_SkyIOLinker" + i);
				listIOL.add(readerSkyIOLinker);
			}
			mReaderSkyIOLinkerData = listIOL;
		}
	}

	private void initView() {
		topBarReaderSkyIolinkerCtrl = (TopBar) findViewById(R.id.readerSkyIolinkerCtrl_topBar);
		topBarReaderSkyIolinkerCtrl
				.setTopBarClickListener(new TopBarClickListener() {

					@Override
					public void rightBtnClick() {

						// The "operator" extra tells the form which mode to open in, and the same
						// constant is the request code, so onActivityResult can tell an add result
						// from an edit result.
						Intent intent = new Intent(
								Reader_SkyIOLinkerCtrActivity.this,
								Reader_SkyIOLinkerSetActivity.class);
						intent.putExtra("operatorid", operatorId);
						intent.putExtra("operator", Reader_SkyIOLinkerSetActivity.ADD_IOLINK);
						intent.putExtra("readerName",
								mIntent.getStringExtra("readerName"));
						// Falls back to the readerId field when the extra is absent, so the form
						// always receives a reader id.
						intent.putExtra("readerId",
								mIntent.getIntExtra("readerId", readerId));
						startActivityForResult(
								intent,
								Reader_SkyIOLinkerSetActivity.ADD_IOLINK);
					}

					@Override
					public void leftBtnClick() {
						// Packs the current list under the same indexed keys it was read from.
						// After the loop len equals the list size; three entries produce keys 0 to
						// 2 and "iOLSize" 3, after any adds or deletions made here.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();

						int len;
						for (len = 0; len < mReaderSkyIOLinkerData.size(); len++) {
							Reader_SkyIOLinker mker = mReaderSkyIOLinkerData
									.get(len);
							bundle.putSerializable("reader_SkyIOLinker" + len,
									mker);
						}

						intent.putExtras(bundle);
						intent.putExtra("iOLSize", len);
						setResult(Activity.RESULT_OK, intent);
						finish();

					}
				});
		showList(mReaderSkyIOLinkerData);
	}

	private void showList(final List<Reader_SkyIOLinker> readerSkyIOLinkers) {
		// An empty list shows nothing. The adapter and both row listeners are built only on the
		// first call with a non-empty list, and later calls just refresh the adapter. A screen
		// opened with no entries is therefore wired up by the first successful add.
		if (readerSkyIOLinkers.size() > 0) {
			if (mReaderSkyIOLinkerAdapter == null) {
				mListView = (ListView) findViewById(R.id.listReader_SkyIOLinker);
				// The adapter and both listeners keep the list passed in here, which in every call
				// of this class is mReaderSkyIOLinkerData itself, so removals and replacements on
				// that field act on the shown rows.
				mReaderSkyIOLinkerAdapter = new CommonAdapter<Reader_SkyIOLinker>(
						mContext, readerSkyIOLinkers,
						R.layout.item_reader_iolinker_list) {

					@Override
					public void convert(ViewHolder holder,
							Reader_SkyIOLinker datas) {

						// Each stored number is an index into a string-array resource, turned back
						// into display text by the helpers below.
						holder.setText(R.id.tv_item_readerIOLinker_EventsType,
								getEventsType(datas.getEventsId()) + "");
						holder.setText(R.id.tv_item_readerIOLinker_FunCode,
								getFunCode(datas.getFunCode()) + "");
						holder.setText(R.id.tv_item_readerIOLinker_Param1,
								getParam1(datas.getFunCode()) + "");
						// Param2 is read against a different array depending on funCode, so the
						// function code must be known to show it.
						holder.setText(R.id.tv_item_readerIOLinker_Param2,
								getParam2(datas.getFunCode(), datas.getParam2()) + "");
					}
				};
				mListView.setAdapter(mReaderSkyIOLinkerAdapter);
				mListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("reader_SkyIOLinker",
										readerSkyIOLinkers.get(position));
								Intent intent = new Intent(mContext,
										Reader_SkyIOLinkerSetActivity.class);
								intent.putExtras(bundle);
								intent.putExtra("operatorid", operatorId);
								intent.putExtra("operator",
										Reader_SkyIOLinkerSetActivity.EDIT_IOLINK);
								intent.putExtra("readerName",
										mIntent.getStringExtra("readerName"));
								intent.putExtra("readerId",
										mIntent.getIntExtra("readerId", readerId));
								startActivityForResult(
										intent,
										Reader_SkyIOLinkerSetActivity.EDIT_IOLINK);
								// The position is kept so the edited entry returned later replaces
								// the element at this index.
								readerIOLPosition = position;
							}
						});
				//删除位置
				mListView
						.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, final int position, long id) {
								// The cancel button has no listener and only dismisses; the entry
								// is removed only on confirm.
								new SweetAlertDialog(mContext,
										SweetAlertDialog.WARNING_TYPE)
										.setTitleText("确定删除吗?")
										.setContentText("无法恢该数据!")
										.setCancelText("取消删除!")
										.setConfirmText("确定删除!")
										.showCancelButton(true)
										.setCancelClickListener(null)
										.setConfirmClickListener(
												new SweetAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(
															SweetAlertDialog sDialog) {
														// 执行删除ReaderIOLinker
														try {
															// Removing shifts every later entry down by one
															// index, and the adapter is then given the same list
															// to redraw.
															mReaderSkyIOLinkerData
																	.remove(position);
															// 跳出提示框
															sDialog.setTitleText(
																	"删除!")
																	.setContentText(
																			"联动任务已被删除!")
																	.setConfirmText(
																			"确定")
																	.showCancelButton(
																			false)
																	.setCancelClickListener(
																			null)
																	.setConfirmClickListener(
																			null)
																	.changeAlertType(
																			SweetAlertDialog.SUCCESS_TYPE);
															// Reusing the same list object keeps the adapter,
															// the listeners and the returned result all in step.
															mReaderSkyIOLinkerAdapter.updateListView(mReaderSkyIOLinkerData);
														} catch (NumberFormatException e) {

															// 跳出提示框
															sDialog.setTitleText(
																	"删除!")
																	.setContentText(
																			"联动任务删除失败!")
																	.setConfirmText(
																			"确定")
																	.showCancelButton(
																			false)
																	.setCancelClickListener(
																			null)
																	.setConfirmClickListener(
																			null)
																	.changeAlertType(
																			SweetAlertDialog.ERROR_TYPE);
														}
													}
												}).show();

										// Returning true consumes the long press, so the row's
										// click listener does not also open the edit form.
										return true;
								}
							});
			} else
				mReaderSkyIOLinkerAdapter.updateListView(readerSkyIOLinkers);
		}
	}

	/**
	 * eventsId must lie within the EventsType array or the lookup throws
	 * ArrayIndexOutOfBoundsException. The form stores spinner positions from this same array, so
	 * saved values fit it.
	 */
	private String getEventsType(int eventsId) {
		String[] eventsType = getResources()
				.getStringArray(R.array.EventsType);
		return eventsType[eventsId];
	}

	private String getFunCode(int funCode) {
		String[] ft = getResources().getStringArray(R.array.ReaderFuncode);
		return ft[funCode];
	}

	private String getParam1(int funCode) {
		// Function code 0 shows the reader name and any other code shows the name with a suffix,
		// matching the single Param1 choice the form offers for each code.
		return funCode == 0 ? readerName : readerName + "_辅助输出";
	}

	/**
	 * For example, funCode 0 with param2 1 yields AccessModeOnline[1], and funCode 1 with param2 2
	 * yields FuncodeOut[2].
	 */
	private String getParam2(int funCode, int param2) {
		return funCode == 0 ? getspFunCode1Param(param2)
				: getspFunCode2Param(param2);
	}

	private String getspFunCode1Param(int param2) {

		String[] funCode1Param = getResources().getStringArray(
				R.array.AccessModeOnline);
		return funCode1Param[param2];
	}

	private String getspFunCode2Param(int param2) {

		String[] funCode2Param = getResources().getStringArray(
				R.array.FuncodeOut);
		return funCode2Param[param2];
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Reader_SkyIOLinkerSetActivity.ADD_IOLINK) {
			// RESULT_FIRST_USER is sent by the form's save button and carries the new entry.
			// RESULT_OK comes from its back button with no entry, so only a redraw follows.
			if (resultCode == Activity.RESULT_FIRST_USER) {
				Reader_SkyIOLinker readerSkyIOLinker = (Reader_SkyIOLinker) data
						.getSerializableExtra("reader_SkyIOLinker");
				mReaderSkyIOLinkerData.add(readerSkyIOLinker);
				showList(mReaderSkyIOLinkerData);
			}
			if (resultCode == Activity.RESULT_OK) {
				showList(mReaderSkyIOLinkerData);
			}
		}

		if (requestCode == Reader_SkyIOLinkerSetActivity.EDIT_IOLINK) {
			if (resultCode == Activity.RESULT_FIRST_USER) {
				Reader_SkyIOLinker readerSkyIOLinker = (Reader_SkyIOLinker) data
						.getSerializableExtra("reader_SkyIOLinker");
				// Replaces the entry recorded by the last row tap instead of appending.
				mReaderSkyIOLinkerData.set(readerIOLPosition, readerSkyIOLinker);
				showList(mReaderSkyIOLinkerData);
			}
			if (resultCode == Activity.RESULT_OK) {
				showList(mReaderSkyIOLinkerData);
			}
		}

	}

	private void setTranslucentStatus() {
		// On API 19 and later, the translucent-status flag is OR-ed into the window's flags so
		// that other flags are kept; the tint manager is set up on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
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
