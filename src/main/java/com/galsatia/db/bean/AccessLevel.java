/*
 * Extends ObjectT with a level number and a list of AccessLevelList rows. toString returns only
 * the inherited name for display, while toStringAll prints a header and then one line per row.
 */
package com.galsatia.db.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 出入级别表 对应T_AccessLevel
 *
 */
public class AccessLevel extends ObjectT{

	private static final long serialVersionUID = 1337951898705403954L;

	/**
	 * It has the same value, 102, as CardAccessLevel.AL_NOPERMIT.
	 */
	public final static int AL_NOPERMIT=102;

	@Override
	public String toString() {
		return name;
	}

	@Override
	public String toStringAll() {

		// The header comes from super.toString(), ObjectT's version, not from the name-only
		// override above.
		StringBuilder str=new StringBuilder(super.toString()+"\n");
		for(AccessLevelList l:alLists){
			str.append(l.toString()+"\n");
		}

		return str.toString();
	}

	int alNum;


	/**
	 * The list starts empty, so toStringAll prints only the header until rows are added.
	 * setAlLists stores the caller's list reference as given.
	 */
	List<AccessLevelList> alLists=new ArrayList<AccessLevelList>();

    public List<AccessLevelList> getAlLists() {
		return alLists;
	}

	public void setAlLists(List<AccessLevelList> alLists) {
		this.alLists = alLists;
	}

	public int getALNum() {
		return alNum;
	}

	public void setALNum(int alNum) {
		this.alNum = alNum;
	}

}
