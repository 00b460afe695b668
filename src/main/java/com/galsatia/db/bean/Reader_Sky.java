/*
 * Reader record for another controller type. It adds lock timing, card-control and flag settings,
 * a time-zone ID and a list of input links (Reader_SkyIOLinker). It reads and appends to the
 * inherited readerTZCtrls list through its own indexed methods. toStringAll adds only a newline,
 * so the input links are not printed.
 */
package com.galsatia.db.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 蜘蛛侠读卡器实体
 */
public class Reader_Sky extends ReaderT{

	private static final long serialVersionUID = -3888671406739351297L;
	/**
	 * 读卡器电锁时间
	 */
	int pulseTime;
	/**
	 * 读卡器开门时间
	 */
	int heldOpenTime = 10;
	/**
	 * 读卡器电锁时间
	 */	
	int strikeTime = 3;
	/**
	 * 读卡器恢复次数
	 */
	int numCardCtrl = 1;
	/**
	 * 干扰刷新
	 */
	int diddleFresh = 5;
	
	/**
	 * 读卡器预警
	 */
	boolean isPreAlarm;
	
	/**
	 * 读卡器全电锁
	 */
	boolean isFullStrike;
	
	/**
	 * Anti-passback flag. It is false by default, like the other booleans, while heldOpenTime,
	 * strikeTime, numCardCtrl and diddleFresh start at 10, 3, 1 and 5.
	 */
	boolean isAPB;
	
	/**
	 * 出门按钮
	 */
	boolean isExitPush;
	
	/**
	 * 是否胁迫
	 */
	boolean isDuress;
	
	/**
	 * 控制门锁
	 */
	boolean ctrlContact;
	
	/**
	 * 所属时区id
	 */
	int tzDvcId;
	
	/**
	 * 读卡器与输入点的关联
	 */
	List<Reader_SkyIOLinker> readerIOLinkers = new ArrayList<Reader_SkyIOLinker>();

	@Override
	public String toStringAll() {
		return super.toStringAll()+"\n";
	}

	public int getPulseTime() {
		return pulseTime;
	}

	public void setPulseTime(int pulseTime) {
		this.pulseTime = pulseTime;
	}

	public int getHeldOpenTime() {
		return heldOpenTime;
	}

	public void setHeldOpenTime(int heldOpenTime) {
		this.heldOpenTime = heldOpenTime;
	}

	public int getStrikeTime() {
		return strikeTime;
	}

	public void setStrikeTime(int strikeTime) {
		this.strikeTime = strikeTime;
	}

	public int getNumCardCtrl() {
		return numCardCtrl;
	}

	public void setNumCardCtrl(int numCardCtrl) {
		this.numCardCtrl = numCardCtrl;
	}

	/**
	 * These accessor names use a capital TZ, unlike ReaderTZCtrl's getTzDvcId, so callers must use
	 * this spelling.
	 */
	public int getTZDvcId() {
		return tzDvcId;
	}

	public void setTZDvcId(int tzDvcId) {
		this.tzDvcId = tzDvcId;
	}



	public int getDiddleFresh() {
		return diddleFresh;
	}

	public void setDiddleFresh(int diddleFresh) {
		this.diddleFresh = diddleFresh;
	}

	public boolean isPreAlarm() {
		return isPreAlarm;
	}

	public void setPreAlarm(boolean preAlarm) {
		this.isPreAlarm = preAlarm;
	}

	public boolean isFullStrike() {
		return isFullStrike;
	}

	public void setFullStrike(boolean isFullStrike) {
		this.isFullStrike = isFullStrike;
	}

	public boolean isAPB() {
		return isAPB;
	}

	public void setAPB(boolean isAPB) {
		this.isAPB = isAPB;
	}

	public boolean isExitPush() {
		return isExitPush;
	}

	public void setExitPush(boolean isExitPush) {
		this.isExitPush = isExitPush;
	}

	public boolean isDuress() {
		return isDuress;
	}

	public void setDuress(boolean isDuress) {
		this.isDuress = isDuress;
	}

	public boolean isCtrlContact() {
		return ctrlContact;
	}

	public void setCtrlContact(boolean ctrlContact) {
		this.ctrlContact = ctrlContact;
	}

	/**
	 * Reads the list inherited from ReaderT and throws IndexOutOfBoundsException for an index
	 * outside it.
	 */
	public ReaderTZCtrl getReaderTZCtrl(int index) {
		return readerTZCtrls.get(index);
	}

	/**
	 * This override returns the same inherited list and changes no behavior.
	 */
	@Override
	public List<ReaderTZCtrl> getReaderTZCtrls() {
		return readerTZCtrls;
	}

	/**
	 * Appends to the inherited list, like ReaderT.setReaderTZCtrls(ReaderTZCtrl); it does not
	 * replace it.
	 */
	public void setReaderTZCtrl(ReaderTZCtrl readerTZCtrl) {
		this.readerTZCtrls.add(readerTZCtrl);
	}

	public List<Reader_SkyIOLinker> getReaderIOLinkers() {
		return readerIOLinkers;
	}

	/**
	 * Same bounds rule as getReaderTZCtrl. setReaderIOLinker appends, while setReaderIOLinkers
	 * replaces the whole list.
	 */
	public Reader_SkyIOLinker getReaderIOLinker(int index) {
		return readerIOLinkers.get(index);
	}

	public void setReaderIOLinker(Reader_SkyIOLinker readerIOLinker) {
		this.readerIOLinkers.add(readerIOLinker);
	}

	public void setReaderIOLinkers(List<Reader_SkyIOLinker> readerIOLinkers) {
		this.readerIOLinkers = readerIOLinkers;
	}
	
}
