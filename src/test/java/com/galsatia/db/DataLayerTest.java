package com.galsatia.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.galsatia.db.dao.OperatorDaoImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	private static final int ADMIN = 200;
	private DataHelper dataHelper;
	private SQLiteDatabase db;

	@Before
	public void open() {
		dataHelper = DataHelper.getInstance(RuntimeEnvironment.getApplication());
		dataHelper.Open();
		db = dataHelper.getDb();
	}

	@After
	public void close() {
		while (dataHelper.isOpen()) {
			dataHelper.Close();
		}
	}

	@Test
	public void adminLogsInOnFreshDatabase() {
		assertEquals(ADMIN, new OperatorDaoImpl(db, ADMIN).login("admin", "admin"));
	}
}
