/*
 * Drives the time-zone, holiday, access-level, reader transition and department screens through
 * Robolectric as a user would, then checks both what the database holds and what the list screens
 * show. Each test gets a database opened in open() and removed in close(), and seeds rows through
 * the DAO classes with operator 200 where a screen needs existing data. When a screen starts
 * another for a result, startFrom builds the new activity from the intent that was sent, and
 * receiveResult feeds the result back so the caller reloads its list. Top-bar taps, dialogs and
 * pickers go through small helpers that settle the main looper after each step.
 */
package com.galsatia.acs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AccessLevel;
import com.galsatia.db.bean.AccessLevelList;
import com.galsatia.db.bean.Department;
import com.galsatia.db.bean.DepartmentNode;
import com.galsatia.db.bean.Holiday;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.ReaderTZCtrl;
import com.galsatia.db.bean.Reader_Sky;
import com.galsatia.db.bean.TimeIntr;
import com.galsatia.db.bean.TimeZone;
import com.galsatia.db.dao.AccessLevelDaoImpl;
import com.galsatia.db.dao.DepartmentDaoImpl;
import com.galsatia.db.dao.HolidayDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.db.dao.TimeZoneDaoImpl;
import com.galsatia.topbar.TopBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Time zones, holidays, access levels, reader time-zone transitions and departments, each screen
 * started with the extras its caller passes (behind the licence, operator 200).
 */
@RunWith(RobolectricTestRunner.class)
public class AccessRulesScreensTest {
	/**
	 * Operator id put into every screen intent and handed to each DAO, so seeded rows and the rows
	 * written by the screens belong to the same operator.
	 */
	private static final int OPERATOR = 200;
	private DataHelper dataHelper;
	private SQLiteDatabase db;

	/**
	 * Opens the shared database helper before each test; db is the handle that the DAO helpers and
	 * the raw inserts write to, and the screens under test list those rows back.
	 */
	@Before
	public void open() {
		dataHelper = DataHelper.getInstance(RuntimeEnvironment.getApplication());
		dataHelper.Open();
		db = dataHelper.getDb();
	}

	@After
	public void close() {
		// Close is repeated until isOpen reports false, which also undoes any further Open calls
		// made by the screens under test; only then does deleteDB remove the file, so the next
		// test starts from a fresh database.
		while (dataHelper.isOpen()) {
			dataHelper.Close();
		}
		dataHelper.deleteDB();
	}

	// ---- helpers ----

	private static Intent intent(Class<?> cls) {
		// Each screen here is started behind the licence with the int extra operatorid, and
		// callers add screen-specific extras such as operator or readerId on top of it.
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("operatorid", OPERATOR);
	}

	private static void idle() {
		// Runs every task already queued on the paused main looper, so clicks, dialog results and
		// list reloads have taken effect before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** TopBar 的左键 id 为 1，右键 id 为 3；两次点击要隔 2 秒，测试中把上次点击的时间清零 */
	private static void clickTopBar(Activity activity, int topBarId, boolean right) throws Exception {
		View topBar = activity.findViewById(topBarId);
		// The reset goes through reflection because lastClickTime is a private field of TopBar; if
		// that field is renamed, every top-bar tap in these tests throws NoSuchFieldException.
		Field lastClickTime = TopBar.class.getDeclaredField("lastClickTime");
		lastClickTime.setAccessible(true);
		lastClickTime.set(topBar, 0L);
		topBar.findViewById(right ? 3 : 1).performClick();
		idle();
	}

	/** 点击最近一个 SweetAlertDialog 的确定键 */
	private static void confirmDialog() {
		// Takes whichever dialog was shown last, so it must be called right after the step that
		// opened the confirm dialog; if that dialog has no confirm_button, the lookup returns null
		// and the click throws.
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		idle();
	}

	private static <T extends Activity> T startFrom(Activity caller, Class<T> cls) {
		// Takes the next intent the caller sent with startActivityForResult; a screen started with
		// plain startActivity is not recorded here, and the .intent access then fails on null.
		Intent next = shadowOf(caller).getNextStartedActivityForResult().intent;
		// Checks that the caller targeted cls, then builds the screen from that same intent, so
		// the extras the caller set reach the new screen unchanged.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/**
	 * The tap must open a TimePickerDialog, or else the cast fails; the time is set on the picker
	 * and its positive button then hands the time to the field's listener, as a user's tap would.
	 */
	private static void pickTime(View field, int hour, int minute) {
		field.performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void pickDate(View field, int year, int month, int day) {
		field.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based as in DatePickerDialog, so pickDate(field, 2026, 9, 30) means 30
		// October 2026.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Reads each item's record number from a DepartmentNode, an ObjectT or a ListTimeZone, checked
	 * in that order; an item of any other type fails the last cast. Returns -1 when no item
	 * matches, which the tests use to show that a row was deleted or is collapsed out of view.
	 */
	private static int positionOf(ListView list, int recNum) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			int num = item instanceof DepartmentNode ? ((DepartmentNode) item).getRecNum()
					: item instanceof ObjectT ? ((ObjectT) item).getRecNum()
					: ((com.galsatia.acs.bean.ListTimeZone) item).getRecNum();
			if (num == recNum) {
				return i;
			}
		}
		return -1;
	}

	private static void longPress(ListView list, int position) {
		// Calls the list's long-click listener directly, with a null view and an id equal to the
		// position, and then idles; a list with no long-click listener makes this throw.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		idle();
	}

	/**
	 * Seeds a time zone with a single interval from hour 9 to hour 18 and weekday mask 0x1F; tests
	 * look it up by the record number read after add.
	 */
	private int addTimeZone(String name) {
		TimeZone tz = new TimeZone();
		tz.setName(name);
		TimeIntr intr = new TimeIntr();
		intr.setStartHour(9);
		intr.setEndHour(18);
		intr.setWeekDay(0x1F);
		tz.getTimeIntrs().add(intr);
		new TimeZoneDaoImpl(db, OPERATOR).add(tz);
		return tz.getRecNum();
	}

	/**
	 * The add result must be positive, so a failed insert stops the test during setup instead of
	 * surfacing later as a confusing screen assertion.
	 */
	private int addReader(String name, int address) {
		Reader_Sky reader = new Reader_Sky();
		reader.setName(name);
		reader.setObjectSubTypeId(1000);
		reader.setAddress(address);
		assertTrue(new ReaderDaoImpl(db, OPERATOR).add(reader) > 0);
		return reader.getRecNum();
	}

	/**
	 * Scans every time zone for an exact name match and returns null when there is none; the
	 * refusal test relies on that null to show that nothing was saved.
	 */
	private TimeZone timeZoneNamed(String name) {
		for (ObjectT obj : new TimeZoneDaoImpl(db, OPERATOR).getAll()) {
			if (name.equals(obj.getName())) {
				return (TimeZone) obj;
			}
		}
		return null;
	}

	// ---- time zones ----

	@Test
	public void timeZoneWithTwoIntervalsIsAddedAndReadBack() throws Exception {
		// The right top-bar button on the list opens the edit form for a new zone through
		// startActivityForResult.
		TimeZoneActivity list = Robolectric.buildActivity(TimeZoneActivity.class, intent(TimeZoneActivity.class)).setup().get();
		clickTopBar(list, R.id.TimeZone_topBar, true);
		TimeZoneSetActivity set = startFrom(list, TimeZoneSetActivity.class);

		((EditText) set.findViewById(R.id.et_TimeZone_name)).setText("白班");
		pickTime(set.findViewById(R.id.tv_TimeZone_Edit_StartTime), 8, 0);
		pickTime(set.findViewById(R.id.tv_TimeZone_Edit_EndTime), 12, 0);
		((Spinner) set.findViewById(R.id.sp_TimeZone_Edit_Number)).setSelection(1);
		// Selecting spinner position 1 moves the form to interval two; the idle lets the selection
		// callback run, so the next two picks fill that interval and leave the first one intact.
		idle();
		pickTime(set.findViewById(R.id.tv_TimeZone_Edit_StartTime), 13, 0);
		pickTime(set.findViewById(R.id.tv_TimeZone_Edit_EndTime), 17, 30);
		set.findViewById(R.id.cb_TimeZone_Edit_ZoneWeek7).performClick(); // 第二段去掉周日
		clickTopBar(set, R.id.TimeZoneEdit_topBar, true);
		// The save button only asks for confirmation; the row is written and the result code set
		// once the confirm button is tapped.
		confirmDialog();
		assertEquals(TimeZoneSetActivity.TIME_ZONE_ADD, shadowOf(set).getResultCode());

		TimeZone tz = timeZoneNamed("白班");
		assertNotNull(tz);
		List<TimeIntr> intrs = tz.getTimeIntrs();
		// The stored zone comes back with six interval entries even though only two were filled,
		// and the two filled ones come first, in the order they were edited.
		assertEquals(6, intrs.size());
		assertEquals("8:0-12:0/127", intrs.get(0).getStartHour() + ":" + intrs.get(0).getStartMin() + "-"
				+ intrs.get(0).getEndHour() + ":" + intrs.get(0).getEndMin() + "/" + intrs.get(0).getWeekDay());
		// Interval one keeps all seven day bits, 127; unticking the seventh box cleared the 64 bit
		// on interval two, so 127 - 64 = 63.
		assertEquals("13:0-17:30/63", intrs.get(1).getStartHour() + ":" + intrs.get(1).getStartMin() + "-"
				+ intrs.get(1).getEndHour() + ":" + intrs.get(1).getEndMin() + "/" + intrs.get(1).getWeekDay());

		// 列表页面收到结果后重新加载，显示第一段时间
		shadowOf(list).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		idle();
		ListView listView = list.findViewById(R.id.listTimeZone);
		int pos = positionOf(listView, tz.getRecNum());
		View row = listView.getAdapter().getView(pos, null, listView);
		// The row zero-pads the stored values, so an interval stored as 8:0-12:0 shows as
		// 08:00--12:00.
		assertEquals("08:00--12:00", ((TextView) row.findViewById(R.id.tv_item_timeZone_time)).getText().toString());
	}

	@Test
	public void timeZoneIsEditedThenDeleted() throws Exception {
		// The seeded zone runs from 9 to 18; only the end time is changed below, so the start must
		// still read 9 after the save.
		int recNum = addTimeZone("夜班");
		TimeZoneActivity list = Robolectric.buildActivity(TimeZoneActivity.class, intent(TimeZoneActivity.class)).setup().get();
		ListView listView = list.findViewById(R.id.listTimeZone);
		// A null view is enough for performItemClick here; the screen answers by opening the edit
		// form for the row at that position.
		listView.performItemClick(null, positionOf(listView, recNum), 0);
		TimeZoneSetActivity set = startFrom(list, TimeZoneSetActivity.class);
		EditText name = set.findViewById(R.id.et_TimeZone_name);
		assertEquals("夜班", name.getText().toString());
		name.setText("晚班");
		pickTime(set.findViewById(R.id.tv_TimeZone_Edit_EndTime), 23, 0);
		clickTopBar(set, R.id.TimeZoneEdit_topBar, true);
		confirmDialog();
		assertEquals(TimeZoneSetActivity.TIME_ZONE_EDIT, shadowOf(set).getResultCode());
		TimeZone tz = (TimeZone) new TimeZoneDaoImpl(db, OPERATOR).getById(recNum);
		assertEquals("晚班", tz.getName());
		assertEquals(23, tz.getTimeIntrs().get(0).getEndHour());
		assertEquals(9, tz.getTimeIntrs().get(0).getStartHour());

		shadowOf(list).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		idle();
		listView = list.findViewById(R.id.listTimeZone);
		// The count is read before the delete to show that the adapter loses exactly one row right
		// after the confirm, with no receiveResult call in between.
		int count = listView.getAdapter().getCount();
		longPress(listView, positionOf(listView, recNum));
		confirmDialog();
		assertNull(new TimeZoneDaoImpl(db, OPERATOR).getById(recNum));
		assertEquals(count - 1, listView.getAdapter().getCount());
		assertEquals(-1, positionOf(listView, recNum));
	}

	@Test
	public void builtInTimeZonesAreNeitherEditedNorDeleted() throws Exception {
		// Time zones 100 and 101 already exist in a fresh database; neither a tap nor a long press
		// on them may open the edit form or a delete dialog.
		TimeZoneActivity list = Robolectric.buildActivity(TimeZoneActivity.class, intent(TimeZoneActivity.class)).setup().get();
		ListView listView = list.findViewById(R.id.listTimeZone);
		for (int recNum : new int[] { 100, 101 }) {
			int pos = positionOf(listView, recNum);
			listView.performItemClick(null, pos, 0);
			longPress(listView, pos);
		}
		// Both nulls together show that the taps were ignored and led nowhere, and the DAO reads
		// below confirm that both rows survived.
		assertNull(shadowOf(list).getNextStartedActivityForResult());
		assertNull(ShadowDialog.getLatestDialog());
		assertNotNull(new TimeZoneDaoImpl(db, OPERATOR).getById(100));
		assertNotNull(new TimeZoneDaoImpl(db, OPERATOR).getById(101));
	}

	@Test
	public void timeZoneEndingBeforeItStartsIsRefused() throws Exception {
		// The edit form is started directly with the extra operator = 1, without going through a
		// list screen.
		TimeZoneSetActivity set = Robolectric.buildActivity(TimeZoneSetActivity.class,
				intent(TimeZoneSetActivity.class).putExtra("operator", 1)).setup().get();
		((EditText) set.findViewById(R.id.et_TimeZone_name)).setText("错误");
		pickTime(set.findViewById(R.id.tv_TimeZone_Edit_StartTime), 10, 30);
		// An end of 10:15 falls before the start of 10:30, so the save is refused with the
		// TimeZone_Warn toast; the screen stays open and no zone with that name is stored.
		pickTime(set.findViewById(R.id.tv_TimeZone_Edit_EndTime), 10, 15);
		clickTopBar(set, R.id.TimeZoneEdit_topBar, true);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(set.getString(R.string.TimeZone_Warn)));
		assertNull(timeZoneNamed("错误"));
		assertFalse(set.isFinishing());
	}

	// ---- holidays ----

	@Test
	public void holidayOverThreeDaysAddsThreeRows() throws Exception {
		HolidayActivity list = Robolectric.buildActivity(HolidayActivity.class, intent(HolidayActivity.class)).setup().get();
		clickTopBar(list, R.id.holiday_topBar, true);
		HolidaySetActivity set = startFrom(list, HolidaySetActivity.class);
		((EditText) set.findViewById(R.id.et_holiday_set_name)).setText("国庆");
		// With zero-based months these picks run from 30 October 2026 to 1 November 2026, three
		// calendar days across a month end, so one row per day is expected.
		pickDate(set.findViewById(R.id.tv_holiday_set_date_start), 2026, 9, 30);
		pickDate(set.findViewById(R.id.tv_holiday_set_date_end), 2026, 10, 1);
		((Spinner) set.findViewById(R.id.sp_holiday_set_type)).setSelection(1);
		// Spinner position 1 is stored as holiday type 2, as the loop below asserts; the idle lets
		// the posted selection callback run before the save.
		idle();
		clickTopBar(set, R.id.holidaySet_topBar, true);
		confirmDialog();
		assertEquals(HolidaySetActivity.HolidaySet_ADD, shadowOf(set).getResultCode());

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		List<String> days = new ArrayList<>();
		for (ObjectT obj : new HolidayDaoImpl(db, OPERATOR).getAll()) {
			Holiday h = (Holiday) obj;
			assertEquals("国庆", h.getName());
			assertEquals(2, h.getHolidayType());
			days.add(df.format(h.getHolidayDate()));
		}
		// getAll returns the days in date order, and the yyyy-MM-dd format shows the month end as
		// 10-31 followed by 11-01.
		assertEquals("[2026-10-30, 2026-10-31, 2026-11-01]", days.toString());

		shadowOf(list).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		idle();
		ListView listView = list.findViewById(R.id.listHoliday);
		// After the reload, each stored day is its own row in the list, three in this case, with
		// the earliest first.
		assertEquals(3, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("2026-10-30", ((TextView) row.findViewById(R.id.tv_item_holiday_date)).getText().toString());
	}

	@Test
	public void holidayIsEditedThenDeleted() throws Exception {
		Holiday holiday = new Holiday();
		holiday.setName("元旦");
		holiday.setHolidayType(1);
		holiday.setHolidayDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse("2027-01-01"));
		new HolidayDaoImpl(db, OPERATOR).add(holiday);
		HolidayActivity list = Robolectric.buildActivity(HolidayActivity.class, intent(HolidayActivity.class)).setup().get();
		ListView listView = list.findViewById(R.id.listHoliday);
		// Position 0 is the only row, the holiday seeded for 2027-01-01.
		listView.performItemClick(null, 0, 0);
		HolidaySetActivity set = startFrom(list, HolidaySetActivity.class);
		// When an existing holiday is edited, the end-date field is disabled, so only the single
		// stored day can move; below, month 0 and day 2 move it to 2027-01-02.
		assertFalse(set.findViewById(R.id.tv_holiday_set_date_end).isEnabled());
		((EditText) set.findViewById(R.id.et_holiday_set_name)).setText("新年");
		pickDate(set.findViewById(R.id.tv_holiday_set_date_start), 2027, 0, 2);
		clickTopBar(set, R.id.holidaySet_topBar, true);
		confirmDialog();
		assertEquals(HolidaySetActivity.HolidaySet_EDIT, shadowOf(set).getResultCode());
		Holiday edited = (Holiday) new HolidayDaoImpl(db, OPERATOR).getById(holiday.getRecNum());
		assertEquals("新年 2027-01-02", edited.getName() + " "
				+ new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(edited.getHolidayDate()));

		shadowOf(list).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		idle();
		// The same ListView reference, held since setup, shows the change and reaches zero rows
		// after the confirm.
		longPress(listView, 0);
		confirmDialog();
		assertTrue(new HolidayDaoImpl(db, OPERATOR).getAll().isEmpty());
		assertEquals(0, listView.getAdapter().getCount());
	}

	// ---- access levels ----

	@Test
	public void accessLevelWithTwoReadersAndATimeZoneIsAdded() throws Exception {
		// Two readers and one extra time zone are seeded first, so the edit form's lists have rows
		// to tick.
		int reader1 = addReader("前门", 1);
		int reader2 = addReader("后门", 2);
		int tzRecNum = addTimeZone("工作日");
		AccessLevelActivity list = Robolectric.buildActivity(AccessLevelActivity.class, intent(AccessLevelActivity.class)).setup().get();
		clickTopBar(list, R.id.AccessLevel_topBar, true);
		AccessLevelSetActivity set = startFrom(list, AccessLevelSetActivity.class);

		((EditText) set.findViewById(R.id.et_access_level_name)).setText("员工");
		ListView readers = set.findViewById(R.id.listAccessLevel_edit_reader);
		// getChildCount counts rows that have been laid out, so this also checks that setup put
		// both readers on screen.
		assertEquals(2, readers.getChildCount());
		for (int i = 0; i < 2; i++) {
			readers.getChildAt(i).findViewById(R.id.cb_item_access_level_select).performClick();
		}
		// Once every reader row is ticked, the select-all box for readers turns on as well.
		assertTrue(((CheckBox) set.findViewById(R.id.cb_Access_level_select_reader)).isChecked());
		ListView zones = set.findViewById(R.id.listAccessLevel_edit_timeZone);
		int zonePos = positionOf(zones, tzRecNum);
		// The time-zone row's control is found by the id position + 20000; tapping it picks that
		// zone for the ticked readers.
		zones.getChildAt(zonePos).findViewById(zonePos + 20000).performClick();
		clickTopBar(set, R.id.AccessLevelSet_topBar, true);
		confirmDialog();
		assertEquals(AccessLevelSetActivity.OPERATOR_ADD, shadowOf(set).getResultCode());

		AccessLevel added = null;
		for (ObjectT obj : new AccessLevelDaoImpl(db, OPERATOR).getAll()) {
			if ("员工".equals(obj.getName())) {
				added = (AccessLevel) obj;
			}
		}
		assertNotNull(added);
		List<String> entries = new ArrayList<>();
		for (AccessLevelList entry : added.getAlLists()) {
			entries.add(entry.getRdrDvcId() + "@" + entry.getTzOrELDvcId());
		}
		// There is one entry per ticked reader, each paired with the chosen zone, in reader order:
		// readers r1 and r2 with zone z give [r1@z, r2@z].
		assertEquals("[" + reader1 + "@" + tzRecNum + ", " + reader2 + "@" + tzRecNum + "]", entries.toString());

		shadowOf(list).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		idle();
		ListView listView = list.findViewById(R.id.listAccessLevel);
		assertTrue(positionOf(listView, added.getRecNum()) >= 0);
	}

	@Test
	public void accessLevelIsEditedThenDeleted() throws Exception {
		int reader1 = addReader("前门", 1);
		int reader2 = addReader("后门", 2);
		// The level is seeded with a single entry that pairs reader1 with the built-in time zone
		// 101.
		AccessLevel level = new AccessLevel();
		level.setName("访客");
		AccessLevelList entry = new AccessLevelList();
		entry.setRdrDvcId(reader1);
		entry.setTzOrELDvcId(101);
		level.getAlLists().add(entry);
		new AccessLevelDaoImpl(db, OPERATOR).add(level);
		AccessLevelActivity list = Robolectric.buildActivity(AccessLevelActivity.class, intent(AccessLevelActivity.class)).setup().get();
		ListView listView = list.findViewById(R.id.listAccessLevel);
		listView.performItemClick(null, positionOf(listView, level.getRecNum()), 0);
		AccessLevelSetActivity set = startFrom(list, AccessLevelSetActivity.class);
		EditText name = set.findViewById(R.id.et_access_level_name);
		assertEquals("访客", name.getText().toString());
		ListView readers = set.findViewById(R.id.listAccessLevel_edit_reader);
		// The seeded entry shows up as a ticked first row; the two taps below untick reader1 and
		// tick reader2.
		assertTrue(((CheckBox) readers.getChildAt(0).findViewById(R.id.cb_item_access_level_select)).isChecked());
		readers.getChildAt(0).findViewById(R.id.cb_item_access_level_select).performClick();
		readers.getChildAt(1).findViewById(R.id.cb_item_access_level_select).performClick();
		name.setText("夜间访客");
		clickTopBar(set, R.id.AccessLevelSet_topBar, true);
		confirmDialog();
		assertEquals(AccessLevelSetActivity.OPERATOR_EDIT, shadowOf(set).getResultCode());
		AccessLevel edited = (AccessLevel) new AccessLevelDaoImpl(db, OPERATOR).getById(level.getRecNum());
		assertEquals("夜间访客", edited.getName());
		assertEquals(1, edited.getAlLists().size());
		// The edited level keeps zone 101 but now covers reader2 only, so it holds a single entry,
		// reader2@101.
		assertEquals(reader2 + "@101", edited.getAlLists().get(0).getRdrDvcId() + "@" + edited.getAlLists().get(0).getTzOrELDvcId());

		// The result intent passed here is null; the level is still found in the list afterwards,
		// so the list's reload does not need that intent.
		shadowOf(list).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), null);
		idle();
		listView = list.findViewById(R.id.listAccessLevel);
		list.lastClickTime = 0; // 点击与长按要隔 2 秒
		longPress(listView, positionOf(listView, level.getRecNum()));
		confirmDialog();
		assertNull(new AccessLevelDaoImpl(db, OPERATOR).getById(level.getRecNum()));
		assertEquals(-1, positionOf(listView, level.getRecNum()));
	}

	@Test
	public void accessLevel102IsNeitherEditedNorDeleted() throws Exception {
		// Record 102 is written with raw inserts into the Object and AccessLevel tables so that it
		// carries that fixed record number, which the screen must neither open nor delete.
		ContentValues obj = new ContentValues();
		obj.put("RecNum", 102);
		obj.put("Name", "无权限");
		obj.put("IsActive", 1);
		obj.put("ObjectSubTypeId", 2001);
		db.insert("Object", null, obj);
		db.execSQL("INSERT INTO AccessLevel VALUES (102, 1)");
		AccessLevelActivity list = Robolectric.buildActivity(AccessLevelActivity.class, intent(AccessLevelActivity.class)).setup().get();
		ListView listView = list.findViewById(R.id.listAccessLevel);
		int pos = positionOf(listView, 102);
		listView.performItemClick(null, pos, 0);
		longPress(listView, pos);
		assertNull(shadowOf(list).getNextStartedActivityForResult());
		assertNull(ShadowDialog.getLatestDialog());
		assertNotNull(new AccessLevelDaoImpl(db, OPERATOR).getById(102));
	}

	// ---- reader time-zone transitions ----

	@Test
	public void transitionSetReturnsWhatWasPicked() throws Exception {
		int tzRecNum = addTimeZone("上班");
		// These extras stand in for the caller's: readerName, readerId 7, operator 2, and tZCSize
		// 0 for a reader that has no transitions yet.
		ReaderTZCtrlCtrActivity ctr = Robolectric.buildActivity(ReaderTZCtrlCtrActivity.class,
				intent(ReaderTZCtrlCtrActivity.class).putExtra("readerName", "前门").putExtra("readerId", 7)
						.putExtra("operator", 2).putExtra("tZCSize", 0)).setup().get();
		clickTopBar(ctr, R.id.ReaderTZCtrl_topBar, true);
		ReaderTZCtrlSetActivity set = startFrom(ctr, ReaderTZCtrlSetActivity.class);
		Spinner zones = set.findViewById(R.id.sp_reader_TZCtrl_TZone);
		assertEquals(2, zones.getCount()); // “没有” + 上班；100/101 不列出
		zones.setSelection(1);
		((Spinner) set.findViewById(R.id.sp_reader_TZCtrl_startMode)).setSelection(1);
		((Spinner) set.findViewById(R.id.sp_reader_TZCtrl_endMode)).setSelection(4);
		clickTopBar(set, R.id.ReaderTZCtrlSet_topBar, true);
		// The set screen finishes with result code 1 and puts the picked transition in its result
		// intent, which is handed to the list as its result.
		assertEquals(1, shadowOf(set).getResultCode());
		shadowOf(ctr).receiveResult(set.getIntent(), 1, shadowOf(set).getResultIntent());
		idle();
		ListView listView = ctr.findViewById(R.id.listReaderTZCtrl);
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("上班", ((TextView) row.findViewById(R.id.tv_item_readerTZCtrl_TZoneName)).getText().toString());

		// The left top-bar button closes the transition list with RESULT_OK; it puts the number of
		// transitions in tZCSize and the first transition under readerTZCtrl0.
		clickTopBar(ctr, R.id.ReaderTZCtrl_topBar, false);
		Intent result = shadowOf(ctr).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(ctr).getResultCode());
		assertEquals(1, result.getIntExtra("tZCSize", 0));
		ReaderTZCtrl picked = (ReaderTZCtrl) result.getSerializableExtra("readerTZCtrl0");
		// The spinner positions carry through unchanged, start mode 1 and end mode 4, next to the
		// zone's record number and the reader id 7 from the starting extras.
		assertEquals(tzRecNum + "/1/4/7", picked.getTzDvcId() + "/" + picked.getStartMode() + "/" + picked.getEndMode()
				+ "/" + picked.getRdrDvcId());
	}

	// ---- departments ----

	@Test
	public void childDepartmentIsAddedUnderTheLongPressedOne() throws Exception {
		DepartmentActivity tree = Robolectric.buildActivity(DepartmentActivity.class, intent(DepartmentActivity.class)).setup().get();
		ListView listView = tree.findViewById(R.id.listdepartment);
		// Record 150 is the default department; long-pressing it opens a dialog whose add button
		// starts the child form, and the child is saved with 150 as its parent.
		longPress(listView, positionOf(listView, 150));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_department_add).performClick();
		idle();
		DepartmentSetActivity set = startFrom(tree, DepartmentSetActivity.class);
		((EditText) set.findViewById(R.id.et_departmentset_name)).setText("研发部");
		clickTopBar(set, R.id.departmentSet_topBar, true);
		confirmDialog();
		assertEquals(DepartmentSetActivity.DepartmentSet_ADD, shadowOf(set).getResultCode());
		Department child = (Department) new DepartmentDaoImpl(db, OPERATOR).getByName("研发部");
		assertEquals(150, child.getParentId());

		shadowOf(tree).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		idle();
		listView = tree.findViewById(R.id.listdepartment);
		// 默认收起：只显示根部门，点击后展开出下级部门
		assertEquals(-1, positionOf(listView, child.getRecNum()));
		// The first tap expands 150 and places its child right after it; the second tap collapses
		// it, and the child is no longer in the adapter.
		listView.performItemClick(null, positionOf(listView, 150), 0);
		idle();
		assertEquals(positionOf(listView, 150) + 1, positionOf(listView, child.getRecNum()));
		listView.performItemClick(null, positionOf(listView, 150), 0);
		idle();
		assertEquals(-1, positionOf(listView, child.getRecNum()));
	}

	@Test
	public void departmentIsEditedThenDeleted() throws Exception {
		Department department = new Department();
		department.setName("财务部");
		// With parent -3, the seeded department is a row the list shows before anything is
		// expanded, so it can be tapped straight away.
		department.setParentId(-3);
		new DepartmentDaoImpl(db, OPERATOR).add(department);
		DepartmentActivity tree = Robolectric.buildActivity(DepartmentActivity.class, intent(DepartmentActivity.class)).setup().get();
		ListView listView = tree.findViewById(R.id.listdepartment);
		listView.performItemClick(null, positionOf(listView, department.getRecNum()), 0);
		idle();
		DepartmentSetActivity set = startFrom(tree, DepartmentSetActivity.class);
		EditText name = set.findViewById(R.id.et_departmentset_name);
		assertEquals("财务部", name.getText().toString());
		name.setText("会计部");
		((Spinner) set.findViewById(R.id.actv_departmentset_department)).setSelection(1); // 默认部门作为上级
		idle();
		clickTopBar(set, R.id.departmentSet_topBar, true);
		confirmDialog();
		assertEquals(DepartmentSetActivity.DepartmentSet_EDIT, shadowOf(set).getResultCode());
		Department edited = (Department) new DepartmentDaoImpl(db, OPERATOR).getById(department.getRecNum());
		// Spinner position 1 held the default department, so the parent becomes 150 and the row
		// moves under that node.
		assertEquals("会计部/150", edited.getName() + "/" + edited.getParentId());

		shadowOf(tree).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		idle();
		listView = tree.findViewById(R.id.listdepartment);
		// The edited row now sits under 150, so that node is expanded first to bring the row into
		// the adapter for the long press.
		listView.performItemClick(null, positionOf(listView, 150), 0);
		idle();
		longPress(listView, positionOf(listView, department.getRecNum()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_department_delete).performClick();
		idle();
		// A delete takes two dialogs: the menu's delete button opens a confirm, and the row is
		// removed only after that confirm.
		confirmDialog();
		assertNull(new DepartmentDaoImpl(db, OPERATOR).getById(department.getRecNum()));
		listView = tree.findViewById(R.id.listdepartment);
		assertEquals(-1, positionOf(listView, department.getRecNum()));
	}

	@Test
	public void defaultDepartmentIsNotDeleted() throws Exception {
		DepartmentActivity tree = Robolectric.buildActivity(DepartmentActivity.class, intent(DepartmentActivity.class)).setup().get();
		ListView listView = tree.findViewById(R.id.listdepartment);
		// The same two-dialog path is used as for a normal delete, but for 150 the confirm ends in
		// the toast and the record stays.
		longPress(listView, positionOf(listView, 150));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_department_delete).performClick();
		idle();
		confirmDialog();
		assertEquals("默认部门不能删除", ShadowToast.getTextOfLatestToast());
		assertNotNull(new DepartmentDaoImpl(db, OPERATOR).getById(150));
	}
}
