package com.galsatia.acs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galsatia.acs.activity.Panel_SkySetActivity;
import com.galsatia.db.DataHelper;
import com.galsatia.service.PollService;
import com.galsatia.db.bean.CardFormat;
import com.galsatia.db.bean.PanelT;
import com.galsatia.db.bean.Panel_HID;
import com.galsatia.db.bean.Panel_Sky;
import com.galsatia.db.bean.RegisterKey;
import com.galsatia.db.dao.PanelDaoImpl;
import com.galsatia.db.dao.RegisterKeyDaoImpl;
import com.galsatia.stubs.device.SI200Panel;
import com.galsatia.stubs.device.TelnetConsole;
import com.galsatia.stubs.device.VertXController;
import com.galsatia.stubs.device.VertXFtp;
import com.galsatia.stubs.server.VendorServer;
import com.galsatia.utils.SharePreferenceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README "The start"), not a test: mvn -q test -Dtest=Launch [-Dactivity=<class>] [-Dclick=<text>|<text>...]
 * Starts the stand-ins on 127.0.0.1, points the app's settings at them, launches the launcher activity
 * (or the named one, with the int extra operatorid = 200 that the screens behind the licence expect),
 * follows each activity it starts and prints every screen's title and visible texts. -Dclick taps, one
 * screen after the other, the view that shows the given text.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	private static final String LAUNCHER = "com.galsatia.acs.main.WelcomeActivity";
	private static final String TELEPHONE = "13800000000";

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<AutoCloseable> standIns = new ArrayList<AutoCloseable>();
		try {
			// --- stand-ins: each starts on 127.0.0.1 and the settings point the app at it ---
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device: downloads, logs
			VendorServer vendor = VendorServer.start();
			standIns.add(vendor::stop);
			SharePreferenceFactory.setServiceServer(context, "127.0.0.1");
			SharePreferenceFactory.setServicePort(context, vendor.getPort());
			// Register in demo mode, its server fields filled with the stand-in (the real-server box
			// would point the app at the vendor's own address)
			SharePreferenceFactory.write(context, "SystemLinkState", "false");
			SharePreferenceFactory.write(context, "SystemLinkIP", "127.0.0.1");
			SharePreferenceFactory.write(context, "SystemLinkPort", "" + vendor.getPort());
			vendorUpdateUrl = "http://127.0.0.1:" + vendor.getPort() + "/GuardProService/download/V" + vendor.versionName
					+ "/Guard%20Pro";
			System.out.println("[launch] vendor web service stand-in on 127.0.0.1:" + vendor.getPort());
			// --- the device stand-ins: panels reach the VertX and SI200 ones through their rows ---
			VertXController vertx = new VertXController(0);
			SI200Panel si200 = new SI200Panel(0);
			standIns.add(() -> {
				System.out.println("[launch] VertX stand-in received: " + vertx.received);
				System.out.println("[launch] SI200 stand-in received " + si200.received.size() + " frames");
				vertx.close();
				si200.close();
			});
			addPanel(context, new Panel_HID(), "VertX", 30, vertx.getPort());
			addPanel(context, new Panel_Sky(), "SI200", 1, si200.getPort());
			System.out.println("[launch] VertX stand-in on 127.0.0.1:" + vertx.getPort() + ", SI200 stand-in on 127.0.0.1:"
					+ si200.getPort());
			try {
				VertXFtp ftp = new VertXFtp(21);
				TelnetConsole telnet = new TelnetConsole(23);
				standIns.add(() -> {
					System.out.println("[launch] Telnet stand-in received: " + telnet.received);
					ftp.close();
					telnet.close();
				});
				System.out.println("[launch] FTP and Telnet stand-ins on 127.0.0.1:21 and :23");
			} catch (Exception e) {
				System.out.println("[launch] FTP/Telnet stand-ins need ports 21 and 23 (root): " + e);
			}
			// Home binds PollService; Robolectric hands bindService a null binder unless it is given the service
			PollService poll = Robolectric.setupService(PollService.class);
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
					new ComponentName(context, PollService.class),
					poll.onBind(new Intent(context, PollService.class).putExtra("operatorId", 200)));
			standIns.add(poll::stopPoll);

			String name = System.getProperty("activity", "");
			String className = name.isEmpty() ? LAUNCHER : name.startsWith("com.") ? name : "com.galsatia." + name;
			Intent intent;
			try {
				intent = new Intent(context, Class.forName(className));
			} catch (ClassNotFoundException e) {
				System.out.println("[launch] " + className + " is not in the build; name a screen with -Dactivity=<class>");
				return;
			}
			if (!name.isEmpty()) {
				intent.putExtra("operatorid", 200);
				// 登录后数据库已打开（Welcome/Login 打开它）
				DataHelper.getInstance(context).Open();
				// what a registration leaves behind the licence; the code is no licence (no check accepts it)
				RegisterKey key = new RegisterKey();
				key.setTelephone(TELEPHONE);
				key.setStrCode("unlicensed");
				new RegisterKeyDaoImpl(DataHelper.getInstance(context).getDb()).add(key);
				SharePreferenceFactory.write(context, "SystemUserTelephone", TELEPHONE);
			}
			String clicks = System.getProperty("click", "");
			follow(intent, clicks.isEmpty() ? new String[0] : clicks.split("\\|"));
		} finally {
			for (AutoCloseable standIn : standIns) {
				standIn.close();
			}
		}
	}

	private String vendorUpdateUrl;

	/** A panel row pointing at a device stand-in, with the card formats the set screens store with a new panel. */
	private static void addPanel(Context context, PanelT panel, String name, int subType, int port) {
		DataHelper dataHelper = DataHelper.getInstance(context);
		dataHelper.Open();
		try {
			PanelDaoImpl dao = new PanelDaoImpl(dataHelper.getDb(), 200);
			panel.setName(name);
			panel.setObjectSubTypeId(subType);
			panel.setActive(true);
			panel.setIpAddr("127.0.0.1");
			panel.setIpPort(port);
			panel.setIntervalTime(1000);
			panel.setTryTimes(1);
			panel.setWaitTime(2000);
			List<CardFormat> cardFormats = new ArrayList<CardFormat>();
			cardFormats.add(new CardFormat().getWigand26());
			for (int i = 0; i < Panel_SkySetActivity.MAX_SKY_CARDFORMATCOUNT - 1; i++) {
				cardFormats.add(new CardFormat().getWigand32());
			}
			panel.setCardformat(cardFormats);
			dao.add(panel);
		} finally {
			dataHelper.Close();
		}
	}

	/** Starts the activity of the intent and each one that it starts in turn, up to 12 screens. */
	private void follow(Intent intent, String[] clicks) throws Exception {
		int clicked = 0;
		for (int screen = 0; intent != null && screen < 12; screen++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			pointAtStandIns(activity);
			intent = null;
			for (int wait = 0; wait < 12 && intent == null; wait++) {
				settle();
				if (wait == 0) {
					print(activity);
				}
				while (intent == null && clicked < clicks.length) {
					Dialog dialog = ShadowDialog.getLatestDialog();
					if (clicked < clicks.length && (click(activity.getWindow().getDecorView(), clicks[clicked])
							|| dialog != null && dialog.isShowing() && click(dialog.getWindow().getDecorView(), clicks[clicked]))) {
						System.out.println("[launch] tapped \"" + clicks[clicked] + "\"");
						clicked++;
						settle();
						print(activity);
						intent = next(activity);
					} else {
						break;
					}
				}
				if (intent == null) {
					intent = next(activity);
				}
			}
			if (intent != null) {
				System.out.println("[launch] -> " + intent.getComponent().getShortClassName());
			} else {
				print(activity); // the last screen once its background work (polling, network) has shown
			}
		}
	}

	/** A run may reach only this machine: a screen's download address goes to the vendor stand-in. */
	private void pointAtStandIns(Activity activity) {
		try {
			java.lang.reflect.Field url = activity.getClass().getDeclaredField("saveUrl");
			url.setAccessible(true);
			url.set(activity, vendorUpdateUrl);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			// the screen downloads nothing
		}
	}

	private static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent != null && intent.getComponent() != null
				&& intent.getComponent().getPackageName().equals(activity.getPackageName()) ? intent : null;
	}

	private static void settle() throws InterruptedException {
		Thread.sleep(100); // background tasks (network, database) post their results
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void print(Activity activity) {
		System.out.println("==== " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("  " + String.join(" | ", texts));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts.clear();
			collect(dialog.getWindow().getDecorView(), texts);
			System.out.println("  [dialog] " + String.join(" | ", texts));
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			texts.add("[" + (edit.getText().length() > 0 ? edit.getText() : edit.getHint() == null ? "" : edit.getHint()) + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static boolean click(View view, String text) {
		if (!view.isShown()) {
			return false;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			// as a finger: the nearest clickable view that holds the text, or the row of a list or grid
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.isClickable()) {
					return v.performClick();
				}
				if (v.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) v.getParent();
					int position = list.getPositionForView(v);
					return list.performItemClick(v, position, list.getItemIdAtPosition(position));
				}
			}
			return false;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
