/*
 * A draggable view that follows the finger and still works as a button. The constructor places it
 * near the bottom-right corner. onTouchEvent moves it on each drag step, keeping it inside screen
 * margins, and swaps between two background drawables on press and release. It calls the stored
 * click listener only when the finger lifts with no move in between.
 */
package com.galsatia.acs.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galsatia.acs.R;

public class MoveView extends View {
    /**
     * Set by any ACTION_MOVE and cleared on down and up; this is what tells a tap from a drag.
     */
    private boolean isMoving = false;
    private Context mContext;

    public MoveView(Context context) {
        this(context, null);
    }

    public MoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        int w = this.getWidth();
        int h = this.getHeight();
        // Places the view 60dp in from the right and bottom edges, less its current size; a
        // 1080px-wide screen at density 2 gives x = 1080 - 120 - w.
        int x = getScreenWidth(context) - MoveView.dip2px(context, 60F) - w;
        int y = getScreenHeight(context) - MoveView.dip2px(context, 60F) - h;
        this.setX(x);
        this.setY(y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x, y;
        //获取到手指处的横坐标和纵坐标
        x = (int) event.getRawX() - this.getWidth() / 2;
        y = (int) event.getRawY() - this.getHeight() / 2;
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: //按下
                this.setBackground(getResources().getDrawable(R.drawable.move_view_normal));
                isMoving = false;
                break;
            case MotionEvent.ACTION_MOVE: //移动
                int movX;
                int movY;
                //超过屏幕边缘
                if (x < MoveView.dip2px(mContext, 10F)) {
                    movX = MoveView.dip2px(mContext, 10F);
                } else if (x > getScreenWidth(mContext) - MoveView.dip2px(mContext, 10F) - this.getWidth()) {
                    movX = getScreenWidth(mContext) - MoveView.dip2px(mContext, 10F) - this.getWidth();
                } else {
                    movX = x;
                }
                //超过屏幕边缘
                if (y < MoveView.dip2px(mContext, 100F)) {
                    movY = MoveView.dip2px(mContext, 100F);
                } else if (y > getScreenHeight(mContext) - MoveView.dip2px(mContext, 10F) - this.getHeight() - 0) {
                    movY = getScreenHeight(mContext) - MoveView.dip2px(mContext, 10F) - this.getHeight() - 0;
                } else {
                    movY = y;
                }
                this.setX(movX);
                this.setY(movY);
                isMoving = true;
                break;
            case MotionEvent.ACTION_UP: //抬起
                this.setBackground(getResources().getDrawable(R.drawable.move_view_focused));
                // A single move event between down and up, however small, suppresses the click.
                if (mOnClickListener != null && !isMoving) {
                    mOnClickListener.onClick(MoveView.this);
                }
                isMoving = false;
                break;
        }
        // Consuming every event keeps the whole gesture coming here and skips the superclass
        // handler, so the click comes only from the ACTION_UP branch above.
        return true;
    }

    private OnClickListener mOnClickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
        super.setOnClickListener(l);
    }

    // 返回屏幕的宽度（像素）
    public static int getScreenWidth(Context mContext) {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    // 返回屏幕的高度（像素）
    public static int getScreenHeight(Context mContext) {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context mContext) {
        return mContext.getResources().getDisplayMetrics().density;
    }

    // 把dip转为pix
    public static int dip2px(Context mContext, float dipValue) {
        float scale = getScreenDensity(mContext);
        // Adding 0.5 rounds to the nearest pixel for non-negative values: 10dp at density 2.75 is
        // 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5);
    }
}
