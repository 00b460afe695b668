/*
 * Declares storage operations for card formats: add and edit one, delete or list them by panel
 * device id.
 */
package com.galsatia.db.dao;

import com.galsatia.db.bean.CardFormat;

import java.util.List;

public interface CardFormatDao {
	public abstract long add(CardFormat cardFormat);

	public abstract int delete(int panelDvcId);

	public abstract int edit(CardFormat cardFormat);

	public abstract List<CardFormat> getByPanelId(int panelDvcId);

}
