/*
 * Holds one card's status: its uniqueId, a lastDateTime, an area id, a status code, three
 * violation values, and the lastRdrIId, lastRdrIAddr and lastRdrNum values. Every field except
 * lastDateTime is a plain int, and each accessor stores or returns its field unchanged, with no
 * checks.
 */
package com.galsatia.vertx.bean;

import java.util.Date;

public class CardStatus {
	/**
	 * An int here, while Card holds uniqueId as a long, so a value above 2147483647 cannot be
	 * carried over intact.
	 */
	int uniqueId;

	/**
	 * Null until set, and kept by reference, so later edits to the Date that was passed in show
	 * through.
	 */
	Date lastDateTime;

	int areaId;

	int cardStatus;

	int violationType;

	int violationArea;

	int violationAction;

	int lastRdrIId;

	int lastRdrIAddr;

	int lastRdrNum;

	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	public Date getLastDateTime() {
		return lastDateTime;
	}

	public void setLastDateTime(Date lastDateTime) {
		this.lastDateTime = lastDateTime;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(int cardStatus) {
		this.cardStatus = cardStatus;
	}

	public int getViolationType() {
		return violationType;
	}

	public void setViolationType(int violationType) {
		this.violationType = violationType;
	}

	public int getViolationArea() {
		return violationArea;
	}

	public void setViolationArea(int violationArea) {
		this.violationArea = violationArea;
	}

	public int getViolationAction() {
		return violationAction;
	}

	public void setViolationAction(int violationAction) {
		this.violationAction = violationAction;
	}

	public int getLastRdrIId() {
		return lastRdrIId;
	}

	public void setLastRdrIId(int lastRdrIId) {
		this.lastRdrIId = lastRdrIId;
	}

	public int getLastRdrIAddr() {
		return lastRdrIAddr;
	}

	public void setLastRdrIAddr(int lastRdrIAddr) {
		this.lastRdrIAddr = lastRdrIAddr;
	}

	public int getLastRdrNum() {
		return lastRdrNum;
	}

	public void setLastRdrNum(int lastRdrNum) {
		this.lastRdrNum = lastRdrNum;
	}

}
