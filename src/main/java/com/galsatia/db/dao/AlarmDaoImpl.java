/*
 * Stores, changes and removes alarm-panel device records of subtypes 1060 and 1061, layered on the
 * generic object rows handled by the parent class. Adding one writes the base object row, an
 * Alarm_HID row with the same RecNum, a fixed set of child zone and relay records, and a log
 * event, all inside one transaction on the shared database handle. Editing and deleting first read
 * the stored subtype, then update or remove the Alarm_HID row; deleting removes child zones and
 * relays before the alarm itself. Read methods map rows from View_Alarm, or from a join of object
 * with Alarm_HID, into AlarmT or Alarm_HID beans. A negative result signals failure, and any
 * return before setTransactionSuccessful makes endTransaction roll the work back.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.AlarmT;
import com.galsatia.db.bean.Alarm_HID;
import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.Relay_HID;
import com.galsatia.db.bean.Zone_HID;

import java.util.ArrayList;
import java.util.List;

public class AlarmDaoImpl extends ObjectDaoImpl {
	public static final String TABLE_NAME_SKY = "Alarm_Sky";
	public static final String TABLE_NAME_HID = "Alarm_HID";

	public static final String FIELD_PANELDVCID = "PanelDvcId";
	public static final String FIELD_PORT = "Port";
	public static final String FIELD_ADDRESS = "Address";

	/**
	 * Lookups by panel, or by panel, port and address, read View_Alarm, while the HID queries join
	 * object to Alarm_HID on RecNum so that base and device columns arrive in one row.
	 */
	private final static String QUREY_ALL = "select * from View_Alarm";
	private final static String QUREY_BYPANELID = QUREY_ALL + " where " + FIELD_PANELDVCID + "=?";
	private final static String QUREY_BYPARAMS = " " + QUREY_ALL + " where " + FIELD_PANELDVCID + "=? and " + FIELD_PORT + "=? and " + FIELD_ADDRESS + "=?";
	private final static String QUREY_ALARM_HID_BYPANELID = "select * from object inner join " + TABLE_NAME_HID
			+ " on object.recnum=Alarm_HID.RecNum where PanelDvcId=?";
	private final static String QUREY_BYID_ALARM_HID_BYID = "select * from object inner join Alarm_HID on object.recnum=Alarm_HID.RecNum where "
			+ TABLE_NAME_HID + ".RecNum=?";

	public AlarmDaoImpl(SQLiteDatabase db, int operatorId) {
		super(db, operatorId);
	}

	@Override
	public long add(ObjectT obj) {
		long uid = -1;
		switch (obj.getObjectSubTypeId()) {
		case 1060:
		case 1061:
			uid = addAlarm_HID(obj);
			break;
		default:
			break;
		}
		return uid;
	}

	/**
	 * The parent insert, the Alarm_HID row, the child zones and relays and the log entry are one
	 * unit: an early return skips setTransactionSuccessful, so endTransaction discards everything
	 * written so far.
	 */
	private long addAlarm_HID(ObjectT obj) {
		Alarm_HID o = (Alarm_HID) obj;
		db.beginTransaction(); // 开始事务
		long uid = -1;
		try {
			uid = super.add(o);
			if (uid < 0) {
				return uid;
			} else {
				ContentValues values = new ContentValues();
				// The Alarm_HID row reuses the RecNum held by the bean, so the parent insert must
				// come first and this row shares the object row's key.
				values.put("RecNum", o.getRecNum());
				values.put(FIELD_PANELDVCID, o.getPanelDvcId());
				values.put(FIELD_PORT, o.getPort());
				values.put(FIELD_ADDRESS, o.getAddress());
				// 执行插入操作
				uid = db.insert(TABLE_NAME_HID, "RecNum", values);
				if (uid < 0)
					return uid;

				uid = addZone_HIDByAlarm(o);
				if (uid < 0)
					return uid;

				uid = addRelay_HIDByAlarm(o);
				// Unlike the earlier checks, a zero result here also returns without committing.
				// On success, the value returned to the caller is the result of the last relay
				// insert, not the row id of the Alarm_HID record.
				if (uid <= 0)
					return uid;

				Log.i("Galsatia.db", "add " + TABLE_NAME_HID + ":uid" + uid);
				String A_Memo = o.toStringMemo();
				// Event code 540 records the addition, using the bean's memo text.
				long logId = this.addLogEvents(540, A_Memo);
				if (logId < 0)
					return logId;

				db.setTransactionSuccessful();// 设置是否事务成功，成功的话提交，否则回滚
			}

		} catch (Exception e) {
			uid = -1;
			Log.e("Galsatia.db", "add " + TABLE_NAME_HID + " 增加记录失败！");
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 结束事务
		}
		return uid;
	}

	/**
	 * Subtype 1060 gets 2 relays and subtype 1061 gets 12, at addresses 0 upward and named 输出1,
	 * 输出2 and so on. The loop stops at the first negative result and returns it, and any other
	 * subtype returns -1.
	 */
	private long addRelay_HIDByAlarm(Alarm_HID obj) {
		long uid = -1;
		switch (obj.getObjectSubTypeId()) {
		case 1060:
			for (int i = 0; i < 2; i++) {
				uid = addRelayHID(1085, obj.getRecNum(), i + 0, "输出" + (i + 1));
				if (uid < 0)
					break;
			}
			break;
		case 1061:
			for (int i = 0; i < 12; i++) {
				uid = addRelayHID(1085, obj.getRecNum(), i + 0, "输出" + (i + 1));
				if (uid < 0)
					break;
			}
			break;
		default:
			break;
		}
		return uid;
	}

	/**
	 * Every alarm gets three fixed zones at addresses 0, 1 and 2. Numbered inputs follow from
	 * address 3: for subtype 1060, i runs 0..15, so the last input is 输入16 at address 18; for
	 * subtype 1061, only addresses 3 and 4 are used.
	 */
	private long addZone_HIDByAlarm(Alarm_HID obj) {
		long uid = -1;
		uid = addZoneHID(1075, obj.getRecNum(), 0, "防拆输入");
		if (uid < 0)
			return uid;
		uid = addZoneHID(1075, obj.getRecNum(), 1, "电源错误");
		if (uid < 0)
			return uid;
		addZoneHID(1075, obj.getRecNum(), 2, "电池不足");
		if (uid < 0)
			return uid;

		switch (obj.getObjectSubTypeId()) {
		case 1060:
			for (int i = 0; i < 16; i++) {
				uid = addZoneHID(1075, obj.getRecNum(), i + 3, "输入" + (i + 1));
				if (uid < 0)
					break;
			}
			break;
		case 1061:
			for (int i = 0; i < 2; i++) {
				uid = addZoneHID(1075, obj.getRecNum(), i + 3, "输入" + (i + 1));
				if (uid < 0)
					break;
			}
			break;
		default:
			break;
		}

		return uid;
	}

	/**
	 * Builds a zone with zeroed limits, unmasked and active, whose parent is the alarm's RecNum.
	 * The ZoneDaoImpl shares this DAO's database handle and operator id, so the insert runs inside
	 * the caller's open transaction.
	 */
	private long addZoneHID(int objectsubtype, int parentId, int address, String memo) {
		ZoneDaoImpl zoneDaoImpl = new ZoneDaoImpl(this.db, operatorId);
		Zone_HID o = new Zone_HID();
		o.setActive(true);
		o.setObjectSubTypeId(objectsubtype);
		o.setName(memo);
		o.setParentId(parentId);
		o.setHRUL(0);
		o.setHRLL(0);
		o.setLRUL(0);
		o.setLRLL(0);
		o.setAddress(address);
		o.setMask(false);
		return zoneDaoImpl.add(o);
	}

	/**
	 * Builds an active relay of the given subtype with mode 0 and pulsing off, parented to the
	 * alarm, and inserts it through a RelayDaoImpl on the same database handle.
	 */
	private long addRelayHID(int objectsubtype, int parentId, int address, String memo) {
		RelayDaoImpl relayDaoImpl = new RelayDaoImpl(this.db, operatorId);
		Relay_HID o = new Relay_HID();
		o.setActive(true);
		o.setObjectSubTypeId(objectsubtype);
		o.setName(memo);
		o.setParentId(parentId);
		o.setfMode(0);
		o.setPulse(false);
		o.setPulseTime(0);
		o.setAddress(address);
		return relayDaoImpl.add(o);
	}

	@Override
	public int edit(ObjectT obj) {
		int uid = -1;
		ObjectT objOld = super.getById(obj.getRecNum());
		switch (objOld.getObjectSubTypeId()) {
		case 1060:
		case 1061:
			uid = editReader_HID(obj);
			break;
		}
		return uid;
	}

	@Override
	public ObjectT getById(int id) {
		AlarmT o = null;
		ObjectT objT = super.getById(id);
		switch (objT.getObjectSubTypeId()) {
		case 1060:
		case 1061:
			o = getAlarm_HID_ById(id);
			break;
		default:
			break;
		}
		return o;
	}

	/**
	 * Only Port and Address are rewritten in Alarm_HID; PanelDvcId is not part of the update. The
	 * parent edit's result is replaced by the update's row count, which is 0 rather than negative
	 * when no row matches, so only a negative count or a failed log entry (event 541) stops the
	 * commit.
	 */
	private int editReader_HID(ObjectT obj) {
		Alarm_HID o = (Alarm_HID) obj;
		db.beginTransaction(); // 开始事务
		long uid = -1;
		try {
			uid = super.edit(o);
			ContentValues values = new ContentValues();
			values.put("RecNum", o.getRecNum());
			values.put(FIELD_PORT, o.getPort());
			values.put(FIELD_ADDRESS, o.getAddress());
			// 执行更新操作
			uid = db.update(TABLE_NAME_HID, values, "RecNum=" + o.getRecNum(), null);

			Log.i("Galsatia.db", "edit " + TABLE_NAME_HID + ":uid=" + uid);
			if (uid < 0)
				return (int) uid;

			String A_Memo = o.toStringMemo();
			long logId = this.addLogEvents(541, A_Memo);
			if (logId < 0)
				return (int) logId;

			db.setTransactionSuccessful();// 设置是否事务成功，成功的话提交，否则回滚

		} catch (Exception e) {
			uid = -1;
			Log.e("Galsatia.db", "edit " + TABLE_NAME_HID + " 增加记录失败！uid=" + o.getRecNum());
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 结束事务
		}
		return (int) uid;
	}

	@Override
	public int delete(int objId) {
		int uid = -1;
		ObjectT objT = super.getById(objId);
		switch (objT.getObjectSubTypeId()) {
		case 1060:
		case 1061:
			uid = deleteAlarm_HID(objId);
			break;
		}
		return uid;
	}

	/**
	 * Children go first: zones, then relays. The alarm is loaded before its rows are deleted
	 * because its memo is still needed for the event 505 log entry. The Alarm_HID delete count is
	 * only logged; the parent delete's result decides whether the commit can go ahead.
	 */
	private int deleteAlarm_HID(int id) {
		db.beginTransaction(); // 开始事务
		int uid = -1;
		try {
			uid = deleteZoneByAlarm(id);
			if (uid < 0)
				return uid;

			uid = deleteRelayByAlarm(id);
			if (uid < 0)
				return uid;

			AlarmT obj = (AlarmT) getById(id);
			uid = db.delete(TABLE_NAME_HID, "RecNum=?", new String[] { "" + id });
			Log.i("delete " + TABLE_NAME_HID, "" + uid);
			uid = super.delete(id);
			if (uid < 0)
				return uid;

			String A_Memo = obj.toStringMemo();
			long logId = this.addLogEvents(505, A_Memo);
			if (logId < 0)
				return (int) logId;

			db.setTransactionSuccessful();// 设置是否事务成功，成功的话提交，否则回滚

		} catch (Exception e) {
			uid = -1;
			Log.e("Galsatia.db", "delete " + TABLE_NAME_HID + " 删除记录失败！uid=" + id);
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 结束事务
		}
		return uid;
	}

	/**
	 * With no relays the method returns 1, so an alarm without children still counts as success;
	 * otherwise it returns the last delete result, stopping at the first negative one.
	 */
	private int deleteRelayByAlarm(int alarmDvcId) {
		int uid = -1;
		RelayDaoImpl relayDaoImpl = new RelayDaoImpl(this.db, operatorId);
		List<ObjectT> relays = relayDaoImpl.getByAlarmId(alarmDvcId);
		if (relays.size() == 0)
			return 1;

		for (ObjectT relay : relays) {
			uid = relayDaoImpl.delete(relay.getRecNum());
			if (uid < 0)
				break;
		}

		return uid;
	}

	/**
	 * Works the same way for zones: an empty list gives 1, otherwise the loop ends on the first
	 * negative delete result, or returns the last result.
	 */
	private int deleteZoneByAlarm(int alarmDvcId) {
		int uid = -1;
		ZoneDaoImpl zoneDaoImpl = new ZoneDaoImpl(this.db, operatorId);
		List<ObjectT> Zones = zoneDaoImpl.getByAlarmId(alarmDvcId);
		if (Zones.size() == 0)
			return 1;

		for (ObjectT Zone : Zones) {
			uid = zoneDaoImpl.delete(Zone.getRecNum());
			if (uid < 0)
				break;
		}

		return uid;
	}

	@Override
	public List<ObjectT> getAll() {
		List<ObjectT> objTs = new ArrayList<ObjectT>();
		Cursor cursor = db.rawQuery(QUREY_ALL, null);
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AlarmT o = new AlarmT();
				o.setRecNum(cursor.getInt(cursor.getColumnIndex("RecNum")));
				o.setName(cursor.getString(cursor.getColumnIndex("Name")));
				o.setActive(cursor.getInt(cursor.getColumnIndex("IsActive")) > 0);
				o.setObjectSubTypeId(cursor.getInt(cursor.getColumnIndex("ObjectSubTypeId")));
				objTs.add(o);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getAll," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return objTs;
	}

	/**
	 * Like getAll, but restricted to one PanelDvcId and also filling in panel, port and address.
	 */
	public List<ObjectT> getByPanelId(int panelId) {
		List<ObjectT> objTs = new ArrayList<ObjectT>();
		Cursor cursor = db.rawQuery(QUREY_BYPANELID, new String[] { "" + panelId });
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AlarmT o = new AlarmT();
				o.setRecNum(cursor.getInt(cursor.getColumnIndex("RecNum")));
				o.setName(cursor.getString(cursor.getColumnIndex("Name")));
				o.setActive(cursor.getInt(cursor.getColumnIndex("IsActive")) > 0);
				o.setObjectSubTypeId(cursor.getInt(cursor.getColumnIndex("ObjectSubTypeId")));
				o.setPanelDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_PANELDVCID)));
				o.setPort(cursor.getInt(cursor.getColumnIndex(FIELD_PORT)));
				o.setAddress(cursor.getInt(cursor.getColumnIndex(FIELD_ADDRESS)));
				objTs.add(o);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByPanelId," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return objTs;
	}

	/**
	 * Returns only the first matching row, or null when none matches or the read fails.
	 */
	public AlarmT getByParams(int panelId, int port, int address) {
		AlarmT alarmT = null;
		Cursor cursor = db.rawQuery(QUREY_BYPARAMS, new String[] { "" + panelId, "" + port, "" + address });
		try {
			cursor.moveToFirst();
			alarmT = setAlarmT(cursor);
		} catch (Exception e) {
			Log.e("Galsatia.db", "getByParams," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return alarmT;
	}

	/**
	 * Null when the cursor is already past the end, which is how an empty result set shows up
	 * after moveToFirst.
	 */
	private AlarmT setAlarmT(Cursor cursor) {
		AlarmT a = null;
		if (!cursor.isAfterLast()) {
			a = new AlarmT();
			a.setRecNum(cursor.getInt(cursor.getColumnIndex("RecNum")));
			a.setName(cursor.getString(cursor.getColumnIndex("Name")));
			a.setActive(cursor.getInt(cursor.getColumnIndex("IsActive")) > 0);
			a.setObjectSubTypeId(cursor.getInt(cursor.getColumnIndex("ObjectSubTypeId")));
			a.setPanelDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_PANELDVCID)));
			a.setPort(cursor.getInt(cursor.getColumnIndex(FIELD_PORT)));
			a.setAddress(cursor.getInt(cursor.getColumnIndex(FIELD_ADDRESS)));
		}
		return a;
	}

	/**
	 * Reads from the object–Alarm_HID join rather than View_Alarm, so each row becomes a full
	 * Alarm_HID bean.
	 */
	public List<Alarm_HID> getReader_HIDByPanelId(int panelId) {
		List<Alarm_HID> objTs = new ArrayList<Alarm_HID>();
		Cursor cursor = db.rawQuery(QUREY_ALARM_HID_BYPANELID, new String[] { "" + panelId });
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Alarm_HID o = setAlarm_HID(cursor);
				objTs.add(o);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "getReader_HIDByPanelId," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return objTs;
	}

	private Alarm_HID setAlarm_HID(Cursor cursor) {
		Alarm_HID a = null;
		if (!cursor.isAfterLast()) {
			a = new Alarm_HID();
			a.setRecNum(cursor.getInt(cursor.getColumnIndex("RecNum")));
			a.setName(cursor.getString(cursor.getColumnIndex("Name")));
			a.setActive(cursor.getInt(cursor.getColumnIndex("IsActive")) > 0);
			a.setObjectSubTypeId(cursor.getInt(cursor.getColumnIndex("ObjectSubTypeId")));
			a.setPanelDvcId(cursor.getInt(cursor.getColumnIndex(FIELD_PANELDVCID)));
			a.setPort(cursor.getInt(cursor.getColumnIndex(FIELD_PORT)));
			a.setAddress(cursor.getInt(cursor.getColumnIndex(FIELD_ADDRESS)));
		}
		return a;
	}

	/**
	 * Returns null when no joined row has this RecNum, for example when the object row exists but
	 * has no Alarm_HID row.
	 */
	private Alarm_HID getAlarm_HID_ById(int id) {
		Alarm_HID alarmT = null;
		Cursor cursor = db.rawQuery(QUREY_BYID_ALARM_HID_BYID, new String[] { "" + id });
		try {
			cursor.moveToFirst();
			alarmT = setAlarm_HID(cursor);
		} catch (Exception e) {
			Log.e("Galsatia.db", "getAlarm_HID_ById," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return alarmT;
	}

}
