/*
 * Shows four swipeable guide pages with a row of page-indicator dots, all built in onCreate. Each
 * page view is inflated once and added to or removed from the pager by the adapter, and changing
 * page moves the highlighted dot. The button on the last page calls startSystem. startSystem saves
 * the installed version code and name to shared preferences, opens WelcomeActivity and closes this
 * screen.
 */
package com.galsatia.acs.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galsatia.acs.R;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.SharePreferenceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次进入（升级后）的引导页：最后一页的按钮保存当前版本，然后回到启动流程
 */
public class FirstActivity extends Activity {
	private List<View> pages = new ArrayList<View>();
	private ImageView[] dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_first);
		int[] layouts = { R.layout.first_item01, R.layout.first_item02, R.layout.first_item03, R.layout.first_item04 };
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		dots = new ImageView[layouts.length];
		// Pages and dots are built in the same loop, so dot i always belongs to page i.
		for (int i = 0; i < layouts.length; i++) {
			pages.add(View.inflate(this, layouts[i], null));
			dots[i] = new ImageView(this);
			dots[i].setPadding(8, 0, 8, 0);
			viewGroup.addView(dots[i]);
		}
		// The first page is current at start, so its dot is lit before any page change event.
		showDot(0);
		ViewPager guidePages = (ViewPager) findViewById(R.id.guidePages);
		guidePages.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pages.get(position));
			}
		});
		// With a limit of 3 and four pages, every page stays attached once created.
		guidePages.setOffscreenPageLimit(layouts.length - 1);
		guidePages.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		// Only the last page's layout is searched for button1, so the guide can be left only from
		// the last page.
		pages.get(layouts.length - 1).findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSystem();
			}
		});
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == position ? R.drawable.login_page_indicator_focused
					: R.drawable.login_page_indicator);
		}
	}

	/** 保存版本号，引导页不再显示，重新进入启动流程 */
	private void startSystem() {
		// A failed package lookup is only logged; the screen still moves on to WelcomeActivity
		// without saving the version.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			SharePreferenceFactory.write(this, "VersionCode", Integer.toString(info.versionCode));
			SharePreferenceFactory.write(this, "VersionName", info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		startActivity(new Intent(this, WelcomeActivity.class));
		overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
		// Finishing here takes this screen out of the back stack, so Back from the welcome flow
		// does not return to the guide.
		finish();
	}
}
