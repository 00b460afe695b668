package com.galsatia.vertx;
import android.util.Log;
import com.galsatia.service.PollThread;
import com.galsatia.service.bean.AlarmStatus;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.vertx.bean.Additional_Interfaceeeprom;
import com.galsatia.vertx.bean.Additional_Interfacefunc;
import com.galsatia.vertx.bean.Additional_Interfaceio;
import com.galsatia.vertx.bean.Additional_Interfacestat;
import com.galsatia.vertx.bean.Additional_Localio;
import com.galsatia.vertx.bean.Additional_Taskstat;
import com.galsatia.vertx.bean.Additional_Taskstring;
import com.galsatia.vertx.bean.VertXEventReport;

public class VertXPollThread extends PollThread {
	String TAG;

	/**
	 * Every exception is caught and only written to the Android log, so one malformed event cannot
	 * stop the poll thread.
	 */
	private void eventLog_EventsLogTask(VertXEventReport vertXEventReport)
	{
		try
		{
			// Each events code maps to a fixed log code from 341 to 349. Codes not listed here are
			// ignored without logging.
			switch (vertXEventReport.getEventsCode())
			{
				case 0x01:
					StringBuffer memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
					Additional_Taskstring data = (Additional_Taskstring) vertXEventReport.getAdditionalData();
					// The version text is appended only when additional data is present. Without
					// it, nothing at all is logged for event 0x01.
					if (data != null)
					{
						// The version bytes are decoded with the platform default charset.
						memo.append(":" + new String(data.getVersion()));
						addLogEvents(vertXEventReport.getEventDate(), 341, memo.toString());
					}
					break;
				case 0x14:
					memo = new StringBuffer(panel.getName() + "-" + panel.getRecNum());
					// Code 342 is logged with an empty memo even though memo is built just above.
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
					// Events 0x14 and 0x15 are cast but not logged. A wrong payload type still
					// throws ClassCastException and reaches the catch.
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
						int subType = getObjectSubType(funcData.getInterfaceId());
						// Subtypes 1050-1054 are handled as readers, 1060 as one alarm model and
						// 1061 as another. Other subtypes add no function text, but the event is
						// still logged under code 333.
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
						// A result of 0 means the EEPROM write succeeded. Any other value is
						// logged as a failure.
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

						// memo is rebuilt here, so the success or failure text added above never
						// reaches the log under code 336.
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
								// A result of 1 marks the interface online and raises alarm 206
								// for each side. Any other result raises alarm 207 for each side.
								if (interfacestat.getResult() == 1)
								{
									ReaderStatus reader = getReaderByParams(interfacestat.getInterfaceId(), 0);
									// Both reader sides are looked up by the same interface id,
									// with index 0 first and then index 1. Each side is only
									// updated when its IsOnline() equals 2.
									if (reader.IsOnline() == 2)
									{
										int readerDeviceId = reader.getRecNum();

										addAlarmEvents(vertXEventReport.getEventDate(), 206, readerDeviceId, "");

										// Packs the reader's port and address into one interface
										// id: (port / 2) * 16 + (address & 127). For example, port
										// 3 and address 5 give 1 * 16 + 5 = 21. This must match
										// the packing in getObjectSubType, or the poll targets a
										// different interface.
										int readerAddress = (reader.getPort() / 2) * 16 + (reader.getAddress() & 127);
										// Only events dated within the last 24 hours (86,400,000
										// ms) trigger a live status poll. Older, replayed events
										// are still logged as alarms but never change current
										// device state.
										if ((System.currentTimeMillis() - vertXEventReport.getEventDate().getTime()) < (1000 * 60 * 60 * 24))
										{
											getVertX100ReaderStatus(readerAddress);
										}
									}
									// The second side only logs alarm 206 and is not polled. The
									// poll at readerAddress covers the whole interface.
									reader = getReaderByParams(interfacestat.getInterfaceId(), 1);
									if (reader.IsOnline() == 2)
									{
										int ouReaderDeviceId = reader.getRecNum();
										addAlarmEvents(vertXEventReport.getEventDate(), 206, ouReaderDeviceId, "");
									}

								}
								else
								{
									ReaderStatus reader = getReaderByParams(interfacestat.getInterfaceId(), 0);
									if (reader.IsOnline() == 2)
									{
										int readerDeviceId = reader.getRecNum();
										addAlarmEvents(vertXEventReport.getEventDate(), 207, readerDeviceId, "");
										if ((System.currentTimeMillis() - vertXEventReport.getEventDate().getTime()) < (1000 * 60 * 60 * 24))
										{
											setChildStatusNoActive(reader);
											// Child devices are deactivated before the reader's
											// own status is set to 2.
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
								if (interfacestat.getResult() == 1)
								{
									AlarmStatus vertXAlarm = getAlarmByParams(interfacestat.getInterfaceId());
									// Alarm units raise 206 only when not already online (1) and
									// 207 only when not already offline (0). This suppresses
									// repeated transitions.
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
											// Child devices are cleared before the alarm itself is
											// marked offline (0).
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

	private int getObjectSubType(int interfaceId)
	{
		int ret = 0;
		try
		{
			// Interface id 0x20 stands for the panel itself and is checked before any reader or
			// alarm. A reader or alarm whose packed id equals 0x20 is therefore never matched.
			if (interfaceId == 0x20)
			{
				ret = panel.getObjectSubTypeId();
			}
			else
			{
				for (ReaderStatus reader : panel.getReaders())
				{
					// The mask 0x7f keeps only the low seven address bits, so an address above 127
					// wraps onto a lower id. Ports 2n and 2n+1 map to the same block of 16 ids.
					int readerId = (reader.getPort() / 2) * 16 + (reader.getAddress() & 0x7f);
					if (interfaceId == readerId)
					{
						ret = reader.getObjectSubTypeId();
						return ret;
					}
				}
				// Readers are searched first, and the first reader found returns at once. An alarm
				// that shares a packed id with a reader is only reached when no reader matches.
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
		// Returns 0 when nothing matches or lookup throws. No subtype case handles 0, so callers
		// skip such events.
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
		// Stays 0 when the subtype is unknown or lookup fails.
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
					// The function code picks the reader side. Codes 0-13, 0xa0 and 0xa2 go to
					// reader index 0, while 14-29, 0xa1 and 0xa3 go to index 1. Any other code
					// leaves deviceId at 0.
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
					// Unlike the reader branch, a null alarm is not checked here. The resulting
					// exception is caught, and 0 is returned.
					AlarmStatus alarm = getAlarmByParams(data.getInterfaceId());
					deviceId = alarm.getRecNum();
				}
				catch (Exception exception)
				{
					Log.e(TAG, "VertXPollThread.getFuncToDeviceId----->" + exception.toString());
				}
				break;
			// Subtypes 30-32 resolve to the panel record. getObjectSubType returns the panel's own
			// subtype for interface 0x20.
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

}
