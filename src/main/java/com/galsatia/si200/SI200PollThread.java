/*
 * Keeps one access panel connected and in step with the local database from a background thread.
 * The run loop reconnects while the panel status says offline. While online it first executes
 * queued control commands, then polls: clock and version on the first pass, alarm states on every
 * pass, then pending card changes and the event queue. Each call that talks to the panel is
 * followed by extractCommBuf, which logs and empties the driver's traffic buffer. State is shared
 * through the panel status object (online value, first-pass flag, command list), and outcomes
 * leave as broadcast intents and rows in the log, alarm and access tables.
 */
package com.galsatia.si200;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AccessEvents;
import com.galsatia.db.bean.AlarmEvents;
import com.galsatia.db.bean.CardAccessLevel;
import com.galsatia.db.bean.CardFormat;
import com.galsatia.db.bean.CardInfo;
import com.galsatia.db.bean.CardPercision;
import com.galsatia.db.bean.CardTemp;
import com.galsatia.db.bean.CtrlCmd;
import com.galsatia.db.bean.EventsType;
import com.galsatia.db.bean.Holiday;
import com.galsatia.db.bean.LogEvents;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.ReaderTZCtrl;
import com.galsatia.db.bean.Reader_Sky;
import com.galsatia.db.bean.Reader_SkyIOLinker;
import com.galsatia.db.bean.TimeIntr;
import com.galsatia.db.bean.TimeZone;
import com.galsatia.db.dao.AccessEventsDaoImpl;
import com.galsatia.db.dao.AlarmEventsDaoImpl;
import com.galsatia.db.dao.CardAccessLevelDaoImpl;
import com.galsatia.db.dao.CardFormatDaoImpl;
import com.galsatia.db.dao.CardInfoDaoImpl;
import com.galsatia.db.dao.CardPercisionDaoImpl;
import com.galsatia.db.dao.CardTempDaoImpl;
import com.galsatia.db.dao.HolidayDaoImpl;
import com.galsatia.db.dao.LogEventsDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.db.dao.ReaderTZCtrlDaoImpl;
import com.galsatia.db.dao.Reader_SkyIOLinkerDaoImpl;
import com.galsatia.db.dao.TimeIntrDaoImpl;
import com.galsatia.db.dao.TimeZoneDaoImpl;
import com.galsatia.db.utils.Converter;
import com.galsatia.service.PollThread;
import com.galsatia.service.bean.AlarmStatus;
import com.galsatia.service.bean.PanelStatus;
import com.galsatia.service.bean.PanelStatus_Sky;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.service.bean.ReaderStatus_Sky;
import com.galsatia.service.bean.RelayStatus;
import com.galsatia.service.bean.ZoneStatus;
import com.galsatia.si200.bean.SI200AlarmMask;
import com.galsatia.si200.bean.SI200Card;
import com.galsatia.si200.bean.SI200CardFormat;
import com.galsatia.si200.bean.SI200EventsReport;
import com.galsatia.si200.bean.SI200Holiday;
import com.galsatia.si200.bean.SI200IOLinker;
import com.galsatia.si200.bean.SI200Output;
import com.galsatia.si200.bean.SI200ReaderAlarm;
import com.galsatia.si200.bean.SI200ReaderConfig;
import com.galsatia.si200.bean.SI200ReaderMode;
import com.galsatia.si200.bean.SI200TimeZone;
import com.galsatia.si200.bean.SI200TimeZoneCtr;
import com.galsatia.si200.bean.SI200Version;

import java.util.Date;
import java.util.List;

/**
 * The context, panel and operatorId used throughout come from PollThread; panel is the shared
 * status object that the loop reads and updates.
 */
public class SI200PollThread extends PollThread {
	/**
	 * The "%%1" placeholder is replaced with the panel's IP address in the constructor, so each
	 * panel's log lines carry their own tag.
	 */
	String TAG = "Skyrity.SI200[%%1]";
	/**
	 * Created in run rather than in the constructor, so every helper below relies on run having
	 * started.
	 */
	SI200 si200;

	public SI200PollThread(Context context, PanelStatus panel, int operatorId) {
		super(context, panel, operatorId);
		// The cast fails with a ClassCastException unless the status passed in is a
		// PanelStatus_Sky, which the alarm code later casts to again.
		this.panel = (PanelStatus_Sky) panel;
		TAG = TAG.replace("%%1", panel.getIpAddr());
	}

	@Override
	public void run() {
		super.run();
		// A fresh driver is made on each run; its retry count comes from the panel settings, while
		// the reply wait time is set only after a successful open.
		si200 = new SI200();
		si200.setPrintMode(2);
		si200.setTryTimes(panel.getTryTimes());
		try {
			// Starting at 0 sends the first pass into the connect branch; the change is broadcast
			// if the status object reports one.
			setPanelStatus(0);
			while (!isInterrupted()) {
				Log.i(TAG, "线程运行...");
				try {
					if (isInterrupted())
						break;
					// 0 means offline and triggers a reconnect; 1 (online) and 2 (online with
					// alarm) run commands and the poll. When the open succeeds, case 0 has no
					// break, so control falls into case 1 within the same pass.
					switch (panel.isOnline()) {
					case 0:
						// Any earlier connection is closed first, so a reconnect starts from a
						// closed connection.
						si200.close();
						extractCommBuf("si200.close", 1);
						if (isInterrupted())
							return;
						int retCode = si200.open(panel.getIpAddr(),
								panel.getIpPort());
						extractCommBuf("si200.open", retCode);
						if (isInterrupted())
							return;
						// A failed open leaves the switch with the panel still offline; the thread
						// then waits the normal interval and tries again.
						if (retCode <= 0)
							break;
						// A one-second pause after connecting, before the first command or poll
						// reaches the panel.
						sleep(1000);
						si200.setWaitTime(panel.getWaitTime());
						setPanelStatus(1);
						// 连接成功后立即查询
					case 1:
					case 2:
						if (panel.getCmdList().size() > 0)
							handlerCmd();
						handlerPoll();
						break;
					}
					// Object.wait needs this object's monitor. The wait ends after the poll
					// interval, on a notify on this object, or with InterruptedException when the
					// thread is interrupted.
					synchronized (this) {
						wait(panel.getIntervalTime());
					}
				} catch (InterruptedException e) {
					// Catching InterruptedException clears the interrupt flag, so it is set again
					// before leaving the loop; the finally below then closes the connection.
					interrupt();
					Log.e(TAG, "SI200PollThread.run1----->线程中断退出！" + e.toString());
					break;
				} catch (Exception e) {
					Log.e(TAG, "SI200PollThread.run----->线程出现错误！" + e.toString());
				}
			}
		} finally {
			// Runs however the loop ends, including the early returns inside the switch, so the
			// connection is closed on each exit.
			si200.close();
			extractCommBuf("si200.close", 1);
		}
	}

	/**  
	* <p>Title: 设置控制器状态</p>  
	* @param isOnline
	*/
	private void setPanelStatus(int isOnline) {
		panel.setOnline(isOnline);
		// Broadcasts cmdId 0 with code 1 and the panel record number only when the status object
		// reports a change, then clears that mark so an unchanged state is not broadcast again on
		// the next pass.
		if (panel.isModify()) {
			sendCmdRet(0, 1, panel.getRecNum());
			panel.setModify(false);
		}
	}

	/**
	 * Same pattern as setPanelStatus for one reader: store the value, broadcast cmdId 0 with the
	 * reader's record number only when it reports a change, then clear the mark.
	 */
	private void setReaderStatus(ReaderStatus reader, int isOnline) {
		reader.setOnline(isOnline);
		if (reader.isModify()) {
			sendCmdRet(0, 1, reader.getRecNum());
			reader.setModify(false);
		}
	}

	/**
	 * Same pattern for one zone, keyed by the zone's record number.
	 */
	private void setZoneStatus(ZoneStatus zone, int status) {
		zone.setStatus(status);
		if (zone.isModify()) {
			sendCmdRet(0, 1, zone.getRecNum());
			zone.setModify(false);
		}
	}

	/**
	 * Same pattern for one relay, keyed by the relay's record number.
	 */
	private void setRelayStatus(RelayStatus relay, int status) {
		relay.setStatus(status);
		if (relay.isModify()) {
			sendCmdRet(0, 1, relay.getRecNum());
			relay.setModify(false);
		}
	}

	/**  
	* <p>Title: 查询控制器</p>  
	*/
	private void handlerPoll() {
		if (!isInterrupted()) {
			// The first pass after connecting sets the panel clock and reads the panel version;
			// either failure marks the panel offline so run reconnects.
			if (panel.isFirst()) {
				if (isInterrupted())
					return;
				int retCode = si200.setClock(panel.getAddress());
				extractCommBuf("si200.setClock", retCode);
				if (isInterrupted())
					return;
				if (retCode <= 0) {
					setPanelStatus(0);
					return;
				}
				// The flag is cleared before getVersion and set back on failure, so a retry after
				// reconnecting repeats both the clock and the version steps.
				panel.setFirst(false);
				if (getVersion() <= 0) {
					setPanelStatus(0);
					panel.setFirst(true);
					return;
				}
			}
			// Alarm states are read on every pass and double as the link check. A failed read
			// marks the panel offline and restores the first-pass flag, so the clock is set again
			// after reconnecting.
			if (handlerAlarmStatus() <= 0) {
				setPanelStatus(0);
				panel.setFirst(true);
			} else {
				// Status 2 when checkAlarm reports an alarm, otherwise 1. Card changes and events
				// are handled only after a successful alarm read.
				if (panel.checkAlarm()) {
					setPanelStatus(2);
				} else {
					setPanelStatus(1);
				}

				downloadCardTemp();

				getEvents();
			}
		}

	}

	/**  
	* <p>Title: 处理控制器下传命令</p>  
	*/
	private void handlerCmd() {
		// The loop works on a copy, so handlers can touch the live list without disturbing the
		// iteration, and removeAll at the end takes out exactly these entries.
		List<CtrlCmd> cmdList = new java.util.ArrayList<CtrlCmd>(panel.getCmdList());
		// Commands run only while the status is 1 or 2. Ids not listed in the inner switch are
		// skipped but still removed from the queue below.
		switch (panel.isOnline()) {
		case 1:
		case 2:
			for (CtrlCmd cmd : cmdList) {
				switch (cmd.getCmdId()) {
				case 3: // 硬件复位
					handlerReset(cmd);
					break;
				case 4: // 下载硬件设置
					handlerHardware(cmd);
					break;
				case 5: // 读写器模式
					handlerReaderMode(cmd);
					break;
				case 6: // 报警屏蔽
					handlerAlarmMask(cmd);
					break;
				case 7: // 下载卡
					handlerCard(cmd);
					break;
				case 11: // 清除卡
					handlerClearCard(cmd);
					break;
				case 12: // 输出
					handlerOutput(cmd);
					break;
				}
			}
			break;
		default:
			break;
		}
		// The commands taken are removed even when the panel is offline, so commands queued while
		// offline are dropped, not retried; one queued meanwhile runs on the next pass.
		panel.getCmdList().removeAll(cmdList);
	}

	//公共策略
	private int HandlerCommon() {
		// Sends the clock and then the whole configuration in a fixed order: reader config, card
		// format, time zones, holidays, reader time-zone control, I/O linkage. Each step runs only
		// if the previous one returned a code above 0, so the first failing step's code is
		// returned. If the thread is interrupted before the clock is sent, 1 is returned.
		int retCode = 1;
		if (!isInterrupted()) {
			retCode = si200.setClock(panel.getAddress());
			extractCommBuf("si200.setClock", retCode);
			if (!isInterrupted())
				if (retCode > 0) {
					retCode = downloadReaderConfig();
					if (retCode > 0) {
						retCode = downloadCardFormat();
						if (retCode > 0) {
							retCode = downloadTimeZone();
							if (retCode > 0) {
								retCode = downloadHoliday();
								if (retCode > 0) {
									retCode = downloadReaderTZCtrl();
									if (retCode > 0) {
										retCode = downloadReader_SkyIOLinker();
									}
								}
							}
						}
					}
				}
		}
		return retCode;
	}

	//公共策略，读写器联动
	private int downloadReader_SkyIOLinker() {
		// Holds up to 80 linkage entries in 5 groups of 16. The panel receives all 5 groups on
		// each call, so groups without database rows are sent in the state of a new SI200IOLinker.
		int retCode = 1;
		if (!isInterrupted()) {
			SI200IOLinker[] iolinkers = new SI200IOLinker[5];
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			Reader_SkyIOLinkerDaoImpl reader_SkyIOLinkerDaoImpl = new Reader_SkyIOLinkerDaoImpl(
					mDataHelper.getDb(), operatorId);
			List<Reader_SkyIOLinker> reader_SkyIOLinkers = reader_SkyIOLinkerDaoImpl
					.getByPanelId(panel.getRecNum());
			int i;
			for (i = 0; i < iolinkers.length; i++) {
				iolinkers[i] = new SI200IOLinker();
			}
			for (i = 0; i < reader_SkyIOLinkers.size(); i++) {
				Reader_SkyIOLinker reader_SkyIOLinker = reader_SkyIOLinkers
						.get(i);
				//读写器相对控制器的地址
				int rdrAddress = reader_SkyIOLinker.getRdrAddress()
						- this.panel.getAddress();
				// Row i goes to group i / 16, slot i % 16; for example, row 20 lands in group 1,
				// slot 4.
				byte groupNo = (byte) (i / 16);
				byte tempi = (byte) (i % 16);
				iolinkers[groupNo].setGroupNo(groupNo);
				// The slot records the relative address of the reader whose event triggers the
				// link; for example, reader address 5 on a panel at address 4 gives 1.
				iolinkers[groupNo].setReaderNum(tempi, (byte) rdrAddress);
				getSR200EventsTypeReader(reader_SkyIOLinker.getEventsId(),
						iolinkers[groupNo], tempi);
				getSR200IOLinker(reader_SkyIOLinker.getFunCode(),
						reader_SkyIOLinker.getParam1(),
						reader_SkyIOLinker.getParam2(), iolinkers[groupNo],
						tempi);
			}
			// Group numbers are set again here because groups with no rows never got one in the
			// loop above. An interrupt stops the sends, and the code of the last group sent is
			// returned.
			for (byte group = 0; group < 5; group++) {
				iolinkers[group].setGroupNo(group);
				retCode = si200.setIOLinker(panel.getAddress(), iolinkers[group]);
				extractCommBuf("si200.setIOLinker",retCode);
				if (isInterrupted())
					return retCode;
			}
		}
		return retCode;
	}

	/**
	 * param1 is the record id of the reacting reader, not its address. funCode 0 gives reaction
	 * relative address × 2 and output param2 − 1; funCode 1 gives relative address × 2 + 1 and
	 * output param2. For example, relative address 1, funCode 1 and param2 2 give reaction 3 and
	 * output 2. An unknown reader or any other funCode leaves the slot's reaction and output
	 * untouched.
	 */
	private void getSR200IOLinker(int funCode, int param1, int param2,
			SI200IOLinker ioLinker, int tempi) {
		DataHelper mDataHelper = DataHelper.getInstance(context);
		mDataHelper.Open();
		ReaderDaoImpl rdrDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(),
				operatorId);
		Reader_Sky reader = (Reader_Sky) rdrDaoImpl.getById(param1);
		if (reader != null) {
			int rdrAdress = reader.getAddress() - this.panel.getAddress();
			switch (funCode) {
			case 0:
				ioLinker.setReaction(tempi, (byte) (rdrAdress * 2));
				ioLinker.setOutput(tempi, (byte) (param2 - 1));
				break;
			case 1:
				ioLinker.setReaction(tempi, (byte) (rdrAdress * 2 + 1));
				ioLinker.setOutput(tempi, (byte) (param2));
				break;
			}
		}
	}

	// 将事件号转换为控制器的事件类型和子类型
	private void getSR200EventsTypeReader(int eventsId, SI200IOLinker ioLinker,
			int tempi) {
		// Maps database event ids to panel (type, subtype) pairs. Most pairs mirror the decoding
		// in addCardAccess (type 4) and addNotCardAccess (type 2); for example, id 45 becomes type
		// 4 subtype 1, which addCardAccess turns back into 45. Ids not listed leave the slot's
		// event fields as they were.
		switch (eventsId) {
		case 2:
			ioLinker.setEventsType(tempi, (byte) 2);
			ioLinker.setEventsSubType(tempi, (byte) 3);
			break;
		case 4:
			ioLinker.setEventsType(tempi, (byte) 4);
			ioLinker.setEventsSubType(tempi, (byte) 0);
			break;
		case 5:
			ioLinker.setEventsType(tempi, (byte) 4);
			ioLinker.setEventsSubType(tempi, (byte) 6);
			break;
		case 6:
			ioLinker.setEventsType(tempi, (byte) 4);
			ioLinker.setEventsSubType(tempi, (byte) 7);
			break;
		case 41:
			ioLinker.setEventsType(tempi, (byte) 2);
			ioLinker.setEventsSubType(tempi, (byte) 0);
			break;
		case 42:
			ioLinker.setEventsType(tempi, (byte) 2);
			ioLinker.setEventsSubType(tempi, (byte) 1);
			break;
		case 43:
			ioLinker.setEventsType(tempi, (byte) 2);
			ioLinker.setEventsSubType(tempi, (byte) 2);
			break;
		case 44:
			ioLinker.setEventsType(tempi, (byte) 2);
			ioLinker.setEventsSubType(tempi, (byte) 4);
			break;
		case 45:
			ioLinker.setEventsType(tempi, (byte) 4);
			ioLinker.setEventsSubType(tempi, (byte) 1);
			break;
		case 46:
			ioLinker.setEventsType(tempi, (byte) 4);
			ioLinker.setEventsSubType(tempi, (byte) 2);
			break;
		case 47:
			ioLinker.setEventsType(tempi, (byte) 4);
			ioLinker.setEventsSubType(tempi, (byte) 4);
			break;
		case 49:
			ioLinker.setEventsType(tempi, (byte) 2);
			ioLinker.setEventsSubType(tempi, (byte) 5);
			break;
		case 50:
			ioLinker.setEventsType(tempi, (byte) 4);
			ioLinker.setEventsSubType(tempi, (byte) 14);
			break;
		case 52:
			ioLinker.setEventsType(tempi, (byte) 4);
			ioLinker.setEventsSubType(tempi, (byte) 8);
			break;
		case 54:
			ioLinker.setEventsType(tempi, (byte) 4);
			ioLinker.setEventsSubType(tempi, (byte) 9);
			break;
		}
	}

	//公共策略
	private int downloadReaderTZCtrl() {
		// Only readers with a row for this panel are filled. The control is sent even when there
		// are no rows, so readers without rows go out with the object's defaults.
		int retCode = 1;
		if (!isInterrupted()) {
			SI200TimeZoneCtr tzCtrl = new SI200TimeZoneCtr();
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			ReaderTZCtrlDaoImpl readerTZCtrlDaoImpl = new ReaderTZCtrlDaoImpl(
					mDataHelper.getDb(), operatorId);
			List<ReaderTZCtrl> readerTZCtrls = readerTZCtrlDaoImpl
					.getByPanelId(panel.getRecNum());
			if (readerTZCtrls.size() > 0) {
				for (ReaderTZCtrl readerTZCtrl : readerTZCtrls) {
					//读写器相对控制器的地址
					int rdrAddress = readerTZCtrl.getRdrAddress()
							- this.panel.getAddress();
					// Entries are indexed by reader address relative to the panel, not by list
					// position.
					tzCtrl.setTzNum(rdrAddress, readerTZCtrl.getTzNum());
					tzCtrl.setStartMode(rdrAddress, readerTZCtrl.getStartMode());
					tzCtrl.setEndMode(rdrAddress, readerTZCtrl.getEndMode());
				}
			}
			retCode = si200.setTimeZoneCtr(panel.getAddress(), tzCtrl);
			extractCommBuf("si200.setTimeZoneCtr",retCode);
		}
		return retCode;
	}

	//公共策略
	private int downloadHoliday() {
		// Holidays are not filtered by panel: every holiday in the table is sent in list order,
		// and only the first 40 fit. Holiday type 1 sets the flag true; any other type sets it
		// false.
		int retCode = 1;
		if (!isInterrupted()) {
			SI200Holiday holiday = new SI200Holiday();
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			HolidayDaoImpl holidayDaoImpl = new HolidayDaoImpl(
					mDataHelper.getDb(), operatorId);
			List<ObjectT> holidays = holidayDaoImpl.getAll();
			for (int i = 0; i < holidays.size(); i++) {
				if (i >= 40)
					break;
				holiday.setHolidayDate(i, ((Holiday) holidays.get(i))
						.getHolidayDate());
				holiday.setHolidayType(i,
						((Holiday) holidays.get(i)).getHolidayType() == 1);
			}
			retCode = si200.setHoliday(panel.getAddress(), holiday);
			extractCommBuf("si200.setHoliday",retCode);
		}
		return retCode;
	}

	//公共策略
	private int downloadCardFormat() {
		int retCode = 1;
		if (!isInterrupted()) {
			SI200CardFormat cardFormat = new SI200CardFormat();
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			CardFormatDaoImpl cardFormatDaoImpl = new CardFormatDaoImpl(
					mDataHelper.getDb(), operatorId);
			List<CardFormat> formats = cardFormatDaoImpl.getByPanelId(panel
					.getRecNum());
			// Layout fields come only from the first format, while each format, the first
			// included, adds its facility code at its own index. With two formats, the panel
			// receives the first format's layout plus facility codes at indexes 0 and 1.
			for (int i = 0; i < formats.size(); i++) {
				if (i == 0) {
					cardFormat.setCardLength(formats.get(i).getNumber());
					cardFormat.setCardNumberLength(formats.get(i)
							.getCardNumberLength());
					cardFormat.setCardNumberStart(formats.get(i)
							.getCardNumberStart());
					cardFormat.setFacilityCodeLength(formats.get(i)
							.getFacilityCodeLength());
					cardFormat.setFacilityCodeStart(formats.get(i)
							.getFacilityCodeStart());
					cardFormat.setOdd(formats.get(i).getOdd());
					cardFormat.setEven(formats.get(i).getEven());
					cardFormat.setOffset(formats.get(i).getOffset());
				}
				cardFormat.setFacilityCode(i, formats.get(i).getFacilityCode());
			}
			retCode = si200.setCardFormat(panel.getAddress(), cardFormat);
			extractCommBuf("si200.setCardFormat",retCode);
		}
		return retCode;
	}

	//公共策略
	private int downloadTimeZone() {
		int retCode = 1;
		if (!isInterrupted()) {
			SI200TimeZone timeZone = new SI200TimeZone();
			// First sends time zones 2 to 15 (i + 2 for i = 0..13) with zero times and no days, so
			// any zone in that range without a database row ends up with these zero values.
			// Numbers 0 and 1 are never written here. The same object is reused for all 14 sends,
			// and every field is set again each time.
			for (int i = 0; i < 14; i++) {
				timeZone.setTimeNumber(i + 2);
				timeZone.setStartHour(0);
				timeZone.setStartMin(0);
				timeZone.setEndHour(0);
				timeZone.setEndMin(0);
				timeZone.setDayWeek1(false);
				timeZone.setDayWeek2(false);
				timeZone.setDayWeek3(false);
				timeZone.setDayWeek4(false);
				timeZone.setDayWeek5(false);
				timeZone.setDayWeek6(false);
				timeZone.setDayWeek7(false);
				timeZone.setHolidayType1(false);
				timeZone.setHolidayType2(false);
				retCode = si200.setTimeZone(panel.getAddress(), timeZone);
				extractCommBuf("si200.setTimeZone",retCode);
				if (isInterrupted())
					return retCode;
				if (retCode <= 0)
					return retCode;
			}
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			TimeZoneDaoImpl timeZoneDaoImpl = new TimeZoneDaoImpl(
					mDataHelper.getDb(), operatorId);
			List<ObjectT> timeZones = timeZoneDaoImpl.getAll();
			for (ObjectT objTZ : timeZones) {
				TimeZone tz = (TimeZone) objTZ;
				// Zones numbered below 2 are skipped, matching the cleared range. Each kept zone
				// gets a fresh object, so values from the previous zone do not carry over.
				if (tz.getTZNum() >= 2) {
					timeZone = new SI200TimeZone();
					timeZone.setTimeNumber(tz.getTZNum());
					TimeIntrDaoImpl timeIntrDaoImpl = new TimeIntrDaoImpl(
							mDataHelper.getDb(), operatorId);
					List<TimeIntr> timeIntrs = timeIntrDaoImpl.getByTZId(tz
							.getRecNum());
					for (TimeIntr timeIntr : timeIntrs) {
						timeZone.setTimeNumber(tz.getTZNum());
						// Only the first time interval that is not all zero is used for each time
						// zone. If every interval is zero, the zone is sent with cleared
						// values.
						if (timeIntr.getStartHour() == 0
								&& timeIntr.getStartMin() == 0
								&& timeIntr.getEndHour() == 0
								&& timeIntr.getEndMin() == 0)
							continue;
						timeZone.setStartHour(timeIntr.getStartHour());
						timeZone.setStartMin(timeIntr.getStartMin());
						timeZone.setEndHour(timeIntr.getEndHour());
						timeZone.setEndMin(timeIntr.getEndMin());
						timeZone.setDayWeek1(timeIntr.getWeekDay1());
						timeZone.setDayWeek2(timeIntr.getWeekDay2());
						timeZone.setDayWeek3(timeIntr.getWeekDay3());
						timeZone.setDayWeek4(timeIntr.getWeekDay4());
						timeZone.setDayWeek5(timeIntr.getWeekDay5());
						timeZone.setDayWeek6(timeIntr.getWeekDay6());
						timeZone.setDayWeek7(timeIntr.getWeekDay7());
						timeZone.setHolidayType1(timeIntr.getHoliday1() > 0);
						timeZone.setHolidayType2(timeIntr.getHoliday2() > 0);
						break;
					}
					retCode = si200.setTimeZone(panel.getAddress(), timeZone);
					extractCommBuf("si200.setTimeZone",retCode);
					if (isInterrupted())
						return retCode;
					// A failure or interrupt stops at once and returns that code, leaving later
					// zones unsent.
					if (retCode <= 0)
						return retCode;
				}
			}
		}
		return retCode;
	}

	private int downloadReaderConfig() {
		int retCode = 1;
		if (!isInterrupted()) {
			SI200AlarmMask mask = new SI200AlarmMask();
			// The panel's current alarm masks are read first and copied into the config, so
			// downloading the config keeps masks set through handlerAlarmMask. If that read fails,
			// no config is sent and its code is returned.
			retCode = getAlarmStatus(mask);
			if (retCode > 0) {
				SI200ReaderConfig reader = new SI200ReaderConfig();
				DataHelper mDataHelper = DataHelper.getInstance(context);
				mDataHelper.Open();
				ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(
						mDataHelper.getDb(), operatorId);
				List<Reader_Sky> readers = readerDaoImpl
						.getReader_SkyByPanelId(panel.getRecNum());
				// Reader i in the config is the i-th reader of this panel in database list order,
				// not its address.
				for (int i = 0; i < readers.size(); i++) {
					Reader_Sky rdr = readers.get(i);
					reader.setReaderStrikeTime(i, rdr.getStrikeTime());
					reader.setReaderHeldOpenTime(i, rdr.getHeldOpenTime());
					reader.setReaderDiddle(i, rdr.getDiddleFresh());
					reader.setReaderPulseTime(i, rdr.getPulseTime());
					// The stored online access mode is one higher than the value sent; stored 1
					// goes out as 0.
					reader.setReaderMode(i, rdr.getAccessModeOnline() - 1);
					reader.setReaderTamperMask(i,
							mask.getAlarmMaskTamper(i) > 0);
					reader.setReaderForceOpenMask(i,
							mask.getAlarmMaskForceOpen(i) > 0);
					reader.setReaderHeldOpenMask(i,
							mask.getAlarmMaskHeldOpen(i) > 0);
					reader.setReaderAuxMask(i, mask.getAlarmMaskAux(i) > 0);
					reader.setReaderIsActive(i, rdr.isActive());
					reader.setReaderPreAlarm(i, rdr.isPreAlarm());
					// Two-card mode is on whenever more than one card is required.
					if (rdr.getNumCardCtrl() > 1)
						reader.setReaderTwoCard(i, true);
					else
						reader.setReaderTwoCard(i, false);
					reader.setReaderExitPushMask(i, rdr.isExitPush()); // 出门按钮屏蔽
					reader.setReaderDCMask(i, rdr.isCtrlContact()); // 门磁屏蔽
					reader.setReaderFullStrike(i, rdr.isFullStrike());
					reader.setReaderDuressMask(i, rdr.isDuress());
					reader.setReaderAPB(i, rdr.isAPB());
				}
				retCode = si200.setReaderConfig(panel.getAddress(), reader);
				extractCommBuf("si200.setReaderConfig",retCode);
			}
		}
		return retCode;
	}

	//下载硬件设置,结果事件类型604/605
	private void handlerHardware(CtrlCmd cmd) {
		if (!isInterrupted()) {
			// Reports cmdId 4 with the chain's result code; nothing is broadcast when the thread
			// is already interrupted.
			int retCode = HandlerCommon();
			if (retCode <= 0)
				addLogEvents(new Date(System.currentTimeMillis()),
						EventsType.MSG_DOWNLOAD_HARDWARE_FAIL, panel
								.getName()
								+ "-" + panel.getRecNum());
			else
				addLogEvents(new Date(System.currentTimeMillis()),
						EventsType.MSG_DOWNLOAD_HARDWARE_SUCCESS, panel.getName()
								+ "-" + panel.getRecNum());
			sendCmdRet(4, retCode, panel.getRecNum());
		}
	}

	/**  
	* <p>Title: 发送UI返回消息</p>  
	* @param retCode    
	*/
	private void sendCmdRet(int cmdId, int retCode, int id) {
		// Each result goes out as one broadcast with action "ActionService" and extras cmdId,
		// retCode and id. cmdId 0 is used for status changes, and the command handlers use their
		// own command id. id is the panel, zone, relay or reader record number the result refers
		// to.
		Intent intent = new Intent();
		intent.setAction("ActionService");
		intent.putExtra("cmdId", cmdId);
		intent.putExtra("retCode", retCode);
		intent.putExtra("id", id);
		context.sendBroadcast(intent);
	}

	//硬件复位、结果事件603/602
	private void handlerReset(CtrlCmd cmd) {
		if (!isInterrupted()) {
			int retCode = 1;
			try {
				// Reset initialises the panel, waits three seconds, then resends the full
				// configuration through HandlerCommon. The finally broadcasts cmdId 3 with the
				// latest code on each path inside the try, including the early returns.
				retCode = si200.init(panel.getAddress());
				extractCommBuf("si200.init", retCode);
				if (isInterrupted())
					return;
				if (retCode <= 0) {
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_DOWNLOAD_RESET_FAIL, "");
					return;
				}
				try {
					// An interrupt during this pause is caught and printed here, and the download
					// then goes ahead.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				retCode = HandlerCommon();
				if (retCode <= 0)
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_DOWNLOAD_RESET_FAIL, panel.getName()
									+ "-" + panel.getRecNum());
				else
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_DOWNLOAD_RESET_SUCCESS, panel.getName()
									+ "-" + panel.getRecNum());
			} finally {
				sendCmdRet(3, retCode, panel.getRecNum());
			}
		}
	}

	//卡操作
	private void handlerCard(CtrlCmd cmd) {
		if (!isInterrupted()) {
			int retCode = 1;
			try {
				// A full card load is bracketed: setFirstAddCard, one setNextAddCard per card in
				// downloadCard, then setLastAddCard. A failure in any step logs the fail event and
				// stops, and an interrupt returns without a log entry. The finally broadcasts
				// cmdId 7 with the latest code whichever way the try ends.
				retCode = si200.setFirstAddCard(panel.getAddress());
				extractCommBuf("si200.setFirstAddCard",retCode);
				if (isInterrupted())
					return;
				if (retCode <= 0) {
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_DOWNLOAD_ALLCARD_FAIL, panel
									.getName()
									+ "-" + panel.getRecNum());
					return;
				}
				retCode = downloadCard();
				if (retCode <= 0) {
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_DOWNLOAD_ALLCARD_FAIL, panel
									.getName()
									+ "-" + panel.getRecNum());
					return;
				}
				retCode = si200.setLastAddCard(panel.getAddress());
				extractCommBuf("si200.setLastAddCard",retCode);
				if (isInterrupted())
					return;
				if (retCode <= 0) {
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_DOWNLOAD_ALLCARD_FAIL, panel
									.getName()
									+ "-" + panel.getRecNum());
				} else {
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_DOWNLOAD_ALLCARD_SUCCESS, panel.getName()
									+ "-" + panel.getRecNum());
				}
			} finally {
				sendCmdRet(7, retCode, panel.getRecNum());

			}
		}
	}

	//清除卡，结果事件630/631
	private void handlerClearCard(CtrlCmd cmd) {
		if (!isInterrupted()) {
			// One call clears the cards on the panel; the result is logged and broadcast as cmdId
			// 11.
			int retCode = si200.setClearCard(panel.getAddress());
			extractCommBuf("si200.setClearCard", retCode);
			addLogEvents(new Date(System.currentTimeMillis()),
					retCode > 0 ? EventsType.MSG_CLEAR_ALLCARD_SUCCESS : EventsType.MSG_CLEAR_ALLCARD_FAIL, panel.getName() + "-" + panel.getRecNum());
			sendCmdRet(11, retCode, panel.getRecNum());
		}
	}

	private int downloadCard() {
		int retCode = 1;
		if (!isInterrupted()) {

			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			CardInfoDaoImpl cardInfoDaoImpl = new CardInfoDaoImpl(
					mDataHelper.getDb(), operatorId);
			// Every card in the database is sent, not only cards with access on this panel; cards
			// without levels here go out with no time-zone bits added.
			List<CardInfo> cardInfos = cardInfoDaoImpl.getAll();
			for (CardInfo cardInfo : cardInfos) {
				if (isInterrupted())
					break;
				SI200Card card = new SI200Card();
				card.setCardId(cardInfo.getCardId());
				card.setPin(cardInfo.getPin());
				card.setCreateDate(cardInfo.getCreateTime());
				card.setExpireDate(cardInfo.getExpirationTime());
				CardAccessLevelDaoImpl cardAccessLevelDaoImpl = new CardAccessLevelDaoImpl(
						mDataHelper.getDb(), operatorId);
				List<CardAccessLevel> cardAccessLevels = cardAccessLevelDaoImpl
						.getByCardPanelId(card.getCardId(), panel.getRecNum());
				for (CardAccessLevel cardAccessLevel : cardAccessLevels) {
					int rdrAddress = cardAccessLevel.getRdrAddress()
							- this.panel.getAddress();
					// Each access level adds one bit to the reader's time-zone mask, bit n − 1 for
					// zone n; zones 1 and 3 on relative reader 0 give 0b101 = 5. Precisions below
					// add to the same mask, so both sources combine.
					int iTimeZone = card.getTimeZone(rdrAddress);
					//时区号从1开始，对应第0位
					iTimeZone |= (1 << (cardAccessLevel.getTzNum() - 1));
					card.setTimeZone(rdrAddress, iTimeZone);
				}
				CardPercisionDaoImpl cardPercisionDaoImpl = new CardPercisionDaoImpl(
						mDataHelper.getDb(), operatorId);
				List<CardPercision> cardPercisions = cardPercisionDaoImpl
						.getByCardPanelId(card.getCardId(), panel.getRecNum());
				for (CardPercision cardPercision : cardPercisions) {
					int rdrAddress = cardPercision.getRdrAddress()
							- this.panel.getAddress();
					int iTimeZone = card.getTimeZone(rdrAddress);
					//时区号从1开始，对应第0位
					iTimeZone |= (1 << (cardPercision.getTzNum() - 1));
					card.setTimeZone(rdrAddress, iTimeZone);
				}
				// Stops at the first failed card and returns its code; an empty card table returns
				// 1.
				retCode = si200.setNextAddCard(panel.getAddress(), card);
				extractCommBuf("si200.setNextAddCard",retCode);
				if (isInterrupted())
					return retCode;
				if (retCode <= 0) {
					return retCode;
				}
			}
		}
		return retCode;
	}

	/**  
	* <p>Title: 下传入库卡</p>  
	* @return    
	*/
	private int downloadCardTemp() {
		// Sends each pending card change for this panel as a single edit. Only entries the panel
		// accepted are deleted from the pending table; failed ones stay and are tried again, and
		// logged again, on the next poll. The code of the last entry is returned, and handlerPoll
		// does not use it.
		int retCode = 1;
		if (!isInterrupted()) {
			DataHelper mDataHelper = DataHelper.getInstance(context);
			mDataHelper.Open();
			CardTempDaoImpl cardTempDaoImpl = new CardTempDaoImpl(
					mDataHelper.getDb(), operatorId);
			List<CardTemp> cardTemps = cardTempDaoImpl.getByPanelId(panel
					.getRecNum());
			if (cardTemps.size() != 0) {
				for (CardTemp cardTemp : cardTemps) {
					SI200Card card = new SI200Card();
					CardInfoDaoImpl cardInfoDaoImpl = new CardInfoDaoImpl(
							mDataHelper.getDb(), operatorId);
					CardInfo cardInfo = cardInfoDaoImpl
							.getById(cardTemp.getCardId());
					// When the card no longer exists, only its id is sent, with all other fields
					// at the SI200Card defaults.
					if (cardInfo != null) {
						card.setCardId(cardInfo.getCardId());
						card.setPin(cardInfo.getPin());
						card.setCreateDate(cardInfo.getCreateTime());
						card.setExpireDate(cardInfo.getExpirationTime());
						CardAccessLevelDaoImpl cardAccessLevelDaoImpl = new CardAccessLevelDaoImpl(
								mDataHelper.getDb(), operatorId);
						List<CardAccessLevel> cardAccessLevels = cardAccessLevelDaoImpl
								.getByCardPanelId(card.getCardId(),
										panel.getRecNum());
						for (CardAccessLevel cardAccessLevel : cardAccessLevels) {
							int rdrAddress = cardAccessLevel.getRdrAddress()
									- this.panel.getAddress();
							int iTimeZone = card.getTimeZone(rdrAddress);
							//时区号从1开始，对应第0位
							iTimeZone |= (1 << (cardAccessLevel.getTzNum() - 1));
							card.setTimeZone(rdrAddress, iTimeZone);
						}
						CardPercisionDaoImpl cardPercisionDaoImpl = new CardPercisionDaoImpl(
								mDataHelper.getDb(), operatorId);
						List<CardPercision> cardPercisions = cardPercisionDaoImpl
								.getByCardPanelId(card.getCardId(),
										panel.getRecNum());
						for (CardPercision cardPercision : cardPercisions) {
							int rdrAddress = cardPercision.getRdrAddress()
									- this.panel.getAddress();
							int iTimeZone = card.getTimeZone(rdrAddress);
							//时区号从1开始，对应第0位
							iTimeZone |= (1 << (cardPercision.getTzNum() - 1));
							card.setTimeZone(rdrAddress, iTimeZone);
						}
					} else {
						card.setCardId(cardTemp.getCardId());
					}
					retCode = si200.setEditCard(panel.getAddress(), card);
					extractCommBuf("si200.setEditCard",retCode);
					if (isInterrupted())
						return retCode;
					if (retCode > 0) {
						cardTempDaoImpl.delete(cardTemp.getRecNum());
						addLogEvents(new Date(System.currentTimeMillis()),
								EventsType.MSG_DOWNLOAD_MODIFYCARD_SUCCESS, panel
										.getName()
										+ "-"
										+ panel.getRecNum()
										+ ";CardId="
										+ cardTemp.getCardId());
					} else {
						addLogEvents(new Date(System.currentTimeMillis()),
								EventsType.MSG_DOWNLOAD_MODIFYCARD_FAIL, panel
										.getName()
										+ "-"
										+ panel.getRecNum()
										+ ";CardId="
										+ cardTemp.getCardId());
					}
				}
			}
		}
		return retCode;
	}

	/**  
	* <p>Title: 记录日志</p>  
	* @param eventsTypeId
	* @return    
	*/
	private long addLogEvents(Date eventsDateTime, int eventsTypeId, String memo) {
		// Writes one row to the log table under this thread's operator and returns what the DAO's
		// add returns.
		LogEvents logEvents = new LogEvents();
		DataHelper mDataHelper = DataHelper.getInstance(context);
		mDataHelper.Open();
		LogEventsDaoImpl logDaoImpl = new LogEventsDaoImpl(mDataHelper.getDb(),
				operatorId);
		logEvents.setEventsDateTime(eventsDateTime);
		logEvents.setEventsTypeId(eventsTypeId);
		logEvents.setMemo(memo);
		logEvents.setOperatorId(operatorId);
		return logDaoImpl.add(logEvents);
	}

	/**
	 * Reads the panel's alarm states and turns each reader's tamper, held-open, force-open and aux
	 * state into a mask value. States 2 and 3 give 1 and any other state gives 0, so state 3 gives
	 * 1 and state 1 gives 0. A code of 0 or an interrupt returns before the mask is touched.
	 */
	private int getAlarmStatus(SI200AlarmMask mask) {
		int retCode = 1;
		if (!isInterrupted()) {
			SI200ReaderAlarm alarmCfg = new SI200ReaderAlarm();
			retCode = si200.getAlarmStatus(panel.getAddress(), alarmCfg);
			extractCommBuf("si200.getAlarmStatus", retCode);
			if (isInterrupted() || retCode == 0)
				return retCode;
			for (int i = 0; i < alarmCfg.getReaderTamperMask().length; i++) {
				switch (alarmCfg.getReaderTamperMask(i)) {
				case 2:
				case 3:
					mask.setAlarmMaskTamper(i, 1);
					break;
				default:
					mask.setAlarmMaskTamper(i, 0);
				}
			}

			for (int i = 0; i < alarmCfg.getHeldOpenMask().length; i++) {
				switch (alarmCfg.getHeldOpenMask(i)) {
				case 2:
				case 3:
					mask.setAlarmMaskHeldOpen(i, 1);
					break;
				default:
					mask.setAlarmMaskHeldOpen(i, 0);
				}
			}
			for (int i = 0; i < alarmCfg.getForceOpenMask().length; i++) {
				switch (alarmCfg.getForceOpenMask(i)) {
				case 2:
				case 3:
					mask.setAlarmMaskForceOpen(i, 1);
					break;
				default:
					mask.setAlarmMaskForceOpen(i, 0);
				}
			}
			for (int i = 0; i < alarmCfg.getAuxMask().length; i++) {
				switch (alarmCfg.getAuxMask(i)) {
				case 2:
				case 3:
					mask.setAlarmMaskAux(i, 1);
					break;
				default:
					mask.setAlarmMaskAux(i, 0);
				}
			}
		}
		return retCode;
	}

	/**  
	* <p>Title: 报警屏蔽</p>  
	* @param cmd    
	*/
	private void handlerAlarmMask(CtrlCmd cmd) {
		// param1 is the zone's record id and param2 the option. The current masks are read from
		// the panel first and only one reader's bit for one alarm kind is changed, so the other
		// masks go back unchanged. The finally broadcasts cmdId 6 with the zone id on every path.
		int retCode = 1;
		String memo = "";
		try {
			if (isInterrupted())
				return;
			ReaderStatus reader = getReaderByZoneId(cmd.getParam1());
			ZoneStatus zone = getZoneStatus(cmd.getParam1());
			// Only zones that belong to a reader qualify. Panel and alarm zones found by
			// getZoneStatus give no reader, so the command fails with code 0.
			if (reader == null || zone == null) {
				retCode = 0;
				return;
			}
			SI200AlarmMask mask = new SI200AlarmMask();
			retCode = getAlarmStatus(mask);
			if (retCode > 0) {
				int alarm = zone.getAddress();
				int opt = cmd.getParam2();
				// The zone address picks the alarm kind: 0 tamper, 1 force open, 2 held open, 3
				// auxiliary. Option 0 (armed) marks the zone as status 0, and any other option (masked)
				// marks it as status 2.
				switch (alarm) {
				case 0:
					mask.setAlarmMaskTamper(reader.getAddress(), opt);
					// 获取日志记录的Memo
					memo = reader.getName() + "-防撬报警";
					break;
				case 1:
					mask.setAlarmMaskForceOpen(reader.getAddress(), opt);
					// 获取日志记录的Memo
					memo = reader.getName() + "强行开门报警";
					break;
				case 2:
					mask.setAlarmMaskHeldOpen(reader.getAddress(), opt);
					// 获取日志记录的Memo
					memo = reader.getName() + "开门时间过长报警";
					break;
				case 3:
					mask.setAlarmMaskAux(reader.getAddress(), opt);
					// 获取日志记录的Memo
					memo = reader.getName() + "辅助输入报警";
					break;
				}
				// An address outside 0 to 3 leaves the mask as read and the memo empty, and the
				// mask is still sent.
				retCode = si200.setAlarmMask(panel.getAddress(), mask);
				extractCommBuf("si200.setAlarmMask",retCode);
				if (isInterrupted())
					return;
				if (retCode <= 0) {
					if (opt == 0)
						addLogEvents(new Date(System.currentTimeMillis()),
								EventsType.MSG_ALARM_FAIL, memo);
					else
						addLogEvents(new Date(System.currentTimeMillis()),
								EventsType.MSG_DISALARM_FAIL, memo);
				} else {
					if (opt == 0) {
						setZoneStatus(zone, 0);
						addLogEvents(new Date(System.currentTimeMillis()),
								EventsType.MSG_ALARM_SUCCESS, memo);
					} else {
						setZoneStatus(zone, 2);
						addLogEvents(new Date(System.currentTimeMillis()),
								EventsType.MSG_DISALARM_SUCCESS, memo);
					}
				}
			}
		} finally {
			sendCmdRet(6, retCode, cmd.getParam1());
		}
	}

	/**
	 * Searches the panel's own zones, then each reader's zones, then each alarm's zones, and
	 * returns the first zone with the record id, or null.
	 */
	private ZoneStatus getZoneStatus(int id) {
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
		return null;
	}

	/**
	 * Only reader zones are searched, so a panel-level zone id returns null.
	 */
	private ReaderStatus getReaderByZoneId(int id) {
		for (ReaderStatus reader : panel.getReaders()) {
			for (ZoneStatus zone : reader.getZones()) {
				if (zone.getRecNum() == id) {
					return reader;
				}
			}
		}
		return null;
	}

	/**  
	* <p>Title: 设置输出</p>  
	* @param cmd
	*/
	private void handlerOutput(CtrlCmd cmd) {
		// param1 is the relay's record id and param2 the output action sent for the owning reader.
		// Only 8 and 9 are logged and update the relay (8 gives 0, 9 gives 1); other values are
		// still sent but change nothing locally. The finally broadcasts cmdId 12 with the relay
		// id.
		int retCode = 1;
		try {
			if (isInterrupted())
				return;
			ReaderStatus reader = getReaderByRelayId(cmd.getParam1());
			RelayStatus relay = getRelayById(cmd.getParam1());
			if (reader == null || relay == null) {
				retCode = 0;
				return;
			}
			SI200Output output = new SI200Output();
			output.setReader(reader.getAddress(), cmd.getParam2());
			retCode = si200.setOutput(panel.getAddress(), output);
			extractCommBuf("si200.setOutput",retCode);
			if (isInterrupted())
				return;
			String memo = reader.getName() + "-Aux输出";
			if (retCode <= 0) {
				if (cmd.getParam2() == 8)
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_RELAYCLOSE_FAIL, memo);
				else if (cmd.getParam2() == 9)
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_RELAYOPEN_FAIL, memo);
			} else {
				if (cmd.getParam2() == 8) {
					setRelayStatus(relay, 0);
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_RELAYCLOSE_SUCCESS, memo);
				} else if (cmd.getParam2() == 9) {
					setRelayStatus(relay, 1);
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_RELAYOPEN_SUCCESS, memo);
				}
			}
		} finally {
			sendCmdRet(12, retCode, cmd.getParam1());
		}
	}

	/**
	 * Both relay lookups walk every reader's relays in the same order and return the first match,
	 * so the reader and relay found for one id belong together.
	 */
	private ReaderStatus getReaderByRelayId(int id) {
		for (ReaderStatus reader : panel.getReaders()) {
			for (RelayStatus relay : reader.getRelays()) {
				if (relay.getRecNum() == id) {
					return reader;
				}
			}
		}
		return null;
	}

	private RelayStatus getRelayById(int id) {
		for (ReaderStatus reader : panel.getReaders()) {
			for (RelayStatus relay : reader.getRelays()) {
				if (relay.getRecNum() == id) {
					return relay;
				}
			}
		}
		return null;
	}

	/**  
	* <p>Title: 读写器模式</p>  
	* @param cmd    
	*/
	private void handlerReaderMode(CtrlCmd cmd) {
		// param1 is the reader's record id and param2 the mode. The reader's relay at address 0
		// must exist, since its status mirrors the mode: MODE_LOCK gives 0 with the close events,
		// and any other mode gives 1 with the open events. The finally broadcasts cmdId 5 with the
		// reader id.
		int retCode = 1;
		try {
			if (isInterrupted())
				return;
			ReaderStatus reader = getReaderById(cmd.getParam1());
			RelayStatus relay = getRelayByReaderId(cmd.getParam1(), 0);
			if (reader == null || relay == null) {
				retCode = 0;
				return;
			}
			SI200ReaderMode mode = new SI200ReaderMode();
			mode.setReaderMode(reader.getAddress(), cmd.getParam2());
			retCode = si200.setReaderMode(panel.getAddress(), mode);
			extractCommBuf("si200.setReaderMode",retCode);
			if (isInterrupted())
				return;
			String memo = reader.getName() + "-读卡器模式";
			if (retCode <= 0)
				if (cmd.getParam2() == SI200ReaderMode.MODE_LOCK)
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_RELAYCLOSE_FAIL, memo);
				else
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_RELAYOPEN_FAIL, memo);
			else {
				if (cmd.getParam2() == SI200ReaderMode.MODE_LOCK) {
					setRelayStatus(relay, 0);
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_RELAYCLOSE_SUCCESS, memo);
				} else {
					setRelayStatus(relay, 1);
					addLogEvents(new Date(System.currentTimeMillis()),
							EventsType.MSG_RELAYOPEN_SUCCESS, memo);
				}
			}
		} finally {
			sendCmdRet(5, retCode, cmd.getParam1());
		}
	}

	/**
	 * Finds the relay with the given address on the reader with the given record id, or null.
	 */
	private RelayStatus getRelayByReaderId(int id, int output) {
		for (ReaderStatus reader : panel.getReaders()) {
			if (reader.getRecNum() == id) {
				for (RelayStatus relay : reader.getRelays()) {
					if (relay.getAddress() == output) {
						return relay;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Linear search by record id; returns null when no reader matches.
	 */
	private ReaderStatus getReaderById(int id) {
		for (ReaderStatus reader : panel.getReaders()) {
			if (reader.getRecNum() == id) {
				return reader;
			}
		}
		return null;
	}

	/**  
	* <p>Title: 获取控制器版本</p>  
	* @return  大于0表示成功  
	*/
	private int getVersion() {
		SI200Version version;
		int retCode = 1;
		if (!isInterrupted()) {
			version = new SI200Version();
			retCode = si200.getVersion(panel.getAddress(), version);
			extractCommBuf("si200.getVersion",retCode);
			if (isInterrupted() || retCode <= 0)
				return retCode;
			// The version byte holds two nibbles printed as major.minor: 0x23 gives "2.3", and
			// 0x1A gives "1.10" because the low nibble is printed in decimal.
			panel.setVersion(((version.getVersion() & 0xf0) >> 4) + "."
					+ (version.getVersion() & 0x0f));
		}
		return retCode;
	}

	/**  
	* <p>Title: 获取事件</p>  
	*/
	private void getEvents() {
		int result;
		if (!isInterrupted()) {
			SI200EventsReport events = new SI200EventsReport();
			// Drains the panel's event queue into one reused report object. Result 2 means an
			// event was returned and recorded, and the loop asks again; 1 ends the drain with the
			// panel still online; 0 or any other value marks the panel offline.
			while (true) {
				result = si200.getEventsReport(panel.getAddress(), events);
				extractCommBuf("si200.getEventsReport",result);
				if (isInterrupted())
					break;
				switch (result) {
				case 0:
				default:
					setPanelStatus(0);
					return;
				case 1:
					return;
				case 2:
					addEvents(events);
					break;
				}

			}
		}
	}

	private void addEvents(SI200EventsReport events) {
		// Type 5 goes to StatusChange, 2 to addNotCardAccess, 3 to addFacilityAccess and 4 to
		// addCardAccess; other types are dropped.
		switch (events.getEventsType()) {
		case 5:
			StatusChange(events);
			break;
		case 2:
			addNotCardAccess(events);
			break;
		case 3:
			addFacilityAccess(events);
			break;
		case 4:
			addCardAccess(events);
			break;
		}
	}

	/**
	 * Subtypes 0x00–0x05 are stored as alarm type 202 and 0x10–0x15 as 200, with the low nibble
	 * picking the source named in the memo. Any other subtype is still stored, with no type id or
	 * memo set.
	 */
	private void StatusChange(SI200EventsReport events) {
		DataHelper mDataHelper = DataHelper.getInstance(context);
		AlarmEventsDaoImpl alarmDaoImpl = new AlarmEventsDaoImpl(
				mDataHelper.getDb(), operatorId);
		ReaderStatus reader = panel.getReaders(events.getReaderNumber());
		AlarmEvents alarmEvents = new AlarmEvents();
		switch (events.getEventSubType()) {
		case 0x00:
			alarmEvents.setEventsTypeId(202);
			alarmEvents.setMemo(reader.getName() + "-防撬");
			break;
		case 0x01:
			alarmEvents.setEventsTypeId(202);
			alarmEvents.setMemo(reader.getName() + "-强行开门");
			break;
		case 0x02:
			alarmEvents.setEventsTypeId(202);
			alarmEvents.setMemo(reader.getName() + "-开门时间过长");
			break;
		case 0x03:
			alarmEvents.setEventsTypeId(202);
			alarmEvents.setMemo(reader.getName() + "-辅助输入");
			break;
		case 0x04:
			alarmEvents.setEventsTypeId(202);
			alarmEvents.setMemo(reader.getName() + "-板上防撬报警");
			break;
		case 0x05:
			alarmEvents.setEventsTypeId(202);
			alarmEvents.setMemo(reader.getName() + "-板上电源不足报警");
			break;

		case 0x10:
			alarmEvents.setEventsTypeId(200);
			alarmEvents.setMemo(reader.getName() + "-防撬");
			break;
		case 0x11:
			alarmEvents.setEventsTypeId(200);
			alarmEvents.setMemo(reader.getName() + "-强行开门");
			break;
		case 0x12:
			alarmEvents.setEventsTypeId(200);
			alarmEvents.setMemo(reader.getName() + "-强行开门开门时间过长");
			break;
		case 0x13:
			alarmEvents.setEventsTypeId(200);
			alarmEvents.setMemo(reader.getName() + "-辅助输入");
			break;
		case 0x14:
			alarmEvents.setEventsTypeId(200);
			alarmEvents.setMemo(reader.getName() + "-板上防撬正常");
			break;
		case 0x15:
			alarmEvents.setEventsTypeId(200);
			alarmEvents.setMemo(reader.getName() + "-板上电源不足正常");
			break;
		}
		alarmEvents.setEventsDateTime(events.getEventsDatetime());
		alarmEvents.setDeviceId(reader.getRecNum());
		alarmEvents.setOperatorId(operatorId);
		alarmDaoImpl.add(alarmEvents);
	}

	/**  
	* <p>Title: 刷卡记录</p>  
	* @param events    
	*/
	private void addCardAccess(SI200EventsReport events) {
		DataHelper mDataHelper = DataHelper.getInstance(context);
		AccessEventsDaoImpl accessDaoImpl = new AccessEventsDaoImpl(
				mDataHelper.getDb(), operatorId);
		AccessEvents access = new AccessEvents();
		// The card number is built from four bytes, most significant first; bytes 00 01 02 03 give
		// 0x010203 = 66051.
		long cardId = (((events.getEventsParameter(0) & 0xff) << 24)
				| ((events.getEventsParameter(1) & 0xff) << 16)
				| ((events.getEventsParameter(2) & 0xff) << 8) | (events
				.getEventsParameter(3) & 0xff));
		CardInfoDaoImpl cardDaoImpl = new CardInfoDaoImpl(mDataHelper.getDb(),
				operatorId);
		CardInfo card = cardDaoImpl.getById(cardId);
		// The user id is filled only when the card is in the database; unknown cards are stored
		// with the number alone.
		if (card != null) {
			access.setUserId(card.getUserId());
		}
		access.setCardId(cardId);

		// Panel subtypes map to database event ids. Subtypes 5 and 11 both become 49, 13 and 14
		// both become 50, and unlisted subtypes leave the id unset.
		switch (events.getEventSubType()) {
		case 0:
			access.setEventsTypeId(4);
			break;
		case 1:
			access.setEventsTypeId(45);
			break;
		case 2:
			access.setEventsTypeId(46);
			break;
		case 3:
			access.setEventsTypeId(48);
			break;
		case 4:
			access.setEventsTypeId(47);
			break;
		case 5:
			access.setEventsTypeId(49);
			break;
		case 6:
			access.setEventsTypeId(5);
			break;
		case 7:
			access.setEventsTypeId(6);
			break;
		case 8:
			access.setEventsTypeId(52);
			break;
		case 9:
			access.setEventsTypeId(54);
			break;
		case 11:
			access.setEventsTypeId(49);
			break;
		case 13:
		case 14:
			access.setEventsTypeId(50);
			break;
		}
		access.setEventsDateTime(events.getEventsDatetime());
		ReaderStatus reader = panel.getReaders(events.getReaderNumber());
		access.setDeviceId(reader.getRecNum());
		access.setMemo("");
		accessDaoImpl.add(access);
	}

	private void addFacilityAccess(SI200EventsReport events) {
		DataHelper mDataHelper = DataHelper.getInstance(context);
		AccessEventsDaoImpl accessDaoImpl = new AccessEventsDaoImpl(
				mDataHelper.getDb(), operatorId);
		AccessEvents access = new AccessEvents();
		// Card id -3 is stored for events without a card number, as in addNotCardAccess.
		access.setCardId(-3L);
		access.setEventsTypeId(44);
		// The four parameters are combined with shifts and additions, most significant first, and
		// are kept only in the memo; parameters 0, 0, 1, 2 give 258.
		long facilityCode = ((events.getEventsParameter(0) << 24) + (events
				.getEventsParameter(1) << 16)
				+ (events.getEventsParameter(2) << 8) + events
				.getEventsParameter(3));
		access.setEventsDateTime(events.getEventsDatetime());
		ReaderStatus reader = panel.getReaders(events.getReaderNumber());
		access.setDeviceId(reader.getRecNum());
		access.setMemo("facilityCode=" + facilityCode);
		accessDaoImpl.add(access);
	}

	private void addNotCardAccess(SI200EventsReport events) {
		DataHelper mDataHelper = DataHelper.getInstance(context);
		AccessEventsDaoImpl accessDaoImpl = new AccessEventsDaoImpl(
				mDataHelper.getDb(), operatorId);
		AccessEvents access = new AccessEvents();
		// -3 is kept for every subtype except 2, which carries a card number.
		access.setCardId(-3L);
		switch (events.getEventSubType()) {
		case 0:
			access.setEventsTypeId(41);
			break;
		case 1:
			access.setEventsTypeId(42);
			break;
		case 2:
			access.setEventsTypeId(43);
			// The card number is assembled from the four bytes, most significant first, each
			// masked to 0..255 so a negative byte does not sign-extend.
			long cardId = (((long) (events.getEventsParameter(0) & 0xff) << 24)
					| ((events.getEventsParameter(1) & 0xff) << 16)
					| ((events.getEventsParameter(2) & 0xff) << 8) | (events
					.getEventsParameter(3) & 0xff));
			access.setCardId(cardId);
			break;
		case 3:
			access.setEventsTypeId(2);
			break;
		case 4:
			access.setEventsTypeId(3);
			break;
		}
		access.setEventsDateTime(events.getEventsDatetime());
		ReaderStatus reader = panel.getReaders(events.getReaderNumber());
		access.setDeviceId(reader.getRecNum());
		access.setMemo("");
		accessDaoImpl.add(access);
	}

	/**
	 * Reads the panel's alarm states and copies them into the shared status: panel tamper and
	 * power first, then each reader's masks by its position in the panel's reader list. A code of
	 * 0 or an interrupt returns before anything is copied. handlerPoll uses the returned code to
	 * decide whether the panel is still reachable.
	 */
	private int handlerAlarmStatus() {
		int retCode = 1;
		if (!isInterrupted()) {
			SI200ReaderAlarm alarmCfg = new SI200ReaderAlarm();
			retCode = si200.getAlarmStatus(panel.getAddress(), alarmCfg);
			extractCommBuf("si200.getAlarmStatus", retCode);
			if (isInterrupted() || retCode == 0)
				return retCode;
			((PanelStatus_Sky) panel).setTamper(alarmCfg.getTamperMask());
			((PanelStatus_Sky) panel).setAcFail(alarmCfg.getPowerMask());
			List<ReaderStatus> readers = panel.getReaders();
			for (int i = 0; i < readers.size(); i++) {
				ReaderStatus r = readers.get(i);
				((ReaderStatus_Sky) r).setTamper(alarmCfg
						.getReaderTamperMask(i));
				((ReaderStatus_Sky) r).setAux(alarmCfg.getAuxMask(i));
				((ReaderStatus_Sky) r).setForceOpen(alarmCfg
						.getForceOpenMask(i));
				((ReaderStatus_Sky) r).setHeldOpen(alarmCfg
						.getHeldOpenMask(i));
				((ReaderStatus_Sky) r).setLock(alarmCfg.getLockMask(i));
				((ReaderStatus_Sky) r).setOutput(alarmCfg.getOutputMask(i));
				// A reader's status becomes 1 when its force-open or held-open state is 1, 5 or 6,
				// and 0 otherwise; a change is broadcast through setReaderStatus.
				if (((ReaderStatus_Sky) r).getForceOpen() == 1
						|| ((ReaderStatus_Sky) r).getForceOpen() == 5
						|| ((ReaderStatus_Sky) r).getForceOpen() == 6
						|| ((ReaderStatus_Sky) r).getHeldOpen() == 1
						|| ((ReaderStatus_Sky) r).getHeldOpen() == 5
						|| ((ReaderStatus_Sky) r).getHeldOpen() == 6) {
					setReaderStatus(r, 1);
				} else {
					setReaderStatus(r, 0);
				}
			}
		}
		return retCode;
	}

	/**
	 * Turns the driver's traffic buffer into one log entry. The buffer is a run of records, each a
	 * length followed by that many bytes: a tag byte ('i' labelled in, 'o' labelled out, anything
	 * else error), then nlen − 1 data bytes printed as hex in brackets. For example, 00 03 'o' 0A
	 * 0B gives "out:" followed by two bracketed bytes. pos advances 2 + nlen per record.
	 */
	private void extractCommBuf(String title, int resultCode) {
		byte[] b = new byte[40960];
		byte[] bByte = new byte[1];
		int len = si200.getBuffer(b);
		int pos = 0;
		StringBuilder sb = new StringBuilder();
		try {
			while (pos < len) {
				// 两字节长度，高位在前，按无符号处理
				int nlen = ((b[pos] & 0xff) << 8) + (b[pos + 1] & 0xff);
				pos += 2;
				int i;
				switch (b[pos]) {
				case 'i':
					sb.append("in:");
					for (i = 1; i < nlen; i++) {
						bByte[0] = b[pos + i];
						sb.append("[" + Converter.getBytes2HexString(bByte)
								+ "]");
					}
					sb.append("\n");
					break;
				case 'o':
					sb.append("out:");
					for (i = 1; i < nlen; i++) {
						bByte[0] = b[pos + i];
						sb.append("[" + Converter.getBytes2HexString(bByte)
								+ "]");
					}
					sb.append("\n");
					break;
				default:
					sb.append("error:");
					for (i = 1; i < nlen; i++) {
						bByte[0] = b[pos + i];
						sb.append("[" + Converter.getBytes2HexString(bByte)
								+ "]");
					}
					sb.append("\n");
				}
				pos += nlen;
			}
		} finally {
			// Logs whatever was decoded even if decoding throws, and empties the driver buffer so
			// the next call shows only new traffic.
			Log.i(TAG, "通讯信息：" + title + ",retCode=" + resultCode + "\n"
					+ sb.toString());
			si200.emptyBuffer();
		}

	}

}
