/*
 * Creates the whole database on first open and loads its built-in rows. onCreate runs every
 * statement of SQL_CREATE in array order: tables, then views, then the ObjectType and
 * ObjectSubType seed rows. Then it inserts the OBJECTS rows, an admin Operator, two TimeZone rows,
 * one Department row, and EventsType rows from EventsType's static int fields and from LOG_EVENTS.
 * Device, zone, relay, time zone, department and operator rows share their RecNum with an Object
 * row, which is where their Name and IsActive live; the views join on that shared key.
 */
package com.galsatia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galsatia.db.bean.EventsType;
import com.galsatia.db.bean.Operator;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 建库：表、视图和首次启动所需的数据
 */
public class SqliteHelper extends SQLiteOpenHelper {

	/**
	 * 表、视图和对象类型
	 */
	private static final String[] SQL_CREATE = {
		"CREATE TABLE ObjectType (RecNum INTEGER PRIMARY KEY, Name TEXT NOT NULL)",
		"CREATE TABLE ObjectSubType (RecNum INTEGER PRIMARY KEY, Name TEXT NOT NULL, ObjectTypeId INTEGER NOT NULL)",
		"CREATE TABLE Object (RecNum INTEGER PRIMARY KEY, "
			+ "Name TEXT, IsActive INTEGER DEFAULT 1, ObjectSubTypeId INTEGER)",
		"CREATE TABLE Operator (OperatorId INTEGER PRIMARY KEY, "
			+ "Password TEXT, RandomNum TEXT)",
		"CREATE TABLE RegisterKey (RecNum INTEGER PRIMARY KEY AUTOINCREMENT, StrCode TEXT, Telephone TEXT)",
		"CREATE TABLE Panel_Sky (RecNum INTEGER PRIMARY KEY, IPAddr TEXT, IPPort INTEGER, Address INTEGER, "
			+ "IntervalTime INTEGER, TryTimes INTEGER, WaitTime INTEGER)",
		"CREATE TABLE Panel_HID (RecNum INTEGER PRIMARY KEY, IPAddr TEXT, IPPort INTEGER, Address INTEGER, "
			+ "IntervalTime INTEGER, TryTimes INTEGER, WaitTime INTEGER, PollDelay INTEGER, "
			+ "ResponseTimeout INTEGER, NumberPrimaryPolls INTEGER, MaxTrys INTEGER, "
			+ "IsAlarmEvents INTEGER, KeyPadType INTEGER)",
		"CREATE TABLE CardFormat (RecNum INTEGER PRIMARY KEY AUTOINCREMENT, PanelDvcId INTEGER, Number INTEGER, "
			+ "FacilityCode INTEGER, Offset INTEGER, CardNumberLength INTEGER, CardNumberStart INTEGER, "
			+ "FacilityCodeLength INTEGER, FacilityCodeStart INTEGER, Odd INTEGER, Even INTEGER)",
		"CREATE TABLE Reader_Sky (RecNum INTEGER PRIMARY KEY, PanelDvcId INTEGER, Port INTEGER, Address INTEGER, "
			+ "HeldOpenTime INTEGER, StrikeTime INTEGER, PulseTime INTEGER, NumCardCtrl INTEGER, "
			+ "TZDvcId INTEGER, DiddleFresh INTEGER, PreAlarm INTEGER, AccessModeOnline INTEGER, "
			+ "IsFullStrike INTEGER, IsAPB INTEGER, IsExitPush INTEGER, IsDuress INTEGER, CtrlContact INTEGER)",
		"CREATE TABLE Reader_HID (RecNum INTEGER PRIMARY KEY, PanelDvcId INTEGER, Port INTEGER, Address INTEGER, "
			+ "HeldOpenTime INTEGER, StrikeTime INTEGER, AccessModeOnline INTEGER, APBTime INTEGER, "
			+ "ExtStrikeTime INTEGER, APBCtrl INTEGER, APBLinker INTEGER, IsElvator INTEGER, "
			+ "ReaderType INTEGER, IsAccessRequest INTEGER, IsAcceptCommands INTEGER, IsBuzzer INTEGER, "
			+ "Behavior INTEGER, ElAlarmPanel1 INTEGER, ElAlarmPanel2 INTEGER, ElAlarmPanel3 INTEGER, "
			+ "ElAlarmPanel4 INTEGER, ElAlarmPanel5 INTEGER, ElAlarmPanel6 INTEGER, "
			+ "RelayTime INTEGER, PollDelay INTEGER, ElevatorType INTEGER, ElevatorState INTEGER, "
			+ "RoleInternalTime INTEGER, IsRoleSequence INTEGER, RoleEntryType INTEGER, "
			+ "Role1 INTEGER, Role2 INTEGER, Role3 INTEGER, Role4 INTEGER, "
			+ "Role5 INTEGER, Role6 INTEGER, Role7 INTEGER, Role8 INTEGER)",
		"CREATE TABLE ReaderTZCtrl (RecNum INTEGER PRIMARY KEY AUTOINCREMENT, RdrDvcId INTEGER, TZDvcId INTEGER, "
			+ "StartMode INTEGER, EndMode INTEGER)",
		"CREATE TABLE Reader_SkyIOLinker (RecNum INTEGER PRIMARY KEY AUTOINCREMENT, RdrDvcId INTEGER, EventsId INTEGER, "
			+ "FunCode INTEGER, Param1 INTEGER, Param2 INTEGER)",
		"CREATE TABLE Alarm_HID (RecNum INTEGER PRIMARY KEY, PanelDvcId INTEGER, Port INTEGER, Address INTEGER)",
		"CREATE TABLE PanelZone_Sky (RecNum INTEGER PRIMARY KEY, PanelDvcId INTEGER, Address INTEGER, IsMask INTEGER)",
		"CREATE TABLE ReaderZone_Sky (RecNum INTEGER PRIMARY KEY, RdrDvcId INTEGER, Address INTEGER, IsMask INTEGER)",
		"CREATE TABLE AlarmZone_Sky (RecNum INTEGER PRIMARY KEY, AlarmDvcId INTEGER, Address INTEGER, IsMask INTEGER)",
		"CREATE TABLE PanelZone_HID (RecNum INTEGER PRIMARY KEY, PanelDvcId INTEGER, Address INTEGER, IsMask INTEGER, "
			+ "HRUL INTEGER, HRLL INTEGER, LRUL INTEGER, LRLL INTEGER)",
		"CREATE TABLE ReaderZone_HID (RecNum INTEGER PRIMARY KEY, RdrDvcId INTEGER, Address INTEGER, IsMask INTEGER, "
			+ "HRUL INTEGER, HRLL INTEGER, LRUL INTEGER, LRLL INTEGER)",
		"CREATE TABLE AlarmZone_HID (RecNum INTEGER PRIMARY KEY, AlarmDvcId INTEGER, Address INTEGER, IsMask INTEGER, "
			+ "HRUL INTEGER, HRLL INTEGER, LRUL INTEGER, LRLL INTEGER)",
		"CREATE TABLE PanelRelay_SKY (RecNum INTEGER PRIMARY KEY, PanelDvcId INTEGER, Address INTEGER, FMode INTEGER, IsPulse INTEGER, PulseTime INTEGER)",
		"CREATE TABLE ReaderRelay_SKY (RecNum INTEGER PRIMARY KEY, RdrDvcId INTEGER, Address INTEGER, FMode INTEGER, IsPulse INTEGER, PulseTime INTEGER)",
		"CREATE TABLE AlarmRelay_SKY (RecNum INTEGER PRIMARY KEY, AlarmDvcId INTEGER, Address INTEGER, FMode INTEGER, IsPulse INTEGER, PulseTime INTEGER)",
		"CREATE TABLE PanelRelay_HID (RecNum INTEGER PRIMARY KEY, PanelDvcId INTEGER, Address INTEGER, FMode INTEGER, IsPulse INTEGER, PulseTime INTEGER)",
		"CREATE TABLE ReaderRelay_HID (RecNum INTEGER PRIMARY KEY, RdrDvcId INTEGER, Address INTEGER, FMode INTEGER, IsPulse INTEGER, PulseTime INTEGER)",
		"CREATE TABLE AlarmRelay_HID (RecNum INTEGER PRIMARY KEY, AlarmDvcId INTEGER, Address INTEGER, FMode INTEGER, IsPulse INTEGER, PulseTime INTEGER)",
		"CREATE TABLE Department (RecNum INTEGER PRIMARY KEY, ParentId INTEGER)",
		"CREATE TABLE UserInfo (UserId INTEGER PRIMARY KEY AUTOINCREMENT, UserName TEXT, IsActive INTEGER DEFAULT 1, "
			+ "PersonNo TEXT, PetName TEXT, Telephone TEXT, Email TEXT, Memo TEXT, "
			+ "CreateTime TEXT DEFAULT (datetime('now','localtime')), "
			+ "Photo BLOB, DepartmentId INTEGER)",
		"CREATE TABLE CardInfo (CardId INTEGER PRIMARY KEY, "
			+ "UserId INTEGER, Active INTEGER, "
			+ "CreateTime TEXT DEFAULT (datetime('now','localtime')), "
			+ "ExpirationTime TEXT, IsAPBControl INTEGER, IsPINCmd INTEGER, CardStr TEXT, CardSet INTEGER, "
			+ "EsCortId INTEGER, PIN TEXT, CardType INTEGER, LongAccess INTEGER)",
		"CREATE TABLE CardAccessLevel (RecNum INTEGER PRIMARY KEY AUTOINCREMENT, CardId INTEGER, ALDvcId INTEGER)",
		"CREATE TABLE CardPercision (RecNum INTEGER PRIMARY KEY AUTOINCREMENT, CardId INTEGER, RdrDvcId INTEGER, TZDvcId INTEGER)",
		"CREATE TABLE CardTemp (RecNum INTEGER PRIMARY KEY AUTOINCREMENT, CardId INTEGER, DeviceId INTEGER)",
		"CREATE TABLE AccessLevel (RecNum INTEGER PRIMARY KEY, ALNum INTEGER)",
		"CREATE TABLE AccessLevelList (RecNum INTEGER PRIMARY KEY AUTOINCREMENT, ALDvcId INTEGER, TZOrELDvcId INTEGER, RdrDvcId INTEGER)",
		"CREATE TABLE TimeZone (RecNum INTEGER PRIMARY KEY, TZNum INTEGER)",
		"CREATE TABLE TimeIntr (RecNum INTEGER PRIMARY KEY AUTOINCREMENT, TZDvcId INTEGER, "
			+ "InterNum INTEGER, StartHour INTEGER, StartMin INTEGER, EndHour INTEGER, EndMin INTEGER, "
			+ "WeekDay INTEGER, Holiday1 INTEGER, Holiday2 INTEGER)",
		"CREATE TABLE Holiday (RecNum INTEGER PRIMARY KEY, HolidayDate TEXT , HolidayType INTEGER)",
		"CREATE TABLE DownLoadTemp (RecNum INTEGER PRIMARY KEY AUTOINCREMENT, PanelDvcId INTEGER, ObjectSubTypeId INTEGER)",
		"CREATE TABLE EventsType (RecNum INTEGER PRIMARY KEY, Name TEXT, TypeId INTEGER, ObjectSubTypeId INTEGER, "
			+ "Color INTEGER DEFAULT 0)",
		"CREATE TABLE AccessEvents (RecNum INTEGER PRIMARY KEY AUTOINCREMENT, EventsDateTime TEXT, EventsTypeId INTEGER, "
			+ "CardId INTEGER, DeviceId INTEGER, UserId INTEGER, OperatorId INTEGER, "
			+ "UploadDateTime TEXT DEFAULT (datetime('now','localtime')), Memo TEXT)",
		"CREATE TABLE AlarmEvents (RecNum INTEGER PRIMARY KEY AUTOINCREMENT, EventsDateTime TEXT, EventsTypeId INTEGER, "
			+ "DeviceId INTEGER, OperatorId INTEGER, "
			+ "UploadDateTime TEXT DEFAULT (datetime('now','localtime')), Memo TEXT)",
		"CREATE TABLE LogEvents (RecNum INTEGER PRIMARY KEY AUTOINCREMENT, EventsDateTime TEXT, EventsTypeId INTEGER, "
			+ "OperatorId INTEGER, UploadDateTime TEXT DEFAULT (datetime('now','localtime')), Memo TEXT)",
		"CREATE VIEW View_Panel AS "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,p.IPAddr,p.IPPort,p.Address,p.IntervalTime,p.TryTimes,p.WaitTime "
			+ "FROM Object o JOIN Panel_Sky p ON p.RecNum=o.RecNum "
			+ "UNION ALL "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,p.IPAddr,p.IPPort,p.Address,p.IntervalTime,p.TryTimes,p.WaitTime "
			+ "FROM Object o JOIN Panel_HID p ON p.RecNum=o.RecNum",
		"CREATE VIEW View_Reader AS "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,r.PanelDvcId,r.Port,r.Address FROM Object o JOIN Reader_Sky r ON r.RecNum=o.RecNum "
			+ "UNION ALL "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,r.PanelDvcId,r.Port,r.Address FROM Object o JOIN Reader_HID r ON r.RecNum=o.RecNum",
		"CREATE VIEW View_Alarm AS "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,a.PanelDvcId,a.Port,a.Address FROM Object o JOIN Alarm_HID a ON a.RecNum=o.RecNum",
		"CREATE VIEW View_PanelZone AS "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,z.PanelDvcId,z.Address,z.IsMask FROM Object o JOIN PanelZone_Sky z ON z.RecNum=o.RecNum "
			+ "UNION ALL "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,z.PanelDvcId,z.Address,z.IsMask FROM Object o JOIN PanelZone_HID z ON z.RecNum=o.RecNum",
		"CREATE VIEW View_ReaderZone AS "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,z.RdrDvcId,z.Address,z.IsMask FROM Object o JOIN ReaderZone_Sky z ON z.RecNum=o.RecNum "
			+ "UNION ALL "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,z.RdrDvcId,z.Address,z.IsMask FROM Object o JOIN ReaderZone_HID z ON z.RecNum=o.RecNum",
		"CREATE VIEW View_AlarmZone AS "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,z.AlarmDvcId,z.Address,z.IsMask FROM Object o JOIN AlarmZone_Sky z ON z.RecNum=o.RecNum "
			+ "UNION ALL "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,z.AlarmDvcId,z.Address,z.IsMask FROM Object o JOIN AlarmZone_HID z ON z.RecNum=o.RecNum",
		"CREATE VIEW View_PanelRelay AS "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,r.PanelDvcId,r.Address,r.FMode,r.IsPulse,r.PulseTime FROM Object o JOIN PanelRelay_SKY r ON r.RecNum=o.RecNum "
			+ "UNION ALL "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,r.PanelDvcId,r.Address,r.FMode,r.IsPulse,r.PulseTime FROM Object o JOIN PanelRelay_HID r ON r.RecNum=o.RecNum",
		"CREATE VIEW View_ReaderRelay AS "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,r.RdrDvcId,r.Address,r.FMode,r.IsPulse,r.PulseTime FROM Object o JOIN ReaderRelay_SKY r ON r.RecNum=o.RecNum "
			+ "UNION ALL "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,r.RdrDvcId,r.Address,r.FMode,r.IsPulse,r.PulseTime FROM Object o JOIN ReaderRelay_HID r ON r.RecNum=o.RecNum",
		"CREATE VIEW View_AlarmRelay AS "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,r.AlarmDvcId,r.Address,r.FMode,r.IsPulse,r.PulseTime FROM Object o JOIN AlarmRelay_SKY r ON r.RecNum=o.RecNum "
			+ "UNION ALL "
			+ "SELECT o.RecNum,o.Name,o.IsActive,o.ObjectSubTypeId,r.AlarmDvcId,r.Address,r.FMode,r.IsPulse,r.PulseTime FROM Object o JOIN AlarmRelay_HID r ON r.RecNum=o.RecNum",
		"CREATE VIEW View_Cardholder AS "
			+ "SELECT u.DepartmentId, d.Name AS DepartmentName, u.UserId, u.UserName, u.IsActive, u.PersonNo, u.Telephone, "
			+ "u.Email, u.Memo, u.PetName, u.Photo, c.CreateTime, c.CardId, c.Active, c.ExpirationTime, c.IsAPBControl, "
			+ "c.IsPINCmd, c.CardStr, c.CardSet, c.EsCortId, c.PIN, c.CardType "
			+ "FROM UserInfo u JOIN CardInfo c ON c.UserId=u.UserId AND c.Active>0 "
			+ "LEFT JOIN Object d ON d.RecNum=u.DepartmentId "
			+ "WHERE u.IsActive=1",
		"CREATE VIEW View_AccessEvents AS "
			+ "SELECT a.RecNum,a.EventsDateTime,a.EventsTypeId,a.CardId,a.DeviceId,a.UserId,a.OperatorId,a.UploadDateTime,a.Memo, "
			+ "u.UserName, d.Name AS DepartmentName, e.Name AS EventsTypeName, dev.Name AS DeviceName, "
			+ "IFNULL(e.Color,0) AS Color, op.Name AS OperatorName "
			+ "FROM AccessEvents a "
			+ "LEFT JOIN UserInfo u ON u.UserId=a.UserId "
			+ "LEFT JOIN Object d ON d.RecNum=u.DepartmentId "
			+ "LEFT JOIN EventsType e ON e.RecNum=a.EventsTypeId "
			+ "LEFT JOIN Object dev ON dev.RecNum=a.DeviceId "
			+ "LEFT JOIN Object op ON op.RecNum=a.OperatorId",
		"CREATE VIEW View_AlarmEvents AS "
			+ "SELECT a.RecNum,a.EventsDateTime,a.EventsTypeId,a.DeviceId,a.OperatorId,a.UploadDateTime,a.Memo, "
			+ "e.Name AS EventsTypeName, dev.Name AS DeviceName, IFNULL(e.Color,0) AS Color, op.Name AS OperatorName "
			+ "FROM AlarmEvents a "
			+ "LEFT JOIN EventsType e ON e.RecNum=a.EventsTypeId "
			+ "LEFT JOIN Object dev ON dev.RecNum=a.DeviceId "
			+ "LEFT JOIN Object op ON op.RecNum=a.OperatorId",
		"CREATE VIEW View_LogEvents AS "
			+ "SELECT l.RecNum,l.EventsDateTime,l.EventsTypeId,l.OperatorId,l.UploadDateTime,l.Memo, "
			+ "e.Name AS EventsTypeName, op.Name AS OperatorName, IFNULL(e.Color,0) AS Color "
			+ "FROM LogEvents l "
			+ "LEFT JOIN EventsType e ON e.RecNum=l.EventsTypeId "
			+ "LEFT JOIN Object op ON op.RecNum=l.OperatorId",
		"INSERT INTO ObjectType VALUES (1,'Panel_Sky'),(2,'Panel_HID'),(100,'Reader_Sky'),(101,'Alarm_Sky'),(110,'Reader_HID'),(111,'Alarm_HID'),(1000,'Other')",
		"INSERT INTO ObjectSubType VALUES "
			+ "(1,'SI201',1),(2,'SI202',1),(3,'SI204',1),(30,'V1000',2),(31,'V2000',2),(32,'EDGE',2), "
			+ "(1000,'SI201_R',100),(1001,'SI202_MR',100),(1002,'SI202_SR',100),(1003,'SI204_MR',100),(1004,'SI204_SR',100), "
			+ "(1050,'V100_MR',110),(1051,'V100_SR',110),(1052,'V2000_MR',110),(1053,'V2000_SR',110),(1054,'EDGE_R',110),(1055,'V100',110), "
			+ "(1060,'V200',111),(1061,'V300',111), "
			+ "(1070,'PanelZone_Sky',100),(1071,'ReaderZone_Sky',100),(1072,'AlarmZone_Sky',101), "
			+ "(1073,'PanelZone_HID',110),(1074,'ReaderZone_HID',110),(1075,'AlarmZone_HID',111), "
			+ "(1080,'PanelRelay_Sky',101),(1081,'ReaderRelay_Sky',101),(1082,'AlarmRelay_Sky',101), "
			+ "(1083,'PanelRelay_HID',111),(1084,'ReaderRelay_HID',111),(1085,'AlarmRelay_HID',111), "
			+ "(2000,'None',1000),(2001,'AccessLevel',1000),(2002,'CardType',1000),(2003,'Department',1000), "
			+ "(2004,'TimeZone',1000),(2005,'Operator',1000),(2006,'Holiday',1000)"
	};

	/**
	 * 内置对象(RecNum<10000，不可删除)：管理员、时间段、默认部门
	 */
	private static final Object[][] OBJECTS = {
		{200, "admin", 2005}, {100, "无限制", 2004}, {101, "任意时间", 2004}, {150, "默认部门", 2003}
	};

	/**
	 * 操作日志的事件类型(500-541)
	 */
	private static final Object[][] LOG_EVENTS = {
		{500, "添加控制器"}, {501, "修改控制器"}, {502, "删除控制器"},
		{503, "添加读卡器"}, {504, "修改读卡器"}, {505, "删除读卡器"},
		{506, "添加时间段"}, {507, "修改时间段"}, {508, "删除时间段"},
		{509, "添加操作员"}, {510, "修改操作员"}, {511, "删除操作员"}, {513, "修改事件类型"},
		{515, "添加部门"}, {516, "修改部门"}, {517, "删除部门"},
		{518, "添加人员"}, {519, "修改人员"}, {520, "删除人员"},
		{521, "添加卡片"}, {522, "修改卡片"}, {523, "删除卡片"},
		{524, "添加权限组"}, {525, "修改权限组"}, {526, "删除权限组"},
		{527, "添加假日"}, {528, "修改假日"}, {529, "删除假日"},
		{540, "添加报警模块"}, {541, "修改报警模块"}
	};

	/**
	 * Passes its arguments straight to SQLiteOpenHelper; onCreate runs only when the named
	 * database does not exist yet, and onUpgrade when the stored version is lower than version.
	 */
	public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// With write-ahead logging off, committed changes go straight into the main database file
		// instead of a separate -wal file beside it.
		super(context, name, factory, version);
		// 备份只复制 sky.db 一个文件
		setWriteAheadLoggingEnabled(false);
	}

	/**
	 * Runs inside SQLiteOpenHelper's creation transaction, so an exception from any statement
	 * leaves no committed schema and a version that is still unset.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each entry is a single statement, since execSQL runs one statement per call. In the
		// device views, inner JOINs with Object drop any device row lacking a matching Object row.
		// UNION ALL keeps both copies if a RecNum exists in a Sky table and its HID twin.
		// View_Cardholder yields one row per active card of an active user, so a user with two
		// active cards appears twice. The event views use LEFT JOINs, so events remain with null
		// names when the referenced rows are missing, and Color falls back to 0.
		for (String sql : SQL_CREATE) {
			db.execSQL(sql);
		}
		// Each OBJECTS row is {RecNum, Name, ObjectSubTypeId}. For example, {200, "admin", 2005}
		// becomes Object row 200 named admin, active, with subtype 2005, which is the Operator
		// subtype seeded by the last SQL_CREATE statement.
		for (Object[] obj : OBJECTS) {
			ContentValues cv = new ContentValues();
			// The casts unbox the Object[] cells, so a row whose cells have other types throws
			// ClassCastException here.
			cv.put("RecNum", (Integer) obj[0]);
			cv.put("Name", (String) obj[1]);
			// The Boolean true is bound as the integer 1, the same value as the column's default.
			cv.put("IsActive", true);
			cv.put("ObjectSubTypeId", (Integer) obj[2]);
			// insert returns -1 instead of throwing when a row is rejected; the result is not
			// read, so onCreate carries on.
			db.insert("Object", null, cv);
		}
		// 管理员 admin/admin，密码按 Operator 的方式加密
		StringBuffer password = new StringBuffer();
		// Both buffers start empty and are filled by getRandomNumT; their text becomes the
		// Password and RandomNum columns below.
		StringBuffer randomNum = new StringBuffer();
		new Operator().getRandomNumT("admin", password, randomNum);
		ContentValues cv = new ContentValues();
		// OperatorId 200 is the RecNum of the admin Object row, and the event views read operator
		// names by joining Object on OperatorId.
		cv.put("OperatorId", 200);
		cv.put("Password", password.toString());
		cv.put("RandomNum", randomNum.toString());
		db.insert("Operator", null, cv);
		// These rows reuse Object RecNums 100 and 101 from OBJECTS and give them TZNum 1 and 2.
		db.execSQL("INSERT INTO TimeZone VALUES (100,1),(101,2)");
		// RecNum 150 is the default department Object row, whose Name View_Cardholder shows as
		// DepartmentName. ParentId -3 matches no seeded RecNum.
		db.execSQL("INSERT INTO Department VALUES (150,-3)");
		// 事件类型：控制器和系统事件取 EventsType 的常量名，操作日志另列
		for (Field field : EventsType.class.getFields()) {
			// getFields returns public fields, inherited ones included, and only static int fields
			// pass this test. Each field's value becomes RecNum, and its name minus the first four
			// characters becomes Name. A matching name shorter than four characters throws
			// StringIndexOutOfBoundsException, which this catch does not handle.
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
				try {
					addEventsType(db, field.getInt(null), field.getName().substring(4));
				} catch (IllegalAccessException e) {
					// A failure on one field is printed and the loop goes on to the next field.
					e.printStackTrace();
				}
			}
		}
		// LOG_EVENTS rows are {RecNum, name} in the 500 to 541 range. If a RecNum equals one
		// already inserted from the constants, the primary key rejects it and that name is not
		// stored.
		for (Object[] type : LOG_EVENTS) {
			addEventsType(db, (Integer) type[0], (String) type[1]);
		}
	}

	/**
	 * TypeId comes from the RecNum range. For example, 5 gives 1, 250 gives 2, 400 gives 3 and 513
	 * gives 4. Color is 0x008000 up to 18, 0xFF0000 from 19 to 199 and from 202 to 299, and 0
	 * elsewhere. So 18 gives 0x008000, 19 gives 0xFF0000, 200 and 201 give 0, 202 gives 0xFF0000,
	 * and 300 or 513 give 0. The colors carry no alpha byte.
	 */
	private void addEventsType(SQLiteDatabase db, int recNum, String name) {
		ContentValues cv = new ContentValues();
		cv.put("RecNum", recNum);
		cv.put("Name", name);
		// 1 门禁，2 状态/报警，3 控制器日志，4 操作日志
		cv.put("TypeId", recNum < 200 ? 1 : recNum < 300 ? 2 : recNum < 500 ? 3 : 4);
		// 通过为绿色，拒绝和报警为红色
		cv.put("Color", recNum <= 18 ? 0x008000 : recNum < 200 || (recNum >= 202 && recNum < 300) ? 0xFF0000 : 0);
		// A RecNum already present makes this insert fail with -1; the earlier row keeps its name.
		db.insert("EventsType", null, cv);
	}

	/**
	 * Raising the version reaches this method, which changes nothing, so existing databases keep
	 * the schema onCreate built.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
