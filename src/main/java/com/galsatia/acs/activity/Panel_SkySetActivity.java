/*
 * Android screen that creates or edits one network access-control panel record and its card
 * formats. onCreate reads the mode, panel id, subtype and name from the launching Intent, builds
 * the form in initView, and in edit mode fills it from the database through loadPanel. The top
 * bar's right button runs savePanel, which validates the form with checkInput and then calls
 * addPanel or editPanel according to operator. Tapping the card-format row opens
 * CardformatSetActivity with the current formats, and onActivityResult replaces the shared
 * mCardFormat list with the formats it returns. mPanel_Sky and mCardFormat are shared between
 * loading, validation and saving.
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
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatia.acs.R;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.CardFormat;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.PanelT;
import com.galsatia.db.bean.Panel_Sky;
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

public class Panel_SkySetActivity extends Activity{
	private Context mContext;
	private Intent mIntent;
	public static final int ADD_PANEL = 1;
	public static final int EDIT_PANEL = 2;
	/**
	 * Record number of the panel, read from the "panelId" extra; it is 0 when the extra is absent,
	 * as in add mode.
	 */
	private int PANEL_RECMUN;
	private int PANEL_SUB_TYPE;
	private String PANEL_NAME;
	/**
	 * Screen mode, ADD_PANEL or EDIT_PANEL; it is also used as the request code when the
	 * card-format screen is started.
	 */
	private int operator;
	DataHelper mDataHelper;
	EditText etName,etIPAddress,etPort,etAddress,etIntervalTime,etTryTimes, etWaitTime;
	TextView tvPanelType,tvCardformat;
	CheckBox cbActive;
	TopBar topBarPanelSky;
	RelativeLayout rlyoutCardformat;
	private PanelDaoImpl panelDaoImpl;
	Panel_Sky mPanel_Sky;
	/**
	 * Stays null until a card-format list is built, loaded or returned; addPanel and doClick build
	 * a default list when it is null.
	 */
	private List<CardFormat> mCardFormat = null;
	/**
	 * Size of the default card-format list: one Wigand26 entry followed by 19 Wigand32 entries, 20
	 * in all.
	 */
	public static final int  MAX_SKY_CARDFORMATCOUNT = 20;
	int operatorId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//透明状态栏  
		WindowThemed.setTranslucentStatus(this);  
		setContentView(R.layout.activity_panel_sky_set);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 软键盘不会自动弹起  
		
		mContext = this;
		mIntent = getIntent();
		// When "operator" is missing it defaults to 1, which is ADD_PANEL, so the screen opens as
		// a blank add form.
		PANEL_SUB_TYPE = mIntent.getIntExtra("panelType", 0);
		PANEL_RECMUN = mIntent.getIntExtra("panelId", 0);
		PANEL_NAME = mIntent.getStringExtra("panelName");
		operator = mIntent.getIntExtra("operator",1);
		operatorId = mIntent.getIntExtra("operatorid", 1);
		mDataHelper = DataHelper.getInstance(mContext);
		
		initView();
		// Only edit mode reads from the database here; add mode keeps the defaults that initView
		// set.
		switch (operator) {
		case EDIT_PANEL:
			loadPanel();
			break;

		default:
			break;
		}
	}
	
	
	private void initView(){
		etName = (EditText) findViewById(R.id.et_panel_sky_set_name);
		etIPAddress = (EditText) findViewById(R.id.et_panel_sky_set_IPAddress);
		etPort = (EditText) findViewById(R.id.et_panel_sky_set_port);
		etAddress = (EditText) findViewById(R.id.et_panel_sky_set_address);
		
		rlyoutCardformat = (RelativeLayout) findViewById(R.id.rlyout_panel_sky_cardformat);
		tvCardformat = (TextView) findViewById(R.id.tv_panel_sky_set_cardformat);
		etIntervalTime = (EditText) findViewById(R.id.et_panel_sky_set_IntervalTime);
		etTryTimes = (EditText) findViewById(R.id.et_panel_sky_set_TryTimes);
		etWaitTime = (EditText) findViewById(R.id.et_panel_sky_set_WaitTime);
		tvPanelType = (TextView) findViewById(R.id.et_panel_sky_set_panelType);
		cbActive = (CheckBox) findViewById(R.id.cb_panel_sky_set_Active);
		topBarPanelSky = (TopBar) findViewById(R.id.panelSky_topBar);
		
		//默认为激活状态
		cbActive.setChecked(true);
		
		// Both fields start from the name passed by the caller; in edit mode loadPanel then
		// overwrites them with stored values.
		etName.setText(PANEL_NAME+"门禁控制器");
		tvPanelType.setText(PANEL_NAME+"");
		
		
		topBarPanelSky.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtnClick() {
				savePanel();//保存设备
			}
			
			@Override
			public void leftBtnClick() {
				Panel_SkySetActivity.this.finish();
				Panel_SkySetActivity.this.overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
			}
		});
	}
	
	/**
	 * Click handler for the card-format row. It passes each format under its own key,
	 * "cardFormat0", "cardFormat1" and so on, with the count in "cardFSize", so the receiver can
	 * rebuild the list in order.
	 */
	public void doClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rlyout_panel_sky_cardformat:
			intent = new Intent(mContext,CardformatSetActivity.class);
			intent.putExtra("operatorid", operatorId);
			intent.putExtra("panelDvcId", PANEL_RECMUN);
			intent.putExtra("operator", operator);
			if (null != mCardFormat && mCardFormat.size() > 0) {
				intent.putExtra("cardFSize", mCardFormat.size());
				for (int i = 0; i < mCardFormat.size(); i++) {
					intent.putExtra("cardFormat"+i, mCardFormat.get(i));
				}
			}else {
				mCardFormat = new ArrayList<CardFormat>();
				mCardFormat.add(new CardFormat().getWigand26()); // 第一个为韦根26
				for (int i = 0; i < MAX_SKY_CARDFORMATCOUNT - 1; i++) {
					CardFormat cardFormat = new CardFormat().getWigand32();
					mCardFormat.add(cardFormat);// 其余默认是韦根32
				}
				// 将所有卡头数据传入卡头设置界面
				intent.putExtra("cardFSize", mCardFormat.size());
				for (int i = 0; i < mCardFormat.size(); i++) {
					intent.putExtra("cardFormat" +i , mCardFormat.get(i));
				}
			}
			// The request code is operator, 1 or 2, which meets onActivityResult's requestCode > 0
			// test.
			startActivityForResult(intent, operator);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Nothing is saved unless every check in checkInput passes; checkInput has already shown a
	 * message for the first field that failed.
	 */
	private void savePanel() {
		if (checkInput()) {

			switch (operator) {
			case ADD_PANEL:
				addPanel();
				break;
			case EDIT_PANEL:
				editPanel();
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Turns a whole number of seconds into milliseconds, using long arithmetic so the range check
	 * can see overflow. For example, "5" gives 5000, and "3000000" gives 3,000,000,000, which is
	 * above Integer.MAX_VALUE, so a NumberFormatException is thrown.
	 */
	static int parseSeconds(String text) {
		long millis = (long) Integer.parseInt(text) * 1000;
		if (millis > Integer.MAX_VALUE || millis < Integer.MIN_VALUE) {
			throw new NumberFormatException(text);
		}
		return (int) millis;
	}

	private void addPanel() {
		// The DAO is kept in the panelDaoImpl field, while the other methods build local
		// instances.
		mPanel_Sky = new Panel_Sky();
		panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(), operatorId);
		mPanel_Sky.setName(etName.getText().toString());
		mPanel_Sky.setActive(cbActive.isChecked());
		mPanel_Sky.setObjectSubTypeId(PANEL_SUB_TYPE);
		mPanel_Sky.setIpAddr(etIPAddress.getText().toString());
		// checkInput only guarantees these fields are non-empty; non-numeric or out-of-int-range
		// text, or seconds out of int range in milliseconds, show an error and nothing is saved.
		try {
			mPanel_Sky.setIpPort(Integer.parseInt(etPort.getText().toString()));
			mPanel_Sky.setAddress(Integer.parseInt(etAddress.getText().toString()));
			mPanel_Sky.setIntervalTime(parseSeconds(etIntervalTime.getText().toString()));
			mPanel_Sky.setTryTimes(Integer.parseInt(etTryTimes.getText().toString()));
			mPanel_Sky.setWaitTime(parseSeconds(etWaitTime.getText().toString()));
		} catch (NumberFormatException e) {
			outMessage("输入数值无效");
			return;
		}
		// If the user never opened the card-format screen, the panel is stored with the default
		// list of 20 formats.
		if (null == mCardFormat) {
			mCardFormat = new ArrayList<CardFormat>();
			mCardFormat.add(new CardFormat().getWigand26()); // 第一个为韦根26
			for (int i = 0; i < MAX_SKY_CARDFORMATCOUNT - 1; i++) {
				CardFormat cardFormat = new CardFormat().getWigand32();
				mCardFormat.add(cardFormat);// 其余默认是韦根32
			}
		}
		mPanel_Sky.setCardformat(mCardFormat); // 默认卡头有20个
		// A result above zero counts as success. Only the confirm button on the success dialog
		// sets RESULT_OK and closes the screen, so after a failure the form stays open for another
		// try.
		if (panelDaoImpl.add(mPanel_Sky) > 0) {
			SweetAlertDialog dialog = new SweetAlertDialog(mContext, 2);
			dialog.setTitleText("添加设备[" + etName.getText().toString() + "]成功");
			dialog.setConfirmText("确定");
			dialog.showCancelButton(false);
			dialog.setCancelClickListener(null);
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismiss();
					Panel_SkySetActivity.this.setResult(RESULT_OK);
					Panel_SkySetActivity.this.finish();
					Panel_SkySetActivity.this.overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
				}
			});
			dialog.show();
		} else {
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
	 * Loads the stored panel and its card formats. Times are stored in milliseconds and shown in
	 * seconds by integer division, so 5000 shows as "5" and 1500 as "1".
	 */
	private void loadPanel() {
		PanelDaoImpl panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(), operatorId);
		mPanel_Sky = (Panel_Sky) panelDaoImpl.getById_Panel_Sky(PANEL_RECMUN);
		
		// Runs before the null check, so mCardFormat is replaced by the stored list even when the
		// panel itself is not found.
		loadCardformat(PANEL_RECMUN);
		if (null != mPanel_Sky) {
			topBarPanelSky.setTitleText("修改 " + mPanel_Sky.getName());
			etName.setText(mPanel_Sky.getName()+"");
			etName.setSelection(etName.getText().length());
			etIPAddress.setText(mPanel_Sky.getIpAddr() + "");
			etPort.setText(mPanel_Sky.getIpPort() + "");
			cbActive.setChecked(mPanel_Sky.isActive());
			etAddress.setText(mPanel_Sky.getAddress() + "");
			etIntervalTime.setText(mPanel_Sky.getIntervalTime()/1000 + "");
			etTryTimes.setText(mPanel_Sky.getTryTimes() + "");
			etWaitTime.setText(mPanel_Sky.getWaitTime()/1000 + "");
			// Only the number of the first card format is shown on the form.
			tvCardformat.setText(mCardFormat.get(0).getNumber() + ""); // 默认只取第一个卡头信息就可以了
			etIPAddress.setSelection(etIPAddress.length());
			tvPanelType.setText(getSubTypeName(PANEL_RECMUN)+"");
		}else {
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
	 * Resolves the display name in two lookups: the object row for the panel record gives the
	 * subtype id, and the subtype row gives its name.
	 */
	private String getSubTypeName(int panelRecNum){
		ObjectDaoImpl objectDaoImpl = new ObjectDaoImpl(mDataHelper.getDb(), operatorId);
		ObjectT obj = objectDaoImpl.getById(panelRecNum);
		int subTypeRecNum = obj.getObjectSubTypeId();
    	/* 获取Name */
    	ObjectSubTypeDaoImpl objectsubTypeDaoImpl = new ObjectSubTypeDaoImpl(mDataHelper.getDb(), operatorId);
    	return objectsubTypeDaoImpl.getById(subTypeRecNum).getName();
	}
	/**
	 * Builds a new Panel_Sky carrying the existing record number, so the DAO's edit call targets
	 * that record. A number that cannot be parsed, or any other exception, ends in the catch and
	 * shows the generic failure dialog.
	 */
	private void editPanel() {
		PanelDaoImpl panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(), operatorId);
		try {
			Panel_Sky panel = new Panel_Sky();
			panel.setRecNum(PANEL_RECMUN);
			panel.setName(etName.getText().toString());
			panel.setActive(cbActive.isChecked());
			panel.setIpAddr(etIPAddress.getText().toString());
			panel.setIpPort(Integer.parseInt(etPort.getText().toString()));
			panel.setAddress(Integer.parseInt(etAddress.getText().toString()));
			panel.setIntervalTime(parseSeconds(etIntervalTime.getText().toString()));
			panel.setTryTimes(Integer.parseInt(etTryTimes.getText().toString()));
			panel.setWaitTime(parseSeconds(etWaitTime.getText().toString()));
			
			// The first card format is saved before the panel, and the panel is edited only if
			// that save returns a value above zero.
			int uid = saveCardformat(mCardFormat);
			if (uid <= 0) {
				SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
				dialog.setTitleText("修改[" + etName.getText().toString() + "]失败！");
				dialog.setConfirmText("确定");
				dialog.showCancelButton(false);
				dialog.setCancelClickListener(null);
				dialog.setConfirmClickListener(null);
				dialog.show();
			} else {
				int uv = panelDaoImpl.edit(panel);
				 if (uv > 0) {
					 SweetAlertDialog dialog = new SweetAlertDialog(mContext, 2);
					 dialog.setTitleText("修改[" + etName.getText().toString() + "]成功");
					 dialog.setConfirmText("确定");
					 dialog.showCancelButton(false);
					 dialog.setCancelClickListener(null);
					 dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							Panel_SkySetActivity.this.setResult(RESULT_OK);
							Panel_SkySetActivity.this.finish();
							Panel_SkySetActivity.this.overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
						}
					});
					 dialog.show();
				} else {
					SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
					dialog.setTitleText("修改[" + etName.getText().toString() + "]失败！");
					dialog.setConfirmText("确定");
					dialog.showCancelButton(false);
					dialog.setCancelClickListener(null);
					dialog.setConfirmClickListener(null);
					dialog.show();
				}
			}
		} catch (Exception e) {
			SweetAlertDialog dialog = new SweetAlertDialog(mContext, 1);
			dialog.setTitleText("修改[" + etName.getText().toString() + "]失败！");
			dialog.setConfirmText("确定");
			dialog.showCancelButton(false);
			dialog.setCancelClickListener(null);
			dialog.setConfirmClickListener(null);
			dialog.show();
		}
		
	}
	
	/**
	 * Reads every panel through the panel DAO and casts each returned ObjectT to PanelT, so the IP
	 * check below can read getIpAddr.
	 */
	private List<PanelT> getPanelAll() {
		PanelDaoImpl panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(), operatorId);
		List<PanelT> panelTs = new ArrayList<PanelT>();
		List<ObjectT> objs = panelDaoImpl.getAll();
		for (int i = 0; i < objs.size(); i++) {
			panelTs.add((PanelT) objs.get(i));
		}
		return panelTs;
	}
	
	private List<String> getAllPanelIpAddress(List<PanelT> panelTs) {
		List<String> ips = new ArrayList<String>();
		for (int i = 0; i < panelTs.size(); i++) {
			ips.add(panelTs.get(i).getIpAddr());
		}
		return ips;
	}
	
	/**
	 * Checks run in a fixed order and only the first failure is reported: name, IP presence, IP
	 * format, duplicate IP, then port, address, interval, tries and wait time. Only emptiness is
	 * checked for the numeric fields; parsing happens when the panel is saved. The list of all
	 * panels is queried on every call.
	 */
	private boolean checkInput() {
		boolean result = false;
		List<String> allPanelIpAddr = getAllPanelIpAddress(getPanelAll()); // 查询所有的IP地址
		if (TextUtils.isEmpty(etName.getText().toString()) ) {
			outMessage("请输入名称");
		}else {
			String ipAddress = etIPAddress.getText().toString();
			if (TextUtils.isEmpty(ipAddress) ) {
				outMessage("请输入设备IP地址");
			}else {
				if (!checkInputIpAdr(ipAddress)) {
					outMessage("输入IP地址无效");
				}else if (allPanelIpAddr.contains(ipAddress) && operator == ADD_PANEL) {
					outMessage("IP地址已经存在");
				}else if (allPanelIpAddr.contains(ipAddress) && !etIPAddress.getText().toString().equals(mPanel_Sky.getIpAddr()) && operator ==EDIT_PANEL) {
					outMessage("IP地址已经存在");
				}else if (TextUtils.isEmpty(etPort.getText().toString()) ) {
					outMessage("端口不能为空");
				}else if (TextUtils.isEmpty(etAddress.getText().toString()) ) {
					outMessage("地址不能为空");
				}
				else if (TextUtils.isEmpty(etIntervalTime.getText().toString()) ) {
					outMessage("请输入通信间隔时间(s)");
				}else if (TextUtils.isEmpty(etTryTimes.getText().toString()) ) {
					outMessage("请输入错误尝试次数");
				}else if (TextUtils.isEmpty(etWaitTime.getText().toString()) ) {
					outMessage("请输入等待时间(ms)");
				}else {
					result = true;
				}
			}
		}
		return result;
	}
	
	private boolean checkInputIpAdr(String ip) {
		boolean result = false;

		try {
			String newOne = ip.substring(ip.indexOf("."),ip.length()); //取"."后面的值    
            String strOne = ip.substring(0,ip.length() - newOne.length()); //取"."前面的值    
            int one = Integer.parseInt(strOne);     
            newOne = newOne.substring(1,newOne.length()); //去掉开头的"."    
            String newTwo = newOne.substring(newOne.indexOf("."),newOne.length()); //取嵌套后"."后面的值    
            String strTwo = newOne.substring(0,newOne.length() - newTwo.length()); //取嵌套后"."前面的值    
            int two = Integer.parseInt(strTwo);     
            newTwo = newTwo.substring(1, newTwo.length()); //去掉开头的"."   
            String newThree = newTwo.substring(newTwo.indexOf("."), newTwo.length()); //取嵌套后"."后面的值    
            String strThree= newTwo.substring(0, newTwo.length() - newThree.length()); //取嵌套后"."前面的值    
            int three = Integer.parseInt(strThree);     
            int four = Integer.parseInt(newThree.substring(1,newThree.length())); //取出最后的值    
            boolean bOne,bTwo,bThree,bFour;     
            //判断ip地址的第一个不应为小于1的值    
            if(one < 1)    
                bOne = false;    
            else if(one > 254)    
                bOne = false;    
            else     
                bOne = true;    
             
            //判断ip地址的第二个不应为小于0的值    
            if(two < 0)    
                bTwo = false;    
            else if(two > 254)    
                bTwo = false;    
            else    
                bTwo = true;    
            //判断ip地址的第三个不应为小于0的值    
            if(three < 0)    
                bThree = false;    
            else if(three > 254)    
                bThree = false;    
            else    
                bThree = true;    
                
            //判断ip地址的第四个不应为小于1的值    
            if(four < 1)    
                bFour = false;    
            else if(four > 254)    
                bFour = false;    
            else    
                bFour = true;    
            // Logs the parsed parts and their pass flags under the tag "Galsatia".
            Log.i("Galsatia", one+"."+two+"."+three+"."+four);
            Log.i("Galsatia", bOne+"."+bTwo+"."+bThree+"."+bFour);
            //判断这四个数是否为ip地址    
            if(bOne && bTwo && bThree && bFour)    
                result = true;    
            else {   
                Log.i("Galsatia", "ip地址合法吗?"+(bOne && bTwo && bThree && bFour));
                result = false;   
            }    
		} catch (Exception e) {
			// 格式不正确时视为无效
		}       
        
        return result;
	}
	
    /**
     * Shared way to show a one-button message dialog for every validation and parse error on this
     * screen.
     */
    private void outMessage(String message){
	   	 SweetAlertDialog dialog = new SweetAlertDialog(mContext, 3);
    	 dialog.setTitleText(message);
    	 dialog.setConfirmText("确定");
    	 dialog.showCancelButton(false);
    	 dialog.setCancelClickListener(null);
    	 dialog.setConfirmClickListener(null);
    	 dialog.show();
     }
    
    /**
     * Writes only the first card format, returning the DAO's result, or -1 if the list is null or
     * empty or the DAO throws; editPanel treats any value of 0 or below as failure.
     */
    private int saveCardformat(List<CardFormat> cardFormats) {
		int uid = -1;
		CardFormatDaoImpl cardFormatDaoImpl = new CardFormatDaoImpl(mDataHelper.getDb(), operatorId);
			try {
				uid = cardFormatDaoImpl.edit(cardFormats.get(0)); //只更新第一个卡头的值
			} catch (Exception e) {
				// 失败时返回 -1
			}
		return uid;
		
	}
    
    private void loadCardformat(int panelRecNum) {
		CardFormatDaoImpl cardFormatDaoImpl = new CardFormatDaoImpl(mDataHelper.getDb(), operatorId);
		// Replaces mCardFormat with the formats stored for this panel; loadPanel then reads the
		// first entry.
		mCardFormat = cardFormatDaoImpl.getByPanelId(panelRecNum);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
		super.onActivityResult(requestCode, resultCode, returnIntent);
		// Only result code 2 from the card-format screen is handled. It rebuilds mCardFormat from
		// the "cardFSize" count and the "cardFormat"+i extras, mirroring how doClick sent them,
		// and then shows the first entry's number.
		if (requestCode > 0) {
			switch (resultCode) {
			case 2:
				mCardFormat = new ArrayList<CardFormat>();
				int cardFSize = returnIntent.getIntExtra("cardFSize", 0);
				for (int i = 0; i < cardFSize; i++) {
					CardFormat cardFormat = (CardFormat) returnIntent.getSerializableExtra("cardFormat" + i);
					mCardFormat.add(cardFormat);
				}
				tvCardformat.setText(mCardFormat.get(0).getNumber() + "");// 默认只取第一个卡头信息的卡号
				break;

			default:
				break;
			}
		}
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the same slide animation as the top bar's left button; the
		// key event is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
		}
		// always fall through to the default key handling
		return super.onKeyDown(keyCode, event);
	}
	
}
