/*
 * Holds one process-wide handle on the app's SQLite database and shares it through
 * reference-counted open and close calls. getInstance builds the single instance with the first
 * Context it is given. Open creates the SqliteHelper and the writable database only on the call
 * that takes the count from zero, and Close releases them when the count falls back to zero. Each
 * Open needs a matching Close, and getDb returns the shared database in between.
 */
package com.galsatia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库操作类
 *
 */
public class DataHelper {
    /**
     * 数据库名
     */
    private static String DB_NAME = "sky.db";

    /**
     * 数据库版本
     */
    private static int DB_VERSION = 7;

    /**
     * 池化， 保证DB全局唯一性
     *
     */
    private static DataHelper single = null;

    private DataHelper(Context context) {
        this.context = context;
    }

    /**
     * 获取 DataHelper 对象
     *
     * @param context
     * @return DataHelper
     */
    public static synchronized DataHelper getInstance(Context context) {
        // Later calls ignore their Context and return the instance built with the first one.
        if (single == null) {
            single = new DataHelper(context);
        }
        return single;
    }

    Context context = null;
    protected SQLiteDatabase db = null;
    private SqliteHelper dbHelper = null;

    /**
     * 得到Sqlitdatabase
     *
     * @return
     */
    public SQLiteDatabase getDb() {
        return db;
    }

    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }

    public SqliteHelper getDbHelper() {
        return dbHelper;
    }

    public void setDbHelper(SqliteHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * 数据库是否打开
     *
     * @return
     */
    public boolean isOpen() {
        // True whenever more Open calls than Close calls have been counted; it does not ask the
        // database itself.
        return (this.mOpenCounter.get() > 0) ? true : false;
    }

    /**
     * 数据库打开
     *
     * @return
     */
    public synchronized int Open() {
        int nRet = 0;
        try {
            // Only the call that moves the count from 0 to 1 builds the helper; a nested Open just
            // raises the count, so two Opens and one Close leave the database open.
            if (mOpenCounter.incrementAndGet() == 1) {
                // Opening new database
                dbHelper = new SqliteHelper(context, DB_NAME, null, DB_VERSION);
                db = dbHelper.getWritableDatabase();
                Log.i("Galsatia.db", "DataHelper:数据库打开成功！");
            }
            nRet = 1;
        } catch (Exception ex) {
            Log.e("Galsatia.db", "DataHelper:数据库打开失败！");
            ex.printStackTrace();
        }
        return nRet;
    }

    /**
     * 数据库关闭
     *
     * @return
     */
    public synchronized int Close() {
        int nRet = 0;
        try {
            // The database and helper are closed only when the last matching Close brings the
            // count to 0.
            if (mOpenCounter.decrementAndGet() == 0) {
                // Closing database
                db.close();
                dbHelper.close();
            }
            nRet = 1;
        } catch (Exception ex) {
            Log.e("Galsatia.db", "Close:数据库关闭失败！");
            ex.printStackTrace();
        }
        return nRet;
    }

    public int deleteDB() {
        int nRet = 0;
        try {
            // Deletes the database file by name without changing the open count or the db field.
            context.deleteDatabase(DB_NAME);
            nRet = 1;
            Log.i("Galsatia.db", "deleteDatabase:数据库删除成功！");
        } catch (Exception ex) {
            Log.e("Galsatia.db", "deleteDatabase:数据库删除失败！");
            ex.printStackTrace();
        }
        return nRet;
    }

}
