package com.galsatia.vertx;
import android.util.Log;

import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AlarmEvents;
import com.galsatia.db.bean.LogEvents;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.Reader_HID;
import com.galsatia.db.bean.TimeIntr;
import com.galsatia.db.bean.TimeZone;
import com.galsatia.db.dao.AlarmEventsDaoImpl;
import com.galsatia.db.dao.HolidayDaoImpl;
import com.galsatia.db.dao.LogEventsDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.db.dao.TimeIntrDaoImpl;
import com.galsatia.db.dao.TimeZoneDaoImpl;
import com.galsatia.service.PollThread;
import com.galsatia.vertx.bean.Holiday;
import com.galsatia.vertx.bean.MultiMan;
import com.galsatia.vertx.bean.Schedule;
import com.galsatia.vertx.bean.VertXReader;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VertXPollThread extends PollThread {

	SkyVertXImpl vertx;
	String TAG;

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

			// Each zone yields at most 9 entries per interval (7 days plus 2 holidays), so 6
			// intervals give 54. The 12*7 = 84 slack covers the 14 entries of zones 1 and 2. If a
			// zone passes more than 6 intervals, the array overflows; the exception is caught and
			// logged and 1 is returned.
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
					// Only interval numbers 0 to 5 are sent; any others produce no schedule
					// entries.
					if (timeIntr.getInterNum() < 0 || timeIntr.getInterNum() > 5){
						continue;
					}
					// An interval of 00:00 to 00:00 counts as unset and produces no entries at
					// all, not even disabled ones.
					if (timeIntr.getStartHour() == 0 && timeIntr.getStartMin() == 0
							&& timeIntr.getEndHour() == 0 && timeIntr.getEndMin() == 0) {
						continue;
					}
					
					// 0～6代表：周天、周一、周二、周三、周四、周五、周六。
					// 6～0代表：周一、周二、周三、周四、周五、周六、周天。
					// VertX: 0～6代表：周一、周二、周三、周四、周五、周六、周天。
					int dayWeek = ((timeIntr.getWeekDay() & 0b00111111) << 1) | ((timeIntr.getWeekDay() & 0b01000000) >> 6);  
					// dayWeek moves bit 6 of the stored day mask to bit 0 and shifts bits 0 to 5
					// up by one, matching the VertX day order. For example, 0b1000001 becomes
					// 0b0000011, which enables days 0 and 1.
					for (int i=0; i<=6; i++) {
						arraySchedule[scheduleCount++] = addSchedule(timeZone.getTZNum(), i, ((1 << i) & dayWeek) > 0, timeIntr);
					}
					// Holiday entries go right after the seven day entries of the same interval,
					// so each interval occupies 9 consecutive slots.
					arraySchedule[scheduleCount++] = addHoliday(timeZone.getTZNum(), 1, timeIntr.getHoliday1() > 0, timeIntr);
					arraySchedule[scheduleCount++] = addHoliday(timeZone.getTZNum(), 2, timeIntr.getHoliday2() > 0, timeIntr);
				}
			}
			// The array is trimmed to the filled length so that no null slots reach setSchedules.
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
				// Calendar months are 0-based, so 1 is added to get 1 to 12.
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
		// This is a plain string comparison, so versions order character by character: "2.10.0"
		// sorts below "2.3.1". Older panels get no multi-man rules, and 1 is returned.
		if(panel.getVersion().compareTo("2.3.1") >= 0){
			try {
				if (this.isInterrupted()){
					return retCode;
				}
				DataHelper mDataHelper = DataHelper.getInstance(context);
				mDataHelper.Open();
				ReaderDaoImpl readerDaoImpl = new ReaderDaoImpl(mDataHelper.getDb(), operatorId);
				List<Reader_HID> readers = readerDaoImpl.getReader_HIDByPanelId(panel.getRecNum());
				// This count uses the same role(0) == -3 filter as the loop below, so every slot
				// of arrayMultiMan is filled.
				int size = getMultManReaderCount(readers);
				MultiMan[] arrayMultiMan = new MultiMan[size];
				
				int count = 0;
				for(Reader_HID reader : readers){
					// A first role of -3 means the reader has no multi-man rule. setReadersFile
					// uses the same test before it sets MultiManIndx.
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
					// Roles equal to -3 are skipped and the rest are packed from slot 0, so
					// roleCount is the number of real roles, from 0 to 8.
					for(int i=0; i< 8; i ++){
						if (reader.getRole(i)==-3){
							continue;
						}
						arrayMultiMan[count].setRole(roleCount++, (short) reader.getRole(i));
					}
					// roleCount is set after packing, which tells the panel how many leading role
					// slots are valid.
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
		for(Reader_HID reader : list){
			if(reader.getRole(0) == -3){
				continue;
			}
			count ++;
		}
		return count;
	}
	
	private int checkEncryptFile() {
		// This method does nothing but the interrupt check and always returns 1.
		int retCode = 1;
		if (this.isInterrupted()){
			return retCode;
		}
		return retCode;
	}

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
				// Bit 7 of the address selects the reader on the interface (see below), so only
				// the low 7 bits go into iAddr. Example: port 2, address 130 gives 1*16 + 2 = 18,
				// reader 1.
				arrayVertXReaders[i].setiAddr(readers.get(i).getPort()/2 * 16 + (readers.get(i).getAddress() & 0x7F)); 
				if (readers.get(i).getAddress() < 128) {
					arrayVertXReaders[i].setReaderNum(0);
				} else {
					arrayVertXReaders[i].setReaderNum(1);
				}

				// Access modes not listed here leave the mode at the VertXReader default. Modes 1,
				// 2 and 5 all map to 2.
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

				arrayVertXReaders[i].setCtrlTZ(0);				
				arrayVertXReaders[i].setPINCmd(readers.get(i).isAcceptCommands());				

				// Reader types other than 1 and 2 keep the default type.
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
			
			// Panels below "2.3.1" in string order use the older setReaders call. Others use
			// setReaders_EVO, which goes with the multi-man rules sent only to those versions.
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


	
	private void extractCommBuf(String title, int retCode) {
		// strOps is never filled, so only the title and retCode are logged.
		StringBuilder strOps = new StringBuilder();		

		try {
			Log.i(TAG, "通讯信息：" + title + ",retCode=" + retCode + "\n"+ strOps.toString());
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.extractCommBuf----->" + e.toString());
		}
	}

	private long addLogEvents(Date eventsDateTime, int eventsTypeId, String memo){
		// A result of -1 means the row was not stored. Errors are logged, not thrown.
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
	
	private long addAlarmEvents(Date eventsDateTime, int eventsTypeId, int deviceId, String memo){
		// A result of -1 means the row was not stored. Errors are logged, not thrown.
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
