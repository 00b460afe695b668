/*
 * Binds a list of items to an adapter view. getView gets a recycled or newly inflated row through
 * ViewHolder.get and passes it with the item to the subclass's convert.
 */
package com.galsatia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 描述：通用适配器，子类只需实现 convert 绑定一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * May be null; getCount then reports 0 rows.
	 */
	protected List<T> mDatas;
	protected final int mItemLayoutId;
	/** 列表的滚动状态 */
	protected int scrollStauts = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		mContext = context;
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
	}

	/**
	 * 更换数据并刷新列表
	 */
	public void updateListView(List<T> datas) {
		// Replaces the list reference, not its contents, and then asks attached views to redraw.
		mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder.get reuses convertView's holder when the list recycles a row, so convert must
		// set every field it shows, or stale values from an earlier item remain.
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * Called once per getView with the row's holder and the item at that position.
	 */
	public abstract void convert(ViewHolder holder, T item);
}
