/*
 * Generic adapter fixed to the panel list item layout.
 */
package com.galsatia.acs.adapter;

import android.content.Context;

import com.galsatia.acs.R;
import com.galsatia.adapter.CommonAdapter;
import com.galsatia.adapter.ViewHolder;
import com.galsatia.db.bean.PanelT;

import java.util.List;

public class MyAdapterWidthCommonAdapter<T> extends CommonAdapter<T> {

	public MyAdapterWidthCommonAdapter(Context context, List<T> datas) {
		super(context, datas, R.layout.item_panel_list);
	}

	/**
	 * An overload, not an override, since T erases to Object; it sets the reader name and clears
	 * message and state only when called directly.
	 */
	public void convert(ViewHolder holder, PanelT bean){
		holder.setText(R.id.tv_reader_name, bean.getName())
		.setText(R.id.tv_reader_message, null)
		.setText(R.id.tv_reader_state, null);
	}

	@Override
	public void convert(ViewHolder holder, T t) {

	}

}
