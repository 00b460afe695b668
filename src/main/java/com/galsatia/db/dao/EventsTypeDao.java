/*
 * Contract for editing, listing and looking up EventsType records by RecNum.
 */
package com.galsatia.db.dao;

import com.galsatia.db.bean.EventsType;

import java.util.List;

public interface EventsTypeDao {
    int edit(EventsType eventsType);

    List<EventsType> getAll();
    EventsType getById(int recNum);
}
