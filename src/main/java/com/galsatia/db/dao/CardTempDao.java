/*
 * Declares CardTemp persistence: add, delete by record, card or card-and-device, and list by panel
 * id or card id.
 */
package com.galsatia.db.dao;

import com.galsatia.db.bean.CardTemp;

import java.util.List;

public interface CardTempDao {
	long add(CardTemp cardtemp);
	int delete(int id);
	int delete(long cardId,int deviceId);

	int delete(long cardId);
	
	List<CardTemp> getByPanelId(int id);
	List<CardTemp> getByCardId(long id);
}
