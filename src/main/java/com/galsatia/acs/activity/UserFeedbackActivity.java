/*
 * Collects feedback text and a contact entry, and emails them with device details through an
 * asynchronous task. The top bar's right button starts submission. The left button, the back key
 * and the success dialog's confirm button each finish the activity with the same transition
 * animation. submitFeedback shows a non-cancelable progress dialog, then either dismisses it with
 * a toast when a field is empty or hands the composed message to the task. The task's result
 * callback dismisses the dialog and posts 0 or 1 to mHandler, which shows a success dialog or a
 * failure toast.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.galsatia.acs.R;
import com.galsatia.acs.dao.OnWebServiceResult;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.RegisterKey;
import com.galsatia.db.dao.RegisterKeyDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.webservice.task.SendEMailUserFeedbackTask;

public class UserFeedbackActivity extends Activity {
	private EditText etContent;
	private EditText etContact;
	private TopBar topbar;
	/**
	 * Set in onCreate before initView and used for toasts, the database helper and dialogs, so
	 * submitFeedback and mHandler depend on onCreate having run first.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_user_feedback);
		mContext = this;
		initView();
	}

	private void initView() {
		etContent = (EditText) findViewById(R.id.et_user_feedback_conent);
		etContact = (EditText) findViewById(R.id.et_user_feedback_contact);
		topbar = (TopBar) findViewById(R.id.user_feedback_topBar);
		topbar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				submitFeedback();
			}

			@Override
			public void leftBtnClick() {
				UserFeedbackActivity.this.finish();
				UserFeedbackActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
		});
	}

	protected void submitFeedback() {
		String content = etContent.getText().toString();
		String telePhone = etContact.getText().toString();
		// Shown before validation, so each branch below must dismiss it. Because
		// setCancelable(false) is set, only those dismiss calls close it.
		final ProgressDialog pg = new ProgressDialog(WindowThemed.getContextThemeWrapper());
		pg.setTitle("意见反馈");
		pg.setMessage("正在提交您的宝贵意见...");
		pg.setIndeterminate(true);
		pg.setCancelable(false);
		pg.show();

		if (content.length() == 0) {
			pg.dismiss();
			Toast.makeText(mContext, "请您留下的意见，以便我们及时更新！", Toast.LENGTH_SHORT).show();

		} else if (telePhone.length() == 0) {
			pg.dismiss();
			Toast.makeText(mContext, "请您留下的联系方式！", Toast.LENGTH_SHORT).show();
		} else {
			RegisterKeyDaoImpl registerKeyDaoImpl = new RegisterKeyDaoImpl(
					DataHelper.getInstance(mContext).getDb());
			// The stored register key supplies the phone number and code that go into the
			// message's system information, joined with "&&" alongside the ANDROID_ID.
			RegisterKey rk = registerKeyDaoImpl.get();
			String telephoneSN = Settings.Secure.getString(
					mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			SendEMailUserFeedbackTask email = new SendEMailUserFeedbackTask(
					mContext);
			email.setContent("留下的内容为{" + content + "}\n,留下的联系方式为{"
					+ telePhone + "}\n,系统信息为{" + rk.getTelephone() + "&&"
					+ rk.getStrCode() + "&&" + telephoneSN + "}");
			email.setOnWebServiceResult(new OnWebServiceResult() {

				@Override
				public void OnExecute(Object result) {
					pg.dismiss();
					// Any result not equal to RESULT_ERROR, null included, posts 0 and shows the
					// success dialog.
					mHandler.sendEmptyMessage(SendEMailUserFeedbackTask.RESULT_ERROR.equals(result) ? 1 : 0);
				}
			});
			email.execute();
		}
	}

	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				dialog();
				break;
			}
			case 1:
				Toast.makeText(mContext, "发送失败！检查网络！", Toast.LENGTH_SHORT).show();
				break;
			default:
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	private void dialog() {
		SweetAlertDialog dialog = new SweetAlertDialog(mContext, 2)
				.setTitleText("已经发送成功")
				.setContentText("感谢您反馈的宝贵意见，我们将尽快处理...")
				.setConfirmText("确定!").setCancelClickListener(null);
		// Only confirming this dialog closes the activity, since the cancel listener was set to
		// null above.
		dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				UserFeedbackActivity.this.finish();
				UserFeedbackActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
		// After finish, the key event is still passed to the superclass, so default handling also
		// runs.
		return super.onKeyDown(keyCode, event);
	}
}
