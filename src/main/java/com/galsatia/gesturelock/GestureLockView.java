/*
 * Draws a 3×3 grid of circles, records the cells a finger passes through and reports the digit
 * string when the finger lifts. Touch events fill points through addPoint. onDraw renders the
 * circles, the connecting lines and a trailing line to the finger, using that list and the state
 * colour. setResult changes the colour, then posts clearRunnable to wipe the pattern after 500 ms.
 * Touches are ignored until onSizeChanged has set cellSize.
 */
package com.galsatia.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：九宫格手势密码控件。密码是依次经过的点的编号（1-9，从左上到右下）组成的字符串
 */
public class GestureLockView extends View {

	private static final int NORMAL = 0;
	private static final int SUCCESS = 1;
	private static final int ERROR = 2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Integer> points = new ArrayList<Integer>();// 已经过的点
	private float cellSize;
	private float left, top;
	private float moveX, moveY;
	private boolean drawing;
	private int state = NORMAL;
	private String key = "";
	private OnGestureFinishListener onGestureFinishListener;

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(8);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The grid is the largest centred square: in a 300×500 view each cell is 100 px and the
		// grid starts at top 100.
		int size = Math.min(w, h);
		cellSize = size / 3f;
		left = (w - size) / 2f;
		top = (h - size) / 2f;
	}

	private float centerX(int index) {
		// Cells are numbered row by row from 0, so index 5 is column 2 of row 1.
		return left + (index % 3 + 0.5f) * cellSize;
	}

	private float centerY(int index) {
		return top + (index / 3 + 0.5f) * cellSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int color = state == ERROR ? Color.RED : (state == SUCCESS ? Color.GREEN : Color.rgb(0x21, 0x96, 0xF3));
		for (int i = 0; i < 9; i++) {
			paint.setStyle(points.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(points.contains(i) ? color : Color.GRAY);
			// The drawn radius is a fifth of a cell, while addPoint accepts hits within a third of
			// a cell.
			canvas.drawCircle(centerX(i), centerY(i), cellSize / 5, paint);
		}
		paint.setColor(color);
		for (int i = 1; i < points.size(); i++) {
			canvas.drawLine(centerX(points.get(i - 1)), centerY(points.get(i - 1)), centerX(points.get(i)),
					centerY(points.get(i)), paint);
		}
		if (drawing && !points.isEmpty()) {
			int last = points.get(points.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), moveX, moveY, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before layout cellSize is 0, and addPoint would divide by it.
		if (!isEnabled() || cellSize == 0) {
			return false;
		}
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Cancels a pending clear so it cannot wipe the new pattern in the middle of the
			// gesture.
			removeCallbacks(clearRunnable);
			points.clear();
			state = NORMAL;
			drawing = true;
			addPoint();
			break;
		case MotionEvent.ACTION_MOVE:
			addPoint();
			break;
		case MotionEvent.ACTION_UP:
			addPoint();
			drawing = false;
			if (!points.isEmpty() && onGestureFinishListener != null) {
				StringBuilder password = new StringBuilder();
				for (int p : points) {
					// The stored indices start at 0, so adding 1 gives digits 1–9; a left-to-right
					// swipe across the top row yields "123".
					password.append(p + 1);
				}
				// Both callbacks fire for every finished gesture; the listener decides whether to
				// check the result against key or to record a new password.
				onGestureFinishListener.OnGestureFinish(password.toString().equals(key));
				onGestureFinishListener.OnSettingFinish(password.toString());
			}
			break;
		}
		invalidate();
		return true;
	}

	private void addPoint() {
		// Casting truncates toward zero, so a touch just left of the grid (between -cellSize and
		// 0) maps to column 0; the distance test below then rejects it.
		int col = (int) ((moveX - left) / cellSize);
		int row = (int) ((moveY - top) / cellSize);
		if (col < 0 || col > 2 || row < 0 || row > 2) {
			return;
		}
		int index = row * 3 + col;
		// 只有落在圆内才算经过
		float dx = moveX - centerX(index), dy = moveY - centerY(index);
		// A cell is added at most once, so crossing it again does not repeat its digit.
		if (!points.contains(index) && dx * dx + dy * dy <= cellSize * cellSize / 9) {
			points.add(index);
		}
	}

	private final Runnable clearRunnable = new Runnable() {
		public void run() {
			points.clear();
			state = NORMAL;
			invalidate();
		}
	};

	/**
	 * 显示成功或失败的颜色，稍后清除图案
	 */
	public void setResult(boolean success) {
		state = success ? SUCCESS : ERROR;
		invalidate();
		removeCallbacks(clearRunnable);
		// Removing the pending clear first means only the latest result's clear stays scheduled.
		postDelayed(clearRunnable, 500);
	}

	/**
	 * 设置要验证的密码
	 */
	public void setKey(String key) {
		this.key = key;
	}

	public void setOnGestureFinishListener(OnGestureFinishListener onGestureFinishListener) {
		this.onGestureFinishListener = onGestureFinishListener;
	}

	public interface OnGestureFinishListener {
		/** 绘制完成：与密码是否一致 */
		void OnGestureFinish(boolean success);

		/** 绘制完成：绘制的密码 */
		void OnSettingFinish(String password);
	}
}
