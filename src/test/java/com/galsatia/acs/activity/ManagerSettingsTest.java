/*
 * Checks the manager password and gesture-lock screens under Robolectric against the operator
 * table. ManagerSetActivity is driven by sliding its switch or clicking its password row; either
 * action starts ManagerPassSetActivity, which is built from the captured intent, filled in, and
 * saved with the top bar's right button. Its result is fed back through back so the manager screen
 * can show or hide its password row. The gesture tests build ManagerLockSetActivity directly with
 * a mode and the current pattern and feed it touch sequences through draw, then read the stored
 * secret back as an Operator row by name.
 */
package com.galsatia.acs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Operator;
import com.galsatia.db.dao.OperatorDaoImpl;
import com.galsatia.topbar.TopBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Manager settings behind the licence: the login password through the manager settings screen,
 * the gesture lock screen started with the extras ManagerSetActivity passes.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerSettingsTest {
	private static final int ADMIN = 200;
	private DataHelper dataHelper;
	/**
	 * Bound to the database opened in open and rebuilt for each test.
	 */
	private OperatorDaoImpl operators;

	@Before
	public void open() {
		dataHelper = DataHelper.getInstance(RuntimeEnvironment.getApplication());
		dataHelper.Open();
		operators = new OperatorDaoImpl(dataHelper.getDb(), ADMIN);
	}

	@After
	public void close() {
		// Close is repeated until isOpen reports false so deleteDB runs on a closed helper.
		while (dataHelper.isOpen()) {
			dataHelper.Close();
		}
		dataHelper.deleteDB();
	}

	/** Draws a pattern through the given cells (0-8, row by row) of a 300 x 300 gesture view. */
	static void draw(Activity activity, int viewId, int... cells) {
		View view = activity.findViewById(viewId);
		// All events share one timestamp, so the view works only from positions and actions.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// Cell c maps to the centre of its 100-pixel square in column c % 3 and row c / 3; for
			// example, cell 5 gives x = 50 + 2*100 = 250 and y = 50 + 1*100 = 150.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50 + cells[i] % 3 * 100, 50 + cells[i] / 3 * 100, 0));
		}
		// At least one cell is needed, since an empty list makes this index -1 and throws.
		int last = cells[cells.length - 1];
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50 + last % 3 * 100, 50 + last / 3 * 100, 0));
		// Idling lets the screen handle the finished pattern before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Activity lockScreen(int operator, String pass) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerLockSetActivity.class)
				.putExtra("operatorid", ADMIN).putExtra("operator", operator).putExtra("Pass", pass);
		return Robolectric.buildActivity(ManagerLockSetActivity.class, intent).setup().get();
	}

	private Operator gesture() {
		return (Operator) operators.getByName(ManagerLockSetActivity.LOCK_NAME);
	}

	/** Slides a switch on or off, after the screen's one-second guard against quick toggles. */
	private static void slide(Activity activity, int viewId, boolean on) throws InterruptedException {
		// The wait is real time on the test thread, not an advance of the looper clock.
		Thread.sleep(1100);
		View view = activity.findViewById(viewId);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Pressing at x 1 and releasing at x 1000 slides the switch to the far right to turn it
		// on; releasing at x 0 slides it back to the left to turn it off.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, on ? 1000 : 0, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirmPassScreen(Activity activity, String old, String pass) {
		((TextView) activity.findViewById(R.id.et_Manager_Pass_Set_oldPassword)).setText(old);
		((TextView) activity.findViewById(R.id.et_Manager_Pass_Set_newPassword)).setText(pass);
		((TextView) activity.findViewById(R.id.et_Manager_Pass_Set_repetitionNewPasswords)).setText(pass);
		((TopBar) activity.findViewById(R.id.ManagerSet_Pass_topBar)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the password screen that the manager settings started and hands its result back. */
	private Activity passScreen(Activity managerSet) {
		Intent intent = shadowOf(managerSet).getNextStartedActivityForResult().intent;
		// Fails if the switch or row started any other screen.
		assertEquals(ManagerPassSetActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ManagerPassSetActivity.class, intent).setup().get();
	}

	private static void back(Activity managerSet, Activity child) {
		// The child must already have finished; its getIntent is the intent the manager screen
		// started.
		assertTrue(child.isFinishing());
		shadowOf(managerSet).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private Operator password() {
		// without a licence key the login name is the registered phone ""
		return (Operator) operators.getByName("");
	}

	@Test
	public void loginPasswordIsSetChangedAndDeleted() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerSetActivity.class).putExtra("operatorid", ADMIN);
		Activity managerSet = Robolectric.buildActivity(ManagerSetActivity.class, intent).setup().get();
		// The password row stays hidden until a password exists.
		assertEquals(View.GONE, managerSet.findViewById(R.id.rLayout_Manager_Set_Pass).getVisibility());

		slide(managerSet, R.id.wSwitch_Manager_Pass_Set, true);
		Activity add = passScreen(managerSet);
		// With no password set yet, the old-password field is left empty.
		confirmPassScreen(add, "", "1234");
		assertEquals("1234", password().getPasswordT());
		// Feeding back the result makes the manager screen show the password row.
		back(managerSet, add);
		assertEquals(View.VISIBLE, managerSet.findViewById(R.id.rLayout_Manager_Set_Pass).getVisibility());

		managerSet.findViewById(R.id.rLayout_Manager_Set_Pass).performClick();
		Activity edit = passScreen(managerSet);
		confirmPassScreen(edit, "1234", "5678");
		// A change asks for confirmation in a SweetAlert dialog, and the new value is checked only
		// after that confirm.
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertEquals("5678", password().getPasswordT());
		back(managerSet, edit);

		slide(managerSet, R.id.wSwitch_Manager_Pass_Set, false);
		Activity delete = passScreen(managerSet);
		// Sliding off opens the same screen; the current password as the old one and an empty new
		// one remove the row.
		confirmPassScreen(delete, "5678", "");
		assertNull(password());
		back(managerSet, delete);
		assertEquals(View.GONE, managerSet.findViewById(R.id.rLayout_Manager_Set_Pass).getVisibility());
	}

	@Test
	public void gestureIsSetChangedAndDeleted() {
		Activity add = lockScreen(ManagerLockSetActivity.LOCK_SET_ADD, null);
		// The first draw only records the pattern, so no gesture row exists until it is drawn
		// again.
		draw(add, R.id.glv_Manager_lock_set, 0, 1, 2, 5);
		assertNull(gesture());
		draw(add, R.id.glv_Manager_lock_set, 0, 1, 2, 5);
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// The stored value numbers the cells from 1: cells 0, 1, 2, 5 become "1236".
		assertEquals("1236", gesture().getPasswordT());

		Activity edit = lockScreen(ManagerLockSetActivity.LOCK_SET_EDIT, gesture().getPasswordT());
		// Edit first asks for the current pattern, then the new one twice; cells 0, 3, 6, 7 are
		// stored as "1478".
		draw(edit, R.id.glv_Manager_lock_set, 0, 1, 2, 5);
		draw(edit, R.id.glv_Manager_lock_set, 0, 3, 6, 7);
		draw(edit, R.id.glv_Manager_lock_set, 0, 3, 6, 7);
		assertTrue(edit.isFinishing());
		assertEquals("1478", gesture().getPasswordT());

		Activity delete = lockScreen(ManagerLockSetActivity.LOCK_SET_DELETE, gesture().getPasswordT());
		draw(delete, R.id.glv_Manager_lock_set, 0, 1, 2, 5);
		// A pattern other than the stored one leaves the gesture unchanged.
		assertEquals("1478", gesture().getPasswordT());
		draw(delete, R.id.glv_Manager_lock_set, 0, 3, 6, 7);
		// Drawing the stored pattern removes the row and finishes the screen.
		assertTrue(delete.isFinishing());
		assertNull(gesture());
	}
}
