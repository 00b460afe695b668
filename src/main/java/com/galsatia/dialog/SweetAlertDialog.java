/*
 * Extends the library dialog with three local types. The constructor passes the library's normal
 * type to super and keeps the real type in mType. onCreate then hides the library's button row
 * (and the title for type 6), or it reapplies a stored custom image for the input type. The
 * overridden setters return this subclass, so chained calls keep its methods available.
 */
package com.galsatia.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * 描述：SweetAlert 对话框（cn.pedant.SweetAlert 库），另加本应用的类型：
 * 5 自定义布局（有标题，布局自带按钮），6 自定义布局（无标题），7 输入框
 */
public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {

	public static final int VIEW_TYPE = 5;
	public static final int VIEW_NO_TITLE_TYPE = 6;
	public static final int EDIT_TYPE = 7;

	private int mType;
	private EditText mEditText;
	private int mImageRes;

	public SweetAlertDialog(Context context) {
		this(context, NORMAL_TYPE);
	}

	public SweetAlertDialog(Context context, int alertType) {
		// 5、6、7 在库中没有（库的 5 是进度条），按普通对话框显示
		super(context, alertType >= VIEW_TYPE ? NORMAL_TYPE : alertType);
		// mType holds the caller's value, not the one given to super; onCreate and changeAlertType
		// both test it.
		mType = alertType;
		if (mType == EDIT_TYPE) {
			mEditText = new EditText(context);
			mEditText.setSingleLine(true);
			// The edit box is created in the constructor, before onCreate, so getContentEditView
			// and setContentEditHint work as soon as the dialog exists.
			super.setCustomView(mEditText);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mType == VIEW_TYPE || mType == VIEW_NO_TITLE_TYPE) {
			// 布局自带按钮，按返回键关闭
			((View) findViewById(cn.pedant.SweetAlert.R.id.confirm_button).getParent()).setVisibility(View.GONE);
			if (mType == VIEW_NO_TITLE_TYPE) {
				findViewById(cn.pedant.SweetAlert.R.id.title_text).setVisibility(View.GONE);
			}
		} else if (mType == EDIT_TYPE && mImageRes != 0) {
			// An image set before the dialog is shown is applied again once the library has built
			// its views.
			super.setCustomImage(mImageRes);
		}
	}

	/**
	 * 自定义布局：addContentView 之后调用，布局放进对话框中
	 */
	public void setViewId(View view) {
		// A view that is still attached elsewhere is detached first, because Android refuses to
		// add a view that already has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		super.setCustomView(view);
	}

	public EditText getContentEditView() {
		return mEditText;
	}

	public void setContentEditHint(String hint) {
		if (mEditText != null) {
			mEditText.setHint(hint);
		}
	}

	@Override
	public void changeAlertType(int alertType) {
		if (mType >= VIEW_TYPE && findViewById(cn.pedant.SweetAlert.R.id.custom_view_container) != null) {
			// 变为提示框：去掉自定义布局，显示标题和按钮
			findViewById(cn.pedant.SweetAlert.R.id.custom_view_container).setVisibility(View.GONE);
			findViewById(cn.pedant.SweetAlert.R.id.title_text).setVisibility(View.VISIBLE);
			((View) findViewById(cn.pedant.SweetAlert.R.id.confirm_button).getParent()).setVisibility(View.VISIBLE);
		}
		// mType is updated before super, so after a change to a plain type, later calls skip the
		// restore block above.
		mType = alertType;
		super.changeAlertType(alertType);
	}

	@Override
	public SweetAlertDialog setTitleText(String text) {
		super.setTitleText(text);
		return this;
	}

	@Override
	public SweetAlertDialog setContentText(String text) {
		super.setContentText(text);
		return this;
	}

	@Override
	public SweetAlertDialog setConfirmText(String text) {
		super.setConfirmText(text);
		return this;
	}

	@Override
	public SweetAlertDialog setCancelText(String text) {
		super.setCancelText(text);
		return this;
	}

	@Override
	public SweetAlertDialog showCancelButton(boolean isShow) {
		super.showCancelButton(isShow);
		return this;
	}

	@Override
	public SweetAlertDialog setCustomImage(int resourceId) {
		mImageRes = resourceId;
		super.setCustomImage(resourceId);
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		super.setConfirmClickListener(listener);
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		super.setCancelClickListener(listener);
		return this;
	}

	/**
	 * Lets callers write listeners that receive this subclass; the default method casts the
	 * library's dialog argument back to it.
	 */
	public interface OnSweetClickListener extends cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);

		@Override
		default void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
			onClick((SweetAlertDialog) sweetAlertDialog);
		}
	}
}
