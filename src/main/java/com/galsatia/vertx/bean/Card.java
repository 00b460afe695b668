/*
 * Mutable record of one card: fixed-size card id and PIN byte buffers, a card set, several access
 * flags, eight access level slots, optional start and end dates, and several int settings. Arrays
 * and dates go in and come out by reference, so a caller who edits a returned array changes this
 * card. The size constants only set the initial buffers; the setters do not enforce them.
 */
package com.galsatia.vertx.bean;

import java.util.Date;

public class Card {
	/**
	 * Length of the cardId buffer created for each new Card; getCardlength also returns it.
	 */
	public static final int CARDLENGTH = 40;

	public static final int PIN_MAXLENGTH = 8;

	/**
	 * Number of slots in the accessLevel array created at construction, so the valid indexes run
	 * from 0 to 7.
	 */
	public static final int ACCESSLEVEL_MAXCOUNT = 8;

	/**
	 * Starts as 40 zero bytes; setCardId swaps in the given array without checking its length.
	 */
	private byte[] cardId = new byte[CARDLENGTH]; // 卡号长度固定40

	private int cardSet; // 卡集ID

	private boolean isNoFormat; // 是否不是根据格式来?

	/**
	 * Starts as 8 zero bytes; setPin replaces it with any array, of any length, or with null.
	 */
	private byte[] pin = new byte[PIN_MAXLENGTH];

	private int accessType; // 访问类型

	/**
	 * A long here, while CardStatus keeps its uniqueId as an int.
	 */
	private long uniqueId; // 唯一ID

	private boolean isDeleted; // 是否被删除，一般为否

	/**
	 * setAccessLevel(int, int) writes into whichever array is held at that moment, so after
	 * setAccessLevel(int[]) it changes the caller's array.
	 */
	private int accessLevel[] = new int[ACCESSLEVEL_MAXCOUNT]; // 访问级别

	private boolean passbackExempt; // 是否PASSBACK免除？

	private boolean inputSuppressed; // 输入暂停？

	private boolean extendedAccess; // 延长通行？

	private boolean accessDeleted; // 访问已删除？

	private boolean pinCmd; // 是否允许KEYPAD输入PIN CODE？

	private boolean cardIssueLevel; // 卡发行级别？

	/**
	 * Null means not set; the Date is kept by reference, not copied.
	 */
	private Date startDate = null; // 访问开始时间

	/**
	 * Null means not set; the Date is kept by reference, not copied.
	 */
	private Date endDate = null; // 访问结束时间

	private int role;

	private int pinExempt;

	private int outputGroupMode;

	private int outScheduleElevatorGroup;

	private int inScheduleElevatorGroup;

	private int escortId;

	/**
	 * Returns the internal array itself, so writing into the result changes this card.
	 */
	public byte[] getCardId() {
		return cardId;
	}

	public void setCardId(byte[] cardId) {
		this.cardId = cardId;
	}

	public int getCardSet() {
		return cardSet;
	}

	public void setCardSet(int cardSet) {
		this.cardSet = cardSet;
	}

	public boolean isNoFormat() {
		return isNoFormat;
	}

	public void setNoFormat(boolean isNoFormat) {
		this.isNoFormat = isNoFormat;
	}

	public byte[] getPin() {
		return pin;
	}

	public void setPin(byte[] pin) {
		this.pin = pin;
	}

	public int getAccessType() {
		return accessType;
	}

	public void setAccessType(int accessType) {
		this.accessType = accessType;
	}

	public long getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(long uniqueId) {
		this.uniqueId = uniqueId;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public int[] getAccessLevel() {
		return accessLevel;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for an index below 0, or at or past the length of the
	 * held array, which is 8 unless the array has been replaced.
	 */
	public int getAccessLevel(int index) {
		return accessLevel[index];
	}

	public void setAccessLevel(int index, int accessLevel) {
		this.accessLevel[index] = accessLevel;
	}

	public void setAccessLevel(int[] accessLevel) {
		this.accessLevel = accessLevel;
	}

	public boolean isPassbackExempt() {
		return passbackExempt;
	}

	public void setPassbackExempt(boolean passbackExempt) {
		this.passbackExempt = passbackExempt;
	}

	public boolean isInputSuppressed() {
		return inputSuppressed;
	}

	public void setInputSuppressed(boolean inputSuppressed) {
		this.inputSuppressed = inputSuppressed;
	}

	public boolean isExtendedAccess() {
		return extendedAccess;
	}

	public void setExtendedAccess(boolean extendedAccess) {
		this.extendedAccess = extendedAccess;
	}

	public boolean isAccessDeleted() {
		return accessDeleted;
	}

	public void setAccessDeleted(boolean accessDeleted) {
		this.accessDeleted = accessDeleted;
	}

	public boolean isPinCmd() {
		return pinCmd;
	}

	public void setPinCmd(boolean pinCmd) {
		this.pinCmd = pinCmd;
	}

	public boolean isCardIssueLevel() {
		return cardIssueLevel;
	}

	public void setCardIssueLevel(boolean cardIssueLevel) {
		this.cardIssueLevel = cardIssueLevel;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public int getEscortId() {
		return escortId;
	}

	public void setEscortId(int escortId) {
		this.escortId = escortId;
	}

	public int getInScheduleElevatorGroup() {
		return inScheduleElevatorGroup;
	}

	public void setInScheduleElevatorGroup(int inScheduleElevatorGroup) {
		this.inScheduleElevatorGroup = inScheduleElevatorGroup;
	}

	public int getOutScheduleElevatorGroup() {
		return outScheduleElevatorGroup;
	}

	public void setOutScheduleElevatorGroup(int outScheduleElevatorGroup) {
		this.outScheduleElevatorGroup = outScheduleElevatorGroup;
	}

	public int getOutputGroupMode() {
		return outputGroupMode;
	}

	public void setOutputGroupMode(int outputGroupMode) {
		this.outputGroupMode = outputGroupMode;
	}

	public int getPinExempt() {
		return pinExempt;
	}

	public void setPinExempt(int pinExempt) {
		this.pinExempt = pinExempt;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	/**
	 * Returns the constant 40 whatever the length of any card's current cardId array, which
	 * setCardId can change.
	 */
	public static int getCardlength() {
		return CARDLENGTH;
	}

}
