/*
 * Lets the user choose between a fixed default server and a manually entered address and port,
 * persisting the choice through SharePreferenceFactory. The switch state is kept under
 * "SystemLinkState": checked means the default, written at once by setRLyout, with the input rows
 * disabled. Unchecked enables the rows and leaves saving to saveSetting. Leaving by the top bar or
 * the back key runs saveSetting only when the switch is off, and a failed check keeps the user on
 * the page with an error dialog.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galsatia.acs.R;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.switchbutton.WiperSwitch;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;
import com.galsatia.utils.SharePreferenceFactory;

/*
 * 服务器设置
 * **/
public class ServiceConfigActivity extends Activity {
	
	private Context mContext;
	private EditText etServerIP;
	private EditText etServerPort;
	private WiperSwitch wsSetState;
	private TopBar topBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_service_config);
		initView();
	}

	private void initView()
	{
		// Set before the listeners and the state restore below, which pass it to
		// SharePreferenceFactory and the dialogs.
		mContext 			= this;
		
		wsSetState 	= (WiperSwitch)findViewById(R.id.wSwitch_service_config);
		
		topBar 			= (TopBar)findViewById(R.id.service_config_topBar);
		etServerIP 		= (EditText)findViewById(R.id.et_service_config_ipAddress);
		etServerPort 	= (EditText)findViewById(R.id.et_service_config_port);
		
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtnClick() {
				
			}
			
			@Override
			public void leftBtnClick() {
				
				// Short-circuit: with the switch on, saveSetting is never called, so the typed
				// values are neither checked nor stored.
				if (wsSetState.isChecked()||saveSetting())
				{
					finish();
					overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				}
			}
		});
		
		wsSetState.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				 // Each toggle writes the preferences immediately; turning the switch on
				 // overwrites the stored server with the default even if the page is then left
				 // without saving.
				 setRLyout(checkState);
			}
		});
		
		// A missing key reads as "true", so a first launch starts on the default server; restoring
		// also goes through setRLyout and so rewrites the preferences.
		String bystate = SharePreferenceFactory.read(mContext, "SystemLinkState", "true");
		if (bystate.equals("true"))
		{
			wsSetState.setChecked(true);
			setRLyout(true);
		}
		else
		{
			wsSetState.setChecked(false);
			setRLyout(false);
			// Only the manual mode refills the fields from the stored strings.
			String ip = SharePreferenceFactory.read(mContext, "SystemLinkIP", "");
			String port = SharePreferenceFactory.read(mContext, "SystemLinkPort", "");
			etServerIP.setText(ip);
			etServerPort.setText(port);

		}

	}
	
	private void setRLyout(boolean checkState)
	{
		RelativeLayout rlIp = (RelativeLayout)findViewById(R.id.rlyout_service_config_ipAddress);
		RelativeLayout rlPort = (RelativeLayout)findViewById(R.id.rlyout_service_config_port);
		
		rlIp.setEnabled(!checkState);
		rlPort.setEnabled(!checkState);
		etServerIP.setEnabled(!checkState);
		etServerPort.setEnabled(!checkState);
		
		if (checkState) {

			String IP = "203.0.113.10";
			// Default mode stores this fixed address with port 80; the manual "SystemLinkIP" and
			// "SystemLinkPort" values are left untouched.
			int port = 80;
			
			SharePreferenceFactory.setServiceServer(mContext, IP);
			SharePreferenceFactory.setServicePort(mContext, port);
			
			SharePreferenceFactory.write(mContext, "SystemLinkState", "true");
		} else {
			SharePreferenceFactory.write(mContext, "SystemLinkState", "false");
		}
	}

	private boolean saveSetting()
	{
		boolean bystate = true;
		
		if (etServerIP.getText().toString().equals("")||etServerIP.getText().toString().length()<7)
		{
			bystate = false;
			SweetAlertDialog dialog = new SweetAlertDialog(mContext, 0);
			dialog.setTitleText(getResources().getString(R.string.SETTINGS_System_Settings))
					.setContentText(getResources().getString(R.string.System_Settings_Service_Error));
			dialog.show();
		}
		else
		{
			if (etServerPort.getText().toString().equals(""))
			{
				SweetAlertDialog dialog = new SweetAlertDialog(mContext, 0);
				dialog.setTitleText(getResources().getString(R.string.SETTINGS_System_Settings))
						.setContentText(getResources().getString(R.string.System_Settings_Port_Error));
				dialog.show();
				bystate = false;
			}
			else
			{
				String IP = etServerIP.getText().toString();
				// Non-numeric or too-large port text shows the port error dialog and keeps the page.
				int port;
				try {
					port = Integer.parseInt(etServerPort.getText().toString());
				} catch (NumberFormatException e) {
					SweetAlertDialog dialog = new SweetAlertDialog(mContext, 0);
					dialog.setTitleText(getResources().getString(R.string.SETTINGS_System_Settings))
							.setContentText(getResources().getString(R.string.System_Settings_Port_Error));
					dialog.show();
					return false;
				}
				
				// Any text that parses as an int is accepted, e.g. "8080" stores 8080; it is saved
				// both as the service port and as the "SystemLinkPort" string used to refill the
				// field on the next visit.
				SharePreferenceFactory.setServiceServer(mContext, IP);
				SharePreferenceFactory.setServicePort(mContext, port);

				SharePreferenceFactory.write(mContext, "SystemLinkState", "false");
				SharePreferenceFactory.write(mContext, "SystemLinkIP", IP);
				SharePreferenceFactory.write(mContext, "SystemLinkPort", Integer.toString(port));
				
				bystate = true;
			}
		}
		
		return  bystate;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean bystate = true;
			// Default mode needs no validation, so back always leaves.
			if (wsSetState.isChecked())
			{
				bystate = true;
			}
			else
			{
				bystate = saveSetting();
			}
			// stay on the page while the settings are invalid
			if (!bystate)
			{
				return false;
			}
			finish();
			overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
