package com.galsatia.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsatia.acs.activity.AccessEventsActivity;
import com.galsatia.acs.activity.AccessLevelActivity;
import com.galsatia.acs.activity.AlarmEventsActivity;
import com.galsatia.acs.activity.DepartmentActivity;
import com.galsatia.acs.activity.HolidayActivity;
import com.galsatia.acs.activity.LogEventsActivity;
import com.galsatia.acs.activity.ManagerSetActivity;
import com.galsatia.acs.activity.SystemSettingsActivity;
import com.galsatia.acs.activity.TimeZoneActivity;
import com.galsatia.acs.bean.ListCardholder;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Cardholder;
import com.galsatia.db.bean.PanelT;
import com.galsatia.db.bean.Panel_HID;
import com.galsatia.db.bean.Panel_Sky;
import com.galsatia.db.dao.CardholderDaoImpl;
import com.galsatia.db.dao.PanelDaoImpl;
import com.galsatia.service.PollService;
import com.galsatia.service.PollStatus;
import com.galsatia.service.bean.PanelStatus;
import com.galsatia.stubs.device.SI200Panel;
import com.galsatia.stubs.server.VendorServer;
import com.galsatia.utils.SharePreferenceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The home screen behind the licence: started with operatorid 200 and bound to a real PollService.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private static final int ADMIN = 200;
	private Application app;
	private DataHelper dataHelper;
	private SQLiteDatabase db;
	private PollService service;
	private SI200Panel si200;
	private VendorServer vendor;
	private ActivityController<HomeActivity> controller;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Home's server calls go to the stand-in; its silent update check is skipped (no dialog over the pages)
		vendor = VendorServer.start();
		SharePreferenceFactory.setServiceServer(app, "127.0.0.1");
		SharePreferenceFactory.setServicePort(app, vendor.getPort());
		SharePreferenceFactory.write(app, "UpdateAppNew", "true");
		dataHelper = DataHelper.getInstance(app);
		dataHelper.Open();
		db = dataHelper.getDb();
		PollStatus.getInstance().getList().clear();
		service = Robolectric.setupService(PollService.class);
		Intent bind = new Intent(app, PollService.class).putExtra("operatorId", ADMIN);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollService.class),
				service.onBind(bind));
		addCardholder("张三", "ZS", "P001", 1001);
		addCardholder("李四", "LS", "P002", 1002);
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null)
			controller.pause().stop().destroy();
		service.stopPoll();
		if (si200 != null)
			si200.close();
		vendor.stop();
		PollStatus.getInstance().getList().clear();
		HomeActivity.bindService = null;
		while (dataHelper.isOpen())
			dataHelper.Close();
		dataHelper.deleteDB();
	}

	private void addCardholder(String name, String petName, String personNo, long cardId) {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, photo);
		Cardholder cardholder = new Cardholder();
		cardholder.getDepartment().setName("默认部门");
		cardholder.getUser().setUserName(name);
		cardholder.getUser().setPetName(petName);
		cardholder.getUser().setPersonNo(personNo);
		cardholder.getUser().setPhoto(photo.toByteArray());
		cardholder.getCard().setCardId(cardId);
		cardholder.getCard().setCardStr(Long.toHexString(cardId));
		cardholder.getCard().setPin("");
		cardholder.getCard().setExpirationTime(Calendar.getInstance().getTime());
		assertTrue(new CardholderDaoImpl(db, ADMIN).add(cardholder) > 0);
	}

	private void addPanel(PanelT row, String name, int subType, int port, boolean active) {
		row.setName(name);
		row.setObjectSubTypeId(subType);
		row.setActive(active);
		row.setIpAddr("127.0.0.1");
		row.setIpPort(port);
		row.setAddress(0);
		row.setIntervalTime(200);
		row.setTryTimes(1);
		row.setWaitTime(2000);
		assertTrue(new PanelDaoImpl(db, ADMIN).add(row) > 0);
	}

	private HomeActivity home() {
		controller = Robolectric.buildActivity(HomeActivity.class,
				new Intent(app, HomeActivity.class).putExtra("operatorid", ADMIN)).setup();
		idle();
		return controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			Object item = adapter.getItem(i);
			names.add(item instanceof PanelStatus ? ((PanelStatus) item).getName() : ((ListCardholder) item).getUserName());
		}
		return names;
	}

	/** The cardholder page, opened with its tab. */
	private static ListView cards(HomeActivity home) {
		home.findViewById(R.id.lyout_main_card).performClick();
		idle();
		return (ListView) home.findViewById(R.id.listCard);
	}

	private static void search(HomeActivity home, String text) {
		((TextView) home.findViewById(R.id.filter_edit)).setText(text);
		idle();
	}

	@Test
	public void homeShowsPanelsAndCardholdersFromTheDatabase() {
		addPanel(new Panel_Sky(), "前门", 1, 4001, false);
		addPanel(new Panel_HID(), "后门", 30, 4002, false);
		HomeActivity home = home();
		assertEquals("[前门, 后门]", names((ListView) home.findViewById(R.id.listHard)).toString());
		assertEquals("在线:0/2", text(home, R.id.tvHardmes));
		assertEquals("[李四, 张三]", names(cards(home)).toString());
		assertEquals("共计： 2 人", text(home, R.id.tvCard));
	}

	@Test
	public void searchFindsACardholderByPinyin() {
		HomeActivity home = home();
		ListView list = cards(home);
		search(home, "zhang");
		assertEquals("[张三]", names(list).toString());
		assertEquals("共计： 1 人", text(home, R.id.tvCard));
	}

	@Test
	public void deletingAFilteredRowDeletesThatCardholder() {
		HomeActivity home = home();
		ListView list = cards(home);
		search(home, "zhang");
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		idle();
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		idle();
		List<Cardholder> left = new CardholderDaoImpl(db, ADMIN).getAll();
		assertEquals(1, left.size());
		assertEquals("李四", left.get(0).getUser().getUserName());
		search(home, "");
		assertEquals("[李四]", names(list).toString());
		// the count follows a delete from the whole list
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		idle();
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		idle();
		assertEquals("共计： 0 人", text(home, R.id.tvCard));
	}

	@Test
	public void eachSettingsTileOpensItsScreen() {
		HomeActivity home = home();
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		Class<?>[] screens = { SystemSettingsActivity.class, ManagerSetActivity.class, DepartmentActivity.class,
				TimeZoneActivity.class, AccessLevelActivity.class, HolidayActivity.class, AccessEventsActivity.class,
				AlarmEventsActivity.class, LogEventsActivity.class };
		assertEquals(screens.length, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(ADMIN, started.getIntExtra("operatorid", 0));
			// back from the screen
			controller.pause().resume();
		}
	}

	@Test
	public void panelDialogDeletesThePanel() {
		addPanel(new Panel_Sky(), "前门", 1, 4001, false);
		addPanel(new Panel_HID(), "后门", 30, 4002, false);
		HomeActivity home = home();
		ListView list = (ListView) home.findViewById(R.id.listHard);
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_panel_delete).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		idle();
		assertEquals(1, new PanelDaoImpl(db, ADMIN).getAll().size());
		assertEquals("[后门]", names(list).toString());
	}

	@Test
	public void panelDialogResetReachesTheDeviceStandIn() throws Exception {
		si200 = new SI200Panel(0);
		addPanel(new Panel_Sky(), "前门", 1, si200.getPort(), true);
		HomeActivity home = home();
		final PanelStatus panel = PollStatus.getInstance().get(0);
		long end = System.currentTimeMillis() + 15000;
		while (panel.isOnline() != PanelStatus.STATUS_PANEL_ONLINE) {
			assertTrue("panel online", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		ListView list = (ListView) home.findViewById(R.id.listHard);
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_panel_reset).performClick();
		while (si200.receivedCommand(0x60).isEmpty()) {
			assertTrue("reset received", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
