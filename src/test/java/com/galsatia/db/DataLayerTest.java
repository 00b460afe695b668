package com.galsatia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.galsatia.db.bean.AccessEvents;
import com.galsatia.db.bean.AlarmEvents;
import com.galsatia.db.bean.CardInfo;
import com.galsatia.db.bean.Cardholder;
import com.galsatia.db.bean.LogEvents;
import com.galsatia.db.bean.Operator;
import com.galsatia.db.bean.Panel_Sky;
import com.galsatia.db.bean.View_AccessEvents;
import com.galsatia.db.bean.View_AlarmEvents;
import com.galsatia.db.bean.View_LogEvents;
import com.galsatia.db.dao.AccessEventsDaoImpl;
import com.galsatia.db.dao.AlarmEventsDaoImpl;
import com.galsatia.db.dao.CardInfoDaoImpl;
import com.galsatia.db.dao.CardTempDaoImpl;
import com.galsatia.db.dao.CardholderDaoImpl;
import com.galsatia.db.dao.LogEventsDaoImpl;
import com.galsatia.db.dao.OperatorDaoImpl;
import com.galsatia.db.dao.PanelDaoImpl;
import com.galsatia.db.dao.TimeZoneDaoImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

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
		dataHelper.deleteDB();
	}

	private Cardholder cardholder(String name, String personNo, long cardId) {
		Cardholder cardholder = new Cardholder();
		cardholder.getDepartment().setName("默认部门");
		cardholder.getUser().setUserName(name);
		cardholder.getUser().setPersonNo(personNo);
		cardholder.getCard().setCardId(cardId);
		cardholder.getCard().setCardStr("" + cardId);
		cardholder.getCard().setPin("1234");
		cardholder.getCard().setExpirationTime(new Date(System.currentTimeMillis() + 86400000L));
		return cardholder;
	}

	@Test
	public void cardholderAddGetEditDelete() {
		CardholderDaoImpl dao = new CardholderDaoImpl(db, ADMIN);
		assertTrue(dao.add(cardholder("张三", "A001", 3000000001L)) >= 0);
		List<Cardholder> all = dao.getAll();
		assertEquals(1, all.size());
		int userId = all.get(0).getUser().getUserId();

		Cardholder stored = dao.getById(userId);
		assertEquals("A001", stored.getUser().getPersonNo());
		assertEquals(3000000001L, stored.getCard().getCardId());
		assertEquals(150, stored.getDepartment().getRecNum());

		stored.getUser().setUserName("李四");
		stored.getCard().setPin("4321");
		assertTrue(dao.edit(stored) >= 0);
		stored = dao.getById(userId);
		assertEquals("李四", stored.getUser().getUserName());
		assertEquals("4321", stored.getCard().getPin());

		assertTrue(dao.delete(userId) >= 0);
		assertNull(dao.getById(userId));
		assertEquals(0, dao.getAll().size());
	}

	@Test
	public void deletingACardholderQueuesEveryCardForThePanels() {
		Panel_Sky panel = new Panel_Sky();
		panel.setName("门1");
		panel.setObjectSubTypeId(1);
		panel.setIpAddr("127.0.0.1");
		assertTrue(new PanelDaoImpl(db, ADMIN).add(panel) > 0);
		CardholderDaoImpl dao = new CardholderDaoImpl(db, ADMIN);
		assertTrue(dao.add(cardholder("张三", "A001", 1001)) >= 0);
		int userId = dao.getAll().get(0).getUser().getUserId();
		CardInfo second = cardholder("张三", "A001", 1002).getCard();
		second.setUserId(userId);
		assertTrue(new CardInfoDaoImpl(db, ADMIN).add(second) >= 0);
		// the panel took both cards
		CardTempDaoImpl temps = new CardTempDaoImpl(db, ADMIN);
		temps.delete(1001L);
		temps.delete(1002L);

		assertTrue(dao.delete(userId) >= 0);
		assertEquals(1, temps.getByCardId(1001).size());
		assertEquals(1, temps.getByCardId(1002).size());
	}

	@Test
	public void eventsFoundThroughFilters() {
		Date now = new Date();
		Date from = new Date(now.getTime() - 60000);
		Date to = new Date(now.getTime() + 60000);
		AccessEvents access = new AccessEvents();
		access.setEventsDateTime(now);
		access.setEventsTypeId(4);
		access.setCardId(123456);
		access.setDeviceId(10001);
		AccessEventsDaoImpl accessDao = new AccessEventsDaoImpl(db, ADMIN);
		assertTrue(accessDao.add(access) > 0);
		List<AccessEvents> found = accessDao.getByFilter(from, to, 123456, -1, -1);
		assertEquals(1, found.size());
		assertEquals("GRANT_ACCESS", ((View_AccessEvents) found.get(0)).getEventsTypeName());
		assertEquals(0, accessDao.getByFilter(from, to, 654321, -1, -1).size());

		AlarmEvents alarm = new AlarmEvents();
		alarm.setEventsDateTime(now);
		alarm.setEventsTypeId(202);
		alarm.setDeviceId(10002);
		AlarmEventsDaoImpl alarmDao = new AlarmEventsDaoImpl(db, ADMIN);
		assertTrue(alarmDao.add(alarm) > 0);
		List<AlarmEvents> alarms = alarmDao.getByFilter(from, to, 10002);
		assertEquals(1, alarms.size());
		assertEquals(0xFF0000, ((View_AlarmEvents) alarms.get(0)).getColor());
		assertEquals(1, alarmDao.getCountByFilter(from, to, 10002));

		new OperatorDaoImpl(db, ADMIN).login("admin", "admin");
		List<LogEvents> logs = new LogEventsDaoImpl(db, ADMIN).getByFilter(from, to, "admin");
		assertEquals(1, logs.size());
		assertEquals(600, logs.get(0).getEventsTypeId());
		assertEquals("LOGIN_SUCCESS", ((View_LogEvents) logs.get(0)).getEventsTypeName());
	}

	@Test
	public void loginRefusesWrongPasswordAndUnknownUser() {
		OperatorDaoImpl dao = new OperatorDaoImpl(db, ADMIN);
		assertEquals(OperatorDaoImpl.USER_PASSWORDERROR, dao.login("admin", "nimda"));
		assertEquals(OperatorDaoImpl.USER_NOTFOUNT, dao.login("nobody", "admin"));
	}

	@Test
	public void duplicatesAreRefused() {
		OperatorDaoImpl operatorDao = new OperatorDaoImpl(db, ADMIN);
		Operator operator = new Operator();
		operator.setName("guest");
		operator.setPassword("1234");
		assertTrue(operatorDao.add(operator) > 0);
		assertEquals(operator.getRecNum(), operatorDao.login("guest", "1234"));
		Operator twin = new Operator();
		twin.setName("admin");
		twin.setPassword("x");
		assertTrue(operatorDao.add(twin) < 0);
		assertEquals(ADMIN, operatorDao.login("admin", "admin"));

		CardholderDaoImpl cardholderDao = new CardholderDaoImpl(db, ADMIN);
		assertTrue(cardholderDao.add(cardholder("张三", "A001", 1001)) >= 0);
		assertTrue(cardholderDao.add(cardholder("李四", "A001", 1002)) < 0);
		assertTrue(cardholderDao.add(cardholder("王五", "A002", 1001)) < 0);
		assertEquals(1, cardholderDao.getAll().size());
	}

	@Test
	public void protectedRowsStay() {
		OperatorDaoImpl dao = new OperatorDaoImpl(db, ADMIN);
		assertEquals(-1, dao.delete(ADMIN));
		assertEquals(ADMIN, dao.login("admin", "admin"));
		// 内置时间段占用 TZNum 1 和 2
		TimeZoneDaoImpl tzDao = new TimeZoneDaoImpl(db, ADMIN);
		assertEquals(3, tzDao.getTZNum());
		assertEquals(0, tzDao.getAllByDefine().size());
	}
}
