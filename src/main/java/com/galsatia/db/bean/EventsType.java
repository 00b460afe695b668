/*
 * Defines integer event codes as public constants, plus a mutable record holding a record number,
 * name, type id, subtype id and color. The constants fall into separate numeric blocks: 1 to 18
 * and 41 to 85 (written in hex), 200 to 207, 300 to 373, and 600 to 643. No two constants share a
 * value, so a code alone tells which block it belongs to. Nothing in the class ties a record's
 * fields to these constants or checks that an int is one of them. Records are filled through
 * setters and printed through three string methods.
 */
package com.galsatia.db.bean;

/**
 * The class carries both the code table and the record fields; the constants are static, so
 * reading them needs no instance.
 */
public class EventsType {

	/**
	 * The codes from here to MSG_GRANT_READERCMDRESULT run from 0x01 to 0x12 (1 to 18) with no
	 * gaps. The trailing comment on each repeats the value in decimal, so it has to be kept in
	 * step when a value changes.
	 */
	public static final int MSG_POWERUP                	                                        = 0x01;  // 1
	public static final int MSG_EXITPUSH                	                                    = 0x02;  // 2
	public static final int MSG_EXITPUSH_NOTUSE           	                                    = 0x03;  // 3
	/**
	 * The grant codes start at 0x04, right after the three codes above, and end at 0x12. Values 19
	 * to 40 are used by no constant here, so 0x13 is the next free value in this block.
	 */
	public static final int MSG_GRANT_ACCESS              	                                    = 0x04;  // 4
	public static final int MSG_GRANT_FACILITY            	                                    = 0x05;  // 5
	public static final int MSG_GRANT_NOTUSE              	                                    = 0x06;  // 6
	/**
	 * Grant and deny codes for the same condition are not a fixed distance apart: APBERROR is 7 as
	 * a grant and 50 as a deny, and PCLOOKUP is 15 and 68. A deny code cannot be computed from its
	 * grant code.
	 */
	public static final int MSG_GRANT_APBERROR            	                                    = 0x07;  // 7
	public static final int MSG_GRANT_APBERRONOTUSE       	                                    = 0x08;  // 8
	public static final int MSG_GRANT_INDOOR              	                                    = 0x09;  // 9
	public static final int MSG_GRANT_BIOMETRIC           	                                    = 0x0A;  // 10
	public static final int MSG_GRANT_EXTENDACESS         	                                    = 0x0B;  // 11
	public static final int MSG_GRANT_ELREADERIN          	                                    = 0x0C;  // 12
	public static final int MSG_GRANT_ELREADEROUT         	                                    = 0x0D;  // 13
	public static final int MSG_GRANT_VISITOR             	                                    = 0x0E;  // 14
	public static final int MSG_GRANT_PCLOOKUP           	                                        = 0x0F;  // 15
	public static final int MSG_GRANT_FACILITY_NOTUSE     	                                    = 0x10;  // 16
	public static final int MSG_GRANT_READERFLOOR         	                                    = 0x11;  // 17
	public static final int MSG_GRANT_READERCMDRESULT      	                                    = 0x12;  // 18

	/**
	 * Deny codes run from 0x31 (49) to 0x44 (68), twenty values with no gaps. Together with the
	 * deny codes 0x29 to 0x30 declared further down, they cover 41 to 68 as one unbroken run.
	 */
	public static final int MSG_DENY_ACCESSERROR          	                                    = 0x31;  // 49
	public static final int MSG_DENY_APBERROR             	                                    = 0x32;  // 50
	public static final int MSG_DENY_CARDEXPIRTION        	                                    = 0x33;  // 51
	public static final int MSG_DENY_DURESSNOTUSE         	                                    = 0x34;  // 52
	public static final int MSG_DENY_AREALIMIT            	                                    = 0x35;  // 53
	public static final int MSG_DENY_TOWCARDERROR                                               = 0x36;  // 54
	public static final int MSG_DENY_AREACLOSE                                                  = 0x37;  // 55
	public static final int MSG_DENY_CMDERROR             	                                    = 0x38;  // 56
	public static final int MSG_DENY_ZONGROUPNOACTIVE  	                                        = 0x39;  // 57
	public static final int MSG_DENY_BIOMETRIC            	                                    = 0x3A;  // 58
	public static final int MSG_DENY_PINUSEERROR          	                                    = 0x3B;  // 59
	/**
	 * The three _INDOOR deny codes take 60, 61 and 62 in a row, while MSG_GRANT_INDOOR is a single
	 * grant code at 9.
	 */
	public static final int MSG_DENY_ACCESSERROR_INDOOR   	                                    = 0x3C;  // 60
	public static final int MSG_DENY_TOWCARDERROR_INDOOR  	                                    = 0x3D;  // 61
	public static final int MSG_DENY_PINEORRO_INDOOR      	                                    = 0x3E;  // 62
	public static final int MSG_DENY_CARDORPIN_DELETE     	                                    = 0x3F;  // 63
	public static final int MSG_DENY_TIMEZONE             	                                    = 0x40;  // 64
	public static final int MSG_DENY_APBTIMEDERROR        	                                    = 0x41;  // 65
	public static final int MSG_DENY_AREACTRL     	                                            = 0x42;  // 66
	public static final int MSG_DENY_AREAOUT              	                                    = 0x43;  // 67
	/**
	 * This deny run ends at 68 and the MSG_MULTIMAN_ codes start at 69, so a new deny code cannot
	 * take 0x45 without clashing.
	 */
	public static final int MSG_DENY_PCLOOKUP             	                                    = 0x44;  // 68
	
	/**
	 * The MSG_MULTIMAN_ codes are seventeen values in a row, 0x45 (69) to 0x55 (85), directly
	 * after the deny run. 0x56 (86) is the first value above them that no constant uses.
	 */
	public static final int MSG_MULTIMAN_NOTMET                                                 = 0x45;  // 69
	public static final int MSG_MULTIMAN_ROLEID                                                 = 0x46;  // 70
	public static final int MSG_MULTIMAN_ACTIVE                                                 = 0x47;  // 71
	public static final int MSG_MULTIMAN_SEQTIMEOUT                                             = 0x48;  // 72
	public static final int MSG_MULTIMAN_PROCESSORERROR                                         = 0x49;  // 73
	public static final int MSG_MULTIMAN_CARDPINSEQERROR                                        = 0x4A;  // 74
	public static final int MSG_MULTIMAN_OUTOFSEQ                                               = 0x4B;  // 75
	/**
	 * Each extended grant code is one above its plain grant code: GRANT 76 and EXTENDEDGRANT 77,
	 * GRANTSOFT 80 and EXTENDEDGRANTSOFT 81, GRANTHARD 84 and EXTENDEDGRANTHARD 85.
	 */
	public static final int MSG_MULTIMAN_GRANT                                                  = 0x4C;  // 76
	public static final int MSG_MULTIMAN_EXTENDEDGRANT                                          = 0x4D;  // 77
	public static final int MSG_MULTIMAN_READERERROR                                            = 0x4E;  // 78
	public static final int MSG_MULTIMAN_GRANTSEQ                                               = 0x4F;  // 79
	public static final int MSG_MULTIMAN_GRANTSOFT                                              = 0x50;  // 80
	public static final int MSG_MULTIMAN_EXTENDEDGRANTSOFT                                      = 0x51;  // 81
	public static final int MSG_MULTIMAN_DENYSOFT                                               = 0x52;  // 82
	public static final int MSG_MULTIMAN_PINTIMEOUT                                             = 0x53;  // 83
	public static final int MSG_MULTIMAN_GRANTHARD                                              = 0x54;  // 84
	public static final int MSG_MULTIMAN_EXTENDEDGRANTHARD                                      = 0x55;  // 85

	/**
	 * A second deny block, 0x2A to 0x30 (42 to 48), is declared after the higher codes. It ends at
	 * 48, just below MSG_DENY_ACCESSERROR at 49.
	 */
	public static final int MSG_DENY_DIDDLE               	=  0x2A; // 42
	public static final int MSG_DENY_PINREQUEST      		=  0x2B; // 43
	public static final int MSG_DENY_FACILITYERROR   		=  0x2C; // 44
	public static final int MSG_DENY_DURESSGRANT     		=  0x2D; // 45
	public static final int MSG_DENY_NOTFILE         		=  0x2E; // 46
	public static final int MSG_DENY_PINERROR        		=  0x2F; // 47
	public static final int MSG_DENY_ISSUEERROR      		=  0x30; // 48
	/**
	 * MSG_DENY_CARDFORMAT is written last but holds the lowest deny value, 0x29 (41). Declaration
	 * order here does not follow value order, so ranges must be checked by value, not by position.
	 */
	public static final int MSG_DENY_CARDFORMAT      		=  0x29; // 41	

	/**
	 * A decimal block runs from 200 to 207 with no gaps, well above 85 where the hex codes end.
	 * The two MSG_NORMAL codes take 200 and 201, and the six MSG_ALARM codes take 202 to 207.
	 */
	public static final int MSG_NORMAL                   									    = 200;
	public static final int MSG_NORMAL_INPUTMASK                   								= 201;
	public static final int MSG_ALARM                 		                                    = 202;
	public static final int MSG_ALARM_SHORT                 		                            = 203;
	public static final int MSG_ALARM_OPEN                 		                                = 204;
	public static final int MSG_ALARM_GROUND                 		                            = 205;	
	public static final int MSG_ALARM_ONLINE                 		                            = 206;	
	public static final int MSG_ALARM_OFFLINE                 		                            = 207;
	
	/**
	 * Codes from 600 to 619 come in pairs: each SUCCESS constant is even and its FAIL partner is
	 * the next odd number. For example, MSG_DOWNLOAD_ALLCARD_SUCCESS 606 pairs with
	 * MSG_DOWNLOAD_ALLCARD_FAIL 607.
	 */
	public static final int MSG_LOGIN_SUCCESS                                                   = 600; 
	public static final int MSG_LOGIN_FAIL                                                      = 601; 
	public static final int MSG_DOWNLOAD_RESET_SUCCESS                                          = 602; 
	public static final int MSG_DOWNLOAD_RESET_FAIL                                             = 603; 
	public static final int MSG_DOWNLOAD_HARDWARE_SUCCESS                                       = 604; 
	public static final int MSG_DOWNLOAD_HARDWARE_FAIL                                          = 605; 
	public static final int MSG_DOWNLOAD_ALLCARD_SUCCESS                                        = 606; 
	public static final int MSG_DOWNLOAD_ALLCARD_FAIL                                           = 607; 
	public static final int MSG_DOWNLOAD_MODIFYCARD_SUCCESS                                     = 608; 
	public static final int MSG_DOWNLOAD_MODIFYCARD_FAIL                                        = 609; 
	public static final int MSG_DISALARM_SUCCESS                                                = 610; 
	public static final int MSG_DISALARM_FAIL                                                   = 611; 
	/**
	 * MSG_ALARM_SUCCESS and MSG_ALARM_FAIL (612, 613) are separate codes from MSG_ALARM at 202;
	 * the shared prefix does not put them in the same block.
	 */
	public static final int MSG_ALARM_SUCCESS                                                   = 612; 
	public static final int MSG_ALARM_FAIL                                                      = 613; 
	public static final int MSG_RELAYOPEN_SUCCESS                                               = 614; 
	public static final int MSG_RELAYOPEN_FAIL                                                  = 615; 
	public static final int MSG_RELAYCLOSE_SUCCESS                                              = 616; 
	public static final int MSG_RELAYCLOSE_FAIL                                                 = 617; 
	public static final int MSG_READERMODE_SUCCESS                                              = 618; 
	public static final int MSG_READERMODE_FAIL                                                 = 619; 
	/**
	 * These are four unpaired codes, 621 to 624. No constant uses 620, or 625 to 629, before the
	 * next pairs begin.
	 */
	public static final int MSG_DELETE_ACCESSEVENTS                                             = 621; 
	public static final int MSG_DELETE_ALARMEVENTS                                              = 622; 
	public static final int MSG_DELETE_LOGEVENTS                                                = 623; 
	public static final int MSG_DELETE_ALLEVENTS                                                = 624; 
	/**
	 * Pairing resumes at 630 with the same rule, SUCCESS even and FAIL one above. It runs up to
	 * MSG_DOWNLOAD_HOLIDAY_FAIL at 643, the highest code in the class.
	 */
	public static final int MSG_CLEAR_ALLCARD_SUCCESS                                           = 630; 
	public static final int MSG_CLEAR_ALLCARD_FAIL                                              = 631; 
	public static final int MSG_PANEL_INIT_SUCCESS                                              = 632; 
	public static final int MSG_PANEL_INIT_FAIL                                                 = 633; 
	public static final int MSG_PANEL_RESTART_SUCCESS                                           = 634; 
	public static final int MSG_PANEL_RESTART_FAIL                                              = 635; 
	public static final int MSG_DOWNLOAD_AL_SUCCESS                                             = 636; 
	public static final int MSG_DOWNLOAD_AL_FAIL                                                = 637; 
	public static final int MSG_TIMEPARAMS_SUCCESS                                              = 638; 
	public static final int MSG_TIMEPARAMS_FAIL                                                 = 639; 
	public static final int MSG_DOWNLOAD_TZ_SUCCESS                                             = 640; 
	public static final int MSG_DOWNLOAD_TZ_FAIL                                                = 641; 
	public static final int MSG_DOWNLOAD_HOLIDAY_SUCCESS                                        = 642; 
	public static final int MSG_DOWNLOAD_HOLIDAY_FAIL                                           = 643;
	
	
	// event type 
	public static final int LOG_RESTART_INDENTY                                                 =  300; // 重起身份保護功能							
	/**
	 * The restart codes span LOG_RESTART_INDENTY at 300 to 311, and each has a stop code exactly
	 * 12 higher. For example, LOG_RESTART_ACCESS 301 + 12 = 313 = LOG_STOP_ACCESS, and
	 * LOG_RESTART_SMARTCARD 311 + 12 = 323. A new restart code cannot take 312, which
	 * LOG_STOP_INDENTY already holds.
	 */
	public static final int LOG_RESTART_ACCESS                                                  =  301; // 重起門禁功能							

	public static final int LOG_RESTART_RS485_0                                                 =  302; // 重起 RS485_0
	public static final int LOG_RESTART_RS485_1                                                 =  303; // 重起 RS485_1
	public static final int LOG_RESTART_IOLINKER                                                =  304; // 重起 連線功能				
	public static final int LOG_RESTART_EVENTSLOG                                               =  305; // 重起 發送卡機事件功能		
	public static final int LOG_RESTART_LOCALIO                                                 =  306; // 重起 讀取IO狀態功能			
	public static final int LOG_RESTART_COMMUNICATION                                           =  307; // 重起 網路通訊功能			
	public static final int LOG_RESTART_PTPSENDER                                               =  308; // 重起時間傳送功能	
	public static final int LOG_RESTART_PTPRECEIVER                                             =  309; // 重起校正功能
	public static final int LOG_RESTART_ALLTASK                                                 =  310; // 重起所有任務
	public static final int LOG_RESTART_SMARTCARD                                               =  311;
	
	/**
	 * The stop codes 312 to 323 mirror the restart run in the same order, so subtracting 12 gives
	 * the restart code: LOG_STOP_PTPRECEIVER 321 - 12 = 309 = LOG_RESTART_PTPRECEIVER.
	 */
	public static final int LOG_STOP_INDENTY                                                    =  312; // 停止 身分保護
	public static final int LOG_STOP_ACCESS                                                     =  313; // 停止門禁功能			

	public static final int LOG_STOP_RS485_0                                                    =  314; // 停止 RS485_0
	public static final int LOG_STOP_RS485_1                                                    =  315; // 停止 RS485_1
	public static final int LOG_STOP_IOLINKER                                                   =  316; // 停止 連線功能				
	public static final int LOG_STOP_EVENTSLOG                                                  =  317; // 停止 發送卡機事件功能		
	public static final int LOG_STOP_LOCALIO                                                    =  318; // 停止 讀取IO狀態功能			
	public static final int LOG_STOP_COMMUNICATION                                              =  319; // 停止 網路通訊功能			
	public static final int LOG_STOP_PTPSENDER                                                  =  320; // 停止時間傳送功能	
	public static final int LOG_STOP_PTPRECEIVER                                                =  321; // 停止時間接收功能
	public static final int LOG_STOP_ALLTASK                                                    =  322; // 停止所有任務
	public static final int LOG_STOP_SMARTCARD                                                  =  323;
	
	
	/**
	 * From 324 the codes rise one by one to 351 with no pairing rule. Start codes do not sit a
	 * fixed distance from their restart codes: LOG_START_INDENTY is 24 above LOG_RESTART_INDENTY,
	 * but LOG_START_ACCESS (330) is 29 above LOG_RESTART_ACCESS (301).
	 */
	public static final int LOG_START_INDENTY                                                   =  324; // 啟動 身分保護
	public static final int LOG_UNKNOWN_READER                                                  =  325; // 未知的讀卡機
	public static final int LOG_CARDFOUND                                                       =  326;
	public static final int LOG_HOST_LOOKUP                                                     =  327; //    pc lookup
	public static final int LOG_CARD_UPDATE                                                     =  328;	//    card update	
	public static final int LOG_CLEAR_ALLCARD                                                   =  329; //    clear all
	public static final int LOG_START_ACCESS                                                    =  330; //    啟動門禁功能			
	public static final int LOG_RESET_AREA                                                      =  331;
	public static final int LOG_START_RS485                                                     =  332;
	public static final int LOG_FUNCTION_EXECUTE                                                =  333;
	public static final int LOG_EEPROM_CHANGED                                                  =  334;
	public static final int LOG_DOWNLOAD_INTERFACE_PROGRAM                                      =  335;
	public static final int LOG_DOWNLOAD_EEPROM                                                 =  336;
	public static final int LOG_INTERFACE_STATUS                                                =  337;
	public static final int LOG_START_IOLINKER                                                  =  338;
	public static final int LOG_INTERFACE_EVENTS                                                =  339;
	public static final int LOG_LOCALIO_EVENTS                                                  =  340;
	public static final int LOG_START_EVENTLOG                                                  =  341;
	public static final int LOG_UPLOAD_CURRENTEVENT                                             =  342;
	public static final int LOG_UPLOAD_ALLEVENT                                                 =  343;
	public static final int LOG_COUNTER_ROLLOVER                                                =  344;
	public static final int LOG_UPLOAD_CURRENT_BY_CLASSCODE                                     =  345; // 依據函數編號上載當前事件			
	public static final int LOG_UPLOAD_ALL_EVENT_BY_CLASSCODE                                   =  346; // 依據函數編號上載所有事件
	public static final int LOG_UPLOAD_EVENT_BY_MSGID                                           =  347; // 依據訊息編號上載	
	public static final int LOG_UPLOAD_EVENT_BY_PRIORITY                                        =  348; // 依據優先順序 上載當前事件	
	public static final int LOG_UPLOAD_ALL_EVENT_BY_PRIORITY                                    =  349; // 依據優先順序上載所有事件					
	public static final int LOG_START_LOCALIO                                                   =  350; // 啟動讀取IO狀態功能	
	public static final int LOG_LOCAL_FUNCTION_EXECUTE                                          =  351;
	
	/**
	 * LOG_A_D_LIMITS_CHANGED (353) is declared before LOG_TIMER_CHANGED (352), so values here are
	 * not in file order. Even so, 352 to 373 form a gap-free run right after 351.
	 */
	public static final int LOG_A_D_LIMITS_CHANGED                                              =  353;
	public static final int LOG_TIMER_CHANGED                                                   =  352; 
	public static final int LOG_DEBOUNCE_CHANGED                                                =  354; //   debounce time
	public static final int LOG_POLL_DELAY_CHANGED                                              =  355;
	public static final int LOG_START_MONITOR                                                   =  356; // 啟動狀態監控功能	
	public static final int LOG_SETTIME                                                         =  357; // 設定硬體的時間
	public static final int LOG_RESTART_TASK                                                    =  358; // 重開任務
	public static final int LOG_STOP_TASK                                                       =  359; // 停止任務
	public static final int LOG_START_PTPSENDER                                                 =  360; // 啟動時間傳送功能	
	public static final int LOG_START_PTPRECEIVER                                               =  361; // 啟動校正功能
	public static final int LOG_START_COMMUNICATION                                             =  362; // 啟動網路通訊功能
	public static final int LOG_IILEGAL_CONNEDTION                                              =  363; // 非法連線
	public static final int LOG_SETTIMEZONE                                                     =  364;
	/**
	 * The SSH_SCP, TELNET, FTP and POST_ACCESS start codes, 365 to 368, each have a stop code 5
	 * higher, 370 to 373. LOG_START_ALLTASK at 369 sits between the two groups.
	 */
	public static final int LOG_START_SSH_SCP                                                   =  365;
	public static final int LOG_START_TELNET                                                    =  366;
	public static final int LOG_START_FTP                                                       =  367;
	public static final int LOG_START_POST_ACCESS                                               =  368;
	public static final int LOG_START_ALLTASK                                                   =  369;
	public static final int LOG_STOP_SSH_SCP                                                    =  370;
	public static final int LOG_STOP_TELNET                                                     =  371;
	public static final int LOG_STOP_FTP                                                        =  372;
	/**
	 * 373 is the top of the LOG_ block; no constant in the class uses 374 to 599.
	 */
	public static final int LOG_STOP_POST_ACCESS                                                =  373;

	/**
	 * Color has a getter and setter but appears in neither summary string. It holds 0 until
	 * setColor is called.
	 */
	int Color;
	
	/**
	 * recNum and the other record fields are package-private, so code in this package can write
	 * them directly, without going through the setters.
	 */
	int recNum;
	
	/**
	 * Name backs all three string methods. Until setName is called it is null: toString then
	 * returns null and the two summary strings show the text null.
	 */
	String Name;
	
	/**
	 * TypeId and ObjectSubTypeId are plain ints that default to 0; nothing here compares them with
	 * the code constants above or with ObjectT's subtype constants.
	 */
	int TypeId;

	int ObjectSubTypeId;

	
	/**
	 * Builds a bracketed line from recNum, Name, TypeId and ObjectSubTypeId, leaving out Color.
	 * With recNum 5, Name Door and both ids 0, it returns EventsType [recNum=5, Name=Door,
	 * TypeId=0, ObjectSubTypeId=0].
	 */
	public String toStringAll() {
		return "EventsType [recNum=" + recNum + ", Name=" + Name
				+ ", TypeId=" + TypeId + ", ObjectSubTypeId=" + ObjectSubTypeId
				+ "]";
	}
	
	/**
	 * The shorter form has just recNum and Name: the same record gives RecNum=5, Name=Door.
	 */
	public String toStringMemo() {
		return "RecNum=" + recNum + ", Name=" + Name;
	}
	
	/**
	 * Returns Name alone, so anything that prints the object through string conversion shows only
	 * the name.
	 */
	public String toString() {
		return this.Name;
	}
	
	public int getRecNum() {
		return recNum;
	}

	/**
	 * Each setter stores the value exactly as given, with no range or null check.
	 */
	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getTypeId() {
		return TypeId;
	}

	public void setTypeId(int typeId) {
		TypeId = typeId;
	}

	public int getObjectSubTypeId() {
		return ObjectSubTypeId;
	}

	public void setObjectSubTypeId(int objectSubTypeId) {
		ObjectSubTypeId = objectSubTypeId;
	}

	public int getColor() {
		return Color;
	}

	public void setColor(int color) {
		Color = color;
	}
	
}
