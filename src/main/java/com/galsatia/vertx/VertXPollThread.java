/*
 * Runs one background thread per access-control panel that keeps a session to the controller open
 * through a SkyVertXImpl connection and reconnects whenever the panel state is offline. On each
 * pass it first runs any queued control commands, then polls. A poll sets the clock and reads the
 * version and status on the first pass after a connect, pushes pending card, access level, time
 * zone and holiday downloads taken from the local database, and drains the controller's event
 * queue into access, alarm and log event tables. State changes of the panel and of its readers,
 * alarm modules, zones and relays are kept on the shared PanelStatus tree and announced by
 * broadcast. Most controller calls return an int where a value above 0 means success, and most
 * steps stop as soon as the thread is interrupted.
 */
package com.galsatia.vertx;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.CardAccessLevel;
import com.galsatia.db.bean.CardInfo;
import com.galsatia.db.bean.CardTemp;
import com.galsatia.db.bean.DownloadTemp;
import com.galsatia.db.bean.EventsType;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.dao.CardAccessLevelDaoImpl;
import com.galsatia.db.dao.CardInfoDaoImpl;
import com.galsatia.db.dao.CardTempDaoImpl;
import com.galsatia.db.dao.DownloadTempDaoImpl;
import com.galsatia.service.PollThread;
import com.galsatia.service.bean.AlarmStatus;
import com.galsatia.service.bean.PanelStatus;
import com.galsatia.service.bean.PanelStatus_HID;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.service.bean.RelayStatus;
import com.galsatia.service.bean.ZoneStatus;
import com.galsatia.vertx.bean.Additional_Taskstring;
import com.galsatia.vertx.bean.Card;
import com.galsatia.vertx.bean.VertXEventReport;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import com.galsatia.vertx.bean.Additional_Localfunc;
import com.galsatia.vertx.bean.Additional_Taskstat;
import com.galsatia.vertx.bean.Additional_Interfaceeeprom;
import com.galsatia.vertx.bean.Additional_Interfacefunc;
import com.galsatia.vertx.bean.Additional_Interfaceio;
import com.galsatia.vertx.bean.Additional_Interfacestat;
import com.galsatia.vertx.bean.Additional_Localio;
import com.galsatia.vertx.bean.Additional_Badreader;
import com.galsatia.vertx.bean.Additional_CardId;
import com.galsatia.vertx.bean.Additional_CardIdnote;
import com.galsatia.vertx.bean.Additional_CardIdpin;
import com.galsatia.vertx.bean.Additional_CardIdstat;
import com.galsatia.vertx.bean.Additional_Visitorescort;
import com.galsatia.vertx.bean.Additional_mmCardId;
import com.galsatia.vertx.bean.Additional_mmruleinvalid;
import com.galsatia.db.bean.AccessEvents;
import com.galsatia.db.bean.CardFormat;
import com.galsatia.db.dao.AccessEventsDaoImpl;
import com.galsatia.db.dao.CardFormatDaoImpl;
import com.galsatia.db.utils.Converter;
import com.galsatia.service.bean.ReaderStatus_HID;
import com.galsatia.vertx.bean.Additional_CardIdnum;
import com.galsatia.vertx.bean.Additional_Cardpinnum;
import com.galsatia.vertx.bean.GatewayInfo;
import com.galsatia.vertx.bean.InterfaceStatus;
import com.galsatia.vertx.bean.SavedOutputs;
import com.galsatia.service.bean.AlarmStatus_HID;
import com.galsatia.vertx.bean.ReturnObject;
import com.galsatia.db.bean.CtrlCmd;
import com.galsatia.db.bean.Reader_HID;
import com.galsatia.db.bean.Relay_HID;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.db.dao.RelayDaoImpl;
import com.galsatia.vertx.bean.InterfaceOut;
import com.galsatia.vertx.bean.Interface;
import com.galsatia.db.bean.AccessLevel;
import com.galsatia.db.bean.AccessLevelList;
import com.galsatia.db.dao.AccessLevelDaoImpl;
import com.galsatia.db.dao.AccessLevelListDaoImpl;
import com.galsatia.vertx.bean.AccessGroup;
import com.galsatia.vertx.bean.CardSet;
import com.galsatia.vertx.bean.DoorGroup;
import java.util.ArrayList;
import com.galsatia.utils.FileSearcher;
import com.galsatia.vertx.bean.InterfaceBoard;
import java.io.File;
import com.galsatia.db.bean.Panel_HID;
import com.galsatia.db.dao.PanelDaoImpl;
import com.galsatia.vertx.bean.PTPGateway;
import com.galsatia.vertx.bean.PTPReader;
import com.galsatia.db.bean.TimeIntr;
import com.galsatia.vertx.bean.PinReader;
import com.galsatia.vertx.bean.RS485Param;
import com.galsatia.vertx.bean.Schedule;
import com.galsatia.db.bean.AlarmEvents;
import com.galsatia.db.bean.LogEvents;
import com.galsatia.db.bean.TimeZone;
import com.galsatia.db.dao.AlarmEventsDaoImpl;
import com.galsatia.db.dao.HolidayDaoImpl;
import com.galsatia.db.dao.LogEventsDaoImpl;
import com.galsatia.db.dao.TimeIntrDaoImpl;
import com.galsatia.db.dao.TimeZoneDaoImpl;
import com.galsatia.vertx.bean.Holiday;
import com.galsatia.vertx.bean.MultiMan;
import com.galsatia.vertx.bean.VertXReader;
import java.util.Calendar;

public class VertXPollThread extends PollThread {
	/**
	 * Public card count of 10000, the same figure handlerClearCard passes to clearALLCard as a
	 * literal.
	 */
	public static final int DEFAULT_CARD_COUNT = 10000;
	/**
	 * Connection to the controller, created at the start of run() on this thread and disconnected
	 * and closed in run()'s finally block; the private methods that use it are all reached from
	 * run() after it is set.
	 */
	SkyVertXImpl vertx;
	/**
	 * Folder of interface board files relative to the app files folder; getEEProgname builds the
	 * same folder from its own string literal.
	 */
	final String LOCAL_PATH_INTERFACES = "/hidfile/interfaces/";
	/** log tag */
	String TAG = "Skyrity.VertX[%%1]" ;
	/**
	 * The panel passed in must be a PanelStatus_HID: it is cast here and many status helpers cast
	 * it again, so any other subtype fails with ClassCastException.
	 */
	public VertXPollThread(Context context, PanelStatus panel, int operatorId) {
		super(context, panel, operatorId);
		this.panel = (PanelStatus_HID)panel;
		TAG = TAG.replace("%%1", panel.getIpAddr());
	}
	@Override
	public PanelStatus getPanel() {
		return panel;
	}
	@Override
	public void setPanel(PanelStatus panel) {
		// Same cast as the constructor; replacing the panel while the thread runs swaps the status
		// tree that every later poll reads and writes.
		this.panel = (PanelStatus_HID)panel;
	}
	/**
	 * Stores the panel's online state and broadcasts a cmdId 0 result only when isModify() reports
	 * a change, clearing the flag afterwards so one change yields one broadcast. States used in
	 * this file: 0 offline, 1 online, 2 online with an alarm (from handlerPoll) and 3 (from
	 * setChildStatusNoActive).
	 */
	private void setPanelStatus(int status) {
		panel.setOnline(status);
		if (panel.isModify()) {
			sendCmdRet(0, 1, panel.getRecNum());
			panel.setModify(false);
		}
	}
	/**
	 * Same update-then-broadcast pattern for a reader; this file stores 0, 1 and 2 from the status
	 * reads and 3 from setChildStatusNoActive.
	 */
	private void setReaderStatus(ReaderStatus reader, int status) {
		reader.setOnline(status);
		if (reader.isModify()) {
			sendCmdRet(0, 1, reader.getRecNum());
			reader.setModify(false);
		}
	}
	/**
	 * Same pattern for an alarm module; this file stores 0 when its board is offline, 1 when it
	 * answers and 2 when it is marked inactive.
	 */
	private void setAlarmStatus(AlarmStatus alarm, int status) { 
		alarm.setOnline(status);
		if (alarm.isModify()) {
			sendCmdRet(0, 1, alarm.getRecNum());
			alarm.setModify(false);
		}
	}
	/**
	 * Same pattern for a zone, but it sets the zone's status rather than an online state: 0 after
	 * arming, 2 after disarming or when marked inactive.
	 */
	private void setZoneStatus(ZoneStatus zone, int status) {
		zone.setStatus(status);
		if (zone.isModify()) {
			sendCmdRet(0, 1, zone.getRecNum());
			zone.setModify(false);
		}
	}
	/**
	 * Same pattern for a relay; handlerOutput stores 0 or 1 after a close or open command, and
	 * setChildStatusNoActive stores 2.
	 */
	private void setRelayStatus(RelayStatus relay, int status) {
		relay.setStatus(status);
		if (relay.isModify()) {
			sendCmdRet(0, 1, relay.getRecNum());
			relay.setModify(false);
		}
	}
	@Override
	public void run() {
		// Lets PollThread run its own setup first; the connection object is created after it,
		// rooted in the app's private files folder, and takes the panel's retry count.
		super.run();
		vertx = new SkyVertXImpl(context.getFilesDir().toString());
		vertx.setTryTimes(panel.getTryTimes());
		try {
			
			// Starts in state 0 so the first loop pass goes through the connect branch.
			setPanelStatus(0);

			// One pass per iteration: reconnect when offline, otherwise run queued commands and a
			// poll, then wait the panel's interval; the loop is left when the thread is
			// interrupted.
			while (!isInterrupted()) {
				Log.i(TAG, "线程运行...");
				try {
					// States 1 and 2 both count as online. Case 0 has no break after a successful
					// connect, so it falls through and the same pass also runs the commands and
					// the poll; any failed step breaks out to the wait instead.
					switch (panel.isOnline()) {
					case 0:
						// 模块脱机
						vertx.disConnect();
						extractCommBuf("vertx.disConnect", 1);
						if (isInterrupted())
							return;
						
						vertx.close();
						extractCommBuf("vertx.close", 1);
						if (isInterrupted())
							return;
						
						// open returns above 0 on success; 0 or below breaks out of the switch,
						// and the thread waits one interval before trying again.
						int ret = vertx.open(panel.getIpAddr(), panel.getIpPort());
						extractCommBuf("vertx.open", ret);
						if (ret <=0)
							break;
						if (isInterrupted())
							return;

						// Applies the panel's wait time to the session and pauses one second
						// before the handshake.
						vertx.setWaitTime(panel.getWaitTime());
						sleep(1000);
						// A handshake result of 0 or below leaves the panel offline for this pass.
						if (connect() <= 0) {
							break;
						}

						// The panel is marked online only after open and connect both succeeded;
						// state 1 also makes the next pass skip the connect branch.
						setPanelStatus(1);
					case 1:
					case 2:
						// 模块在线
						if (panel.getCmdList().size() > 0)
							handlerCmd();
						handlerPoll();
						break;
					}

					// Waits on this thread object's monitor for the panel's interval time; a
					// notify on this object ends the wait early, and an interrupt throws
					// InterruptedException.
					if (!isInterrupted()) {
						synchronized (this) {
							wait(panel.getIntervalTime());
						}
					} else
						return;
				} catch (InterruptedException ex) {
					// wait and sleep clear the interrupt flag when they throw; interrupt() sets it
					// again so isInterrupted() ends the loop on the next check.
					interrupt();
					Log.e(TAG, "VertXPollThread.run2----->线程中断退出！" + ex.toString());
				} catch (Exception ex) {
					Log.e(TAG, "VertXPollThread.run----->线程出现错误！" + ex.toString());
				}
			}
		} finally {
			// Runs on every exit from the try, including the early returns on interruption, so the
			// session is disconnected and closed when the thread stops.
			vertx.disConnect();
			extractCommBuf("vertx.disConnect", 1);
		
			vertx.close();
			extractCommBuf("vertx.close", 1);
		}

	}
	/**
	 * 发送广播通知命令结果
	 */
	private void sendCmdRet(int cmdId, int retCode, int id) {
		// Broadcasts an Intent with action ActionService and extras cmdId, retCode and id (a
		// record number). cmdId 0 announces state changes; the command handlers use their command
		// number: 3 reset, 4 hardware, 6 alarm mask, 7 card download, 11 card clear, 12 output and
		// 13 time parameters.
		Intent intent = new Intent();
		intent.setAction("ActionService");
		intent.putExtra("cmdId", cmdId);
		intent.putExtra("retCode", retCode);
		intent.putExtra("id", id);
		context.sendBroadcast(intent);
	}
	private int connect() {
		// Performs the handshake with two scratch buffers of 18 and 32 bytes passed to the
		// library; this method does not read them afterwards and hands the handshake result back
		// to run().
		int ret = 1;
		byte[] mac = new byte[18], randomNum = new byte[32];
		try {
			ret = vertx.connect(mac, randomNum);
			extractCommBuf("vertx.connect", ret);
			if (isInterrupted())
				return ret;
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.connect----->" + e.toString());
		}
		return ret;
	}
	
	/**
	 * One poll round: first-pass checks after a connect, the alarm state, the pending downloads
	 * and then the event drain. Any exception is logged and ends the round; the next pass of run()
	 * starts a new one.
	 */
	private void handlerPoll() {
		if (isInterrupted())
			return;
		try {
			//首次连接时校时并读取版本和状态
			if (panel.isFirst()) {
				// On the first poll after a connect, the clock is set, then the version is read,
				// then the status is read. A failure at any step marks the panel offline so the
				// next pass reconnects. isFirst is cleared once the clock is set, and set again
				// when reading the version or the status fails, so the next connect runs the
				// whole sequence again.
				if (setClock()<=0){
					setPanelStatus(0);
					return;
				}
				panel.setFirst(false);

				if (getVersion()<=0) {
					setPanelStatus(0);
					panel.setFirst(true);
					return;
				}
				if (handlerStatus()<=0)
				{
					setPanelStatus(0);
					panel.setFirst(true);
					return;
				}
				
			}
			// Every poll refreshes the state: 2 while checkAlarm reports an alarm, otherwise 1.
			// getEvents may still set 0 at the end of this round if the event poll reports -1.
			if (panel.checkAlarm()) {
				setPanelStatus(2);
			} else {
				setPanelStatus(1);
			}
			
			
			// Pending card changes go first, then access levels, time zones and holidays, and the
			// event drain runs last; each download step returns at once when the thread is
			// interrupted.
			downloadCardTemp();//优先发送卡到控制器

			downloadAL();//下载权限组

			downloadTZ();//下载时间区

			downloadHD();//下载假日表

			getEvents();//取事件
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.handlerPoll----->" + e.toString());
		}
	}
	/**
	 * Holiday download for marker type 2006 of this panel: if at least one marker row exists the
	 * holiday table is rewritten once; on success only the first marker row is deleted and log 636
	 * written, otherwise nothing is deleted, log 637 is written and the next poll tries again.
	 */
	private void downloadHD() { 
		if (isInterrupted())
			return;
		try {
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			DownloadTempDaoImpl downloadTempDaoImpl = new DownloadTempDaoImpl(mDataHelper.getDb(), operatorId);
			List<DownloadTemp> downloadTemps = downloadTempDaoImpl.getByParams(panel.getRecNum(), 2006);
			
			if (downloadTemps.size() != 0) {

				if (downloadHoliday() > 0) {
					downloadTempDaoImpl.delete(downloadTemps.get(0).getRecNum());
					addLogEvents(new Date(System.currentTimeMillis()), 636, panel.getName() + "-" + panel.getRecNum());
				} else
					addLogEvents(new Date(System.currentTimeMillis()), 637, panel.getName() + "-" + panel.getRecNum());
			}

		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.downloadAL----->" + e.toString());
		}
	}

	private int downloadHoliday() { 
		// Writes the holiday table, then restarts controller task 2; the restart runs only if the
		// write returned above 0, and the first result of 0 or below is the one returned.
		int ret = setHolidayFile();
		if (ret > 0) {

			ret = restartTask(2);

		}

		return ret;
	}
	/**
	 * Same flow as downloadHD for marker type 2004, rewriting the schedule table through
	 * downloadTimeZone and logging 636 or 637.
	 */
	private void downloadTZ() { 
		if (isInterrupted())
			return;
		try {
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			DownloadTempDaoImpl downloadTempDaoImpl = new DownloadTempDaoImpl(mDataHelper.getDb(), operatorId);
			List<DownloadTemp> downloadTemps = downloadTempDaoImpl.getByParams(panel.getRecNum(), 2004);
			
			if (downloadTemps.size() != 0) {

				if (downloadTimeZone() > 0) {
					downloadTempDaoImpl.delete(downloadTemps.get(0).getRecNum());
					addLogEvents(new Date(System.currentTimeMillis()), 636, panel.getName() + "-" + panel.getRecNum());
				} else
					addLogEvents(new Date(System.currentTimeMillis()), 637, panel.getName() + "-" + panel.getRecNum());
			}

		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.downloadAL----->" + e.toString());
		}
	}

	private int downloadTimeZone() {
		// Writes the schedule table, then restarts task 2 only when that write returned above 0.
		int ret = setSechdulesFile();
		if (ret > 0) {
			ret = restartTask(2);
		}

		return ret;
	}

	/**
	 * 下载权限组
	 * 
	 */
	private void downloadAL() { 
		if (isInterrupted())
			return;
		try {
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			DownloadTempDaoImpl downloadTempDaoImpl = new DownloadTempDaoImpl(mDataHelper.getDb(), operatorId);
			// Marker type 2001 requests an access level download; on success the first marker row
			// is deleted and MSG_DOWNLOAD_AL_SUCCESS logged, on failure the row stays so the next
			// poll retries.
			List<DownloadTemp> downloadTemps = downloadTempDaoImpl.getByParams(panel.getRecNum(), 2001);
			
			if (downloadTemps.size() != 0) {

				if (downloadAccessLevel() > 0) {
					downloadTempDaoImpl.delete(downloadTemps.get(0).getRecNum());
					addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DOWNLOAD_AL_SUCCESS, panel.getName() + "-" + panel.getRecNum());
				} else
					addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DOWNLOAD_AL_FAIL, panel.getName() + "-" + panel.getRecNum());
			}

		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.downloadAL----->" + e.toString());
		}
	}

	/**
	 * 下载权限组和电梯文件，然后重启任务
	 * 
	 * @return
	 */
	private int downloadAccessLevel() {
		int ret = setAccessGroups();
		if (ret > 0) {
			// setElevatorFile returns 1 without contacting the controller, so a successful group
			// write always goes on to restart task 2.
			ret = setElevatorFile();
			if (ret > 0) {
				ret = restartTask(2);
			}
		} 
		return ret;
	}


  

	/**
	 * Sends one card to the controller and returns its result: above 0 for success, 0 after an
	 * exception, or the controller's error code. Active cards are added or modified and then
	 * reset; inactive ones are deleted. Called by downloadCardTemp for pending cards and by
	 * addCards for the full download.
	 */
	private int downloadCard(CardInfo cardInfo) {
		int ret = 1;
		try {
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			CardAccessLevelDaoImpl cardAccessLevelDaoImpl = new CardAccessLevelDaoImpl(mDataHelper.getDb(), operatorId);
				
			Card vertxCard = new Card();

			// A card set above 0 means the controller encodes the number through that card set.
			// Otherwise the card is sent without a format, using the stored card string or, when
			// it is null or empty, the numeric id in lower-case hex: id 255 becomes the bytes of
			// "ff".
			if (cardInfo.getCardSet() > 0) {
				vertxCard.setCardSet(cardInfo.getCardSet());
				vertxCard.setNoFormat(false);
			} else {
				vertxCard.setNoFormat(true);
				if (cardInfo.getCardStr()!=null && !cardInfo.getCardStr().equals(""))
				vertxCard.setCardId(cardInfo.getCardStr().getBytes());
				else{
					String cardStr=Long.toHexString(cardInfo.getCardId());
					vertxCard.setCardId(cardStr.getBytes()); 
				}
			}

			// getPin must not be null: its bytes go on the card and its length chooses the access
			// type, 2 when a PIN is set and 1 when it is empty.
			vertxCard.setPin(cardInfo.getPin().getBytes());

			vertxCard.setUniqueId(cardInfo.getCardId());
			vertxCard.setPassbackExempt(cardInfo.isAPBControl());
			
			if (cardInfo.getPin().length() > 0)
				vertxCard.setAccessType(2);
			else
				vertxCard.setAccessType(1);

			// Fills up to eight access level slots in the order the DAO returns them; the first
			// row with device id 102 ends the copy, so rows listed after it are dropped too.
			// Example: rows A, B, a 102 row, then C fill slots 0 and 1 only.
			int k = 0;
			List<CardAccessLevel> cardALs = cardAccessLevelDaoImpl.getByCardId(cardInfo.getCardId());
			
			for (CardAccessLevel cardAL : cardALs) {
				//读卡器id=102的权限组不在卡上设置，遇到即停止
				if(cardAL.getAlDvcId() == 102) break;
				vertxCard.setAccessLevel(k, cardAL.getAlNum());
				k++;
				if(k >= 8) break;
			}
			vertxCard.setStartDate(cardInfo.getCreateTime());
			
		
			// 24*3600*1000 is 86,400,000 ms, computed in int without overflow (the int limit is
			// about 2.1 billion) and then added to the long millisecond time.
			Date endDate = new Date(cardInfo.getExpirationTime().getTime() +24*3600*1000); //到期时间加一天
				vertxCard.setEndDate(endDate);
			

			vertxCard.setPinCmd(cardInfo.isPINCmd());
			vertxCard.setEscortId(cardInfo.getEsCortId());

			vertxCard.setExtendedAccess(cardInfo.getLongAccess());
			vertxCard.setInScheduleElevatorGroup(0);
			vertxCard.setOutScheduleElevatorGroup(0);
			vertxCard.setRole(cardInfo.getCardType());

			if (cardInfo.getActive() == 1) { 
				// Firmware older than "2.3.1", compared character by character as strings, uses
				// addModifyCard; newer firmware uses addModifyCard3. getVersion stores this value
				// on the first poll after a connect.
				if (panel.getVersion().compareTo("2.3.1") < 0) {
					ret = vertx.addModifyCard(vertxCard);
					extractCommBuf("vertx.addModifyCard2", ret);
					if (isInterrupted())
						return ret;
				} else {
					ret = vertx.addModifyCard3(vertxCard);
					extractCommBuf("vertx.addModifyCard3", ret);
					if (isInterrupted())
						return ret;
				}

				// -1001 from the add call triggers unDeleteCard for the same card, and that result
				// replaces ret.
				if (ret == -1001) {
					ret = vertx.unDeleteCard(vertxCard);
					extractCommBuf("vertx.unDeleteCard", ret);
					if (isInterrupted())
						return ret;
				}

				// Only a successful add or undelete is followed by resetCard for the card's unique
				// id, and the reset result becomes the method's result.
				if (ret > 0) {
					// 卡重置
					ret = vertx.resetCard(vertxCard.getUniqueId());
					extractCommBuf("vertx.resetCard", ret);
					if (isInterrupted())
						return ret;
				}
			} else {// 卡注销
				// Inactive cards are deleted; -1016 from deleteCard is counted as 1, so the caller
				// removes the pending row for that card.
				ret = vertx.deleteCard(vertxCard);
				extractCommBuf("vertx.deleteCard", ret);
				if (isInterrupted())
					return ret;
				if (ret == -1016)
					ret = 1;
			}

		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.downloadCard----->" + e.toString());
			// An exception returns 0, so the caller keeps the pending row and logs a failure.
			ret = 0;
		}

		return ret;
	}

	/**
	 * 卡数据下载
	 */
	private int downloadCardTemp() { 
		int ret = 1;
		if (isInterrupted())
			return ret;
		try {
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			CardTempDaoImpl cardTempDaoImpl = new CardTempDaoImpl(mDataHelper.getDb(), operatorId);
			// Each pending row names a card; a successful download deletes the row and logs
			// MSG_DOWNLOAD_MODIFYCARD_SUCCESS with the card id, a failure keeps the row for a
			// later poll and logs the FAIL type.
			List<CardTemp> cardTemps = cardTempDaoImpl.getByPanelId(panel.getRecNum());
			if (cardTemps.size() != 0) {
				CardInfoDaoImpl cardInfoDaoImpl=new CardInfoDaoImpl(mDataHelper.getDb(), operatorId);
				int i=0;
				// 限制每轮下载的卡数
				for (CardTemp cardTemp : cardTemps) {
					// i starts at 0 and the test is i<=100, so at most 101 cards are sent per
					// poll; rows whose card row no longer exists do not count and stay in the
					// table. An interrupt or reaching the limit ends the loop through break.
					if (!isInterrupted() && i<=100) {
						
							CardInfo cardInfo=cardInfoDaoImpl.getById_All(cardTemp.getCardId());
							if (cardInfo != null){
								ret = downloadCard(cardInfo);
								if (ret > 0) {
									cardTempDaoImpl.delete(cardTemp.getRecNum());
									addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DOWNLOAD_MODIFYCARD_SUCCESS, panel.getName() + "-" + panel.getRecNum()
											+ ";CardId=" + cardTemp.getCardId());
								} else {
									addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DOWNLOAD_MODIFYCARD_FAIL, panel.getName() + "-" + panel.getRecNum()
											+";CardId=" + cardTemp.getCardId());
								}
								i++;
							}
						}
							 else  {
							break;
						} 
				} 
			}

		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.downloadCardTemp----->" + e.toString());
		}
		// Returns the last card's result, or 1 when nothing was pending; handlerPoll does not use
		// it.
		return ret;

	}

	private void getEvents() { 
		// Drains the controller's event queue: polls into one reused array of 100 reports until a
		// poll returns 0 or less. -1 marks the panel and all its children inactive and sets it
		// offline so run() reconnects; other negative values only end the drain.
		VertXEventReport[] eventsReports = new VertXEventReport[100];
		int ret = 0;
		while (true) {
			ret = pollEvents(eventsReports);

			switch (ret) {
			case -1:
				setChildStatusNoActive(panel);
				setPanelStatus(0);
				return;
			case 0:
				return;
			default:
				if (ret < 0)
					return;
				// A positive ret is the number of filled reports; addEvents handles slots 0 to
				// ret-1 and stops early at a null slot.
				addEvents(eventsReports, ret);
			}
		}

	}

 
	/**
	 * Marks an object and everything under it inactive, choosing by sub type: 30 to 32 is this
	 * panel (state 3, then its zones, relays, readers and alarm modules recursively), 1050 to 1054
	 * a reader found by record number (3, then its zones and relays), 1060 and 1061 an alarm
	 * module (2, then its zones and relays), 1073 to 1075 a zone (2) and 1083 to 1085 a relay (2).
	 * Other sub types change nothing.
	 */
	private void setChildStatusNoActive(ObjectT obj) {
		try {
			switch (obj.getObjectSubTypeId()) {
			case 30:
			case 31:
			case 32:
				// Only the panel this thread owns is marked; another panel object with one of
				// these sub types is left as it is.
				if (obj.getRecNum() == panel.getRecNum()) {
					setPanelStatus(3);
					
					List<ZoneStatus> zones = panel.getZones();
					for (ZoneStatus zone : zones) {
						setChildStatusNoActive(zone);
					}
					List<RelayStatus> relays = panel.getRelays();
					for (RelayStatus relay : relays) {
						setChildStatusNoActive(relay);
					}
					List<ReaderStatus> readers = panel.getReaders();
					for (ReaderStatus reader : readers) {
						setChildStatusNoActive(reader);
					}
					List<AlarmStatus> alarms = panel.getAlarms();
					for (AlarmStatus alarm : alarms) {
						setChildStatusNoActive(alarm);
					}
				}
				break;
			case 1050:
			case 1051:
			case 1052:
			case 1053:
			case 1054:
				List<ReaderStatus> readers = panel.getReaders();
				for (ReaderStatus reader : readers) {
					if (obj.getRecNum() == reader.getRecNum()) {
						setReaderStatus(reader, 3);
						
						List<ZoneStatus> zones = reader.getZones();
						for (ZoneStatus zone : zones) {
							setChildStatusNoActive(zone);
						}
						List<RelayStatus> relays = reader.getRelays();
						for (RelayStatus relay : relays) {
							setChildStatusNoActive(relay);
						}
						// Stops at the first reader with a matching record number.
						break;
					}
				}
				break;
			case 1060:
			case 1061:
				List<AlarmStatus> alarms = panel.getAlarms();
				for (AlarmStatus alarm : alarms) {
					if (obj.getRecNum() == alarm.getRecNum()) {
						setAlarmStatus(alarm, 2);
						
						List<ZoneStatus> zones = alarm.getZones();
						for (ZoneStatus zone : zones) {
							setChildStatusNoActive(zone);
						}
						List<RelayStatus> relays = alarm.getRelays();
						for (RelayStatus relay : relays) {
							setChildStatusNoActive(relay);
						}
						break;
					}
				}
				break;
			case 1073:
			case 1074:
			case 1075:
				setZoneStatus((ZoneStatus) obj, 2);
				break;
			case 1083:
			case 1084:
			case 1085:
				setRelayStatus((RelayStatus) obj, 2);
				break;

			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.setChildStatusNoActive----->" + e.toString());
		}
	}

	/**
	 * Returns the event count, 0 when there are none, or -1; if an exception is thrown, 0 is
	 * returned.
	 */
	private int pollEvents(VertXEventReport[] eventsReports) { 
		int ret=0;
		try {
			ret = vertx.poll(eventsReports);
			extractCommBuf("vertx.poll", ret);
			if (isInterrupted())
				return ret;
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.pollEvents----->" + e.toString());
		}
		return ret;
	}

	
	private void addEvents(VertXEventReport[] eventsReports, int count) { 

		// Routes each report to a handler by task id; ids other than 1 to 10 and 14 are ignored.
		// The loop ends at the first null slot even if count is larger.
		for (int i = 0; i < count; i++) {
			if (eventsReports[i] == null)
				break;

			switch (eventsReports[i].getTaskID()) {
			case 1:
				eventLog_IndentTask(eventsReports[i]);
				break;			
			case 2:
				// 权限管理任务
				eventLog_AccessTask(eventsReports[i]);
				break;			
			case 3:
				// RS485任务
				eventLog_RS485Task(eventsReports[i]);
				break;			
			case 4:
				// IO Linker任务
				eventLog_IOLinkerTask(eventsReports[i]);
				break;			
			case 5:
				// EventsLog任务 
				eventLog_EventsLogTask(eventsReports[i]);
				break;			
			case 6:
				// LocalIO任务
				eventLog_LocalIOTask(eventsReports[i]);
				break;			
			case 7:
				// 监控任务
				eventLog_MonitorTask(eventsReports[i]);
				break;			
			case 8:
				// PTP 发送器任务
				eventLog_PTPSenderTask(eventsReports[i]);
				break;			
			case 9:
				// PTP接收器任务
				eventLog_PTPReceiverTask(eventsReports[i]);
				break;			
			case 10:
				// 通讯任务
				eventLog_CommunicationTask(eventsReports[i]);
				break;			
			case 14:
				// 智能卡通讯
				eventLog_SmartCardTask(eventsReports[i]);
				break;			
			}
		}
	}


	/**
	 * Only code 1 is logged: type 311 with the panel name, record number and the version bytes
	 * from Additional_Taskstring; a report without that data logs nothing.
	 */
	private void eventLog_SmartCardTask(VertXEventReport vertXEventReport){
		try {
			switch (vertXEventReport.getEventsCode()) {
   
			case 1: // 智能读卡器固件启动
				StringBuffer memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
				Additional_Taskstring additional_Taskstring = (Additional_Taskstring) vertXEventReport
						.getAdditionalData();
				if (additional_Taskstring != null) {
					memo.append(":" + new String(additional_Taskstring.getVersion()));
					addLogEvents(vertXEventReport.getEventDate(), 311, memo.toString());
				}
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.eventLog_SmartCardTask----->" + e.toString());
		}
	}
  


	// 通讯线程
	private void eventLog_CommunicationTask(VertXEventReport eventReport) {
		try {
			// Codes 0x01 and 0x1e both carry version bytes and log types 307 and 363; a report
			// without data returns before logging.
			switch (eventReport.getEventsCode()) {
			case 0x01:
				StringBuffer bufferAdd1 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				Additional_Taskstring version = (Additional_Taskstring) eventReport
						.getAdditionalData();
				if (version != null) {
					bufferAdd1.append(":" + new String(version.getVersion()));
				} else {
					return;
				}
				addLogEvents(eventReport.getEventDate(), 307,
						bufferAdd1.toString());
				break;
			case 0x1e:
				StringBuffer bufferAdd2 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				Additional_Taskstring version2 = (Additional_Taskstring) eventReport
						.getAdditionalData();
				if (version2 != null) {
					bufferAdd2.append(":" + new String(version2.getVersion()));
				} else {
					return;
				}
				addLogEvents(eventReport.getEventDate(), 363,
						bufferAdd2.toString());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.eventLog_CommunicationTask----->"
					+ e.toString());
		}

	}

	// PTP接收线程
	private void eventLog_PTPReceiverTask(VertXEventReport eventReport) {
		try {
			// Code 0x01 logs type 309 with the version bytes; other codes are ignored.
			switch (eventReport.getEventsCode()) {
			case 0x01:
				StringBuffer bufferAdd1 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				Additional_Taskstring version = (Additional_Taskstring) eventReport
						.getAdditionalData();
				if (version != null) {
					bufferAdd1.append(":" + new String(version.getVersion()));
				} else {
					return;
				}
				addLogEvents(eventReport.getEventDate(), 309,
						bufferAdd1.toString());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.eventLog_PTPReceiverTask----->"
					+ e.toString());
		}

	}

	// PTP发送线程
	private void eventLog_PTPSenderTask(VertXEventReport eventReport) {
		try {
			// Code 0x01 logs type 308 with the version bytes; other codes are ignored.
			switch (eventReport.getEventsCode()) {
			case 0x01:
				StringBuffer bufferAdd1 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				Additional_Taskstring version = (Additional_Taskstring) eventReport
						.getAdditionalData();
				if (version != null) {
					bufferAdd1.append(":" + new String(version.getVersion()));
				} else {
					return;
				}
				addLogEvents(eventReport.getEventDate(), 308,
						bufferAdd1.toString());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.eventLog_PTPSenderTask----->"
					+ e.toString());
		}

	}

	// 主机监控线程
	private void eventLog_MonitorTask(VertXEventReport eventReport) {
		try {
			// Code 0x01 logs 356 with the version, 0x14 logs 357 and 0x15 logs 364. Codes 0x16 and
			// 0x17 carry a result code in Additional_Taskstat, and each maps that result to its
			// own set of log types (result 0x01 gives 324 under 0x16 and 312 under 0x17); results
			// not listed log nothing.
			switch (eventReport.getEventsCode()) {
			case 0x01:
				StringBuffer bufferAdd;
				Additional_Taskstat cFieldStat;
				Additional_Taskstring version = (Additional_Taskstring) eventReport
						.getAdditionalData();
				if (version != null) {
					bufferAdd = new StringBuffer(panel.getName() + "-"
							+ panel.getRecNum());
					bufferAdd.append(":" + new String(version.getVersion()));
				} else {
					return;
				}
				addLogEvents(eventReport.getEventDate(), 356,
						bufferAdd.toString());
				break;
			// 系统运行
			case 0x14:
				StringBuffer buffer1 = new StringBuffer(panel.getName() + "-"
						+ panel.getRecNum());
				addLogEvents(eventReport.getEventDate(), 357,
						buffer1.toString());
				break;
			// 级联模块在线
			case 0x15:
				StringBuffer buffer2 = new StringBuffer(panel.getName() + "-"
						+ panel.getRecNum());
				addLogEvents(eventReport.getEventDate(), 364,
						buffer2.toString());
				break;
			case 0x16:
				StringBuffer buffer101 = new StringBuffer(panel.getName() + "-"
						+ panel.getRecNum());
				cFieldStat = (Additional_Taskstat) eventReport
						.getAdditionalData();
				if (cFieldStat != null) {
					switch (cFieldStat.getResult()) {
					// 设备上线
					case 0x01:
						addLogEvents(eventReport.getEventDate(), 324,
								buffer101.toString());
						break;
					// 地址冲突，地址重复，任务终止
					case 0x02:
						addLogEvents(eventReport.getEventDate(), 330,
								buffer101.toString());
						break;
					// 地址冲突，地址重复，任务重启
					case 0x03:
						addLogEvents(eventReport.getEventDate(), 332,
								buffer101.toString());
						break;
					// 地址冲突，地址设置为FF，重复判断后设置为不在线
					case 0x04:
						addLogEvents(eventReport.getEventDate(), 332,
								buffer101.toString());
						break;
					// 无效的站型
					case 0x05:
						addLogEvents(eventReport.getEventDate(), 338,
								buffer101.toString());
						break;
					// 站型不在设置的站型范围内
					case 0x06:
						addLogEvents(eventReport.getEventDate(), 341,
								buffer101.toString());
						break;
					// 功能单元不支持
					case 0x07:
						addLogEvents(eventReport.getEventDate(), 350,
								buffer101.toString());
						break;
					// 附加配置失败
					case 0x09:
						addLogEvents(eventReport.getEventDate(), 362,
								buffer101.toString());
						break;
					// 模拟的前置模块未找到
					case 0x0A:
						addLogEvents(eventReport.getEventDate(), 360,
								buffer101.toString());
						break;
					// 数字的前置模块未找到
					case 0x0B:
						addLogEvents(eventReport.getEventDate(), 361,
								buffer101.toString());
						break;
					case 0x14:
						addLogEvents(eventReport.getEventDate(), 365,
								buffer101.toString());
						break;
					case 0x15:
						addLogEvents(eventReport.getEventDate(), 366,
								buffer101.toString());
						break;
					case 0x16:
						addLogEvents(eventReport.getEventDate(), 367,
								buffer101.toString());
						break;
					case 0x63:
						addLogEvents(eventReport.getEventDate(), 369,
								buffer101.toString());
						break;
					case 0x65:
						addLogEvents(eventReport.getEventDate(), 368,
								buffer101.toString());
						break;
					default:
						break;
					}
				}
				break;
			case 0x17:
				StringBuffer buffer102 = new StringBuffer(panel.getName() + "-"
						+ panel.getRecNum());
				cFieldStat = (Additional_Taskstat) eventReport
						.getAdditionalData();
				if (cFieldStat != null) {
					switch (cFieldStat.getResult()) {
					// 设备上线
					case 0x01:
						addLogEvents(eventReport.getEventDate(), 312,
								buffer102.toString());
						break;
					// 地址冲突，地址重复，任务终止
					case 0x02:
						addLogEvents(eventReport.getEventDate(), 313,
								buffer102.toString());
						break;
					// 地址冲突，地址重复，任务重启
					case 0x03:
						addLogEvents(eventReport.getEventDate(), 314,
								buffer102.toString());
						break;
					// 地址冲突，地址设置为FF，重复判断后设置为不在线
					case 0x04:
						addLogEvents(eventReport.getEventDate(), 315,
								buffer102.toString());
						break;
					// 无效的站型
					case 0x05:
						addLogEvents(eventReport.getEventDate(), 316,
								buffer102.toString());
						break;
					// 站型不在设置的站型范围内
					case 0x06:
						addLogEvents(eventReport.getEventDate(), 317,
								buffer102.toString());
						break;
					// 功能单元不支持
					case 0x07:
						addLogEvents(eventReport.getEventDate(), 318,
								buffer102.toString());
						break;
					// 附加配置失败
					case 0x09:
						addLogEvents(eventReport.getEventDate(), 319,
								buffer102.toString());
						break;
					// 模拟的前置模块未找到
					case 0x0A:
						addLogEvents(eventReport.getEventDate(), 320,
								buffer102.toString());
						break;
					// 数字的前置模块未找到
					case 0x0B:
						addLogEvents(eventReport.getEventDate(), 321,
								buffer102.toString());
						break;
					case 0x14:
						addLogEvents(eventReport.getEventDate(), 370,
								buffer102.toString());
						break;
					case 0x15:
						addLogEvents(eventReport.getEventDate(), 371,
								buffer102.toString());
						break;
					case 0x16:
						addLogEvents(eventReport.getEventDate(), 372,
								buffer102.toString());
						break;
					case 0x63:
						addLogEvents(eventReport.getEventDate(), 322,
								buffer102.toString());
						break;
					case 0x65:
						addLogEvents(eventReport.getEventDate(), 373,
								buffer102.toString());
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.eventLog_MonitorTask----->"
					+ e.toString());
		}

	}

	// 本地输入输出线程
	private void eventLog_LocalIOTask(VertXEventReport eventReport) {
		try {
			// Code 0x01 logs 306 with the version, 0x15 logs 351 with the text from
			// getLocalFuncStr, and 0x49, 0x5D, 0x5E and 0x5F log 352 to 355 with the panel name
			// only.
			switch (eventReport.getEventsCode()) {
			// 初始化完成标志位
			case 0x01:
				StringBuffer bufferAdd1 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				Additional_Taskstring version = (Additional_Taskstring) eventReport
						.getAdditionalData();
				if (version != null) {
					bufferAdd1.append(":" + new String(version.getVersion()));
				} else {
					return;
				}
				addLogEvents(eventReport.getEventDate(), 306,
						bufferAdd1.toString());
				break;
			// 本地功能输出
			case 0x15:
				StringBuffer bufferAdd4 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				Additional_Localfunc localfunc = (Additional_Localfunc) eventReport
						.getAdditionalData();
				if (localfunc != null) {
					bufferAdd4.append(":"
							+ getLocalFuncStr(localfunc.getFunctionCode(),
									localfunc.getFunctionStatus()));
				} else {
					return;
				}

				addLogEvents(eventReport.getEventDate(), 351,
						bufferAdd4.toString());
				break;
			// 主机铅酸电池故障
			case 0x49:
				StringBuffer bufferAdd2 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				addLogEvents(eventReport.getEventDate(), 352,
						bufferAdd2.toString());
				break;
			// 输入点1故障
			case 0x5D:
				StringBuffer bufferAdd3 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				addLogEvents(eventReport.getEventDate(), 353,
						bufferAdd3.toString());
				break;
			// 输入点1恢复
			case 0x5E:
				StringBuffer bufferAdd5 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				addLogEvents(eventReport.getEventDate(), 354,
						bufferAdd5.toString());
				break;
			// 输入点2故障
			case 0x5F:
				StringBuffer bufferAdd6 = new StringBuffer(panel.getName()
						+ "-" + panel.getRecNum());
				addLogEvents(eventReport.getEventDate(), 355,
						bufferAdd6.toString());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.eventLog_LocalIOTask----->"
					+ e.toString());
		}

	}

	// 本地输出功能
	private String getLocalFuncStr(int gId, int state) {
		// Returns display text for a local function code gId and state, or null when the pair is
		// not listed; codes 0 and 1 accept states 0 to 2, codes 2 to 13 states 0 and 1.
		switch (gId) {
		case 0x00:
			switch (state) {
			case 0x00:
				return "关闭辅助输出1";
			case 0x01:
				return "打开辅助输出1";
			case 0x02:
				return "脉冲辅助输出1";
			default:
				break;
			}
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x01:
			switch (state) {
			case 0x00:
				return "关闭辅助输出2";
			case 0x01:
				return "打开辅助输出2";
			case 0x02:
				return "脉冲辅助输出2";
			default:
				break;
			}
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x02:
			switch (state) {
			case 0x00:
				return "取消抑制输入点1消息";
			case 0x01:
				return "抑制输入点1消息";
			default:
				break;
			}
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x03:
			switch (state) {
			case 0x00:
				return "取消抑制输入点2消息";
			case 0x01:
				return "抑制输入点2消息";
			default:
				break;
			}
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x04:
			switch (state) {
			case 0x00:
				return "取消抑制防撬输入消息";
			case 0x01:
				return "抑制防撬输入消息";
			default:
				break;
			}
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x05:
			switch (state) {
			case 0x00:
				return "取消抑制电源输入消息";
			case 0x01:
				return "抑制电源输入消息";
			default:
				break;
			}
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x06:
			switch (state) {
			case 0x00:
				return "取消抑制电池输入消息";
			case 0x01:
				return "抑制电池输入消息";
			default:
				break;
			}
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x07:
			switch (state) {
			case 0x00:
				return "设置输入点1无效";
			case 0x01:
				return "设置输入点1有效";
			default:
				break;
			}
			break;
		case 0x08:
			switch (state) {
			case 0x00:
				return "设置输入点2无效";
			case 0x01:
				return "设置输入点2有效";
			default:
				break;
			}
			break;
		case 0x09:
			switch (state) {
			case 0x00:
				return "设置防撬输入无效";
			case 0x01:
				return "设置防撬输入有效";
			default:
				break;
			}
			break;
		case 0x0A:
			switch (state) {
			case 0x00:
				return "设置电源输入无效";
			case 0x01:
				return "设置电源输入有效";
			default:
				break;
			}
			break;
		case 0x0B:
			switch (state) {
			case 0x00:
				return "设置电池输入无效";
			case 0x01:
				return "设置电池输入有效";
			default:
				break;
			}
			break;
		case 0x0C:
			switch (state) {
			case 0x00:
				return "设置辅助输出1无效";
			case 0x01:
				return "设置辅助输出1有效";
			default:
				break;
			}
			break;
		case 0x0D:
			switch (state) {
			case 0x00:
				return "设置辅助输出2无效";
			case 0x01:
				return "设置辅助输出2有效";
			default:
				break;
			}
			break;
		default:
			break;
		}
		return null;
	}

	private void eventLog_EventsLogTask(VertXEventReport vertXEventReport)
	{
		try
		{
			// Code 0x01 logs 341 with the version; 0x15, 0x17 and 0x1a log 343, 344 and 347; 0x18
			// and 0x19 append the Additional_Taskstat result after "classcode", 0x1b after
			// "priority" and 0x1c as a bare number, logging 345, 346, 348 and 349.
			switch (vertXEventReport.getEventsCode())
			{
				case 0x01:
					StringBuffer memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
					Additional_Taskstring data = (Additional_Taskstring) vertXEventReport.getAdditionalData();
					if (data != null)
					{
						memo.append(":" + new String(data.getVersion()));
						addLogEvents(vertXEventReport.getEventDate(), 341, memo.toString());
					}
					break;
				case 0x14:
					memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
					addLogEvents(vertXEventReport.getEventDate(), 342, "");
					break;
				case 0x15:
					memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
					addLogEvents(vertXEventReport.getEventDate(), 343, memo.toString());
					break;
				case 0x17:
					memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
					addLogEvents(vertXEventReport.getEventDate(), 344, memo.toString());
					break;
				case 0x18:
					Additional_Taskstat statData = (Additional_Taskstat) vertXEventReport.getAdditionalData();
					if (statData != null)
					{
						memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
						memo.append(":classcode" + statData.getResult());
						addLogEvents(vertXEventReport.getEventDate(), 345, memo.toString());
					}
					break;
				case 0x19:
					statData = (Additional_Taskstat) vertXEventReport.getAdditionalData();
					if (statData != null)
					{
						memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
						memo.append(":classcode" + statData.getResult());
						addLogEvents(vertXEventReport.getEventDate(), 346, memo.toString());
					}
					break;
				case 0x1a:
					memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
					addLogEvents(vertXEventReport.getEventDate(), 347, memo.toString());
					break;
				case 0x1b:
					statData = (Additional_Taskstat) vertXEventReport.getAdditionalData();
					if (statData != null)
					{
						memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
						memo.append(":priority" + statData.getResult());
						addLogEvents(vertXEventReport.getEventDate(), 348, memo.toString());
					}
					break;
				case 0x1c:
					statData = (Additional_Taskstat) vertXEventReport.getAdditionalData();
					if (statData != null)
					{
						memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
						memo.append(":" + statData.getResult());
						addLogEvents(vertXEventReport.getEventDate(), 349, memo.toString());
					}
					break;
			}
		}
		catch (Exception exception)
		{
			Log.e(TAG, "VertXPollThread.eventLog_EventsLogTask----->" + exception.toString());
		}
	}

	private void eventLog_IOLinkerTask(VertXEventReport vertXEventReport)
	{
		try
		{
			// Only code 0x01 writes a log, type 304 with the version bytes.
			switch (vertXEventReport.getEventsCode())
			{
				case 0x01:
					StringBuffer memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
					Additional_Taskstring data = (Additional_Taskstring) vertXEventReport.getAdditionalData();
					if (data != null)
					{
						memo.append(":" + new String(data.getVersion()));
						addLogEvents(vertXEventReport.getEventDate(), 304, memo.toString());
					}
					break;
				case 0x14:
					Additional_Interfaceio ifData = (Additional_Interfaceio) vertXEventReport.getAdditionalData();
					break;
				case 0x15:
					Additional_Localio localData = (Additional_Localio) vertXEventReport.getAdditionalData();
					break;
			}
		}
		catch (Exception exception)
		{
			Log.e(TAG, "VertXPollThread.eventLog_IOLinkerTask----->" + exception.toString());
		}
	}

	private void eventLog_RS485Task(VertXEventReport vertXEventReport)
	{
		try
		{
			// Handles events of the RS485 task: 0x01 version (332), 0x14 an output function run on
			// a board (333), 0x46 an EEPROM result (334), 0x78 and 0x79 results (335, 336), and
			// 0x7a a board going online or offline, which also updates reader and alarm module
			// states.
			switch (vertXEventReport.getEventsCode())
			{
				case 0x01:
					StringBuffer memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
					Additional_Taskstring data = (Additional_Taskstring) vertXEventReport.getAdditionalData();
					if (data != null)
					{
						memo.append(":" + new String(data.getVersion()));
						addLogEvents(vertXEventReport.getEventDate(), 332, memo.toString());
					}
					break;
				case 0x14:
					memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
					Additional_Interfacefunc funcData = (Additional_Interfacefunc) vertXEventReport.getAdditionalData();
					if (funcData != null)
					{
						// The board id is resolved to a sub type to choose the message table:
						// readers use getVertX100FuncMessage, sub type 1060 getVertX200FuncMessage
						// and 1061 getVertX300FuncMessage; for any other sub type only the panel
						// name is logged.
						int subType = getObjectSubType(funcData.getInterfaceId());
						switch (subType)
						{
							case 1050:
							case 1051:
							case 1052:
							case 1053:
							case 1054:
								getFuncToDeviceId(subType, vertXEventReport);
								memo.append(":" + getVertX100FuncMessage(vertXEventReport));
								break;
							case 1060:
								getFuncToDeviceId(subType, vertXEventReport);
								memo.append(":" + getVertX200FuncMessage(vertXEventReport));
								break;
							case 1061:
								getFuncToDeviceId(subType, vertXEventReport);
								memo.append(":" + getVertX300FuncMessage(vertXEventReport));
								break;
						}
						addLogEvents(vertXEventReport.getEventDate(), 333, memo.toString());
					}
					break;
				case 0x46:
					memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
					Additional_Interfaceeeprom eeData = (Additional_Interfaceeeprom) vertXEventReport.getAdditionalData();
					if (eeData != null)
					{
						// Result 0 is reported as success and any other value as failure, with the
						// EEPROM address and value in the memo.
						if (eeData.getResult() == 0)
						{
							memo.append(":EEPROM地址=" + eeData.getEeAddress() + ",值=" + eeData.getEeValue() + "成功!");
						}
						else
						{
							memo.append(":EEPROM地址=" + eeData.getEeAddress() + ",值=" + eeData.getEeValue() + "失败!");
						}

						addLogEvents(vertXEventReport.getEventDate(), 334, memo.toString());
					}
					break;
				case 0x78:
					Additional_Interfacestat interfacestat = (Additional_Interfacestat) vertXEventReport.getAdditionalData();
					if (interfacestat != null)
					{
						memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
						if (interfacestat.getResult() == 0)
						{
							memo.append("成功!");
						}
						else
						{
							memo.append("失败!");
						}

						addLogEvents(vertXEventReport.getEventDate(), 335, memo.toString());
					}
					break;
				case 0x79:
					interfacestat = (Additional_Interfacestat) vertXEventReport.getAdditionalData();
					if (interfacestat != null)
					{
						memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
						if (interfacestat.getResult() == 0)
						{
							memo.append("成功!");
						}
						else
						{
							memo.append("失败!");
						}

						memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
						addLogEvents(vertXEventReport.getEventDate(), 336, memo.toString());
					}
					break;
				case 0x7a:
					interfacestat = (Additional_Interfacestat) vertXEventReport.getAdditionalData();
					if (interfacestat != null)
					{
						memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());

						int subType = getObjectSubType(interfacestat.getInterfaceId());

						switch (subType)
						{
							case 1050:
							case 1051:
							case 1052:
							case 1053:
							case 1054:
								// Result 1 brings the board back. For each of its two doors
								// currently in state 2, alarm event 206 is stored; for the first
								// door the status is read again only if the report is under 24
								// hours (86,400,000 ms) old, so a replayed old report does not
								// overwrite the live state.
								if (interfacestat.getResult() == 1)
								{
									ReaderStatus reader = getReaderByParams(interfacestat.getInterfaceId(), 0);
									if (reader.IsOnline() == 2)
									{
										int readerDeviceId = reader.getRecNum();

										addAlarmEvents(vertXEventReport.getEventDate(), 206, readerDeviceId, "");

										// The same board id that getReaderByParams matched: a
										// reader on port 3 at address 2 gives (3/2)*16 + (2 & 127)
										// = 18.
										int readerAddress = (reader.getPort() / 2) * 16 + (reader.getAddress() & 127);
										if ((System.currentTimeMillis() - vertXEventReport.getEventDate().getTime()) < (1000 * 60 * 60 * 24))
										{
											getVertX100ReaderStatus(readerAddress);
										}
									}
									// Door address 1 finds the second door, whose stored reader
									// address has 0x80 set; if a lookup finds no reader, the call
									// on it throws and the outer catch logs the report.
									reader = getReaderByParams(interfacestat.getInterfaceId(), 1);
									if (reader.IsOnline() == 2)
									{
										int ouReaderDeviceId = reader.getRecNum();
										addAlarmEvents(vertXEventReport.getEventDate(), 206, ouReaderDeviceId, "");
									}

								}
								else
								{
									// Any other result stores alarm event 207 for each door whose
									// state is 2 and, for reports under 24 hours old, marks that
									// door and its zones and relays inactive and sets it to 2.
									ReaderStatus reader = getReaderByParams(interfacestat.getInterfaceId(), 0);
									if (reader.IsOnline() == 2)
									{
										int readerDeviceId = reader.getRecNum();
										addAlarmEvents(vertXEventReport.getEventDate(), 207, readerDeviceId, "");
										if ((System.currentTimeMillis() - vertXEventReport.getEventDate().getTime()) < (1000 * 60 * 60 * 24))
										{
											setChildStatusNoActive(reader);
											setReaderStatus(reader, 2);
										}
									}
									reader = getReaderByParams(interfacestat.getInterfaceId(), 1);
									if (reader.IsOnline() == 2)
									{
										int readerDeviceId = reader.getRecNum();
										addAlarmEvents(vertXEventReport.getEventDate(), 207, readerDeviceId, "");
										if ((System.currentTimeMillis() - vertXEventReport.getEventDate().getTime()) < (1000 * 60 * 60 * 24))
										{
											setChildStatusNoActive(reader);
											setReaderStatus(reader, 2);
										}
									}
								}
								break;
							case 1060:
							case 1061:
								// For alarm modules, result 1 stores 206 when the module is not in
								// state 1 and rereads its status for recent reports; any other
								// result stores 207 when it is not in state 0 and, for recent
								// reports, marks it inactive and sets 0.
								if (interfacestat.getResult() == 1)
								{
									AlarmStatus vertXAlarm = getAlarmByParams(interfacestat.getInterfaceId());
									if (vertXAlarm.IsOnline() != 1)
									{
										addAlarmEvents(vertXEventReport.getEventDate(), 206, vertXAlarm.getRecNum(), "");
										if ((System.currentTimeMillis() - vertXEventReport.getEventDate().getTime()) < (1000 * 60 * 60 * 24))
										{
											getVertXAlarmStatus(vertXAlarm);
										}
									}
								}
								else
								{
									AlarmStatus vertXAlarm = getAlarmByParams(interfacestat.getInterfaceId());
									if (vertXAlarm.IsOnline() != 0)
									{
										addAlarmEvents(vertXEventReport.getEventDate(), 207, vertXAlarm.getRecNum(), "");
										if ((System.currentTimeMillis() - vertXEventReport.getEventDate().getTime()) < (1000 * 60 * 60 * 24))
										{
											setChildStatusNoActive(vertXAlarm);
											setAlarmStatus(vertXAlarm, 0);
										}
									}
								}
								break;
							default:
								break;
						}
					}
					break;
			}
		}
		catch (Exception exception)
		{
			Log.e(TAG, "VertXPollThread.eventLog_RS485Task----->" + exception.toString());
		}
	}

	/**
	 * Resolves a board id to the sub type of the object on it: 0x20 is the panel itself; readers
	 * are compared with (port/2)*16 + (address & 0x7f), so both doors of one board match and the
	 * first in list order wins; alarm modules follow. Returns 0 when nothing matches, a value the
	 * callers' switches do not list.
	 */
	private int getObjectSubType(int interfaceId)
	{
		int ret = 0;
		try
		{
			if (interfaceId == 0x20)
			{
				ret = panel.getObjectSubTypeId();
			}
			else
			{
				for (ReaderStatus reader : panel.getReaders())
				{
					int readerId = (reader.getPort() / 2) * 16 + (reader.getAddress() & 0x7f);
					if (interfaceId == readerId)
					{
						ret = reader.getObjectSubTypeId();
						return ret;
					}
				}
				for (AlarmStatus alarm : panel.getAlarms())
				{
					int alarmId = (alarm.getPort() / 2) * 16 + (alarm.getAddress() & 0x7f);
					if (interfaceId == alarmId)
					{
						ret = alarm.getObjectSubTypeId();
						break;
					}
				}
			}
		}
		catch (Exception exception)
		{
			Log.e(TAG, "VertXPollThread.getObjectSubType----->" + exception.toString());
		}
		return ret;
	}

	/**
	 * 根据subType来获取VertX或Reader
	 *
	 * @param objectSubTypeId
	 * @param vertXEventReport
	 */
	private int getFuncToDeviceId(int objectSubTypeId, VertXEventReport vertXEventReport)
	{
		// Finds the record number of the device a function report belongs to. For readers,
		// function codes 0 to 13 and 0xa0, 0xa2 belong to the first door and 14 to 29 and 0xa1,
		// 0xa3 to the second; alarm modules are found by board id, and panel sub types 30 to 32
		// give the panel. Returns 0 when nothing matches.
		int deviceId = 0;
		Additional_Interfacefunc data = (Additional_Interfacefunc) vertXEventReport.getAdditionalData();
		switch (objectSubTypeId)
		{
			case 1050:
			case 1051:
			case 1052:
			case 1053:
			case 1054:
				try
				{
					// && binds before ||, so the test reads as (0 <= code <= 13) or code 0xa0 or
					// code 0xa2.
					if (data.getFunctionCode() >= 0 && data.getFunctionCode() <= 13 || data.getFunctionCode() == 0xa0 || data.getFunctionCode() == 0xa2)
					{
						ReaderStatus reader = getReaderByParams(data.getInterfaceId(), 0);
						if (reader != null)
						{
							deviceId = reader.getRecNum();
						}
					}
					else if (data.getFunctionCode() >= 14 && data.getFunctionCode() <= 29 || data.getFunctionCode() == 0xa1 || data.getFunctionCode() == 0xa3)
					{
						ReaderStatus reader = getReaderByParams(data.getInterfaceId(), 1);
						if (reader != null)
						{
							deviceId = reader.getRecNum();
						}
					}
				}
				catch (Exception exception)
				{
					Log.e(TAG, "VertXPollThread.getFuncToDeviceId----->" + exception.toString());
				}
				break;
			case 1060:
			case 1061:
				try
				{
					AlarmStatus alarm = getAlarmByParams(data.getInterfaceId());
					deviceId = alarm.getRecNum();
				}
				catch (Exception exception)
				{
					Log.e(TAG, "VertXPollThread.getFuncToDeviceId----->" + exception.toString());
				}
				break;
			case 30:
			case 31:
			case 32:
				try
				{
					deviceId = panel.getRecNum();
				}
				catch (Exception exception)
				{
					Log.e(TAG, "VertXPollThread.getFuncToDeviceId----->" + exception.toString());
				}
				break;
			default:
				break;
		}
		return deviceId;
	}


	/*
	 * Turns the function code and status of a VertX report into a display message for the
	 * 100 and 200 series devices.
	 */
	/**
	 * Converts the function code and status of the report's interface function data to a String
	 * value for display.
	 *
	 * @param vertXEventReport
	 *            - the VertXEventReport to convert
	 * @return - String meaning of the function code and status, or null if unknown
	 */

	private String getVertX100FuncMessage(VertXEventReport vertXEventReport)
	{

		// Codes 0 to 11 name outputs and alarms of the first door, 16 to 27 the same items on the
		// second door (code minus 16), 14 a local sound alarm, and 160 to 163 the validity of each
		// door's lock and aux output. Codes 7 to 9, 14 and 23 to 25 ignore the status; pairs not
		// listed fall through to null.
		Additional_Interfacefunc afunmes = (Additional_Interfacefunc)vertXEventReport.getAdditionalData();
		try
		{
			switch (afunmes.getFunctionCode())
			{
				case 0: // 读卡器1锁
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器1电";
						}
						case 1: // 打开
						{
							return "打开读卡器1电锁";
						}
						case 2: // 脉冲开
						{
							return "脉冲开读卡器1电锁";
						}
					}
					break;
				}
				case 1: // 读卡器1辅助输出1
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器1辅助输出1";
						}
						case 1: // 打开
						{
							return "打开读卡器1辅助输出1";
						}
						case 2: // 脉冲开
						{
							return "脉冲读卡器1辅助输出1";
						}
					}
					break;
				}
				case 2: // 读卡器1绿
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器1绿";
						}
						case 1: // 打开
						{
							return "打开读卡器1绿";
						}
					}
					break;
				}
				case 3: // 读卡器1红灯
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器1红灯";
						}
						case 1: // 打开
						{
							return "打开读卡器1红灯";
						}
					}
					break;
				}
				case 4: // 读卡器1扬声器
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器1扬声器";
						}
						case 1: // 打开
						{
							return "打开读卡器1扬声器";
						}
					}
					break;
				}
				case 5: // 读卡器1数据保持线
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器1数据保持线";
						}
						case 1: // 打开
						{
							return "打开读卡器1数据保持线";
						}
					}
					break;
				}
				case 6: // 设置读卡器1为标准访问方式address
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 标准访问方式address
						{
							return "设置读卡器1为标准访问方式";
						}
						case 1: // 扩展访问方式
						{
							return "设置读卡器1为扩展访问方式";
						}
					}
					break;
				}
				case 7: // 发送读卡器1合法授权命令
				{
					return "发送读卡器1合法授权命令";
				}
				case 8: // 发送读卡器1非法授权命令
				{
					return "发送读卡器1非法授权命令";
				}
				case 9: // 发送读卡器1密码需求命令
				{
					return "发送读卡器1密码需求命令";
				}
				case 10: // 读卡器1开门时间过长报警
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:    // 关闭
						{
							return "读卡器1开门时间过长报警撤防";
						}
						case 1:    // 打开
						{
							return "读卡器1开门时间过长报警设防";
						}
					}
					break;
				}
				case 11: // 读卡器1强行开门报警
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:    // 关闭
						{
							return "读卡器1强行开门报警撤防";
						}
						case 1:    // 打开
						{
							return "读卡器1强行开门报警设防";
						}
					}
					break;
				}
				case 14: // 打开本地硬件声音报警
				{

					return "打开本地硬件声音报警"; // 打开
				}
				case 16: // 读卡器2锁
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器2电";
						}
						case 1: // 打开
						{
							return "打开读卡器2电锁";
						}
						case 2: // 脉冲开
						{
							return "脉冲开读卡器2电锁";
						}
					}
					break;
				}
				case 17: // 读卡器2辅助输出1
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器2辅助输出1";
						}
						case 1: // 打开
						{
							return "打开读卡器2辅助输出1";
						}
						case 2: // 脉冲开
						{
							return "脉冲读卡器2辅助输出1";
						}
					}
					break;
				}
				case 18: // 读卡器2绿
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器2绿灯";
						}
						case 1: // 打开
						{
							return "打开读卡器2绿灯";
						}
					}
					break;
				}
				case 19: // 读卡器2红灯
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器2红灯";
						}
						case 1: // 打开
						{
							return "打开读卡器2红灯";
						}
					}
					break;
				}
				case 20: // 读卡器2扬声器
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器2扬声器";
						}
						case 1: // 打开
						{
							return "打开读卡器2扬声器";
						}
					}
					break;
				}
				case 21: // 读卡器2数据保持线
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭
						{
							return "关闭读卡器2数据保持线";
						}
						case 1: // 打开
						{
							return "打开读卡器2数据保持线";
						}
					}
					break;
				}
				case 22: // 设置读卡器2为标准访问方式address
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 标准访问方式address
						{
							return "设置读卡器2为标准访问方式";
						}
						case 1: // 扩展访问方式
						{
							return "设置读卡器2为扩展访问方式";
						}
					}
					break;
				}
				case 23: // 发送读卡器2合法授权命令
				{
					return "发送读卡器2合法授权命令";
				}
				case 24: // 发送读卡器2非法授权命令
				{
					return "发送读卡器2非法授权命令";
				}
				case 25: // 发送读卡器2密码需求命令
				{
					return "发送读卡器2密码需求命令";
				}
				case 26: // 读卡器2开门时间过长报警
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:    // 关闭
						{
							return "读卡器2开门时间过长报警撤防";
						}
						case 1:    // 打开
						{
							return "读卡器2开门时间过长报警设防";
						}
					}
					break;
				}
				case 27: // 读卡器2强行开门报警
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:    // 关闭
						{
							return "读卡器2强行开门报警撤防";
						}
						case 1:    // 打开
						{
							return "读卡器2强行开门报警设防";
						}
					}
					break;
				}
				case 160:
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 设置读卡器1电锁有效
						{
							return "设置读卡器1电锁有效";
						}
						case 1: // 设置读卡器1电锁无效
						{
							return "设置读卡器1电锁无效";
						}
					}
					break;
				}
				case 161:
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 设置读卡器2电锁有效
						{
							return "设置读卡器2电锁有效";
						}
						case 1: // 设置读卡器2电锁无效
						{
							return "设置读卡器2电锁无效";
						}
					}
					break;
				}
				case 162:
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 设置读卡器1辅助输出有效
						{
							return "设置读卡器1辅助输出有效";
						}
						case 1: // 设置读卡器1辅助输出无效
						{
							return "设置读卡器1辅助输出无效";
						}
					}
					break;
				}
				case 163:
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 设置读卡器2辅助输出有效
						{
							return "设置读卡器2辅助输出有效";
						}
						case 1: // 设置读卡器2辅助输出无效
						{
							return "设置读卡器2辅助输出无效";
						}
					}
					break;
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "VertXPollThread.getVertX100FuncMessage----->" + e.toString());
		}
		return null;
	}

	private String getVertX200FuncMessage(VertXEventReport vertXEventReport)
	{

		Additional_Interfacefunc afunmes = (Additional_Interfacefunc)vertXEventReport.getAdditionalData();
		try
		{
			// Codes 0 and 1 are aux outputs 1 and 2 with states 0 to 2, codes 2 to 4 arm or disarm
			// three alarm inputs (tamper, battery and power in the code's own comments), and 96
			// and 97 set the two aux outputs valid or not; anything else gives null.
			switch (afunmes.getFunctionCode())
			{
				case 0:
					// 辅助输出1
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭输出
						{
							return "关闭辅助输出1";
						}
						case 1: // 打开输出
						{
							return "打开辅助输出1";
						}
						case 2: // 脉冲输出
						{
							return "脉冲打开辅助输出1";
						}
					}
					break;
				}
				case 1:
					// 辅助输出2
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0: // 关闭输出
						{
							return "关闭辅助输出2";
						}
						case 1: // 打开输出
						{
							return "打开辅助输出2";
						}
						case 2: // 脉冲输出
						{
							return "脉冲打开辅助输出2";
						}
					}
					break;
				}
				case 2: // 防撬报警
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:  // 防撬报警设防
							return "防撬报警设防";
						case 1: // 防撬报警撤防
							return "防撬报警撤防";
						default:
							break;
					}
					break;
				}
				case 3:
					// 电池报警
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:  // 电池报警设防
							return "电池报警设防";
						case 1: // 电池报警撤防
							return "电池报警撤防";
						default:
							break;
					}
					break;
				}
				case 4:
					// 电源报警
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:  // 电源报警设防
							return "电源报警设防";
						case 1: // 电源报警撤防
							return "电源报警撤防";
						default:
							break;
					}
					break;
				}
				case 96:
					// 辅助输出1有效性
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:
							return "辅助输出1有效";
						case 1: // 辅助输出1无效
							return "辅助输出1无效";
						default:
							break;
					}
					break;
				}
				case 97:
					// 辅助输出2有效性
				{
					switch (afunmes.getFunctionstatus())
					{
						case 0:
							return "辅助输出2有效";
						case 1: // 辅助输出2无效
							return "辅助输出2无效";
						default:
							break;
					}
					break;
				}
				default:
					break;
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "VertXPollThread.getVertX200FuncMessage----->" + e.toString());
		}
		return null;
	}




    // Maps the function code and status of the event's additional data to a message; null if unknown
    private String getVertX300FuncMessage(VertXEventReport vertXEventReport) {
        Additional_Interfacefunc additionalData = (Additional_Interfacefunc) vertXEventReport.getAdditionalData();
        // Codes 0 to 11 name aux outputs 1 to 12 and codes 108 to 119 set outputs 1 to 12 valid or
        // not: the output number is the code plus 1 in the first range and the code minus 107 in
        // the second, so code 110 is output 3. Anything else gives null.
        try {
            switch (additionalData.getFunctionCode()) {
                case 0://关闭辅助输出1
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出1";
                        case 1:
                            return "关闭辅助输出1";
                        case 2:
                            return "脉冲打开辅助输出1";
                    }
                    break;
                case 1:  //关闭辅助输出2
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出2";
                        case 1:
                            return "关闭辅助输出2";
                        case 2:
                            return "脉冲打开辅助输出2";
                    }
                    break;
                case 2: //关闭辅助输出3
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出3";
                        case 1:
                            return "关闭辅助输出3";
                        case 2:
                            return "脉冲打开辅助输出3";
                    }
                    break;
                case 3: //关闭辅助输出4
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出4";
                        case 1:
                            return "关闭辅助输出4";
                        case 2:
                            return "脉冲打开辅助输出4";
                    }
                    break;
                case 4: //关闭辅助输出5
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出5";
                        case 1:
                            return "关闭辅助输出5";
                        case 2:
                            return "脉冲打开辅助输出5";
                    }
                    break;
                case 5: //关闭辅助输出6
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出6";
                        case 1:
                            return "关闭辅助输出6";
                        case 2:
                            return "脉冲打开辅助输出6";
                    }
                    break;
                case 6: //关闭辅助输出7
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出7";
                        case 1:
                            return "关闭辅助输出7";
                        case 2:
                            return "脉冲打开辅助输出7";
                    }
                    break;
                case 7: //关闭辅助输出8
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出8";
                        case 1:
                            return "关闭辅助输出8";
                        case 2:
                            return "脉冲打开辅助输出8";
                    }
                    break;
                case 8: //关闭辅助输出9
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出9";
                        case 1:
                            return "关闭辅助输出9";
                        case 2:
                            return "脉冲打开辅助输出9";
                    }
                    break;

                case 9: //关闭辅助输出10
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出10";
                        case 1:
                            return "关闭辅助输出10";
                        case 2:
                            return "脉冲打开辅助输出10";
                    }
                    break;
                case 10://关闭辅助输出11
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出11";
                        case 1:
                            return "关闭辅助输出11";
                        case 2:
                            return "脉冲打开辅助输出11";
                    }
                    break;
                case 11: //关闭辅助输出12
                    switch (additionalData.getFunctionstatus()) {
                        case 0:
                            return "关闭辅助输出12";
                        case 1:
                            return "关闭辅助输出12";
                        case 2:
                            return "脉冲打开辅助输出12";
                    }
                    break;
                case 108://设置输出1
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出1有效";
                        case 1:
                            return "设置输出1无效";
                    }
                    break;
                case 109://设置输出2
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出2有效";
                        case 1:
                            return "设置输出2无效";
                    }
                    break;
                case 110://设置输出3
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出3有效";
                        case 1:
                            return "设置输出3无效";
                    }
                    break;

                case 111://设置输出4
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出4有效";
                        case 1:
                            return "设置输出4无效";
                    }
                    break;
                case 112://设置输出5
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出5有效";
                        case 1:
                            return "设置输出5无效";
                    }
                    break;
                case 113://设置输出6
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出6有效";
                        case 1:
                            return "设置输出6无效";
                    }
                    break;
                case 114://设置输出7
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出7有效";
                        case 1:
                            return "设置输出7无效";
                    }
                    break;
                case 115://设置输出8
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出8有效";
                        case 1:
                            return "设置输出8无效";
                    }
                    break;
                case 116://设置输出9
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出9有效";
                        case 1:
                            return "设置输出9无效";
                    }
                    break;
                case 117://设置输出10
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出10有效";
                        case 1:
                            return "设置输出10无效";
                    }
                    break;
                case 118://设置输出11
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出11有效";
                        case 1:
                            return "设置输出11无效";
                    }
                    break;
                case 119://设置输出12
                    switch(additionalData.getFunctionstatus()){
                        case 0:
                            return "设置输出12有效";
                        case 1:
                            return "设置输出12无效";
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.getVertX200FuncMessage----->" + e.toString());
        }
        return null;
    }



	// Turns a VertX access/task event report into an access event or a log event.
	private void eventLog_AccessTask(VertXEventReport vertXEventReport) {
		try{
			// Most codes carry Additional_CardId: the reader is found from the board id and door
			// address, and addAccessEvents stores the card id under an access event type fixed per
			// code (20 gives 4, 21 gives 11, 23 and 35 give 49, 31 and 33 give 50). If no reader
			// matches, reader.getRecNum() throws and the catch below drops the report.
			switch (vertXEventReport.getEventsCode()) 
			{
				case 1://系统启动时的版本信息
				{
					StringBuffer memo = new StringBuffer(new StringBuilder().append(panel.getName()).append("-").append(panel.getRecNum()).toString());
					Additional_Taskstring additional_Taskstring = (Additional_Taskstring)vertXEventReport.getAdditionalData();
					if(additional_Taskstring != null) {
						memo.append(":" + new String(additional_Taskstring.getVersion()));
						addLogEvents(vertXEventReport.getEventDate(),330,memo.toString());
					}
				}
				break;
				case 20:
				{	
					Additional_CardId additional_CardId = (Additional_CardId) vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 4,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 21:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 11,reader.getRecNum(),cardId,"");					
					}
				}
				break;
				case 23:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(),49,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 24:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {

						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(),64,reader.getRecNum(),cardId,"");					
					}
				}
				break;
				case 26:
				{
					Additional_Badreader additional_Badreader = (Additional_Badreader)vertXEventReport.getAdditionalData();
					if(additional_Badreader != null) {
						getReaderByParams(additional_Badreader.getInterfaceId(), additional_Badreader.getAddress());
						StringBuffer	memo  = new StringBuffer(new StringBuilder().append(panel.getName()).append("-").append(panel.getRecNum()).toString());
						// Code 26 becomes log type 325 with the board id and door address in the
						// memo rather than an access event.
						memo.append(":接口板ID为" + additional_Badreader.getInterfaceId() + ",读卡器地址为:" + additional_Badreader.getAddress());
						addLogEvents(vertXEventReport.getEventDate(),325,memo.toString());
					}
				}
				break;
				case 27:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 63,reader.getRecNum(),cardId,"");
					}	
				}
				break;
				case 29:
				{
					Additional_CardIdpin additional_CardIdpin = (Additional_CardIdpin)vertXEventReport.getAdditionalData();
					if(additional_CardIdpin != null) {
						ReaderStatus reader = getReaderByParams(additional_CardIdpin.getInterfaceId(), additional_CardIdpin.getAddress());
						long cardId = additional_CardIdpin.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 47,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 30:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 65,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 31:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 50,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 32:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 66,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 33:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 50,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 34:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 67,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 35:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 49,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 36:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 51,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 37:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 12,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 38:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {

						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 13,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 39:// 访客被允许
				{
					Additional_Visitorescort additional_Visitorescort = (Additional_Visitorescort) vertXEventReport.getAdditionalData();
					if(additional_Visitorescort != null) {
						ReaderStatus reader = getReaderByParams(additional_Visitorescort.getInterfaceId(), additional_Visitorescort.getAddress());
						long cardId = additional_Visitorescort.getCardId();
						long escortId = additional_Visitorescort.getEscortId();
						// Code 39 stores the escort card's id as the memo text of access type 14.
						addAccessEvents(vertXEventReport.getEventDate(), 14,reader.getRecNum(),cardId,""+escortId);
					}
				}
				break;
				case 40:
				{
					Additional_CardIdnote	additional_CardIdnote = (Additional_CardIdnote)vertXEventReport.getAdditionalData();
					if(additional_CardIdnote != null) {
						ReaderStatus reader = getReaderByParams(additional_CardIdnote.getInterfaceId(), additional_CardIdnote.getAddress());
						long cardId = additional_CardIdnote.getCardId();
						// Codes 40 and 41 store the note text as the memo, with access types 15
						// and 68.
						addAccessEvents(vertXEventReport.getEventDate(), 15,reader.getRecNum(),cardId,additional_CardIdnote.getNote());
					}
				}
				break;	
				case 41:
				{
					Additional_CardIdnote	additional_CardIdnote = (Additional_CardIdnote)vertXEventReport.getAdditionalData();
					if(additional_CardIdnote != null) {
						ReaderStatus reader = getReaderByParams(additional_CardIdnote.getInterfaceId(), additional_CardIdnote.getAddress());
						long cardId = additional_CardIdnote.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 68,reader.getRecNum(),cardId,additional_CardIdnote.getNote());
					}
				}
				break;
				case 45://门禁PC端手动取卡号返回的结果
				{
					StringBuffer	memo  = new StringBuffer(new StringBuilder().append(panel.getName()).append("-").append(panel.getRecNum()).toString());
					Additional_CardIdstat additional_CardIdstat = (Additional_CardIdstat)vertXEventReport.getAdditionalData();
					if(additional_CardIdstat != null) {
						additional_CardIdstat.getCardId();
						// Code 45 is logged as type 331; result 0 reads as success and anything
						// else as failure.
						if(additional_CardIdstat.getResult() == 0) {
							memo.append("卡号为:" + additional_CardIdstat.getCardId() + " 操作成功!");
						}else{
							memo.append("卡号为:" + additional_CardIdstat.getCardId() + " 操作失败!");
						}
						addLogEvents(vertXEventReport.getEventDate(),331,memo.toString());
					}
				}
				break;
				case 50:
				{
					StringBuffer	memo  = new StringBuffer(new StringBuilder().append(panel.getName()).append("-").append(panel.getRecNum()).toString());
					Additional_CardIdstat additional_CardIdstat = (Additional_CardIdstat)vertXEventReport.getAdditionalData();
					if(additional_CardIdstat != null) {
						if(additional_CardIdstat.getResult() == 0) {
							memo.append("卡号为:" + additional_CardIdstat.getCardId() + " 操作成功!");
						}else{
							memo.append("卡号为:" + additional_CardIdstat.getCardId() + " 操作失败!");
						}
						// the log event type depends on the card action performed
						switch (additional_CardIdstat.getCardaction()) {
							case 1:
								addLogEvents(vertXEventReport.getEventDate(),521,memo.toString());
								break;
							case 2:
								addLogEvents(vertXEventReport.getEventDate(),523,memo.toString());
								break;
							case 3:
								addLogEvents(vertXEventReport.getEventDate(),530,memo.toString());
								break;
							default:
								break;
						}
					}
				}
				break;
				// multi-man events
				case 52:
					// Codes 52 to 60 and 62 to 68 are passed on with access event type code+17,
					// for example 52 gives 69 and 68 gives 85; code 61, which would fall at 78, is
					// written as log type 78 instead.
					handler_multiManEvents(vertXEventReport,69);
					break;
				case 53:
					handler_multiManEvents(vertXEventReport,70);
					break;
				case 54:
					handler_multiManEvents(vertXEventReport,71);
					break;
				case 55:
					handler_multiManEvents(vertXEventReport,72);
					break;
				case 56:
					handler_multiManEvents(vertXEventReport,73);
					break;
				case 57:
					handler_multiManEvents(vertXEventReport,74);
					break;
				case 58:
					handler_multiManEvents(vertXEventReport,75);
					break;
				case 59:
					handler_multiManEvents(vertXEventReport,76);
					break;
				case 60:
					handler_multiManEvents(vertXEventReport,77);
					break;
				case 61:
				{
					StringBuffer memo = new StringBuffer(new StringBuilder().append(panel.getName()).append("-").append(panel.getRecNum()).toString());
					Additional_mmruleinvalid additional_mmruleinvalid = (Additional_mmruleinvalid)vertXEventReport.getAdditionalData();
					if(additional_mmruleinvalid != null) {
						getReaderByParams(additional_mmruleinvalid.getInterfaceId(),additional_mmruleinvalid.getAddress());
						memo.append(":接口板ID为" + additional_mmruleinvalid.getInterfaceId() + ",读卡器地址为:" + additional_mmruleinvalid.getAddress());
						addLogEvents(vertXEventReport.getEventDate(),78,memo.toString());
					}
				}
				break;
				case 62:
					handler_multiManEvents(vertXEventReport,79);
					break;
				case 63:
					handler_multiManEvents(vertXEventReport,80);
					break;
				case 64:
					handler_multiManEvents(vertXEventReport,81);
					break;
				case 65:
					handler_multiManEvents(vertXEventReport,82);
					break;
				case 66:
					handler_multiManEvents(vertXEventReport,83);
					break;
				case 67:
					handler_multiManEvents(vertXEventReport,84);
					break;
				case 68:
					handler_multiManEvents(vertXEventReport,85);
					break;
				default:
					break;
			}
		}catch(Exception e){
			Log.e(TAG, "VertXPollThread.eventLog_AccessTask----->" + e.toString());
		}
	}

	// Records a multi-man access event, with the multi-man rule as memo.
	private void handler_multiManEvents(VertXEventReport vertXEventReport, int msgId) {
		Additional_mmCardId additional_mmCardId = (Additional_mmCardId)vertXEventReport.getAdditionalData();
		if(additional_mmCardId != null) {
			try{
				// The multi-man rule number becomes the memo text; a missing reader throws inside
				// this try, so only this one report is lost.
				ReaderStatus reader = getReaderByParams(additional_mmCardId.getInterfaceId(), additional_mmCardId.getAddress());
				long cardId = additional_mmCardId.getCardId();
				addAccessEvents(vertXEventReport.getEventDate(), msgId,reader.getRecNum(),cardId,""+additional_mmCardId.getMultiManRule());
			}catch(Exception e){
				Log.e(TAG,"VertXPollThread.handler_multiManEvents----->" + e.toString());
			}
		}
	}
	
	private void eventLog_IndentTask(VertXEventReport additionalData){
		try {
		// Card read events of task 1: codes 22, 28 and 40 decode raw card data into card id and
		// facility code, stored as access types 46, 326 and 327; 27 stores a plain card id as type
		// 63; 26, 50, 55 and 1 become log events.
		switch(additionalData.getEventsCode()){
		case 22:
			Additional_Cardpinnum additionaldata1 = (Additional_Cardpinnum)additionalData.getAdditionalData();
			if(additionaldata1!=null){
				ReaderStatus reader = getReaderByParams(additionaldata1.getInterfaceId(),additionaldata1.getAddress());
				int nByte ;
				// Rounds the bit count up to whole bytes and keeps two hex characters per byte: 26
				// bits give 26/8+1 = 4 bytes, so the first 8 characters; 32 bits give exactly 4
				// bytes as well.
				if(additionaldata1.getNBits()%8==0){
					nByte=additionaldata1.getNBits()/8;
				}else{
					nByte=additionaldata1.getNBits()/8+1;
				}
				// substring throws when the hex text is shorter than nByte*2; the catch at the end
				// of the method then drops the report.
				String hexCardPIN = additionaldata1.getHexCardPIN().substring(0,nByte*2);
				// Both fields are cut with this panel's card format whose bit count equals
				// getNBits; with no such format both stay at -3, which then shows in the memo.
				long cardId = getCardIdByHex(hexCardPIN,additionaldata1.getNBits());
				int facilityCode = getFacilityCodeByHex(hexCardPIN,additionaldata1.getNBits());
				StringBuffer memo = new StringBuffer("卡序列号："+hexCardPIN+"{位数:"+additionaldata1.getNBits()+",工程号:"+facilityCode+",卡号:"+cardId+"}");
				addAccessEvents(additionalData.getEventDate(),46,reader.getRecNum(),cardId,memo.toString());
			}
			break;
		case 27:
			Additional_CardId additionaldata4 = (Additional_CardId)additionalData.getAdditionalData();
			if(additionaldata4!=null){
				ReaderStatus reader = getReaderByParams(additionaldata4.getInterfaceId(),additionaldata4.getAddress());
				long cardId = additionaldata4.getCardId();
				addAccessEvents(additionalData.getEventDate(),63,reader.getRecNum(),cardId,"");
			}
			break;
		case 26:
			StringBuffer memo = new StringBuffer(panel.getName()+"-"+panel.getRecNum());
			Additional_Badreader additionaldata5 = (Additional_Badreader)additionalData.getAdditionalData();
			if(additionaldata5!=null){
				memo.append(":接口板ID为"+additionaldata5.getInterfaceId()+",读卡器地址为:"+additionaldata5.getAddress());
				addLogEvents(additionalData.getEventDate(),325,memo.toString());
			}
			break;
		case 28:
			Additional_CardIdnum additionaldata6 = (Additional_CardIdnum)additionalData.getAdditionalData();
			if(additionaldata6!=null){
				String sCardIdNum = new String(additionaldata6.getHexCardPIN());
				ReaderStatus reader = getReaderByParams(additionaldata6.getInterfaceId(),additionaldata6.getAddress());
				int nByte;
				if(additionaldata6.getNBits()%8==0){
					nByte=additionaldata6.getNBits()/8;
				}else{
					nByte=additionaldata6.getNBits()/8+1;
				}
				String hexCardPIN = additionaldata6.getHexCardPIN().substring(0,nByte*2);
				long cardId = getCardIdByHex(hexCardPIN,additionaldata6.getNBits());
				int facilityCode = getFacilityCodeByHex(hexCardPIN,additionaldata6.getNBits());
				StringBuffer memo1 = new StringBuffer("卡序列号："+hexCardPIN+"{位数:"+additionaldata6.getNBits()+",工程号:"+facilityCode+",卡号:"+cardId+"}");
				addAccessEvents(additionalData.getEventDate(),326,reader.getRecNum(),cardId,memo1.toString());
			}
			break;
		case 40:
			Additional_Cardpinnum additionaldata7 = (Additional_Cardpinnum)additionalData.getAdditionalData();
			if(additionaldata7!=null){
				int nByte;
				if(additionaldata7.getNBits()%8==0){
					nByte=additionaldata7.getNBits()/8;
				}else{
					nByte=additionaldata7.getNBits()/8+1;
				}
				String hexCardPIN = additionaldata7.getHexCardPIN().substring(0,nByte*2);
				ReaderStatus reader = getReaderByParams(additionaldata7.getInterfaceId(),additionaldata7.getAddress());
				long cardId = getCardIdByHex(hexCardPIN,additionaldata7.getNBits());
				int facilityCode = getFacilityCodeByHex(hexCardPIN,additionaldata7.getNBits());
				StringBuffer memo3 = new StringBuffer("卡序列号："+hexCardPIN+"{位数:"+additionaldata7.getNBits()+",工程号:"+facilityCode+",卡号:"+cardId+"}");
				addAccessEvents(additionalData.getEventDate(),327,reader.getRecNum(),cardId,memo3.toString());
			}
			break;
		case 50:
			Additional_CardIdstat additionaldata8 = (Additional_CardIdstat)additionalData.getAdditionalData();
			if(additionaldata8!=null){
				StringBuffer memo2 = new StringBuffer(panel.getName()+"-"+panel.getRecNum());
				if(additionaldata8.getResult()==0){
					memo2.append("卡号为:"+additionaldata8.getCardId()+" 操作成功!");
				}else{
					memo2.append("卡号为:"+additionaldata8.getCardId()+" 操作失败!");
				}
				switch(additionaldata8.getCardaction()){
				case 1:
					addLogEvents(additionalData.getEventDate(),521,memo2.toString());
					break;
				case 2:
					addLogEvents(additionalData.getEventDate(),523,memo2.toString());
					break;
				case 3:
					addLogEvents(additionalData.getEventDate(),530,memo2.toString());
					 break;
				default:break;
				}
			}
			break;
		case 55:
			Additional_Taskstat additionaldata11 = (Additional_Taskstat)additionalData.getAdditionalData();
			if(additionaldata11!=null){
				StringBuffer memo5 = new StringBuffer(panel.getName()+"-"+panel.getRecNum());
				if(additionaldata11.getResult()==0){
					memo5.append(":操作成功!");
				}else{
					memo5.append(":操作失败!");
				}
				addLogEvents(additionalData.getEventDate(),329,memo5.toString());
			}
			break;
		case 1:
			StringBuffer memo6 = new StringBuffer(panel.getName()+"-"+panel.getRecNum());
			Additional_Taskstring additionaldata12 = (Additional_Taskstring)additionalData.getAdditionalData();
			if(additionaldata12!=null){
				memo6.append(":"+additionaldata12.getVersion());
				addLogEvents(additionalData.getEventDate(),324,memo6.toString());
			}
			break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.eventLog_IndentTask----->" + e.toString());
		}
	}
	
	/**
	 * Matches a reader by comparing (port/2)*16 + address, with the stored address unmasked,
	 * against address*128 + interfaceId. A reader on port 3 with stored address 130 gives 16 + 130
	 * = 146, found with board 18 and door address 1 (128 + 18). Returns null when none matches.
	 */
	private ReaderStatus getReaderByParams(int interfaceId,int address){
		ReaderStatus ret=null;
		List<ReaderStatus> readers = panel.getReaders();
		Iterator<ReaderStatus> iterator = readers.iterator();
		ReaderStatus reader;
		while (iterator.hasNext()) {
			reader = iterator.next();
			if((reader.getPort()/2*16+reader.getAddress())==(address*128+interfaceId)){
				ret = reader;
				break;
			}
		}
		return ret;
	}
	/**
	 * Compares (port/2)*16 + address with the board id; unlike the reader lookups the alarm
	 * address is not masked with 0x7f. Returns null when none matches or the list throws.
	 */
	private AlarmStatus getAlarmByParams(int interfaceId){
		AlarmStatus ret=null;
		try{
			List<AlarmStatus> alarms = panel.getAlarms();
			Iterator<AlarmStatus> iterator = alarms.iterator();
			AlarmStatus alarm;
			while (iterator.hasNext()) {
				alarm = iterator.next();
				if((alarm.getPort()/2*16+alarm.getAddress())==interfaceId){
					ret = alarm;
					break;
				}
			}
		}catch(Exception e){
			Log.e(TAG, "VertXPollThread.getAlarmByParams----->"+e.toString());
		}
		return ret;
	}
	
	/**
	 * Stores one access event and returns the new row id, or -1 when the insert fails. The user id
	 * comes from the card's row, or -3 when no card row is found for cardId.
	 */
	private long addAccessEvents(Date eventDate,int eventsType,int deviceId,long cardId,String memo){
		long uid=-1;
		try{
			DataHelper mDataHelper = DataHelper.getInstance(context);
			AccessEventsDaoImpl accessEventsDaoImpl = new AccessEventsDaoImpl(mDataHelper.getDb(),operatorId);
			CardInfoDaoImpl cardInfoDaoImpl = new CardInfoDaoImpl(mDataHelper.getDb(),operatorId);
			CardInfo cardInfo = cardInfoDaoImpl.getById_All(cardId);
			AccessEvents accessEvents = new AccessEvents();
			accessEvents.setEventsDateTime(eventDate);
			accessEvents.setOperatorId(operatorId);
			accessEvents.setEventsTypeId(eventsType);
			accessEvents.setDeviceId(deviceId);
			accessEvents.setCardId(cardId);
			if(cardInfo!=null)
				accessEvents.setUserId(cardInfo.getUserId());
			else accessEvents.setUserId(-3);
			accessEvents.setMemo(memo);
			uid = accessEventsDaoImpl.add(accessEvents);
		}catch(Exception e){
			Log.e(TAG, "VertXPollThread.addAccessEvents----->"+e.toString());
		}
		return uid;
	}
	
	/**
	 * Converts the hex string to a bit string, keeps only its last nbit bits, cuts the card number
	 * field at the format's start and length and converts it back to a long. For a 26-bit format
	 * with start 9 and length 16, bits 9 to 24 form the number. Returns -3 when no format of this
	 * panel has nbit bits or the conversion throws.
	 */
	private long getCardIdByHex(String hexCardPIN,int nbit){
		long cardId = -3;
		try{
			DataHelper mDataHelper = DataHelper.getInstance(context);
			CardFormatDaoImpl cardFormatDaoImpl = new CardFormatDaoImpl(mDataHelper.getDb(),operatorId);
			List<CardFormat> formats = cardFormatDaoImpl.getByPanelId(panel.getRecNum());
			Iterator<CardFormat> iterator = formats.iterator();
			CardFormat format;
			while (iterator.hasNext()) {
				format = iterator.next();
				if(format.getNumber()==nbit){
					String bCardPIN = Converter.hexString2binaryString(hexCardPIN);
					bCardPIN = bCardPIN.substring(bCardPIN.length()-nbit);
					String bCardId = bCardPIN.substring(format.getCardNumberStart(), format.getCardNumberStart()+format.getCardNumberLength());
					String sCardId = Converter.binaryString2hexString(bCardId);
					cardId = Converter.byteArrayToLong(Converter.getHexString2Bytes(sCardId),0);
					break;
				}
			}
		}catch(Exception e){
			Log.e(TAG, "VertXPollThread.getCardIdByHex----->"+e.toString());
		}
		return cardId;
	}
	
	/**
	 * Same cut as getCardIdByHex using the format's facility code start and length, read as an
	 * int; -3 when no format matches or the cut throws.
	 */
	private int getFacilityCodeByHex(String hexCardPIN,int nbit){
		int facilityCode = -3;
		try{
			DataHelper mDataHelper = DataHelper.getInstance(context);
			CardFormatDaoImpl cardFormatDaoImpl = new CardFormatDaoImpl(mDataHelper.getDb(),operatorId);
			List<CardFormat> formats = cardFormatDaoImpl.getByPanelId(panel.getRecNum());
			Iterator<CardFormat> iterator = formats.iterator();
			CardFormat format;
			while (iterator.hasNext()) {
				format = iterator.next();
				if(format.getNumber()==nbit){
					String bCardPIN = Converter.hexString2binaryString(hexCardPIN);
					bCardPIN = bCardPIN.substring(bCardPIN.length()-nbit);
					String bfacilityCode = bCardPIN.substring(format.getFacilityCodeStart(), format.getFacilityCodeStart()+format.getFacilityCodeLength());
					String sfacilityCode = Converter.binaryString2hexString(bfacilityCode);
					facilityCode = Converter.byteArrayToInt(Converter.getHexString2Bytes(sfacilityCode),0);
					break;
				}
			}
		}catch(Exception e){
			Log.e(TAG, "VertXPollThread.getFacilityCodeByHex----->"+e.toString());
		}
		return facilityCode;
	}
	
	/**
	 * Reads gateway information and stores its version on the panel only when the call returned
	 * above 0 and the thread was not interrupted; downloadCard, setMultiManRulesFile and
	 * setReadersFile compare that version with "2.3.1".
	 */
	private int getVersion(){
		int ret =0;
		try{
			GatewayInfo gatewayInfo = new GatewayInfo();
			ret = vertx.getGatewayInfo(gatewayInfo);
			extractCommBuf("vertx.getGatewayInfo",ret);
			if(!isInterrupted()){
				if(ret>0){
					panel.setVersion(gatewayInfo.getVersion());
				}
			}
		}catch(Exception e){
			Log.e(TAG, "VertXPollThread.getVersion----->"+e.toString());
		}
		return ret;
	}
	
	/**
	 * Reads the status of the controller's own board and fills the status tree: board 32 with type
	 * 0 for sub type 30, board 0 with type 1 for sub types 31 and 32. A zero result skips the fill
	 * and is returned. Other sub types return 0, which makes handlerPoll mark the panel offline.
	 */
	private int handlerStatus(){
		int ret = 0;
		InterfaceStatus interfaceStatus;
		try {
			interfaceStatus = new InterfaceStatus();
			switch(panel.getObjectSubTypeId()){
			case 30:
				if(!isInterrupted()){
					interfaceStatus.setInterfaceType(0);
					ret = vertx.getInterfaceStatus(32,interfaceStatus);
					extractCommBuf("vertx.getInterfaceStatus",ret);
					if(!isInterrupted()){
						if(ret!=0){
							ret = getVertX1000Status(interfaceStatus);
						}
					}
				}
				break;
			case 31:
			case 32:
				if(!isInterrupted()){
					interfaceStatus.setInterfaceType(1);
					ret = vertx.getInterfaceStatus(0,interfaceStatus);
					extractCommBuf("vertx.getInterfaceStatus",ret);
					if(!isInterrupted()){
						if(ret!=0){
							ret = getVertX2000Status(interfaceStatus);
						}
					}
				}
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.handlerAlarmStatus----->"+e.toString());
		}
		return ret;
	}

	/**
	 * Fills the tree for sub types 31 and 32 from one status read: saved outputs of board 0 first,
	 * then the panel's tamper, AC and battery states, then each reader's door states. -1500 and
	 * -1502 from the saved outputs count as success.
	 */
	private int getVertX2000Status(InterfaceStatus interfaceStatus){
		int ret=1;
		try{
			int interfaceId=0;
			if(!isInterrupted()){
				SavedOutputs saveOutput = new SavedOutputs();
				ret = vertx.getSaveOutputs(interfaceId, saveOutput);
				extractCommBuf("vertx.getSaveOutputs",ret);
				if(!isInterrupted()){
					// these two error codes are treated as success
					if(ret==-1500 || ret == -1502){
						ret=1;
					}
					if(ret<=0){
						return ret;
					}
					
					getTamper(interfaceId,interfaceStatus,panel);
				
					if(!isInterrupted()){
						
						getAcFail(interfaceId,interfaceStatus,panel);
						
						if(!isInterrupted()){
						
							getBatteryFail(interfaceId,interfaceStatus,panel);
						
							if(!isInterrupted()){
								for (int i = 0; i < panel.getReaders().size(); i++) {
									if(isInterrupted()){
										return ret;
									}
									ReaderStatus_HID reader = (ReaderStatus_HID)panel.getReaders(i);
									// The board id ignores bit 0x80 of the address, so both doors
									// of one board share it; the address decides which door fields
									// are read.
									interfaceId=reader.getPort()/2*16+(reader.getAddress()&0x7F);
									if(reader.getAddress() < 128){
										// The reader is reset to 0 before its door contact is
										// read, because getDoorContact raises it to 1 when the
										// contact state is 1 or 3.
										setReaderStatus(reader,0);
										getDoorContact(interfaceId,interfaceStatus,reader);
										getRex(interfaceId,interfaceStatus,reader);
										reader.setForceOpen(changeStatus(interfaceStatus.getVertX100().getDoor1ForceStatus()));
										reader.setHeldOpen(changeStatus(interfaceStatus.getVertX100().getDoor1HeldStatus()));
										// Lock and aux output states come from the saved outputs:
										// codes 0 and 160 for the first door's lock and 1 and 162
										// for its aux output; the second door uses 16, 161, 17 and
										// 163.
										reader.setLock(getOutputStatus(2, 0, saveOutput));
										reader.setLock(getOutputStatus(2, 160, saveOutput));
										reader.setOutput(getOutputStatus(2, 1, saveOutput));
										reader.setOutput(getOutputStatus(2, 162, saveOutput));
									} else {
										setReaderStatus(reader,0);
										if(isInterrupted()){
											return ret;
										}
										getDoorContact(interfaceId,interfaceStatus,reader);
										if(isInterrupted()){
											return ret;
										}
										getRex(interfaceId,interfaceStatus,reader);
										if(isInterrupted()){
											return ret;
										}
										reader.setForceOpen(changeStatus(interfaceStatus.getVertX100().getDoor2ForceStatus()));
										if(isInterrupted()){
											return ret;
										}
										reader.setHeldOpen(changeStatus(interfaceStatus.getVertX100().getDoor2HeldStatus()));
										reader.setLock(getOutputStatus(2, 16, saveOutput));
										reader.setLock(getOutputStatus(2, 161, saveOutput));
										reader.setOutput(getOutputStatus(2, 17, saveOutput));
										reader.setOutput(getOutputStatus(2, 163, saveOutput));
									}
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
			Log.e(TAG, "VertXPollThread.getVertX2000Status----->"+e.toString());
		}
		return ret;
	}
	
	
	/**
	 * Looks up functionCode in the saved outputs and turns its stored value into a state. Below a
	 * threshold per type (160 for type 2 boards, 96 for type 3, 108 for type 4) the value 1 gives
	 * 1 and 0 gives 0; at or above it a value of 1 gives 2. A missing code, any other value or an
	 * unknown type gives 0. Example: type 2, code 160 stored with value 1 returns 2.
	 */
	private int getOutputStatus(int type,int functionCode,SavedOutputs saveOutput){
		int ret = 0;
		switch(type){
		case 2:
			try{
				for(int j=0;j<saveOutput.getOutputCount();j++){
					if(saveOutput.getOutputs(j)==functionCode){
						if(functionCode<160){
							if(saveOutput.getValues(j)==1){
								ret = 1;
							}else if(saveOutput.getValues(j)==0){
								ret = 0;
							}
						}else{
							if(saveOutput.getValues(j)==1){
								ret = 2;
							}
						}
						break;
					}
				}
			}catch(Exception e){
				Log.e(TAG, "VertXPollThread.getOutputStatus----->"+e.toString());
			}
			break;
		case 3:
			try{
				for(int j=0;j<saveOutput.getOutputCount();j++){
					if(saveOutput.getOutputs(j)==functionCode){
						if(functionCode<96){
							if(saveOutput.getValues(j)==1){
								ret = 1;
							}else if(saveOutput.getValues(j)==0){
								ret = 0;
							}
						}else{
							if(saveOutput.getValues(j)==1){
								ret = 2;
							}
						}
						break;
					}
				}
			}catch(Exception e){
				Log.e(TAG, "VertXPollThread.getOutputStatus----->"+e.toString());
			}
			break;
		case 4:	
			try{
				for(int j=0;j<saveOutput.getOutputCount();j++){
					if(saveOutput.getOutputs(j)==functionCode){
						if(functionCode<108){
							if(saveOutput.getValues(j)==1){
								ret = 1;
							}else if(saveOutput.getValues(j)==0){
								ret = 0;
							}
						}else{
							if(saveOutput.getValues(j)==1){
								ret = 2;
							}
						}
						break;
					}
				}
			}catch(Exception e){
				Log.e(TAG, "VertXPollThread.getOutputStatus----->"+e.toString());
			}
			break;
		}
		return ret;
	}
	

	/*
	 * Polls the VertX panel's outputs, inputs, tamper, AC and battery status,
	 * door contacts, REX buttons, readers and alarms, and stores the results on
	 * the panel objects.
	 */

	/**
	 * change status of Interface
	 * 
	 * @param status
	 *            the input status
	 * @return the output status
	 */
	private int changeStatus(int status) {
		int ret = 2;
		// Values 0 to 3 pass through unchanged and anything else becomes 2, so an unexpected 7
		// reads as 2.
		switch (status) {
		case 0:
			ret = 0;
			break;
		case 1:
			ret = 1;
			break;
		case 2:
			ret = 2;
			break;
		case 3:
			ret = 3;
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * get the status of interface--VertX1000
	 * 
	 * @param interfaceStatus
	 *            the struct of the InterfaceStatus
	 * @return the code of logical die
	 */
	private int getVertX1000Status(InterfaceStatus interfaceStatus) {
		// Fills the tree for sub type 30 from board 32, the controller's own board: tamper, AC,
		// battery and both aux inputs, then the two aux outputs, then every reader board and every
		// alarm module. A reader pass returning 0 skips the alarm modules.
		int ret = 1;
		int interfaceId = 32;
		try {
			if (isInterrupted()) {
				return ret;
			}
			ReturnObject isEnabled = new ReturnObject();
			getTamper(interfaceId, interfaceStatus, panel);
			getAcFail(interfaceId, interfaceStatus, panel);
			getBatteryFail(interfaceId, interfaceStatus, panel);
			getInputs(interfaceId, interfaceStatus, panel, 0);
			getInputs(interfaceId, interfaceStatus, panel, 1);
			if (isInterrupted()) {
				return ret;
			}

			// Aux output 0 checks local output 12 first: value 1 stores 2; otherwise output 0 is
			// read and gives 0 or 1. Aux output 1 uses outputs 13 and 1 the same way. The same
			// ReturnObject is reused, so each read must set it.
			ret = vertx.getLocalOutput(12, isEnabled);
			extractCommBuf("vertx.getLocalOutput", ret);
			if (isInterrupted()) {
				return ret;
			}
			if (isEnabled.getValue() == 1) {
				((PanelStatus_HID) panel).setAuxOutput(0, 2);
			} else {
				ret = vertx.getLocalOutput(0, isEnabled);
				extractCommBuf("vertx.getLocalOutput", ret);
				if (isInterrupted()) {
					return ret;
				}
				if (isEnabled.getValue() == 0) {
					((PanelStatus_HID) panel).setAuxOutput(0, 0);
				} else {
					((PanelStatus_HID) panel).setAuxOutput(0, 1);
				}
			}
			if (isInterrupted()) {
				return ret;
			}

			ret = vertx.getLocalOutput(13, isEnabled);
			extractCommBuf("vertx.getLocalOutput", ret);
			if (isInterrupted()) {
				return ret;
			}
			if (isEnabled.getValue() == 1) {
				((PanelStatus_HID) panel).setAuxOutput(1, 2);
			} else {
				ret = vertx.getLocalOutput(1, isEnabled);
				extractCommBuf("vertx.getLocalOutput", ret);
				if (isInterrupted()) {
					return ret;
				}
				if (isEnabled.getValue() == 0) {
					((PanelStatus_HID) panel).setAuxOutput(1, 0);
				} else {
					((PanelStatus_HID) panel).setAuxOutput(1, 1);
				}
			}

			ret = getVertX1000ReaderStatus();
			if (ret == 0) {
				return ret;
			}

			ret = getVertX1000AlarmStatus();
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.getVertX1000Status----->" + e.toString());
		}
		return ret;
	}

	/**
	 * get the tamper status of interface
	 * 
	 * @param interfaceId
	 *            interfaceid of the interface
	 * @param obj
	 *            panel, reader and alarm
	 * @return the code of logical die
	 */
	private int getTamper(int interfaceId, InterfaceStatus interfaceStatus,
			ObjectT obj) {
		// Asks whether tamper reporting is enabled on the board; when it is not (value 0) the
		// cached tamper state is forced to 2 before being copied. The interface type on
		// interfaceStatus chooses the part read and the cast of obj: 0, 1 and 5 the panel, 2 a
		// reader, 3 and 4 an alarm module. A mismatched obj throws ClassCastException, which is
		// logged.
		int ret = 1;
		try {
			ReturnObject isEnabled = new ReturnObject();
			ret = vertx.isEnabledTamper(interfaceId, isEnabled);
			extractCommBuf("vertx.isEnabledTamper", ret);
			if (isInterrupted()) {
				return ret;
			}
			switch (interfaceStatus.getInterfaceType()) {
			case 0:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX1000().setTamperStatus(2);
				}
				((PanelStatus_HID) obj).setTamper(changeStatus(interfaceStatus
						.getVertX1000().getTamperStatus()));
				break;
			case 1:
			case 5:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX100().setTamperStatus(2);
				}
				((PanelStatus_HID) obj).setTamper(changeStatus(interfaceStatus
						.getVertX100().getTamperStatus()));
				break;
			case 2:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX100().setTamperStatus(2);
				}
				((ReaderStatus_HID) obj).setTamper(changeStatus(interfaceStatus
						.getVertX100().getTamperStatus()));
				break;
			case 3:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX200().setTamperStatus(2);
				}
				((AlarmStatus_HID) obj).setTamper(changeStatus(interfaceStatus
						.getVertX200().getTamperStatus()));
				break;
			case 4:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX300().setTamperStatus(2);
				}
				((AlarmStatus_HID) obj).setTamper(changeStatus(interfaceStatus
						.getVertX300().getTamperStatus()));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.getTamper----->" + e.toString());
		}
		return ret;
	}

	/**
	 * get the AC status of interface
	 * 
	 * @param interfaceId
	 *            interfaceid of the interface
	 * @param obj
	 *            panel, reader and alarm
	 * @return the code of logical die
	 */
	private int getAcFail(int interfaceId, InterfaceStatus interfaceStatus,
			ObjectT obj) {
		// Same pattern as getTamper for AC failure; the returned code is the controller's answer
		// to the enabled query.
		int ret = 1;
		try {
			if (isInterrupted()) {
				return ret;
			}
			ReturnObject isEnabled = new ReturnObject();
			ret = vertx.isEnabledACFailure(interfaceId, isEnabled);
			extractCommBuf("vertx.isEnabledACFailure", ret);
			if (isInterrupted()) {
				return ret;
			}

			switch (interfaceStatus.getInterfaceType()) {
			case 0:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX1000()
							.setaCFailStatus(2);
				}
				((PanelStatus_HID) panel).setAcFail(changeStatus(interfaceStatus.getVertX1000().getaCFailStatus()));
				break;
			case 1:
			case 5:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX100().setaCFailStatus(2);
				}
				((PanelStatus_HID) obj).setAcFail(changeStatus(interfaceStatus
						.getVertX100().getaCFailStatus()));
				break;
			case 2:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX100().setaCFailStatus(2);
				}
				((ReaderStatus_HID) obj).setAcFail(changeStatus(interfaceStatus
						.getVertX100().getaCFailStatus()));
				break;
			case 3:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX200().setaCFailStatus(2);
				}
				((AlarmStatus_HID) obj).setAcFail(changeStatus(interfaceStatus
						.getVertX200().getaCFailStatus()));
				break;
			case 4:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX300().setaCFailStatus(2);
				}
				((AlarmStatus_HID) obj).setAcFail(changeStatus(interfaceStatus
						.getVertX300().getaCFailStatus()));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.getAcFail----->" + e.toString());
		}
		return ret;
	}

	/**
	 * get the battery status of interface
	 * 
	 * @param interfaceId
	 *            interfaceid of the interface
	 * @param obj
	 *            panel, reader and alarm
	 * @return the code of logical die
	 */
	private int getBatteryFail(int interfaceId, InterfaceStatus interfaceStatus,
			ObjectT obj) {
		// Same pattern as getTamper for battery failure.
		int ret = 1;
		try {
			if (isInterrupted()) {
				return ret;
			}
			ReturnObject isEnabled = new ReturnObject();
			ret = vertx.isEnabledBatteryFailure(interfaceId, isEnabled);
			extractCommBuf("vertx.isEnabledBatteryFailure", ret);
			if (isInterrupted()) {
				return ret;
			}

			switch (interfaceStatus.getInterfaceType()) {
			case 0:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX1000().setBatteryStatus(2);
				}
				((PanelStatus_HID) panel).setBatteryFail(changeStatus(interfaceStatus.getVertX1000().getBatteryStatus()));
				break;
			case 1:
			case 5:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX100().setBatteryFailStatus(2);
				}
				((PanelStatus_HID) obj).setBatteryFail(changeStatus(interfaceStatus.getVertX100()
						.getBatteryFailStatus()));
				break;
			case 2:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX100().setBatteryFailStatus(2);
				}
				((ReaderStatus_HID) obj).setBatteryFail(changeStatus(interfaceStatus.getVertX100()
						.getBatteryFailStatus()));
				break;
			case 3:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX200().setBatteryFailStatus(2);
				}
				((AlarmStatus_HID) obj).setBatteryFail(changeStatus(interfaceStatus.getVertX200()
						.getBatteryFailStatus()));
				break;
			case 4:
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX300().setBatteryFailStatus(2);
				}
				((AlarmStatus_HID) obj).setBatteryFail(changeStatus(interfaceStatus.getVertX300()
						.getBatteryFailStatus()));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.getBatteryFail----->" + e.toString());
		}
		return ret;
	}

	/**
	 * get the status of input
	 * 
	 * @param interfaceId
	 *            interfaceid of the interface
	 * @param obj
	 *            panel, reader and alarm
	 * @param address
	 *            address of the input
	 * @return the code of logical die
	 */
	private int getInputs(int interfaceId, InterfaceStatus interfaceStatus,
			ObjectT obj, int address) {
		// Reads one input's enabled flag and copies its state, forced to 2 when the input is not
		// enabled. Type 0 (panel) and type 4 have two inputs, address 0 and any other address for
		// the second; type 3 keeps an indexed list, which getVertXAlarmStatus reads for addresses
		// 0 to 15.
		int ret = 1;
		try {
			if (isInterrupted()) {
				return ret;
			}
			ReturnObject isEnabled = new ReturnObject();
			switch (interfaceStatus.getInterfaceType()) {
			case 0:
				ret = vertx.isEnabledInput(0, interfaceId, address, isEnabled);
				extractCommBuf("vertx.isEnabledInput", ret);
				if (isInterrupted()) {
					return ret;
				}

				if (address == 0) {
					if (isEnabled.getValue() == 0) {
						interfaceStatus.getVertX1000().setInput1Status(2);
					}
					((PanelStatus_HID) obj).setAuxInputs(address,
							changeStatus(interfaceStatus.getVertX1000().getInput1Status()));
				} else {
					if (isEnabled.getValue() == 0) {
						interfaceStatus.getVertX1000().setInput2Status(2);
					}
					((PanelStatus_HID) obj).setAuxInputs(address,
							changeStatus(interfaceStatus.getVertX1000().getInput2Status()));

				}
				break;
			case 3:
				ret = vertx.isEnabledInput(3, interfaceId, address, isEnabled);
				extractCommBuf("vertx.isEnabledInput", ret);
				if (isInterrupted()) {
					return ret;
				}

				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX200().setInputStatus(address, 2);
				}

				((AlarmStatus_HID) obj).setInput(address,
						changeStatus(interfaceStatus.getVertX200().getInputStatus(address)));
				break;
			case 4:
				ret = vertx.isEnabledInput(4, interfaceId, address, isEnabled);
				extractCommBuf("vertx.isEnabledInput", ret);
				if (isInterrupted()) {
					return ret;
				}

				if (address == 0) {
					if (isEnabled.getValue() == 0) {
						interfaceStatus.getVertX300().setInput1Status(2);
					}
					((AlarmStatus_HID) obj).setInput(address,
							changeStatus(interfaceStatus.getVertX300().getInput1Status()));
				} else {
					if (isEnabled.getValue() == 0) {
						interfaceStatus.getVertX300().setInput2Status(2);
					}
					((AlarmStatus_HID) obj).setInput(address,
							changeStatus(interfaceStatus.getVertX300().getInput2Status()));
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.getInputs----->" + e.toString());
		}
		return ret;
	}

	/**
	 * get the doorcontact status
	 * 
	 * @param interfaceId
	 *            interfaceid of the interface
	 * @param obj
	 *            reader
	 * @return the code of logical die
	 */
	private int getDoorContact(int interfaceId, InterfaceStatus interfaceStatus,
			ObjectT obj) {
		int ret = 1;
		try {
			if (isInterrupted()) {
				return ret;
			}
			ReturnObject isEnabled = new ReturnObject();
			ReaderStatus_HID reader = (ReaderStatus_HID) obj;
			// The door is chosen from the stored reader address: below 128 the first door (index
			// 0), otherwise the second (index 1).
			if (reader.getAddress() < 128) {
				ret = vertx.isEnabledDoorContact(interfaceId, 0, isEnabled);
				extractCommBuf("vertx.isEnabledDoorContact", ret);
				if (isInterrupted()) {
					return ret;
				}
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX100().setDoor1Status(2);
				}
				reader.setDoorContact(changeStatus(interfaceStatus.getVertX100().getDoor1Status()));
				// contact states 1 and 3 set the reader status to 1,
				// other states reset an online reader to 0
				if (reader.getDoorContact() != 1 && reader.getDoorContact() != 3) {
					if (reader.IsOnline() == 1) {
						setReaderStatus(reader, 0);
					}
				} else {
					setReaderStatus(reader, 1);
				}
			} else {
				ret = vertx.isEnabledDoorContact(interfaceId, 1, isEnabled);
				extractCommBuf("vertx.isEnabledDoorContact", ret);
				if (isInterrupted()) {
					return ret;
				}
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX100().setDoor2Status(2);
				}
				reader.setDoorContact(changeStatus(interfaceStatus.getVertX100().getDoor2Status()));
				if (reader.getDoorContact() != 1 && reader.getDoorContact() != 3) {
					if (reader.IsOnline() == 1) {
						setReaderStatus(reader, 0);
					}
				} else {
					setReaderStatus(reader, 1);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.getDoorContact----->" + e.toString());
		}
		return ret;
	}

	/**
	 * get the rex status
	 * 
	 * @param interfaceId
	 *            interfaceid of the interface
	 * @param obj
	 *            reader
	 * @return the code of logical die
	 */
	private int getRex(int interfaceId, InterfaceStatus interfaceStatus,
			ObjectT obj) {
		// Reads the request-to-exit enabled flag through isEnabledEPB for the reader's door,
		// chosen as in getDoorContact, and stores its state, forced to 2 when not enabled.
		int ret = 1;
		try {
			if (isInterrupted()) {
				return ret;
			}
			ReturnObject isEnabled = new ReturnObject();
			ReaderStatus_HID reader = (ReaderStatus_HID) obj;
			if (reader.getAddress() < 128) {
				ret = vertx.isEnabledEPB(interfaceId, 0, isEnabled);
				extractCommBuf("vertx.isEnabledEPB", ret);
				if (isInterrupted()) {
					return ret;
				}
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX100().setDoor1RexStatus(2);
				}

				reader.setRex(changeStatus(interfaceStatus.getVertX100().getDoor1RexStatus()));
			} else {
				ret = vertx.isEnabledEPB(interfaceId, 1, isEnabled);
				extractCommBuf("vertx.isEnabledEPB", ret);
				if (isInterrupted()) {
					return ret;
				}
				if (isEnabled.getValue() == 0) {
					interfaceStatus.getVertX100().setDoor2RexStatus(2);
				}
				reader.setRex(changeStatus(interfaceStatus.getVertX100().getDoor2RexStatus()));
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.getRex----->" + e.toString());
		}
		return ret;
	}

	/**
	 * get the status of vertx1000 which connect the alarm
	 * 
	 * @return the code of logical die
	 */
	private int getVertX1000AlarmStatus() {
		// Reads each alarm module in list order and stops at the first that returns 0, leaving
		// later modules unchanged.
		int ret = 1;
		try {

			List<AlarmStatus> alarms = ((PanelStatus_HID)panel).getAlarms();
			for (AlarmStatus alarm : alarms) {
				if (isInterrupted()) {
					return ret;
				}
				ret = getVertXAlarmStatus(alarm);
				if (ret == 0) {
					break;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.getVertX1000AlarmStatus----->" + e.toString());
		}
		return ret;
	}

	/**
	 * get the status of alarm
	 * 
	 * @param alarm
	 *               alarm
	 * @return the code of logical die
	 */
	private int getVertXAlarmStatus(AlarmStatus alarm) {
		// Reads one alarm module's board, id (port/2)*16 + address without masking. Sub type 1060
		// is read as type 3 with 16 inputs and outputs 0/96 and 1/97; 1061 as type 4 with 2 inputs
		// and 12 outputs. A zero status result returns 0 and changes nothing.
		int ret = 1;
		try {
			if (isInterrupted()) {
				return ret;
			}
			InterfaceStatus interfaceStatus = new InterfaceStatus();
			SavedOutputs saveOutput = new SavedOutputs();
			int interfaceId = alarm.getPort() / 2 * 16 + alarm.getAddress();
			switch (alarm.getObjectSubTypeId()) {
			case 1060:
				if (isInterrupted()) {
					return ret;
				}
				interfaceStatus.setInterfaceType(3);
				ret = vertx.getInterfaceStatus(interfaceId, interfaceStatus);
				extractCommBuf("vertx.getInterfaceStatus", ret);
				if (isInterrupted()) {
					return ret;
				}
				if (ret == 0) {
					break;
				}
				// A board that answers but is not online marks the module and its zones and relays
				// inactive and sets the module to 0.
				if (interfaceStatus.getIsOnLine() != 1) {
					setChildStatusNoActive(alarm);
					setAlarmStatus(alarm, 0);
					break;
				}
				ret = vertx.getSaveOutputs(interfaceId, saveOutput);
				if (isInterrupted()) {
					return ret;
				}
				extractCommBuf("vertx.getSaveOutputs", ret);
				if (isInterrupted()) {
					return ret;
				}
				if (ret == -1500
						|| ret == -1502) {
					ret = 1;
				} else if (ret <= 0) {
					break;
				}
				setAlarmStatus(alarm, 1);
				getTamper(interfaceId, interfaceStatus, alarm);
				if (isInterrupted()) {
					return ret;
				}
				getAcFail(interfaceId, interfaceStatus, alarm);
				if (isInterrupted()) {
					return ret;
				}
				getBatteryFail(interfaceId, interfaceStatus, alarm);
				if (isInterrupted()) {
					return ret;
				}
				for (int i = 0; i < 16; i++) {
					getInputs(interfaceId, interfaceStatus, alarm, i);
				}
				((AlarmStatus_HID) alarm).setOutput(0, getOutputStatus(
						3, 0, saveOutput));
				((AlarmStatus_HID) alarm).setOutput(0, getOutputStatus(
						3, 96, saveOutput));
				((AlarmStatus_HID) alarm).setOutput(1, getOutputStatus(
						3, 1, saveOutput));
				((AlarmStatus_HID) alarm).setOutput(1, getOutputStatus(
						3, 97, saveOutput));
				break;
			case 1061:
				interfaceStatus.setInterfaceType(4);
				ret = vertx.getInterfaceStatus(interfaceId, interfaceStatus);
				extractCommBuf("vertx.getInterfaceStatus", ret);
				if (isInterrupted()) {
					return ret;
				}
				if (ret == 0) {
					break;
				}
				if (interfaceStatus.getIsOnLine() != 1) {
					setChildStatusNoActive(alarm);
					setAlarmStatus(alarm, 0);
					break;
				}
				ret = vertx.getSaveOutputs(interfaceId, saveOutput);
				extractCommBuf("vertx.getSaveOutputs", ret);
				if (isInterrupted()) {
					return ret;
				}
				if (ret == -1500
						|| ret == -1502) {
					ret = 1;
				} else if (ret <= 0) {
					break;
				}
				setAlarmStatus(alarm, 1);
				getTamper(interfaceId, interfaceStatus, alarm);
				if (isInterrupted()) {
					return ret;
				}
				getAcFail(interfaceId, interfaceStatus, alarm);
				getBatteryFail(interfaceId, interfaceStatus, alarm);
				if (isInterrupted()) {
					return ret;
				}
				getInputs(interfaceId, interfaceStatus, alarm, 0);
				if (isInterrupted()) {
					return ret;
				}
				getInputs(interfaceId, interfaceStatus, alarm, 1);
				if (isInterrupted()) {
					return ret;
				}
				// For output i the plain code i is read first and 108+i second, e.g. output 2 uses
				// codes 2 and 110.
				for (int i = 0; i < 12; i++) {
					((AlarmStatus_HID) alarm).setOutput(i, getOutputStatus(
							4, i, saveOutput));
					((AlarmStatus_HID) alarm).setOutput(i, getOutputStatus(
							4, 108 + i, saveOutput));
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.getVertXAlarmStatus----->" + e.toString());
		}
		return ret;
	}

	/**
	 * get the status of reader about each vertx1000
	 * 
	 * @return the code of logical die
	 */
	private int getVertX1000ReaderStatus() {
		// Only first-door readers (address below 128) start a board read; getVertX100ReaderStatus
		// then also updates the second door on the same board. A result of 0 stops the loop.
		int ret = 1;
		try {
			List<ReaderStatus> readers = panel.getReaders();
			for (ReaderStatus reader : readers) {
				if (isInterrupted()) {
					return ret;
				}
				int interfaceId = reader.getPort()
						/ 2
						* 16
						+ (reader.getAddress() & 0x7f);
				if (reader.getAddress() < 128) {
					ret = getVertX100ReaderStatus(interfaceId);
					if (ret == 0) {
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.getVertX1000ReaderStatus----->" + e.toString());
		}
		return ret;
	}



    /**
     * Reads one reader board and updates every reader on it. The first-door reader queries status
     * and saved outputs; the second-door reader reuses the interfaceStatus and saveOutput filled
     * by that query, so it relies on the first door coming earlier in panel.getReaders(). Returns
     * 0 when the status query failed, otherwise the last controller result.
     */
    private int getVertX100ReaderStatus(int interfaceId) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                InterfaceStatus interfaceStatus = new InterfaceStatus();
                SavedOutputs saveOutput = new SavedOutputs();
                List<ReaderStatus> readers = panel.getReaders();
                ReaderStatus_HID reader_master = null;
                for (ReaderStatus obj : readers) {
                    if (isInterrupted()) {
                        return ret;
                    }
                    ReaderStatus_HID reader = (ReaderStatus_HID) obj;
                    int interfaceId1 = reader.getPort() / 2 * 16 + (reader.getAddress() & 0x7f);
                    if (interfaceId == interfaceId1) {
                        if (reader.getAddress() < 128) {
                            // first door of the interface: query the interface itself
                            reader_master = reader;
                            interfaceStatus.setInterfaceType(2);
                            ret = vertx.getInterfaceStatus(interfaceId, interfaceStatus);
                            extractCommBuf("vertx.getInterfaceStatus", ret);
                            if (isInterrupted()) {
                                return ret;
                            }
                            if (ret == 0) {
                                return ret;
                            }
                            // An online board has its saved outputs read; -1500 and -1502 still
                            // count as success, while other results of 0 or below end the method.
                            if (interfaceStatus.getIsOnLine() == 1) {
                                ret = vertx.getSaveOutputs(interfaceId, saveOutput);
                                extractCommBuf("vertx.getSaveOutputs", ret);
                                if (isInterrupted()) {
                                    return ret;
                                }
                                // -1500 and -1502 are treated as success
                                if (ret != -1500 && ret != -1502) {
                                    if (ret <= 0) {
                                        return ret;
                                    }
                                } else {
                                    ret = 1;
                                }
                                // The reader is reset to 0 here; getDoorContact below raises it to
                                // 1 when the contact state is 1 or 3.
                                setReaderStatus(reader, 0);
                                if (isInterrupted()) {
                                    return ret;
                                }
                                getTamper(interfaceId, interfaceStatus, reader);
                                if (isInterrupted()) {
                                    return ret;
                                }
                                getAcFail(interfaceId, interfaceStatus, reader);
                                if (isInterrupted()) {
                                    return ret;
                                }
                                getBatteryFail(interfaceId, interfaceStatus, reader);
                                reader.setLock(getOutputStatus(2, 0, saveOutput));
                                reader.setLock(getOutputStatus(2, 160, saveOutput));
                                reader.setOutput(getOutputStatus(2, 1, saveOutput));
                                reader.setOutput(getOutputStatus(2, 162, saveOutput));
                                getDoorContact(interfaceId, interfaceStatus, reader);
                                getRex(interfaceId, interfaceStatus, reader);
                                reader.setForceOpen(changeStatus(interfaceStatus.getVertX100().getDoor1ForceStatus()));
                                reader.setHeldOpen(changeStatus(interfaceStatus.getVertX100().getDoor1HeldStatus()));
                            } else {
                                setChildStatusNoActive(reader);
                                setReaderStatus(reader, 2);
                            }
                        } else {
                            // second door reuses the status read for the first door
                            if (interfaceStatus.getIsOnLine() == 1) {
                                setReaderStatus(reader, 0);
                                if (reader_master != null) {
                                    // The first door's address is below 128, so this unmasked sum
                                    // equals interfaceId and the first door's tamper, AC and
                                    // battery states are copied rather than asked for again.
                                    int interfaceId_master = reader_master.getPort() / 2 * 16
                                            + reader_master.getAddress();
                                    if (interfaceId_master == interfaceId) {
                                        reader.setTamper(reader_master.getTamper());
                                        reader.setAcFail(reader_master.getAcFail());
                                        reader.setBatteryFail(reader_master.getBatteryFail());
                                    } else {
                                        getTamper(interfaceId, interfaceStatus, reader);
                                        getAcFail(interfaceId, interfaceStatus, reader);
                                        getBatteryFail(interfaceId, interfaceStatus, reader);
                                    }
                                }
                                reader.setLock(getOutputStatus(2, 16, saveOutput));
                                reader.setLock(getOutputStatus(2, 161, saveOutput));
                                reader.setOutput(getOutputStatus(2, 17, saveOutput));
                                reader.setOutput(getOutputStatus(2, 163, saveOutput));
                                getDoorContact(interfaceId, interfaceStatus, reader);
                                getRex(interfaceId, interfaceStatus, reader);
                                reader.setForceOpen(changeStatus(interfaceStatus.getVertX100().getDoor2ForceStatus()));
                                reader.setHeldOpen(changeStatus(interfaceStatus.getVertX100().getDoor2HeldStatus()));
                                continue;
                            }
                            setChildStatusNoActive(reader);
                            setReaderStatus(reader, 2);
                        }
                    }
                }
                return ret;
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.getVertX100ReaderStatus----->" + e.toString());
        }
        return ret;
    }

    /**
     * Runs the queued commands only while the panel is online (states 1 or 2). It works on a copy
     * of the queue, and the finally block removes those commands in every case, including offline
     * states and exceptions, so they are never retried; a command queued meanwhile runs on the
     * next pass.
     */
    private void handlerCmd() {
        List<CtrlCmd> cmdList = new ArrayList<CtrlCmd>(panel.getCmdList());
        try {
            switch (panel.isOnline()) {
                case 1:
                case 2:
                    for (CtrlCmd cmd : cmdList) {
                        switch (cmd.getCmdId()) {
                            // Command 0 only refreshes the status tree; command 3 resets and then
                            // refreshes it; command ids not listed are dropped without a result
                            // broadcast.
                            case 0:
                                handlerStatus();
                                break;
                            case 3:
                                handlerReset(cmd);
                                handlerStatus();
                                break;
                            case 4:
                                handlerHardware(cmd);
                                break;
                            case 6:
                                handlerAlarmMask(cmd);
                                break;
                            case 7:
                                handlerCard(cmd);
                                break;
                            case 11:
                                handlerClearCard(cmd);
                                break;
                            case 12:
                                handlerOutput(cmd);
                                break;
                            case 13:
                                handlerTimeParams(cmd);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        } finally {
            panel.getCmdList().removeAll(cmdList);
        }
    }

    /**
     * Sends the door timing parameters of one reader, whose record number is Param1. The steps run
     * in a fixed order and the first result of 0 or below stops the rest; the finally block still
     * logs 638 on success or 639 on failure and broadcasts command 13 with the last result. Each
     * controller step pauses 1.5 s afterwards, about 9 s in total without interruption.
     */
    private void handlerTimeParams(CtrlCmd cmd) {
        if (!isInterrupted()) {
            DataHelper mDataHelper = DataHelper.getInstance(context);
            mDataHelper.Open();
            ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(),
                    operatorId);
            int ret = 0;
            Reader_HID reader = (Reader_HID) readerDaoImpl.getById(cmd.getParam1());
            // An unknown reader id ends the command without a log or a broadcast.
            if (reader != null) {
                try {
                    ret = setReaderBehavior(reader);
                    if (ret <= 0) {
                        return;
                    }
                    ret = setStrikeTime(reader);
                    if (ret <= 0) {
                        return;
                    }
                    ret = setMinStrikeTime(reader);
                    if (ret <= 0) {
                        return;
                    }
                    ret = setStrikeExtTime(reader);
                    if (ret <= 0) {
                        return;
                    }
                    ret = setHeldOpenTime(reader);
                    if (ret <= 0) {
                        return;
                    }
                    ret = setRelayTime(reader);
                    if (ret <= 0) {
                        return;
                    }
                    ret = setFormatFacility(reader);

                } catch (Exception e) {
                    Log.e(TAG, "VertXPollThread.handlerTimeParams----->" + e.toString());
                } finally {
                    if (ret <= 0) {
                        addLogEvents(new Date(System.currentTimeMillis()),
                                639,
                                reader.getName() + "[" + reader.getRecNum() + "]");
                    } else {
                        addLogEvents(new Date(System.currentTimeMillis()),
                                638,
                                reader.getName() + "[" + reader.getRecNum() + "]");
                    }
                    sendCmdRet(13, ret, reader.getRecNum());

                }
            }
        }
    }

    /**
     * Returns 1 without contacting the controller, so it does not fail the chain in
     * handlerTimeParams.
     */
    private int setFormatFacility(Reader_HID reader) {
        return 1;
    }

    private int setRelayTime(Reader_HID reader) {
        int ret = 1;
        if (!isInterrupted()) {
            int interfaceType = 2;
            // Board type by reader sub type: 1050 and 1051 give 2, 1052 and 1053 give 1, 1054
            // gives 5, anything else keeps 2.
            switch (reader.getObjectSubTypeId()) {
                case 1050:
                    interfaceType = 2;
                    break;
                case 1051:
                    interfaceType = 2;
                    break;
                case 1052:
                    interfaceType = 1;
                    break;
                case 1053:
                    interfaceType = 1;
                    break;
                case 1054:
                    interfaceType = 5;
                    break;
                default:
                    break;
            }
            int interfaceId = reader.getPort() / 2 * 16 + (reader.getAddress() & 0x7f);

            DataHelper mDataHelper = DataHelper.getInstance(context);
            mDataHelper.Open();
            RelayDaoImpl relayDaoImpl = new RelayDaoImpl(mDataHelper.getDb(),
                    operatorId);
            relayDaoImpl.getByReaderId_HID(reader.getRecNum());
            for (ObjectT obj :
                    relayDaoImpl.getByReaderId_HID(reader.getRecNum())) {
                Relay_HID relay = (Relay_HID) obj;
                // A relay's address gets 0x80 on a second-door reader; only an address of 0 is
                // programmed, with the longer of the relay's pulse time and the reader's strike
                // time, e.g. pulse 3 and strike 5 give 5.
                int address = 0;
                if (reader.getAddress() < 128) {
                    address = relay.getAddress();
                } else {
                    address = relay.getAddress() | 0x80;
                }
                if (address == 0) {
                    int pulseTime = 0;
                    if (relay.getPulseTime() < reader.getStrikeTime()) {
                        pulseTime = reader.getStrikeTime();
                    } else {
                        pulseTime = relay.getPulseTime();
                    }
                    ret = vertx.setRelayTime(interfaceType, interfaceId, address, pulseTime);
                    extractCommBuf("vertx.setRelayTime", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                }
            }
            try {
                sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends the held-open time for the reader's door (0 below address 128, else 1) and pauses 1.5
     * s unless interrupted; the controller result is returned as it is.
     */
    private int setHeldOpenTime(Reader_HID reader) {
        int ret = 1;
        if (!isInterrupted()) {
            int interfaceId = reader.getPort() / 2 * 16 + (reader.getAddress() & 0x7f);
            if (reader.getAddress() < 128) {
                ret = vertx.setHeldOpenTime(interfaceId, 0, reader.getHeldOpenTime());
            } else {
                ret = vertx.setHeldOpenTime(interfaceId, 1, reader.getHeldOpenTime());
            }
            extractCommBuf("vertx.setHeldOpenTime", ret);
            if (!isInterrupted()) {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Same door choice and pause as setHeldOpenTime for the extended strike time.
     */
    private int setStrikeExtTime(Reader_HID reader) {
        int ret = 1;
        if (!isInterrupted()) {
            int interfaceId = reader.getPort() / 2 * 16 + (reader.getAddress() & 0x7f);
            if (reader.getAddress() < 128) {
                ret = vertx.setExtStrikeTime(interfaceId, 0, reader.getExtStrikeTime());
            } else {
                ret = vertx.setExtStrikeTime(interfaceId, 1, reader.getExtStrikeTime());
            }
            extractCommBuf("vertx.setStrikeExtTime", ret);
            if (!isInterrupted()) {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Same door choice and pause, sending the reader's strike time as the minimum strike time.
     */
    private int setMinStrikeTime(Reader_HID reader) {
        int ret = 1;
        if (!isInterrupted()) {
            int interfaceId = reader.getPort() / 2 * 16 + (reader.getAddress() & 0x7f);
            if (reader.getAddress() < 128) {
                ret = vertx.setMinStrikeTime(interfaceId, 0, reader.getStrikeTime());
            } else {
                ret = vertx.setMinStrikeTime(interfaceId, 1, reader.getStrikeTime());
            }
            extractCommBuf("vertx.setMinStrikeTime", ret);
            if (!isInterrupted()) {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Same door choice and pause for the strike time.
     */
    private int setStrikeTime(Reader_HID reader) {
        int ret = 1;
        if (!isInterrupted()) {
            int interfaceId = reader.getPort() / 2 * 16 + (reader.getAddress() & 0x7f);
            if (reader.getAddress() < 128) {
                ret = vertx.setStrikeTime(interfaceId, 0, reader.getStrikeTime());
            } else {
                ret = vertx.setStrikeTime(interfaceId, 1, reader.getStrikeTime());
            }
            extractCommBuf("vertx.setStrikeTime", ret);
            if (!isInterrupted()) {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Only a first-door reader sends its behavior byte, the low 8 bits of getBehavior(); a
     * second-door reader returns 1 without a call. Both pause 1.5 s.
     */
    private int setReaderBehavior(Reader_HID reader) {
        int ret = 1;
        if (!isInterrupted()) {
            int interfaceId = reader.getPort() / 2 * 16 + (reader.getAddress() & 0x7f);
            byte behavior = (byte) (reader.getBehavior() & 0xff);

            if (reader.getAddress() < 128) {
                ret = vertx.setReaderBehavior(interfaceId, behavior, true);
                extractCommBuf("vertx.setReaderBehavior", ret);
                if (isInterrupted()) {
                    return ret;
                }
            }
            try {
                sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Mode 0 enables tamper reporting through setTamper and any other mode disables it through
     * setDisTamper; returns 1 without a call when interrupted.
     */
    private int setTamper(int interfaceId, int mode) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                if (mode == 0) {
                    ret = vertx.setTamper(interfaceId, true);
                    extractCommBuf("vertx.setTamper", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                } else {
                    ret = vertx.setDisTamper(interfaceId, true);
                    extractCommBuf("vertx.setDisTamper", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setTamper----->" + e.toString());
        }
        return ret;
    }

    /**
     * Same mode rule as setTamper for AC failure reporting.
     */
    private int setACFailure(int interfaceId, int mode) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                if (mode == 0) {
                    ret = vertx.setACFailure(interfaceId, true);
                    extractCommBuf("vertx.setACFailure", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                } else {
                    ret = vertx.setDisACFailure(interfaceId, true);
                    extractCommBuf("vertx.setDisACFailure", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setACFailure----->" + e.toString());
        }
        return ret;
    }

    /**
     * Same mode rule as setTamper for battery failure reporting.
     */
    private int setBatteryFailure(int interfaceId, int mode) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                if (mode == 0) {
                    ret = vertx.setBatteryFailure(interfaceId, true);
                    extractCommBuf("vertx.setBatteryFailure", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                } else {
                    ret = vertx.setDisBatteryFailure(interfaceId, true);
                    extractCommBuf("vertx.setDisBatteryFailure", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setBatteryFailure----->" + e.toString());
        }
        return ret;
    }

    /**
     * Same mode rule for one input of a board of the given interface type.
     */
    private int setInput(int interfaceType, int interfaceId, int mode, int address) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                if (mode == 0) {
                    ret = vertx.setInput(interfaceType, interfaceId, address, true);
                    extractCommBuf("vertx.setInput", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                } else {
                    ret = vertx.setDisInput(interfaceType, interfaceId, address, true);
                    extractCommBuf("vertx.setDisInput", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setInput----->" + e.toString());
        }
        return ret;
    }

    /**
     * Same mode rule for the door contact of door address 0 or 1.
     */
    private int setDoorContact(int interfaceId, int mode, int address) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                if (mode == 0) {
                    ret = vertx.setDoorContact(interfaceId, address, true);
                    extractCommBuf("vertx.setDoorContact", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                } else {
                    ret = vertx.setDisDoorContact(interfaceId, address, true);
                    extractCommBuf("vertx.setDisDoorContact", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setDoorContact----->" + e.toString());
        }
        return ret;
    }

    /**
     * Same mode rule for the exit button input of door address 0 or 1.
     */
    private int setEPB(int interfaceId, int mode, int address) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                if (mode == 0) {
                    ret = vertx.setEPB(interfaceId, address, true);
                    extractCommBuf("vertx.setEPB", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                } else {
                    ret = vertx.setDisEPB(interfaceId, address, true);
                    extractCommBuf("vertx.setDisEPB", ret);
                    if (isInterrupted()) {
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setEPB----->" + e.toString());
        }
        return ret;
    }

    /**
     * Sends output function 11 for the first door or 27 for the second, the codes
     * getVertX100FuncMessage lists as each door's forced-open alarm, with status 1 for mode 0 and
     * 0 otherwise.
     */
    private int setForceOpen(int interfaceId, int mode, int address) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                InterfaceOut interfaceOut = new InterfaceOut();
                interfaceOut.setInterfaceId(interfaceId);
                if (address == 0) {
                    interfaceOut.setFunCode(11);
                } else {
                    interfaceOut.setFunCode(27);
                }
                if (mode == 0) {
                    interfaceOut.setStatus(1);
                } else {
                    interfaceOut.setStatus(0);
                }
                ret = vertx.setCommand(interfaceOut);
                extractCommBuf("vertx.setCommand", ret);
                if (isInterrupted()) {
                    return ret;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setForceOpen----->" + e.toString());
        }
        return ret;
    }

    /**
     * Sends output function 10, which getVertX100FuncMessage lists as a held-open alarm, with
     * status 1 for mode 0 and 0 otherwise.
     */
    private int setHeldOpen(int interfaceId, int mode, int address) {
        int ret = 1;
        try {
            if (!isInterrupted()) {
                InterfaceOut interfaceOut = new InterfaceOut();
                interfaceOut.setInterfaceId(interfaceId);
                if (address == 0) {
                    interfaceOut.setFunCode(10);
                } else {
                    interfaceOut.setFunCode(10);
                }
                if (mode == 0) {
                    interfaceOut.setStatus(1);
                } else {
                    interfaceOut.setStatus(0);
                }
                ret = vertx.setCommand(interfaceOut);
                extractCommBuf("vertx.setCommand", ret);
                if (isInterrupted()) {
                    return ret;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setHeldOpen----->" + e.toString());
        }
        return ret;
    }



    /***********************************************************
     * 输入点屏蔽或解除屏蔽命令处理 V1000
     * return:成功：1, 失败：0
     */
    private int setV1000AlarmMask(ZoneStatus zone, int interfaceId, int actId, int address)
    {
        // Zone address 0 to 4 selects the panel's tamper, AC, battery, aux input 1 or aux input 2.
        // actId 0 arms the point and stores 0 on the panel field and the zone; any other actId
        // disarms it and stores 2. The outcome is logged as MSG_ALARM_* or MSG_DISALARM_* and
        // broadcast as command 6 for the zone.
        int ret = 1;
        String memo = "";
        try {
            switch (address)
            {
                case 0:
                    ret = setTamper(interfaceId, actId);
                    memo = panel.getName() + "-防撬报警点";
                    if( ret>0 ){
                        if(actId==0)((PanelStatus_HID)panel).setTamper(0);
                        else ((PanelStatus_HID)panel).setTamper(2);
                    }
                    break;
                case 1:
                    ret = setACFailure(interfaceId, actId);
                    memo = ((PanelStatus_HID)panel).getName()+"-电源报警点";
                    if( ret>0 ){
                        if(actId==0)((PanelStatus_HID)panel).setAcFail(0);
                        else ((PanelStatus_HID)panel).setAcFail(2);
                    }
                    break;
                case 2:
                    ret = setBatteryFailure(interfaceId, actId);
                    memo = ((PanelStatus_HID)panel).getName()+"-电池不足报警点";
                    if( ret>0 ){
                        if(actId==0)((PanelStatus_HID)panel).setBatteryFail(0);
                        else ((PanelStatus_HID)panel).setBatteryFail(2);
                    }
                    break;
                case 3:
                    ret = setInput(0, interfaceId, actId, 0);
                    memo = ((PanelStatus_HID)panel).getName()+"-辅助输入1";
                    if( ret>0 ){
                        if(actId==0)((PanelStatus_HID)panel).setAuxInputs(0,0);
                        else ((PanelStatus_HID)panel).setAuxInputs(0,2);
                    }
                    break;
                case 4:
                    ret = setInput(0, interfaceId, actId, 1);
                    memo = ((PanelStatus_HID)panel).getName()+"-辅助输入2";
                    if( ret>0 ){
                        if(actId==0)((PanelStatus_HID)panel).setAuxInputs(1,0);
                        else ((PanelStatus_HID)panel).setAuxInputs(1,2);
                    }
                    break;
            }
            if( ret<=0 ){
                if(actId==0){
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_ALARM_FAIL, memo);
                }else{
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DISALARM_FAIL, memo);
                }
            }else{
                if(actId==0){
                    setZoneStatus(zone, 0);
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_ALARM_SUCCESS, memo);
                }else{
                    setZoneStatus(zone, 2);
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DISALARM_SUCCESS, memo);
                }
            }
            sendCmdRet(6, ret, zone.getRecNum());
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setV1000AlarmMask----->"+e.toString());
        }
        return ret;
    }

    /***********************************************************
     * 输入点屏蔽或解除屏蔽命令处理 V2000
     * return:成功：1, 失败：0
     */
    private int setV2000AlarmMask(ZoneStatus zone, int interfaceId, int actId)
    {
        // Zones 0 to 2 are the panel's tamper, AC and battery points; 3 to 6 are the door contact,
        // forced-open, held-open and exit button points of the reader that owns the zone, on the
        // door chosen by its address. A zone with no owning reader returns 0 with no log or
        // broadcast.
        int ret = 1;
        try {
            String memo = "";
            switch (zone.getAddress())
            {
                case 0:
                    //防拆报警点
                    ret = setTamper(interfaceId, actId);
                    memo = ((PanelStatus_HID)panel).getName()+"-防撬报警点";
                    break;
                case 1:
                    //电源报警点
                    ret = setACFailure(interfaceId, actId);
                    memo = ((PanelStatus_HID)panel).getName()+"-电源报警点";
                    break;
                case 2:
                    //电池低压报警点
                    ret = setBatteryFailure(interfaceId, actId);
                    memo = ((PanelStatus_HID)panel).getName()+"-电池不足报警点";
                    break;
                case 3:
                    //门磁报警点
                    ReaderStatus_HID reader1 = getReaderByZoneId(zone.getRecNum());
                    if (reader1 == null) {
                        return 0;
                    }

                    if (reader1.getAddress() < 128) {
                        ret = setDoorContact(interfaceId, actId, 0);
                    } else {
                        ret = setDoorContact(interfaceId, actId, 1);
                    }
                    memo = reader1.getName()+"-门磁报警点";
                    break;
                case 4:
                    //强行开门报警点
                    ReaderStatus_HID reader2 = getReaderByZoneId(zone.getRecNum());
                    if (reader2 == null) {
                        return 0;
                    }
                    if (reader2.getAddress() < 128) {
                        ret = setForceOpen(interfaceId, actId, 0);
                    } else {
                        ret = setForceOpen(interfaceId, actId, 1);
                    }
                    memo = reader2.getName()+"-强行开门报警点";
                    break;
                case 5:
                    //开门时间过长报警点
                    ReaderStatus_HID reader3 = getReaderByZoneId(zone.getRecNum());
                    if (reader3 == null) {
                        return 0;
                    }
                    if (reader3.getAddress() < 128) {
                        ret = setHeldOpen(interfaceId, actId, 0);
                    } else {
                        ret = setHeldOpen(interfaceId, actId, 1);
                    }
                    memo = reader3.getName()+"-开门时间过长报警点";
                    break;
                case 6:
                    //出门按钮报警点
                    ReaderStatus_HID reader4 = getReaderByZoneId(zone.getRecNum());
                    if (reader4 == null) {
                        return 0;
                    }

                    if (reader4.getAddress() < 128) {
                        ret = setEPB(interfaceId, actId, 0);
                    } else {
                        ret = setEPB(interfaceId, actId, 1);
                    }
                    memo = reader4.getName()+"-按钮报警点";
                    break;
            }
            if( ret<=0 ){
                if(actId==0){
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_ALARM_FAIL, memo);
                }else{
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DISALARM_FAIL, memo);
                }
            }else{
                if(actId==0){
                    setZoneStatus(zone, 0);
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_ALARM_SUCCESS, memo);
                }else{
                    setZoneStatus(zone, 2);
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DISALARM_SUCCESS, memo);
                }
            }
            sendCmdRet(6, ret, zone.getRecNum());
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setV2000AlarmMask----->"+e.toString());
        }
        return ret;
    }

    /***********************************************************
     * 输入点屏蔽或解除屏蔽命令处理 V100
     * return:成功：1, 失败：0
     */
    private int setV100AlarmMask(ZoneStatus zone, int interfaceId, int actId)
    {
        // Same points as setV2000AlarmMask on a reader board, and addresses 0 to 2 also update the
        // reader's own tamper, AC or battery field. A zone with no owning reader returns 0 and the
        // finally block still broadcasts the result.
        int ret = 1;
        String memo = "";
        try {
            ReaderStatus_HID reader = getReaderByZoneId(zone.getRecNum());
            if (reader == null) {
                ret = 0;
                return ret;
            }
            switch (zone.getAddress())
            {
                case 0:
                    //防拆报警点
                    ret = setTamper(interfaceId, actId);
                    memo = reader.getName()+"-防撬报警点";
                    if( ret>0 ){
                        if(actId==0)reader.setTamper(0);
                        else reader.setTamper(2);
                    }
                    break;
                case 1:
                    //电源报警点
                    ret = setACFailure(interfaceId, actId);
                    memo = reader.getName()+"-电源报警点";
                    if( ret>0 ){
                        if(actId==0)reader.setAcFail(0);
                        else reader.setAcFail(2);
                    }
                    break;
                case 2:
                    //电池低压报警点
                    ret = setBatteryFailure(interfaceId, actId);
                    memo = reader.getName()+"-电池不足报警点";
                    if( ret>0 ){
                        if(actId==0)reader.setBatteryFail(0);
                        else reader.setBatteryFail(2);
                    }
                    break;
                case 3:
                    //门磁报警点
                    if (reader.getAddress() < 128) {
                        ret = setDoorContact(interfaceId, actId, 0);
                    } else {
                        ret = setDoorContact(interfaceId, actId, 1);
                    }

                    // Disarming the door contact also disarms forced-open and held-open on the
                    // same door, and ret then holds the held-open result.
                    if (actId == 1) {
                        if (reader.getAddress() < 128) {
                            ret = setForceOpen(interfaceId, actId, 0);
                            ret = setHeldOpen(interfaceId, actId, 0);
                        } else {
                            ret = setForceOpen(interfaceId, actId, 1);
                            ret = setHeldOpen(interfaceId, actId, 1);
                        }
                    }
                    memo = reader.getName()+"-门磁报警点";
                    break;
                case 4:
                    //强行开门报警点
                    if (reader.getAddress() < 128) {
                        ret = setForceOpen(interfaceId, actId, 0);
                    } else {
                        ret = setForceOpen(interfaceId, actId, 1);
                    }
                    memo = reader.getName()+"-强行开门报警点";
                    break;
                case 5:
                    //开门时间过长报警点
                    if (reader.getAddress() < 128) {
                        ret = setHeldOpen(interfaceId, actId, 0);
                    } else {
                        ret = setHeldOpen(interfaceId, actId, 1);
                    }
                    memo = reader.getName()+"-开门时间过长报警点";
                    break;
                case 6:
                    //出门按钮报警点
                    if (reader.getAddress() < 128) {
                        ret = setEPB(interfaceId, actId, 0);
                    } else {
                        ret = setEPB(interfaceId, actId, 1);
                    }
                    memo = reader.getName()+"-按钮报警点";
                    break;
            }
            if( ret<=0 ){
                if(actId==0){
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_ALARM_FAIL, memo);
                }else{
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DISALARM_FAIL, memo);
                }
            }else{
                if(actId==0){
                    setZoneStatus(zone, 0);
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_ALARM_SUCCESS, memo);
                }else{
                    setZoneStatus(zone, 2);
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DISALARM_SUCCESS, memo);
                }
            }
            sendCmdRet(6, ret, zone.getRecNum());
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setV100AlarmMask----->"+e.toString());
        } finally {
            sendCmdRet(6, ret, zone.getRecNum());
        }
        return ret;
    }

    /***********************************************************
     * 输入点屏蔽或解除屏蔽命令处理 V200 or V300
     * return:成功：1, 失败：0
     */
    private int setV200Or300AlarmMask(ZoneStatus zone, int interfaceId, int actId)
    {
        // Zones 0 to 2 are the module's tamper, AC and battery points; zone addresses 3 to 14 map
        // to inputs 0 to 11 (address minus 3), e.g. zone 5 controls input 2. The input call uses
        // type 3 for sub type 1060 and 4 for 1061. The finally block broadcasts command 6 even
        // when no module owns the zone.
        int ret = 1;
        String memo = "";
        try {
            AlarmStatus_HID alarm = getAlarmByZoneId(zone.getRecNum());
            if (alarm == null) {
                ret = 0;
                return ret;
            }
            int interfaceType = 3;
            switch(alarm.getObjectSubTypeId())
            {
                case 1060://V200
                    interfaceType = 3;
                    break;
                case 1061://V300
                    interfaceType = 4;
                    break;
            }
            switch (zone.getAddress())
            {
                case 0:
                    //防拆报警点
                    ret = setTamper(interfaceId, actId);
                    memo = alarm.getName()+"-防撬报警点";
                    if( ret>0 ){
                        if(actId==0)alarm.setTamper(0);
                        else alarm.setTamper(2);
                    }
                    break;
                case 1:
                    ret = setACFailure(interfaceId, actId);
                    memo = alarm.getName()+"-电源报警点";
                    if( ret>0 ){
                        if(actId==0)alarm.setAcFail(0);
                        else alarm.setAcFail(2);
                    }
                    break;
                case 2:
                    ret = setBatteryFailure(interfaceId, actId);
                    memo = alarm.getName()+"-电池不足报警点";
                    if( ret>0 ){
                        if(actId==0)alarm.setBatteryFail(0);
                        else alarm.setBatteryFail(2);
                    }
                    break;
                case 3:
                    ret = setInput(interfaceType, interfaceId, actId, 0);
                    memo = alarm.getName()+"-辅助输入1";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(0,0);
                        else alarm.setInput(0,2);
                    }
                    break;
                case 4:
                    ret = setInput(interfaceType, interfaceId, actId, 1);
                    memo = alarm.getName()+"-辅助输入2";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(1,0);
                        else alarm.setInput(1,2);
                    }
                    break;
                case 5:
                    ret = setInput(interfaceType, interfaceId, actId, 2);
                    memo = alarm.getName()+"-辅助输入3";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(2,0);
                        else alarm.setInput(2,2);
                    }
                    break;
                case 6:
                    ret = setInput(interfaceType, interfaceId, actId, 3);
                    memo = alarm.getName()+"-辅助输入4";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(3,0);
                        else alarm.setInput(3,2);
                    }
                    break;
                case 7:
                    ret = setInput(interfaceType, interfaceId, actId, 4);
                    memo = alarm.getName()+"-辅助输入5";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(4,0);
                        else alarm.setInput(4,2);
                    }
                    break;
                case 8:
                    ret = setInput(interfaceType, interfaceId, actId, 5);
                    memo = alarm.getName()+"-辅助输入6";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(5,0);
                        else alarm.setInput(5,2);
                    }
                    break;
                case 9:
                    ret = setInput(interfaceType, interfaceId, actId, 6);
                    memo = alarm.getName()+"-辅助输入7";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(6,0);
                        else alarm.setInput(6,2);
                    }
                    break;
                case 10:
                    ret = setInput(interfaceType, interfaceId, actId, 7);
                    memo = alarm.getName()+"-辅助输入8";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(7,0);
                        else alarm.setInput(7,2);
                    }
                    break;
                case 11:
                    ret = setInput(interfaceType, interfaceId, actId, 8);
                    memo = alarm.getName()+"-辅助输入9";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(8,0);
                        else alarm.setInput(8,2);
                    }
                    break;
                case 12:
                    ret = setInput(interfaceType, interfaceId, actId, 9);
                    memo = alarm.getName()+"-辅助输入10";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(9,0);
                        else alarm.setInput(9,2);
                    }
                    break;
                case 13:
                    ret = setInput(interfaceType, interfaceId, actId, 10);
                    memo = alarm.getName()+"-辅助输入11";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(10,0);
                        else alarm.setInput(10,2);
                    }
                    break;
                case 14:
                    ret = setInput(interfaceType, interfaceId, actId, 11);
                    memo = alarm.getName()+"-辅助输入12";
                    if( ret>0 ){
                        if(actId==0)alarm.setInput(11,0);
                        else alarm.setInput(11,2);
                    }
                    break;
            }
            if( ret<=0 ){
                if(actId==0){
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_ALARM_FAIL, memo);
                }else{
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DISALARM_FAIL, memo);
                }
            }else{
                if(actId==0){
                    setZoneStatus(zone, 0);
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_ALARM_SUCCESS, memo);
                }else{
                    setZoneStatus(zone, 2);
                    addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DISALARM_SUCCESS, memo);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.setV200Or300AlarmMask----->"+e.toString());
        } finally {
            sendCmdRet(6, ret, zone.getRecNum());
        }
        return ret;
    }

    /***********************************************************
     * 输入点屏蔽或解除屏蔽
     */
    private void handlerAlarmMask(CtrlCmd ctrlCmd)
    {
        // Param1 is the zone's record number and Param2 the action (0 arms, other values disarm).
        // The handler is chosen from the panel sub type and, for sub type 30 boards other than 32,
        // the owning object's sub type: 0x41A and 0x41B are readers 1050 and 1051, 0x424 and 0x425
        // alarm modules 1060 and 1061. An unknown zone ends without a result.
        try {
            ObjectT parent = getParentStatus(ctrlCmd.getParam1());
            ZoneStatus zone = getZoneStatus(ctrlCmd.getParam1());
            if (parent == null || zone == null) {
                return;
            }
            int interfaceId = getInterfaceId(ctrlCmd.getParam1());
            Interface inf = new Interface();
            int address = zone.getAddress();
            inf.setInterfaceId(interfaceId);
            switch (panel.getObjectSubTypeId())
            {
                case 0x1E://V1000
                    if (interfaceId == 32) {
                        setV1000AlarmMask(zone, interfaceId, ctrlCmd.getParam2(), address);
                        break;
                    }
                    switch (parent.getObjectSubTypeId())
                    {
                        case 0x41A://V100
                        case 0x41B:
                            setV100AlarmMask(zone, interfaceId, ctrlCmd.getParam2());
                            break;
                        case 0x424://V200
                        case 0x425://V300
                            setV200Or300AlarmMask(zone, interfaceId, ctrlCmd.getParam2());
                            break;
                    }
                    break;
                case 0x1F:
                case 0x20:
                    setV2000AlarmMask(zone, interfaceId, ctrlCmd.getParam2());
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "VertXPollThread.handlerAlarmMask----->"+e.toString());
        }
    }


	/**
	 * Returns the object owning a zone record: the panel for its own zones, else the first reader,
	 * else the first alarm module holding it; null when none does.
	 */
	private ObjectT getParentStatus(int id) {
		ObjectT ret = null;
		
		for(ZoneStatus zs : panel.getZones()){
			if(zs.getRecNum() == id){
				ret = panel;
				break;
			}
		}
		
		if(ret==null){
			for(ReaderStatus rs : panel.getReaders()){
				for(ZoneStatus zs : rs.getZones()){
					if(zs.getRecNum() == id){
						ret = rs;
						break;
					}
				}
				if(ret!=null)
					break;
			}
		}
		
		if(ret==null){
			for(AlarmStatus as : panel.getAlarms()){
				for(ZoneStatus zs : as.getZones()){
					if(zs.getRecNum() == id){
						ret = as;
						break;
					}
				}
				if(ret!=null)
					break;
			}
		}
		
		return ret;
	}

	// 处理下载卡命令
	private int handlerCard(CtrlCmd cmd) {

		int ret = 0;
		// Filled by getSavedOutputs with one entry per first-door reader and per alarm module.
		List<SavedOutputs> saveOutputsList = new ArrayList<>();

		// The do { } while (false) block runs once; each break skips the remaining steps, and the
		// log event and sendCmdRet follow it. The steps run in order, and the next one starts only
		// while ret stays above 0.
		do {
			// 系统验证加密文件
			ret = checkEncryptFile();
			if (ret <= 0) {
				break;
			}
			// 设置InterfaceInternalId
			ret = getInfInternalId();
			if (ret <= 0) {
				break;
			}
			// 保存输出口当前状态并关闭输出口
			ret = getSavedOutputs(saveOutputsList);
			if (ret <= 0) {
				break;
			}
			// 设置卡格式
			ret = setFormatsFile();
			if (ret <= 0) {
				break;
			}
			// 设置卡掩码
			ret = setCardSetsFile();
			if (ret <= 0) {
				break;
			}
			// 设置节假日文件
			ret = setHolidayFile();
			if (ret <= 0) {
				break;
			}
			// 设置门禁组
			ret = setAccessGroups();
			if (ret <= 0) {
				break;
			}
			// 设置时间段
			ret = setSechdulesFile();
			if (ret <= 0) {
				break;
			}
			// 设置电梯
			ret = setElevatorFile();
			if (ret <= 0) {
				break;
			}
			// 下载卡
			ret = addCards();
			if (ret <= 0) {
				break;
			}
			// 重新启动实时处理引擎和紧急表引擎
			ret = restartTask(1);
			if (ret <= 0) {
				break;
			}
			ret = restartTask(2);
			if (ret <= 0) {
				break;
			}
			// 还原输出口状态
			ret = driveSavedOutputs();

		} while (false);

		// The result of the last step run decides between event 607 and event 606.
		if(ret<=0){
			addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DOWNLOAD_ALLCARD_FAIL, panel.getName()+"-"+panel.getRecNum());
		}else{
			addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DOWNLOAD_ALLCARD_SUCCESS, panel.getName()+"-"+panel.getRecNum());
		}

		sendCmdRet(0x07, ret, panel.getRecNum());
		
		return ret;
	}
	
	// 设置门组和门禁组
	private int setAccessGroups() {

		// Builds door groups and access groups from this panel's access levels and sends them.
		// Each access level becomes one access group with id getALNum; each time-zone row of it
		// becomes a door slot holding a time zone number and a door group, which lists the readers
		// of that level, row device and panel.
		int ret = 1;
		try {
			if(!isInterrupted()){
				DataHelper mDataHelper = DataHelper.getInstance(context);
				mDataHelper.Open();
				AccessLevelDaoImpl accessLevelDaoImpl = new AccessLevelDaoImpl(mDataHelper.getDb(), operatorId);
				AccessLevelListDaoImpl accessLevelListDaoImpl = new AccessLevelListDaoImpl(mDataHelper.getDb(), operatorId);
				List<AccessLevel> als = accessLevelDaoImpl.getHIDByPanelId(panel.getRecNum());
				
				//必须重新组织access group和door group的ID号
				AccessGroup[] accessGroups = new AccessGroup[als.size()];
				DoorGroup[] doorGroups;
				int aCount = 0;
				int dCount = 0;
				// Total time-zone rows over all levels, the most door groups there can be before
				// duplicates are merged.
				int dSumCount = getDoorGroupCount(als);
				doorGroups = new DoorGroup[dSumCount];
				for(AccessLevel al : als){
					accessGroups[aCount] = new AccessGroup();
					accessGroups[aCount].setId(al.getALNum());
					List<AccessLevelList> tzLists = accessLevelListDaoImpl.getTZByALId(al.getRecNum());
					int doorCount = tzLists.size();
					accessGroups[aCount].setDoorCount(doorCount);
					int doorIdx = 0;
					for(AccessLevelList tzList : tzLists){
						doorGroups[dCount] = new DoorGroup();
						// A candidate door group is built in slot dCount with id dCount+1. If
						// checkDoorGroup finds an earlier group with the same reader list, the
						// access group points at that id and dCount stays, so the next row
						// overwrites the slot. Example: two levels whose rows both list readers 5
						// then 6 share door group 1.
						doorGroups[dCount].setId(dCount+1);
						accessGroups[aCount].setDoorGroupId(doorIdx, dCount+1);
						accessGroups[aCount].setTZId(doorIdx, tzList.getTzNum());
						List<AccessLevelList> rdrLists = accessLevelListDaoImpl.getHIDReaderByParams(al.getRecNum(), tzList.getTzOrELDvcId(), panel.getRecNum());
						doorGroups[dCount].setReaderNums(rdrLists.size());
						int j = 0;
						for(AccessLevelList rdrList : rdrLists){
							doorGroups[dCount].setReaderId(j, rdrList.getRdrDvcId());
							j++;
						}
						ReturnObject doorGroupId = new ReturnObject();
						if(checkDoorGroup(doorGroups,dCount, doorGroupId)){
							accessGroups[aCount].setDoorGroupId(doorIdx, doorGroupId.getValue());
						}else{
							dCount += 1;
						}
						
						doorIdx += 1;
					}
					aCount += 1;
				}
				
				// Trims both arrays to the groups actually built.
				DoorGroup[] doorGroups_download = new DoorGroup[dCount];
				for(int i=0;i<dCount;i++){
					doorGroups_download[i] = doorGroups[i];
				}
				AccessGroup[] accessGroups_download = new AccessGroup[aCount];
				for(int i=0;i<aCount;i++){
					accessGroups_download[i] = accessGroups[i];
				}
				
				// Door groups are sent first and access groups only after they succeed; the access
				// groups refer to door group ids.
				ret = vertx.setDoorGroups(doorGroups_download);
				extractCommBuf("vertx.setDoorGroups", ret);
				if(isInterrupted()){
					return ret;
				}
				if(ret>0){
					ret = vertx.setAccessGroups(accessGroups_download);
					extractCommBuf("vertx.setAccessGroups", ret);
					if(isInterrupted()){
						return ret;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.setAccessGroups----->"+e.toString());
		}
		
		return ret;
	}
	
	
	// 检查是否有重复的Door Group，如有则通过doorGroupId返回其ID并返回true,否则返回false
	private boolean checkDoorGroup(DoorGroup[] doorGroups, int dCount, ReturnObject doorGroupId) {

		// Compares the candidate at index dCount with groups 0 to dCount-1: equal reader count and
		// equal reader id at every position, so order matters and {5,6} differs from {6,5}. The
		// first match sets doorGroupId; otherwise it stays 0.
		boolean ret = false;
		doorGroupId.setValue(0);

		try {
			for (int i = 0; i < dCount; i++) {
				if (doorGroups[dCount].getReaderNums() == doorGroups[i].getReaderNums()) {
					boolean firstFlag = true;
					for (int j = 0; j < doorGroups[dCount].getReaderNums(); j++) {
						if (doorGroups[dCount].getReaderId(j) != doorGroups[i].getReaderId(j)) {
							firstFlag = false;
							break;
						}
					}
					if (firstFlag) {
						ret = true;
						doorGroupId.setValue(doorGroups[i].getId());
						break;
					}
				}
			}

		} catch (Exception e) {

			Log.e(TAG, "VertXPollThread.checkDoorGroup----->" + e.toString());
		}

		return ret;
	}

	// 获取Door Group总数
	private int getDoorGroupCount(List<AccessLevel> als) {

		// Sums the time-zone rows of all levels; an exception logs and returns the sum reached so
		// far.
		int dCount = 0;

		try {
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			AccessLevelListDaoImpl accessLevelListDaoImpl = new AccessLevelListDaoImpl(mDataHelper.getDb(), operatorId);
			for (AccessLevel al : als) {
				List<AccessLevelList> alLists = accessLevelListDaoImpl.getTZByALId(al.getRecNum());
				dCount += alLists.size();
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.getDoorGroupCount----->" + e.toString());
		}

		return dCount;
	}

	// 下载卡
	private int addCards() {
		// Downloads every card in the database, not only pending ones; a failure is logged per
		// card and the loop continues. Returns 1 only when every card succeeded (also when there
		// are no cards), 0 when any failed, and the last result if an exception is thrown.
		int ret = 1;
		boolean isAll = true;
		try {
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			CardInfoDaoImpl cardInfoDaoImpl = new CardInfoDaoImpl(mDataHelper.getDb(), operatorId);
			List<CardInfo> cardInfos = cardInfoDaoImpl.getAll();
			for (CardInfo cardInfo : cardInfos) {
				ret = downloadCard(cardInfo);
				if(ret<=0){
					addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_DOWNLOAD_ALLCARD_FAIL, panel.getName()+"-"+panel.getRecNum()+";CardId="+cardInfo.getCardId());
					isAll=false;
				}
			}
			
			if(isAll)
				return 1;
			else
				return 0;

		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.addCards----->" + e.toString());
		}

		return ret;
	}

	// 设置卡格式
	private int setFormatsFile() {

		// Builds one format entry per card format of this panel with ids 1, 2, … in DAO order:
		// 26-bit formats use h10301.eff, others h<bits>_<facility>.vff, so 35 bits with facility
		// 12 give h35_12.vff. setCardSetsFile numbers its card sets the same way and points each
		// at the format with the same id.
		int ret = 1;
		try {
			if(!isInterrupted()){
				DataHelper mDataHelper = DataHelper.getInstance(context);
				mDataHelper.Open();
				CardFormatDaoImpl cardFormatDaoImpl = new CardFormatDaoImpl(mDataHelper.getDb(), operatorId);
				List<CardFormat> cardformats = cardFormatDaoImpl.getByPanelId(panel.getRecNum());
				com.galsatia.vertx.bean.CardFormat[] vertxCardFormats = new com.galsatia.vertx.bean.CardFormat[cardformats.size()];
				int index = 0;
				for (CardFormat cardformat : cardformats) {
					vertxCardFormats[index] = new com.galsatia.vertx.bean.CardFormat();
					vertxCardFormats[index].setId(index + 1);
					if (cardformat.getNumber() == 26) {
						vertxCardFormats[index].setFormatFile("h10301.eff");
						vertxCardFormats[index].setFileSize(vertxCardFormats[index].getFormatFile().length());
					} else {
	    				vertxCardFormats[index].setFormatFile("h%%1_%%2.vff".replace("%%1", "" + cardformat.getNumber()).replace("%%2", "" + cardformat.getFacilityCode()));
						vertxCardFormats[index].setFileSize(vertxCardFormats[index].getFormatFile().length());
					}
					index++;
				}
				ret = vertx.setFormats(vertxCardFormats);
				extractCommBuf("vertx.setFormats", ret);
				if(isInterrupted()){
					return ret;
				}
			}
			
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.setFormatsFile----->" + e.toString());
		}

		return ret;
	}

	// 设置CardSet
	private int setCardSetsFile() {

		// Card set i+1 points at format i+1 and has one field 'A' holding that format's facility
		// code; both lists come from the same DAO query, so the ids line up as long as the rows do
		// not change in between.
		int ret = 1;

		try {
			if(!isInterrupted()){
				DataHelper mDataHelper = DataHelper.getInstance(context);
				mDataHelper.Open();
				CardFormatDaoImpl cardFormatDaoImpl = new CardFormatDaoImpl(mDataHelper.getDb(), operatorId);
				List<CardFormat> cardformats = cardFormatDaoImpl.getByPanelId(panel.getRecNum());
				CardSet[] cardsets = new CardSet[cardformats.size()];
				int index = 0;
				for (CardFormat cardformat : cardformats) {
					cardsets[index] = new CardSet();
					cardsets[index].setId(index + 1);
					cardsets[index].setFormatId(index + 1);
					cardsets[index].setFieldCount(1);
					cardsets[index].setField(0, 'A');
					cardsets[index].setFieldValue(0, cardformat.getFacilityCode());
					index++;
				}
			
				ret = vertx.setCardSets(cardsets);
				extractCommBuf("vertx.setCardSets", ret);
				if(isInterrupted()){
					return ret;
				}
				
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.setCardSetsFile----->" + e.toString());
		}

		return ret;

	}

	
	/**
	 * Clears all cards on the controller with a count of 10000, logs the outcome and broadcasts
	 * command 0x0b; an interrupt right after the call ends the method without a log or broadcast.
	 */
	private void handlerClearCard(CtrlCmd cmd) {
		int ret = 0;
		try {
			if(!isInterrupted()){
				ret = vertx.clearALLCard(10000);
				extractCommBuf("vertx.clearALLCard", ret);
				if(isInterrupted()){
					return;
				}
				if(ret<=0){
					addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_CLEAR_ALLCARD_FAIL, "");
				}else{
					addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_CLEAR_ALLCARD_SUCCESS, "");
				}
				sendCmdRet(0x0b, ret, panel.getRecNum());
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "VertXPollThread.handlerClearCard----->"+e.toString());
		}
	}
	
	/**
	 * 处理输出等命令
	 * Param1:设备编号（输出口、读卡器、子系统中的继电器或者报警点等）
	 * Param2:～0x80代表读卡器输出否则，8：开锁 9：闭锁 bit6：输出ON的动作状态，bit67：继电器复位状态
	 * 
	 * */
	private void handlerOutput(CtrlCmd cmd) {
		// Bit 0x80 of Param2 selects host control, where bit 0x40 gives status 1 or 0; without it,
		// output control requires bit 0x08 and sends Param2 & 3 as the status, so 0x09 sends 1 and
		// 0x0A sends 2, while 0x01 fails with 0. The finally block broadcasts command 0x0c for
		// Param1 on every exit.
		int ret = 1;
		boolean find = false;//是否找到可控设备
		String memo = "";
		try {
			if(!isInterrupted()){
				RelayStatus relay = getRelayById(cmd.getParam1());
				if(relay!=null){
					InterfaceOut interfaceOut = new InterfaceOut();
					int interfaceId = getInterfaceId(cmd.getParam1());
					int address = relay.getAddress();
					interfaceOut.setInterfaceId(interfaceId);
					// Board 32 is the sub type 30 controller's own board: host control uses
					// function address+0x0C, e.g. output 1 gives 13, and output control the
					// address itself.
					if(interfaceId == 32){
						if((cmd.getParam2()&0x80)>0){
							interfaceOut.setFunCode(address+0x0c);//上位机控制方式
							if((cmd.getParam2()&0x40)>0){
								interfaceOut.setStatus(1);
							}else{
								interfaceOut.setStatus(0);
							}
						}else{
							interfaceOut.setFunCode(address);//输出口控制方式
							if((cmd.getParam2()&8)>0){
								interfaceOut.setStatus(cmd.getParam2()&3);
							}else{
								ret = 0;
								return;
							}
						}
						memo=panel.getName()+"-辅助输出"+(address+1);
					}else{
						ReaderStatus reader = getReaderByRelayId(cmd.getParam1());
						if(reader!=null){
							// Reader outputs: host control uses 0xa0/0xa1 for the lock and
							// 0xa2/0xa3 for the aux output of the first/second door; output
							// control uses 0/0x10 and 1/0x11.
							if((cmd.getParam2()&0x80)>0){
								//上位机控制方式
								switch(address){
								case 0:
									if(reader.getAddress()<0x80){
										interfaceOut.setFunCode(0xa0);
									}else{
										interfaceOut.setFunCode(0xa1);
									}
									memo=reader.getName()+"-锁输出";
									break;
								case 1:
									if(reader.getAddress()<0x80){
										interfaceOut.setFunCode(0xa2);
									}else{
										interfaceOut.setFunCode(0xa3);
									}
									memo=reader.getName()+"-辅助输出";
									break;
								default :
									break;
								}
								if((cmd.getParam2()&0x40)>0){
									interfaceOut.setStatus(1);
								}else{
									interfaceOut.setStatus(0);
								}
							}else{
								//输出口控制方式
								switch(address){
								case 0:
									if(reader.getAddress()<0x80){
										interfaceOut.setFunCode(0);
									}else{
										interfaceOut.setFunCode(0x10);
									}
									memo=reader.getName()+"-锁输出";
									break;
								case 1:
									if(reader.getAddress()<0x80){
										interfaceOut.setFunCode(1);
									}else{
										interfaceOut.setFunCode(0x11);
									}
									memo=reader.getName()+"-辅助输出";
									break;
								default :
									break;
								}
								if((cmd.getParam2()&8)>0){
									interfaceOut.setStatus(cmd.getParam2()&3);
								}else{
									ret = 0;
									return;
								}
							}
							
							find = true;
						}
						
						if(!find){
							AlarmStatus alarm = getAlarmByRelayId(cmd.getParam1());
							if(alarm!=null){
								// Alarm module outputs: host control adds 0x60 for sub type 1060
								// and 0x6C for 1061, the codes getVertX200FuncMessage and
								// getVertX300FuncMessage describe as output validity; output
								// control uses the address itself.
								if((cmd.getParam2()&0x80)>0){
									//上位机控制方式
									switch(alarm.getObjectSubTypeId()){
									case 1060://CA型报警
										interfaceOut.setFunCode(address+0x60);
										break;
									case 1061://P2型报警
										interfaceOut.setFunCode(address+0x6c);
										break;
									default:
										break;
									}
									
									memo=alarm.getName()+"-输出"+(address+1);
									if((cmd.getParam2()&0x40)>0){
										interfaceOut.setStatus(1);
									}else{
										interfaceOut.setStatus(0);
									}
								}else{
									//输出口控制方式
									switch(alarm.getObjectSubTypeId()){
									case 1060://CA型报警
										interfaceOut.setFunCode(address+0);
										break;
									case 1061://P2型报警
										interfaceOut.setFunCode(address+0);
										break;
									default:
										break;
									}
									interfaceOut.setStatus(cmd.getParam2()&0x3f);
									memo=alarm.getName()+"-输出"+(address+1);
									if((cmd.getParam2()&8)>0){
										interfaceOut.setStatus(cmd.getParam2()&3);
									}else{
										ret = 0;
										return;
									}
								}
							}else{
								// A relay owned by neither a reader nor an alarm module ends with
								// ret 0, which the finally block still broadcasts.
								ret = 0;
								return;
							}
						}
										
					}
					
					ret = vertx.setCommand(interfaceOut);
					extractCommBuf("vertx.setCommand", ret);
					if(isInterrupted()){
						return;
					}else{
						// A ret of 0 or below is logged as a failure. Only Param2 values 0x08 and
						// 0x09 log events or update the cached relay status.
						if(ret<=0){
							switch(cmd.getParam2()){
							case 0x08:
								addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_RELAYCLOSE_FAIL, memo);
								break;
							case 0x09:
								addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_RELAYOPEN_FAIL, memo);
								break;
							}
						}else{
							switch(cmd.getParam2()){
							case 0x08:
								setRelayStatus(relay, 0);
								addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_RELAYCLOSE_SUCCESS, memo);
								break;
							case 0x09:
								setRelayStatus(relay, 1);
								addLogEvents(new Date(System.currentTimeMillis()), EventsType.MSG_RELAYOPEN_SUCCESS, memo);
								break;
							}
						}
					}
				}else{
					ret = 0;
				}
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "VertXPollThread.handlerOutput----->"+e.toString());
		}
		finally{
			sendCmdRet(0x0c, ret, cmd.getParam1());
		}
	}

	/**
	 * Returns the first reader whose relay list holds the record number, or null.
	 */
	private ReaderStatus_HID getReaderByRelayId(int id) {
		ReaderStatus_HID readerStatus = null;
		for (ReaderStatus reader : panel.getReaders()) {
			for (RelayStatus relay : reader.getRelays()) {
				if (relay.getRecNum() == id) {
					readerStatus = (ReaderStatus_HID) reader;
					return readerStatus;
				}
			}
		}
		return readerStatus;
	}

	/**
	 * Returns the first reader whose zone list holds the record number, or null.
	 */
	private ReaderStatus_HID getReaderByZoneId(int id) {
		ReaderStatus_HID readerStatus = null;
		for (ReaderStatus reader : panel.getReaders()) {
			for (ZoneStatus zone : reader.getZones()) {
				if (zone.getRecNum() == id) {
					readerStatus = (ReaderStatus_HID) reader;
					return readerStatus;
				}
			}
		}
		return readerStatus;
	}

	/**
	 * Returns the first alarm module whose relay list holds the record number, or null.
	 */
	private AlarmStatus_HID getAlarmByRelayId(int id) {
		AlarmStatus_HID alarmStatus = null;
		for (AlarmStatus alarm : panel.getAlarms()) {
			for (RelayStatus relay : alarm.getRelays()) {
				if (relay.getRecNum() == id) {
					alarmStatus = (AlarmStatus_HID) alarm;
					return alarmStatus;
				}
			}
		}
		return alarmStatus;
	}

	/**
	 * Returns the first alarm module whose zone list holds the record number, or null.
	 */
	private AlarmStatus_HID getAlarmByZoneId(int id) {
		AlarmStatus_HID alarmStatus = null;
		for (AlarmStatus alarm : panel.getAlarms()) {
			for (ZoneStatus zone : alarm.getZones()) {
				if (zone.getRecNum() == id) {
					alarmStatus = (AlarmStatus_HID) alarm;
					return alarmStatus;
				}
			}
		}
		return alarmStatus;
	}

	/**
	 * Searches the panel's own relays, then each reader's, then each alarm module's; null when
	 * none match.
	 */
	private RelayStatus getRelayById(int id) {
		RelayStatus relayStatus = null;
		for (RelayStatus relay : panel.getRelays()) {
			if (relay.getRecNum() == id)
				return relay;
		}
		for (ReaderStatus reader : panel.getReaders()) {
			for (RelayStatus relay : reader.getRelays()) {
				if (relay.getRecNum() == id)
					return relay;
			}
		}
		for (AlarmStatus alarm : panel.getAlarms()) {
			for (RelayStatus relay : alarm.getRelays()) {
				if (relay.getRecNum() == id)
					return relay;
			}
		}
		return relayStatus;
	}

	/**
	 * Maps a record number of the panel, a reader, an alarm module or any of their zones and
	 * relays to a board id: panel items give 32 for sub type 30 and 0 for 31 and 32; reader items
	 * (port/2)*16 + (address & 0x7f); alarm items the unmasked (port/2)*16 + address. Returns 0
	 * when nothing matches. Example: a relay of a reader on port 4 at address 129 gives 32 + 1 =
	 * 33.
	 */
	private int getInterfaceId(int id) {
		int _iaddr = 0;

		if (panel.getRecNum() == id) {
			switch (panel.getObjectSubTypeId()) {
			case 30: {
				return 32;
			}
			case 31: {
				return 0;
			}
			case 32: {
				return 0;
			}
			}
		}

		for (ZoneStatus zone : panel.getZones()) {
			if (zone.getRecNum() == id) {
				switch (panel.getObjectSubTypeId()) {
				case 30: {
					return 32;
				}
				case 31: {
					return 0;
				}
				case 32: {
					return 0;
				}
				}

			}
		}

		for (RelayStatus relay : panel.getRelays()) {
			if (relay.getRecNum() == id) {
				switch (panel.getObjectSubTypeId()) {
				case 30: {
					return 32;
				}
				case 31: {
					return 0;
				}
				case 32: {
					return 0;
				}
				}
			}
		}

		for (ReaderStatus reader : panel.getReaders()) {
			if (reader.getRecNum() == id) {
				return (reader.getPort() / 2) * 16
						+ (reader.getAddress() & 0x7f);
			}
			for (ZoneStatus zone : reader.getZones()) {
				if (zone.getRecNum() == id) {
					return (reader.getPort() / 2) * 16
							+ (reader.getAddress() & 0x7f);
				}
			}
			for (RelayStatus relay : reader.getRelays()) {
				if (relay.getRecNum() == id) {
					return (reader.getPort() / 2) * 16
							+ (reader.getAddress() & 0x7f);
				}
			}
		}

		for (AlarmStatus alarm : panel.getAlarms()) {
			if (alarm.getRecNum() == id) {
				return (alarm.getPort() / 2) * 16
						+ alarm.getAddress();
			}
			for (ZoneStatus zone : alarm.getZones()) {
				if (zone.getRecNum() == id) {
					return (alarm.getPort() / 2) * 16
							+ alarm.getAddress();
				}
			}
			for (RelayStatus relay : alarm.getRelays()) {
				if (relay.getRecNum() == id) {
					return (alarm.getPort() / 2) * 16
							+ alarm.getAddress();
				}
			}
		}
		return _iaddr;
	}

	/**
	 * Same search order as getRelayById, over zones; null when none match.
	 */
	private ZoneStatus getZoneStatus(int id) {
		ZoneStatus zoneStatus = null;
		for (ZoneStatus zone : panel.getZones()) {
			if (zone.getRecNum() == id) {
				return zone;
			}
		}
		for (ReaderStatus reader : panel.getReaders()) {
			for (ZoneStatus zone : reader.getZones()) {
				if (zone.getRecNum() == id) {
					return zone;
				}
			}
		}
		for (AlarmStatus alarm : panel.getAlarms()) {
			for (ZoneStatus zone : alarm.getZones()) {
				if (zone.getRecNum() == id) {
					return zone;
				}
			}
		}
		return zoneStatus;
	}

	/**
	 * Re-sends the whole configuration: saves outputs, sets the internal id, the board list and
	 * the common files, restarts tasks, applies the sound settings, then drives the saved outputs.
	 * The first result of 0 or below returns, and the finally block logs 602 or 603 and broadcasts
	 * command 3.
	 */
	private void handlerReset(CtrlCmd cmd) {
		int ret = 1;
		List<SavedOutputs> saveOutputsList = new ArrayList<SavedOutputs>();
		try {
			ret = getSavedOutputs(saveOutputsList);
			if (ret <= 0) {
				return;
			}
			ret = setInternalId();
			if (ret <= 0) {
				return;
			}
			ret = setInterfaceBoardsFile();
			if (ret <= 0) {
				return;
			}
			ret = HandlerCommon();
			if (ret <= 0) {
				return;
			}
			ret = restartTask(3);
			if (ret <= 0) {
				return;
			}
			// On sub type 30, task 4 is restarted once for every reader on port 2 or 3, so two
			// such readers restart it twice.
			if (panel.getObjectSubTypeId() == 30) {
				List<ReaderStatus> readers = panel.getReaders();
				for (ReaderStatus reader : readers) {
					if (reader.getPort() == 2 || reader.getPort() == 3) {
						ret = restartTask(4);
						if (ret <= 0) {
							return;
						}
					}
				}
			}

			ret = restartTask(1);
			if (ret <= 0) {
				return;
			}
			ret = restartTask(5);
			if (ret <= 0) {
				return;
			}
			ret = setHardwareAudio();
			if (ret <= 0) {
				return;
			}
			ret = driveSavedOutputs();

		} finally {
			// The outcome is logged and reported even when a step fails or throws
			if (ret <= 0) {
				addLogEvents(new Date(System.currentTimeMillis()),
						603, panel.getName() + "-"
								+ panel.getRecNum());
			} else {
				addLogEvents(new Date(System.currentTimeMillis()),
						602, panel.getName() + "-"
								+ panel.getRecNum());
			}
			sendCmdRet(0x03, ret, panel.getRecNum());
		}
	}

	/**
	 * Builds one board entry for each first-door reader (type 2) and each alarm module (type 3 for
	 * 1060, 4 for 1061), all at 38400 baud, with the program file from getEEProgname; three
	 * readers, two of them first doors, plus one module give three entries. Modules of any other
	 * sub type keep no type or file.
	 */
	private int setInterfaceBoardsFile() {
		int ret = 1;
		try {
			int _interface_boards_rs485_count = 0;
			List<ReaderStatus> readers = panel.getReaders();
			for (ReaderStatus reader : readers) {
				if (reader.getAddress() < 0x80) {
					_interface_boards_rs485_count++;
				}
			}

			List<AlarmStatus> alarms = panel.getAlarms();
			int _alarm_count = alarms.size();
			int interfaceboardscount = _interface_boards_rs485_count
					+ _alarm_count;
			InterfaceBoard[] interfaceBoards = new InterfaceBoard[interfaceboardscount];
			int index = 0;
			for (ReaderStatus reader : readers) {
				if (reader.getAddress() < 0x80) {
					int _iaddr = (reader.getPort() / 2) * 16
							+ reader.getAddress();
					interfaceBoards[index] = new InterfaceBoard();
					interfaceBoards[index].setIAddr(_iaddr);
					interfaceBoards[index]
							.setInterfaceType(2);
					interfaceBoards[index].setBaud(38400);
					interfaceBoards[index]
							.setEEProgName(getEEProgname(2));
					index++;
				}
			}
			for (AlarmStatus alarm : alarms) {
				int _iaddr = (alarm.getPort() / 2) * 16 + alarm.getAddress();
				interfaceBoards[index] = new InterfaceBoard();
				interfaceBoards[index].setIAddr(_iaddr);
				interfaceBoards[index].setBaud(38400);
				switch (alarm.getObjectSubTypeId()) {
				case 1060: {
					interfaceBoards[index]
							.setEEProgName(getEEProgname(3));
					interfaceBoards[index]
							.setInterfaceType(3);
				}
					break;
				case 1061: {
					interfaceBoards[index]
							.setEEProgName(getEEProgname(4));
					interfaceBoards[index]
							.setInterfaceType(4);
				}
					break;
				}
				index++;
			}

			ret = vertx.setInterfaceBoards(interfaceBoards);
			extractCommBuf("vertx.setInterfaceBoards", ret);
			if (isInterrupted())
				return ret;
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.setInterfaceBoardsFile----->"
					+ e.toString());
		}
		return ret;
	}

	/**
	 * Searches the interface folder under the app files for <panel ip>_V100EE_*.hex (type 2),
	 * _V200EE_ (3) or _V300EE_ (4). With no match it returns a fixed default path; otherwise it
	 * takes the last file in the list FileSearcher filled and strips the ip prefix, so
	 * <ip>_V100EE_x.hex becomes /mnt/apps/data/config/interfaces/V100EE_x.hex. Other types give
	 * null.
	 */
	private String getEEProgname(int type) {
		String ret = null;
		try {
			String sDir = context.getFilesDir().getAbsolutePath()
					+ "/hidfile/interfaces/";
			List<File> resultList = new ArrayList<File>();
			String filename;
			switch (type) {
			case 2: {
				filename = panel.getIpAddr() + "_V100EE_*.hex";
				FileSearcher.findFiles(sDir, filename, resultList);
				if (resultList.size() == 0) {
					ret = "/mnt/apps/data/config/interfaces/V100EE_r110.hex";
					break;
				}
				ret = "/mnt/apps/data/config/interfaces/"
						+ resultList.get(resultList.size() - 1).getName()
								.replace(panel.getIpAddr() + "_", "");
			}
				break;
			case 3: {
				filename = panel.getIpAddr() + "_V200EE_*.hex";
				FileSearcher.findFiles(sDir, filename, resultList);
				if (resultList.size() == 0) {
					ret = "/mnt/apps/data/config/interfaces/V200_r106.hex";
					break;
				}
				ret = "/mnt/apps/data/config/interfaces/"
						+ resultList.get(resultList.size() - 1).getName()
								.replace(panel.getIpAddr() + "_", "");
			}
				break;
			case 4: {
				filename = panel.getIpAddr() + "_V300EE_*.hex";
				FileSearcher.findFiles(sDir, filename, resultList);
				if (resultList.size() == 0) {
					ret = "/mnt/apps/data/config/interfaces/V300_r107.hex";
					break;
				}
				ret = "/mnt/apps/data/config/interfaces/"
						+ resultList.get(resultList.size() - 1).getName()
								.replace(panel.getIpAddr() + "_", "");
			}
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.getEEProgname----->" + e.toString());
		}
		return ret;
	}

	
	/**
	 * Re-sends the common configuration and restarts tasks 1, 2 and 5 between saving and driving
	 * the outputs; each step runs only after the previous one returned above 0. The finally block
	 * logs the hardware download outcome and broadcasts command 4.
	 */
	private void handlerHardware(CtrlCmd cmd){
    	int ret = 0;
    	
    	List<SavedOutputs> saveOutputsList = new ArrayList<SavedOutputs>(); 
    	try{
    		//保存即将驱动的输出
    		ret = getSavedOutputs(saveOutputsList);
    		if( ret>0 ){
		    	//通用命令List
		    	ret = HandlerCommon();
		    	if( ret > 0 ){
		    		//重启任务模块
		    		ret = restartTask(1);
		    		if( ret > 0 ){
			        	ret = restartTask(2);
			        	if( ret > 0 ){
				        	ret = restartTask(5);
				        	//驱动即将驱动的输出
				        	if( ret > 0 ){
				        		ret = driveSavedOutputs();
				        	}
			        	}
		    		}
		    	}
    		}
    	}finally{
    		if( ret > 0 )
    			addLogEvents(new Date(System.currentTimeMillis()),EventsType.MSG_DOWNLOAD_HARDWARE_SUCCESS,panel.getName()
	    				+ "-" + panel.getRecNum());
    		else
    			addLogEvents(new Date(System.currentTimeMillis()),EventsType.MSG_DOWNLOAD_HARDWARE_FAIL,panel.getName()
	    				+ "-" + panel.getRecNum());
    		sendCmdRet(4, ret, panel.getRecNum());
    	}
	    
		return;
	}

	/**
	 * Returns 1 without contacting the controller.
	 */
	private int getInfInternalId(){
		int ret = 1;
		return 	ret;
	}
	
    /**
     * For each reader, sets outputs 14, 11 and 10 on sub types 1050, 1052 and 1054, or 27 and 26
     * on 1051 and 1053, to 1 when the reader's buzzer flag is set and 0 otherwise; these are the
     * sound, forced-open and held-open codes of getVertX100FuncMessage. Each call runs only after
     * the previous one succeeded; a failure does not stop the next reader, and the last result is
     * returned.
     */
    private int setHardwareAudio(){
     
    	int ret = 1;
    	try{
    		if( !isInterrupted() ){
    			DataHelper mDataHelper = DataHelper.getInstance( context );
    			mDataHelper.Open();
    			ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(), operatorId);
    			
    			InterfaceOut interfaceOut = new InterfaceOut();
    	    	List<ReaderStatus> readerstatusList = panel.getReaders();
    	    	for( ReaderStatus readerstatus : readerstatusList ){
					// A reader missing from the database gives null and the isBuzzer() call then
					// throws; the catch ends the whole method.
					Reader_HID reader = (Reader_HID)readerDaoImpl.getById( readerstatus.getRecNum() );
					int interfaceId = (readerstatus.getPort() / 2) * 16 + (readerstatus.getAddress() & 0x7F);
			    	interfaceOut.setInterfaceId( interfaceId );
    	    		switch(readerstatus.getObjectSubTypeId()){
    	    		case 1050:
    	    		case 1052:
    	    		case 1054:
    	    			
    	    			interfaceOut.setFunCode( 14 );
    	    			interfaceOut.setStatus( reader.isBuzzer() ? 0x01: 0x00 );
    	    		 	ret = vertx.setCommand( interfaceOut );
    	    		 	
    	    			extractCommBuf( "vertx.setCommand", ret );
    	    			if( isInterrupted() )
    	    				return ret;
    	    			if( ret > 0 ){
    	    				interfaceOut.setFunCode( 11 );
    	    				interfaceOut.setStatus( reader.isBuzzer() ? 0x01: 0x00 );    	    				
    	    		 		ret = vertx.setCommand( interfaceOut );
    	    		 		
    	    				extractCommBuf( "vertx.setCommand", ret );
    	    				if( isInterrupted() )
    	    					return ret;
    	    				if( ret > 0 ){
		    					interfaceOut.setFunCode( 10 );
		    					interfaceOut.setStatus( reader.isBuzzer() ? 0x01: 0x00 );
		        		 		ret = vertx.setCommand( interfaceOut );
		
		            			extractCommBuf( "vertx.setCommand", ret );
		            			if( isInterrupted() )
		            				return ret;
    	    				}
    	    			}
	    				break;
    	    		case 1051:
    	    		case 1053:
    	    			interfaceOut.setFunCode( 27 );
    	    			interfaceOut.setStatus( reader.isBuzzer() ? 0x01: 0x00 );
    	    			ret = vertx.setCommand( interfaceOut );
    					
    					extractCommBuf( "vertx.setCommand", ret );
    					if( isInterrupted() )
    						return ret;
    					if( ret > 0 ){
	    					interfaceOut.setFunCode( 26 );
	    					interfaceOut.setStatus( reader.isBuzzer() ? 0x01: 0x00 );
	    			 		ret = vertx.setCommand( interfaceOut );
	
	    					extractCommBuf( "vertx.setCommand", ret );
	    					if( isInterrupted() )
	    						return ret;
    					}
    					break;
				default:
					break;
    	    		}
    	    	}
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.setHardwareAudio----->" + e.toString());
    	}
    	return ret;
    }
    
    /**
     * Sub type 30 sets internal id type 0 on board 32, 31 type 1 and 32 type 5 on board 0, each
     * with the panel's address; other sub types send nothing and return 1.
     */
    private int setInternalId(){
    	int ret = 1, interfaceId = 0;
    	
    	try{
    		if( !isInterrupted() ){
    			
    			switch( panel.getObjectSubTypeId() ){
				case 30:
					interfaceId = 32;
					ret = vertx.setInternalId( 0, interfaceId, panel.getAddress() );
					extractCommBuf( "vertx.setInternalId", ret );
					if( isInterrupted() )
						break;
					break;
				case 31:
					ret = vertx.setInternalId( 1, interfaceId, panel.getAddress() );
					extractCommBuf( "vertx.setInternalId", ret );
					if( isInterrupted() )
						break;
					break;
				case 32:
					ret = vertx.setInternalId( 5, interfaceId, panel.getAddress() );
					extractCommBuf( "vertx.setInternalId", ret );
					if( isInterrupted() )
						break;
					break;
				default:
					break;
    			}
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.setInternalId----->" + e.toString());
    	}
    	return ret;
    }
    
    //保存即将驱动的输出
    private int getSavedOutputs( List<SavedOutputs> saveOutputsList ){
    	// A panel with no readers or alarms has nothing to save, which is not a failure.
    	int ret = 1;
    	
    	try{
    		if( !isInterrupted() ){
    			//读卡器
		    	List<ReaderStatus> readerstatusList = panel.getReaders();
		    	// Only first-door readers (address below 128) are read here; every alarm module
		    	// follows. The first result of 0 or below ends the scan and is returned; -1500 and
		    	// -1502 still add their entry.
		    	for( ReaderStatus readerstatus : readerstatusList ){
					if( readerstatus.getAddress() < 128 ){
						int interfaceId = (readerstatus.getPort() / 2) * 16 + readerstatus.getAddress();
						SavedOutputs sOutput = new SavedOutputs();
				    	
				    	ret = vertx.getSaveOutputs( interfaceId, sOutput );
				    	
				    	extractCommBuf( "vertx.getSaveOutputs", ret );
				    	
				    	if( isInterrupted() )
				    		return ret;
				    	// -1500 / -1502 are tolerated and treated as success
				    	if( ret == -1500 || ret == -1502 ){
				    		ret = 1;
						}else if( ret <= 0 ){
				    		return ret;
				    	}
						saveOutputsList.add( sOutput );
					}
		    	}
		    	
		    	//报警模块
		    	List<AlarmStatus> alarmList = panel.getAlarms();
		    	for( AlarmStatus alarm : alarmList ){
					int interfaceId = (alarm.getPort() / 2) * 16 + alarm.getAddress();
					SavedOutputs sOutput = new SavedOutputs();
				    	
			    	ret = vertx.getSaveOutputs( interfaceId, sOutput );
			    	
			    	extractCommBuf( "vertx.getSaveOutputs", ret );
			    	
			    	if( isInterrupted() )
			    		return ret;
			    	if( ret == -1500 || ret == -1502 ){
			    		ret = 1;
					}else if( ret <= 0 ){
			    		return ret;
			    	}
					saveOutputsList.add( sOutput );
		    	}
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.getSavedOutputs----->" + e.toString());
    	}
    	return ret;
    }
    
    /**
     * Sets the controller clock to this device's current time; returns 1 without a call when
     * interrupted.
     */
    private int setClock(){
    	int ret = 1;
    	
    	try{
    		if( !isInterrupted() ){
				ret = vertx.setClock( new Date( System.currentTimeMillis() ) );
				extractCommBuf( "vertx.setClock", ret );
				if( isInterrupted() )
					return ret;
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.setClock----->" + e.toString());
    	}
    	return ret;
    }
    
    /**
     * Re-sends the common configuration in a fixed order after checkEncryptFile: clock, multi-man
     * rules, readers, holidays, schedules, I/O linker rules, RS485 parameters, PIN readers, saved
     * output list, PTP gateways and elevator. Each runs only if the previous one returned above 0,
     * and the first failure is returned.
     */
    private int HandlerCommon(){
    	int ret = 0;
    	
    	ret = checkEncryptFile();
    	if( ret > 0 ){
	    	ret = setClock();		//设置时钟
	    	if( ret > 0 ){
	    		ret = setMultiManRulesFile();//多人刷刷验证规则
    			if( ret > 0 ){
	    			ret = setReadersFile();	//读卡器设置
			    	if( ret > 0 ){
			    		ret = setHolidayFile();			//设置节假日
				    	if( ret > 0 ){
				    		ret = setSechdulesFile();	//设置时间计划
					    	if( ret > 0 ){
					    		ret = setIOLinkerRulesFile();//设置I/O连接规则
						    	if( ret > 0 ){
							    	ret = setRS485ParamsFile();	//设置RS485参数
							    	if( ret > 0 ){
								    	ret = setPinReadersFile();	//设置固定PIN验证
								    	if( ret > 0 ){
								    		ret = setSaveOutputFile();
								    		if( ret > 0 ){
								    			ret = setPTPGatewayFile();//设置PTP网关
								    			if( ret > 0 ){
								    				ret = setElevatorFile();//设置电梯
								    			}
								    		}
								    	}
					    			}
						    	}
					    	}
	    				}
			    	}
    			}
	    	}
    	}
    	return ret;
    	
    }
    
    /**
     * Returns 1 without contacting the controller.
     */
    private int setElevatorFile(){
    	int ret = 1;
    	
    	panel.getVersion().compareTo("2.3.1");
    	return ret;
    }
    
    /**
     * Tells each first-door reader board and then each alarm module to drive its saved outputs. A
     * reader failure returns at once; an alarm module failure ends the loop and is returned.
     */
    private int driveSavedOutputs(){
    	int ret = 1;
    	
    	try{
    		if( !isInterrupted() ){
    			
    			List<ReaderStatus> readerstatusList = panel.getReaders();
    			for( ReaderStatus readerStatus:readerstatusList ){
					if( readerStatus.getAddress() < 128 ){
						int interfaceId = (readerStatus.getPort() / 2) * 16 + (readerStatus.getAddress() & 0x7F);
		    			ret = vertx.driveSaveOutputs( interfaceId );
		    			
		    			extractCommBuf( "vertx.driveSaveOutputs", ret );
		    			
		    			if( isInterrupted() )
		    				return ret;
		    			if( ret <= 0 )
		    				return ret;
					}
    			}
    			
    			List<AlarmStatus> alarmList = panel.getAlarms();
    			for( AlarmStatus alarm:alarmList ){
					int interfaceId = (alarm.getPort() / 2) * 16 + (alarm.getAddress() & 0x7F);
	    			ret = vertx.driveSaveOutputs( interfaceId );
	    			
	    			extractCommBuf( "vertx.driveSaveOutputs", ret );
	    			
	    			if( isInterrupted() )
	    				return ret;
	    			if( ret <= 0 )
	    				break;
    			}
    		
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.driveSavedOutputs----->" + e.toString());
    	}
    	return ret;
    }
    
    /**
     * Restarts one controller task by id; this file uses ids 1 to 5. Returns 1 without a call when
     * interrupted, and the controller result otherwise.
     */
    private int restartTask(int taskId){
    	int ret = 1;
    	
    	try{
    		if( !isInterrupted() ){
    			ret = vertx.reStartTask( taskId );
    			extractCommBuf( "vertx.reStartTask", ret );
    		
    			if( isInterrupted() )
    				return ret;
    		}
       	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.restartTask----->" + e.toString());
    	}
    	return ret;
    }
    
    /**
     * Builds one adjacent-reader entry per reader with its record number and the panel's address
     * as internal id, and sends the list.
     */
    private int setPTPAdjacentReaderFile(){
    	int ret = 1;
    	
    	try{
    		if( !isInterrupted() ){
    			List<ReaderStatus> readerstatusList = panel.getReaders();
    			
    			PTPReader[] ptpReaders = new PTPReader[readerstatusList.size()];
    			int i = 0;
    			for(ReaderStatus readerStatus:readerstatusList){
    				ptpReaders[i] = new PTPReader();
    				ptpReaders[i].setReaderId(readerStatus.getRecNum());
    				ptpReaders[i].setInternalId(panel.getAddress());
    				i++;
    			}
    		
    			ret = vertx.setPTPAdjacentReaders( ptpReaders );
    			
    			extractCommBuf( "vertx.setPTPAdjacentReaders", ret );

    			if( isInterrupted() )
    				return ret;
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.setPTPAdjacentReaderFile----->" + e.toString());
    	}
    	return ret;
    }
    /**
     * Sends every panel in the database as a PTP gateway, with its address as internal id and its
     * IP. Inside the loop the local panel shadows the field, so it names the database row, not
     * this thread's panel.
     */
    private int setPTPGatewayFile(){
    	int ret = 1;
    	
    	try{
    		if( !isInterrupted() ){
	    		DataHelper mDataHelper = DataHelper.getInstance( context );
				mDataHelper.Open();
				PanelDaoImpl panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(), operatorId); 
    			List<ObjectT> objectList = panelDaoImpl.getAll_Panel_HID();

    			PTPGateway[] ptpGateways = new PTPGateway[objectList.size()];
    			int i = 0;
    			for(ObjectT mObject:objectList){
    				Panel_HID panel = (Panel_HID)mObject;
    				ptpGateways[i] = new PTPGateway();
    				ptpGateways[i].setInternalId(panel.getAddress());
    				ptpGateways[i].setGatewayIP(panel.getIpAddr());
    				i++;    				
    			}
    			
    			ret = vertx.setPTPGateways( ptpGateways );
    			
    			extractCommBuf( "vertx.setPTPGateways", ret );

    			if( isInterrupted() )
    				return ret;
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.setPTPGatewayFile----->" + e.toString());
    	}
    	return ret;
    }
    
    /**
     * Builds the list of outputs the controller should save: 13 function codes for each first-door
     * reader board, 7 for a 1060 module and 24 for a 1061 module, readers first and modules after.
     * With two first-door readers and one module the list has three entries.
     */
    private int setSaveOutputFile(){
    	int ret = 1;
    	try{
    		if( !isInterrupted() ){
    			SavedOutputs[] readersSaveOutputs = null;
    			List<ReaderStatus> readerstatusList = panel.getReaders();
    			int readerCount = 0;
    			if(readerstatusList.size() > 0 ){
    				readersSaveOutputs = new SavedOutputs[readerstatusList.size()];
					for(ReaderStatus readerStatus:readerstatusList){
						if( readerStatus.getAddress() < 128 ){
		    				readersSaveOutputs[readerCount] = new SavedOutputs();
		    				int interfaceId = (readerStatus.getPort() / 2) * 16 + (readerStatus.getAddress() & 0x7F);
		    				readersSaveOutputs[readerCount].setInterfaceId( interfaceId );
		    				
		    				// The reader codes cover both doors' lock and aux outputs (0, 1, 16,
		    				// 17), their held-open and forced-open alarms (10, 11, 26, 27), the
		    				// sound output 14 and the validity codes 160 to 163, as named in
		    				// getVertX100FuncMessage.
		    				int outputs[] = new int[]{0, 1, 10, 11, 14, 16, 17, 26, 27, 160, 161, 162, 163}; 
		    				readersSaveOutputs[readerCount].setOutputCount(outputs.length);
		    				for(int j = 0; j < outputs.length;j++){
		    					readersSaveOutputs[readerCount].setOutputs(j, outputs[j]); 
		    				}
		    				readerCount++;
						}
	    			}
				}
    			
    			SavedOutputs[] alarmSavedOutputs = null;
    			List<AlarmStatus> alarmList = panel.getAlarms();
    			if( alarmList.size() > 0 ){
    				alarmSavedOutputs = new SavedOutputs[alarmList.size()];
	    			int j = 0;
					for(AlarmStatus alarm:alarmList){
    					alarmSavedOutputs[j] = new SavedOutputs();
    					// Alarm entries use (port/2)*16 + address as interface id, the same as
    					// getSavedOutputs and driveSavedOutputs for the same alarm.
    					alarmSavedOutputs[j].setInterfaceId((alarm.getPort() / 2) * 16 + alarm.getAddress());
    					
						switch( alarm.getObjectSubTypeId() ){
			    		case 1060:
		    				int[] outputs_1060 = new int[]{0, 1, 2, 3, 4, 96, 97};
		    				alarmSavedOutputs[j].setOutputCount(outputs_1060.length);
		    				for(int k = 0; k < outputs_1060.length;k++){
		    					alarmSavedOutputs[j].setOutputs(k, outputs_1060[k]); 
		    				}
		    				break;
		    			case 1061:
		    				int[] outputs_1061 = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
		    						108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119};
		    				alarmSavedOutputs[j].setOutputCount(outputs_1061.length);
		    				for(int k = 0; k < outputs_1061.length;k++){
		    					alarmSavedOutputs[j].setOutputs(k, outputs_1061[k]); 
		    				}
		    				break;
		    			default:
		    				break;
			    		}
						++j;
					}
    			}
    			
    			SavedOutputs[] savedOutputs = null;
    			int count = 0;
    			// readersSaveOutputs is sized for all readers but only readerCount slots are
    			// filled, so only those are copied.
    			if( readerCount > 0 )
    				count = readerCount;
    			if( alarmSavedOutputs != null && alarmSavedOutputs.length > 0 )
    				count += alarmSavedOutputs.length;
    			savedOutputs = new SavedOutputs[count];
    			
    			for( int l = 0; l < count ; l++ )
    				savedOutputs[l] = new SavedOutputs();
    			
    			if( readersSaveOutputs != null )
    				System.arraycopy( readersSaveOutputs, 0, savedOutputs, 0, readerCount );
    			
    			if( alarmSavedOutputs != null )
    				System.arraycopy( alarmSavedOutputs, 0, savedOutputs, readerCount, 
    					alarmSavedOutputs.length );
    			
    			ret = vertx.setSavedOutputs( savedOutputs );
    			
    			extractCommBuf( "vertx.setSavedOutputs", ret );

    			if( isInterrupted() )
    				return ret;
    		}
    	}
    	catch(Exception e ){
    		Log.e(TAG, "VertXPollThread.setSaveOutputFile----->" + e.toString());
    	}
    	return ret;
    }
    

	/**
	 * Sends one PIN reader entry per reader whose online access mode is 3, 4 or 6, with mode 6
	 * sent as 5 and the others unchanged, and fixed PIN size 15, time limit 15, codes 11 and 10,
	 * one try and no lockout. The keypad type comes from this panel's database row.
	 */
	private int setPinReadersFile() {
		int ret = 1;

    	try {
			if(super.isInterrupted()) return ret;

			DataHelper mDataHelper = null;


			mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(), operatorId);
			PanelDaoImpl panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(), operatorId);

			Panel_HID paneHID = (Panel_HID) panelDaoImpl.getById_Panel_HID(panel.getRecNum());

			List<Reader_HID> readers_HID = readerDaoImpl.getReader_HIDByPanelId(panel.getRecNum());

			PinReader[] pinReaders;

			int count = getPinReaderCount(readers_HID);
			pinReaders = new PinReader[count];

			int pinIndex = 0;
			for(Reader_HID reader_HID : readers_HID) {
				if(reader_HID.getAccessModeOnline() == 6 || reader_HID.getAccessModeOnline() == 4
						|| reader_HID.getAccessModeOnline() == 3) {
					pinReaders[pinIndex] = new PinReader();

					pinReaders[pinIndex].setIId(panel.getAddress());

					int interfaceId = (reader_HID.getPort() / 2) * 16 + (reader_HID.getAddress() & 0x7F);
					pinReaders[pinIndex].setIAddr(interfaceId);

					if(reader_HID.getAddress() < 128)
						pinReaders[pinIndex].setReaderNum(0);
					else pinReaders[pinIndex].setReaderNum(1);

					switch(reader_HID.getAccessModeOnline()) {
					case 6:
						pinReaders[pinIndex].setMode(5);
						break;
					case 4:
						pinReaders[pinIndex].setMode(4);
						break;
					case 3:
						pinReaders[pinIndex].setMode(3);
						break;
					}

					pinReaders[pinIndex].setPinSize(15);

					pinReaders[pinIndex].setTmLimit(15);

					pinReaders[pinIndex].setTCode(11);

					pinReaders[pinIndex].setCCode(10);

					pinReaders[pinIndex].setTryLim(1);

					pinReaders[pinIndex].setLockoutTime(0);

					pinReaders[pinIndex].setKeypadType(paneHID.getKeyPadType());									

				}					
			}

			ret = vertx.setPinReaders(pinReaders);
			extractCommBuf("vertx.setPinReaders",ret);

    		if(super.isInterrupted()) return ret;
    		
    	} catch(Exception e) {
    		Log.e(TAG, "VertXPollThread.setPinReadersFile----->"+e.toString());
    	}
    	
		return ret;
	}

	/**
	 * Get count of all PIN readers for the panel.
	 */
	private int getPinReaderCount(List<Reader_HID> readers_HID) {
		int count = 0;
		// Uses the same mode test as setPinReadersFile, so that array is filled exactly.
		for(Reader_HID reader_HID : readers_HID) {
			if(reader_HID.getAccessModeOnline() == 6 || reader_HID.getAccessModeOnline() == 4
					|| reader_HID.getAccessModeOnline() == 3)
				count++;
		}
		
		return count;
	}
	

	/**
	 * Copies retry count, primary polls, poll delay and response timeout from this panel's
	 * database row; without a row nothing is sent and 1 is returned.
	 */
	private int setRS485ParamsFile() {
		int ret = 1;

    	try {
			if(super.isInterrupted()) return ret;

			DataHelper mDataHelper = null;

			mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			PanelDaoImpl panelDaoImpl = new PanelDaoImpl(mDataHelper.getDb(), operatorId);
			Panel_HID panel_HID = (Panel_HID) panelDaoImpl.getById_Panel_HID(panel.getRecNum());

			if(panel_HID!=null){
				RS485Param rs485Param = new RS485Param();
				
				rs485Param.setMaxTrys(panel_HID.getMaxTrys());
				rs485Param.setNumberPrimaryPolls(panel_HID.getNumberPrimaryPolls());
				rs485Param.setPollDelay(panel_HID.getPollDelay());				
				rs485Param.setResponseTimeout(panel_HID.getResponseTimeout());
				
				ret = vertx.setRS485Params(rs485Param);
				extractCommBuf("vertx.setRS485Params",ret);

	    		if(super.isInterrupted()) return ret;
			}

    		
    	} catch(Exception e) {
    		Log.e(TAG, "VertXPollThread.setRS485ParamsFile----->"+e.toString());
    	}
    	
		return ret;
	}
    
	/**
	 * Builds the I/O linker rule text for the panel sub type and writes it to the controller file
	 * /mnt/apps/data/TaskConfig/IOLinkerRules; sub type 30 gets reader, alarm module and panel
	 * rules, 31 and 32 the V2000R set, and other sub types an empty file.
	 */
	private int setIOLinkerRulesFile() {
		int ret = 1;
		
		if(super.isInterrupted()) return ret;

		StringBuffer sendData = new StringBuffer("");
				
		// rule set depends on the panel sub type
		switch(panel.getObjectSubTypeId()) {
		case 30:
			getIOLinkerEvents_Reader(sendData);
			getIOLinkerEvents_Alarm(sendData);
			getIOLinkerEvents_Panel(sendData);
			break;
		case 31:
		case 32:
			getIOLinkerEvents_V2000R(sendData);
			break;
		}			
	
		ret = vertx.writeDataToVertX(sendData.toString(), "/mnt/apps/data/TaskConfig/IOLinkerRules");
		extractCommBuf("vertx.writeDataToVertX",ret);

		if(super.isInterrupted()) return ret;
    	
		return ret;
	}

	/**
	 * For sub types 31 and 32: panel tamper, case tamper and aux relay rules on board 32 at status
	 * bits 18, 20 and 22, then door rules for readers of sub type 32 or 1052.
	 */
	private void getIOLinkerEvents_V2000R(StringBuffer sendData) {
		try {
			//-----------------PANEL TAMPER, CASE TAMPER, AUX RELAY-----------------
			sendData.append(getPanelMaskTZStr(panel,0,9900,18));
			sendData.append(getPanelMaskTZStr(panel,1,9902,20));
			sendData.append(getPanelMaskTZStr(panel,2,9904,22));

			for (ReaderStatus reader : panel.getReaders()) {
				switch(reader.getObjectSubTypeId())
				{
				case 32:
					//door sensor
					sendData.append(getV100MaskTZStr(reader,3,9944,12,0));
					//relay-hold
					sendData.append(getV100MaskTZStr(reader,5,9948,24,0));
					sendData.append(getV100MaskTZStr(reader,4,9949,25,0));
					//request-to-exit
					sendData.append(getV100MaskTZStr(reader,6,9940,8,0));
					break;
				case 1052:
					//door sensor
					sendData.append(getV100MaskTZStr(reader,3,9944,12,0));
					//aux-input
					sendData.append(getV100MaskTZStr(reader,3,9946,14,1));
					//relay-hold
					sendData.append(getV100MaskTZStr(reader,5,9948,24,0));
					sendData.append(getV100MaskTZStr(reader,4,9949,25,0));
					//aux-relay
					sendData.append(getV100MaskTZStr(reader,5,9950,26,1));
					sendData.append(getV100MaskTZStr(reader,4,9951,27,1));
					//request-to-exit
					sendData.append(getV100MaskTZStr(reader,6,9940,8,0));
					sendData.append(getV100MaskTZStr(reader,6,9942,10,1));
					break;					
				}			
			}

			return;
		} catch(Exception e) {
			Log.e(TAG, "VertXPollThread.getIOLinkerEvents_V2000R----->"+e.toString());
		}
	}

	/**
	 * For sub type 30: aux inputs 1 and 2 at status bits 0 and 2, then tamper, case tamper and aux
	 * relay at 8, 10 and 12, all on board 32.
	 */
	private void getIOLinkerEvents_Panel(StringBuffer sendData) {
		try {
			//------------------AUX INPUT 1, AUX INPUT 2-----------------------
			sendData.append(getPanelMaskTZStr(panel,3,9911,0));
			sendData.append(getPanelMaskTZStr(panel,4,9913,2));
			//-----------------PANEL TAMPER, CASE TAMPER, AUX RELAY-----------------
			sendData.append(getPanelMaskTZStr(panel,0,9900,8));
			sendData.append(getPanelMaskTZStr(panel,1,9902,10));
			sendData.append(getPanelMaskTZStr(panel,2,9904,12));
		} catch(Exception e) {
			Log.e(TAG, "VertXPollThread.getIOLinkerEvents_Panel----->"+e.toString());
		}
	}

	/**
	 * Produces two rule lines for a panel point on board 32 (16*2): event ioevent+1 on status bit
	 * statusBit+1, then ioevent on statusBit, each ending in a space and newline. Event 9900 with
	 * bit 18 gives ER(9901,32,20)=[-]I(32,19) then ER(9900,32,20)=[-]I(32,18). A mask time zone
	 * other than 0 adds & !S(tz).
	 */
	private String getPanelMaskTZStr(PanelStatus panel,int address, int ioevent, int statusBit) {
		String ret = "";
		try {
			String tmp1 = "ER(%d1,%d2,20)=[-]I(%d2,%d3) \n";
			String tmp2 = "ER(%d1,%d2,20)=[-](I(%d2,%d3) & !S(%d4)) \n";
			int interfaceId = 16 * 2;
			int maskTZNum = getPanelZoneMaskTZForReaderId(panel,address);

			if(maskTZNum ==0){
				String line = tmp1.replace("%d1", ""+(ioevent+1))
						.replace("%d2", ""+interfaceId)
						.replace("%d3", ""+(statusBit+1));
				ret = ret +line;

				line = tmp1.replace("%d1", ""+ioevent)
						.replace("%d2", ""+interfaceId)
						.replace("%d3", ""+statusBit);			
				ret = ret +line;			
			}
			else{
				String line = tmp2.replace("%d1", ""+(ioevent+1))
						.replace("%d2", ""+interfaceId)
						.replace("%d3", ""+(statusBit+1))
						.replace("%d4", ""+maskTZNum);
				ret = ret +line;

				line = tmp2.replace("%d1", ""+ioevent)
						.replace("%d2", ""+interfaceId)
						.replace("%d3", ""+statusBit)
						.replace("%d4", ""+maskTZNum);			
				ret = ret +line;			
			}
		} catch(Exception e) {
			Log.e(TAG, "VertXPollThread.getPanelMaskTZStr----->"+e.toString());
			ret = "";
		}
		return ret;
	}

	/**
	 * Returns 0, which makes getPanelMaskTZStr build rules without the mask term.
	 */
	private int getPanelZoneMaskTZForReaderId(PanelStatus panel,int address) {
		return 0;
	}

	/**
	 * For each alarm module: tamper, case tamper and aux relay rules at bits 10, 12 and 14, then
	 * input rules with events 9955+i: 16 inputs at bits 16+i for sub type 1060, and 2 inputs at
	 * bits 0 and 1 for 1061.
	 */
	private void getIOLinkerEvents_Alarm(StringBuffer sendData) {
		try {
			for (AlarmStatus alarm : panel.getAlarms()) {
				switch(alarm.getObjectSubTypeId())
				{
				case 1060:
					//-----------------PANEL TAMPER, CASE TAMPER, AUX RELAY-----------------
					sendData.append(getAlarmMaskTZStr(alarm,0,9900,10));
					sendData.append(getAlarmMaskTZStr(alarm,1,9902,12));
					sendData.append(getAlarmMaskTZStr(alarm,2,9904,14));

					//Loop Input Ins ----------------------------------
					for(int i = 0; i < 16; i++)
						sendData.append(getAlarmMaskTZStr(alarm, 3 + i, 9955 + i, 16 + i));
					
					break;		
				case 1061:
					//-----------------PANEL TAMPER, CASE TAMPER, AUX RELAY-----------------
					sendData.append(getAlarmMaskTZStr(alarm, 0, 9900, 10));
					sendData.append(getAlarmMaskTZStr(alarm, 1, 9902, 12));
					sendData.append(getAlarmMaskTZStr(alarm, 2, 9904, 14));

					//Loop Input Ins ----------------------------------
					for(int i = 0; i < 2; i++)
						sendData.append(getAlarmMaskTZStr(alarm, 3 + i, 9955 + i, 0 + i));

					break;
				}			
			}
		} catch(Exception e) {
			Log.e(TAG, "VertXPollThread.getIOLinkerEvents_Alarm----->"+e.toString());
		}				
	}

	/**
	 * Same two-line rule as getPanelMaskTZStr on the module's board id, (port/2)*16 + address
	 * unmasked.
	 */
	private String getAlarmMaskTZStr(AlarmStatus alarm,int address, int ioevent, int statusBit) {
		String ret = "";
		try {
			String tmp1 = "ER(%d1,%d2,20)=[-]I(%d2,%d3) \n";
			String tmp2 = "ER(%d1,%d2,20)=[-](I(%d2,%d3) & !S(%d4)) \n";
			int interfaceId = (alarm.getPort() / 2) * 16+alarm.getAddress();
		
			int maskTZNum = getAlarmZoneMaskTZForReaderId(alarm, address);
		
			if(maskTZNum ==0){
				String line = tmp1.replace("%d1", ""+(ioevent+1))
						.replace("%d2", ""+interfaceId)
						.replace("%d3", ""+(statusBit+1));
				ret = ret +line;

				line = tmp1.replace("%d1", ""+ioevent)
						.replace("%d2", ""+interfaceId)
						.replace("%d3", ""+statusBit);			
				ret = ret +line;			
			}
			else{
				String line = tmp2.replace("%d1", ""+(ioevent+1))
						.replace("%d2", ""+interfaceId)
						.replace("%d3", ""+(statusBit+1))
						.replace("%d4", ""+maskTZNum);
				ret = ret +line;

				line = tmp2.replace("%d1", ""+ioevent)
						.replace("%d2", ""+interfaceId)
						.replace("%d3", ""+statusBit)
						.replace("%d4", ""+maskTZNum);			
				ret = ret +line;			
			}
		} catch(Exception e) {
			Log.e(TAG, "VertXPollThread.getAlarmMaskTZStr----->"+e.toString());
			ret = "";
		}
		return ret;
	}

	/**
	 * Returns 0, so alarm rules are built without the mask term.
	 */
	private int getAlarmZoneMaskTZForReaderId(AlarmStatus alarm,int address) {
		return 0;
	}

	/**
	 * Rule lines for a reader point carry the door number readerNum as a third ER argument. Points
	 * 4 and 5 produce one line for ioevent and statusBit; others produce two lines as in
	 * getPanelMaskTZStr. A reader on port 2 at address 1 (board 17) with point 3, event 9944, bit
	 * 12 and door 0 gives ER(9945,17,0,20)=[-]I(17,13) and ER(9944,17,0,20)=[-]I(17,12).
	 */
	private String getV100MaskTZStr(ReaderStatus reader, int address, int ioevent, int statusBit, int readerNum) {
		String ret = "";
		try {
			String tmp1 = "ER(%d1,%d2,%d3,20)=[-]I(%d2,%d4) \n";
			String tmp2 = "ER(%d1,%d2,%d3,20)=[-](I(%d2,%d4) & !S(%d5)) \n";
			int interfaceId = (reader.getPort() / 2) * 16+(reader.getAddress()&0x7F);
		
			int maskTZNum = getReaderZoneMaskTZForReaderId(reader,address);
		
			if(maskTZNum ==0){
				if(address == 5 || address == 4){
					ret = tmp1.toString().replace("%d1", ""+ioevent)
							.replace("%d2", ""+interfaceId)
							.replace("%d3", ""+readerNum)
							.replace("%d4", ""+statusBit);
				}
				else{
					String line = tmp1.replace("%d1", ""+(ioevent+1))
							.replace("%d2", ""+interfaceId)
							.replace("%d3",""+readerNum)
							.replace("%d4", ""+(statusBit+1));
					ret = ret +line;

					line = tmp1.replace("%d1", ""+ioevent)
							.replace("%d2", ""+interfaceId)
							.replace("%d3", ""+readerNum)
							.replace("%d4", ""+statusBit);			
					ret = ret +line;
				}
			}
			else{
				if(address == 5 || address == 4){
					ret = tmp2.toString().replace("%d1", ""+ioevent)
							.replace("%d2", ""+interfaceId)
							.replace("%d3", ""+readerNum)
							.replace("%d4", ""+statusBit)
							.replace("%d5", ""+maskTZNum);
				}
				else{
					String line = tmp2.replace("%d1", ""+(ioevent+1))
							.replace("%d2", ""+interfaceId)
							.replace("%d3", ""+readerNum)
							.replace("%d4", ""+(statusBit+1))
							.replace("%d5", ""+maskTZNum);
					ret = ret +line;

					line = tmp2.replace("%d1", ""+ioevent)
							.replace("%d2", ""+interfaceId)
							.replace("%d3", ""+readerNum)
							.replace("%d4", ""+statusBit)
							.replace("%d5", ""+maskTZNum);						
					ret = ret +line;			
				}
			}
		} catch(Exception e) {
			Log.e(TAG, "VertXPollThread.getV100MaskTZStr----->"+e.toString());
			ret = "";
		}
		return ret;
	}

	/**
	 * Returns 0, so reader rules are built without the mask term.
	 */
	private int getReaderZoneMaskTZForReaderId(ReaderStatus reader,int address) {
		return 0;
	}

	/**
	 * For sub type 1050 readers: door sensor, relay hold, aux relay and request-to-exit rules for
	 * both doors (readerNum 0 and 1), then tamper, case tamper and aux relay at bits 18, 20 and
	 * 22.
	 */
	private void getIOLinkerEvents_Reader(StringBuffer sendData) {
		try {
			for (ReaderStatus reader : panel.getReaders()) {
				if(reader.getObjectSubTypeId() == 1050)	{				
					//door sensor
					sendData.append(getV100MaskTZStr(reader,3,9944,12,0));
					sendData.append(getV100MaskTZStr(reader,3,9946,14,1));
					//relay-hold
					sendData.append(getV100MaskTZStr(reader,5,9948,24,0));
					sendData.append(getV100MaskTZStr(reader,4,9949,25,0));	
					sendData.append(getV100MaskTZStr(reader,5,9950,26,1));
					sendData.append(getV100MaskTZStr(reader,4,9951,27,1));
					//request-to-exit
					sendData.append(getV100MaskTZStr(reader,6,9940,8,0));
					sendData.append(getV100MaskTZStr(reader,6,9942,10,1));
		
					//-----------------PANEL TAMPER, CASE TAMPER, AUX RELAY-----------------
					sendData.append(getV100MaskTZStr(reader,0,9900,18,0));
					sendData.append(getV100MaskTZStr(reader,1,9902,20,0));
					sendData.append(getV100MaskTZStr(reader,2,9904,22,0));
				}
			}
		} catch(Exception e) {
			Log.e(TAG, "VertXPollThread.getIOLinkerEvents_Reader----->"+e.toString());
		}	
	}
	
	
	/**
	 * Returns 1 without contacting the controller.
	 */
	private int setOutputGroupsFile() {
		int ret = 1;

		if(super.isInterrupted()) return ret;

		return ret;
	}

	/**
	 * Builds one weekday entry (schedule type 0) for time zone tzDvcId. When isNormal the
	 * interval's hours and minutes are used with seconds 0 and 59, so 08:00 to 17:30 covers
	 * 08:00:00 to 17:30:59. Otherwise zone 1 gets an all-zero range, zone 2 the whole day 00:00:00
	 * to 23:59:59, and other zones a zero range under the interval's number. timeIntr may be null
	 * only for zones 1 and 2 when not normal.
	 */
	private Schedule addSchedule(int tzDvcId, int weekday, boolean isNormal, TimeIntr timeIntr) {
		Schedule schedule = new Schedule();
		
		try {
			schedule.setScheduleType(0);

			schedule.setId(tzDvcId);

			schedule.setWeekDay(weekday);
			
			if(isNormal) {
				schedule.setIntervalNum(timeIntr.getInterNum());

				schedule.setStartHour((byte)timeIntr.getStartHour());
				schedule.setStartMin((byte)timeIntr.getStartMin());
				schedule.setStartSecond((byte)0);

				schedule.setEndHour((byte)timeIntr.getEndHour());
				schedule.setEndMin((byte)timeIntr.getEndMin());
				schedule.setEndSecond((byte)59);			
			}
			else {
				switch(tzDvcId) {
				case 1:
					schedule.setIntervalNum(0);

					schedule.setStartHour((byte)0);
					schedule.setStartMin((byte)0);
					schedule.setStartSecond((byte)0);

					schedule.setEndHour((byte)0);
					schedule.setEndMin((byte)0);
					schedule.setEndSecond((byte)0);
					break;
					
				case 2:
					schedule.setIntervalNum(0);

					schedule.setStartHour((byte)0);
					schedule.setStartMin((byte)0);
					schedule.setStartSecond((byte)0);

					schedule.setEndHour((byte)23);
					schedule.setEndMin((byte)59);
					schedule.setEndSecond((byte)59);									
					break;
					
				default:
					schedule.setIntervalNum(timeIntr.getInterNum());

					schedule.setStartHour((byte)0);
					schedule.setStartMin((byte)0);
					schedule.setStartSecond((byte)0);

					schedule.setEndHour((byte)0);
					schedule.setEndMin((byte)0);
					schedule.setEndSecond((byte)0);
					break;
				}
			}
			
			return schedule;
			
		} catch(Exception e) {
			Log.e(TAG, "VertXPollThread.addSchedule----->"+e.toString());
		}
		
		return null;        	
	}

	/**
	 * Same as addSchedule for a holiday group entry (schedule type 2): the interval's times when
	 * isNormal, otherwise a zero range under the interval's number; timeIntr must not be null.
	 */
	private Schedule addHoliday(int tzDvcId, int holidayGroup, boolean isNormal, TimeIntr timeIntr) {
		Schedule schedule = new Schedule();
		
		try {
			schedule.setScheduleType(2);

			schedule.setId(tzDvcId);

			schedule.setHolidayGroupID(holidayGroup);
			
			if(isNormal) {
				schedule.setIntervalNum(timeIntr.getInterNum());

				schedule.setStartHour((byte)timeIntr.getStartHour());
				schedule.setStartMin((byte)timeIntr.getStartMin());
				schedule.setStartSecond((byte)0);

				schedule.setEndHour((byte)timeIntr.getEndHour());
				schedule.setEndMin((byte)timeIntr.getEndMin());
				schedule.setEndSecond((byte)59);			
			}
			else {
				schedule.setIntervalNum(timeIntr.getInterNum());

				schedule.setStartHour((byte)0);
				schedule.setStartMin((byte)0);
				schedule.setStartSecond((byte)0);

				schedule.setEndHour((byte)0);
				schedule.setEndMin((byte)0);
				schedule.setEndSecond((byte)0);
			}
			
			return schedule;
			
		} catch(Exception e) {
			Log.e(TAG, "VertXPollThread.addHoliday----->"+e.toString());
		}
		
		return null;        	
	}


	/**
	 * Rebuilds the whole schedule table: fixed entries for zones 1 and 2 on all seven days, then
	 * for each stored interval of each time zone seven weekday entries and two holiday group
	 * entries. The array is sized for six intervals of nine entries per zone plus 84 more and
	 * trimmed to the count before sending.
	 */
	private int setSechdulesFile() {
		int retCode = 1;
		try {
			if (this.isInterrupted()){
				return retCode;
			}
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			
			TimeZoneDaoImpl timeZoneDaoImpl = new TimeZoneDaoImpl(mDataHelper.getDb(), operatorId);
			TimeIntrDaoImpl timeIntrDaoImpl = new TimeIntrDaoImpl(mDataHelper.getDb(), operatorId);
			List<ObjectT> timeZones = timeZoneDaoImpl.getAll();

			Schedule[] arraySchedule = new Schedule[timeZones.size()*9*6 + 12*7];
			int scheduleCount = 0;
			// Special TimeZone 1
			for (int i = 0; i <= 6; i++) {
				arraySchedule[scheduleCount++] = addSchedule(1, i, false, null);
			}
			// Special TimeZone 2
			for (int i = 0; i <= 6; i++) {
				arraySchedule[scheduleCount++] = addSchedule(2, i, false, null);
			}
			
			for(ObjectT obj : timeZones){
				TimeZone timeZone = (TimeZone)obj;
				
				List<TimeIntr> timeIntrs = timeIntrDaoImpl.getByTZId(timeZone.getRecNum());
				// 6 TimeIntr per TimeZone
				for (TimeIntr timeIntr : timeIntrs) {
					// Intervals numbered outside 0 to 5, and intervals whose start and end are
					// both 00:00, are skipped.
					if (timeIntr.getInterNum() < 0 || timeIntr.getInterNum() > 5){
						continue;
					}
					if (timeIntr.getStartHour() == 0 && timeIntr.getStartMin() == 0
							&& timeIntr.getEndHour() == 0 && timeIntr.getEndMin() == 0) {
						continue;
					}
					
					// 0～6代表：周天、周一、周二、周三、周四、周五、周六。
					// 6～0代表：周一、周二、周三、周四、周五、周六、周天。
					// VertX: 0～6代表：周一、周二、周三、周四、周五、周六、周天。
					int dayWeek = ((timeIntr.getWeekDay() & 0b00111111) << 1) | ((timeIntr.getWeekDay() & 0b01000000) >> 6);  
					for (int i=0; i<=6; i++) {
						// Each entry tests bit i of dayWeek; days without the bit still get an
						// entry, with a zero range.
						arraySchedule[scheduleCount++] = addSchedule(timeZone.getTZNum(), i, ((1 << i) & dayWeek) > 0, timeIntr);
					}
					arraySchedule[scheduleCount++] = addHoliday(timeZone.getTZNum(), 1, timeIntr.getHoliday1() > 0, timeIntr);
					arraySchedule[scheduleCount++] = addHoliday(timeZone.getTZNum(), 2, timeIntr.getHoliday2() > 0, timeIntr);
				}
			}
			Schedule[] ArraySchedule = new Schedule[scheduleCount];
			for (int j = 0; j < scheduleCount; j++) {
				ArraySchedule[j] = arraySchedule[j];
			}
			retCode = vertx.setSchedules(ArraySchedule);
			extractCommBuf("vertx.setSchedules", retCode);


			if (this.isInterrupted()){
				return retCode;
			}
			return retCode;
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.setSechdulesFile----->" + e.toString());
		}
		return retCode;
	}

	/**
	 * Sends every stored holiday with its type as id and its date split by Calendar; MONTH is
	 * zero-based, so +1 gives 1 to 12.
	 */
	private int setHolidayFile() {
		int retCode = 1;
		try {
			if (this.isInterrupted()){
				return retCode;
			}
			
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			HolidayDaoImpl holidayDaoImpl = new HolidayDaoImpl(mDataHelper.getDb(), operatorId);
			List<ObjectT> holidays = holidayDaoImpl.getAll();
			
			Holiday[] arrayHoliday = new Holiday[holidays.size()];
			
			int count = 0;
			for(ObjectT obj : holidays){
				com.galsatia.db.bean.Holiday holiday = (com.galsatia.db.bean.Holiday)obj;
				Calendar cal = Calendar.getInstance();
				cal.setTime(holiday.getHolidayDate());
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH) + 1;
				int day = cal.get(Calendar.DATE);
				
				arrayHoliday[count] = new Holiday();
				arrayHoliday[count].setId(holiday.getHolidayType());
				arrayHoliday[count].setYear(year);
				arrayHoliday[count].setMonth((byte) month);
				arrayHoliday[count].setDay((byte) day);
				count++;
			}
						
			retCode = vertx.setHolidays(arrayHoliday);					
			extractCommBuf("vertx.setHolidays", retCode);		
			if (this.isInterrupted()){
				return retCode;
			}
			return retCode;
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.setHolidayFile----->" + e.toString());
		}
		return retCode;
	}


	private int setMultiManRulesFile() {
		int retCode = 1;
		// Only firmware at or above "2.3.1", compared as strings, gets multi-man rules; older
		// firmware returns 1 without a call. Readers whose first role is -3 get no rule.
		if(panel.getVersion().compareTo("2.3.1") >= 0){
			try {
				if (this.isInterrupted()){
					return retCode;
				}
				DataHelper mDataHelper = DataHelper.getInstance(context);
				mDataHelper.Open();
				ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(), operatorId);
				List<Reader_HID> readers = readerDaoImpl.getReader_HIDByPanelId(panel.getRecNum());
				int size = getMultManReaderCount(readers);
				MultiMan[] arrayMultiMan = new MultiMan[size];
				
				int count = 0;
				for(Reader_HID reader : readers){
					if(reader.getRole(0) == -3){
						continue;
					}
					// same index as the reader's multi-man index in setReadersFile
					int iIndx = reader.getPort()/2 * 16 + reader.getAddress() + 1;
					arrayMultiMan[count] = new MultiMan();
					arrayMultiMan[count].setId(iIndx);
					arrayMultiMan[count].setPreserveSeq(reader.isRoleSequence()? 1: 0);
					arrayMultiMan[count].setEntryType(reader.getRoleEntryType());
					arrayMultiMan[count].setTimeout(reader.getRoleInternalTime());
					int roleCount = 0;
					// Up to eight roles; entries of -3 are skipped and the rest packed from slot
					// 0, so roles 4, -3, 7 give two roles, 4 and 7.
					for(int i=0; i< 8; i ++){
						if (reader.getRole(i)==-3){
							continue;
						}
						arrayMultiMan[count].setRole(roleCount++, (short) reader.getRole(i));
					}
					arrayMultiMan[count].setRoleCount(roleCount);
					count++;
				}
							
				retCode = vertx.setMultiManRules(arrayMultiMan);
				extractCommBuf("vertx.setMultiManRules", retCode);
				if (this.isInterrupted()){
					return retCode;
				}
				
			} 
			catch (Exception e) {
				Log.e(TAG, "VertXPollThread.setMultiManRulesFile----->" + e.toString());
			}
		}
		return retCode;
	}	
	
	private int getMultManReaderCount(List<Reader_HID> list){
		int count = 0;
		// Uses the same test as setMultiManRulesFile, so that array is filled exactly.
		for(Reader_HID reader : list){
			if(reader.getRole(0) == -3){
				continue;
			}
			count ++;
		}
		return count;
	}
	
	/**
	 * Returns 1 in every case.
	 */
	private int checkEncryptFile() {
		int retCode = 1;
		if (this.isInterrupted()){
			return retCode;
		}
		return retCode;
	}

	/**
	 * Sends one entry per reader of this panel with its record number, the panel's address, board
	 * id and door number. Online access modes 1, 2 and 5 become mode 2, 3 and 4 stay, 6 becomes 5;
	 * reader types 1 and 2 pass through. Readers with a multi-man rule get the same index as in
	 * setMultiManRulesFile. Firmware below "2.3.1" uses setReaders, newer firmware setReaders_EVO.
	 */
	private int setReadersFile() {
		int retCode = 1;
		try {
			if (this.isInterrupted()){
				return retCode;
			}
			
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(), operatorId);
			List<Reader_HID> readers = readerDaoImpl.getReader_HIDByPanelId(panel.getRecNum());
			
			VertXReader[] arrayVertXReaders = new VertXReader[readers.size()];
			
			for (int i=0; i < readers.size(); i++) {
				arrayVertXReaders[i] = new VertXReader();
				arrayVertXReaders[i].setId(readers.get(i).getRecNum());
				arrayVertXReaders[i].setIId(panel.getAddress());
				arrayVertXReaders[i].setiAddr(readers.get(i).getPort()/2 * 16 + (readers.get(i).getAddress() & 0x7F)); 
				if (readers.get(i).getAddress() < 128) {
					arrayVertXReaders[i].setReaderNum(0);
				} else {
					arrayVertXReaders[i].setReaderNum(1);
				}

				switch (readers.get(i).getAccessModeOnline()) {
				case 1:
				case 2:
				case 5:
					arrayVertXReaders[i].setMode(2);
					break;
				case 3:
					arrayVertXReaders[i].setMode(3);
					break;
				case 4:
					arrayVertXReaders[i].setMode(4);
					break;
				case 6:
					arrayVertXReaders[i].setMode(5);
					break;
				}

				// Control time zone 0, elevator off and entry and exit areas 0 are set for every
				// reader.
				arrayVertXReaders[i].setCtrlTZ(0);				
				arrayVertXReaders[i].setPINCmd(readers.get(i).isAcceptCommands());				

				switch (readers.get(i).getReaderType()) {
				case 1:
					arrayVertXReaders[i].setReaderType(1);
					break;
				case 2:
					arrayVertXReaders[i].setReaderType(2);
					break;
				}
				
				arrayVertXReaders[i].setElevator(false);
					
				arrayVertXReaders[i].setAPBTime(readers.get(i).getAPBTime());
				arrayVertXReaders[i].setAPBAction(readers.get(i).getAPBCtrl());
				arrayVertXReaders[i].setEntryArea(0);
				arrayVertXReaders[i].setExitArea(0);
				arrayVertXReaders[i].setLookup(readers.get(i).isAccessRequest());
				if (readers.get(i).getRole(0) != -3) {
					int iIndx = readers.get(i).getPort()/2 * 16 + readers.get(i).getAddress() + 1;
					arrayVertXReaders[i].setMultiManIndx(iIndx);
				}
			}
			
			if(panel.getVersion().compareTo("2.3.1") < 0){
				retCode = vertx.setReaders( arrayVertXReaders);
			}else{
				retCode = vertx.setReaders_EVO(arrayVertXReaders);
			}				
			extractCommBuf("vertx.setReaders", retCode);
			if (this.isInterrupted()){
				return retCode;
			}

			return retCode;
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.setReadersFile----->" + e.toString());
		}
		return retCode;
	}


	
	/**
	 * Writes the call name and result code to the info log.
	 */
	private void extractCommBuf(String title, int retCode) {
		StringBuilder strOps = new StringBuilder();		

		try {
			Log.i(TAG, "通讯信息：" + title + ",retCode=" + retCode + "\n"+ strOps.toString());
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.extractCommBuf----->" + e.toString());
		}
	}

	/**
	 * Stores one log event with the operator id and returns its row id, or -1 when the insert
	 * throws.
	 */
	private long addLogEvents(Date eventsDateTime, int eventsTypeId, String memo){
		long uid = -1;
		try {
			LogEvents logEvents = new LogEvents();	
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			LogEventsDaoImpl logDaoImpl = new LogEventsDaoImpl(mDataHelper.getDb(), operatorId);
			logEvents.setEventsDateTime(eventsDateTime);
			logEvents.setEventsTypeId(eventsTypeId);
			logEvents.setMemo(memo);
			logEvents.setOperatorId(operatorId);
			uid = logDaoImpl.add(logEvents);
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.addLogEvents----->" + e.toString());				
		}		
		return  uid;
	}
	
	/**
	 * Stores one alarm event for a device record number and returns its row id, or -1 when the
	 * insert throws.
	 */
	private long addAlarmEvents(Date eventsDateTime, int eventsTypeId, int deviceId, String memo){
		long uid = -1;
		try {
			AlarmEvents alarmEvents = new AlarmEvents();	
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			AlarmEventsDaoImpl alarmDaoImpl = new AlarmEventsDaoImpl(mDataHelper.getDb(), operatorId);
			alarmEvents.setEventsDateTime(eventsDateTime);
			alarmEvents.setEventsTypeId(eventsTypeId);
			alarmEvents.setDeviceId(deviceId);
			alarmEvents.setMemo(memo);
			alarmEvents.setOperatorId(operatorId);			
			uid = alarmDaoImpl.add(alarmEvents);
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.addAlarmEvents----->" + e.toString());				
		}
		
		return uid;
	}	
}
