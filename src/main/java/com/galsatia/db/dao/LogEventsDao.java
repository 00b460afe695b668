package com.galsatia.db.dao;

import com.galsatia.db.bean.LogEvents;

import java.util.Date;
import java.util.List;

/**
 * 事件日志的数据访问接口；时间段查询最多返回30条，按时间倒序。
 */
public interface LogEventsDao {
	/**
	 * 增加一个事件记录
	 * @param logEvents
	 * @return
	 */
	long add(LogEvents logEvents);
	
	/**
	 * 
	 * 按照时间段删除记录
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	long delete(Date startDate, Date endDate);
	/**
	 * 
	 * 按照纪录id删除
	 * @param Id
	 * @return
	 */
	long delete(int Id);
	/**
	 * 
	 * 按照纪录id取出一条纪录
	 * @param Id
	 * @return
	 */
	LogEvents getById(int Id);
	/**
	 * 
	 * 取出时间段内一定数量的日志记录
	 * 
	 * @param startDate
	 *            起始时间
	 * @param endDate
	 *            结束时间
	 * @return 符合条件的记录list
	 */
	List<LogEvents> getByDate(Date startDate, Date endDate);
	/**
	 * 
	 * 取出时间段内符合过滤条件的一定数量的日志记录
	 * 
	 * @param startDate
	 *            起始时间
	 * @param endDate
	 *            结束时间
	 * @param memoKey
	 * 			  过滤关键字
	 * @return 符合条件的记录list
	 */
	List<LogEvents> getByFilter(Date startDate, Date endDate, String memoKey);
	/**
	 * 
	 * 取出时间段内记录总数
	 * 
	 * @param startDate
	 *            起始时间
	 * @param endDate
	 *            结束时间
	 * @return 符合条件的记录总数
	 */
	int getCountByDate(Date startDate, Date endDate);
	/**
	 * 
	 * 取出时间段内符合过滤条件的记录总数
	 * 
	 * @param startDate
	 *            起始时间
	 * @param endDate
	 *            结束时间
	 * @param memoKey
	 * 			  过滤关键字
	 * @return 符合条件的记录总数
	 */
	int getCountByFilter(Date startDate, Date endDate, String memoKey);
}
