/*
 * Adds to ExpandableListView a two-argument constructor, so the view can be inflated from XML, and
 * declares a callback that supplies a header view and updates it for the first visible group.
 */
package com.galsatia.acs.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 描述：可固定组标题的 ExpandableListView
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The implementer owns the header view; firstVisibleGroupPos is the group whose title the
	 * header should show.
	 */
	public interface OnHeaderUpdateListener {
		/** 返回固定在顶部的组标题 */
		View getPinnedHeader();

		/** 更新固定的组标题 */
		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}
}
