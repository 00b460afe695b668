/*
 * Shows one access-control panel and the devices under it, and sends switch commands to them
 * through a bound poll service. onCreate reads the panel number and operator id from the intent.
 * It copies that panel's zones, relays, readers and alarm boards out of the shared PollStatus list
 * into a flat panel list and into parallel group and child lists, then binds both lists to
 * adapters. Switch changes call PollService methods. The service reports results as
 * "ActionService" broadcasts, which go through a Handler that refreshes the lists or shows a
 * result toast. Add, edit and delete screens return through onActivityResult, which rebuilds the
 * lists from PollStatus and the database.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.acs.adapter.DeviceNodeAdapter;
import com.galsatia.acs.utils.customview.MyToast;
import com.galsatia.acs.utils.customview.PinnedHeaderExpandableListView;
import com.galsatia.acs.utils.customview.StickyLayout;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AlarmT;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.ReaderT;
import com.galsatia.db.bean.RelayT;
import com.galsatia.db.bean.ZoneT;
import com.galsatia.db.dao.AlarmDaoImpl;
import com.galsatia.db.dao.ObjectDaoImpl;
import com.galsatia.db.dao.PanelDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.db.dao.RelayDaoImpl;
import com.galsatia.db.dao.ZoneDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.service.PollService;
import com.galsatia.service.PollStatus;
import com.galsatia.service.bean.AlarmStatus;
import com.galsatia.service.bean.AlarmStatus_HID;
import com.galsatia.service.bean.PanelStatus;
import com.galsatia.service.bean.PanelStatus_HID;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.service.bean.ReaderStatus_HID;
import com.galsatia.service.bean.RelayStatus;
import com.galsatia.service.bean.ZoneStatus;
import com.galsatia.switchbutton.WiperSwitch;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 读卡器 HID 控制界面
 */
public class Reader_HIDCtrlActivity extends Activity implements
        StickyLayout.OnGiveUpTouchEventListener,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    private PanelStatus_HID currPanel; // 当前面板
    /**
     * Device whose dialog or edit action is in progress. It is set by convertGroup on every group
     * bind and again by the group long-press, and read by doClick, editDevice and deleteDevice.
     */
    private ObjectT currDevices; // 当前子设备（读卡器、警报板）

    /**
     * Operator id from the intent, passed to every DAO constructor and to the poll service and
     * child screens.
     */
    private int operatorId;
    /**
     * Object subtype of the panel, read from the database. initView shows the top bar's right
     * button only when it is 30.
     */
    private int panelObjectSubType;

    /**
     * Raised while the code itself sets a switch's state or enabled flag. The OnChanged listeners
     * skip sending commands while it is true, so showing a status never fires a command back to
     * the hardware.
     */
    private boolean setStatus = false;

    /**
     * Record number of the panel on this screen. Every PollStatus lookup in this class filters on
     * it.
     */
    private int panelRecNum;
    /**
     * Record number of the reader or alarm board picked by the last group long-press.
     * refreshReader and refreshAlarm use it to know which device to reload after an edit.
     */
    private int readerRecNum;

    private DataHelper mDataHelper; // 数据库操作信息
    private Context mContext;

    /**
     * Group rows: readers first, then alarm boards of subtype 1060, then those of 1061. Entry i of
     * mChildList holds the I/O children of entry i here.
     */
    private List<ObjectT> mGroupList;
    private List<List<ObjectT>> mChildList;
    /**
     * Panel-level zones followed by panel-level relays, shown in the upper list. getSubObjectAll
     * replaces this list instead of clearing it.
     */
    private List<ObjectT> mPanelIOsData = new ArrayList<ObjectT>();

    private DeviceNodeAdapter<ObjectT> mSubAdapter;
    private CommonAdapter<ObjectT> mPanelIOAdapter;

    private StickyLayout stickyLayout;

    private PinnedHeaderExpandableListView expandableListView;

    /**
     * Time of the last accepted right-button click, used to drop clicks that come within 2000 ms.
     */
    private long lastClickTime = 0;

    /**
     * Device action dialog opened by a group long-press. doClick dismisses it after each button.
     */
    SweetAlertDialog readerDialog;

    TopBar topBarReaderHID;
    /**
     * Image and switch of the child row bound most recently. setObjectEnabled enables or disables
     * this switch, so it only reaches the last bound row.
     */
    ImageView mIvStartus;
    WiperSwitch mSwStartus;
    TextView tvReaderStatus;
    TextView tvReaderAddress;
    ImageView ivReader;

    /**
     * Image and switch of the panel row bound most recently. setPanelIOStatus and setPanelEnabled
     * act on these.
     */
    ImageView mIvPanel;
    WiperSwitch mSwPanel;

    /**
     * Poll service instance. It is filled in by the connection callback and used for every
     * hardware command.
     */
    PollService bindService;

    /**
     * Obtains the PollService object from its binder once the bind started in onCreate connects.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bindService = ((PollService.PollBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Moves each "ActionService" result broadcast onto mHandler, so the list refresh or toast runs
     * on the handler's thread rather than directly in onReceive.
     */
    BroadcastReceiver executeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ActionService".equals(intent.getAction())) {
                Log.i("galsatia", "收到服务发送过来的命令执行结果...");
                Message msg = mHandler.obtainMessage();
                // cmdId becomes the message code. 0 means a status refresh, and any other value is
                // a command result whose return code travels in arg1.
                msg.what = intent.getIntExtra("cmdId", 0);
                msg.arg1 = intent.getIntExtra("retCode", 0);
                // -3 marks a broadcast with no object id. findObjectTByID returns null for it, so
                // nothing is refreshed or reported.
                msg.arg2 = intent.getIntExtra("id", -3);
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Created during activity construction, so its callback runs on the main looper and may touch
     * views.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.i("galsatia", "刷新硬件更新到界面");
            switch (msg.what) {
                // Status refresh. The panel switch's enabled state is always updated, but the
                // lists are redrawn only when the broadcast id matches a known object.
                case 0:
                    setPanelStatus(currPanel);
                    ObjectT object = findObjectTByID(msg.arg2);
                    if (object != null) {
                        long start = System.currentTimeMillis();
                        showPanelList(mPanelIOsData);
                        // 用户手指触摸不刷新
                        if (!mSubAdapter.isScrolling()) {
                            showPanelSubList(mGroupList, mChildList);
                        }
                        long end = System.currentTimeMillis();
                        Log.i("Galsatia.acs.time", object.getName() + object.getRecNum() + "---广播刷新用时=" + Long.toString(end - start)
                                + "ms");
                    }
                    break;
                // Any non-zero cmdId is a command result. arg1 > 0 is reported as success by
                // executionResult.
                default:
                    ObjectT obj = findObjectTByID(msg.arg2);
                    if (obj != null) {
                        executionResult(obj, msg.arg1);
                    }
                    break;
            }
            return true;
        }

    });

    /**
     * initDatas must run before initView, because the title and the right-button check read
     * currPanel and panelObjectSubType, which initDatas fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowThemed.setTranslucentStatus(this);
        setContentView(R.layout.activity_reader_ctrl);
        mContext = this;
        initDatas();
        initView();

        // First calls create the two adapters. Later calls only push new data into them.
        showPanelList(mPanelIOsData);
        showPanelSubList(mGroupList, mChildList);

        // The service is bound only after the lists exist. Any switch command sent before the
        // connection callback has no service object to use.
        bindService();

    }



    /**
     * The receiver is registered here and unregistered in onPause, so results are taken only while
     * the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        regReceiver();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Releases the bind made in onCreate.
     */
    @Override
    protected void onDestroy() {
        unbindService(conn);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(executeReceiver);
    }

    /**
     * Passes operatorId in the bind intent and uses BIND_AUTO_CREATE, so binding starts the
     * service if it is not running.
     */
    private void bindService() {
        Intent intent = new Intent(this, PollService.class);
        intent.putExtra("operatorId", operatorId);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private void regReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ActionService");
        registerReceiver(executeReceiver, filter);
    }

    /**
     * 初始化数据源
     */
    private void initDatas() {
        // panelRecNum and operatorId fall back to 0 when the extras are absent. The panel row is
        // then loaded by that number to get its subtype.
        Intent intent = getIntent();
        panelRecNum = intent.getIntExtra("panelRecNum", 0);
        operatorId = intent.getIntExtra("operatorid", 0);

        mDataHelper = DataHelper.getInstance(mContext);
        // The panel DAO is scoped to the operator, and getById must return a row for this panel or
        // the subtype read below cannot succeed.
        PanelDaoImpl panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(), operatorId);

        // 获取面板信息
        panelObjectSubType = panelDaoImpl.getById(panelRecNum).getObjectSubTypeId();

        // 获取子设备信息
        getSubObjectAll();
    }

    /**
     * 初始化组件
     */

    private void initView() {

        // The sticky layout is kept so showPanelSubList can later register this activity as its
        // give-up-touch listener.
        stickyLayout = (StickyLayout) findViewById(R.id.sticky_hid_layout);

        // 头部标题栏
        topBarReaderHID = (TopBar) findViewById(R.id.panel_hid_topBar);
        // Right button opens the subtype picker for adding a reader or alarm board. Left button
        // closes the screen with a right-slide animation.
        topBarReaderHID.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void rightBtnClick() {
                // Debounce. A click at t=1000 ms is accepted, one at 2500 ms is dropped (1500 <
                // 2000), and one at 3100 ms is accepted again.
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    Intent intent = new Intent(mContext, SelectHIDSubTypeActivity.class);
                    intent.putExtra("panelRecNum", currPanel.getRecNum());
                    intent.putExtra("operatorid", operatorId);
                    // Request code 65824 is the one onActivityResult routes to addReader or
                    // addAlarm, depending on the returned "VertXType".
                    startActivityForResult(intent, 65824);
                    Reader_HIDCtrlActivity.this.overridePendingTransition(R.anim.activity_in_right,
                            R.anim.activity_out_left);
                    lastClickTime = System.currentTimeMillis();
                }
            }

            @Override
            public void leftBtnClick() {
                finish();
                Reader_HIDCtrlActivity.this.overridePendingTransition(R.anim.activity_in_left,
                        R.anim.activity_out_right);
            }
        });
        topBarReaderHID.setTitleText(currPanel.getName());
        // The add button stays only for panel subtype 30. Other panels keep it invisible and still
        // taking up space.
        if (panelObjectSubType != 30) {
            topBarReaderHID.SetRightBtnVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示面板
     */
    private void showPanelList(final List<ObjectT> objectTsData) {
        // The adapter is built once and then refreshed with updateListView. The click and
        // long-click listeners are attached only on that first call.
        if (mPanelIOAdapter == null) {
            ListView panelIOList = (ListView) findViewById(R.id.list_sticky);
            mPanelIOAdapter = new CommonAdapter<ObjectT>(mContext, objectTsData,
                    R.layout.item_reader_child_list) {
                @Override
                public void convert(final ViewHolder holder, final ObjectT object) {
                    // A panel I/O row is first treated as a ZoneStatus. A failed cast throws, and
                    // the catch branch then binds the same row as a RelayStatus.
                    try {
                        ZoneStatus zone = (ZoneStatus) object;
                        zone.setTag(holder);
                        holder.setText(R.id.tv_child_reader_input, zone.getName());
                        // Stores this row's views in the shared fields, so setPanelIOStatus at the
                        // end of convert styles this row.
                        mIvPanel = (ImageView) holder.getView(R.id.iv_child_reader_input);
                        mSwPanel = (WiperSwitch) holder.getView(R.id.wsw_child_reader_input);
                        mIvPanel.setTag(object);
                        // The switch is tagged with the panel and the image with the I/O object.
                        // setOnClickIOStatus reads the I/O object back from the image tag.
                        mSwPanel.setTag(currPanel);
                        mIvPanel.setImageResource(R.drawable.zone_normal);
                        // The listener fetches the image from the holder again when it fires,
                        // because mIvPanel may by then point at another row.
                        mSwPanel.setOnChangedListener(new WiperSwitch.OnChangedListener() {

                            @Override
                            public void OnChanged(WiperSwitch wiperSwitch, boolean isChecked) {
                                mIvPanel = (ImageView) holder.getView(R.id.iv_child_reader_input);
                                if (!setStatus) {
                                    setOnClickIOStatus(isChecked, wiperSwitch, mIvPanel);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Relay branch, reached only through the failed zone cast above. It
                        // mirrors the zone setup but starts with the relay-closed icon.
                        RelayStatus relay = (RelayStatus) object;
                        relay.setTag(relay);
                        holder.setText(R.id.tv_child_reader_input, relay.getName());
                        mIvPanel = (ImageView) holder.getView(R.id.iv_child_reader_input);
                        mSwPanel = (WiperSwitch) holder.getView(R.id.wsw_child_reader_input);
                        mIvPanel.setTag(object);
                        mSwPanel.setTag(currPanel);
                        mIvPanel.setImageResource(R.drawable.relay_close);
                        mSwPanel.setOnChangedListener(new WiperSwitch.OnChangedListener() {

                            @Override
                            public void OnChanged(WiperSwitch wiperSwitch, boolean isChecked) {
                                mIvPanel = (ImageView) holder.getView(R.id.iv_child_reader_input);
                                if (!setStatus) {
                                    setOnClickIOStatus(isChecked, wiperSwitch, mIvPanel);
                                }
                            }
                        });

                    }
                    // Enables or disables the row switch from the panel's online state, then sets
                    // the icon and switch position from the object's own status.
                    setPanelStatus(currPanel);
                    setPanelIOStatus(object);
                }
            };
            panelIOList.setAdapter(mPanelIOAdapter);
            // Long-press on a panel I/O row tags its name view with the object and opens the
            // rename dialog.
            panelIOList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                               long id) {
                    TextView tvName = (TextView) view.findViewById(R.id.tv_child_reader_input);
                    ObjectT obj = (ObjectT) parent.getItemAtPosition(position);
                    tvName.setTag(obj);
                    editObjectName(tvName);
                    return true;
                }

            });
            // Tapping a row flips its switch and sends the matching command. Exceptions are only
            // logged, so a bad row does not crash the screen.
            panelIOList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        Object obj = parent.getItemAtPosition(position);
                        if (obj != null) {
                            WiperSwitch swStartus = (WiperSwitch) view
                                    .findViewById(R.id.wsw_child_reader_input);
                            ImageView ivStartus = (ImageView) view
                                    .findViewById(R.id.iv_child_reader_input);
                            boolean checked = true;
                            if (swStartus.isChecked()) {
                                checked = false;
                            }
                            swStartus.setChecked(checked);
                            setOnClickIOStatus(checked, swStartus, ivStartus);
                        }
                    } catch (Exception e) {
                        DebugLog.e("Reader_HIDCtrlActivity.showPanelList.setOnItemClickListener:", e);
                    }
                }
            });

        } else {
            // Later refreshes hand over the current list, which may be a new object after
            // getSubObjectAll has run.
            mPanelIOAdapter.updateListView(objectTsData);
        }
    }

    /**
     * 显示子区域
     */
    private void showPanelSubList(final List<ObjectT> groupListDatas,
                                  final List<List<ObjectT>> childListDatas) {
        // Nothing is shown until both group and child lists exist. The tests use the fields, while
        // the adapter receives the parameters, which all callers pass as those same fields.
        if ((mGroupList != null) && (mChildList != null)) {
            // 获取要显示的组和子数据
            if (mSubAdapter == null) {
                expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelist_hid);
                // Group rows use the group layout and child rows use the same row layout as panel
                // I/O, so both lists share view ids.
                mSubAdapter = new DeviceNodeAdapter<ObjectT>(mContext, groupListDatas,
                        R.layout.item_reader_group_list, childListDatas,
                        R.layout.item_reader_child_list) {
                    @Override
                    public void convertGroup(ViewHolder holder, ObjectT obj) {
                        holder.setText(R.id.tv_group_reader_name, obj.getName());
                        ivReader = (ImageView) holder.getView(R.id.iv_group_reader);
                        tvReaderStatus = (TextView) holder.getView(R.id.tv_group_reader_message);
                        tvReaderAddress = (TextView) holder.getView(R.id.tv_group_reader_address);

                        // Each group bind sets currDevices to that group, so after a full redraw
                        // it points at the last group drawn.
                        currDevices = obj;
                        // Subtypes 1050 to 1054 are bound as readers and 1060 to 1061 as alarm
                        // boards. Any other subtype leaves the address and status views as they
                        // were.
                        switch (obj.getObjectSubTypeId()) {
                            case 1050:
                            case 1051:
                            case 1052:
                            case 1053:
                            case 1054:
                                ReaderStatus reader = (ReaderStatus) obj;
                                // Address text is port + 1, a dash, and the address's low seven
                                // bits. Port 0 with address 0x85 shows "1-5".
                                tvReaderAddress.setText(Integer.toString(reader.getPort() + 1) + '-'
                                        + Integer.toString(reader.getAddress() & 0x7f));
                                // The holder is stored on the status object so later status
                                // updates can reach this row's views.
                                reader.setTag(holder);
                                setGroupReaderStatus(reader);
                                break;
                            case 1060:
                            case 1061:
                                AlarmStatus alarm = (AlarmStatus) obj;
                                tvReaderAddress.setText(Integer.toString(alarm.getPort() + 1) + '-'
                                        + Integer.toString(alarm.getAddress() & 0x7f));
                                alarm.setTag(holder);
                                setGroupAlarmStatus(alarm);
                                break;

                        }

                    }

                    // Child rows only get their name here. Tags, icons and listeners are set
                    // through the child-changed callback that calls setOnChildChanged.
                    @Override
                    public void convertChild(ViewHolder holder, ObjectT readerIO) {
                        holder.setText(R.id.tv_child_reader_input, readerIO.getName());
                    }
                };
                expandableListView.setAdapter(mSubAdapter);
                // Expands every group when the list reports fewer than 3 rows. With 2 collapsed
                // groups the count is 2, so both are expanded.
                if (expandableListView.getCount() < 3) {
                    // 子区域全部展开
                    int count = expandableListView.getCount();
                    for (int i = 0; i < count; i++) {
                        expandableListView.expandGroup(i);
                    }
                }
                // Lets the sticky header know when the list is scrolled to the top. See
                // giveUpTouchEvent.
                stickyLayout.setOnGiveUpTouchEventListener(this);
                // 组变化的监听器
                mSubAdapter
                        .setOnGroupChangedListener(new DeviceNodeAdapter.OnGroupChangedListener() {
                            // Switches the arrow icon on the group row to match its expanded or
                            // collapsed state.
                            @Override
                            public void OnGroupChanged(ViewHolder holder, int groupPosition,
                                                       boolean checkState) {
                                if (checkState) {
                                    holder.setImageResource(R.id.iv_group_reader_expanded,
                                            R.drawable.group_expanded);
                                } else {
                                    holder.setImageResource(R.id.iv_group_reader_expanded,
                                            R.drawable.group_collapse);
                                }
                            }
                        });
                // 设置子项变更监听器
                mSubAdapter
                        .setOnChildChangedListener(new DeviceNodeAdapter.OnChildChangedListener() {

                            // Called for each child row the adapter binds. setOnChildChanged tags
                            // the row and applies its live status.
                            @Override
                            public void OnGroupChanged(ViewHolder holder, int groupPosition,
                                                       int childPosition, boolean isLastChild) {
                                setOnChildChanged(holder, groupPosition, childPosition);
                            }
                        });
                // Tapping a child row flips its switch and sends the command. The switch tag must
                // already hold the group object set by setOnChildChanged.
                expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {


                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {
                        try {
                            // getItemAtPosition is given the group position, and the result is
                            // only checked for null before the row's own views are used.
                            ObjectT obj = (ObjectT) parent.getItemAtPosition(groupPosition);
                            if (obj != null) {
                                WiperSwitch swStartus = (WiperSwitch) v
                                        .findViewById(R.id.wsw_child_reader_input);
                                ImageView ivStartus = (ImageView) v
                                        .findViewById(R.id.iv_child_reader_input);
                                swStartus.setChecked(!swStartus.isChecked());
                                setOnClickSubIOStatus(swStartus, ivStartus);
                            }
                        } catch (Exception e) {
                            DebugLog.e("Reader_HIDCtrlActivity.showPanelSubList.setOnChildClickListener:", e);
                        }
                        return true;
                    }
                });

                // Long-pressing an I/O child (1074, 1075, 1084, 1085) opens rename. Long-pressing
                // anything else is treated as a device and opens the edit/delete/time-parameter
                // dialog.
                expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                                   long id) {
                        try {
                            ObjectT object = (ObjectT) parent.getItemAtPosition(position);
                            switch (object.getObjectSubTypeId()) {
                                case 1074:
                                case 1075:
                                case 1084:
                                case 1085:
                                    TextView tvName = (TextView) view
                                            .findViewById(R.id.tv_child_reader_input);
                                    tvName.setTag(object);
                                    editObjectName(tvName);
                                    break;
                                default:
                                    // Remembers the device and its record number for doClick and
                                    // for the refresh after the edit screen returns.
                                    currDevices = (ObjectT) parent.getItemAtPosition(position);
                                    readerRecNum = currDevices.getRecNum();
                                    // Dialog type 5 hosts the custom device view inflated from the
                                    // dialog layout.
                                    readerDialog = new SweetAlertDialog(mContext, 5);
                                    View viewDialog = View.inflate(mContext, R.layout.dialog_reader_hid, null);
                                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    readerDialog = new SweetAlertDialog(mContext, 5).setTitleText(currDevices.getName());
                                    readerDialog.addContentView(viewDialog, lp);
                                    readerDialog.setViewId(viewDialog);
                                    Button edit = (Button) viewDialog.findViewById(R.id.btn_dialog_reader_hid_edit);
                                    Button delete = (Button) viewDialog.findViewById(R.id.btn_dialog_reader_hid_delete);

                                    // Relabels the shared edit and delete buttons for readers or
                                    // alarm boards. Other subtypes keep the layout's text.
                                    switch (currDevices.getObjectSubTypeId()) {
                                        case 1050:
                                        case 1051:
                                        case 1052:
                                        case 1053:
                                        case 1054:
                                            edit.setText("修改读卡器");
                                            delete.setText("删除读卡器");
                                            break;
                                        case 1060:
                                        case 1061:
                                            edit.setText("修改报警板");
                                            delete.setText("删除报警板");
                                            break;
                                    }
                                    // The dialog's buttons are handled by doClick, which acts on
                                    // currDevices.
                                    readerDialog.show();
                            }
                        } catch (Exception ee) {
                            DebugLog.e("Reader_HIDCtrlActivity.expandableListView.setOnItemLongClickListener:", ee);
                        }
                        return true;
                    }
                });

            } else {
                // With an adapter already present, only the data is swapped. Listeners and
                // expansion state stay as first set.
                mSubAdapter.updateListView(groupListDatas, childListDatas);
            }
        }
    }

    /**
     * Opens a rename dialog for the object stored in the text view's tag and prefills the current
     * name with the cursor at its end. On confirm, an empty entry only shows a toast. Otherwise
     * the new name is set on the object and saved through ObjectDaoImpl.edit, and a result above 0
     * updates the text view and turns the dialog into a success message. Any other result, or an
     * exception, turns it into a failure message instead.
     */
    private void editObjectName(TextView tvName) {
        final ObjectT object = (ObjectT) tvName.getTag();

        // Type 7 with a custom image and a cancel button that only closes the dialog.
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
                    } else {
                        // The old name is kept before the object is changed, so the success text
                        // can show the name that was replaced.
                        String oldName = object.getName();
                        ObjectDaoImpl objDao = new ObjectDaoImpl(mDataHelper.getDb(), operatorId);
                        object.setName(newName);
                        int uid = objDao.edit(object);
                        // edit returning above 0 is taken as success. Only then is the visible
                        // label changed.
                        if (uid > 0) {
                            tvName.setText(object.getName());
                            sDialog.setTitleText("修改成功")
                                    .setContentText("名称 ：“" + oldName + "”\n替换为：“" + newName + "”")
                                    .setConfirmText("确定").showCancelButton(false)
                                    .setCancelClickListener(null).setConfirmClickListener(null)
                                    .changeAlertType(2);

                        } else {
                            sDialog.setTitleText("修改失败")
                                    .setContentText("名称 ：“" + object.getName() + "”\n替换为：“" + newName + "”")
                                    .setConfirmText("确定").showCancelButton(false)
                                    .setCancelClickListener(null).setConfirmClickListener(null)
                                    .changeAlertType(1);
                        }
                    }
                } catch (Exception e) {
                    sDialog.setTitleText("修改错误").setContentText("名称： “" + object.getName() + "”")
                            .setConfirmText("确定").showCancelButton(false)
                            .setCancelClickListener(null).setConfirmClickListener(null)
                            .changeAlertType(1);
                }
            }
        });
        // The hint and prefill are set after show, once the dialog's edit view is available.
        swDialog.show();
        swDialog.setContentEditHint("请输入名称");
        EditText edit = swDialog.getContentEditView();
        edit.setText(object.getName());
        edit.setSelection(object.getName().length());
    }

    /**
     * 设置面板IO设防撤防
     *
     * @param swStartus
     * @param ivStartus
     */
    private void setOnClickIOStatus(final boolean isChecked, final WiperSwitch swStartus,
                                    final ImageView ivStartus) {
        // Panel online states 0 and 3 block commands: the switch is set back to off and nothing is
        // sent. States 1 and 2 let the command through.
        long start = System.currentTimeMillis();
        if ((currPanel.isOnline() == 3)
                || (currPanel.isOnline() == 0)) {
            swStartus.setChecked(false);
            return;
        }
        // The I/O object comes from the image tag set in convert, not from the switch, which
        // carries the panel.
        ObjectT obj = (ObjectT) ivStartus.getTag();
        switch (obj.getObjectSubTypeId()) {
            // Panel zone (1073): switched on sends mask 0 and shows the normal icon, switched off
            // sends mask 1 and shows the disarmed icon, before any reply comes back.
            case 1073: {
                if (isChecked) {
                    bindService.setAlarmMask(currPanel, obj.getRecNum(), 0);
                    if (ivStartus != null) {
                        ivStartus.setImageResource(R.drawable.zone_normal);
                    }
                } else {
                    bindService.setAlarmMask(currPanel, obj.getRecNum(), 1);
                    if (ivStartus != null) {
                        ivStartus.setImageResource(R.drawable.zone_disalarm);
                    }
                }
            }
            break;
            // Panel relay (1083): switched on sends output command 9 with the open icon, switched
            // off sends 8 with the closed icon.
            case 1083: {
                if (isChecked) {
                    bindService.ctrlOutput(currPanel, obj.getRecNum(), 9);
                    if (ivStartus != null) {
                        ivStartus.setImageResource(R.drawable.relay_open);
                    }
                } else {
                    bindService.ctrlOutput(currPanel, obj.getRecNum(), 8);
                    if (ivStartus != null) {
                        ivStartus.setImageResource(R.drawable.relay_close);
                    }
                }
            }
            break;
        }
        // Times only the local send path, and logs it with the object's name and record number.
        long end = System.currentTimeMillis();
        Log.i("Galsatia.acs.time", obj.getName() + obj.getRecNum() + "---点击发送命令用时=" + Long.toString(end - start)
                + "ms");
    }

    /**
     * 子项设置设防或者开门、关门处理
     *
     * @param swStartus
     * @param ivStartus
     */
    private void setOnClickSubIOStatus(WiperSwitch swStartus, ImageView ivStartus) {
        // Child-row command. The switch tag is the group device, and the image tag is the I/O
        // object to drive.
        long start = System.currentTimeMillis();
        final ObjectT objectIO = (ObjectT) ivStartus.getTag();

        ObjectT obj = (ObjectT) swStartus.getTag();
        // Reads the switch state after the caller's toggle, so it is the state the user just
        // chose.
        boolean isChecked = swStartus.isChecked();
        // Readers in state 2 or 3 and alarm boards in state 0 or 2 are treated as unusable: the
        // switch is reset to off and no command is sent.
        switch (obj.getObjectSubTypeId()) {
            case 1050:
            case 1051:
            case 1052:
            case 1053:
            case 1054:
                ReaderStatus_HID reader = (ReaderStatus_HID) obj;
                if ((reader.IsOnline() == 3)
                        || (reader.IsOnline() == 2)) {
                    swStartus.setChecked(false);
                    return;
                }
                break;
            case 1060:
            case 1061:
                AlarmStatus_HID alarm = (AlarmStatus_HID) obj;
                if ((alarm.IsOnline() == 2)
                        || (alarm.IsOnline() == 0)) {
                    swStartus.setChecked(false);
                    return;
                }
                break;
        }
        // Zones under readers or alarms (1074, 1075) use the alarm mask and relays (1084, 1085)
        // use the output command, with the same values as the panel-level cases. Commands always
        // go through currPanel.
        switch (objectIO.getObjectSubTypeId()) {
            case 1074:
            case 1075: {
                if (isChecked) {
                    bindService.setAlarmMask(currPanel, objectIO.getRecNum(), 0);
                    if (ivStartus != null) {
                        ivStartus.setImageResource(R.drawable.zone_normal);
                    }
                } else {
                    bindService.setAlarmMask(currPanel, objectIO.getRecNum(), 1);
                    if (ivStartus != null) {
                        ivStartus.setImageResource(R.drawable.zone_disalarm);
                    }
                }
            }
            break;
            case 1084:
            case 1085: {
                if (isChecked) {
                    bindService.ctrlOutput(currPanel, objectIO.getRecNum(), 9);
                    if (ivStartus != null) {
                        ivStartus.setImageResource(R.drawable.relay_open);
                    }
                } else {
                    bindService.ctrlOutput(currPanel, objectIO.getRecNum(), 8);
                    if (ivStartus != null) {
                        ivStartus.setImageResource(R.drawable.relay_close);
                    }
                }
            }
            break;
        }
        long end = System.currentTimeMillis();
        Log.i("Galsatia.acs.time", objectIO.getName() + objectIO.getRecNum() + "---点击发送命令用时=" + Long.toString(end - start)
                + "ms");
    }

    /**
     * 设置Panel
     */
    private void setPanelIOStatus(ObjectT obj) {
        // Applies a panel I/O's status to the row views in mIvPanel and mSwPanel, so it must run
        // right after convert stores them. Subtypes other than 1073 and 1083 are left unchanged.
        switch (obj.getObjectSubTypeId()) {

            case 1073:
                ZoneStatus zoneT = (ZoneStatus) obj;
                setZoneUI(mIvPanel, mSwPanel, zoneT.getStatus());
                break;
            case 1083:
                RelayStatus relayT = (RelayStatus) obj;
                setRelayUI(mIvPanel, mSwPanel, relayT.getStatus());

        }
    }

    /**
     * 设置子项状态
     *
     * @param swStartus
     * @param ivStartus
     */
    private void setSubStatus(WiperSwitch swStartus, ImageView ivStartus) {
        // Applies the live status of one child I/O and of its group device to a row. Returns at
        // once if either view tag is missing.
        long start = System.currentTimeMillis();
        ObjectT readerIO = (ObjectT) ivStartus.getTag();
        ObjectT obj = (ObjectT) swStartus.getTag();
        if ((obj == null) || (readerIO == null)) {
            return;
        }
        switch (obj.getObjectSubTypeId()) {
            case 1050:
            case 1051:
            case 1052:
            case 1053:
            case 1054:
                // The group device is looked up again in PollStatus by record number, so the
                // header reflects the shared state rather than the tagged copy.
                ReaderStatus_HID reader = (ReaderStatus_HID) getObjectT(obj.getRecNum());
                // Under a reader, only subtype 1074 is treated as a zone. Every other child is
                // cast as a relay.
                if (readerIO.getObjectSubTypeId() == 1074) {
                    ZoneStatus zone = (ZoneStatus) readerIO;
                    setZoneUI(ivStartus, swStartus, zone.getStatus());
                } else {
                    RelayStatus relay = (RelayStatus) readerIO;
                    setRelayUI(ivStartus, swStartus, relay.getStatus());
                }
                setGroupReaderStatus(reader);
                break;
            case 1060:
            case 1061:
                // Under an alarm board, the group status is applied first. Subtype 1075 is a zone
                // and everything else is a relay.
                AlarmStatus_HID alarm = (AlarmStatus_HID) getObjectT(obj.getRecNum());
                setGroupAlarmStatus(alarm);
                if (readerIO.getObjectSubTypeId() == 1075) {
                    ZoneStatus zone = (ZoneStatus) readerIO;
                    setZoneUI(ivStartus, swStartus, zone.getStatus());
                } else {
                    RelayStatus relay = (RelayStatus) readerIO;
                    setRelayUI(ivStartus, swStartus, relay.getStatus());
                }
                break;
        }
        long end = System.currentTimeMillis();
        Log.i("Galsatia.acs.time", readerIO.getName() + readerIO.getRecNum() + "---设置状态用时=" + Long.toString(end - start)
                + "ms");
    }

    /**
     * 界面加载子节点的面板数据
     */
    private void getSubObjectAll() {
        // Builds fresh lists each call, so adapters holding the old lists keep them until
        // updateListView or a new adapter receives these.
        mPanelIOsData = new ArrayList<ObjectT>();
        mGroupList = new ArrayList<ObjectT>();
        mChildList = new ArrayList<List<ObjectT>>();
        PollStatus pollStatus = PollStatus.getInstance();
        List<PanelStatus> panels = pollStatus.getList();
        // Only the panel matching panelRecNum is read. If none matches, the lists stay empty and
        // currPanel is not changed.
        for (PanelStatus panel : panels) {
            if (panel.getRecNum() == panelRecNum) {
                // 只找指定panelRecNum的面板
                currPanel = (PanelStatus_HID) panel;
                // Zones go in before relays, and that sets the row order of the upper list.
                mPanelIOsData.addAll(currPanel.getZones());
                mPanelIOsData.addAll(currPanel.getRelays());
                // 查找面板属下的所有读卡器
                List<ReaderStatus> readerHID = panel.getReaders();
                for (ReaderStatus readerStatus : readerHID) {
                    ReaderStatus_HID reader = (ReaderStatus_HID) readerStatus; // 转成HID读卡器
                    mGroupList.add(reader);
                    mChildList.add(getChildListReader(reader));
                }

                // 查找面板属下的所有报警板
                List<AlarmStatus> alarm_HID = panel.getAlarms();
                // Alarm boards are added in two passes, first subtype 1060 and then 1061, so
                // boards of the same subtype stay together in their original order.
                for (AlarmStatus alarm : alarm_HID) {
                    if (alarm.getObjectSubTypeId() == 1060) {
                        mGroupList.add((AlarmStatus_HID) alarm);
                        mChildList.add(getChildListAlarm((AlarmStatus_HID) alarm));
                    }
                }
                for (AlarmStatus alarm : alarm_HID) {
                    if (alarm.getObjectSubTypeId() == 1061) {
                        mGroupList.add((AlarmStatus_HID) alarm);
                        mChildList.add(getChildListAlarm((AlarmStatus_HID) alarm));
                    }
                }
                // The method returns after the first matching panel, so a duplicate panel number
                // further down the list is never read.
                return;
            }
        }
    }

    /**
     * 通过objectT的recNum 查找 objectT对象
     *
     * @param recNum objectT的recNum
     * @return ObjectT对象
     */
    private ObjectT getObjectT(int recNum) {
        // Searches readers and then alarm boards of the current panel for the record number. A
        // later match overwrites an earlier one, and null is returned when nothing matches.
        ObjectT obj = null;
        PollStatus pollStatus = PollStatus.getInstance();
        List<PanelStatus> panels = pollStatus.getList();
        for (PanelStatus panel : panels) {
            // This lookup also resets currPanel to the matching PollStatus entry as a side effect.
            if (panel.getRecNum() == panelRecNum) {
                // 只找指定panelRecNum的面板
                currPanel = (PanelStatus_HID) panel;
                // 查找面板属下的所有读卡器
                List<ReaderStatus> readerHID = panel.getReaders();
                for (ReaderStatus reader : readerHID) {
                    if (reader.getRecNum() == recNum) {
                        obj = reader; // 转成HID读卡器
                        obj = (ReaderStatus_HID) obj;
                    }
                }
                // 查找面板属下的所有报警板
                List<AlarmStatus> alarm_HID = panel.getAlarms();
                for (AlarmStatus alarm : alarm_HID) {
                    if (alarm.getRecNum() == recNum) {
                        obj = alarm; // 转成HID报警板
                        obj = (AlarmStatus_HID) obj;
                    }
                }
            }

        }
        return obj;
    }

    /**
     * 设置继电器状态
     */
    private void setRelayUI(ImageView ivStartus, WiperSwitch swStartus, int status) {
        // The flag is held for the whole update so the setChecked calls below do not send relay
        // commands.
        setStatus = true;
        // 0 means closed (off, closed icon), 1 means open (on, open icon), and 2 means not active
        // (off, not-active icon). Any other value leaves the row unchanged.
        switch (status) {
            case 0x00: // 关闭
                if (swStartus.isChecked()) {
                    swStartus.setChecked(false);
                }
                ivStartus.setImageResource(R.drawable.relay_close);
                break;
            case 0x01: // 打开
                if (!swStartus.isChecked()) {
                    swStartus.setChecked(true);
                }
                ivStartus.setImageResource(R.drawable.relay_open);
                break;
            case 0x02: // 未激活
                if (swStartus.isChecked()) {
                    swStartus.setChecked(false);
                }
                ivStartus.setImageResource(R.drawable.relay_notactive);
                break;
        }
        setStatus = false;
    }

    /**
     * 设置防区状态
     */
    private void setZoneUI(ImageView ivStartus, WiperSwitch swStartus, int status) {
        // The flag is held so the setChecked calls below do not send alarm-mask commands.
        setStatus = true;
        // Zones in states 0, 1, 5 and 6 show the switch on (armed). Only state 2 shows it off with
        // the disarmed icon, and other values change nothing.
        switch (status) {
            case 0x00: // 正常
                if (!swStartus.isChecked()) {
                    swStartus.setChecked(true);
                }
                ivStartus.setImageResource(R.drawable.zone_normal);
                break;
            // States 1, 5 and 6 share the alarm icon while still counting as armed.
            case 0x01: // 报警
            case 0x05:
            case 0x06:
                if (!swStartus.isChecked()) {
                    swStartus.setChecked(true);
                }
                ivStartus.setImageResource(R.drawable.zone_alarm);
                break;
            case 0x02: // 撤防
                if (swStartus.isChecked()) {
                    swStartus.setChecked(false);
                }
                ivStartus.setImageResource(R.drawable.zone_disalarm);
                break;
        }
        setStatus = false;
    }

    /**
     * 设置面板在线状态
     */
    private void setPanelStatus(PanelStatus_HID panel) {
        // A null panel, for example before getSubObjectAll finds a match, leaves the switch state
        // as it is.
        if (panel != null) {

            // States 0 and 3 disable the last bound panel switch, states 1 and 2 enable it, and
            // other values change nothing.
            switch (panel.isOnline()) {
                case 0:
                case 3:
                    setPanelEnabled(false);
                    break;
                case 1:
                case 2:
                    setPanelEnabled(true);
                    break;
            }
        }
    }

    /**
     * 设置读卡器状态
     */
    private void setGroupReaderStatus(ReaderStatus reader) {
        // Writes to ivReader and tvReaderStatus, which convertGroup has just pointed at the row
        // being bound, so it must run inside that bind.
        if (reader != null) {
            // Door closed (0) and open (1) enable the last child switch. Offline (2) and not
            // active (3) disable it, each with its own icon and text.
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
     * 设置报警板状态
     */
    private void setGroupAlarmStatus(AlarmStatus alarm) {
        // Alarm boards use a different mapping from readers: 0 is offline, 1 online and 2 not
        // active. Only online enables the last child switch.
        if (alarm != null) {
            switch (alarm.IsOnline()) {
                case 0:
                    ivReader.setImageResource(R.drawable.reader_vertx_offline);
                    tvReaderStatus.setText("离线");
                    setObjectEnabled(false);
                    break;
                case 1:
                    ivReader.setImageResource(R.drawable.reader_vertx_online);
                    tvReaderStatus.setText("在线");
                    setObjectEnabled(true);
                    break;
                case 2:
                    ivReader.setImageResource(R.drawable.reader_vertx_notactive);
                    tvReaderStatus.setText("未激活");
                    setObjectEnabled(false);
                    break;
            }
        }
    }

    /**
     * Enables or disables the most recently bound child switch. setStatus stays raised during the
     * call so no command is sent as a result.
     */
    private void setObjectEnabled(boolean flag) {
        setStatus = true;
        if (mSwStartus != null) {
            mSwStartus.setEnabled(flag);
        }
        setStatus = false;
    }

    /**
     * Enables or disables the most recently bound panel switch, with setStatus raised for the
     * duration of the call.
     */
    private void setPanelEnabled(boolean flag) {
        setStatus = true;
        if (mSwPanel != null) {
            mSwPanel.setEnabled(flag);
        }
        setStatus = false;
    }

    /**
     * Only RESULT_OK is handled. Every accepted result ends by rebuilding the data and creating a
     * new group adapter, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result from the subtype picker: type 1 adds new readers, types 10 and 20 add
                // alarm boards, and any other type adds nothing but still triggers the rebuild
                // below.
                case 65824:
                    int type = data.getIntExtra("VertXType", 0);
                    switch (type) {
                        case 1:
                            addReader();
                            break;
                        case 10:
                        case 20:
                            addAlarm();
                            break;
                    }
                    break;
                // 1 adds readers, 2 reloads an edited reader, and 11 or 21 reload an edited alarm
                // board. These codes match the ones editDevice starts with.
                case 1:
                    addReader();
                    break;
                case 2:
                    refreshReader(data);
                    break;
                case 11:
                case 21:
                    refreshAlarm(data);
                    break;
            }
            // 重新加载读卡器数据
            mSubAdapter = null;
            // The adapter field was just cleared, so showPanelSubList builds a new adapter from
            // the lists initDatas creates instead of updating the old one.
            initDatas();

            // 重新显示界面

            showPanelSubList(mGroupList, mChildList);
        }
    }

    /**
     * Adds to the panel's PollStatus entry any alarm board the database lists for this panel but
     * memory does not have yet, matched by record number. Each new board starts in state 2 (shown
     * as not active), and its relays and zones are loaded from the database.
     */
    private void addAlarm() {
        List<PanelStatus> panels = PollStatus.getInstance().getList();
        if (panels != null) {
            for (int i = 0; i < panels.size(); i++) {
                PanelStatus panel = panels.get(i);
                if (panel.getRecNum() == panelRecNum) {
                    List<AlarmStatus> alarmList = panel.getAlarms();
                    AlarmDaoImpl alarmDaoImpl = new AlarmDaoImpl(mDataHelper.getDb(), operatorId);
                    List<ObjectT> objData = alarmDaoImpl.getByPanelId(panelRecNum);
                    for (ObjectT obj : objData) {
                        boolean check = true;
                        // Linear scan per database row. For n boards in memory and m in the
                        // database, up to n·m comparisons.
                        for (int j = 0; j < alarmList.size(); j++) {
                            if (alarmList.get(j).getRecNum() == obj.getRecNum()) {
                                check = false;
                                break;
                            }
                        }
                        if (check) {
                            AlarmStatus_HID alarm = new AlarmStatus_HID();
                            alarm.copy((AlarmT) alarmDaoImpl.getById(obj.getRecNum()));
                            // The new board is added to the shared PollStatus list, so the poll
                            // service and the next getSubObjectAll both see it.
                            alarm.setOnline(2);
                            alarmList.add(alarm);
                            // 添加继电器
                            initAlarmRelay_Datas(alarm);
                            // 添加防区
                            initAlarmZone_Datas(alarm);
                        }
                    }

                    return;
                }
            }
        }
    }

    /**
     * Same as addAlarm, but for readers. New readers start in state 3, which setGroupReaderStatus
     * shows as not active, and their zones and relays are loaded from the database.
     */
    private void addReader() {
        List<PanelStatus> panels = PollStatus.getInstance().getList();
        if (panels != null) {
            for (int i = 0; i < panels.size(); i++) {
                PanelStatus panel = panels.get(i);
                if (panel.getRecNum() == panelRecNum) {
                    List<ReaderStatus> readerList = panel.getReaders();
                    ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(), operatorId);
                    // Database rows already in memory by record number are skipped, so calling
                    // this twice adds each new reader only once.
                    List<ObjectT> objData = readerDaoImpl.getByPanelId(panelRecNum);
                    for (ObjectT obj : objData) {
                        boolean check = true;
                        for (int j = 0; j < readerList.size(); j++) {
                            if (readerList.get(j).getRecNum() == obj.getRecNum()) {
                                check = false;
                                break;
                            }
                        }
                        if (check) {
                            ReaderStatus_HID reader = new ReaderStatus_HID();
                            reader.copy((ReaderT) readerDaoImpl.getById(obj.getRecNum()));
                            reader.setOnline(3);
                            readerList.add(reader);
                            // 添加防区和继电器
                            initReaderZone_Datas(reader);
                            initReaderRelay_Datas(reader);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the name and address of the reader chosen by the last long-press from the database
     * into its PollStatus entry. If no row comes back, memory is left unchanged.
     */
    private void refreshReader(Intent data) {
        PollStatus pollStatus = PollStatus.getInstance();
        List<PanelStatus> panels = pollStatus.getList();
        for (int i = 0; i < panels.size(); i++) {
            PanelStatus panel = panels.get(i);
            if (panel.getRecNum() == panelRecNum) {
                List<ReaderStatus> readers = panel.getReaders();
                for (int j = 0; j < readers.size(); j++) {
                    ReaderStatus reader = readers.get(j);
                    if (reader.getRecNum() == readerRecNum) {
                        // 从数据库读取最新数据
                        ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(), operatorId);
                        ReaderT readerT = (ReaderT) readerDaoImpl.getById(readerRecNum);
                        if (readerT != null) {
                            reader.setName(readerT.getName());
                            reader.setAddress(readerT.getAddress());
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Copies the name and address of the alarm board chosen by the last long-press from the
     * database into its PollStatus entry.
     */
    private void refreshAlarm(Intent data) {
        PollStatus pollStatus = PollStatus.getInstance();
        List<PanelStatus> panels = pollStatus.getList();
        for (int i = 0; i < panels.size(); i++) {
            PanelStatus panel = panels.get(i);
            if (panel.getRecNum() == panelRecNum) {
                List<AlarmStatus> alarms = panel.getAlarms();
                for (int j = 0; j < alarms.size(); j++) {
                    AlarmStatus alarm = alarms.get(j);
                    if (alarm.getRecNum() == readerRecNum) {
                        AlarmDaoImpl alarmDaoImpl = new AlarmDaoImpl(mDataHelper.getDb(), operatorId);
                        AlarmT alarmT = (AlarmT) alarmDaoImpl.getById(readerRecNum);
                        if (alarmT != null) {
                            alarm.setName(alarmT.getName());
                            alarm.setAddress(alarmT.getAddress());
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Dispatches the device dialog's buttons by view id. Each action uses currDevices from the
     * long-press and then dismisses readerDialog.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_reader_hid_edit:
                editDevice(currDevices.getObjectSubTypeId());
                readerDialog.dismiss();
                break;
            case R.id.btn_dialog_reader_hid_delete:
                deleteDevice(currDevices.getObjectSubTypeId());
                readerDialog.dismiss();
                break;
            // Asks the service to download time parameters for the chosen device on the current
            // panel.
            case R.id.btn_dialog_reader_hid_timeParam:
                bindService.downloadTimeParams(currPanel, currDevices.getRecNum());
                readerDialog.dismiss();
                break;
            case R.id.btn_dialog_reader_hid_cancel:
                readerDialog.dismiss();
                break;
        }
    }

    /**
     * Opens the edit screen that fits the device subtype. The request code equals the "operator"
     * extra: 2 for readers, 11 for subtype-1060 boards and 21 for subtype-1061 boards.
     */
    private void editDevice(int objectSubTypeId) {
        Intent intentEdit;
        switch (objectSubTypeId) {
            case 1050:
            case 1051:
            case 1052:
            case 1053:
            case 1054:
                intentEdit = new Intent(mContext, Reader_HIDSetActivity.class);
                intentEdit.putExtra("operatorid", operatorId);
                intentEdit.putExtra("panelRecNum", panelRecNum);
                intentEdit.putExtra("readerId", currDevices.getRecNum());
                intentEdit.putExtra("readerType", objectSubTypeId);
                intentEdit.putExtra("operator", 2); // 操作类型
                startActivityForResult(intentEdit, 2);
                break;
            // 报警板
            case 1060:
                Intent alarmEditInput = new Intent(mContext, Alarm_HIDSetActivity.class);
                alarmEditInput.putExtra("operatorid", operatorId);
                alarmEditInput.putExtra("panelRecNum", panelRecNum);
                alarmEditInput.putExtra("alarmId", currDevices.getRecNum());
                alarmEditInput.putExtra("objectSubTypeId",currDevices.getObjectSubTypeId());
                alarmEditInput.putExtra("operator", 11); // 操作类型
                startActivityForResult(alarmEditInput, 11);
                break;
            case 1061:
                Intent alarmEditOutPut = new Intent(mContext, Alarm_HIDSetActivity.class);
                alarmEditOutPut.putExtra("operatorid", operatorId);
                alarmEditOutPut.putExtra("panelRecNum", panelRecNum);
                alarmEditOutPut.putExtra("alarmId", currDevices.getRecNum());
                alarmEditOutPut.putExtra("objectSubTypeId",currDevices.getObjectSubTypeId());
                alarmEditOutPut.putExtra("operator", 21); // 操作类型
                startActivityForResult(alarmEditOutPut, 21);
                break;
        }
    }

    /**
     * Asks for confirmation and deletes the chosen reader or alarm board from the database. When
     * the delete result is above 0, it also removes the device from PollStatus, rebuilds the
     * lists, redraws the groups and turns the dialog into a success message. Otherwise the dialog
     * shows a failure.
     */
    private void deleteDevice(int objectSubTypeId) {
        final SweetAlertDialog sDialog;
        switch (objectSubTypeId) {
            case 1050:
            case 1051:
            case 1052:
            case 1053:
            case 1054:
                sDialog = new SweetAlertDialog(mContext, 3);
                sDialog.setTitleText("是否确认删除读卡器");
                sDialog.setConfirmText("确定").setContentText(currDevices.getName())
                        .showCancelButton(true).setCancelText("取消").setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(),
                                        operatorId);
                                // Uses currDevices as it stands when confirm is pressed, not when
                                // the dialog was opened.
                                int uid = readerDaoImpl.delete(currDevices.getRecNum());
                                if (uid > 0) {
                                    deletePollStatusData(currDevices);
                                    deletePollStatusData(currDevices);
                                    initDatas();
                                    showPanelSubList(mGroupList, mChildList);
                                    sweetAlertDialog.setTitleText("删除!").setContentText("读卡器已被删除!")
                                            .setConfirmText("确定").showCancelButton(false)
                                            .setCancelClickListener(null)
                                            .setConfirmClickListener(null)
                                            .changeAlertType(2);

                                } else {
                                    sweetAlertDialog.setTitleText("删除!").setContentText("读卡器删除失败!")
                                            .setConfirmText("确定").showCancelButton(false)
                                            .setCancelClickListener(null)
                                            .setConfirmClickListener(null)
                                            .changeAlertType(1);
                                }
                            }
                        });
                sDialog.show();
                break;
            case 1060:
            case 1061:
                sDialog = new SweetAlertDialog(mContext, 3);
                sDialog.setTitleText("是否确认删除报警板").setConfirmText("确定")
                        .setContentText(currDevices.getName()).showCancelButton(true)
                        .setCancelText("取消").setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                AlarmDaoImpl alarmDaoImpl = new AlarmDaoImpl(mDataHelper.getDb(), operatorId);
                                int uid = alarmDaoImpl.delete(currDevices.getRecNum());
                                if (uid > 0) {
                                    deletePollStatusData(currDevices);
                                    initDatas();
                                    showPanelSubList(mGroupList, mChildList);
                                    sweetAlertDialog.setTitleText("删除!").setContentText("报警板已被删除!")
                                            .setConfirmText("确定").showCancelButton(false)
                                            .setCancelClickListener(null)
                                            .setConfirmClickListener(null)
                                            .changeAlertType(2);
                                } else {
                                    sweetAlertDialog.setTitleText("删除!").setContentText("报警板删除失败!")
                                            .setConfirmText("确定").showCancelButton(false)
                                            .setCancelClickListener(null)
                                            .setConfirmClickListener(null)
                                            .changeAlertType(1);
                                }
                            }
                        }).show();
                break;
        }
    }

    /**
     * 清除内存中的对应数据
     *
     * @param obj
     */
    private void deletePollStatusData(ObjectT obj) {
        // Removes a device from the current panel's PollStatus entry. Readers are matched by port
        // and address, alarm boards by record number.
        PollStatus pollStatus = PollStatus.getInstance();
        List<PanelStatus> panels = pollStatus.getList();
        for (PanelStatus panel : panels) {
            if (panel.getRecNum() == panelRecNum) {

                // 查找面板属下的所有读卡器（只在删除的是读卡器时）
                List<ReaderStatus> readers = panel.getReaders();
                Iterator<ReaderStatus> readerIterator = readers.iterator();
                // The reader scan runs only when the object is a ReaderStatus. Otherwise it goes
                // straight to the alarm scan.
                while ((obj instanceof ReaderStatus) && readerIterator.hasNext()) {
                    ReaderStatus reader = readerIterator.next();
                    ReaderStatus readerObj = (ReaderStatus) obj;
                    // Two readers match when they share a port and the low seven bits of their
                    // addresses, so 0x85 and 0x05 on the same port count as one reader.
                    if ((readerObj.getPort() == reader.getPort())
                            && ((readerObj.getAddress() & 0x7F) == (reader.getAddress() & 0x7F))) {
                        // Removes through the list and returns at once, so the iterator is never
                        // advanced after the list changes.
                        readers.remove(reader);
                        return;
                    }
                }
                // 查找面板属下的所有报警板
                List<AlarmStatus> alarms = panel.getAlarms();
                Iterator<AlarmStatus> alarmIterator = alarms.iterator();
                while (alarmIterator.hasNext()) {
                    AlarmStatus alarm = alarmIterator.next();
                    // Alarm boards are removed by record number. A reader with no port/address
                    // match also falls through to this loop.
                    if (alarm.getRecNum() == obj.getRecNum()) {
                        alarms.remove(alarm);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the first group row is the first visible row and its top is at or
     * below the list's top edge, meaning the list is scrolled fully up. An empty list returns
     * false.
     */
    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        if (expandableListView.getFirstVisiblePosition() == 0) {
            View view = expandableListView.getChildAt(0);
            return view == null ? false : view.getTop() >= 0;
        }
        return false;
    }

    /**
     * 获取报警板子目录列表,加载数据
     */
    private List<ObjectT> getChildListAlarm(AlarmStatus_HID alarm) {
        // Children of an alarm board: zones first, then relays.
        List<ObjectT> childTemp = new ArrayList<ObjectT>();
        List<ZoneStatus> zoneDatas = alarm.getZones();
        List<RelayStatus> relayDatas = alarm.getRelays();

        for (ZoneStatus zone : zoneDatas) {
            childTemp.add(zone);
        }
        for (RelayStatus relay : relayDatas) {
            childTemp.add(relay);
        }
        return childTemp;
    }

    /**
     * 获取读卡器子目录列表,加载数据
     */
    private List<ObjectT> getChildListReader(ReaderStatus_HID reader) {
        // Children of a reader: relays first, then zones, the reverse of alarm boards.
        List<ObjectT> childTemp = new ArrayList<ObjectT>();
        List<RelayStatus> relayDatas = reader.getRelays();
        List<ZoneStatus> zoneDatas = reader.getZones();

        for (RelayStatus relay : relayDatas) {
            childTemp.add(relay);
        }
        for (ZoneStatus zone : zoneDatas) {
            childTemp.add(zone);
        }
        return childTemp;
    }

    /**
     * 重新初始化继电器数据
     */
    private void initAlarmRelay_Datas(AlarmStatus alarm) {
        // Appends the alarm board's relays from the database to its status list, each starting at
        // state 2, which setRelayUI shows as not active.
        List<RelayStatus> relayStatuss = alarm.getRelays();
        RelayDaoImpl relayDaoImpl = new RelayDaoImpl(mDataHelper.getDb(), operatorId);
        List<ObjectT> relays = relayDaoImpl.getByAlarmId(alarm.getRecNum());
        for (ObjectT relay : relays) {
            RelayStatus relayStatus = new RelayStatus();
            relayStatus.copy((RelayT) relay);
            relayStatus.setStatus(2);
            relayStatuss.add(relayStatus);
        }
    }

    /**
     * 重新初始防区数据
     */
    private void initAlarmZone_Datas(AlarmStatus alarm) {
        // Appends the alarm board's zones from the database to its status list, each starting at
        // state 2, which setZoneUI shows as disarmed with the switch off.
        List<ZoneStatus> zoneStatuss = alarm.getZones();
        ZoneDaoImpl zoneDaoImpl = new ZoneDaoImpl(mDataHelper.getDb(), operatorId);
        List<ObjectT> zones = zoneDaoImpl.getByAlarmId(alarm.getRecNum());
        for (ObjectT zone : zones) {
            ZoneStatus zoneStatus = new ZoneStatus();
            zoneStatus.copy((ZoneT) zone);
            zoneStatus.setStatus(2);
            zoneStatuss.add(zoneStatus);
        }
    }

    /**
     * 重新初始化继电器数据
     */
    private void initReaderRelay_Datas(ReaderStatus reader) {
        // Appends the reader's relays from the database to its status list, each starting at state
        // 2 (not active).
        List<RelayStatus> relayStatuss = reader.getRelays();
        RelayDaoImpl relayDaoImpl = new RelayDaoImpl(mDataHelper.getDb(), operatorId);
        List<ObjectT> relays = relayDaoImpl.getByReaderId(reader.getRecNum());
        for (ObjectT relay : relays) {
            RelayStatus relayStatus = new RelayStatus();
            relayStatus.copy((RelayT) relay);
            relayStatus.setStatus(2);
            relayStatuss.add(relayStatus);
        }
    }

    /**
     * 重新初始防区数据
     */
    private void initReaderZone_Datas(ReaderStatus reader) {
        // Appends the reader's zones from the database to its status list, each starting at state
        // 2 (disarmed).
        List<ZoneStatus> zoneStatuss = reader.getZones();
        ZoneDaoImpl zoneDaoImpl = new ZoneDaoImpl(mDataHelper.getDb(), operatorId);
        List<ObjectT> zones = zoneDaoImpl.getByReaderId(reader.getRecNum());
        for (ObjectT zone : zones) {
            ZoneStatus zoneStatus = new ZoneStatus();
            zoneStatus.copy((ZoneT) zone);
            zoneStatus.setStatus(2);
            zoneStatuss.add(zoneStatus);
        }
    }

    /**
     * Builds a fresh group-row view each time, filling the width and wrapping its height, for the
     * list to pin above its rows.
     */
    @Override
    public View getPinnedHeader() {
        View headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.item_reader_group_list,
                null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    /**
     * Fills the pinned header from the first visible group: name, port-address text, expand arrow
     * and status icon. For an alarm board, state 0 uses the reader-closed icon, 1 the reader-open
     * icon and 2 the reader-not-active icon. Like the group rows, it also enables or disables the
     * last bound child switch.
     */
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        final ObjectT object = mSubAdapter.getGroup(firstVisibleGroupPos);
        // A long-press on the header only shows a toast with the group's name.
        headerView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "长按" + object.getName(), Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        switch (object.getObjectSubTypeId()) {
            case 1050:
            case 1051:
            case 1052:
            case 1053:
            case 1054:
                ReaderStatus_HID reader = (ReaderStatus_HID) object;
                ImageView ivReader = (ImageView) headerView.findViewById(R.id.iv_group_reader);
                TextView tvStatus = (TextView) headerView.findViewById(R.id.tv_group_reader_message);
                TextView tvName = (TextView) headerView.findViewById(R.id.tv_group_reader_name);
                tvName.setText(reader.getName());
                TextView tvAddress = (TextView) headerView
                        .findViewById(R.id.tv_group_reader_address);
                // Same address format as the group rows: port 2 with address 0x83 shows "3-3".
                tvAddress.setText(Integer.toString(reader.getPort() + 1) + '-'
                        + Integer.toString(reader.getAddress() & 0x7f));

                ImageView ivExpanded = (ImageView) headerView
                        .findViewById(R.id.iv_group_reader_expanded);
                // Reads the adapter's expanded flag for this group, so the header arrow matches
                // the row underneath it.
                boolean check = mSubAdapter.getGroupCheck(firstVisibleGroupPos);
                if (check) {
                    ivExpanded.setImageResource(R.drawable.group_expanded);
                } else {
                    ivExpanded.setImageResource(R.drawable.group_collapse);
                }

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
                break;
            case 1060:
            case 1061:
                AlarmStatus alarm = (AlarmStatus) object;
                if (alarm != null) {
                    ivReader = (ImageView) headerView.findViewById(R.id.iv_group_reader);
                    tvStatus = (TextView) headerView.findViewById(R.id.tv_group_reader_message);
                    tvName = (TextView) headerView.findViewById(R.id.tv_group_reader_name);
                    tvName.setText(alarm.getName());
                    tvAddress = (TextView) headerView.findViewById(R.id.tv_group_reader_address);
                    tvAddress.setText(Integer.toString(alarm.getPort() + 1) + '-'
                            + Integer.toString(alarm.getAddress() & 0x7f));

                    ivExpanded = (ImageView) headerView.findViewById(R.id.iv_group_reader_expanded);
                    check = mSubAdapter.getGroupCheck(firstVisibleGroupPos);
                    if (check) {
                        ivExpanded.setImageResource(R.drawable.group_expanded);
                    } else {
                        ivExpanded.setImageResource(R.drawable.group_collapse);
                    }

                    switch (alarm.IsOnline()) {
                        case 0:
                            ivReader.setImageResource(R.drawable.reader_close);
                            tvStatus.setText("离线");
                            setObjectEnabled(false);
                            break;
                        case 1:
                            ivReader.setImageResource(R.drawable.reader_open);
                            tvStatus.setText("在线");
                            setObjectEnabled(true);
                            break;
                        case 2:
                            ivReader.setImageResource(R.drawable.reader_notactive);
                            tvStatus.setText("未激活");
                            setObjectEnabled(false);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Binds one child row. It stores the holder on zone (1074) and relay (1084) objects, tags the
     * image with the I/O object and the switch with its group, sets a default icon and attaches
     * the command listener. setSubStatus then applies the live state.
     */
    private void setOnChildChanged(final ViewHolder holder, int groupPosition, int childPosition) {
        ObjectT obj = mSubAdapter.getGroup(groupPosition);
        ObjectT readerIO = mSubAdapter.getChild(groupPosition, childPosition);
        // Only 1074 and 1084 children get the holder tag. Subtypes 1075 and 1085 get an icon but
        // no holder reference.
        switch (readerIO.getObjectSubTypeId()) {
            case 1074:
                ZoneStatus zone = (ZoneStatus) readerIO;
                zone.setTag(holder);
                break;
            case 1084:
                RelayStatus relay = (RelayStatus) readerIO;
                relay.setTag(holder);
                break;
        }

        // Stores this row's views in the shared fields, which is why setObjectEnabled later acts
        // on the last row bound.
        mIvStartus = (ImageView) holder.getView(R.id.iv_child_reader_input);
        mIvStartus.setTag(readerIO);
        mSwStartus = (WiperSwitch) holder.getView(R.id.wsw_child_reader_input);
        mSwStartus.setTag(obj);

        // Default icons: disarmed for zones and not active for relays, which setSubStatus replaces
        // right after.
        switch (readerIO.getObjectSubTypeId()) {
            case 1074:
            case 1075:
                mIvStartus.setImageResource(R.drawable.zone_disalarm);
                break;
            case 1084:
            case 1085:
                mIvStartus.setImageResource(R.drawable.relay_notactive);
                break;
        }
        // The image is read from the holder again when the listener fires, because mIvStartus may
        // have moved to another row by then.
        mSwStartus.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean isChecked) {
                mIvStartus = (ImageView) holder.getView(R.id.iv_child_reader_input);
                if (!setStatus) {
                    setOnClickSubIOStatus(wiperSwitch, mIvStartus);
                }
            }
        });

        // setSubStatus raises setStatus, so setting the switch here does not fire the listener
        // just attached.
        setSubStatus(mSwStartus, mIvStartus);
    }

    /**
     * 设置命令执行之后的数据
     *
     * @param obj
     * @param param
     */
    protected void executionResult(ObjectT obj, int param) {
        // Picks the toast text from the object's status after the command, with success when param
        // > 0. A zone in states 0, 1, 5 or 6 reports arming, a relay in state 0 reports closing
        // and in state 1 opening. Other subtypes get a generic message, and zone or relay states
        // not listed show nothing.
        switch (obj.getObjectSubTypeId()) {
            case 1073:
            case 1074:
            case 1075: {
                ZoneStatus zone = (ZoneStatus) obj;
                // A zone in state 2 reports the disarm result. Any state other than 0, 1, 2, 5 and
                // 6 shows no toast.
                switch (zone.getStatus()) {
                    case 0:
                    case 1:
                    case 5:
                    case 6:
                        if (param > 0) {
                            MyToast.makeText(mContext, obj.getName() + "：设防-成功",
                                    3).show();
                        } else {
                            MyToast.makeText(mContext, obj.getName() + "：设防-失败",
                                    3).show();
                        }
                        break;
                    case 2:
                        if (param > 0) {
                            MyToast.makeText(mContext, obj.getName() + "：撤防成功",
                                    3).show();
                        } else {
                            MyToast.makeText(mContext, obj.getName() + "：撤防失败",
                                    3).show();
                        }
                        break;
                }
            }
            break;

            case 1083:
            case 1084:
            case 1085:
                RelayStatus relay = (RelayStatus) obj;
                switch (relay.getStatus()) {
                    case 0:
                        if (param > 0) {
                            MyToast.makeText(mContext, obj.getName() + "：关闭成功",
                                    3).show();
                        } else {
                            MyToast.makeText(mContext, obj.getName() + "：关闭失败",
                                    3).show();
                        }
                        break;
                    case 1:
                        if (param > 0) {
                            MyToast.makeText(mContext, obj.getName() + "：打开成功",
                                    3).show();
                        } else {
                            MyToast.makeText(mContext, obj.getName() + "：打开失败",
                                    3).show();
                        }
                        break;
                }
                break;
            // Reaches readers, alarm boards and any other subtype, giving a generic success or
            // failure message.
            default: {
                if (param > 0) {
                    MyToast.makeText(mContext, obj.getName() + " 操作成功", 3)
                            .show();
                } else {
                    MyToast.makeText(mContext, obj.getName() + " 操作失败", 3)
                            .show();
                }
            }
        }
    }

    /**
     * 通过objectID 查询出对象
     *
     * @param recNum
     * @return
     */
    private ObjectT findObjectTByID(int recNum) {
        // Returns the first object with this record number: panel I/O first, then groups, then
        // children. It returns null for -3 or when nothing matches.
        ObjectT obj = null;
        // -3 is the receiver's default when the broadcast has no "id", so the search is skipped.
        if (recNum!=-3) {
            for (ObjectT panelIO : mPanelIOsData) {
                if (panelIO.getRecNum() == recNum) {
                    return panelIO;
                }
            }
            for (ObjectT group : mGroupList) {
                if (group.getRecNum() == recNum) {
                    return group;
                }
            }
            for (List<ObjectT> objs : mChildList) {
                for (ObjectT child : objs) {
                    if (child.getRecNum() == recNum) {
                        return child;
                    }
                }
            }
        }
        return obj;

    }

    /**
     * Back finishes the screen with the left-slide animation, then the key still goes to the
     * default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);

        }
        return super.onKeyDown(keyCode, event);
    }

}
