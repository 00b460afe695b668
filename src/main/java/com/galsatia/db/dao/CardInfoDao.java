/*
 * Declares add, edit, delete, lookup by long id and full listing for CardInfo records.
 */
package com.galsatia.db.dao;

import com.galsatia.db.bean.CardInfo;

import java.util.List;

public interface CardInfoDao {
	int edit(CardInfo nt);
	int delete(long id);
	long add(CardInfo nt);
	CardInfo getById(long id);
	List<CardInfo> getAll();
}
