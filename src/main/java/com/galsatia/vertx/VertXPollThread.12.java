package com.galsatia.vertx;
import android.util.Log;
import com.galsatia.db.bean.CtrlCmd;
import com.galsatia.service.PollThread;
import com.galsatia.service.bean.AlarmStatus;
import com.galsatia.service.bean.AlarmStatus_HID;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.service.bean.ReaderStatus_HID;
import com.galsatia.service.bean.RelayStatus;
import com.galsatia.service.bean.ZoneStatus;
import com.galsatia.utils.FileSearcher;
import com.galsatia.vertx.bean.InterfaceBoard;
import com.galsatia.vertx.bean.SavedOutputs;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VertXPollThread extends PollThread {
	String TAG;
	SkyVertXImpl vertx;

	/**
	 * Returns the first reader owning a relay with this record number, or null; the cast assumes
	 * every reader is a ReaderStatus_HID.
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
	 * Same lookup for alarm boards; the cast assumes every alarm is an AlarmStatus_HID.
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
	 * Searches panel relays first, then reader relays, then alarm relays, so a duplicate record
	 * number resolves to the earliest match; returns null if none matches.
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

	private int getInterfaceId(int id) {
		int _iaddr = 0;

		// Panel, panel zones and panel relays map by panel subtype only: 30 gives 32, while 31 and
		// 32 give 0; any other subtype falls through to the later searches.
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
				// Interface address is (port / 2) * 16 + address, with the high bit masked off; a
				// reader on port 3 at address 0x85 gives 1 * 16 + 5 = 21.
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
			// Alarm addresses are added unmasked, unlike reader addresses; port 2 with address 4
			// gives 1 * 16 + 4 = 20.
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
		// Returns 0 when no object with this id is found, the same value subtypes 31 and 32
		// return, so callers cannot tell the two apart.
		return _iaddr;
	}

	/**
	 * Same search order as getRelayById: panel, then readers, then alarms; returns null if none
	 * matches.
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

	private void handlerReset(CtrlCmd cmd) {
		// ret starts at 1, so an exception before the first step completes is still reported as
		// success in the finally block.
		int ret = 1;
		List<SavedOutputs> saveOutputsList = new ArrayList<SavedOutputs>();
		try {
			// Each step must return a positive value for the reset to continue; the first value of
			// zero or less stops the sequence and is reported as the result.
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
			// Task 4 is restarted once for every reader on port 2 or 3, so it may be restarted
			// several times on a subtype 30 panel.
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

	private int setInterfaceBoardsFile() {
		int ret = 1;
		try {
			int _interface_boards_rs485_count = 0;
			List<ReaderStatus> readers = panel.getReaders();
			for (ReaderStatus reader : readers) {
				// Only readers with an address below 0x80 are counted as RS-485 interface boards;
				// readers at 0x80 and above get no board entry.
				if (reader.getAddress() < 0x80) {
					_interface_boards_rs485_count++;
				}
			}

			List<AlarmStatus> alarms = panel.getAlarms();
			int _alarm_count = alarms.size();
			int interfaceboardscount = _interface_boards_rs485_count
					+ _alarm_count;
			// Array is sized by the same address < 0x80 filter used when filling it below; if the
			// two filters differ, the fill loop overruns the array or leaves null entries.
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
				// Alarm subtypes other than 1060 and 1061 get a board with an address and baud
				// rate but no program name or interface type.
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

	private String getEEProgname(int type) {
		// Returns null for an unknown type or when the lookup throws.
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
					// Falls back to a fixed default program file when no panel-specific hex file
					// is present.
					ret = "/mnt/apps/data/config/interfaces/V100EE_r110.hex";
					break;
				}
				// The last file returned by the search is taken, and the panel IP prefix is
				// stripped to form the on-device file name; ordering depends on what FileSearcher
				// returns.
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

}
