/*
 * Shows a dialog of panel action buttons for one panel and opens the panel edit screen from it.
 * The constructor inflates the layout once and gives each of the nine buttons its own
 * DialogClickListener. show must run before any click, because it sets the panel status and the
 * dialog that the listener uses. Every click dismisses the dialog, and only the edit button goes
 * further, starting Panel_HIDSetActivity with the panel's sub type and record number.
 */
package com.galsatia.acs.dialog;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galsatia.acs.R;
import com.galsatia.acs.activity.Panel_HIDSetActivity;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.service.bean.PanelStatus;

public class Panel_HIDCtrlDialog {

	final Context mContext;
	final View view;

	private Button btnInit; /** 初始化． */
	private Button btnDelete;
	private Button btnReset;
	private Button btnParam;
	private Button btnCard;
	private Button btnClear;
	private Button btnReboot;
	private Button btnEdit;
	private Button btnCancel; /** 取消 */

	private SweetAlertDialog dialog;
	private PanelStatus mPanelStatus;

	public Panel_HIDCtrlDialog(Context context) {
		mContext = context;
		// Inflated with no parent, so show can attach this single view to each new dialog.
		view = View.inflate(mContext, R.layout.dialog_panel_hid, null);

		btnInit  = (Button) view.findViewById(R.id.btn_dialog_panel_init);//0
		btnDelete = (Button) view.findViewById(R.id.btn_dialog_panel_delete);//1
		btnReset  = (Button) view.findViewById(R.id.btn_dialog_panel_reset);//2
		btnParam  = (Button) view.findViewById(R.id.btn_dialog_panel_download);//3
		btnCard  = (Button) view.findViewById(R.id.btn_dialog_card_download);//4
		btnClear  = (Button) view.findViewById(R.id.btn_dialog_card_clear);//5
		btnReboot  = (Button) view.findViewById(R.id.btn_dialog_panel_reboot);//6
		btnEdit = (Button)view.findViewById(R.id.btn_dialog_panel_edit);//7
		btnCancel  = (Button) view.findViewById(R.id.btn_dialog_panel_cancel);//8

		btnInit.setOnClickListener(new DialogClickListener());//0
		btnDelete.setOnClickListener(new DialogClickListener());//1
		btnReset.setOnClickListener(new DialogClickListener());//2
		btnParam.setOnClickListener(new DialogClickListener());//3
		btnCard.setOnClickListener(new DialogClickListener());//4
		btnClear.setOnClickListener(new DialogClickListener());//5
		btnReboot.setOnClickListener(new DialogClickListener());//6
		btnEdit.setOnClickListener(new DialogClickListener());//7
		btnCancel.setOnClickListener(new DialogClickListener());//8
	}

	public void show(PanelStatus panelStatus) {
		mPanelStatus = panelStatus;
		ActionBar.LayoutParams lp  = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		// A new dialog is built on every call and titled with the panel name; an earlier dialog is
		// not reused.
		dialog = new SweetAlertDialog(mContext, 5).setTitleText(mPanelStatus.getName());
		// The same inflated view is added each time show is called, so it is removed from its
		// old parent first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		dialog.addContentView(view, lp);
		dialog.setViewId(view);
		dialog.show();
	}

	class DialogClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dismissal comes first, so every button closes the dialog, including the ones that
			// have no case below.
			dialog.dismiss();
			switch(v.getId()) {
			case R.id.btn_dialog_panel_edit:
				Intent intentEditHID = new Intent(mContext, Panel_HIDSetActivity.class);
				intentEditHID.putExtra("panelType", mPanelStatus.getObjectSubTypeId());
				// The operator extra is fixed at 2 for editing, while panelType and panelId come
				// from the status given to the most recent show call.
				intentEditHID.putExtra("operator", 2);
				intentEditHID.putExtra("panelId", mPanelStatus.getRecNum());
				mContext.startActivity(intentEditHID);
				break;
			}
		}
	}

}
