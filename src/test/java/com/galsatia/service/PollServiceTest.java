package com.galsatia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AccessEvents;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.PanelT;
import com.galsatia.db.bean.Panel_HID;
import com.galsatia.db.bean.Panel_Sky;
import com.galsatia.db.dao.AccessEventsDaoImpl;
import com.galsatia.db.dao.PanelDaoImpl;
import com.galsatia.service.bean.PanelStatus;
import com.galsatia.service.bean.PanelStatus_HID;
import com.galsatia.service.bean.PanelStatus_Sky;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.service.bean.ReaderStatus_HID;
import com.galsatia.service.bean.ReaderStatus_Sky;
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

	/** A panel row pointing at the stand-in, loaded into PollStatus as HomeActivity does. */
	private PanelStatus panel(PanelT row, int subType, int port, PanelStatus status, ReaderStatus reader) {
		row.setName("门" + subType);
		row.setObjectSubTypeId(subType);
		row.setActive(true);
		row.setIpAddr("127.0.0.1");
		row.setIpPort(port);
		row.setAddress(0);
		row.setIntervalTime(200);
		row.setTryTimes(1);
		row.setWaitTime(2000);
		assertTrue(new PanelDaoImpl(db, ADMIN).add(row) > 0);
		List<ObjectT> rows = new PanelDaoImpl(db, ADMIN).getAll();
		status.copy((PanelT) rows.get(rows.size() - 1));
		status.setOnline(PanelStatus.STATUS_PANEL_NOTACTIVE);
		reader.setRecNum(ObjectT.RECNUM_START + 900);
		reader.setName("读卡器1");
		reader.setObjectSubTypeId(1050);
		reader.setPort(0);
		reader.setAddress(1);
		status.getReaders().add(reader);
		PollStatus.getInstance().add(status);
		return status;
	}

	private PanelStatus vertxPanel() throws Exception {
		vertx = new VertXController(0);
		return panel(new Panel_HID(), 30, vertx.getPort(), new PanelStatus_HID(), new ReaderStatus_HID());
	}

	private PanelStatus si200Panel() throws Exception {
		si200 = new SI200Panel(0);
		return panel(new Panel_Sky(), 1, si200.getPort(), new PanelStatus_Sky(), new ReaderStatus_Sky());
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
		assertEquals(ObjectT.RECNUM_START + 900, accessEvents(12345).get(0).getDeviceId());
		assertTrue(vertx.receivedCode(45));
		assertTrue(vertx.receivedCode(18));
		assertEquals(VertXController.VERSION, panel.getVersion());
		assertEquals(1, PollStatus.getInstance().getOnLineCount());
	}

	@Test
	public void si200PollingBringsPanelOnlineAndStoresCardEvents() throws Exception {
		final PanelStatus panel = si200Panel();
		si200.cardEvent(0, 0x0012ABCDL);
		service.startPoll();
		waitFor(() -> accessEvents(0x0012ABCDL).size() == 1);
		assertEquals(4, accessEvents(0x0012ABCDL).get(0).getEventsTypeId());
		assertEquals(1, si200.receivedCommand(0x01).size());
		assertEquals("2.3", panel.getVersion());
		assertEquals(PanelStatus.STATUS_PANEL_ONLINE, panel.isOnline());
	}
}
