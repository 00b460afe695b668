package com.galsatia.vertx;

import com.galsatia.vertx.bean.A2DLimit;
import com.galsatia.vertx.bean.Card;
import com.galsatia.vertx.bean.GatewayInfo;
import com.galsatia.vertx.bean.Interface;
import com.galsatia.vertx.bean.InterfaceOut;
import com.galsatia.vertx.bean.InterfaceStatus;
import com.galsatia.vertx.bean.Memory;
import com.galsatia.vertx.bean.ReturnObject;
import com.galsatia.vertx.bean.SavedOutputs;
import com.galsatia.vertx.bean.UploadMessage;
import com.galsatia.vertx.bean.VertXEventReport;
import com.galsatia.vertx.socket.SkySocketImpl;
import com.galsatia.vertx.utis.Converter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SkyVertXImpl extends SkySocketImpl implements SkyVertXDao {
	public EventsThread eventsThread;
	private int tryTimes = 1;
	
	/**
	 * Gateway identification: copies 17 bytes starting at offset 10 of the received buffer into
	 * param1 when given, then replies with code 70 and starts a new events thread. A received
	 * buffer shorter than 27 bytes makes the copy throw.
	 */
	private int handler_IndentifyGateway(byte[] revBuff, int revLen, Object param1, Object param2) {
		if (param1 != null) {
			System.arraycopy(revBuff, 10, param1, 0, 17);
		}

		String codeStr = codeToStr(70, null);
		byte[] sendBuff = codeStr.getBytes();
		write(sendBuff);
		// Each call replaces eventsThread without stopping the previous one, so disConnect only
		// reaches the latest thread.
		eventsThread = new EventsThread();
		eventsThread.start();
		return 1;
	}
	// Builds "code;length;arg;...;" with the 4-digit code and the total length patched in
	private String codeToStr(int code, String[] args){
		StringBuilder codeStr = new StringBuilder("0000"+code);
		StringBuilder codeStr1 = new StringBuilder();
		codeStr1.append(codeStr.substring(codeStr.length()-4)+";");
		// Placeholder length of 10 (the size of "CCCC;LLLL;") so a frame with no args already
		// carries the right length without patching.
		StringBuilder lenStr = new StringBuilder("000010");
		codeStr1.append(lenStr.substring(lenStr.length()-4)+";");
		if(args != null)
			for(int i = 0; i < args.length; i++ ){
				// An empty argument ends the frame early and returns it without patching the
				// length, so any argument after it is dropped and the length field stays "0010".
				if(args[i].equals(""))
					return codeStr1.toString();
				codeStr1.append(args[i]+";");
			}
		// Only frames longer than the 10-character header need the real length written in.
		// Example: "0014;0010;5;" is 12 long and becomes "0014;0012;5;".
		if(codeStr1.length() > 10){
			StringBuilder lenStr1 = new StringBuilder("0000"+codeStr1.length());
			// Keeps "CCCC;" (chars 0-4), inserts the new 4-digit length and keeps everything from
			// index 9 on, which starts with the ';' after the old length. Lengths over 9999 are
			// cut to their last 4 digits.
			codeStr1 = new StringBuilder(codeStr1.substring(0,5)+lenStr1.substring(lenStr1.length()-4)+codeStr1.substring(9));
		}
		return codeStr1.toString();
	}
	@Override
	public void setTryTimes(int tryTimes){
		this.tryTimes = tryTimes;
	}
	@Override
	public int connect(byte[] mac, byte[] random) {
		int ret = 0;
			if (socket != null) {
				// Connecting waits up to 20000 ms, and this raised wait time is left in place for
				// later commands.
				setWaitTime(20000);
				ret = createCommand(45, 1042, null,
						mac, random);
			}
		return ret;
	}
	@Override
	public int disConnect() {
		int ret = 0;
		int rev_PrtclNo = -1;
		// The disconnect command and the thread shutdown run only while the socket is connected.
		// Otherwise the method returns 0 and leaves any events thread running.
		if (socket != null && socket.isConnected()) {
			ret = createCommand(9990, rev_PrtclNo, null, null, null);
			try {
				if (eventsThread != null) {
					eventsThread.interrupt();
					// join() after interrupt() blocks until the events thread has actually exited,
					// so no event handling overlaps with the teardown.
					eventsThread.join();
					eventsThread = null;// 就是为了干掉eventsThread
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		return ret;
	}
	@Override
	public int getTimeZone(StringBuilder timeZone) {
		return createCommand(46, 1046, null, timeZone, null);
	}
	@Override
	public int getTZ(StringBuilder timeZone) {
		return createCommand(87, 1087, null, timeZone, null);
	}
	@Override
	public int setTZ(StringBuilder timeZone) {
		String[] inParam = new String[1];
		inParam[0] = timeZone.toString();
		return createCommand(88, 1088, inParam, null, null);
	}
	@Override
	public int getClock(Date current) {
		return createCommand(19, 1019, null, current, null);
	}
	@Override
	public int setCommand(InterfaceOut interfaceOut) {
		String[] inParam = new String[3];
		inParam[0] = "" + interfaceOut.getInterfaceId();
		inParam[1] = "" + interfaceOut.getFunCode();
		inParam[2] = "" + interfaceOut.getStatus();
		return createCommand(94, 1094, inParam, null, null);
	}
	@Override
	public int dowloadProgram(int address) {
		String[] inParam = new String[1];
		inParam[0] = "" + address;
		return createCommand(3, 1003, inParam, null, null);
	}
	@Override
	public int dowloadEEProm(int address) {
		String[] inParam = new String[1];
		inParam[0] = "" + address;
		return createCommand(4, 1004, inParam, null, null);
	}
	@Override
	public int readInfterfaceMemory(int address, Memory memory) {
		String[] inParam = new String[5];
		String sDataFormat;
		if (memory.getDataFormat() == 0) {
			sDataFormat = "a";
		} else {
			sDataFormat = "d";
		}
		String sAddress = new String(memory.getAddress());
		inParam[0] = "" + address;
		inParam[1] = "" + memory.getMemoryType();
		inParam[2] = "" + sAddress;
		inParam[3] = "" + memory.getCount();
		inParam[4] = "" + sDataFormat;
		return createCommand(6, 1006, inParam, memory, null);
	}
	@Override
	public int writeInterfaceMemory(int interfaceId, Memory memory) {
		String[] inParam = new String[5];
		StringBuilder sValue = new StringBuilder();
		byte[] value = new byte[memory.getCount()];
		System.arraycopy(memory.getValues(), 0, value, 0, memory.getCount());
		sValue.append(Converter.getBytes2HexString(value));
		String sAddress = new String(memory.getAddress());
		inParam[0] = "" + interfaceId;
		inParam[1] = "" + sAddress;
		inParam[2] = "" + memory.getCount();
		inParam[3] = "" + sValue;
		inParam[4] = "" + memory.getDataFormat();
		return createCommand(7, 1007, inParam, null, null);
	}
	@Override
	public int readInterfaceAtoD(int address, int ATDNo, Object value) {
		String[] inParam;
		// Address 32 is sent with the A/D number alone, the same frame getLocalATOD builds. Any
		// other address adds the address as a leading argument.
		if (address == 32) {
			inParam = new String[1];
			inParam[0] = "" + ATDNo;
		} else {
			inParam = new String[2];
			inParam[0] = "" + address;
			inParam[1] = "" + ATDNo;
		}
		return createCommand(97, 1097, inParam, value, null);
	}
	@Override
	public int rebootInterface(int address) {
		// The address argument is not put into the frame: this always sends code 96 with no
		// arguments.
		return createCommand(96, 1096, null, null, null);
	}
	@Override
	public int discoverInterface(int port,
			List<Interface> interfaces) {
		String[] inParam = new String[1];
		inParam[0] = "" + port;
		return createCommand(92, 1092, inParam, interfaces, null);
	}
	@Override
	public int getSaveOutputs(int supMoudleAddress,
			SavedOutputs saveOutput) {
		String[] inParam = new String[1];
		inParam[0] = "" + supMoudleAddress;
		return createCommand(81, 1081, inParam, saveOutput, null);
	}
	@Override
	public int driveSaveOutputs(int supMoudleAddress) {
		String[] inParam = new String[1];
		inParam[0] = "" + supMoudleAddress;
		return createCommand(82, 1082, inParam, null, null);
	}
	@Override
	public int getGatewayInfo(GatewayInfo gatewateInfo) {
		return createCommand(79, 1079, null, gatewateInfo, null);
	}
	@Override
	public int setLocalOutput(int funCode, int status) {
		String[] inParam = new String[2];
		inParam[0] = "" + funCode;
		inParam[1] = "" + status;
		return createCommand(47, 1047, inParam, null, null);
	}
	@Override
	public int getLocalOutput(int localStatusBit, ReturnObject value) {
		String[] inParam = new String[1];
		inParam[0] = "" + localStatusBit;
		return createCommand(49, 1049, inParam, value, null);
	}
	@Override
	public int getLocalOutputTimer(int relayNo, ReturnObject mSecond) {
		String[] inParam = new String[1];
		inParam[0] = "" + relayNo;
		return createCommand(56, 1056, inParam, mSecond, null);
	}
	public int setLocalOutputTimer(int relayNo, int mSecond) {
		String[] inParam = new String[2];
		inParam[0] = "" + relayNo;
		inParam[1] = "" + mSecond;
		return createCommand(57, 1057, inParam, null, null);
	}

	@Override
	public int getLocalIn(InterfaceStatus interfaceStatus) {
		String[] inParam = new String[1];
		// "32" is the same address that readInterfaceAtoD treats as local.
		inParam[0] = "32";
		return createCommand(95, 1095, inParam, interfaceStatus, null);
	}
	@Override
	public int getLocalATOD(int atodNo, ReturnObject value){
		String[] inParam = new String[1];
		inParam[0] = "" + atodNo;
		return createCommand(97, 1097, inParam, value, null);
	}
	@Override
	public int getLocalATODLimit(int atodNo, A2DLimit value) {
		String[] inParam = new String[1];
		inParam[0] = "" + atodNo;
		return createCommand(54, 1054, inParam, value, null);
	}
	@Override
	public int setLocalATODLimit(int atodNo, A2DLimit a2dLimit) {
		String[] inParam = new String[5];
		byte[] value = new byte[1];
		inParam[0] = "" + atodNo;
		value[0] = a2dLimit.gethRUL();
		// Each limit byte is sent as its hex string from Converter. value is reused as a one-byte
		// buffer for all four limits.
		inParam[1] = ""	+ Converter.getBytes2HexString(value);
		value[0] = a2dLimit.gethRLL();
		inParam[2] = ""
				+ Converter.getBytes2HexString(value);
		value[0] = a2dLimit.getlRUL();
		inParam[3] = ""
				+ Converter.getBytes2HexString(value);
		value[0] = a2dLimit.getlRLL();
		inParam[4] = ""
				+ Converter.getBytes2HexString(value);
		return createCommand(55, 1055, inParam, null, null);
	}
	@Override
	public int getLocalDebounce(int bitInputNo, Object value) {
		String[] inParam = new String[1];
		inParam[0] = "" + bitInputNo;
		return createCommand(83, 1083, inParam, value, null);
	}
	@Override
	public int setLocalDebounce(int bitInputNo, int mSecond) {
		String[] inParam = new String[2];
		inParam[0] = "" + bitInputNo;
		// The debounce time is sent as hex, while setLocalOutputTimer and setLocalPollDelay send
		// their milliseconds in decimal.
		inParam[1] = "" + Integer.toHexString(mSecond);
		return createCommand(84, 1084, inParam, null, null);
	}
	@Override
	public int getLocalPollDelay(Object mSecond) {
		return createCommand(85, 1085, null, mSecond, null);
	}
	@Override
	public int setLocalPollDelay(int mSecond) {
		String[] inParam = new String[1];
		inParam[0] = "" + mSecond;
		return createCommand(86, 1086, inParam, null, null);
	}
	@Override
	public int rebootGateway() {
		// Same code 96 as rebootInterface, but with reply protocol -1, the same value disConnect
		// passes for its command.
		return createCommand(96, -1, null, null, null);
	}
	@Override
	public int uploadMessage(UploadMessage uploadmessage) {
		String[] inParam = null;
		// The mode is both the command code and the selector of arguments. For any mode other than
		// 61, 62, 64, 65 or 66, inParam stays null and the frame has no arguments.
		switch (uploadmessage.getMode()) {
		case 61:
		case 64:
			inParam = new String[1];
			inParam[0] = "" + uploadmessage.getClassCode();
			break;
		case 62:
		case 65:
			inParam = new String[1];
			inParam[0] = "" + uploadmessage.getPriority();
			break;
		case 66:
			inParam = new String[2];
			inParam[0] = "" + uploadmessage.getStartMessageId();
			inParam[1] = "" + uploadmessage.getEndMessageId();
			break;
		}
		return createCommand(uploadmessage.getMode(), 1062,
				inParam, null, null);
	}
	@Override
	public int uploadError(List<VertXEventReport> eventsReports) {
		// eventsReports is not passed to createCommand, which gets null for both result objects.
		return createCommand(90, 1090, null, null, null);
	}
	@Override
	public int setLogical(int LogicalInput, int value) {
		String[] inParam = new String[2];
		inParam[0] = "" + LogicalInput;
		inParam[1] = "" + value;
		return createCommand(14, 1014, inParam, null, null);
	}
	@Override
	public int getLogical(int LogicalInput, Object value) {
		String[] inParam = new String[1];
		inParam[0] = "" + LogicalInput;
		return createCommand(15, 1015, inParam, value, null);
	}
	@Override
	public int reStartTask(int taskID) {
		String[] inParam = new String[1];
		inParam[0] = "" + taskID;
		// Task start/stop waits at least 20000 ms. The previous wait time is put back afterwards
		// only if the wait time was raised.
		int oldWaitTime = getWaitTime();
		if (oldWaitTime < 20000) {
			setWaitTime(20000);
		}
		int ret = createCommand(12, 1012, inParam, null, null);
		if (oldWaitTime != getWaitTime()){
			setWaitTime(oldWaitTime);
		}
		return ret;
	}
	@Override
	public int stopTask(int taskID) {
		String[] inParam = new String[1];
		inParam[0] = "" + taskID;
		int oldWaitTime = getWaitTime();
		if (oldWaitTime < 20000) {
			setWaitTime(20000);
		}
		int ret = createCommand(13, 1013, inParam, null, null);
		if (oldWaitTime != getWaitTime()){
			setWaitTime(oldWaitTime);
		}
		return ret;
	}
	@Override
	public int getCard(Card card) {
		String[] inParam = new String[4];
		int isNoFormat;
		if (card.isNoFormat()) {
			isNoFormat = 1;
		} else {
			isNoFormat = 0;
		}
		String sCardId = new String(card.getCardId());
		String spin = new String(card.getPin());

		inParam[0] = "" + sCardId;
		inParam[1] = "" + card.getCardSet();
		inParam[2] = "" + isNoFormat;
		// An empty PIN is sent as "0", so that an empty argument does not end the frame in
		// codeToStr.
		if (spin.equals("")) {
			inParam[3] = "0";
		} else {
			inParam[3] = "" + spin;
		}
		return createCommand(16, 1016, inParam, null, null);
	}
	public int getCard2(Card card) {
		String[] inParam = new String[4];
		int isNoFormat;
		if (card.isNoFormat()) {
			isNoFormat = 1;
		} else {
			isNoFormat = 0;
		}
		String sCardId = new String(card.getCardId());
		String spin = new String(card.getPin());
		inParam[0] = "" + sCardId;
		inParam[1] = "" + card.getCardSet();
		inParam[2] = "" + isNoFormat;
		if (spin.equals("")) {
			inParam[3] = "0";
		} else {
			inParam[3] = "" + spin;
		}
		return createCommand(25, 1025, inParam, null, null);
	}
	public int getCard4(Card card) {
		String[] inParam = new String[4];
		int isNoFormat;
		if (card.isNoFormat()) {
			isNoFormat = 1;
		} else {
			isNoFormat = 0;
		}
		String sCardId = new String(card.getCardId());
		String spin = new String(card.getPin());
		inParam[0] = "" + sCardId;
		inParam[1] = "" + card.getCardSet();
		inParam[2] = "" + isNoFormat;
		if (spin.equals("")) {
			inParam[3] = "0";
		} else {
			inParam[3] = "" + spin;
		}
		return createCommand(35, 1035, inParam, null, null);
	}
	@Override
	public int addModifyCard(Card card) {
		String[] inParam = new String[18];
		String sStartDate = "0";
		String sEndDate = "0";
		int isNoFormat;
		if (card.isNoFormat()) {
			isNoFormat = 1;
		} else {
			isNoFormat = 0;
		}
		String sCardId = new String(card.getCardId());
		int passbackExempt;
		if (card.isPassbackExempt()) {
			passbackExempt = 1;
		} else {
			passbackExempt = 0;
		}
		int inputSuppressed;
		if (card.isInputSuppressed()) {
			inputSuppressed = 1;
		} else {
			inputSuppressed = 0;
		}
		int extendedAccess;
		if (card.isExtendedAccess()) {
			extendedAccess = 1;
		} else {
			extendedAccess = 0;
		}
		int pinCmd;
		if (card.isPinCmd()) {
			pinCmd = 1;
		} else {
			pinCmd = 0;
		}
		int cardIssueLevel;
		if (card.isCardIssueLevel()) {
			cardIssueLevel = 1;
		} else {
			cardIssueLevel = 0;
		}
		// Dates are sent only when both are set. Otherwise both fields go as "0".
		if (card.getStartDate() != null && card.getEndDate() != null) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss",
					Locale.CHINA);
			Calendar cal = Calendar.getInstance();
			cal.setTime(card.getStartDate());
			// A start date whose year is 0 is sent as "0" rather than formatted.
			if (cal.get(Calendar.YEAR) != 0) {
				sStartDate = sf.format(card.getStartDate());
			} else {
				sStartDate = "0";
			}

			// When the end date is not after the start date, the start date is sent as the end
			// too, so the range sent never runs backwards.
			if (card.getStartDate().getTime() < card.getEndDate().getTime()) {
				cal.setTime(card.getEndDate());
				if (cal.get(Calendar.YEAR) != 0) {
					sEndDate = sf.format(card.getEndDate());
				} else {
					sEndDate = "0";
				}
			} else {
				cal.setTime(card.getStartDate());
				if (cal.get(Calendar.YEAR) != 0) {
					sEndDate = sf.format(card.getStartDate());
				} else {
					sEndDate = "0";
				}
			}
		}
		inParam[0] = "" + card.getCardSet();
		inParam[1] = "" + isNoFormat;
		inParam[2] = "" + sCardId;
		if (card.getPin().length == 0) {
			inParam[3] = "0";
		} else {
			String spin = new String(card.getPin());
			inParam[3] = "" + spin;
		}
		inParam[4] = "" + card.getAccessType();
		inParam[5] = "" + card.getUniqueId();
		// Access levels are joined with ';' and no trailing separator. They sit inside a single
		// argument, so they appear as extra fields in the frame. An empty level list leaves this
		// argument "", which ends the frame in codeToStr before the later fields.
		inParam[6] = "";
		int length = card.getAccessLevel().length;
		for (int i = 0; i < length; i++) {
			if (i == length - 1) {
				inParam[6] = inParam[6] + card.getAccessLevel(i);
			} else {
				inParam[6] = inParam[6] + card.getAccessLevel(i) + ";";
			}
		}
		inParam[7] = "" + passbackExempt;
		inParam[8] = "" + inputSuppressed;
		inParam[9] = "" + extendedAccess;
		inParam[10] = "" + pinCmd;
		inParam[11] = "" + cardIssueLevel;
		inParam[12] = sStartDate;
		inParam[13] = sEndDate;
		// An escort id of -3 is sent as "0".
		if (card.getEscortId() == -3) {
			inParam[14] = "0";
		} else {
			inParam[14] = "" + card.getEscortId();
		}
		inParam[15] = "" + card.getInScheduleElevatorGroup();
		inParam[16] = "" + card.getOutScheduleElevatorGroup();
		inParam[17] = "" + card.getOutputGroupMode();
		return createCommand(21, 1021, inParam, null, null);
	}
	@Override
	public int addModifyCard2(Card card) {
		String[] inParam = new String[19];
		String sStartDate = "0";
		String sEndDate = "0";
		int isNoFormat;
		if (card.isNoFormat()) {
			isNoFormat = 1;
		} else {
			isNoFormat = 0;
		}
		String sCardId = new String(card.getCardId());
		int passbackExempt;
		if (card.isPassbackExempt()) {
			passbackExempt = 1;
		} else {
			passbackExempt = 0;
		}
		int inputSuppressed;
		if (card.isInputSuppressed()) {
			inputSuppressed = 1;
		} else {
			inputSuppressed = 0;
		}
		int extendedAccess;
		if (card.isExtendedAccess()) {
			extendedAccess = 1;
		} else {
			extendedAccess = 0;
		}
		int pinCmd;
		if (card.isPinCmd()) {
			pinCmd = 1;
		} else {
			pinCmd = 0;
		}
		int cardIssueLevel;
		if (card.isCardIssueLevel()) {
			cardIssueLevel = 1;
		} else {
			cardIssueLevel = 0;
		}
		if (card.getStartDate() != null && card.getEndDate() != null) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss",
					Locale.CHINA);
			Calendar cal = Calendar.getInstance();
			cal.setTime(card.getStartDate());
			if (cal.get(Calendar.YEAR) != 0) {
				sStartDate = sf.format(card.getStartDate());
			} else {
				sStartDate = "0";
			}

			if (card.getStartDate().getTime() < card.getEndDate().getTime()) {
				cal.setTime(card.getEndDate());
				if (cal.get(Calendar.YEAR) != 0) {
					sEndDate = sf.format(card.getEndDate());
				} else {
					sEndDate = "0";
				}
			} else {
				cal.setTime(card.getStartDate());
				if (cal.get(Calendar.YEAR) != 0) {
					sEndDate = sf.format(card.getStartDate());
				} else {
					sEndDate = "0";
				}
			}
		}
		inParam[0] = "" + card.getCardSet();
		inParam[1] = "" + isNoFormat;
		inParam[2] = "" + sCardId;
		if (card.getPin().length == 0) {
			inParam[3] = "0";
		} else {
			String spin = new String(card.getPin());
			inParam[3] = "" + spin;
		}
		inParam[4] = "" + card.getAccessType();
		inParam[5] = "" + card.getUniqueId();
		inParam[6] = "";
		int length = card.getAccessLevel().length;
		for (int i = 0; i < length; i++) {
			if (i == length - 1) {
				inParam[6] = inParam[6] + card.getAccessLevel(i);
			} else {
				inParam[6] = inParam[6] + card.getAccessLevel(i) + ";";
			}
		}
		inParam[7] = "" + passbackExempt;
		inParam[8] = "" + inputSuppressed;
		inParam[9] = "" + extendedAccess;
		inParam[10] = "" + pinCmd;
		inParam[11] = "" + cardIssueLevel;
		inParam[12] = sStartDate;
		inParam[13] = sEndDate;
		if (card.getEscortId() == -3) {
			inParam[14] = "0";
		} else {
			inParam[14] = "" + card.getEscortId();
		}
		inParam[15] = "" + card.getInScheduleElevatorGroup();
		inParam[16] = "" + card.getOutScheduleElevatorGroup();
		inParam[17] = "" + card.getOutputGroupMode();
		inParam[18] = "" + card.getPinExempt();
		return createCommand(24, 1024, inParam, null, null);
	}
}
