package com.galsatia.acs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Alarm_HID;
import com.galsatia.db.bean.CardFormat;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.PanelT;
import com.galsatia.db.bean.Panel_HID;
import com.galsatia.db.bean.Panel_Sky;
import com.galsatia.db.bean.Reader_HID;
import com.galsatia.db.bean.Reader_Sky;
import com.galsatia.db.bean.Reader_SkyIOLinker;
import com.galsatia.db.dao.AlarmDaoImpl;
import com.galsatia.db.dao.CardFormatDaoImpl;
import com.galsatia.db.dao.PanelDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.db.dao.Reader_SkyIOLinkerDaoImpl;
import com.galsatia.db.dao.RelayDaoImpl;
import com.galsatia.db.dao.ZoneDaoImpl;
import com.galsatia.topbar.TopBar;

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

import java.time.Duration;
import java.util.List;

/**
 * Hardware setup behind the licence: each screen starts with the extras its caller passes
 * (HomeActivity, Reader_HIDCtrlActivity, Reader_SkyCtrlActivity), and the results are read back
 * through the DAOs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galsatia.topbar") // TopBar's 2 s click guard on the test clock
public class HardwareSetupTest {
	private static final int ADMIN = 200;
	private DataHelper dataHelper;

	@Before
	public void open() {
		// spinners report a selection on layout, once it changes, as on a device
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		dataHelper = DataHelper.getInstance(RuntimeEnvironment.getApplication());
		dataHelper.Open();
	}

	@After
	public void close() {
		while (dataHelper.isOpen()) {
			dataHelper.Close();
		}
		dataHelper.deleteDB();
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void addSkyPanelWithReadersZonesAndRelays() {
		int id = addPanel(2, "127.0.0.1");
		Panel_Sky panel = (Panel_Sky) panels().getById_Panel_Sky(id);
		assertEquals("127.0.0.1", panel.getIpAddr());
		assertEquals(3000, panel.getIntervalTime());
		assertEquals(20, new CardFormatDaoImpl(db(), ADMIN).getByPanelId(id).size());
		List<Reader_Sky> readers = new ReaderDaoImpl(db(), ADMIN).getReader_SkyByPanelId(id);
		assertEquals(2, readers.size());
		assertEquals(2, new ZoneDaoImpl(db(), ADMIN).getByPanelId(id).size());
		assertFalse(new RelayDaoImpl(db(), ADMIN).getByReaderId(readers.get(0).getRecNum()).isEmpty());
	}

	@Test
	public void addHidPanelWithZonesAndRelays() {
		int id = addPanel(30, "127.0.0.1");
		Panel_HID panel = (Panel_HID) panels().getById_Panel_HID(id);
		assertEquals(1, panel.getAddress());
		assertEquals(4, panel.getKeyPadType());
		assertEquals(5, new ZoneDaoImpl(db(), ADMIN).getByPanelId(id).size());
		assertEquals(2, new RelayDaoImpl(db(), ADMIN).getByPanelId(id).size());
		// V2000 brings its reader pair with it
		int v2000 = addPanel(31, "127.0.0.2");
		assertEquals(2, new ReaderDaoImpl(db(), ADMIN).getReader_HIDByPanelId(v2000).size());
	}

	@Test
	public void panelIpMustBeNewAndValid() {
		addPanel(1, "127.0.0.1");
		for (String ip : new String[] { "127.0.0.1", "127.0.0.255" }) {
			Activity set = buildPanelSet(1, ip);
			clickRight(set);
			assertEquals(Activity.RESULT_CANCELED, shadowOf(set).getResultCode());
		}
		assertEquals(1, countIp("127.0.0.1"));
	}

	@Test
	public void editHidPanel() {
		int id = addPanel(30, "127.0.0.1");
		Intent intent = new Intent().putExtra("panelType", 30).putExtra("operator", 2)
				.putExtra("panelId", id).putExtra("operatorid", ADMIN);
		Activity edit = Robolectric.buildActivity(Panel_HIDSetActivity.class, intent).setup().get();
		assertEquals("127.0.0.1", text(edit, R.id.et_panel_hid_set_IPAddress));
		setText(edit, R.id.et_panel_hid_set_name, "东门");
		setText(edit, R.id.et_panel_hid_set_WaitTime, "7");
		clickRight(edit);
		confirmDialog();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		Panel_HID panel = (Panel_HID) panels().getById_Panel_HID(id);
		assertEquals("东门", panel.getName());
		assertEquals(7000, panel.getWaitTime());
	}

	@Test
	public void hidPanelWithAClearedFieldIsNotSaved() {
		Intent intent = new Intent().putExtra("panelType", 30).putExtra("panelName", "V1000")
				.putExtra("operatorid", ADMIN).putExtra("operator", 1);
		Activity set = Robolectric.buildActivity(Panel_HIDSetActivity.class, intent).setup().get();
		fillPanel(set, "127.0.0.1");
		setText(set, R.id.et_panel_hid_set_maxTrys, "");
		clickRight(set);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(set).getResultCode());
		assertEquals(0, countIp("127.0.0.1"));
	}

	@Test
	public void changeSkyPanelCardFormat() {
		int id = addPanel(1, "127.0.0.1");
		Intent intent = new Intent().putExtra("panelType", 1).putExtra("operator", 2)
				.putExtra("panelId", id).putExtra("operatorid", ADMIN);
		Activity edit = Robolectric.buildActivity(Panel_SkySetActivity.class, intent).setup().get();
		edit.findViewById(R.id.rlyout_panel_sky_cardformat).performClick();
		IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
		Activity formats = Robolectric.buildActivity(CardformatSetActivity.class, started.intent).setup().get();
		select(formats, R.id.sp_cardformat_set_number, 1); // 32 bits
		setText(formats, R.id.et_cardformat_set_facilityCode, "88");
		clickRight(formats);
		assertEquals(2, shadowOf(formats).getResultCode());
		shadowOf(edit).receiveResult(started.intent, 2, shadowOf(formats).getResultIntent());
		assertEquals("32", text(edit, R.id.tv_panel_sky_set_cardformat));
		clickRight(edit);
		confirmDialog();
		CardFormat first = new CardFormatDaoImpl(db(), ADMIN).getByPanelId(id).get(0);
		assertEquals(32, first.getNumber());
		assertEquals(88, first.getFacilityCode());
	}

	@Test
	public void storedCardFormatIsKeptWhenConfirmedUnchanged() {
		CardFormat w34 = new CardFormat().getWigand34();
		w34.setFacilityCode(88);
		Intent intent = new Intent().putExtra("operator", 1).putExtra("operatorid", ADMIN)
				.putExtra("cardFSize", 1).putExtra("cardFormat0", w34);
		Activity formats = Robolectric.buildActivity(CardformatSetActivity.class, intent).setup().get();
		clickRight(formats);
		assertEquals(2, shadowOf(formats).getResultCode());
		CardFormat kept = (CardFormat) shadowOf(formats).getResultIntent().getSerializableExtra("cardFormat0");
		assertEquals(34, kept.getNumber());
		assertEquals(88, kept.getFacilityCode());
	}

	@Test
	public void cardNumberMustFitTheBits() {
		CardFormat w26 = new CardFormat().getWigand26();
		Intent intent = new Intent().putExtra("operator", 1).putExtra("operatorid", ADMIN)
				.putExtra("cardFSize", 1).putExtra("cardFormat0", w26);
		Activity formats = Robolectric.buildActivity(CardformatSetActivity.class, intent).setup().get();
		setText(formats, R.id.et_cardformat_set_numberStart, "10");
		setText(formats, R.id.et_cardformat_set_numberLength, "24");
		clickRight(formats);
		assertFalse(formats.isFinishing());
	}

	@Test
	public void addV200BoardAndReaderToHidPanel() {
		int id = addPanel(30, "127.0.0.1");
		// the V200 takes port 1, address 0
		Activity v200 = startSubDevice(id, 1);
		assertEquals("V200_1_0", text(v200, R.id.et_alarm_hid_name));
		clickRight(v200);
		confirmDialog();
		assertEquals(Activity.RESULT_OK, shadowOf(v200).getResultCode());
		List<Alarm_HID> boards = new AlarmDaoImpl(db(), ADMIN).getReader_HIDByPanelId(id);
		assertEquals(1, boards.size());
		assertEquals(1060, boards.get(0).getObjectSubTypeId());
		// so the reader pair gets the next free address on that side
		Activity reader = startSubDevice(id, 0);
		clickRight(reader);
		confirmDialog();
		List<Reader_HID> readers = new ReaderDaoImpl(db(), ADMIN).getReader_HIDByPanelId(id);
		assertEquals(2, readers.size());
		assertEquals("V100_1_1_MR", readers.get(0).getName());
		assertEquals(1, readers.get(0).getAddress());
	}

	@Test
	public void deletingTheSecondReaderOfAPairDeletesBoth() {
		int id = addPanel(30, "127.0.0.1");
		Activity reader = startSubDevice(id, 0);
		clickRight(reader);
		confirmDialog();
		ReaderDaoImpl readers = new ReaderDaoImpl(db(), ADMIN);
		assertEquals(2, readers.getReader_HIDByPanelId(id).size());
		readers.delete(readers.getReader_HIDByPanelId(id).get(1).getRecNum());
		assertEquals(0, readers.getReader_HIDByPanelId(id).size());
	}

	@Test
	public void skyReaderAccessModeSurvivesASecondSave() {
		int readerId = firstSkyReader(addPanel(1, "127.0.0.1"));
		Activity edit = buildReaderSkySet(readerId);
		select(edit, R.id.sp_reader_accessModeOnline, 3); // 刷卡加PIN码
		saveReader(edit);
		assertEquals(4, skyReader(readerId).getAccessModeOnline());
		saveReader(buildReaderSkySet(readerId));
		assertEquals(4, skyReader(readerId).getAccessModeOnline());
	}

	@Test
	public void addIoLinkerToSkyReader() {
		int readerId = firstSkyReader(addPanel(1, "127.0.0.1"));
		Activity edit = buildReaderSkySet(readerId);
		edit.findViewById(R.id.rlyout_reader_set_IOLinker).performClick();
		IntentForResult toList = shadowOf(edit).getNextStartedActivityForResult();
		Activity list = Robolectric.buildActivity(Reader_SkyIOLinkerCtrActivity.class, toList.intent).setup().get();
		clickRight(list);
		IntentForResult toSet = shadowOf(list).getNextStartedActivityForResult();
		Activity set = Robolectric.buildActivity(Reader_SkyIOLinkerSetActivity.class, toSet.intent).setup().get();
		select(set, R.id.sp_reader_sky_iolinker_set_eventsType, 4);
		clickRight(set);
		shadowOf(list).receiveResult(toSet.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		assertEquals(1, ((ListView) list.findViewById(R.id.listReader_SkyIOLinker)).getAdapter().getCount());
		clickLeft(list);
		shadowOf(edit).receiveResult(toList.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		saveReader(edit);
		List<Reader_SkyIOLinker> linkers = new Reader_SkyIOLinkerDaoImpl(db(), ADMIN).getByReaderId(readerId);
		assertEquals(1, linkers.size());
		assertEquals(4, linkers.get(0).getEventsId());
		assertEquals(readerId, linkers.get(0).getParam1());
		// a later edit that does not open the linker page keeps it
		saveReader(buildReaderSkySet(readerId));
		assertEquals(1, new Reader_SkyIOLinkerDaoImpl(db(), ADMIN).getByReaderId(readerId).size());
	}

	@Test
	public void editedIoLinkerKeepsItsSecondParameter() {
		Reader_SkyIOLinker linker = new Reader_SkyIOLinker();
		linker.setFunCode(1); // 辅助输出
		linker.setParam2(2); // 脉冲
		Intent intent = new Intent().putExtra("reader_SkyIOLinker", linker).putExtra("operatorid", ADMIN)
				.putExtra("operator", Reader_SkyIOLinkerSetActivity.EDIT_IOLINK)
				.putExtra("readerId", firstSkyReader(addPanel(1, "127.0.0.1")));
		Activity set = Robolectric.buildActivity(Reader_SkyIOLinkerSetActivity.class, intent).setup().get();
		clickRight(set);
		Intent result = shadowOf(set).getResultIntent();
		assertEquals(2, ((Reader_SkyIOLinker) result.getSerializableExtra("reader_SkyIOLinker")).getParam2());
	}

	// ---- helpers -------------------------------------------------------------------------------

	/** HomeActivity's add button → SelectPanelTypeActivity → the Sky or HID set screen. */
	private int addPanel(int subType, String ip) {
		Intent home = new Intent().putExtra("operator", 8192).putExtra("operatorid", ADMIN);
		Activity select = Robolectric.buildActivity(SelectPanelTypeActivity.class, home).setup().get();
		ListView list = (ListView) select.findViewById(R.id.listpanel);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ObjectT) list.getAdapter().getItem(i)).getRecNum() == subType) {
				list.performItemClick(null, i, i);
			}
		}
		IntentForResult started = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(ADMIN, started.intent.getIntExtra("operatorid", 0));
		Class<? extends Activity> cls = subType < 30 ? Panel_SkySetActivity.class : Panel_HIDSetActivity.class;
		assertEquals(cls.getName(), started.intent.getComponent().getClassName());
		Activity set = Robolectric.buildActivity(cls, started.intent).setup().get();
		fillPanel(set, ip);
		clickRight(set);
		confirmDialog();
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		shadowOf(select).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		for (ObjectT o : panels().getAll()) {
			if (ip.equals(((PanelT) o).getIpAddr())) {
				return o.getRecNum();
			}
		}
		throw new AssertionError("panel " + ip + " not stored");
	}

	private Activity buildPanelSet(int subType, String ip) {
		Intent intent = new Intent().putExtra("panelType", subType).putExtra("panelName", "SI201")
				.putExtra("operatorid", ADMIN).putExtra("operator", 1);
		Activity set = Robolectric.buildActivity(Panel_SkySetActivity.class, intent).setup().get();
		fillPanel(set, ip);
		return set;
	}

	private void fillPanel(Activity set, String ip) {
		boolean sky = set instanceof Panel_SkySetActivity;
		setText(set, sky ? R.id.et_panel_sky_set_IPAddress : R.id.et_panel_hid_set_IPAddress, ip);
		setText(set, sky ? R.id.et_panel_sky_set_port : R.id.et_panel_hid_set_port, "4001");
		setText(set, sky ? R.id.et_panel_sky_set_IntervalTime : R.id.et_panel_hid_set_IntervalTime, "3");
		setText(set, sky ? R.id.et_panel_sky_set_TryTimes : R.id.et_panel_hid_set_TryTimes, "3");
		setText(set, sky ? R.id.et_panel_sky_set_WaitTime : R.id.et_panel_hid_set_WaitTime, "1");
		if (sky) {
			setText(set, R.id.et_panel_sky_set_address, "1");
		}
	}

	private int countIp(String ip) {
		int n = 0;
		for (ObjectT o : panels().getAll()) {
			if (ip.equals(((PanelT) o).getIpAddr())) {
				n++;
			}
		}
		return n;
	}

	/** Reader_HIDCtrlActivity's add button → SelectHIDSubTypeActivity → list row → its set screen. */
	private Activity startSubDevice(int panelId, int row) {
		Intent intent = new Intent().putExtra("panelRecNum", panelId).putExtra("operatorid", ADMIN);
		Activity select = Robolectric.buildActivity(SelectHIDSubTypeActivity.class, intent).setup().get();
		((ListView) select.findViewById(R.id.listHIDSub)).performItemClick(null, row, row);
		Intent started = shadowOf(select).getNextStartedActivityForResult().intent;
		Class<? extends Activity> cls = row == 0 ? Reader_HIDSetActivity.class : Alarm_HIDSetActivity.class;
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	/** Reader_SkyCtrlActivity's edit button. */
	private Activity buildReaderSkySet(int readerId) {
		Intent intent = new Intent().putExtra("readerId", readerId).putExtra("operatorid", ADMIN)
				.putExtra("readerType", 1000).putExtra("operator", 2);
		return Robolectric.buildActivity(Reader_SkySetActivity.class, intent).setup().get();
	}

	private void saveReader(Activity edit) {
		clickRight(edit);
		confirmDialog();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
	}

	private int firstSkyReader(int panelId) {
		return new ReaderDaoImpl(db(), ADMIN).getReader_SkyByPanelId(panelId).get(0).getRecNum();
	}

	private Reader_Sky skyReader(int readerId) {
		return (Reader_Sky) new ReaderDaoImpl(db(), ADMIN).getById(readerId);
	}

	private PanelDaoImpl panels() {
		return new PanelDaoImpl(db(), ADMIN);
	}

	private android.database.sqlite.SQLiteDatabase db() {
		return dataHelper.getDb();
	}

	private static void clickRight(Activity a) {
		clickTopBar(a, 1);
	}

	private static void clickLeft(Activity a) {
		clickTopBar(a, 0);
	}

	/**
	 * Each layout starts with its TopBar, which adds its left button, right button and title in that
	 * order, and drops a click less than 2 s after its last one.
	 */
	private static void clickTopBar(Activity a, int child) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		((TopBar) root.getChildAt(0)).getChildAt(child).performClick();
		idle();
	}

	private static void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.findViewById(R.id.confirm_button).performClick();
		idle();
	}

	private static void select(Activity a, int spinnerId, int position) {
		((Spinner) a.findViewById(spinnerId)).setSelection(position);
		idle();
	}

	private static void setText(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
