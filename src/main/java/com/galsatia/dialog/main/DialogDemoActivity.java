/*
 * Demo screen that opens a differently configured SweetAlertDialog for each tapped button. doClick
 * compares the clicked view's id with layout ids and builds a dialog with a numeric type. Some
 * branches add a title, an image, a custom view or an edit field before showing the dialog. The
 * warning dialog rewrites itself in place when confirmed. On creation the status bar is made
 * translucent and tinted before the layout is set.
 */
package com.galsatia.dialog.main;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.galsatia.dialog.R;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.dialog.SystemBarTintManager;

public class DialogDemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_dialog_demo);
	}

	/**
	 * Each matched id creates a new dialog, except btnTest, which only shows a toast. An id that
	 * matches nothing does nothing.
	 */
	public void doClick(View v) {
		if (v.getId() == R.id.btnNormal) {
			SweetAlertDialog dialog = new SweetAlertDialog(this, 0);
			dialog.show();
		} else if (v.getId() == R.id.btnError) {
			SweetAlertDialog dialog = new SweetAlertDialog(this, 1);
			dialog.show();
		} else if (v.getId() == R.id.btnSuccess) {
			SweetAlertDialog dialog = new SweetAlertDialog(this, 2);
			dialog.show();
		} else if (v.getId() == R.id.btnWarning) {
			DialogWarning();
		} else if (v.getId() == R.id.btnImage) {
			SweetAlertDialog dialog = new SweetAlertDialog(this, 4).setTitleText("图片");
			dialog.setCustomImage(R.drawable.ic_launcher); // 设置图片
			dialog.show();
		} else if (v.getId() == R.id.btnView) {
			ViewDialog(5);
		}else if (v.getId() == R.id.btnViewNoTitle) {
			ViewDialog(6);
		} else if (v.getId() == R.id.btnTest) {
			Toast.makeText(this, "按返回按钮关闭窗口", Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.btnEdit) {
			SweetAlertDialog dialog = new SweetAlertDialog(this, 7);
			dialog.setTitle(getResources().getString(R.string.dialog_Edit));
			// 设置确定按钮监听事件
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					// The text is read when confirm is pressed, so the toast shows whatever has
					// been typed by then.
					Toast.makeText(DialogDemoActivity.this, sweetAlertDialog.getContentEditView().getText().toString(), Toast.LENGTH_SHORT)
							.show();
				}
			});
			dialog.show();
			dialog.setContentEditHint(getResources().getString(R.string.dialog_Edit_hint));
		}
	}

	private void DialogWarning() {
		SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
		// Cancel gets a null listener. Confirm gets one that reconfigures this same dialog instead
		// of opening a new one.
		dialog.setTitleText("是否删除***文件").setContentText("删除后不能恢复，请确认").setCancelText("取消删除").setConfirmText("确定删除").showCancelButton(true)
				.setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// Clearing both listeners and hiding cancel means a later confirm tap no
						// longer runs this rewrite.
						sDialog.setTitleText("删除").setContentText("***文件删除成功").setConfirmText("确定").showCancelButton(false)
								.setCancelClickListener(null).setConfirmClickListener(null).changeAlertType(2);
					}
				});
		dialog.show();
	}

	/**
	 * Two buttons share this method. Type is passed straight through, and the inflated test layout
	 * is both added as content and registered with setViewId.
	 */
	private void ViewDialog(int Type) {
		SweetAlertDialog dialog = new SweetAlertDialog(this, Type).setTitleText("标题");
		View viewDialog = View.inflate(this, R.layout.test, null);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(viewDialog, lp);
		dialog.setViewId(viewDialog);
		dialog.show();
	}

	private void setTranslucentStatus() {
		// The flag is OR-ed into the current attributes so that existing window flags stay set.
		// Older versions skip this step but still get the tint manager below.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
	}
}
