/*
 * Bundles a Department, a UserInfo and a CardInfo for one person. Each starts as a new empty
 * object, so toString works before any setter is called.
 */
package com.galsatia.db.bean;

public class Cardholder {

	Department department=new Department();
	UserInfo user=new UserInfo();
	CardInfo card=new CardInfo();

	@Override
	public String toString() {
		// This calls through all three held objects, so none of the setters may be given null.
		return "DepartmentId=" + department.getRecNum() + ",DepartName="
				+ department.getName() + ",UserId=" + user.getUserId()
				+ ",UserName=" + user.getUserName() + ",PersonNo="
				+ user.getPersonNo() + ",CardId=" + card.getCardId();
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public CardInfo getCard() {
		return card;
	}

	public void setCard(CardInfo card) {
		this.card = card;
	}

}
