/*
 * Robolectric tests for the screens that control a panel's readers, inputs, relays and alarm
 * boards. Each test inserts a panel row pointing at a local simulated device, copies it with its
 * readers, boards, zones and relays into the shared PollStatus list, and can start the real
 * PollService so that switch clicks travel to the device and polled state comes back. The service
 * is created and bound before any screen starts, because the screens bind to it through the shadow
 * application. Changes made on background threads are awaited with waitFor, which idles the main
 * looper until a condition holds or 15 s pass. Teardown stops polling, joins the poll threads and
 * closes the devices before the database is deleted.
 */
package com.galsatia.acs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AlarmT;
import com.galsatia.db.bean.Alarm_HID;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.PanelT;
import com.galsatia.db.bean.Panel_HID;
import com.galsatia.db.bean.Panel_Sky;
import com.galsatia.db.bean.ReaderT;
import com.galsatia.db.bean.Reader_HID;
import com.galsatia.db.bean.RelayT;
import com.galsatia.db.bean.ZoneT;
import com.galsatia.db.dao.AlarmDaoImpl;
import com.galsatia.db.dao.PanelDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.db.dao.RelayDaoImpl;
import com.galsatia.db.dao.ZoneDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.service.PollService;
import com.galsatia.service.PollStatus;
import com.galsatia.service.PollThread;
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
import com.galsatia.stubs.device.SI200Panel;
import com.galsatia.stubs.device.VertXController;
import com.galsatia.switchbutton.WiperSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Hardware control behind the licence: the screens start with the extras HomeActivity passes, the
 * panel row points at a device stand-in on 127.0.0.1, PollStatus is loaded as HomeActivity loads
 * it, and the PollService is bound for real.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HardwareControlTest {
	/**
	 * Operator id passed to the DAOs, the service and the screens.
	 */
	private static final int ADMIN = 200;
	private Application app;
	private DataHelper dataHelper;
	/**
	 * One service instance per test, returned to every bind from the screens.
	 */
	private PollService service;
	/**
	 * Set only by tests that build a HID panel, so teardown closes whichever simulated device was
	 * created.
	 */
	private VertXController vertx;
	private SI200Panel si200;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		dataHelper = DataHelper.getInstance(app);
		dataHelper.Open();
		// PollStatus is a shared instance, so its list is emptied before each test to keep panels
		// from earlier tests out.
		PollStatus.getInstance().getList().clear();
		service = Robolectric.buildService(PollService.class).create().get();
		// onBind is called directly with the operator extra and the resulting binder is
		// registered, so bindService from a screen connects to this service.
		IBinder binder = service.onBind(new Intent(app, PollService.class).putExtra("operatorId", ADMIN));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollService.class), binder);
	}

	@After
	public void tearDown() throws Exception {
		// Polling is stopped and every PollThread is joined, up to 5 s each, before the devices
		// close and the database is deleted under them.
		service.stopPoll();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof PollThread)
				t.join(5000);
		}
		if (vertx != null)
			vertx.close();
		if (si200 != null)
			si200.close();
		PollStatus.getInstance().getList().clear();
		while (dataHelper.isOpen())
			dataHelper.Close();
		dataHelper.deleteDB();
	}

	@Test
	public void hidScreenShowsPanelDevices() throws Exception {
		Activity screen = open(Reader_HIDCtrlActivity.class, hidPanel(false));
		// The sticky list holds the panel's own inputs and outputs, seven rows.
		assertEquals("[防撬输入, 电源错误, 电池不足, 输入1, 输入2, 输出1, 输出2]", texts(list(screen, R.id.list_sticky)).toString());
		// The single V100 reader row (subtype 1055) is listed as two entries, followed by the V200
		// board.
		assertEquals("[V100_MR, V100_SR, V200]", texts(list(screen, R.id.expandablelist_hid)).toString());
	}

	@Test
	public void skyScreenShowsPanelDevices() throws Exception {
		Activity screen = open(Reader_SkyCtrlActivity.class, skyPanel(false));
		// one reader: its group is expanded, zones first, then relays
		assertEquals("[SI201_R, 防撬输入, 强行开门, 开门过长, 辅助输入, 电锁输出, 辅助输出]",
				texts(list(screen, R.id.expandablelist_sky)).toString());
	}

	@Test
	public void hidZoneAndRelaySwitchReachTheController() throws Exception {
		Activity screen = open(Reader_HIDCtrlActivity.class, hidPanel(true));
		AdapterView<?> list = list(screen, R.id.list_sticky);
		// Position 3 is the first input; io sets every zone and relay to status 2 when it is
		// loaded.
		assertTrue(isOn(list, 3)); // 输入1 armed
		click(list, 3);
		// The switch, the icon and the command the controller received must all change before the
		// wait ends.
		waitFor(() -> !isOn(list, 3) && icon(list, 3) == R.drawable.zone_disalarm
				&& vertx.received.contains("0047;0014;2;1;"));
		assertFalse(isOn(list, 5)); // 输出1 closed
		click(list, 5);
		waitFor(() -> isOn(list, 5) && icon(list, 5) == R.drawable.relay_open
				&& vertx.received.contains("0094;0017;32;0;1;"));
	}

	@Test
	public void skyZoneAndRelaySwitchReachThePanel() throws Exception {
		Activity screen = open(Reader_SkyCtrlActivity.class, skyPanel(true));
		AdapterView<?> list = list(screen, R.id.expandablelist_sky);
		assertTrue(isOn(list, 4)); // 辅助输入 armed
		click(list, 4);
		waitFor(() -> !isOn(list, 4) && icon(list, 4) == R.drawable.zone_disalarm
				&& !si200.receivedCommand(0x13).isEmpty());
		// Byte 3 of the first 0x13 command is expected to be 0x08.
		assertEquals(0x08, si200.receivedCommand(0x13).get(0)[3]); // aux input of reader 0 masked
		assertFalse(isOn(list, 6)); // 辅助输出 off
		click(list, 6);
		waitFor(() -> isOn(list, 6) && icon(list, 6) == R.drawable.relay_open
				&& !si200.receivedCommand(0x14).isEmpty());
		assertEquals(0x09, si200.receivedCommand(0x14).get(0)[3]);
		// the lock relay goes through the reader mode
		assertFalse(isOn(list, 5)); // 电锁输出 locked
		click(list, 5);
		waitFor(() -> !si200.receivedCommand(0x11).isEmpty());
		assertEquals((byte) 132, si200.receivedCommand(0x11).get(0)[3]);
		// the next polls read the panel's state back: masked, on and unlocked
		int polls = si200.receivedCommand(0x50).size();
		waitFor(() -> si200.receivedCommand(0x50).size() > polls + 1);
		assertFalse(isOn(list, 4));
		assertTrue(isOn(list, 5));
		assertTrue(isOn(list, 6));
	}

	@Test
	public void hidDoorTimeParametersReachTheController() throws Exception {
		Activity screen = open(Reader_HIDCtrlActivity.class, hidPanel(true));
		AdapterView<?> list = list(screen, R.id.expandablelist_hid);
		// Group 0 is the V100_MR reader.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_reader_hid_timeParam).performClick();
		// six writes to V100_MR (interface 1), the app pausing 1.5 s after each, then the result
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("V100_MR 操作成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertTrue(vertx.received.contains("0007;0028;1;00007E02;1;00;1;")); // reader behaviour first
	}

	@Test
	public void renameInputIsStored() throws Exception {
		Activity screen = open(Reader_HIDCtrlActivity.class, hidPanel(false));
		AdapterView<?> list = list(screen, R.id.list_sticky);
		// The item is captured before the rename so its record number can be looked up in the zone
		// table afterwards.
		ObjectT input = (ObjectT) list.getItemAtPosition(3);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(3), 3, 3);
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		dialog.getContentEditView().setText("东门按钮");
		confirm(dialog);
		assertEquals("东门按钮", new ZoneDaoImpl(dataHelper.getDb(), ADMIN).getById(input.getRecNum()).getName());
		// The row text is read from the same laid-out child view, so the screen must refresh it
		// after the rename.
		assertEquals("东门按钮", ((TextView) list.getChildAt(3).findViewById(R.id.tv_child_reader_input)).getText());
	}

	@Test
	public void deleteHidAlarmBoard() throws Exception {
		PanelStatus panel = hidPanel(false);
		Activity screen = open(Reader_HIDCtrlActivity.class, panel);
		AdapterView<?> list = list(screen, R.id.expandablelist_hid);
		// Position 2 is the V200 board.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.btn_dialog_reader_hid_delete).performClick();
		confirm(ShadowDialog.getLatestDialog());
		// The board must be gone both from the database and from the panel's in-memory status,
		// while the two reader entries stay.
		assertTrue(new AlarmDaoImpl(dataHelper.getDb(), ADMIN).getByPanelId(panel.getRecNum()).isEmpty());
		assertTrue(panel.getAlarms().isEmpty());
		assertEquals(2, panel.getReaders().size());
		assertEquals("[V100_MR, V100_SR]", texts(list).toString());
	}

	@Test
	public void addHidSubDeviceJoinsTheList() throws Exception {
		PanelStatus panel = hidPanel(false);
		Activity screen = open(Reader_HIDCtrlActivity.class, panel);
		((ViewGroup) screen.findViewById(R.id.panel_hid_topBar)).getChildAt(1).performClick();
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(SelectHIDSubTypeActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(panel.getRecNum(), started.intent.getIntExtra("panelRecNum", 0));
		// the type picker's V300 screen stores the board, then the picker answers with its type
		Alarm_HID board = new Alarm_HID();
		board.setName("V300");
		board.setObjectSubTypeId(1061);
		board.setPanelDvcId(panel.getRecNum());
		board.setAddress(3);
		board.setActive(true);
		assertTrue(new AlarmDaoImpl(dataHelper.getDb(), ADMIN).add(board) > 0);
		// The result carries the type 20 extra; the list must then show the new board and the
		// panel hold two boards.
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("VertXType", 20));
		assertEquals("[V100_MR, V100_SR, V200, V300]", texts(list(screen, R.id.expandablelist_hid)).toString());
		assertEquals(2, panel.getAlarms().size());
	}

	@Test
	public void editHidAlarmBoardRefreshesItsRow() throws Exception {
		PanelStatus panel = hidPanel(false);
		Activity screen = open(Reader_HIDCtrlActivity.class, panel);
		AdapterView<?> list = list(screen, R.id.expandablelist_hid);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_reader_hid_edit).performClick();
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Alarm_HIDSetActivity.class.getName(), started.intent.getComponent().getClassName());
		// The edit screen is started with request code 11 and the board's id in "alarmId".
		assertEquals(11, started.requestCode);
		// the board's set screen stores the new name
		AlarmDaoImpl alarms = new AlarmDaoImpl(dataHelper.getDb(), ADMIN);
		Alarm_HID board = (Alarm_HID) alarms.getById(started.intent.getIntExtra("alarmId", 0));
		board.setName("北门报警板");
		assertTrue(alarms.edit(board) > 0);
		// recNum is passed as a long extra, which is the type the list screen is expected to read.
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("recNum", (long) board.getRecNum()));
		assertEquals("[V100_MR, V100_SR, 北门报警板]", texts(list(screen, R.id.expandablelist_hid)).toString());
	}

	// ---- helpers -------------------------------------------------------------------------------

	/** A V1000 row at the VertX stand-in with a V100 reader pair and a V200 board. */
	private PanelStatus hidPanel(boolean poll) throws Exception {
		// The simulated controller is created with port 0 and its listening port is read back with
		// getPort for the panel row.
		vertx = new VertXController(0);
		// Panel subtype 30; the reader (subtype 1055, address 1) and the board (subtype 1060,
		// address 2) are attached to the returned id.
		int id = addPanel(new Panel_HID(), 30, vertx.getPort());
		Reader_HID reader = new Reader_HID();
		reader.setName("V100");
		reader.setObjectSubTypeId(1055);
		reader.setPanelDvcId(id);
		reader.setAddress(1);
		reader.setActive(true);
		assertTrue(new ReaderDaoImpl(dataHelper.getDb(), ADMIN).add(reader) > 0);
		Alarm_HID board = new Alarm_HID();
		board.setName("V200");
		board.setObjectSubTypeId(1060);
		board.setPanelDvcId(id);
		board.setAddress(2);
		board.setActive(true);
		assertTrue(new AlarmDaoImpl(dataHelper.getDb(), ADMIN).add(board) > 0);
		return load(id, new PanelStatus_HID(), poll);
	}

	/** An SI201 row at the SI200 stand-in (its reader comes with it). */
	private PanelStatus skyPanel(boolean poll) throws Exception {
		si200 = new SI200Panel(0);
		// Panel subtype 1; no reader row is inserted here, so load picks up whatever readers the
		// panel insert leaves in the table.
		return load(addPanel(new Panel_Sky(), 1, si200.getPort()), new PanelStatus_Sky(), poll);
	}

	private int addPanel(PanelT row, int subType, int port) {
		row.setName("门" + subType);
		row.setObjectSubTypeId(subType);
		row.setActive(true);
		row.setIpAddr("127.0.0.1");
		row.setIpPort(port);
		row.setAddress(0);
		// Short poll interval, one try and a 2 s wait, so polls and retries stay within waitFor's
		// 15 s limit.
		row.setIntervalTime(500);
		row.setTryTimes(1);
		row.setWaitTime(2000);
		PanelDaoImpl panels = new PanelDaoImpl(dataHelper.getDb(), ADMIN);
		assertTrue(panels.add(row) > 0);
		List<ObjectT> rows = panels.getAll();
		// The new row's id is taken from the last row of getAll, so this relies on getAll listing
		// the newest row last.
		return rows.get(rows.size() - 1).getRecNum();
	}

	/** Loads the panel into PollStatus as HomeActivity.initPanelDatas does, and starts polling. */
	private PanelStatus load(int id, PanelStatus panel, boolean poll) throws Exception {
		// The panel's own zones and relays, then each reader's and each board's, are loaded so the
		// screens see the same tree the service polls.
		panel.copy((PanelT) new PanelDaoImpl(dataHelper.getDb(), ADMIN).getById(id));
		panel.setOnline(3);
		PollStatus.getInstance().add(panel);
		io(panel.getZones(), panel.getRelays(), new ZoneDaoImpl(dataHelper.getDb(), ADMIN).getByPanelId(id),
				new RelayDaoImpl(dataHelper.getDb(), ADMIN).getByPanelId(id));
		ReaderDaoImpl readers = new ReaderDaoImpl(dataHelper.getDb(), ADMIN);
		for (ObjectT row : readers.getByPanelId(id)) {
			// The reader status class follows the panel status class: HID readers for a HID panel,
			// otherwise Sky readers.
			ReaderStatus reader = panel instanceof PanelStatus_HID ? new ReaderStatus_HID() : new ReaderStatus_Sky();
			reader.copy((ReaderT) row);
			reader.setOnline(3);
			panel.getReaders().add(reader);
			io(reader.getZones(), reader.getRelays(), new ZoneDaoImpl(dataHelper.getDb(), ADMIN).getByReaderId(row.getRecNum()),
					new RelayDaoImpl(dataHelper.getDb(), ADMIN).getByReaderId(row.getRecNum()));
		}
		for (ObjectT row : new AlarmDaoImpl(dataHelper.getDb(), ADMIN).getByPanelId(id)) {
			AlarmStatus alarm = new AlarmStatus_HID();
			alarm.copy((AlarmT) row);
			// Boards start with online value 2, readers and the panel with 3.
			alarm.setOnline(2);
			panel.getAlarms().add(alarm);
			io(alarm.getZones(), alarm.getRelays(), new ZoneDaoImpl(dataHelper.getDb(), ADMIN).getByAlarmId(row.getRecNum()),
					new RelayDaoImpl(dataHelper.getDb(), ADMIN).getByAlarmId(row.getRecNum()));
		}
		if (poll) {
			service.startPoll();
			// Waits until the service reports the panel online and, if it has readers, the first
			// reader's IsOnline value has dropped below 2.
			waitFor(() -> panel.isOnline() == PanelStatus.STATUS_PANEL_ONLINE
					&& (panel.getReaders().isEmpty() || panel.getReaders().get(0).IsOnline() < 2));
		}
		return panel;
	}

	private static void io(List<ZoneStatus> zones, List<RelayStatus> relays, List<ObjectT> zoneRows, List<ObjectT> relayRows) {
		for (ObjectT row : zoneRows) {
			ZoneStatus zone = new ZoneStatus();
			zone.copy((ZoneT) row);
			// Every zone and relay starts with status 2 before any poll runs.
			zone.setStatus(2);
			zones.add(zone);
		}
		for (ObjectT row : relayRows) {
			RelayStatus relay = new RelayStatus();
			relay.copy((RelayT) row);
			relay.setStatus(2);
			relays.add(relay);
		}
	}

	private Activity open(Class<? extends Activity> screen, PanelStatus panel) {
		// The same extras the home screen passes: the panel's record number and the operator.
		Intent intent = new Intent().putExtra("panelRecNum", panel.getRecNum()).putExtra("operatorid", ADMIN);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	private static AdapterView<?> list(Activity a, int id) {
		return (AdapterView<?>) a.findViewById(id);
	}

	private static List<String> texts(AdapterView<?> list) {
		idle();
		// Counts every adapter item, so in an expandable list the children of expanded groups are
		// included.
		List<String> texts = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			texts.add(((ObjectT) list.getItemAtPosition(i)).getName());
		return texts;
	}

	private static void click(AdapterView<?> list, int position) {
		// Views are taken by child index, which matches the adapter position only while all rows
		// are laid out from the top.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	private static boolean isOn(AdapterView<?> list, int position) {
		return ((WiperSwitch) list.getChildAt(position).findViewById(R.id.wsw_child_reader_input)).isChecked();
	}

	private static int icon(AdapterView<?> list, int position) {
		ImageView iv = (ImageView) list.getChildAt(position).findViewById(R.id.iv_child_reader_input);
		// Returns the resource id the shadow recorded for the drawable, so it can be compared with
		// R.drawable values.
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	private static void confirm(Dialog dialog) {
		dialog.findViewById(R.id.confirm_button).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the poll thread's broadcasts to reach the screen (main looper run meanwhile). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 50 ms, idling the main looper first each time, and fails with "timed out"
		// once 15 s have passed without the condition holding.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.call())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
