/*
 * Demo screen that makes the status bar translucent, inflates a layout holding four TopBar views
 * and gives each its own click listener, so a tap on a bar's left or right button shows a long
 * toast with a fixed label for that button. Only the fourth bar also has its title set from code.
 */
package com.galsatia.topbar.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.galsatia.topbar.R;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

public class TopBarDemoActivity extends Activity {

	private TopBar topBar, topBar1, topBar2, topBar3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_topbar_demo);

		// Each cast assumes the view with that id in the layout is a TopBar; any other view type
		// would throw ClassCastException here, before any listener is attached.
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar1 = (TopBar) findViewById(R.id.topBar1);
		topBar2 = (TopBar) findViewById(R.id.topBar2);
		topBar3 = (TopBar) findViewById(R.id.topBar3);

		// rightBtnClick and leftBtnClick only raise a toast, so the four listeners differ in
		// nothing but their labels.
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				Toast.makeText(TopBarDemoActivity.this, "确认", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void leftBtnClick() {
				Toast.makeText(TopBarDemoActivity.this, "返回箭头",
						Toast.LENGTH_LONG).show();
			}
		});

		topBar1.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				Toast.makeText(TopBarDemoActivity.this, "右侧隐藏",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void leftBtnClick() {
				Toast.makeText(TopBarDemoActivity.this, "左侧隐藏",
						Toast.LENGTH_LONG).show();
			}
		});

		topBar2.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				Toast.makeText(TopBarDemoActivity.this, "右", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void leftBtnClick() {
				Toast.makeText(TopBarDemoActivity.this, "左", Toast.LENGTH_LONG)
						.show();
			}
		});

		// Only this bar gets its title from code; the other three keep whatever the layout gives
		// them.
		topBar3.setTitleText("MainActivity中设置的标题");

		topBar3.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				Toast.makeText(TopBarDemoActivity.this, "设置", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void leftBtnClick() {
				Toast.makeText(TopBarDemoActivity.this, "返回", Toast.LENGTH_LONG)
						.show();
			}
		});
	}
}
