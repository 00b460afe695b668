/*
 * Stores zone records of six kinds: each zone is a base object record, handled by ObjectDaoImpl,
 * plus one row in a kind-specific table chosen by the object's subtype id. add, edit and delete
 * read that subtype and hand off to a private helper for the matching table. add and edit write
 * the base record through the superclass first and then the kind row keyed by RecNum; delete
 * removes the kind row first and the base record last. HID kinds also carry four limit columns,
 * Sky kinds only address and mask, and the three getBy methods read one parent device's zones from
 * a view as plain ZoneT objects.
 */
package com.galsatia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsatia.db.bean.ObjectT;
import com.galsatia.db.bean.ZoneT;
import com.galsatia.db.bean.Zone_HID;
import com.galsatia.db.bean.Zone_Sky;

import java.util.ArrayList;
import java.util.List;

/**
 * Zone特定档案Dao实现类
 */
public class ZoneDaoImpl extends ObjectDaoImpl {
	/**
	 * 字段名称 RdrDvcId
	 */
	public static final String FIELD_RDRDVCID = "RdrDvcId";

	/**
	 * 字段名称 Address
	 */
	public static final String FIELD_ADDRESS = "Address";

	/**
	 * 字段名称 IsMask
	 */
	public static final String FIELD_ISMASK = "IsMask";

	/**
	 * 字段名称 HRUL
	 */
	public static final String FIELD_HRUL = "HRUL";

	/**
	 * 字段名称 HRLL
	 */
	public static final String FIELD_HRLL = "HRLL";

	/**
	 * 字段名称 LRUL
	 */
	public static final String FIELD_LRUL = "LRUL";

	/**
	 * 字段名称 LRLL
	 */
	public static final String FIELD_LRLL = "LRLL";

	/**
	 * 字段名称 AlarmDvcId
	 */
	public static final String FIELD_ALARMDVCID = "AlarmDvcId";

	/**
	 * 字段名称 PanelDvcId
	 */
	public static final String FIELD_PANELDVCID = "PanelDvcId";

	/**
	 * AlarmZone_HID
	 */
	public static final String TABLE_NAME_ALARMZONE_HID = "AlarmZone_HID";

	/**
	 * ReaderZone_HID
	 */
	public static final String TABLE_NAME_READERZONE_HID = "ReaderZone_HID";

	/**
	 * PanelZone_HID
	 */
	public static final String TABLE_NAME_PANELZONE_HID = "PanelZone_HID";

	/**
	 * AlarmZone_Sky
	 */
	public static final String TABLE_NAME_ALARMZONE_SKY = "AlarmZone_Sky";

	/**
	 * ReaderZone_Sky
	 */
	public static final String TABLE_NAME_READERZONE_SKY = "ReaderZone_Sky";

	/**
	 * PanelZone_Sky
	 */
	public static final String TABLE_NAME_PANELZONE_SKY = "PanelZone_Sky";

	/**
	 * 根据报警id查询Sql
	 */
	private static final String QUREY_BYALARMID = "select * from View_AlarmZone where AlarmDvcId=?";

	/**
	 * 根据扩展id查询Sql
	 */
	private static final String QUREY_BYREADERID = "select * from View_ReaderZone where RdrDvcId=?";

	/**
	 * 根据控制器id查询Sql
	 */
	private static final String QUREY_BYPANELID = "select * from View_PanelZone where PanelDvcId=?";

	/**
	 * 构造方法
	 * 
	 * @param db
	 *            数据库实现
	 * @param operatorId
	 *            操作员编号
	 */
	public ZoneDaoImpl(SQLiteDatabase db, int operatorId) {
		// The database handle and operator id go to the superclass, which keeps db; every helper
		// below runs its own insert, update and delete on that same handle.
		super(db, operatorId);
	}

	/**
	 * 添加区域
	 */
	@Override
	public long add(ObjectT obj) {

		// Stays -1 when the subtype id matches none of the six cases, so an unknown zone kind
		// writes nothing and is reported as a failure.
		long uid = -1;
		int objectSubTypeId = obj.getObjectSubTypeId();
		// Each case picks the table named in its trailing comment; for example an object with
		// subtype 1073 goes to addPanelZone_HID, which stores its parent id in the PanelDvcId
		// column.
		switch (objectSubTypeId) {
		case 1070: // PanelZone_Sky
			uid = addPanelZone_Sky(obj);
			break;
		case 1071: // ReaderZone_Sky
			uid = addReaderZone_Sky(obj);
			break;
		case 1072: // AlarmZone_Sky
			uid = addAlarmZone_Sky(obj);
			break;
		case 1073: // PanelZone_HID
			uid = addPanelZone_HID(obj);
			break;
		case 1074: // ReaderZone_HID
			uid = addReaderZone_HID(obj);
			break;
		case 1075: // AlarmZone_HID
			uid = addAlarmZone_HID(obj);
			break;

		}
		// On a match this is the helper's result: the row id of the new kind row, -1 on an
		// exception, or the superclass's own negative result when the base write failed.
		return uid;
	}

	/**
	 * 添加AlarmZone_HID
	 * 
	 * @param obj
	 *            操作实体
	 * @return 成功返回记录行号，失败-1
	 */
	private long addAlarmZone_HID(ObjectT obj) {

		long uid = -1;

		// The cast sits before the try block, so an object whose subtype says HID but whose class
		// is not Zone_HID throws ClassCastException to the caller instead of returning -1.
		Zone_HID zone = (Zone_HID) obj;

		try {
			// The base record is written first; a negative result skips the kind row entirely and
			// is returned unchanged.
			uid = super.add(zone);
			if (uid >= 0) {
				ContentValues values = new ContentValues();
				// RecNum links this row to its base record, and the same value is the key that the
				// edit and delete helpers match on later.
				values.put("RecNum", zone.getRecNum());
				// The parent id goes into the alarm device column here, the reader column in the
				// Reader helpers and the panel column in the Panel helpers; that is the column
				// each getBy query filters on.
				values.put(FIELD_ALARMDVCID, zone.getParentId());
				values.put(FIELD_ADDRESS, zone.getAddress());
				// The mask flag is stored as the integer 1 or 0; the getBy readers turn it back
				// into a boolean with a greater-than-zero test.
				values.put(FIELD_ISMASK, zone.isMask() ? 1 : 0);
				// The four limit values exist only on HID zones; the Sky helpers write just
				// RecNum, parent, address and mask.
				values.put(FIELD_HRUL, zone.getHRUL());
				values.put(FIELD_HRLL, zone.getHRLL());
				values.put(FIELD_LRUL, zone.getLRUL());
				values.put(FIELD_LRLL, zone.getLRLL());

				// SQLiteDatabase.insert returns the new row id, or -1 on error, and that value
				// replaces the base result; RecNum as the null-column argument matters only for an
				// empty ContentValues, which cannot occur because RecNum is always put.
				uid = db.insert(TABLE_NAME_ALARMZONE_HID,
						"RecNum", values);
				Log.i("Galsatia.db", "add " + TABLE_NAME_ALARMZONE_HID + ":uid" + uid);

			}

		} catch (Exception e) {
			// An exception from either write lands here and the method returns -1.
			Log.e("Galsatia.db", "add " + TABLE_NAME_ALARMZONE_HID + ":uid \u589e\u52a0\u8bb0\u5f55\u5931\u8d25\uff01");
			uid = -1;
			e.printStackTrace();
		}

		return uid;
	}

	/**
	 * 添加ReaderZone_HID
	 * 
	 * @param obj
	 *            操作实体
	 * @return 成功返回记录行号，失败-1
	 */
	private long addReaderZone_HID(ObjectT obj) {

		long uid = -1;

		// Same cast rule as the alarm helper: the object must be a Zone_HID or the exception
		// leaves this method.
		Zone_HID zone = (Zone_HID) obj;

		try {
			uid = super.add(zone);
			if (uid >= 0) {
				ContentValues values = new ContentValues();
				values.put("RecNum", zone.getRecNum());
				// Storing the parent in RdrDvcId is what lets getByReaderId, which filters
				// View_ReaderZone on that column, find this zone again.
				values.put(FIELD_RDRDVCID, zone.getParentId());
				values.put(FIELD_ADDRESS, zone.getAddress());
				values.put(FIELD_ISMASK, zone.isMask() ? 1 : 0);
				values.put(FIELD_HRUL, zone.getHRUL());
				values.put(FIELD_HRLL, zone.getHRLL());
				values.put(FIELD_LRUL, zone.getLRUL());
				values.put(FIELD_LRLL, zone.getLRLL());

				uid = db.insert(TABLE_NAME_READERZONE_HID,
						"RecNum", values);
				Log.i("Galsatia.db", "add " + TABLE_NAME_READERZONE_HID + ":uid" + uid);

			}

		} catch (Exception e) {
			Log.e("Galsatia.db", "add " + TABLE_NAME_READERZONE_HID + ":uid \u589e\u52a0\u8bb0\u5f55\u5931\u8d25\uff01");
			uid = -1;
			e.printStackTrace();
		}

		return uid;
	}

	/**
	 * 添加PanelZone_HID
	 * 
	 * @param obj
	 *            操作实体
	 * @return 成功返回记录行号，失败-1
	 */
	private long addPanelZone_HID(ObjectT obj) {
		long uid = -1;

		Zone_HID zone = (Zone_HID) obj;

		try {
			// Base record first; the PanelZone_HID row is inserted only when this result is zero
			// or more.
			uid = super.add(zone);
			if (uid >= 0) {
				ContentValues values = new ContentValues();
				values.put("RecNum", zone.getRecNum());
				// The panel device column receives the parent id, matching the filter used by
				// getByPanelId.
				values.put(FIELD_PANELDVCID, zone.getParentId());
				values.put(FIELD_ADDRESS, zone.getAddress());
				values.put(FIELD_ISMASK, zone.isMask() ? 1 : 0);
				values.put(FIELD_HRUL, zone.getHRUL());
				values.put(FIELD_HRLL, zone.getHRLL());
				values.put(FIELD_LRUL, zone.getLRUL());
				values.put(FIELD_LRLL, zone.getLRLL());

				// The returned value is this insert's row id, not the base result from super.add.
				uid = db.insert(TABLE_NAME_PANELZONE_HID,
						"RecNum", values);
				Log.i("Galsatia.db", "add " + TABLE_NAME_PANELZONE_HID + ":uid" + uid);

			}

		} catch (Exception e) {
			Log.e("Galsatia.db", "add " + TABLE_NAME_PANELZONE_HID + ":uid \u589e\u52a0\u8bb0\u5f55\u5931\u8d25\uff01");
			uid = -1;
			e.printStackTrace();
		}

		return uid;
	}

	/**
	 * 添加AlarmZone_Sky
	 * 
	 * @param obj
	 *            操作实体
	 * @return 成功返回记录行号，失败-1
	 */
	private long addAlarmZone_Sky(ObjectT obj) {
		long uid = -1;

		// A Sky subtype requires a Zone_Sky object; any other class fails the cast outside the try
		// block.
		Zone_Sky zone = (Zone_Sky) obj;

		try {
			uid = super.add(zone);
			if (uid >= 0) {
				ContentValues values = new ContentValues();
				values.put("RecNum", zone.getRecNum());
				values.put(FIELD_ALARMDVCID, zone.getParentId());
				values.put(FIELD_ADDRESS, zone.getAddress());
				// Sky rows have no limit columns, so the values carry only these four fields.
				values.put(FIELD_ISMASK, zone.isMask() ? 1 : 0);

				// Returns the AlarmZone_Sky row id, or -1 if SQLite rejects the row.
				uid = db.insert(TABLE_NAME_ALARMZONE_SKY,
						"RecNum", values);
				Log.i("Galsatia.db", "add " + TABLE_NAME_ALARMZONE_SKY + ":uid" + uid);

			}

		} catch (Exception e) {
			Log.e("Galsatia.db", "add " + TABLE_NAME_ALARMZONE_SKY + ":uid \u589e\u52a0\u8bb0\u5f55\u5931\u8d25\uff01");
			uid = -1;
			e.printStackTrace();
		}

		return uid;
	}

	/**
	 * 添加ReaderZone_Sky
	 * 
	 * @param obj
	 *            操作实体
	 * @return 成功返回记录行号，失败-1
	 */
	private long addReaderZone_Sky(ObjectT obj) {
		long uid = -1;

		// Follows the same two-step order as the other add helpers: base record, then the
		// ReaderZone_Sky row.
		Zone_Sky zone = (Zone_Sky) obj;

		try {
			uid = super.add(zone);
			if (uid >= 0) {
				ContentValues values = new ContentValues();
				values.put("RecNum", zone.getRecNum());
				// The reader device column gets the parent id so the zone appears under that
				// reader.
				values.put(FIELD_RDRDVCID, zone.getParentId());
				values.put(FIELD_ADDRESS, zone.getAddress());
				values.put(FIELD_ISMASK, zone.isMask() ? 1 : 0);

				uid = db.insert(TABLE_NAME_READERZONE_SKY,
						"RecNum", values);
				Log.i("Galsatia.db", "add " + TABLE_NAME_READERZONE_SKY + ":uid" + uid);

			}

		} catch (Exception e) {
			Log.e("Galsatia.db", "add " + TABLE_NAME_READERZONE_SKY + ":uid \u589e\u52a0\u8bb0\u5f55\u5931\u8d25\uff01");
			uid = -1;
			e.printStackTrace();
		}

		return uid;
	}

	/**
	 * 添加PanelZone_Sky
	 * 
	 * @param obj
	 *            操作实体
	 * @return 成功返回记录行号，失败-1
	 */
	private long addPanelZone_Sky(ObjectT obj) {
		long uid = -1;

		// Cast to Zone_Sky happens before any write, so a mismatched object changes nothing.
		Zone_Sky zone = (Zone_Sky) obj;

		try {
			uid = super.add(zone);
			if (uid >= 0) {
				ContentValues values = new ContentValues();
				values.put("RecNum", zone.getRecNum());
				// The panel device column gets the parent id, the filter column of getByPanelId.
				values.put(FIELD_PANELDVCID, zone.getParentId());
				values.put(FIELD_ADDRESS, zone.getAddress());
				values.put(FIELD_ISMASK, zone.isMask() ? 1 : 0);

				// The final result is this insert's row id, or -1 on error.
				uid = db.insert(TABLE_NAME_PANELZONE_SKY,
						"RecNum", values);
				Log.i("Galsatia.db", "add " + TABLE_NAME_PANELZONE_SKY + ":uid" + uid);

			}

		} catch (Exception e) {
			Log.e("Galsatia.db", "add " + TABLE_NAME_PANELZONE_SKY + ":uid \u589e\u52a0\u8bb0\u5f55\u5931\u8d25\uff01");
			uid = -1;
			e.printStackTrace();
		}

		return uid;
	}

	/**
	 * 编辑区域
	 */
	@Override
	public int edit(ObjectT obj) {

		// Stays -1 when no case matches, so an unknown subtype updates nothing.
		int uid = -1;
		int objectSubTypeId = obj.getObjectSubTypeId();
		// Same routing as add: the subtype id chooses which table's helper updates the kind row.
		switch (objectSubTypeId) {
		case 1070: // PanelZone_Sky
			uid = editPanelZone_Sky(obj);
			break;
		case 1071: // ReaderZone_Sky
			uid = editReaderZone_Sky(obj);
			break;
		case 1072: // AlarmZone_Sky
			uid = editAlarmZone_Sky(obj);
			break;
		case 1073: // PanelZone_HID
			uid = editPanelZone_HID(obj);
			break;
		case 1074: // ReaderZone_HID
			uid = editReaderZone_HID(obj);
			break;
		case 1075: // AlarmZone_HID
			uid = editAlarmZone_HID(obj);
			break;

		}
		return uid;
	}

	/**
	 * 编辑AlarmZone_HID
	 * 
	 * @param obj
	 *            区域对象
	 * @return 更新的记录数，失败-1
	 */
	private int editAlarmZone_HID(ObjectT obj) {
		// Declared long so it can hold the superclass result and the update count in turn; it is
		// narrowed to int on return.
		long uid = -1;

		Zone_HID zone = (Zone_HID) obj;

		try {
			// The base record is updated first, but its result is replaced by the kind update's
			// count, so the caller sees only that count.
			uid = super.edit(zone);
			ContentValues values = new ContentValues();
			// No parent device column is put, so edit never moves a zone to another parent; only
			// address, mask and the four limits change.
			values.put("RecNum", zone.getRecNum());
			values.put(FIELD_ADDRESS, zone.getAddress());
			values.put(FIELD_ISMASK, zone.isMask() ? 1 : 0);
			values.put(FIELD_HRUL, zone.getHRUL());
			values.put(FIELD_HRLL, zone.getHRLL());
			values.put(FIELD_LRUL, zone.getLRUL());
			values.put(FIELD_LRLL, zone.getLRLL());

			// The where clause matches the kind row by RecNum, so the count is 1 when that row
			// exists and 0 when it does not, and no row is created for a missing one.
			uid = db.update(TABLE_NAME_ALARMZONE_HID, values,
					"RecNum=" + zone.getRecNum(), null);

			Log.i("Galsatia.db", "edit " + TABLE_NAME_ALARMZONE_HID + "=" + uid);
			// Negative counts return here; any other count reaches the same return below.
			if (uid < 0) {
				return (int) uid;
			}
		} catch (Exception e) {
			// The failure log carries the zone's RecNum, and the method then returns -1.
			Log.e("Galsatia.db", "edit " + TABLE_NAME_ALARMZONE_HID + " \u7f16\u8f91\u8bb0\u5f55\u5931\u8d25\uff01uid="
					+ zone.getRecNum());
			uid = -1;
			e.printStackTrace();
		}

		return (int) uid;

	}

	/**
	 * 编辑ReaderZone_HID
	 * 
	 * @param obj
	 *            区域对象
	 * @return 更新的记录数，失败-1
	 */
	private int editReaderZone_HID(ObjectT obj) {
		long uid = -1;

		Zone_HID zone = (Zone_HID) obj;

		try {
			// Base update first, then the ReaderZone_HID row with the same fields as the alarm
			// helper.
			uid = super.edit(zone);
			ContentValues values = new ContentValues();
			values.put("RecNum", zone.getRecNum());
			values.put(FIELD_ADDRESS, zone.getAddress());
			values.put(FIELD_ISMASK, zone.isMask() ? 1 : 0);
			values.put(FIELD_HRUL, zone.getHRUL());
			values.put(FIELD_HRLL, zone.getHRLL());
			values.put(FIELD_LRUL, zone.getLRUL());
			values.put(FIELD_LRLL, zone.getLRLL());

			// Returns the number of ReaderZone_HID rows with this RecNum that were updated.
			uid = db.update(TABLE_NAME_READERZONE_HID, values,
					"RecNum=" + zone.getRecNum(), null);

			Log.i("Galsatia.db", "edit " + TABLE_NAME_READERZONE_HID + "=" + uid);
			if (uid < 0) {
				return (int) uid;
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "edit " + TABLE_NAME_READERZONE_HID + " \u7f16\u8f91\u8bb0\u5f55\u5931\u8d25\uff01uid="
					+ zone.getRecNum());
			uid = -1;
			e.printStackTrace();
		}

		return (int) uid;

	}

	/**
	 * 编辑PanelZone_HID
	 * 
	 * @param obj
	 *            区域对象
	 * @return 更新的记录数，失败-1
	 */
	private int editPanelZone_HID(ObjectT obj) {
		long uid = -1;

		Zone_HID zone = (Zone_HID) obj;
		try {
			// The panel helper follows the same order and field set as the other HID edits.
			uid = super.edit(zone);
			ContentValues values = new ContentValues();
			values.put("RecNum", zone.getRecNum());
			values.put(FIELD_ADDRESS, zone.getAddress());
			values.put(FIELD_ISMASK, zone.isMask() ? 1 : 0);
			values.put(FIELD_HRUL, zone.getHRUL());
			values.put(FIELD_HRLL, zone.getHRLL());
			values.put(FIELD_LRUL, zone.getLRUL());
			values.put(FIELD_LRLL, zone.getLRLL());

			uid = db.update(TABLE_NAME_PANELZONE_HID, values,
					"RecNum=" + zone.getRecNum(), null);

			Log.i("Galsatia.db", "edit " + TABLE_NAME_PANELZONE_HID + "=" + uid);
			if (uid < 0) {
				return (int) uid;
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "edit " + TABLE_NAME_PANELZONE_HID + " \u7f16\u8f91\u8bb0\u5f55\u5931\u8d25\uff01uid="
					+ zone.getRecNum());
			uid = -1;
			e.printStackTrace();
		}

		return (int) uid;

	}

	/**
	 * 编辑AlarmZone_Sky
	 * 
	 * @param obj
	 *            区域对象
	 * @return 更新的记录数，失败-1
	 */
	private int editAlarmZone_Sky(ObjectT obj) {
		long uid = -1;

		Zone_Sky zone = (Zone_Sky) obj;
		try {
			// Sky edits update only RecNum, address and mask on the kind row after the base
			// update.
			uid = super.edit(zone);
			ContentValues values = new ContentValues();
			values.put("RecNum", zone.getRecNum());
			values.put(FIELD_ADDRESS, zone.getAddress());
			values.put(FIELD_ISMASK, zone.isMask() ? 1 : 0);

			// The count is 0 when no AlarmZone_Sky row has this RecNum.
			uid = db.update(TABLE_NAME_ALARMZONE_SKY, values,
					"RecNum=" + zone.getRecNum(), null);

			Log.i("Galsatia.db", "edit " + TABLE_NAME_ALARMZONE_SKY + "=" + uid);
			if (uid < 0) {
				return (int) uid;
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "edit " + TABLE_NAME_ALARMZONE_SKY + " \u7f16\u8f91\u8bb0\u5f55\u5931\u8d25\uff01uid="
					+ zone.getRecNum());
			uid = -1;
			e.printStackTrace();
		}

		return (int) uid;

	}

	/**
	 * 编辑ReaderZone_Sky
	 * 
	 * @param obj
	 *            区域对象
	 * @return 更新的记录数，失败-1
	 */
	private int editReaderZone_Sky(ObjectT obj) {
		long uid = -1;

		Zone_Sky zone = (Zone_Sky) obj;

		try {
			// Base record first; the reader Sky row is then matched by RecNum.
			uid = super.edit(zone);
			ContentValues values = new ContentValues();
			values.put("RecNum", zone.getRecNum());
			values.put(FIELD_ADDRESS, zone.getAddress());
			values.put(FIELD_ISMASK, zone.isMask() ? 1 : 0);

			uid = db.update(TABLE_NAME_READERZONE_SKY, values,
					"RecNum=" + zone.getRecNum(), null);

			Log.i("Galsatia.db", "edit " + TABLE_NAME_READERZONE_SKY + "=" + uid);
			if (uid < 0) {
				return (int) uid;
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "edit " + TABLE_NAME_READERZONE_SKY + " \u7f16\u8f91\u8bb0\u5f55\u5931\u8d25\uff01uid="
					+ zone.getRecNum());
			uid = -1;
			e.printStackTrace();
		}

		return (int) uid;

	}

	/**
	 * 编辑PanelZone_Sky
	 * 
	 * @param obj
	 *            区域对象
	 * @return 更新的记录数，失败-1
	 */
	private int editPanelZone_Sky(ObjectT obj) {
		long uid = -1;

		Zone_Sky zone = (Zone_Sky) obj;

		try {
			// Same pattern for the panel Sky table; a thrown exception yields -1.
			uid = super.edit(zone);
			ContentValues values = new ContentValues();
			values.put("RecNum", zone.getRecNum());
			values.put(FIELD_ADDRESS, zone.getAddress());
			values.put(FIELD_ISMASK, zone.isMask() ? 1 : 0);

			uid = db.update(TABLE_NAME_PANELZONE_SKY, values,
					"RecNum=" + zone.getRecNum(), null);

			Log.i("Galsatia.db", "edit " + TABLE_NAME_PANELZONE_SKY + "=" + uid);
			if (uid < 0) {
				return (int) uid;
			}
		} catch (Exception e) {
			Log.e("Galsatia.db", "edit " + TABLE_NAME_PANELZONE_SKY + " \u7f16\u8f91\u8bb0\u5f55\u5931\u8d25\uff01uid="
					+ zone.getRecNum());
			uid = -1;
			e.printStackTrace();
		}

		return (int) uid;

	}

	/**
	 * 删除区域
	 */
	@Override
	public int delete(int objId) {
		// Stays -1 when the stored subtype matches no case, so nothing is deleted.
		int uid = -1;

		// delete receives only an id, so the subtype is read back from the stored base record to
		// choose the kind table.
		ObjectT obj = super.getById(objId);
		int objectSubTypeId = obj.getObjectSubTypeId();

		// The subtype id picks the kind table whose row is removed before the base record.
		switch (objectSubTypeId) {
		case 1070: // PanelZone_Sky
			uid = deletePanelZone_Sky(objId);
			break;
		case 1071: // ReaderZone_Sky
			uid = deleteReaderZone_Sky(objId);
			break;
		case 1072: // AlarmZone_Sky
			uid = deleteAlarmZone_Sky(objId);
			break;
		case 1073: // PanelZone_HID
			uid = deletePanelZone_HID(objId);
			break;
		case 1074: // ReaderZone_HID
			uid = deleteReaderZone_HID(objId);
			break;
		case 1075: // AlarmZone_HID
			uid = deleteAlarmZone_HID(objId);
			break;

		}
		return uid;
	}

	/**
	 * 删除AlarmZone_HID
	 * 
	 * @param id
	 *            区域编号
	 * @return 删除结果，失败-1
	 */
	private int deleteAlarmZone_HID(int id) {

		// Keeps -1 only if an exception is thrown; otherwise it ends as the superclass delete
		// result.
		int uid = -1;

		try {
			// The kind row goes first, matched by RecNum through a bound argument built from the
			// id.
			uid = db.delete(TABLE_NAME_ALARMZONE_HID,
					"RecNum=?", new String[] { id + "" });

			Log.i("delete " + TABLE_NAME_ALARMZONE_HID,
					uid + "");

			// The count from the kind delete is only logged; the returned value is the superclass
			// delete's result for the base record.
			uid = super.delete(id);

		} catch (Exception e) {
			Log.e("Galsatia.db", "delete " + TABLE_NAME_ALARMZONE_HID + " \u5220\u9664\u8bb0\u5f55\u5931\u8d25\uff01uid="
					+ id);
			uid = -1;
			e.printStackTrace();
		}

		return uid;
	}

	/**
	 * 删除ReaderZone_HID
	 * 
	 * @param id
	 *            区域编号
	 * @return 删除结果，失败-1
	 */
	private int deleteReaderZone_HID(int id) {

		int uid = -1;

		try {
			// Reader HID row first, then the base record through the superclass.
			uid = db.delete(TABLE_NAME_READERZONE_HID,
					"RecNum=?", new String[] { id + "" });

			Log.i("delete " + TABLE_NAME_READERZONE_HID,
					uid + "");

			uid = super.delete(id);

		} catch (Exception e) {
			Log.e("Galsatia.db", "delete " + TABLE_NAME_READERZONE_HID + " \u5220\u9664\u8bb0\u5f55\u5931\u8d25\uff01uid="
					+ id);
			uid = -1;
			e.printStackTrace();
		}

		return uid;
	}

	/**
	 * 删除PanelZone_HID
	 * 
	 * @param id
	 *            区域编号
	 * @return 删除结果，失败-1
	 */
	private int deletePanelZone_HID(int id) {

		int uid = -1;

		try {
			// Removes the PanelZone_HID row whose RecNum equals the id.
			uid = db.delete(TABLE_NAME_PANELZONE_HID,
					"RecNum=?", new String[] { id + "" });

			Log.i("delete " + TABLE_NAME_PANELZONE_HID,
					uid + "");

			uid = super.delete(id);

		} catch (Exception e) {
			Log.e("Galsatia.db", "delete " + TABLE_NAME_PANELZONE_HID + " \u5220\u9664\u8bb0\u5f55\u5931\u8d25\uff01uid="
					+ id);
			uid = -1;
			e.printStackTrace();
		}

		return uid;
	}

	/**
	 * 删除AlarmZone_Sky
	 * 
	 * @param id
	 *            区域编号
	 * @return 删除结果，失败-1
	 */
	private int deleteAlarmZone_Sky(int id) {
		int uid = -1;

		try {
			// AlarmZone_Sky row first; a zero count here still goes on to delete the base record.
			uid = db.delete(TABLE_NAME_ALARMZONE_SKY,
					"RecNum=?", new String[] { id + "" });

			Log.i("delete " + TABLE_NAME_ALARMZONE_SKY, uid
					+ "");
			uid = super.delete(id);

		} catch (Exception e) {
			Log.e("Galsatia.db", "delete " + TABLE_NAME_ALARMZONE_SKY + " \u5220\u9664\u8bb0\u5f55\u5931\u8d25\uff01uid="
					+ id);
			uid = -1;
			e.printStackTrace();
		}

		return uid;
	}

	/**
	 * 删除ReaderZone_Sky
	 * 
	 * @param id
	 *            区域编号
	 * @return 删除结果，失败-1
	 */
	private int deleteReaderZone_Sky(int id) {

		int uid = -1;

		try {
			// Same order for the reader Sky table, returning the base delete's result.
			uid = db.delete(TABLE_NAME_READERZONE_SKY,
					"RecNum=?", new String[] { id + "" });

			Log.i("delete " + TABLE_NAME_READERZONE_SKY, uid
					+ "");

			uid = super.delete(id);

		} catch (Exception e) {
			Log.e("Galsatia.db", "delete " + TABLE_NAME_READERZONE_SKY + " \u5220\u9664\u8bb0\u5f55\u5931\u8d25\uff01uid="
					+ id);
			uid = -1;
			e.printStackTrace();
		}

		return uid;
	}

	/**
	 * 删除PanelZone_Sky
	 * 
	 * @param id
	 *            区域编号
	 * @return 删除结果，失败-1
	 */
	private int deletePanelZone_Sky(int id) {
		int uid = -1;

		try {
			// Panel Sky row first, then the base record; an exception returns -1.
			uid = db.delete(TABLE_NAME_PANELZONE_SKY,
					"RecNum=?", new String[] { id + "" });

			Log.i("delete " + TABLE_NAME_PANELZONE_SKY, uid
					+ "");

			uid = super.delete(id);

		} catch (Exception e) {
			Log.e("Galsatia.db", "delete " + TABLE_NAME_PANELZONE_SKY + " \u5220\u9664\u8bb0\u5f55\u5931\u8d25\uff01uid="
					+ id);
			uid = -1;
			e.printStackTrace();
		}

		return uid;
	}

	/**
	 * 根据控制器Id获取其下位zone
	 * 
	 * @param panelId
	 *            控制器id
	 * @return 某控制器下Zone列表
	 */
	public List<ObjectT> getByPanelId(int panelId) {
		// Filled row by row and returned even when the query finds nothing.
		List<ObjectT> list = new ArrayList<ObjectT>();

		// The panel id is passed as a bound argument to a query on View_PanelZone.
		Cursor cursor = db.rawQuery(QUREY_BYPANELID, new String[] { panelId
				+ "" });
		try {
			// For an empty result moveToFirst leaves the cursor after the last row, so the loop
			// never runs and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Each row becomes a plain ZoneT holding only the common fields; the four HID
				// limit columns are not read.
				ZoneT zone = new ZoneT();
				zone.setRecNum(cursor.getInt(cursor
						.getColumnIndex("RecNum")));
				zone.setName(cursor.getString(cursor
						.getColumnIndex("Name")));
				zone.setActive((cursor.getInt(cursor
						.getColumnIndex("IsActive")) > 0));
				zone.setObjectSubTypeId(cursor.getInt(cursor
						.getColumnIndex("ObjectSubTypeId")));
				// The parent id comes from the panel device column, the same column the query
				// filtered on.
				zone.setParentId(cursor.getInt(cursor
						.getColumnIndex(FIELD_PANELDVCID)));
				zone.setAddress(cursor.getInt(cursor.getColumnIndex(FIELD_ADDRESS)));
				zone.setMask((cursor.getInt(cursor.getColumnIndex(FIELD_ISMASK)) > 0));
				list.add(zone);
				cursor.moveToNext();
			}

		} catch (Exception e) {
			// A failing read, such as a column absent from the view, is logged and the rows read
			// before it remain in the returned list.
			Log.e("Galsatia.db", "getByPanelId," + e.getMessage());
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor on both success and failure.
			cursor.close();
		}

		return list;

	}

	/**
	 * 根据扩展器Id获取其下位zone
	 * 
	 * @param RdrDvcId
	 *            扩展器id
	 * @return 某扩展器下Zone列表
	 */
	public List<ObjectT> getByReaderId(int RdrDvcId) {
		List<ObjectT> list = new ArrayList<ObjectT>();

		// Reader zones come from View_ReaderZone filtered by the bound reader id.
		Cursor cursor = db.rawQuery(QUREY_BYREADERID, new String[] { RdrDvcId
				+ "" });
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ZoneT zone = new ZoneT();
				zone.setRecNum(cursor.getInt(cursor
						.getColumnIndex("RecNum")));
				zone.setName(cursor.getString(cursor
						.getColumnIndex("Name")));
				zone.setActive((cursor.getInt(cursor
						.getColumnIndex("IsActive")) > 0));
				zone.setObjectSubTypeId(cursor.getInt(cursor
						.getColumnIndex("ObjectSubTypeId")));
				// The parent id is read from the reader device column.
				zone.setParentId(cursor.getInt(cursor
						.getColumnIndex(FIELD_RDRDVCID)));
				zone.setAddress(cursor.getInt(cursor.getColumnIndex(FIELD_ADDRESS)));
				zone.setMask((cursor.getInt(cursor.getColumnIndex(FIELD_ISMASK)) > 0));
				list.add(zone);
				cursor.moveToNext();
			}

		} catch (Exception e) {
			Log.e("Galsatia.db", "getByReaderId," + e.getMessage());
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return list;

	}

	/**
	 * 根据报警Id获取其下位zone
	 * 
	 * @param AlarmDvcId
	 *            报警id
	 * @return 某报警下的Zone列表
	 */
	public List<ObjectT> getByAlarmId(int AlarmDvcId) {
		List<ObjectT> list = new ArrayList<ObjectT>();

		// Alarm zones come from View_AlarmZone filtered by the bound alarm id.
		Cursor cursor = db.rawQuery(QUREY_BYALARMID, new String[] { AlarmDvcId
				+ "" });
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				ZoneT zone = new ZoneT();
				zone.setRecNum(cursor.getInt(cursor
						.getColumnIndex("RecNum")));
				zone.setName(cursor.getString(cursor
						.getColumnIndex("Name")));
				zone.setActive((cursor.getInt(cursor
						.getColumnIndex("IsActive")) > 0));
				zone.setObjectSubTypeId(cursor.getInt(cursor
						.getColumnIndex("ObjectSubTypeId")));
				zone.setParentId(cursor.getInt(cursor
						.getColumnIndex(FIELD_ALARMDVCID)));
				zone.setAddress(cursor.getInt(cursor.getColumnIndex(FIELD_ADDRESS)));
				// The mask column is turned back into a boolean: any value above zero means
				// masked.
				zone.setMask((cursor.getInt(cursor.getColumnIndex(FIELD_ISMASK)) > 0));

				list.add(zone);
				cursor.moveToNext();
			}

		} catch (Exception e) {
			Log.e("Galsatia.db", "getByAlarmId," + e.getMessage());
			e.printStackTrace();
		} finally {
			// The cursor is closed before the list is returned, whether or not a row failed.
			cursor.close();
		}

		return list;

	}

}
