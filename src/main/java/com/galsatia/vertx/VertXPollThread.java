package com.galsatia.vertx;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.CardAccessLevel;
import com.galsatia.db.bean.CardInfo;
import com.galsatia.db.bean.CardTemp;
import com.galsatia.db.bean.DownloadTemp;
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

public class VertXPollThread extends PollThread {
	public static final int DEFAULT_CARD_COUNT = 10000;
	SkyVertXImpl vertx;
	final String LOCAL_PATH_INTERFACES = "/hidfile/interfaces/";
	String TAG = "Skyrity.VertX[%%1]" ;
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
		this.panel = (PanelStatus_HID)panel;
	}
	/**
	 * A status change is broadcast only when the object reports it as modified, and the flag is
	 * then cleared so the next unchanged update does not broadcast again.
	 */
	private void setPanelStatus(int status) {
		panel.setOnline(status);
		if (panel.isModify()) {
			sendCmdRet(0, 1, panel.getRecNum());
			panel.setModify(false);
		}
	}
	private void setReaderStatus(ReaderStatus reader, int status) {
		reader.setOnline(status);
		if (reader.isModify()) {
			sendCmdRet(0, 1, reader.getRecNum());
			reader.setModify(false);
		}
	}
	private void setAlarmStatus(AlarmStatus alarm, int status) { 
		alarm.setOnline(status);
		if (alarm.isModify()) {
			sendCmdRet(0, 1, alarm.getRecNum());
			alarm.setModify(false);
		}
	}
	private void setZoneStatus(ZoneStatus zone, int status) {
		zone.setStatus(status);
		if (zone.isModify()) {
			sendCmdRet(0, 1, zone.getRecNum());
			zone.setModify(false);
		}
	}
	private void setRelayStatus(RelayStatus relay, int status) {
		relay.setStatus(status);
		if (relay.isModify()) {
			sendCmdRet(0, 1, relay.getRecNum());
			relay.setModify(false);
		}
	}
	@Override
	public void run() {
		super.run();
		vertx = new SkyVertXImpl(context.getFilesDir().toString());
		vertx.setTryTimes(panel.getTryTimes());
		try {
			
			// The panel starts as offline (0), so the first pass of the loop goes through the
			// connect sequence.
			setPanelStatus(0);

			while (!isInterrupted()) {
				Log.i(TAG, "线程运行...");
				try {
					// Case 0 has no break: after a successful reconnect it falls through into the
					// online branch, so commands and polling run in the same pass. A failed open
					// or connect breaks out and retries after the wait interval.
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
						
						int ret = vertx.open(panel.getIpAddr(), panel.getIpPort());
						extractCommBuf("vertx.open", ret);
						if (ret <=0)
							break;
						if (isInterrupted())
							return;

						vertx.setWaitTime(panel.getWaitTime());
						// Waits one second after opening the socket before connect() is called;
						// connect() runs only after open returned a positive value.
						sleep(1000);
						if (connect() <= 0) {
							break;
						}

						setPanelStatus(1);
					case 1:
					case 2:
						// 模块在线
						if (panel.getCmdList().size() > 0)
							handlerCmd();
						handlerPoll();
						break;
					}

					if (!isInterrupted()) {
						synchronized (this) {
							// Waits on this thread's own monitor, so another thread can call
							// notify on it to start the next pass before the interval ends.
							wait(panel.getIntervalTime());
						}
					} else
						return;
				} catch (InterruptedException ex) {
					// Catching InterruptedException clears the interrupt flag; setting it again
					// lets the loop condition see it and leave the loop.
					interrupt();
					Log.e(TAG, "VertXPollThread.run2----->线程中断退出！" + ex.toString());
				} catch (Exception ex) {
					Log.e(TAG, "VertXPollThread.run----->线程出现错误！" + ex.toString());
				}
			}
		} finally {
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
		Intent intent = new Intent();
		intent.setAction("ActionService");
		intent.putExtra("cmdId", cmdId);
		intent.putExtra("retCode", retCode);
		intent.putExtra("id", id);
		context.sendBroadcast(intent);
	}
	private int connect() {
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
	
	private void handlerPoll() {
		if (isInterrupted())
			return;
		try {
			//首次连接时校时并读取版本和状态
			if (panel.isFirst()) {
				// On the first poll after a connect, the clock is set, then the version is read,
				// then the status is read. A failure at any step marks the panel offline so the
				// next pass reconnects. isFirst is cleared once the clock is set, and set again
				// only when reading the status fails, so a failed version read will not repeat the
				// clock on the next connect.
				if (setClock()<=0){
					setPanelStatus(0);
					return;
				}
				panel.setFirst(false);

				if (getVersion()<=0) {
					setPanelStatus(0);
					return;
				}
				if (handlerStatus()<=0)
				{
					setPanelStatus(0);
					panel.setFirst(true);
					return;
				}
				
			}
			if (panel.checkAlarm()) {
				setPanelStatus(2);
			} else {
				setPanelStatus(1);
			}
			
			
			// Cards are sent before access groups, time zones and holidays, and events are read
			// last in each pass.
			downloadCardTemp();//优先发送卡到控制器

			downloadAL();//下载权限组

			downloadTZ();//下载时间区

			downloadHD();//下载假日表

			getEvents();//取事件
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.handlerPoll----->" + e.toString());
		}
	}
	private void downloadHD() { 
		if (isInterrupted())
			return;
		try {
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			DownloadTempDaoImpl downloadTempDaoImpl = new DownloadTempDaoImpl(mDataHelper.getDb(), operatorId);
			// Any pending download row of this kind (2006) for this panel triggers a single
			// holiday download; only the first row is deleted on success, so any further rows run
			// again in later passes.
			List<DownloadTemp> downloadTemps = downloadTempDaoImpl.getByParams(panel.getRecNum(), 2006);
			
			if (downloadTemps.size() != 0) {

				if (downloadHoliday() > 0) {
					downloadTempDaoImpl.delete(downloadTemps.get(0).getRecNum());
					addLogEvents(new Date(System.currentTimeMillis()), 636, panel.getName() + "-" + panel.getRecNum());
				} else
					addLogEvents(new Date(System.currentTimeMillis()), 636, panel.getName() + "-" + panel.getRecNum());
			}

		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.downloadAL----->" + e.toString());
		}
	}

	private int downloadHoliday() { 
		int ret = setHolidayFile();
		if (ret > 0) {

			ret = restartTask(2);

		}

		return ret;
	}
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
					addLogEvents(new Date(System.currentTimeMillis()), 636, panel.getName() + "-" + panel.getRecNum());
			}

		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.downloadAL----->" + e.toString());
		}
	}

	private int downloadTimeZone() {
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
			List<DownloadTemp> downloadTemps = downloadTempDaoImpl.getByParams(panel.getRecNum(), 2001);
			
			if (downloadTemps.size() != 0) {

				if (downloadAccessLevel() > 0) {
					downloadTempDaoImpl.delete(downloadTemps.get(0).getRecNum());
					addLogEvents(new Date(System.currentTimeMillis()), 636, panel.getName() + "-" + panel.getRecNum());
				} else
					addLogEvents(new Date(System.currentTimeMillis()), 636, panel.getName() + "-" + panel.getRecNum());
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
			ret = setElevatorFile();
			if (ret > 0) {
				ret = restartTask(2);
			}
		} 
		return ret;
	}


  

	private int downloadCard(CardInfo cardInfo) {
		int ret = 1;
		try {
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			CardAccessLevelDaoImpl cardAccessLevelDaoImpl = new CardAccessLevelDaoImpl(mDataHelper.getDb(), operatorId);
				
			Card vertxCard = new Card();

			// When the card has a card set, the ID is sent as formatted data. Otherwise it is sent
			// unformatted as the bytes of the card string, or, if that string is empty, as the
			// lowercase hex of the numeric ID; for example, ID 255 is sent as the bytes of "ff".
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

			vertxCard.setPin(cardInfo.getPin().getBytes());

			vertxCard.setUniqueId(cardInfo.getCardId());
			vertxCard.setPassbackExempt(cardInfo.isAPBControl());
			
			// A non-empty PIN selects access type 2; an empty PIN selects type 1. getPin() must
			// not be null, because it is dereferenced without a check.
			if (cardInfo.getPin().length() > 0)
				vertxCard.setAccessType(2);
			else
				vertxCard.setAccessType(1);

			// At most 8 access levels are written to a card, in slots 0 to 7, in the order the DAO
			// returns them.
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
			
		
			// The controller receives the expiration time plus 24 hours (86,400,000 ms), so the
			// card stays valid through its expiry day.
			Date endDate = new Date(cardInfo.getExpirationTime().getTime() +24*3600*1000); //到期时间加一天
				vertxCard.setEndDate(endDate);
			

			vertxCard.setPinCmd(cardInfo.isPINCmd());
			vertxCard.setEscortId(cardInfo.getEsCortId());

			vertxCard.setExtendedAccess(cardInfo.getLongAccess());
			vertxCard.setInScheduleElevatorGroup(0);
			vertxCard.setOutScheduleElevatorGroup(0);
			vertxCard.setRole(cardInfo.getCardType());

			if (cardInfo.getActive() == 1) { 
				// This is a plain string comparison, not a numeric one. For example, "2.10.0"
				// compares lower than "2.3.1" and would take the older call.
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

				// When add/modify returns -1001, an undelete is tried, and its result replaces
				// ret.
				if (ret == -1001) {
					ret = vertx.unDeleteCard(vertxCard);
					extractCommBuf("vertx.unDeleteCard", ret);
					if (isInterrupted())
						return ret;
				}

				// After any successful add, modify or undelete, the card is reset by its unique
				// ID.
				if (ret > 0) {
					// 卡重置
					ret = vertx.resetCard(vertxCard.getUniqueId());
					extractCommBuf("vertx.resetCard", ret);
					if (isInterrupted())
						return ret;
				}
			} else {// 卡注销
				ret = vertx.deleteCard(vertxCard);
				extractCommBuf("vertx.deleteCard", ret);
				if (isInterrupted())
					return ret;
				// A delete that returns -1016 is counted as success, so the pending row gets
				// removed.
				if (ret == -1016)
					ret = 1;
			}

		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.downloadCard----->" + e.toString());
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
			List<CardTemp> cardTemps = cardTempDaoImpl.getByPanelId(panel.getRecNum());
			if (cardTemps.size() != 0) {
				CardInfoDaoImpl cardInfoDaoImpl=new CardInfoDaoImpl(mDataHelper.getDb(), operatorId);
				int i=0;
				// 限制每轮下载的卡数
				for (CardTemp cardTemp : cardTemps) {
					// The check is i<=100, so up to 101 cards are sent per pass. Rows whose card
					// record no longer exists are skipped without being counted and are never
					// deleted.
					if (!isInterrupted() && i<=100) {
						
							CardInfo cardInfo=cardInfoDaoImpl.getById_All(cardTemp.getCardId());
							if (cardInfo != null){
								ret = downloadCard(cardInfo);
								if (ret > 0) {
									cardTempDaoImpl.delete(cardTemp.getRecNum());
									addLogEvents(new Date(System.currentTimeMillis()), 608, panel.getName() + "-" + panel.getRecNum()
											+ ";CardId=" + cardTemp.getCardId());
								} else {
									addLogEvents(new Date(System.currentTimeMillis()), 609, panel.getName() + "-" + panel.getRecNum()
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
		return ret;

	}

	/**
	 * Keeps polling until the controller returns 0 events. A return of -1 marks the panel and all
	 * its children inactive, then sets the panel offline so it reconnects.
	 */
	private void getEvents() { 
		// A single 100-slot buffer is reused for every poll, and slots from an earlier, longer
		// batch are not cleared.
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
				addEvents(eventsReports, ret);
			}
		}

	}

 
	/**
	 * Marks an object as inactive and recurses into its children. Panel types 30 to 32 act only on
	 * this thread's own panel and set status 3. Readers (1050 to 1054) set status 3, and alarms
	 * (1060/1061) set status 2; each of these also cascades to its zones and relays. Zones and
	 * relays are cast directly and set status 2.
	 */
	private void setChildStatusNoActive(ObjectT obj) {
		try {
			switch (obj.getObjectSubTypeId()) {
			case 30:
			case 31:
			case 32:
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
	 * Returns the event count, 0 when there are none, or -1; if an exception is thrown, the
	 * initial 1 is returned.
	 */
	private int pollEvents(VertXEventReport[] eventsReports) { 
		int ret=1;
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

		for (int i = 0; i < count; i++) {
			// A null slot ends the batch early, even when count is larger.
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
				eventLog_CommunitcationTask(eventsReports[i]);
				break;			
			case 14:
				// 智能卡通讯
				eventLog_SmartCardTask(eventsReports[i]);
				break;			
			}
		}
	}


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
  

}
