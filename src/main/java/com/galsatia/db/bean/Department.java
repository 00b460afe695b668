/*
 * Department record that adds a parent id to the inherited recNum and name, and can be printed in
 * full or by name only.
 */
package com.galsatia.db.bean;

/**
 * 人员/卡片-部门
 * 对应T_Department
 *
 */
public class Department extends ObjectT {

	private static final long serialVersionUID = 3428624139338620030L;

	public final static int DEPARTMENT_DEFAULT=150;

	/**
	 * Package-private, so same-package code can read or write it without the accessors.
	 */
	int parentId;


	@Override
	public String toString() {
		return "recNum="+recNum+",parentId="+parentId+",name="+name;
	}

    public String toStringByName() {
		return name;
	}
	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

}
