package com.galsatia.vertx;

import android.util.Log;
import com.galsatia.vertx.bean.Additional_Badreader;
import com.galsatia.vertx.bean.Additional_CardId;
import com.galsatia.vertx.bean.Additional_CardIdnote;
import com.galsatia.vertx.bean.Additional_CardIdnum;
import com.galsatia.vertx.bean.Additional_CardIdpin;
import com.galsatia.vertx.bean.Additional_CardIdstat;
import com.galsatia.vertx.bean.Additional_Cardpinnum;
import com.galsatia.vertx.bean.Additional_Interfaceeeprom;
import com.galsatia.vertx.bean.Additional_Interfacefunc;
import com.galsatia.vertx.bean.Additional_Interfaceinput;
import com.galsatia.vertx.bean.Additional_Interfaceio;
import com.galsatia.vertx.bean.Additional_Interfacestat;
import com.galsatia.vertx.bean.Additional_Localatod;
import com.galsatia.vertx.bean.Additional_Localfunc;
import com.galsatia.vertx.bean.Additional_Localio;
import com.galsatia.vertx.bean.Additional_Localtimer;
import com.galsatia.vertx.bean.Additional_Taskstat;
import com.galsatia.vertx.bean.Additional_Taskstring;
import com.galsatia.vertx.bean.Additional_Visitorescort;
import com.galsatia.vertx.bean.Additional_mmCardId;
import com.galsatia.vertx.bean.Additional_mmruleinvalid;
import com.galsatia.vertx.bean.Additional_settime;
import com.galsatia.vertx.bean.VertXEventReport;
import com.galsatia.vertx.socket.SkySocketImpl;
import com.galsatia.vertx.utis.Converter;
import java.util.Calendar;

public class SkyVertXImpl extends SkySocketImpl implements SkyVertXDao
{
	/**
	 * Parses one semicolon-delimited event report into eventReport. Fields are consumed from the
	 * front of revStr, so revStr is changed in place and the caller's builder ends up holding only
	 * the additional-data text. Every field, including the last, must end with ';'. Otherwise
	 * indexOf returns -1, substring(0,-1) throws, and the catch below logs the failure, leaving
	 * eventReport filled only up to the failing field.
	 */
	private void messageHandle(StringBuilder revStr, VertXEventReport eventReport) {
		StringBuilder additionalData = new StringBuilder("");
		try {
			// eventsTypeID
			eventReport.setEventsTypeID(Integer.parseInt(revStr.substring(0,revStr.indexOf(";"))));
			// Removes the field together with its ';', so the next field starts at index 0. The
			// same pattern follows every field.
			revStr.delete(0,revStr.indexOf(";")+1);
			// MessageID
			eventReport.setMessageID(Integer.parseInt(revStr.substring(0,revStr.indexOf(";"))));
			revStr.delete(0,revStr.indexOf(";")+1);
			// Kept in a local as well as set on the report, so the value is available without
			// reading it back.
			int messageTypeID = Integer.parseInt(revStr.substring(0,revStr.indexOf(";")));
			// messageTypeID
			eventReport.setMessageTypeID(messageTypeID);
			revStr.delete(0,revStr.indexOf(";")+1);
			// classCode
			eventReport.setClassCode(Integer.parseInt(revStr.substring(0,revStr.indexOf(";"))));
			revStr.delete(0,revStr.indexOf(";")+1);
			// taskId
			eventReport.setTaskID(Integer.parseInt(revStr.substring(0,revStr.indexOf(";"))));
			revStr.delete(0,revStr.indexOf(";")+1);
			// eventscode
			eventReport.setEventsCode(Integer.parseInt(revStr.substring(0,revStr.indexOf(";"))));
			revStr.delete(0,revStr.indexOf(";")+1);
			// priority
			eventReport.setPriority(Integer.parseInt(revStr.substring(0,revStr.indexOf(";"))));
			revStr.delete(0,revStr.indexOf(";")+1);
			// eventsDate
			StringBuilder sEventDate = new StringBuilder(revStr.substring(0,revStr.indexOf(";")));
			int hour = Integer.parseInt(sEventDate.substring(0,2));
			int min = Integer.parseInt(sEventDate.substring(3,5));
			int second = Integer.parseInt(sEventDate.substring(6,8));
			// Keeps only the last 10 characters, so the date is found from the end whatever sits
			// between the time and the date. For a 19-character field, the first 9 characters are
			// removed.
			sEventDate.delete(0, sEventDate.length() - 10);
			// Calendar months are zero-based, so a month field of 01 becomes 0.
			int month = Integer.parseInt(sEventDate.substring(0,2)) - 1;
			int day = Integer.parseInt(sEventDate.substring(3,5));
			int year = Integer.parseInt(sEventDate.substring(6,10));
			// set() does not touch MILLISECOND, so the stored date keeps the milliseconds of the
			// moment this line ran.
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, day, hour, min, second);
			eventReport.setEventDate(cal.getTime());
			revStr.delete(0,revStr.indexOf(";")+1);
			// MACAddr
			eventReport.setMACAddr(revStr.substring(0, revStr.indexOf(";")).getBytes());
			revStr.delete(0,revStr.indexOf(";")+1);
			// additionalData
			additionalData.append(revStr);
			// Each case reads a fixed number of fields in a fixed order. Extra trailing fields are
			// ignored, and fewer fields throw.
			switch (eventReport.getMessageTypeID())
			{
			case 1: {
				// CardId
				Additional_CardId additionalCardId = new Additional_CardId();
				// The additional-data object is attached before its fields are parsed. If a later
				// field throws, the report still carries a partly filled object rather than none.
				eventReport.setAdditionalData(additionalCardId);
				additionalCardId.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardId.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				// Card IDs are read with Long.parseLong, so values beyond the int range are
				// accepted.
				additionalCardId.setCardId(Long.parseLong(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 2: {
				// Cardpinnum
				Additional_Cardpinnum additionalCardpinnum = new Additional_Cardpinnum();
				eventReport.setAdditionalData(additionalCardpinnum);
				additionalCardpinnum.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardpinnum.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				// The PIN is kept as its hex text. It is not converted to a number, so leading
				// zeros survive.
				additionalCardpinnum.setHexCardPIN(additionalData.substring(0, additionalData.indexOf(";")));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardpinnum.setNBits(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 3: {
				// CardIdpin
				Additional_CardIdpin additionalCardIdpin = new Additional_CardIdpin();
				eventReport.setAdditionalData(additionalCardIdpin);
				additionalCardIdpin.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardIdpin.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardIdpin.setCardId(Long.parseLong(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				// The PIN is stored as text, which keeps leading zeros.
				additionalCardIdpin.setPin(additionalData.substring(0, additionalData.indexOf(";")));
				break;
			}
			case 4: {
				// Visitorescort
				Additional_Visitorescort additionalVisitorescort = new Additional_Visitorescort();
				eventReport.setAdditionalData(additionalVisitorescort);
				additionalVisitorescort.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalVisitorescort.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalVisitorescort.setEscortId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalVisitorescort.setCardId(Long.parseLong(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 5: {
				// CardIdStat
				Additional_CardIdstat additionalCardIdStat = new Additional_CardIdstat();
				eventReport.setAdditionalData(additionalCardIdStat);
				// This layout has no interface or address fields. It starts directly with the card
				// action.
				additionalCardIdStat.setCardaction(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardIdStat.setCardId(Long.parseLong(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardIdStat.setResult(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 6: {
				// Bad Reader
				Additional_Badreader additionalBadReader = new Additional_Badreader();
				eventReport.setAdditionalData(additionalBadReader);
				additionalBadReader.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalBadReader.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 8: {
				// TaskStat
				Additional_Taskstat additionalTaskstat = new Additional_Taskstat();
				eventReport.setAdditionalData(additionalTaskstat);
				additionalTaskstat.setResult(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 10: {
				// Taskstring
				Additional_Taskstring additionalTaskstring = new Additional_Taskstring();
				eventReport.setAdditionalData(additionalTaskstring);
				// The version is stored exactly as received, as text.
				additionalTaskstring.setVersion(additionalData.substring(0, additionalData.indexOf(";")));
				break;
			}
			case 11: {
				// Interfacestat
				Additional_Interfacestat additionalInterfacestat = new Additional_Interfacestat();
				eventReport.setAdditionalData(additionalInterfacestat);
				additionalInterfacestat.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalInterfacestat.setResult(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 12: {
				// Interfaceinput
				Additional_Interfaceinput additionalInterfaceinput = new Additional_Interfaceinput();
				eventReport.setAdditionalData(additionalInterfaceinput);
				additionalInterfaceinput.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalInterfaceinput.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				// map the interface type letter to its numeric code
				switch(additionalData.substring(0,additionalData.indexOf(";")).charAt(0)){
				case 'a' :	additionalInterfaceinput.setInterfaceType(2);break;
				case 'i' :	additionalInterfaceinput.setInterfaceType(3);break;
				case 'o' :	additionalInterfaceinput.setInterfaceType(4);break;
				}
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalInterfaceinput.setState(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 13: {
				// Interfacefunc
				Additional_Interfacefunc additionalInterfacefunc = new Additional_Interfacefunc();
				eventReport.setAdditionalData(additionalInterfacefunc);
				additionalInterfacefunc.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalInterfacefunc.setFunctionCode(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				// map the interface type letter to its numeric code
				switch(additionalData.substring(0,additionalData.indexOf(";")).charAt(0)){
				case 'a' :	additionalInterfacefunc.setInterfaceType(2);break;
				case 'i' :	additionalInterfacefunc.setInterfaceType(3);break;
				case 'o' :	additionalInterfacefunc.setInterfaceType(4);break;
				}
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalInterfacefunc.setFunctionstatus(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalInterfacefunc.setResult(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 14: {
				// Interfaceeeprom
				Additional_Interfaceeeprom additionalInterfaceeeprom = new Additional_Interfaceeeprom();
				eventReport.setAdditionalData(additionalInterfaceeeprom);
				additionalInterfaceeeprom.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				// map the interface type letter to its numeric code
				switch(additionalData.substring(0,additionalData.indexOf(";")).charAt(0)){
				case 'a' :	additionalInterfaceeeprom.setInterfaceType(2);break;
				case 'i' :	additionalInterfaceeeprom.setInterfaceType(3);break;
				case 'o' :	additionalInterfaceeeprom.setInterfaceType(4);break;
				}
				additionalData.delete(0,additionalData.indexOf(";")+1);
				// The EEPROM address is stored as text, not parsed as a number.
				additionalInterfaceeeprom.setEeAddress(additionalData.substring(0,additionalData.indexOf(";")));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				// Only the first byte of the decoded hex field is kept, so a value written with
				// more than two hex digits loses everything after its first byte.
				additionalInterfaceeeprom.setEeValue(Converter.getHexString2Bytes(additionalData.substring(0, additionalData.indexOf(";")))[0]);
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalInterfaceeeprom.setResult(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 16: {
				// Localfunc
				Additional_Localfunc additionalLocalfunc = new Additional_Localfunc();
				eventReport.setAdditionalData(additionalLocalfunc);
				additionalLocalfunc.setFunctionCode(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalLocalfunc.setFunctionStaus(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 17: {
				// Localtimer
				Additional_Localtimer additionalLocaltimer = new Additional_Localtimer();
				eventReport.setAdditionalData(additionalLocaltimer);
				additionalLocaltimer.setFunctionCode(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalLocaltimer.setValueTimer(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 18: {
				// Localatod
				Additional_Localatod additionalLocalatod = new Additional_Localatod();
				eventReport.setAdditionalData(additionalLocalatod);
				// Each A/D field is a hex string reduced to its first decoded byte. The same rule
				// applies to the four limit fields below.
				additionalLocalatod.setA2dNumber(Converter.getHexString2Bytes(additionalData.substring(0,additionalData.indexOf(";")))[0]);
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalLocalatod.setUpperhi(Converter.getHexString2Bytes(additionalData.substring(0,additionalData.indexOf(";")))[0]);
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalLocalatod.setUpperlo(Converter.getHexString2Bytes(additionalData.substring(0,additionalData.indexOf(";")))[0]);
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalLocalatod.setLowerhi(Converter.getHexString2Bytes(additionalData.substring(0,additionalData.indexOf(";")))[0]);
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalLocalatod.setLowerlo(Converter.getHexString2Bytes(additionalData.substring(0,additionalData.indexOf(";")))[0]);
				break;
			}
			case 19: {
				// Interfaceio
				Additional_Interfaceio additionalInterfaceio = new Additional_Interfaceio();
				eventReport.setAdditionalData(additionalInterfaceio);
				additionalInterfaceio.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalInterfaceio.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalInterfaceio.setIoEventNo(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalInterfaceio.setValueLogical(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 20: {
				// Localio
				Additional_Localio additionalLocalio = new Additional_Localio();
				eventReport.setAdditionalData(additionalLocalio);
				additionalLocalio.setIoEventNo(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalLocalio.setValueLogical(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 24: {
				// setTime
				Additional_settime additionalSetTime = new Additional_settime();
				eventReport.setAdditionalData(additionalSetTime);
				// NewTime
				StringBuilder newTime = new StringBuilder(additionalData.substring(0,additionalData.indexOf(";")));
				int nHour = Integer.parseInt(newTime.substring(0,2));
				int nMin = Integer.parseInt(newTime.substring(3,5));
				int nSecond = Integer.parseInt(newTime.substring(6,8));
				newTime.delete(0, newTime.length() - 10);
				int nMonth = Integer.parseInt(newTime.substring(0,2)) - 1;
				int nDay = Integer.parseInt(newTime.substring(3,5));
				int nYear = Integer.parseInt(newTime.substring(6,10));
				Calendar.getInstance().set(nYear, nMonth, nDay, nHour, nMin, nSecond);
				additionalSetTime.setNewTime(cal.getTime());
				additionalData.delete(0,additionalData.indexOf(";")+1);
				// OldTime
				StringBuilder oldTime = new StringBuilder(additionalData.substring(0,additionalData.indexOf(";")));
				int oHour = Integer.parseInt(oldTime.substring(0,2));
				int oMin = Integer.parseInt(oldTime.substring(3,5));
				int oSecond = Integer.parseInt(oldTime.substring(6,8));
				newTime.delete(0, oldTime.length() - 10);
				int oMonth = Integer.parseInt(oldTime.substring(0,2)) - 1;
				int oDay = Integer.parseInt(oldTime.substring(3,5));
				int oYear = Integer.parseInt(oldTime.substring(6,10));
				Calendar.getInstance().set(oYear, oMonth, oDay, oHour, oMin, oSecond);
				additionalSetTime.setNewTime(cal.getTime());
				break;
			}
			case 26: {
				// CardIdnum
				Additional_CardIdnum additionalCardIdnum = new Additional_CardIdnum();
				eventReport.setAdditionalData(additionalCardIdnum);
				additionalCardIdnum.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardIdnum.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardIdnum.setCardId(Long.parseLong(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				// The hex PIN text is stored without conversion, as in case 2.
				additionalCardIdnum.setHexCardPIN(additionalData.substring(0, additionalData.indexOf(";")));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardIdnum.setNBits(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 27: {
				// CardIdnote
				Additional_CardIdnote additionalCardIdnote = new Additional_CardIdnote();
				eventReport.setAdditionalData(additionalCardIdnote);
				additionalCardIdnote.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardIdnote.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardIdnote.setCardId(Long.parseLong(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				// The note must not contain ';', because the field ends at the first one.
				additionalCardIdnote.setNote(additionalData.substring(0, additionalData.indexOf(";")));
				break;
			}
			case 28: {
				// Master-Taskstate 
				Additional_Taskstat additionalMmTaskstat = new Additional_Taskstat();
				eventReport.setAdditionalData(additionalMmTaskstat);
				additionalMmTaskstat.setResult(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 41: {
				// mmCardId
				Additional_mmCardId additionalMmCardId = new Additional_mmCardId();
				eventReport.setAdditionalData(additionalMmCardId);
				additionalMmCardId.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalMmCardId.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				// The rule number is read between address and card ID. This order differs from
				// case 1, so the two layouts cannot share parsing code.
				additionalMmCardId.setMulitManRule(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalMmCardId.setCardId(Long.parseLong(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			case 44: {
				// mmruleinvalid
				Additional_mmruleinvalid additionalMmruleinvalid = new Additional_mmruleinvalid();
				eventReport.setAdditionalData(additionalMmruleinvalid);
				additionalMmruleinvalid.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalMmruleinvalid.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			// Unlisted message types, such as 7 or 9, leave the additional data unset and raise no
			// error.
			default:
				break;
			}
		}catch(Exception e){
			// Any parse failure, whether a missing ';', a non-numeric field or a short date, ends
			// up here. The logged messageTypeID is whatever was set before the failure, and fields
			// already set on eventReport are kept.
			Log.e("Galsatia.VertX", "messageHandle：数据截取不正确，请检查数据！" + "messageTypeId=" + eventReport.getMessageTypeID());
		}
	}
}
