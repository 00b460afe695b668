/*
 * Robolectric tests that drive the cardholder edit, card type, batch operation and Excel import
 * screens through their views and dialogs, then read the results back through the DAOs. open()
 * opens the shared DataHelper database before each test, and close() closes it and deletes it
 * afterwards, so no rows carry over from one test to the next. Helpers press the top bar's right
 * button, confirm the latest sweet dialog and drain the main looper, so queued work finishes
 * before any assertion runs. Each screen is started with the extras its caller would pass,
 * including the operator id ADMIN.
 */
package com.galsatia.acs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AccessLevel;
import com.galsatia.db.bean.CardType;
import com.galsatia.db.bean.Cardholder;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.dao.AccessLevelDaoImpl;
import com.galsatia.db.dao.CardInfoDaoImpl;
import com.galsatia.db.dao.CardTypeDaoImpl;
import com.galsatia.db.dao.CardholderDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Cardholder screens behind the licence: each starts with the extras its caller passes, on the
 * database the home screen has opened.
 */
@RunWith(RobolectricTestRunner.class)
public class CardholderScreensTest {
	/**
	 * Operator id handed to every DAO and sent as the "operatorid" extra, so rows written by the
	 * tests and by the screens come from the same operator.
	 */
	private static final int ADMIN = 200;
	private DataHelper dataHelper;
	private SQLiteDatabase db;
	/**
	 * Used to compare a stored expiry down to the second. The batch test expects the time part to
	 * be 00:00:00.
	 */
	private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	/**
	 * Gives the Excel import test a real file path that JUnit removes after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void open() {
		// The DAOs built in the tests use the db taken here, which is read only after Open.
		dataHelper = DataHelper.getInstance(RuntimeEnvironment.getApplication());
		dataHelper.Open();
		db = dataHelper.getDb();
	}

	@After
	public void close() {
		// Screens under test may also open the helper, so Close is repeated until isOpen reports
		// false. Only then is the database file deleted.
		while (dataHelper.isOpen()) {
			dataHelper.Close();
		}
		dataHelper.deleteDB();
	}

	private static void idle() {
		// Runs every task queued on the main looper, so clicks, dialog callbacks and posted
		// results take effect before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The top bar's right button (save / run). */
	private static void clickRight(Activity activity, int topBarId) {
		TopBar topBar = (TopBar) activity.findViewById(topBarId);
		// Relies on TopBar keeping its right button as child 1.
		topBar.getChildAt(1).performClick();
		idle();
	}

	private static void confirmSweet() {
		// Acts on whichever dialog was shown last. confirm_button is the SweetAlert library's
		// confirm id.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		idle();
	}

	private static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Inserts a cardholder straight through the DAO, in the default department with an empty PIN
	 * and an expiry of now. The card string is the hex form of the card id, so 2002 is stored as
	 * "7d2".
	 */
	private int addCardholder(String name, String personNo, long cardId) {
		Cardholder cardholder = new Cardholder();
		cardholder.getDepartment().setName("默认部门");
		cardholder.getUser().setUserName(name);
		cardholder.getUser().setPersonNo(personNo);
		cardholder.getCard().setCardId(cardId);
		cardholder.getCard().setCardStr(Long.toHexString(cardId));
		cardholder.getCard().setPin("");
		cardholder.getCard().setExpirationTime(Calendar.getInstance().getTime());
		assertTrue(new CardholderDaoImpl(db, ADMIN).add(cardholder) > 0);
		// Reads the user id from the card after add, so it relies on add filling that id in.
		return cardholder.getCard().getUserId();
	}

	/**
	 * Scans all cardholders for the person number and reloads the match through getById. It
	 * returns null when nothing matches, which tests use to prove a save was refused.
	 */
	private Cardholder byPersonNo(String personNo) {
		for (Cardholder c : new CardholderDaoImpl(db, ADMIN).getAll()) {
			if (personNo.equals(c.getUser().getPersonNo())) {
				return new CardholderDaoImpl(db, ADMIN).getById(c.getUser().getUserId());
			}
		}
		return null;
	}

	@Test
	public void addCardholderFromHomeSavesItAndPicksTheNewCardType() {
		// Operator 1 plus the admin id opens the screen in add mode, as the home screen does. The
		// save is then expected to return OPERATOR_ADD.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardInfoSetActivity.class)
				.putExtra("titleName", "添加卡片 ").putExtra("operator", 1).putExtra("operatorid", ADMIN);
		Activity activity = Robolectric.buildActivity(CardInfoSetActivity.class, intent).setup().get();
		setText(activity, R.id.et_caid_info_userName, "张三");
		setText(activity, R.id.et_caid_info_PersonNo, "P001");
		setText(activity, R.id.actv_caid_info_department, "研发部");
		setText(activity, R.id.et_caid_info_phone, "13800000000");
		setText(activity, R.id.et_caid_info_cardId, "12345678");

		// the card type button opens the card type screen; a type added there is offered on return
		activity.findViewById(R.id.btn_card_info_cardType).performClick();
		// The card type screen is started for a result. The type is inserted into the database
		// before that result is delivered, so the screen must reload its types on return to offer
		// the new one.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CardTypeSetActivity.class.getName(), started.getComponent().getClassName());
		CardType type = new CardType();
		type.setName("员工卡");
		type.setActive(true);
		type.setObjectSubTypeId(2002);
		new CardTypeDaoImpl(db, ADMIN).add(type);
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent());

		// Saving takes two steps: the right button opens a confirmation, and confirmSweet accepts
		// it.
		clickRight(activity, R.id.cardinfoSet_topBar);
		confirmSweet();
		assertEquals(CardInfoSetActivity.OPERATOR_ADD, shadowOf(activity).getResultCode());

		Cardholder saved = byPersonNo("P001");
		assertNotNull(saved);
		assertEquals("张三", saved.getUser().getUserName());
		// Nothing was typed for the pet name; the screen is expected to derive "ZS" from the name
		// 张三.
		assertEquals("ZS", saved.getUser().getPetName());
		assertEquals("研发部", saved.getDepartment().getName());
		assertEquals(12345678L, saved.getCard().getCardId());
		// The card string is the hex form of the typed number: 12345678 = 0xBC614E.
		assertEquals("bc614e", saved.getCard().getCardStr());
		assertEquals(type.getRecNum(), saved.getCard().getCardType());
		// A photo is expected to be stored even though none was chosen.
		assertNotNull(saved.getUser().getPhoto());
	}

	@Test
	public void editCardholderFromHomeReturnsItsUserId() {
		int userId = addCardholder("李四", "P002", 2002);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardInfoSetActivity.class)
				.putExtra("titleName", "修改 李四").putExtra("operator", 2).putExtra("userId", userId);
		Activity activity = Robolectric.buildActivity(CardInfoSetActivity.class, intent).setup().get();
		assertEquals("李四", ((TextView) activity.findViewById(R.id.et_caid_info_userName)).getText().toString());
		// In edit mode the card number field is disabled, so the card id cannot change.
		assertFalse(activity.findViewById(R.id.et_caid_info_cardId).isEnabled());
		setText(activity, R.id.et_caid_info_userName, "李四四");
		// Toggling the extended access box is checked through CardInfoDaoImpl.getById, which is
		// keyed by the card id 2002.
		activity.findViewById(R.id.cb_caid_info_ext_access).performClick();

		clickRight(activity, R.id.cardinfoSet_topBar);
		confirmSweet();
		assertEquals(CardInfoSetActivity.OPERATOR_EDIT, shadowOf(activity).getResultCode());
		// The result intent carries the edited user's id back to the caller.
		assertEquals(userId, shadowOf(activity).getResultIntent().getIntExtra("userId", 0));
		Cardholder saved = new CardholderDaoImpl(db, ADMIN).getById(userId);
		assertEquals("李四四", saved.getUser().getUserName());
		assertTrue(new CardInfoDaoImpl(db, ADMIN).getById(2002).getLongAccess());
	}

	@Test
	public void unknownCardFromAccessEventsIsRegisteredWithItsSerial() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardInfoSetActivity.class)
				.putExtra("cardId", 3000000000L).putExtra("cardStr", "0a0b0c0d").putExtra("operator", 1);
		Activity activity = Robolectric.buildActivity(CardInfoSetActivity.class, intent).setup().get();
		assertEquals("3000000000", ((TextView) activity.findViewById(R.id.et_caid_info_cardId)).getText().toString());
		setText(activity, R.id.et_caid_info_userName, "王五");
		clickRight(activity, R.id.cardinfoSet_topBar);
		confirmSweet();

		// No person number was typed, so the screen is expected to use "N" followed by the card
		// number.
		Cardholder saved = byPersonNo("N3000000000");
		assertEquals(3000000000L, saved.getCard().getCardId());
		assertEquals("0a0b0c0d", saved.getCard().getCardStr());
		// With no department typed, the cardholder goes to 默认部门.
		assertEquals("默认部门", saved.getDepartment().getName());
	}

	@Test
	public void aCardNumberInUseIsRefused() {
		// Card 2002 is already taken, so the second save must be refused.
		addCardholder("李四", "P002", 2002);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardInfoSetActivity.class)
				.putExtra("operator", 1).putExtra("operatorid", ADMIN);
		Activity activity = Robolectric.buildActivity(CardInfoSetActivity.class, intent).setup().get();
		setText(activity, R.id.et_caid_info_userName, "赵六");
		setText(activity, R.id.et_caid_info_cardId, "2002");
		clickRight(activity, R.id.cardinfoSet_topBar);
		// On a refused save the screen stays open and no row with the generated number N2002
		// exists.
		assertFalse(activity.isFinishing());
		assertNull(byPersonNo("N2002"));
	}

	private List<ObjectT> cardTypes() {
		return new CardTypeDaoImpl(db, ADMIN).getAll();
	}

	@Test
	public void cardTypesAreAddedRenamedAndDeletedButSystemTypesStay() {
		// Raw insert of a system card type with RecNum 300, below the 10000 threshold named in the
		// comment below.
		db.execSQL("INSERT INTO Object (RecNum, Name, IsActive, ObjectSubTypeId) VALUES (300, '系统卡', 1, 2002)");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardTypeSetActivity.class)
				.putExtra("operatorid", ADMIN);
		Activity activity = Robolectric.buildActivity(CardTypeSetActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_cardType_set);

		// This view opens an input dialog. Confirming it adds a type with the typed name.
		activity.findViewById(R.id.tv_cardType_set).performClick();
		idle();
		((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentEditView().setText("访客卡");
		confirmSweet();
		// Two types: the system one plus the one just added. The list adapter is refreshed to
		// match.
		assertEquals(2, cardTypes().size());
		assertEquals(2, list.getAdapter().getCount());
		ObjectT added = cardTypes().get(1);
		assertEquals("访客卡", added.getName());

		// populateItems builds the list's child views so that getChildAt returns rows to click.
		shadowOf(list).populateItems();
		// A plain click on row 1 opens the rename dialog for the added type.
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle();
		((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentEditView().setText("临时卡");
		confirmSweet();
		assertEquals("临时卡", new CardTypeDaoImpl(db, ADMIN).getById(added.getRecNum()).getName());

		// a system type (RecNum < 10000) is refused, a user type is deleted after the warning
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		// The first confirm only dismisses the refusal for system row 0. The second long press
		// targets the user row, and its confirm deletes it.
		idle();
		confirmSweet();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		idle();
		confirmSweet();
		List<ObjectT> left = cardTypes();
		assertEquals(1, left.size());
		// Only the system type survives.
		assertEquals(300, left.get(0).getRecNum());
	}

	/**
	 * Starts the batch screen with the user ids and their count, then presses run. The dialog that
	 * the operation opens is left as the latest dialog for the caller to handle.
	 */
	private Activity batch(int operator, int... userIds) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchOperationActivity.class)
				.putExtra("operator", operator).putExtra("operatorid", ADMIN)
				.putExtra("userIds", userIds).putExtra("userIdsize", userIds.length);
		Activity activity = Robolectric.buildActivity(BatchOperationActivity.class, intent).setup().get();
		clickRight(activity, R.id.batch_operation_topBar);
		return activity;
	}

	/**
	 * Returns the RecNum that add fills in; the removal test later compares it with getAlDvcId.
	 */
	private int addAccessLevel(String name) {
		AccessLevel al = new AccessLevel();
		al.setName(name);
		assertTrue(new AccessLevelDaoImpl(db, ADMIN).add(al) > 0);
		return al.getRecNum();
	}

	@Test
	public void batchSetsTheExpiryDateOfEveryCard() throws Exception {
		int a = addCardholder("甲", "A1", 1101);
		int b = addCardholder("乙", "B1", 1102);
		Activity activity = batch(BatchOperationActivity.OPERATOR_EDIT_EXPIRATION_DATE, a, b);
		// The expiry operation is expected to show a DatePickerDialog.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.getDatePicker().updateDate(2031, Calendar.MARCH, 15);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		for (int userId : new int[] { a, b }) {
			// Every card gets the picked date at midnight.
			assertEquals("2031-03-15 00:00:00",
					df.format(new CardholderDaoImpl(db, ADMIN).getById(userId).getCard().getExpirationTime()));
		}
	}

	private static void clickAlert(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	@Test
	public void batchAddsAndRemovesAccessLevels() {
		int front = addAccessLevel("前门");
		int back = addAccessLevel("后门");
		int a = addCardholder("甲", "A1", 1101);
		int b = addCardholder("乙", "B1", 1102);
		CardholderDaoImpl dao = new CardholderDaoImpl(db, ADMIN);

		// "全选" adds every level to both cards
		batch(BatchOperationActivity.OPERATOR_ADD_ACCESSLEVEL, a, b);
		// The neutral button selects all levels, so each card ends up with both.
		clickAlert(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(2, dao.getById(a).getCard().getCardALs().size());
		assertEquals(2, dao.getById(b).getCard().getCardALs().size());

		// removing the checked level leaves the other one
		batch(BatchOperationActivity.OPERATOR_DELETE_ACCESSEVENTS, a, b);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Builds the dialog's rows so that row 0, the first level (front), can be checked before
		// pressing OK.
		shadowOf(dialog.getListView()).populateItems();
		dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
		clickAlert(DialogInterface.BUTTON_POSITIVE);
		for (int userId : new int[] { a, b }) {
			assertEquals(1, dao.getById(userId).getCard().getCardALs().size());
			assertEquals(back, dao.getById(userId).getCard().getCardALs().get(0).getAlDvcId());
		}
		// Guards the check above: if the two ids were equal, the getAlDvcId assertion could not
		// tell which level remained.
		assertTrue(front != back);
	}

	@Test
	public void batchDeletesTheCardholdersLeftInTheList() {
		int a = addCardholder("甲", "A1", 1101);
		int b = addCardholder("乙", "B1", 1102);
		int c = addCardholder("丙", "C1", 1103);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchOperationActivity.class)
				.putExtra("operator", BatchOperationActivity.OPERATOR_DELETE_CARDHOLDER).putExtra("operatorid", ADMIN)
				.putExtra("userIds", new int[] { a, b, c }).putExtra("userIdsize", 3);
		Activity activity = Robolectric.buildActivity(BatchOperationActivity.class, intent).setup().get();
		// a long press takes a row out of the batch
		ListView list = (ListView) activity.findViewById(R.id.list_batch_operation);
		shadowOf(list).populateItems();
		// Row 2 is cardholder c. The long press and its confirmation drop c from the batch, and
		// the count text should then show 2.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		idle();
		confirmSweet();
		assertTrue(((TextView) activity.findViewById(R.id.tv_batch_operation_count)).getText().toString().contains("2"));
		// Running the batch deletes only the cardholders still listed.
		clickRight(activity, R.id.batch_operation_topBar);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		CardholderDaoImpl dao = new CardholderDaoImpl(db, ADMIN);
		assertNull(dao.getById(a));
		assertNull(dao.getById(b));
		assertNotNull(dao.getById(c));
	}

	@Test
	public void excelImportMapsColumnsByHeaderAndCountsTheFailedRow() throws Exception {
		// no expiry and no PIN column; the third row repeats the first card number
		File xls = folder.newFile("users.xls");
		// jxl writes a legacy .xls file. Row 0 holds the headers that the importer maps columns
		// by.
		WritableWorkbook book = Workbook.createWorkbook(xls);
		WritableSheet sheet = book.createSheet("人员", 0);
		String[][] cells = { { "名称", "人员号", "部门", "卡号" }, { "张三", "E001", "研发部", "10001" },
				{ "李四", "E002", "", "10002" }, { "王五", "E003", "", "10001" } };
		for (int row = 0; row < cells.length; row++) {
			for (int col = 0; col < cells[row].length; col++) {
				sheet.addCell(new Label(col, row, cells[row][col]));
			}
		}
		book.write();
		// close must follow write, or the file is not complete for the importer.
		book.close();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportExcelUserInfoActivity.class)
				.putExtra("operatorid", ADMIN);
		Activity activity = Robolectric.buildActivity(ImportExcelUserInfoActivity.class, intent).setup().get();
		activity.findViewById(R.id.btn_import_userinfo_selectFile).performClick();
		// The file button starts a chooser for a result. Answering with a file Uri makes the
		// screen show that file's path.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(xls)));
		assertEquals(xls.getPath(), ((TextView) activity.findViewById(R.id.tv_import_userinfo_path)).getText().toString());
		// OK runs the import and then starts the end screen, which shows the counts.
		activity.findViewById(R.id.btn_import_userinfo_ok).performClick();
		idle();

		Intent end = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImportExcelUserInfoEndActivity.class.getName(), end.getComponent().getClassName());
		Activity result = Robolectric.buildActivity(ImportExcelUserInfoEndActivity.class, end).setup().get();
		// Tab-separated totals: 3 data rows, 2 saved, and 1 refused because its card number
		// repeats row one.
		assertEquals("共	3	人，成功	2	人，失败	1	人",
				((TextView) result.findViewById(R.id.tv_import_userinfo_end_count)).getText().toString());

		Cardholder first = byPersonNo("E001");
		assertEquals("张三", first.getUser().getUserName());
		assertEquals("研发部", first.getDepartment().getName());
		assertEquals(10001L, first.getCard().getCardId());
		Calendar expiry = Calendar.getInstance();
		expiry.setTime(first.getCard().getExpirationTime());
		// With no expiry column, the expiry is expected to fall ten years ahead; only the year is
		// compared.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 10, expiry.get(Calendar.YEAR));
		assertEquals("默认部门", byPersonNo("E002").getDepartment().getName());
		// The row with the repeated card number was not saved.
		assertNull(byPersonNo("E003"));
	}
}
