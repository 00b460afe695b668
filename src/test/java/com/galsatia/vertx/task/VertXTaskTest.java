package com.galsatia.vertx.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galsatia.stubs.device.TelnetConsole;
import com.galsatia.stubs.device.VertXFtp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.BindException;
import java.util.concurrent.Callable;

/**
 * FTP initialisation and Telnet reboot of a VertX controller, against the stand-ins on the fixed
 * ports the tasks use (21 and 23).
 */
@RunWith(RobolectricTestRunner.class)
public class VertXTaskTest {
	/**
	 * A one-slot array so the lambdas given to the tasks can write to it. Null means no answer
	 * yet, so a task that reported null would show up as a timeout.
	 */
	private final Object[] result = new Object[1];

	/** Another run on this machine may hold the fixed port for a while. */
	private static <T> T whenPortFree(Callable<T> standIn) throws Exception {
		// Only BindException is retried. Any other failure of the constructor escapes at once.
		for (int i = 0;; i++) {
			try {
				return standIn.call();
			} catch (BindException e) {
				// Attempts 0 to 120 make 121 tries with 120 sleeps of 500 ms between them, about
				// 60 s in all, before the last BindException is rethrown.
				if (i == 120)
					throw e;
				Thread.sleep(500);
			}
		}
	}

	/**
	 * Polls every 50 ms for up to 30 s. Idling the main looper on each pass runs the work the
	 * tasks post to the main thread, which is how the callback gets reached.
	 */
	private void waitForResult() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (result[0] == null) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void ftpInitDownloadsConfigAndUploadsInitFiles() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VertXFtp ftp = whenPortFree(() -> new VertXFtp(21));
		try {
			new FtpTask(activity, r -> result[0] = r).execute("127.0.0.1");
			waitForResult();
			assertEquals(Boolean.TRUE, result[0]);
			assertTrue(new File(activity.getFilesDir(), "hidfile/interfaces/127.0.0.1_InternalID").exists());
			assertTrue(new File(activity.getFilesDir(), "hidfile/interfaces/127.0.0.1_V100EE_1.hex").exists());
			// the controller's version (2.3.2) is above 2.3.1, so the event log holds 99999 events
			assertTrue(ftp.file("/mnt/apps/data/config/EventLog").contains("B 99999"));
			assertFalse(ftp.file("/mnt/apps/data/config/CommHosts").contains("10.194.4.130"));
		} finally {
			ftp.close();
		}
	}

	@Test
	public void telnetRebootLogsInAndReboots() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TelnetConsole console = whenPortFree(() -> new TelnetConsole(23));
		try {
			new TelnetTask(activity, r -> result[0] = r).execute("127.0.0.1");
			waitForResult();
			assertEquals(1, result[0]);
			// TelnetConsole records each line it reads, so indices 0 to 2 are the login name, the
			// password and the first command sent at the "# " prompt.
			assertEquals("root", console.received.get(0));
			assertEquals("pass", console.received.get(1));
			assertEquals("reboot", console.received.get(2));
		} finally {
			console.close();
		}
	}
}
