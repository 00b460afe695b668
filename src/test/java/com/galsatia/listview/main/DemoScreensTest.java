package com.galsatia.listview.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galsatia.dialog.main.DialogDemoActivity;
import com.galsatia.gesturelock.GestureLockView;
import com.galsatia.gesturelock.main.GestureLockSetActivity;
import com.galsatia.gesturelock.main.MainActivity;
import com.galsatia.listview.R;
import com.galsatia.load.LoadListView;
import com.galsatia.switchbutton.WiperSwitch;
import com.galsatia.topbar.main.TopBarDemoActivity;
import com.galsatia.wiperswitch.main.WiperSwitchDemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The library demos, each started and used through its own activity. */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Draws a pattern of cells 1-9 (left to right, top to bottom) on a gesture lock view. */
	static void draw(GestureLockView view, int... cells) {
		long t = SystemClock.uptimeMillis();
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		float left = (view.getWidth() - cell * 3) / 2, top = (view.getHeight() - cell * 3) / 2;
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			float x = left + ((cells[i] - 1) % 3 + 0.5f) * cell, y = top + ((cells[i] - 1) / 3 + 0.5f) * cell;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
			if (i == cells.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	@Test
	public void topBarButtonsReportTheirSide() {
		Activity a = Robolectric.setupActivity(TopBarDemoActivity.class);
		View topBar = a.findViewById(R.id.topBar);
		// the left button (id 1) of the first bar is the back arrow
		topBar.findViewById(1).performClick();
		assertEquals("返回箭头", ShadowToast.getTextOfLatestToast());
		TextView title = (TextView) a.findViewById(R.id.topBar3).findViewById(2);
		assertEquals("MainActivity中设置的标题", title.getText().toString());
	}

	@Test
	public void dialogDemoWarningTurnsIntoSuccessOnConfirm() {
		Activity a = Robolectric.setupActivity(DialogDemoActivity.class);
		a.findViewById(R.id.btnWarning).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("是否删除***文件", text(d, cn.pedant.SweetAlert.R.id.title_text));
		d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertEquals("删除", text(d, cn.pedant.SweetAlert.R.id.title_text));
		assertEquals(View.VISIBLE, d.findViewById(cn.pedant.SweetAlert.R.id.success_frame).getVisibility());
		assertTrue(d.isShowing());
	}

	@Test
	public void dialogDemoViewTypeShowsTheLayoutWithoutButtons() {
		Activity a = Robolectric.setupActivity(DialogDemoActivity.class);
		a.findViewById(R.id.btnViewNoTitle).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		View test = d.findViewById(R.id.btnTest);
		assertNotNull(test);
		assertEquals(View.GONE, d.findViewById(cn.pedant.SweetAlert.R.id.title_text).getVisibility());
		assertFalse(d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).isShown());
		test.performClick();
		assertEquals("按返回按钮关闭窗口", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dialogDemoEditToastsTheInput() {
		Activity a = Robolectric.setupActivity(DialogDemoActivity.class);
		a.findViewById(R.id.btnEdit).performClick();
		com.galsatia.dialog.SweetAlertDialog d = (com.galsatia.dialog.SweetAlertDialog) ShadowDialog.getLatestDialog();
		EditText edit = d.getContentEditView();
		assertEquals("请输入内容", edit.getHint().toString());
		assertTrue(edit.isShown());
		edit.setText("门禁");
		d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertEquals("门禁", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eventsLoadRefreshesPagesAndTakesTheQueryResult() {
		Activity demo = Robolectric.setupActivity(ListViewDemoActivity.class);
		demo.findViewById(R.id.Demo_main_btnLoad).performClick();
		Intent next = shadowOf(demo).getNextStartedActivity();
		assertEquals(EventsLoadActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<EventsLoadActivity> c = Robolectric.buildActivity(EventsLoadActivity.class, next).setup();
		EventsLoadActivity a = c.get();
		TextView count = (TextView) a.findViewById(R.id.Demo_load_tv_count);
		assertEquals("共\t20/100\t条数据", count.getText().toString());
		idle(5000); // the refresh started on create adds one row
		assertEquals("共\t21/100\t条数据", count.getText().toString());

		a.findViewById(R.id.Events_topBar_rightbtn).performClick();
		Intent query = shadowOf(a).getNextStartedActivityForResult().intent;
		EventsQueryLoadActivity q = Robolectric.buildActivity(EventsQueryLoadActivity.class, query).setup().get();
		((EditText) q.findViewById(R.id.et_EventsQuery_cardId)).setText("4660");
		((EditText) q.findViewById(R.id.et_EventsQuery_dvcId)).setText("7");
		q.findViewById(R.id.EventsQuery_topBar_reghtbtn).performClick();
		assertTrue(q.isFinishing());
		Intent result = shadowOf(q).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(q).getResultCode());
		assertEquals(4660L, result.getLongExtra("cardId", 0));

		shadowOf(a).receiveResult(query, Activity.RESULT_OK, result);
		ListView list = (ListView) a.findViewById(R.id.Demo_load_list);
		assertEquals("共\t1/100\t条数据", count.getText().toString());
		Data row = (Data) list.getItemAtPosition(list.getHeaderViewsCount());
		assertEquals(4660L, (long) row.getCardId());
		assertEquals(7, row.getPersonNo());
	}

	@Test
	public void eventsQueryRejectsAnEndBeforeTheStart() {
		EventsQueryLoadActivity q = Robolectric.setupActivity(EventsQueryLoadActivity.class);
		((TextView) q.findViewById(R.id.tv_EventsQuery_enddate)).setText("2000-01-01");
		q.findViewById(R.id.EventsQuery_topBar_reghtbtn).performClick();
		assertFalse(q.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("日期时间选择错误"));
	}

	@Test
	public void userInfoIndexSortsByPinyinWithHashLastAndFilters() {
		Activity demo = Robolectric.setupActivity(ListViewDemoActivity.class);
		demo.findViewById(R.id.Demo_main_btnUserInfo).performClick();
		Intent next = shadowOf(demo).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(UserInfoIndexActivity.class, next).setup().get();
		ListView list = (ListView) a.findViewById(R.id.country_lvcountry);
		int n = list.getAdapter().getCount();
		assertEquals("阿明", name(list, 0));
		assertEquals("Anna", name(list, 1));
		assertEquals("123", name(list, n - 1));
		assertEquals("周九", name(list, n - 2));
		((EditText) a.findViewById(R.id.filter_edit)).setText("zhang");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张三", name(list, 0));
	}

	@Test
	public void gestureLockAddThenVerifyThenDelete() {
		Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		WiperSwitch sw = (WiperSwitch) main.findViewById(com.galsatia.gesturelock.R.id.main_switch);
		try {
			Thread.sleep(1100); // the switch ignores taps within a second of the screen's start
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		touch(sw, sw.getWidth() - 1);
		Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(GestureLockSetActivity.ADD, add.getIntExtra("Config", -1));

		GestureLockSetActivity set = Robolectric.buildActivity(GestureLockSetActivity.class, add).setup().get();
		GestureLockView lock = (GestureLockView) set.findViewById(com.galsatia.gesturelock.R.id.Set_LockView);
		TextView hint = (TextView) set.findViewById(com.galsatia.gesturelock.R.id.tv_hint);
		draw(lock, 1, 2, 3);
		assertEquals("密码至少4位", hint.getText().toString());
		draw(lock, 1, 2, 3, 6, 9);
		assertEquals("请再次绘制新图案密码", hint.getText().toString());
		draw(lock, 1, 2, 3, 6, 9);
		assertTrue(set.isFinishing());
		assertEquals("1", MainActivity.readIni(ctx, "Lock", "0"));
		assertEquals("12369", MainActivity.readIni(ctx, "Pass", ""));

		// with a lock set the demo asks for it on start; a wrong pattern is refused
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		Intent verify = shadowOf(again).getNextStartedActivityForResult().intent;
		assertEquals(GestureLockSetActivity.VERIFY, verify.getIntExtra("Config", -1));
		GestureLockSetActivity v = Robolectric.buildActivity(GestureLockSetActivity.class, verify).setup().get();
		GestureLockView vlock = (GestureLockView) v.findViewById(com.galsatia.gesturelock.R.id.Set_LockView);
		draw(vlock, 9, 6, 3, 2, 1);
		assertEquals("图案错误，请重试", ((TextView) v.findViewById(com.galsatia.gesturelock.R.id.tv_hint)).getText().toString());
		assertFalse(v.isFinishing());
		draw(vlock, 1, 2, 3, 6, 9);
		assertTrue(v.isFinishing());
		// backing out of the pattern screen leaves the locked demo too
		shadowOf(again).receiveResult(verify, Activity.RESULT_CANCELED, null);
		assertTrue(again.isFinishing());

		// switching off (as the demo's switch does) asks for the pattern and clears it
		Intent delete = new Intent(ctx, GestureLockSetActivity.class).putExtra("Config", GestureLockSetActivity.DELETE)
				.putExtra("Pass", "12369");
		GestureLockSetActivity d = Robolectric.buildActivity(GestureLockSetActivity.class, delete).setup().get();
		draw((GestureLockView) d.findViewById(com.galsatia.gesturelock.R.id.Set_LockView), 1, 2, 3, 6, 9);
		assertEquals("0", MainActivity.readIni(ctx, "Lock", "1"));
	}

	@Test
	public void wiperSwitchDemoWritesEachChangeToTheMemo() {
		Activity a = Robolectric.setupActivity(WiperSwitchDemoActivity.class);
		TextView memo = (TextView) a.findViewById(com.galsatia.wiperswitch.R.id.memo);
		WiperSwitch word = (WiperSwitch) a.findViewById(com.galsatia.wiperswitch.R.id.btnSwitch_word);
		boolean before = word.isChecked();
		a.findViewById(com.galsatia.wiperswitch.R.id.wiperSwitch_demo_btn).performClick();
		assertEquals(!before, word.isChecked());
		touch((WiperSwitch) a.findViewById(com.galsatia.wiperswitch.R.id.btnSwitch_sustom), 1);
		assertEquals("自定义 关闭", memo.getText().toString());
	}

	/** A tap released at x on a switch. */
	static void touch(View v, float x) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static String name(ListView list, int i) {
		return ((Data) list.getAdapter().getItem(i)).getUserName();
	}
}
