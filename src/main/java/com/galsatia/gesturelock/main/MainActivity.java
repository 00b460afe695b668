/*
 * Main screen for turning a gesture lock on or off, and for changing it. The lock flag ("Lock")
 * and the pattern ("Pass") are kept as strings in the private "config" preferences file. All
 * changes go through GestureLockSetActivity, started with a mode that serves as both the "Config"
 * extra and the request code. onCreate must call setTranslucentStatus before ini, because ini
 * reads preferences through themedContext. After each result, onActivityResult reloads the state
 * with ini, and the activity closes if verification did not succeed.
 */
package com.galsatia.gesturelock.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galsatia.dialog.SystemBarTintManager;
import com.galsatia.gesturelock.R;
import com.galsatia.switchbutton.WiperSwitch;

import java.util.Calendar;

public class MainActivity extends Activity {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private static final String TAG = "galsatia";
    private static final String CONFIGFILE = "config";

    //切换按钮在软件初始化的时候要加载状态一次，此时不应该做任何提示用户解锁的操作
    private boolean bSwitch = true;
    /**
     * Starts at construction time, so a toggle within the first 1000 ms after creation is ignored
     * by the debounce check.
     */
    private long lastClickTime = Calendar.getInstance().getTimeInMillis();

    private RelativeLayout rLayout;
    private WiperSwitch btnSwitch;

    private String lock;
    private String pass;

    private Context mContext;
    private ContextThemeWrapper themedContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(this);
        setContentView(R.layout.activity_main);
        rLayout = (RelativeLayout) findViewById(R.id.rLayout_main_exit_lock);
        btnSwitch = (WiperSwitch) findViewById(R.id.main_switch);
        btnSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                // Only user toggles get here. Checking the switch adds a lock; unchecking removes
                // it and passes the stored pattern.
                if (!bSwitch) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // The gap must be strictly greater than 1000 ms: a toggle at 1500 ms after the
                    // last accepted one passes, and one at 900 ms is dropped.
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        if (checkState) {
                            Intent intent = new Intent(MainActivity.this, GestureLockSetActivity.class);
                            intent.putExtra("Config", GestureLockSetActivity.ADD);
                            startActivityForResult(intent, GestureLockSetActivity.ADD);
                        } else {
                            Intent intent = new Intent(MainActivity.this, GestureLockSetActivity.class);
                            // pass is only loaded by ini when Lock is "1". Otherwise this sends
                            // whatever the field already holds.
                            intent.putExtra("Pass", pass);
                            intent.putExtra("Config", GestureLockSetActivity.DELETE);
                            startActivityForResult(intent, GestureLockSetActivity.DELETE);
                        }
                        lastClickTime = Calendar.getInstance().getTimeInMillis();
                    }
                }
            }
        });
        ini();
        // "1" means a lock is set, so the user must verify before using the screen. Any
        // non-numeric stored value makes parseInt throw here and in ini.
        if (Integer.parseInt(lock) == 1) {//如果设置了手势锁,则提示验证
            Intent intent = new Intent(MainActivity.this, GestureLockSetActivity.class);
            intent.putExtra("Config", GestureLockSetActivity.VERIFY);
            intent.putExtra("Pass", pass);
            startActivityForResult(intent, GestureLockSetActivity.VERIFY);
        }

    }

    /**
     * 修改密码点击事件
     *
     * @param v 被点击的视图
     */
    public void doClick(View v) {
        // Only the change-password row reacts. It is visible only when a lock is set.
        if (v.getId() == R.id.rLayout_main_exit_lock) {
            Intent intent = new Intent(MainActivity.this, GestureLockSetActivity.class);
            intent.putExtra("Config", GestureLockSetActivity.EDIT);
            intent.putExtra("Pass", pass);
            startActivityForResult(intent, GestureLockSetActivity.EDIT);
        }
    }

    public void ini() {
        lock = readIni(themedContext, "Lock", "0");
        if (Integer.parseInt(lock) == 1) {
            rLayout.setVisibility(View.VISIBLE);
            bSwitch = true;
            btnSwitch.setChecked(true);
            // The pattern is read only while locked, so a removed lock leaves the previous pass in
            // memory.
            pass = readIni(themedContext, "Pass", "");
        } else {
            rLayout.setVisibility(View.GONE);
            bSwitch = true;
            btnSwitch.setChecked(false);
        }
        // Cleared only after setChecked has run, so later user toggles reach the listener.
        bSwitch = false;

    }

    /*设置读ini文件
     */
    public static String readIni(Context context, String key, String valDefault) {
        String value;
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                CONFIGFILE, Activity.MODE_PRIVATE);
        // Returns valDefault when the key is absent. Lock therefore defaults to "0" (unlocked).
        value = sharedPreferences.getString(key, valDefault);
        Log.i(TAG, "读取配置：" + key);
        return value;
    }

    /*设置写ini文件
     */
    public static boolean writeIni(Context context, String key, String value) {
        boolean result = false;
        try {
            SharedPreferences mySharedPreferences = context
                    .getSharedPreferences(CONFIGFILE, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString(key, value);
            // commit writes synchronously. result is set to true once these calls finish without
            // an exception, and the boolean returned by commit is not checked.
            editor.commit();
            Log.i(TAG, "写入配置：" + key);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A failed or cancelled verification closes the app screen instead of showing the lock
        // settings.
        if (requestCode == GestureLockSetActivity.VERIFY && resultCode != RESULT_OK) {//未通过验证则退出
            finish();
            return;
        }
        ini();
        // Backdating by the delay lets the very next toggle through: one made 1 ms later gives a
        // gap of 1001 ms, which is over 1000.
        lastClickTime = Calendar.getInstance().getTimeInMillis() - MIN_CLICK_DELAY_TIME;
    }

    //设置手机透明状态栏及颜色
    private void setTranslucentStatus(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // Adds the translucent-status flag to the existing window flags without clearing the
            // others.
            winParams.flags |= bits;
            win.setAttributes(winParams);

        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        //status bar tint resource
        tintManager.setStatusBarTintResource(0);


        mContext = context;

        // themedContext uses a Holo light dialog theme from API 11 and a plain light theme before
        // that. Preference reads in ini go through it.
        if (Build.VERSION.SDK_INT >= 11)
            themedContext = new ContextThemeWrapper(mContext,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        else
            themedContext = new ContextThemeWrapper(mContext,
                    android.R.style.Theme_Light_NoTitleBar);
    }

}
