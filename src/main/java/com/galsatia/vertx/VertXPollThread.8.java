package com.galsatia.vertx;

import android.util.Log;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.service.PollThread;
import com.galsatia.service.bean.AlarmStatus;
import com.galsatia.service.bean.AlarmStatus_HID;
import com.galsatia.service.bean.PanelStatus_HID;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.service.bean.ReaderStatus_HID;
import com.galsatia.vertx.bean.InterfaceStatus;
import com.galsatia.vertx.bean.ReturnObject;
import com.galsatia.vertx.bean.SavedOutputs;
import java.util.List;

/*
 * Polls the VertX panel's outputs, inputs, tamper, AC and battery status,
 * door contacts, REX buttons, readers and alarms, and stores the results on
 * the panel objects.
 */
public class VertXPollThread extends PollThread {
	String TAG;
	SkyVertXImpl vertx;

	/**
	 * change status of Interface
	 * 
	 * @param status
	 *            the input status
	 * @return the output status
	 */
	private int changeStatus(int status) {
		// Statuses 0 to 3 pass through unchanged; any other value maps to 2, the same value the
		// pollers store when a point is not enabled.
		int ret = 2;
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
		// Each poller starts with ret 1 and returns it unchanged when the thread is interrupted
		// before any query, so an interrupt is not reported as a 0 result.
		int ret = 1;
		// The VertX1000 panel itself is queried as interface 32.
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

			ret = vertx.getLocalOutput(12, isEnabled);
			extractCommBuf("vertx.getLocalOutput", ret);
			if (isInterrupted()) {
				return ret;
			}
			// Output 12 is read before output 0; when it reports 1, aux output 0 is stored as 2
			// and output 0 is not read. Outputs 13 and 1 follow the same rule for aux output 1.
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

			// A result of 0 from the reader poll skips the alarm poll, so alarms keep their
			// previous status for this cycle.
			ret = getVertX1000ReaderStatus();
			if (ret == 0) {
				return ret;
			}

			ret = getVertX1000AlarmStatus();
		} catch (Exception e) {
			// Any exception ends this poll step with the last query result, after it is logged.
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
		int ret = 1;
		try {
			ReturnObject isEnabled = new ReturnObject();
			ret = vertx.isEnabledTamper(interfaceId, isEnabled);
			extractCommBuf("vertx.isEnabledTamper", ret);
			if (isInterrupted()) {
				return ret;
			}
			// When the point is not enabled, the stored tamper status is forced to 2 before it is
			// copied to the target object; type 0 and types 1 and 5 write to a panel, type 2 to a
			// reader, and types 3 and 4 to an alarm, so obj must be of the matching class.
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

			// Type 0 writes the AC status to the polled panel field rather than to obj; the other
			// types write to obj cast by interface type, as in getTamper.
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

			// As in getAcFail, type 0 writes to the panel field, and the other types write to obj.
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
		int ret = 1;
		try {
			if (isInterrupted()) {
				return ret;
			}
			ReturnObject isEnabled = new ReturnObject();
			// Only types 0, 3 and 4 have inputs; types 0 and 4 keep two separate input fields
			// chosen by address 0 or any other address, while type 3 indexes its inputs by
			// address.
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
			// Reader addresses below 128 use door 1 of the interface and higher addresses use door
			// 2.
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
		int ret = 1;
		try {
			if (isInterrupted()) {
				return ret;
			}
			ReturnObject isEnabled = new ReturnObject();
			ReaderStatus_HID reader = (ReaderStatus_HID) obj;
			// As with the door contact, addresses below 128 select REX input 0 and door 1, and
			// higher addresses select input 1 and door 2.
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
		int ret = 1;
		try {

			List<AlarmStatus> alarms = ((PanelStatus_HID)panel).getAlarms();
			// A 0 result from any alarm stops the loop, and the remaining alarms are not polled in
			// this cycle.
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
		int ret = 1;
		try {
			if (isInterrupted()) {
				return ret;
			}
			// A fresh InterfaceStatus is filled for each alarm, and its interface type is set
			// before the query so the helpers cast the alarm as an alarm object.
			InterfaceStatus interfaceStatus = new InterfaceStatus();
			SavedOutputs saveOutput = new SavedOutputs();
			// The interface id is port / 2 * 16 + address, so port 3 and address 5 give 1 * 16 + 5
			// = 21; ports 2 and 3 share a block of 16 ids.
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
				// An offline interface marks the alarm's children inactive and the alarm status 0,
				// and skips the remaining queries for this alarm.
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
				// Results -1500 and -1502 from getSaveOutputs are treated as success and the poll
				// continues with ret 1; any other zero or negative result stops this alarm's poll
				// without marking it online.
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
				// Type 3 interfaces have sixteen inputs, addresses 0 to 15.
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
				// No interrupt check separates the AC and battery queries here, unlike the type 3
				// path.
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
				// For type 4, output i is set from saved output i and then overwritten by saved
				// output 108 + i, for i from 0 to 11.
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
		int ret = 1;
		try {
			List<ReaderStatus> readers = panel.getReaders();
			for (ReaderStatus reader : readers) {
				if (isInterrupted()) {
					return ret;
				}
				// The low seven bits of the reader address select the interface, so address 133 on
				// port 2 gives 16 + (133 & 0x7f) = 21; only addresses below 128 are polled here.
				int interfaceId = reader.getPort()
						/ 2
						* 16
						+ (reader.getAddress() & 0x7f);
				// Each interface is polled once, through its door 1 reader; readers at 128 and
				// above share the interface and are not polled separately.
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

}
