/*
 * Holds one card: its id and owning user id, a PIN and flag settings, a status, creation and
 * expiry times, and two child lists of CardAccessLevel and CardPercision entries. esCortId and
 * cardType start at the sentinel VALUE_NONE, and active takes one of the ACTVICE_ codes.
 * toStringMemo gives a short summary of the card id, user id and cardStr.
 */
package com.galsatia.db.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 卡片信息表 T_Card
 * 
 */
public class CardInfo {
	/**
	 * The sentinels are -1, -2 and -3. Within this class only VALUE_NONE is used, as the starting
	 * value of esCortId and cardType.
	 */
	public final static int VALUE_ALL = -1;
	public final static int VALUE_LOCAL =-2 ;
	public final static int VALUE_NONE =-3 ;
	/**
	 * These are the codes for the active field. active defaults to 0, so a card whose status was
	 * never set reads as ACTVICE_SCRAP, not ACTVICE_NORMAL.
	 */
	public final static int ACTVICE_SCRAP =0 ;
	public final static int ACTVICE_NORMAL =1 ;
	public final static int ACTVICE_LOSS =2 ;

	/**
	 * It leaves out the status, the dates and both lists. cardStr prints as null until it is set.
	 */
	public String toStringMemo() {
		return "CardId=" + cardId + ", UserId=" + userId + ", CardStr="
				+ cardStr;
	}

	/*卡片信息*/
	long cardId;// 卡号

	int userId;

	boolean longAccess;
	String pin; // 卡用户密码
	boolean isPINCmd;
	boolean isAPBControl;// APB:
	// Anti-passback Active

	int esCortId=VALUE_NONE;//CardMask
	/**
	 * cardType starts at VALUE_NONE (-3), as esCortId does, so 0 is not the unset marker for these
	 * two fields.
	 */
	int cardType=VALUE_NONE;

	int active;//ACTVICE_NORMAL=1, ACTVICE_LOSS=2;
	Date createTime;
	Date expirationTime;

	int cardSet;

	String cardStr;

	/**
	 * Both lists start empty. The getters return the live lists and the setters store the caller's
	 * list reference, so changes made through either show up in this card.
	 */
	List<CardAccessLevel> cardALs=new ArrayList<CardAccessLevel>();
	List<CardPercision> cardPers=new ArrayList<CardPercision>();

	public List<CardPercision> getCardPers() {
		return cardPers;
	}

	public void setCardPers(List<CardPercision> cardPers) {
		this.cardPers = cardPers;
	}


	public List<CardAccessLevel> getCardALs() {
		return cardALs;
	}

	public void setCardALs(List<CardAccessLevel> cardALs) {
		this.cardALs = cardALs;
	}


	public long getCardId() {
		return cardId;
	}

	public void setCardId(long cardId) {
		this.cardId = cardId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(Date expirationTime) {
		this.expirationTime = expirationTime;
	}

	public boolean isAPBControl() {
		return isAPBControl;
	}

	public void setAPBControl(boolean isAPBControl) {
		this.isAPBControl = isAPBControl;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public int getEsCortId() {
		return esCortId;
	}

	public void setEsCortId(int esCortId) {
		this.esCortId = esCortId;
	}

	public String getCardStr() {
		return cardStr;
	}

	public void setCardStr(String cardStr) {
		this.cardStr = cardStr;
	}

	public int getCardSet() {
		return cardSet;
	}

	public void setCardSet(int cardSet) {
		this.cardSet = cardSet;
	}

	public boolean isPINCmd() {
		return isPINCmd;
	}

	public void setPINCmd(boolean isPINCmd) {
		this.isPINCmd = isPINCmd;
	}

	/**
	 * This accessor uses the get prefix while the other boolean accessors use is; both forms are
	 * valid JavaBeans accessors for a boolean.
	 */
	public boolean getLongAccess() {
		return longAccess;
	}

	public void setLongAccess(boolean longAccess) {
		this.longAccess = longAccess;
	}



}
