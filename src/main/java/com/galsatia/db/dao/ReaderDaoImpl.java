/*
 * Stores, edits, deletes and reads access-control reader records in SQLite. Each reader is a row
 * in the object table, handled by the superclass, plus a row keyed by the same RecNum in either
 * Reader_Sky or Reader_HID, chosen by the object subtype code. Adding a reader also creates its
 * child zones and relays through ZoneDaoImpl and RelayDaoImpl, and deleting one removes those
 * child rows before the reader rows. Each add, edit and delete path runs in one transaction on the
 * shared db handle and commits only after its log event is written. Subtype 1055 is saved as a
 * pair of HID readers whose addresses differ only in bit 0x80, and the HID delete also removes the
 * reader at the partner address when one exists.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.ReaderT;
import com.galsatia.db.bean.ReaderTZCtrl;
import com.galsatia.db.bean.Reader_HID;
import com.galsatia.db.bean.Reader_Sky;
import com.galsatia.db.bean.Reader_SkyIOLinker;
import com.galsatia.db.bean.Relay_HID;
import com.galsatia.db.bean.Relay_Sky;
import com.galsatia.db.bean.Zone_HID;
import com.galsatia.db.bean.Zone_Sky;

import java.util.ArrayList;
import java.util.List;

/**
 * 包括：Reader_HID,Reader_Sky
 * 
 */
public class ReaderDaoImpl extends ObjectDaoImpl {
	/**
	 * Detail tables; a row in either one shares its RecNum with the object-table row created by
	 * super.add.
	 */
	public static final String TABLE_NAME_SKY = "Reader_Sky";
	public static final String TABLE_NAME_HID = "Reader_HID";
	/**
	 * Column names shared by the ContentValues writers and the Cursor readers below, so renaming a
	 * column means changing it here only.
	 */
	public final static String FIELD_BEHAVIOR = "Behavior";
	public final static String FIELD_READERTYPE = "ReaderType";
	public static final String FIELD_ISFULLSTRIKE = "IsFullStrike";
	public static final String FIELD_ISAPB = "IsAPB";
	public static final String FIELD_ISEXITPUSH = "IsExitPush";
	public static final String FIELD_ISDURESS = "IsDuress";
	public static final String FIELD_RDRDVCID = "RdrDvcID";
	public static final String FIELD_PANELDVCID = "PanelDvcId";
	public static final String FIELD_PORT = "Port";
	public static final String FIELD_ADDRESS = "Address";
	public static final String FIELD_HELDOPENTIME = "HeldOpenTime";
	public static final String FIELD_STRIKETIME = "StrikeTime";
	public static final String FIELD_PULSETIME = "PulseTime";
	public static final String FIELD_NUMCARDCTRL = "NumCardCtrl";
	public static final String FIELD_TZDVCID = "TZDvcId";
	public static final String FIELD_DIDDLEFRESH = "DiddleFresh";
	public static final String FIELD_PREALARM = "PreAlarm";
	public static final String FIELD_ACCESSMODEONLINE = "AccessModeOnline";
	public static final String FIELD_CTRLCONTACT = "CtrlContact";

	public static final String FIELD_ELEVATORTYPE = "ElevatorType";
	public static final String FIELD_APBTIME = "APBTime";
	public static final String FIELD_ISACCESSREQUEST = "IsAccessRequest";
	public static final String FIELD_ISACCEPTCOMMANDS = "IsAcceptCommands";
	public static final String FIELD_ISBUZZER = "IsBuzzer";
	public static final String FIELD_APBCTRL = "APBCtrl";
	public static final String FIELD_APBLINKER = "APBLinker";
	public static final String FIELD_EXTSTRIKETIME = "ExtStrikeTime";
	public static final String FIELD_ISELVATOR = "IsElvator";
	/**
	 * ElAlarmPanel and Role are used as prefixes: the writers and readers append a 1-based index,
	 * so i = 0 gives the column "ElAlarmPanel1" or "Role1".
	 */
	public static final String FIELD_ELALARMPANEL = "ElAlarmPanel";
	public static final String FIELD_ELEVATORSTATE = "ElevatorState";
	public static final String FIELD_ISROLESEQUENCE = "IsRoleSequence";
	public static final String FIELD_ROLE = "Role";
	public static final String FIELD_ROLEENTRYTYPE = "RoleEntryType";
	public static final String FIELD_ROLEINTERNALTIME = "RoleInternalTime";
	public static final String FIELD_RELAYTIME = "RelayTime";
	public static final String FIELD_POLLDELAY = "PollDelay";

	/**
	 * These View_Reader queries feed only the light ReaderT builders, which read base fields plus
	 * PanelDvcId, Port and Address.
	 */
	private static final String QUREY_BYPARAMS = " select * from View_Reader where PanelDvcId=? and Port=? and Address=?";
	private static final String QUREY_BYPANELID = "select * from View_Reader where PanelDvcId=?";
	private static final String QUREY_ALL = "select * from View_Reader";
	/**
	 * The select * over the join returns object columns and detail columns in one row, which is
	 * what setReader_Sky and setReader_HID expect.
	 */
	private static final String QUREY_READER_SKY_BYPANELID = "select * from object inner join Reader_Sky on object.recnum=Reader_Sky.RecNum where PanelDvcId=?";
	private static final String QUREY_BYID_READER_SKY_BYID = "select * from object inner join Reader_Sky on object.recnum=Reader_Sky.RecNum where Reader_Sky.RecNum=?";
	/**
	 * Sorting by address & 127 puts the two halves of a pair next to each other within a port:
	 * addresses 5 and 133 both sort under key 5.
	 */
	private static final String QUREY_READER_HID_BYPANELID = "select * from object inner join Reader_HID on object.recnum=Reader_HID.RecNum where PanelDvcId=? order by port,(address & 127) ";
	private static final String QUREY_BYID_READER_HID_BYID = "select * from object inner join Reader_HID on object.recnum=Reader_HID.RecNum where Reader_HID.RecNum=?";

	/**
	 * The db handle and operator id are passed on to every helper DAO this class creates, so their
	 * writes use the same connection and transaction.
	 */
	public ReaderDaoImpl(SQLiteDatabase db, int currentOperatorId) {
		super(db, currentOperatorId);
	}

	/**
	 * Dispatches on the incoming object's subtype code. Any code outside the listed cases writes
	 * nothing and returns -1.
	 */
	@Override
	public long add(ObjectT object) {
		long uid = -1;
		switch (object.getObjectSubTypeId()) {
		case 1000:
		case 1001:
		case 1002:
		case 1003:
		case 1004:
			uid = addReader_Sky(object);
			break;
		case 1050:
		case 1051:
		case 1052:
		case 1053:
		case 1054:
			uid = addReader_HID(object);
			break;
		// Subtype 1055 is never stored under that code: addReader_V100 saves it as two records
		// with subtypes 1050 and 1051.
		case 1055:
			uid = addReader_V100(object);
			break;
		}

		return uid;
	}

	/**
	 * Creates a pair of HID readers in one transaction: the first keeps the given address, and the
	 * second gets the same fields with address | 0x80. Each reader gets its own zones and relays.
	 * The passed object is changed in place (name, subtype and address), so after the call it
	 * holds the second reader's values.
	 */
	private long addReader_V100(ObjectT object) {
		long uid = -1;
		Reader_HID reader = (Reader_HID) object;
		db.beginTransaction();
		try {
			String objectName = reader.getName();
			// The suffix is added to the name the caller passed in, which is kept in objectName so
			// the second name gets its own suffix instead of stacking onto "_MR".
			reader.setName(objectName + "_MR");
			// The subtype is set before super.add so the object row is stored as an ordinary HID
			// reader, which edit, delete and getById can dispatch on.
			reader.setObjectSubTypeId(1050);
			uid = super.add(reader);
			if (uid >= 0) {
				ContentValues values = new ContentValues();
				values.put("RecNum", reader.getRecNum());
				values.put(FIELD_PANELDVCID, reader.getPanelDvcId());
				values.put(FIELD_PORT, reader.getPort());
				values.put(FIELD_ADDRESS, reader.getAddress());
				values.put(FIELD_HELDOPENTIME, reader.getHeldOpenTime());
				values.put(FIELD_STRIKETIME, reader.getStrikeTime());
				values.put(FIELD_ACCESSMODEONLINE, reader.getAccessModeOnline());
				values.put(FIELD_APBTIME, reader.getAPBTime());
				values.put(FIELD_EXTSTRIKETIME, reader.getExtStrikeTime());
				values.put(FIELD_APBCTRL, reader.getAPBCtrl());
				values.put(FIELD_APBLINKER, reader.getAPBLinker());
				values.put(FIELD_ISELVATOR, reader.isElvator());
				values.put(FIELD_READERTYPE, reader.getReaderType());
				values.put(FIELD_ISACCESSREQUEST, reader.isAccessRequest());
				values.put(FIELD_ISACCEPTCOMMANDS, reader.isAcceptCommands());
				values.put(FIELD_ISBUZZER, reader.isBuzzer());
				values.put(FIELD_BEHAVIOR, reader.getBehavior());
				// One column per array slot; the column count follows the length of the array on
				// the bean.
				for (int i = 0; i < reader.getElAlarmPanel().length; i++) {
					values.put(FIELD_ELALARMPANEL + (i + 1),
							reader.getElAlarmPanel(i));
				}
				values.put(FIELD_RELAYTIME, reader.getRelayTime());
				values.put(FIELD_POLLDELAY, reader.getPollDelay());
				values.put(FIELD_ELEVATORTYPE, reader.getElevatorType());
				values.put(FIELD_ELEVATORSTATE, reader.getElevatorState());
				values.put(FIELD_ROLEINTERNALTIME, reader.getRoleInternalTime());
				values.put(FIELD_ISROLESEQUENCE, reader.isRoleSequence());
				values.put(FIELD_ROLEENTRYTYPE, reader.getRoleEntryType());
				for (int i = 0; i < reader.getRole().length; i++) {
					values.put(FIELD_ROLE + (i + 1), reader.getRole(i));
				}
				// SQLiteDatabase.insert returns -1 on failure, which stops the chain below and
				// leaves the transaction without its success mark.
				uid = db.insert(TABLE_NAME_HID, "RecNum", values);
				if (uid >= 0) {
					// Zones and then relays are created for the first reader while the object
					// still holds its unmodified address, which is below 0x80 when a low address
					// was passed.
					uid = addZone_V100ByReader(reader);
					if (uid >= 0) {
						uid = addRelay_HIDByReader(reader);
						if (uid >= 0) {
							// add the second reader at address | 0x80
							reader.setName(objectName + "_SR");
							// A second super.add creates a separate object row, so the second
							// reader gets its own RecNum, which the detail row and children below
							// pick up.
							reader.setObjectSubTypeId(1051);
							uid = super.add(reader);
							if (uid >= 0) {
								ContentValues acValues = new ContentValues();
								acValues.put("RecNum", reader.getRecNum());
								acValues.put(FIELD_PANELDVCID,
										reader.getPanelDvcId());
								acValues.put(FIELD_PORT, reader.getPort());
								// Setting bit 0x80 changes the stored address as well as the
								// object: address 5 becomes 133. deleteReader_HID later clears or
								// sets this bit to find the partner.
								reader.setAddress(reader.getAddress() | 0x80);
								acValues.put(FIELD_ADDRESS, reader.getAddress());
								acValues.put(FIELD_HELDOPENTIME,
										reader.getHeldOpenTime());
								acValues.put(FIELD_STRIKETIME,
										reader.getStrikeTime());
								acValues.put(FIELD_ACCESSMODEONLINE,
										reader.getAccessModeOnline());
								acValues.put(FIELD_APBTIME, reader.getAPBTime());
								acValues.put(FIELD_EXTSTRIKETIME,
										reader.getExtStrikeTime());
								acValues.put(FIELD_APBCTRL, reader.getAPBCtrl());
								acValues.put(FIELD_APBLINKER,
										reader.getAPBLinker());
								acValues.put(FIELD_ISELVATOR, reader.isElvator());
								acValues.put(FIELD_READERTYPE,
										reader.getReaderType());
								acValues.put(FIELD_ISACCESSREQUEST,
										reader.isAccessRequest());
								acValues.put(FIELD_ISACCEPTCOMMANDS,
										reader.isAcceptCommands());
								acValues.put(FIELD_ISBUZZER, reader.isBuzzer());
								acValues.put(FIELD_BEHAVIOR, reader.getBehavior());
								for (int i = 0; i < reader.getElAlarmPanel().length; i++) {
									acValues.put(FIELD_ELALARMPANEL + (i + 1),
											reader.getElAlarmPanel(i));
								}
								acValues.put(FIELD_RELAYTIME,
										reader.getRelayTime());
								acValues.put(FIELD_POLLDELAY,
										reader.getPollDelay());
								acValues.put(FIELD_ELEVATORTYPE,
										reader.getElevatorType());
								acValues.put(FIELD_ELEVATORSTATE,
										reader.getElevatorState());
								acValues.put(FIELD_ROLEINTERNALTIME,
										reader.getRoleInternalTime());
								acValues.put(FIELD_ISROLESEQUENCE,
										reader.isRoleSequence());
								acValues.put(FIELD_ROLEENTRYTYPE,
										reader.getRoleEntryType());
								for (int i = 0; i < reader.getRole().length; i++) {
									acValues.put(FIELD_ROLE + (i + 1),
											reader.getRole(i));
								}
								uid = db.insert(TABLE_NAME_HID, "RecNum",
										acValues);
								if (uid >= 0) {
									Log.i("Galsatia.db", "add " + TABLE_NAME_HID
											+ ":uid" + uid);
									// add zones and relays for the second reader
									uid = addZone_V100ByReader(reader);
									if (uid >= 0) {
										uid = addRelay_HIDByReader(reader);
										if (uid >= 0) {
											// add log events
											String memo = reader.toStringMemo();
											// A single log event with code 503 covers the whole
											// pair. Its memo is built from the object's current
											// state, which is the second reader.
											long logId = addLogEvents(503, memo);
											if (logId >= 0) {
												// This is the only place the pair is committed.
												// Every earlier negative result leaves it unreached,
												// so all inserts since beginTransaction are
												// discarded.
												db.setTransactionSuccessful();
											} else {
												uid = logId;
											}
										}
									}
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Any exception, including a ClassCastException when the object is not a Reader_HID,
			// is turned into -1 and rolls back.
			uid = -1;
			Log.e("Galsatia.db", "add " + TABLE_NAME_HID + " 增加记录失败！");
			e.printStackTrace();
		} finally {
			// On Android, endTransaction without setTransactionSuccessful rolls back, so partial
			// pairs are never kept.
			db.endTransaction();

		}
		return uid;
	}

	/**
	 * Both lookups read the reader's RecNum, so it must already be set by super.add. Readers with
	 * an address of 0x80 or more get zones 3 to 6 only. Lower addresses also get zones 0 to 2
	 * first. The result is that of the last zone insert, or the first negative one.
	 */
	private long addZone_V100ByReader(Reader_HID reader) {
		long uid;
		// D0-D2 zones are only added to the reader whose address is below 0x80
		if (reader.getAddress() < 0x80) {
			uid = addZoneHID(1074, reader.getRecNum(), 0, "防撬输入");
			if (uid >= 0) {
				uid = addZoneHID(1074, reader.getRecNum(), 1, "电源错误");
				if (uid >= 0) {
					addZoneHID(1074, reader.getRecNum(), 2, "电池不足");
				}
			}
			if (uid < 0) {
				return uid;
			}
		}

		// Zones 3 to 6 are created for every reader that reaches this point, whatever its address.
		uid = addZoneHID(1074, reader.getRecNum(), 3, "门磁输入");
		if (uid >= 0) {
			uid = addZoneHID(1074, reader.getRecNum(), 4,
					"强行开门");
			if (uid >= 0) {
				uid = addZoneHID(1074, reader.getRecNum(), 5,
						"开门过长");
				if (uid >= 0) {
					uid = addZoneHID(1074, reader.getRecNum(), 6,
							"按钮输入");
				}
			}
		}
		return uid;
	}

	/**
	 * Builds an active, unmasked HID zone with all four limit fields zeroed and the given parent
	 * and address. It saves the zone through a fresh ZoneDaoImpl on the same db, so the insert
	 * joins the caller's open transaction.
	 */
	private long addZoneHID(int objectSubType, int parentId, int address,
			String name) {
		long uid;
		ZoneDaoImpl zoneDao = new ZoneDaoImpl(db, operatorId);
		Zone_HID z = new Zone_HID();
		z.setActive(true);
		z.setObjectSubTypeId(objectSubType);
		z.setName(name);
		z.setParentId(parentId);
		z.setHRUL(0x00);
		z.setHRLL(0x00);
		z.setLRUL(0x00);
		z.setLRLL(0x00);
		z.setAddress(address);
		z.setMask(false);
		uid = zoneDao.add(z);
		return uid;
	}

	/**
	 * Builds an active HID relay with mode 0, pulse off and pulse time 0, and saves it through a
	 * RelayDaoImpl sharing this db handle.
	 */
	private long addRelayHID(int objectSubType, int parentId, int address,
			String name) {
		long uid;
		RelayDaoImpl relayDao = new RelayDaoImpl(db, operatorId);
		Relay_HID z = new Relay_HID();
		z.setActive(true);
		z.setObjectSubTypeId(objectSubType);
		z.setName(name);
		z.setParentId(parentId);
		z.setfMode(0x00);
		z.setPulse(false);
		z.setPulseTime(0x00);
		z.setAddress(address);
		uid = relayDao.add(z);
		return uid;
	}

	/**
	 * Sky zones carry only the active flag, subtype, name, parent, address and mask, with no limit
	 * fields.
	 */
	private long addZoneSky(int objectSubType, int parentId, int address,
			String name) {
		long uid;
		ZoneDaoImpl zoneDao = new ZoneDaoImpl(db, operatorId);
		Zone_Sky z = new Zone_Sky();
		z.setActive(true);
		z.setObjectSubTypeId(objectSubType);
		z.setName(name);
		z.setParentId(parentId);
		z.setAddress(address);
		z.setMask(false);
		uid = zoneDao.add(z);
		return uid;
	}

	/**
	 * Sky relays carry only the active flag, subtype, name, parent and address.
	 */
	private long addRelaySky(int objectSubType, int parentId, int address,
			String name) {
		long uid;
		RelayDaoImpl relayDao = new RelayDaoImpl(db, operatorId);
		Relay_Sky r = new Relay_Sky();
		r.setActive(true);
		r.setObjectSubTypeId(objectSubType);
		r.setName(name);
		r.setParentId(parentId);
		r.setAddress(address);
		uid = relayDao.add(r);
		return uid;
	}

	/**
	 * Dispatches on the subtype already stored for this RecNum, not on the incoming object, so
	 * changing the subtype on the object cannot move a reader between tables. Unmatched codes
	 * return -1 with no writes.
	 */
	@Override
	public int edit(ObjectT object) {
		int uid = -1;
		ObjectT o = super.getById(object.getRecNum());
		switch (o.getObjectSubTypeId()) {
		case 1000:
		case 1001:
		case 1002:
		case 1003:
		case 1004:
			uid = editReader_Sky(object);
			break;
		case 1050:
		case 1051:
		case 1052:
		case 1053:
		case 1054:
			uid = editReader_HID(object);
			break;
		}

		return uid;
	}

	/**
	 * Reads the stored subtype first to pick the table, because the caller passes only the id.
	 */
	@Override
	public int delete(int id) {
		int uid = -1;
		ObjectT reader = super.getById(id);
		switch (reader.getObjectSubTypeId()) {
		case 1000:
		case 1001:
		case 1002:
		case 1003:
		case 1004:
			uid = deleteReader_Sky(id);
			break;
		case 1050:
		case 1051:
		case 1052:
		case 1053:
		case 1054:
			uid = deleteReader_HID(id);
			break;
		}

		return uid;
	}

	/**
	 * Loads the full Sky or HID bean for the id. Returns null when the stored subtype is outside
	 * both ranges or when the detail row is missing.
	 */
	@Override
	public ObjectT getById(int id) {
		ReaderT reader = null;
		ObjectT o = super.getById(id);
		switch (o.getObjectSubTypeId()) {
		case 1000:
		case 1001:
		case 1002:
		case 1003:
		case 1004:
			reader = getReader_Sky_ById(id);
			break;
		case 1050:
		case 1051:
		case 1052:
		case 1053:
		case 1054:
			reader = getReader_HID_ById(id);
			break;
		}

		return reader;
	}

	/**
	 * Inserts the object row, the Reader_Sky row, four zones and two relays, then a 503 log event,
	 * all in one transaction. On success the value returned is the result of the last relay
	 * insert, not the reader's RecNum.
	 */
	private long addReader_Sky(ObjectT object) {
		long uid = -1;
		Reader_Sky reader = (Reader_Sky) object;
		db.beginTransaction();
		try {
			uid = super.add(reader);
			if (uid >= 0) {
				ContentValues values = new ContentValues();
				values.put("RecNum", reader.getRecNum());
				values.put(FIELD_PANELDVCID, reader.getPanelDvcId());
				values.put(FIELD_PORT, reader.getPort());
				values.put(FIELD_ADDRESS, reader.getAddress());
				values.put(FIELD_HELDOPENTIME, reader.getHeldOpenTime());
				values.put(FIELD_STRIKETIME, reader.getStrikeTime());
				values.put(FIELD_PULSETIME, reader.getPulseTime());
				values.put(FIELD_NUMCARDCTRL, reader.getNumCardCtrl());
				values.put(FIELD_TZDVCID, reader.getTZDvcId());
				values.put(FIELD_DIDDLEFRESH, reader.getDiddleFresh());
				values.put(FIELD_PREALARM, reader.isPreAlarm());
				values.put(FIELD_ACCESSMODEONLINE,
						reader.getAccessModeOnline());
				values.put(FIELD_ISFULLSTRIKE, reader.isFullStrike());
				values.put(FIELD_ISAPB, reader.isAPB());
				values.put(FIELD_ISEXITPUSH, reader.isExitPush());
				values.put(FIELD_ISDURESS, reader.isDuress());
				values.put(FIELD_CTRLCONTACT, reader.isCtrlContact());
				uid = db.insert(TABLE_NAME_SKY, "RecNum", values);
				Log.i("Galsatia.db", "add " + TABLE_NAME_SKY + ":uid" + uid);
				// Unlike the log check, the detail, zone and relay steps must return a strictly
				// positive value to continue; 0 stops the chain and rolls back.
				if (uid > 0) {
					// add zone
					uid = addZone_SkyByReader(reader);
					if (uid > 0) {
						// add relay
						uid = addRelay_SkyByReader(reader);
						if (uid > 0) {
							// add log events
							String memo = reader.toStringMemo();
							// A negative log id replaces uid, so the caller sees failure even
							// though every insert above succeeded.
							long logId = addLogEvents(503, memo);
							if (logId >= 0) {
								db.setTransactionSuccessful();
							} else {
								uid = logId;
							}
						}
					}
				}
			}

		} catch (Exception e) {
			uid = -1;
			Log.e("Galsatia.db", "add " + TABLE_NAME_SKY + " 增加记录失败！");
			e.printStackTrace();
		} finally {
			db.endTransaction();

		}
		return uid;
	}

	/**
	 * Two Sky relays with subtype 1081 at addresses 0 and 1, both parented to the reader's RecNum.
	 * The second is tried only if the first succeeded.
	 */
	private long addRelay_SkyByReader(Reader_Sky reader) {
		long uid = addRelaySky(1081, reader.getRecNum(), 0,
				"电锁输出");
		if (uid >= 0) {
			uid = addRelaySky(1081, reader.getRecNum(), 1,
					"辅助输出");
		}
		return uid;
	}

	/**
	 * Four Sky zones with subtype 1071 at addresses 0 to 3. Each later step runs only while uid is
	 * non-negative, so the first failure is what gets returned.
	 */
	private long addZone_SkyByReader(Reader_Sky reader) {
		long uid = addZoneSky(1071, reader.getRecNum(), 0,
				"防撬输入");
		if (uid >= 0) {
			uid = addZoneSky(1071,
					reader.getRecNum(), 1, "强行开门");
		}
		if (uid >= 0) {
			uid = addZoneSky(1071,
					reader.getRecNum(), 2, "开门过长");
		}
		if (uid >= 0) {
			uid = addZoneSky(1071, reader.getRecNum(), 3,
					"辅助输入");
		}
		return uid;
	}

	/**
	 * Updates the object row and the Reader_Sky row, then replaces the reader's time-zone controls
	 * and IO linkers wholesale: it deletes all existing ones and inserts the lists carried by the
	 * bean. The log event uses code 504. PanelDvcId is not among the updated columns, so editing
	 * cannot move a reader to another panel.
	 */
	private int editReader_Sky(ObjectT object) {
		long uid = -1;
		Reader_Sky reader = (Reader_Sky) object;
		db.beginTransaction();
		try {
			// The result of super.edit is overwritten by the update below, so only the
			// detail-table update count is checked.
			uid = super.edit(reader);
			ContentValues values = new ContentValues();
			values.put("RecNum", reader.getRecNum());
			values.put(FIELD_PORT, reader.getPort());
			values.put(FIELD_ADDRESS, reader.getAddress());
			values.put(FIELD_HELDOPENTIME, reader.getHeldOpenTime());
			values.put(FIELD_STRIKETIME, reader.getStrikeTime());
			values.put(FIELD_PULSETIME, reader.getPulseTime());
			values.put(FIELD_NUMCARDCTRL, reader.getNumCardCtrl());
			values.put(FIELD_TZDVCID, reader.getTZDvcId());
			values.put(FIELD_DIDDLEFRESH, reader.getDiddleFresh());
			values.put(FIELD_PREALARM, reader.isPreAlarm());
			values.put(FIELD_ACCESSMODEONLINE, reader.getAccessModeOnline());
			values.put(FIELD_ISFULLSTRIKE, reader.isFullStrike());
			values.put(FIELD_ISAPB, reader.isAPB());
			values.put(FIELD_ISEXITPUSH, reader.isExitPush());
			values.put(FIELD_ISDURESS, reader.isDuress());
			values.put(FIELD_CTRLCONTACT, reader.isCtrlContact());

			// db.update returns the number of rows changed; 0, meaning no Reader_Sky row for this
			// RecNum, still passes the >= 0 check.
			uid = db.update(TABLE_NAME_SKY, values,
					"RecNum=" + reader.getRecNum(), null);
			Log.i("Galsatia.db", "edit " + TABLE_NAME_SKY + ":uid=" + uid);
			if (uid >= 0) {
				// edit readertzctrls
				uid = deleteReaderTZCtrlByReaderId(reader.getRecNum());
				if (uid >= 0) {
					List<ReaderTZCtrl> list = reader.getReaderTZCtrls();
					for (ReaderTZCtrl readerTZCtrl : list) {
						// Each control is re-parented to this reader before insert, so the bean's
						// list does not need ids set by the caller.
						readerTZCtrl.setRdrDvcId(reader.getRecNum());
						uid = addReaderTZCtrl(readerTZCtrl);
						if (uid < 0) {
							break;
						}
					}
					if (uid >= 0) {
						// add reader_SkyIolinkers
						uid = deleteReader_SkyIOLinkerByReaderId(reader
								.getRecNum());
						if (uid >= 0) {
							List<Reader_SkyIOLinker> list1 = reader
									.getReaderIOLinkers();
							for (Reader_SkyIOLinker io : list1) {
								uid = addReader_SkyIOLinker(io);
								if (uid < 0) {
									break;
								}
							}
							if (uid >= 0) {
								// add log events
								String memo = reader.toStringMemo();
								long logId = addLogEvents(504, memo);
								if (logId >= 0) {
									db.setTransactionSuccessful();
								} else {
									uid = logId;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			uid = -1;
			Log.e("Galsatia.db", "edit " + TABLE_NAME_SKY
					+ " 增加记录失败！uid=" + reader.getRecNum());
			e.printStackTrace();
		} finally {
			db.endTransaction();

		}
		// The long is narrowed to int to match the edit signature.
		return (int) uid;
	}

	/**
	 * Same steps as addReader_Sky but for the HID table. It creates zones 3 to 6 and relays 0 to
	 * 1, requires strictly positive results for the inserts, and logs code 503 before committing.
	 */
	private long addReader_HID(ObjectT object) {
		long uid = -1;
		Reader_HID reader = (Reader_HID) object;
		db.beginTransaction();
		try {
			// super.add receives the original object; reader is the same instance cast, so the
			// RecNum it reads below is the one super.add worked with.
			uid = super.add(object);
			if (uid >= 0) {
				ContentValues values = new ContentValues();
				values.put("RecNum", reader.getRecNum());
				values.put(FIELD_PANELDVCID, reader.getPanelDvcId());
				values.put(FIELD_PORT, reader.getPort());
				values.put(FIELD_ADDRESS, reader.getAddress());
				values.put(FIELD_HELDOPENTIME, reader.getHeldOpenTime());
				values.put(FIELD_STRIKETIME, reader.getStrikeTime());
				values.put(FIELD_ACCESSMODEONLINE, reader.getAccessModeOnline());
				values.put(FIELD_APBTIME, reader.getAPBTime());
				values.put(FIELD_EXTSTRIKETIME, reader.getExtStrikeTime());
				values.put(FIELD_APBCTRL, reader.getAPBCtrl());
				values.put(FIELD_APBLINKER, reader.getAPBLinker());
				values.put(FIELD_ISELVATOR, reader.isElvator());
				values.put(FIELD_READERTYPE, reader.getReaderType());
				values.put(FIELD_ISACCESSREQUEST, reader.isAccessRequest());
				values.put(FIELD_ISACCEPTCOMMANDS, reader.isAcceptCommands());
				values.put(FIELD_ISBUZZER, reader.isBuzzer());
				values.put(FIELD_BEHAVIOR, reader.getBehavior());
				for (int i = 0; i < reader.getElAlarmPanel().length; i++) {
					values.put(FIELD_ELALARMPANEL + (i + 1),
							reader.getElAlarmPanel(i));
				}
				values.put(FIELD_RELAYTIME, reader.getRelayTime());
				values.put(FIELD_POLLDELAY, reader.getPollDelay());
				values.put(FIELD_ELEVATORTYPE, reader.getElevatorType());
				values.put(FIELD_ELEVATORSTATE, reader.getElevatorState());
				values.put(FIELD_ROLEINTERNALTIME, reader.getRoleInternalTime());
				values.put(FIELD_ISROLESEQUENCE, reader.isRoleSequence());
				values.put(FIELD_ROLEENTRYTYPE, reader.getRoleEntryType());
				for (int i = 0; i < reader.getRole().length; i++) {
					values.put(FIELD_ROLE + (i + 1), reader.getRole(i));
				}
				uid = db.insert(TABLE_NAME_HID, "RecNum", values);

				Log.i("Galsatia.db", "add " + TABLE_NAME_HID + ":uid" + uid);
				// A detail insert returning 0 is treated as failure here, while addReader_V100
				// accepts 0.
				if (uid > 0) {
					// add zone 
					uid = addZone_HIDByReader(reader);
					if (uid > 0) {
						// add relays
						uid = addRelay_HIDByReader(reader);
						if (uid > 0) {
							// add log events
							String memo = reader.toStringMemo();
							long logId = addLogEvents(503, memo);
							if (logId >= 0) {
								db.setTransactionSuccessful();
							} else {
								uid = logId;
							}
						}
					}
				}
			}

		} catch (Exception e) {
			uid = -1;
			Log.e("Galsatia.db", "add " + TABLE_NAME_HID + " 增加记录失败！");
			e.printStackTrace();
		} finally {
			db.endTransaction();

		}
		return uid;
	}

	/**
	 * Two HID relays with subtype 1084 at addresses 0 and 1. This helper is shared by the single
	 * HID add and both halves of a V100 pair.
	 */
	private long addRelay_HIDByReader(Reader_HID reader) {
		long uid = -1;
		uid = addRelayHID(1084, reader.getRecNum(), 0, "电锁");
		if (uid >= 0) {
			uid = addRelayHID(1084, reader.getRecNum(), 1,
					"输出");
		}
		return uid;
	}

	/**
	 * Unlike addZone_V100ByReader, this creates only zones 3 to 6, whatever the reader's address.
	 */
	private long addZone_HIDByReader(Reader_HID reader) {
		long uid = -1;

		uid = addZoneHID(1074, reader.getRecNum(), 3, "门磁输入");
		if (uid >= 0) {
			uid = addZoneHID(1074, reader.getRecNum(), 4,
					"强行开门");
			if (uid >= 0) {
				uid = addZoneHID(1074, reader.getRecNum(), 5,
						"开门过长");
				if (uid >= 0) {
					uid = addZoneHID(1074, reader.getRecNum(), 6,
							"按钮输入");
				}
			}
		}
		return uid;
	}

	/**
	 * Updates only the object row and the Reader_HID row, then logs code 504. Zones, relays and
	 * time-zone controls are left as they are, and PanelDvcId is not rewritten.
	 */
	private int editReader_HID(ObjectT object) {
		long uid = -1;
		Reader_HID reader = (Reader_HID) object;
		db.beginTransaction();
		try {
			uid = super.edit(reader);
			ContentValues values = new ContentValues();
			values.put("RecNum", reader.getRecNum());
			values.put(FIELD_PORT, reader.getPort());
			values.put(FIELD_ADDRESS, reader.getAddress());
			values.put(FIELD_HELDOPENTIME, reader.getHeldOpenTime());
			values.put(FIELD_STRIKETIME, reader.getStrikeTime());
			values.put(FIELD_ACCESSMODEONLINE, reader.getAccessModeOnline());
			values.put(FIELD_APBTIME, reader.getAPBTime());
			values.put(FIELD_EXTSTRIKETIME, reader.getExtStrikeTime());
			values.put(FIELD_APBCTRL, reader.getAPBCtrl());
			values.put(FIELD_APBLINKER, reader.getAPBLinker());
			values.put(FIELD_ISELVATOR, reader.isElvator());
			values.put(FIELD_READERTYPE, reader.getReaderType());
			values.put(FIELD_ISACCESSREQUEST, reader.isAccessRequest());
			values.put(FIELD_ISACCEPTCOMMANDS, reader.isAcceptCommands());
			values.put(FIELD_ISBUZZER, reader.isBuzzer());
			values.put(FIELD_BEHAVIOR, reader.getBehavior());
			for (int i = 0; i < reader.getElAlarmPanel().length; i++) {
				values.put(FIELD_ELALARMPANEL + (i + 1),
						reader.getElAlarmPanel(i));
			}
			values.put(FIELD_RELAYTIME, reader.getRelayTime());
			values.put(FIELD_POLLDELAY, reader.getPollDelay());
			values.put(FIELD_ELEVATORTYPE, reader.getElevatorType());
			values.put(FIELD_ELEVATORSTATE, reader.getElevatorState());
			values.put(FIELD_ROLEINTERNALTIME, reader.getRoleInternalTime());
			values.put(FIELD_ISROLESEQUENCE, reader.isRoleSequence());
			values.put(FIELD_ROLEENTRYTYPE, reader.getRoleEntryType());
			for (int i = 0; i < reader.getRole().length; i++) {
				values.put(FIELD_ROLE + (i + 1), reader.getRole(i));
			}

			uid = db.update(TABLE_NAME_HID, values, "RecNum="
					+ reader.getRecNum(), null);
			Log.i("Galsatia.db", "edit " + TABLE_NAME_HID + ":uid=" + uid);
			if (uid >= 0) {
				// add log events
				String memo = reader.toStringMemo();
				long logId = addLogEvents(504, memo);
				if (logId >= 0) {
					db.setTransactionSuccessful();
				} else {
					uid = logId;
				}
			}

		} catch (Exception e) {
			uid = -1;
			Log.e("Galsatia.db", "edit " + TABLE_NAME_HID
					+ " 增加记录失败！uid=" + reader.getRecNum());
			e.printStackTrace();
		} finally {
			db.endTransaction();

		}
		return (int) uid;
	}

	/**
	 * Deletes in child-first order: time-zone controls, IO linkers, access level list entries,
	 * card precisions, zones, relays, then the Reader_Sky row and the object row. It commits only
	 * after the 505 log event. The reader is loaded before anything is removed so its memo can
	 * still be built afterwards.
	 */
	private int deleteReader_Sky(int id) {
		int uid = -1;
		db.beginTransaction();
		try {
			ReaderT reader = (ReaderT) getById(id);
			// delete readers'tzs
			ReaderTZCtrlDaoImpl readerTZCtrlDao = new ReaderTZCtrlDaoImpl(db,
					operatorId);
			uid = readerTZCtrlDao.deleteByReaderId(id);
			if (uid >= 0) {
				// delete reader_skyIOLinker by reader id
				Reader_SkyIOLinkerDaoImpl reader_SkyIOLinkerDao = new Reader_SkyIOLinkerDaoImpl(
						db, operatorId);
				uid = reader_SkyIOLinkerDao.deleteByReaderId(id);
				if (uid >= 0) {

					// delete accesslevelllist
					AccessLevelListDaoImpl accessLevelListDao = new AccessLevelListDaoImpl(
							db, operatorId);
					uid = accessLevelListDao.deleteByReaderId(id);
					if (uid >= 0) {
						// delete cardPrecisions
						CardPercisionDaoImpl cardPercisionDao = new CardPercisionDaoImpl(
								db, operatorId);
						uid = cardPercisionDao.deleteByReaderId(id);
						if (uid >= 0) {
							// delete zone
							uid = deleteZoneByReader(id);
							if (uid >= 0) {
								// delete relays
								uid = deleteRelayByReader(id);
								if (uid >= 0) {
									// The row count from this delete is overwritten by
									// super.delete, so a missing Reader_Sky row does not stop the
									// operation.
									uid = db.delete(
											TABLE_NAME_SKY,
											"RecNum=?",
											new String[] { id + "" });
									Log.i("delete " + TABLE_NAME_SKY, uid + "");
									uid = super.delete(id);
									if (uid >= 0) {
										// add log events
										String memo = reader.toStringMemo();
										long logId = addLogEvents(505, memo);
										if (logId >= 0) {
											db.setTransactionSuccessful();
										} else {
											uid = (int) logId;
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			uid = -1;
			Log.i("Galsatia.db", "delete " + TABLE_NAME_SKY + " 删除记录失败！uid="
					+ id);
			e.printStackTrace();
		} finally {
			db.endTransaction();

		}
		return uid;
	}

	/**
	 * Removes the reader's child rows and its own rows, then looks for a partner reader on the
	 * same panel and port whose address differs in bit 0x80 and removes it the same way, all in
	 * one transaction. Both removals log code 505. If no partner exists, the first removal is
	 * committed alone.
	 */
	private int deleteReader_HID(int id) {
		int uid = -1;
		db.beginTransaction();
		try {
			// delete reader_tzctrls
			ReaderTZCtrlDaoImpl readerTZCtrlDao = new ReaderTZCtrlDaoImpl(db,
					operatorId);
			uid = readerTZCtrlDao.deleteByReaderId(id);
			if (uid >= 0) {

				// delete accesslevelllist
				AccessLevelListDaoImpl accessLevelListDao = new AccessLevelListDaoImpl(
						db, operatorId);
				uid = accessLevelListDao.deleteByReaderId(id);
				if (uid >= 0) {
					// delete cardPrecisions
					CardPercisionDaoImpl cardPercisionDao = new CardPercisionDaoImpl(
							db, operatorId);
					uid = cardPercisionDao.deleteByReaderId(id);
					if (uid >= 0) {
						// delete zones
						uid = deleteZoneByReader(id);
						if (uid >= 0) {
							// delete relays
							uid = deleteRelayByReader(id);
							if (uid >= 0) {
								// The reader must be loaded before its rows are deleted:
								// afterwards getById would find nothing, and the partner lookup
								// below needs its panel, port and address.
								ReaderT reader = (ReaderT) getById(id);
								uid = db.delete(
										TABLE_NAME_HID,
										"RecNum=?",
										new String[] { id + "" });
								Log.i("delete " + TABLE_NAME_HID,
										uid + "");
								uid = super.delete(id);
								if (uid >= 0) {
									// add log events
									String memo = reader.toStringMemo();
									long logId = addLogEvents(505, memo);
									if (logId >= 0) {
										// look up the paired reader on the same panel and port
										ReaderT reader_AC;
										// The partner address is found by toggling bit 0x80. If
										// the bit is set, the lookup uses address & 0x7f, which
										// clears bit 0x80. If the bit is clear, it looks up
										// address | 0x80.
										if ((reader.getAddress() & 0x80) > 0) {
											reader_AC = getByParams(
													reader.getPanelDvcId(),
													reader.getPort(),
													reader.getAddress() & 0x7f);
										} else {
											reader_AC = getByParams(
													reader.getPanelDvcId(),
													reader.getPort(),
													reader.getAddress() | 0x80);
										}
										// The DAO instances created for the first reader are
										// reused for the partner, and id is reassigned so the
										// failure log in the catch shows the partner's id.
										if (reader_AC != null) {
											id = reader_AC.getRecNum();
											// delete readers'tzs
											uid = readerTZCtrlDao
													.deleteByReaderId(id);
											if (uid >= 0) {
												uid = accessLevelListDao
														.deleteByReaderId(id);
												if (uid >= 0) {
													// delete cardPrecisions
													uid = cardPercisionDao
															.deleteByReaderId(id);
													if (uid >= 0) {
														// delete zones
														uid = deleteZoneByReader(id);
														if (uid >= 0) {
															// delete relays
															uid = deleteRelayByReader(id);
															if (uid >= 0) {
																uid = db.delete(
																		TABLE_NAME_HID,
																		"RecNum=?",
																		new String[] { id
																				+ "" });
																Log.i("delete "
																		+ TABLE_NAME_HID,
																		uid
																				+ "");
																uid = super
																		.delete(id);
																if (uid >= 0) {
																	// add log events
																	memo = reader
																			.toStringMemo();
																	logId = addLogEvents(505, memo);
																	if (logId >= 0) {
																		db.setTransactionSuccessful();
																	} else {
																		uid = (int) logId;
																	}
																}
															}
														}
													}
												}
											}
										} else {
											// Without a partner, the first reader's deletion and
											// log entry are committed as they stand.
											db.setTransactionSuccessful();
										}
									} else {
										uid = (int) logId;
									}
								}
							}
						}
					}

				}

			}

		} catch (Exception e) {
			// An exception anywhere, including in the partner steps, rolls back both readers'
			// deletions together.
			uid = -1;
			Log.i("Galsatia.db", "delete " + TABLE_NAME_HID + " 删除记录失败！uid="
					+ id);
			e.printStackTrace();
		} finally {
			db.endTransaction();

		}
		return uid;
	}

	/**
	 * Each helper creates its own short-lived DAO on the shared db handle, so its writes fall
	 * inside whatever transaction the caller has open.
	 */
	private long addReader_SkyIOLinker(Reader_SkyIOLinker reader_SkyIOLinker) {
		Reader_SkyIOLinkerDaoImpl reader_SkyIOLinkerDao = new Reader_SkyIOLinkerDaoImpl(
				db, operatorId);
		return reader_SkyIOLinkerDao.add(reader_SkyIOLinker);
	}

	/**
	 * Any non-negative count, including 0 rows deleted, is reported as 1, so callers treat no
	 * existing linkers as success.
	 */
	private int deleteReader_SkyIOLinkerByReaderId(int readerId) {
		Reader_SkyIOLinkerDaoImpl reader_SkyIOLinkerDao = new Reader_SkyIOLinkerDaoImpl(
				db, operatorId);
		int uid = reader_SkyIOLinkerDao.deleteByReaderId(readerId);
		if (uid >= 0) {
			uid = 1;
		}
		return uid;
	}

	private long addReaderTZCtrl(ReaderTZCtrl readerTZCtrl) {
		ReaderTZCtrlDaoImpl readerTZCtrlDao = new ReaderTZCtrlDaoImpl(db,
				operatorId);
		return readerTZCtrlDao.add(readerTZCtrl);
	}

	/**
	 * Normalizes the same way: 0 deleted controls becomes 1, and a negative result is passed
	 * through.
	 */
	private int deleteReaderTZCtrlByReaderId(int readerId) {
		ReaderTZCtrlDaoImpl readerTZCtrlDao = new ReaderTZCtrlDaoImpl(db,
				operatorId);
		int uid = readerTZCtrlDao.deleteByReaderId(readerId);
		if (uid >= 0) {
			uid = 1;
		}
		return uid;
	}

	/**
	 * Returns light ReaderT beans with only RecNum, name, active flag and subtype. On an exception
	 * the error is logged and the rows read so far are returned instead of throwing.
	 */
	@Override
	public List<ObjectT> getAll() {

		List<ObjectT> objs = new ArrayList<ObjectT>();
		Cursor c = db.rawQuery(QUREY_ALL, null);
		try {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ReaderT flag = new ReaderT();
				flag.setRecNum(c.getInt(c
						.getColumnIndex("RecNum")));
				flag.setName(c.getString(c
						.getColumnIndex("Name")));
				flag.setActive(c.getInt(c
						.getColumnIndex("IsActive")) > 0 ? true
						: false);
				flag.setObjectSubTypeId(c.getInt(c
						.getColumnIndex("ObjectSubTypeId")));
				objs.add(flag);
				c.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getAll," + e.getMessage());
			e.printStackTrace();
		} finally {
			c.close();
		}
		return objs;
	}

	/**
	 * Finds the reader at an exact panel, port and address through View_Reader. Returns null when
	 * no row matches or the query fails. Only the first matching row is used.
	 */
	public ReaderT getByParams(int panelId, int port, int address) {
		ReaderT reader = null;
		Cursor c = db.rawQuery(QUREY_BYPARAMS, new String[] { "" + panelId,
				"" + port, "" + address });
		try {
			c.moveToFirst();
			reader = setReaderT(c);
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByParams," + e.getMessage());
			e.printStackTrace();
		} finally {
			c.close();
		}
		return reader;
	}

	/**
	 * Reads the row the cursor is on. An empty result leaves the cursor after the last row once
	 * moveToFirst fails, so this returns null instead of reading a missing row.
	 */
	private ReaderT setReaderT(Cursor c) {
		ReaderT flag = null;
		if (!c.isAfterLast()) {
			flag = new ReaderT();
			flag.setRecNum(c.getInt(c
					.getColumnIndex("RecNum")));
			flag.setName(c.getString(c.getColumnIndex("Name")));
			flag.setActive(c.getInt(c
					.getColumnIndex("IsActive")) > 0 ? true
					: false);
			flag.setObjectSubTypeId(c.getInt(c
					.getColumnIndex("ObjectSubTypeId")));
			flag.setPanelDvcId(c.getInt(c.getColumnIndex(FIELD_PANELDVCID)));
			flag.setPort(c.getInt(c.getColumnIndex(FIELD_PORT)));
			flag.setAddress(c.getInt(c.getColumnIndex(FIELD_ADDRESS)));
		}

		return flag;
	}

	/**
	 * Every boolean column is read as an int, and any value above 0 counts as true, so a stored 2
	 * also becomes true.
	 */
	private Reader_Sky setReader_Sky(Cursor c) {
		Reader_Sky r = null;
		if (!c.isAfterLast()) {
			r = new Reader_Sky();
			r.setRecNum(c.getInt(c.getColumnIndex("RecNum")));
			r.setName(c.getString(c.getColumnIndex("Name")));
			r.setActive(c.getInt(c
					.getColumnIndex("IsActive")) > 0 ? true
					: false);
			r.setObjectSubTypeId(c.getInt(c
					.getColumnIndex("ObjectSubTypeId")));

			r.setPanelDvcId(c.getInt(c.getColumnIndex(FIELD_PANELDVCID)));
			r.setPort(c.getInt(c.getColumnIndex(FIELD_PORT)));
			r.setAddress(c.getInt(c.getColumnIndex(FIELD_ADDRESS)));
			r.setHeldOpenTime(c.getInt(c.getColumnIndex(FIELD_HELDOPENTIME)));
			r.setStrikeTime(c.getInt(c.getColumnIndex(FIELD_STRIKETIME)));
			r.setPulseTime(c.getInt(c.getColumnIndex(FIELD_PULSETIME)));
			r.setNumCardCtrl(c.getInt(c.getColumnIndex(FIELD_NUMCARDCTRL)));
			r.setTZDvcId(c.getInt(c.getColumnIndex(FIELD_TZDVCID)));
			r.setDiddleFresh(c.getInt(c.getColumnIndex(FIELD_DIDDLEFRESH)));
			r.setPreAlarm(c.getInt(c.getColumnIndex(FIELD_PREALARM)) > 0 ? true
					: false);
			r.setAccessModeOnline(c
					.getInt(c.getColumnIndex(FIELD_ACCESSMODEONLINE)));
			r.setFullStrike(c.getInt(c.getColumnIndex(FIELD_ISFULLSTRIKE)) > 0 ? true
					: false);
			r.setAPB(c.getInt(c.getColumnIndex(FIELD_ISAPB)) > 0 ? true : false);
			r.setExitPush(c.getInt(c.getColumnIndex(FIELD_ISEXITPUSH)) > 0 ? true
					: false);
			r.setDuress(c.getInt(c.getColumnIndex(FIELD_ISDURESS)) > 0 ? true
					: false);
			r.setCtrlContact(c.getInt(c.getColumnIndex(FIELD_CTRLCONTACT)) > 0 ? true
					: false);
		}

		return r;
	}

	/**
	 * The array loops take their length from a newly built Reader_HID, so the number of
	 * ElAlarmPanelN and RoleN columns read matches the bean's default array sizes.
	 */
	private Reader_HID setReader_HID(Cursor c) {
		Reader_HID r = null;
		if (!c.isAfterLast()) {
			r = new Reader_HID();
			r.setRecNum(c.getInt(c.getColumnIndex("RecNum")));
			r.setName(c.getString(c.getColumnIndex("Name")));
			r.setActive(c.getInt(c
					.getColumnIndex("IsActive")) > 0 ? true
					: false);
			r.setObjectSubTypeId(c.getInt(c
					.getColumnIndex("ObjectSubTypeId")));
			r.setPanelDvcId(c.getInt(c.getColumnIndex(FIELD_PANELDVCID)));
			r.setPort(c.getInt(c.getColumnIndex(FIELD_PORT)));
			r.setAddress(c.getInt(c.getColumnIndex(FIELD_ADDRESS)));
			r.setHeldOpenTime(c.getInt(c.getColumnIndex(FIELD_HELDOPENTIME)));
			r.setStrikeTime(c.getInt(c.getColumnIndex(FIELD_STRIKETIME)));
			r.setAccessModeOnline(c
					.getInt(c.getColumnIndex(FIELD_ACCESSMODEONLINE)));
			r.setAPBTime(c.getInt(c.getColumnIndex(FIELD_APBTIME)));
			r.setExtStrikeTime(c.getInt(c.getColumnIndex(FIELD_EXTSTRIKETIME)));
			r.setAPBCtrl(c.getInt(c.getColumnIndex(FIELD_APBCTRL)));
			r.setAPBLinker(c.getInt(c.getColumnIndex(FIELD_APBLINKER)));
			r.setElvator(c.getInt(c.getColumnIndex(FIELD_ISELVATOR)) > 0 ? true
					: false);
			r.setReaderType(c.getInt(c.getColumnIndex(FIELD_READERTYPE)));
			r.setAccessRequest(c.getInt(c.getColumnIndex(FIELD_ISACCESSREQUEST)) > 0 ? true
					: false);
			r.setAcceptCommands(c.getInt(c
					.getColumnIndex(FIELD_ISACCEPTCOMMANDS)) > 0 ? true : false);
			r.setBuzzer(c.getInt(c.getColumnIndex(FIELD_ISBUZZER)) > 0 ? true
					: false);
			r.setBehavior(c.getInt(c.getColumnIndex(FIELD_BEHAVIOR)));

			for (int i = 0; i < r.getElAlarmPanel().length; i++) {
				r.setElAlarmPanel(i,
						c.getInt(c.getColumnIndex(FIELD_ELALARMPANEL + (i + 1))));
			}
			r.setRelayTime(c.getInt(c.getColumnIndex(FIELD_RELAYTIME)));
			r.setPollDelay(c.getInt(c.getColumnIndex(FIELD_POLLDELAY)));
			r.setElevatorType(c.getInt(c.getColumnIndex(FIELD_ELEVATORTYPE)));
			r.setElevatorState(c.getInt(c.getColumnIndex(FIELD_ELEVATORSTATE)));
			r.setRoleInternalTime(c.getInt(c
					.getColumnIndex(FIELD_ROLEINTERNALTIME)));
			r.setRoleSequence(c.getInt(c.getColumnIndex(FIELD_ISROLESEQUENCE)) > 0 ? true
					: false);
			r.setRoleEntryType(c.getInt(c.getColumnIndex(FIELD_ROLEENTRYTYPE)));
			for (int i = 0; i < r.getRole().length; i++) {
				r.setRole(i, c.getInt(c.getColumnIndex(FIELD_ROLE + (i + 1))));
			}

		}
		return r;
	}

	/**
	 * Like getAll but filtered by panel, and each bean also carries PanelDvcId, Port and Address.
	 */
	public List<ObjectT> getByPanelId(int panelId) {

		List<ObjectT> objs = new ArrayList<ObjectT>();
		Cursor c = db.rawQuery(QUREY_BYPANELID, new String[] { "" + panelId });
		try {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ReaderT flag = new ReaderT();
				flag.setRecNum(c.getInt(c
						.getColumnIndex("RecNum")));
				flag.setName(c.getString(c
						.getColumnIndex("Name")));
				flag.setActive(c.getInt(c
						.getColumnIndex("IsActive")) > 0 ? true
						: false);
				flag.setObjectSubTypeId(c.getInt(c
						.getColumnIndex("ObjectSubTypeId")));
				flag.setPanelDvcId(c.getInt(c.getColumnIndex(FIELD_PANELDVCID)));
				flag.setPort(c.getInt(c.getColumnIndex(FIELD_PORT)));
				flag.setAddress(c.getInt(c.getColumnIndex(FIELD_ADDRESS)));
				objs.add(flag);
				c.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByPanelId," + e.getMessage());
			e.printStackTrace();
		} finally {
			c.close();
		}
		return objs;
	}

	/**
	 * Builds a full Reader_Sky for each joined row of the panel. An empty result gives an empty
	 * list, and a failure gives the rows read so far.
	 */
	public List<Reader_Sky> getReader_SkyByPanelId(int panelId) {

		List<Reader_Sky> objs = new ArrayList<Reader_Sky>();
		Cursor c = db.rawQuery(QUREY_READER_SKY_BYPANELID, new String[] { ""
				+ panelId });
		try {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Reader_Sky rdr = setReader_Sky(c);
				objs.add(rdr);
				c.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getReader_SkyByPanelId," + e.getMessage());
			e.printStackTrace();
		} finally {
			c.close();
		}
		return objs;
	}

	/**
	 * Full Reader_HID beans for the panel, in port order and then by address with bit 0x80
	 * ignored, so paired readers come out next to each other.
	 */
	public List<Reader_HID> getReader_HIDByPanelId(int panelId) {
		List<Reader_HID> objs = new ArrayList<Reader_HID>();
		Cursor c = db.rawQuery(QUREY_READER_HID_BYPANELID, new String[] { ""
				+ panelId });
		try {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Reader_HID rdr = setReader_HID(c);
				objs.add(rdr);
				c.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getReader_HIDByPanelId," + e.getMessage());
			e.printStackTrace();
		} finally {
			c.close();
		}
		return objs;
	}

	/**
	 * Returns null when the id has no joined Reader_Sky row or the query fails.
	 */
	private Reader_Sky getReader_Sky_ById(int id) {
		Reader_Sky obj = null;
		Cursor c = db.rawQuery(QUREY_BYID_READER_SKY_BYID,
				new String[] { "" + id });
		try {
			c.moveToFirst();
			obj = setReader_Sky(c);
		} catch (Exception e) {
			Log.e("Galsatia.db", "getReader_Sky_ById," + e.getMessage());
			e.printStackTrace();
		} finally {
			c.close();
		}
		return obj;
	}

	/**
	 * Returns null when the id has no joined Reader_HID row or the query fails.
	 */
	private Reader_HID getReader_HID_ById(int id) {
		Reader_HID obj = null;
		Cursor c = db.rawQuery(QUREY_BYID_READER_HID_BYID,
				new String[] { "" + id });
		try {
			c.moveToFirst();
			obj = setReader_HID(c);
		} catch (Exception e) {
			Log.e("Galsatia.db", "getReader_HID_ById," + e.getMessage());
			e.printStackTrace();
		} finally {
			c.close();
		}
		return obj;
	}

	/**
	 * Deletes each zone whose reader is rdrDvcId, stopping at the first negative result. With no
	 * zones it returns 1; otherwise it returns the last delete's result, so callers can tell
	 * success only by checking for a negative value.
	 */
	private int deleteZoneByReader(int rdrDvcId) {
		int uid = -1;
		ZoneDaoImpl zoneDao = new ZoneDaoImpl(db, operatorId);
		List<ObjectT> zones = zoneDao.getByReaderId(rdrDvcId);
		if (zones.size() != 0) {
			for (ObjectT z : zones) {
				uid = zoneDao.delete(z.getRecNum());
				if (uid < 0) {
					break;
				}
			}
		} else {
			uid = 1;
		}
		return uid;
	}

	/**
	 * Same contract as deleteZoneByReader, applied to relays: 1 when none exist, otherwise the
	 * last delete result or the first negative one.
	 */
	private int deleteRelayByReader(int rdrDvcId) {
		int uid = -1;
		RelayDaoImpl relayDao = new RelayDaoImpl(db, operatorId);
		List<ObjectT> relays = relayDao.getByReaderId(rdrDvcId);
		if (relays.size() != 0) {
			for (ObjectT r : relays) {
				uid = relayDao.delete(r.getRecNum());
				if (uid < 0) {
					break;
				}
			}
		} else {
			uid = 1;
		}
		return uid;
	}

}
