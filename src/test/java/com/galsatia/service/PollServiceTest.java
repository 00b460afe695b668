package com.galsatia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AccessEvents;
import com.galsatia.db.bean.CardTemp;
import com.galsatia.db.bean.Cardholder;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.PanelT;
import com.galsatia.db.bean.Panel_HID;
import com.galsatia.db.bean.Panel_Sky;
import com.galsatia.db.bean.ReaderT;
import com.galsatia.db.bean.Reader_HID;
import com.galsatia.db.bean.Reader_Sky;
import com.galsatia.db.bean.TimeIntr;
import com.galsatia.db.bean.TimeZone;
import com.galsatia.db.dao.AccessEventsDaoImpl;
import com.galsatia.db.dao.CardTempDaoImpl;
import com.galsatia.db.dao.CardholderDaoImpl;
import com.galsatia.db.dao.PanelDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.db.dao.TimeZoneDaoImpl;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PollServiceTest {
	private static final int ADMIN = 200;
	private Application app;
	private DataHelper dataHelper;
	private SQLiteDatabase db;
	private PollService service;
	private VertXController vertx;
	private SI200Panel si200;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		dataHelper = DataHelper.getInstance(app);
		dataHelper.Open();
		db = dataHelper.getDb();
		PollStatus.getInstance().getList().clear();
		service = Robolectric.setupService(PollService.class);
		service.onBind(new Intent(app, PollService.class).putExtra("operatorId", ADMIN));
	}

	@After
	public void tearDown() throws Exception {
		List<PollThread> threads = new java.util.ArrayList<PollThread>(service.threads);
		service.stopPoll();
		for (PollThread t : threads)
			t.join(5000);
		if (vertx != null)
			vertx.close();
		if (si200 != null)
			si200.close();
		PollStatus.getInstance().getList().clear();
		while (dataHelper.isOpen())
			dataHelper.Close();
		dataHelper.deleteDB();
	}

	/**
	 * A panel row pointing at the stand-in and a reader row under it, loaded into PollStatus as
	 * HomeActivity does.
	 */
	private PanelStatus panel(PanelT row, int subType, int port, PanelStatus status, ReaderT readerRow,
			ReaderStatus reader) {
		row.setName("门" + subType);
		row.setObjectSubTypeId(subType);
		row.setActive(true);
		row.setIpAddr("127.0.0.1");
		row.setIpPort(port);
		row.setAddress(0);
		row.setIntervalTime(200);
		row.setTryTimes(1);
		row.setWaitTime(2000);
		PanelDaoImpl panels = new PanelDaoImpl(db, ADMIN);
		assertTrue(panels.add(row) > 0);
		List<ObjectT> rows = panels.getAll();
		status.copy((PanelT) rows.get(rows.size() - 1));
		status.setOnline(PanelStatus.STATUS_PANEL_NOTACTIVE);
		readerRow.setName("读卡器1");
		readerRow.setObjectSubTypeId(subType == 30 ? 1050 : 1000);
		readerRow.setActive(true);
		readerRow.setPanelDvcId(status.getRecNum());
		readerRow.setPort(0);
		readerRow.setAddress(subType == 30 ? 1 : 0);
		assertTrue(new ReaderDaoImpl(db, ADMIN).add(readerRow) >= 0);
		reader.copy(readerRow);
		status.getReaders().add(reader);
		PollStatus.getInstance().add(status);
		return status;
	}

	private PanelStatus vertxPanel() throws Exception {
		vertx = new VertXController(0);
		return panel(new Panel_HID(), 30, vertx.getPort(), new PanelStatus_HID(), new Reader_HID(),
				new ReaderStatus_HID());
	}

	private PanelStatus si200Panel() throws Exception {
		si200 = new SI200Panel(0);
		return panel(new Panel_Sky(), 1, si200.getPort(), new PanelStatus_Sky(), new Reader_Sky(),
				new ReaderStatus_Sky());
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	private List<AccessEvents> accessEvents(long cardId) {
		return new AccessEventsDaoImpl(db, ADMIN).getByFilter(new Date(System.currentTimeMillis() - 3600000),
				new Date(System.currentTimeMillis() + 3600000), cardId, -1, -1);
	}

	/** The last "ActionService" broadcast with this cmdId, or null. */
	private Intent result(int cmdId) {
		Intent found = null;
		for (Intent i : new java.util.ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
			if ("ActionService".equals(i.getAction()) && i.getIntExtra("cmdId", -1) == cmdId)
				found = i;
		}
		return found;
	}

	@Test
	public void vertxPollingBringsPanelOnlineAndStoresCardEvents() throws Exception {
		final PanelStatus panel = vertxPanel();
		service.startPoll();
		waitFor(() -> panel.isOnline() == PanelStatus.STATUS_PANEL_ONLINE);
		vertx.event(VertXController.cardEvent(20, 1, 0, 12345));
		waitFor(() -> accessEvents(12345).size() == 1);
		assertEquals(panel.getReaders().get(0).getRecNum(), accessEvents(12345).get(0).getDeviceId());
		assertTrue(vertx.receivedCode(45));
		assertTrue(vertx.receivedCode(18));
		assertEquals(VertXController.VERSION, panel.getVersion());
		assertEquals(1, PollStatus.getInstance().getOnLineCount());
	}

	@Test
	public void si200PollingBringsPanelOnlineAndStoresCardEvents() throws Exception {
		final PanelStatus panel = si200Panel();
		si200.cardEvent(0, 0x0012ABCDL);
		// a pending card for this panel and for another one (a VertX): only this panel's row goes
		final CardTempDaoImpl temps = new CardTempDaoImpl(db, ADMIN);
		for (int deviceId : new int[] { panel.getRecNum(), panel.getRecNum() + 1 }) {
			CardTemp temp = new CardTemp();
			temp.setCardId(5);
			temp.setDeviceId(deviceId);
			temps.add(temp);
		}
		service.startPoll();
		waitFor(() -> accessEvents(0x0012ABCDL).size() == 1);
		waitFor(() -> temps.getByPanelId(panel.getRecNum()).isEmpty());
		assertEquals(1, temps.getByPanelId(panel.getRecNum() + 1).size());
		assertEquals(4, accessEvents(0x0012ABCDL).get(0).getEventsTypeId());
		assertTrue(si200.receivedCommand(0x01).size() > 0);
		assertEquals("2.3", panel.getVersion());
		assertEquals(PanelStatus.STATUS_PANEL_ONLINE, panel.isOnline());
	}

	/** Starts polling and waits for the first pass (clock, version, status) to be over. */
	private void online(final PanelStatus panel) throws Exception {
		service.startPoll();
		waitFor(() -> panel.getVersion().startsWith("2.3") && panel.isOnline() == PanelStatus.STATUS_PANEL_ONLINE);
	}

	/** Waits for the result broadcast of a command and checks that it names the object. */
	private int waitForResult(final int cmdId, int id) throws Exception {
		waitFor(() -> result(cmdId) != null);
		assertEquals(id, result(cmdId).getIntExtra("id", -1));
		return result(cmdId).getIntExtra("retCode", 0);
	}

	private RelayStatus relay(List<RelayStatus> relays, int recNum, int address) {
		RelayStatus relay = new RelayStatus();
		relay.setRecNum(recNum);
		relay.setAddress(address);
		relays.add(relay);
		return relay;
	}

	@Test
	public void vertxClearCardsSendsClearCommand() throws Exception {
		PanelStatus panel = vertxPanel();
		online(panel);
		service.clearCard(panel);
		assertTrue(waitForResult(11, panel.getRecNum()) > 0);
		assertEquals("", vertx.files.get("/mnt/apps/data/TaskConfig/NewAccessDB"));
		assertTrue(vertx.received.contains("0052;0016;10000;"));
	}

	private void addCardholder(long cardId) {
		Cardholder cardholder = new Cardholder();
		cardholder.getDepartment().setName("默认部门");
		cardholder.getUser().setUserName("张三");
		cardholder.getUser().setPersonNo("A001");
		cardholder.getCard().setCardId(cardId);
		cardholder.getCard().setCardStr("" + cardId);
		cardholder.getCard().setPin("");
		cardholder.getCard().setExpirationTime(new Date(System.currentTimeMillis() + 86400000L));
		assertTrue(new CardholderDaoImpl(db, ADMIN).add(cardholder) >= 0);
	}

	private boolean vertxReceived(String text) {
		for (String frame : vertx.received) {
			if (frame.contains(text))
				return true;
		}
		return false;
	}

	@Test
	public void vertxResetRewritesConfigurationAndRestartsTasks() throws Exception {
		PanelStatus panel = vertxPanel();
		online(panel);
		// an InternalID longer than one download chunk comes back whole, with the panel's INTID
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < 100; i++)
			lines.append("LINE").append(i).append("=0000000000\n");
		vertx.files.put("/mnt/apps/data/InternalID", "INTID=9\n" + lines);
		service.resetHardware(panel);
		assertTrue(waitForResult(3, panel.getRecNum()) > 0);
		assertTrue(vertx.received.contains("0033;0036;/mnt/apps/data/InternalID;"));
		assertEquals("INTID=" + panel.getAddress() + "\n" + lines, vertx.files.get("/mnt/apps/data/InternalID"));
		assertTrue(vertx.received.contains("0012;0012;3;"));
	}

	@Test
	public void vertxDownloadHardwareRestartsTasks() throws Exception {
		PanelStatus panel = vertxPanel();
		online(panel);
		service.downloadHardware(panel);
		assertTrue(waitForResult(4, panel.getRecNum()) > 0);
		assertTrue(vertx.received.contains("0012;0012;1;"));
		assertTrue(vertx.received.contains("0012;0012;5;"));
	}

	@Test
	public void vertxDownloadCardsSendsEveryCard() throws Exception {
		addCardholder(3000000001L);
		PanelStatus panel = vertxPanel();
		online(panel);
		service.downloadCard(panel);
		assertTrue(waitForResult(7, panel.getRecNum()) > 0);
		assertTrue(vertxReceived("3000000001"));
	}

	@Test
	public void vertxRelayCommandReachesController() throws Exception {
		PanelStatus panel = vertxPanel();
		RelayStatus relay = relay(panel.getRelays(), ObjectT.RECNUM_START + 920, 0);
		online(panel);
		service.ctrlOutput(panel, relay.getRecNum(), 0x80 | 0x40);
		assertTrue(waitForResult(12, relay.getRecNum()) > 0);
		assertTrue(vertx.received.contains("0094;0018;32;12;1;"));
	}

	@Test
	public void vertxV200InputMaskWritesItsEightDigitAddress() throws Exception {
		PanelStatus panel = vertxPanel();
		AlarmStatus board = new AlarmStatus_HID();
		board.setRecNum(ObjectT.RECNUM_START + 930);
		board.setObjectSubTypeId(1060);
		board.setAddress(2);
		ZoneStatus input1 = new ZoneStatus();
		input1.setRecNum(ObjectT.RECNUM_START + 931);
		input1.setAddress(3);
		board.getZones().add(input1);
		panel.getAlarms().add(board);
		online(panel);
		// the first input of a V200 on interface 2 is the byte at 00007800: masked, then armed again
		service.setAlarmMask(panel, input1.getRecNum(), 1);
		assertTrue(waitForResult(6, input1.getRecNum()) > 0);
		assertTrue(vertxReceived(";2;00007800;1;88;1;"));
		service.setAlarmMask(panel, input1.getRecNum(), 0);
		waitFor(() -> vertxReceived(";2;00007800;1;08;1;"));
	}

	@Test
	public void si200ResetInitialisesPanelAndReloadsConfiguration() throws Exception {
		PanelStatus panel = si200Panel();
		online(panel);
		service.resetHardware(panel);
		assertTrue(waitForResult(3, panel.getRecNum()) > 0);
		assertEquals(1, si200.receivedCommand(0x60).size());
		assertTrue(si200.receivedCommand(0x10).size() > 0);
	}

	@Test
	public void si200DownloadHardwareSendsTimeZoneIntervals() throws Exception {
		// 08:00-17:30, Monday to Friday, stored as TimeZoneSetActivity stores a new time zone
		TimeZone tz = new TimeZone();
		tz.setName("白班");
		TimeIntr day = new TimeIntr();
		day.setStartHour(8);
		day.setEndHour(17);
		day.setEndMin(30);
		day.setWeekDay(0x3E);
		tz.getTimeIntrs().add(day);
		assertTrue(new TimeZoneDaoImpl(db, ADMIN).add(tz) > 0);
		PanelStatus panel = si200Panel();
		online(panel);
		service.downloadHardware(panel);
		assertTrue(waitForResult(4, panel.getRecNum()) > 0);
		byte[] frame = null;
		for (byte[] f : si200.receivedCommand(0x20))
			if (f[3] == tz.getTZNum())
				frame = f;
		// [A, L, 0x20, TZNum, start 08:00, end 17:30 (BCD), day bits Monday-Friday]
		assertEquals("08 00 17 30 3e", String.format("%02x %02x %02x %02x %02x", frame[4], frame[5], frame[6],
				frame[7], frame[8]));
	}

	@Test
	public void si200DownloadCardsSendsEveryCard() throws Exception {
		addCardholder(0x0012ABCDL);
		PanelStatus panel = si200Panel();
		online(panel);
		service.downloadCard(panel);
		assertTrue(waitForResult(7, panel.getRecNum()) > 0);
		assertEquals(1, si200.receivedCommand(0x34).size());
		byte[] card = si200.receivedCommand(0x35).get(0);
		assertEquals(0x12, card[4] & 0xff);
		assertEquals(1, si200.receivedCommand(0x36).size());
	}

	@Test
	public void si200ClearCardsSendsClearCommand() throws Exception {
		PanelStatus panel = si200Panel();
		online(panel);
		service.clearCard(panel);
		assertTrue(waitForResult(11, panel.getRecNum()) > 0);
		assertEquals(1, si200.receivedCommand(0x33).size());
	}

	@Test
	public void si200ReaderModeReachesPanel() throws Exception {
		PanelStatus panel = si200Panel();
		ReaderStatus reader = panel.getReaders().get(0);
		RelayStatus lock = relay(reader.getRelays(), ObjectT.RECNUM_START + 920, 0);
		online(panel);
		assertEquals(RelayStatus.STATUS_RELAYCLOSE, lock.getStatus());
		service.setReaderMode(panel, reader.getRecNum(), 132);
		assertTrue(waitForResult(5, reader.getRecNum()) > 0);
		assertEquals(1, si200.receivedCommand(0x11).size());
		assertEquals(RelayStatus.STATUS_RELAYOPEN, lock.getStatus());
		// locking again is logged as the lock closing
		service.setReaderMode(panel, reader.getRecNum(), 128);
		waitFor(() -> lastLogEvent() == 616);
		assertEquals(RelayStatus.STATUS_RELAYCLOSE, lock.getStatus());
	}

	private int lastLogEvent() {
		android.database.Cursor c = db.rawQuery(
				"select EventsTypeId from LogEvents order by RecNum desc limit 1", null);
		c.moveToFirst();
		int type = c.getInt(0);
		c.close();
		return type;
	}

	@Test
	public void panelWithoutDeviceStaysOffline() throws Exception {
		java.net.ServerSocket unused = new java.net.ServerSocket(0);
		int port = unused.getLocalPort();
		unused.close();
		PanelStatus panel = panel(new Panel_Sky(), 1, port, new PanelStatus_Sky(), new Reader_Sky(),
				new ReaderStatus_Sky());
		service.startPoll();
		waitFor(() -> panel.isOnline() == PanelStatus.STATUS_PANEL_OFFLINE);
		assertEquals(0, PollStatus.getInstance().getOnLineCount());
	}

	@Test
	public void panelGoesOfflineWhenDeviceStopsAnswering() throws Exception {
		final PanelStatus panel = si200Panel();
		online(panel);
		si200.close();
		waitFor(() -> panel.isOnline() == PanelStatus.STATUS_PANEL_OFFLINE);
		waitFor(() -> result(0) != null && result(0).getIntExtra("id", -1) == panel.getRecNum());
	}

	@Test
	public void reloadedPanelsAreNeitherListedNorPolledTwice() throws Exception {
		PanelStatus first = vertxPanel();
		PanelStatus again = new PanelStatus_HID();
		again.copy(first);
		PollStatus.getInstance().add(again);
		PanelStatus inactive = new PanelStatus_Sky();
		inactive.setRecNum(first.getRecNum() + 1);
		inactive.setObjectSubTypeId(1);
		inactive.setActive(false);
		PollStatus.getInstance().add(inactive);
		assertEquals(2, PollStatus.getInstance().getList().size());
		assertTrue(PollStatus.getInstance().get(0) == again);

		service.startPoll();
		List<PollThread> started = new java.util.ArrayList<PollThread>(service.threads);
		service.startPoll();
		for (PollThread t : started)
			t.join(5000);
		assertEquals(1, service.threads.size());
		assertTrue(service.threads.get(0).getPanel() == again);

		// a refresh stops polling before it reloads the panels
		started = new java.util.ArrayList<PollThread>(service.threads);
		service.stopPoll();
		for (PollThread t : started)
			t.join(5000);
		assertEquals(0, PollStatus.getInstance().getList().size());
	}
}
