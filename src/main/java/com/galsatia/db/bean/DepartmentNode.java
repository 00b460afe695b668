/*
 * Holds one node of a department tree. The parent link and the children list are separate, and
 * setParent does not add this node to the parent's children. Callers must set both links, or
 * isRoot, isLeaf and getLevel disagree.
 */
package com.galsatia.db.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门树的节点
 */
public class DepartmentNode {
	int recNum;
	/**
	 * Only a stored id; isRoot and getLevel use the parent reference, not this value.
	 */
	int parentId;
	String name;

	/**
	 * 是否展开
	 */
	boolean isExpand = false;

	/**
	 * 图标，-1 表示无
	 */
	int icon = -1;

	DepartmentNode parent;

	/**
	 * Starts empty and is returned as the live list, so callers add children through getChildren.
	 */
	List<DepartmentNode> children = new ArrayList<DepartmentNode>();

	public DepartmentNode() {
	}

	public DepartmentNode(int recNum, int parentId, String name) {
		this.recNum = recNum;
		this.parentId = parentId;
		this.name = name;
	}

	public int getRecNum() {
		return recNum;
	}

	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DepartmentNode> getChildren() {
		return children;
	}

	public void setParent(DepartmentNode parent) {
		this.parent = parent;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public boolean isLeaf() {
		return children.size() == 0;
	}

	public boolean isRoot() {
		return parent == null;
	}

	/**
	 * A root has no parent to expand, so it returns false.
	 */
	public boolean isParentExpand() {
		return parent != null && parent.isExpand();
	}

	/**
	 * 层级，根为0
	 */
	public int getLevel() {
		// Walks up the parent links: a root gives 0, its child 1 and a grandchild 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}
}
