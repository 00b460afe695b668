/*
 * Demo screen that shows several styles of WiperSwitch and reports the most recent toggle in one
 * text view. onCreate first sets up the status bar, then inflates the layout, looks up the memo
 * text and eight switches, and gives each switch a listener that passes its own label string and
 * new state to showText. Two switches are then set checked. doClick flips the word switch when it
 * is handed the view with the demo button's id.
 */
package com.galsatia.wiperswitch.main;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsatia.dialog.SystemBarTintManager;
import com.galsatia.switchbutton.WiperSwitch;
import com.galsatia.switchbutton.WiperSwitch.OnChangedListener;
import com.galsatia.wiperswitch.R;

public class WiperSwitchDemoActivity extends Activity {

    private TextView textMemo;
    private WiperSwitch btnSwitch_flat;
    private WiperSwitch btnSwitch_fillet;
    private WiperSwitch btnSwitch_word;
    private WiperSwitch btnSwitch_style1;
    private WiperSwitch btnSwitch_style2;
    private WiperSwitch btnSwitch_style3;
    private WiperSwitch btnSwitch_style4;
    private WiperSwitch btnSwitch_sustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTranslucentStatus();

        setContentView(R.layout.activity_demo_wiperswitch);


        // Each cast assumes the layout holds a view of that type under that id; a missing id
        // returns null, and the setOnChangedListener call below then throws NullPointerException.
        textMemo = (TextView) findViewById(R.id.memo);

        btnSwitch_flat = (WiperSwitch) findViewById(R.id.btnSwitch_flat);
        btnSwitch_fillet = (WiperSwitch) findViewById(R.id.btnSwitch_fillet);
        btnSwitch_word = (WiperSwitch) findViewById(R.id.btnSwitch_word);
        btnSwitch_style1 = (WiperSwitch) findViewById(R.id.btnSwitch_style1);
        btnSwitch_style2 = (WiperSwitch) findViewById(R.id.btnSwitch_style2);
        btnSwitch_style3 = (WiperSwitch) findViewById(R.id.btnSwitch_style3);
        btnSwitch_style4 = (WiperSwitch) findViewById(R.id.btnSwitch_style4);
        btnSwitch_sustom = (WiperSwitch) findViewById(R.id.btnSwitch_sustom);


        // Every listener ignores its wiperSwitch argument and names its switch by a fixed string
        // resource instead, so moving a listener to another switch would report the wrong label.
        btnSwitch_flat.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                showText(getResources().getString(R.string.wiperSwitch_demo_flat), checkState);
            }
        });
        btnSwitch_fillet.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                showText(getResources().getString(R.string.wiperSwitch_demo_fillet), checkState);
            }
        });
        btnSwitch_word.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                showText(getResources().getString(R.string.wiperSwitch_demo_word), checkState);
            }
        });
        btnSwitch_style1.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                showText(getResources().getString(R.string.wiperSwitch_demo_style1), checkState);
            }
        });
        btnSwitch_style2.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                showText(getResources().getString(R.string.wiperSwitch_demo_style2), checkState);
            }
        });
        btnSwitch_style3.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                showText(getResources().getString(R.string.wiperSwitch_demo_style3), checkState);
            }
        });
        btnSwitch_style4.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                showText(getResources().getString(R.string.wiperSwitch_demo_style4), checkState);
            }
        });
        btnSwitch_sustom.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                showText(getResources().getString(R.string.wiperSwitch_demo_sustom), checkState);
            }
        });

        // These calls come after the listeners are attached, so if setChecked notifies listeners,
        // the memo shows the last of them, the style1 switch.
        btnSwitch_flat.setChecked(true);
        btnSwitch_style1.setChecked(true);

    }


    /**
     * Builds the label, a space and the open or close string; for example, the flat label with
     * checkState true gives "<flat label> <open string>". Each call replaces the whole memo, so
     * only the latest change stays visible.
     */
    private void showText(String text,boolean checkState) {
        if (checkState) {
            textMemo.setText(text + " " + getResources().getString(R.string.wiperSwitch_demo_open));
        } else {
            textMemo.setText(text + " " + getResources().getString(R.string.wiperSwitch_demo_close));
        }
    }

    public void doClick(View v) {
        // Views with any other id are ignored; for the demo button, the current isChecked value is
        // read and its opposite is set.
        if (v.getId() == R.id.wiperSwitch_demo_btn) {
            btnSwitch_word.setChecked(!btnSwitch_word.isChecked());
        }
    }


    private void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from this level on, so older devices skip the flag.
        // It is OR-ed in to keep the window's other flags, and setAttributes applies the changed
        // params to the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // API level 19
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }

        // Unlike the flag above, the tint manager is created and enabled on every API level.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);// status bar background
    }
}
