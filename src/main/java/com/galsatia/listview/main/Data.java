/*
 * Holds one access-event row for the event list: person name, device name, event type, card id,
 * person number, a timestamp and a colour value, each with a getter and setter. EventsLoadActivity
 * creates these either empty and filled through setters or through the seven-argument constructor,
 * then renders them through its list adapter.
 */
package com.galsatia.listview.main;

import java.util.Date;

class Data {
	
	private String userName;
	private String deviceName;
	private int eventsType;
	/**
	 * Boxed, so a record made by the no-argument constructor has no card id until setCardId runs,
	 * whereas the int fields start at zero.
	 */
	private Long cardId;
	private int PersonNo;
	private Date ExpirationTime;
	private int color;
	
	public Data() {
		
	}
	
	public Data(String userName,String deviceName,int eventsType,Long cardId,int PersonNo,Date ExpirationTime ,int color) {
		this.userName     = userName;
		this.deviceName   = deviceName;
		this.eventsType   = eventsType;
		this.cardId       = cardId;
		this.PersonNo     = PersonNo;
		this.ExpirationTime = ExpirationTime;
		this.color         = color;
	}
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public int getEventsType() {
		return eventsType;
	}
	public void setEventsType(int eventsType) {
		this.eventsType = eventsType;
	}
	public Long getCardId() {
		return cardId;
	}
	public void setCardId(Long cardId) {
		this.cardId = cardId;
	}
	public int getPersonNo() {
		return PersonNo;
	}
	public void setPersonNo(int personNo) {
		PersonNo = personNo;
	}
	public Date getExpirationTime() {
		return ExpirationTime;
	}
	public void setExpirationTime(Date expirationTime) {
		ExpirationTime = expirationTime;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
	
}
