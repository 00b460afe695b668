package com.galsatia.vertx;
import com.galsatia.vertx.socket.SkySocketImpl;

/**
 * Command and status codes, file locations and per-board function numbers for the gateway
 * protocol. Subclasses and callers read these constants directly, so a changed value changes what
 * goes on the wire or which file is read.
 */
public class SkyVertXImpl extends SkySocketImpl implements SkyVertXDao {

	public static final int STATUS_OFFLINE = 0;
	public static final int STATUS_ONLINE = 1;
	public static final int STATUS_NOTCONFIG = 2;

	public static final int STATUS_RELAYCLOSE = 0;
	public static final int STATUS_RELAYOPEN = 1;
	public static final int STATUS_RELAYNOACTIVE = 2;

	public static final int STATUS_ZONENORMAL = 0;
	public static final int STATUS_ZONEALARM = 1;
	public static final int STATUS_ZONEDISALARM = 2;
	public static final int STATUS_ZONEFAULT = 3;

	public static final int OPERATE_CLOSE = 0;
	public static final int OPERATE_OPEN = 1;
	public static final int OPERATE_PULSE = 2;

	public static final String PATH_CONFIG = "/mnt/apps/data/config/";
	public static final String PATH_INTERFACES = "/mnt/apps/data/config/interfaces/";
	public static final String PATH_FORMATSFILE = "/mnt/apps/data/FmtsConfig/";

	public static final String FILE_ELEVATOR = "/mnt/apps/data/TaskConfig/Elevator";
	public static final String FILE_INTERNALID = "/mnt/apps/data/InternalID";
	public static final String FILE_HOLIDAYS = "/mnt/apps/data/TaskConfig/Holidays";
	public static final String FILE_SCHEDULES = "/mnt/apps/data/TaskConfig/Schedules";
	public static final String FILE_ACCESSGROUPS = "/mnt/apps/data/TaskConfig/AccessGroups";
	public static final String FILE_SAVEDOUTPUTS = "/mnt/apps/data/TaskConfig/SavedOutputs";
	public static final String FILE_RS485PARAMS = "/mnt/apps/data/TaskConfig/rs485Params";
	public static final String FILE_INTERFACETYPES = "/mnt/apps/data/TaskConfig/InterfaceTypes";
	public static final String FILE_DOORGROUPS = "/mnt/apps/data/TaskConfig/DoorGroups";
	public static final String FILE_FORMATS = "/mnt/apps/data/TaskConfig/Formats";
	public static final String FILE_PTPADJACENTREADERS = "/mnt/apps/data/TaskConfig/PTPAdjacentReaders";
	public static final String FILE_PTPGATEWAYS = "/mnt/apps/data/TaskConfig/PTPGateways";
	public static final String FILE_OUTPUTGROUPS = "/mnt/apps/data/TaskConfig/OutputGroups";
	public static final String FILE_READERS = "/mnt/apps/data/TaskConfig/Readers";
	public static final String FILE_PINREADERS = "/mnt/apps/data/TaskConfig/PinReaders";
	public static final String FILE_IOLINKERRULES = "/mnt/apps/data/TaskConfig/IOLinkerRules";

	/**
	 * These paths are built from PATH_INTERFACES, so they move with it. Each entry names one
	 * specific EEPROM image file per board type.
	 */
	public static final String FILE_V100EEPROM = PATH_INTERFACES + "V100EE_r110.hex";
	public static final String FILE_V200EEPROM = PATH_INTERFACES + "V200_r106.hex";
	public static final String FILE_V300EEPROM = PATH_INTERFACES + "V300_r107.hex";

	public static final String FILE_CARDSETS = "/mnt/apps/data/TaskConfig/CardSets";
	public static final String FILE_NEWACCESSDB = "/mnt/apps/data/TaskConfig/NewAccessDB";
	public static final String FILE_NEWIDENTDB = "/mnt/apps/data/TaskConfig/NewIdentDB";
	public static final String FILE_MULTIMANFILES = "/mnt/apps/data/TaskConfig/MultiManRules";
	public static final String FILE_INTERFACEBOARDS = "/mnt/apps/data/TaskConfig/InterfaceBoards";

	public static final int MEMORY_ROM	   = 1;
	public static final int MEMORY_EEPROM = 2;
	public static final int MEMORY_RAM	   = 3;
	/**
	 * The IT_ values number interface types from 0 to 5, and the ordering is not the board model
	 * number. For example, VERTX100 is 2 while VERTX1000 is 0.
	 */
	public static final int IT_VERTX1000 = 0;
	public static final int IT_VERTX2000 = 1;
	public static final int IT_VERTX100 = 2;
	public static final int IT_VERTX200 = 3;
	public static final int IT_VERTX300 = 4;
	public static final int IT_EDGE     = 5;

	/**
	 * Several HIDIVFUN names share a value, for example INPUT and OUTPUT are both 0 and WINPUT and
	 * OUTPUTMOMENTARY are both 1. The value alone does not say which name applies, so the input or
	 * output context must be known first.
	 */
	public static final int HIDIVFUN_INPUT  = 0;
	public static final int HIDIVFUN_OUTPUT = 0;
	public static final int HIDIVFUN_WINPUT = 1;
	public static final int HIDIVFUN_OUTPUTMOMENTARY = 1;
	public static final int HIDIVFUN_GROUP  = 2;
	public static final int HIDIVFUN_SCHEDULE = 2;
	public static final int HIDIVFUN_EVENTS = 3;
	public static final int HIDIVFUN_TIMER  = 5;
	public static final int HIDIVFUN_IEVENTS = 3;
	public static final int HIDIVFUN_COMMAND = 7;
	public static final int HIDIVFUN_EVENTSREADER = 4;
	public static final int HIDIVFUN_ILOGICAL = 4;
	public static final int HIDIVFUN_OLOGICAL = 6;

	public static final int GENERALLENGTH = 10;
	public static final int LOCALIN = 48;
	public static final int LOCALIN2 = 51;
	public static final int LOCALOUT = 47;
	/**
	 * A response code is its request code plus 1000. For example, LOCALOUT 47 is answered by 1047,
	 * so a new request code must not fall within 1000 of another code's reply.
	 */
	public static final int LOCALOUTRSP = LOCALOUT + 1000;
	public static final int DISCOVERINTERRFACES = 10;
	public static final int DISCOVERINTERFACES2 = 92;
	public static final int DISCOVERINTERFACESRSP = DISCOVERINTERRFACES + 1000;
	public static final int DISCOVERINTERFACES2RSP = DISCOVERINTERFACES2 + 1000;
	public static final int INTERFACEIN = 2;
	public static final int INTERFACEOUT = 1;
	public static final int INTERFACEINRSP = INTERFACEIN + 1000;
	public static final int INTERFACEOUT2 = 91;
	public static final int INTERFACEOUT2RSP = INTERFACEOUT2 + 1000;
	public static final int INTERFACEOUTRSP = INTERFACEOUT + 1000;
	public static final int FLASHINTERFACEPGM = 3;
	public static final int FLASHINTERFACEEEPROM = 4;
	public static final int FLASHINTERFACEEEPROMRSP = FLASHINTERFACEEEPROM + 1000;
	public static final int FLASHINTERFACEPGMRSP = FLASHINTERFACEPGM + 1000;
	public static final int GETINTERFACEATOD = 8;
	public static final int GETINTERFACEATODRSP = GETINTERFACEATOD + 1000;
	public static final int SETINTERFACEID = 5;
	public static final int SETINTERFACEIDRSP = SETINTERFACEID + 1000;
	public static final int READINTERFACEMEMORY = 6;
	public static final int READINTERFACEMEMORYRSP = READINTERFACEMEMORY + 1000;
	public static final int REBOOTINTERFACE = 9;
	public static final int REBOOTINTERFACERSP = REBOOTINTERFACE + 1000;


	//vertx100
	public static final int FC_V100_DOOR1STRIKERELAY		= 0x00;
	public static final int FC_V100_AUX1RELAY				= 0x01;
	public static final int FC_V100_READER1GREENLED		= 0x02;
	public static final int FC_V100_READER1REDLED			= 0x03;
	public static final int FC_V100_READER1BEEPER			= 0x04;
	public static final int FC_V100_READER1DATAHOLDLINE	= 0x05;
	public static final int FC_V100_DOOR1ACCESSMODE		= 0x06;
	public static final int FC_V100_DOOR1GRRANTACCESS		= 0x07;
	public static final int FC_V100_DOOR1DENYACCESS		= 0x08;
	public static final int FC_V100_READER1REQUESTPIN		= 0x09;
	public static final int FC_V100_DOOR1HELDALARMENABLE	= 0x0A;
	public static final int FC_V100_DOOR1FORCEDALARMENABLE	= 0x0B;
	public static final int FC_V100_INPUT1POINTMONITOR		= 0x0C;
	public static final int FC_V100_DOOR1ANTITAILGATE		= 0x0D;
	public static final int FC_V100_INTERFACEHARDWAREALARMS= 0x0E;
	public static final int FC_V100_NOUSED					= 0x0F;
	public static final int FC_V100_DOOR2STRIKERELAY		= 0x10;
	public static final int FC_V100_AUX2RELAY				= 0x11;
	public static final int FC_V100_READER2GREENLED		= 0x12;
	public static final int FC_V100_READER2REDLED			= 0x13;
	public static final int FC_V100_READER2BEEPER			= 0x14;
	public static final int FC_V100_READER2DATAHOLDLINE	= 0x15;
	public static final int FC_V100_DOOR2ACCESSMODE		= 0x16;
	public static final int FC_V100_DOOR2GRRANTACCESS		= 0x17;
	public static final int FC_V100_DOOR2DENYACCESS		= 0x18;
	public static final int FC_V100_READER2REQUESTPIN		= 0x19;
	public static final int FC_V100_DOOR2HELDALARMENABLE	= 0x1A;
	public static final int FC_V100_DOOR2FORCEDALARMENABLE	= 0x1B;
	public static final int FC_V100_INPUT2POINTMONITOR		= 0x1C;
	public static final int FC_V100_DOOR2ANTITAILGATE		= 0x1D;
	/**
	 * FC_V100_COUNT 0x24 is larger than the last numbered code 0x1D. The DISABLE codes at 0xA0 and
	 * above lie outside the counted range.
	 */
	public static final int FC_V100_COUNT					= 0x24;
	public static final int FC_V100_DISABLERELAY1			= 0xA0;
	public static final int FC_V100_DISABLERELAY2			= 0xA1;
	public static final int FC_V100_DISABLEAUXRELAY1		= 0xA2;
	public static final int FC_V100_DISABLEAUXRELAY2		= 0xA3;

	public static final int FC_V1000_RELAY1				= 0x00;
	public static final int FC_V1000_RELAY2				= 0x01;
	public static final int FC_V1000_INPUT1				= 0x02;
	public static final int FC_V1000_INPUT2				= 0x03;
	public static final int FC_V1000_TAMPERALARM			= 0x04;
	public static final int FC_V1000_ACFAILALARM			= 0x05;
	public static final int FC_V1000_BATTERYALARM			= 0x06;
	public static final int FC_V1000_ACTIONINPUT1			= 0x07;
	public static final int FC_V1000_ACTIONINPUT2			= 0x08;
	public static final int FC_V1000_ACTIONTAMPER			= 0x09;
	public static final int FC_V1000_ACTIONACFAIL			= 0x0A;
	public static final int FC_V1000_ACTIONBATTERY			= 0x0B;
	/**
	 * FC_V1000_COUNT 0x0E covers 0x00 through 0x0D, and that range includes the two DISABLEDRELAY
	 * codes. This differs from the other boards, whose disable codes sit above their counts.
	 */
	public static final int FC_V1000_COUNT					= 0x0E;
	public static final int FC_V1000_DISABLEDRELAY1		= 0x0C;
	public static final int FC_V1000_DISABLEDRELAY2		= 0x0D;

	public static final int FC_V200_RELAY1			= 0x00;
	public static final int FC_V200_RELAY2			= 0x01;
	public static final int FC_V200_TAMPERALARM	= 0x02;
	public static final int FC_V200_BATTERYALARM	= 0x03;
	public static final int FC_V200_ACFAILALARM	= 0x04;
	/**
	 * RELAY_COUNT 2 matches RELAY1 and RELAY2, which are codes 0 and 1. FC_V200_COUNT 7 counts
	 * more codes than are named here.
	 */
	public static final int FC_V200_RELAY_COUNT    = 0x02;
	public static final int FC_V200_COUNT			= 0x07;
	/**
	 * Each V200 disable code is 0x60 plus the relay index. For example, relay 2 (index 0x01) is
	 * 0x61.
	 */
	public static final int FC_V200_DISABLERELAY1	= 0x60;
	public static final int FC_V200_DISABLERELAY2	= 0x61;

	public static final int FC_V300_RELAY1		= 0x00;
	public static final int FC_V300_RELAY2		= 0x01;
	public static final int FC_V300_RELAY3		= 0x02;
	public static final int FC_V300_RELAY4		= 0x03;
	public static final int FC_V300_RELAY5		= 0x04;
	public static final int FC_V300_RELAY6		= 0x05;
	public static final int FC_V300_RELAY7		= 0x06;
	public static final int FC_V300_RELAY8		= 0x07;
	public static final int FC_V300_RELAY9		= 0x08;
	public static final int FC_V300_RELAY10	= 0x09;
	public static final int FC_V300_RELAY11	= 0x0A;
	public static final int FC_V300_RELAY12	= 0x0B;
	/**
	 * RELAY_COUNT 12 means relays occupy 0x00 through 0x0B. FC_V300_COUNT 0x18 (24) is twice that
	 * number.
	 */
	public static final int FC_V300_RELAY_COUNT = 0x0C;
	public static final int FC_V300_COUNT		= 0x18;

	/**
	 * Each V300 disable code is 0x6C plus the relay index. For example, RELAY12 (0x0B) gives 0x6C
	 * + 0x0B = 0x77.
	 */
	public static final int FC_V300_DISABLERELAY1		= 0x6C;
	public static final int FC_V300_DISABLERELAY2		= 0x6D;
	public static final int FC_V300_DISABLERELAY3		= 0x6E;
	public static final int FC_V300_DISABLERELAY4		= 0x6F;
	public static final int FC_V300_DISABLERELAY5		= 0x70;
	public static final int FC_V300_DISABLERELAY6		= 0x71;
	public static final int FC_V300_DISABLERELAY7		= 0x72;
	public static final int FC_V300_DISABLERELAY8		= 0x73;
	public static final int FC_V300_DISABLERELAY9		= 0x74;
	public static final int FC_V300_DISABLERELAY10		= 0x75;
	public static final int FC_V300_DISABLERELAY11		= 0x76;
	public static final int FC_V300_DISABLERELAY12		= 0x77;


	//readerTypes
	public static final int READER_TYPE_NONE = 0;
	public static final int READER_TYPE_WIEGAND = 0x01;
	public static final int READER_TYPE_CLOCKDATA = 0x02;
	public static final int READER_TYPE_CLOCKDATA_NOPIN = 0x03;	
	public static final int READER_TYPE_QIEGAND_CLOCKDATA_PIN = 0x04;

	public static final int ALLMSGSBYCLASS = 0x40;	
	public static final int ALLMSGSBYPRIORITY = 0x41;
	public static final int CURRENTMSGSBYCLASS = 0x3D;	
	public static final int CURRENTMSGSBYPRIORITY = 0x3E;

	//V100 status bytes offsets

	public static final int ST_V100_DEGRADEDMODE				= 0x01;
	public static final int ST_V100_DOOR1REXSWITCH				= 0x08;
	public static final int ST_V100_DOOR1REXSWITCHALARM		= 0x09;
	public static final int ST_V100_DOOR2REXSWITCH				= 0x0A;
	public static final int ST_V100_DOOR2REXSWITCHALARM		= 0x0B;
	public static final int ST_V100_DOOR1SWITCH				= 0x0C;
	public static final int ST_V100_DOOR1SWITCHALARM			= 0x0D;
	public static final int ST_V100_DOOR2SWITCH				= 0x0E;
	public static final int ST_V100_ACFAILURESWITCH			= 0x14;
	public static final int ST_V100_ACFAILURESWITCHALARM		= 0x15;
	public static final int ST_V100_BATTERYFAILURESWITCH		= 0x16;
	public static final int ST_V100_BATTERYFAILURESALARM		= 0x17;
	public static final int ST_V100_DOOR1HELDALARM				= 0x18;
	public static final int ST_V100_DOOR1FORCEALARM			= 0x19;
	public static final int ST_V100_DOOR2HELDALARM				= 0x1A;
	public static final int ST_V100_DOOR2FORCEALARM			= 0x1B;


	//V1000 status bytes offsets

	public static final int ST_V1000_INPUT1			= 0x00;
	public static final int ST_V1000_INPUTALARM1		= 0x01;
	public static final int ST_V1000_INPUT2			= 0x02;
	public static final int ST_V1000_INPUTALARM2		= 0x03;
	public static final int ST_V1000_TAMPERSWITCH		= 0x08;
	public static final int ST_V1000_TAMPERSWITCHALARM	= 0x09;
	public static final int ST_V1000_ACFAILSWITCH		= 0x0A;
	public static final int ST_V1000_ACFAILSWITCHALARM	= 0x0B;
	public static final int ST_V1000_BATTERYSWITCH		= 0x0C;
	public static final int ST_V1000_BATTERYSWITCHALARM= 0x0D;

	public static final int LOCALIN2RSP = LOCALIN2 + 1000;
	public static final int LOCALINRSP = LOCALIN + 1000;
	public static final int SETLOGICALVALUE = 14;
	public static final int SETLOGICALVALUERSP = SETLOGICALVALUE + 1000;
	public static final int GETLOGICALVALUE = 15;
	public static final int GETLOGICALVALUERSP = GETLOGICALVALUE + 1000;
	public static final int SETTIMEDATE = 18;
	public static final int SETTIMEDATERSP = SETTIMEDATE + 1000;
	public static final int GETTIMEDATE = 19;
	public static final int GETTIMEDATERSP = GETTIMEDATE + 1000;
	public static final int ADDMODCARDRECORD = 21;
	public static final int ADDMODCARDRECORD2 = 24;
	public static final int ADDMODCARDRECORD3 = 27;
	public static final int ADDMODCARDRECORDRSP = ADDMODCARDRECORD + 1000;
	public static final int ADDMODCARDRECORDRSP2 = ADDMODCARDRECORD2 + 1000;
	public static final int ADDMODCARDRECORDRSP3 = ADDMODCARDRECORD3 + 1000;	
	public static final int DELETECARDRECORD = 22;
	public static final int DELETECARDRECORD2 = 104;
	public static final int DELETECARDRECORDRSP = DELETECARDRECORD + 1000;
	public static final int DELETECARDRECORDRSP2 = DELETECARDRECORD2 + 1000;
	public static final int SETTZ = 88;
	public static final int SETTZRSP = SETTZ + 1000;

	public static final int GETCARDRECORD = 16;
	public static final int GETCARDRECORD2 = 25;
	public static final int GETCARDRECORD4 = 35;
	public static final int GETCARDRECORDRSP = GETCARDRECORD + 1000;
	public static final int GETCARDRECORDRSP2 = GETCARDRECORD2 + 1000;
	public static final int GETCARDRECORDRSP4 = GETCARDRECORD4 + 1000;

	public static final int GETDELETERECORD = 103;
	public static final int GETDELETERECORDRSP = GETDELETERECORD + 1000;

	public static final int GETFILESTATUS = 28;
	public static final int GETFILESTATUSRSP = GETFILESTATUS + 1000;
	public static final int GETTZ = 87;
	public static final int GETTZRSP = GETTZ + 1000;
	public static final int GETTIMEZONE = 46;
	public static final int GETTIMEZONERSP = GETTIMEZONE + 1000;

	public static final int SENDFILEMORE = 31;
	public static final int SENDFILEARGS = 30;
	public static final int SENDFILEEND = 32;
	/**
	 * SENDFILERSP is SENDFILEARGS 30 + 1000. The same reply code serves SENDFILEMORE and
	 * SENDFILEEND.
	 */
	public static final int SENDFILERSP = 1030;
	public static final int GETFILEARGS = 33;
	public static final int GETFILERSP = 34;
	/**
	 * File reads do not follow the plus-1000 rule. GETFILEMORE is 34 + 999 = 1033 and GETFILEEND
	 * is 34 + 1000 = 1034, so the reply to GETFILEARGS 33 is told apart by these two codes.
	 */
	public static final int GETFILEMORE = GETFILERSP + 999;
	public static final int GETFILEEND = GETFILERSP + 1000;
	public static final int SETFILESTATUS = 29;
	public static final int SETFILESTATUSRSP = SETFILESTATUS + 1000;
	public static final int FILETRANSFERERROR = 9980;

	public static final int HEARTBEAT = 1069;
	/**
	 * Here the direction is reversed. HEARTBEAT and HEREIAM already sit above 1000, and their
	 * replies are found by subtracting 1000, so HEARTBEAT 1069 is answered by 69.
	 */
	public static final int HEARTBEATRSP = HEARTBEAT - 1000;

	public static final int MESSAGEBUNDLE = 1065;
	public static final int EVENTLOGRSP = 1062;
	public static final int EVENTMESSAGE = 1061;
	public static final int ALARMMESSAGE = 1060;

	/**
	 * MESSAGERSP, ACCEPTCONNECTION and REJECTCONNECTION are written in hex (0x43, 0x46, 0x47).
	 * Their decimal values are 67, 70 and 71, which fall among the request codes.
	 */
	public static final int MESSAGERSP = 0x43;	
	public static final int ACCEPTCONNECTION = 0x46;
	public static final int REJECTCONNECTION = 0x47;

	public static final int CONTACTGATEWAY = 45;
	public static final int CONTACTGATEWAYRSP = CONTACTGATEWAY + 1000;
	/**
	 * These two codes are adjacent and sit above 1000, yet neither is another constant's value
	 * plus or minus 1000.
	 */
	public static final int INDENTIFYGATEWAY = 1042;
	public static final int INDENTIFYGATEWAY1 = 1043;

	public static final int RESTARTTASK = 12;
	public static final int RESTARTTASKRSP = RESTARTTASK + 1000;
	public static final int STOPTASK = 13;
	public static final int STOPTASKRSP = STOPTASK + 1000;

	public static final int HEREIAM = 1080;
	public static final int HEREIAMRSP = HEREIAM - 1000;
	public static final int GATEWAYINFO = 79;
	public static final int GATEWAYINFORSP = GATEWAYINFO + 1000;
	public static final int ERRORLOG = 90;
	public static final int ERRORLOGRSP = ERRORLOG + 1000;
	public static final int RESETALLCARDHOLDSTAT = 78;
	public static final int RESETALLCARDHOLDSTATRSP = RESETALLCARDHOLDSTAT + 1000;
	public static final int RESETCARDHOLDSTAT = 77;
	public static final int RESETCARDHOLDSTATRSP = RESETCARDHOLDSTAT + 1000;
	public static final int SETLOCALPOLLDELAY = 86;
	public static final int SETLOCALPOLLDELAYRSP = SETLOCALPOLLDELAY + 1000;
	public static final int SETLOCALDEBOUNCE = 84;      		// debounce timer
	public static final int SETLOCALDEBOUNCERSP = SETLOCALDEBOUNCE + 1000;      		// debounce timer
	public static final int READA2D = 97; 
	public static final int READA2DRSP = READA2D + 1000; 

	public static final int REBOOTBOARD = 96; 
	public static final int REBOOTBOARDRSP = REBOOTBOARD + 1000; 
	public static final int GETINPUTSTATUS = 95; 
	public static final int GETINPUTSTATUSRSP = GETINPUTSTATUS + 1000; 
	public static final int CMDOUTPUTFUNCTION = 94; 
	public static final int CMDOUTPUTFUNCTIONRSP = CMDOUTPUTFUNCTION + 1000; 
	public static final int POSTACCESSTOVERTX = 93; 
	public static final int POSTACCESSTOHOST = POSTACCESSTOVERTX + 1000; 

	public static final int GETSAVEMOUTPUTS = 81; 
	public static final int GETSAVEDOUTPUTSRSP = GETSAVEMOUTPUTS + 1000; 
	public static final int DRIVESAVEDOUTPUTS = 82;
	public static final int DRIVESAVEDOUTPUTSRSP = DRIVESAVEDOUTPUTS + 1000;
	public static final int SETLOCALRELAYTIMER = 57; 
	public static final int SETLOCALRELAYTIMERRSP = SETLOCALRELAYTIMER + 1000; 
	public static final int GETLOCALRELAYTIMER = 56; 
	public static final int GETLOCALRELAYTIMERRSP = GETLOCALRELAYTIMER + 1000; 
	public static final int GETLOCALOUT = 49; 
	public static final int GETLOCALOUTRSP = GETLOCALOUT + 1000; 
	public static final int SETLOCALATOMLIMITS = 55; 
	/**
	 * 55 + 1000 = 1055, the reply to SETLOCALATOMLIMITS.
	 */
	public static final int SETLOCALATOMDIMITSRSP = SETLOCALATOMLIMITS + 1000;
	public static final int GETLOCALATOMLIMITS = 54; 
	public static final int GETLOCALATODLIMITSRSP = GETLOCALATOMLIMITS + 1000;
	/**
	 * GETLOCALATOMLIMITS 54 + 999 = 1053, which is GETLOCALATOD 53 + 1000. So this is the reply to
	 * GETLOCALATOD even though it is written off the limits code.
	 */
	public static final int GETLOCALATODRSP = GETLOCALATOMLIMITS + 999; 
	public static final int GETLOCALATOD = 53;
	public static final int GETLOCALDEBOUNCE = 83;
	public static final int GETLOCALDEBOUNCERSP = GETLOCALDEBOUNCE + 1000;
	public static final int GETLOCALPOLLDELAY = 85;
	public static final int GETLOCALPOLLDELAYRSP = GETLOCALPOLLDELAY + 1000;
	public static final int DBCHANGEOVER = 52;
	public static final int DBCHANGEOVERRSP = DBCHANGEOVER + 1000;

	public static final int HOSTCHKCARDAGAIN = 75;
	public static final int HOSTCHKCARDAGAINRSP = HOSTCHKCARDAGAIN + 1000;

	public static final int CHKCARD = 1073;
	/**
	 * CHKCARD 1073 and CHKCARDRCVD 73 are 1000 apart. The larger value is the one named without a
	 * suffix.
	 */
	public static final int CHKCARDRCVD = 73;
	public static final int GETCARDHOLDSTAT = 76;
	public static final int GETCARDHOLDSTATRSP = GETCARDHOLDSTAT + 1000;
	/**
	 * GETCARDHOLDSTAT 76 + 33 = 109. This request code is derived from another code, so changing
	 * GETCARDHOLDSTAT moves this one too.
	 */
	public static final int GETHIOMODULEVERSIONS = GETCARDHOLDSTAT + 33;
	public static final int GETHIOMODULEVERSIONSRSP = GETHIOMODULEVERSIONS + 1000;

	public static final int GETNUMCARDS = 89;
	public static final int GETNUMCARDSRSP = GETNUMCARDS + 1000;
	public static final int SETPASSWORD = 102;
	public static final int SETPASSWORDRSP = SETPASSWORD + 1000;
	public static final int PREINDEX = 107;
	public static final int PREINDEXRSP = PREINDEX + 1000;
	public static final int RELOAD = 108;
	public static final int RELOADRSP = RELOAD + 1000;
	
	/**
	 * The board reboot request uses the REBOOTBOARD pair, which has a reply. This code has no
	 * reply constant.
	 */
	public static final int REBOOTLACAL = 50;

	public static final String DEFAULT_FORMAT_FILE = "h10301.eff";
	/**
	 * %%1 and %%2 are placeholders that are substituted into the file name.
	 */
	public static final String FORMAT_FILE = "h%%1_%%2.vff";	
}
