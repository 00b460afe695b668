/*
 * Orders cardholders by their sort letters, with "#" after everything else.
 */
package com.galsatia.utils;

import com.galsatia.acs.bean.ListCardholder;

import java.util.Comparator;

/**
 * 描述：按拼音首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<ListCardholder> {

	public int compare(ListCardholder o1, ListCardholder o2) {
		boolean other1 = o1.getSortLetters().equals("#");
		boolean other2 = o2.getSortLetters().equals("#");
		if (other1 || other2) {
			// Boolean.compare puts false before true, so a "#" entry sorts last; two "#" entries
			// compare equal.
			return Boolean.compare(other1, other2);
		}
		// Case-sensitive String order. Null sort letters throw NullPointerException above.
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
