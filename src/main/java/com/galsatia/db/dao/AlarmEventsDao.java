package com.galsatia.db.dao;

import com.galsatia.db.bean.AlarmEvents;

import java.util.Date;
import java.util.List;

/**
 * 报警记录Dao层
 */
public interface AlarmEventsDao {
	/**
	 * 添加数据表记录
	 */
	public long add(AlarmEvents b);

	/**
	 * 根据编号，删除数据表记录
	 */
	public long delete(int id);

	/**
	 * 根据日期范围，删除数据表记录
	 */
	public long delete(Date sDate, Date eDate);

	/**
	 * 根据日期范围，检索数据表记录
	 */
	public List<AlarmEvents> getByDate(Date sDate, Date eDate);

	/**
	 * 根据日期范围，检索记录数量
	 */
	public int getCountByDate(Date sDate, Date eDate);

	/**
	 * 读取数据表中一条记录
	 */
	public AlarmEvents getById(int id);

	/**
	 * 根据日期范围和过滤条件，检索数据表记录
	 */
	public List<AlarmEvents> getByFilter(Date sDate, Date eDate, int filter);

	/**
	 * 检索符合条件的数量
	 */
	public int getCountByFilter(Date sDate, Date eDate, int filter);

}
