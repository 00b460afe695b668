/*
 * Base expandable-list adapter over a list of groups and a matching list of child lists, where
 * index i of mChildren holds the children of group i. Subclasses fill rows through convertGroup
 * and convertChild, and the optional listeners run after each row is filled. getGroupView records
 * each group's expanded state in mGroupCheck, and a touch listener on the parent list tracks
 * whether a finger is down. updateListView swaps both lists and refreshes.
 */
package com.galsatia.acs.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.galsatia.adapter.ViewHolder;

import java.util.List;

/**
 * 描述：设备的组（读卡器、报警板）和子项（输入、输出）列表的通用适配器
 */
public abstract class DeviceNodeAdapter<T> extends BaseExpandableListAdapter {

	protected Context mContext;
	protected List<T> mGroups;
	protected List<List<T>> mChildren;
	private final int mGroupLayoutId;
	private final int mChildLayoutId;
	/**
	 * Expanded state per group, written in getGroupView and resized when the group count changes.
	 */
	private boolean[] mGroupCheck = new boolean[0];
	/**
	 * True while a finger is on the list, for example during a drag.
	 */
	private boolean mScrolling;// 手指在列表上
	/**
	 * The parent list that already has the touch listener, so it is installed only once.
	 */
	private View mTouchView;
	private OnGroupChangedListener mOnGroupChangedListener;
	private OnChildChangedListener mOnChildChangedListener;

	public DeviceNodeAdapter(Context context, List<T> groups, int groupLayoutId, List<List<T>> children,
			int childLayoutId) {
		mContext = context;
		mGroups = groups;
		mGroupLayoutId = groupLayoutId;
		mChildren = children;
		mChildLayoutId = childLayoutId;
	}

	public abstract void convertGroup(ViewHolder holder, T item);

	public abstract void convertChild(ViewHolder holder, T item);

	public void updateListView(List<T> groups, List<List<T>> children) {
		mGroups = groups;
		mChildren = children;
		notifyDataSetChanged();
	}

	/** 组是否展开 */
	public boolean getGroupCheck(int groupPosition) {
		// Positions past the recorded array, such as groups not drawn yet, read as collapsed.
		return groupPosition < mGroupCheck.length && mGroupCheck[groupPosition];
	}

	/** 手指是否在列表上 */
	public boolean isScrolling() {
		return mScrolling;
	}

	public void setOnGroupChangedListener(OnGroupChangedListener l) {
		mOnGroupChangedListener = l;
	}

	public void setOnChildChangedListener(OnChildChangedListener l) {
		mOnChildChangedListener = l;
	}

	@Override
	public int getGroupCount() {
		return mGroups == null ? 0 : mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Needs an entry in mChildren for every group position, or the list lookup throws.
		return mChildren.get(groupPosition).size();
	}

	@Override
	public T getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public T getChild(int groupPosition, int childPosition) {
		return mChildren.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions and are marked unstable, so they are not kept across data
		// changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		watchTouch(parent);
		// Arrays.copyOf fills new entries with false and cuts off extra ones, so groupPosition is
		// within range before the write below.
		if (mGroupCheck.length != getGroupCount()) {
			mGroupCheck = java.util.Arrays.copyOf(mGroupCheck, getGroupCount());
		}
		mGroupCheck[groupPosition] = isExpanded;
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mGroupLayoutId, groupPosition);
		convertGroup(holder, getGroup(groupPosition));
		if (mOnGroupChangedListener != null) {
			mOnGroupChangedListener.OnGroupChanged(holder, groupPosition, isExpanded);
		}
		return holder.getConvertView();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mChildLayoutId, childPosition);
		convertChild(holder, getChild(groupPosition, childPosition));
		if (mOnChildChangedListener != null) {
			mOnChildChangedListener.OnGroupChanged(holder, groupPosition, childPosition, isLastChild);
		}
		return holder.getConvertView();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private void watchTouch(View list) {
		if (mTouchView == list) {
			return;
		}
		mTouchView = list;
		list.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// Down and move set the flag, while up and cancel clear it; returning false lets
				// the list still handle the touch and scroll.
				mScrolling = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
				return false;
			}
		});
	}

	public interface OnGroupChangedListener {
		void OnGroupChanged(ViewHolder holder, int groupPosition, boolean checkState);
	}

	public interface OnChildChangedListener {
		void OnGroupChanged(ViewHolder holder, int groupPosition, int childPosition, boolean isLastChild);
	}
}
