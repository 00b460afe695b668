/*
 * Collects passwords to add, change or delete the login-password record of the account name
 * returned by WelcomeActivity.getRegisterkeyTelephone. The mode comes from the intent's "operator"
 * extra, which initView reads, and onCreate sets the title and visible fields to suit it. A tap on
 * the top bar's right button runs checkInput and then setPassword, which hands off to addPassword,
 * editPassword or deletePassword. Each of these builds an OperatorDaoImpl over DataHelper's
 * database and looks the record up by that name. On success the activity returns RESULT_OK and
 * finishes; on failure it stays open and shows a toast or a SweetAlertDialog.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.acs.main.WelcomeActivity;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Operator;
import com.galsatia.db.dao.OperatorDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

/**
 * 管理员登录密码设置
 * 
 */

public class ManagerPassSetActivity extends Activity {
	private EditText etUserName;
	private EditText etOldPassword;
	private EditText etNewPassword;
	private EditText etReNewPassword;
	private Context mContext;
	private RelativeLayout rlayoutNewPass, rlayoutReNewPass;
	private View vNewPass, vReNewPass;
	private TopBar topBar;

	/**
	 * Mode codes carried in the "operator" extra; ManagerSetActivity also uses them as request
	 * codes.
	 */
	public final static int PASS_SET_ADD = 1;
	public final static int PASS_SET_EDIT = 2;
	public final static int PASS_SET_DELETE = 3;
	/**
	 * Read from the "operatorid" extra, with 0 as the default. It is passed to every
	 * OperatorDaoImpl and sent back after a successful edit.
	 */
	private int operatorId;
	/**
	 * Current mode. It is -1 when the extra is absent, which sends onCreate to its default branch.
	 */
	private int operator;

	private Operator mOperatorPass;
	private DataHelper mDataHelper;
	
	/**
	 * Account name that every lookup and write in this screen uses; it is also shown in
	 * etUserName.
	 */
	private String userName = "";
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_manager_pass_set);
		mContext = this;
		// Must run before the switch below, because initView is where operator is read from the
		// intent.
		initView();
		switch (operator) {
		case PASS_SET_ADD:
			topBar.setTitleText("添加登录密码");
			// Add mode has no previous password, so the old-password field gets fixed text and is
			// locked. checkInput's same-as-old rule then compares the new password with that text.
			etOldPassword
					.setText("Example Corp");
			etOldPassword.setEnabled(false);
			break;
		case PASS_SET_EDIT:
			topBar.setTitleText("修改登录密码");
			break;
		case PASS_SET_DELETE:
			topBar.setTitleText("删除登录密码");
			// Delete needs only the current password, so both new-password rows and their
			// separator views are hidden.
			rlayoutNewPass.setVisibility(View.GONE);
			rlayoutReNewPass.setVisibility(View.GONE);
			vNewPass.setVisibility(View.GONE);
			vReNewPass.setVisibility(View.GONE);
			break;
		// Any unknown mode, such as -1 from a missing extra, shows a toast and closes the screen.
		default:
			Toast.makeText(mContext, "配置出错", Toast.LENGTH_SHORT).show();
			finish();
			break;

		}

	}

	private void initView() {
		etUserName = (EditText) findViewById(R.id.et_Manager_Pass_Set_userName);
		etOldPassword = (EditText) findViewById(R.id.et_Manager_Pass_Set_oldPassword);
		etNewPassword = (EditText) findViewById(R.id.et_Manager_Pass_Set_newPassword);
		etReNewPassword = (EditText) findViewById(R.id.et_Manager_Pass_Set_repetitionNewPasswords);
		rlayoutNewPass = (RelativeLayout) findViewById(R.id.rlayout_Manager_Pass_Set_newPass);
		rlayoutReNewPass = (RelativeLayout) findViewById(R.id.rlayout_Manager_Pass_Set_reNewPass);
		vNewPass = findViewById(R.id.v_Manager_Pass_Set_newPass);
		vReNewPass = findViewById(R.id.v_Manager_Pass_Set_reNewPass);
		topBar = (TopBar) findViewById(R.id.ManagerSet_Pass_topBar);
		etOldPassword.setText("");
		etNewPassword.setText("");
		etReNewPassword.setText("");
		operatorId = getIntent().getIntExtra("operatorid", 0);
		operator = getIntent().getIntExtra("operator", -1);
		
		
		mDataHelper = DataHelper.getInstance(mContext);
		// The name is loaded once here; addPassword, editPassword and deletePassword all look up
		// the Operator by it.
		userName = WelcomeActivity.getRegisterkeyTelephone(mDataHelper);
		etUserName.setText(userName);

		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				// Nothing is written unless validation passes. The old field's text is passed even
				// in add mode, where setPassword ignores it.
				if (checkInput())
					setPassword(etOldPassword.getText().toString(),
							etNewPassword.getText().toString());
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}

	/**
	 * 检验用户输入的内容是否合法
	 * 
	 * @return 合法返回true，非法返回false
	 */
	private boolean checkInput() {
		// Checks run in order and stop at the first failure, so only one toast appears. For
		// example, new "abc" with repeat "abd" fails on the mismatch before the old-password
		// comparison is reached.
		boolean bSuc = true;

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		String oldPassword = etOldPassword.getText().toString();
		String newPassword = etNewPassword.getText().toString();
		String reNewPassword = etReNewPassword.getText().toString();

		// Delete mode skips every check because its new-password fields are hidden; the typed
		// password is compared with the stored one later, in deletePassword.
		if (operator != PASS_SET_DELETE) {
			if (newPassword.equals("") || reNewPassword.equals("")) {
				Toast.makeText(mContext, "新密码不能为空", Toast.LENGTH_SHORT)
						.show();
				bSuc = false;
			} else if (!newPassword.equals(reNewPassword)) {
				Toast.makeText(mContext, "两次新密码输入不一致", Toast.LENGTH_SHORT)
						.show();
				bSuc = false;
			} else if (newPassword.equals(oldPassword)) {
				Toast.makeText(mContext, "新密码不能与旧密码相同", Toast.LENGTH_SHORT)
						.show();
				bSuc = false;
			}
		}
		return bSuc;
	}

	/**
	 * 添加、修改或删除密码
	 * 
	 * @param oldPass
	 *            原始密码，用于与数据库中数据比对
	 * @param newPass
	 *            用户输入新密码
	 */
	private void setPassword(String oldPass, String newPass) {
		// An operator value outside the three modes does nothing here; onCreate already finishes
		// the activity in that case.
		switch (operator) {
		case PASS_SET_ADD:
			addPassword(newPass);
			break;
		case PASS_SET_DELETE:
			deletePassword(oldPass);
			break;
		case PASS_SET_EDIT:
			editPassword(oldPass, newPass);
			break;
		}
	}

	/** 添加密码 */
	private void addPassword(String pass) {
		try {
			OperatorDaoImpl operatorDaoImpl = new OperatorDaoImpl(
					mDataHelper.getDb(), operatorId);
			// An existing record with the same name is reused and given the new password, rather
			// than building a fresh Operator.
			Operator operator = (Operator) operatorDaoImpl.getByName(userName);
			if (operator == null)
				operator = new Operator();
			operator.setName(userName);
			operator.setPassword(pass);

			long operatorID = operatorDaoImpl.add(operator);
			// A positive id counts as success. Zero or a negative value leaves the screen open
			// with a failure dialog.
			if (operatorID > 0L) {
				setResult(RESULT_OK, getIntent());
				finish();
			} else {

				SweetAlertDialog sDialog = new SweetAlertDialog(mContext,
						SweetAlertDialog.ERROR_TYPE);
				sDialog.setTitleText("添加登录账号失败！");
				sDialog.setConfirmText("确定");
				sDialog.showCancelButton(false);
				sDialog.setCancelClickListener(null);
				sDialog.setConfirmClickListener(null);
				sDialog.show();

			}
		} catch (Exception e) {
			SweetAlertDialog sDialog = new SweetAlertDialog(mContext,
					SweetAlertDialog.ERROR_TYPE);
			sDialog.setTitleText("添加登录账号异常！");
			sDialog.setConfirmText("确定");
			sDialog.showCancelButton(false);
			sDialog.setCancelClickListener(null);
			sDialog.setConfirmClickListener(null);
			sDialog.show();
		}
	}

	/** 编辑密码 */
	private void editPassword(String oldPass, String newPass) {
		try {
			OperatorDaoImpl operatorDaoImpl = new OperatorDaoImpl(
					mDataHelper.getDb(), operatorId);
			mOperatorPass = (Operator) operatorDaoImpl
					.getByName(userName);
			// The typed old password must equal the stored one. If the name lookup yields null,
			// this dereference throws and the catch block shows the error dialog.
			if (mOperatorPass.getPasswordT().equals(oldPass)) {
				long level = operatorDaoImpl.editPassword(
						mOperatorPass.getOperatorId(), oldPass, newPass);
				if (level > 0) {
					SweetAlertDialog sDialog = new SweetAlertDialog(
							mContext, SweetAlertDialog.SUCCESS_TYPE);
					sDialog.setTitleText("修改管理员密码成功");
					sDialog.setConfirmText("确定");
					sDialog.showCancelButton(false);
					sDialog.setCancelClickListener(null);
					// Unlike add and delete, a successful edit waits for the user to confirm the
					// dialog before returning RESULT_OK with operatorid.
					sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							Intent intent = getIntent();
							intent.putExtra("operatorid", operatorId);
							setResult(RESULT_OK, intent);
							finish();

						}
					});
					sDialog.show();

				} else {

					SweetAlertDialog sDialog = new SweetAlertDialog(
							mContext, SweetAlertDialog.ERROR_TYPE);
					sDialog.setTitleText("修改["
							+ etUserName.getText().toString() + "]失败！");
					sDialog.setConfirmText("确定");
					sDialog.showCancelButton(false);
					sDialog.setCancelClickListener(null);
					sDialog.setConfirmClickListener(null);
					sDialog.show();
				}
			} else {
				// A wrong old password only shows a toast; nothing is written.
				Toast.makeText(mContext, "旧密码错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			SweetAlertDialog sDialog = new SweetAlertDialog(mContext,
					SweetAlertDialog.ERROR_TYPE);
			sDialog.setTitleText("修改[" + etUserName.getText().toString()
					+ "]错误！");
			sDialog.setConfirmText("确定");
			sDialog.showCancelButton(false);
			sDialog.setCancelClickListener(null);
			sDialog.setConfirmClickListener(null);
			sDialog.show();
		}
	}

	/** 删除密码 */
	private void deletePassword(String pass) {
		OperatorDaoImpl operatorDaoImpl = new OperatorDaoImpl(
				mDataHelper.getDb(), operatorId);
		try {
			mOperatorPass = (Operator) operatorDaoImpl.getByName(userName);
			if (mOperatorPass != null) {
				// The typed password must match the stored one. The record is then removed by its
				// own id, not by the operatorId field.
				if (mOperatorPass.getPasswordT().equals(pass)) {
					int rs = operatorDaoImpl.delete(mOperatorPass
							.getOperatorId());
					// A positive row count means the record was removed; the caller then rechecks
					// the database in its onActivityResult.
					if (rs > 0) {
						setResult(RESULT_OK, getIntent());
						finish();
					} else {

						SweetAlertDialog sDialog = new SweetAlertDialog(
								mContext, SweetAlertDialog.ERROR_TYPE);
						sDialog.setTitleText("删除用户账号失败！");
						sDialog.setConfirmText("确定");
						sDialog.showCancelButton(false);
						sDialog.setCancelClickListener(null);
						sDialog.setConfirmClickListener(null);
						sDialog.show();

					}
				} else {
					Toast.makeText(mContext, "密码错误", Toast.LENGTH_SHORT).show();
				}
			} else {

				SweetAlertDialog sDialog = new SweetAlertDialog(mContext,
						SweetAlertDialog.ERROR_TYPE);
				sDialog.setTitleText("删除用户账号失败！");
				sDialog.setConfirmText("确定");
				sDialog.showCancelButton(false);
				sDialog.setCancelClickListener(null);
				sDialog.setConfirmClickListener(null);
				sDialog.show();

			}
		} catch (NumberFormatException e) {
			// Only NumberFormatException is handled here; any other exception from the lookup or
			// the delete leaves this method.
			SweetAlertDialog sDialog = new SweetAlertDialog(mContext,
					SweetAlertDialog.ERROR_TYPE);
			sDialog.setTitleText("删除用户账号错误！");
			sDialog.setConfirmText("确定");
			sDialog.showCancelButton(false);
			sDialog.setCancelClickListener(null);
			sDialog.setConfirmClickListener(null);
			sDialog.show();
		}

	}
}
