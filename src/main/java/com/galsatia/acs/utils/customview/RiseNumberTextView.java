/*
 * A text view whose text counts from a start number to an end number. withNumber stores the range
 * and picks integer or float mode, and setDuration sets the length, which is 1500 ms unless
 * changed. start launches a ValueAnimator that reports back to onAnimationUpdate, which writes
 * each value as text. On the last frame it marks the view stopped and calls the end listener.
 * While the running flag is set, start does nothing.
 */
package com.galsatia.acs.utils.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galsatia.acs.dao.IRiseNumber;

import java.text.DecimalFormat;

public class RiseNumberTextView extends TextView
        implements IRiseNumber, ValueAnimator.AnimatorUpdateListener {

    public RiseNumberTextView(Context context) {
        this(context, null);
    }

    public RiseNumberTextView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RiseNumberTextView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context, attr);
    }

    private static final int STOPPED = 0;

    private static final int RUNNING = 1;

    /**
     * Set to RUNNING by start and returned to STOPPED only by an update whose fraction reaches 1.
     */
    private int mPlayingState = STOPPED;

    private DecimalFormat mDFnum;
    /**
     * Tags for the two display modes; mNumberType starts in integer mode.
     */
    private static final int VALUE_FLOAT = 0x1010;
    private static final int VALUE_NUM = 0x1020;
    private long mDuration = 1500;
    private int mNumberType = VALUE_NUM;

    private float mStartNumber;
    private float mEndNumber;

    private EndListener mEndListener = null;

    private void init(Context context, AttributeSet attrs) {
        mDFnum = new DecimalFormat("##0.00");
    }

    public boolean isRunning() {
        return (mPlayingState == RUNNING);
    }

    private void runFloat() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mStartNumber, mEndNumber);
        valueAnimator.setDuration(mDuration);
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
    }

    private void runInt() {
        // The stored floats are cast to int, truncating any fraction.
        ValueAnimator valueAnimator = ValueAnimator.ofInt((int) mStartNumber, (int) mEndNumber);
        valueAnimator.setDuration(mDuration);
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
    }


    static final int[] mSizeTable = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};
    /**
     * Returns the number of decimal digits in a non-negative int: 0..9 gives 1 and 100 gives 3.
     * The loop always stops because the last entry is Integer.MAX_VALUE, and any negative value
     * returns 1.
     */
    static int sizeOfInt(int x) {
        for (int i = 0; ; i++)
            if (x <= mSizeTable[i])
                return i+1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The formatter is also created in init, so a view built in code has one as well.
        mDFnum = new DecimalFormat("##0.00");
    }

    @Override
    public void start() {
        if (!isRunning()) {
            mPlayingState = RUNNING;
            switch (mNumberType) {
                case VALUE_FLOAT:
                    runFloat();
                    break;
                case VALUE_NUM:
                    runInt();
                    break;
            }
        }
    }

    @Override
    public void withNumber(float startNumber, float endNumber) {
        this.mStartNumber = startNumber;
        this.mEndNumber = endNumber;
        // A new range and mode are used from the next start.
        mNumberType = VALUE_FLOAT;
    }

    @Override
    public void withNumber(int startNumber, int endNumber) {
        this.mStartNumber = startNumber;
        this.mEndNumber = endNumber;
        mNumberType = VALUE_NUM;
    }

    @Override
    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public void setOnEndListener(EndListener callback) {
        mEndListener = callback;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        String numStr = animation.getAnimatedValue().toString();
        switch (mNumberType) {
            case VALUE_FLOAT:
                // Float values show two decimals and at least one integer digit, so 3.14159
                // becomes "3.14" and 0.5 becomes "0.50".
                setText(mDFnum.format(Float.parseFloat(numStr)));
                break;
            case VALUE_NUM:
                setText(numStr);
                break;
        }

        // The last frame reports fraction 1. The running flag is cleared before the listener runs,
        // so the listener can call start again.
        if (1.0f <= animation.getAnimatedFraction()) {
            mPlayingState = STOPPED;
            if (mEndListener != null) {
                mEndListener.onEndFinish();
            }
        }
    }
}
