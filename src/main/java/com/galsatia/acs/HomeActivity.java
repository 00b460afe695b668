/*
 * Runs the main three-page screen of an access control app. The first page lists panels with live
 * status, the second is a settings grid that opens management screens, and the third lists
 * cardholders with pinyin sorting, a letter side bar, search and photo thumbnails. onCreate loads
 * panels, together with their zones, relays, readers and alarms, from the database into the
 * PollStatus singleton, and loads cardholders into mCardInfoDatas. It then binds PollService,
 * which starts polling once connected; the service reports back through "ActionService" broadcasts
 * that mHandler turns into list refreshes or result toasts. Child screens are started for a
 * result, and onActivityResult reloads whatever they may have changed. Most click guards share one
 * lastClickTime, so a tap that opens a screen blocks other taps for three seconds.
 */
package com.galsatia.acs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.activity.AccessEventsActivity;
import com.galsatia.acs.activity.AccessLevelActivity;
import com.galsatia.acs.activity.AlarmEventsActivity;
import com.galsatia.acs.activity.BatchOperationActivity;
import com.galsatia.acs.activity.CardInfoSetActivity;
import com.galsatia.acs.activity.DatabaseFileActivity;
import com.galsatia.acs.activity.DepartmentActivity;
import com.galsatia.acs.activity.HolidayActivity;
import com.galsatia.acs.activity.LogEventsActivity;
import com.galsatia.acs.activity.ManagerSetActivity;
import com.galsatia.acs.activity.Panel_HIDSetActivity;
import com.galsatia.acs.activity.Panel_SkySetActivity;
import com.galsatia.acs.activity.Reader_HIDCtrlActivity;
import com.galsatia.acs.activity.Reader_SkyCtrlActivity;
import com.galsatia.acs.activity.SelectPanelTypeActivity;
import com.galsatia.acs.activity.SystemSettingsActivity;
import com.galsatia.acs.activity.TimeZoneActivity;
import com.galsatia.acs.adapter.CardHolderAdapter;
import com.galsatia.acs.bean.ListCardholder;
import com.galsatia.acs.utils.customview.MyToast;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AlarmT;
import com.galsatia.db.bean.Cardholder;
import com.galsatia.db.bean.EventsType;
import com.galsatia.db.bean.LogEvents;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.PanelT;
import com.galsatia.db.bean.ReaderT;
import com.galsatia.db.bean.RelayT;
import com.galsatia.db.bean.UserInfo;
import com.galsatia.db.bean.ZoneT;
import com.galsatia.db.dao.AlarmDaoImpl;
import com.galsatia.db.dao.CardholderDaoImpl;
import com.galsatia.db.dao.LogEventsDaoImpl;
import com.galsatia.db.dao.PanelDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.db.dao.RelayDaoImpl;
import com.galsatia.db.dao.UserInfoDaoImpl;
import com.galsatia.db.dao.ZoneDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.index.ClearEditText;
import com.galsatia.index.SideBar;
import com.galsatia.load.LoadListView;
import com.galsatia.service.PollService;
import com.galsatia.service.PollStatus;
import com.galsatia.service.bean.AlarmStatus;
import com.galsatia.service.bean.AlarmStatus_HID;
import com.galsatia.service.bean.PanelStatus;
import com.galsatia.service.bean.PanelStatus_HID;
import com.galsatia.service.bean.PanelStatus_Sky;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.service.bean.ReaderStatus_HID;
import com.galsatia.service.bean.ReaderStatus_Sky;
import com.galsatia.service.bean.RelayStatus;
import com.galsatia.service.bean.ZoneStatus;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.BitmapUtils;
import com.galsatia.utils.CharacterParser;
import com.galsatia.utils.DebugLog;
import com.galsatia.utils.PinyinComparator;
import com.galsatia.utils.SharePreferenceFactory;
import com.galsatia.utils.GalsatiaExit;
import com.galsatia.vertx.task.FtpTask;
import com.galsatia.vertx.task.TelnetTask;
import com.galsatia.webservice.SystemInfoServiceTask;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;

public class HomeActivity extends Activity {

	/**
	 * Holds this activity as a Context, so that inner listeners can use it for toasts and
	 * preference reads without qualifying HomeActivity.this.
	 */
	private Context mContext;
	TopBar topBarAddCard, topBarAddHard;
	/**
	 * Built anew by each left top-bar click on the card page; the batch buttons in doClick dismiss
	 * it, so they assume that dialog has been shown.
	 */
	private SweetAlertDialog batchDialog;
	/**
	 * Rebuilt by showPanelDialog on each long press of a panel row; the panel buttons in doClick
	 * dismiss whichever instance was built last.
	 */
	SweetAlertDialog panelDialog;

	private ViewPager vpTabPager;
	private LinearLayout llayoutHard, llayoutSettings, llayoutCard;
	private ImageView ivImgHard, ivImgSettings, ivImgCard;
	private TextView tvHard, tvSettings, tvCard;
	private View viewCard, viewHardware, viewSettings;
	/**
	 * dialog is the letter overlay that showCardList attaches to the side bar. onPageSelected
	 * hides it, so showCardList must have run before the first page change.
	 */
	TextView dialog, tvPanelCounts, tvAmountCard;
	LoadListView mLoadListPanel = null;
	ListView lvCardinfo;
	GridView gridview;
	/**
	 * Time of the last back press that showed the exit toast; onKeyDown compares against it.
	 */
	long mExitTime;
	ImageView img_panel_photo;
	ClearEditText mClearEditText;
	SideBar sideBar;
	private ArrayList<View> views;
	CommonAdapter<PanelStatus> mPanelAdapter;
	CommonAdapter<ListCardholder> mCardAdapter;
	private PinyinComparator pinyinComparator;
	CardHolderAdapter cardAdapter;
	/**
	 * Re-pointed at the PollStatus list after every reload, so it shares that list rather than
	 * holding a separate one.
	 */
	List<PanelStatus> mPanelDatas;
	List<Cardholder> mCardDatas;
	/**
	 * The panel chosen by the last tap or long press; doClick, showPanelDialog and deletePanel all
	 * act on this value.
	 */
	PanelStatus currPanel;
	private CharacterParser characterParser;
	/**
	 * List position of the last tapped cardholder, saved before the edit screen opens and read
	 * back in onActivityResult.
	 */
	int cardholderPosition;
	private List<ListCardholder> mCardInfoDatas;
	/**
	 * Read from the "operatorid" extra, with 1 when the extra is absent, and passed to every DAO
	 * and every child screen.
	 */
	int operatorId;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. The settings
	 * grid also uses the literals -1 and 1008, and the add-panel button uses 8192.
	 */
	public static final int REQUEST_ADDPANEL = 0, REQUEST_SETTINGS = 1,
			REQUEST_CARD = 2, REQUEST_READERSTATUS = 3, REQUEST_EDITPANEL = 4,
			REQUEST_BATCH = 5, REQUEST_UPDATE_PANEL = 6, REQUEST_ACCESSEVENTS = 7;
	public static final int RESULT_HARDWARE = 0x0a, RESULT_SETTINGS = 0x0b,
			RESULT_CARD = 0x0c, RESULT_READERSTATUS = 0x0d;

	private final int TAG_SYSTEM_SETTINGS = 0x0001;
	private final int TAG_SYSTEM_PASSWORD = TAG_SYSTEM_SETTINGS + 1;
	private final int TAG_SYSTEM_DEPARTMENT = TAG_SYSTEM_SETTINGS + 2;
	private final int TAG_SYSTEM_TIMEZONE = TAG_SYSTEM_SETTINGS + 3;
	private final int TAG_SYSTEM_ACCESSLEVEL = TAG_SYSTEM_SETTINGS + 4;
	private final int TAG_SYSTEM_HOLIDAY = TAG_SYSTEM_SETTINGS + 5;
	private final int TAG_SYSTEM_ACCESSEVENTS = TAG_SYSTEM_SETTINGS + 6;
	private final int TAG_SYSTEM_ALARMEVENTS = TAG_SYSTEM_SETTINGS + 7;
	private final int TAG_SYSTEM_LOGEVENTS = TAG_SYSTEM_SETTINGS + 8;

	/**
	 * REQUEST_EXIT is compared with the result code, not the request code, so any child that
	 * finishes with 1010 ends the process. DEBUG_LOG_DAY is handed to DebugLog.deleteFiles at
	 * start-up.
	 */
	public static final int REQUEST_EXIT = 1010, DEBUG_LOG_DAY = 10;
	/** 最小点击延迟时间，单位毫秒 */
	public static final int MIN_CLICK_DELAY_TIME = 3000;

	/**
	 * Formats each card row's expiration time as year-month-day in the card list adapter.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);// 设置日期格式
	/**
	 * Shared by most click guards. With the real clock, now minus 0 is far above 3000, so the
	 * first tap after a reset always passes.
	 */
	private long lastClickTime = 0;
	/**
	 * The list the card page currently shows, either the whole sorted list or the last filter
	 * result; batchSettings takes its user ids from here.
	 */
	List<ListCardholder> tempCardDatas = new ArrayList<ListCardholder>();
	List<Integer> mCardPosition = new ArrayList<Integer>();

	private DataHelper mDataHelper;
	/**
	 * The page that was selected before the current change; onPageSelected reads it to
	 * un-highlight the old tab.
	 */
	int currIndex = 0;
	/**
	 * Cache keyed by user id, not by list position. Since sizeOf is not overridden, the limit
	 * counts entries, not bytes.
	 */
	LruCache<Integer, Bitmap> mPhotoMap = new LruCache<Integer, Bitmap>(
			(int) Runtime.getRuntime().maxMemory() / 8);

	/**
	 * Static and null until onServiceConnected runs. The handler's case 6, refreshService, the
	 * panel dialog buttons, pull-to-refresh and onDestroy all call it directly, so they rely on
	 * the connection having been made.
	 */
	public static PollService bindService = null;

	/**
	 * On connect, takes the service from its binder and starts polling. A disconnect does nothing,
	 * so the static reference keeps pointing at the old service.
	 */
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bindService = ((PollService.PollBinder) service).getService();
			bindService.startPoll();
		}
	};

	/**
	 * Forwards service broadcasts to mHandler: cmdId as what, retCode as arg1 and the object's id as
	 * arg2, which names the panel in the result toast.
	 */
	BroadcastReceiver pollReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Other actions are ignored. Missing extras read as 0, so a broadcast without "cmdId"
			// arrives as what 0 and only redraws the panel list.
			if ("ActionService".equals(intent.getAction())) {
				System.out.println("收到服务发送过来的广播...");
				Message msg = mHandler.obtainMessage();
				msg.what = intent.getIntExtra("cmdId", 0);
				msg.arg1 = intent.getIntExtra("retCode", 0);
				msg.arg2 = intent.getIntExtra("id", 0);
				mHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * The Handler is created during field initialisation without a Looper argument, so it runs on
	 * the thread that constructs the activity, the main thread. what 0 redraws the rows from
	 * PollStatus; 6 reloads panels from the database, rebuilds the list and restarts polling; any
	 * other value is a command reply. Returning false lets Handler.handleMessage run after the
	 * callback as well.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			System.out.println("刷新硬件更新到界面");
			switch (msg.what) {
			case 0:
				final PollStatus pollStatus = PollStatus.getInstance();
				// Re-reads the shared list before notifying, so the adapter redraws from whatever
				// status the service last wrote into the panel objects.
				mPanelDatas = pollStatus.getList();
				mPanelAdapter.notifyDataSetChanged();
				break;
			case 6:
				// 刷新数据
				initPanelDatas();
				showPanelList(mPanelDatas);
				bindService.startPoll();
				break;
			default:
				PanelStatus obj = null;
				// The loop does not break, so if two panels share a recNum, the last one in the
				// list names the toast.
				for (final PanelStatus panel : PollStatus.getInstance()
						.getList()) {
					if (panel.getRecNum() == msg.arg2) {
						obj = panel;
					}
				}
				if (obj != null) {
					// For example, arg1 = 1 shows the panel name with the success text, while 0 or
					// a negative code shows the failure text.
					if (msg.arg1 > 0) {
						MyToast.makeText(mContext, obj.getName() + " 操作成功", 3)
								.show();
					} else {
						MyToast.makeText(mContext, obj.getName() + " 操作失败", 3)
								.show();
					}
				} else {
					// No panel has recNum equal to arg2, for example when the id extra was missing
					// and read as 0, so the toast carries no name.
					if (msg.arg1 > 0) {
						MyToast.makeText(mContext, "操作成功", 3).show();
					} else {
						MyToast.makeText(mContext, "操作失败", 3).show();
					}
				}
				break;
			}
			return false;
		}
	});

	/**
	 * The order of calls matters. The database is opened before initDatas because initPanelDatas
	 * and initCardDatas read mDataHelper.getDb(). showPanelList and showCardList need the views
	 * that initDatas inflates, and initGridView needs the gridview found there.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_home);
		// 输入法默认隐藏
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mContext = HomeActivity.this;
		operatorId = getIntent().getIntExtra("operatorid", 1);
		getDataHelper(HomeActivity.this);
		// getLogon is true unless the stored value is "false", and a missing value counts as
		// "true"; this write leaves the flag at "false" after onCreate.
		if (getLogon()) {
			// 重置锁定状态
			SharePreferenceFactory.write(mContext, "LockLogon", "false");
		}

		initDatas();
		showPanelList(mPanelDatas);
		showCardList(mCardInfoDatas);
		initGridView();
		bindService();
		// The update check runs silently (prompts false) only when "UpdateAppNew" reads "false" or
		// is absent.
		if (!isNewApp()) {
			updateAPK(false);
		}
		GalsatiaExit.getInstance().addActivity(HomeActivity.this);
		startCheckDebugLog();
	}

	/**
	 * Registers the receiver each time the activity comes to the front, paired with the unregister
	 * in onPause. Broadcasts sent while the activity is paused never reach mHandler.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		regReceiver();
		// 重置点击时间
		lastClickTime = 0;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Polling is stopped before unbinding. Both calls assume the service connected earlier, since
	 * bindService is dereferenced without a check.
	 */
	@Override
	protected void onDestroy() {
		bindService.stopPoll();
		unbindService(conn);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(pollReceiver);
	}

	/**
	 * BIND_AUTO_CREATE creates PollService if it is not running; the operator id travels as the
	 * "operatorId" extra, which is camel-cased unlike the "operatorid" key used elsewhere.
	 */
	private void bindService() {
		Intent intent = new Intent(this, PollService.class);
		intent.putExtra("operatorId", operatorId);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	private void regReceiver() {
		IntentFilter pollFilter = new IntentFilter();
		pollFilter.addAction("ActionService");
		registerReceiver(pollReceiver, pollFilter);
	}

	/**
	 * Finds and inflates all views first, because initPanelDatas writes tvPanelCounts from the
	 * hardware page and would fail if it were called earlier. It then loads panels and cards.
	 */
	private void initDatas() {
		// 主Tab切换
		vpTabPager = (ViewPager) findViewById(R.id.pvr_main_pager);
		vpTabPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 底部切换控件
		llayoutHard = (LinearLayout) findViewById(R.id.lyout_main_hard);
		llayoutSettings = (LinearLayout) findViewById(R.id.lyout_main_settings);
		llayoutCard = (LinearLayout) findViewById(R.id.lyout_main_card);

		llayoutHard.setOnClickListener(new MyOnClickListener(0));
		llayoutSettings.setOnClickListener(new MyOnClickListener(1));
		llayoutCard.setOnClickListener(new MyOnClickListener(2));

		ivImgHard = (ImageView) findViewById(R.id.image_main_hardware);
		ivImgSettings = (ImageView) findViewById(R.id.image_main_settings);
		ivImgCard = (ImageView) findViewById(R.id.image_main_card);

		tvHard = (TextView) findViewById(R.id.tv_main_hardware);
		tvSettings = (TextView) findViewById(R.id.tv_main_settings);
		tvCard = (TextView) findViewById(R.id.tv_main_card);

		// 获取相应View
		viewHardware = View.inflate(this, R.layout.activity_hardware, null);
		tvPanelCounts = (TextView) viewHardware.findViewById(R.id.tvHardmes);
		viewSettings = View.inflate(this, R.layout.activity_setting, null);
		viewCard = View.inflate(this, R.layout.activity_cardinfo, null);

		// Page order is fixed: 0 hardware, 1 settings, 2 cards. It must match the indexes given to
		// MyOnClickListener and the cases in onPageSelected.
		views = new ArrayList<View>();
		views.add(viewHardware);
		views.add(viewSettings);
		views.add(viewCard);

		// The three pages are inflated once and reused. instantiateItem adds the stored view and
		// returns that same view as the page key, which is why isViewFromObject compares by
		// identity. destroyItem removes it so it can be added again later.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		vpTabPager.setAdapter(mPagerAdapter);
		// 设置管理内容
		gridview = (GridView) viewSettings.findViewById(R.id.gridview);

		topBarAddCard = (TopBar) viewCard.findViewById(R.id.card_topBar);
		topBarAddHard = (TopBar) viewHardware.findViewById(R.id.hard_topBar);
		topBarAddCard.setTopBarClickListener(new TopBarClickListener() {

			// Opens the card editor in add mode (operator 1); the result comes back under
			// REQUEST_CARD and reloads the card list.
			@Override
			public void rightBtnClick() {
				long currentTime = Calendar.getInstance().getTimeInMillis();
				// Ignores the tap unless more than MIN_CLICK_DELAY_TIME has passed since the last
				// accepted one; for example, taps at 10000 ms and 12000 ms open the editor only
				// once.
				if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
					lastClickTime = currentTime;
					Intent intentCard = new Intent(HomeActivity.this,
							CardInfoSetActivity.class);
					intentCard.putExtra("titleName", "添加卡片 ");
					intentCard.putExtra("operator", 1);
					intentCard.putExtra("operatorid", operatorId);
					startActivityForResult(intentCard, REQUEST_CARD);
					overridePendingTransition(R.anim.activity_in_right,
							R.anim.activity_out_left);
				}
			}

			// Shows the batch dialog over the people currently listed; its buttons are wired in
			// the layout and handled by doClick.
			@Override
			public void leftBtnClick() {
				View viewDialog = View.inflate(HomeActivity.this,
						R.layout.dialog_card_all_settings, null);
				ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
						ActionBar.LayoutParams.WRAP_CONTENT,
						ActionBar.LayoutParams.WRAP_CONTENT);// 设置组件显示的位置
				batchDialog = new SweetAlertDialog(HomeActivity.this, 5)
						.setTitleText("确定操作选择的人员吗？");
				batchDialog.addContentView(viewDialog, lp);
				batchDialog.setViewId(viewDialog);
				batchDialog.show();
			}
		});
		topBarAddHard.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
					lastClickTime = currentTime;
					Intent intentAdd = new Intent(HomeActivity.this,
							SelectPanelTypeActivity.class);
					// 8192 is both the "operator" extra and the request code; onActivityResult
					// case 8192 reloads panels and restarts polling on RESULT_OK.
					intentAdd.putExtra("operator", 8192);
					intentAdd.putExtra("operatorid", operatorId);
					startActivityForResult(intentAdd, 8192);
					overridePendingTransition(R.anim.activity_in_right,
							R.anim.activity_out_left);

				}
			}

			@Override
			public void leftBtnClick() {

			}
		});
		initPanelDatas();
		initCardDatas();
	}

	/**
	 * Builds nine fixed cells. Each map's "ItemImage" and "ItemText" keys feed the ImageView and
	 * TextView ids given to the SimpleAdapter, in the same order.
	 */
	private void initGridView() {
		// 生成动态数组，加入数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 1; i <= 9; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			switch (i) {
			case 1:
				map.put("ItemImage", R.drawable.settings_restore_database);
				map.put("ItemText", getResources().getString(
						R.string.SETTINGS_System_Settings));
				break;
			case 2:
				map.put("ItemImage", R.drawable.settings_user);
				map.put("ItemText",
						getResources().getString(R.string.SETTINGS_Password));
				break;
			case 3:
				map.put("ItemImage", R.drawable.settings_department);
				map.put("ItemText", getResources().getString(
						R.string.SETTINGS_Department));
				break;
			case 4:
				map.put("ItemImage", R.drawable.settings_timezone);
				map.put("ItemText",
						getResources().getString(R.string.SETTINGS_TimeZone));
				break;
			case 5:
				map.put("ItemImage", R.drawable.settings_accesselevel);
				map.put("ItemText", getResources().getString(
						R.string.SETTINGS_AccessLevel));
				break;
			case 6:
				map.put("ItemImage", R.drawable.settings_holiday);
				map.put("ItemText",
						getResources().getString(R.string.SETTINGS_Holiday));
				break;
			case 7:
				map.put("ItemImage", R.drawable.settings_accessevents);
				map.put("ItemText", getResources().getString(
						R.string.SETTINGS_AccessEvents));
				break;
			case 8:
				map.put("ItemImage", R.drawable.settings_alarmevents);
				map.put("ItemText", getResources().getString(
						R.string.SETTINGS_AlarmEvents));
				break;
			case 9:
				map.put("ItemImage", R.drawable.settings_logevents);
				map.put("ItemText",
						getResources().getString(R.string.SETTINGS_LogEvents));
				break;
			}
			lstImageItem.add(map);
		}
		// 生成适配器的ImageItem 与动态数组的元素相对应
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,// 数据来源
				R.layout.item_settings_gridview,

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// ImageItem的XML文件里面的一个ImageView,一个TextView ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示
		gridview.setAdapter(saImageItems);
		// 添加消息处理
		gridview.setOnItemClickListener(isMyItemClick);
	}

	/**
	 * Replaces both lists. Each Cardholder is flattened into a ListCardholder from its card,
	 * department and user fields, and the photo comes from a separate UserInfo lookup by person
	 * number. The DAO order is kept here; sorting happens in showCardList.
	 */
	private void initCardDatas() {
		mCardDatas = new ArrayList<Cardholder>();
		mCardInfoDatas = new ArrayList<ListCardholder>();
		CardholderDaoImpl cardholderDaoImpl = new CardholderDaoImpl(
				mDataHelper.getDb(), operatorId);
		List<Cardholder> cardholders = cardholderDaoImpl.getAll();
		mCardDatas.addAll(cardholders);
		ListCardholder bean;
		for (int i = 0; i < cardholders.size(); i++) {
			Cardholder cardholder = cardholders.get(i);
			bean = new ListCardholder();
			bean.setCardId(cardholder.getCard().getCardId());
			bean.setDepartmentName(cardholder.getDepartment().getName());
			bean.setExpirationTime(cardholder.getCard().getExpirationTime());
			bean.setPersonNo(cardholder.getUser().getPersonNo());
			bean.setUserId(cardholder.getUser().getUserId());
			bean.setUserName(cardholder.getUser().getUserName());
			bean.setPhoto(getPersonNo2UserInfo(
					cardholders.get(i).getUser().getPersonNo()).getPhoto());
			bean.setPetName(cardholder.getUser().getPetName());
			mCardInfoDatas.add(bean);
		}
	}

	/**
	 * Builds a single ListCardholder the same way for one user id, so onActivityResult can replace
	 * one row after an edit without reloading everyone.
	 */
	private ListCardholder initCardData(int userId) {
		CardholderDaoImpl cardholderDaoImpl = new CardholderDaoImpl(
				mDataHelper.getDb(), operatorId);
		Cardholder cardholder = cardholderDaoImpl.getById(userId);
		ListCardholder bean = new ListCardholder();
		bean.setCardId(cardholder.getCard().getCardId());
		bean.setDepartmentName(cardholder.getDepartment().getName());
		bean.setExpirationTime(cardholder.getCard().getExpirationTime());
		bean.setPersonNo(cardholder.getUser().getPersonNo());
		bean.setUserId(cardholder.getUser().getUserId());
		bean.setUserName(cardholder.getUser().getUserName());
		bean.setPhoto(getPersonNo2UserInfo(
				cardholder.getUser().getPersonNo()).getPhoto());
		return bean;
	}

	/**
	 * A request code of -1 makes startActivityForResult behave like startActivity, so those
	 * screens report nothing back. Access events (REQUEST_ACCESSEVENTS) and system settings (1008)
	 * do report back and trigger a card reload.
	 */
	private AdapterView.OnItemClickListener isMyItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			TextView view = (TextView) itemView.findViewById(R.id.ItemText);
			String v = view.getText().toString();
			if (v.equals(getResources().getString(
					R.string.SETTINGS_Password))) {
				// The literal 3000 matches MIN_CLICK_DELAY_TIME. lastClickTime is updated only
				// after the screen has been started.
				if (System.currentTimeMillis() - lastClickTime > 3000) {
					Intent intent = new Intent(HomeActivity.this,
							ManagerSetActivity.class);
					intent.putExtra("operatorid", operatorId);
					startActivityForResult(intent, -1);
					lastClickTime = System.currentTimeMillis();
				}
			} else if (v
					.equals(getResources().getString(
							R.string.SETTINGS_Department))) {
				if (System.currentTimeMillis() - lastClickTime > 3000) {
					Intent intent = new Intent(HomeActivity.this,
							DepartmentActivity.class);
					intent.putExtra("operatorid", operatorId);
					startActivityForResult(intent, -1);
					lastClickTime = System.currentTimeMillis();
				}
			} else if (v.equals(getResources().getString(
					R.string.SETTINGS_UserInfo))) {
				// These two labels only show a toast. They still take part in the three-second
				// guard.
				if (System.currentTimeMillis() - lastClickTime > 3000) {
					Toast.makeText(HomeActivity.this,
							R.string.SETTINGS_UserInfo, Toast.LENGTH_SHORT)
							.show();
					lastClickTime = System.currentTimeMillis();
				}
			} else if (v.equals(getResources().getString(
					R.string.SETTINGS_CardInfo))) {
				if (System.currentTimeMillis() - lastClickTime > 3000) {
					Toast.makeText(HomeActivity.this,
							R.string.SETTINGS_CardInfo, Toast.LENGTH_SHORT)
							.show();
					lastClickTime = System.currentTimeMillis();
				}
			} else if (v.equals(getResources().getString(
					R.string.SETTINGS_TimeZone))) {
				if (System.currentTimeMillis() - lastClickTime > 3000) {
					Intent intent = new Intent(HomeActivity.this,
							TimeZoneActivity.class);
					intent.putExtra("operatorid", operatorId);
					startActivityForResult(intent, -1);
					lastClickTime = System.currentTimeMillis();
				}
			} else if (v.equals(getResources().getString(
					R.string.SETTINGS_AccessLevel))) {
				if (System.currentTimeMillis() - lastClickTime > 3000) {
					Intent intent = new Intent(HomeActivity.this,
							AccessLevelActivity.class);
					intent.putExtra("operatorid", operatorId);
					startActivityForResult(intent, -1);
					lastClickTime = System.currentTimeMillis();
				}
			} else if (v.equals(getResources().getString(
					R.string.SETTINGS_Holiday))) {
				if (System.currentTimeMillis() - lastClickTime > 3000) {
					Intent intent = new Intent(HomeActivity.this,
							HolidayActivity.class);
					intent.putExtra("operatorid", operatorId);
					startActivityForResult(intent, -1);
					lastClickTime = System.currentTimeMillis();
				}
			} else if (v.equals(getResources().getString(
					R.string.SETTINGS_AccessEvents))) {
				if (System.currentTimeMillis() - lastClickTime > 3000) {
					Intent intent = new Intent(HomeActivity.this,
							AccessEventsActivity.class);
					intent.putExtra("operatorid", operatorId);
					startActivityForResult(intent, REQUEST_ACCESSEVENTS);
					lastClickTime = System.currentTimeMillis();
				}
			} else if (v.equals(getResources().getString(
					R.string.SETTINGS_AlarmEvents))) {
				if (System.currentTimeMillis() - lastClickTime > 3000) {
					Intent intent = new Intent(HomeActivity.this,
							AlarmEventsActivity.class);
					intent.putExtra("operatorid", operatorId);
					startActivityForResult(intent, -1);
					lastClickTime = System.currentTimeMillis();
				}
			} else if (v.equals(getResources().getString(
					R.string.SETTINGS_LogEvents))) {
				if (System.currentTimeMillis() - lastClickTime > 3000) {
					Intent intent = new Intent(HomeActivity.this,
							LogEventsActivity.class);
					intent.putExtra("operatorid", operatorId);
					startActivityForResult(intent, -1);
					lastClickTime = System.currentTimeMillis();
				}
			} else if (v.equals(getResources().getString(
					R.string.SETTINGS_Database))) {
				if (System.currentTimeMillis() - lastClickTime > 3000) {
					Intent intent = new Intent(HomeActivity.this,
							DatabaseFileActivity.class);
					intent.putExtra("operatorid", operatorId);
					startActivityForResult(intent, -1);
					lastClickTime = System.currentTimeMillis();
				}
			} else if (v.equals(getResources().getString(
					R.string.SETTINGS_System_Settings))) {
				if (System.currentTimeMillis() - lastClickTime > 3000) {
					Intent intent = new Intent(HomeActivity.this,
							SystemSettingsActivity.class);
					intent.putExtra("operatorid", operatorId);
					startActivityForResult(intent, 1008);
					lastClickTime = System.currentTimeMillis();
				}
			} else if (v.equals(getResources().getString(
					R.string.SETTINGS_Update))) {
				// The update check runs with prompts set and without the click guard.
				updateAPK(true);
			}
		}
	};

	/**
	 * Maps a bottom-bar tap to its page index; the tab highlight is changed by
	 * MyOnPageChangeListener, not here.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			vpTabPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Highlights the new tab and resets only the one recorded in currIndex. For example,
		 * moving from 2 to 0 selects hardware, resets cards and leaves settings alone. currIndex
		 * must be updated last, or the next change would reset the wrong tab.
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				tvHard.setTextColor(getResources().getColor(R.color.title_ll));
				ivImgHard.setImageDrawable(getResources().getDrawable(
						R.drawable.hardware_selected));
				if (currIndex == 1) {
					ivImgSettings.setImageDrawable(getResources().getDrawable(
							R.drawable.settings_unselected));
					tvSettings.setTextColor(getResources()
							.getColor(R.color.main));
				} else if (currIndex == 2) {
					ivImgCard.setImageDrawable(getResources().getDrawable(
							R.drawable.card_unselected));
					tvCard.setTextColor(getResources().getColor(R.color.main));
				}
				// 隐藏DIALOG
				dialog.setVisibility(View.GONE);
				break;
			case 1:
				ivImgSettings.setImageDrawable(getResources().getDrawable(
						R.drawable.settings_selected));
				tvSettings.setTextColor(getResources().getColor(
						R.color.title_ll));
				if (currIndex == 0) {
					ivImgHard.setImageDrawable(getResources().getDrawable(
							R.drawable.hardware_unselected));
					tvHard.setTextColor(getResources().getColor(R.color.main));
				} else if (currIndex == 2) {
					ivImgCard.setImageDrawable(getResources().getDrawable(
							R.drawable.card_unselected));
					tvCard.setTextColor(getResources().getColor(R.color.main));
				}
				dialog.setVisibility(View.GONE);
				break;
			case 2:
				ivImgCard.setImageDrawable(getResources().getDrawable(
						R.drawable.card_selected));
				tvCard.setTextColor(getResources().getColor(R.color.title_ll));
				if (currIndex == 0) {
					ivImgHard.setImageDrawable(getResources().getDrawable(
							R.drawable.hardware_unselected));
					tvHard.setTextColor(getResources().getColor(R.color.main));
				} else if (currIndex == 1) {
					ivImgSettings.setImageDrawable(getResources().getDrawable(
							R.drawable.settings_unselected));
					tvSettings.setTextColor(getResources()
							.getColor(R.color.main));
				}
				dialog.setVisibility(View.GONE);
				break;
			}
			currIndex = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	// 判断按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two back presses within 1000 ms exit. Presses at t and t+800 end the process; t+1500
		// only shows the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 1000) {
				Toast toast = Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT);
				toast.show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
				System.gc();
			}
			return true;
		}
		// Other keys return false so the default key handling still runs.
		return false;
	}

	/**
	 * A null list is ignored. The first call builds the adapter and all row listeners once; later
	 * calls only hand the new list to the existing adapter.
	 */
	public void showPanelList(final List<PanelStatus> panelDatas) {
		if (panelDatas != null) {
			if (mPanelAdapter == null) {
				mLoadListPanel = (LoadListView) viewHardware
						.findViewById(R.id.listHard);
				// 自定义adapter
				mPanelAdapter = new CommonAdapter<PanelStatus>(this,
						panelDatas, R.layout.item_panel_list) {
					@Override
					public void convert(ViewHolder holder,
							PanelStatus panel) {
						setPanelStatus(holder, panel);
					}
				};
				mLoadListPanel.setAdapter(mPanelAdapter);
				mLoadListPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						long currentTime = System.currentTimeMillis();
						if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
							ObjectT obj = (ObjectT) parent
									.getItemAtPosition(position);
							Intent intent;
							Intent intent_HID;
							// Subtypes 1 to 3 open the Sky reader screen and 30 to 32 the HID one,
							// both under REQUEST_READERSTATUS; any other subtype opens nothing.
							switch (obj.getObjectSubTypeId()) {
							case 1:
							case 2:
							case 3:
								intent = new Intent(HomeActivity.this,
										Reader_SkyCtrlActivity.class);
								// 把panel传递到相应的activity
								currPanel = (PanelStatus) (parent
										.getItemAtPosition(position));
								intent.putExtra("panelRecNum",
										obj.getRecNum());
								intent.putExtra("operatorid", operatorId);
								startActivityForResult(intent,
										REQUEST_READERSTATUS);
								overridePendingTransition(
										R.anim.activity_in_right,
										R.anim.activity_out_left);
								break;
							case 30:
							case 31:
							case 32:
								intent_HID = new Intent(HomeActivity.this,
										Reader_HIDCtrlActivity.class);
								// 把panel传递到相应的activity
								currPanel = (PanelStatus) (parent
										.getItemAtPosition(position));
								intent_HID.putExtra("panelRecNum",
										obj.getRecNum());
								intent_HID.putExtra("operatorid", operatorId);
								startActivityForResult(intent_HID,
										REQUEST_READERSTATUS);
								overridePendingTransition(
										R.anim.activity_in_right,
										R.anim.activity_out_left);
								break;
							}
							// Updated even when no screen was opened, so a tap on a row of another
							// subtype still blocks taps for three seconds.
							lastClickTime = System.currentTimeMillis();
						}
					}
				});

				mLoadListPanel
						.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							// 硬件设备长按事件
							@Override
							public boolean onItemLongClick(
									AdapterView<?> panelParent, View view,
									int panelPosition, long id) {
								// currPanel is stored before the dialog opens because its title
								// and every dialog button act on it.
								currPanel = (PanelStatus) (panelParent
										.getItemAtPosition(panelPosition));
								showPanelDialog(currPanel.getObjectSubTypeId());
								return true;
							}
						});
				mLoadListPanel.setILoadListener(new LoadListView.ILoadListener() {

					@Override
					public void onLoad() {
						// No paging: a load request completes at once.
						mLoadListPanel.loadComplete();
					}
				}, new LoadListView.IReflashListener() {

					@Override
					public void onReflash() {
						// After 2000 ms a background task asks the service for the status of every
						// polled panel. reflashComplete runs right after the task starts, not when
						// it ends.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								new AsyncTask<Integer, Integer, Integer>() {
									@Override
									protected Integer doInBackground(
											Integer... params) {
										for (final PanelStatus panel : PollStatus
												.getInstance().getList()) {
											bindService.getStatus(panel);
										}
										return null;
									}
								}.execute();

								// 刷新数据
								mLoadListPanel.reflashComplete();
							}
						}, 2000);
					}
				});
			} else {
				mPanelAdapter.updateListView(panelDatas);
			}
		}
	}

	/**
	 * 设置硬件状态
	 */
	private void setPanelStatus(ViewHolder holder,
			final PanelStatus panel) {
		PollStatus pollStatus = PollStatus.getInstance();
		tvPanelCounts.setText("在线:" + pollStatus.getOnLineCount() + "/"
				+ pollStatus.getList().size());

		switch (panel.getObjectSubTypeId()) {
		case 1:
		case 2:
		case 3:
			switch (panel.isOnline()) {
			case 0:
				holder.setText(R.id.tv_panel_name,
						panel.getName() + " 版本:" + panel.getVersion());
				holder.setText(R.id.tv_panel_state, "离线");
				holder.setText(R.id.tv_panel_message, "");
				holder.setImageResource(R.id.img_panel_photo,
						R.drawable.panel_si_offline);
				break;
			case 1:
				holder.setText(R.id.tv_panel_name,
						panel.getName() + " 版本:" + panel.getVersion());
				holder.setText(R.id.tv_panel_state, "在线");
				holder.setText(R.id.tv_panel_message, "");
				holder.setImageResource(R.id.img_panel_photo,
						R.drawable.panel_si_online);
				break;
			case 2:
				holder.setText(R.id.tv_panel_name,
						panel.getName() + " 版本:" + panel.getVersion());
				holder.setText(R.id.tv_panel_state, "在线");
				holder.setText(R.id.tv_panel_message, "有报警");
				holder.setImageResource(R.id.img_panel_photo,
						R.drawable.panel_si_alarm);
				break;
			case 3:
				holder.setText(R.id.tv_panel_name,
						panel.getName() + " 版本:" + panel.getVersion());
				holder.setText(R.id.tv_panel_state, "非激活");
				holder.setText(R.id.tv_panel_message, "");
				holder.setImageResource(R.id.img_panel_photo,
						R.drawable.panel_si_notactive);
				break;
			}

			break;
		case 30:
		case 31:
			switch (panel.isOnline()) {
			case 0:
				holder.setText(R.id.tv_panel_name,
						panel.getName() + " 版本:" + panel.getVersion());
				holder.setText(R.id.tv_panel_state, "离线");
				holder.setText(R.id.tv_panel_message, "");
				holder.setImageResource(R.id.img_panel_photo,
						R.drawable.panel_vertx_offline);
				break;
			case 1:
				holder.setText(R.id.tv_panel_name,
						panel.getName() + " 版本:" + panel.getVersion());
				holder.setText(R.id.tv_panel_state, "在线");
				holder.setText(R.id.tv_panel_message, "");
				holder.setImageResource(R.id.img_panel_photo,
						R.drawable.panel_vertx_online);
				break;
			case 2:
				holder.setText(R.id.tv_panel_name,
						panel.getName() + " 版本:" + panel.getVersion());
				holder.setText(R.id.tv_panel_state, "在线");
				holder.setText(R.id.tv_panel_message, "有报警");
				holder.setImageResource(R.id.img_panel_photo,
						R.drawable.panel_vertx_alarm);
				break;
			case 3:
				holder.setText(R.id.tv_panel_name,
						panel.getName() + " 版本:" + panel.getVersion());
				holder.setText(R.id.tv_panel_state, "非激活");
				holder.setText(R.id.tv_panel_message, "");
				holder.setImageResource(R.id.img_panel_photo,
						R.drawable.panel_vertx_notactive);
				break;
			}

			break;
		case 32:
			switch (panel.isOnline()) {
			case 0:
				holder.setText(R.id.tv_panel_name,
						panel.getName() + " 版本:" + panel.getVersion());
				holder.setText(R.id.tv_panel_state, "离线");
				holder.setText(R.id.tv_panel_message, "");
				holder.setImageResource(R.id.img_panel_photo,
						R.drawable.panel_vertx_offline);
				break;
			case 1:
				holder.setText(R.id.tv_panel_name,
						panel.getName() + " 版本:" + panel.getVersion());
				holder.setText(R.id.tv_panel_state, "在线");
				holder.setText(R.id.tv_panel_message, "");
				holder.setImageResource(R.id.img_panel_photo,
						R.drawable.panel_vertx_online);
				break;
			case 2:
				holder.setText(R.id.tv_panel_name,
						panel.getName() + " 版本:" + panel.getVersion());
				holder.setText(R.id.tv_panel_state, "在线");
				holder.setText(R.id.tv_panel_message, "有报警");
				holder.setImageResource(R.id.img_panel_photo,
						R.drawable.panel_vertx_alarm);
				break;
			case 3:
				holder.setText(R.id.tv_panel_name,
						panel.getName() + " 版本:" + panel.getVersion());
				holder.setText(R.id.tv_panel_state, "非激活");
				holder.setText(R.id.tv_panel_message, "");
				holder.setImageResource(R.id.img_panel_photo,
						R.drawable.panel_vertx_notactive);
				break;
			}
			break;
		}

	}

	/**
	 * Each stored panel of subtype 1 to 3 becomes a Sky status and each of 30 to 32 a HID status;
	 * other subtypes are skipped. An empty or null result gives an empty list and "在线:0/0".
	 */
	private void initPanelDatas() {
		PanelDaoImpl panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(),
				operatorId);
		List<ObjectT> panels = panelDaoImpl.getAll();
		if (panels == null || panels.size() == 0) {
			mPanelDatas = new ArrayList<PanelStatus>();
			tvPanelCounts.setText("在线:0/0");
		} else {
			for (final ObjectT panel : panels) {
				switch (panel.getObjectSubTypeId()) {
				case 1:
				case 2:
				case 3:
					initPanelDatas_Sky(panel);
					break;
				case 30:
				case 31:
				case 32:
					initPanelDatas_HID(panel);
					break;
				}
			}
		}
	}

	/**
	 * The panel starts as not active (3) until polling reports otherwise, and is added to
	 * PollStatus before its children load. Zones, relays, readers and alarms then fill the lists
	 * of that same object, so the service sees the whole tree.
	 */
	private void initPanelDatas_HID(ObjectT panel) {
		PollStatus pollStatus = PollStatus.getInstance();
		final PanelStatus panelStatus = new PanelStatus_HID();
		panelStatus.copy((PanelT) panel);
		// 默认标示未激活
		panelStatus.setOnline(3);
		pollStatus.add(panelStatus);
		initPanelZoneDatas(panelStatus);
		initPanelRelayDatas(panelStatus);
		initReaderDatas_HID(panelStatus);
		// 获取该面板的报警
		initAlarmDatas_HID(panelStatus);
		mPanelDatas = pollStatus.getList();
		if (pollStatus.getList().size() <= 0) {
			tvPanelCounts.setText("在线:" + pollStatus.getOnLineCount() + "/"
					+ pollStatus.getList().size());
		}
	}

	/**
	 * Same as the HID path, except that no alarms are loaded.
	 */
	private void initPanelDatas_Sky(ObjectT panel) {
		PollStatus pollStatus = PollStatus.getInstance();
		final PanelStatus panelStatus = new PanelStatus_Sky();
		panelStatus.copy((PanelT) panel);
		// 默认标示未激活
		panelStatus.setOnline(3);
		pollStatus.add(panelStatus);
		initPanelZoneDatas(panelStatus);
		initPanelRelayDatas(panelStatus);
		initReaderDatas_Sky(panelStatus);
		mPanelDatas = pollStatus.getList();
		if (pollStatus.getList().size() <= 0) {
			tvPanelCounts.setText("在线:" + pollStatus.getOnLineCount() + "/"
					+ pollStatus.getList().size());
		}
	}

	/**
	 * Loads the relays linked to one alarm by its recNum into that alarm's relay list, each
	 * starting with status 2.
	 */
	private void initAlarmRelay_Datas(AlarmStatus alarm) {
		List<RelayStatus> relayStatuss = alarm.getRelays();
		RelayDaoImpl relayDaoImpl = new RelayDaoImpl(mDataHelper.getDb(),
				operatorId);
		List<ObjectT> relays = relayDaoImpl.getByAlarmId(alarm
				.getRecNum());
		for (final ObjectT relay : relays) {
			RelayStatus relayStatus = new RelayStatus();
			relayStatus.copy((RelayT) relay);
			relayStatus.setStatus(2);
			relayStatuss.add(relayStatus);
		}
	}

	/**
	 * Loads the zones linked to one alarm by its recNum into that alarm's zone list, each starting
	 * with status 2.
	 */
	private void initAlarmZone_Datas(AlarmStatus alarm) {
		List<ZoneStatus> zoneStatuss = alarm.getZones();
		ZoneDaoImpl zoneDaoImpl = new ZoneDaoImpl(mDataHelper.getDb(),
				operatorId);
		List<ObjectT> zones = zoneDaoImpl.getByAlarmId(alarm
				.getRecNum());
		for (final ObjectT zone : zones) {
			ZoneStatus zoneStatus = new ZoneStatus();
			zoneStatus.copy((ZoneT) zone);
			zoneStatus.setStatus(2);
			zoneStatuss.add(zoneStatus);
		}
	}

	/**
	 * Loads the relays linked to one reader by its recNum into that reader's relay list, each
	 * starting with status 2.
	 */
	private void initReaderRelay_Datas(ReaderStatus reader) {
		List<RelayStatus> relayStatuss = reader.getRelays();
		RelayDaoImpl relayDaoImpl = new RelayDaoImpl(mDataHelper.getDb(),
				operatorId);
		List<ObjectT> relays = relayDaoImpl.getByReaderId(reader
				.getRecNum());
		for (final ObjectT relay : relays) {
			RelayStatus relayStatus = new RelayStatus();
			relayStatus.copy((RelayT) relay);
			relayStatus.setStatus(2);
			relayStatuss.add(relayStatus);
		}
	}

	/**
	 * Loads the zones linked to one reader by its recNum into that reader's zone list, each
	 * starting with status 2.
	 */
	private void initReaderZone_Datas(ReaderStatus reader) {
		List<ZoneStatus> zoneStatuss = reader.getZones();
		ZoneDaoImpl zoneDaoImpl = new ZoneDaoImpl(mDataHelper.getDb(),
				operatorId);
		List<ObjectT> zones = zoneDaoImpl.getByReaderId(reader
				.getRecNum());
		for (final ObjectT zone : zones) {
			ZoneStatus zoneStatus = new ZoneStatus();
			zoneStatus.copy((ZoneT) zone);
			zoneStatus.setStatus(2);
			zoneStatuss.add(zoneStatus);
		}
	}

	/**
	 * The same layout is used for both families. Sky panels (1 to 3) hide the clear-cards, init
	 * and reboot buttons; INVISIBLE keeps their space, so the other buttons do not move. currPanel
	 * must already be set, because it names the dialog.
	 */
	private void showPanelDialog(int objectId) {
		View viewDialog = View.inflate(this, R.layout.dialog_panel_hid, null);
		switch (objectId) {
		case 1:
		case 2:
		case 3:
			viewDialog.findViewById(R.id.btn_dialog_card_clear).setVisibility(
					View.INVISIBLE);
			viewDialog.findViewById(R.id.btn_dialog_panel_init).setVisibility(
					View.INVISIBLE);
			viewDialog.findViewById(R.id.btn_dialog_panel_reboot)
					.setVisibility(View.INVISIBLE);
			break;
		case 30:
		case 31:
		case 32:
			break;
		}
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT);// 设置组件显示的位置
		panelDialog = new SweetAlertDialog(HomeActivity.this, 5)
				.setTitleText(currPanel.getName());
		panelDialog.addContentView(viewDialog, lp);
		panelDialog.setViewId(viewDialog);
		panelDialog.show();
	}

	/**
	 * Loads the relays stored for the panel's recNum into its relay list, each starting with
	 * status 2.
	 */
	private void initPanelRelayDatas(PanelStatus panel) {
		List<RelayStatus> relayStatuss = panel.getRelays();
		RelayDaoImpl relayDaoImpl = new RelayDaoImpl(mDataHelper.getDb(),
				operatorId);
		List<ObjectT> relays = relayDaoImpl.getByPanelId(panel.getRecNum());
		for (final ObjectT relay : relays) {
			RelayStatus relayStatus = new RelayStatus();
			relayStatus.copy((RelayT) relay);
			relayStatus.setStatus(2);
			relayStatuss.add(relayStatus);
		}
	}

	/**
	 * Loads the zones stored for the panel's recNum into its zone list, each starting with status
	 * 2.
	 */
	private void initPanelZoneDatas(PanelStatus panel) {
		List<ZoneStatus> zoneStatuss = panel.getZones();
		ZoneDaoImpl zoneDaoImpl = new ZoneDaoImpl(mDataHelper.getDb(),
				operatorId);
		List<ObjectT> zones = zoneDaoImpl.getByPanelId(panel.getRecNum());
		for (final ObjectT zone : zones) {
			ZoneStatus zoneStatus = new ZoneStatus();
			zoneStatus.copy((ZoneT) zone);
			zoneStatus.setStatus(2);
			zoneStatuss.add(zoneStatus);
		}
	}

	/**
	 * Each reader starts as not active (3) and gets its own zones and relays before the next
	 * reader is read.
	 */
	private void initReaderDatas_Sky(final PanelStatus panel) {
		List<ReaderStatus> readersStatus = panel.getReaders();
		ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(),
				operatorId);
		List<ObjectT> readers = readerDaoImpl.getByPanelId(panel.getRecNum());
		for (final ObjectT reader : readers) {
			final ReaderStatus readerStatus = new ReaderStatus_Sky();
			readerStatus.copy((ReaderT) reader);
			// 默认标示未激活
			readerStatus.setOnline(3);
			readersStatus.add(readerStatus);
			initReaderZone_Datas(readerStatus);
			initReaderRelay_Datas(readerStatus);
		}
	}

	/**
	 * Same as the Sky loader, but builds ReaderStatus_HID objects.
	 */
	private void initReaderDatas_HID(final PanelStatus panel) {
		List<ReaderStatus> readersStatus = panel.getReaders();
		ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(),
				operatorId);
		List<ObjectT> readers = readerDaoImpl.getByPanelId(panel.getRecNum());
		for (final ObjectT reader : readers) {
			final ReaderStatus readerStatus = new ReaderStatus_HID();
			readerStatus.copy((ReaderT) reader);
			// 默认标示未激活
			readerStatus.setOnline(3);
			readersStatus.add(readerStatus);
			initReaderZone_Datas(readerStatus);
			initReaderRelay_Datas(readerStatus);
		}
	}

	/**
	 * Each alarm starts with online value 2 and then loads its own zones and relays.
	 */
	private void initAlarmDatas_HID(PanelStatus panel) {
		List<AlarmStatus> alarmStatuss = panel.getAlarms();
		AlarmDaoImpl alarmDaoImpl = new AlarmDaoImpl(mDataHelper.getDb(),
				operatorId);
		List<ObjectT> alarms = alarmDaoImpl
				.getByPanelId(panel.getRecNum());
		for (final ObjectT alarm : alarms) {
			final AlarmStatus alarmStatus = new AlarmStatus_HID();
			alarmStatus.copy((AlarmT) alarm);
			alarmStatus.setOnline(2);
			alarmStatuss.add(alarmStatus);
			initAlarmZone_Datas(alarmStatus);
			initAlarmRelay_Datas(alarmStatus);
		}
	}

	// 对话框按钮的点击处理（布局中绑定）
	public void doClick(View v) {
		// Batch buttons map to operator codes 1 to 4 for BatchOperationActivity. Panel buttons
		// dismiss the dialog first, then hand currPanel to the service, a task or a confirm
		// dialog.
		switch (v.getId()) {
		case R.id.btn_dialog_batch_expirationTime:

			batchSettings(1);
			break;
		case R.id.btn_dialog_batch_add_accessLevel:

			batchSettings(2);
			break;
		case R.id.btn_dialog_batch_delete_accessLevel:

			batchSettings(3);
			break;
		case R.id.btn_dialog_batch_delete_cardInfo:

			batchSettings(4);
			break;
		case R.id.btn_dialog_batch_cancel:

			batchDialog.dismiss();
			break;
		case R.id.btn_dialog_panel_reset:

			panelDialog.dismiss();
			bindService.resetHardware(currPanel);
			break;
		case R.id.btn_dialog_panel_download:

			panelDialog.dismiss();
			bindService.downloadHardware(currPanel);
			break;
		case R.id.btn_dialog_card_download:

			panelDialog.dismiss();
			bindService.downloadCard(currPanel);
			break;
		case R.id.btn_dialog_card_clear:

			panelDialog.dismiss();
			bindService.clearCard(currPanel);
			break;
		case R.id.btn_dialog_panel_init:

			panelDialog.dismiss();
			// Runs FtpTask against the panel's IP address and logs success or failure with
			// "name-recNum" as the memo. The callback reads currPanel when the reply arrives.
			FtpTask ftpTask = new FtpTask(HomeActivity.this,
					new FtpTask.Callback() {

						@Override
						public void response(Boolean result) {
							if (result) {
								addLogEvents(new Date(System
										.currentTimeMillis()),
										EventsType.MSG_PANEL_INIT_SUCCESS,
										currPanel.getName() + "-"
												+ currPanel.getRecNum());
							} else {
								addLogEvents(new Date(System
										.currentTimeMillis()),
										EventsType.MSG_PANEL_INIT_FAIL,
										currPanel.getName() + "-"
												+ currPanel.getRecNum());
							}
						}
					});
			ftpTask.execute(currPanel.getIpAddr());
			break;
		case R.id.btn_dialog_panel_reboot:

			panelDialog.dismiss();
			TelnetTask telnetTask = new TelnetTask(HomeActivity.this,
					new TelnetTask.Callback() {

						@Override
						public void response(Integer result) {
							// Any positive result counts as a successful restart; zero or negative
							// is logged as a failure.
							if (result > 0) {
								addLogEvents(new Date(System
										.currentTimeMillis()),
										EventsType.MSG_PANEL_RESTART_SUCCESS,
										currPanel.getName() + "-"
												+ currPanel.getRecNum());
							} else {
								addLogEvents(new Date(System
										.currentTimeMillis()),
										EventsType.MSG_PANEL_RESTART_FAIL,
										currPanel.getName() + "-"
												+ currPanel.getRecNum());
							}
						}
					});
			telnetTask.execute(currPanel.getIpAddr());
			break;
		case R.id.btn_dialog_panel_edit:

			Intent intentEditSky;
			Intent intentEditHID;
			// Opens the matching editor in edit mode (operator 2) with the panel's type and id;
			// REQUEST_EDITPANEL reloads panels on RESULT_OK.
			switch (currPanel.getObjectSubTypeId()) {
			case 1:
			case 2:
			case 3:
				intentEditSky = new Intent(HomeActivity.this,
						Panel_SkySetActivity.class);
				intentEditSky.putExtra("panelType",
						currPanel.getObjectSubTypeId());
				intentEditSky.putExtra("operator", 2);
				intentEditSky.putExtra("panelId", currPanel.getRecNum());
				intentEditSky.putExtra("operatorid", operatorId);
				startActivityForResult(intentEditSky,
						REQUEST_EDITPANEL);
				panelDialog.dismiss();
				break;
			case 30:
			case 31:
			case 32:
				intentEditHID = new Intent(HomeActivity.this,
						Panel_HIDSetActivity.class);
				intentEditHID.putExtra("panelType",
						currPanel.getObjectSubTypeId());
				intentEditHID.putExtra("operator", 2);
				intentEditHID.putExtra("panelId", currPanel.getRecNum());
				intentEditHID.putExtra("operatorid", operatorId);
				startActivityForResult(intentEditHID,
						REQUEST_EDITPANEL);
				panelDialog.dismiss();
				break;
			}
			break;
		case R.id.btn_dialog_panel_delete:
			panelDialog.dismiss();
			deletePanel();
			break;
		case R.id.btn_dialog_panel_cancel:

			panelDialog.dismiss();
			break;
		}
	}

	/**
	 * Opens its own DataHelper from getInstance, which shadows the field, writes one log row for
	 * the current operator and returns the DAO's add result.
	 */
	private long addLogEvents(Date eventsDateTime, int eventsTypeId,
			String memo) {
		LogEvents logEvents = new LogEvents();
		DataHelper mDataHelper = DataHelper.getInstance(HomeActivity.this);
		mDataHelper.Open();
		LogEventsDaoImpl logDaoImpl = new LogEventsDaoImpl(
				mDataHelper.getDb(), operatorId);
		logEvents.setEventsDateTime(eventsDateTime);
		logEvents.setEventsTypeId(eventsTypeId);
		logEvents.setMemo(memo);
		logEvents.setOperatorId(operatorId);
		return logDaoImpl.add(logEvents);
	}

	/**
	 * 对当前列表中的人员进行批量操作
	 */
	private void batchSettings(int operator) {
		batchDialog.dismiss();
		Intent batchIntent = new Intent(HomeActivity.this,
				BatchOperationActivity.class);
		int[] userIds = new int[tempCardDatas.size()];
		for (int i = 0; i < tempCardDatas.size(); i++) {
			userIds[i] = tempCardDatas.get(i).getUserId();
		}
		batchIntent.putExtra("operator", operator);
		batchIntent.putExtra("operatorid", operatorId);
		batchIntent.putExtra("userIds", userIds);
		batchIntent.putExtra("userIdsize", tempCardDatas.size());
		startActivityForResult(batchIntent, REQUEST_BATCH);
		overridePendingTransition(R.anim.activity_in_right,
				R.anim.activity_out_left);
	}

	/**
	 * Polling stops before the reload and restarts after the list is redrawn. If any step throws,
	 * the error is logged and the remaining steps, including startPoll, are skipped.
	 */
	private void refreshService() {
		try {
			bindService.stopPoll();
			// 刷新数据
			initPanelDatas();
			showPanelList(mPanelDatas);
			bindService.startPoll();
		} catch (Exception e) {
			DebugLog.e("HomeAcrivity.refreshService.刷新线程错误：", e);
		}
	}

	/**
	 * 删除数据
	 */
	private void deletePanel() {
		new SweetAlertDialog(HomeActivity.this, 3)
				.setTitleText("确定删除[" + currPanel.getName() + "]吗?")
				.setContentText("无法恢复该设备!").setCancelText("取消删除!")
				.setConfirmText("确定删除!")
				.showCancelButton(true)
				.setCancelClickListener(null)
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								PanelDaoImpl panelDaoImpl = new PanelDaoImpl(
										mDataHelper.getDb(), operatorId);
								try {
									if (panelDaoImpl.delete(currPanel
											.getRecNum()) > 0) {
										sDialog.setTitleText("删除!")
												.setContentText("设备已被删除!")
												.setConfirmText("确定")
												.showCancelButton(false)
												.setCancelClickListener(null)
												.setConfirmClickListener(null)
												.changeAlertType(2);
										// 重启service
										refreshService();
									} else {
										sDialog.setTitleText("删除失败!")
												.setContentText(
														"请检查数据库是否正确 ")
												.setConfirmText("确定")
												.showCancelButton(false)
												.setCancelClickListener(null)
												.setConfirmClickListener(null)
												.changeAlertType(1);

									}
								} catch (Exception e) {
									sDialog.setTitleText("删除错误!")
											.setContentText("请检查数据库是否正确 ")
											.setConfirmText("确定")
											.showCancelButton(false)
											.setCancelClickListener(null)
											.setConfirmClickListener(null)
											.changeAlertType(1);

								}
							}
						}).show();
	}

	/**
	 * Reads the server and port from preferences and runs the system info task; prompts is passed
	 * through to that task.
	 */
	private void updateAPK(boolean prompts) {
		String serviceServer = SharePreferenceFactory
				.getServiceServer(HomeActivity.this);
		int servicePort = SharePreferenceFactory
				.getServicePort(HomeActivity.this);
		SystemInfoServiceTask systemInfoServiceTask = new SystemInfoServiceTask(
				HomeActivity.this, serviceServer, servicePort, prompts);
		systemInfoServiceTask.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == REQUEST_EXIT) {
			// 退出程序
			// 关闭所有与本应用相关的后台进程
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			am.killBackgroundProcesses(getPackageName());
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			switch (requestCode) {
			case REQUEST_SETTINGS:
				// 重设card数值
				initCardDatas();
				// 刷新显示
				showCardList(mCardInfoDatas);
				break;
			case REQUEST_CARD:

			// REQUEST_CARD has no break and falls through, so both card edits and access events
			// reload the card list.
			case REQUEST_ACCESSEVENTS:
				// 重新初始化
				initCardDatas();
				showCardList(mCardInfoDatas);
				// Result code 2 reloads again and reads "userId"; a positive id returns here,
				// which skips the search-box reset at the end.
				if (resultCode == 2) {
					int userId = data.getIntExtra("userId", 0);
					// 重新初始化
					initCardDatas();
					showCardList(mCardInfoDatas);
					if (userId > 0) {
						return;
					} else {
						if (userId == mCardInfoDatas.get(cardholderPosition)
								.getUserId()) {
							mCardInfoDatas.set(cardholderPosition,
									initCardData(userId));
							showCardList(mCardInfoDatas);
							return;
						}
					}
				}
				break;
			case REQUEST_READERSTATUS:

				// 更新数值
				PollStatus pollStatus = PollStatus.getInstance();
				mPanelDatas = pollStatus.getList();
				mPanelAdapter.notifyDataSetChanged();
				break;
			case REQUEST_EDITPANEL:
				if (resultCode == RESULT_OK) {
					refreshService();
				}
				break;
			case REQUEST_BATCH:
				if (resultCode == RESULT_OK) {
					// 重新初始化
					initCardDatas();
					showCardList(mCardInfoDatas);
				}
				break;
			case 1008:
				// A 1008 result from system settings skips the card reload; any other result
				// reloads.
				if (resultCode != 1008) {
					// 重设card数值
					initCardDatas();
					// 刷新显示
					showCardList(mCardInfoDatas);
				}
				break;
			case 8192:
				if (resultCode == RESULT_OK) {
					// 刷新数据
					refreshService();
				}
				break;
			}
			mClearEditText.setText("");
			if (mClearEditText != null
					&& mClearEditText.getText().toString().length() > 0) {
				filterData(mClearEditText.getText().toString());
			}
		}
	}

	/**
	 * Looks up the full user record by person number; used for photos and for the user id sent to
	 * the editor.
	 */
	private UserInfo getPersonNo2UserInfo(String PersonNo) {
		UserInfoDaoImpl userInfoDaoImp = new UserInfoDaoImpl(
				mDataHelper.getDb(), operatorId);
		return userInfoDaoImp.getByPersonNo(PersonNo);
	}

	/**
	 * Each call fetches the views again, installs fresh listeners, sorts and builds a new adapter.
	 * mCardInfoDatas is replaced by the filledData result, and tempCardDatas points at the same
	 * list, so the sort applies to both.
	 */
	private void showCardList(List<ListCardholder> cardInfoDatas) {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		lvCardinfo = (ListView) viewCard.findViewById(R.id.listCard);
		tvAmountCard = (TextView) viewCard.findViewById(R.id.tvCard);
		sideBar = (SideBar) viewCard.findViewById(R.id.tv_cardInfo_sidrbar);
		dialog = (TextView) viewCard.findViewById(R.id.tv_cardInfo_dialog);

		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = getPositionForSection(s.charAt(0));
				if (position != -1) {
					lvCardinfo.setSelection(position);
				}
			}
		});
		// 添加监听
		lvCardinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the editor in edit mode (operator 2). The user id is looked up again by
				// person number, and the row position is kept for onActivityResult.
				if (System.currentTimeMillis() - lastClickTime > 3000) {
					ListCardholder listCardholser = (ListCardholder) parent
							.getItemAtPosition(position);
					cardholderPosition = position;
					Intent intentCard = new Intent(HomeActivity.this,
							CardInfoSetActivity.class);
					intentCard.putExtra("titleName", "修改 "
							+ listCardholser.getUserName());
					intentCard.putExtra("operator", 2);
					intentCard.putExtra(
							"userId",
							getPersonNo2UserInfo(listCardholser.getPersonNo())
									.getUserId());
					intentCard.putExtra("operatorid", operatorId);

					startActivityForResult(intentCard, REQUEST_CARD);
					overridePendingTransition(R.anim.activity_in_right,
							R.anim.activity_out_left);
					lastClickTime = System.currentTimeMillis();
				}
			}
		});

		// 长按
		lvCardinfo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListCardholder listCardholser = (ListCardholder) parent
						.getItemAtPosition(position);
				deleteCardInfo(position, listCardholser);
				return true;
			}
		});

		// 设置排序首字母
		mCardInfoDatas = filledData(cardInfoDatas);
		tempCardDatas = mCardInfoDatas;
		// 根据a-z进行排序
		Collections.sort(mCardInfoDatas, pinyinComparator);
		// 自定义adapter
		mCardAdapter = new CommonAdapter<ListCardholder>(this,
				mCardInfoDatas, R.layout.item_cardinfo_list) {
			@Override
			public void convert(final ViewHolder holder,
					ListCardholder cardholder) {
				// 根据position获取分类的首字母的Char ascii值
				TextView catalog = holder
						.getView(R.id.tv_item_card_catalog);
				// Shows the letter header only on the first row of each letter. With sort letters
				// A, A, B, rows 0 and 2 get a header and row 1 does not.
				int section = getSectionForPosition(holder.getPosition());

				// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
				if (holder.getPosition() == getPositionForSection(section)) {
					catalog.setVisibility(View.VISIBLE);
					catalog.setText(cardholder.getSortLetters());

				} else {
					catalog.setVisibility(View.GONE);
				}
				holder.setText(R.id.tv_item_card_UserName,
						cardholder.getUserName());
				holder.setText(R.id.tv_item_card_PersonNo, cardholder
						.getPersonNo().toString());
				holder.setText(R.id.tv_item_card_cardId,
						cardholder.getCardId() + "");
				holder.setText(R.id.tv_item_card_Department,
						cardholder.getDepartmentName());
				holder.setText(R.id.tv_item_card_ExpirationTime,
						df.format(cardholder.getExpirationTime()));

				final ImageView photo = (ImageView) holder
						.getView(R.id.img_item_card_photo);

				// Keyed by user id, so a cached photo stays with its person after sorting or
				// filtering.
				final int photoKey = cardholder.getUserId();
				Bitmap bm = mPhotoMap.get(photoKey);
				if (bm == null) {
					new AsyncTask<byte[], Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(byte[]... params) {
							// The bitmap is encoded as PNG to measure its size; PNG is lossless,
							// so the quality of 100 has no effect. The size in KB uses integer
							// division, so 5119 bytes gives 4 and is not scaled.
							Bitmap bm = BitmapUtils.Bytes2Bitmap(params[0]);

							// 压缩成5K内
							double mid = 0;
							double maxSize = 5;
							// 获取bitmap大小 是允许最大大小的多少倍
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
							byte[] b = baos.toByteArray();
							mid = b.length / 1024;
							Log.i("Acme.ACS",
									holder.getPosition() + "压缩前的照片="
											+ b.length / 1024 + "Kb" + ":"
											+ bm.getWidth() + "-"
											+ bm.getHeight());
							// Both sides are divided by the square root of the size ratio, so the
							// area shrinks by that ratio. For example, 20 KB gives ratio 4, and
							// both sides are halved to aim near 5 KB.
							if (mid > maxSize) {
								double i1 = mid / maxSize;
								// 再次压缩
								bm = BitmapUtils.zoomImage(bm, bm.getWidth()
										/ Math.sqrt(i1), bm.getHeight()
										/ Math.sqrt(i1));
								ByteArrayOutputStream baoss = new ByteArrayOutputStream();
								bm.compress(Bitmap.CompressFormat.PNG, 100,
										baoss);
								byte[] bs = baoss.toByteArray();
								Log.i("Acme.ACS",
										holder.getPosition() + "压缩后的照片="
												+ bs.length / 1024 + "Kb" + ":"
												+ bm.getWidth() + "-"
												+ bm.getHeight());
								mid = bs.length / 1024;
							}
							// Written from the background thread; LruCache's methods are
							// synchronized, so the UI thread can read it at the same time.
							mPhotoMap.put(photoKey, bm);
							return bm;
						}

						@Override
						protected void onPostExecute(Bitmap result) {

							// Sets the bitmap on the ImageView captured when this row was bound.
							photo.setImageBitmap(result);
							super.onPostExecute(result);
						}
					}.execute(cardholder.getPhoto());
				} else {
					photo.setImageBitmap(bm);
				}
			}
		};
		lvCardinfo.setAdapter(mCardAdapter);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) viewCard
				.findViewById(R.id.filter_edit);

		// Every change of the text re-runs filterData.
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		tvAmountCard.setText("共计： " + mCardInfoDatas.size() + " 人");
	}

	/**
	 * 删除卡片信息
	 */
	private void deleteCardInfo(final int position,
			final ListCardholder listCardholser) {
		new SweetAlertDialog(HomeActivity.this, 3)
				.setTitleText("确定删除 “" + listCardholser.getUserName() + "”吗?")
				.setContentText("无法恢该数据!").setCancelText("取消删除!")
				.setConfirmText("确定删除!")
				.showCancelButton(true)
				.setCancelClickListener(null)
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								// Reopens the database if it was closed since onCreate, before the
								// DAO takes its handle.
								getDataHelper(HomeActivity.this);
								CardholderDaoImpl cardholderDaoImpl = new CardholderDaoImpl(
										mDataHelper.getDb(), operatorId);
								Log.i("Acme", "userName="
										+ listCardholser.getUserName() + ":"
										+ listCardholser.getPersonNo());
								try {
									UserInfo user = getPersonNo2UserInfo(listCardholser
											.getPersonNo());
									int userid = user.getUserId();
									int uid = cardholderDaoImpl.delete(userid);

									if (uid > 0) {
										sDialog.setTitleText("删除!").setContentText(
												"用户 “" + listCardholser.getUserName()
														+ "”已被删除!")
												.setConfirmText("确定")
												.showCancelButton(false)
												.setCancelClickListener(null)
												.setConfirmClickListener(null)
												.changeAlertType(2);
										// Removes by object, so the entry taken from the list at
										// long-press time is the one dropped.
										mCardInfoDatas.remove(listCardholser);
										mCardAdapter.updateListView(mCardInfoDatas);
										tvAmountCard.setText("共计： " + mCardInfoDatas.size() + " 人");
									} else {
										sDialog.setTitleText("删除!").setContentText(
												"用户 “" + listCardholser.getUserName()
														+ "”删除失败了!")
												.setConfirmText("确定")
												.showCancelButton(false)
												.setCancelClickListener(null)
												.setConfirmClickListener(null)
												.changeAlertType(1);
									}
								} catch (NumberFormatException e) {
									sDialog.setTitleText("删除!").setContentText(
											"用户 “" + listCardholser.getUserName()
													+ "”删除失败!").setConfirmText("确定")
											.showCancelButton(false)
											.setCancelClickListener(null)
											.setConfirmClickListener(null)
											.changeAlertType(1);
								}
							}
						}).show();
	}

	/**
	 * 为ListView填充数据，设置排序首字母
	 */
	private List<ListCardholder> filledData(List<ListCardholder> holder) {
		// Sets each entry's sort letter from the first letter of its pinyin spelling, upper-cased.
		// For example, a spelling starting "li" gives "L", and anything outside A-Z gives "#".
		List<ListCardholder> mSortList = new ArrayList<ListCardholder>();

		for (int i = 0; i < holder.size(); i++) {
			ListCardholder listCardHolder = holder.get(i);
			String name = holder.get(i).getUserName();
			if (name.equals("")) {
				listCardHolder.setSortLetters("#");
			} else {
				// 汉字转换成拼音
				String sortString = characterParser.getSpelling(name);
				String sortString1 = sortString.substring(0, 1)
						.toUpperCase(Locale.getDefault());
				// 正则表达式，判断首字母是否是英文字母
				if (sortString1.matches("[A-Z]")) {
					listCardHolder
							.setSortLetters(sortString1.toUpperCase(Locale
									.getDefault()));
				} else {
					listCardHolder.setSortLetters("#");
				}
				mSortList.add(listCardHolder);
			}
		}

		return mSortList;

	}

	/**
	 * True when "UpdateAppNew" holds anything other than "false"; a missing value reads as
	 * "false".
	 */
	private boolean isNewApp() {
		return !SharePreferenceFactory.read(mContext, "UpdateAppNew",
				"false").equals("false");
	}

	/**
	 * 获得本地Ip地址
	 */
	public String getLocalHostIp() {
		String ipaddress = "";
		WifiManager wifiManager = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		// 检查Wifi状态
		if (wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ip = wifiInfo.getIpAddress();
			ipaddress = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
					+ ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
		} else {
			// 没有开启wifi时，从网络接口中获取第一个非回环的IPv4地址
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface nif = en.nextElement();
					for (Enumeration<InetAddress> inet = nif
							.getInetAddresses(); inet.hasMoreElements();) {
						InetAddress ip = inet.nextElement();
						if (!ip.isLoopbackAddress()
								&& InetAddressUtils.isIPv4Address(ip
										.getHostAddress())) {
							ipaddress = ip.getHostAddress();
							return ipaddress;
						}
					}
				}
			} catch (SocketException e) {
				Log.e("Acme.acs", "获取本地ip地址失败");
				DebugLog.e("Acme.acs", e);
			}
		}

		return ipaddress;
	}

	/**
	 * Runs DebugLog.deleteFiles with today's date and DEBUG_LOG_DAY on a new thread, keeping file
	 * work off the main thread.
	 */
	private void startCheckDebugLog() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				DebugLog.deleteFiles(new Date(), DEBUG_LOG_DAY);
			}
		}).start();
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<ListCardholder> filterDateList = new ArrayList<ListCardholder>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mCardInfoDatas;
		} else {
			filterDateList.clear();
			for (ListCardholder listCardholser : mCardInfoDatas) {
				try {
					boolean insert = false;
					String name = listCardholser.getUserName();
					String petName = listCardholser.getPetName()
							.toLowerCase();
					String personNo = listCardholser.getPersonNo();
					String cardId = Long.toString(listCardholser.getCardId());
					// 没有人员编号时，用姓名各字的拼音首字母作为简称
					if (personNo == null || personNo.length() == 0) {
						String temp = "";
						for (int i = 0; i < name.length(); i++) {
							String str = name.substring(i, i + 1);
							temp += new CharacterParser().getSpelling(str)
									.toLowerCase().substring(0, 1);
						}
						petName = temp.toLowerCase();
					}
					if (name == null || petName == null || personNo == null
							|| cardId == null) {
						break;
					}
					if (name.contains(filterStr)) {
						insert = true;
					}
					if (petName.contains(filterStr.toLowerCase())) {
						insert = true;
					}
					if (characterParser.getSpelling(name).contains(
							filterStr.toLowerCase())) {
						insert = true;
					}

					if (personNo.contains(filterStr)) {
						insert = true;
					}
					if (cardId.contains(filterStr)) {
						insert = true;
					}
					if (insert) {
						filterDateList.add(listCardholser);
					}
				} catch (Exception e) {
					Log.e("Acme", "筛查过程出现错误");
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		mCardAdapter.updateListView(filterDateList);
		tvAmountCard.setText("共计： " + filterDateList.size() + " 人");
		tempCardDatas = filterDateList;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		return mCardInfoDatas.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < mCardInfoDatas.size(); i++) {
			String sortStr = mCardInfoDatas.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Opens the shared helper only when there is none yet or it has been closed, so repeated calls
	 * reuse the open one.
	 */
	private DataHelper getDataHelper(Context context) {
		if (mDataHelper == null || !mDataHelper.isOpen()) {
			mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
		}
		return mDataHelper;
	}

	/**
	 * Any stored value other than "false" counts as locked, and a missing key reads as "true".
	 */
	private boolean getLogon() {
		return !SharePreferenceFactory.read(mContext, "LockLogon",
				"true").equals("false");
	}
}
