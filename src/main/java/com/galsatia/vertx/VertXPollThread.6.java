package com.galsatia.vertx;

import android.util.Log;
import com.galsatia.service.PollThread;
import com.galsatia.service.bean.ReaderStatus;
import com.galsatia.vertx.bean.Additional_Badreader;
import com.galsatia.vertx.bean.Additional_CardId;
import com.galsatia.vertx.bean.Additional_CardIdnote;
import com.galsatia.vertx.bean.Additional_CardIdpin;
import com.galsatia.vertx.bean.Additional_CardIdstat;
import com.galsatia.vertx.bean.Additional_Taskstring;
import com.galsatia.vertx.bean.Additional_Visitorescort;
import com.galsatia.vertx.bean.Additional_mmCardId;
import com.galsatia.vertx.bean.Additional_mmruleinvalid;
import com.galsatia.vertx.bean.VertXEventReport;

public class VertXPollThread extends PollThread {

	String TAG;

	// Turns a VertX access/task event report into an access event or a log event.
	private void eventLog_AccessTask(VertXEventReport vertXEventReport) {
		// Every branch shares this one catch, so a bad cast, a null reader or a failed add logs
		// and skips only the current report; the poll thread keeps running.
		try{
			// Unlisted event codes fall to the default branch and are dropped, so a new panel code
			// adds nothing until it gets its own case.
			switch (vertXEventReport.getEventsCode()) 
			{
				case 1://系统启动时的版本信息
				{
					// The memo starts as "<panel name>-<panel record number>", e.g. panel "Main"
					// with record 3 gives "Main-3".
					StringBuffer memo = new StringBuffer(new StringBuilder().append(panel.getName()).append("-").append(panel.getRecNum()).toString());
					Additional_Taskstring additional_Taskstring = (Additional_Taskstring)vertXEventReport.getAdditionalData();
					// With no payload, nothing is logged for a start-up report, although the memo
					// prefix is built first.
					if(additional_Taskstring != null) {
						// new String(byte[]) decodes with the platform default charset, so the
						// version text depends on the device's charset.
						memo.append(":" + new String(additional_Taskstring.getVersion()));
						addLogEvents(vertXEventReport.getEventDate(),330,memo.toString());
					}
				}
				break;
				case 20:
				{	
					Additional_CardId additional_CardId = (Additional_CardId) vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						// The result is dereferenced without a null check, so if no reader matches
						// this interface and address the catch below absorbs the
						// NullPointerException and no access event is stored.
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 4,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 21:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 11,reader.getRecNum(),cardId,"");					
					}
				}
				break;
				case 23:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(),49,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 24:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {

						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(),64,reader.getRecNum(),cardId,"");					
					}
				}
				break;
				case 26:
				{
					Additional_Badreader additional_Badreader = (Additional_Badreader)vertXEventReport.getAdditionalData();
					if(additional_Badreader != null) {
						// The looked-up reader is not kept; the memo is built from the raw
						// interface id and address, so the log still records the report when no
						// reader matches.
						getReaderByParams(additional_Badreader.getInterfaceId(), additional_Badreader.getAddress());
						StringBuffer	memo  = new StringBuffer(new StringBuilder().append(panel.getName()).append("-").append(panel.getRecNum()).toString());
						memo.append(":接口板ID为" + additional_Badreader.getInterfaceId() + ",读卡器地址为:" + additional_Badreader.getAddress());
						addLogEvents(vertXEventReport.getEventDate(),325,memo.toString());
					}
				}
				break;
				case 27:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 63,reader.getRecNum(),cardId,"");
					}	
				}
				break;
				case 29:
				{
					Additional_CardIdpin additional_CardIdpin = (Additional_CardIdpin)vertXEventReport.getAdditionalData();
					if(additional_CardIdpin != null) {
						ReaderStatus reader = getReaderByParams(additional_CardIdpin.getInterfaceId(), additional_CardIdpin.getAddress());
						long cardId = additional_CardIdpin.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 47,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 30:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 65,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 31:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 50,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 32:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 66,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 33:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						// Codes 31 and 33 store the same access event type 50, and codes 23 and 35
						// both store 49; each mapping has to be changed in both places.
						addAccessEvents(vertXEventReport.getEventDate(), 50,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 34:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 67,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 35:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 49,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 36:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 51,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 37:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {
						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 12,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 38:
				{
					Additional_CardId additional_CardId = (Additional_CardId)vertXEventReport.getAdditionalData();
					if(additional_CardId != null) {

						ReaderStatus reader = getReaderByParams(additional_CardId.getInterfaceId(), additional_CardId.getAddress());
						long cardId = additional_CardId.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 13,reader.getRecNum(),cardId,"");
					}
				}
				break;
				case 39:// 访客被允许
				{
					Additional_Visitorescort additional_Visitorescort = (Additional_Visitorescort) vertXEventReport.getAdditionalData();
					if(additional_Visitorescort != null) {
						ReaderStatus reader = getReaderByParams(additional_Visitorescort.getInterfaceId(), additional_Visitorescort.getAddress());
						long cardId = additional_Visitorescort.getCardId();
						long escordId = additional_Visitorescort.getEscortId();
						// The escort id is stored as the memo text, so it comes out as decimal
						// digits, e.g. escort 1234 gives the memo "1234".
						addAccessEvents(vertXEventReport.getEventDate(), 14,reader.getRecNum(),cardId,""+escordId);
					}
				}
				break;
				case 40:
				{
					Additional_CardIdnote	additional_CardIdnote = (Additional_CardIdnote)vertXEventReport.getAdditionalData();
					if(additional_CardIdnote != null) {
						ReaderStatus reader = getReaderByParams(additional_CardIdnote.getInterfaceId(), additional_CardIdnote.getAddress());
						long cardId = additional_CardIdnote.getCardId();
						// Codes 40 and 41 take the same payload type and differ only in the access
						// event type they store (15 and 68).
						addAccessEvents(vertXEventReport.getEventDate(), 15,reader.getRecNum(),cardId,additional_CardIdnote.getNote());
					}
				}
				break;	
				case 41:
				{
					Additional_CardIdnote	additional_CardIdnote = (Additional_CardIdnote)vertXEventReport.getAdditionalData();
					if(additional_CardIdnote != null) {
						ReaderStatus reader = getReaderByParams(additional_CardIdnote.getInterfaceId(), additional_CardIdnote.getAddress());
						long cardId = additional_CardIdnote.getCardId();
						addAccessEvents(vertXEventReport.getEventDate(), 68,reader.getRecNum(),cardId,additional_CardIdnote.getNote());
					}
				}
				break;
				case 45://门禁PC端手动取卡号返回的结果
				{
					StringBuffer	memo  = new StringBuffer(new StringBuilder().append(panel.getName()).append("-").append(panel.getRecNum()).toString());
					Additional_CardIdstat additional_CardIdstat = (Additional_CardIdstat)vertXEventReport.getAdditionalData();
					if(additional_CardIdstat != null) {
						additional_CardIdstat.getCardId();
						// A result of 0 means success and every other value means failure, so
						// failure codes are not told apart in the memo.
						if(additional_CardIdstat.getResult() == 0) {
							memo.append("卡号为:" + additional_CardIdstat.getCardId() + " 操作成功!");
						}else{
							memo.append("卡号为:" + additional_CardIdstat.getCardId() + " 操作失败!");
						}
						addLogEvents(vertXEventReport.getEventDate(),331,memo.toString());
					}
				}
				break;
				case 50:
				{
					StringBuffer	memo  = new StringBuffer(new StringBuilder().append(panel.getName()).append("-").append(panel.getRecNum()).toString());
					Additional_CardIdstat additional_CardIdstat = (Additional_CardIdstat)vertXEventReport.getAdditionalData();
					if(additional_CardIdstat != null) {
						if(additional_CardIdstat.getResult() == 0) {
							memo.append("卡号为:" + additional_CardIdstat.getCardId() + " 操作成功!");
						}else{
							memo.append("卡号为:" + additional_CardIdstat.getCardId() + " 操作失败!");
						}
						// the log event type depends on the card action performed
						switch (additional_CardIdstat.getCardaction()) {
							case 1:
								addLogEvents(vertXEventReport.getEventDate(),521,memo.toString());
								break;
							case 2:
								addLogEvents(vertXEventReport.getEventDate(),523,memo.toString());
								break;
							case 3:
								addLogEvents(vertXEventReport.getEventDate(),530,memo.toString());
								break;
							default:
								break;
						}
					}
				}
				break;
				// multi-man events
				case 52:
					hanlder_multiManEvents(vertXEventReport,69);
					break;
				case 53:
					hanlder_multiManEvents(vertXEventReport,70);
					break;
				case 54:
					hanlder_multiManEvents(vertXEventReport,71);
					break;
				case 55:
					hanlder_multiManEvents(vertXEventReport,72);
					break;
				case 56:
					hanlder_multiManEvents(vertXEventReport,73);
					break;
				case 57:
					hanlder_multiManEvents(vertXEventReport,74);
					break;
				case 58:
					hanlder_multiManEvents(vertXEventReport,75);
					break;
				case 59:
					hanlder_multiManEvents(vertXEventReport,76);
					break;
				case 60:
					hanlder_multiManEvents(vertXEventReport,77);
					break;
				// Unlike the other multi-man codes, 61 is written as a log event of type 78 rather
				// than an access event, using the rule-invalid payload.
				case 61:
				{
					StringBuffer memo = new StringBuffer(new StringBuilder().append(panel.getName()).append("-").append(panel.getRecNum()).toString());
					Additional_mmruleinvalid additional_mmruleinvalid = (Additional_mmruleinvalid)vertXEventReport.getAdditionalData();
					if(additional_mmruleinvalid != null) {
						// As with code 26, the result is discarded and the log memo uses the raw
						// interface id and address.
						getReaderByParams(additional_mmruleinvalid.getInterfaceId(),additional_mmruleinvalid.getAddress());
						memo.append(":接口板ID为" + additional_mmruleinvalid.getInterfaceId() + ",读卡器地址为:" + additional_mmruleinvalid.getAddress());
						addLogEvents(vertXEventReport.getEventDate(),78,memo.toString());
					}
				}
				break;
				// Codes 62 to 68 map to types 79 to 85, i.e. type = code + 17, and type 78 falls
				// between them because it comes from code 61.
				case 62:
					hanlder_multiManEvents(vertXEventReport,79);
					break;
				case 63:
					hanlder_multiManEvents(vertXEventReport,80);
					break;
				case 64:
					hanlder_multiManEvents(vertXEventReport,81);
					break;
				case 65:
					hanlder_multiManEvents(vertXEventReport,82);
					break;
				case 66:
					hanlder_multiManEvents(vertXEventReport,83);
					break;
				case 67:
					hanlder_multiManEvents(vertXEventReport,84);
					break;
				case 68:
					hanlder_multiManEvents(vertXEventReport,85);
					break;
				default:
					break;
			}
		}catch(Exception e){
			Log.e(TAG, "VertXPollThread.eventLog_AccessTask----->" + e.toString());
		}
	}

	// Records a multi-man access event, with the multi-man rule as memo.
	private void hanlder_multiManEvents(VertXEventReport vertXEventReport, int msgId) {
		// This cast throws ClassCastException when the payload is not an Additional_mmCardId, and
		// it sits outside the try here, so the exception goes to the caller's catch instead of
		// this method's.
		Additional_mmCardId additional_mmCardId = (Additional_mmCardId)vertXEventReport.getAdditionalData();
		if(additional_mmCardId != null) {
			try{
				ReaderStatus reader = getReaderByParams(additional_mmCardId.getInterfaceId(), additional_mmCardId.getAddress());
				long cardId = additional_mmCardId.getCardId();
				// The multi-man rule goes into the memo as its string form, e.g. rule 2 gives "2".
				addAccessEvents(vertXEventReport.getEventDate(), msgId,reader.getRecNum(),cardId,""+additional_mmCardId.getMulitManRule());
			}catch(Exception e){
				Log.e(TAG,"VertXPollThread.hanlder_multiManEvents----->" + e.toString());
			}
		}
	}
}
