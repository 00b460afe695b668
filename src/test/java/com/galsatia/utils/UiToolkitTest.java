/*
 * Exercises the shared UI pieces directly rather than through screens: the app's SweetAlertDialog,
 * LoadListView, PinyinComparator, FileSearcher, WindowThemed and DepartmentAdapter. Each test uses
 * a plain Activity as host and drives the widget through its public callbacks or clicks. Where a
 * result is posted to the main looper, such as a dialog closing, idle runs that work before the
 * check.
 */
package com.galsatia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galsatia.acs.adapter.DepartmentAdapter;
import com.galsatia.acs.bean.ListCardholder;
import com.galsatia.db.bean.DepartmentNode;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.load.LoadListView;
import com.galsatia.topbar.WindowThemed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the shared widgets, dialogs and helpers carry for the screens. */
@RunWith(RobolectricTestRunner.class)
public class UiToolkitTest {

	private static void idle() {
		// Two seconds of simulated time covers the work a click posts to the main looper before
		// isShowing is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void sweetAlertConfirmWithListenerStaysOpenAndNullListenersDismiss() {
		Activity a = Robolectric.setupActivity(Activity.class);
		// A one-element array lets the anonymous listener change a counter captured from the
		// method.
		int[] clicks = { 0 };
		SweetAlertDialog d = new SweetAlertDialog(a, SweetAlertDialog.WARNING_TYPE).setTitleText("删除？")
				.showCancelButton(true).setCancelClickListener(null)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					public void onClick(SweetAlertDialog sDialog) {
						clicks[0]++;
					}
				});
		d.show();
		d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		idle();
		// With a confirm listener set, confirm only calls it and the dialog stays open. The null
		// cancel listener lets the cancel button dismiss the dialog.
		assertEquals(1, clicks[0]);
		assertTrue(d.isShowing());
		d.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
		idle();
		assertFalse(d.isShowing());

		// Type 0 with a null confirm listener: here confirm dismisses the dialog.
		SweetAlertDialog ok = new SweetAlertDialog(a, 0).setConfirmClickListener(null);
		ok.show();
		ok.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		idle();
		assertFalse(ok.isShowing());
	}

	@Test
	public void sweetAlertTypeChangedBeforeShowAndCustomViewOfTypeFive() {
		Activity a = Robolectric.setupActivity(Activity.class);
		SweetAlertDialog d = new SweetAlertDialog(a);
		d.setTitle("备份");
		// changeAlertType called before show still decides which frame appears once the views
		// exist.
		d.changeAlertType(SweetAlertDialog.ERROR_TYPE);
		d.show();
		assertEquals(View.VISIBLE, d.findViewById(cn.pedant.SweetAlert.R.id.error_frame).getVisibility());

		View custom = new View(a);
		// Type 5 shows the title and the added view but no confirm button. The added view is
		// passed to setViewId.
		SweetAlertDialog v = new SweetAlertDialog(a, 5).setTitleText("部门");
		v.addContentView(custom, new android.app.ActionBar.LayoutParams(-2, -2));
		v.setViewId(custom);
		v.show();
		assertTrue(custom.isShown());
		assertTrue(v.findViewById(cn.pedant.SweetAlert.R.id.title_text).isShown());
		assertFalse(v.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).isShown());
	}

	@Test
	public void loadListViewLoadsOnlyAtTheEndOfRowsAndOnceAtATime() {
		Activity a = Robolectric.setupActivity(Activity.class);
		// The list is built with a null AttributeSet. After setAdapter an empty adapter still
		// gives two items, the header and the footer.
		LoadListView list = new LoadListView(a, null);
		int[] loads = { 0 };
		list.setILoadListener(() -> loads[0]++, () -> { });
		list.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new ArrayList<String>()));
		// header and footer only: no row to load after
		list.onScroll(list, 0, 2, 2);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(0, loads[0]);
		list.onScroll(list, 0, 3, 3);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, loads[0]);
		list.loadComplete();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, loads[0]);
		// the pull header is no row: a tap on it reaches no item listener
		assertFalse(list.getAdapter().isEnabled(0));
	}

	@Test
	public void pinyinComparatorPutsHashLastAndStaysConsistent() {
		List<ListCardholder> list = new ArrayList<ListCardholder>();
		// many "#" rows among letters: TimSort checks the comparator's contract on runs this long
		for (int i = 0; i < 200; i++) {
			ListCardholder c = new ListCardholder();
			// Every i with i%3 == 0 becomes #, which is 67 of the 200 items. The other 133 take
			// letters counting down from Z by i%26.
			c.setSortLetters(i % 3 == 0 ? "#" : String.valueOf((char) ('Z' - i % 26)));
			list.add(c);
		}
		Collections.sort(list, new PinyinComparator());
		assertEquals("A", list.get(0).getSortLetters());
		// The 133 letters fill indices 0-132 and the 67 hashes fill 133-199. Z occurs because i =
		// 26 gives 'Z' and is not a multiple of 3.
		assertEquals("Z", list.get(132).getSortLetters());
		assertEquals("#", list.get(133).getSortLetters());
		assertEquals("#", list.get(199).getSortLetters());
	}

	@Test
	public void fileSearcherMatchesWildcardsInNameOrder() throws Exception {
		File dir = Files.createTempDirectory("hex").toFile();
		for (String n : new String[] { "127.0.0.1_V100EE_r112.hex", "127.0.0.1_V100EE_r110.hex", "127.0.0.1_V200EE_r1.hex",
				"x127.0.0.1_V100EE_r999.hex" }) {
			new File(dir, n).createNewFile();
		}
		List<File> out = new ArrayList<File>();
		FileSearcher.findFiles(dir.getPath(), "127.0.0.1_V100EE_*.hex", out);
		// Only the first two matches are checked. They come back in name order, so r110 comes
		// before r112 even though r112 was created first.
		assertEquals(Arrays.asList("127.0.0.1_V100EE_r110.hex", "127.0.0.1_V100EE_r112.hex"),
				Arrays.asList(out.get(0).getName(), out.get(1).getName()));
	}

	@Test
	public void windowThemedContextFollowsTheResumedScreen() {
		ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
		WindowThemed.setTranslucentStatus(first.get());
		ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
		WindowThemed.setTranslucentStatus(second.get());
		// After the second activity is destroyed and the first resumes, the shared theme wrapper's
		// base context is the first activity again.
		first.pause();
		second.pause().stop().destroy();
		first.resume();
		assertSame(first.get(), WindowThemed.getContextThemeWrapper().getBaseContext());
	}

	@Test
	public void departmentTreeTapOnABranchTogglesItsChildren() throws Exception {
		Activity a = Robolectric.setupActivity(Activity.class);
		ListView tree = new ListView(a);
		List<DepartmentNode> deps = new ArrayList<DepartmentNode>();
		// Departments 2 and 3 are children of department 1.
		deps.add(new DepartmentNode(1, 0, "总部"));
		deps.add(new DepartmentNode(2, 1, "研发部"));
		deps.add(new DepartmentNode(3, 1, "销售部"));
		DepartmentAdapter<DepartmentNode> adapter = new DepartmentAdapter<DepartmentNode>(tree, a, deps, 0);
		tree.setAdapter(adapter);
		// At first only the root is listed. A tap on it lists its two children after it in the
		// given order, and a second tap folds them again.
		assertEquals(1, adapter.getCount());
		tree.performItemClick(null, 0, 0);
		assertEquals(3, adapter.getCount());
		assertEquals("销售部", adapter.getItem(2).getName());
		tree.performItemClick(null, 0, 0);
		assertEquals(1, adapter.getCount());
	}
}
