package com.galsatia.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galsatia.listview.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 描述：下拉刷新、滑到底部加载更多的 ListView
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

	private static final int NONE = 0;// 正常状态
	private static final int PULL = 1;// 提示下拉
	private static final int RELEASE = 2;// 提示释放
	private static final int REFLASHING = 3;// 正在刷新

	private View header;// 顶部布局
	private View footer;// 底部布局
	private int headerHeight;// 顶部布局的高度
	private int firstVisibleItem;// 第一个可见的item
	private int lastVisibleItem;// 最后一个可见的item
	private int totalItemCount;// 总数量
	private boolean isLoading;// 正在加载
	private boolean isRemark;// 是否在最顶端按下
	private float startY;// 按下时的Y值
	private int state = NONE;
	private ILoadListener iLoadListener;
	private IReflashListener iReflashListener;

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.load_listview_header, null);
		footer = inflater.inflate(R.layout.load_listview_footer, null);
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		topPadding(-headerHeight);
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
		// 头尾不可点击，点击事件只给数据行
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private void topPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding, header.getPaddingRight(), header.getPaddingBottom());
		header.invalidate();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部、有数据行、不在加载中时加载更多
		if (lastVisibleItem == totalItemCount && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& scrollState == SCROLL_STATE_IDLE && !isLoading) {
			isLoading = true;
			footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
			if (iLoadListener != null) {
				iLoadListener.onLoad();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstVisibleItem == 0) {
				isRemark = true;
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			onMove(ev);
			break;
		case MotionEvent.ACTION_UP:
			if (state == RELEASE) {
				reflashStart();
			} else if (state == PULL) {
				state = NONE;
				isRemark = false;
				reflashViewByState();
			}
			isRemark = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void onMove(MotionEvent ev) {
		if (!isRemark) {
			return;
		}
		int space = (int) (ev.getY() - startY);
		int topPadding = space - headerHeight;
		switch (state) {
		case NONE:
			if (space > 0) {
				state = PULL;
			}
			break;
		case PULL:
			topPadding(topPadding);
			if (space > headerHeight + 30) {
				state = RELEASE;
			}
			break;
		case RELEASE:
			topPadding(topPadding);
			if (space < headerHeight + 30) {
				state = PULL;
			} else if (space <= 0) {
				state = NONE;
				isRemark = false;
			}
			break;
		}
		reflashViewByState();
	}

	private void reflashViewByState() {
		TextView tip = (TextView) header.findViewById(R.id.tip);
		View arrow = header.findViewById(R.id.arrow);
		ProgressBar progress = (ProgressBar) header.findViewById(R.id.progress);
		switch (state) {
		case NONE:
			topPadding(-headerHeight);
			break;
		case PULL:
			arrow.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			tip.setText("下拉可以刷新！");
			break;
		case RELEASE:
			arrow.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			tip.setText("松开可以刷新！");
			break;
		case REFLASHING:
			topPadding(50);
			arrow.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			tip.setText("正在刷新...");
			break;
		}
	}

	/**
	 * 显示正在刷新，并通知刷新
	 */
	public void reflashStart() {
		state = REFLASHING;
		reflashViewByState();
		if (iReflashListener != null) {
			iReflashListener.onReflash();
		}
	}

	/**
	 * 刷新完毕
	 */
	public void reflashComplete() {
		state = NONE;
		isRemark = false;
		reflashViewByState();
		TextView lastupdatetime = (TextView) header.findViewById(R.id.lastupdate_time);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		lastupdatetime.setText(format.format(new Date()));
	}

	/**
	 * 加载完毕
	 */
	public void loadComplete() {
		isLoading = false;
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
	}

	public void setILoadListener(ILoadListener iLoadListener, IReflashListener iReflashListener) {
		this.iLoadListener = iLoadListener;
		this.iReflashListener = iReflashListener;
	}

	/** 加载更多数据的回调接口 */
	public interface ILoadListener {
		void onLoad();
	}

	/** 刷新数据的回调接口 */
	public interface IReflashListener {
		void onReflash();
	}
}
