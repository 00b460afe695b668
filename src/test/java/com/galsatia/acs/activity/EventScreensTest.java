package com.galsatia.acs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AccessEvents;
import com.galsatia.db.bean.AlarmEvents;
import com.galsatia.db.bean.Cardholder;
import com.galsatia.db.bean.CardInfo;
import com.galsatia.db.bean.LogEvents;
import com.galsatia.db.bean.UserInfo;
import com.galsatia.db.dao.AccessEventsDaoImpl;
import com.galsatia.db.dao.AlarmEventsDaoImpl;
import com.galsatia.db.dao.CardholderDaoImpl;
import com.galsatia.db.dao.LogEventsDaoImpl;
import com.galsatia.db.dao.UserInfoDaoImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jxl.Sheet;
import jxl.Workbook;

/** Access, alarm and log event lists, their filters, the Excel export and clearing, behind the licence. */
@RunWith(RobolectricTestRunner.class)
public class EventScreensTest {
	private static final int OPERATOR = 200;
	private static final long DAY = 24 * 3600 * 1000L;
	private static final int GREEN = 0xFF008000;
	private static final int RED = 0xFFFF0000;
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private DataHelper dataHelper;
	private long now;
	private int userId;

	@Before
	public void open() {
		dataHelper = DataHelper.getInstance(RuntimeEnvironment.getApplication());
		close();
		dataHelper.deleteDB();
		dataHelper.Open();
		now = System.currentTimeMillis();
	}

	@After
	public void close() {
		while (dataHelper.isOpen()) {
			dataHelper.Close();
		}
	}

	/** 张三 with card 1001 and 35 granted events today, an unknown card denied just now, and an old event. */
	private void writeAccessEvents() {
		Cardholder holder = new Cardholder();
		holder.getDepartment().setName("研发部");
		UserInfo user = holder.getUser();
		user.setUserName("张三");
		user.setPersonNo("P001");
		user.setPetName("ZS");
		user.setCreateTime(new Date());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		user.setPhoto(png.toByteArray());
		CardInfo card = holder.getCard();
		card.setCardId(1001);
		card.setCardStr("3e9");
		card.setCreateTime(new Date());
		card.setExpirationTime(new Date(now + 365 * DAY));
		card.setActive(1);
		card.setEsCortId(-3);
		assertTrue(new CardholderDaoImpl(dataHelper.getDb(), OPERATOR).add(holder) > 0);
		userId = new UserInfoDaoImpl(dataHelper.getDb(), OPERATOR).getByPersonNo("P001").getUserId();
		AccessEventsDaoImpl dao = new AccessEventsDaoImpl(dataHelper.getDb(), OPERATOR);
		dao.add(accessEvent(now - 1000, 49, 0x12345678L, -3));
		for (int i = 2; i <= 36; i++) {
			dao.add(accessEvent(now - i * 1000L, 4, 1001, userId));
		}
		dao.add(accessEvent(now - 3 * DAY, 4, 1001, userId));
	}

	private AccessEvents accessEvent(long time, int type, long cardId, int user) {
		AccessEvents event = new AccessEvents();
		event.setEventsDateTime(new Date(time));
		event.setEventsTypeId(type);
		event.setCardId(cardId);
		event.setUserId(user);
		event.setDeviceId(-3);
		event.setOperatorId(OPERATOR);
		event.setMemo("");
		return event;
	}

	private static Intent callerIntent(Class<? extends Activity> screen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("operatorid", OPERATOR);
		return intent;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickTopBar(Activity activity, int topBarId, boolean right) {
		activity.findViewById(topBarId).findViewById(right ? 3 : 1).performClick();
		idle();
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void confirmSweetDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		idle();
	}

	@Test
	public void accessListShowsTodaysEventsWithNamesAndColours() {
		writeAccessEvents();
		Activity screen = Robolectric.buildActivity(AccessEventsActivity.class,
				callerIntent(AccessEventsActivity.class)).setup().get();
		ListView list = screen.findViewById(R.id.listAccessEvents);

		assertEquals("记录数：30/36", text(screen.getWindow().getDecorView(), R.id.tv_AccessEvents_count));
		assertEquals(30, rows(list));
		View unknown = row(list, 0);
		assertEquals("无此人员", text(unknown, R.id.tv_item_access_events_UserName));
		assertEquals("305419896", text(unknown, R.id.tv_item_access_events_cardId));
		assertEquals(RED, ((TextView) unknown.findViewById(R.id.tv_item_access_events_UserName)).getCurrentTextColor());
		View known = row(list, 1);
		assertEquals("张三", text(known, R.id.tv_item_access_events_UserName));
		assertEquals("P001", text(known, R.id.tv_item_access_events_PersonNo));
		assertEquals("GRANT_ACCESS", text(known, R.id.tv_item_access_events_EventsType));
		assertEquals(GREEN, ((TextView) known.findViewById(R.id.tv_item_access_events_EventsType)).getCurrentTextColor());
	}

	@Test
	public void accessFilterNarrowsTheListToOneCardholder() {
		writeAccessEvents();
		Activity screen = Robolectric.buildActivity(AccessEventsActivity.class,
				callerIntent(AccessEventsActivity.class)).setup().get();
		clickTopBar(screen, R.id.AccessEvents_topBar, true);
		IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(AccessEventsCtrlActivity.class.getName(), request.intent.getComponent().getClassName());

		Activity filter = Robolectric.buildActivity(AccessEventsCtrlActivity.class, request.intent).setup().get();
		Spinner users = filter.findViewById(R.id.sp_AccessEvents_ctrl_UserName);
		users.setSelection(1);
		idle();
		clickTopBar(filter, R.id.AccessEventsCtrl_topBar, true);
		assertEquals(1, shadowOf(filter).getResultCode());
		Intent result = shadowOf(filter).getResultIntent();
		assertEquals(1001, result.getLongExtra("cardid", 0));

		shadowOf(screen).receiveResult(request.intent, 1, result);
		assertEquals("记录数：30/35", text(screen.getWindow().getDecorView(), R.id.tv_AccessEvents_count));
		assertEquals("张三", text(row(screen.<ListView>findViewById(R.id.listAccessEvents), 0),
				R.id.tv_item_access_events_UserName));
	}

	@Test
	public void choosingAllCardholdersAgainDropsTheCardFilter() {
		writeAccessEvents();
		Activity filter = Robolectric.buildActivity(AccessEventsCtrlActivity.class,
				callerIntent(AccessEventsCtrlActivity.class)).setup().get();
		Spinner users = filter.findViewById(R.id.sp_AccessEvents_ctrl_UserName);
		users.setSelection(1);
		idle();
		users.setSelection(0);
		idle();
		clickTopBar(filter, R.id.AccessEventsCtrl_topBar, true);
		assertEquals(0, shadowOf(filter).getResultIntent().getLongExtra("cardid", -1));
	}

	@Test
	public void exportWritesEveryFilteredRowToExcel() throws Exception {
		writeAccessEvents();
		Activity screen = Robolectric.buildActivity(AccessEventsActivity.class,
				callerIntent(AccessEventsActivity.class)).setup().get();
		Intent range = new Intent();
		range.putExtra("startDate", sdf.format(new Date(now - DAY)));
		range.putExtra("endDate", sdf.format(new Date(now)));
		range.putExtra("cardid", 1001L);
		range.putExtra("userid", userId);
		clickTopBar(screen, R.id.AccessEvents_topBar, true);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 1, range);

		screen.findViewById(R.id.mv_AccessEvents).performClick();
		idle();
		confirmSweetDialog();
		IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(0x1010, chooser.requestCode);
		File picked = tmp.newFile("picked.txt");
		shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));

		Workbook book = Workbook.getWorkbook(new File(tmp.getRoot(), "AccessEvents.xls"));
		Sheet sheet = book.getSheet(0);
		assertEquals(36, sheet.getRows());
		for (int r = 1; r < sheet.getRows(); r++) {
			assertEquals("张三", sheet.getCell(1, r).getContents());
			assertEquals("1001", sheet.getCell(3, r).getContents());
		}
		assertEquals(sdf.format(new Date(now - 36000)), sheet.getCell(6, 1).getContents());
		book.close();
	}

	@Test
	public void unknownCardOffersToRegisterIt() {
		writeAccessEvents();
		Activity screen = Robolectric.buildActivity(AccessEventsActivity.class,
				callerIntent(AccessEventsActivity.class)).setup().get();
		ListView list = screen.findViewById(R.id.listAccessEvents);
		int position = list.getHeaderViewsCount();
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), position, 0);
		confirmSweetDialog();

		Intent register = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(CardInfoSetActivity.class.getName(), register.getComponent().getClassName());
		assertEquals(0x12345678L, register.getLongExtra("cardId", 0));
		assertEquals("12345678", register.getStringExtra("cardStr"));
	}

	@Test
	public void alarmListShowsTodaysAlarms() {
		AlarmEventsDaoImpl dao = new AlarmEventsDaoImpl(dataHelper.getDb(), OPERATOR);
		dao.add(alarmEvent(now - 1000, "防区1报警"));
		dao.add(alarmEvent(now - 3 * DAY, "旧报警"));
		Activity screen = Robolectric.buildActivity(AlarmEventsActivity.class,
				callerIntent(AlarmEventsActivity.class)).setup().get();
		ListView list = screen.findViewById(R.id.listAlarmEvents);

		assertEquals(1, rows(list));
		View alarm = row(list, 0);
		assertEquals("防区1报警", text(alarm, R.id.tv_item_alarm_events_memo));
		assertEquals(RED, ((TextView) alarm.findViewById(R.id.tv_item_alarm_events_type)).getCurrentTextColor());
	}

	private AlarmEvents alarmEvent(long time, String memo) {
		AlarmEvents event = new AlarmEvents();
		event.setEventsDateTime(new Date(time));
		event.setEventsTypeId(202);
		event.setDeviceId(-3);
		event.setOperatorId(OPERATOR);
		event.setMemo(memo);
		return event;
	}

	@Test
	public void logMemoFilterNarrowsTheList() {
		LogEventsDaoImpl dao = new LogEventsDaoImpl(dataHelper.getDb(), OPERATOR);
		dao.add(logEvent(now - 2000, 518, "添加人员 李四"));
		dao.add(logEvent(now - 1000, 520, "删除人员 王五"));
		Activity screen = Robolectric.buildActivity(LogEventsActivity.class,
				callerIntent(LogEventsActivity.class)).setup().get();
		ListView list = screen.findViewById(R.id.listLogEvents);
		assertEquals(2, rows(list));

		clickTopBar(screen, R.id.LogEvents_topBar, true);
		IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		Activity filter = Robolectric.buildActivity(LogEventsCtrlActivity.class, request.intent).setup().get();
		((EditText) filter.findViewById(R.id.et_LogEvents_ctrl_memo)).setText("删除");
		clickTopBar(filter, R.id.LogEventsCtrl_topBar, true);
		shadowOf(screen).receiveResult(request.intent, shadowOf(filter).getResultCode(),
				shadowOf(filter).getResultIntent());

		assertEquals(1, rows(list));
		assertEquals("删除人员 王五", text(row(list, 0), R.id.tv_item_log_events_memo));
	}

	@Test
	public void logRefreshShowsEventsLoggedSinceTheScreenOpened() throws Exception {
		LogEventsDaoImpl dao = new LogEventsDaoImpl(dataHelper.getDb(), OPERATOR);
		dao.add(logEvent(now - 1000, 518, "添加人员 李四"));
		LogEventsActivity screen = Robolectric.buildActivity(LogEventsActivity.class,
				callerIntent(LogEventsActivity.class)).setup().get();
		ListView list = screen.findViewById(R.id.listLogEvents);
		Thread.sleep(1100);
		dao.add(logEvent(System.currentTimeMillis(), 520, "删除人员 王五"));
		Thread.sleep(1100);

		screen.onReflash();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, rows(list));
		assertEquals("删除人员 王五", text(row(list, 0), R.id.tv_item_log_events_memo));
	}

	@Test
	public void logExportSavesTheListAndKeepsTheScreenResponsive() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new LogEventsDaoImpl(dataHelper.getDb(), OPERATOR).add(logEvent(now - 1000, 518, "添加人员 李四"));
		Activity screen = Robolectric.buildActivity(LogEventsActivity.class,
				callerIntent(LogEventsActivity.class)).setup().get();
		screen.findViewById(R.id.mv_LogEvents).performClick();
		idle();
		confirmSweetDialog();

		Workbook book = Workbook.getWorkbook(
				new File(Environment.getExternalStorageDirectory(), "Galsatia/Excel/LogEvents.xls"));
		assertEquals("添加人员 李四", book.getSheet(0).getCell(4, 1).getContents());
		book.close();
		// the progress dialog stays for ten seconds without the main thread waiting for them
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(progress.isShowing());
	}

	private LogEvents logEvent(long time, int type, String memo) {
		LogEvents event = new LogEvents();
		event.setEventsDateTime(new Date(time));
		event.setEventsTypeId(type);
		event.setOperatorId(OPERATOR);
		event.setMemo(memo);
		return event;
	}

	@Test
	public void clearingBeforeADateRemovesOnlyOlderEvents() throws Exception {
		AccessEventsDaoImpl access = new AccessEventsDaoImpl(dataHelper.getDb(), OPERATOR);
		AlarmEventsDaoImpl alarm = new AlarmEventsDaoImpl(dataHelper.getDb(), OPERATOR);
		LogEventsDaoImpl log = new LogEventsDaoImpl(dataHelper.getDb(), OPERATOR);
		for (String day : new String[] {"2020-01-05 08:00:00", "2020-02-28 23:59:59", "2020-03-01 00:00:01"}) {
			Date time = sdf.parse(day);
			access.add(accessEvent(time.getTime(), 4, 1001, -3));
			alarm.add(alarmEvent(time.getTime(), day));
			log.add(logEvent(time.getTime(), 518, day));
		}
		Activity screen = Robolectric.buildActivity(ClearEventsDataActivity.class,
				callerIntent(ClearEventsDataActivity.class)).setup().get();
		screen.findViewById(R.id.rlayout_clear_events_selectAll).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2020, 2, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		confirmSweetDialog();

		Date from = sdf.parse("2000-01-01 00:00:00");
		Date cutoff = sdf.parse("2020-03-01 00:00:00");
		for (int i = 0; i < 750 && access.getCountByDate(from, cutoff) + alarm.getCountByDate(from, cutoff)
				+ log.getCountByDate(from, cutoff) > 0; i++) {
			Thread.sleep(20);
			idle();
		}
		Date later = sdf.parse("2020-12-31 00:00:00");
		assertEquals(0, access.getCountByDate(from, cutoff));
		assertEquals(0, alarm.getCountByDate(from, cutoff));
		assertEquals(0, log.getCountByDate(from, cutoff));
		assertEquals(1, access.getCountByDate(cutoff, later));
		assertEquals(1, alarm.getCountByDate(cutoff, later));
		assertEquals(1, log.getCountByDate(cutoff, later));
	}
}
