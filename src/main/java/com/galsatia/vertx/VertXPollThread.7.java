package com.galsatia.vertx;
import android.util.Log;

import com.galsatia.db.DataHelper;
import com.galsatia.db.bean.AccessEvents;
import com.galsatia.db.bean.CardFormat;
import com.galsatia.db.bean.CardInfo;
import com.galsatia.db.dao.AccessEventsDaoImpl;
import com.galsatia.db.dao.CardFormatDaoImpl;
import com.galsatia.db.dao.CardInfoDaoImpl;
import com.galsatia.db.utils.Converter;
import com.galsatia.service.PollThread;
import com.galsatia.service.bean.AlarmStatus;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.service.bean.ReaderStatus_HID;
import com.galsatia.vertx.bean.Additional_Badreader;
import com.galsatia.vertx.bean.Additional_CardId;
import com.galsatia.vertx.bean.Additional_CardIdnum;
import com.galsatia.vertx.bean.Additional_CardIdstat;
import com.galsatia.vertx.bean.Additional_Cardpinnum;
import com.galsatia.vertx.bean.Additional_Taskstat;
import com.galsatia.vertx.bean.Additional_Taskstring;
import com.galsatia.vertx.bean.GatewayInfo;
import com.galsatia.vertx.bean.InterfaceStatus;
import com.galsatia.vertx.bean.SavedOutputs;
import com.galsatia.vertx.bean.VertXEventReport;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class VertXPollThread extends PollThread {
	String TAG;
	SkyVertXImpl vertx;
	
	/**
	 * Maps a gateway event report to an access or log event by its event code. Codes not listed
	 * are ignored, as are reports whose additional data is null.
	 */
	private void eventLog_IndentTask(VertXEventReport additionalData){
		switch(additionalData.getEventsCode()){
		case 22:
			Additional_Cardpinnum additionaldata1 = (Additional_Cardpinnum)additionalData.getAdditionalData();
			if(additionaldata1!=null){
				ReaderStatus reader = getReaderByParams(additionaldata1.getInterfaceId(),additionaldata1.getAddress());
				int nByte ;
				// Rounds the bit count up to whole bytes, e.g. 26 bits gives 4 bytes, so 8 hex
				// characters are kept from the PIN string; substring throws if the string is
				// shorter.
				if(additionaldata1.getNBits()%8==0){
					nByte=additionaldata1.getNBits()/8;
				}else{
					nByte=additionaldata1.getNBits()/8+1;
				}
				String hexCardPIN = additionaldata1.getHexCardPIN().substring(0,nByte*2);
				long cardId = getCardIdByHex(hexCardPIN,additionaldata1.getNBits());
				int facilityCode = getFacilityCodeByHex(hexCardPIN,additionaldata1.getNBits());
				StringBuffer memo = new StringBuffer("卡序列号："+hexCardPIN+"{位数:"+additionaldata1.getNBits()+",工程号:"+facilityCode+",卡号:"+cardId+"}");
				addAccessEvents(additionalData.getEventDate(),46,reader.getRecNum(),cardId,memo.toString());
			}
			break;
		case 27:
			Additional_CardId additionaldata4 = (Additional_CardId)additionalData.getAdditionalData();
			if(additionaldata4!=null){
				ReaderStatus reader = getReaderByParams(additionaldata4.getInterfaceId(),additionaldata4.getAddress());
				long cardId = additionaldata4.getCardId();
				addAccessEvents(additionalData.getEventDate(),63,reader.getRecNum(),cardId,"");
			}
			break;
		case 26:
			// The memo is built before the null check, but nothing is logged when the additional
			// data is null.
			StringBuffer memo = new StringBuffer(panel.getName()+"-"+panel.getRecNum());
			Additional_Badreader additionaldata5 = (Additional_Badreader)additionalData.getAdditionalData();
			if(additionaldata5!=null){
				memo.append(":接口板ID为"+additionaldata5.getInterfaceId()+",读卡器地址为:"+additionaldata5.getAddress());
				addLogEvents(additionalData.getEventDate(),325,memo.toString());
			}
			break;
		case 28:
			Additional_CardIdnum additionaldata6 = (Additional_CardIdnum)additionalData.getAdditionalData();
			if(additionaldata6!=null){
				String sCardIdNum = new String(additionaldata6.getHexCardPIN());
				ReaderStatus reader = getReaderByParams(additionaldata6.getInterfaceId(),additionaldata6.getAddress());
				int nByte;
				if(additionaldata6.getNBits()%8==0){
					nByte=additionaldata6.getNBits()/8;
				}else{
					nByte=additionaldata6.getNBits()/8+1;
				}
				String hexCardPIN = additionaldata6.getHexCardPIN().substring(0,nByte*2);
				long cardId = getCardIdByHex(hexCardPIN,additionaldata6.getNBits());
				int facilityCode = getFacilityCodeByHex(hexCardPIN,additionaldata6.getNBits());
				StringBuffer memo1 = new StringBuffer("卡序列号："+hexCardPIN+"{位数:"+additionaldata6.getNBits()+",工程号:"+facilityCode+",卡号:"+cardId+"}");
				addAccessEvents(additionalData.getEventDate(),326,reader.getRecNum(),cardId,memo1.toString());
			}
			break;
		case 40:
			Additional_Cardpinnum additionaldata7 = (Additional_Cardpinnum)additionalData.getAdditionalData();
			if(additionaldata7!=null){
				int nByte;
				if(additionaldata7.getNBits()%8==0){
					nByte=additionaldata7.getNBits()/8;
				}else{
					nByte=additionaldata7.getNBits()/8+1;
				}
				String hexCardPIN = additionaldata7.getHexCardPIN().substring(0,nByte*2);
				ReaderStatus reader = getReaderByParams(additionaldata7.getInterfaceId(),additionaldata7.getAddress());
				long cardId = getCardIdByHex(hexCardPIN,additionaldata7.getNBits());
				int facilityCode = getFacilityCodeByHex(hexCardPIN,additionaldata7.getNBits());
				StringBuffer memo3 = new StringBuffer("卡序列号："+hexCardPIN+"{位数:"+additionaldata7.getNBits()+",工程号:"+facilityCode+",卡号:"+cardId+"}");
				addAccessEvents(additionalData.getEventDate(),327,reader.getRecNum(),cardId,memo3.toString());
			}
			break;
		case 50:
			Additional_CardIdstat additionaldata8 = (Additional_CardIdstat)additionalData.getAdditionalData();
			if(additionaldata8!=null){
				StringBuffer memo2 = new StringBuffer(panel.getName()+"-"+panel.getRecNum());
				// A result of 0 means success; any other value is logged as failure.
				if(additionaldata8.getResult()==0){
					memo2.append("卡号为:"+additionaldata8.getCardId()+" 操作成功!");
				}else{
					memo2.append("卡号为:"+additionaldata8.getCardId()+" 操作失败!");
				}
				// Only card actions 1, 2 and 3 produce a log entry; other actions build the memo
				// and discard it.
				switch(additionaldata8.getCardaction()){
				case 1:
					addLogEvents(additionalData.getEventDate(),521,memo2.toString());
					break;
				case 2:
					addLogEvents(additionalData.getEventDate(),523,memo2.toString());
					break;
				case 3:
					addLogEvents(additionalData.getEventDate(),530,memo2.toString());
					 break;
				default:break;
				}
			}
			break;
		case 55:
			Additional_Taskstat additionaldata11 = (Additional_Taskstat)additionalData.getAdditionalData();
			if(additionaldata11!=null){
				StringBuffer memo5 = new StringBuffer(panel.getName()+"-"+panel.getRecNum());
				if(additionaldata11.getResult()==0){
					memo5.append(":操作成功!");
				}else{
					memo5.append(":操作失败!");
				}
				addLogEvents(additionalData.getEventDate(),329,memo5.toString());
			}
			break;
		case 1:
			StringBuffer memo6 = new StringBuffer(panel.getName()+"-"+panel.getRecNum());
			Additional_Taskstring additionaldata12 = (Additional_Taskstring)additionalData.getAdditionalData();
			if(additionaldata12!=null){
				memo6.append(":"+additionaldata12.getVersion());
				addLogEvents(additionalData.getEventDate(),324,memo6.toString());
			}
			break;
			}
	}
	
	private ReaderStatus getReaderByParams(int interfaceId,int address){
		ReaderStatus ret=null;
		List<ReaderStatus> readers = panel.getReaders();
		Iterator<ReaderStatus> iterator = readers.iterator();
		ReaderStatus reader;
		while (iterator.hasNext()) {
			reader = iterator.next();
			// A reader matches when its port/2*16+address equals address*128+interfaceId, so the
			// parameter address selects the high range (bit 7) of the stored reader address.
			// Example: port 2, stored address 129 gives 17, matched by address 1 and interfaceId
			// 1. Returns null when no reader matches, and the callers then dereference it.
			if((reader.getPort()/2*16+reader.getAddress())==(address*128+interfaceId)){
				ret = reader;
				break;
			}
		}
		return ret;
	}
	private AlarmStatus getAlarmByParams(int interfaceId){
		AlarmStatus ret=null;
		try{
			List<AlarmStatus> alarms = panel.getAlarms();
			Iterator<AlarmStatus> iterator = alarms.iterator();
			AlarmStatus alarm;
			while (iterator.hasNext()) {
				alarm = iterator.next();
				// Unlike readers, alarms are matched on port/2*16+address against the interface id
				// alone. Returns null when nothing matches or the list read throws.
				if((alarm.getPort()/2*16+alarm.getAddress())==interfaceId){
					ret = alarm;
					break;
				}
			}
		}catch(Exception e){
			Log.e(TAG, "VertXPollThread.getAlarmByParams----->"+e.toString());
		}
		return ret;
	}
	
	private long addAccessEvents(Date eventDate,int eventsType,int deviceId,long cardId,String memo){
		// Returns -1 when the insert fails or throws; the exception is only logged.
		long uid=-1;
		try{
			DataHelper mDataHelper = DataHelper.getInstance(context);
			AccessEventsDaoImpl accessEventsDaoImpl = new AccessEventsDaoImpl(mDataHelper.getDb(),operatorId);
			CardInfoDaoImpl cardInfoDaoImpl = new CardInfoDaoImpl(mDataHelper.getDb(),operatorId);
			CardInfo cardInfo = cardInfoDaoImpl.getById_All(cardId);
			AccessEvents accessEvents = new AccessEvents();
			accessEvents.setEventsDateTime(eventDate);
			accessEvents.setOperatorId(operatorId);
			accessEvents.setEventsTypeId(eventsType);
			accessEvents.setDeviceId(deviceId);
			accessEvents.setCardId(cardId);
			if(cardInfo!=null)
				accessEvents.setUserId(cardInfo.getUserId());
			else accessEvents.setUserId(-3);
			accessEvents.setMemo(memo);
			uid = accessEventsDaoImpl.add(accessEvents);
		}catch(Exception e){
			Log.e(TAG, "VertXPollThread.addAccessEvents----->"+e.toString());
		}
		return uid;
	}
	
	private long getCardIdByHex(String hexCardPIN,int nbit){
		// -3 is returned when no format matches or any step throws, and is then logged as the card
		// id.
		long cardId = -3;
		try{
			DataHelper mDataHelper = DataHelper.getInstance(context);
			CardFormatDaoImpl cardFormatDaoImpl = new CardFormatDaoImpl(mDataHelper.getDb(),operatorId);
			List<CardFormat> formats = cardFormatDaoImpl.getByPanelId(panel.getRecNum());
			Iterator<CardFormat> iterator = formats.iterator();
			CardFormat format;
			while (iterator.hasNext()) {
				format = iterator.next();
				// Only the first stored format whose bit count equals nbit is used; with no match
				// the result stays -3.
				if(format.getNumber()==nbit){
					String bCardPIN = Converter.hexString2binaryString(hexCardPIN);
					// Keeps only the last nbit binary digits, dropping the padding from rounding
					// up to whole bytes; the format's start and length offsets count from this
					// trimmed string.
					bCardPIN = bCardPIN.substring(bCardPIN.length()-nbit);
					String bCardId = bCardPIN.substring(format.getCardNumberStart(), format.getCardNumberStart()+format.getCardNumberLength());
					String sCardId = Converter.binaryString2hexString(bCardId);
					cardId = Converter.byteArrayToLong(Converter.getHexString2Bytes(sCardId),0);
					break;
				}
			}
		}catch(Exception e){
			Log.e(TAG, "VertXPollThread.getCardIdByHex----->"+e.toString());
		}
		return cardId;
	}
	
	private int getFacilityCodeByHex(String hexCardPIN,int nbit){
		// Same lookup as getCardIdByHex, but extracts the facility code bits; -3 means no matching
		// format or a failure.
		int facilityCode = -3;
		try{
			DataHelper mDataHelper = DataHelper.getInstance(context);
			CardFormatDaoImpl cardFormatDaoImpl = new CardFormatDaoImpl(mDataHelper.getDb(),operatorId);
			List<CardFormat> formats = cardFormatDaoImpl.getByPanelId(panel.getRecNum());
			Iterator<CardFormat> iterator = formats.iterator();
			CardFormat format;
			while (iterator.hasNext()) {
				format = iterator.next();
				if(format.getNumber()==nbit){
					String bCardPIN = Converter.hexString2binaryString(hexCardPIN);
					bCardPIN = bCardPIN.substring(bCardPIN.length()-nbit);
					String bfacilityCode = bCardPIN.substring(format.getFacilityCodeStart(), format.getFacilityCodeStart()+format.getFacilityCodeLength());
					String sfacilityCode = Converter.binaryString2hexString(bfacilityCode);
					facilityCode = Converter.byteArrayToInt(Converter.getHexString2Bytes(sfacilityCode),0);
					break;
				}
			}
		}catch(Exception e){
			Log.e(TAG, "VertXPollThread.getFacilityCodeByHex----->"+e.toString());
		}
		return facilityCode;
	}
	
	private int getVersion(){
		int ret =0;
		try{
			GatewayInfo gatewayInfo = new GatewayInfo();
			ret = vertx.getGatewayInfo(gatewayInfo);
			extractCommBuf("vertx.getGatewayInfo",ret);
			if(!isInterrupted()){
				// The panel version is updated only on a positive result and when the thread has
				// not been interrupted.
				if(ret>0){
					panel.setVersion(gatewayInfo.getVersion());
				}
			}
		}catch(Exception e){
			Log.e(TAG, "VertXPollThread.getVersion----->"+e.toString());
		}
		return ret;
	}
	
	private int handlerStatus(){
		int ret = 0;
		InterfaceStatus interfaceStatus;
		try {
			interfaceStatus = new InterfaceStatus();
			// Subtype 30 queries interface 32 with type 0, subtypes 31 and 32 query interface 0
			// with type 1; any other subtype returns 0 without a query.
			switch(panel.getObjectSubTypeId()){
			case 30:
				if(!isInterrupted()){
					interfaceStatus.setInterfaceType(0);
					ret = vertx.getInterfaceStatus(32,interfaceStatus);
					extractCommBuf("vertx.getInterfaceStatus",ret);
					if(!isInterrupted()){
						// A zero result skips the status read and is returned as is.
						if(ret!=0){
							ret = getVertX1000Status(interfaceStatus);
						}
					}
				}
				break;
			case 31:
			case 32:
				if(!isInterrupted()){
					interfaceStatus.setInterfaceType(1);
					ret = vertx.getInterfaceStatus(0,interfaceStatus);
					extractCommBuf("vertx.getInterfaceStatus",ret);
					if(!isInterrupted()){
						if(ret!=0){
							ret = getVertX2000Status(interfaceStatus);
						}
					}
				}
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "VertXPollThread.handlerAlarmStatus----->"+e.toString());
		}
		return ret;
	}

	private int getVertX2000Status(InterfaceStatus interfaceStatus){
		int ret=1;
		try{
			int interfaceId=0;
			// Starts at 1 so an interrupted thread returns a non-zero value without querying the
			// device.
			if(!isInterrupted()){
				SavedOutputs saveOutput = new SavedOutputs();
				ret = vertx.getSaveOutputs(interfaceId, saveOutput);
				extractCommBuf("vertx.getSaveOutputs",ret);
				if(!isInterrupted()){
					// these two error codes are treated as success
					if(ret==-1500 || ret == -1502){
						ret=1;
					}
					if(ret<=0){
						return ret;
					}
					
					getTamper(interfaceId,interfaceStatus,panel);
				
					if(!isInterrupted()){
						
						getAcFail(interfaceId,interfaceStatus,panel);
						
						if(!isInterrupted()){
						
							getBatteryFail(interfaceId,interfaceStatus,panel);
						
							if(!isInterrupted()){
								// Interrupts are checked per reader so a stop request leaves the
								// remaining readers unchanged.
								for (int i = 0; i < panel.getReaders().size(); i++) {
									if(isInterrupted()){
										return ret;
									}
									ReaderStatus_HID reader = (ReaderStatus_HID)panel.getReaders(i);
									// The address keeps bit 7 as the door selector, so it is
									// masked off here to form the interface id; addresses below
									// 128 map to door 1, 128 and above to door 2.
									interfaceId=reader.getPort()/2*16+(reader.getAddress()&0x7F);
									if(reader.getAddress() < 128){
										setReaderStatus(reader,0);
										getDoorContact(interfaceId,interfaceStatus,reader);
										getRex(interfaceId,interfaceStatus,reader);
										reader.setForceOpen(changeStatus(interfaceStatus.getVertX100().getDoor1ForceStatus()));
										reader.setHeldOpen(changeStatus(interfaceStatus.getVertX100().getDoor1HeldStatus()));
										// Each setter is called twice and the second call wins
										// whenever both codes are found, since getOutputStatus
										// returns 0 for a code that is absent. The same holds for
										// the outputs below.
										reader.setLock(getOutputStatus(2, 0, saveOutput));
										reader.setLock(getOutputStatus(2, 160, saveOutput));
										reader.setOutput(getOutputStatus(2, 1, saveOutput));
										reader.setOutput(getOutputStatus(2, 162, saveOutput));
									} else {
										setReaderStatus(reader,0);
										if(isInterrupted()){
											return ret;
										}
										getDoorContact(interfaceId,interfaceStatus,reader);
										if(isInterrupted()){
											return ret;
										}
										getRex(interfaceId,interfaceStatus,reader);
										if(isInterrupted()){
											return ret;
										}
										reader.setForceOpen(changeStatus(interfaceStatus.getVertX100().getDoor2ForceStatus()));
										if(isInterrupted()){
											return ret;
										}
										reader.setHeldOpen(changeStatus(interfaceStatus.getVertX100().getDoor2HeldStatus()));
										reader.setLock(getOutputStatus(2, 16, saveOutput));
										reader.setLock(getOutputStatus(2, 161, saveOutput));
										reader.setOutput(getOutputStatus(2, 17, saveOutput));
										reader.setOutput(getOutputStatus(2, 163, saveOutput));
									}
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
			Log.e(TAG, "VertXPollThread.getVertX2000Status----->"+e.toString());
		}
		return ret;
	}
	
	
	/**
	 * Only types 2, 3 and 4 are handled; any other type returns 0.
	 */
	private int getOutputStatus(int type,int functionCode,SavedOutputs saveOutput){
		int ret = 0;
		switch(type){
		case 2:
			try{
				for(int j=0;j<saveOutput.getOutputCount();j++){
					if(saveOutput.getOutputs(j)==functionCode){
						// Codes below the per-type threshold report 1 or 0 from their value; codes
						// at or above it report 2 only when the value is 1, otherwise 0. A code
						// not present in the saved outputs yields 0.
						if(functionCode<160){
							if(saveOutput.getValues(j)==1){
								ret = 1;
							}else if(saveOutput.getValues(j)==0){
								ret = 0;
							}
						}else{
							if(saveOutput.getValues(j)==1){
								ret = 2;
							}
						}
						break;
					}
				}
			}catch(Exception e){
				Log.e(TAG, "VertXPollThread.getOutputStatus----->"+e.toString());
			}
			break;
		case 3:
			try{
				for(int j=0;j<saveOutput.getOutputCount();j++){
					if(saveOutput.getOutputs(j)==functionCode){
						if(functionCode<96){
							if(saveOutput.getValues(j)==1){
								ret = 1;
							}else if(saveOutput.getValues(j)==0){
								ret = 0;
							}
						}else{
							if(saveOutput.getValues(j)==1){
								ret = 2;
							}
						}
						break;
					}
				}
			}catch(Exception e){
				Log.e(TAG, "VertXPollThread.getOutputStatus----->"+e.toString());
			}
			break;
		case 4:	
			try{
				for(int j=0;j<saveOutput.getOutputCount();j++){
					if(saveOutput.getOutputs(j)==functionCode){
						if(functionCode<108){
							if(saveOutput.getValues(j)==1){
								ret = 1;
							}else if(saveOutput.getValues(j)==0){
								ret = 0;
							}
						}else{
							if(saveOutput.getValues(j)==1){
								ret = 2;
							}
						}
						break;
					}
				}
			}catch(Exception e){
				Log.e(TAG, "VertXPollThread.getOutputStatus----->"+e.toString());
			}
			break;
		}
		return ret;
	}
	
}
