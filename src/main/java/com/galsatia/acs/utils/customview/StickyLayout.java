/*
 * Collapses and re-expands a header child found by id R.id.sticky_header, by changing its layout
 * height as the finger moves. The first intercepted event finds the header and records its
 * measured height as the largest allowed height. onInterceptTouchEvent decides when to take over a
 * vertical drag. From then on onTouchEvent resizes the header by each move's offset.
 */
package com.galsatia.acs.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.galsatia.acs.R;

/**
 * 描述：上滑收起头部（sticky_header）、列表（sticky_content）到顶后下滑展开头部的布局
 */
public class StickyLayout extends LinearLayout {

	/**
	 * Looked up lazily on the first intercepted event; while it stays null, no touch is
	 * intercepted.
	 */
	private View mHeader;
	/**
	 * Upper clamp for the header height, read from the measured height at the moment the header is
	 * first found.
	 */
	private int mOriginalHeaderHeight;
	/**
	 * Current header height, always kept within 0 to mOriginalHeaderHeight by setHeaderHeight.
	 */
	private int mHeaderHeight;
	private final int mTouchSlop;
	/**
	 * Y of the previous event, used for per-event resizing; mDownY, by contrast, is fixed at the
	 * down event and is used only for the slop test.
	 */
	private float mLastY;
	private float mDownY;
	private OnGiveUpTouchEventListener mGiveUpTouchEventListener;

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener l) {
		mGiveUpTouchEventListener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mHeader == null) {
			mHeader = findViewById(R.id.sticky_header);
			if (mHeader == null) {
				return false;
			}
			// Measured height is read once; later layout changes to the header do not update the
			// clamp.
			mOriginalHeaderHeight = mHeader.getMeasuredHeight();
			mHeaderHeight = mOriginalHeaderHeight;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mLastY = mDownY;
			break;
		case MotionEvent.ACTION_MOVE:
			// Displacement is measured from the down point, so a drag is judged on its total
			// travel and not on a single step.
			float deltaY = event.getY() - mDownY;
			if (Math.abs(deltaY) <= mTouchSlop) {
				return false;
			}
			// 向上滑且头部未收起，或列表在顶部时向下滑，由本布局处理
			if (deltaY < 0 && mHeaderHeight > 0) {
				return true;
			}
			// A downward drag is taken only when the header is partly collapsed and the listener
			// reports the list can give up the event; with no listener set, downward drags stay
			// with the child.
			if (deltaY > 0 && mHeaderHeight < mOriginalHeaderHeight && mGiveUpTouchEventListener != null
					&& mGiveUpTouchEventListener.giveUpTouchEvent(event)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && mHeader != null) {
			// Example: with a 200 px header at 120, a move from y 50 to y 80 asks for 150; a move
			// of -200 asks for -80, which is clamped to 0.
			setHeaderHeight((int) (mHeaderHeight + event.getY() - mLastY));
		}
		// Updated on every event, including down and up, so the next move's offset starts from
		// here; returning true keeps the move events coming.
		mLastY = event.getY();
		return true;
	}

	private void setHeaderHeight(int height) {
		// Clamps the requested height, then writes it into the header's layout params and requests
		// a new layout so the new height takes effect.
		mHeaderHeight = Math.max(0, Math.min(height, mOriginalHeaderHeight));
		mHeader.getLayoutParams().height = mHeaderHeight;
		mHeader.requestLayout();
	}

	public interface OnGiveUpTouchEventListener {
		/** 列表已在顶部时返回 true，头部可以展开 */
		boolean giveUpTouchEvent(MotionEvent event);
	}
}
