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

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Operator;
import com.galsatia.db.dao.OperatorDaoImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Manager settings behind the licence: the login password and the gesture lock, each screen
 * started with the extras ManagerSetActivity passes.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerSettingsTest {
	private static final int ADMIN = 200;
	private DataHelper dataHelper;
	private OperatorDaoImpl operators;

	@Before
	public void open() {
		dataHelper = DataHelper.getInstance(RuntimeEnvironment.getApplication());
		dataHelper.Open();
		operators = new OperatorDaoImpl(dataHelper.getDb(), ADMIN);
	}

	@After
	public void close() {
		while (dataHelper.isOpen()) {
			dataHelper.Close();
		}
		dataHelper.deleteDB();
	}

	/** Draws a pattern through the given cells (0-8, row by row) of a 300 x 300 gesture view. */
	static void draw(Activity activity, int viewId, int... cells) {
		View view = activity.findViewById(viewId);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50 + cells[i] % 3 * 100, 50 + cells[i] / 3 * 100, 0));
		}
		int last = cells[cells.length - 1];
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50 + last % 3 * 100, 50 + last / 3 * 100, 0));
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

	@Test
	public void gestureIsSetChangedAndDeleted() {
		Activity add = lockScreen(ManagerLockSetActivity.LOCK_SET_ADD, null);
		draw(add, R.id.glv_Manager_lock_set, 0, 1, 2, 5);
		assertNull(gesture());
		draw(add, R.id.glv_Manager_lock_set, 0, 1, 2, 5);
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertEquals("1236", gesture().getPasswordT());

		Activity edit = lockScreen(ManagerLockSetActivity.LOCK_SET_EDIT, gesture().getPasswordT());
		draw(edit, R.id.glv_Manager_lock_set, 0, 1, 2, 5);
		draw(edit, R.id.glv_Manager_lock_set, 0, 3, 6, 7);
		draw(edit, R.id.glv_Manager_lock_set, 0, 3, 6, 7);
		assertTrue(edit.isFinishing());
		assertEquals("1478", gesture().getPasswordT());

		Activity delete = lockScreen(ManagerLockSetActivity.LOCK_SET_DELETE, gesture().getPasswordT());
		draw(delete, R.id.glv_Manager_lock_set, 0, 1, 2, 5);
		assertEquals("1478", gesture().getPasswordT());
		draw(delete, R.id.glv_Manager_lock_set, 0, 3, 6, 7);
		assertTrue(delete.isFinishing());
		assertNull(gesture());
	}
}
