/*
 * Tree adapter for department nodes; the base class handles expansion, visible rows and indenting,
 * while this class only fills one row view per node with its icon and name.
 */
package com.galsatia.acs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsatia.acs.R;
import com.galsatia.db.bean.DepartmentNode;

import java.util.List;

/**
 * 描述：部门树的适配器
 */
public class DepartmentAdapter<T> extends TreeListViewAdapter<T> {

	public DepartmentAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		super(tree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(DepartmentNode node, int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when no view is available to reuse.
			convertView = mInflater.inflate(R.layout.item_department_list, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_item_depart_icon);
		TextView name = (TextView) convertView.findViewById(R.id.tv_item_depart_name);
		if (node.getIcon() == -1) {
			// An icon value of -1 means no icon; INVISIBLE still takes up layout space, so names
			// stay lined up with rows that have icons.
			icon.setVisibility(View.INVISIBLE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(node.getIcon());
		}
		name.setText(node.getName());
		return convertView;
	}
}
