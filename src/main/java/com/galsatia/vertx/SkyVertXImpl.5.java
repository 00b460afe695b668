package com.galsatia.vertx;

import com.galsatia.vertx.bean.Interface;
import com.galsatia.vertx.bean.InterfaceStatus;
import com.galsatia.vertx.bean.Memory;
import com.galsatia.vertx.socket.SkySocketImpl;
import com.galsatia.vertx.utis.Converter;
import java.util.ArrayList;
import java.util.List;

public class SkyVertXImpl extends SkySocketImpl implements SkyVertXDao {

	/**
	 * Returns 1 on success with memory filled in, the nonzero device code on error, and 0 if
	 * memory is null or parsing throws.
	 */
	private int handler_GetReadInterfaceMEMORYRSP(byte[] revBuff, int revLen, Object memory) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));
			// The first 10 characters form a fixed-length header that precedes the result code.
			// The string is built from the whole buffer, so revLen is not used for its length.
			revStr.delete(0, 10);
			// The field up to the first ';' is the result code: 0 means success, and any other
			// value is returned as-is as the error code. A missing ';' makes indexOf return -1, so
			// substring throws and the method returns 0.
			if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
				// no error
				revStr.delete(0, revStr.indexOf(";") + 1);

				if (memory != null) {
					byte[] values = Converter.getHexString2Bytes(revStr.substring(0, revStr.indexOf(";")));
					// Exactly getCount() bytes are copied. If the hex field decodes to fewer
					// bytes, an exception is thrown after the earlier values were already written,
					// and the method returns 0.
					for (int i = 0; i < ((Memory) memory).getCount(); i++) {
						((Memory) memory).setValues(i, values[i]);
					}

					ret = 1;
				}
			} else {
				// error
				ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Only the result code is checked: 1 on success, the device code on error, and 0 if parsing
	 * fails.
	 */
	private int handler_GetFlashInterfacePGMRSP(byte[] revBuff, int revLen) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));
			revStr.delete(0, 10);
			if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
				// no error
				ret = 1;
			} else {
				// error
				ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Parsed interfaces are appended to the caller's list, which is never cleared. A null list
	 * returns 0 without the result code being read.
	 */
	private int handler_DiscoverInfterfacesRSP(byte[] revBuff, int revLen, Object interfaceList) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));
			revStr.delete(0, 10);

			if (interfaceList != null) {
				@SuppressWarnings("unchecked")
				List<Interface> interfaces = (ArrayList<Interface>) interfaceList;
				if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
					// no error
					revStr.delete(0, revStr.indexOf(";") + 1);

					StringBuilder sDevice = new StringBuilder("");
					if (revStr.indexOf(":") != -1) {
						sDevice.append(revStr.substring(0, revStr.indexOf(":")));
						// This drops the first space-delimited token of the first entry before the
						// per-entry parse. Later entries, rebuilt in the loop, do not get this
						// drop.
						sDevice.delete(0, sDevice.indexOf(" ") + 1);
					}
					while (!sDevice.toString().equals("")) {
						Interface inf = new Interface();
						inf.setAddress(Integer.parseInt(sDevice.substring(0, sDevice.indexOf(" "))));

						// Two deletes skip past the address and the next token, so the hex id is
						// the third field.
						sDevice.delete(0, sDevice.indexOf(" ") + 1);
						sDevice.delete(0, sDevice.indexOf(" ") + 1);
						byte[] bInternalId = Converter.getHexString2Bytes(sDevice.substring(0, sDevice.indexOf(" ")));
						// three id bytes, bInternalId[2] is the most significant
						inf.setInternalId(((0xff & bInternalId[2]) << 16) + ((0xff & bInternalId[1]) << 8)
								+ (0xff & bInternalId[0]));

						sDevice.delete(0, sDevice.indexOf(" ") + 1);
						// Whatever remains after the id is the type letter. "a" maps to 2, "i"
						// maps to 3, and anything else, including an empty string, maps to 4.
						if (sDevice.toString().equals("a")) {
							inf.setInterfaceType(2);
						} else if (sDevice.toString().equals("i")) {
							inf.setInterfaceType(3);
						} else {
							inf.setInterfaceType(4);
						}

						interfaces.add(inf);

						// This consumes the entry just parsed, up to and including its ':'. The
						// loop ends when no further ':' remains, so text after the last ':' is
						// never parsed as an entry.
						revStr.delete(0, revStr.indexOf(":") + 1);

						if (revStr.indexOf(":") != -1) {
							sDevice = new StringBuilder(revStr.substring(0, revStr.indexOf(":")));
						} else {
							sDevice = new StringBuilder("");
						}
					}

					ret = 1;
				} else {
					// error
					ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private int handler_GetInterfaceStatusRSP(byte[] revBuff, int revLen, Object interfaceStatus) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));
			revStr.delete(0, 10);
			if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
				// no error
				revStr.delete(0, revStr.indexOf(";") + 1);

				if (interfaceStatus != null) {
					// The interface type chooses the parser. Unknown types parse nothing but still
					// return 1.
					switch (((InterfaceStatus) interfaceStatus).getInterfaceType()) {
					case 0:
						getV1000Status(revStr, (InterfaceStatus) interfaceStatus);
						break;
					case 1:
					case 2:
					case 5:
						getV100Status(revStr, (InterfaceStatus) interfaceStatus);
						break;
					case 3:
						getV200Status(revStr, (InterfaceStatus) interfaceStatus);
						break;
					case 4:
						getV300Status(revStr, (InterfaceStatus) interfaceStatus);
						break;
					default:
						break;
					}
				}

				ret = 1;
			} else {
				// error
				ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * revStr must start at the online flag that follows ';'. It is modified in place.
	 */
	private void getV300Status(StringBuilder revStr, InterfaceStatus interfaceStatus) {
		try {
			interfaceStatus.setIsOnLine(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
			revStr.delete(0, revStr.indexOf(";") + 1);
			for (int i = 0; i < 6; i++) {
				// Each status byte takes two hex characters and one separator, so byte i is read
				// from offset i*3. For example, with "0A 41 ..." byte 0 is "0A" and byte 1 is
				// "41". Six bytes need at least 17 characters after the online field, or substring
				// throws and the outer catch swallows the exception.
				String sStatusByte = revStr.substring(i * 3, i * 3 + 2);
				// Converter.getHexString2Bytes returns signed bytes, so a status byte with its top
				// bit set becomes negative here. The test ((1 << j) & iStatusByte) > 0 still works
				// for bits 0 to 7, because sign extension keeps those low eight bits as they were.
				int iStatusByte = Converter.getHexString2Bytes(sStatusByte)[0];
				for (int j = 0; j < 8; j++) {

					// i*8+j numbers the status bits across all six bytes, with bit 0 being the
					// least significant bit of byte 0. For example, case 10 is byte 1, bit 2. Bit
					// numbers with no case, such as 2, 3, 8, 9 and 16 to 47, are ignored for this
					// type.
					switch (i * 8 + j) {
					case 0:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX300().setInput1(1);
						} else {
							interfaceStatus.getVertX300().setInput1(0);
						}
						break;
					case 1:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX300().setInputAlarm1(1);
						} else {
							interfaceStatus.getVertX300().setInputAlarm1(0);
						}
						break;
					case 4:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX300().setInput2(1);
						} else {
							interfaceStatus.getVertX300().setInput2(0);
						}
						break;
					case 5:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX300().setInputAlarm2(1);
						} else {
							interfaceStatus.getVertX300().setInputAlarm2(0);
						}
						break;
					case 6:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX300().setReset(1);
						} else {
							interfaceStatus.getVertX300().setReset(0);
						}
						break;
					case 7:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX300().setDegradedMode(1);
						} else {
							interfaceStatus.getVertX300().setDegradedMode(0);
						}
						break;
					case 10:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX300().setTamperSwitch(1);
						} else {
							interfaceStatus.getVertX300().setTamperSwitch(0);
						}
						break;
					case 11:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX300().setTamperSwitchAlarm(1);
						} else {
							interfaceStatus.getVertX300().setTamperSwitchAlarm(0);
						}
						break;
					case 12:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX300().setaCFailSwitch(1);
						} else {
							interfaceStatus.getVertX300().setaCFailSwitch(0);
						}
						break;
					case 13:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX300().setaCFailSwitchAlarm(1);
						} else {
							interfaceStatus.getVertX300().setaCFailSwitchAlarm(0);
						}
						break;
					case 14:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX300().setBatteryFailSwitch(1);
						} else {
							interfaceStatus.getVertX300().setBatteryFailSwitch(0);
						}
						break;
					case 15:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX300().setBatteryFailSwitchAlarm(1);
						} else {
							interfaceStatus.getVertX300().setBatteryFailSwitchAlarm(0);
						}
						break;
					}
				}
			}
			// These derived statuses are computed only after all six bytes are parsed, so each one
			// sees both its raw flag and its alarm flag. The alarm wins (3) over the raw flag (1).
			// A parse failure partway through skips this whole step, leaving earlier derived
			// values in place.
			if (interfaceStatus.getVertX300().getInputAlarm1() == 1) {
				interfaceStatus.getVertX300().setInput1Status(3);
			} else if (interfaceStatus.getVertX300().getInput1() == 1) {
				interfaceStatus.getVertX300().setInput1Status(1);
			} else {
				interfaceStatus.getVertX300().setInput1Status(0);
			}

			if (interfaceStatus.getVertX300().getInputAlarm2() == 1) {
				interfaceStatus.getVertX300().setInput2Status(3);
			} else if (interfaceStatus.getVertX300().getInput2() == 1) {
				interfaceStatus.getVertX300().setInput2Status(1);
			} else {
				interfaceStatus.getVertX300().setInput2Status(0);
			}

			if (interfaceStatus.getVertX300().getTamperSwitchAlarm() == 1) {
				interfaceStatus.getVertX300().setTamperStatus(3);
			} else if (interfaceStatus.getVertX300().getTamperSwitch() == 1) {
				interfaceStatus.getVertX300().setTamperStatus(1);
			} else {
				interfaceStatus.getVertX300().setTamperStatus(0);
			}

			if (interfaceStatus.getVertX300().getaCFailSwitchAlarm() == 1) {
				interfaceStatus.getVertX300().setaCFailStatus(3);
			} else if (interfaceStatus.getVertX300().getaCFailSwitch() == 1) {
				interfaceStatus.getVertX300().setaCFailStatus(1);
			} else {
				interfaceStatus.getVertX300().setaCFailStatus(0);
			}

			if (interfaceStatus.getVertX300().getBatteryFailSwitchAlarm() == 1) {
				interfaceStatus.getVertX300().setBatteryFailStatus(3);
			} else if (interfaceStatus.getVertX300().getBatteryFailSwitch() == 1) {
				interfaceStatus.getVertX300().setBatteryFailStatus(1);
			} else {
				interfaceStatus.getVertX300().setBatteryFailStatus(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This has the same layout as the V300 parser, but maps up to 16 inputs instead of two.
	 */
	private void getV200Status(StringBuilder revStr, InterfaceStatus interfaceStatus) {
		try {
			interfaceStatus.setIsOnLine(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
			revStr.delete(0, revStr.indexOf(";") + 1);
			for (int i = 0; i < 6; i++) {
				String sStatusByte = revStr.substring(i * 3, i * 3 + 2);
				int iStatusByte = Converter.getHexString2Bytes(sStatusByte)[0];
				for (int j = 0; j < 8; j++) {

					// This uses the same bit numbering as the V300 parser. Bits 16 to 47 are taken
					// as eight-bit pairs, where the even bit is input n and the odd bit is its
					// alarm, with n = (bit - 16) / 2. For example, bit 33 is the alarm for input
					// 8.
					switch (i * 8 + j) {
					case 6:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setReset(1);
						} else {
							interfaceStatus.getVertX200().setReset(0);
						}
						break;
					case 7:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setDegradedMode(1);
						} else {
							interfaceStatus.getVertX200().setDegradedMode(0);
						}
						break;
					case 10:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setTamperSwitch(1);
						} else {
							interfaceStatus.getVertX200().setTamperSwitch(0);
						}
						break;
					case 11:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setTamperSwitchAlarm(1);
						} else {
							interfaceStatus.getVertX200().setTamperSwitchAlarm(0);
						}
						break;
					case 12:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setaCFailSwitch(1);
						} else {
							interfaceStatus.getVertX200().setaCFailSwitch(0);
						}
						break;
					case 13:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setaCFailSwitchAlarm(1);
						} else {
							interfaceStatus.getVertX200().setaCFailSwitchAlarm(0);
						}
						break;
					case 14:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setBatteryFailSwitch(1);
						} else {
							interfaceStatus.getVertX200().setBatteryFailSwitch(0);
						}
						break;
					case 15:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setBatteryFailSwitchAlarm(1);
						} else {
							interfaceStatus.getVertX200().setBatteryFailSwitchAlarm(0);
						}
						break;
					case 16:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(0, 1);
						} else {
							interfaceStatus.getVertX200().setInput(0, 0);
						}
						break;
					case 17:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(0, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(0, 0);
						}
						break;
					case 18:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(1, 1);
						} else {
							interfaceStatus.getVertX200().setInput(1, 0);
						}
						break;
					case 19:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(1, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(1, 0);
						}
						break;
					case 20:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(2, 1);
						} else {
							interfaceStatus.getVertX200().setInput(2, 0);
						}
						break;
					case 21:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(2, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(2, 0);
						}
						break;
					case 22:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(3, 1);
						} else {
							interfaceStatus.getVertX200().setInput(3, 0);
						}
						break;
					case 23:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(3, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(3, 0);
						}
						break;
					case 24:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(4, 1);
						} else {
							interfaceStatus.getVertX200().setInput(4, 0);
						}
						break;
					case 25:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(4, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(4, 0);
						}
						break;
					case 26:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(5, 1);
						} else {
							interfaceStatus.getVertX200().setInput(5, 0);
						}
						break;
					case 27:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(5, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(5, 0);
						}
						break;
					case 28:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(6, 1);
						} else {
							interfaceStatus.getVertX200().setInput(6, 0);
						}
						break;
					case 29:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(6, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(6, 0);
						}
						break;
					case 30:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(7, 1);
						} else {
							interfaceStatus.getVertX200().setInput(7, 0);
						}
						break;
					case 31:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(7, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(7, 0);
						}
						break;
					case 32:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(8, 1);
						} else {
							interfaceStatus.getVertX200().setInput(8, 0);
						}
						break;
					case 33:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(8, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(8, 0);
						}
						break;
					case 34:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(9, 1);
						} else {
							interfaceStatus.getVertX200().setInput(9, 0);
						}
						break;
					case 35:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(9, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(9, 0);
						}
						break;
					case 36:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(10, 1);
						} else {
							interfaceStatus.getVertX200().setInput(10, 0);
						}
						break;
					case 37:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(10, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(10, 0);
						}
						break;
					case 38:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(11, 1);
						} else {
							interfaceStatus.getVertX200().setInput(11, 0);
						}
						break;
					case 39:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(11, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(11, 0);
						}
						break;
					case 40:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(12, 1);
						} else {
							interfaceStatus.getVertX200().setInput(12, 0);
						}
						break;
					case 41:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(12, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(12, 0);
						}
						break;
					case 42:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(13, 1);
						} else {
							interfaceStatus.getVertX200().setInput(13, 0);
						}
						break;
					case 43:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(13, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(13, 0);
						}
						break;
					case 44:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(14, 1);
						} else {
							interfaceStatus.getVertX200().setInput(14, 0);
						}
						break;
					case 45:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(14, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(14, 0);
						}
						break;
					case 46:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInput(15, 1);
						} else {
							interfaceStatus.getVertX200().setInput(15, 0);
						}
						break;
					case 47:
						if (((1 << j) & iStatusByte) > 0) {
							interfaceStatus.getVertX200().setInputAlarm(15, 1);
						} else {
							interfaceStatus.getVertX200().setInputAlarm(15, 0);
						}
						break;
					}
				}
			}

			// Alarm beats switch: 3 if the alarm is set, 1 if only the switch is set, otherwise 0.
			if (interfaceStatus.getVertX200().getTamperSwitchAlarm() == 1) {
				interfaceStatus.getVertX200().setTamperStatus(3);
			} else if (interfaceStatus.getVertX200().getTamperSwitch() == 1) {
				interfaceStatus.getVertX200().setTamperStatus(1);
			} else {
				interfaceStatus.getVertX200().setTamperStatus(0);
			}

			if (interfaceStatus.getVertX200().getaCFailSwitchAlarm() == 1) {
				interfaceStatus.getVertX200().setaCFailStatus(3);
			} else if (interfaceStatus.getVertX200().getaCFailSwitch() == 1) {
				interfaceStatus.getVertX200().setaCFailStatus(1);
			} else {
				interfaceStatus.getVertX200().setaCFailStatus(0);
			}

			if (interfaceStatus.getVertX200().getBatteryFailSwitchAlarm() == 1) {
				interfaceStatus.getVertX200().setBatteryFailStatus(3);
			} else if (interfaceStatus.getVertX200().getBatteryFailSwitch() == 1) {
				interfaceStatus.getVertX200().setBatteryFailStatus(1);
			} else {
				interfaceStatus.getVertX200().setBatteryFailStatus(0);
			}

			// This loop runs after the bit loop has stored every input and alarm flag. An alarm
			// takes precedence: status 3 if the alarm is set, 1 if only the input is set,
			// otherwise 0.
			for (int i = 0; i < 16; i++) {
				if (interfaceStatus.getVertX200().getInputAlarm(i) == 1) {
					interfaceStatus.getVertX200().setInputStatus(i, 3);
				} else if (interfaceStatus.getVertX200().getInput(i) == 1) {
					interfaceStatus.getVertX200().setInputStatus(i, 1);
				} else {
					interfaceStatus.getVertX200().setInputStatus(i, 0);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
