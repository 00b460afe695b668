/*
 * Authenticates a user by telephone and password or by a gesture pattern, then checks the stored
 * registration key before opening HomeActivity. onCreate runs initData (restores migrated
 * preferences into the database, opens it, looks up the pattern and password operators) and then
 * initView (wires the listeners, picks the visible panel and applies any active lockout). After a
 * successful login, checkRegister decrypts and checks the key locally, falls back to an
 * asynchronous remote check, and posts SWITCH_MAINACTIVITY to mHandler, which navigates only while
 * loginCheck is true. checkLoginCount keeps failed attempts in shared preferences, and five stored
 * failures lock every input for five minutes, even across restarts.
 */
package com.galsatia.acs.main;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.HomeActivity;
import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Operator;
import com.galsatia.db.bean.RegisterKey;
import com.galsatia.db.dao.OperatorDaoImpl;
import com.galsatia.db.dao.RegisterKeyDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.gesturelock.GestureLockView;
import com.galsatia.index.ClearEditText;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.DesUtil;
import com.galsatia.utils.SharePreferenceFactory;
import com.galsatia.webservice.task.CheckUserServiceTask;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoginActivity extends Activity{
	/**
	 * Message code that makes mHandler vibrate for 500 ms after a wrong password or pattern.
	 */
	private static final int PASS_ERROR = -1;
	public static final int SWITCH_LOADING = 1000;
	/**
	 * Its value 1001 equals the default "login" extra and the literal 1001 posted in initData, so
	 * those messages also reach the navigation branch.
	 */
	public static final int SWITCH_MAINACTIVITY = 1001;
	public static final int SWITCH_GUIDACTIVITY = 1002;
	public static final String LOCK = "lock";
	public static final String PASS = "pass";
	public static final String Login = "Password";
	public static final int CHECK_TELEPHONE = -2001;
	/**
	 * The only CHECK_ result produced here, returned by CheckKey when the key was issued for
	 * another device; loginSystem answers it with a rebind dialog.
	 */
	public static final int CHECK_TELEPHONE_SN = -2002;
	public static final int CHECK_DATETIME = -2003;
	private Intent mIntent;
	private Context mContext;
	private TopBar topBar;
	private ClearEditText etPassword;
	private Button btnLogin;
	private EditText etTelephone;
	private TextView tvMemo;
	private GestureLockView lockView;
	private CheckBox cbIsLock;
	LinearLayout layoutPass;// 密码登录界面布局
	LinearLayout layoutLock;// 图案解锁界面布局
	/**
	 * Starts as the admin id, is replaced by each successful login's uid, and is passed to every
	 * OperatorDaoImpl built later and to HomeActivity.
	 */
	int operatorId = OperatorDaoImpl.OPERATOR_ADMIN;
	private DataHelper mDataHelper;
	private Operator mOperatorLock = null;
	private Operator mOperatorPass = null;
	/**
	 * False while a lockout is active; the gesture callback then rejects every pattern.
	 */
	boolean lock = true;
	/**
	 * 1001 means normal password login; any other value puts checkInput into first-time password
	 * setup.
	 */
	private int login;
	/**
	 * Formats and parses the lockout expiry, so the value written in checkLoginCount must parse
	 * back in initView with this same pattern.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.getDefault());	
	/**
	 * Gate that stops the handler from navigating unless a login or key check has just succeeded;
	 * it is cleared after one navigation.
	 */
	boolean loginCheck;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
		setContentView(R.layout.activity_login);
		mContext = this;
		initData();
		initView();
	}
	private void initData() {
		// Runs before the operator lookups so that restored rows are already in the database.
		checkRecover(mContext);
		mDataHelper = DataHelper.getInstance(mContext);
		if (mDataHelper == null || !mDataHelper.isOpen()) {
			mDataHelper = DataHelper.getInstance(mContext);
			mDataHelper.Open();
		}
		mIntent = getIntent();
		// A missing extra defaults to 1001, the normal password login.
		login = mIntent.getIntExtra("login", 1001);
		// The pattern credential is kept as an operator row under a fixed name.
		mOperatorLock = getOperator("图案解锁");
		// The password operator is named by the telephone stored with the registration key.
		mOperatorPass = getOperator(WelcomeActivity.getRegisterkeyTelephone(mDataHelper));
		// With no operator for that telephone, the admin/admin credentials are tried. The message
		// posted below is ignored unless loginCheck is set by the time it is handled.
		if (mOperatorPass == null) {
			OperatorDaoImpl operatorDaoImpl = new OperatorDaoImpl(
					mDataHelper.getDb(), OperatorDaoImpl.OPERATOR_ADMIN);
			Operator opt = (Operator) operatorDaoImpl.getByName("admin");
			if (opt != null) {
				int uid = operatorDaoImpl.login("admin", "admin");
				if (uid > 0) {
					Message msg = mHandler.obtainMessage();
					msg.what = 1001;
					msg.arg1 = opt.getOperatorId();
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	private void initView() {
		layoutPass = (LinearLayout) findViewById(R.id.layout_login_pass);
		layoutLock = (LinearLayout) findViewById(R.id.layout_login_lock);
		etTelephone = (EditText) findViewById(R.id.et_login_Telephone);
		etPassword = (ClearEditText) findViewById(R.id.et_login_password);
		cbIsLock = (CheckBox) findViewById(R.id.cb_login_passOrLock);
		lockView = (GestureLockView) findViewById(R.id.glv_login_lock);
		tvMemo = (TextView) findViewById(R.id.tv_login_mome);
		topBar = (TopBar) findViewById(R.id.login_topBar);
		btnLogin = (Button) findViewById(R.id.btn_login);
		String user = SharePreferenceFactory.read(
				mContext, "SystemUserTelephone", "");
		etTelephone.setText(user);
		if (login == 1001) {
			etPassword.setHint("请输入密码登录系统");
			layoutPass.setVisibility(View.VISIBLE);
			layoutLock.setVisibility(View.GONE);
		} else {
			etPassword.setHint("请先设置登录密码");
		}
		btnLogin.setOnClickListener(new OnClickListener() {@Override
			public void onClick(View v) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				loginSystem();
			}
		});
		cbIsLock.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
						setRlVisib(isChecked);
					}
		});
		// The saved mode is overridden by the pattern-operator check below: the pattern panel
		// shows when a pattern operator exists; otherwise the password panel shows and the toggle
		// is hidden.
		String read = SharePreferenceFactory.read(mContext, "login", "PASS");
		boolean bRlView = false;
		if (read.equals(PASS)) {
			bRlView = true;
		}
		setRlVisib(bRlView);
		if (mOperatorLock != null) {
			// The gesture view receives the stored pattern as its key, and OnSettingFinish
			// delivers the drawn pattern for checking.
			lockView.setKey(mOperatorLock.getPassword());
			cbIsLock.setChecked(true);
			setRlVisib(true);
		} else {
			cbIsLock.setVisibility(View.GONE);
			setRlVisib(false);
		}
		lockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
				@Override
				public void OnGestureFinish(boolean result) {
					
				}
				@Override
				public void OnSettingFinish(String password) {
					if (!lock) {
						lockView.setResult(false);
					} else {
						if (mOperatorLock != null) {
							// On success, operatorId is first set to the returned uid and then to
							// the pattern operator's id. checkRegister already posts navigation
							// when it returns a positive value, and the second message is dropped
							// because the handler clears loginCheck after the first.
							if (loginSystem(mOperatorLock.getName(), password)) {
								tvMemo.setText("正在登录系统...");
								lockView.setResult(true);
								SharePreferenceFactory.write(
										mContext, "login", "LOCK");
								operatorId = mOperatorLock.getOperatorId();
								int ret = checkRegister();
								if (ret>0) {
									Message msg = mHandler.obtainMessage();
									msg.what = SWITCH_MAINACTIVITY;
									msg.arg1 = operatorId;
									mHandler.sendMessage(msg);
								}
								checkLoginCount(true);
							} else {
								tvMemo.setText("图案密码错误");
								lockView.setResult(false);
								checkLoginCount(false);
								// The wrong-pattern path also counts the failure and vibrates.
								mHandler.sendEmptyMessage(PASS_ERROR);
							}
						} else {
							tvMemo.setText("没有设置图案密码");
							lockView.setResult(false);
						}
					}
				}
			});
		etPassword
				.setOnKeyListener(new View.OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Only Enter starts a login; returning true consumes the key, and
						// returning false lets other keys reach the field.
						if (keyCode == KeyEvent.KEYCODE_ENTER) {
							InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
				            if (imm.isActive()) {
				                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				            }
							loginSystem();
							return true;
						} else {
							return false;
						}
					}
				});
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
				// Finishing removes the login screen from the back stack once registration opens.
				finish();
			}
			@Override
			public void leftBtnClick() {
				
			}
		});
		// Applies a lockout persisted by checkLoginCount. Example: if the expiry is 3 minutes
		// ahead, c = 3 and the inputs stay disabled. An expiry already past gives c <= 0, which
		// re-enables the inputs and resets the counter.
		int count = Integer.parseInt(SharePreferenceFactory.read(mContext,
				"SystemLoginErrorCount", "0"));
		if (count >= 5) {
			String time = SharePreferenceFactory.read(mContext,
					"SystemLoginErrorTime", sdf.format(new Date()).toString());
			Date date = new Date();
			try {
				date = sdf.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long c = (date.getTime() - new Date().getTime()) / (60 * 1000);
			if (c > 0) {
				lock = false;
				setViewVisition(false);
				tvMemo.setText("已锁定，请您" + c + "分钟后再登录系统...");
			} else {
				setViewVisition(true);
				lock = true;
				SharePreferenceFactory.write(mContext,
						"SystemLoginErrorCount", "0");
			}
		}
	}
	/**
	 * Copies migration data saved in preferences into the database once. The key, admin password
	 * and pattern password are added or updated, then the flags are reset so later calls skip the
	 * block.
	 */
	public static void checkRecover(Context mContext) {
		boolean isOldDatabase = (SharePreferenceFactory.read(mContext,
				"SystemOldDatabase", "false").equals("true") ? true
				: false);
		if (isOldDatabase) {
			// Because the local is null, the block always obtains the shared helper and opens it.
			DataHelper mDataHelper = null;
			if (mDataHelper == null || !mDataHelper.isOpen()) {
				mDataHelper = DataHelper.getInstance(mContext);
				mDataHelper.Open();
			}
			RegisterKeyDaoImpl registerKeyDaoImpl = new RegisterKeyDaoImpl(
					mDataHelper.getDb());
			RegisterKey key = new RegisterKey();
			String telephone = SharePreferenceFactory.read(
					mContext, "SystemOldDatabaseTelephone", "");
			String strCode = SharePreferenceFactory.read(
					mContext, "SystemOldDatabaseKey", "");
			key.setTelephone(telephone);
			key.setStrCode(strCode);
			try {
				registerKeyDaoImpl.add(key);
			} catch (Exception e) {
				// A failed key insert is reported only through this toast, and the restore
				// continues with the operators.
				Toast.makeText(mContext, "恢复完毕，重新点击登录系统",
						Toast.LENGTH_LONG).show();
			}
			OperatorDaoImpl operatorDaoImpl = new OperatorDaoImpl(
					mDataHelper.getDb(), 1);
			String pass = SharePreferenceFactory.read(
					mContext, "SystemOldDatabasePass", "");
			String lockPass = SharePreferenceFactory.read(
					mContext, "SystemOldDatabaseLockPass", "");
			// The string "false" marks that no password was saved, so no operator row is touched.
			if (!pass.equals("false")) {
				Operator opt = (Operator) operatorDaoImpl.getByName("admin");
				if (opt != null) {
					opt.setPassword(pass);
					operatorDaoImpl.edit(opt);
				} else {
					opt = new Operator();
					opt.setName("admin");
					opt.setPassword(pass);
					operatorDaoImpl.add(opt);
				}
			}
			if (!lockPass.equals("false")) {
				Operator opt = (Operator) operatorDaoImpl
						.getByName("图案解锁");
				if (opt != null) {
					opt.setPassword(lockPass);
					operatorDaoImpl.edit(opt);
				} else {
					opt = new Operator();
					opt.setName("图案解锁");
					opt.setPassword(lockPass);
					operatorDaoImpl.add(opt);
				}
			}
			// These resets make the next call see "false" and do nothing.
			SharePreferenceFactory.write(mContext,
					"SystemOldDatabase", "false");
			SharePreferenceFactory.write(
					mContext, "SystemOldDatabaseTelephone", "");
			SharePreferenceFactory.write(
					mContext, "SystemOldDatabaseKey", "");
			SharePreferenceFactory.write(
					mContext, "SystemOldDatabasePass", "false");
			SharePreferenceFactory.write(mContext,
					"SystemOldDatabaseLockPass", "false");
		}
	}
	/**
	 * Runs checkInput, which authenticates or sets the password, then checkRegister. A positive
	 * key result navigates through the handler, and CHECK_TELEPHONE_SN offers to open registration
	 * again.
	 */
	private void loginSystem() {
		if (checkInput()) {
			int ret = checkRegister();
			
			if (ret>0) {
				loginCheck = true;
				if (mOperatorPass != null) {
					operatorId = mOperatorPass.getOperatorId();
				}
				Message msg = mHandler.obtainMessage();
				msg.what = SWITCH_MAINACTIVITY;
				msg.arg1 = operatorId;
				mHandler.sendMessage(msg);
			}
			switch (ret) {
			case CHECK_TELEPHONE_SN:
				SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
				sDialog.setTitleText("此账号已注册其他手机");
				sDialog.setContentText("是否重新登录绑定此手机？");
				sDialog.setCancelText("取消绑定!");
				sDialog.setConfirmText("重新绑定!");
				sDialog.showCancelButton(true);
				// Confirming opens RegisterActivity and finishes this screen so the device can be
				// bound again.
				sDialog.setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
						startActivity(intent);
						finish();
					}
				});
				sDialog.show();
				break;
			}
		}
	}
	/**
	 * true shows the pattern panel and false shows the password panel, each sliding with its
	 * animation; the status text is cleared either way.
	 */
	private void setRlVisib(boolean visible) {
		if (visible) {
			Animation animPass = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top);
			Animation animLock = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom);
			layoutPass.startAnimation(animPass);
			layoutLock.startAnimation(animLock);
			layoutPass.setVisibility(View.GONE);
			layoutLock.setVisibility(View.VISIBLE);
		} else {
			Animation animPass = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_top);
			Animation animLock = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_bottom);
			layoutPass.startAnimation(animPass);
			layoutLock.startAnimation(animLock);
			layoutPass.setVisibility(View.VISIBLE);
			layoutLock.setVisibility(View.GONE);
		}
		tvMemo.setText("");
	}
	/**
	 * Checks the pair against the database. A positive uid is a success and becomes operatorId,
	 * and uid <= 0 is a failure.
	 */
	private boolean loginSystem(String userName, String password) {
		OperatorDaoImpl operatorDaoImpl = new OperatorDaoImpl(
				mDataHelper.getDb(), operatorId);
		int uid = operatorDaoImpl.login(userName, password);
		if (uid > 0) {
			operatorId = uid;
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Lookup by operator name, using the current operatorId for the DAO.
	 */
	private Operator getOperator(String name) {
		OperatorDaoImpl operatorDaoImpl = new OperatorDaoImpl(
				mDataHelper.getDb(), operatorId);
		Operator operator = (Operator) operatorDaoImpl.getByName(name);
		return operator;
	}
	/**
	 * Runs on the main thread. It also receives the results of the remote CheckUserServiceTask,
	 * because this handler is passed to that task. Returning false lets Handler.handleMessage run
	 * after this callback.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case PASS_ERROR:
						Vibrator vibrator;
						vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(500);
						break;
					case SWITCH_MAINACTIVITY:
						// A second SWITCH_MAINACTIVITY queued for the same login finds loginCheck
						// false and does nothing.
						if (loginCheck) {
							operatorId = msg.arg1;
							Intent intent = new Intent(mContext,
									HomeActivity.class);
							intent.putExtra("operatorid", operatorId);
							startActivity(intent);
							overridePendingTransition(R.anim.activity_in_right,R.anim.activity_out_left);
							finish();
							loginCheck = false;
						}
						break;
					default:
						break;
					}
					return false;
				}
			});
	boolean bLogin;
	/**
	 * An empty password only shakes the field. In mode 1001 the telephone and password are checked
	 * and the failure counter is updated. In other modes the password of the telephone's operator
	 * is changed from its current value, the app version is stored and "PASS" is recorded. Any
	 * exception, such as a missing operator, shows an error dialog that finishes the activity.
	 */
	private boolean checkInput() {
		boolean result = false;
		try {
			String password = etPassword.getText().toString();
			if (password.equals("")) {
				etPassword.setShakeAnimation();
				etPassword.setHint("请先输入密码");
			} else {
				if (mDataHelper == null || !mDataHelper.isOpen()) {
					mDataHelper = DataHelper.getInstance(mContext);
					mDataHelper.Open();
				}
				OperatorDaoImpl operatorDaoImpl = new OperatorDaoImpl(
						mDataHelper.getDb(), operatorId);
				if (login == 1001) {
					String telephone = etTelephone.getText().toString();
					int uid = operatorDaoImpl.login(telephone, password);
					if (uid > 0) {
						operatorId = uid;
						SharePreferenceFactory.write(
								mContext, "login", "PASS");
						checkLoginCount(true);
						result = true;
					} else {
						etPassword.setShakeAnimation();
						etPassword.setHint("密码错误,请重新输入");
						etPassword.setText("");
						checkLoginCount(false);
						mHandler.sendEmptyMessage(PASS_ERROR);
					}
				} else {
					Operator operator = (Operator) operatorDaoImpl
							.getByName(WelcomeActivity.getRegisterkeyTelephone(mDataHelper));
					// A result greater than 0 means the new password was accepted; otherwise the
					// warning dialog is shown.
					if (operatorDaoImpl.editPassword(operator.getOperatorId(),
							operator.getPasswordT().toString(), password) > 0) {
						SharePreferenceFactory.write(
								mContext, "welcome_activity", getVersionName());
						SharePreferenceFactory.write(
								mContext, "login", "PASS");
						result = true;
					} else {
						outMessage("密码不符合规范");
					}
				}
			}
		} catch (Exception e) {
			final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
			dialog.setTitleText("登录错误，请退出重新登录");
			dialog.setConfirmText("确定");
			dialog.showCancelButton(false);
			dialog.setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							finish();
						}
					});
			dialog.show();
		}
		return result;
	}
	/**
	 * Counts failures in preferences. Stored values 0 through 4 show 5 down to 1 remaining chances
	 * and store the next number. When a failure finds 5 already stored, the inputs lock and an
	 * expiry 5 minutes ahead is saved. A success resets the count to 0.
	 */
	private void checkLoginCount(boolean bLogin) {
		int count = Integer.parseInt(SharePreferenceFactory.read(
				mContext, "SystemLoginErrorCount", "0"));
		if (bLogin) {
			SharePreferenceFactory.write(
					mContext, "SystemLoginErrorCount", "0");
		} else {
			if (count >= 5) {
				setViewVisition(false);
				// Expiry = now + 300000 ms, formatted with sdf so that initView can parse it.
				String time = sdf
						.format(new Date().getTime() + 5 * 60 * 1000)
						.toString();
				SharePreferenceFactory.write(
						mContext, "SystemLoginErrorTime", time);
				SharePreferenceFactory.write(
						mContext, "SystemLoginErrorCount", "5");
				tvMemo.setText("已锁定，请您5分钟后再登录系统...");
				lock = false;
			} else {
				tvMemo.setText("您还有" + (5 - count) + "次机会");
				count++;
				SharePreferenceFactory.write(mContext,
						"SystemLoginErrorCount", Integer.toString(count));
			}
		}
	}
	/**
	 * Enables or disables every input at once for lockout.
	 */
	private void setViewVisition(boolean flag) {
		btnLogin.setEnabled(flag);
		etPassword.setEnabled(flag);
		etTelephone.setEnabled(flag);
		lockView.setEnabled(flag);
		cbIsLock.setEnabled(flag);
		layoutPass.setEnabled(flag);
		layoutLock.setEnabled(flag);
	}
	/**
	 * Warning dialog with a single confirm button.
	 */
	private void outMessage(String message) {
		final SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
		dialog.setTitleText(message);
		dialog.setConfirmText("确定");
		dialog.showCancelButton(false);
		dialog.setCancelClickListener(null).setConfirmClickListener(null);
		dialog.show();
	}
	
	/**
	 * Returns -2 by default. With no key, or an empty code, registration opens, this activity
	 * finishes and -2 is returned. Otherwise CheckKey decides, and a positive result also sets
	 * loginCheck and posts navigation.
	 */
	private int checkRegister() {
		int ret = -2;
		RegisterKeyDaoImpl registerKeyDaoImpl = new RegisterKeyDaoImpl(
				mDataHelper.getDb());
		RegisterKey key = registerKeyDaoImpl.get();
		if (key!=null&&key.getStrCode()!=null&&!key.getStrCode().equals("")) {
			ret = CheckKey(key);
			if (ret>0) {
				loginCheck = true;
				Message msg = mHandler.obtainMessage();
				msg.what = SWITCH_MAINACTIVITY;
				msg.arg1 = operatorId;
				mHandler.sendMessage(msg);
			}
		}else {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			finish();
		}
		return ret;
	}
	/**
	 * The decrypted code is split on ';' into telephone;device id;third field;expiry date. The
	 * third field is not read. A failed decrypt leaves the encrypted text, which then fails the
	 * field checks. Fewer than 4 fields, a different telephone or an expired date hand off to the
	 * remote check. A wrong device turns its -2 into CHECK_TELEPHONE_SN. An exception returns -9,
	 * and a full match returns 1.
	 */
	private int CheckKey(RegisterKey key) {
		int ret = -9;
		String strCode = key.getStrCode();
		try {
			strCode = DesUtil.decrypt(strCode);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String[] strKeys = strCode.split(";");
			if (strKeys.length < 4) {
				return CheckRemotKey(key);
			}
			if (!strKeys[0].equals(key.getTelephone())) {
				return CheckRemotKey(key);
			}
			String telephoneSN =Settings.Secure.getString(getContentResolver(),    
                    Settings.Secure.ANDROID_ID);
			if (!strKeys[1].equals(telephoneSN)) {
				ret = CheckRemotKey(key);
				if (ret==-2) {
					ret = CHECK_TELEPHONE_SN;
				}
				return ret;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			Date validDate = sdf.parse(strKeys[3]);
			// The date parses to midnight at the start of that day, so on the expiry day itself
			// the key is already sent to the remote check.
			if (validDate.getTime() < new Date().getTime()) {
				return CheckRemotKey(key);
			}
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Starts the check in the background without a dialog and returns -2 at once. Its result
	 * arrives later through mHandler.
	 */
	private int CheckRemotKey(RegisterKey key) {
		String serviceServer = SharePreferenceFactory.getServiceServer(this);
		int servicePort = SharePreferenceFactory.getServicePort(this);
		CheckUserServiceTask checkuser = new CheckUserServiceTask(mHandler, this, serviceServer, servicePort, key.getTelephone());
		checkuser.setShowDialog(false);
		checkuser.execute();
		return -2;
	}
	/**
	 * Returns null if the package info cannot be found, and null is then what gets stored under
	 * welcome_activity.
	 */
	private String getVersionName() {
		String version = null;
		PackageManager packageManager = getPackageManager();
		try {
			version = packageManager.getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

}
