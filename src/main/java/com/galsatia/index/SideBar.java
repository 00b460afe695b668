/*
 * A vertical A–Z plus "#" index strip. onDraw lays the letters out in equal slots.
 * dispatchTouchEvent maps the touch Y to a slot, highlights it, shows it in an optional overlay
 * TextView and notifies the listener. Lifting the finger clears the highlight, the background and
 * the overlay.
 */
package com.galsatia.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galsatia.listview.R;

/**
 * 描述：右侧的字母索引条，触摸时回调所在的字母，并在中间的 TextView 显示
 */
public class SideBar extends View {

	public static final String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;// 选中的字母
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division leaves any remainder unused at the bottom: 550 px over 27 letters gives
		// 20 px slots with 10 px to spare.
		int singleHeight = height / b.length;
		paint.setTextSize(Math.max(singleHeight * 0.8f, 1));
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.rgb(33, 65, 98));
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			// Text is drawn on its baseline, so each letter's baseline sits at the bottom of its
			// slot.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int oldChoose = choose;
		// 点击的 y 坐标所占总高度的比例 * 数组的长度 = 点击的字母
		final int c = (int) (event.getY() / getHeight() * b.length);
		if (action == MotionEvent.ACTION_UP) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else {
			setBackgroundResource(R.drawable.sidebar_background);
			// The listener fires only when the slot changes, not on every move event.
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
		}
		// Consuming every event keeps the move and up events of the gesture coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
