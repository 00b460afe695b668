package com.galsatia.acs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galsatia.acs.R;
import com.galsatia.db.BackupDB;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Department;
import com.galsatia.db.bean.Operator;
import com.galsatia.db.bean.RegisterKey;
import com.galsatia.db.dao.DepartmentDaoImpl;
import com.galsatia.db.dao.OperatorDaoImpl;
import com.galsatia.db.dao.RegisterKeyDaoImpl;
import com.galsatia.stubs.server.VendorServer;
import com.galsatia.topbar.TopBar;
import com.galsatia.utils.SharePreferenceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Database files, service config, update and feedback, each screen started with its caller's extras
 * (behind the licence, operator 200); the network jobs go to the vendor server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFilesSettingsTest {
	private DataHelper dataHelper;
	private VendorServer server;

	@Before
	public void open() throws Exception {
		// the singleton keeps the previous test's Context; each test gets its own database
		Field single = DataHelper.class.getDeclaredField("single");
		single.setAccessible(true);
		single.set(null, null);
		dataHelper = DataHelper.getInstance(RuntimeEnvironment.getApplication());
		dataHelper.Open();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void close() {
		while (dataHelper.isOpen()) {
			dataHelper.Close();
		}
		if (server != null) {
			server.stop();
		}
	}

	private void startServer() throws Exception {
		server = VendorServer.start();
		SharePreferenceFactory.setServiceServer(RuntimeEnvironment.getApplication(), "127.0.0.1");
		SharePreferenceFactory.setServicePort(RuntimeEnvironment.getApplication(), server.getPort());
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static <T extends Activity> T start(Class<T> cls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("operatorid", 200);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static File dataDir() {
		return new File(Environment.getExternalStorageDirectory(), "Galsatia/Data");
	}

	/** Ticks the list's first file, as a tap on its check box does. */
	private static void selectFirstFile(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.list_database_file);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		((CheckBox) list.getChildAt(0).findViewById(0)).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void backupThenRestoreBringsTheChangedRowBack() throws Exception {
		DatabaseFileActivity activity = start(DatabaseFileActivity.class);
		activity.findViewById(R.id.btn_database_file_backup).performClick();
		assertEquals(1, dataDir().list().length);
		assertEquals("本地文件：1", text(activity, R.id.tv_database_file_munber));

		DepartmentDaoImpl departments = new DepartmentDaoImpl(dataHelper.getDb(), 200);
		Department department = (Department) departments.getById(150);
		String name = department.getName();
		department.setName("改过的部门");
		departments.edit(department);

		selectFirstFile(activity);
		activity.findViewById(R.id.btn_database_file_restore).performClick();
		assertFalse(dataHelper.isOpen());
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1010, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		assertEquals("true", SharePreferenceFactory.read(activity, "SystemRestoreDatabase", ""));

		dataHelper.Open();
		assertEquals(name, new DepartmentDaoImpl(dataHelper.getDb(), 200).getById(150).getName());
	}

	@Test
	public void deleteRemovesTheBackup() throws Exception {
		assertEquals(0, new BackupDB(RuntimeEnvironment.getApplication(), "sky.db").backup("Sky_20200101-000000.db"));
		DatabaseFileActivity activity = start(DatabaseFileActivity.class);
		selectFirstFile(activity);
		activity.findViewById(R.id.btn_database_file_delete).performClick();
		assertEquals(0, dataDir().list().length);
		assertEquals("已删除Sky_20200101-000000.db", ShadowToast.getTextOfLatestToast());
		assertEquals("您没有备份数据库文件", text(activity, R.id.tv_database_file_message));
	}

	@Test
	public void cloudCopyIsUploadedListedDownloadedAndDeleted() throws Exception {
		startServer();
		SharePreferenceFactory.setUserMobileNumber(RuntimeEnvironment.getApplication(), "13800000011");
		new BackupDB(RuntimeEnvironment.getApplication(), "sky.db").backup("Sky_20200101-000000.db");
		final DatabaseFileActivity activity = start(DatabaseFileActivity.class);
		selectFirstFile(activity);
		activity.findViewById(R.id.btn_database_file_upload).performClick();
		// the query's answer comes back on the main looper, which then sends the upload
		waitFor(() -> server.received.size() == 2);
		VendorServer.Request upload = server.await("upload");
		assertEquals("13800000011", upload.params.get("number"));
		assertEquals("database", upload.params.get("uploadType"));
		assertEquals("Sky_20200101-000000.db", upload.params.get("data"));
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(dataDir(), "Sky_20200101-000000.db").toPath()),
				upload.files.get("data")));
		waitFor(() -> "Sky_20200101-000000.db上传成功！".equals(ShadowToast.getTextOfLatestToast()));

		activity.findViewById(R.id.llyout_database_file_cloud).performClick();
		waitFor(() -> "云端文件：1".equals(text(activity, R.id.tv_database_file_munber)));
		ListView list = (ListView) activity.findViewById(R.id.list_database_file);
		assertEquals("Sky_20200101-000000.db", ((DatabaseFile) list.getItemAtPosition(0)).getFileName());

		final File local = new File(dataDir(), "Sky_20200101-000000.db");
		local.delete();
		selectFirstFile(activity);
		activity.findViewById(R.id.btn_database_file_download).performClick();
		waitFor(() -> local.exists());
		assertTrue(java.util.Arrays.equals(upload.files.get("data"), Files.readAllBytes(local.toPath())));

		activity.findViewById(R.id.btn_database_file_delete).performClick();
		waitFor(() -> "云端文件：0".equals(text(activity, R.id.tv_database_file_munber)));
		assertEquals("Sky_20200101-000000.db", server.await("delete").params.get("fileName"));
	}

	@Test
	public void serviceConfigStoresTheTypedServer() {
		ServiceConfigActivity activity = start(ServiceConfigActivity.class);
		View wiperSwitch = activity.findViewById(R.id.wSwitch_service_config);
		long now = SystemClock.uptimeMillis();
		wiperSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		wiperSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		((EditText) activity.findViewById(R.id.et_service_config_ipAddress)).setText("127.0.0.1");
		((EditText) activity.findViewById(R.id.et_service_config_port)).setText("8080");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertTrue(activity.isFinishing());
		assertEquals("127.0.0.1", SharePreferenceFactory.getServiceServer(activity));
		assertEquals(8080, SharePreferenceFactory.getServicePort(activity));
		assertEquals("false", SharePreferenceFactory.read(activity, "SystemLinkState", ""));
		assertEquals("127.0.0.1", text(start(ServiceConfigActivity.class), R.id.et_service_config_ipAddress));
	}

	@Test
	public void updateShowsTheNewerVersionAndDownloadsIt() throws Exception {
		startServer();
		final UpdateSystemActivity activity = start(UpdateSystemActivity.class);
		final View download = activity.findViewById(R.id.layout_update_system_download);
		waitFor(() -> download.getVisibility() == View.VISIBLE);
		assertEquals("最新版本号：1.2", text(activity, R.id.tv_update_system_new_version));

		activity.findViewById(R.id.btn_update_system_download).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("Guard Pro update package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void feedbackReachesTheServerWithTheTypedText() throws Exception {
		startServer();
		addKey(dataHelper);
		SharePreferenceFactory.write(RuntimeEnvironment.getApplication(), "SystemUserTelephone", "13800000012");
		UserFeedbackActivity activity = start(UserFeedbackActivity.class);
		((EditText) activity.findViewById(R.id.et_user_feedback_conent)).setText("开门太慢");
		((EditText) activity.findViewById(R.id.et_user_feedback_contact)).setText("13900000000");
		// TopBar's right button has the id 3
		((TopBar) activity.findViewById(R.id.user_feedback_topBar)).findViewById(3).performClick();

		VendorServer.Request request = server.await("userFeedback");
		assertEquals("13800000012", request.params.get("telephone"));
		assertTrue(request.params.get("content").startsWith("意见反馈留下的内容为{开门太慢}\n,留下的联系方式为{13900000000}"));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.galsatia.dialog.SweetAlertDialog);
	}

	@Test
	public void feedbackTheServerRefusesIsNotReportedAsSent() throws Exception {
		startServer();
		addKey(dataHelper);
		// with no registered phone in the settings the server answers Error
		UserFeedbackActivity activity = start(UserFeedbackActivity.class);
		((EditText) activity.findViewById(R.id.et_user_feedback_conent)).setText("开门太慢");
		((EditText) activity.findViewById(R.id.et_user_feedback_contact)).setText("13900000000");
		((TopBar) activity.findViewById(R.id.user_feedback_topBar)).findViewById(3).performClick();

		server.await("userFeedback");
		waitFor(() -> "发送失败！检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog() instanceof com.galsatia.dialog.SweetAlertDialog);
	}

	private static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void addKey(DataHelper dataHelper) {
		RegisterKey key = new RegisterKey();
		key.setTelephone("13800000012");
		key.setStrCode("KEY");
		new RegisterKeyDaoImpl(dataHelper.getDb()).add(key);
	}

	@Test
	public void settingsEntriesOpenTheirScreensAndPassOnARestore() {
		SystemSettingsActivity activity = start(SystemSettingsActivity.class);
		activity.findViewById(R.id.rlyout_system_settings_service_config).performClick();
		Intent config = shadowOf(activity).getNextStartedActivity();
		assertEquals(ServiceConfigActivity.class.getName(), config.getComponent().getClassName());
		assertEquals(200, config.getIntExtra("operatorid", 0));
		activity.findViewById(R.id.rlyout_system_settings_updata).performClick();
		assertEquals(UpdateSystemActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.rlyout_system_settings_userFeedback).performClick();
		assertEquals(UserFeedbackActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.rlyout_system_settings_database).performClick();
		ShadowActivity.IntentForResult files = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DatabaseFileActivity.class.getName(), files.intent.getComponent().getClassName());
		assertEquals(110, files.requestCode);
		assertFalse(activity.isFinishing());
		shadowOf(activity).receiveResult(files.intent, 1010, files.intent);
		assertEquals(1010, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void factoryResetDeletesTheDatabaseAndKeepsKeyAndAdminPassword() {
		addKey(dataHelper);
		String adminPassword = ((Operator) new OperatorDaoImpl(dataHelper.getDb(), 200).getByName("admin")).getPasswordT();
		SystemSettingsActivity activity = start(SystemSettingsActivity.class);
		activity.findViewById(R.id.rlyout_system_settings_restore).performClick();
		confirmDialog();
		assertFalse(dataHelper.isOpen());
		assertFalse(activity.getDatabasePath("sky.db").exists());
		assertEquals("true", SharePreferenceFactory.read(activity, "SystemOldDatabase", ""));
		assertEquals("13800000012", SharePreferenceFactory.read(activity, "SystemOldDatabaseTelephone", ""));
		assertEquals("KEY", SharePreferenceFactory.read(activity, "SystemOldDatabaseKey", ""));
		assertEquals(adminPassword, SharePreferenceFactory.read(activity, "SystemOldDatabasePass", ""));
		assertEquals("false", SharePreferenceFactory.read(activity, "SystemOldDatabaseLockPass", ""));

		confirmDialog();
		assertEquals(1010, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsShowTheDebugLogSizeAndUploadTheLogs() throws Exception {
		startServer();
		File dir = new File(Environment.getExternalStorageDirectory(), "Galsatia/Debug");
		dir.mkdirs();
		final File log = new File(dir, "2020-01-01.log");
		Files.write(log.toPath(), "old log".getBytes(StandardCharsets.UTF_8));
		// today's log is still being written: it is neither counted nor uploaded
		File today = new File(dir, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + ".log");
		Files.write(today.toPath(), "today".getBytes(StandardCharsets.UTF_8));
		SystemSettingsActivity activity = start(SystemSettingsActivity.class);
		assertEquals("7 B", text(activity, R.id.tv_system_settings_uploadDebugLog_size));

		activity.findViewById(R.id.rlyout_system_settings_uploadDebugLog).performClick();
		confirmDialog();
		VendorServer.Request upload = server.await("upload");
		assertEquals("log", upload.params.get("uploadType"));
		assertEquals("old log", new String(upload.files.get("data"), StandardCharsets.UTF_8));
		waitFor(() -> !log.exists());
		assertTrue(today.exists());
		assertEquals(1, server.received.size());
	}

	@Test
	public void settingsOpenWhenStorageIsNotMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("0 KB", text(start(SystemSettingsActivity.class), R.id.tv_system_settings_uploadDebugLog_size));
	}
}
