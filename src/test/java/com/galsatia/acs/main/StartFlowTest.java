/*
 * Runs the start screens (Welcome, the first-run guide, Register and Login) against a VendorServer
 * started on a local port for each test; the calls it receives are read back with await. setUp
 * points both the service settings and Register's server fields at that port before any screen is
 * built. Screens that call the server finish their work later, so waitFor polls a condition while
 * idling the main looper, and started waits the same way for the next started activity. Each test
 * ends short of Home: at Register, at a refusal dialog, or at a locked Login.
 */
package com.galsatia.acs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.dao.RegisterKeyDaoImpl;
import com.galsatia.stubs.server.VendorServer;
import com.galsatia.utils.SharePreferenceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The start in front of the licence, against the vendor server stand-in, which refuses every
 * licence: Welcome, the first-run guide, Register and Login never reach Home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
	private Application app;
	private DataHelper dataHelper;
	private VendorServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = VendorServer.start();
		// The service host and port are written before any screen reads them.
		SharePreferenceFactory.setServiceServer(app, "127.0.0.1");
		SharePreferenceFactory.setServicePort(app, server.getPort());
		// Register in demo mode, its server fields filled with the stand-in
		SharePreferenceFactory.write(app, "SystemLinkState", "false");
		SharePreferenceFactory.write(app, "SystemLinkIP", "127.0.0.1");
		SharePreferenceFactory.write(app, "SystemLinkPort", "" + server.getPort());
		dataHelper = DataHelper.getInstance(app);
	}

	@After
	public void tearDown() {
		// Stops the server before the database is closed and deleted.
		server.stop();
		while (dataHelper.isOpen())
			dataHelper.Close();
		dataHelper.deleteDB();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls for up to 15 s of real time, every 50 ms, idling the main looper each round so
		// results the screens post back can run; a condition that is already true returns at once.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Intent started(final Activity activity) throws Exception {
		// The one-element array lets the lambda keep the intent it found, because
		// getNextStartedActivity removes each intent as it returns it.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String title(Dialog dialog) {
		return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
	}

	@Test
	public void welcomeOnAFreshInstallGoesToTheGuideThenToRegister() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent guide = started(welcome);
		assertEquals(FirstActivity.class.getName(), guide.getComponent().getClassName());
		// On the way, Welcome called getUserKeyCode on the server.
		assertNotNull(server.await("getUserKeyCode"));

		Activity first = Robolectric.buildActivity(FirstActivity.class, guide).setup().get();
		((ViewPager) first.findViewById(R.id.guidePages)).setCurrentItem(3);
		first.findViewById(R.id.button1).performClick();
		// Ending the guide writes VersionCode "2" over the read default "1", and the next Welcome
		// goes on to Register instead.
		assertEquals("2", SharePreferenceFactory.read(app, "VersionCode", "1"));
		Intent again = shadowOf(first).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), again.getComponent().getClassName());

		Activity second = Robolectric.buildActivity(WelcomeActivity.class, again).setup().get();
		Intent next = started(second);
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		// Register is the only screen started, and no key row is written.
		assertNull(shadowOf(second).getNextStartedActivity());
		assertNull(new RegisterKeyDaoImpl(dataHelper.getDb()).get());
	}

	@Test
	public void registerGetsACodeAndIsRefusedWithNoKeyRow() throws Exception {
		final Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The port field shows the SystemLinkPort written in setUp.
		assertEquals("" + server.getPort(), ((TextView) register.findViewById(R.id.etServerPost)).getText().toString());
		type(register, R.id.etTelephone, "13800000000");
		register.findViewById(R.id.btnVertifyCode).performClick();
		// The login button is enabled only once the code request has been handled.
		waitFor(() -> register.findViewById(R.id.btnLogin).isEnabled());
		assertEquals("13800000000", server.await("getVertifyCode").params.get("arg0"));

		type(register, R.id.etVertifyCode, "1234");
		register.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.galsatia.dialog.SweetAlertDialog);
		// The dialog title is the invalid-licence message, and no key row or next screen follows.
		assertEquals("软件许可无效", title(ShadowDialog.getLatestDialog()));
		// arg2 of the register call carries the code typed above.
		assertEquals("1234", server.await("register").params.get("arg2"));
		assertNull(new RegisterKeyDaoImpl(dataHelper.getDb()).get());
		assertNull(shadowOf(register).getNextStartedActivity());
		((RegisterActivity) register).timeThread.interrupt(); // the code's 180 s countdown
	}

	private Activity login() {
		Intent intent = new Intent(app, LoginActivity.class).putExtra("login", 1001);
		Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.et_login_Telephone, "admin");
		return login;
	}

	@Test
	public void loginCountsWrongPasswordsAndLocksAfterFive() {
		Activity login = login();
		// Each of the first five wrong passwords shows the tries left, from 5 down to 1.
		for (int i = 5; i >= 1; i--) {
			type(login, R.id.et_login_password, "wrong");
			login.findViewById(R.id.btn_login).performClick();
			assertEquals("您还有" + i + "次机会", ((TextView) login.findViewById(R.id.tv_login_mome)).getText().toString());
		}
		type(login, R.id.et_login_password, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		// The sixth wrong try disables the button and shows the five-minute lock message.
		assertFalse(login.findViewById(R.id.btn_login).isEnabled());
		assertEquals("已锁定，请您5分钟后再登录系统...", ((TextView) login.findViewById(R.id.tv_login_mome)).getText().toString());

		// still locked when the screen opens again
		Activity again = login();
		// The lock is read again when a new Login screen opens, so the button starts disabled.
		assertFalse(again.findViewById(R.id.btn_login).isEnabled());
	}

	@Test
	public void aRightPasswordGoesOnToTheLicenceCheckWhichRefuses() throws Exception {
		Activity login = login();
		type(login, R.id.et_login_password, "admin");
		login.findViewById(R.id.btn_login).performClick();
		// Idling runs the licence check that the right password leads to.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(login).getNextStartedActivity();
		// The licence check sends the user to Register and finishes Login, with nothing else
		// started.
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
