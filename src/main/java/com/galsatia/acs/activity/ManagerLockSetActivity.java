/*
 * A gesture-pattern screen whose behavior is chosen by the "operator" intent extra. Add mode draws
 * the pattern twice to confirm it, edit mode verifies the old pattern and then sets a new one,
 * delete mode verifies and then removes, and verify mode only checks. Finished drawings arrive
 * through GestureLockView's OnSettingFinish callback, and checkInput dispatches them on the
 * current mode. The pwd field holds either the existing pattern from the "Pass" extra or the first
 * drawing in add mode. Records are stored under the fixed name LOCK_NAME through OperatorDaoImpl,
 * and success ends with RESULT_OK.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Operator;
import com.galsatia.db.dao.OperatorDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.gesturelock.GestureLockView;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

/**
 * @ClassName:	ManagerLockSetActivity
 * @Description:TODO(图案密码设置)
 */
public class ManagerLockSetActivity extends Activity {

	private Context mContext;
	private DataHelper mDataHelper;

	/**
	 * Becomes true after edit-mode verification, so the add flow's confirmed pattern updates the
	 * existing record instead of adding one.
	 */
	private boolean bEditLock = false;
	public static final String LOCK_NAME = "图案解锁";
	/**
	 * These mode values are read from the "operator" extra. Any other value, including the
	 * missing-extra default of -1, shows an error toast and finishes.
	 */
	public static final int LOCK_SET_ADD = 1;
	public static final int LOCK_SET_EDIT = 2;
	public static final int LOCK_SET_DELETE = 3;
	public static final int LOCK_SET_VERIFY = 4;
	/**
	 * The minimum pattern length is enforced only by addPassword.
	 */
	public static final int PASSWORD_LENGTH = 4;
	private int operator;
	private int operatorId;
	private Intent mIntent;

	/**
	 * Holds the pattern that each new drawing is compared against.
	 */
	String pwd = "";

	TopBar topBarManagerLockSet;
	GestureLockView lockView;
	TextView tvHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全透状态栏
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_manager_lock_set);
		initData();
		initView();

		switch (operator) {
		case LOCK_SET_ADD:
			topBarManagerLockSet.setTitleText("设置手势登录密码");
			break;
		case LOCK_SET_EDIT:
			topBarManagerLockSet.setTitleText("验证手势登录密码");
			break;
		case LOCK_SET_DELETE:
			topBarManagerLockSet.setTitleText("验证手势登录密码");
			break;
		case LOCK_SET_VERIFY:
			topBarManagerLockSet.setTitleText("验证登录密码");
			// In verify mode the view is given the expected key up front.
			lockView.setKey(this.pwd);

			break;

		default:
			Toast.makeText(this, "配置出错", Toast.LENGTH_SHORT).show();
			this.finish();
			break;
		}

	}

	/**
	 * @Title:		initData
	 * @Description:TODO(初始化数据)
	 */
	private void initData() {
		mContext = this;
		mDataHelper = DataHelper.getInstance(mContext);
		mIntent = getIntent();
		operator = mIntent.getIntExtra("operator", -1); // 从哪里进入密码设置的标志
		operatorId = mIntent.getIntExtra("operatorid", 1);
		// This is null when the extra is absent; addPassword treats null or empty as "no first
		// drawing yet".
		pwd = mIntent.getStringExtra("Pass");
	}

	/**
	 * @Title:		initView
	 * @Description:TODO(初始化View)
	 */
	private void initView() {
		topBarManagerLockSet = (TopBar) findViewById(R.id.ManagerLockSet_topBar);
		tvHint = (TextView) findViewById(R.id.tv_Manager_lock_set_hint);
		lockView = (GestureLockView) findViewById(R.id.glv_Manager_lock_set);
		tvHint.setText("请绘制图案密码");
		lockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
			@Override
			public void OnGestureFinish(boolean success) {
			}

			@Override
			public void OnSettingFinish(String password) {
				// Empty drawings are ignored and do not advance any mode.
				if (!TextUtils.isEmpty(password)) {
					checkInput(password);
				}
			}
		});
		topBarManagerLockSet.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}

	/**
	 * Chooses the DAO write for a confirmed pattern: add or edit. Any other style does nothing.
	 */
	private void saveOperator(int style) {
		switch (style) {
		case LOCK_SET_ADD:
			addOperator(this.pwd);
			break;
		case LOCK_SET_EDIT:
			editOperator(this.pwd);
			break;

		default:
			break;
		}
	}

	/**
	 * @Title:		checkInput
	 * @Description:TODO(检查设置手势密码)
	 * @param password
	 */
	private void checkInput(String password) {
		switch (operator) {
		case LOCK_SET_ADD:
			addPassword(password);
			break;
		case LOCK_SET_EDIT:
			editPassword(password);
			break;

		case LOCK_SET_DELETE:
			deletePassword(password);
			break;

		case LOCK_SET_VERIFY:
			verifyPassword(password);
			break;

		default:
			break;
		}

	}

	/**
	 * @Title:		verifyPassword
	 * @Description:TODO(验证密码)
	 * @param password
	 */
	private void verifyPassword(String password) {
		if (this.pwd.equals(password)) {
			tvHint.setText("验证成功,请绘制新图案");
			lockView.setResult(true);
			setResult(RESULT_OK, mIntent);
			finish();
		} else {
			tvHint.setText("图案错误，请重试");
			lockView.setResult(false);
		}
	}

	/**
	 * @Title:		addPassword
	 * @Description:TODO(添加密码)
	 * @param password
	 */
	private void addPassword(String password) {
		// Adding takes two rounds. A first drawing of at least 4 becomes pwd and the view's key; a
		// matching second drawing saves. A mismatch clears pwd and the key back to the first
		// round, and a drawing under 4 is rejected without changing any state.
		boolean check = password.length() >= PASSWORD_LENGTH ? true : false;
		if (check) {
			if (this.pwd == null || this.pwd.length() <= 0) {
				tvHint.setText("请再次绘制新图案密码");
				lockView.setKey(password);
				this.pwd = password;
				lockView.setResult(true);
			} else {
				if (this.pwd.equals(password)) {
					tvHint.setText("验证成功,请保存后返回！");
					lockView.setResult(true);
					if (bEditLock) {
						saveOperator(LOCK_SET_EDIT);
					} else {
						saveOperator(LOCK_SET_ADD);
					}
					setResult(RESULT_OK, mIntent);
					finish();
				} else {
					tvHint.setText("请绘制新图案密码");
					this.pwd = "";
					lockView.setKey("");
					lockView.setResult(false);
					Toast.makeText(this, "两次绘制图案不一致，请重试", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			tvHint.setText("密码至少4位");
			lockView.setResult(false);
		}

	}

	/**
	 * @Title:		editPassword
	 * @Description:TODO(修改密码)
	 * @param password
	 */
	private void editPassword(String password) {
		if (this.pwd.equals(password)) {
			tvHint.setText("验证成功,请绘制新图案");
			lockView.setResult(true);
			// Switching to add mode with pwd cleared makes the next drawing start the two-round
			// flow, and bEditLock routes its final save to editOperator.
			operator = LOCK_SET_ADD;
			bEditLock = true;
			this.pwd = "";
		} else {
			tvHint.setText("图案错误，请重试");
			lockView.setResult(false);
		}
	}

	/**
	 * @Title:		deletePassword
	 * @Description:TODO(删除密码)
	 * @param password
	 */
	private void deletePassword(String password) {
		if (this.pwd.equals(password)) {
			tvHint.setText("验证成功,密码已删除");
			lockView.setResult(true);
			// On a match the LOCK_NAME record is removed through deleteOperator.
			deleteOperator(this.pwd);
		} else {
			tvHint.setText("图案错误，请重试");
			lockView.setResult(false);
		}
	}

	/**
	 * @Title:		addOperator
	 * @Description:TODO(添加图案解锁密码)
	 * @param password
	 */
	private void addOperator(String password) {
		try {
			OperatorDaoImpl operatorDao = new OperatorDaoImpl(mDataHelper.getDb(), operatorId);
			// An existing LOCK_NAME record is reused if found, otherwise a new one is built;
			// either way it goes through operatorDao.add, and a result above 0 counts as success.
			Operator operator = (Operator) operatorDao.getByName(LOCK_NAME);
			if (operator == null) {
				operator = new Operator();
			}
			operator.setName(LOCK_NAME);
			operator.setPassword(password);
			if (operatorDao.add(operator) > 0) {
				setResult(RESULT_OK, mIntent);
				finish();
			} else {
				SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
				dialog.setTitleText("添加图案解锁失败！");
				dialog.setConfirmText("确定");
				dialog.showCancelButton(false);
				dialog.setCancelClickListener(null);
				dialog.setConfirmClickListener(null);
				dialog.show();
			}
		} catch (Exception e) {
			SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
			dialog.setTitleText("添加图案解锁错误！");
			dialog.setConfirmText("确定");
			dialog.showCancelButton(false);
			dialog.setCancelClickListener(null);
			dialog.setConfirmClickListener(null);
			dialog.show();
		}

	}

	/**
	 * @Title:		editOperator
	 * @Description:TODO(修改图案解锁密码)
	 * @param password
	 */
	private void editOperator(String password) {

		OperatorDaoImpl operatorDao = new OperatorDaoImpl(mDataHelper.getDb(), operatorId);
		try {
			// Editing requires an existing LOCK_NAME record; a missing record is reported as a
			// failure.
			Operator operator = (Operator) operatorDao.getByName(LOCK_NAME);
			if (operator != null) {
				operator.setPassword(password);
				if (operatorDao.edit(operator) > 0) {
					// The operator id is echoed back to the caller alongside RESULT_OK.
					mIntent.putExtra("operatorid", operatorId);
					setResult(RESULT_OK, mIntent);
					finish();
				} else {
					SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
					dialog.setTitleText("编辑图案解锁失败！");
					dialog.setConfirmText("确定");
					dialog.showCancelButton(false);
					dialog.setCancelClickListener(null);
					dialog.setConfirmClickListener(null);
					dialog.show();
				}
			} else {
				SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
				dialog.setTitleText("编辑图案解锁失败！");
				dialog.setConfirmText("确定");
				dialog.showCancelButton(false);
				dialog.setCancelClickListener(null);
				dialog.setConfirmClickListener(null);
				dialog.show();
			}
		} catch (NumberFormatException e) {
			SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
			dialog.setTitleText("编辑图案解锁错误！");
			dialog.setConfirmText("确定");
			dialog.showCancelButton(false);
			dialog.setCancelClickListener(null);
			dialog.setConfirmClickListener(null);
			dialog.show();
		}

	}

	private void deleteOperator(String password) {
		OperatorDaoImpl operatorDao = new OperatorDaoImpl(mDataHelper.getDb(), operatorId);

		try {
			Operator operator = (Operator) operatorDao.getByName(LOCK_NAME);
			if (operator != null) {
				operator.setPassword(password);
				// The record is deleted by its own id from getOperatorId, and a count above 0
				// counts as success.
				if (operatorDao.delete(operator.getOperatorId()) > 0) {
					mIntent.putExtra("operatorid", operatorId);
					setResult(RESULT_OK, mIntent);
					finish();
				} else {
					SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
					dialog.setTitleText("删除图案解锁失败！");
					dialog.setConfirmText("确定");
					dialog.showCancelButton(false);
					dialog.setCancelClickListener(null);
					dialog.setConfirmClickListener(null);
					dialog.show();
				}
			} else {
				SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
				dialog.setTitleText("删除图案解锁失败！");
				dialog.setConfirmText("确定");
				dialog.showCancelButton(false);
				dialog.setCancelClickListener(null);
				dialog.setConfirmClickListener(null);
				dialog.show();
			}
		} catch (NumberFormatException e) {
			SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
			dialog.setTitleText("删除图案解锁错误！");
			dialog.setConfirmText("确定");
			dialog.showCancelButton(false);
			dialog.setCancelClickListener(null);
			dialog.setConfirmClickListener(null);
			dialog.show();
		}
	}


}
