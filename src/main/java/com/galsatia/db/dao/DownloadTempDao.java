/*
 * Contract for adding, deleting and querying DownloadTemp records by panel and subtype.
 */
package com.galsatia.db.dao;

import com.galsatia.db.bean.DownloadTemp;

import java.util.List;

public interface DownloadTempDao {
	  long add(DownloadTemp downloadTemp);
	    int delete(int recNum);
	    List<DownloadTemp> getByParams(int panelDvcId,int objectSubTypeId);
}
