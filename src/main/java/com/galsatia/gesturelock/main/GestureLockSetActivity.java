/*
 * Runs one gesture-password session chosen by the "Config" extra: adding, editing, deleting or
 * verifying a pattern against the "Pass" extra. Each drawing the lock view reports through
 * OnSettingFinish goes to checkInput, which routes it to the handler for the current mode. The
 * handler writes feedback to the hint text and marks the view's result. Successful add, delete and
 * verify set RESULT_OK on the incoming intent and finish, and add and delete also persist "Pass"
 * and "Lock" through MainActivity.writeIni. Edit does not finish: once the old pattern matches, it
 * switches the session into add mode.
 */
package com.galsatia.gesturelock.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.dialog.SystemBarTintManager;
import com.galsatia.gesturelock.GestureLockView;
import com.galsatia.gesturelock.R;

/**
 * 手势锁设置页面
 */
public class GestureLockSetActivity extends Activity {
    /**
     * 编辑密码
     */
    public static final int EDIT = 0;
    /**
     * 增加密码
     */
    public static final int ADD = 1;
    /**
     * 删除密码
     */
    public static final int DELETE = 3;
    /**
     * 验证密码
     */
    public static final int VERIFY = 4;

    /**
     * 最小密码位数
     */
    public static final int PASSWORD_LENGTH = 4;

    /**
     * Kept so setResult can hand the same launching intent back to the caller.
     */
    private Intent mIntent;
    /**
     * Current mode, taken from the extra (-1 when absent). It can change from EDIT to ADD
     * mid-session, so checkInput reads it again on every drawing.
     */
    private int config;
    /**
     * Pattern to compare against: the stored one for edit, delete and verify, or in add mode the
     * first drawing awaiting confirmation; null or empty means no first drawing yet.
     */
    private String pass;

    private GestureLockView lockView;
    private TextView tvHint;
    private TextView tvtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the window flags are in place when the layout is
        // attached.
        setTranslucentStatus();
        setContentView(R.layout.activity_gestrue_lock_set);

        mIntent = getIntent();
        config = mIntent.getIntExtra("Config", -1);
        pass = mIntent.getStringExtra("Pass");

        tvHint = (TextView) findViewById(R.id.tv_hint);
        lockView = (GestureLockView) findViewById(R.id.Set_LockView);
        tvtitle = (TextView) findViewById(R.id.EventsQuery_title);
        lockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
            @Override
            public void OnGestureFinish(boolean success) {
            }
            @Override
            public void OnSettingFinish(String password) {
                // Empty drawings are dropped here, so the mode handlers never receive an empty
                // pattern.
                if (!TextUtils.isEmpty(password)) {
                    checkInput(password);
                }
            }
        });
        switch (config) {
            case EDIT:
                tvtitle.setText("验证手势登录密码");
                break;
            case ADD:
                tvtitle.setText("设置手势登录密码");
                break;
            case DELETE:
                tvtitle.setText("验证手势登录密码");
                break;
            case VERIFY:
                tvtitle.setText("请绘制登录密码");
                // Only verify mode hands the stored pattern to the view up front; add mode sets
                // the key itself after the first drawing.
                lockView.setKey(pass);
                break;
            // Any other value, including -1 from a missing extra or 2, which no constant uses,
            // shows an error and closes the page.
            default:
                Toast.makeText(GestureLockSetActivity.this, "配置出错", Toast.LENGTH_SHORT).show();
                this.finish();
        }
    }

    private void checkInput(String password) {
        // No default branch is needed because an unknown mode already closed the page in onCreate.
        switch (config) {
            case EDIT:
                editPassword(password);
                break;
            case ADD:
                addPassword(password);
                break;
            case DELETE:
                deletePassword(password);
                break;
            case VERIFY:
                verifyPassword(password);
                break;
        }
    }

    /**
     * 验证密码
     */
    private void verifyPassword(String password) {

        if (pass.equals(password)) {
            tvHint.setText("验证成功,请绘制新图案");
            lockView.setResult(true);
            setResult(RESULT_OK, mIntent);
            GestureLockSetActivity.this.finish();
        } else {
            tvHint.setText("图案错误，请重试");
            lockView.setResult(false);
        }
    }

    /**
     * 增加密码
     */
    private void addPassword(String password) {
        // Two-step add: a drawing of at least PASSWORD_LENGTH characters (length 5 passes, 3 is
        // rejected) becomes the first pattern, and the next drawing must equal it before anything
        // is saved.
        boolean check = password.length() >= PASSWORD_LENGTH ? true : false;
        if (check) {
            if (pass != null && pass.length() > 0) {

                if (pass.equals(password)) {
                    tvHint.setText("验证成功,请保存后返回！");
                    lockView.setResult(true);
                    // Both keys are written before finishing so the caller's reload in
                    // onActivityResult sees the new lock state.
                    MainActivity.writeIni(GestureLockSetActivity.this, "Pass", password);
                    MainActivity.writeIni(GestureLockSetActivity.this, "Lock", "1");
                    setResult(RESULT_OK, mIntent);
                    GestureLockSetActivity.this.finish();
                } else {
                    tvHint.setText("请绘制新图案密码");
                    // A mismatch discards the first drawing too, so the user restarts from the
                    // first step rather than only repeating the confirmation.
                    pass = "";
                    lockView.setKey(pass);
                    lockView.setResult(false);
                    Toast.makeText(GestureLockSetActivity.this, "两次绘制图案不一致，请重试", Toast.LENGTH_SHORT).show();
                }
            } else {
                tvHint.setText("请再次绘制新图案密码");
                lockView.setKey(password);
                pass = password;
                lockView.setResult(true);
            }
        } else {
            tvHint.setText("密码至少"+PASSWORD_LENGTH+"位");
            lockView.setResult(false);
        }
    }

    /**
     * 编辑密码
     */
    private void editPassword(String password) {
        if (pass.equals(password)) {
            tvHint.setText("验证成功,请绘制新图案");
            lockView.setResult(true);
            // With config set to ADD and pass emptied, the next two drawings run through
            // addPassword as a fresh first and confirming pattern.
            config = ADD;
            pass = "";
        } else {
            tvHint.setText("图案错误，请重试");
            lockView.setResult(false);
        }
    }

    /**
     * 删除密码
     */
    private void deletePassword(String password) {
        if (pass.equals(password)) {
            // Same persisted state as the forgot branch in doClick: no pattern and Lock "0".
            MainActivity.writeIni(GestureLockSetActivity.this, "Pass", "");
            MainActivity.writeIni(GestureLockSetActivity.this, "Lock", "0");
            tvHint.setText("验证成功,密码已删除");
            lockView.setResult(true);
            setResult(RESULT_OK, mIntent);
            GestureLockSetActivity.this.finish();
        } else {
            tvHint.setText("图案错误，请重试");
            lockView.setResult(false);
        }
    }

    public void doClick(View v) {
        // The forgot link clears the lock without any pattern check and still reports RESULT_OK.
        if (v.getId() == R.id.tv_message) {//忘记手势密码
            MainActivity.writeIni(GestureLockSetActivity.this, "Pass", "");
            MainActivity.writeIni(GestureLockSetActivity.this, "Lock", "0");
            setResult(RESULT_OK, mIntent);
            GestureLockSetActivity.this.finish();
        } else if (v.getId() == R.id.EventsQuery_topBar_btn) {
            // Finishing without setResult returns the default cancelled result to the caller.
            GestureLockSetActivity.this.finish();
        }
    }

    //设置手机透明状态栏及颜色
    private void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19); older versions skip the flag
        // but still create the tint manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        //status bar tint resource
        tintManager.setStatusBarTintResource(0);
    }
}
