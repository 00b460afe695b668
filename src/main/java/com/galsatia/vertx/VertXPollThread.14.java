package com.galsatia.vertx;
import android.util.Log;

import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.Panel_HID;
import com.galsatia.db.bean.Reader_HID;
import com.galsatia.db.bean.TimeIntr;
import com.galsatia.db.dao.PanelDaoImpl;
import com.galsatia.db.dao.ReaderDaoImpl;
import com.galsatia.service.PollThread;
import com.galsatia.service.bean.AlarmStatus;
import com.galsatia.service.bean.PanelStatus;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.vertx.bean.PinReader;
import com.galsatia.vertx.bean.RS485Param;
import com.galsatia.vertx.bean.Schedule;
import java.util.List;

public class VertXPollThread extends PollThread {
	SkyVertXImpl vertx;
	String TAG;

	/**
	 * Builds one PinReader per PIN-mode reader of this panel and sends them all in a single call.
	 * Returns 1 when interrupted before sending or when an exception is caught; otherwise it
	 * returns what the send call returned.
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

			// The array is sized by the same mode test as the loop below, so every slot gets
			// filled; if the two tests ever differ, slots stay null or the index overflows.
			int count = getPinReaderCount(readers_HID);
			pinReaders = new PinReader[count];

			int pinIndex = 0;
			for(Reader_HID reader_HID : readers_HID) {
				// Only access modes 6, 4 and 3 count as PIN readers; this test must match
				// getPinReaderCount.
				if(reader_HID.getAccessModeOnline() == 6 || reader_HID.getAccessModeOnline() == 4
						|| reader_HID.getAccessModeOnline() == 3) {
					pinReaders[pinIndex] = new PinReader();

					pinReaders[pinIndex].setIId(panel.getAddress());

					// Packs the reader's port pair and low 7 address bits into one interface id;
					// bit 7 of the address is dropped here and used below to pick the reader
					// number. Example: port 3, address 130 gives (3/2)*16 + (130 & 0x7F) = 16 + 2
					// = 18.
					int interfaceId = (int) (reader_HID.getPort() / 2) * 16 + (reader_HID.getAddress() & 0x7F);
					pinReaders[pinIndex].setIAddr(interfaceId);

					// Addresses 128 and above have bit 7 set and map to reader 1 on the same
					// interface id as their address minus 128.
					if(reader_HID.getAddress() < 128)
						pinReaders[pinIndex].setReaderNum(0);
					else pinReaders[pinIndex].setReaderNum(1);

					// Mode 6 is sent as 5, while 4 and 3 pass through unchanged.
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

					pinReaders[pinIndex].setTmLimt(15);

					pinReaders[pinIndex].setTCode(11);

					pinReaders[pinIndex].setCCode(10);

					pinReaders[pinIndex].setTryLim(1);

					pinReaders[pinIndex].setLockoutTime(0);

					// If the panel row is missing, paneHID is null, the exception is logged, and 1
					// is returned without sending anything.
					pinReaders[pinIndex].setKeypadType(paneHID.getKeyPadType());									

				}					
			}

			// An empty reader list still sends a zero-length array.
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
		for(Reader_HID reader_HID : readers_HID) {
			if(reader_HID.getAccessModeOnline() == 6 || reader_HID.getAccessModeOnline() == 4
					|| reader_HID.getAccessModeOnline() == 3)
				count++;
		}
		
		return count;
	}
	

	/**
	 * Sends the panel's RS-485 retry, poll and timeout settings. Returns 1 without sending when
	 * the panel row is missing or the thread is interrupted.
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
	 * Builds the whole IOLinker rule text for this panel and writes it in one call. Sub types 30,
	 * 31 and 32 select the rule builders; any other sub type writes an empty file.
	 */
	private int setIOLinkerRulesFile() {
		int ret = 1;
		
		if(super.isInterrupted()) return ret;

		StringBuffer sendData = new StringBuffer("");
				
		// rule set depends on the panel sub type
		switch(panel.getObjectSubTypeId()) {
		// The order of the builders sets the order of the lines in the file: reader rules first,
		// then alarm, then panel.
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
	
		// The write runs even if the thread was interrupted while the text was being built; the
		// interrupt is only checked afterwards.
		ret = vertx.writeDataToVertX(sendData.toString(), "/mnt/apps/data/TaskConfig/IOLinkerRules");
		extractCommBuf("vertx.writeDataToVertX",ret);

		if(super.isInterrupted()) return ret;
    	
		return ret;
	}

	/**
	 * Each builder catches its own exceptions, so a failure keeps the lines appended so far and
	 * the write still goes ahead.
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
				// Sub type 32 has one reader side only, so every rule uses reader number 0. Sub
				// type 1052 adds the reader-1 aux input, relay and exit lines.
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
	 * Returns two rule lines: first the odd event (ioevent+1) on statusBit+1, then the even event
	 * on statusBit. Example: (panel,0,9900,18) yields "ER(9901,32,20)=[-]I(32,19)" followed by
	 * "ER(9900,32,20)=[-]I(32,18)". On an exception it returns an empty string, so nothing is
	 * appended.
	 */
	private String getPanelMaskTZStr(PanelStatus panel,int address, int ioevent, int statusBit) {
		String ret = "";
		try {
			String tmp1 = "ER(%d1,%d2,20)=[-]I(%d2,%d3) \n";
			String tmp2 = "ER(%d1,%d2,20)=[-](I(%d2,%d3) & !S(%d4)) \n";
			// The panel's own I/O always uses interface id 32, the value the reader formula gives
			// for port 4 or 5 at address 0.
			int interfaceId = 16 * 2;
			// tmp2 adds "& !S(n)" only when this returns a nonzero time zone. It currently returns
			// 0, so tmp1 is always used.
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

	private int getPanelZoneMaskTZForReaderId(PanelStatus panel,int address) {
		return 0;
	}

	private void getIOLinkerEvents_Alarm(StringBuffer sendData) {
		try {
			// Alarm sub type 1060 adds 16 loop inputs on status bits 16 through 31. Sub type 1061
			// adds 2 loop inputs on bits 0 and 1. Both use events 9955 and up.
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

	private String getAlarmMaskTZStr(AlarmStatus alarm,int address, int ioevent, int statusBit) {
		String ret = "";
		try {
			String tmp1 = "ER(%d1,%d2,20)=[-]I(%d2,%d3) \n";
			String tmp2 = "ER(%d1,%d2,20)=[-](I(%d2,%d3) & !S(%d4)) \n";
			// Unlike the reader formula, the full address is added here with no 0x7F mask.
			// Example: port 2, address 5 gives 16 + 5 = 21.
			int interfaceId = (int) (alarm.getPort() / 2) * 16+alarm.getAddress();
		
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

	private int getAlarmZoneMaskTZForReaderId(AlarmStatus alarm,int address) {
		return 0;
	}

	/**
	 * Reader rules carry the reader number as an extra field. Example: reader 0, interface 18,
	 * (3,9944,12) yields "ER(9945,18,0,20)=[-]I(18,13)" and then "ER(9944,18,0,20)=[-]I(18,12)".
	 */
	private String getV100MaskTZStr(ReaderStatus reader, int address, int ioevent, int statusBit, int readerNum) {
		String ret = "";
		try {
			String tmp1 = "ER(%d1,%d2,%d3,20)=[-]I(%d2,%d4) \n";
			String tmp2 = "ER(%d1,%d2,%d3,20)=[-](I(%d2,%d4) & !S(%d5)) \n";
			int interfaceId = (int) (reader.getPort() / 2) * 16+(reader.getAddress()&0x7F);
		
			int maskTZNum = getReaderZoneMaskTZForReaderId(reader,address);
		
			if(maskTZNum ==0){
				// Addresses 4 and 5 are the relay halves, listed as separate calls with their own
				// events and bits, so each one produces a single line with no +1 partner.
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

	private int getReaderZoneMaskTZForReaderId(ReaderStatus reader,int address) {
		int ret = 0;

		return ret;
	}

	private void getIOLinkerEvents_Reader(StringBuffer sendData) {
		try {
			for (ReaderStatus reader : panel.getReaders()) {
				// Only sub type 1050 readers get rules. Each gets both reader sides and its own
				// copy of the tamper and aux relay rules on its interface id.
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
	
	
	private int setOutputGroupsFile() {
		int ret = 1;

		if(super.isInterrupted()) return ret;

		return ret;
	}

	/**
	 * A weekday entry (type 0). Normal entries run from the interval start at second 0 to the end
	 * minute at second 59, so that whole minute is included. Otherwise, id 1 is an all-zero span,
	 * id 2 covers the full day 00:00:00 to 23:59:59, and other ids are zero spans with the
	 * interval number kept.
	 */
	private Schedule addSchedule(int tzDvcId, int weekday, boolean isNormal, TimeIntr timeIntr) {
		Schedule schedule = new Schedule();
		
		try {
			schedule.setScheduleType(0);

			schedule.setId(tzDvcId);

			schedule.setWeekDay(weekday);
			
			if(isNormal) {
				schedule.setIntervalNum(timeIntr.getInterNum());

				// Hours and minutes are narrowed to byte, so values above 127 would wrap; the
				// expected ranges 0 to 23 and 0 to 59 fit.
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
					// timeIntr may be null when isNormal is false for ids 1 and 2, but not for
					// other ids, which read it here.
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
		
		// Returns null only when an exception was caught, for example a null timeIntr.
		return null;        	
	}

	/**
	 * A holiday entry (type 2) keyed by holiday group. The times follow addSchedule, but every
	 * non-normal entry is a zero span and needs timeIntr.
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
}
