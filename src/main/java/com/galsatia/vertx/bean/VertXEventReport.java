/*
 * Holds one reported event as a serializable record: seven int identifiers, a timestamp, a 20-byte
 * address buffer and an untyped payload, all set and read through accessors that do no validation.
 * The class also defines groups of int constants named for event codes, message types, tasks and
 * event types; nothing inside the class reads them. Event codes are built as a group start value
 * plus an offset, so one start change moves a whole group. toString formats the timestamp and
 * decodes the address bytes, so it needs eventDate and MACAddr to be non-null.
 */
package com.galsatia.vertx.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 事件订阅上报
 */
public class VertXEventReport implements Serializable {
	/**
	 * A fixed version id keeps the serialized form stable across recompiles; changing it makes
	 * earlier serialized reports fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every start constant in this class equals 1, so each code is its offset plus one, e.g.
	 * CODE_INDENT_CARD_UPDATED = 1 + 49 = 50.
	 */
	public static final int CODE_INDENT_START = 1;
	public static final int CODE_INDENT_CARD_UPDATED = CODE_INDENT_START + 49;
	public static final int CODE_INDENT_UNKNOWN_READER = CODE_INDENT_START + 25;
	public static final int CODE_INDENT_CARD_FOUND = CODE_INDENT_START + 27;
	public static final int CODE_INDENT_CARDPIN_NOTFOUND = CODE_INDENT_START + 21;
	public static final int CODE_INDENT_CARDPIN_DELETED = CODE_INDENT_START + 26;
	public static final int CODE_INDENT_HOST_LOOKUP = CODE_INDENT_START + 39;
	public static final int CODE_INDENT_DATABASE_CHANGEOVER = CODE_INDENT_START + 54;

	/**
	 * Values repeat across groups: CODE_ACCESS_GRANTACCESS, CODE_IOLINKER_INTERFACE_EVENT,
	 * CODE_RS485_INTERFACE_EXECUTED and CODE_MONITOR_SETTIME all equal 1 + 19 = 20. A code's
	 * number alone therefore does not tell which group it belongs to.
	 */
	public static final int CODE_ACCESS_START = 1;
	public static final int CODE_ACCESS_GRANTACCESS = CODE_ACCESS_START + 19;
	public static final int CODE_ACCESS_GRANTACCESS_EXTENDED = CODE_ACCESS_START + 20;
	public static final int CODE_ACCESS_NODOOR_ACCESS = CODE_ACCESS_START + 22;
	public static final int CODE_ACCESS_DOOR_SCHEDULE = CODE_ACCESS_START + 23;
	public static final int CODE_ACCESS_CARDPIN_DELETED = CODE_ACCESS_START + 26;
	public static final int CODE_ACCESS_UNKNOWN_READER = CODE_ACCESS_START + 25;
	public static final int CODE_ACCESS_WRONG_PIN = CODE_ACCESS_START + 28;
	public static final int CODE_ACCESS_TIMED_ANTIPASSBACK_VIOLATION = CODE_ACCESS_START + 29;
	public static final int CODE_ACCESS_AREA_VIOLATION = CODE_ACCESS_START + 31;
	/**
	 * Offsets are not in declaration order: this one (31) sits between AREA_VIOLATION (32) and
	 * REAL_ANTIPASSBACK (33), so compare values, not positions, before adding a code.
	 */
	public static final int CODE_ACCESS_REAL_ANTIPASSBACK_VIOLATION = CODE_ACCESS_START + 30;
	public static final int CODE_ACCESS_REAL_ANTIPASSBACK = CODE_ACCESS_START + 32;
	public static final int CODE_ACCESS_AREA_VIOLATION_EXIT = CODE_ACCESS_START + 33;
	public static final int CODE_ACCESS_DOORGROUP_SCHEDULE_NOTCONFIGURED = CODE_ACCESS_START + 34;
	public static final int CODE_ACCESS_NOTACTIVE = CODE_ACCESS_START + 35;
	public static final int CODE_ACCESS_IN_SCHEDULE_ELEVATOR = CODE_ACCESS_START + 36;
	public static final int CODE_ACCESS_OUT_SCHEDULE_ELEVATOR = CODE_ACCESS_START + 37;
	public static final int CODE_ACCESS_VISITOR = CODE_ACCESS_START + 38;
	public static final int CODE_ACCESS_POSTACCESS_GRANTACCESS = CODE_ACCESS_START + 39;
	public static final int CODE_ACCESS_POSTACCESS_DENYACCESS = CODE_ACCESS_START + 40;
	public static final int CODE_ACCESS_RESET_CARDHOLDER_STATUS = CODE_ACCESS_START + 44;

	/**
	 * This start is also the base of the CODE_EVENTLOG_* codes and CODE_ACCESS_CARD_UPDATE below,
	 * so changing it moves those values as well.
	 */
	public static final int CODE_IOLINKER_START = 1;
	public static final int CODE_IOLINKER_INTERFACE_EVENT = CODE_IOLINKER_START + 19;
	public static final int CODE_IOLINKER_LOCAL_EVENT = CODE_IOLINKER_START + 20;

	public static final int CODE_EVENTLOG_START = 1;
	public static final int CODE_EVENTLOG_UPLOAD_MESSAGE = CODE_IOLINKER_START + 19;
	public static final int CODE_EVENTLOG_UPLOAD_ALLMESSAGE = CODE_IOLINKER_START + 20;
	public static final int CODE_EVENTLOG_UPLOAD_MEASSAGEID_COUNTER = CODE_IOLINKER_START + 22;
	public static final int CODE_EVENTLOG_UPLOAD_MESSAGE_CLASSCODE = CODE_IOLINKER_START + 23;
	public static final int CODE_EVENTLOG_UPLOAD_ALLMESSAGE_CLASSCODE = CODE_IOLINKER_START + 24;
	public static final int CODE_EVENTLOG_UPLOAD_MESSAGE_MEASSAGEID = CODE_IOLINKER_START + 25;
	public static final int CODE_EVENTLOG_UPLOAD_MESSAGE_PRIORITY = CODE_IOLINKER_START + 26;
	public static final int CODE_EVENTLOG_UPLOAD_ALLMESSAGE_PRIORITY = CODE_IOLINKER_START + 27;

	/**
	 * These codes are 20, 70, 120, 121, 122 and 123; the last is the largest event code defined in
	 * this class.
	 */
	public static final int CODE_RS485_START = 1;
	public static final int CODE_RS485_INTERFACE_EXECUTED = CODE_RS485_START + 19;
	public static final int CODE_RS485_EEPROM_CHANGE = CODE_RS485_START + 69;
	public static final int CODE_RS485_DOWNLOAD_PROGRAM = CODE_RS485_START + 119;
	public static final int CODE_RS485_DOWNLOAD_EEPROM = CODE_RS485_START + 120;
	public static final int CODE_RS485_INTERFACE_STATUS = CODE_RS485_START + 121;
	public static final int CODE_RS485_HIO_CHANGE = CODE_RS485_START + 122;

	public static final int CODE_SMARTCARD_START = 1;
	public static final int CODE_SMARTCARD_COMMAND_EXECUTED = CODE_SMARTCARD_START + 29;
	public static final int CODE_SMARTCARD_SERIAL_EXECUTED = CODE_SMARTCARD_START + 30;
	public static final int CODE_SMARTCARD_CARD_DELETED = CODE_SMARTCARD_START + 31;

	public static final int CODE_PTPSENDER_START = 1;

	public static final int CODE_PTPRECEIVER_START = 1;

	/**
	 * Monitor codes take the consecutive values 20 through 24.
	 */
	public static final int CODE_MONITOR_START = 1;
	public static final int CODE_MONITOR_SETTIME = CODE_MONITOR_START + 19;
	public static final int CODE_MONITOR_SETTIMEZONE = CODE_MONITOR_START + 20;
	public static final int CODE_MONITOR_RESTARTTASK = CODE_MONITOR_START + 21;
	public static final int CODE_MONITOR_STOPTASK = CODE_MONITOR_START + 22;
	public static final int CODE_MONITOR_ROOTPASSWORD_NOTCHANGED = CODE_MONITOR_START + 23;

	public static final int CODE_COMM_START = 1;
	public static final int CODE_COMM_INVALID_HOST = CODE_COMM_START + 29;

	/**
	 * Seventeen codes that use each offset from 51 to 67 exactly once (values 52 to 68), declared
	 * out of numeric order. The earlier access codes stop at 1 + 44 = 45, so the two sets do not
	 * overlap.
	 */
	public static final int CODE_ACCESS_MMRULE_PROCESSOR_ERROR = CODE_ACCESS_START + 55;
	public static final int CODE_ACCESS_MMRULE_CARDPIN = CODE_ACCESS_START + 56;
	public static final int CODE_ACCESS_MMRULE_ROLE_OUTOFSEQUENCE = CODE_ACCESS_START + 57;
	public static final int CODE_ACCESS_MMRULE_GRANTACCESS = CODE_ACCESS_START + 58;
	public static final int CODE_ACCESS_MMRULE_EXTENDED_GRANTACCESS = CODE_ACCESS_START + 59;
	public static final int CODE_ACCESS_MMRULE_READER_INVALID = CODE_ACCESS_START + 60;
	public static final int CODE_ACCESS_MMRULE_GRANTACCESS_ROLEID = CODE_ACCESS_START + 61;
	public static final int CODE_ACCESS_MMRULE_ROLE = CODE_ACCESS_START + 52;
	public static final int CODE_ACCESS_MMRULE_NOTMET = CODE_ACCESS_START + 51;
	public static final int CODE_ACCESS_MMRULE_MAXNUMBER = CODE_ACCESS_START + 53;
	public static final int CODE_ACCESS_MMRULE_SEQUENCE_TIMEOUT = CODE_ACCESS_START + 54;
	public static final int CODE_ACCESS_MMRULE_SOFT_GRANTACCESS = CODE_ACCESS_START + 62;
	public static final int CODE_ACCESS_MMRULE_EXTENDED_SOFT_GRANTACCESS = CODE_ACCESS_START + 63;
	public static final int CODE_ACCESS_MMRULE_HARD_GRANTACCESS = CODE_ACCESS_START + 66;
	public static final int CODE_ACCESS_MMRULE_TIMEOUT_PIN = CODE_ACCESS_START + 65;
	public static final int CODE_ACCESS_MMRULE_HARD_EXTENDED_GRANTACCESS = CODE_ACCESS_START + 67;
	public static final int CODE_ACCESS_MMRULE_GRANTACCESS_ERROR = CODE_ACCESS_START + 64;

	public static final int CODE_LOCALIO_START = 1;
	/**
	 * Values are 73, 93, 94 and 95, with LOCALIO_EXECUTED (21) declared last.
	 */
	public static final int CODE_LOCALIO_TIMER_CHANGED = CODE_LOCALIO_START + 72;
	public static final int CODE_LOCALIO_ATOD_CHANGED = CODE_LOCALIO_START + 92;
	public static final int CODE_LOCALIO_DEBOUNCE_CHANGED = CODE_LOCALIO_START + 93;
	public static final int CODE_LOCALIO_POLLDELAY_CHANGED = CODE_LOCALIO_START + 94;
	public static final int CODE_LOCALIO_EXECUTED = CODE_LOCALIO_START + 20;

	/**
	 * Equals 1 + 49 = 50, the same value as CODE_INDENT_CARD_UPDATED.
	 */
	public static final int CODE_ACCESS_CARD_UPDATE = CODE_IOLINKER_START + 49;

	/**
	 * Message-type numbers are sparse (7, 9 and 15 are not assigned) and not sorted: CONFIG_FILE
	 * (25) precedes SET_TIME (24), and MM_TASK_STAT (28) follows MM_CARDID (41). Each value is
	 * still distinct.
	 */
	public static final int MESSAGETYPE_CARDID = 1;
	public static final int MESSAGETYPE_CARD_PINNUM = 2;
	public static final int MESSAGETYPE_CARDID_PIN = 3;
	public static final int MESSAGETYPE_VISITOR_ESCORT = 4;
	public static final int MESSAGETYPE_CARDID_STAT = 5;
	public static final int MESSAGETYPE_BAD_RDR = 6;
	public static final int MESSAGETYPE_TASK_STAT = 8;
	public static final int MESSAGETYPE_TASK_STRING = 10;
	public static final int MESSAGETYPE_INTERFACE_STAT = 11;
	public static final int MESSAGETYPE_INTERFACE_INPUT = 12;
	public static final int MESSAGETYPE_INTERFACE_FUNC = 13;
	public static final int MESSAGETYPE_INTERFACE_EEPROM = 14;
	public static final int MESSAGETYPE_LOCAL_FUNC = 16;
	public static final int MESSAGETYPE_LOCAL_TIMER = 17;
	public static final int MESSAGETYPE_LOCAL_ATOD = 18;
	public static final int MESSAGETYPE_INTERFACE_IO = 19;
	public static final int MESSAGETYPE_LOCAL_IO = 20;
	public static final int MESSAGETYPE_CONFIG_FILE = 25;
	public static final int MESSAGETYPE_SET_TIME = 24;
	public static final int MESSAGETYPE_MM = 29;
	public static final int MESSAGETYPE_MM_CARDID = 41;
	public static final int MESSAGETYPE_MM_TASK_STAT = 28;
	public static final int MESSAGETYPE_MM_RULE_INVALI = 44;
	public static final int MESSAGETYPE_CARDID_NUM = 26;
	public static final int MESSAGETYPE_CARDID_NOTE = 27;

	/**
	 * These three values sit far above every code and message type in this class, whose largest is
	 * 123.
	 */
	public static final int EVENTSTYPE_ALARMMESSAGE = 1060;
	public static final int EVENTSTYPE_EVENTMESSAGE = 1061;
	public static final int EVENTSTYPE_MESSAGEBUNDLE = 1065;
	/**
	 * All int fields start at 0 and eventDate starts null until a setter runs, so toString on a
	 * fresh instance fails at the date.
	 */
	private int eventsTypeID;
	private int messageID;
	private int messageTypeID;
	private int classCode;
	private int taskID;
	private int eventsCode;
	private int priority;
	private Date eventDate;
	/**
	 * Starts as 20 zero bytes; setMACAddr swaps the array rather than filling it.
	 */
	private byte[] MACAddr = new byte[20];
	/**
	 * Stays null until set; because the class is Serializable, whatever object is stored here must
	 * itself be serializable, or writing the report throws NotSerializableException.
	 */
	private Object additionalData = null;

	/**
	 * Task numbers run 1 to 10, then 14; values 11 to 13 are not assigned here.
	 */
	public static final int EVENTSLOG_TASK_INDENT = 1 /** Indent task */
	;
	public static final int EVENTSLOG_TASK_ACCESS = 2 /** Access task */
	;
	public static final int EVENTSLOG_TASK_RS485 = 3 /** RS485 task */
	;
	public static final int EVENTSLOG_TASK_IOLINKER = 4 /** IOLINKER task */
	;
	public static final int EVENTSLOG_TASK_EVENTSLOGGER = 5 /** EVENTSLOGGER task */
	;
	public static final int EVENTSLOG_TASK_LOACLIO = 6 /** LOACLIO task */
	;
	public static final int EVENTSLOG_TASK_MONITOR = 7 /** MONITOR task */
	;
	public static final int EVENTSLOG_TASK_PEER_TO_PEER_SENDER = 8 /**
																	 * PEER_TO_PEER_SENDER task
																	 */
	;
	public static final int EVENTSLOG_TASK_PEER_TO_PEER_RECEIVER = 9 /**
																		 * PEER_TO_PEER_RECEIVER task
																		 */
	;
	public static final int EVENTSLOG_TASK_COMMUNICATION = 10 /** COMMUNICATION task */
	;
	public static final int EVENTSLOG_TASK_SMARTCARD = 14 /** SMARTCARD task */
	;

	public int getEventsTypeID() {
		return eventsTypeID;
	}

	public void setEventsTypeID(int eventsTypeID) {
		this.eventsTypeID = eventsTypeID;
	}

	public int getMessageID() {
		return messageID;
	}

	public void setMessageID(int messageID) {
		this.messageID = messageID;
	}

	public int getMessageTypeID() {
		return messageTypeID;
	}

	public void setMessageTypeID(int messageTypeID) {
		this.messageTypeID = messageTypeID;
	}

	public int getClassCode() {
		return classCode;
	}

	public void setClassCode(int classCode) {
		this.classCode = classCode;
	}

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	public int getEventsCode() {
		return eventsCode;
	}

	public void setEventsCode(int eventsCode) {
		this.eventsCode = eventsCode;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Date getEventDate() {
		return eventDate;
	}

	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}

	/**
	 * Returns the live array, so writes by the caller change this report's address bytes.
	 */
	public byte[] getMACAddr() {
		return MACAddr;
	}

	/**
	 * Decodes the whole array with the platform default charset; zero bytes after shorter text
	 * stay as NUL characters, and a null array throws NullPointerException.
	 */
	public String getMACAddrStr() {
		return new String(MACAddr);
	}

	/**
	 * Keeps the caller's array reference; null is accepted here but later makes getMACAddrStr and
	 * toString throw.
	 */
	public void setMACAddr(byte[] mACAddr) {
		MACAddr = mACAddr;
	}

	@Override
	public String toString() {
		// A new formatter is built on each call, so no formatter instance is shared between calls;
		// it formats in the JVM default time zone.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		// Formatting a null eventDate throws, and the address is decoded through getMACAddrStr;
		// additionalData is not included in the text.
		return "VertXEventReport [eventsTypeID=" + eventsTypeID + ", messageID=" + messageID + ", messageTypeID="
				+ messageTypeID + ", classCode=" + classCode + ", taskID=" + taskID + ", eventsCode=" + eventsCode
				+ ", priority=" + priority + ", eventDate=" + sf.format(eventDate) + ", MACAddr=" + getMACAddrStr() + "]";
	}

	public Object getAdditionalData() {
		return additionalData;
	}

	/**
	 * Stored as a plain Object, so readers must cast it back to the type the writer used.
	 */
	public void setAdditionalData(Object additionalData) {
		this.additionalData = additionalData;
	}

}
