/*
 * Shows the access-control readers of one panel as an expandable list and lets the user switch
 * each reader's zone and relay children on and off by sending commands to PollService. onCreate
 * builds the group and child lists from the shared PollStatus data, draws the panel icons, fills
 * the list, then binds the service. A broadcast receiver registered while the activity is resumed
 * turns command results into Handler messages, which refresh the panel icons or list or show a
 * toast. The setStatus flag is shared between the UI-sync helpers and the switch listeners, so a
 * switch changed by code does not send a command. Long-pressing a reader opens a dialog whose
 * buttons reach doClick, and editing a reader returns through onActivityResult to rebuild the
 * data.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.acs.adapter.DeviceNodeAdapter;
import com.galsatia.acs.utils.customview.MyToast;
import com.galsatia.acs.utils.customview.PinnedHeaderExpandableListView;
import com.galsatia.acs.utils.customview.StickyLayout;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.dao.ObjectDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.service.PollService;
import com.galsatia.service.PollStatus;
import com.galsatia.service.bean.PanelStatus;
import com.galsatia.service.bean.PanelStatus_Sky;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.service.bean.ReaderStatus_Sky;
import com.galsatia.service.bean.RelayStatus;
import com.galsatia.service.bean.ZoneStatus;
import com.galsatia.switchbutton.WiperSwitch;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group views come from ReaderStatus_Sky objects and child views from their ZoneStatus and
 * RelayStatus lists; the pinned-header callbacks redraw the header row for the first visible
 * group.
 */
public class Reader_SkyCtrlActivity extends Activity implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {

	ImageView ivPanelPower;
	ImageView ivPanelTamper;

	/**
	 * Reader most recently bound, touched or long-pressed; it is overwritten by each group bind,
	 * child bind and long press.
	 */
	private ReaderStatus_Sky currReader;
	/**
	 * The status icon and status text that setGroupReaderStatus writes to. Handlers point them at
	 * the right row through the recNum maps before that call.
	 */
	ImageView ivReader;
	TextView tvReaderStatus;
	/**
	 * True while code is setting a switch, so the switch listener skips setOnClickSubIOStatus and
	 * no command is sent.
	 */
	private boolean setStatus = false;

	private Context mContext;
	/**
	 * mGroupList and mChildList are kept in step: mChildList at index i holds the children of the
	 * reader at index i in mGroupList.
	 */
	private List<ObjectT> mGroupList;
	private List<List<ObjectT>> mChildList;
	private PinnedHeaderExpandableListView expandableListView;
	private DeviceNodeAdapter<ObjectT> mReaderAdapter;
	private StickyLayout stickyLayout;

	private DataHelper mDataHelper;
	private int operatorId;
	private PanelStatus_Sky currPanel;
	/**
	 * Record number of the long-pressed reader, used by doClick and matched again in
	 * onActivityResult.
	 */
	private int readerRecNum;
	private int panelRecNum;
	TopBar topBarReaderSky;
	ImageView mIvStartus;
	/**
	 * The switch from the child row bound last; setObjectEnabled only affects this one switch.
	 */
	WiperSwitch mSwStartus;
	TextView tvReaderAddress;

	/**
	 * Both maps are keyed by reader record number and hold that reader's latest group-row icon and
	 * status text, replaced each time the group row is bound.
	 */
	Map<Integer, ImageView> mReaderIvMap = new HashMap<Integer, ImageView>();
	Map<Integer, TextView> mReaderTvMap = new HashMap<Integer, TextView>();

	/**
	 * Stays null until onServiceConnected runs, and is used to send every switch command.
	 */
	PollService bindService;
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bindService = ((PollService.PollBinder) service).getService();
		}

	};

	/**
	 * Runs on the thread that built the activity. msg.what is the command id, arg1 the result code
	 * and arg2 the object record number, all set by executeReceiver.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Log.i("galsatia", "刷新硬件更新到界面");
			ObjectT obj;
			switch (msg.what) {
			// Panel icons are always refreshed; the list is refreshed only if arg2 matches a
			// reader or child being shown.
			case 0: // 面板状态
				setPanelStatus(currPanel);
				obj = findObjectT(msg.arg2);
				if (obj != null) {
					showList(mGroupList, mChildList);
				}
				break;
			default:
				obj = findObjectT(msg.arg2);
				// A result with no matching object gets a generic toast, with arg1 greater than
				// zero counting as success.
				if (obj == null) {
					if (msg.arg1 > 0) {
						MyToast.makeText(mContext, "操作成功", 3).show();
					} else {
						MyToast.makeText(mContext, "操作失败", 3).show();
					}
					break;
				}

				// Named toasts are shown only for subtypes 1070 to 1072 and 1080 to 1082; any
				// other subtype gets no toast.
				switch (obj.getObjectSubTypeId()) {
				case 1070:
				case 1071:
				case 1072:
					if (msg.arg1 > 0) {
						MyToast.makeText(mContext, obj.getName() + "：设撤防成功", 3).show();
					} else {
						MyToast.makeText(mContext, obj.getName() + "：设撤防失败", 3).show();
					}
					break;
				case 1080:
				case 1081:
				case 1082:
					if (msg.arg1 > 0) {
						MyToast.makeText(mContext, obj.getName() + "：打开成功", 3).show();
					} else {
						MyToast.makeText(mContext, obj.getName() + "：打开失败", 3).show();
					}
					break;
				}

				break;
			}
			return false;
		}
	});

	/**
	 * Searches readers first, then each reader's children, and returns the first object whose
	 * record number matches, or null when none does.
	 */
	private ObjectT findObjectT(int recNum) {
		// -3 marks a result without an object id
		if (recNum == -3) {
			return null;
		}
		for (ObjectT groupT : mGroupList) {
			if (groupT.getRecNum() == recNum) {
				return groupT;
			}
		}
		for (List<ObjectT> childT1 : mChildList) {
			for (ObjectT childT2 : childT1) {
				if (childT2.getRecNum() == recNum) {
					return childT2;
				}
			}

		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_reader_sky_ctrl);
		mContext = this;
		// initDatas must run before initView, because initView reads currPanel for the title and
		// panel icons.
		initDatas();
		initView();
		showList(mGroupList, mChildList);
		bindService();

	}

	@Override
	protected void onResume() {
		// Paired with the unregister in onPause, so results are delivered only while the activity
		// is in the foreground.
		regReceiver();
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		// Releases the binding made in onCreate through bindService.
		unbindService(conn);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(executeReceiver);
	}

	private void bindService() {
		Intent intent = new Intent(this, PollService.class);
		// The operator id taken from the launching intent is passed on to the service.
		intent.putExtra("operatorId", operatorId);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	private void regReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ActionService");
		registerReceiver(executeReceiver, filter);
	}

	/**
	 * Copies the result extras into a Handler message. A missing id defaults to -3, which
	 * findObjectT turns into null, so such results get the generic toast.
	 */
	BroadcastReceiver executeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("ActionService".equals(intent.getAction())) {
				Log.i("galsatia", "收到服务发送过来的命令执行结果...");
				Message msg = mHandler.obtainMessage();
				msg.what = intent.getIntExtra("cmdId", 0);
				msg.arg1 = intent.getIntExtra("retCode", 0);
				msg.arg2 = intent.getIntExtra("id", -3);
				mHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Picks the panel whose record number equals the panelRecNum extra and adds one group entry
	 * plus one child list per reader, in the panel's own order. Each call replaces both lists with
	 * new ones. If no panel matches, currPanel is left unchanged.
	 */
	private void initDatas() {
		Intent intent = getIntent();
		panelRecNum = intent.getIntExtra("panelRecNum", 0);
		// The extra key read here is "operatorid"; bindService passes the value on under
		// "operatorId".
		operatorId = intent.getIntExtra("operatorid", 0);
		mDataHelper = DataHelper.getInstance(mContext);
		mGroupList = new ArrayList<ObjectT>();
		mChildList = new ArrayList<List<ObjectT>>();
		PollStatus pollStatus = PollStatus.getInstance();
		List<PanelStatus> panels = pollStatus.getList();
		for (PanelStatus panel : panels) {
			if (panel.getRecNum() == panelRecNum) {
				currPanel = (PanelStatus_Sky) panel;
				List<ReaderStatus> readers = panel.getReaders();
				for (ReaderStatus reader : readers) {
					ReaderStatus_Sky readerSky = (ReaderStatus_Sky) reader;
					mGroupList.add(readerSky);
					mChildList.add(getChildListReader(readerSky));
				}
			}
		}
	}

	private void initView() {
		ivPanelTamper = (ImageView) findViewById(R.id.iv_panel_sky_tamper);
		ivPanelPower = (ImageView) findViewById(R.id.iv_panel_sky_power);

		expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelist_sky);

		stickyLayout = (StickyLayout) findViewById(R.id.sticky_sky_layout);
		topBarReaderSky = (TopBar) findViewById(R.id.reader_sky_topBar);
		topBarReaderSky.setTopBarClickListener(new TopBarClickListener() {
			// 实现topBar的按钮点击事件
			@Override
			public void rightBtnClick() {
				Intent intentAdd = new Intent(Reader_SkyCtrlActivity.this, Reader_SkySetActivity.class);
				startActivity(intentAdd);
				overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
			}

			@Override
			public void leftBtnClick() {
				finish();
				overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
			}
		});
		topBarReaderSky.setTitleText(currPanel.getName());
		// The right button is hidden in both cases: subtype 999 gets GONE, which also removes its
		// space, while every other subtype keeps its space as INVISIBLE.
		if (currPanel.getObjectSubTypeId() != 999) {
			topBarReaderSky.SetRightBtnVisibility(View.INVISIBLE);
		} else {
			topBarReaderSky.SetRightBtnVisibility(View.GONE);
		}

		// 面板状态
		setPanelStatus(currPanel);
	}

	/**
	 * The first call builds the adapter and wires every listener. Later calls only pass the
	 * current member lists to updateListView, whatever lists are given as arguments.
	 */
	private void showList(List<ObjectT> groupListDatas, List<List<ObjectT>> childListDatas) {
		if (groupListDatas == null || childListDatas == null) {
			Toast.makeText(mContext, "The data load errors！！！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mReaderAdapter == null) {
			mReaderAdapter = new DeviceNodeAdapter<ObjectT>(mContext, groupListDatas, R.layout.item_reader_group_list,
					childListDatas, R.layout.item_reader_child_list) {

				@Override
				public void convertGroup(ViewHolder holder, ObjectT t) {
					ReaderStatus_Sky reader = (ReaderStatus_Sky) t;
					reader.setTag(holder);
					// reader info
					holder.setText(R.id.tv_group_reader_name, reader.getName());
					ivReader = (ImageView) holder.getView(R.id.iv_group_reader);
					ivReader.setTag(t);
					tvReaderStatus = (TextView) holder.getView(R.id.tv_group_reader_message);
					tvReaderAddress = (TextView) holder.getView(R.id.tv_group_reader_address);
					tvReaderAddress.setText(Integer.toString(reader.getAddress()));
					ImageView ivExpanded = (ImageView) holder.getView(R.id.iv_group_reader_expanded);
					// The tag records which arrow drawable is showing, and the group-changed
					// listener keeps it up to date.
					ivExpanded.setTag(R.drawable.group_collapse);
					currReader = reader;
					mReaderIvMap.put(reader.getRecNum(), ivReader);
					mReaderTvMap.put(reader.getRecNum(), tvReaderStatus);
					setGroupReaderStatus(currReader);
				}

				@Override
				public void convertChild(ViewHolder holder, ObjectT t) {
					holder.setText(R.id.tv_child_reader_input, t.getName());
				}
			};

			expandableListView.setAdapter(mReaderAdapter);

			// Before any expansion getCount equals the number of groups, so a panel with one or
			// two readers opens fully; with three or more all groups stay collapsed.
			if (expandableListView.getCount() < 3) {
				int count = expandableListView.getCount();
				for (int i = 0; i < count; i++) {
					expandableListView.expandGroup(i);
				}
			}

			stickyLayout.setOnGiveUpTouchEventListener(new StickyLayout.OnGiveUpTouchEventListener() {

				@Override
				public boolean giveUpTouchEvent(MotionEvent event) {
					if (expandableListView.getFirstVisiblePosition() == 0) {
						View view = expandableListView.getChildAt(0);
						if (view != null && view.getTop() >= 0) {
							return true;
						}
					}
					return false;
				}
			});
			mReaderAdapter.setOnGroupChangedListener(new DeviceNodeAdapter.OnGroupChangedListener() {

				@Override
				public void OnGroupChanged(final ViewHolder holder, final int groupPosition, final boolean checkState) {
					ImageView ivExpanded = (ImageView) holder.getView(R.id.iv_group_reader_expanded);
					if (checkState) {
						ivExpanded.setImageResource(R.drawable.group_expanded);
						ivExpanded.setTag(R.drawable.group_expanded);
					} else {
						ivExpanded.setImageResource(R.drawable.group_collapse);
						ivExpanded.setTag(R.drawable.group_collapse);
					}
				}
			});
			mReaderAdapter.setOnChildChangedListener(new DeviceNodeAdapter.OnChildChangedListener() {

				@Override
				public void OnGroupChanged(final ViewHolder holder, final int groupPosition, final int childPosition,
						boolean isLastChild) {
					// Binding a child row: the switch is tagged with the reader and the icon with
					// the zone or relay, because setOnClickSubIOStatus reads both back from those
					// tags.
					final ObjectT reader = mReaderAdapter.getGroup(groupPosition);
					final ObjectT readerIO = mReaderAdapter.getChild(groupPosition, childPosition);

					switch (readerIO.getObjectSubTypeId()) {
					case 1071:
						ZoneStatus zone = (ZoneStatus) readerIO;
						zone.setTag(zone);
						break;
					case 1081:
						RelayStatus relay = (RelayStatus) readerIO;
						relay.setTag(readerIO);
						break;
					}
					currReader = (ReaderStatus_Sky) reader;
					mSwStartus = (WiperSwitch) holder.getView(R.id.wsw_child_reader_input);
					mIvStartus = (ImageView) holder.getView(R.id.iv_child_reader_input);
					mIvStartus.setTag(readerIO);
					mSwStartus.setTag(reader);
					mSwStartus.setOnChangedListener(new WiperSwitch.OnChangedListener() {
						@Override
						public void OnChanged(WiperSwitch wiperSwitch, boolean isChecked) {
							// Re-fetches the icon from this row's holder and points the status
							// views at this row's reader, since the shared fields may since have
							// been overwritten by other rows.
							mIvStartus = (ImageView) holder.getView(R.id.iv_child_reader_input);
							ivReader = mReaderIvMap.get(reader.getRecNum());
							tvReaderStatus = mReaderTvMap.get(reader.getRecNum());
							if (!setStatus) {
								setOnClickSubIOStatus(wiperSwitch, mIvStartus);
							}
						}
					});
					// Syncs the switch and icon with the stored status. setStatus is held true
					// during this, so the listener set just above sends nothing.
					setSubStatus(reader, readerIO, mSwStartus, mIvStartus);
				}
			});
			expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
						long id) {
					// Clicking a child row flips its switch and sends the matching command. Any
					// exception is only logged, and the click is always consumed.
					try {
						ObjectT obj = (ObjectT) parent.getItemAtPosition(groupPosition);
						if (obj != null) {
							WiperSwitch swStartus = (WiperSwitch) v.findViewById(R.id.wsw_child_reader_input);
							ImageView ivStartus = (ImageView) v.findViewById(R.id.iv_child_reader_input);
							ReaderStatus_Sky reader = (ReaderStatus_Sky) swStartus.getTag();
							ivReader = mReaderIvMap.get(reader.getRecNum());
							tvReaderStatus = mReaderTvMap.get(reader.getRecNum());
							swStartus.setChecked(!swStartus.isChecked());
							setOnClickSubIOStatus(swStartus, ivStartus);
						}
					} catch (Exception e) {
						DebugLog.e("Reader_HIDCtrlActivity.showPanelSubList.setOnChildClickListener:", e);
					}
					return true;
				}

			});
			expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// position is a flat list position, so obj may be a reader or a child. Only a
					// reader passes the cast and opens the reader dialog; a child throws, and the
					// catch branch offers renaming for subtypes 1071 and 1081.
					final ObjectT obj = (ObjectT) parent.getItemAtPosition(position);
					try {
						currReader = (ReaderStatus_Sky) obj;
						readerRecNum = currReader.getRecNum();
						readerDialog = new SweetAlertDialog(Reader_SkyCtrlActivity.this, 5);
						View viewDialog = View.inflate(Reader_SkyCtrlActivity.this, R.layout.dialog_reader, null);
						ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						readerDialog = new SweetAlertDialog(Reader_SkyCtrlActivity.this, 5)
								.setTitleText(currReader.getName());
						readerDialog.addContentView(viewDialog, lp);
						readerDialog.setViewId(viewDialog);
						readerDialog.show();
					} catch (Exception e) {
						switch (obj.getObjectSubTypeId()) {
						case 1071:
						case 1081:
							TextView tvName = (TextView) view.findViewById(R.id.tv_child_reader_input);
							tvName.setTag(obj);
							editObjectName(tvName);
							break;
						}
					}
					return true;
				}
			});
		} else {
			mReaderAdapter.updateListView(mGroupList, mChildList);
		}
	}

	/**
	 * Reads the reader and the IO object from the tags set when the child row was bound. An
	 * offline (2) or not-active (3) reader only forces the switch off and sends nothing.
	 */
	private void setOnClickSubIOStatus(WiperSwitch wiperSwitch, ImageView ivStartus) {
		ObjectT readerObj = (ObjectT) wiperSwitch.getTag();
		ObjectT readerIO = (ObjectT) ivStartus.getTag();

		boolean isChecked = wiperSwitch.isChecked();
		ReaderStatus_Sky reader = (ReaderStatus_Sky) readerObj;
		if (reader.IsOnline() == 3 || reader.IsOnline() == 2) { // offline||noactive
			wiperSwitch.setChecked(false);
			return;
		}
		switch (readerIO.getObjectSubTypeId()) {
		case 1071: // 门扇
			if (isChecked) {
				// Checked sends mask value 0 and unchecked sends 1, both for the zone's record
				// number.
				bindService.setAlarmMask(currPanel, readerIO.getRecNum(), 0);
				ivStartus.setImageResource(R.drawable.zone_normal);
			} else {
				bindService.setAlarmMask(currPanel, readerIO.getRecNum(), 1);
				ivStartus.setImageResource(R.drawable.zone_disalarm);
			}
			break;
		case 1081: // 门开
			RelayStatus relay = (RelayStatus) readerIO;
			if (isChecked) {
				// Address 0 sends setReaderMode with the reader's record number (132 when checked,
				// 128 when not), while address 1 sends ctrlOutput with the relay's record number
				// (9 or 8). Other addresses send nothing, but the icon still changes.
				if (relay.getAddress() == 0) {
					bindService.setReaderMode(currPanel, reader.getRecNum(), 132);
				} else if (relay.getAddress() == 1) {
					bindService.ctrlOutput(currPanel, readerIO.getRecNum(), 9);
				}
				ivStartus.setImageResource(R.drawable.relay_open);
			} else {
				if (relay.getAddress() == 0) {
					bindService.setReaderMode(currPanel, reader.getRecNum(), 128);
				} else if (relay.getAddress() == 1) {
					bindService.ctrlOutput(currPanel, readerIO.getRecNum(), 8);
				}
				ivStartus.setImageResource(R.drawable.relay_close);
			}
			break;
		}
	}

	/**
	 * Does nothing unless both objects are non-null and the reader subtype is between 1000 and
	 * 1004. The child is drawn first, then the reader row, after the status views are pointed at
	 * that reader.
	 */
	private void setSubStatus(ObjectT reader, ObjectT readerIO, WiperSwitch swStartus, ImageView ivStartus) {
		if (reader != null && readerIO != null) {
			switch (reader.getObjectSubTypeId()) {
			case 1000:
			case 1001:
			case 1002:
			case 1003:
			case 1004:
				switch (readerIO.getObjectSubTypeId()) {
				case 1071: // 门扇
					ZoneStatus zone = (ZoneStatus) readerIO;
					setZoneUI(ivStartus, swStartus, zone.getStatus());
					break;
				case 1081: // 门开
					RelayStatus relay = (RelayStatus) readerIO;
					setRelayUI(ivStartus, swStartus, relay.getStatus());
					break;
				}
				ReaderStatus_Sky rs = (ReaderStatus_Sky) reader;
				ivReader = mReaderIvMap.get(rs.getRecNum());
				tvReaderStatus = mReaderTvMap.get(rs.getRecNum());
				setGroupReaderStatus(rs);
				break;
			}
		}
	}

	/**
	 * Opens a rename dialog pre-filled with the object's name. An empty entry shows a toast and
	 * leaves the dialog open; otherwise the new name is set on the object and saved with
	 * ObjectDaoImpl.edit, where a result above zero counts as success.
	 */
	private void editObjectName(final TextView tvName) {
		final ObjectT object = (ObjectT) tvName.getTag();
		final SweetAlertDialog swDialog = new SweetAlertDialog(mContext, 7);
		swDialog.setCustomImage(android.R.drawable.ic_dialog_info);
		swDialog.setTitleText("修改名称");

		swDialog.setCancelText("取消修改");
		swDialog.setCancelClickListener(null);
		swDialog.showCancelButton(true);

		swDialog.setConfirmText("确定修改");
		swDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				try {
					String newName = sDialog.getContentEditView().getText().toString();
					if (newName.length() == 0) {
						Toast.makeText(mContext, "请输入新名称...", Toast.LENGTH_SHORT).show();
						return;
					} else {
						String oldName = object.getName();
						ObjectDaoImpl objDao = new ObjectDaoImpl(mDataHelper.getDb(), operatorId);
						object.setName(newName);
						// The object already carries the new name at this point, whether or not
						// the save succeeds.
						int uid = objDao.edit(object);
						if (uid > 0) {
							tvName.setText(object.getName());
							sDialog.setTitleText("修改成功").setContentText("名称 ：“" + oldName + "”\n替换为：“" + newName + "”")
									.setConfirmText("确定").showCancelButton(false).setCancelClickListener(null)
									.setConfirmClickListener(null).changeAlertType(2);
							return;
						} else {
							sDialog.setTitleText("修改失败").setContentText("名称 ：“" + object.getName() + "”\n替换为：“" + newName + "”")
									.setConfirmText("确定").showCancelButton(false).setCancelClickListener(null)
									.setConfirmClickListener(null).changeAlertType(1);
							return;
						}
					}
				} catch (Exception e) {
					sDialog.setTitleText("修改错误").setContentText("名称： “" + object.getName() + "”").setConfirmText("确定")
							.showCancelButton(false).setCancelClickListener(null).setConfirmClickListener(null)
							.changeAlertType(1);
					return;
				}
			}
		});
		swDialog.show();
		swDialog.setContentEditHint("");
		// Puts the current name in the edit box with the cursor at its end; for a name of 5
		// characters the selection is set to 5.
		EditText edit = swDialog.getContentEditView();
		edit.setText(object.getName());
		edit.setSelection(object.getName().length());
	}

	/**
	 * Maps zone status to switch and icon: 0 gives on with the normal icon, 1, 5 or 6 give on with
	 * the alarm icon, and 2 gives off with the disarmed icon. Any other value leaves both
	 * unchanged. setStatus brackets the change so the switch listener sends no command.
	 */
	private void setZoneUI(ImageView ivStartus, WiperSwitch swStartus, int status) {
		setStatus = true;
		switch (status) {
		case 0:
			if (!swStartus.isChecked()) {
				swStartus.setChecked(true);
			}
			ivStartus.setImageResource(R.drawable.zone_normal);
			break;
		case 1:
		case 5:
		case 6:
			if (!swStartus.isChecked()) {
				swStartus.setChecked(true);
			}
			ivStartus.setImageResource(R.drawable.zone_alarm);
			break;
		case 2:
			if (swStartus.isChecked()) {
				swStartus.setChecked(false);
			}
			ivStartus.setImageResource(R.drawable.zone_disalarm);
			break;
		}
		setStatus = false;
	}

	/**
	 * Relay status 0 gives off with the closed icon, 1 gives on with the open icon, and 2 gives
	 * off with the not-active icon. Other values change nothing.
	 */
	private void setRelayUI(ImageView ivStartus, WiperSwitch swStartus, int status) {
		setStatus = true;
		switch (status) {
		case 0:
			if (swStartus.isChecked()) {
				swStartus.setChecked(false);
			}
			ivStartus.setImageResource(R.drawable.relay_close);
			break;
		case 1:
			if (!swStartus.isChecked()) {
				swStartus.setChecked(true);
			}
			ivStartus.setImageResource(R.drawable.relay_open);
			break;
		case 2:
			if (swStartus.isChecked()) {
				swStartus.setChecked(false);
			}
			ivStartus.setImageResource(R.drawable.relay_notactive);
			break;
		}
		setStatus = false;
	}

	/**
	 * Zones are listed before relays, so with 2 zones and 1 relay the relay is child position 2.
	 */
	private List<ObjectT> getChildListReader(ReaderStatus_Sky reader) {
		List<ObjectT> childTemp = new ArrayList<ObjectT>();
		List<RelayStatus> relayDatas = reader.getRelays();
		List<ZoneStatus> zoneDatas = reader.getZones();
		for (ZoneStatus zone : zoneDatas) {
			childTemp.add(zone);
		}
		for (RelayStatus relay : relayDatas) {
			childTemp.add(relay);
		}
		return childTemp;
	}

	/**
	 * Tamper and AC-fail use the same codes: 0 normal, 1, 5 or 6 alarm, 2 disarmed. Other values
	 * leave an icon as it was.
	 */
	private void setPanelStatus(PanelStatus_Sky panel) {

		switch (panel.getTamper()) {
		case 0:
			ivPanelTamper.setImageResource(R.drawable.zone_normal);
			break;
		case 1:
		case 5:
		case 6:
			ivPanelTamper.setImageResource(R.drawable.zone_alarm);
			break;
		case 2:
			ivPanelTamper.setImageResource(R.drawable.zone_disalarm);
			break;
		}

		switch (panel.getAcFail()) {
		case 0:
			ivPanelPower.setImageResource(R.drawable.zone_normal);
			break;
		case 1:
		case 5:
		case 6:
			ivPanelPower.setImageResource(R.drawable.zone_alarm);
			break;
		case 2:
			ivPanelPower.setImageResource(R.drawable.zone_disalarm);
			break;
		}
	}

	/**
	 * Writes to the ivReader and tvReaderStatus fields, which callers must set to the reader's row
	 * first. States 0 and 1 enable the last bound switch, while 2 and 3 disable it.
	 */
	private void setGroupReaderStatus(ReaderStatus_Sky reader) {
		if (reader != null) {
			switch (reader.IsOnline()) {
			case 0:
				ivReader.setImageResource(R.drawable.reader_close);
				tvReaderStatus.setText("门关闭");
				setObjectEnabled(true);
				break;
			case 1:
				ivReader.setImageResource(R.drawable.reader_open);
				tvReaderStatus.setText("门打开");
				setObjectEnabled(true);
				break;
			case 2:
				ivReader.setImageResource(R.drawable.reader_offline);
				tvReaderStatus.setText("门离线");
				setObjectEnabled(false);
				break;
			case 3:
				ivReader.setImageResource(R.drawable.reader_notactive);
				tvReaderStatus.setText("门非激活");
				setObjectEnabled(false);
				break;
			}
		}
	}

	/**
	 * setStatus stays true while the enabled state changes, in case the switch reports the change
	 * to its listener.
	 */
	private void setObjectEnabled(boolean flag) {
		setStatus = true;
		if (mSwStartus != null) {
			mSwStartus.setEnabled(flag);
		}
		setStatus = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the startActivityForResult call in doClick. The edited reader is
		// found by readerRecNum, and its name and address are taken from the result extras.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			PollStatus pollStatus = PollStatus.getInstance();
			List<PanelStatus> panels = pollStatus.getList();
			for (int i = 0; i < panels.size(); i++) {
				PanelStatus panel = panels.get(i);
				if (panel.getRecNum() == panelRecNum) {
					currPanel = (PanelStatus_Sky) panel;
					List<ReaderStatus> readers = panel.getReaders();
					for (int j = 0; j < readers.size(); j++) { // 注意集合中的对象
						ReaderStatus reader = readers.get(j);
						if (reader.getRecNum() == readerRecNum) {
							ReaderStatus read = PollStatus.getInstance().get(i).getReaders().get(j);
							read.setName(data.getStringExtra("readerName"));
							read.setAddress(data.getIntExtra("readerAddress", 0));
							break;
						}
					}
				}
			}
			// Rebuilds the data and views so the new name and address are read again from
			// PollStatus.
			initDatas();
			initView();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	SweetAlertDialog readerDialog;

	/**
	 * Handles the buttons of the reader dialog by view id; each branch dismisses readerDialog,
	 * which the long press created.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_reader_edit:
			Intent intentEdit = new Intent(this, Reader_SkySetActivity.class);
			intentEdit.putExtra("readerId", readerRecNum);
			intentEdit.putExtra("operatorid", operatorId);
			// findObjectT must find readerRecNum among the current groups, or this call fails.
			intentEdit.putExtra("readerType", findObjectT(readerRecNum).getObjectSubTypeId());
			intentEdit.putExtra("operator", 2);
			this.startActivityForResult(intentEdit, 0);
			readerDialog.dismiss();
			break;
		case R.id.btn_dialog_reader_delete:
			// Deleting is refused: only a notice naming the reader is shown, and nothing is
			// removed.
			new SweetAlertDialog(this, 1).setTitleText("禁止该操作")
					.setContentText("系统禁止删除  " + findObjectT(readerRecNum).getName() + "\n请返回!").setConfirmText("确定").showCancelButton(false)
					.setCancelClickListener(null).setConfirmClickListener(null).show();
			readerDialog.dismiss();
			break;
		case R.id.btn_dialog_reader_cancel:
			readerDialog.dismiss();
			break;
		}
	}

	@Override
	public View getPinnedHeader() {
		View headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.item_reader_group_list, null);
		headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		ReaderStatus_Sky reader = (ReaderStatus_Sky) mReaderAdapter.getGroup(firstVisibleGroupPos);
		ImageView ivReader = (ImageView) headerView.findViewById(R.id.iv_group_reader);
		TextView tvStatus = (TextView) headerView.findViewById(R.id.tv_group_reader_message);
		TextView tvName = (TextView) headerView.findViewById(R.id.tv_group_reader_name);
		tvName.setText(reader.getName());
		TextView tvAddress = (TextView) headerView.findViewById(R.id.tv_group_reader_address);
		tvAddress.setText(Integer.toString(reader.getAddress()));

		ImageView ivExpanded = (ImageView) headerView.findViewById(R.id.iv_group_reader_expanded);

		boolean check = mReaderAdapter.getGroupCheck(firstVisibleGroupPos);
		if (check) {
			ivExpanded.setImageResource(R.drawable.group_expanded);
		} else {
			ivExpanded.setImageResource(R.drawable.group_collapse);
		}

		// Same state mapping as setGroupReaderStatus, including enabling or disabling the last
		// bound switch.
		switch (reader.IsOnline()) {
		case 0:
			ivReader.setImageResource(R.drawable.reader_close);
			tvStatus.setText("门关闭");
			setObjectEnabled(true);
			break;
		case 1:
			ivReader.setImageResource(R.drawable.reader_open);
			tvStatus.setText("门打开");
			setObjectEnabled(true);
			break;
		case 2:
			ivReader.setImageResource(R.drawable.reader_offline);
			tvStatus.setText("门离线");
			setObjectEnabled(false);
			break;
		case 3:
			ivReader.setImageResource(R.drawable.reader_notactive);
			tvStatus.setText("门非激活");
			setObjectEnabled(false);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same reverse slide as the top bar's left button; the event is
		// still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
