package com.galsatia.vertx;

import com.galsatia.vertx.bean.A2DLimit;
import com.galsatia.vertx.bean.Card;
import com.galsatia.vertx.bean.GatewayInfo;
import com.galsatia.vertx.bean.ReturnObject;
import com.galsatia.vertx.bean.SavedOutputs;
import com.galsatia.vertx.socket.SkySocketImpl;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SkyVertXImpl extends SkySocketImpl implements SkyVertXDao {

	/**
	 * Reads a semicolon-separated card reply. The first field is a status; 0 means the card fields
	 * follow and the method returns 1, any other status is returned as is. Any parse or index
	 * exception is printed and 0 is returned, so 0 and 1 never come back as a device status.
	 */
	private int handler_GetCardRecordRSP2(byte[] revBuff, int revLen, Object param1) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));

			// The char '\n' widens to the int 10, so this removes the first ten characters of the
			// reply before any field is read.
			revStr.delete(0, '\n');

			// Every field must end with ';', because substring up to indexOf(";") throws when no
			// separator is left.
			if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
				revStr.delete(0, revStr.indexOf(";") + 1);
				// With a null param1 the card fields are skipped but a status of 0 still returns
				// 1.
				if (param1 != null) {
					String sCardID = revStr.substring(0, revStr.indexOf(";"));
					((Card) param1).setCardId(sCardID.getBytes());

					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setCardSet(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setNoFormat(false);
					} else {
						((Card) param1).setNoFormat(true);
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					String sPIN = revStr.substring(0, revStr.indexOf(";"));
					((Card) param1).setPin(sPIN.getBytes());

					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setAccessType(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setUniqueId(Long.parseLong(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setDeleted(false);
					} else {
						((Card) param1).setDeleted(true);
					}

					// Eight access-level fields follow in fixed order and fill slots 0 to 7. Each
					// loop pass first drops the field before it.
					for (int j = 0; j < 8; j++) {
						revStr.delete(0, revStr.indexOf(";") + 1);
						((Card) param1).setAccessLevel(j, Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setPassbackExempt(false);
					} else {
						((Card) param1).setPassbackExempt(true);
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setInputSuppressed(false);
					} else {
						((Card) param1).setInputSuppressed(true);
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setExtendedAccess(false);
					} else {
						((Card) param1).setExtendedAccess(true);
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setAccessDeleted(false);
					} else {
						((Card) param1).setAccessDeleted(true);
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setPinCmd(false);
					} else {
						((Card) param1).setPinCmd(true);
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setCardIssueLevel(false);
					} else {
						((Card) param1).setCardIssueLevel(true);
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					// Dates use the pattern "yyyy-MM-dd HH:mm:ss", for example "2020-01-31
					// 08:00:00". A field of exactly "0" leaves the date unset.
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					String sStartDate = revStr.substring(0, revStr.indexOf(";"));
					if (!sStartDate.equals("0")) {
						sStartDate.replace(" ", "-");
						// A date that fails to parse is only printed and the card keeps its
						// previous date, so the remaining fields are still read.
						try {
							((Card) param1).setStartDate(sf.parse(sStartDate));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					String sEndDate = revStr.substring(0, revStr.indexOf(";"));
					if (!sEndDate.equals("0")) {
						sEndDate.replace(" ", "-");
						try {
							((Card) param1).setEndDate(sf.parse(sEndDate));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setEscortId(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setInScheduleElevatorGroup(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setOutScheduleElevatorGroup(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setOutputGroupMode(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

					// This reply has one more field (PIN exempt) than the one read by
					// handler_GetCardRecordRSP. The field order must match the device exactly.
					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setPinExempt(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
				}
				ret = 1;
			} else {
				ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same layout as handler_GetCardRecordRSP2 but ends after the output group mode, with no PIN
	 * exempt field.
	 */
	private int handler_GetCardRecordRSP(byte[] revBuff, int revLen, Object param1) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));

			// Drops the first ten characters, since '\n' is the int 10.
			revStr.delete(0, '\n');

			if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
				revStr.delete(0, revStr.indexOf(";") + 1);
				if (param1 != null) {
					String sCardID = revStr.substring(0, revStr.indexOf(";"));
					((Card) param1).setCardId(sCardID.getBytes());

					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setCardSet(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setNoFormat(false);
					} else {
						((Card) param1).setNoFormat(true);
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					String sPIN = revStr.substring(0, revStr.indexOf(";"));
					((Card) param1).setPin(sPIN.getBytes());

					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setAccessType(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setUniqueId(Long.parseLong(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setDeleted(false);
					} else {
						((Card) param1).setDeleted(true);
					}

					for (int j = 0; j < 8; j++) {
						revStr.delete(0, revStr.indexOf(";") + 1);
						((Card) param1).setAccessLevel(j, Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setPassbackExempt(false);
					} else {
						((Card) param1).setPassbackExempt(true);
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setInputSuppressed(false);
					} else {
						((Card) param1).setInputSuppressed(true);
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setExtendedAccess(false);
					} else {
						((Card) param1).setExtendedAccess(true);
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setAccessDeleted(false);
					} else {
						((Card) param1).setAccessDeleted(true);
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setPinCmd(false);
					} else {
						((Card) param1).setPinCmd(true);
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
						((Card) param1).setCardIssueLevel(false);
					} else {
						((Card) param1).setCardIssueLevel(true);
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					// A value of "0" means no date. Anything else must match "yyyy-MM-dd HH:mm:ss"
					// or the date is left unset.
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					String sStartDate = revStr.substring(0, revStr.indexOf(";"));
					if (!sStartDate.equals("0")) {
						sStartDate.replace(" ", "-");
						try {
							((Card) param1).setStartDate(sf.parse(sStartDate));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					String sEndDate = revStr.substring(0, revStr.indexOf(";"));
					if (!sEndDate.equals("0")) {
						sEndDate.replace(" ", "-");
						try {
							((Card) param1).setEndDate(sf.parse(sEndDate));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setEscortId(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setInScheduleElevatorGroup(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setOutScheduleElevatorGroup(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					((Card) param1).setOutputGroupMode(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
				}
				ret = 1;
			} else {
				ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Status 0 gives 1 and stores the next field in the ReturnObject. Other statuses are returned
	 * unchanged, and exceptions give 0.
	 */
	private int handler_GetFileStatusRSP(byte[] revBuff, int revLen, Object param1) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));

			revStr.delete(0, '\n');

			if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
				revStr.delete(0, revStr.indexOf(";") + 1);
				if (param1 != null) {
					((ReturnObject) param1).setValue(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
				}
				ret = 1;
			} else {
				ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * Reads four limits in order: hRUL, hRLL, lRUL, lRLL. Byte.parseByte accepts only -128 to 127,
	 * so a larger value throws, the exception is printed, and the method returns 0.
	 */
	private int handler_GetLocalAtoDLimitsRSP(byte[] revBuff, int revLen, Object param1) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));

			revStr.delete(0, '\n');

			if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
				revStr.delete(0, revStr.indexOf(";") + 1);
				if (param1 != null) {
					((A2DLimit) param1).sethRUL(Byte.parseByte(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					((A2DLimit) param1).sethRLL(Byte.parseByte(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					((A2DLimit) param1).setlRUL(Byte.parseByte(revStr.substring(0, revStr.indexOf(";"))));

					revStr.delete(0, revStr.indexOf(";") + 1);
					((A2DLimit) param1).setlRLL(Byte.parseByte(revStr.substring(0, revStr.indexOf(";"))));
				}
				ret = 1;
			} else {
				ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Only checks the status. The value field is read but not stored anywhere.
	 */
	private int handler_GetInterfaceAtoDRSP(byte[] revBuff, int revLen, Object param1) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));

			revStr.delete(0, '\n');

			if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
				revStr.delete(0, revStr.indexOf(";") + 1);
				if (param1 != null) {
					revStr.substring(0, revStr.indexOf(";"));
				}
				ret = 1;
			} else {
				ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same status-then-value layout as the file-status reply.
	 */
	private int handler_GetLocalDebounceRSP(byte[] revBuff, int revLen, Object param1) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));

			revStr.delete(0, '\n');

			if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
				revStr.delete(0, revStr.indexOf(";") + 1);
				if (param1 != null) {
					((ReturnObject) param1).setValue(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
				}
				ret = 1;
			} else {
				ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same status-then-value layout. The single value goes into the ReturnObject.
	 */
	private int handler_GetLocalRelayTimerRSP(byte[] revBuff, int revLen, Object param1) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));

			revStr.delete(0, '\n');

			if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
				revStr.delete(0, revStr.indexOf(";") + 1);
				if (param1 != null) {
					((ReturnObject) param1).setValue(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
				}
				ret = 1;
			} else {
				ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * This reply's first field is skipped without checking it as a status. The method returns 1
	 * unless parsing throws.
	 */
	private int handler_GetLocaloutRSP(byte[] revBuff, int revLen, Object param1) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));
			revStr.delete(0, '\n');
			// Discards the leading field so that the value is the second field.
			revStr.delete(0, revStr.indexOf(";") + 1);
			if (param1 != null) {
				int value = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
				((ReturnObject) param1).setValue(value);
			}
			ret = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * This reply has no status field. The fields run in this order: MAC, IP, host name, internal
	 * id, board type, version, and version date.
	 */
	private int handler_GetGatewayInfoRSP(byte[] revBuff, int revLen, Object param1) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));

			revStr.delete(0, '\n');

			// With a null param1 nothing is parsed and the method still returns 1.
			if (param1 != null) {
				String mACAddr = revStr.substring(0, revStr.indexOf(";"));
				((GatewayInfo) param1).setMacAddr(mACAddr);

				revStr.delete(0, revStr.indexOf(";") + 1);
				String iPAddr = revStr.substring(0, revStr.indexOf(";"));
				((GatewayInfo) param1).setIpAddr(iPAddr);

				revStr.delete(0, revStr.indexOf(";") + 1);
				String vertxName = revStr.substring(0, revStr.indexOf(";"));
				((GatewayInfo) param1).setHostName(vertxName);

				revStr.delete(0, revStr.indexOf(";") + 1);
				int internalId = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
				((GatewayInfo) param1).setInternalID(internalId);

				revStr.delete(0, revStr.indexOf(";") + 1);
				String boardType = revStr.substring(0, revStr.indexOf(";"));
				((GatewayInfo) param1).setBoardType(boardType);

				revStr.delete(0, revStr.indexOf(";") + 1);
				String version = revStr.substring(0, revStr.indexOf(";"));
				((GatewayInfo) param1).setVersion(version);

				revStr.delete(0, revStr.indexOf(";") + 1);
				Date versionDate = null;
				try {
					String sVersionDate = revStr.substring(0, revStr.indexOf(";"));
					// The version date is read as month/day/year, for example "03/15/2019". If
					// parsing fails it is printed and null is stored.
					SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
					versionDate = sf.parse(sVersionDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				((GatewayInfo) param1).setVersiondate(versionDate);
			}
			ret = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * After a status of 0, the remaining fields are "output,value" pairs, each closed by ';'. The
	 * count starts at 0 and rises only when a pair is stored.
	 */
	private int handler_GetSavedOutputsRSP(byte[] revBuff, int revLen, Object param1) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));

			revStr.delete(0, '\n');

			if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
				revStr.delete(0, revStr.indexOf(";") + 1);
				if (param1 != null) {
					int index = 0 ;

					((SavedOutputs) param1).setOutputCount(index);

					// Stops when no ';' is left, or when the remaining text starts with ';', which
					// gives index 0. That also ends the loop on an empty field.
					while (revStr.indexOf(";") > 0) {

						StringBuilder OutputAndValue = new StringBuilder(revStr.substring(0, revStr.indexOf(";")));
						// An entry without a comma, or one that starts with a comma, is skipped
						// and does not advance the index.
						if (OutputAndValue.indexOf(",") > 0) {
							((SavedOutputs) param1).setOutputs(index, Integer.parseInt(OutputAndValue.substring(0, revStr.indexOf(","))));
							OutputAndValue.delete(0, OutputAndValue.indexOf(",") + 1);
							((SavedOutputs) param1).setValues(index, Integer.parseInt(OutputAndValue.toString()));
							index ++ ;
							((SavedOutputs) param1).setOutputCount(index);
						}
						// Always drops the current entry, whether it was stored or skipped, so the
						// loop moves forward.
						revStr.delete(0, revStr.indexOf(";") + 1);
					}
				}
				ret = 1;
			} else {
				ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
