package com.galsatia.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.galsatia.acs.dao.OnWebServiceResult;
import com.galsatia.db.DataHelper;
import com.galsatia.db.dao.RegisterKeyDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.stubs.server.VendorServer;
import com.galsatia.utils.SharePreferenceFactory;
import com.galsatia.webservice.task.CheckUserServiceTask;
import com.galsatia.webservice.task.GetServerUserKeyTask;
import com.galsatia.webservice.task.LoginServiceTask;
import com.galsatia.webservice.task.RegisterServiceTask;
import com.galsatia.webservice.task.SendEMailApplyTask;
import com.galsatia.webservice.task.SendEMailUserFeedbackTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The web service jobs through the app's own tasks, against the vendor server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
	private VendorServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = VendorServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Tasks constructed with only an activity, such as SendEMailApplyTask and
		// GetServerUserKeyTask, take the server from these preferences.
		SharePreferenceFactory.setServiceServer(activity, "127.0.0.1");
		SharePreferenceFactory.setServicePort(activity, server.getPort());
		// The update download writes the APK under external storage, which the first test reads
		// back. That needs the storage state to read as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 300 polls of 50 ms, about 15 s, each followed by a looper idle so posted callbacks
		// and dialogs run. The final assertion fails the test if the condition never became true.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** QueryServerVersion: the version query of UpdateSystemActivity. */
	private Object queryVersion() throws InterruptedException {
		// The sentinel is "none", not null, because a null result is a real outcome here: a
		// malformed answer or a stopped server gives null.
		final AtomicReference<Object> result = new AtomicReference<Object>("none");
		QueryServerVersion query = new QueryServerVersion(activity, "127.0.0.1", SharePreferenceFactory.getServicePort(activity));
		query.setOnPostExecute(new OnWebServiceResult() {
			@Override
			public void OnExecute(Object r) {
				result.set(r);
			}
		});
		query.execute();
		waitFor(() -> !"none".equals(result.get()));
		return result.get();
	}

	@Test
	public void updateCheckFindsNewerVersionAndDownloadsIt() throws Exception {
		new SystemInfoServiceTask(activity, "127.0.0.1", server.getPort(), true).execute();
		// The positive answer is signalled twice: by the update AlertDialog and by the
		// "UpdateAppNew" preference set to "true".
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("true", SharePreferenceFactory.read(activity, "UpdateAppNew", ""));

		// Clicking the positive button starts the download. Once the file is written, an install
		// activity is started, which is what the wait watches for.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		File apk = new File(Environment.getExternalStorageDirectory(), "Vendorco/UpdateApk/Guard Pro.apk");
		assertEquals("Guard Pro update package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		// The request path carries the version folder and the file name, and the file is saved
		// locally under the same name.
		assertEquals("/GuardProService/download/V1.2/Guard Pro", server.await("download").path);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void updateCheckWithNoNewerVersionSaysSo() throws Exception {
		server.versionCode = 2; // the app's own versionCode
		new SystemInfoServiceTask(activity, "127.0.0.1", server.getPort(), true).execute();
		// With no newer version, the preference becomes "false", a SweetAlertDialog shows a title,
		// and no AlertDialog offers a download.
		waitFor(() -> "false".equals(SharePreferenceFactory.read(activity, "UpdateAppNew", "")));
		assertEquals("已是最新版本！", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void emailApplyReachesTheServerWithTheTypedText() throws Exception {
		final AtomicReference<Object> result = new AtomicReference<Object>();
		SendEMailApplyTask task = new SendEMailApplyTask(activity, "13800000001");
		// The server receives the typed text after a fixed prefix. Typing "三个月" arrives as
		// "申请延期三个月", as asserted below.
		task.setContent("三个月");
		task.setOnWebServiceResult(result::set);
		task.execute();
		waitFor(() -> result.get() != null);
		assertEquals("OK", result.get());
		VendorServer.Request request = server.await("sendEMialApply");
		assertEquals("13800000001", request.params.get("telephone"));
		assertEquals("申请延期三个月", request.params.get("content"));
	}

	private void assertRefusedDialog() throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		assertEquals("软件许可无效", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
		// Clearing the dialog record makes the next waitFor see only a dialog raised by the next
		// task, not the one just checked.
		ShadowDialog.reset();
	}

	@Test
	public void licenceCallsAreRefusedAndNoKeyIsWritten() throws Exception {
		Handler handler = new Handler(Looper.getMainLooper());
		new RegisterServiceTask(200, handler, activity, "127.0.0.1", server.getPort(), "13800000003", "1234").execute();
		assertRefusedDialog();
		// The password given to the constructor arrives as the parameter arg2.
		assertEquals("1234", server.await("register").params.get("arg2"));
		new LoginServiceTask(200, handler, activity, "127.0.0.1", server.getPort(), "13800000003", "1234").execute();
		assertRefusedDialog();
		new CheckUserServiceTask(handler, activity, "127.0.0.1", server.getPort(), "13800000003").execute();
		assertRefusedDialog();
		// After all three refusals, the local database must hold no register key. The database is
		// deleted afterwards, so nothing from this check remains for later code.
		DataHelper dataHelper = DataHelper.getInstance(activity);
		dataHelper.Open();
		try {
			assertNull(new RegisterKeyDaoImpl(dataHelper.getDb()).get());
		} finally {
			dataHelper.Close();
			dataHelper.deleteDB();
		}

		// GetServerUserKeyTask takes the telephone from this preference, which the recorded
		// request confirms below.
		SharePreferenceFactory.write(activity, "SystemUserTelephone", "13800000003");
		final AtomicReference<Object> key = new AtomicReference<Object>();
		GetServerUserKeyTask task = new GetServerUserKeyTask(activity);
		task.setOnWebServiceResult(key::set);
		task.execute();
		waitFor(() -> key.get() != null);
		assertEquals(GetServerUserKeyTask.RESULT_ERROR, key.get());
		assertEquals("13800000003", server.await("getUserKeyCode").params.get("telephone"));
	}

	@Test
	public void serverDownOrMalformedAnswerGivesNoVersion() throws Exception {
		// With malformed answers, the version query yields null and getSoftwareCode yields 0,
		// instead of either one throwing.
		server.malformedAnswers = true;
		assertNull(queryVersion());
		assertEquals(0, new ServiceClient(activity, "127.0.0.1", server.getPort()).getSoftwareCode());

		// Once the server is stopped, the connection fails. The version query again yields null,
		// and the feedback task reports RESULT_ERROR through its callback.
		server.stop();
		assertNull(queryVersion());
		final AtomicReference<Object> result = new AtomicReference<Object>();
		SendEMailUserFeedbackTask task = new SendEMailUserFeedbackTask(activity);
		task.setContent("x");
		task.setOnWebServiceResult(result::set);
		task.execute();
		waitFor(() -> result.get() != null);
		assertEquals(SendEMailUserFeedbackTask.RESULT_ERROR, result.get());
	}
}
