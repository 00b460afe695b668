/*
 * Base reader record: which panel and port it sits on, its lock address, its online access mode
 * and the list of time-zone links (ReaderTZCtrl) tied to it. Subclasses add their own fields, and
 * toStringAll appends one line per link to the parent's dump.
 */
package com.galsatia.db.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReaderT extends ObjectT implements Serializable{
	private static final long serialVersionUID = 2644180305800623206L;
	
	/**
	 * 该读卡器所属的控制器ID
	 */
	int panelDvcId;
	
	/**
	 * 该读卡器的端口
	 */
	int port;
	
	/**
	 * 该读卡器门锁的地址
	 */
	int address;
	
	/**
	 * 闸机在线模式
	 */
	int accessModeOnline = MODE_CARDONLY;
	
	/**
	 * Access mode codes 0 to 6, and accessModeOnline starts at MODE_CARDONLY (2). Reader_HID
	 * declares its own table, where 3 and 6 mean different modes.
	 */
	public final static int MODE_NOCHANGE = 0;
	public final static int MODE_LOCK = 1;
	public final static int MODE_CARDONLY = 2;
	public final static int MODE_CARDORPIN = 3;
	public final static int MODE_CARDANDPIN = 4;
	public final static int MODE_UNLOCK = 5;
	public final static int MODE_FACILITYCODE = 6;

	/**
	 * 该读卡器相关联的时间组
	 */
	List<ReaderTZCtrl> readerTZCtrls = new ArrayList<ReaderTZCtrl>();
	
	
	@Override
	public String toStringAll() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toStringAll()+"\n");
		for(ReaderTZCtrl readerTZCtrl:readerTZCtrls){
			sb.append(readerTZCtrl.toString()+"\n");
		}
		
		return sb.toString();
	}

	public int getPanelDvcId() {
		return panelDvcId;
	}

	public void setPanelDvcId(int panelDvcId) {
		this.panelDvcId = panelDvcId;
	}

	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public int getAddress() {
		return address;
	}
	public void setAddress(int address) {
		this.address = address;
	}
	public List<ReaderTZCtrl> getReaderTZCtrls() {
		return readerTZCtrls;
	}
	public void setReaderTZCtrls(List<ReaderTZCtrl> readerTZCtrls) {
		this.readerTZCtrls = readerTZCtrls;
	}
	/**
	 * This overload appends one link instead of replacing the list. It writes into whichever list
	 * the other setter last installed.
	 */
	public void setReaderTZCtrls(ReaderTZCtrl readerTZCtrl) {
		this.readerTZCtrls.add(readerTZCtrl);
	}
	public int getAccessModeOnline() {
		return accessModeOnline;
	}
	public void setAccessModeOnline(int accessModeOnline) {
		this.accessModeOnline = accessModeOnline;
	}
	
}
