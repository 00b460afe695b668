/*
 * Declares storage operations for AccessEvents records. Records can be added, deleted by date
 * range or id, and read by id, by date range, or by a date range narrowed by card, door and user.
 * Each of the two list reads has a matching count.
 */
package com.galsatia.db.dao;

import com.galsatia.db.bean.AccessEvents;

import java.util.Date;
import java.util.List;

public interface AccessEventsDao 
{
	public long add(AccessEvents accessEvents);
	public long delete(Date startDate, Date endDate);
	public long delete(int id);

	public AccessEvents getById(int id);
	public List<AccessEvents> getByDate(Date startDate, Date endDate);
	public int getCountByDate(Date startDate, Date endDate);

	public List<AccessEvents> getByFilter(Date startDate, Date endDate,
			long cardId, int doorId, int userId);
	public int getCountByFilter(Date startDate, Date endDate, long cardId,
			int doorId, int userId) ;
}
