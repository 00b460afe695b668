package com.galsatia.acs.dao;

import android.graphics.Bitmap;

import com.galsatia.db.bean.View_AccessEvents;

/**
 *  The user access events bean.
 * 
 *  @see View_AccessEvents
 */
public class UserAccessEvents extends View_AccessEvents {
	/**
	 * Empty rather than null until set, so callers can read it without a null check.
	 */
	private String personNo = "";
	/**
	 * Stays null until a photo is set; callers must check for null before drawing it.
	 */
	private Bitmap bitmap = null;

	/**
	 *  Get person no from userInfo.
	 * 
	 *  @param No parameter.
	 *  
	 *  @return The user person no.
	 *   
	 */
	public String getPersonNo() {
		return personNo;
	}
	/**
	 *  Set person no for userInfo.
	 * 
	 *  @param personNo : The need set person no.
	 *  
	 *  @return No return.
	 *   
	 */
	public void setPersonNo(String personNo) {
		this.personNo = personNo;
	}
	/**
	 *  Get user photo of BitMap format.
	 * 
	 *  @param No parameter.
	 *  
	 *  @return The user photo of BitMap format.
	 *   
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}
	/**
	 *  Set user photo for the Bitmap.
	 * 
	 *  @param bitmap : The need set user photo.
	 *  
	 *  @return No return.
	 *   
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	/**
	 *  Copy the View_AccessEvents object.
	 * 
	 *  @param accessEvents : The need copy object.
	 *  
	 *  @return No return.
	 */
	public void copy(View_AccessEvents accessEvents) {
		this.setCardId(accessEvents.getCardId());
		this.setColor(accessEvents.getColor());
		this.setDepartmentName(accessEvents.getDepartmentName());
		this.setDeviceId(accessEvents.getDeviceId());
		this.setDeviceName(accessEvents.getDeviceName());
		this.setEventsDateTime(accessEvents.getEventsDateTime());
        this.setEventsTypeId(accessEvents.getEventsTypeId());
        this.setEventsTypeName(accessEvents.getEventsTypeName());
		this.setMemo(accessEvents.getMemo());
        this.setOperatorId(accessEvents.getOperatorId());
        this.setOperatorName(accessEvents.getOperatorName());
        this.setRecNum(accessEvents.getRecNum());
        this.setUploadDateTime(accessEvents.getUploadDateTime());
        this.setUserId(accessEvents.getUserId());
        this.setUserName(accessEvents.getUserName());
	}
	
}
