/*
 * Lets the user add an HID door panel or edit a saved one, chosen by the "operator" extra
 * (ADD_PANEL or EDIT_PANEL). onCreate reads the launch extras, initView binds the form and sets
 * its defaults, and in edit mode loadPanel fills the form from the database. Saving from the top
 * bar runs checkInput, then addPanel or editPanel, which copy the form into a Panel_HID and write
 * it through PanelDaoImpl. The card-format list mCardFormat is shared state: it is loaded with the
 * panel, replaced by what CardformatSetActivity returns, or filled with 20 defaults, and it is
 * saved with the panel.
 */
package com.galsatia.acs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.CardFormat;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.PanelT;
import com.galsatia.db.bean.Panel_HID;
import com.galsatia.db.dao.CardFormatDaoImpl;
import com.galsatia.db.dao.ObjectDaoImpl;
import com.galsatia.db.dao.ObjectSubTypeDaoImpl;
import com.galsatia.db.dao.PanelDaoImpl;
import com.galsatia.dialog.SweetAlertDialog;
import com.galsatia.topbar.TopBar;
import com.galsatia.topbar.TopBarClickListener;
import com.galsatia.topbar.WindowThemed;

import java.util.ArrayList;
import java.util.List;

public class Panel_HIDSetActivity extends Activity
{
	/**
	 * Values of the "operator" extra. They are also sent on to CardformatSetActivity and used as
	 * its request code, so both are above zero, as onActivityResult requires.
	 */
	public static final int ADD_PANEL = 1;

	public static final int EDIT_PANEL = 2;
	
	private Context mContext;

	private Intent mIntent;

	DataHelper mDataHelper;

	TopBar topBarPanelHid;

	EditText etName, etIPAddress, etPort, etIntervalTime, etTryTimes,
			etWaitTime,  etMaxTrys,  etNumberPrimaryPolls,  etPollDelay
			,  etResponseTimeout;
	
	

	TextView tvPanelType;
	
	LinearLayout llayoutV100Set;

	RelativeLayout rlyoutCardformat;

	TextView tvCardformat;

	Spinner spKeyPadType;

	CheckBox cbActive, cbAlarmEvents;

	/**
	 * Sub-type id passed in as "panelType"; it is only written into the panel's object sub-type on
	 * save.
	 */
	private int PANEL_SUB_TYPE;

	/**
	 * Record number of the panel being edited, from "panelId" (0 if absent). It is used to load
	 * and re-read the panel and is sent on as "panelDvcId".
	 */
	private int PANEL_RECMUN;

	/**
	 * From "panelName"; seeds the default name and the type label, and loadPanel overwrites both
	 * in edit mode.
	 */
	private String PANEL_NAME;

	private int operator;

	/**
	 * Panel as loaded in edit mode; checkInput compares against its IP so a panel may keep its own
	 * address.
	 */
	Panel_HID mPanel_HID;

	/**
	 * Stays null until loadPanel, doClick or a result from CardformatSetActivity sets it; addPanel
	 * and editPanel treat null as a request to build defaults.
	 */
	private List<CardFormat> mCardFormat = null;

	/**
	 * Digit count of the keypad, 4 or 8; it starts at 4 to match the spinner's first entry.
	 */
	int mKeyPadType = 4;

	/**
	 * Size of a default card-format list: one getWigand26 entry plus 19 getWigand32 entries.
	 */
	public static final int MAX_SKY_CARDFORMATCOUNT = 20;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WindowThemed.setTranslucentStatus(this);
		setContentView(R.layout.activity_panel_hid_set);
		mContext = this;
		mIntent = getIntent();
		// Type and id default to 0, and operator and operator id default to 1 (ADD_PANEL), so a
		// launch without extras opens in add mode.
		PANEL_SUB_TYPE = mIntent.getIntExtra("panelType", 0);

		PANEL_RECMUN = mIntent.getIntExtra("panelId", 0);
		PANEL_NAME = mIntent.getStringExtra("panelName");
		operator = mIntent.getIntExtra("operator", 1);
		operatorId = mIntent.getIntExtra("operatorid", 1);
		mDataHelper = DataHelper.getInstance(mContext);
		// initView must run before loadPanel, which writes into the views that initView looks up.
		initView();
		switch (operator)
		{
			case EDIT_PANEL:
				loadPanel();
				break;

			default:
				break;
		}

	}


	private void savePanel()
	{
		// checkInput shows its own message on failure, so nothing more is needed here; an operator
		// other than 1 or 2 saves nothing.
		if (checkInput())
		{
			switch (operator)
			{
				case ADD_PANEL:

					addPanel(PANEL_SUB_TYPE);
					break;

				case EDIT_PANEL:
					editPanel(PANEL_SUB_TYPE);

					break;

				default:
					break;
			}
		}
	}

	private void initView()
	{
		etName = (EditText) findViewById(R.id.et_panel_hid_set_name);
		etIPAddress = (EditText) findViewById(R.id.et_panel_hid_set_IPAddress);
		etPort = (EditText) findViewById(R.id.et_panel_hid_set_port);
		rlyoutCardformat = (RelativeLayout) findViewById(R.id.rlyout_panel_hid_cardformat);
		tvCardformat = (TextView) findViewById(R.id.tv_panel_hid_set_cardformat);
		etIntervalTime = (EditText) findViewById(R.id.et_panel_hid_set_IntervalTime);
		etTryTimes = (EditText) findViewById(R.id.et_panel_hid_set_TryTimes);
		etWaitTime = (EditText) findViewById(R.id.et_panel_hid_set_WaitTime);
		tvPanelType = (TextView) findViewById(R.id.et_panel_hid_set_panelType);
		cbActive = (CheckBox) findViewById(R.id.cb_panel_hid_set_Active);
		cbAlarmEvents = (CheckBox) findViewById(R.id.cb_panel_hid_set_isAlarmEvents);

		etMaxTrys = (EditText) findViewById(R.id.et_panel_hid_set_maxTrys);
		etNumberPrimaryPolls = (EditText) findViewById(R.id.et_panel_hid_set_numberPrimaryPolls);
		etPollDelay = (EditText) findViewById(R.id.et_panel_hid_set_pollDelay);
		etResponseTimeout = (EditText) findViewById(R.id.et_panel_hid_set_responseTimeout);

		topBarPanelHid = (TopBar) findViewById(R.id.panelHid_topBar);
		llayoutV100Set = (LinearLayout) findViewById(R.id.layout_panel_v100_Set);

		spKeyPadType = (Spinner) findViewById(R.id.sp_panel_hid_set_KeyPadType);

		// Defaults for a new panel; loadPanel overwrites them in edit mode.
		cbActive.setChecked(true);
		cbAlarmEvents.setChecked(true);

		etName.setText(PANEL_NAME + "门禁控制器");

		tvPanelType.setText(String.valueOf(PANEL_NAME));

		topBarPanelHid.setTopBarClickListener(new TopBarClickListener()
		{

			@Override
			public void rightBtnClick()
			{
				savePanel();
			}

			@Override
			public void leftBtnClick()
			{
				Panel_HIDSetActivity.this.finish();
				Panel_HIDSetActivity.this.overridePendingTransition(
						R.anim.activity_in_left, R.anim.activity_out_right);
			}
		});

		String[] keyPadType = {
				"4位" ,"8位"
		};

		// 将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> panelPortAdapter = new ArrayAdapter<String>(
				mContext, android.R.layout.simple_spinner_item, keyPadType);
		// 设置下拉列表的风格
		panelPortAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

		// 将adapter 添加到spinner中
		spKeyPadType.setAdapter(panelPortAdapter);

		spKeyPadType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id)
			{
				// Position 0 is the 4-digit entry and any other position the 8-digit one; the
				// value is only read when saving.
				if(position == 0){
					mKeyPadType = 4;
				}else{
					mKeyPadType = 8;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

	}

	private void loadPanel()
	{
		PanelDaoImpl panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(),
				operatorId);
		mPanel_HID = (Panel_HID) panelDaoImpl.getById_Panel_HID(PANEL_RECMUN);
		if (mPanel_HID != null)
		{
			// 为有效ID时,读取Panel的详细信息
			CardFormatDaoImpl cardFormatDaoImpl = new CardFormatDaoImpl(
					mDataHelper.getDb(), operatorId);
			mCardFormat = cardFormatDaoImpl.getByPanelId(PANEL_RECMUN);// 获取读卡格式信息
			// A panel with no stored card formats counts as a failed load: the error dialog shows,
			// the form keeps its defaults, and mCardFormat stays an empty list.
			if (mCardFormat.size() == 0)
			{
				SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);

				dialog.setTitleText("加载设备失败！");
				dialog.setConfirmText("确定");
				dialog.showCancelButton(false);
				dialog.setCancelClickListener(null);
				dialog.setConfirmClickListener(null);
				dialog.show();

			} else
			{
				topBarPanelHid.setTitleText("修改 " + mPanel_HID.getName());

				etName.setText(mPanel_HID.getName() + "");
				etName.setSelection(etName.getText().length());// 把光标置于名称末尾

				etIPAddress.setText(mPanel_HID.getIpAddr() + "");// IP地址

				etPort.setText(mPanel_HID.getIpPort() + "");// 端口

				cbActive.setChecked(mPanel_HID.isActive());

				// Stored in milliseconds and shown in whole seconds; integer division drops the
				// remainder, so 5500 shows as 5.
				etIntervalTime
						.setText(mPanel_HID.getIntervalTime()
								/ 1000 + "");// 显示时需要改为秒

				etTryTimes.setText(mPanel_HID.getTryTimes() + "");// 错误尝试次数

				etWaitTime.setText(mPanel_HID
						.getWaitTime()
						/ 1000 + "");// 显示时需要改为秒

				tvCardformat.setText(mCardFormat.get(0).getNumber() + "");// 读卡格式编号

				etIPAddress.setSelection(etIPAddress.length());// 把光标置于IP地址末尾

				// The type label is read from the object and sub-type tables by record number, not
				// taken from the panelName extra.
				tvPanelType.setText(getSubTypeName(PANEL_RECMUN) + "");// 设备类型名称

				etMaxTrys.setText(mPanel_HID.getMaxTrys() + "");

				etNumberPrimaryPolls.setText(mPanel_HID.getNumberPrimaryPolls()
						+ "");

				etPollDelay.setText(mPanel_HID.getPollDelay()
						+ "");

				etResponseTimeout.setText(mPanel_HID.getResponseTimeout()
						+ "");

				cbAlarmEvents.setChecked(mPanel_HID.isAlarmEvents());

				mKeyPadType = mPanel_HID.getKeyPadType();
				// Only 4 and 8 have a spinner entry; any other stored value leaves the spinner
				// selection unchanged.
				switch(mKeyPadType){
					case 4:
						spKeyPadType.setSelection(0);
						break;
					case 8:
						spKeyPadType.setSelection(1);
						break;
				}
			}
		} else
		{
			// No panel under PANEL_RECMUN: the same failure dialog shows, and mPanel_HID and
			// mCardFormat stay null.
			SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);

			dialog.setTitleText("加载设备失败！");
			dialog.setConfirmText("确定");
			dialog.showCancelButton(false);
			dialog.setCancelClickListener(null);
			dialog.setConfirmClickListener(null);
			dialog.show();
		}
	}

	/**
	 * Builds a new Panel_HID from the form and inserts it; objectSubTypeId is PANEL_SUB_TYPE.
	 */
	private void addPanel(int objectSubTypeId)
	{
		PanelDaoImpl panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(),
				operatorId);
		Panel_HID panel = new Panel_HID();
		panel.setName(etName.getText().toString() + "");
		panel.setActive(cbActive.isChecked());
		panel.setObjectSubTypeId(objectSubTypeId);
		panel.setKeyPadType(mKeyPadType);
		panel.setIpAddr(etIPAddress.getText().toString());
		// Seconds from the form are stored as milliseconds: 5 becomes 5000. checkInput checks every
		// number field for empty; text too large for an int, or seconds too large in
		// milliseconds, show an error and nothing is saved. The layout fills the max-tries, poll
		// and timeout fields with 0.
		try
		{
			panel.setIpPort(Integer.parseInt(etPort.getText().toString()));
			panel.setIntervalTime(Panel_SkySetActivity.parseSeconds(etIntervalTime.getText().toString()));
			panel.setTryTimes(Integer.parseInt(etTryTimes.getText().toString()));
			panel.setWaitTime(Panel_SkySetActivity.parseSeconds(etWaitTime.getText().toString()));
			panel.setAlarmEvents(cbAlarmEvents.isChecked());
			panel.setMaxTrys(Integer.parseInt(etMaxTrys.getText().toString()));
			panel.setNumberPrimaryPolls(Integer.parseInt(etNumberPrimaryPolls.getText().toString()));
			panel.setPollDelay(Integer.parseInt(etPollDelay.getText().toString()));
			panel.setResponseTimeout(Integer.parseInt(etResponseTimeout.getText().toString()));
		} catch (NumberFormatException e)
		{
			outMessage("输入数值无效");
			return;
		}


		// The panel address comes from the DAO, not from the form.
		panel.setAddress(panelDaoImpl.getAddress_Panel_HID());
		// Defaults apply only when no list was loaded, built by doClick or returned. Of the 20
		// entries, the first is getWigand26 and the other 19 are getWigand32.
		if (mCardFormat == null)
		{
			mCardFormat = new ArrayList<CardFormat>();
			mCardFormat.add(new CardFormat().getWigand26());// HID萨密特26位
			for (int i = 0; i < MAX_SKY_CARDFORMATCOUNT - 1; i++)
			{
				CardFormat cardFormat = new CardFormat().getWigand32();
				mCardFormat.add(cardFormat);
			}

		}


		panel.setCardformat(mCardFormat);
		long id = panelDaoImpl.add(panel);

		// A positive id from add counts as success. Only then does confirming return RESULT_OK and
		// close the screen; on failure the form stays open for another try.
		if (id > 0)
		{
			SweetAlertDialog dialog = new SweetAlertDialog(mContext, 2);
			dialog.setTitleText("添加设备成功");
			dialog.setConfirmText("确定");
			dialog.showCancelButton(false);
			dialog.setCancelClickListener(null);
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
			{

				@Override
				public void onClick(SweetAlertDialog sDialog)
				{
					sDialog.dismiss();
					Panel_HIDSetActivity.this.setResult(Activity.RESULT_OK);
					Panel_HIDSetActivity.this.finish();
					Panel_HIDSetActivity.this.overridePendingTransition(
							R.anim.activity_in_left, R.anim.activity_out_right);
				}
			});
			dialog.show();
		} else
		{
			SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
			dialog.setTitleText("添加设备[" + etName.getText().toString() + "]失败！");
			dialog.setConfirmText("确定");
			dialog.showCancelButton(false);
			dialog.setCancelClickListener(null);
			dialog.setConfirmClickListener(null);
			dialog.show();
		}
	}

	/**
	 * Re-reads the stored panel rather than reusing mPanel_HID, copies every form field onto it
	 * and writes it back. Unlike in addPanel, any exception here, including a number that does not
	 * parse, ends in the single edit-error dialog.
	 */
	private void editPanel(int objectSubTypeId)
	{
		PanelDaoImpl panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(),
				operatorId);
		try
		{
			Panel_HID panel = (Panel_HID) panelDaoImpl
					.getById_Panel_HID(PANEL_RECMUN);
			panel.setRecNum(PANEL_RECMUN);
			panel.setName(etName.getText().toString() + "");
			panel.setActive(cbActive.isChecked());
			panel.setObjectSubTypeId(objectSubTypeId);
			panel.setKeyPadType(mKeyPadType);
			panel.setIpAddr(etIPAddress.getText().toString());
			panel.setIpPort(Integer.parseInt(etPort.getText().toString()));
			panel.setIntervalTime(Panel_SkySetActivity.parseSeconds(etIntervalTime.getText().toString()));
			panel.setTryTimes(Integer.parseInt(etTryTimes.getText().toString()));
			panel.setWaitTime(Panel_SkySetActivity.parseSeconds(etWaitTime.getText().toString()));
			panel.setAlarmEvents(cbAlarmEvents.isChecked());
			panel.setMaxTrys(Integer.parseInt(etMaxTrys.getText().toString()));
			panel.setNumberPrimaryPolls(Integer.parseInt(etNumberPrimaryPolls.getText().toString()));
			panel.setPollDelay(Integer.parseInt(etPollDelay.getText().toString()));
			panel.setResponseTimeout(Integer.parseInt(etResponseTimeout.getText().toString()));

			boolean bCF = false;
			// In edit mode mCardFormat is null only when loadPanel found no panel and neither
			// doClick nor a returned result has set it.
			if (mCardFormat == null)
			{
				bCF = true;
			}

			if (bCF)
			{
				// The 20 defaults are appended to the panel's own list, then its first entry is
				// replaced by getWigand0. If that list already held entries, they stay in front
				// and one of them is the entry at index 0.
				List<CardFormat> cardformats = panel.getCardformats();
				cardformats.add(new CardFormat().getWigand26());// HID萨密特26位
				for (int i = 0; i < MAX_SKY_CARDFORMATCOUNT - 1; i++)
				{
					CardFormat cardformat = new CardFormat();
					cardformats.add(cardformat.getWigand32());
				}
				cardformats.set(0, new CardFormat().getWigand0());
			} else
			{
				panel.setCardformat(mCardFormat);
			}
			// As with add, a positive return counts as success.
			long id = panelDaoImpl.edit(panel);
			if (id > 0)
			{
				SweetAlertDialog dialog = new SweetAlertDialog(mContext, 2);

				dialog.setTitleText("修改成功！");

				dialog.setContentText(etName.getText().toString());
				dialog.setConfirmText("确定");
				dialog.showCancelButton(false);
				dialog.setCancelClickListener(null);
				dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
				{
					@Override
					public void onClick(SweetAlertDialog sDialog)
					{
						sDialog.dismiss();
						Panel_HIDSetActivity.this.setResult(Activity.RESULT_OK);
						Panel_HIDSetActivity.this.finish();
						Panel_HIDSetActivity.this.overridePendingTransition(
								R.anim.activity_in_left,
								R.anim.activity_out_right);
					}
				});
				dialog.show();
			} else
			{
				SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);

				dialog.setTitleText("修改失败！");

				dialog.setContentText(etName.getText().toString());
				dialog.setConfirmText("确定");
				dialog.showCancelButton(false);
				dialog.setCancelClickListener(null);
				dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
				{
					@Override
					public void onClick(SweetAlertDialog sDialog)
					{
						sDialog.dismiss();

					}
				});

				dialog.show();
			}

		} catch (Exception e)
		{
			SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);

			dialog.setTitleText("修改错误！");
			dialog.setContentText(etName.getText().toString());
			dialog.setConfirmText("确定");
			dialog.showCancelButton(false);
			dialog.setCancelClickListener(null);
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
			{
				@Override
				public void onClick(SweetAlertDialog sDialog)
				{
					sDialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	/**
	 * Reads every object from the panel DAO and casts each to PanelT; the result is used only to
	 * collect IP addresses.
	 */
	private List<PanelT> getPanelAll()
	{
		// 获取所有设备
		PanelDaoImpl panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(),
				operatorId);
		List<PanelT> panelTs = new ArrayList<PanelT>();
		List<ObjectT> objs = panelDaoImpl.getAll();
		for (int i = 0; i < objs.size(); i++)
		{
			panelTs.add((PanelT) objs.get(i));
		}
		return panelTs;
	}

	private List<String> getAllPanelIpAddress(List<PanelT> panelTs)
	{
		// 获取所有设备的IP地址列表
		List<String> ips = new ArrayList<String>();
		for (int i = 0; i < panelTs.size(); i++)
		{
			ips.add(panelTs.get(i).getIpAddr());
		}
		return ips;
	}

	/**
	 * Checks fields in a fixed order and reports only the first failure, so each save attempt
	 * flags one field. The IP list is read from the database on every call, before any field is
	 * checked. Number fields are only checked for being empty; parsing them is left to addPanel
	 * and editPanel.
	 */
	private boolean checkInput()
	{
		boolean result = false;

		List<String> allPanelIpAddr = getAllPanelIpAddress(getPanelAll());

		if (TextUtils.isEmpty(etName.getText().toString()))
		{
			outMessage("请输入名称");
			result = false;
		} else if (TextUtils.isEmpty(etIPAddress.getText().toString()))
		{
			outMessage("请输入设备IP地址");
			result = false;

		}else if(!checkInputIpAdr(etIPAddress.getText().toString()))
		{
			outMessage("输入IP地址无效");
			result = false;
		}
		else if(allPanelIpAddr.contains(etIPAddress.getText().toString()) && operator == ADD_PANEL)
		{
			outMessage("IP地址已经存在");
			result = false;
		}else if(allPanelIpAddr.contains(etIPAddress.getText().toString()) && !etIPAddress.getText().toString().equals(mPanel_HID.getIpAddr()) && operator == EDIT_PANEL) {
			outMessage("IP地址已经存在");
			result = false;
		} else if (TextUtils.isEmpty(etPort.getText().toString()))
		{
			outMessage("端口不能为空");
			result = false;
		} else if (TextUtils.isEmpty(etIntervalTime.getText().toString()))
		{
			outMessage("请输入通信间隔时间(s)");
			result = false;
		} else if (TextUtils.isEmpty(etTryTimes.getText().toString()))
		{
			outMessage("请输入错误尝试次数");
			result = false;
		} else if (TextUtils.isEmpty(etWaitTime.getText().toString()))
		{
			outMessage("请输入等待时间(ms)");
			result = false;
		} else if (TextUtils.isEmpty(etMaxTrys.getText().toString()))
		{
			outMessage("请输入最大错误数");
			result = false;
		} else if (TextUtils.isEmpty(etNumberPrimaryPolls.getText().toString()))
		{
			outMessage("请输入每次轮询的从返回数");
			result = false;
		} else if (TextUtils.isEmpty(etPollDelay.getText().toString()))
		{
			outMessage("请输入轮询间隔");
			result = false;
		} else if (TextUtils.isEmpty(etResponseTimeout.getText().toString()))
		{
			outMessage("请输入消息最大延时");
			result = false;
		}else
		{
			result = true;
		}

		return result;
	}

	private void outMessage(String str)
	{
		// Shows str as a type-3 dialog with only a confirm button.
		SweetAlertDialog dialog = new SweetAlertDialog(mContext, 3);

		dialog.setTitleText(str);
		dialog.setConfirmText("确定");
		dialog.showCancelButton(false);
		dialog.setCancelClickListener(null);
		dialog.setConfirmClickListener(null);

		dialog.show();
	}

	/**
	 * Looks up the object by record number to get its sub-type id, then reads the sub-type record
	 * for its name.
	 */
	private String getSubTypeName(int panelRecNum)
	{
		// 根据设备编号获取设备类型名称
		ObjectDaoImpl objectDaoImpl = new ObjectDaoImpl(mDataHelper.getDb(),
				operatorId);
		ObjectT obj = objectDaoImpl.getById(panelRecNum);
		int subTypeRecNum = obj.getObjectSubTypeId();// 设备类型编号
		ObjectSubTypeDaoImpl objectsubTypeDaoImpl = new ObjectSubTypeDaoImpl(
				mDataHelper.getDb(), operatorId);

		return objectsubTypeDaoImpl.getById(subTypeRecNum).getName();// 获取设备类型名称
	}

	/**
	 * Splits the text at its first three dots by hand and checks the four numbers: the first and
	 * last must be 1–254, the middle two 0–254. Any exception leaves the result false, for example
	 * fewer than three dots (indexOf gives -1) or a part that is not a number.
	 */
	private boolean checkInputIpAdr(String ip)
	{
		boolean result = false;
		int one = 0, two = 0, three = 0, four = 0;
		try
		{
			String newOne = ip.substring(ip.indexOf("."), ip.length());
			String strOne = ip.substring(0, ip.length() - newOne.length());
			one = Integer.parseInt(strOne);

			newOne = newOne.substring(1, newOne.length());
			String newTwo = newOne.substring(newOne.indexOf("."),
					newOne.length());
			String strTwo = newOne.substring(0,
					newOne.length() - newTwo.length());
			two = Integer.parseInt(strTwo);

			newTwo = newTwo.substring(1, newTwo.length());
			String newThree = newTwo.substring(newTwo.indexOf("."),
					newTwo.length());
			String strThree = newTwo.substring(0,
					newTwo.length() - newThree.length());
			three = Integer.parseInt(strThree);
			// Everything after the third dot must parse as a single number, so "1.2.3.4.5" fails
			// here on "4.5".
			four = Integer.parseInt(newThree.substring(1, newThree.length()));

			boolean bOne = false, bTwo = false, bThree = false, bFour = false;
			if (one < 1)
			{
				bOne = false;
			} else if (one > 254)
			{
				bOne = false;
			} else
			{
				bOne = true;
			}
			// 每个网段的有效主机数是254个

			if (two < 0)
			{
				bTwo = false;
			} else if (two > 254)
			{
				bTwo = false;
			} else
			{
				bTwo = true;
			}

			if (three < 0)
			{
				bThree = false;
			} else if (three > 254)
			{
				bThree = false;
			} else
			{
				bThree = true;
			}

			if (four < 1)
			{
				bFour = false;
			} else if (four > 254)
			{
				bFour = false;
			} else
			{
				bFour = true;
			}

			Log.i("Galsatia", one + "." + two + "." + three + "." + four);
			Log.i("Galsatia",
					bOne + "." + bTwo + "." + bThree + "." + bFour);
			if (bOne && bTwo && bThree && bFour)
			{
				result = true;
			} else
			{
				Log.i("Galsatia", "ip地址合法吗?" + (bOne && bTwo && bThree && bFour));
				result = false;

			}
		} catch (Exception e)
		{
		}

		return result;
	}

	/**
	 * Click handler for views; only the card-format row acts, opening CardformatSetActivity with
	 * the operator id, the panel record number and the mode.
	 */
	public void doClick(View v)
	{
		Intent intent = null;
		switch (v.getId())
		{

			case R.id.rlyout_panel_hid_cardformat:

				intent = new Intent(mContext,
						CardformatSetActivity.class);
				intent.putExtra("operatorid", operatorId);
				intent.putExtra("panelDvcId", PANEL_RECMUN);
				intent.putExtra("operator", operator);

				// The current list goes to CardformatSetActivity as "cardFSize" plus extras
				// "cardFormat0".."cardFormatN-1". When nothing (or an empty list) is loaded yet, the
				// same 20 defaults as addPanel are built first and kept in mCardFormat, so a later
				// save uses them.
				if (mCardFormat != null && mCardFormat.size() > 0)
				{
					intent.putExtra("cardFSize", mCardFormat.size());
					for (int i = 0; i < mCardFormat.size(); i++)
					{
						intent.putExtra("cardFormat" + i, mCardFormat.get(i));
					}
				} else
				{
					mCardFormat = new ArrayList<CardFormat>();
					mCardFormat.add(new CardFormat().getWigand26());// HID萨密特26位
					for (int i = 0; i < MAX_SKY_CARDFORMATCOUNT - 1; i++)
					{
						CardFormat cardFormat = new CardFormat().getWigand32();
						mCardFormat.add(cardFormat);
					}
					intent.putExtra("cardFSize", mCardFormat.size());
					for (int i = 0; i < mCardFormat.size(); i++)
					{
						intent.putExtra("cardFormat" + i, mCardFormat.get(i));
					}
				}

				// The mode doubles as the request code, which onActivityResult only requires to be
				// positive.
				startActivityForResult(intent, operator);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 carries an edited card-format list; RESULT_OK and any other code change
		// nothing.
		if (requestCode > 0)
		{
			switch (resultCode)
			{
				case Activity.RESULT_OK:
					break;
				case 2:// 获取读卡格式
					// The returned list replaces mCardFormat entirely. It is rebuilt from
					// "cardFSize" and the numbered "cardFormat" extras in the same layout doClick
					// sends, and the next save writes this list.
					mCardFormat = new ArrayList<CardFormat>();
					int cardFSize = data.getIntExtra("cardFSize", 0);
					for (int i = 0; i < cardFSize; i++)
					{
						CardFormat cardFormat = (CardFormat) data
								.getSerializableExtra("cardFormat" + i);

						mCardFormat.add(cardFormat);
					}
					tvCardformat.setText(mCardFormat.get(0).getNumber() + "");// 读卡格式编号
					break;
			}
		}

	}

	int operatorId;

	PanelDaoImpl panelDaoImpl;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the screen with the same slide animation as the top bar's left button; the
		// event is still passed to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
			this.overridePendingTransition(R.anim.activity_in_left,
					R.anim.activity_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
