/*
 * Base adapter that shows a tree as a flat list. The constructor turns the data into sorted nodes
 * with TreeHelper, keeps all of them, and shows only the visible ones. Clicking a row toggles that
 * node and rebuilds the visible list before the click listener is told. Subclasses build each row
 * in getConvertView, and getView then indents it by level.
 */
package com.galsatia.acs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galsatia.db.bean.DepartmentNode;
import com.galsatia.utils.TreeHelper;

import java.util.List;

/**
 * 描述：树形列表的适配器，点击有下级的节点时展开或收起
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/** 全部节点 */
	protected List<DepartmentNode> mAllNodes;
	/** 显示的节点 */
	protected List<DepartmentNode> mNodes;
	private OnTreeNodeClickListener onTreeNodeClickListener;

	public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// defaultExpandLevel is passed to TreeHelper, which sets the starting expanded state of
		// the sorted nodes.
		mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
		mNodes = TreeHelper.filterVisibleNodes(mAllNodes);
		tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggles first, so the listener runs after mNodes has been rebuilt.
				expandOrCollapse(position);
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onClick(mNodes.get(position), position);
				}
			}
		});
	}

	/**
	 * 展开或收起有下级的节点
	 */
	public void expandOrCollapse(int position) {
		DepartmentNode n = mNodes.get(position);
		// Leaves have no children, so clicking one only notifies the listener.
		if (n != null && !n.isLeaf()) {
			n.setExpand(!n.isExpand());
			// The visible list is rebuilt from all nodes because toggling shows or hides whole
			// subtrees.
			mNodes = TreeHelper.filterVisibleNodes(mAllNodes);
			notifyDataSetChanged();
		}
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public DepartmentNode getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DepartmentNode node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 按层级缩进
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(DepartmentNode node, int position, View convertView, ViewGroup parent);

	public interface OnTreeNodeClickListener {
		void onClick(DepartmentNode node, int position);
	}
}
