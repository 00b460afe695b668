/*
 * Declares adding ReaderTZCtrl rows and deleting or listing them by reader id.
 */
package com.galsatia.db.dao;

import com.galsatia.db.bean.ReaderTZCtrl;

import java.util.List;

public interface ReaderTZCtrlDao {

	public long add(ReaderTZCtrl readerTZCtrl);
	public int deleteByReaderId(int readerId);
	public List<ReaderTZCtrl> getByReaderId (int id);

}
