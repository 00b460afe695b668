/*
 * Declares adding Reader_SkyIOLinker records and deleting or listing them by reader id.
 */
package com.galsatia.db.dao;

import com.galsatia.db.bean.Reader_SkyIOLinker;

import java.util.List;

public interface Reader_SkyIOLinkerDao {

	public long add(Reader_SkyIOLinker reader_SkyIOLinker);
	public int deleteByReaderId(int readerId);
	public List<Reader_SkyIOLinker> getByReaderId (int id);

}
