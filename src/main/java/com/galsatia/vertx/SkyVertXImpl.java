package com.galsatia.vertx;

import com.galsatia.vertx.socket.SkySocketImpl;
import com.galsatia.vertx.bean.Memory;
import com.galsatia.vertx.bean.ReturnObject;
import com.galsatia.vertx.bean.VertXEventReport;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import com.galsatia.vertx.bean.Card;
import com.galsatia.vertx.bean.CardStatus;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import com.galsatia.vertx.bean.A2DLimit;
import com.galsatia.vertx.bean.GatewayInfo;
import com.galsatia.vertx.bean.SavedOutputs;
import com.galsatia.vertx.bean.Interface;
import com.galsatia.vertx.bean.InterfaceStatus;
import com.galsatia.vertx.utis.Converter;
import java.util.List;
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
import com.galsatia.vertx.bean.InterfaceOut;
import com.galsatia.vertx.bean.UploadMessage;
import com.galsatia.vertx.bean.AccessGroup;
import com.galsatia.vertx.bean.CardCount;
import com.galsatia.vertx.bean.CardFormat;
import com.galsatia.vertx.bean.CardSet;
import com.galsatia.vertx.bean.DoorGroup;
import com.galsatia.vertx.bean.Holiday;
import com.galsatia.vertx.bean.Schedule;
import com.galsatia.vertx.bean.VertXReader;
import com.galsatia.vertx.bean.Elevator;
import com.galsatia.vertx.bean.ElevatorNew;
import com.galsatia.vertx.bean.IOLinkerRule;
import com.galsatia.vertx.bean.InterfaceBoard;
import com.galsatia.vertx.bean.InterfaceType;
import com.galsatia.vertx.bean.OutputGroup;
import com.galsatia.vertx.bean.PinReader;
import com.galsatia.vertx.bean.RS485Param;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import com.galsatia.vertx.bean.FacilityFormat;
import com.galsatia.vertx.bean.MultiMan;
import com.galsatia.vertx.bean.OFLCardFormat;
import com.galsatia.vertx.bean.PTPGateway;
import com.galsatia.vertx.bean.PTPReader;

public class SkyVertXImpl extends SkySocketImpl implements SkyVertXDao {

	/**
	 * Connection states of a device: 0 offline, 1 online, 2 present but not configured.
	 */
	public static final int STATUS_OFFLINE = 0;
	public static final int STATUS_ONLINE = 1;
	public static final int STATUS_NOTCONFIG = 2;

	/**
	 * Relay states and, below, zone states and relay operations. They are plain numeric codes that
	 * callers compare against values read from the device.
	 */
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

	/**
	 * Device-side folders. The upload and download methods below pass literal copies of these
	 * paths to codeToStr rather than the constants themselves, so a path change must be made in
	 * both places.
	 */
	public static final String PATH_CONFIG = "/mnt/apps/data/config/";
	public static final String PATH_INTERFACES = "/mnt/apps/data/config/interfaces/";
	public static final String PATH_FORMATSFILE = "/mnt/apps/data/FmtsConfig/";

	/**
	 * Device-side configuration files that the set methods upload with command 30 and the get
	 * methods download with command 33. Each upload also leaves a local copy under tempPath named
	 * after the last segment of its path.
	 */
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
	 * Interface firmware images kept in the device's interfaces folder, built by appending the
	 * file name to PATH_INTERFACES.
	 */
	public static final String FILE_V100EEPROM = PATH_INTERFACES + "V100EE_r110.hex";
	public static final String FILE_V200EEPROM = PATH_INTERFACES + "V200_r106.hex";
	public static final String FILE_V300EEPROM = PATH_INTERFACES + "V300_r107.hex";

	public static final String FILE_CARDSETS = "/mnt/apps/data/TaskConfig/CardSets";
	public static final String FILE_NEWACCESSDB = "/mnt/apps/data/TaskConfig/NewAccessDB";
	public static final String FILE_NEWIDENTDB = "/mnt/apps/data/TaskConfig/NewIdentDB";
	public static final String FILE_MULTIMANFILES = "/mnt/apps/data/TaskConfig/MultiManRules";
	public static final String FILE_INTERFACEBOARDS = "/mnt/apps/data/TaskConfig/InterfaceBoards";

	/**
	 * Memory type sent as the second argument of the read-memory command. Every EEPROM read and
	 * write in this class sets type 2, while getDeviceType and getPROGRAMVersion read type 1.
	 */
	public static final int MEMORY_ROM	   = 1;
	public static final int MEMORY_EEPROM = 2;
	public static final int MEMORY_RAM	   = 3;
	/**
	 * Interface type codes. getDeviceType maps the text read from an interface to these values,
	 * and handler_GetInterfaceStatusRSP picks its parser by them: 0 uses the V1000 layout, 1, 2
	 * and 5 the V100 layout, 3 the V200 layout and 4 the V300 layout.
	 */
	public static final int IT_VERTX1000 = 0;
	public static final int IT_VERTX2000 = 1;
	public static final int IT_VERTX100 = 2;
	public static final int IT_VERTX200 = 3;
	public static final int IT_VERTX300 = 4;
	public static final int IT_EDGE     = 5;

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

	/**
	 * GENERALLENGTH is the ten-character header that every reply handler removes before reading
	 * fields. The command codes that follow pair with reply codes equal to the command plus 1000,
	 * e.g. LOCALOUT 47 and LOCALOUTRSP 1047, and returnCode switches on those reply values.
	 */
	public static final int GENERALLENGTH = 10;
	public static final int LOCALIN = 48;
	public static final int LOCALIN2 = 51;
	public static final int LOCALOUT = 47;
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
	/**
	 * V100 function codes. The door 2 and reader 2 codes repeat the door 1 layout 0x10 higher,
	 * e.g. strike relay 0x00 and 0x10, antitailgate 0x0D and 0x1D, and the relay disable codes sit
	 * apart at 0xA0 to 0xA3.
	 */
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
	public static final int FC_V100_COUNT					= 0x24;
	public static final int FC_V100_DISABLERELAY1			= 0xA0;
	public static final int FC_V100_DISABLERELAY2			= 0xA1;
	public static final int FC_V100_DISABLEAUXRELAY1		= 0xA2;
	public static final int FC_V100_DISABLEAUXRELAY2		= 0xA3;

	/**
	 * V1000 function codes: two relays, two inputs, three supervision alarms and one action code
	 * for each input and alarm, with the relay disable codes after the actions at 0x0C and 0x0D.
	 */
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
	public static final int FC_V1000_COUNT					= 0x0E;
	public static final int FC_V1000_DISABLEDRELAY1		= 0x0C;
	public static final int FC_V1000_DISABLEDRELAY2		= 0x0D;

	/**
	 * V200 function codes. FC_V200_RELAY_COUNT is the number of relay codes starting at 0x00, and
	 * the disable codes 0x60 and 0x61 follow the same relay order.
	 */
	public static final int FC_V200_RELAY1			= 0x00;
	public static final int FC_V200_RELAY2			= 0x01;
	public static final int FC_V200_TAMPERALARM	= 0x02;
	public static final int FC_V200_BATTERYALARM	= 0x03;
	public static final int FC_V200_ACFAILALARM	= 0x04;
	public static final int FC_V200_RELAY_COUNT    = 0x02;
	public static final int FC_V200_COUNT			= 0x07;
	public static final int FC_V200_DISABLERELAY1	= 0x60;
	public static final int FC_V200_DISABLERELAY2	= 0x61;

	/**
	 * V300 relays are numbered from 0x00 to 0x0B, twelve in all as FC_V300_RELAY_COUNT states.
	 */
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
	public static final int FC_V300_RELAY_COUNT = 0x0C;
	public static final int FC_V300_COUNT		= 0x18;

	/**
	 * Disable code for V300 relay n is 0x6C + n - 1, e.g. relay 1 gives 0x6C and relay 12 gives
	 * 0x77.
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
	/**
	 * Reader interface types: none, Wiegand, clock-and-data with or without PIN, and a combined
	 * form with PIN.
	 */
	public static final int READER_TYPE_WIEGAND = 0x01;
	public static final int READER_TYPE_CLOCKDATA = 0x02;
	public static final int READER_TYPE_CLOCKDATA_NOPIN = 0x03;	
	public static final int READER_TYPE_QIEGAND_CLOCKDATA_PIN = 0x04;

	/**
	 * In decimal these are 64, 65, 61 and 62, the modes uploadMessage handles: 61 and 64 send a
	 * class code, 62 and 65 send a priority.
	 */
	public static final int ALLMSGSBYCLASS = 0x40;	
	public static final int ALLMSGSBYPRIORITY = 0x41;
	public static final int CURRENTMSGSBYCLASS = 0x3D;	
	public static final int CURRENTMSGSBYPRIORITY = 0x3E;

	//V100 status bytes offsets

	public static final int ST_V100_DEGRADEDMODE				= 0x01;
	/**
	 * Bit indexes into the V100 status bytes, counted as byte * 8 + bit with bit 0 the lowest;
	 * getV100Status switches on the same numbers. For example 0x0C, door 1 switch, is byte 1 bit
	 * 4.
	 */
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
	/**
	 * Bit indexes into the V1000 status bytes as used by getV1000Status; the tamper switch at 0x08
	 * is bit 0 of the second status byte.
	 */
	public static final int ST_V1000_INPUTALARM1		= 0x01;
	public static final int ST_V1000_INPUT2			= 0x02;
	public static final int ST_V1000_INPUTALARM2		= 0x03;
	public static final int ST_V1000_TAMPERSWITCH		= 0x08;
	public static final int ST_V1000_TAMPERSWITCHALARM	= 0x09;
	public static final int ST_V1000_ACFAILSWITCH		= 0x0A;
	public static final int ST_V1000_ACFAILSWITCHALARM	= 0x0B;
	public static final int ST_V1000_BATTERYSWITCH		= 0x0C;
	public static final int ST_V1000_BATTERYSWITCHALARM= 0x0D;

	/**
	 * More command and reply pairs. ADDMODCARDRECORD, 2 and 3 are the three card write forms used
	 * by addModifyCard, addModifyCard2 and addModifyCard3, each with one more trailing field than
	 * the last.
	 */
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

	/**
	 * Three card query forms. getCard, getCard2 and getCard4 send 16, 25 and 35, and their replies
	 * are parsed by handler_GetCardRecordRSP, RSP2 and RSP4, each of which reads a longer field
	 * list.
	 */
	public static final int GETCARDRECORD = 16;
	public static final int GETCARDRECORD2 = 25;
	public static final int GETCARDRECORD4 = 35;
	public static final int GETCARDRECORDRSP = GETCARDRECORD + 1000;
	public static final int GETCARDRECORDRSP2 = GETCARDRECORD2 + 1000;
	public static final int GETCARDRECORDRSP4 = GETCARDRECORD4 + 1000;

	public static final int GETDELETERECORD = 103;
	public static final int GETDELETERECORDRSP = GETDELETERECORD + 1000;

	/**
	 * File status query and the time zone queries. getTimeZone sends GETTIMEZONE and getTZ sends
	 * GETTZ, and both replies go to the same time zone parser.
	 */
	public static final int GETFILESTATUS = 28;
	public static final int GETFILESTATUSRSP = GETFILESTATUS + 1000;
	public static final int GETTZ = 87;
	public static final int GETTZRSP = GETTZ + 1000;
	public static final int GETTIMEZONE = 46;
	public static final int GETTIMEZONERSP = GETTIMEZONE + 1000;

	/**
	 * Upload protocol: SENDFILEARGS names the destination, the device answers SENDFILERSP 1030,
	 * then SENDFILEMORE carries full 1024-character pieces and SENDFILEEND the last piece. The
	 * file download codes follow.
	 */
	public static final int SENDFILEMORE = 31;
	public static final int SENDFILEARGS = 30;
	public static final int SENDFILEEND = 32;
	public static final int SENDFILERSP = 1030;
	/**
	 * Download protocol: GETFILEARGS 33 asks for a file. The device answers GETFILEMORE 1033 for a
	 * chunk with more to come and GETFILEEND 1034 for the last chunk. GETFILERSP 34 is also the
	 * command readFileFromVertX sends to ask for the next chunk.
	 */
	public static final int GETFILEARGS = 33;
	public static final int GETFILERSP = 34;
	public static final int GETFILEMORE = GETFILERSP + 999;
	public static final int GETFILEEND = GETFILERSP + 1000;
	public static final int SETFILESTATUS = 29;
	public static final int SETFILESTATUSRSP = SETFILESTATUS + 1000;
	/**
	 * FILETRANSFERERROR 9980 aborts both uploads and downloads: handleSendFile returns 0 on it and
	 * readFileFromVertX stops reading.
	 */
	public static final int FILETRANSFERERROR = 9980;

	/**
	 * The heartbeat pair runs the other way: the device sends the 1000-range code and the reply is
	 * 69.
	 */
	public static final int HEARTBEAT = 1069;
	public static final int HEARTBEATRSP = HEARTBEAT - 1000;

	/**
	 * Unsolicited packets from the device. Every reading loop hands them to returnCode and then
	 * keeps waiting for its own reply; the handlers queue the events and answer with MESSAGERSP.
	 */
	public static final int MESSAGEBUNDLE = 1065;
	public static final int EVENTLOGRSP = 1062;
	public static final int EVENTMESSAGE = 1061;
	public static final int ALARMMESSAGE = 1060;

	/**
	 * MESSAGERSP 0x43 is 67, the acknowledgement sent by handler_MessageBundle and
	 * handler_AlarmMessage; ACCEPTCONNECTION 0x46 is 70, sent by handler_IndentifyGateway.
	 */
	public static final int MESSAGERSP = 0x43;	
	public static final int ACCEPTCONNECTION = 0x46;
	public static final int REJECTCONNECTION = 0x47;

	/**
	 * connect sends CONTACTGATEWAY 45 and waits for INDENTIFYGATEWAY 1042, whose handler accepts
	 * the connection and starts the background reader.
	 */
	public static final int CONTACTGATEWAY = 45;
	public static final int CONTACTGATEWAYRSP = CONTACTGATEWAY + 1000;
	public static final int INDENTIFYGATEWAY = 1042;
	public static final int INDENTIFYGATEWAY1 = 1043;

	public static final int RESTARTTASK = 12;
	public static final int RESTARTTASKRSP = RESTARTTASK + 1000;
	public static final int STOPTASK = 13;
	public static final int STOPTASKRSP = STOPTASK + 1000;

	/**
	 * HEREIAM 1080 comes from the device, and handler_HereIAm answers it with HEREIAMRSP 80.
	 */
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
	public static final int SETLOCALATOMDIMITSRSP = SETLOCALATOMLIMITS + 1000;
	public static final int GETLOCALATOMLIMITS = 54; 
	public static final int GETLOCALATODLIMITSRSP = GETLOCALATOMLIMITS + 1000;
	/**
	 * GETLOCALATODRSP is 54 + 999 = 1053, the same value as GETLOCALATOD + 1000; returnCode sends
	 * 1053 to the A-to-D handler.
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
	public static final int CHKCARDRCVD = 73;
	public static final int GETCARDHOLDSTAT = 76;
	public static final int GETCARDHOLDSTATRSP = GETCARDHOLDSTAT + 1000;
	/**
	 * GETHIOMODULEVERSIONS is 76 + 33 = 109, with reply 1109.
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
	
	public static final int REBOOTLACAL = 50;

	public static final String DEFAULT_FORMAT_FILE = "h10301.eff";
	public static final String FORMAT_FILE = "h%%1_%%2.vff";	
	/**
	 * Background reader created by handler_IndentifyGateway once the device accepts the
	 * connection, and stopped and cleared by disConnect.
	 */
	public EventsThread eventsThread;
	
	/**
	 * 可用于操作任务的常量： 缩进任务
	 */
	public static final int TASK_INDENT = 1;
	/**
	 * 可用于操作任务的常量：访问任务
	 */
	public static final int TASK_ACCESS = 2;
	/**
	 * 可用于操作任务的常量：RS 485通讯任务0
	 */
	public static final int TASK_RS485_0 = 3;
	/**
	 * 可用于操作任务的常量：RS 485通讯任务1
	 */
	public static final int TASK_RS485_1 = 4;
	/**
	 * 可用于操作任务的常量：I/O 链接任务
	 */
	public static final int TASK_IOLINKER = 5;
	/**
	 * 可用于操作任务的常量：事件记录仪任务
	 */
	public static final int TASK_EVENTSLOGGER = 6;
	/**
	 * 可用于操作任务的常量：本地I/O任务
	 */
	public static final int TASK_LOACLIO = 7;
	/**
	 * 可用于操作任务的常量：通讯任务
	 */
	public static final int TASK_COMMUNICATION = 9;
	/**
	 * 可用于操作任务的常量：对等发送方任务
	 */
	public static final int TASK_PEER_TO_PEER_SENDER = 10;
	/**
	 * 可用于操作任务的常量：对等接收方任务
	 */
	public static final int TASK_PEER_TO_PEER_RECEIVER = 11;
	/**
	 * 可用于操作任务的常量：Secure SHell Secure CoPy (SSH-SCP)
	 */
	public static final int TASK_SSH_SCP = 20;
	/**
	 * 可用于操作任务的常量：Telnet
	 */
	public static final int TASK_TELNET = 21;
	/**
	 * 可用于操作任务的常量：FTP
	 */
	public static final int TASK_FTP = 22;
	/**
	 * 可用于操作任务的常量：全部
	 */
	public static final int TASK_ALL = 99;
	/**
	 * 可用于操作任务的常量：门禁
	 */
	public static final int TASK_POST_ACCESS = 101;
	
	/**
	 * WRITETOVERTX and WRITETOFILE are the values of handler_fileMode's two mode bits; every
	 * upload method here passes 3, both at once.
	 */
	public static final int WRITETOVERTX = 1;
	public static final int WRITEINTERFACEEEPROM = 7;
	public static final int WRITEINTERFACEEEPROMRSP = 1007;
	
	public static final int WRITETOFILE = 2;
	
	/**
	 * TERMINATE is what disConnect sends. UNABLETOPROCESSCOMMAND makes handler_PrtclCmd give up on
	 * the request and return 0.
	 */
	public static final int TERMINATE = 9990;
	public static final int UNKNOWNCOMMAND = 9910;
	public static final int UNABLETOPROCESSCOMMAND = 9920;

	/**
	 * Upload modes for uploadMessage. 60 and 63 go out with no arguments; 66 goes out with a start
	 * and end message id.
	 */
	public static final int UPLOADCURRENTMSGS = 60;
	
	public static final int UPLOADALLMSGS = 63;
	
	public static final int UPLOADMSGSBYMSGID = 66;
	
	/**
	 * Remaining V100 status bit indexes: reset, parity and alive failures and card detection for
	 * each reader, and the tamper switch.
	 */
	public static final int ST_V100_RESET = 0;
	public static final int ST_V100_READER2PARITYFAILURE = 2;
	public static final int ST_V100_READER1PARITYFAILURE = 3;
	public static final int ST_V100_READER2IMALIVEFAIL = 4;
	public static final int ST_V100_READER1IMALIVEFAIL = 5;
	public static final int ST_V100_READER2CARD = 6;
	public static final int ST_V100_READER1CARD = 7;
	public static final int ST_V100_DOOR2SWITCHALARM = 15;
	public static final int ST_V100_TAMPERSWITCHALARM = 19;
	public static final int ST_V100_TAMPERSWITCH = 18;
	
	/**
	 * V200 status bit indexes. Input n, counted from 1, is bit 14 + 2n and its alarm is bit 15 +
	 * 2n, e.g. input 1 at 16 and 17 and input 16 at 46 and 47.
	 */
	public static final int ST_V200_RESET = 6;
	public static final int ST_V200_DEGRADEDMODE = 7;
	public static final int ST_V200_TAMPERSWITCH = 10;
	public static final int ST_V200_TAMPERSWITCHALARM = 11;
	public static final int ST_V200_ACFAILSWITCH = 12;
	public static final int ST_V200_ACFAILSWITCHALARM = 13;
	public static final int ST_V200_BATTERYSWITCH = 14;
	public static final int ST_V200_BATTERYSWITCHALARM = 15;
	public static final int ST_V200_INPUT1 = 16;
	public static final int ST_V200_INPUTALARM1 = 17;
	public static final int ST_V200_INPUT2 = 18;
	public static final int ST_V200_INPUTALARM2 = 19;
	public static final int ST_V200_INPUT3 = 20;
	public static final int ST_V200_INPUTALARM3 = 21;
	public static final int ST_V200_INPUT4 = 22;
	public static final int ST_V200_INPUTALARM4 = 23;
	public static final int ST_V200_INPUT5 = 24;
	public static final int ST_V200_INPUTALARM5 = 25;
	public static final int ST_V200_INPUT6 = 26;
	public static final int ST_V200_INPUTALARM6 = 27;
	public static final int ST_V200_INPUT7 = 28;
	public static final int ST_V200_INPUTALARM7 = 29;
	public static final int ST_V200_INPUT8 = 30;
	public static final int ST_V200_INPUTALARM8 = 31;
	public static final int ST_V200_INPUT9 = 32;
	public static final int ST_V200_INPUTALARM9 = 33;
	public static final int ST_V200_INPUT10 = 34;
	public static final int ST_V200_INPUTALARM10 = 35;
	public static final int ST_V200_INPUT11 = 36;
	public static final int ST_V200_INPUTALARM11 = 37;
	public static final int ST_V200_INPUT12 = 38;
	public static final int ST_V200_INPUTALARM12 = 39;
	public static final int ST_V200_INPUT13 = 40;
	public static final int ST_V200_INPUTALARM13 = 41;
	public static final int ST_V200_INPUT14 = 42;
	public static final int ST_V200_INPUTALARM14 = 43;
	public static final int ST_V200_INPUT15 = 44;
	public static final int ST_V200_INPUTALARM15 = 45;
	public static final int ST_V200_INPUT16 = 46;
	public static final int ST_V200_INPUTALARM16 = 47;
	
	/**
	 * V300 status bit indexes. The two inputs are not adjacent: input 1 is at bits 0 and 1, input
	 * 2 at bits 4 and 5.
	 */
	public static final int ST_V300_INPUT1 = 0;
	public static final int ST_V300_INPUTALARM1 = 1;
	public static final int ST_V300_INPUT2 = 4;
	public static final int ST_V300_INPUTALARM2 = 5;
	public static final int ST_V300_RESET = 6;
	public static final int ST_V300_DEGRADEDMODE = 7;
	public static final int ST_V300_TAMPERSWITCH = 10;
	public static final int ST_V300_TAMPERSWITCHALARM = 11;
	public static final int ST_V300_ACFAILSWITCH = 12;
	public static final int ST_V300_ACFAILSWITCHALARM = 13;
	public static final int ST_V300_BATTERYSWITCH = 14;
	public static final int ST_V300_BATTERYSWITCHALARM = 15;
	
	
	/**
	 * Undelete codes: unDeleteCard sends 23 and unDeleteCard2 sends 105, each waiting for its
	 * plus-1000 reply.
	 */
	public static final int UNDELETECARDRECORD = 23; 
	
	public static final int UNDELETECARDRECORD2 = 105; 
	
	public static final int UNDELETECARDRECORDRSP = 1023;
	
	public static final int UNDELETECARDRECORDRSP2 = 1105;
	
	/**
	 * Serialises socket use. handler_PrtclCmd, handleSendFile, readFileFromVertX, poll,
	 * getCommBuffer and EventsThread all take it, so a request and its reply are never split by
	 * the background reader, and eventReportList is changed only while it is held.
	 */
	public Lock lock = new ReentrantLock();
	
	/**
	 * Queue of parsed events. handler_MessageBundle and handler_AlarmMessage append to it while
	 * the reading method holds lock, and poll removes entries oldest first.
	 */
	private ArrayList<VertXEventReport> eventReportList = new ArrayList<VertXEventReport>();
	
	/**
	 * How many times a request is written when no usable reply header comes back; the default 1
	 * means a single attempt. setTryTimes changes it for every later command.
	 */
	private int tryTimes = 1;
	
	//临时文件路径
	private String tempPath = null;
	
	// 存储进入系统的最后一个包的时间
	private Date lastPollTime = new Date(System.currentTimeMillis()); 
	
	/**
	 * Sets tempPath to contextPath + "/hidfile/", the folder where uploads leave their local
	 * copies. File.mkdir creates only the last folder, so contextPath itself must already exist,
	 * and a failed mkdir is not reported.
	 */
	public SkyVertXImpl(String contextPath) {
		this.tempPath = contextPath + "/hidfile/";
		File file = new File(tempPath);
		if (!file.exists()) {
			file.mkdir();
		}
	}
	
	/**
	 * Returns the packet length held in a header, e.g. "1019;0030;" gives 30. It returns -1 as
	 * soon as one of bytes 5 to 8 is not an ASCII digit, so callers treat the header as unusable.
	 * header must be at least 9 bytes long.
	 */
	private static int packetLength(byte[] header){
		int len = 0;
		for(int k = 5; k <= 8; k++){
			if(header[k] < '0' || header[k] > '9')
				return -1;
			len = len * 10 + (header[k] - 48);
		}
		return len;
	}
	
	/**
	 * Sends one request and waits, holding lock, for the reply numbered prtclNo. A matching reply
	 * is parsed by returnCode into param1 and param2, and that result is returned. On a short
	 * read, a bad header or another reply number the request is written again, up to tryTimes
	 * writes. When they run out, ret is returned as last set: 0, or 2 if an unsolicited packet was
	 * handled first.
	 */
	private int handler_PrtclCmd(int prtclNo, String codeStr, Object param1, Object param2){
		int ret = 0;
		// 获取返回报文协议号需要用
		byte[] revBuffHeader = new byte[10];
		byte[] sendBuff = codeStr.getBytes();
		// Taken before the write so the background reader cannot consume this request's reply.
		lock.lock();
		try {
			int i = 0;
			while(i < tryTimes){
				write(sendBuff);
				while (true) {
					// prtclNo -1 means no reply is expected, as for TERMINATE in disConnect and
					// the reboot in rebootGateway. 1 is returned right after the write and nothing
					// is read.
					if(prtclNo == -1)
						return 1;
					// A read result other than 10 makes revLen -1, which counts as a failed try
					// below.
					int buffSize = read(revBuffHeader, 10);
					// total packet length: four ASCII digits at header offsets 5..8
					int revLen = (buffSize == 10) ? packetLength(revBuffHeader) : -1;
					// Only a length of at least the header size is accepted, so the rest of the
					// packet is revLen - 10 bytes.
					if(revLen >= 10){
						byte[] revBuff = new byte[revLen];
						// revBuff holds the whole packet: the ten header bytes copied next plus
						// the remainder read below. Handlers can therefore index fields counting
						// from offset 10.
						byte[] revtmp = new byte[revLen - buffSize];
						System.arraycopy(revBuffHeader, 0, revBuff, 0, buffSize);
						
						int tmpSize = buffSize;
						buffSize = read(revtmp, revLen - buffSize);
						System.arraycopy(revtmp, 0, revBuff, tmpSize, buffSize);
						// The reply number is read from the first four ASCII digits, e.g. "1019"
						// gives 1*1000 + 0*100 + 1*10 + 9 = 1019.
						int rev_PrtclNo = (revBuff[0] - 48) * 1000 + 
							(revBuff[1] - 48) * 100 + 
							(revBuff[2] - 48) * 10 + 
							(revBuff[3] - 48);
	
						// Only an exact match is parsed with the caller's holders.
						if(rev_PrtclNo == prtclNo){
							rev_PrtclNo = prtclNo;
							ret = returnCode(rev_PrtclNo, revBuff, revLen, param1, param2);
							return ret;
						}else{
							// unsolicited event packets: handle them and keep waiting for the reply
							if( rev_PrtclNo == 1060 || rev_PrtclNo == 1061 || rev_PrtclNo == 1065 ||
									rev_PrtclNo == 1080){
								// The packet is processed with null holders, so the caller's
								// output objects are not filled from it. continue reads the next
								// packet without sending the request again.
								ret = returnCode(rev_PrtclNo, revBuff, revLen, null, null);
								continue;
							}
							// 9920 says the device could not process the request, so the command
							// fails with 0 at once instead of retrying.
							if(rev_PrtclNo == UNABLETOPROCESSCOMMAND){
								return 0;
							}
						}
					}
					// Reached on a short or unparseable header and on any other reply number. The
					// inner loop ends, and the outer loop writes the request again if tries
					// remain.
					i++;
					break;
				}
			}
		} finally {
			// Releases the lock on every path, including the returns inside the loop.
			lock.unlock();
		}
		return ret;
	}
	
	/**
	 * Encodes cmd and inParam with codeToStr and runs the exchange, expecting cmdRsp. With no
	 * socket it returns 0 without sending. outParam1 and outParam2 pass to the reply handler
	 * unchanged and each handler casts them to the type it expects, so a caller must pass the
	 * holder type that matches cmdRsp.
	 */
	private int createCommand(int cmd, int cmdRsp, String[] inParam, Object outParam1, Object outParam2){
		int ret = 0;
		if(socket != null){
			String codeStr = codeToStr(cmd, inParam);
			ret = handler_PrtclCmd(cmdRsp, codeStr, outParam1, outParam2);
		}
		return ret;
	}
	
	/**
	 * Writes the first sendSize bytes of sendBuff and reads replies. handleSendFile uses it for
	 * each data piece while already holding lock; it takes no lock itself. A result of 0 or less
	 * is returned at once. Event and heartbeat packets lead to another read, and any other
	 * positive result ends the call. A bad header writes the data again, up to tryTimes.
	 */
	private int handleSendBuff(byte[] sendBuff, int sendSize){
		int ret = 0;
		// 获取返回报文协议号需要用
		byte[] revBuffHeader = new byte[10];
		// Copies only sendSize bytes, so exactly that many are written.
		byte[] sendtmp = new byte[sendSize];
		System.arraycopy(sendBuff, 0, sendtmp, 0, sendSize);
		int i = 0;
		while(i < tryTimes){
			write(sendtmp);
			while (true) {
				int buffSize = read(revBuffHeader, 10);
				int revLen = (buffSize == 10) ? packetLength(revBuffHeader) : -1;
				if(revLen >= 10){
					byte[] revBuff = new byte[revLen];
					byte[] revtmp = new byte[revLen - buffSize];
					System.arraycopy(revBuffHeader, 0, revBuff, 0, buffSize);
					
					int tmpSize = buffSize;
					buffSize = read(revtmp, revLen - buffSize);
					System.arraycopy(revtmp, 0, revBuff, tmpSize, buffSize);
					int rev_PrtclNo = (revBuff[0] - 48) * 1000 + 
						(revBuff[1] - 48) * 100 + 
						(revBuff[2] - 48) * 10 + 
						(revBuff[3] - 48);
					// Unlike handler_PrtclCmd, every reply is dispatched without holders and is
					// not checked against an expected number. 1030 and the command replies give 1
					// through their handlers.
					ret = returnCode(rev_PrtclNo, revBuff, revLen, null, null);
					// A failed handler or an unknown reply number ends the piece with that value.
					if(ret <=0 ){
						return ret;
					}
					if( rev_PrtclNo == 1060 || rev_PrtclNo == 1061 || rev_PrtclNo == 1065 ||
							rev_PrtclNo == 1080){
						continue;
					}
					return ret;
				}else{
					i++;
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Uploads sendData to the device. firstStr is the command 30 packet naming the destination
	 * file. Nothing is streamed until the device answers 1030. The result is that of the final
	 * piece, 0 on a 9980 reply, or ret as last set after tryTimes bad headers. lock is held for
	 * the whole transfer, so neither another command nor the event reader can split it.
	 */
	private int handleSendFile(String firstStr, String sendData){
		int ret = 0;
		int sendBuffSize = 0;
		// 获取返回报文协议号需要用
		byte[] revBuffHeader = new byte[10];
		String codeStr;
		int iFilePos = 0;
		String[] intParam = new String[1];
		// A null payload is sent as an empty file: the loop below then sends only the end packet.
		if(sendData == null)
			sendData = "";
		lock.lock();
		try {
			int i = 0;
			while(i < tryTimes){
				// The naming packet is written again on each try; the data pieces are written only
				// after the 1030 reply.
				write(firstStr.getBytes());
				while (true) {
					int rev_PrtclNo = 0;
					int buffSize = read(revBuffHeader, 10);
					int revLen = (buffSize == 10) ? packetLength(revBuffHeader) : -1;
					if(revLen >= 10){
						byte[] revBuff = new byte[revLen];
						byte[] revtmp = new byte[revLen - buffSize];
						System.arraycopy(revBuffHeader, 0, revBuff, 0, buffSize);
						
						int tmpSize = buffSize;
						buffSize = read(revtmp, revLen - buffSize);
						System.arraycopy(revtmp, 0, revBuff, tmpSize, buffSize);
						rev_PrtclNo = (revBuff[0] - 48) * 1000 + 
							(revBuff[1] - 48) * 100 + 
							(revBuff[2] - 48) * 10 + 
							(revBuff[3] - 48);
						// Every reply goes through returnCode first so events are queued; its
						// value is replaced by the transfer steps below.
						ret = returnCode(rev_PrtclNo, revBuff, revLen, null, null);
						// Unsolicited packets are handled and the wait for 1030 goes on.
						if( rev_PrtclNo == 1060 || rev_PrtclNo == 1061 || rev_PrtclNo == 1065 ||
								rev_PrtclNo == 1080){
							continue;
						}else{
							// Reply numbers other than 1030 and 9980 fall out of this switch, and
							// the loop reads again without resending firstStr.
							switch(rev_PrtclNo){
								case 1030:{
									// send the data in 1024-byte chunks, the last one with command 32
									byte[] sendData_temp;
									while(true){
										// iFilePos only grows by 1024 while more than 1024
										// characters remain, so this check holds and the final
										// piece is always sent.
										if((sendData.length() - iFilePos) >= 0){
											// More than 1024 characters left: send a full piece
											// with command 31 and continue with the next.
											if(sendData.length() - iFilePos > 1024){
												sendData_temp = new byte[1024];
												System.arraycopy(sendData.getBytes(), iFilePos, sendData_temp, 0, 1024);
												intParam[0] = new String(sendData_temp);
												// codeToStr puts a ';' after the piece; the lines
												// below drop it and rewrite the length field to
												// match.
												codeStr = codeToStr(31, intParam);
												StringBuilder codeStr_SB = new StringBuilder(codeStr);
												StringBuilder sendStr_SB = new StringBuilder("");
												// Example: codeToStr gives "0031;1035;" plus 1024
												// characters plus ";", 1035 in all. The rewritten
												// length is 1034, so the packet is "0031;1034;"
												// followed by the 1024 data characters with no
												// trailing ';'.
												String temp = "0000" + (codeStr_SB.length() - 1);
												StringBuilder tempSB = new StringBuilder(temp);
												sendStr_SB.append(codeStr_SB.substring(0, 5));
												// Keeps the last four digits of the zero-padded
												// length, e.g. "00001034" becomes "1034".
												sendStr_SB.append(tempSB.substring(tempSB.length() - 4));
												// Index 9 is the ';' after the old length, and the
												// end index leaves out the trailing ';'.
												sendStr_SB.append(codeStr_SB.substring(9, codeStr_SB.length() -1));

												sendBuffSize = sendStr_SB.length();
												// The position moves on only after the piece is
												// built, so the next piece starts where this one
												// ended.
												iFilePos = iFilePos + 1024;
												// Each piece's result is replaced by the next one's,
												// so only the final piece's result reaches the
												// caller.
												ret = handleSendBuff(sendStr_SB.toString().getBytes(),sendBuffSize);
											}else{
												// Here the final piece holds 1 to 1024 characters,
												// or none when sendData is empty.
												if(sendData.length() - iFilePos >= 0){
													sendData_temp = new byte[sendData.length() - iFilePos];
													System.arraycopy(sendData.getBytes(), iFilePos, sendData_temp, 0, sendData.length() - iFilePos);
													intParam[0] = new String(sendData_temp);
													// Command 32 marks the last piece. Example: 100
													// characters left give "0032;0110;" followed by the
													// 100 characters.
													codeStr = codeToStr(32, intParam);
													StringBuilder codeStr_SB = new StringBuilder(codeStr);

													StringBuilder sendStr_SB = new StringBuilder("");
													// With empty data, codeToStr stops at the empty
													// argument and returns the bare header "0032;0010;",
													// which the else branch sends unchanged.
													if(!sendData.equals("")){
														StringBuilder tempSB = new StringBuilder("0000" + (codeStr_SB.length() - 1));
														sendStr_SB.append(codeStr_SB.substring(0, 5));
														sendStr_SB.append(tempSB.substring(tempSB.length() - 4));
														sendStr_SB.append(codeStr_SB.substring(9, codeStr_SB.length() -1));
													}else{
														sendStr_SB = codeStr_SB;
													}
													// sendBuffSize is the character count of the packet
													// and is used as the byte count to write.
													sendBuffSize = sendStr_SB.length();
													ret = handleSendBuff(sendStr_SB.toString().getBytes(),sendBuffSize);
												}
												// One final piece ends the loop.
												break;
											}
										}else{
											break;
										}
									}
									// The transfer ends here whatever the pieces returned.
									return ret;
								}
								// 9980 aborts the transfer before any data is sent.
								case 9980:{
									return 0;
								}
							}
						}
					}else{
						// No usable reply header: count the try and write firstStr again.
						i++;
						break;
					}
				}
			}
		} finally {
			lock.unlock();
		}
		return ret;
	}
	
	/**
	 * Downloads srcFilePath from the device into decFilePath. Command 33 requests the file. A 1033
	 * reply writes its payload and then sends command 34 on the next pass. A 1034 reply writes its
	 * payload and ends with 1. The first chunk rewrites the file, later chunks are appended.
	 */
	private int readFileFromVertX(String srcFilePath, String decFilePath){
		int ret = 0;
		// 0 means nothing written yet, 1 means a 1033 chunk has been written and the next one must
		// be appended, and 2 means the last 1034 chunk arrived.
		int readingFlag = 0;
		byte[] revBuffHeader = new byte[10];
		String codeStr, revStr;
		String intParam[] = new String[1];
		// decFilePath is a local path; the first chunk creates or overwrites it.
		File file = new File(decFilePath);
		byte[] data;
		lock.lock();
		try {
			intParam[0] = srcFilePath;
			// Command 33 with the device-side path, e.g.
			// "0033;0045;/mnt/apps/data/TaskConfig/CardSets;" for the card sets file.
			codeStr = new String(codeToStr(33, intParam));
			// Each pass of this loop sends the current request. A 1033 starts the count j again, so
			// tryTimes bounds the tries of each chunk, not the number of chunks.
			for(int j = 0; j < tryTimes; j++){
				// Writes the current request: the 33 request on the first pass and the 34 request
				// after each 1033 chunk.
				write(codeStr.getBytes());
				while (true) {
					int rev_PrtclNo = 0;
					int buffSize = read(revBuffHeader, 10);
					int revLen = (buffSize == 10) ? packetLength(revBuffHeader) : -1;
					if(revLen >= 10){
						byte[] revBuff = new byte[revLen];
						byte[] revtmp = new byte[revLen - buffSize];
						System.arraycopy(revBuffHeader, 0, revBuff, 0, buffSize);
						
						int tmpSize = buffSize;
						buffSize = read(revtmp, revLen - buffSize);
						System.arraycopy(revtmp, 0, revBuff, tmpSize, buffSize);
						rev_PrtclNo = (revBuff[0] - 48) * 1000 + 
							(revBuff[1] - 48) * 100 + 
							(revBuff[2] - 48) * 10 + 
							(revBuff[3] - 48);
						// Runs for every packet so events get queued. 1033, 1034 and 9980 have no
						// handler there and give 0, which the cases below replace or keep.
						ret = returnCode(rev_PrtclNo, revBuff, revLen, null, null);
						if( rev_PrtclNo == 1060 || rev_PrtclNo == 1061 || rev_PrtclNo == 1065 ||
								rev_PrtclNo == 1080){
							continue;
						}else{
							switch(rev_PrtclNo){
								case 1033:{
									// The payload is everything after the ten-character header,
									// turned into a String with the default charset.
									data = new byte[revLen - 10];
									System.arraycopy(revBuff, 10, data, 0, revLen - 10);
									revStr = new String(data);
									try {
										if(file.exists()){
											// createNewFile does not empty an existing file. The
											// FileWriter below, opened without append on the first
											// chunk, is what truncates it.
											if(readingFlag == 0){
												file.createNewFile();
											}
										}else{
											file.createNewFile();
										}
										// Appends only from the second chunk on.
										FileWriter fw = new FileWriter(file, readingFlag == 1);
										fw.write(revStr);
										fw.flush();
										fw.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
									j = -1;
									intParam[0] = decFilePath;
									// The follow-up request carries decFilePath as its argument.
									codeStr = new String(codeToStr(34, intParam));
									readingFlag = 1;
									break;
								}
								case 1034:{
									data = new byte[revLen - 10];
									System.arraycopy(revBuff, 10, data, 0, revLen - 10);
									revStr = new String(data);
									try {
										// A single-chunk file arrives as 1034 with readingFlag 0
										// and replaces the local file.
										if(readingFlag == 0){
											file.createNewFile();
										}
										FileWriter fw = new FileWriter(file, readingFlag == 1);
										fw.write(revStr);
										fw.flush();
										fw.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
									// Only a 1034 reply yields 1 and ends the download after the
									// loop.
									ret = 1;
									readingFlag = 2;
									break;
								}
								// 9980 leaves ret at the 0 returnCode gave and stops the download.
								case 9980:{
									break;
								}
								// Any other reply is ignored, and the next packet is read without
								// resending.
								default:
									continue;
							}
						}
						// Leaves the read loop after a handled 1033, 1034 or 9980 packet.
						break;
					}else{
						// A short or bad header ends this try. If a chunk is in progress, the 34
						// request is written again on the next pass.
						break;
					}
				}
				// only a first chunk (1033) asks for the next one
				if(readingFlag != 1){
					// A 1034 returns 1 here. A 9980, or a timeout before any chunk, returns ret as
					// returnCode last set it, normally 0.
					return ret;
				}
			}
		} finally {
			lock.unlock();
		}
		return ret;
	}

	/**
	 * Writes a time value to two bytes of interface EEPROM at sAddress, least significant byte
	 * first. The stored value is time * 40, e.g. 5 is stored as 200 = 0xC8, 0x00. isEnd selects
	 * data format 1 instead of 0. Times above 1638 exceed 16 bits, and only the low 16 bits are
	 * written.
	 */
	private int setTime(int iInterface, String sAddress, int time, boolean isEnd){
		Memory memory = new Memory();
		memory.setAddress(sAddress.getBytes());
		memory.setCount(2);
		memory.setMemoryType(2);
		if(isEnd)
			memory.setDataFormat(1);
		else
			memory.setDataFormat(0);
		// 1638 * 40 = 65520 is the largest product that still fits the two bytes.
		int value = time * 40;
		memory.setValues(0, (byte)(value & 0x00ff));
		memory.setValues(1, (byte)((value & 0xff00) >> 8));
		// Returns the write command's result: 1 on success or the device's error code.
		return writeInterfaceMemory(iInterface, memory);
	}
	
	/**
	 * Reads the two bytes setTime writes and stores raw * 25 / 1000 in the ReturnObject, which
	 * reverses the * 40 scaling: 200 gives 5. Integer division drops the remainder, so 210 also
	 * gives 5. time must be a ReturnObject, and it is left unchanged when the read fails.
	 */
	private int getTime(int iInterface, String sAddress, Object time){
		Memory memory = new Memory();
		memory.setAddress(sAddress.getBytes());
		memory.setCount(2);
		memory.setMemoryType(2);
		// Reads always use data format 1, whatever format the value was written with.
		memory.setDataFormat(1);
		int ret = readInterfaceMemory(iInterface, memory);
		if(ret > 0){
			// Both bytes are masked with 0xff so a byte above 0x7F does not sign-extend into the
			// result.
			int iTime = (0x000000ff & ((int)memory.getValues(1))) << 8  
				| (0x000000ff & ((int)memory.getValues(0)));
			((ReturnObject)time).setValue(iTime * 25 / 1000);
		}
		return ret;
	}

	/**
	 * Reads one EEPROM byte and reports 0 when its 0x80 bit is set and 1 when it is clear. The set
	 * and setDis methods write values that differ only in that bit, e.g. 0x05 and 0x85 for the
	 * tamper input, so this reads their effect back.
	 */
	private int isEnable(int iInterface, String address, ReturnObject isEnabled){
		Memory memory = new Memory();
		memory.setAddress(address.getBytes());
		memory.setCount(1);
		memory.setMemoryType(2);
		memory.setDataFormat(1);
		int ret = readInterfaceMemory(iInterface, memory);
		if(ret > 0){
			if((memory.getValues(0) & 0x80) > 0){
				isEnabled.setValue(0);
			}else{
				isEnabled.setValue(1);
			}
		}
		return ret;
	}
	
	/**
	 * Local-board form. For interface 32 it reads local status bit statusBitNo with getLocalOutput
	 * and inverts it, so a nonzero bit reports 0 and a zero bit reports 1. For any other interface
	 * it returns 0 and leaves isEnabled alone.
	 */
	private int isEnable(int iInterface, int statusBitNo, ReturnObject isEnabled){
		int ret = 0;
		ReturnObject temp = null;
		if(iInterface == 32){
			temp = isEnabled;
			// temp is the caller's object, so the raw bit is stored there first and then replaced
			// by its inverse.
			ret = getLocalOutput(statusBitNo, temp);
			if(ret > 0){
				if(temp.getValue() > 0){
					temp.setValue(0);
				}else{
					temp.setValue(1);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Writes a single byte to EEPROM at address. isEnd picks data format 1 over 0, as in setTime.
	 */
	private int writeInterfaceMemory(int iInterface, String address, boolean isEnd, byte values){
		Memory temp = new Memory();
		temp.setAddress(address.getBytes());
		temp.setCount(1);
		temp.setMemoryType(2);
		if(isEnd)
			temp.setDataFormat(1);
		else
			temp.setDataFormat(0);
		temp.setValues(0, values);
		return writeInterfaceMemory(iInterface, temp);
	}
	
	/**
	 * Writes sendData to a local file, replacing any earlier content, and returns 1, or 0 after an
	 * IOException. The parent folder must exist; the constructor creates tempPath for the uploads
	 * that use it.
	 */
	private int writeStrToFile(StringBuilder sendData, String decFilePath){
		int ret = 0;
		File file = new File(decFilePath);
		try {
			file.createNewFile();
			// FileWriter without append truncates the file that createNewFile created or found.
			FileWriter fw = new FileWriter(file);
			fw.write(sendData.toString());
			fw.flush();
			fw.close();
			ret = 1;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

   /**
    * Dispatches a reply by its protocol number to the matching handler and
    * returns the handler's result (1 on success, 0 for unknown numbers).
    */
   private int returnCode(int prtclNo, byte[] revBuff, int revLen, Object holder1, Object holder2) {
      int ret = 0;

      // Every packet that reaches this method, reply or event, refreshes lastPollTime. poll uses
      // it to decide whether 20 seconds have passed without traffic.
      lastPollTime.setTime(System.currentTimeMillis());
      
      switch (prtclNo) {
      // Gateway information carries no status field, so its handler reads the MAC address first.
      case 1079:
         ret = handler_GetGatewayInfoRSP(revBuff, revLen, holder1);
         break;

      // 1030 is the go-ahead for a file upload and carries no fields.
      case 1030:
         ret = 1;
         break;

      // All three replies carry interface status bits, and the holder's interface type picks the
      // layout.
      case 1002:
      case 1048:
      case 1095:
         ret = handler_GetInterfaceStatusRSP(revBuff, revLen, holder1);
         break;

      // The identification reply also answers the device and starts the background reader.
      case 1042:
         ret = handler_IndentifyGateway(revBuff, revLen, holder1, holder2);
         break;

      // 1053 is GETLOCALATODRSP; all three numbers share one handler that checks only the status
      // field.
      case 1008:
      case 1053:
      case 1097:
         ret = handler_GetInterfaceAtoDRSP(revBuff, revLen, holder1);
         break;

      // The three card query replies go to three parsers with increasingly long field lists.
      case 1016:
         ret = handler_GetCardRecordRSP(revBuff, revLen, holder1);
         break;

      case 1049:
         ret = handler_GetLocaloutRSP(revBuff, revLen, holder1);
         break;

      case 1028:
         ret = handler_GetFileStatusRSP(revBuff, revLen, holder1);
         break;

      // Program and EEPROM download replies carry only a status.
      case 1003:
      case 1004:
         ret = handler_GetFlashInterfacePGMRSP(revBuff, revLen);
         break;

      // The memory reply is copied into the Memory passed as holder1.
      case 1006:
         ret = handler_GetReadInterfaceMEMORYRSP(revBuff, revLen, holder1);
         break;

      // The heartbeat is answered inside the handler, which returns 2.
      case 1080:
         ret = handler_HereIAm(revBuff, revLen);
         break;

      case 1019:
         ret = handler_GetTimedateRSP(revBuff, revLen, holder1);
         break;

      // Replies that carry only a status field: 1 when it is 0, otherwise the device's error code.
      case 1005:
      case 1007:
      case 1009:
      case 1012:
      case 1013:
      case 1014:
      case 1018:
      case 1021:
      case 1022:
      case 1023:
      case 1024:
      case 1027:
      case 1029:
      case 1047:
      case 1052:
      case 1055:
      case 1057:
      case 1062:
      case 1077:
      case 1078:
      case 1082:
      case 1084:
      case 1086:
      case 1088:
      case 1090:
      case 1091:
      case 1094:
      case 1096:
      case 1102:
      case 1104:
      case 1105:
      case 1107:
      case 1108:
         ret = handler_Command(revBuff, revLen);
         break;
      // Both time zone queries append the zone text to a StringBuilder holder.
      case 1046:
      case 1087:
         ret = handler_GetTimeZoneRSP(revBuff, revLen, holder1);
         break;
      // Three single-value replies, for getLogical, getLocalDebounce and getLocalPollDelay,
      // written into a ReturnObject.
      case 1015:
      case 1083:
      case 1085:
         ret = handler_GetLocalDebounceRSP(revBuff, revLen, holder1);
         break;

      // Interface discovery appends to the caller's list.
      case 1092:
         ret = handler_DiscoverInterfacesRSP(revBuff, revLen, holder1);
         break;

      case 1081:
         ret = handler_GetSavedOutputsRSP(revBuff, revLen, holder1);
         break;

      case 1054:
         ret = handler_GetLocalAtoDLimitsRSP(revBuff, revLen, holder1);
         break;

      case 1056:
         ret = handler_GetLocalRelayTimerRSP(revBuff, revLen, holder1);
         break;

      case 1103:
         ret = handler_GetDeleteRecordRSP(revBuff, revLen, holder1);
         break;

      // Two values go to two holders, which is why returnCode takes holder2.
      case 1089:
         ret = handler_GetNumCardsRSP(revBuff, revLen, holder1, holder2);
         break;

      case 1076:
         ret = handler_GetCardholderStatRSP(revBuff, revLen, holder1);
         break;

      // Alarm and event messages are queued and acknowledged. The handlers return 2 so the waiting
      // loops can tell them apart from replies.
      case 1060:
      case 1061:
         ret = handler_AlarmMessage(revBuff, revLen);
         break;
      // A bundle holds several messages separated by '^'.
      case 1065:
         ret = handler_MessageBundle(revBuff, revLen);
         break;

      case 1025:
         ret = handler_GetCardRecordRSP2(revBuff, revLen, holder1);
         break;

      case 1035:
         ret = handler_GetCardRecordRSP4(revBuff, revLen, holder1);
         break;
         
      case 1109:
         handler_GetHioModuleVersionsRSP(revBuff, revLen, holder1);
         // the handler's result is ignored; falls through and counts as success
      case 9920:
         ret = 1;
         break;

      // Unknown numbers give 0 with no effect other than refreshing lastPollTime; that includes
      // 1033, 1034 and 9980 from file transfers.
      default:
         break;
      }

      return ret;
   }

   /**
    * Checks the status field like the other handlers and returns 1 when it is 0, or the status
    * otherwise.
    */
   private int handler_GetHioModuleVersionsRSP(byte[] revBuff, int revLen, Object holder1) {

      int ret = 0;
      try {
         StringBuilder revStr = new StringBuilder(new String(revBuff));
         revStr.delete(0, 10);
         int e = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
         if (e == 0) {
            // 截取之后所有的参数
            revStr.delete(0, revStr.indexOf(";") + 1);
            if (holder1 != null) {
               revStr.substring(0, revStr.indexOf(";"));
            }
            ret = 1;
         } else
            ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return ret;
   }

   /**
    * Body "status;count;". Status 0 stores the count in the ReturnObject and returns 1; any other
    * status is returned as the error code. Parse errors are printed and give 0.
    */
   private int handler_GetDeleteRecordRSP(byte[] revBuff, int revLen, Object holder1) {
      int ret = 0;
      try {
         StringBuilder revStr = new StringBuilder(new String(revBuff));
         revStr.delete(0, 10);
         int e = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
         if (e == 0) {
            // 截取之后所有的参数
            revStr.delete(0, revStr.indexOf(";") + 1);
            if (holder1 != null) {
               int value = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
               ((ReturnObject) holder1).setValue(value);
            }
            ret = 1;
         } else
            ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return ret;
   }

   /**
    * Body "status;count;total;". On status 0 the first value goes to holder1 and the second to
    * holder2, the order getCardCount relies on. Either holder may be null.
    */
   private int handler_GetNumCardsRSP(byte[] revBuff, int revLen, Object holder1, Object holder2) {
      int ret = 0;
      try {
         StringBuilder revStr = new StringBuilder(new String(revBuff));
         revStr.delete(0, 10);
         int e = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
         if (e == 0) {
            // 截取之后所有的参数
            revStr.delete(0, revStr.indexOf(";") + 1);
            if (holder1 != null) {
               int value = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
               ((ReturnObject) holder1).setValue(value);
            }

            // Skips the first value even when holder1 is null, so the second value is read from
            // the right place.
            revStr.delete(0, revStr.indexOf(";") + 1);
            if (holder2 != null) {
               int value = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
               ((ReturnObject) holder2).setValue(value);
            }
            ret = 1;
         } else
            ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return ret;
   }

   /**
    * Body
    * "status;lastDateTime;area;cardStatus;violationType;violationArea;violationAction;lastReaderIId;lastReaderAddr;lastReaderNum;".
    * A date field of "0" means none and leaves lastDateTime as it was; the other eight fields are
    * stored in order.
    */
   private int handler_GetCardholderStatRSP(byte[] revBuff, int revLen, Object holder1) {
      int ret = 0;
      try {
         StringBuilder revStr = new StringBuilder(new String(revBuff));
         revStr.delete(0, 10);
         int e = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
         if (e == 0) {
            // 截取之后所有的参数
            revStr.delete(0, revStr.indexOf(";") + 1);
            if (holder1 != null) {
               String sEventsDate = revStr.substring(0, revStr.indexOf(";"));
               // A date is read by fixed positions: year 0-3, month 5-6, day 8-9, hour 11-12,
               // minute 14-15 and second 17-18. The separators can be any character, but the field
               // must be at least 19 characters long.
               if (!sEventsDate.equals("0")) {
                  int year = Integer.parseInt(sEventsDate.substring(0, 4));
                  int month = Integer.parseInt(sEventsDate.substring(5, 7));
                  int day = Integer.parseInt(sEventsDate.substring(8, 10));

                  // These positions are taken from revStr, not sEventsDate. Both start at the same
                  // character, so they land in the same date field.
                  int hour = Integer.parseInt(revStr.substring(11, 13));
                  int minute = Integer.parseInt(revStr.substring(14, 16));
                  int second = Integer.parseInt(revStr.substring(17, 19));
                  Calendar cal = Calendar.getInstance();
                  // Calendar months start at 0, hence month - 1. The milliseconds keep the value
                  // of the moment getInstance ran.
                  cal.set(year, month - 1, day, hour, minute, second);
                  ((CardStatus) holder1).setLastDateTime(cal.getTime());
               }
               // The fields after the date are stored even when the date was "0".
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setAreaId(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setCardStatus(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setViolationType(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setViolationArea(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setViolationAction(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setLastRdrIId(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setLastRdrIAddr(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((CardStatus) holder1).setLastRdrNum(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
            }

            ret = 1;
         } else
            ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      return ret;
   }

   /**
    * Parses a 1035 reply into the Card given to getCard4. Fields after the status, in order:
    * cardId, cardSet, noFormat, pin, accessType, uniqueId, deleted, eight access levels,
    * passbackExempt, inputSuppressed, extendedAccess, accessDeleted, pinCmd, cardIssueLevel,
    * startDate, endDate, escortId, the in- and out-schedule elevator groups, outputGroupMode,
    * pinExempt and role. A field that fails to parse ends the parse with 0, leaving the earlier
    * fields set.
    */
   private int handler_GetCardRecordRSP4(byte[] revBuff, int revLen, Object holder1) {
      int ret = 0;
      try {
         StringBuilder revStr = new StringBuilder(new String(revBuff));
         revStr.delete(0, 10);
         int e = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
         if (e == 0) {
            revStr.delete(0, revStr.indexOf(";") + 1);
            if (holder1 != null) {
               // The card id stays text; only its bytes are stored.
               String sCardID = revStr.substring(0, revStr.indexOf(";"));
               ((Card) holder1).setCardId(sCardID.getBytes());

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setCardSet(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

               revStr.delete(0, revStr.indexOf(";") + 1);
               // Flag fields are false for 0 and true for any other number.
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setNoFormat(false);
               } else {
                  ((Card) holder1).setNoFormat(true);
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               String sPIN = revStr.substring(0, revStr.indexOf(";"));
               ((Card) holder1).setPin(sPIN.getBytes());

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setAccessType(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setUniqueId(Long.parseLong(revStr.substring(0, revStr.indexOf(";"))));

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setDeleted(false);
               } else {
                  ((Card) holder1).setDeleted(true);
               }

               // Exactly eight access level fields are read, for indexes 0 to 7 of the card.
               for (int j = 0; j < 8; j++) {
                  revStr.delete(0, revStr.indexOf(";") + 1);
                  ((Card) holder1).setAccessLevel(j, Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setPassbackExempt(false);
               } else {
                  ((Card) holder1).setPassbackExempt(true);
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setInputSuppressed(false);
               } else {
                  ((Card) holder1).setInputSuppressed(true);
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setExtendedAccess(false);
               } else {
                  ((Card) holder1).setExtendedAccess(true);
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setAccessDeleted(false);
               } else {
                  ((Card) holder1).setAccessDeleted(true);
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setPinCmd(false);
               } else {
                  ((Card) holder1).setPinCmd(true);
               }

               revStr.delete(0, revStr.indexOf(";") + 1);
               if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                  ((Card) holder1).setCardIssueLevel(false);
               } else {
                  ((Card) holder1).setCardIssueLevel(true);
               }

               revStr.delete(0, revStr.indexOf(";") + 1);

               // Dates are expected as "yyyy-MM-dd HH:mm:ss". "0" means no date and leaves the
               // card's date as it was. An unparseable date is printed and skipped without ending
               // the parse.
               SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

               String sStartDate = revStr.substring(0, revStr.indexOf(";"));
               if (!sStartDate.equals("0")) {
                  sStartDate.replace(" ", "-");
                  try {
                     ((Card) holder1).setStartDate(sf.parse(sStartDate));
                  } catch (ParseException e1) {
                     e1.printStackTrace();
                  }
               }

               revStr.delete(0, revStr.indexOf(";") + 1);

               String sEndDate = revStr.substring(0, revStr.indexOf(";"));

               if (!sEndDate.equals("0")) {

                  sEndDate.replace(" ", "-");
                  try {
                     ((Card) holder1).setEndDate(sf.parse(sEndDate));
                  } catch (ParseException e1) {
                     e1.printStackTrace();
                  }
               }

               // escortId, the elevator groups and outputGroupMode are plain integers in the order
               // addModifyCard sends them.
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setEscortId(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setInScheduleElevatorGroup(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setOutScheduleElevatorGroup(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setOutputGroupMode(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setPinExempt(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));

               // role is the only field this parser reads beyond RSP2. Short.parseShort limits it
               // to -32768..32767.
               revStr.delete(0, revStr.indexOf(";") + 1);
               ((Card) holder1).setRole(Short.parseShort(revStr.substring(0, revStr.indexOf(";"))));
            }
            ret = 1;
         } else
            ret = Integer.parseInt(revStr.substring(0, revStr.indexOf(";")));
      } catch (Exception exception) {
         exception.printStackTrace();
      }
      return ret;
   }

	/**
	 * Same layout as handler_GetCardRecordRSP4 without the final role field, used for the 1025
	 * reply of getCard2.
	 */
	private int handler_GetCardRecordRSP2(byte[] revBuff, int revLen, Object param1) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));

			// '\n' is the char value 10, so this deletes the ten-character header just as
			// delete(0, 10) does elsewhere.
			revStr.delete(0, '\n');

			// Status 0 means the card was found and the fields follow; any other value is returned
			// as the error code.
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

					// pinExempt is the last field of this layout.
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
	 * Oldest card layout, for the 1016 reply of getCard: like RSP2 but ending after
	 * outputGroupMode, with no pinExempt or role field.
	 */
	private int handler_GetCardRecordRSP(byte[] revBuff, int revLen, Object param1) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));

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

					// outputGroupMode is the last field this layout reads.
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
	 * Body "status;value;". Status 0 stores the value in the ReturnObject and returns 1.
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
	 * Body "status;hRUL;hRLL;lRUL;lRLL;", the order setLocalATODLimit sends them in.
	 * Byte.parseByte reads decimal text from -128 to 127; a value outside that range throws, which
	 * is caught and gives 0 with the earlier limits already set.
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
	 * Checks only the status field: 1 for 0, the error code otherwise.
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
	 * Single-value reply shared by 1015, 1083 and 1085; the value goes to a ReturnObject.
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
	 * Reply to getLocalOutputTimer: the status, then the timer value for the ReturnObject.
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
	 * The first field after the header is skipped without being checked, and the second is stored
	 * as the output state. The result is 1 whenever that value parses.
	 */
	private int handler_GetLocaloutRSP(byte[] revBuff, int revLen, Object param1) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));
			revStr.delete(0, '\n');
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
	 * Body with no status field: MAC;IP;host name;internal id;board type;version;version date. All
	 * of them go into the GatewayInfo. The result is 1 once the fields are read, and 1 with a null
	 * holder too.
	 */
	private int handler_GetGatewayInfoRSP(byte[] revBuff, int revLen, Object param1) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));

			revStr.delete(0, '\n');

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
				// The internal id is decimal text here, unlike the hex id in the discovery reply.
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
					// The version date uses MM/dd/yyyy in the default locale. On a ParseException
					// versiondate is set to null.
					SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
					versionDate = sf.parse(sVersionDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				((GatewayInfo) param1).setVersiondate(versionDate);
			}
			// Reached even when holder is null, so getGatewayInfo reports success for any
			// well-formed reply.
			ret = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Body "status;output,value;output,value;...". The holder's count is reset to 0 first and then
	 * grows by one for each field that contains a comma.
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

					// Stops when no ';' is left or the next field is empty, that is when ';' is at
					// position 0.
					while (revStr.indexOf(";") > 0) {

						StringBuilder OutputAndValue = new StringBuilder(revStr.substring(0, revStr.indexOf(";")));
						if (OutputAndValue.indexOf(",") > 0) {
							((SavedOutputs) param1).setOutputs(index, Integer.parseInt(OutputAndValue.substring(0, revStr.indexOf(","))));
							OutputAndValue.delete(0, OutputAndValue.indexOf(",") + 1);
							((SavedOutputs) param1).setValues(index, Integer.parseInt(OutputAndValue.toString()));
							index ++ ;
							((SavedOutputs) param1).setOutputCount(index);
						}
						// Fields without a comma are dropped here without changing the count.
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

	/**
	 * Body "status;hexbytes;". On status 0 the hex field is converted and the first getCount()
	 * bytes are copied into the Memory. 1 is returned only when a Memory was given. Fewer bytes
	 * than getCount() raise an index error, which is caught and gives 0.
	 */
	private int handler_GetReadInterfaceMEMORYRSP(byte[] revBuff, int revLen, Object memory) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));
			revStr.delete(0, 10);
			if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
				// no error
				revStr.delete(0, revStr.indexOf(";") + 1);

				if (memory != null) {
					// The Memory's own count decides how many bytes are taken from the converted
					// field.
					byte[] values = Converter.getHexString2Bytes(revStr.substring(0, revStr.indexOf(";")));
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
	 * Shared by the 1003 and 1004 replies: 1 on status 0, the error code otherwise.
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
	 * Fills the caller's list from a 1092 reply. Entries follow the status field and each ends
	 * with ':'. Inside an entry, space-separated tokens give the address, a skipped token, the
	 * internal id in hex and a type letter. Items are appended to the list, which is not cleared
	 * first, and the result stays 0 when the list is null.
	 */
	private int handler_DiscoverInterfacesRSP(byte[] revBuff, int revLen, Object interfaceList) {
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
					// Only the first entry has its leading token, up to the first space, removed;
					// later entries are parsed from their first character.
					if (revStr.indexOf(":") != -1) {
						sDevice.append(revStr.substring(0, revStr.indexOf(":")));
						sDevice.delete(0, sDevice.indexOf(" ") + 1);
					}
					// An empty reply after the status leaves sDevice empty, so no interface is
					// added and 1 is still returned.
					while (!sDevice.toString().equals("")) {
						Interface inf = new Interface();
						// The address is the first token. The next two deletes drop it and the
						// token after it.
						inf.setAddress(Integer.parseInt(sDevice.substring(0, sDevice.indexOf(" "))));

						sDevice.delete(0, sDevice.indexOf(" ") + 1);
						sDevice.delete(0, sDevice.indexOf(" ") + 1);
						// Example: if the converter yields the bytes {0x01, 0x02, 0x03}, the id
						// becomes 0x030201.
						byte[] bInternalId = Converter.getHexString2Bytes(sDevice.substring(0, sDevice.indexOf(" ")));
						// three id bytes, bInternalId[2] is the most significant
						inf.setInternalId(((0xff & bInternalId[2]) << 16) + ((0xff & bInternalId[1]) << 8)
								+ (0xff & bInternalId[0]));

						sDevice.delete(0, sDevice.indexOf(" ") + 1);
						// The remaining token picks the type: "a" gives 2, "i" gives 3 and
						// anything else 4, the same codes setInterfaceTypes writes as a, i and o.
						if (sDevice.toString().equals("a")) {
							inf.setInterfaceType(2);
						} else if (sDevice.toString().equals("i")) {
							inf.setInterfaceType(3);
						} else {
							inf.setInterfaceType(4);
						}

						interfaces.add(inf);

						// Drops the entry just parsed and its ':'. The loop ends when no further
						// ':' remains.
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

	/**
	 * Status reply for getLocalIn, getInterfaceStatus and the 1002 and 1048 numbers. The
	 * InterfaceStatus must already carry its interface type, which picks the parser. An unknown
	 * type parses nothing and still returns 1.
	 */
	private int handler_GetInterfaceStatusRSP(byte[] revBuff, int revLen, Object interfaceStatus) {
		int ret = 0;
		try {
			StringBuilder revStr = new StringBuilder(new String(revBuff));
			revStr.delete(0, 10);
			if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
				// no error
				revStr.delete(0, revStr.indexOf(";") + 1);

				if (interfaceStatus != null) {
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
	 * Fills the V300 part of the holder from the body "online;b0 b1 b2 b3 b4 b5": the online flag,
	 * then six status bytes of two hex digits each, three characters apart. Bit n = byte * 8 +
	 * bit, with bit 0 the lowest, is tested case by case; e.g. n 10 is byte 1 bit 2, mask 0x04,
	 * the tamper switch. Parse errors are printed and leave the holder partly filled.
	 */
	private void getV300Status(StringBuilder revStr, InterfaceStatus interfaceStatus) {
		try {
			// The online flag is the first field, before any status byte.
			interfaceStatus.setIsOnLine(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
			revStr.delete(0, revStr.indexOf(";") + 1);
			for (int i = 0; i < 6; i++) {
				// Byte i sits at characters 3i and 3i+1, and the character between bytes is
				// skipped. All six bytes must be present or the parse stops at the first missing
				// one.
				String sStatusByte = revStr.substring(i * 3, i * 3 + 2);
				// The byte is sign-extended into the int, but for bit 7 the masked value is still
				// 128, so every bit test below works.
				int iStatusByte = Converter.getHexString2Bytes(sStatusByte)[0];
				for (int j = 0; j < 8; j++) {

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
			// Each switch and its alarm fold into one status: 3 when the alarm bit is set,
			// otherwise 1 when the switch bit is set, otherwise 0. An alarm therefore outranks the
			// plain switch state.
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
	 * Same encoding as getV300Status. Bits 6 and 7 are reset and degraded mode; bits 10 to 15 are
	 * tamper, AC fail and battery with their alarms; bits 16 to 47 are sixteen inputs, input k
	 * (from 0) at bit 16 + 2k and its alarm at 17 + 2k, e.g. input 3 at bits 22 and 23.
	 */
	private void getV200Status(StringBuilder revStr, InterfaceStatus interfaceStatus) {
		try {
			interfaceStatus.setIsOnLine(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
			revStr.delete(0, revStr.indexOf(";") + 1);
			for (int i = 0; i < 6; i++) {
				String sStatusByte = revStr.substring(i * 3, i * 3 + 2);
				int iStatusByte = Converter.getHexString2Bytes(sStatusByte)[0];
				for (int j = 0; j < 8; j++) {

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
					// The input cases set array slots on the holder, unlike the named fields of
					// the other layouts.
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

			// Supervision statuses fold as 3 for alarm, 1 for active and 0 otherwise.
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

			// The same 3, 1, 0 folding applied to all sixteen inputs.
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



    /**
     * @描述 获取V100接口状态
     */
    private void getV100Status(StringBuilder revStr, InterfaceStatus status) {
        try {
            // Online flag first, then six status bytes read as in getV300Status. The bit numbers
            // match the ST_V100_ constants.
            status.setIsOnLine(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
            revStr.delete(0, revStr.indexOf(";") + 1);

            // Bits 16 and 17 have no case and are ignored.
            for (int i = 0; i < 6; i++) {
                String sStatusByte = revStr.substring(i * 3, (i * 3) + 2);
                int iStatusByte = Converter.getHexString2Bytes(sStatusByte)[0];

                for (int j = 0; j < 8; j++) {
                    switch (i * 8 + j)//具体状态信息设置在这里
                    {
                        case 0://是否已经复位
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setReset(1);
                            } else {
                                status.getVertX100().setReset(0);
                            }
                            break;
                        case 1://接口板进入降级模式
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDegradedMode(1);
                            } else {
                                status.getVertX100().setDegradedMode(0);
                            }
                            break;
                        case 2://读头2的Parity检验失败
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setReader2ParityFailure(1);
                            } else {
                                status.getVertX100().setReader2ParityFailure(0);
                            }
                            break;
                        case 3://读头1的Parity检验失败
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setReader1ParityFailure(1);
                            } else {
                                status.getVertX100().setReader1ParityFailure(0);
                            }
                            break;
                        case 4://读头2的ImAlive失败
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setReader2ImAliveFail(1);
                            } else {
                                status.getVertX100().setReader2ImAliveFail(0);
                            }
                            break;
                        case 5://读头1的ImAlive失败
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setReader1ImAliveFail(1);
                            } else {
                                status.getVertX100().setReader1ImAliveFail(0);
                            }
                            break;
                        case 6://在读头2上检测到卡
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setReader2Card(1);
                            } else {
                                status.getVertX100().setReader2Card(0);
                            }
                            break;
                        case 7://在读头1上检测到卡
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setReader1Card(1);
                            } else {
                                status.getVertX100().setReader1Card(0);
                            }
                            break;
                        case 8://Input8开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor1RexSwitch(1);
                            } else {
                                status.getVertX100().setDoor1RexSwitch(0);
                            }
                            break;
                        case 9://Input9开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor1RexSwitchAlarm(1);
                            } else {
                                status.getVertX100().setDoor1RexSwitchAlarm(0);
                            }
                            break;
                        case 10://Input10开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor2RexSwitch(1);
                            } else {
                                status.getVertX100().setDoor2RexSwitch(0);
                            }
                            break;
                        case 11://Input11开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor2RexSwitchAlarm(1);
                            } else {
                                status.getVertX100().setDoor2RexSwitchAlarm(0);
                            }
                            break;
                        case 12://Input12开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor1Switch(1);
                            } else {
                                status.getVertX100().setDoor1Switch(0);
                            }
                            break;
                        case 13://Input13开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor1SwitchAlarm(1);
                            } else {
                                status.getVertX100().setDoor1SwitchAlarm(0);
                            }
                            break;
                        case 14://Input14开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor2Switch(1);
                            } else {
                                status.getVertX100().setDoor2Switch(0);
                            }
                            break;
                        case 15://Input15开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor2SwitchAlarm(1);
                            } else {
                                status.getVertX100().setDoor2SwitchAlarm(0);
                            }
                            break;
                        case 18://Input18开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setTamperSwitch(1);
                            } else {
                                status.getVertX100().setTamperSwitch(0);
                            }
                            break;
                        case 19://Input19开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setTamperSwitchAlarm(1);
                            } else {
                                status.getVertX100().setTamperSwitchAlarm(0);
                            }
                            break;
                        case 20://Input20开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setaCFailSwitch(1);
                            } else {
                                status.getVertX100().setaCFailSwitch(0);
                            }
                            break;
                        case 21://Input21开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setaCFailSwitchAlarm(1);
                            } else {
                                status.getVertX100().setaCFailSwitchAlarm(0);
                            }
                            break;
                        case 22://Input22开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setBatteryFailSwitch(1);
                            } else {
                                status.getVertX100().setBatteryFailSwitch(0);
                            }
                            break;
                        case 23://Input23开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setBatteryFailSwitchAlarm(1);
                            } else {
                                status.getVertX100().setBatteryFailSwitchAlarm(0);
                            }
                            break;
                        case 24://Input24开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor1HeldAlarm(1);
                            } else {
                                status.getVertX100().setDoor1HeldAlarm(0);
                            }
                            break;
                        case 25://Input25开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor1ForceAlarm(1);
                            } else {
                                status.getVertX100().setDoor1ForceAlarm(0);
                            }
                            break;
                        case 26://Input26开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor2HeldAlarm(1);
                            } else {
                                status.getVertX100().setDoor2HeldAlarm(0);
                            }
                            break;
                        case 27://Input27开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX100().setDoor2ForceAlarm(1);
                            } else {
                                status.getVertX100().setDoor2ForceAlarm(0);
                            }
                            break;
                    }
                }
            }

            // Rex, door, tamper, AC and battery statuses fold as 3 for alarm, 1 for active and 0
            // otherwise.
            if (status.getVertX100().getDoor1RexSwitchAlarm() == 1) {
                status.getVertX100().setDoor1RexStatus(3);
            } else if (status.getVertX100().getDoor1RexSwitch() == 1) {
                status.getVertX100().setDoor1RexStatus(1);
            } else {
                status.getVertX100().setDoor1RexStatus(0);
            }

            if (status.getVertX100().getDoor2RexSwitchAlarm() == 1) {
                status.getVertX100().setDoor2RexStatus(3);
            } else if (status.getVertX100().getDoor2RexSwitch() == 1) {
                status.getVertX100().setDoor2RexStatus(1);
            } else {
                status.getVertX100().setDoor2RexStatus(0);
            }


            if (status.getVertX100().getDoor1SwitchAlarm() == 1) {
                status.getVertX100().setDoor1Status(3);
            } else if (status.getVertX100().getDoor1Switch() == 1) {
                status.getVertX100().setDoor1Status(1);
            } else {
                status.getVertX100().setDoor1Status(0);
            }

            if (status.getVertX100().getDoor2SwitchAlarm() == 1) {
                status.getVertX100().setDoor2Status(3);
            } else if (status.getVertX100().getDoor2Switch() == 1) {
                status.getVertX100().setDoor2Status(1);
            } else {
                status.getVertX100().setDoor2Status(0);
            }


            if (status.getVertX100().getTamperSwitchAlarm() == 1) {
                status.getVertX100().setTamperStatus(3);
            } else if (status.getVertX100().getTamperSwitch() == 1) {
                status.getVertX100().setTamperStatus(1);
            } else {
                status.getVertX100().setTamperStatus(0);
            }


            if (status.getVertX100().getaCFailSwitchAlarm() == 1) {
                status.getVertX100().setaCFailStatus(3);
            } else if (status.getVertX100().getaCFailSwitch() == 1) {
                status.getVertX100().setaCFailStatus(1);
            } else {
                status.getVertX100().setaCFailStatus(0);
            }


            if (status.getVertX100().getBatteryFailSwitchAlarm() == 1) {
                status.getVertX100().setBatteryFailStatus(3);
            } else if (status.getVertX100().getBatteryFailSwitch() == 1) {
                status.getVertX100().setBatteryFailStatus(1);
            } else {
                status.getVertX100().setBatteryFailStatus(0);
            }


            // Held and forced alarms have no separate switch bit, so their statuses are only 1 or
            // 0.
            if (status.getVertX100().getDoor1HeldAlarm() == 1) {
                status.getVertX100().setDoor1HeldStatus(1);
            } else {
                status.getVertX100().setDoor1HeldStatus(0);
            }

            if (status.getVertX100().getDoor1ForceAlarm() == 1) {
                status.getVertX100().setDoor1ForceStatus(1);
            } else {
                status.getVertX100().setDoor1ForceStatus(0);
            }

            if (status.getVertX100().getDoor2HeldAlarm() == 1) {
                status.getVertX100().setDoor2HeldStatus(1);
            } else {
                status.getVertX100().setDoor2HeldStatus(0);
            }

            if (status.getVertX100().getDoor2ForceAlarm() == 1) {
                status.getVertX100().setDoor2ForceStatus(1);
            } else {
                status.getVertX100().setDoor2ForceStatus(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @描述 获取V1000接口状态
     */
    private void getV1000Status(StringBuilder revStr, InterfaceStatus status) {
        // V1000 layout: inputs 1 and 2 with their alarms in bits 0 to 3, and tamper, AC fail and
        // battery switches with their alarms in bits 8 to 13. All other bits are ignored.
        try {
            status.setIsOnLine(Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))));
            revStr.delete(0, revStr.indexOf(";") + 1);

            for (int i = 0; i < 6; i++) {
                String sStatusByte = revStr.substring(i * 3, (i * 3) + 2);
                int iStatusByte = Converter.getHexString2Bytes(sStatusByte)[0];

                for (int j = 0; j < 8; j++) {
                    switch (i * 8 + j)//具体状态信息设置在这里
                    {
                        case 0://输入1有效
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setInput1(1);
                            } else {
                                status.getVertX1000().setInput1(0);
                            }
                            break;
                        case 1://输入1报警
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setInputAlarm1(1);
                            } else {
                                status.getVertX1000().setInputAlarm1(0);
                            }
                            break;
                        case 2://输入2有效
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setInput2(1);
                            } else {
                                status.getVertX1000().setInput2(0);
                            }
                            break;
                        case 3://输入2报警
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setInputAlarm2(1);
                            } else {
                                status.getVertX1000().setInputAlarm2(0);
                            }
                            break;
                        case 8://Input8开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setTamperSwitch(1);
                            } else {
                                status.getVertX1000().setTamperSwitch(0);
                            }
                            break;
                        case 9://Input9开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setTamperSwitchAlarm(1);
                            } else {
                                status.getVertX1000().setTamperSwitchAlarm(0);
                            }
                            break;
                        case 10://Input10开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setaCFailSwitch(1);
                            } else {
                                status.getVertX1000().setaCFailSwitch(0);
                            }
                            break;
                        case 11://Input11开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setaCFailSwitchAlarm(1);
                            } else {
                                status.getVertX1000().setaCFailSwitchAlarm(0);
                            }
                            break;
                        case 12://Input12开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setBatterySwitch(1);
                            } else {
                                status.getVertX1000().setBatterySwitch(0);
                            }
                            break;
                        case 13://Input13开关输入
                            if ((1 << j & iStatusByte) > 0) {
                                status.getVertX1000().setBatterySwitchAlarm(1);
                            } else {
                                status.getVertX1000().setBatterySwitchAlarm(0);
                            }
                            break;
                    }
                }
            }

            // Both inputs and the three supervision switches get the same 3, 1, 0 folding.
            if (status.getVertX1000().getInputAlarm1() == 1) {
                status.getVertX1000().setInput1Status(3);
            } else if (status.getVertX1000().getInput1() == 1) {
                status.getVertX1000().setInput1Status(1);
            } else {
                status.getVertX1000().setInput1Status(0);
            }

            if (status.getVertX1000().getInputAlarm2() == 1) {
                status.getVertX1000().setInput2Status(3);
            } else if (status.getVertX1000().getInput2() == 1) {
                status.getVertX1000().setInput2Status(1);
            } else {
                status.getVertX1000().setInput2Status(0);
            }

            if (status.getVertX1000().getTamperSwitchAlarm() == 1) {
                status.getVertX1000().setTamperStatus(3);
            } else if (status.getVertX1000().getTamperSwitch() == 1) {
                status.getVertX1000().setTamperStatus(1);
            } else {
                status.getVertX1000().setTamperStatus(0);
            }

            if (status.getVertX1000().getaCFailSwitchAlarm() == 1) {
                status.getVertX1000().setaCFailStatus(3);
            } else if (status.getVertX1000().getaCFailSwitch() == 1) {
                status.getVertX1000().setaCFailStatus(1);
            } else {
                status.getVertX1000().setaCFailStatus(0);
            }

            if (status.getVertX1000().getBatterySwitchAlarm() == 1) {
                status.getVertX1000().setBatteryStatus(3);
            } else if (status.getVertX1000().getBatterySwitch() == 1) {
                status.getVertX1000().setBatteryStatus(1);
            } else {
                status.getVertX1000().setBatteryStatus(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @描述 获取系统时区回复
     * @返回值：0.失败；1.成功；其他为错误码
     */
    private int handler_GetTimeZoneRSP(byte[] revBuff, int revLen, Object timeZoneOut) {
        // Appends the zone field to the caller's StringBuilder without clearing it first, so
        // callers should pass an empty builder. A null holder still returns 1.
        int ret = 0;

        try {
            StringBuilder revStr = new StringBuilder(new String(revBuff));
            revStr.delete(0, 10);

            if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                revStr.delete(0, revStr.indexOf(";") + 1);
                // Returning early here skips the zone field, which nothing else needs.
                if (timeZoneOut == null) {
                    ret = 1;
                    return ret;
                }
                String sTZ = revStr.substring(0, revStr.indexOf(";"));
                ((StringBuilder) timeZoneOut).append(sTZ);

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
     * @描述 命令回复处理
     * @返回值：0.失败；1.成功；其他为错误码
     */
    private int handler_Command(byte[] revBuff, int revLen) {
        // Shared parser for the replies that carry only a status.
        int ret = 0;

        try {
            StringBuilder revStr = new StringBuilder(new String(revBuff));
            revStr.delete(0, 10);

            if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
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
     * @描述 获取管理中心时间回复
     * @返回值：0.失败；1.成功
     */
    private int handler_GetTimedateRSP(byte[] revBuff, int revLen, Object dateOut) {
        // Parses "MM?dd?yyyy?hh?mm?ss" by position into the caller's Date, changing it in place so
        // the object passed to getClock receives the device time. A field out of range returns 0
        // without touching the Date: month outside 1-12, day outside 1-31, year outside 1-2099,
        // hour outside 0-23, minute or second outside 0-59. A nonzero status also returns 0.
        int ret = 0;

        try {
            StringBuilder revStr = new StringBuilder(new String(revBuff));
            revStr.delete(0, 10);

            if (Integer.parseInt(revStr.substring(0, revStr.indexOf(";"))) == 0) {
                revStr.delete(0, revStr.indexOf(";") + 1);

                // Each range check returns before the Date is touched, so a bad reply cannot leave
                // it half-set.
                int month = Integer.parseInt(revStr.substring(0, 2));
                if (month <= 0 || month > 12) {
                    return ret;
                }

                int day = Integer.parseInt(revStr.substring(3, 5));
                if (day <= 0 || day > 31) {
                    return ret;
                }

                int year = Integer.parseInt(revStr.substring(6, 10));
                if (year <= 0 || year > 2099) {
                    return ret;
                }

                int hour = Integer.parseInt(revStr.substring(11, 13));
                if (hour < 0 || hour > 23) {
                    return ret;
                }

                int minute = Integer.parseInt(revStr.substring(14, 16));
                if (minute < 0 || minute > 59) {
                    return ret;
                }

                int second = Integer.parseInt(revStr.substring(17, 19));
                if (second < 0 || second > 59) {
                    return ret;
                }

                // The milliseconds keep the value of the moment getInstance ran.
                Calendar cal = Calendar.getInstance();

                cal.set(year, month - 1, day, hour, minute, second);

                // A null holder still counts as a valid clock reply, which poll relies on when it
                // uses getClock as a keep-alive.
                if (dateOut == null) {
                    ret = 1;
                    return ret;
                }

                ((Date) dateOut).setTime(cal.getTime().getTime());

                ret = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * @描述 心跳包回复
     * @返回值：2，待进一步处理
     */
    private int handler_HereIAm(byte[] revBuff, int revLen) {
        // Answers the heartbeat at once with command 80, "0080;0010;". The loop that read the
        // packet already holds lock, so the write cannot interleave with a command.
        String codeStr = codeToStr(80, null);
        byte[] sendBuff = codeStr.getBytes();
        write(sendBuff);

        // 2 tells the reading loops the packet was unsolicited and they should keep waiting.
        return 2;
    }

    /**
     * @描述 消息包处理
     * @返回值：0.失败；2.待进一步处理
     */
    private int handler_MessageBundle(byte[] revBuff, int revLen) {
        // Splits the body at each '^' into messages and appends ';' to each, so the last field is
        // terminated for messageHandle. Every message becomes a VertXEventReport in
        // eventReportList, including one that messageHandle could only parse in part. Text after
        // the last '^' is not parsed. The bundle is then acknowledged with 67 and 2 is returned.
        int ret = 0;
        StringBuilder msgStr = null;
        try {
            StringBuilder revStr = new StringBuilder("");
            revStr.append(new String(revBuff));
            revStr.delete(0, 10);

            // Each pass removes one message and its '^' from the front.
            while ((revStr.indexOf("^")) != -1) {
                msgStr = new StringBuilder(revStr.substring(0, revStr.indexOf("^")) + ";");
                VertXEventReport vertXEventReport = new VertXEventReport();
                // messageHandle catches its own parse errors, so one bad message does not stop the
                // rest of the bundle.
                messageHandle(msgStr, vertXEventReport);
                eventReportList.add(vertXEventReport);
                revStr.delete(0, revStr.indexOf("^") + 1);
            }

            //回复服务器
            String codeStr = codeToStr(67, null);
            // The acknowledgement goes out only after every message is queued. An exception before
            // this point skips it and returns 0.
            byte[] sendBuff = codeStr.getBytes();
            write(sendBuff);

            ret = 2;
            return ret;
        } catch (Exception e) {
            Log.e("Vendor.VertX", "msgStr=" + msgStr.toString());
            Log.e("Vendor.VertX", "handler_MessageBundle:收到非法的事件信息！");
        }

        return ret;
    }

    /**
     * @描述 警报消息包处理
     * @返回值：2.待进一步处理
     */
    private int handler_AlarmMessage(byte[] revBuff, int revLen) {
        // Parses a single 1060 or 1061 message starting 11 characters into the packet, queues it
        // and acknowledges it with 67, returning 2. There is no catch here; messageHandle catches
        // its own parse errors.
        VertXEventReport vertXEventReport = new VertXEventReport();
        StringBuilder revStr = new StringBuilder("");

        int ret = 0;

        revStr.append(new String(revBuff));
        // Removes 11 characters, one more than the other handlers remove.
        revStr.delete(0, 11);

        messageHandle(revStr, vertXEventReport);
        eventReportList.add(vertXEventReport);

        // Same acknowledgement as for a bundle.
        String codeStr = codeToStr(67, null);
        byte[] sendBuff = codeStr.getBytes();
        write(sendBuff);
        ret = 2;

        return ret;
    }

	/**
	 * Fills eventReport from one message: eventsTypeID; messageID; messageTypeID; classCode;
	 * taskID; eventsCode; priority; date; MAC; then extra fields whose layout depends on
	 * messageTypeID, stored as the matching Additional_ object. A parse failure is logged and
	 * leaves the report filled up to the failing field. Types without a case get no additional
	 * data.
	 */
	private void messageHandle(StringBuilder revStr, VertXEventReport eventReport) {
		StringBuilder additionalData = new StringBuilder("");
		try {
			// eventsTypeID
			eventReport.setEventsTypeID(Integer.parseInt(revStr.substring(0,revStr.indexOf(";"))));
			// Each field is cut off with its ';', so the next one always starts at index 0.
			revStr.delete(0,revStr.indexOf(";")+1);
			// MessageID
			eventReport.setMessageID(Integer.parseInt(revStr.substring(0,revStr.indexOf(";"))));
			revStr.delete(0,revStr.indexOf(";")+1);
			// Read into a local as well, although the switch below reads the value back from the
			// report.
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
			// The date field starts with the time, hh?mm?ss at positions 0 to 7, and ends with the
			// date, MM?dd?yyyy, in its last 10 characters; anything between is skipped.
			int hour = Integer.parseInt(sEventDate.substring(0,2));
			int min = Integer.parseInt(sEventDate.substring(3,5));
			int second = Integer.parseInt(sEventDate.substring(6,8));
			// Keeps only the last 10 characters, the date part.
			sEventDate.delete(0, sEventDate.length() - 10);
			// Calendar months start at 0, hence the - 1.
			int month = Integer.parseInt(sEventDate.substring(0,2)) - 1;
			int day = Integer.parseInt(sEventDate.substring(3,5));
			int year = Integer.parseInt(sEventDate.substring(6,10));
			// The Calendar keeps the current milliseconds; case 24 below reuses it for two more
			// dates.
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, day, hour, min, second);
			eventReport.setEventDate(cal.getTime());
			// The MAC field follows the date and is stored as its text bytes.
			revStr.delete(0,revStr.indexOf(";")+1);
			// MACAddr
			eventReport.setMACAddr(revStr.substring(0, revStr.indexOf(";")).getBytes());
			revStr.delete(0,revStr.indexOf(";")+1);
			// additionalData
			additionalData.append(revStr);
			// additionalData holds what follows the MAC, with the ';' that terminates each field.
			switch (eventReport.getMessageTypeID())
			{
			// Type 1: interface id, reader address and card number.
			case 1: {
				// CardId
				Additional_CardId additionalCardId = new Additional_CardId();
				eventReport.setAdditionalData(additionalCardId);
				additionalCardId.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardId.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardId.setCardId(Long.parseLong(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			// Type 2: interface id, reader address, card or PIN as hex text, and its bit count.
			case 2: {
				// Cardpinnum
				Additional_Cardpinnum additionalCardpinnum = new Additional_Cardpinnum();
				eventReport.setAdditionalData(additionalCardpinnum);
				additionalCardpinnum.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardpinnum.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardpinnum.setHexCardPIN(additionalData.substring(0, additionalData.indexOf(";")));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardpinnum.setNBits(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			// Type 3: interface id, address, card number and PIN text.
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
				additionalCardIdpin.setPin(additionalData.substring(0, additionalData.indexOf(";")));
				break;
			}
			// Type 4: interface id, address, escort id and card number.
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
			// Type 5 has no interface fields: card action, card number and result.
			case 5: {
				// CardIdStat
				Additional_CardIdstat additionalCardIdStat = new Additional_CardIdstat();
				eventReport.setAdditionalData(additionalCardIdStat);
				additionalCardIdStat.setCardaction(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardIdStat.setCardId(Long.parseLong(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardIdStat.setResult(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			// Type 6: interface id and reader address only.
			case 6: {
				// Bad Reader
				Additional_Badreader additionalBadReader = new Additional_Badreader();
				eventReport.setAdditionalData(additionalBadReader);
				additionalBadReader.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalBadReader.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			// Type 8: a single result field.
			case 8: {
				// TaskStat
				Additional_Taskstat additionalTaskstat = new Additional_Taskstat();
				eventReport.setAdditionalData(additionalTaskstat);
				additionalTaskstat.setResult(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			// Type 10 carries one text field, stored as a version string.
			case 10: {
				// Taskstring
				Additional_Taskstring additionalTaskstring = new Additional_Taskstring();
				eventReport.setAdditionalData(additionalTaskstring);
				additionalTaskstring.setVersion(additionalData.substring(0, additionalData.indexOf(";")));
				break;
			}
			// Type 11: interface id and result.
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
				// Letters 'a', 'i' and 'o' map to 2, 3 and 4, the codes the upload methods write
				// as letters. Any other letter leaves the type unset.
				case 'a' :	additionalInterfaceinput.setInterfaceType(2);break;
				case 'i' :	additionalInterfaceinput.setInterfaceType(3);break;
				case 'o' :	additionalInterfaceinput.setInterfaceType(4);break;
				}
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalInterfaceinput.setState(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			// Type 13: interface id, function code, type letter, function status and result.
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
			// Type 14: interface id, type letter, EEPROM address text, value and result.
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
				additionalInterfaceeeprom.setEeAddress(additionalData.substring(0,additionalData.indexOf(";")));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				// The EEPROM value is the first byte of the hex field.
				additionalInterfaceeeprom.setEeValue(Converter.getHexString2Bytes(additionalData.substring(0, additionalData.indexOf(";")))[0]);
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalInterfaceeeprom.setResult(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			// Types 16 and 17 concern the local board: function code with status or timer value.
			case 16: {
				// Localfunc
				Additional_Localfunc additionalLocalfunc = new Additional_Localfunc();
				eventReport.setAdditionalData(additionalLocalfunc);
				additionalLocalfunc.setFunctionCode(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalLocalfunc.setFunctionStatus(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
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
				// Each of the five A-to-D fields is hex, and only its first byte is kept.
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
			// Type 19: interface id, address, IO event number and logical value.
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
			// Type 20: local IO event number and logical value.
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
				// The new time uses the same time-then-date layout as the event date.
				int nHour = Integer.parseInt(newTime.substring(0,2));
				int nMin = Integer.parseInt(newTime.substring(3,5));
				int nSecond = Integer.parseInt(newTime.substring(6,8));
				newTime.delete(0, newTime.length() - 10);
				int nMonth = Integer.parseInt(newTime.substring(0,2)) - 1;
				int nDay = Integer.parseInt(newTime.substring(3,5));
				int nYear = Integer.parseInt(newTime.substring(6,10));
				// The event's Calendar is reused, so setting it here does not change the event
				// date already stored.
				cal.set(nYear, nMonth, nDay, nHour, nMin, nSecond);
				additionalSetTime.setNewTime(cal.getTime());
				additionalData.delete(0,additionalData.indexOf(";")+1);
				// OldTime
				StringBuilder oldTime = new StringBuilder(additionalData.substring(0,additionalData.indexOf(";")));
				int oHour = Integer.parseInt(oldTime.substring(0,2));
				int oMin = Integer.parseInt(oldTime.substring(3,5));
				int oSecond = Integer.parseInt(oldTime.substring(6,8));
				oldTime.delete(0, oldTime.length() - 10);
				int oMonth = Integer.parseInt(oldTime.substring(0,2)) - 1;
				int oDay = Integer.parseInt(oldTime.substring(3,5));
				int oYear = Integer.parseInt(oldTime.substring(6,10));
				cal.set(oYear, oMonth, oDay, oHour, oMin, oSecond);
				additionalSetTime.setOldTime(cal.getTime());
				break;
			}
			// Type 26: interface id, address, card number, hex card or PIN and bit count.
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
				additionalCardIdnum.setHexCardPIN(additionalData.substring(0, additionalData.indexOf(";")));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalCardIdnum.setNBits(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			// Type 27: interface id, address, card number and a free text note.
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
				additionalCardIdnote.setNote(additionalData.substring(0, additionalData.indexOf(";")));
				break;
			}
			// Type 28 reuses the task-status class with a single result field.
			case 28: {
				// Master-Taskstate 
				Additional_Taskstat additionalMmTaskstat = new Additional_Taskstat();
				eventReport.setAdditionalData(additionalMmTaskstat);
				additionalMmTaskstat.setResult(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			// Type 41: interface id, address, multi-man rule and card number.
			case 41: {
				// mmCardId
				Additional_mmCardId additionalMmCardId = new Additional_mmCardId();
				eventReport.setAdditionalData(additionalMmCardId);
				additionalMmCardId.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalMmCardId.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalMmCardId.setMultiManRule(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalMmCardId.setCardId(Long.parseLong(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			// Type 44: interface id and address only.
			case 44: {
				// mmruleinvalid
				Additional_mmruleinvalid additionalMmruleinvalid = new Additional_mmruleinvalid();
				eventReport.setAdditionalData(additionalMmruleinvalid);
				additionalMmruleinvalid.setInterfaceId(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				additionalData.delete(0,additionalData.indexOf(";")+1);
				additionalMmruleinvalid.setAddress(Integer.parseInt(additionalData.substring(0,additionalData.indexOf(";"))));
				break;
			}
			default:
				break;
			}
		}catch(Exception e){
			// Only the message type is logged; the report keeps the fields parsed before the
			// failure.
			Log.e("Galsatia.VertX", "messageHandle：数据截取不正确，请检查数据！" + "messageTypeId=" + eventReport.getMessageTypeID());
		}
	}
	
	/**
	 * Handles the 1042 reply to connect. It copies the 17 bytes after the header into param1,
	 * which connect supplies as its mac array, so that must be a byte array of at least 17. It
	 * then replies with command 70 and starts a new EventsThread. param2 is not used, and the
	 * result is 1 so connect reports success.
	 */
	private int handler_IndentifyGateway(byte[] revBuff, int revLen, Object param1, Object param2) {
		if (param1 != null) {
			System.arraycopy(revBuff, 10, param1, 0, 17);
		}

		// Accepts the connection with command 70 before the background reader starts.
		String codeStr = codeToStr(70, null);
		byte[] sendBuff = codeStr.getBytes();
		write(sendBuff);
		// A thread left from an earlier identification is stopped before it is replaced, so only
		// one reader shares the socket.
		if (eventsThread != null)
			eventsThread.interrupt();
		// The new reader starts while the calling command still holds lock, so its first read
		// waits until the exchange finishes.
		eventsThread = new EventsThread();
		eventsThread.start();
		return 1;
	}
	// Builds "code;length;arg;...;" with the 4-digit code and the total length patched in
	private String codeToStr(int code, String[] args){
		// Pads the code to four digits: 88 gives "000088", whose last four characters "0088" start
		// the packet.
		StringBuilder codeStr = new StringBuilder("0000"+code);
		StringBuilder codeStr1 = new StringBuilder();
		// The code field and its ';' are the first 5 characters.
		codeStr1.append(codeStr.substring(codeStr.length()-4)+";");
		// The length field starts as 0010, the header alone, and is patched below once arguments
		// are added.
		StringBuilder lenStr = new StringBuilder("000010");
		codeStr1.append(lenStr.substring(lenStr.length()-4)+";");
		if(args != null)
			for(int i = 0; i < args.length; i++ ){
				// An empty argument ends the list. The text built so far is returned at once,
				// without the later arguments and without the length patch, so a header-only
				// result still says 0010.
				if(args[i].equals(""))
					return codeStr1.toString();
				codeStr1.append(args[i]+";");
			}
		// Example: code 88 with argument "UTC" builds "0088;0010;UTC;", 14 characters, and the
		// patch gives "0088;0014;UTC;".
		if(codeStr1.length() > 10){
			StringBuilder lenStr1 = new StringBuilder("0000"+codeStr1.length());
			// Rebuilds the packet around the new length: characters 0 to 4, the four-digit length,
			// then everything from index 9, the ';' after the old length.
			codeStr1 = new StringBuilder(codeStr1.substring(0,5)+lenStr1.substring(lenStr1.length()-4)+codeStr1.substring(9));
		}
		return codeStr1.toString();
	}
	/**
	 * Sets how many times later requests are written when no usable reply header comes back.
	 * Values below 1 make the loops send nothing and return 0.
	 */
	@Override
	public void setTryTimes(int tryTimes){
		this.tryTimes = tryTimes;
	}
	/**
	 * Opens the session on an already connected socket: raises the wait time to 20000, sends
	 * command 45 and waits for 1042. mac must be a byte array of at least 17 bytes; it receives
	 * the 17 bytes that follow the reply header. The wait time stays at 20000 afterwards. Returns
	 * 0 without a socket.
	 */
	@Override
	public int connect(byte[] mac, byte[] random) {
		int ret = 0;
			if (socket != null) {
				setWaitTime(20000);
				// random is passed as the second holder, which the identification handler does not
				// read.
				ret = createCommand(45, 1042, null,
						mac, random);
			}
		return ret;
	}
	/**
	 * Sends TERMINATE (9990) without waiting for an answer, then stops the background reader:
	 * interrupt ends its loop, join waits for it, and the field is cleared so a later connect
	 * starts a fresh one. Runs only on a connected socket and returns 0 otherwise.
	 */
	@Override
	public int disConnect() {
		int ret = 0;
		int rev_PrtclNo = -1;
		if (socket != null && socket.isConnected()) {
			// -1 as the reply number makes handler_PrtclCmd return 1 right after writing.
			ret = createCommand(9990, rev_PrtclNo, null, null, null);
			try {
				// lock is free again by now, so the reader can finish its current pass and see the
				// interrupt.
				if (eventsThread != null) {
					eventsThread.interrupt();
					eventsThread.join();
					eventsThread = null;// 就是为了干掉eventsThread
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		return ret;
	}
	/**
	 * Command 46; the zone text is appended to timeZone.
	 */
	@Override
	public int getTimeZone(StringBuilder timeZone) {
		return createCommand(46, 1046, null, timeZone, null);
	}
	/**
	 * Command 87, a second time zone query whose 1087 reply uses the same parser.
	 */
	@Override
	public int getTZ(StringBuilder timeZone) {
		return createCommand(87, 1087, null, timeZone, null);
	}
	/**
	 * Sends the zone text as the single argument; an empty timeZone sends only the header.
	 */
	@Override
	public int setTZ(StringBuilder timeZone) {
		String[] inParam = new String[1];
		inParam[0] = timeZone.toString();
		return createCommand(88, 1088, inParam, null, null);
	}
	/**
	 * Command 19; on success the device time is written into current in place.
	 */
	@Override
	public int getClock(Date current) {
		return createCommand(19, 1019, null, current, null);
	}
	/**
	 * Command 94 with interface id, function code and status, each as decimal text.
	 */
	@Override
	public int setCommand(InterfaceOut interfaceOut) {
		String[] inParam = new String[3];
		inParam[0] = "" + interfaceOut.getInterfaceId();
		inParam[1] = "" + interfaceOut.getFunCode();
		inParam[2] = "" + interfaceOut.getStatus();
		return createCommand(94, 1094, inParam, null, null);
	}
	/**
	 * Command 3 for the interface at address; the 1003 reply carries only a status.
	 */
	@Override
	public int downloadProgram(int address) {
		String[] inParam = new String[1];
		inParam[0] = "" + address;
		return createCommand(3, 1003, inParam, null, null);
	}
	/**
	 * Command 4, the EEPROM counterpart of downloadProgram.
	 */
	@Override
	public int downloadEEProm(int address) {
		String[] inParam = new String[1];
		inParam[0] = "" + address;
		return createCommand(4, 1004, inParam, null, null);
	}
	/**
	 * Sends command 6 with the interface address, memory type, 8-character address text, byte
	 * count and a format letter, 'a' for data format 0 and 'd' otherwise. The reply's bytes are
	 * copied into memory's values, so memory is both the request and the result.
	 */
	@Override
	public int readInterfaceMemory(int address, Memory memory) {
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
		// memory goes in as the holder, which is where handler_GetReadInterfaceMEMORYRSP writes
		// the bytes.
		return createCommand(6, 1006, inParam, memory, null);
	}
	/**
	 * Command 7 with interface id, address text, byte count, the first count values as hex and the
	 * data format as a number. The memory type is not part of this command.
	 */
	@Override
	public int writeInterfaceMemory(int interfaceId, Memory memory) {
		String[] inParam = new String[5];
		StringBuilder sValue = new StringBuilder();
		// Copies only the first getCount() values, so the values array may be longer than the
		// count.
		byte[] value = new byte[memory.getCount()];
		System.arraycopy(memory.getValues(), 0, value, 0, memory.getCount());
		sValue.append(Converter.getBytes2HexString(value));
		String sAddress = new String(memory.getAddress());
		inParam[0] = "" + interfaceId;
		inParam[1] = "" + sAddress;
		inParam[2] = "" + memory.getCount();
		inParam[3] = "" + sValue;
		// The data format goes as the number itself here, while the read command sends a letter.
		inParam[4] = "" + memory.getDataFormat();
		return createCommand(7, 1007, inParam, null, null);
	}
	/**
	 * Sends command 97. Interface 32 sends only the A-to-D number, other interfaces send their
	 * address first. The 1097 reply goes to handler_GetInterfaceAtoDRSP.
	 */
	@Override
	public int readInterfaceAtoD(int address, int ATDNo, Object value) {
		String[] inParam;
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
	/**
	 * Command 96, waiting for 1096; rebootGateway sends the same command without waiting.
	 */
	@Override
	public int rebootInterface(int address) {
		return createCommand(96, 1096, null, null, null);
	}
	/**
	 * Command 92 on port; the reply appends one Interface per device found to interfaces.
	 */
	@Override
	public int discoverInterface(int port,
			List<Interface> interfaces) {
		String[] inParam = new String[1];
		inParam[0] = "" + port;
		return createCommand(92, 1092, inParam, interfaces, null);
	}
	/**
	 * Command 81 for one interface; the reply fills saveOutput with output and value pairs.
	 */
	@Override
	public int getSaveOutputs(int supMoudleAddress,
			SavedOutputs saveOutput) {
		String[] inParam = new String[1];
		inParam[0] = "" + supMoudleAddress;
		return createCommand(81, 1081, inParam, saveOutput, null);
	}
	/**
	 * Command 82 for one interface; the reply carries only a status.
	 */
	@Override
	public int driveSaveOutputs(int supMoudleAddress) {
		String[] inParam = new String[1];
		inParam[0] = "" + supMoudleAddress;
		return createCommand(82, 1082, inParam, null, null);
	}
	/**
	 * Command 79; the reply fills gatewayInfo and has no status field.
	 */
	@Override
	public int getGatewayInfo(GatewayInfo gatewayInfo) {
		return createCommand(79, 1079, null, gatewayInfo, null);
	}
	/**
	 * Command 47 with a local function code and status. The tamper, AC and battery methods use
	 * codes 4, 5 and 6, and the local input methods codes 2 and 3.
	 */
	@Override
	public int setLocalOutput(int funCode, int status) {
		String[] inParam = new String[2];
		inParam[0] = "" + funCode;
		inParam[1] = "" + status;
		return createCommand(47, 1047, inParam, null, null);
	}
	/**
	 * Command 49; the second field of the reply is stored in value.
	 */
	@Override
	public int getLocalOutput(int localStatusBit, ReturnObject value) {
		String[] inParam = new String[1];
		inParam[0] = "" + localStatusBit;
		return createCommand(49, 1049, inParam, value, null);
	}
	/**
	 * Command 56; the timer value is stored in mSecond.
	 */
	@Override
	public int getLocalOutputTimer(int relayNo, ReturnObject mSecond) {
		String[] inParam = new String[1];
		inParam[0] = "" + relayNo;
		return createCommand(56, 1056, inParam, mSecond, null);
	}
	/**
	 * Command 57 with relay number and time; setRelayTime multiplies by 1000 before calling it.
	 */
	public int setLocalOutputTimer(int relayNo, int mSecond) {
		String[] inParam = new String[2];
		inParam[0] = "" + relayNo;
		inParam[1] = "" + mSecond;
		return createCommand(57, 1057, inParam, null, null);
	}

	/**
	 * Asks for the status of interface 32 with command 95. interfaceStatus must already have its
	 * interface type set, since the reply parser picks the layout by it.
	 */
	@Override
	public int getLocalIn(InterfaceStatus interfaceStatus) {
		String[] inParam = new String[1];
		inParam[0] = "32";
		return createCommand(95, 1095, inParam, interfaceStatus, null);
	}
	/**
	 * Command 97 with only the A-to-D number, the same packet readInterfaceAtoD builds for
	 * interface 32.
	 */
	@Override
	public int getLocalATOD(int atodNo, ReturnObject value){
		String[] inParam = new String[1];
		inParam[0] = "" + atodNo;
		return createCommand(97, 1097, inParam, value, null);
	}
	/**
	 * Command 54; the 1054 reply fills the four limits.
	 */
	@Override
	public int getLocalATODLimit(int atodNo, A2DLimit value) {
		String[] inParam = new String[1];
		inParam[0] = "" + atodNo;
		return createCommand(54, 1054, inParam, value, null);
	}
	/**
	 * Command 55 with the A-to-D number and four limits in the order hRUL, hRLL, lRUL, lRLL, each
	 * a single byte converted by Converter.getBytes2HexString.
	 */
	@Override
	public int setLocalATODLimit(int atodNo, A2DLimit a2dLimit) {
		String[] inParam = new String[5];
		byte[] value = new byte[1];
		inParam[0] = "" + atodNo;
		value[0] = a2dLimit.gethRUL();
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
	/**
	 * Command 83 for one input; the 1083 reply value goes into value, which must be a
	 * ReturnObject.
	 */
	@Override
	public int getLocalDebounce(int bitInputNo, Object value) {
		String[] inParam = new String[1];
		inParam[0] = "" + bitInputNo;
		return createCommand(83, 1083, inParam, value, null);
	}
	/**
	 * Command 84; the time is sent in hexadecimal, e.g. 100 as "64".
	 */
	@Override
	public int setLocalDebounce(int bitInputNo, int mSecond) {
		String[] inParam = new String[2];
		inParam[0] = "" + bitInputNo;
		inParam[1] = "" + Integer.toHexString(mSecond);
		return createCommand(84, 1084, inParam, null, null);
	}
	/**
	 * Command 85 with no arguments; mSecond must be a ReturnObject.
	 */
	@Override
	public int getLocalPollDelay(Object mSecond) {
		return createCommand(85, 1085, null, mSecond, null);
	}
	/**
	 * Command 86; the delay is sent in decimal.
	 */
	@Override
	public int setLocalPollDelay(int mSecond) {
		String[] inParam = new String[1];
		inParam[0] = "" + mSecond;
		return createCommand(86, 1086, inParam, null, null);
	}
	/**
	 * Command 96 with no reply expected; returns 1 once written, or 0 without a socket.
	 */
	@Override
	public int rebootGateway() {
		return createCommand(96, -1, null, null, null);
	}
	/**
	 * The mode is itself the command code. 61 and 64 send a class code, 62 and 65 a priority and
	 * 66 a range of message ids; any other mode, such as 60 or 63, sends no arguments. The reply
	 * awaited is 1062 for every mode.
	 */
	@Override
	public int uploadMessage(UploadMessage uploadmessage) {
		String[] inParam = null;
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
	/**
	 * Command 90 with no arguments, waiting for 1090; eventsReports is not filled by this call.
	 */
	@Override
	public int uploadError(List<VertXEventReport> eventsReports) {
		return createCommand(90, 1090, null, null, null);
	}
	/**
	 * Command 14 with logical input number and value.
	 */
	@Override
	public int setLogical(int LogicalInput, int value) {
		String[] inParam = new String[2];
		inParam[0] = "" + LogicalInput;
		inParam[1] = "" + value;
		return createCommand(14, 1014, inParam, null, null);
	}
	/**
	 * Command 15; the 1015 reply value goes into value, which must be a ReturnObject.
	 */
	@Override
	public int getLogical(int LogicalInput, Object value) {
		String[] inParam = new String[1];
		inParam[0] = "" + LogicalInput;
		return createCommand(15, 1015, inParam, value, null);
	}
	/**
	 * Command 12 for one task. The wait time is raised to at least 20000 for this call and put
	 * back afterwards.
	 */
	@Override
	public int reStartTask(int taskID) {
		String[] inParam = new String[1];
		inParam[0] = "" + taskID;
		int oldWaitTime = getWaitTime();
		if (oldWaitTime < 20000) {
			setWaitTime(20000);
		}
		int ret = createCommand(12, 1012, inParam, null, null);
		// Puts back the caller's wait time only when it was raised.
		if (oldWaitTime != getWaitTime()){
			setWaitTime(oldWaitTime);
		}
		return ret;
	}
	/**
	 * Command 13, with the same temporary wait time handling as reStartTask.
	 */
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
	/**
	 * Looks a card up with command 16 and fills the same Card from the 1016 reply. The query sends
	 * cardId, cardSet, the noFormat flag as 1 or 0, and the PIN, with "0" for an empty PIN.
	 */
	@Override
	public int getCard(Card card) {
		String[] inParam = new String[4];
		int isNoFormat;
		if (card.isNoFormat()) {
			isNoFormat = 1;
		} else {
			isNoFormat = 0;
		}
		// Byte arrays become text with the default charset.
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
		// card is both the key and the holder the reply is parsed into.
		return createCommand(16, 1016, inParam, card, null);
	}
	/**
	 * Same query as getCard with command 25; the longer 1025 reply also fills pinExempt.
	 */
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
		return createCommand(25, 1025, inParam, card, null);
	}
	/**
	 * Same query with command 35; the 1035 reply also fills role.
	 */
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
		return createCommand(35, 1035, inParam, card, null);
	}
	/**
	 * Adds or changes a card with command 21 and 18 arguments, waiting for 1021. The order is
	 * cardSet, noFormat, cardId, PIN, accessType, uniqueId, access levels, five flags, start and
	 * end date, escortId, the two elevator groups and outputGroupMode. cardId is third here but
	 * first in getCard.
	 */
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
		// Dates are sent only when both are set; otherwise both stay "0".
		if (card.getStartDate() != null && card.getEndDate() != null) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss",
					Locale.CHINA);
			Calendar cal = Calendar.getInstance();
			cal.setTime(card.getStartDate());
			// A Calendar year of 0 is sent as "0" rather than as a formatted date.
			if (cal.get(Calendar.YEAR) != 0) {
				sStartDate = sf.format(card.getStartDate());
			} else {
				sStartDate = "0";
			}

			// Example: a start date later than the end date sends the start date in both date
			// arguments.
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
		// Flags are sent as 1 or 0.
		inParam[0] = "" + card.getCardSet();
		inParam[1] = "" + isNoFormat;
		inParam[2] = "" + sCardId;
		// An empty PIN is sent as "0".
		if (card.getPin().length == 0) {
			inParam[3] = "0";
		} else {
			String spin = new String(card.getPin());
			inParam[3] = "" + spin;
		}
		inParam[4] = "" + card.getAccessType();
		inParam[5] = "" + card.getUniqueId();
		inParam[6] = "";
		// All access levels go into one argument joined by ';', which codeToStr turns into
		// separate fields: levels 1, 2 and 0 become "1;2;0". An empty level array makes this
		// argument empty, which ends codeToStr's list at this point.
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
		// escortId -3 is sent as 0.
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
	/**
	 * Command 24: the addModifyCard arguments plus pinExempt as the 19th.
	 */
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
		// pinExempt is the only argument added over addModifyCard.
		inParam[18] = "" + card.getPinExempt();
		return createCommand(24, 1024, inParam, null, null);
	}



	/**
	 * Command 27: adds role as the 20th argument.
	 */
	@Override
	public int addModifyCard3(Card cardinfo) {
	    String [] inParam = new String[20];
	    String sStartDate="0";
	    String sEndDate="0";
	    int isNoFormat;
	    
	    if ( cardinfo.isNoFormat() ) {
			isNoFormat =1;	     	
        } else {
			isNoFormat =0;	     	
		}
	    String sCardId = new String(cardinfo.getCardId());
        int passbackExempt=0;
        if(cardinfo.isPassbackExempt())
        	passbackExempt=1;
        
        int inputSuppressed=0;
        if(cardinfo.isInputSuppressed())
        	inputSuppressed=1;
        
        int extendedAccess=0;
        if(cardinfo.isExtendedAccess())
        	extendedAccess=1;
        
        int pinCmd=0;
        if(cardinfo.isPinCmd())
        	pinCmd=1;
                
        int cardIssueLevel=0;
        if(cardinfo.isCardIssueLevel())
        	cardIssueLevel=1;
        
        if( cardinfo.getStartDate() != null && cardinfo.getEndDate() != null)
        {
        	SimpleDateFormat   sf   =   new   SimpleDateFormat( "yyyy/MM/dd-HH:mm:ss",Locale.CHINA);
      	 	Calendar cal=Calendar.getInstance();
      	 	cal.setTime(cardinfo.getStartDate());
      	 	if(cal.get(Calendar.YEAR) != 0){
      	 		sStartDate  =  sf.format(cardinfo.getStartDate());  
      	 	}else{
      	 		sStartDate  =  "0";
      	 	}      	 	
      	 	
      	 	// the end date falls back to the start date when it is not later
      	 	if(cardinfo.getStartDate().getTime() < cardinfo.getEndDate().getTime())
      	 	{
      	 		cal.setTime(cardinfo.getEndDate());
          	 	if(cal.get(Calendar.YEAR) != 0){
          	 		sEndDate =  sf.format(cardinfo.getEndDate());  
          	 	}else{
          	 		sEndDate = "0";
          	 	}
      	 	}else
      	 	{
      	 		cal.setTime(cardinfo.getStartDate());
          	 	if(cal.get(Calendar.YEAR) != 0){
          	 		sEndDate =  sf.format(cardinfo.getStartDate());  
          	 	}else{
          	 		sEndDate = "0";
          	 	}
      	 	}
        	
		}
        
        inParam[0]="" + cardinfo.getCardSet();
        inParam[1]="" + isNoFormat;
        inParam[2]="" + sCardId;
        if( cardinfo.getPin().length == 0 )
		{
        	inParam[3]="0";
		}
		else{
	        String spin = new String(cardinfo.getPin()); 
	        inParam[3]="" + spin;
		}
                
        inParam[4]="" + cardinfo.getAccessType();
        inParam[5]="" + cardinfo.getUniqueId();
        inParam[6]="" ;
        int length = cardinfo.getAccessLevel().length;
        for( int i = 0 ; i < length ; ++i )
        {
            if( i == length -1 )inParam[6]+=cardinfo.getAccessLevel(i);
            else inParam[6]+=(cardinfo.getAccessLevel(i)+";");
        }       
        inParam[7]="" + passbackExempt;           
        inParam[8]="" + inputSuppressed;      
        inParam[9]="" + extendedAccess;
        inParam[10]="" + pinCmd;
        inParam[11]="" + cardIssueLevel;
        inParam[12]=sStartDate;
        inParam[13]=sEndDate;
        if( cardinfo.getEscortId() == -3 )
			inParam[14] = "0";
		else
			inParam[14]="" + cardinfo.getEscortId();
        inParam[15]="" + cardinfo.getInScheduleElevatorGroup();
        inParam[16]="" + cardinfo.getOutScheduleElevatorGroup();
        inParam[17]="" + cardinfo.getOutputGroupMode();
        inParam[18]="" + cardinfo.getPinExempt();
        // role -3 is sent as 0, like escortId.
        if( cardinfo.getRole() == -3 )
			inParam[19] = "0";
		else
			inParam[19]="" + cardinfo.getRole();
		return createCommand(27, 1027, inParam, null, null);
	}

	/**
	 * Command 22 with cardSet, noFormat, cardId and PIN, with an empty PIN sent as "0". This is
	 * the argument order of addModifyCard, not of getCard.
	 */
	@Override
	public int deleteCard(Card cardinfo) {
		String [] inParam = new String[4];
		int isNoFormat;
		if ( cardinfo.isNoFormat() ) 
		    isNoFormat =1;	    
        else 
			isNoFormat =0;	    
		
		String sCard = new String(cardinfo.getCardId());
        String spin = new String(cardinfo.getPin());
           
        inParam[0]=""+cardinfo.getCardSet();
        inParam[1]=""+isNoFormat;
        inParam[2]=""+sCard;
        if(spin.equals(""))
            inParam[3]="0";
        else inParam[3]=""+spin;

		return createCommand(22, 1022, inParam, null, null);
	
	}

	/**
	 * Command 23 with the same arguments as deleteCard.
	 */
	@Override
	public int unDeleteCard(Card cardinfo) {
		String [] inParam = new String[4];
		int isNoFormat;
		if ( cardinfo.isNoFormat() ) 
		    isNoFormat =1;	    
        else 
			isNoFormat =0;	    
		
		String sCard = new String(cardinfo.getCardId());
        String spin = new String(cardinfo.getPin());
           
        inParam[0]=""+cardinfo.getCardSet();
        inParam[1]=""+isNoFormat;
        inParam[2]=""+sCard;
        if(spin.equals(""))
            inParam[3]="0";
        else inParam[3]=""+spin;

		return createCommand(23, 1023, inParam, null, null);
	
	}

	/**
	 * Command 76 by unique id; the reply fills cardstatus.
	 */
	@Override
	public int getCardStatus(long uniqueId, CardStatus cardstatus) {
		String [] inParam = new String[1];
		inParam[0]= ""+uniqueId;
		return createCommand(76, 1076, inParam, cardstatus, null);
	}

	/**
	 * Command 77 by unique id, status only.
	 */
	@Override
	public int resetCard(long uniqueId) {
		String [] inParam = new String[1];
		inParam[0]= ""+uniqueId;
		return createCommand(77, 1077, inParam, null, null);
	}

	/**
	 * Command 78 with no arguments.
	 */
	@Override
	public int resetALLCard() {
		return createCommand(78, 1078, null, null, null);
	}

	/**
	 * Command 52 with the total card count.
	 */
	@Override
	public int changeOverDB(int totalCards) {
		String [] inParam = new String[1];
		inParam[0]= ""+totalCards;
		return createCommand(52, 1052, inParam, null, null);
	}

	/**
	 * Uploads empty NewAccessDB and NewIdentDB files, then, if both uploads returned nonzero, runs
	 * the database changeover (52) with totalCards. A failing step's result is returned and the
	 * later steps are skipped. These uploads keep no local copy.
	 */
	@Override
	public int clearALLCard(int totalCards) {
		String [] inParams = new String[1];
		int ret = -1;
		
		String [] params = {"/mnt/apps/data/TaskConfig/NewAccessDB"};
		String sendStr = this.codeToStr(30, params);
		// A null payload makes handleSendFile send only an empty final piece.
		ret = handleSendFile(sendStr, null);
		if(ret != 0)
		{
			params[0] = "/mnt/apps/data/TaskConfig/NewIdentDB";
			sendStr = this.codeToStr(30, params);
			ret = handleSendFile(sendStr, null);
			if(ret != 0){
				inParams[0]= ""+totalCards;
				ret = createCommand(52, 1052, inParams, null, null);
			}
		}
		
		return ret;
	}

	@Override
	public int getCardCount(CardCount cardCount) {
		ReturnObject count = new ReturnObject();
		ReturnObject totals = new ReturnObject();
		int ret = createCommand(89, 1089, null, count, totals);
		// Copies the two values only on success; on failure cardCount is left unchanged.
		if ( ret > 0 ) {
			cardCount.setCardsCount(count.getValue());
			cardCount.setTotalCards(totals.getValue());
		}

		return ret;
	}

	/**
	 * Downloads the device's CardSets file into decFilePath; 1 on success.
	 */
	@Override
	public int getCardSets(String decFilePath) {
		return readFileFromVertX("/mnt/apps/data/TaskConfig/CardSets", decFilePath);		
	}

	/**
	 * Writes one line per card set, "f <id> <formatId>" followed by field and value pairs; e.g.
	 * set 1 with format 2 and one field 3 of value 4 gives "f 1 2 3 4\n". The list stops at the
	 * first null entry. The text is saved locally and uploaded to the device's CardSets file. A
	 * null array returns 0.
	 */
	@Override
	public int setCardSets(CardSet[] cardsets) {
				
		int ret = 0;
		StringBuilder sendData;
		if ( cardsets == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/CardSets"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i,k;
		
		sendData = new StringBuilder("");
		
		// Entries after the first null are ignored.
		for (i =0; i< cardsets.length && cardsets[i] != null; i++) {
			sendData.append("f");
			
			sendData.append(" "+ cardsets[i].getId());
			sendData.append(" "+ cardsets[i].getFormatId());
			for(k = 0 ; k < cardsets[i].getFieldCount() ; ++k )
	        {
				sendData.append(" "+ cardsets[i].getField(k));
				sendData.append(" " + cardsets[i].getFieldValue(k));
	        }
			sendData.append("\n");
		}

		String filepath = "/mnt/apps/data/TaskConfig/CardSets"; 
		// The local copy's name ends with the socket's local host address, so connections from
		// different local addresses keep separate copies.
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		// Mode 3 both saves the text locally and uploads it.
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
				
		return ret;
		
	}

	// bit 2 keeps a local copy of the data, bit 1 sends it to the controller
	private int handler_fileMode(int fileMode, String decFilePath,
			String sendStr, StringBuilder sendData) {
		// With bit 1 set the upload result is returned and the local write result is ignored. With
		// bit 1 clear the result is 1 whatever happened to the local write.
		int ret;
		// A null decFilePath skips the local copy even in mode 3.
		if ( (fileMode & 2) > 0 && decFilePath != null)
		{
			writeStrToFile(sendData, decFilePath);
		}
		
		if((fileMode & 1) > 0)
		{
			ret = handleSendFile(sendStr, sendData.toString());
		}
		else
			ret = 1;
		
		return ret;
	}

	/**
	 * Uploads arbitrary text to the device path decFilePath with command 30 and saves a copy under
	 * tempPath named after the last path segment and the local host address.
	 */
	public int writeDataToVertX(String sendData, String decFilePath) {
		String [] inParams = {decFilePath};
		String sendStr = this.codeToStr(30, inParams);
		
		String filepath = decFilePath; 
		String localFile =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		return handler_fileMode(3, localFile, sendStr, new StringBuilder(sendData));
	}

	/**
	 * Downloads the device's Formats file into decFilePath.
	 */
	@Override
	public int getFormats(String decFilePath) {
		return readFileFromVertX("/mnt/apps/data/TaskConfig/Formats", decFilePath);		
	}

	/**
	 * Each format adds " <id>"; one with a positive file size also adds the format file's path
	 * under the FmtsConfig folder and a newline. The list stops at the first null entry.
	 */
	@Override
	public int setFormats(CardFormat[] cardformats) {
		int ret = 0;
		StringBuilder sendData;
		if ( cardformats == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/Formats"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i;
		
		sendData = new StringBuilder("");
		
		for (i =0; i< cardformats.length && cardformats[i] != null; i++) {
			sendData.append(" "+ cardformats[i].getId());
			if(cardformats[i].getFileSize() > 0){
				
				sendData.append(" "+ "/mnt/apps/data/FmtsConfig/" + cardformats[i].getFormatFile());
				sendData .append("\n");
			}
		}
		String filepath = "/mnt/apps/data/TaskConfig/Formats"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
		return ret;
	}
	
	/**
	 * One line per reader: id, interface id, interface address, reader number, mode, control
	 * schedule, PIN flag, reader type, elevator flag, anti-passback type, time and action, entry
	 * and exit areas and lookup flag, with booleans written as 1 or 0.
	 */
	@Override
	public int setReaders(VertXReader[] readers) {
		int ret = 0;
		StringBuilder sendData;
		if ( readers == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/Readers"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i;
		
		sendData = new StringBuilder("");
		
		for (i =0; i< readers.length && readers[i] != null; i++) {
			sendData.append(" "+ readers[i].getId());
			sendData.append(" "+ readers[i].getIId());
			sendData.append(" "+ readers[i].getiAddr());
			sendData.append(" "+ readers[i].getReaderNum());
			sendData.append(" "+ readers[i].getMode());
			sendData.append(" "+ readers[i].getCtrlTZ());
			if(readers[i].isPINCmd())
				sendData.append(" 1");
			else sendData.append(" 0");
			sendData.append(" "+ readers[i].getReaderType());
			if(readers[i].isElevator())
				sendData.append(" 1");
			else sendData.append(" 0");
			sendData .append(" " + readers[i].getAPBType());
			sendData .append(" " + readers[i].getAPBTime());
			sendData .append(" " + readers[i].getAPBAction());
			sendData .append(" " + readers[i].getEntryArea());
			sendData .append(" " + readers[i].getExitArea());
			if(readers[i].isLookup())
				sendData.append(" 1");
			else sendData.append(" 0");
			sendData .append("\n");
		}
		String filepath = "/mnt/apps/data/TaskConfig/Readers"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
		return ret;
	}
	
	/**
	 * Same line as setReaders with the multi-man rule index appended; both write the same device
	 * file.
	 */
	public int setReaders_EVO(VertXReader[] readers) {
		int ret = 0;
		StringBuilder sendData;
		if ( readers == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/Readers"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i;
		
		sendData = new StringBuilder("");
		
		for (i =0; i< readers.length && readers[i] != null; i++) {
			sendData.append(" "+ readers[i].getId());
			sendData.append(" "+ readers[i].getIId());
			sendData.append(" "+ readers[i].getiAddr());
			sendData.append(" "+ readers[i].getReaderNum());
			sendData.append(" "+ readers[i].getMode());
			sendData.append(" "+ readers[i].getCtrlTZ());
			if(readers[i].isPINCmd())
				sendData.append(" 1");
			else sendData.append(" 0");
			sendData.append(" "+ readers[i].getReaderType());
			if(readers[i].isElevator())
				sendData.append(" 1");
			else sendData.append(" 0");
			sendData .append(" " + readers[i].getAPBType());
			sendData .append(" " + readers[i].getAPBTime());
			sendData .append(" " + readers[i].getAPBAction());
			sendData .append(" " + readers[i].getEntryArea());
			sendData .append(" " + readers[i].getExitArea());
			if(readers[i].isLookup())
				sendData.append(" 1");
			else sendData.append(" 0");
			sendData  =  sendData.append(" " + readers[i].getMultiManIndx());
			sendData .append("\n");
		}
		String filepath = "/mnt/apps/data/TaskConfig/Readers"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
		return ret;
	}

	/**
	 * Each line is the group id followed by door group and TZ id pairs, e.g. " 1 5 2\n" for group
	 * 1 with door group 5 under TZ 2.
	 */
	@Override
	public int setAccessGroups(AccessGroup[] accessGroups) {
		int ret = 0;
		StringBuilder sendData;
		if ( accessGroups == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/AccessGroups"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i,k;
		
		sendData = new StringBuilder("");
		
		for (i =0; i< accessGroups.length && accessGroups[i] != null; i++) {
			sendData.append(" "+ accessGroups[i].getId());
			for(k = 0 ; k < accessGroups[i].getDoorCount() ; ++k )
	        {
	           sendData.append(" " + accessGroups[i].getDoorGroupId(k));
	           sendData.append(" " + accessGroups[i].getTZId(k));
	        }
			sendData.append("\n");
		}
				
		String filepath = "/mnt/apps/data/TaskConfig/AccessGroups"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
		return ret;
	}

	/**
	 * Each line is the group id, the reader count and then that many reader ids.
	 */
	@Override
	public int setDoorGroups(DoorGroup[] doorGroups) {
		int ret = 0;
		StringBuilder sendData;
		if ( doorGroups == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/DoorGroups"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i,k;
		
		sendData = new StringBuilder("");
		for (i =0; i< doorGroups.length && doorGroups[i] != null; i++) {
			sendData.append(" "+ doorGroups[i].getId());
			sendData.append(" "+ doorGroups[i].getReaderNums());
			for(k = 0 ; k < doorGroups[i].getReaderNums() ; ++k )
	        {
	           sendData.append(" " + doorGroups[i].getReaderId(k));

	        }
			sendData.append("\n");
		}
				
		String filepath = "/mnt/apps/data/TaskConfig/DoorGroups"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
		return ret;
	}

	/**
	 * Type 0 writes an interval line, "  i id weekday interval" followed by start and end hour,
	 * minute and second. Any other type writes a holiday line, " h id holidayGroup interval", with
	 * the same times. The casts make the time fields print as numbers.
	 */
	@Override
	public int setSchedules(Schedule[] schedules) {
		int ret = 0;
		StringBuilder sendData;
		if ( schedules == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/Schedules"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i;
		
		sendData = new StringBuilder("");
		
		for (i =0; i< schedules.length && schedules[i] != null; i++) {
			// Only type 0 counts as a weekly interval; every other value takes the holiday branch.
			if(schedules[i].getScheduleType() == 0){
				sendData.append("  i");
				
				sendData.append(" "+ schedules[i].getId());
				sendData.append(" "+ schedules[i].getWeekDay());
				sendData.append(" "+ schedules[i].getIntervalNum());
										
				sendData.append(" "+ (int) schedules[i].getStartHour());
				sendData.append(" "+ (int) schedules[i].getStartMin());
				sendData.append(" "+ (int) schedules[i].getStartSecond());
				
				sendData.append(" "+ (int) schedules[i].getEndHour());
				sendData.append(" "+ (int) schedules[i].getEndMin());
				sendData.append(" "+ (int) schedules[i].getEndSecond());
			}else{
				sendData.append(" h");
				sendData.append(" "+ schedules[i].getId());
				sendData.append(" "+ schedules[i].getHolidayGroupID());
				
				sendData.append(" "+ schedules[i].getIntervalNum());				
				sendData.append(" "+ (int) schedules[i].getStartHour());
				sendData.append(" "+ (int) schedules[i].getStartMin());
				sendData.append(" "+ (int) schedules[i].getStartSecond());
				
				sendData.append(" "+ (int) schedules[i].getEndHour());
				sendData.append(" "+ (int) schedules[i].getEndMin());
				sendData.append(" "+ (int) schedules[i].getEndSecond());
			}
			sendData .append("\n");
			
		}
				
		String filepath = "/mnt/apps/data/TaskConfig/Schedules"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
		return ret;
	}

	/**
	 * Each line is id, month and day, with the year only when it is nonzero.
	 */
	@Override
	public int setHolidays(Holiday[] holidays) {
		
		int ret = 0;
		StringBuilder sendData;
		if ( holidays == null ) return ret;
		String [] inParams = {"/mnt/apps/data/TaskConfig/Holidays"};
		String sendStr = this.codeToStr(30, inParams);
		
		int i;
		
		sendData = new StringBuilder("");
		
		for (i =0; i< holidays.length && holidays[i] != null; i++) {
			sendData.append(" "+ holidays[i].getId());
			sendData.append(" "+ (int) holidays[i].getMonth());
			sendData.append(" "+ (int) holidays[i].getDay());
			if( holidays[i].getYear() != 0)
				sendData.append(" "+ holidays[i].getYear());
			sendData .append("\n");
			
		}
				
		String filepath = "/mnt/apps/data/TaskConfig/Holidays"; 
		String decFilePath =  tempPath + filepath.substring(filepath.lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		
		ret = handler_fileMode(3, decFilePath, sendStr, sendData);
		return ret;
	}



	/**
	 * Writes only elevators[0]. That is a reader line (reader id, strike time, type, off state and
	 * poll delay), then one line per elevator group with its id, interface id, interface address
	 * and relay ids, fields separated by five spaces. A group count above 255 is capped, and the
	 * cap is stored back into the caller's object.
	 */
	@Override
	public int setElevators(Elevator[] elevators)
	{
		int ret = 0;
		if (null != elevators)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/Elevator" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			for (int i = 0; i < 1; i++)
			{
				sendData.append(elevators[i].getRdrId());
				sendData.append("     " + elevators[i].getStrikeTime());
				sendData.append("     " + elevators[i].getElevType());
				sendData.append("     " + elevators[i].getOffState());
				sendData.append("     " + elevators[i].getPollDelay());
				sendData.append("\n");

				if (elevators[i].getElevatorGroupCount() > 255)
				{
					elevators[i].setElevatorGroupCount(255);
				}
				for (int j = 0; j < elevators[i].getElevatorGroupCount(); j++)
				{
					sendData.append(elevators[i].getElevatorGroups(j).getId());
					sendData.append("     " + elevators[i].getElevatorGroups(j).getIId());
					sendData.append("     " + elevators[i].getElevatorGroups(j).getIAddr());
					for (int k = 0; k < elevators[i].getElevatorGroups(j).getRelayNums(); k++)
					{
						sendData.append("     " + elevators[i].getElevatorGroups(j).getRelayId(k));
					}
					sendData.append("\n");
				}
			}
			// local file: temp dir + config file name + "_" + local host address
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/Elevator"
					.substring("/mnt/apps/data/TaskConfig/Elevator".lastIndexOf("/") + 1) + "_"
					+ socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	/**
	 * Writes every elevator up to the first null, as an "r" line per elevator and an "o" line per
	 * group; the elevator getters take the array index i. Group counts have the same 255 cap as in
	 * setElevators.
	 */
	@Override
	public int setElevators1(ElevatorNew[] elevators)
	{
		int ret = 0;
		if (null != elevators)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/Elevator" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			for (int i = 0; i < elevators.length; i++)
			{
				if (null == elevators[i])
				{
					break;
				}
				sendData.append("r ");
				sendData.append("     " + elevators[i].getRdrId(i));
				sendData.append("     " + elevators[i].getStrikeTime(i));
				sendData.append("     " + elevators[i].getElevType(i));
				sendData.append("     " + elevators[i].getOffState(i));
				sendData.append("     " + elevators[i].getPollDelay(i));
				sendData.append("\n");

				if (elevators[i].getElevatorGroupCount() > 255)
				{
					elevators[i].setElevatorGroupCount(255);
				}
				for (int j = 0; j < elevators[i].getElevatorGroupCount(); j++)
				{
					sendData.append("o ");
					sendData.append("     " + elevators[i].getElevatorGroups(j).getId());
					sendData.append("     " + elevators[i].getElevatorGroups(j).getIid());
					sendData.append("     " + elevators[i].getElevatorGroups(j).getiAddr());
					for (int k = 0; k < elevators[i].getElevatorGroups(j).getRelayNums(); k++)
					{
						sendData.append("     " + elevators[i].getElevatorGroups(j).getRelayId(k));
					}
					sendData.append("\n");
				}
			}
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/Elevator"
					.substring("/mnt/apps/data/TaskConfig/Elevator".lastIndexOf("/") + 1) + "_"
					+ socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	/**
	 * Writes one "lhs= rhs" line per rule; e.g. an output at address 1 with function 0 driven by
	 * schedule 3 becomes " O(1,0)= S(3)". Left-hand types are 0 O, 1 OM, 2 G, 3 E, 4 ER and 6 L;
	 * right-hand types are 0 I(addr,status), 1 I(iid,addr,status), 2 S, 3 E and 4 L. Any other
	 * type writes nothing on its side.
	 */
	@Override
	public int setIOLinkerRules(IOLinkerRule[] ioLinkerRules)
	{
		int ret = 0;
		if (null != ioLinkerRules)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/IOLinkerRules" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			for (int i = 0; i < ioLinkerRules.length; i++)
			{

				if (null == ioLinkerRules[i])
				{
					break;
				}
				switch (ioLinkerRules[i].getLhs().getIOType())
				{
				case 0:
					sendData.append(" O(" + ioLinkerRules[i].getLhs().getIAddr() + ","
							+ ioLinkerRules[i].getLhs().getFuncCode() + ")");
					break;
				case 1:
					sendData.append(" OM(" + ioLinkerRules[i].getLhs().getIAddr() + ","
							+ ioLinkerRules[i].getLhs().getFuncCode() + ")");
					break;
				case 2:
					sendData.append(" G(" + ioLinkerRules[i].getLhs().getGroupId() + ")");
					break;
				case 3:
					sendData.append(" E(" + ioLinkerRules[i].getLhs().getEventsId() + ","
							+ ioLinkerRules[i].getLhs().getIAddr() + "," + ioLinkerRules[i].getLhs().getClassCode()
							+ ")");
					break;
				case 4:
					sendData.append(" ER(" + ioLinkerRules[i].getLhs().getEventsId() + ","
							+ ioLinkerRules[i].getLhs().getIAddr() + "," + ioLinkerRules[i].getLhs().getReaderNum()
							+ "," + ioLinkerRules[i].getLhs().getClassCode() + ")");
					break;
				case 6:
					sendData.append(" L(" + ioLinkerRules[i].getLhs().getGroupId() + ")");
					break;
				default:
					break;
				}
				// The '=' is written even when one side's type wrote nothing.
				sendData.append("=");
				switch (ioLinkerRules[i].getRhs().getIOType())
				{
				case 0:
					sendData.append(" I(" + ioLinkerRules[i].getRhs().getIAddr() + ","
							+ ioLinkerRules[i].getRhs().getStatus() + ")");
					break;
				case 1:
					sendData.append(" I(" + ioLinkerRules[i].getRhs().getIid() + ","
							+ ioLinkerRules[i].getRhs().getIAddr() + "," + ioLinkerRules[i].getRhs().getStatus() + ")");
					break;
				case 2:
					sendData.append(" S(" + ioLinkerRules[i].getRhs().getScheduleId() + ")");
					break;
				case 3:
					sendData.append(" E(" + ioLinkerRules[i].getRhs().getEventsTask() + ","
							+ ioLinkerRules[i].getRhs().getEventsCode() + ")");
					break;
				case 4:
					sendData.append(" L(" + ioLinkerRules[i].getRhs().getLogicalId() + ")");
					break;
				default:
					break;
				}
				sendData.append("\n");
			}
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/IOLinkerRules"
					.substring("/mnt/apps/data/TaskConfig/IOLinkerRules".lastIndexOf("/") + 1)
					+ "_" + socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	/**
	 * One line per output group: id, interface address, function code and state.
	 */
	@Override
	public int setOutputGroups(OutputGroup[] outputGroups)
	{
		int ret = 0;
		if (null != outputGroups)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/OutputGroups" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			for (int i = 0; i < outputGroups.length; i++)
			{
				if (null == outputGroups[i])
				{
					break;
				}
				sendData.append(" " + outputGroups[i].getId());
				sendData.append(" " + outputGroups[i].getIAddr());
				sendData.append(" " + outputGroups[i].getFuncCode());
				sendData.append(" " + outputGroups[i].getState());
				sendData.append("\n");
			}
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/OutputGroups"
					.substring("/mnt/apps/data/TaskConfig/OutputGroups".lastIndexOf("/") + 1) + "_"
					+ socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	/**
	 * Writes a single line: poll delay, response timeout, number of primary polls and maximum
	 * tries.
	 */
	@Override
	public int setRS485Params(RS485Param rs485Param)
	{
		int ret = 0;
		if (null != rs485Param)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/rs485Params" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			sendData.append(" " + rs485Param.getPollDelay());
			sendData.append(" " + rs485Param.getResponseTimeout());
			sendData.append(" " + rs485Param.getNumberPrimaryPolls());
			sendData.append(" " + rs485Param.getMaxTrys());
			sendData.append("\n");
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/rs485Params"
					.substring("/mnt/apps/data/TaskConfig/rs485Params".lastIndexOf("/") + 1) + "_"
					+ socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
		}
		return ret;
	}

	/**
	 * One line per PIN reader: interface id and address, reader number, mode, PIN size, time
	 * limit, two codes, try limit, lockout time and keypad type.
	 */
	@Override
	public int setPinReaders(PinReader[] pinReaders)
	{
		int ret = 0;
		if (null != pinReaders)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/PinReaders" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			for (int i = 0; i < pinReaders.length; i++)
			{
				if (null == pinReaders[i])
				{
					break;
				}
				sendData.append(" " + pinReaders[i].getIId());
				sendData.append(" " + pinReaders[i].getIAddr());
				sendData.append(" " + pinReaders[i].getReaderNum());
				sendData.append(" " + pinReaders[i].getMode());
				sendData.append(" " + pinReaders[i].getPinSize());
				sendData.append(" " + pinReaders[i].getTmLimit());
				sendData.append(" " + pinReaders[i].getTCode());
				sendData.append(" " + pinReaders[i].getCCode());
				sendData.append(" " + pinReaders[i].getTryLim());
				sendData.append(" " + pinReaders[i].getLockoutTime());
				sendData.append(" " + pinReaders[i].getKeypadType());
				sendData.append("\n");
			}
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/PinReaders"
					.substring("/mnt/apps/data/TaskConfig/PinReaders".lastIndexOf("/") + 1) + "_"
					+ socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	/**
	 * Each line is the interface id followed by its outputs; getOutputCount decides how many.
	 */
	@Override
	public int setSavedOutputs(SavedOutputs[] savedOutputs)
	{
		int ret = 0;
		if (null != savedOutputs)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/SavedOutputs" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			for (int i = 0; i < savedOutputs.length; i++)
			{
				if (null == savedOutputs[i])
				{
					break;
				}
				sendData.append(" " + savedOutputs[i].getInterfaceId());
				for (int j = 0; j < savedOutputs[i].getOutputCount(); j++)
				{
					sendData.append(" " + savedOutputs[i].getOutputs(j));
				}
				sendData.append("\n");
			}
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/SavedOutputs"
					.substring("/mnt/apps/data/TaskConfig/SavedOutputs".lastIndexOf("/") + 1) + "_"
					+ socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	/**
	 * Each line is " <letter> <program> <locations file>", with type 2 written as a, 3 as i and 4
	 * as o.
	 */
	@Override
	public int setInterfaceTypes(InterfaceType[] interfaceTypes)
	{
		int ret = 0;
		if (null != interfaceTypes)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/InterfaceTypes" };
			String iFType = "";
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			for (int i = 0; i < interfaceTypes.length; i++)
			{
				if (null == interfaceTypes[i])
				{
					break;
				}
				switch (interfaceTypes[i].getInterfaceType())
				{
				case 2:
					iFType = "a";
					break;
				case 3:
					iFType = "i";
					break;
				case 4:
					iFType = "o";
					break;
				default:
					break;
				}
				sendData.append(" " + iFType + " " + interfaceTypes[i].getProgramName()+" "+interfaceTypes[i].getLocationsFile());
				sendData.append("\n");
			}
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/InterfaceTypes"
					.substring("/mnt/apps/data/TaskConfig/InterfaceTypes".lastIndexOf("/") + 1)
					+ "_" + socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	/**
	 * Each line is " <address> <letter> <EEPROM program> <baud>"; types 1 and 2 both write "a".
	 */
	@Override
	public int setInterfaceBoards(InterfaceBoard[] interfaceBoards)
	{
		int ret = 0;
		if (null != interfaceBoards)
		{
			String[] inParams = { "/mnt/apps/data/TaskConfig/InterfaceBoards" };
			String codeStr = codeToStr(30, inParams);
			StringBuilder sendData = new StringBuilder("");
			String iFType = "";
			for (int i = 0; i < interfaceBoards.length; i++)
			{
				if (null == interfaceBoards[i])
				{
					break;
				}
				switch (interfaceBoards[i].getInterfaceType())
				{
				case 1:
				case 2:
					iFType = "a";
					break;
				case 3:
					iFType = "i";
					break;
				case 4:
					iFType = "o";
					break;
				default:
					break;
				}
				sendData.append(" " + interfaceBoards[i].getIAddr() + " " + iFType + " "
						+ interfaceBoards[i].getEEProgName() + " " + interfaceBoards[i].getBaud());
				sendData.append("\n");
			}
			String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/InterfaceBoards"
					.substring("/mnt/apps/data/TaskConfig/InterfaceBoards".lastIndexOf("/") + 1)
					+ "_" + socket.getLocalAddress().getHostAddress();
			ret = handler_fileMode(3, decFilePath, codeStr, sendData);
			return ret;
		}
		return ret;
	}

	/**
	 * Door 0 uses EEPROM address 0x22 and any other door 0x42; the time is written through
	 * setTime, so it is stored as value * 40.
	 */
	@Override
	public int setStrikeTime(int interfaceId, int address, int strikeTime)
	{
		String sAddress;
		// The same 0x20 step between the two doors holds for every timing pair below: 0x2A/0x4A,
		// 0x1AC/0x1CC, 0x26/0x46, 0x24/0x44 and 0x1A2/0x1C2.
		if (0 == address)
		{
			sAddress = "00000022";
		}
		else
		{
			sAddress = "00000042";
		}
		return setTime(interfaceId, sAddress, strikeTime, true);
	}

	/**
	 * Reads back through getTime, so the result is raw * 25 / 1000 in the ReturnObject.
	 */
	@Override
	public int getStrikeTime(int interfaceId, int address, ReturnObject strikeTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "00000022";
		}
		else
		{
			sAddress = "00000042";
		}
		return getTime(interfaceId, sAddress, strikeTime);
	}

	/**
	 * Direct strike time at 0x2A or 0x4A, stored with the same * 40 scaling.
	 */
	@Override
	public int setDirectStrikeTime(int interfaceId, int address, int strikeTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "0000002A";
		}
		else
		{
			sAddress = "0000004A";
		}
		return setTime(interfaceId, sAddress, strikeTime, true);
	}

	/**
	 * strikeTime must be a ReturnObject, since getTime casts it.
	 */
	@Override
	public int getDirectStrikeTime(int interfaceId, int address, Object strikeTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "0000002A";
		}
		else
		{
			sAddress = "0000004A";
		}
		return getTime(interfaceId, sAddress, strikeTime);
	}

	/**
	 * EPB time at 0x1AC or 0x1CC.
	 */
	@Override
	public int setEPBTime(int interfaceId, int address, int ePBTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "000001AC";
		}
		else
		{
			sAddress = "000001CC";
		}
		return setTime(interfaceId, sAddress, ePBTime, true);
	}

	@Override
	public int getEPBTime(int interfaceId, int address, Object ePBTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "000001AC";
		}
		else
		{
			sAddress = "000001CC";
		}
		return getTime(interfaceId, sAddress, ePBTime);
	}

	/**
	 * Minimum strike time at 0x26 or 0x46.
	 */
	@Override
	public int setMinStrikeTime(int interfaceId, int address, int strikeTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "00000026";
		}
		else
		{
			sAddress = "00000046";
		}
		return setTime(interfaceId, sAddress, strikeTime, true);
	}

	@Override
	public int getMinStrikeTime(int interfaceId, int address, Object strikeTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "00000026";
		}
		else
		{
			sAddress = "00000046";
		}
		return getTime(interfaceId, sAddress, strikeTime);
	}

	/**
	 * Extended strike time at 0x24 or 0x44.
	 */
	@Override
	public int setExtStrikeTime(int interfaceId, int address, int strikeTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "00000024";
		}
		else
		{
			sAddress = "00000044";
		}
		return setTime(interfaceId, sAddress, strikeTime, true);
	}

	@Override
	public int getExtStrikeTime(int interfaceId, int address, Object strikeTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "00000024";
		}
		else
		{
			sAddress = "00000044";
		}
		return getTime(interfaceId, sAddress, strikeTime);
	}

	/**
	 * Held-open time at 0x1A2 or 0x1C2.
	 */
	@Override
	public int setHeldOpenTime(int interfaceId, int address, int heldOpenTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "000001A2";
		}
		else
		{
			sAddress = "000001C2";
		}
		return setTime(interfaceId, sAddress, heldOpenTime, true);
	}

	@Override
	public int getHeldOpenTime(int interfaceId, int address, Object heldOpenTime)
	{
		String sAddress;
		if (0 == address)
		{
			sAddress = "000001A2";
		}
		else
		{
			sAddress = "000001C2";
		}
		return getTime(interfaceId, sAddress, heldOpenTime);
	}

	/**
	 * Type 0 is the local board: the time is multiplied by 1000 and sent with setLocalOutputTimer,
	 * e.g. 3 becomes 3000. Types 1 and 2 accept relays 0, 1, 128 and 129, which share EEPROM
	 * address 0x82. Types 3 and 4 accept relays 0 to 11, which share 0x182. Other types return 0.
	 */
	@Override
	public int setRelayTime(int interfaceType, int interfaceId, int address, int relayTime)
	{
		int ret = 0;
		String sAddress = "";
		switch (interfaceType)
		{
		case 0:
			ret = setLocalOutputTimer(address, relayTime * 1000);
			break;
		case 1:
		case 2:
			switch (address)
			{
			case 0:
			case 1:
			case 128:
			case 129:
				sAddress = "00000082";
				break;
			default:
				break;
			}
			ret = setTime(interfaceId, sAddress, relayTime, true);
			break;
		case 3:
		case 4:
			switch (address)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				sAddress = "00000182";
				break;
			default:
				break;
			}
			ret = setTime(interfaceId, sAddress, relayTime, true);
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Mirrors setRelayTime's address choice. The local board returns the timer value from the 56
	 * reply, while the other types return the scaled EEPROM value.
	 */
	@Override
	public int getRelayTime(int interfaceType, int interfaceId, int address,
			ReturnObject relayTime)
	{
		int ret = 0;
		String sAddress = "";
		switch (interfaceType)
		{
		case 0:
			ret = getLocalOutputTimer(address, relayTime);
			break;
		case 1:
		case 2:
			switch (address)
			{
			case 0:
			case 1:
			case 128:
			case 129:
				sAddress = "00000082";
				break;
			default:
				break;
			}
			ret = getTime(interfaceId, sAddress, relayTime);
			break;
		case 3:
		case 4:
			switch (address)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				sAddress = "00000182";
				break;
			default:
				break;
			}
			ret = getTime(interfaceId, sAddress, relayTime);
			break;
		default:
			break;
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setReaderMode(int, int)
	 */
	@Override
	public int setReaderMode(int readerId, int mode){
		int ret = 0;
		// Without a socket nothing is read and 0 is returned.
		if (this.socket != null){
			String path_ts = this.socket.toString();
			String fileName = "Readers" + path_ts;
			String srcFilePath = "/mnt/apps/data/TaskConfig/Readers";
			// The local name is "Readers" followed by the socket's text; the result is that of the
			// download.
			ret = readFileFromVertX(srcFilePath, fileName);
			if (ret > 0){
				File readerRelationship = new File(fileName);
				
			}
		} 
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setAtoDLimits(int, int, int, A2DLimit, boolean)
	 */
	@Override
	public int setAtoDLimits(int interfaceType, int interfaceId, int address, A2DLimit limit, boolean isEnd){
		// Writes the four limit bytes hRUL, hRLL, lRUL and lRLL for one A-to-D point. Type 0 goes
		// through setLocalATODLimit. Types 1 and 2 pick one of several EEPROM addresses per point
		// and return 1 for points 4, 5, 132 and 133 without writing. Type 3 uses one address for
		// points 0 to 18, type 4 one for points 0 to 4. Other types return 0.
		int ret = 0;
		String sAddress = "";
		Memory memory = new Memory();
		switch (interfaceType)
		{
		case 0:
			switch (address)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				// Points 0 to 4 all become 2; 5 and any other number are sent unchanged.
				address = 2;
			case 5:
				break;
			}
			ret = setLocalATODLimit(address, limit);
			break;
		case 1:
		case 2:
			switch (address)
			{
			case 0:
				sAddress = "0000772A";
				break;
			case 1:
				sAddress = "0000772F";
				break;
			case 2:
				sAddress = "00007734";
				break;
			case 3:
				sAddress = "0000771B";
				break;
			case 6:
				sAddress = "00007711";
				break;
			case 128:
				sAddress = "0000772A";
				break;
			case 129:
				sAddress = "0000772F";
				break;
			case 130:
				sAddress = "00007734";
				break;
			case 131:
				sAddress = "00007720";
				break;
			case 134:
				sAddress = "00007716";
				break;
			// These points return success without writing anything.
			case 4:		//保留
			case 5:
			case 132:
			case 133:
				ret = 1;
				return ret;
			}
			// Four consecutive bytes; isEnd picks data format 1 over 0.
			memory.setAddress(sAddress.getBytes());
			memory.setCount(4);
			memory.setMemoryType(2);
			if (isEnd){
				memory.setDataFormat(1);
			} else {
				memory.setDataFormat(0);
			}	
			memory.setValues(0, limit.gethRUL());
			memory.setValues(1, limit.gethRLL());
			memory.setValues(2, limit.getlRUL());
			memory.setValues(3, limit.getlRLL());
			ret = writeInterfaceMemory(interfaceId, memory);
			break;
		case 3:
			switch (address)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
				sAddress = "0000784C";	//十进制 30796
				break;
			}
			memory.setAddress(sAddress.getBytes());
			memory.setCount(4);
			memory.setMemoryType(2);
			if (isEnd){
				memory.setDataFormat(1);
			} else {
				memory.setDataFormat(0);
			}	
			memory.setValues(0, limit.gethRUL());
			memory.setValues(1, limit.gethRLL());
			memory.setValues(2, limit.getlRUL());
			memory.setValues(3, limit.getlRLL());
			ret = writeInterfaceMemory(interfaceId, memory);
			break;
		case 4:
			switch (address)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				sAddress = "0000771B";//十进制 30491
				break;
			}
			memory.setAddress(sAddress.getBytes());
			memory.setCount(4);
			memory.setMemoryType(2);
			if (isEnd){
				memory.setDataFormat(1);
			} else {
				memory.setDataFormat(0);
			}	
			memory.setValues(0, limit.gethRUL());
			memory.setValues(1, limit.gethRLL());
			memory.setValues(2, limit.getlRUL());
			memory.setValues(3, limit.getlRLL());
			ret = writeInterfaceMemory(interfaceId, memory);
			break;
		}
		return ret;
	}
	/**
	 * 功能描述：@see SkyVertXDao#getAtoDLimits(int, int, int, A2DLimit, boolean)
	 */
	@Override
	public int getAtoDLimits(int interfaceType, int interfaceId, int address, A2DLimit limit, boolean isEnd){
		// Reads the limits into limit. Type 0 renumbers points 0 to 4 as 5, 6, 7, 0 and 2 for
		// getLocalATODLimit. Types 1 and 2 return 1 without reading for points 4, 5, 6 and 128 to
		// 133, leaving limit unchanged. The EEPROM reads use data format 1 whatever isEnd says.
		int ret = 0;
		String sAddress = "";
		Memory memory = new Memory();
		switch (interfaceType)
		{
		case 0:
			switch (address)
			{
			case 0:
				address = 5;	
				break;
			case 1:
				address = 6;
				break;
			case 2:
				address = 7;
				break;
			case 3:
				address = 0;
				break;
			case 4:
				address = 2;
				break;
			}
			ret = getLocalATODLimit(address, limit);
			break;
		case 1:
		case 2:
			switch (address)
			{
			case 0:
				sAddress = "0000772A";
				break;
			case 1:
				sAddress = "0000772F";
				break;
			case 2:
				sAddress = "00007734";
				break;
			case 3:
				sAddress = "0000771B";
				break;
			case 134:
				sAddress = "00007716";
				break;
			case 4:
			case 5:
			case 6:
			case 128:
			case 129:
			case 130:
			case 131:
			case 132:
			case 133:
				ret = 1;
				return ret;
			}
			memory.setAddress(sAddress.getBytes());
			memory.setCount(4);
			memory.setMemoryType(2);
			memory.setDataFormat(1);
			// limit is filled only when the read succeeds.
			ret = readInterfaceMemory(interfaceId, memory);
			if (ret > 0){
				limit.sethRUL(memory.getValues(0));
				limit.sethRLL(memory.getValues(1));
				limit.setlRUL(memory.getValues(2));
				limit.setlRLL(memory.getValues(3));
			}
			break;
		case 3:
			switch (address)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
				sAddress = "0000784C";	//十进制 30796
				break;
			}
			memory.setAddress(sAddress.getBytes());
			memory.setCount(4);
			memory.setMemoryType(2);
			memory.setDataFormat(1);
			ret = readInterfaceMemory(interfaceId, memory);
			if (ret > 0){
				limit.sethRUL(memory.getValues(0));
				limit.sethRLL(memory.getValues(1));
				limit.setlRUL(memory.getValues(2));
				limit.setlRLL(memory.getValues(3));
			}
			break;
		case 4:
			switch (address)
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				sAddress = "0000771B";//十进制 30491
				break;
			}
			memory.setAddress(sAddress.getBytes());
			memory.setCount(4);
			memory.setMemoryType(2);
			memory.setDataFormat(1);
			ret = readInterfaceMemory(interfaceId, memory);
			if (ret > 0){
				limit.sethRUL(memory.getValues(0));
				limit.sethRLL(memory.getValues(1));
				limit.setlRUL(memory.getValues(2));
				limit.setlRLL(memory.getValues(3));
			}
			break;
		}
		return ret;
	}
	
	/**
	 * Reads the single behaviour byte at 0x7E02 into a local Memory and returns the read result.
	 */
	@Override
	public int getReaderBehavior(int interfaceId,Object behavior,boolean isEnd){
		int ret = 0;
		String sAddress = "00007E02";	//ReaderBehavior
		Memory memory = new Memory();
		memory.setAddress(sAddress.getBytes());
		memory.setCount(1);
		memory.setMemoryType(2);
		if (isEnd){
			memory.setDataFormat(1);
		} else {
			memory.setDataFormat(0);
		}
		ret = readInterfaceMemory(interfaceId, memory);
			
		Byte state = memory.getValues(0);
		state = Byte.valueOf(state);
		return ret;
	}

	/**
	 * Writes one behaviour byte to EEPROM 0x7E02; isEnd picks data format 1 over 0.
	 */
	@Override
	public int setReaderBehavior(int interfaceId,byte behavior,boolean isEnd){
		int ret = 0;
		String sAddress = "00007E02";	//ReaderBehavior
		Memory memory = new Memory();
		memory.setAddress(sAddress.getBytes());
		memory.setCount(1);
		memory.setMemoryType(2);
		memory.setValues(0, behavior);
		if (isEnd){
			memory.setDataFormat(1);
		} else {
			memory.setDataFormat(0);
		}
		ret = writeInterfaceMemory(interfaceId, memory);
		return ret;
	}
	
	/**
	 * Reads four EEPROM bytes at 0x7FE8 and returns the read result.
	 */
	@Override
	public int getEEPROMVersion(int interfaceId,String version){
		int ret = 0;
		String sAddress = "00007FE8";	//EEPROM
		Memory memory = new Memory();
		memory.setAddress(sAddress.getBytes());
		memory.setCount(4);
		memory.setMemoryType(2);
		memory.setDataFormat(1);
		ret = readInterfaceMemory(interfaceId, memory);
		if (ret > 0){
			byte[] sversion = memory.getValues();
			String strversion = new String(sversion);
		}
		return ret;
	}
	
	/**
	 * Reads five bytes at 0x7FF7 from memory type 1, the type getDeviceType also reads.
	 */
	@Override
	public int getPROGRAMVersion(int interfaceId,String version){
		int ret = 0;
		String sAddress = "00007FF7";	//PROGRAM
		Memory memory = new Memory();
		memory.setAddress(sAddress.getBytes());
		memory.setCount(5);
		memory.setMemoryType(1);
		memory.setDataFormat(1);
		ret = readInterfaceMemory(interfaceId, memory);
		if (ret > 0){
			byte[] sversion = memory.getValues();
			String strversion = new String(sversion);
			
		}
		return ret;
	}
	
	/**
	 * Reads four bytes from memory type 1 at 0x7FF0 and compares the trimmed text. "V1000" gives
	 * 0, "V2000" 1, "V100" 2, "V200" 3 and "V300" 4, the IT_ constants; anything else gives -1.
	 * The ReturnObject is set only when the read succeeds.
	 */
	@Override
	public int getDeviceType(int interfaceId,Object deviceType){
		int ret = 0;
		String sAddress = "00007FF0";	//DeviceType
		Memory memory = new Memory();
		memory.setAddress(sAddress.getBytes());
		memory.setCount(4);
		memory.setMemoryType(1);
		memory.setDataFormat(1);
		ret = readInterfaceMemory(interfaceId, memory);
		if (ret > 0){
			byte[] sdevice = memory.getValues();
			String sDeviceType = new String(sdevice);
			int value = -1;		//默认为错误值
			if (sDeviceType.trim().equals("V2000")){
				value = 1;
			} else if (sDeviceType.trim().equals("V1000")){
				value = 0;
			} else if (sDeviceType.trim().equals("V100")){
				value = 2;
			} else if (sDeviceType.trim().equals("V200")){
				value = 3;
			} else if (sDeviceType.trim().equals("V300")){
				value = 4;
			}
			if (deviceType != null)
				((ReturnObject) deviceType).setValue(value);
			
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setInternalId(int, int, int)
	 */
	@Override
	public int setInternalId(int interfaceType,int interfaceId,int internalId){
		// Types 0, 1 and 5 keep the id in the device's InternalID file through setInternalFile,
		// upload only with no local copy. Types 2, 3 and 4 write it into the interface's EEPROM.
		// Other types return 0.
		int ret = 0;
		Memory memory = new Memory();
		switch (interfaceType)
		{
		case 0:
		case 1:
		case 5:
			ret = setInternalFile(internalId, 1, null);
			break;
		case 2:
		case 3:
		case 4:
		{
			// The wait time is set to 5000 for this write and put back in the finally block even
			// if the write throws.
			int time = this.getWaitTime();
			this.setWaitTime(5000);
			try{
				// Three bytes, most significant first: id 0x012345 is written as 0x01, 0x23, 0x45,
				// and bits above the 24th are dropped.
				String sAddress = "00007FED";	//EEPROM
				memory.setAddress(sAddress.getBytes());
				memory.setCount(3);
				memory.setMemoryType(2);
				memory.setDataFormat(1);
				//设置数值
				memory.setValues(0, (byte)((0xFF0000 & internalId) >> 16));
				memory.setValues(1, (byte)((0x00FF00 & internalId) >> 8));
				memory.setValues(2, (byte)((0x0000FF & internalId)));
				ret = writeInterfaceMemory(interfaceId, memory);
			}finally{
				this.setWaitTime(time);
			}
			break;
		}
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setInternalFile(int, int, String)
	 */
	@Override
	public int setInternalFile(int InternalId, int fileMode, String decFilePath){
		// Downloads the device's InternalID file to tempPath + "InternalID" + id, replaces every
		// line containing "INTID" with "INTID=<id>" and keeps the other lines. With id 12,
		// "INTID=7" becomes "INTID=12". The result goes to handler_fileMode with the caller's
		// fileMode and local path. If no line contains "INTID" nothing is sent and 0 is returned;
		// a failed download returns its own result.
		int ret = 0;
		boolean findFlag = false;
		StringBuilder sb = new StringBuilder("");
		String filePath = tempPath + "InternalID" + InternalId;
		String srcFilePath = "/mnt/apps/data/InternalID";
		ret = readFileFromVertX(srcFilePath, filePath);
		if (ret > 0){
			File file = new File(filePath);  
			String s = null;  
			try { 
				FileReader fr = new FileReader(file);  
				BufferedReader br = new BufferedReader(fr);  
				String s1 = "INTID";  
				// Reads line by line; a read error is printed and the lines read so far are still
				// used.
				while((s = br.readLine()) != null){  
					if(s.indexOf(s1) >= 0){  
						s = "INTID=" + InternalId + "\n";  
						findFlag = true;
					} else {
						// readLine strips line ends, so each kept line gets '\n' back.
						s += '\n';
					}	
					sb.append(s);  
				}  
				br.close();
				fr.close();
			} catch (FileNotFoundException e){
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
			if (findFlag){
				 String[] inParams = {srcFilePath};
				 // 0x1e is 30, the upload command the other set methods use.
				 String codeStr = codeToStr(0x1e, inParams);
				 ret = handler_fileMode(fileMode, decFilePath, codeStr,sb);	
			} else {
				ret = 0;
			}	 
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#isEnabledTamper(int, ReturnObject)
	 */
	@Override
	public int isEnabledTamper(int interfaceId,ReturnObject isEnabled){
		// Interface 32 reads local status bit 4 and inverts it; other interfaces test the 0x80 bit
		// at EEPROM 0x7729. Both report 1 for enabled.
		int ret = 0;
		if (interfaceId == 32){
			ret = isEnable(interfaceId, 4,isEnabled);
		} else {
			String address = "00007729";
			ret = isEnable(interfaceId, address,isEnabled);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#isEnabledACFailure(int, ReturnObject)
	 */
	@Override
	public int isEnabledACFailure(int interfaceId,ReturnObject isEnabled){
		// Local status bit 5, or the 0x80 bit at 0x772E.
		int ret = 0;	
		if (interfaceId == 32){
			ret = isEnable(interfaceId, 5,isEnabled);
		} else {
			String address = "0000772E";
			ret = isEnable(interfaceId, address,isEnabled);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#isEnabledBatteryFailure(int, ReturnObject)
	 */
	@Override
	public int isEnabledBatteryFailure(int interfaceId,ReturnObject isEnabled){
		// Local status bit 6, or the 0x80 bit at 0x7733.
		int ret = 0;
		if (interfaceId == 32){
			ret = isEnable(interfaceId, 6,isEnabled);
		} else {
			String address = "00007733";
			ret = isEnable(interfaceId, address,isEnabled);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#isEnabledEPB(int, int, ReturnObject)
	 */
	@Override
	public int isEnabledEPB(int interfaceId,int inputNo ,ReturnObject isEnabled){
		// Only interface memory is read: input 0 at 0x7710, any other input at 0x7715. Interface
		// 32 returns 0 and leaves isEnabled unchanged.
		int ret = 0;
		if (interfaceId == 32){
			
		} else {
			String Address = "00007715";
			if(inputNo == 0){
				Address = "00007710";
			}
			ret = isEnable(interfaceId, Address,isEnabled);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#isEnabledDoorContact(int, int, ReturnObject)
	 */
	@Override
	public int isEnabledDoorContact(int interfaceId,int inputNo ,ReturnObject isEnabled){
		// Door contact flags sit at 0x771A for input 0 and 0x771F otherwise; interface 32 returns
		// 0.
		int ret = 0;
		if (interfaceId == 32){
		} else {
			String Address = "0000771F";
			if(inputNo == 0){
				Address = "0000771A";
			}
			ret = isEnable(interfaceId, Address,isEnabled);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#isEnabledInput(int, int, int, ReturnObject)
	 */
	@Override
	public int isEnabledInput(int interfaceType,int interfaceId,int inputNo,ReturnObject isEnabled){
		// Inputs above 16 return 0. Type 0 reads local bit 2 for input 0 and bit 3 for the others,
		// inverted so that 0 reports enabled. Type 3 tests one EEPROM byte per input, and type 4
		// uses 0x7710 for input 0 and 0x771A for the others. Other types return 0.
		int ret = 0;
		if (inputNo <= 16){
			switch (interfaceType){
				case 0:
					if (inputNo == 0){
						ret = getLocalOutput(2, isEnabled);
					} else {
						ret = getLocalOutput(3, isEnabled);
					}
					if (ret > 0){
						if (isEnabled.getValue() == 0){
							isEnabled.setValue(1);;
						} else {
							isEnabled.setValue(0);;
						}
					} 
					break;
				case 3:
					String sAddress = "000078";
					// The address ends with the two lower-case hex digits of inputNo * 5, e.g.
					// input 2 gives "0000780a" and input 16 gives "00007850".
					sAddress += String.format("%02x", inputNo * 5);
					ret = isEnable(interfaceId, sAddress,isEnabled);
					break;
				case 4:
					String Address = "0000771A";
					if(inputNo == 0){
						Address = "00007710";
					}
					ret = isEnable(interfaceId, Address,isEnabled);
					break;
			}			
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setTamper(int, boolean)
	 */
	@Override
	public int setTamper(int interfaceId,boolean isEnd){
		// Enables tamper monitoring: on interface 32 local status bit 4 is set to 0, otherwise
		// 0x05 is written to 0x7729. setDisTamper writes 1 and 0x85 instead.
		int ret = 0;	
		if (interfaceId == 32){
			ret = setLocalOutput(4, 0);
		} else {
			String address = "00007729";
			ret = writeInterfaceMemory(interfaceId, address,isEnd,(byte)(0x05));
		}	
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setDisTamper(int, boolean)
	 */
	@Override
	public int setDisTamper(int interfaceId,boolean isEnd){
		// The 0x85 written here differs from setTamper's 0x05 only in the 0x80 bit that
		// isEnabledTamper tests.
		int ret = 0;	
		if (interfaceId == 32){
			ret = setLocalOutput(4, 1);
		} else {
			String address = "00007729";
			ret = writeInterfaceMemory(interfaceId, address,isEnd,(byte)(0x85));
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setACFailure(int, boolean)
	 */
	@Override
	public int setACFailure(int interfaceId,boolean isEnd){
		// Local bit 5 set to 0, or 0x06 written to 0x772E.
		int ret = 0;	
		if (interfaceId == 32){
			ret = setLocalOutput(5, 0);
		} else {
			String address = "0000772E";
			ret = writeInterfaceMemory(interfaceId, address,isEnd,(byte)(0x06));
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setDisACFailure(int, boolean)
	 */
	@Override
	public int setDisACFailure(int interfaceId,boolean isEnd){
		// Local bit 5 set to 1, or 0x86, the disabled form of 0x06.
		int ret = 0;
		if (interfaceId == 32){
			ret = setLocalOutput(5, 1);
		} else {
			String address = "0000772E";
			ret = writeInterfaceMemory(interfaceId, address,isEnd,(byte)(0x86));
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setBatteryFailure(int, boolean)
	 */
	@Override
	public int setBatteryFailure(int interfaceId,boolean isEnd){
		// Local bit 6 set to 0, or 0x07 written to 0x7733.
		int ret = 0;	
		if (interfaceId == 32){
			ret = setLocalOutput(6, 0);
		} else {
			String address = "00007733";
			ret = writeInterfaceMemory(interfaceId, address,isEnd,(byte)(0x07));
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setDisBatteryFailure(int, boolean)
	 */
	@Override
	public int setDisBatteryFailure(int interfaceId,boolean isEnd){
		// Local bit 6 set to 1, or 0x87, the disabled form of 0x07.
		int ret = 0;	
		if (interfaceId == 32){
			ret = setLocalOutput(6, 1);
		} else {
			String address = "00007733";
			ret = writeInterfaceMemory(interfaceId, address,isEnd,(byte)(0x87));
		}	
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setEPB(int, int, boolean)
	 */
	@Override
	public int setEPB(int interfaceId,int inputNo ,boolean isEnd){
		// Writes 0x00 to 0x7710 for input 0, or 0x01 to 0x7715 for any other input. setDisEPB
		// writes the same values with 0x80 set. Interface 32 does nothing and returns 0.
		int ret = 0;
		Memory memory = new Memory();
		if (interfaceId == 32){
		} else {
			String Address = "00007715";
			byte value = 0x01;
			if(inputNo == 0){
				Address = "00007710";
				value = 0x00;
			}
			memory.setAddress(Address.getBytes());
			memory.setCount(1);
			memory.setMemoryType(2);
			if (isEnd){
				memory.setDataFormat(1);
			} else {
				memory.setDataFormat(0);
			}			
			memory.setValues(0, value);
			ret = writeInterfaceMemory(interfaceId, memory);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setDisEPB(int, int, boolean)
	 */
	@Override
	public int setDisEPB(int interfaceId,int inputNo,boolean isEnd){
		// 0x80 at 0x7710 or 0x81 at 0x7715, the disabled forms of setEPB's values.
		int ret = 0;
		Memory memory = new Memory();
		if (interfaceId == 32){
		} else {
			String Address = "00007715";
			byte value = (byte) 0x81;
			if(inputNo == 0){
				Address = "00007710";
				value = (byte) 0x80;
			}
			memory.setAddress(Address.getBytes());
			memory.setCount(1);
			memory.setMemoryType(2);
			if (isEnd){
				memory.setDataFormat(1);
			} else {
				memory.setDataFormat(0);
			}			
			memory.setValues(0, value);
			ret = writeInterfaceMemory(interfaceId, memory);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setDoorContact(int, int, boolean)
	 */
	@Override
	public int setDoorContact(int interfaceId,int inputNo,boolean isEnd){
		// Writes 0x02 to 0x771A for input 0 or 0x03 to 0x771F otherwise; interface 32 returns 0.
		int ret = 0;
		Memory memory = new Memory();
		if (interfaceId == 32){
		} else {
			String Address = "0000771F";
			byte value = (byte) 0x03;
			if(inputNo == 0){
				Address = "0000771A";
				value = (byte) 0x02;
			}
			memory.setAddress(Address.getBytes());
			memory.setCount(1);
			memory.setMemoryType(2);
			if (isEnd){
				memory.setDataFormat(1);
			} else {
				memory.setDataFormat(0);
			}			
			memory.setValues(0, value);
			ret = writeInterfaceMemory(interfaceId, memory);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setDisDoorContact(int, int, boolean)
	 */
	@Override
	public int setDisDoorContact(int interfaceId,int inputNo ,boolean isEnd){
		// 0x82 or 0x83, the disabled forms of setDoorContact's values.
		int ret = 0;
		Memory memory = new Memory();
		if (interfaceId == 32){
		} else {
			String Address = "0000771F";
			byte value = (byte) 0x83;
			if(inputNo == 0){
				Address = "0000771A";
				value = (byte) 0x82;
			}
			memory.setAddress(Address.getBytes());
			memory.setCount(1);
			memory.setMemoryType(2);
			if (isEnd){
				memory.setDataFormat(1);
			} else {
				memory.setDataFormat(0);
			}			
			memory.setValues(0, value);
			ret = writeInterfaceMemory(interfaceId, memory);
		}
		return ret;
	}
	
	/**
	 * 功能描述：@see SkyVertXDao#setInput(int, int, int, boolean)
	 */
	@Override
	public int setInput(int interfaceType,int interfaceId,int inputNo ,boolean isEnd){
		// Inputs above 16 return 0. Type 0 sets local status bit 2 or 3 to 0. Type 3 writes
		// inputNo + 8 to the input's EEPROM byte, e.g. 0x0B for input 3. Type 4 writes 0x00 to
		// 0x7710 for input 0 and 0x02 to 0x771A otherwise. Other types return 0.
		int ret = 0;
		Memory memory = new Memory(); 
		
		if (inputNo <= 16){
			switch (interfaceType){
				case 0:
					if (inputNo == 0){
						ret = setLocalOutput(2, 0);
					} else {
						ret = setLocalOutput(3, 0);
					}				
					break;
					
				case 3:
						String sAddress = "000078";
						sAddress += String.format("%02x", inputNo * 5);
						memory.setAddress(sAddress.getBytes());
						memory.setCount(1);
						memory.setMemoryType(2);
						if (isEnd){
							memory.setDataFormat(1);
						} else {
							memory.setDataFormat(0);
						}			
						memory.setValues(0, (byte) (inputNo + 0x08));
						ret = writeInterfaceMemory(interfaceId, memory);
					break;
					
				case 4:
					// Both branches below replace these starting values.
					String Address = "0000771F";
					byte value = 0x03;
					if (inputNo == 0){
						Address = "00007710";
						value = 0x00;
					} else {
						Address = "0000771A";
						value = 0x02;
					}	
					
					memory.setAddress(Address.getBytes());
					memory.setCount(1);
					memory.setMemoryType(2);
					if (isEnd){
						memory.setDataFormat(1);
					} else {
						memory.setDataFormat(0);
					}			
					memory.setValues(0, value);
					ret = writeInterfaceMemory(interfaceId, memory);
					break;
			}
		}
		return ret;
	}
	
	

	
	/** 轮询事件
	 * @param eventReports 事件对象数组，注意：事件对象最大为100
	 * @return 事件个数，0 无事件，-1 读取时钟失败
	 */
	@Override
	public int poll(VertXEventReport[] eventReports){
		// -1 is returned only when the queue is empty, 20 seconds have passed without traffic and
		// the clock read then fails.
		int eventCount=-1;
		int count;
		lock.lock();
		try{
			if(eventReportList.size() > 100){	//如果缓存大于 100则只返回100个，如果小于100 ,则接收所有
				count = 100;
			}else {
				count = eventReportList.size();
			}
			
			// Takes events oldest first from the head of the list. The caller's array needs room
			// for count entries, at most 100; with 130 queued, 100 are returned and 30 wait for
			// the next call.
			for (int i=0;i<count;i++){
				eventReports[i] = eventReportList.get(0);
				eventReportList.remove(0);
			}
		}finally{
			lock.unlock();
		}
		if(count > 0){
			eventCount = count;
			// Returned events count as traffic and start the 20-second window again.
			lastPollTime.setTime(System.currentTimeMillis());
		}else{
			//超过20秒没有事件时读取一次时钟
			if(System.currentTimeMillis() - lastPollTime.getTime() > 20000L){
				Date current = new Date(System.currentTimeMillis());
				// getClock acts as a keep-alive. Its reply passes through returnCode, which
				// refreshes lastPollTime, so the next clock read waits another 20 seconds.
				int ret1 = getClock(current);
				if(ret1 <= 0) return eventCount;
			}
			// 0 means no events and a working link.
			eventCount = 0;
		}
		return eventCount;
	}
	
	/** 设置时钟
	 * @param currentDate 需要设置的时钟
	 * @return 是否成功
	 */
	@Override
	public int setClock(Date currentDate){
		// Command 18 with month, day, year, hour, minute and second as unpadded decimal text, e.g.
		// 9 in the morning is sent as "9".
		String[] inParam1 = new String[6];
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		// Calendar months start at 0, hence the + 1.
		inParam1[0] = String.valueOf(cal.get(Calendar.MONTH)+1);
		inParam1[1] = String.valueOf(cal.get(Calendar.DATE));
		inParam1[2] = String.valueOf(cal.get(Calendar.YEAR));
		
		inParam1[3] = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		inParam1[4] = String.valueOf(cal.get(Calendar.MINUTE));
		inParam1[5] = String.valueOf(cal.get(Calendar.SECOND));
		
		return this.createCommand(18, 1018, inParam1,null, null);
	}

	/** 设置门禁点在松开时发送的信号。
	 * @param interfaceType 设备类型 单门板(0)，扩展板(3)，门禁点(4)
	 * @param interfaceId 接口id
	 * @param address 输出的继电器，对于单门板 0 与其他值对应不同的本地输出
	 * @param isEnd 是否结束操作
	 * @return 是否成功
	 */
	@Override
	public int setDisInput(int interfaceType,int interfaceId, int address,boolean isEnd){
		Memory memory = new Memory();
		int point=address;
		String sAddress;
		// Addresses above 16 return 0 before any command is sent.
		if(address > 16) return 0;
		switch (interfaceType){
		case 0:	// 单门板
			// Local board: status bit 2 for address 0 and bit 3 for any other, set to 1.
			if(address == 0){
				return setLocalOutput(2,1);
			}else {
				return setLocalOutput(3,1);
			}
		case 4:	// 门禁点
			// 0x80 marks the input disabled: 0x80 at 0x7710 for point 0, 0x82 at 0x771A otherwise.
			if(point == 0){
				sAddress = "00007710";
				memory.setValues(0, (byte)0x80);
			}else{
				sAddress = "0000771A";
				memory.setValues(0, (byte)0x82);
			}
			memory.setAddress(sAddress.getBytes());
			memory.setCount(1);
			memory.setMemoryType(2);			
			if(isEnd){
				memory.setDataFormat(1);
			}else{
				memory.setDataFormat(0);
			}			
			return writeInterfaceMemory(interfaceId, memory);
		case 3:	// 扩展板
			// The address is the hex of point*5 as two digits, in lower case, the same as setInput
			// and isEnabledInput. For example, point 3 gives "0000780f".
			sAddress = "000078" + String.format("%02x", point*5);

			memory.setAddress(sAddress.getBytes());
			memory.setCount(1);
			memory.setMemoryType(2);
			if(isEnd){
				memory.setDataFormat(1);
			}else{
				memory.setDataFormat(0);
			}
			
			// Point + 8 with the 0x80 bit set; e.g. point 3 gives 0x8B, where setInput writes
			// 0x0B.
			memory.setValues(0, (byte)(0x80 | (point+8)));
			return writeInterfaceMemory(interfaceId, memory);
		}
		
		// Types other than 0, 3 and 4 return 0.
		return 0;
	}

	
	
	
	//***********************************************************************************
	//******************************PTP串口通讯*************************************	
	/** 设置卡格式
	 * @param interfaceId 接口ID ,标记第几卡座(0以开始)
	 * @param oFLCardFormats 一个OFLCardFormat 对象数组
	 * @return 最后一次写内存的结果
	 */	
	@Override
	public int setOFFLineCardFormat(int interfaceId,OFLCardFormat[] oFLCardFormats) {
		int ret=0;
		
		// Interface ids of 32 and above return 0.
		if(oFLCardFormats == null || interfaceId>= 32)return ret;		
		// All formats are packed into this 1024-byte buffer; more data than that throws
		// ArrayIndexOutOfBoundsException.
		byte[] sendBuff = new byte[1024];

		int buffSize = 0;
		for(int i=0;i<oFLCardFormats.length;i++){
			if(oFLCardFormats[i]==null) break;

			// Each record starts with the array length, followed by bit count, id and a reserved
			// 0.
			sendBuff[buffSize++] = (byte)oFLCardFormats.length;				// 卡格式数量
			sendBuff[buffSize++] = oFLCardFormats[i].getBits();		// 需要多少bits去表示卡格式
			sendBuff[buffSize++] = oFLCardFormats[i].getId();		// 卡格式索引号 第 i 为可对应 格式ID 号			

			sendBuff[buffSize++] = 0;			// 保留位

			sendBuff[buffSize++] = oFLCardFormats[i].getSize();				// 卡格式长度
			sendBuff[buffSize++]= oFLCardFormats[i].getParityFields();	// 奇偶校验位的数量
			sendBuff[buffSize++] = oFLCardFormats[i].getParityBit();	// 奇偶校验位的位置
			switch(oFLCardFormats[i].getFormatType()){
			case 0://wg
			{
				int j;
				for(j=0; j<oFLCardFormats[i].getParityFields(); j++){					
					for(int k=0; k<(oFLCardFormats[i].getBits()+7)/8; k++)						
						sendBuff[buffSize++] = oFLCardFormats[i].getCardParity(j, k);	// 卡奇偶校验
				}			
				sendBuff[buffSize++] = 1;	// 设施代码设置
				for(j=0; j<(oFLCardFormats[i].getBits()+7)/8; j++)				
					sendBuff[buffSize++] = oFLCardFormats[i].getMaskFacility(j);	// 设施码掩码

				for(j=0; j<(oFLCardFormats[i].getBits()+7)/8; j++)				
					sendBuff[buffSize++] = oFLCardFormats[i].getFacility(j);	// 设施码 
				break;
			}
			case 1://clock
			{
				sendBuff[buffSize++] = 1;	// 幕布
				int j;
				for(j=0; j<(oFLCardFormats[i].getBits()+7)/8; j++)				
					sendBuff[buffSize++] = oFLCardFormats[i].getKeyBits(j);	// 密钥位
				
				for(j=0; j<(oFLCardFormats[i].getBits()+7)/8; j++)				
					sendBuff[buffSize++] = oFLCardFormats[i].getPinBits(j);	// 卡PIN设置				
				break;
			}
			}
		}
		
		int count = buffSize / 8;
		Memory memory = new Memory();

		for(int i=0; i<count; i++)			    	
		{			
			// The offset is added to 0x7900 and written as eight hex digits. For example, block 1
			// gives "00007908" and block 2 gives "00007910".
			String sAddress = String.format("%08x", 0x7900 + i*8);
			
			memory.setAddress(sAddress.getBytes());
			memory.setCount(8);
			memory.setMemoryType(2);
			
			memory.setDataFormat(1);
		
			System.arraycopy(sendBuff, i*8, memory.getValues(), 0, 8);			
			
			ret = writeInterfaceMemory(interfaceId, memory);			
		}
		
		//处理不足8字节的数据
		if(buffSize % 8 >0){
			String sAddress = String.format("%08x", 0x7900 + count*8);
			memory.setAddress(sAddress.getBytes());
			memory.setCount(buffSize % 8);
			memory.setMemoryType(2);
			
			memory.setDataFormat(1);			
		
			System.arraycopy(sendBuff, count*8, memory.getValues(), 0, buffSize % 8);		
			
			ret = writeInterfaceMemory(interfaceId, memory);			
		}		
		return ret;
	}

	/** 检索PTP Gateways 本地副本
	 * @param interfaceId 接口ID
	 * @param decFilePath任何写文件的路径
	 * @return 读取结果
	 */
	@Override
	public int getPTPGateways(int interfaceId,String decFilePath) {
				
		return readFileFromVertX("/mnt/apps/data/TaskConfig/PTPGateways",decFilePath);
	}

	/** 设置PTP Gateways本地副本配置
	 * @param ptpGateways 一个PTPGateway 对象数组 
	 * @return 处理结果
	 */
	@Override
	public int setPTPGateways(PTPGateway[] ptpGateways) {
		int ret = 0;
		
		if(ptpGateways == null)return ret;	
		
		String[] inParams = {"/mnt/apps/data/TaskConfig/PTPGateways"};
		String codeStr = codeToStr(30, inParams);
		
		StringBuilder sendData = new StringBuilder("");			
		
		for(int i=0;i<ptpGateways.length;i++){
			if(ptpGateways[i] == null)break;
			sendData.append(" " + new String(ptpGateways[i].getGatewayIP()));
			sendData.append(" " + ptpGateways[i].getInternalId());	
			sendData.append("\n");
		}
		String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/PTPGateways".substring("/mnt/apps/data/TaskConfig/PTPGateways".lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		ret = handler_fileMode(3, decFilePath, codeStr, sendData);
		
		return ret;
	}

	/** 导出PTP读卡器描述表副本配置文件
	 * @param interfaceId 接口ID 
	 * @param decFilePath任何写文件的路径
	 * @return 读取结果
	 */
	@Override
	public int getPTPAdjacentReaders(int interfaceId,String decFilePath) {	
		return readFileFromVertX("/mnt/apps/data/TaskConfig/PTPAdjacentReaders",decFilePath);
	}

	/** 设置PTP读卡器描述表配置
	 * @param ptpReaders 一个PTPReader 对象数组 
	 * @return 处理结果
	 */
	@Override
	public int setPTPAdjacentReaders(PTPReader[] ptpReaders) {
		int ret=0;
		
		if(ptpReaders == null) return ret; 
		
		String[] inParams = {"/mnt/apps/data/TaskConfig/PTPAdjacentReaders"};
		String codeStr = codeToStr(30, inParams);
		
		StringBuilder sendData = new StringBuilder("");			
		
		for(int i=0;i<ptpReaders.length;i++){
			if(ptpReaders[i] == null)break;
			sendData.append(" " + ptpReaders[i].getReaderId());
			sendData.append(" " + ptpReaders[i].getInternalId());	
			sendData.append("\n");
		}
		String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/PTPAdjacentReaders".substring("/mnt/apps/data/TaskConfig/PTPAdjacentReaders".lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		ret = handler_fileMode(3, decFilePath, codeStr, sendData);
		
		return ret;
	}

	
	/** 设置设施码格式
	 * @param interfaceId 接口ID ,标记第几卡座(0以开始)
	 * @param facilityFormats FacilityFormat对象数组
	 * @param fileMode 未使用
	 * @param decFilePath 未使用
	 * @return 最后一次写内存的结果
	 */
	@Override
	public int setFacilityFormat(int interfaceId,FacilityFormat[] facilityFormats,int fileMode,String decFilePath) {
		int ret=0;
		if(facilityFormats == null || interfaceId > 32)return ret; 
		
		byte[] sendBuff = new byte[1024];
		int i, j, k=0;
		
		sendBuff[k++] = (byte)facilityFormats.length;		
		int formatByte ,l;		
		
		for(i=0;i<facilityFormats.length;i++){
			if(facilityFormats[i] == null) break;
			formatByte = (facilityFormats[i].getFormatBits() + 7) / 8;
			
			sendBuff[k++] = facilityFormats[i].getFormatBits();		// 需要多少bits去表示卡格式
			sendBuff[k++] = (byte)(i % 255); 							// 卡格式索引号
			sendBuff[k++] = (byte)(i / 255);	
			sendBuff[k++] = facilityFormats[i].getFormatLength();							// 卡格式长度
			sendBuff[k++] = facilityFormats[i].getParityFields();							// 奇偶校验位的数量
			sendBuff[k++] = facilityFormats[i].getParityBit();		// 奇偶校验位的位置
			if(facilityFormats[i].getFormatType() == 0) /* CARD_FORMAT_TYPE_WG */
			{
				for(j=0; j<facilityFormats[i].getParityFields(); j++)
					for(l=0; l<formatByte; l++)						
						sendBuff[k++] = facilityFormats[i].getCardParity(j, l);		// 卡奇偶校验
						
				sendBuff[k++] = 1;	// 设施代码设置
				
				k += formatByte;	// 设施码掩码所占字节,不写入内容
				
				String maskFacilityBin="";
				
				// 找到掩码设施高位的位置
				l=maskFacilityBin.length();
				for(; l > 0 && !maskFacilityBin.substring(l-1, l).equals("1"); l--) {}
				// 设置到设施码,镶多少位
				j = maskFacilityBin.length() - l;
				
				facilityFormats[i].setFacilityCode(facilityFormats[i].getFacilityCode() << j);
				k += formatByte;	// 设施代码所占字节,不写入内容
			}	
			else // CARD_FORMAT_TYPE_CLOCK_INWGOUT_UTAH: CARD_FORMAT_TYPE_STRAIGHT: CARD_FORMAT_TYPE_HID：CARD_FORMAT_TYPE_WEIGAND37：CARD_FORMAT_TYPE_DUALAB：CARD_FORMAT_TYPE_KRONOS：CARD_FORMAT_TYPE_HONEYWELL_2000：CARD_FORMAT_TYPE_EI_KASTLE
			{
				sendBuff[k++] = 1;
				k += (facilityFormats[i].getFormatLength() - 3) / 2;				// 用户(用于提供ID校验信息)
				k += (facilityFormats[i].getFormatLength() - 3) / 2;				// 加密钥匙
			}
		}

		//和写内存操作相同,最多只接收8个字节
		int iAddress = 0x00007900;
		
		Memory memory = new Memory();
		
		for(i=0;i<k/8;i++){
			memory.setAddress(String.format("%08x", i*8+iAddress).getBytes());
			
			memory.setCount(8);
			memory.setMemoryType(2);
			
			if(i == k/8-1 && k % 8 ==0){
				memory.setDataFormat(1);
			}
			else{
				memory.setDataFormat(0);
			}
			System.arraycopy(sendBuff, i*8, memory.getValues(), 0, 8);
			ret = writeInterfaceMemory(interfaceId, memory);
			
			//处理不足8字节的数据
			if(k % 8 != 0){
				memory.setAddress(String.format("%08x", iAddress + (k / 8) * 8).getBytes());
				memory.setCount(k % 8);				
				memory.setMemoryType(2);
				memory.setDataFormat(1);
			
				System.arraycopy(sendBuff, (k / 8)*8, memory.getValues(), 0, (k % 8));
				ret = writeInterfaceMemory(interfaceId, memory);
			}		
		}
		return ret;
	}

	/** 设置接口内部ID
	 * @param interfaceId 接口ID 
	 * @param internalId 接口内部ID
	 * @return 是否成功
	 */
	@Override
	public int setInfInternalID(int interfaceId,int internalId) {
		Memory memory = new Memory();
		String sAddress = "00007FEC"; 
		
		System.arraycopy(sAddress.getBytes(),0,memory.getAddress(),0,8);
		
		memory.setCount(4);
		memory.setMemoryType(2);			
		memory.setDataFormat(1);
		
		memory.setValues(0, (byte)((internalId >> 24) & 0xFF));
		memory.setValues(1, (byte)((internalId >> 16) & 0xFF));
		memory.setValues(2, (byte)((internalId >> 8) & 0xFF));
		memory.setValues(3, (byte)(internalId & 0xFF));
				
		return writeInterfaceMemory(interfaceId, memory);
	}

	@Override
	public int getInfInternalID(int interfaceId, Object internalId) {
		Memory memory = new Memory();
		String sAddress = "00007FEC"; 
		
		System.arraycopy(sAddress.getBytes(),0,memory.getAddress(),0,8);
		
		memory.setCount(4);
		memory.setMemoryType(2);			
		memory.setDataFormat(1);
		
		System.arraycopy(internalId, 0, memory.getValues(), 0, 4);			
		int ret = readInterfaceMemory(interfaceId,memory);
		if(ret>0){
			System.arraycopy(memory.getValues(),0, internalId, 0, 4);
		}
		return ret;
	}
	//***********************************************************************************
	//******************************接口不确定******************************************

	/** 预创建卡
	 * @return 是否成功
	 */
	@Override
	public int preIndexCard() {
		return createCommand(107, 1107,null, null,null);
	}
	
	/** 重装卡
	 * @return 是否成功
	 */
	@Override
	public int reloadCard() {
		return createCommand(108, 1108,null, null,null);
	}
	
	/** 设置用户密码
	 * @return 是否成功
	 */
	@Override
	public int setPassword(String userName, String password){		
		String[] inParams = {userName,password};
		return createCommand(102, 1102,inParams, null,null);
	}
	
	/** 读取删除卡记录数
	 * @param count 保存卡记录数
	 * @return 卡记录数,当该值大于-1表示成功
	 */
	@Override
	public int getDeleteRecords(ReturnObject count) {
		return createCommand(103, 1103,null, count,null);
	}
	
	/** 获取IO模块版本
	 * @param version 保存版本
	 * @return 命令执行结果
	 */
	@Override
	public int getHiOModuleVersions(String version) {
		return createCommand(109, 1109,null, version,null);
	}
	
	/** 删除卡
	 * @param uniqueId 卡唯一ID
	 * @return 是否成功
	 */
	public int deleteCard2(long uniqueId) {
		String[] inParams = {uniqueId+""};
		return createCommand(104, 1104,inParams,null, null);
	}
	
	@Override
	public int unDeleteCard2(long uniqueId) {
		String[] inParams = {uniqueId+""};
		return createCommand(105, 1105,inParams,null, null);
	}
	
	@Override
	public int setMultiManRules(MultiMan[] multiMans) {
		int ret = 0;
		
		if(multiMans == null)return ret;	
		
		String[] inParams = {"/mnt/apps/data/TaskConfig/MultiManRules"};
		String codeStr = codeToStr(30, inParams);
		
		StringBuilder sendData = new StringBuilder("");			
		
		for(int i=0;i<multiMans.length;i++){
			if(multiMans[i] == null)break;
			sendData.append(" " + multiMans[i].getId());
			sendData.append(" " + multiMans[i].getPreserveSeq());	
			sendData.append(" " + multiMans[i].getTimeout());				
			sendData.append(" " + multiMans[i].getEntryType());
			sendData.append(" " + multiMans[i].getRoleCount());
			for(int j=0;j<multiMans[i].getRoleCount();j++){
				sendData.append(" " + (int)multiMans[i].getRole(j));
			}
			sendData.append("\n");
		}
		String decFilePath = tempPath + "/mnt/apps/data/TaskConfig/MultiManRules".substring("/mnt/apps/data/TaskConfig/MultiManRules".lastIndexOf("/") + 1) + "_" + socket.getLocalAddress().getHostAddress();
		ret = handler_fileMode(3, decFilePath, codeStr, sendData);
		
		return ret;
	}
	
	/** 获得接口楼层、升降机门禁点的状态及开门权限
	 * @param interfaceId一个接口ID
	 * @param interfaceStatus 一个InterfaceStatus类
	 * @return 命令执行结果
	 */
	@Override
	public int getInterfaceStatus(int interfaceId,InterfaceStatus interfaceStatus) {
		String[] inParam = {interfaceId+""};
		return createCommand(95, 1095,inParam, interfaceStatus,null);
	}
	
	class EventsThread extends Thread {
		@Override
		public void run()
		{
			byte[] revBuffHeader = new byte[10];
			int buffSize;
			super.run();
			while(!this.isInterrupted()) {
				try {
					lock.lock();
					try {
						buffSize = read(revBuffHeader, 1, 100);	

						//注意粘包和拆包问题
						if(buffSize > 0){							
							byte[] revtmp = new byte[9];
							int revLen;
							//接收到命令响应信号，开始读取接下来的命令响应流
							buffSize += read(revtmp, 9);
							
							//消息头读取完毕
							if(buffSize == 10){
								System.arraycopy(revtmp, 0, revBuffHeader, 1, buffSize-1);						
								if(isDecimal(revBuffHeader, 5, 4)){
									revLen = (revBuffHeader[5]-'0') * 1000 + (revBuffHeader[6]-'0') * 100 + (revBuffHeader[7]-'0') * 10 + (revBuffHeader[8]-'0');
								}else{
									revLen = -1;
								}

								if(revLen >= buffSize){
									byte[] revBuff = new byte[revLen];
									byte[] revtmp1 =  new byte[revLen - buffSize];

									System.arraycopy(revBuffHeader, 0, revBuff, 0, buffSize);

									int tmpSize = buffSize;
									buffSize += read(revtmp1, revLen - buffSize);							
									System.arraycopy(revtmp1, 0, revBuff, tmpSize, buffSize-tmpSize);

									int prtclNo = (revBuff[0]- '0') * 1000 + (revBuff[1] - '0') * 100 + (revBuff[2] - '0') * 10 + (revBuff[3] - '0');
									returnCode(prtclNo,revBuff,revLen,null,null);
								}
							}
						}						
					} finally {
						lock.unlock();
					}
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
					interrupt();
				}catch (Exception e) {
					e.printStackTrace();
				}	
			} 
		}

		private boolean isDecimal(byte[] buf, int offset, int length) {
			for (int i = offset; i < offset + length; i++) {
				if (buf[i] < '0' || buf[i] > '9') return false;
			}
			return true;
		}
	}	
	
	//直接读取bytebuff
	public int getCommBuffer(byte[] buffer){
		int ret;
		lock.lock();
		try{
			ret = getBuffer(buffer);
			emptyBuffer();
		}finally{
			lock.unlock();
		}
		return ret;
	}
}
