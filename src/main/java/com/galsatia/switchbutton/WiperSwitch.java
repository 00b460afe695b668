/*
 * Draws an on/off switch from three bitmaps (the on background, the off background and the slider)
 * and lets the user drag or tap it. The constructor reads the custom attributes, then init() picks
 * the bitmaps from a built-in style number or converts the three supplied drawables, and registers
 * the view as its own touch listener. onTouch updates the shared fields nowX, onSlip and nowStatus
 * and invalidates; onDraw reads those fields to pick the background and the slider position. On
 * finger up the listener is told the state, and setChecked sets the same fields from code.
 */
package com.galsatia.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galsatia.wiperswitch.R;

/**
 * 描述：  炫酷的WiperSwitch ,自定义View 继承View 重写onDraw()方法
 */
public class WiperSwitch extends View implements View.OnTouchListener {

    /**
     * Style numbers 1 to 7 match the styleType attribute values; any other value, including 0 when
     * the attribute is absent, falls to init()'s default branch, which uses the attribute
     * drawables.
     */
    private final static int DEFAULT_FLAT = 1;
    private final static int DEFAULT_FILLET = 2;
    private final static int DEFAULT_WORD = 3;
    private final static int DEFAULT_STYLE_1 = 4;
    private final static int DEFAULT_STYLE_2 = 5;
    private final static int DEFAULT_STYLE_3 = 6;
    private final static int DEFAULT_STYLE_4 = 7;

    //默认样式
    private int styleType;

    //按钮当前开关状态
    private boolean nowStatus = false;

    /**
     * background_On 开关状态为on时的背景图
     * background_Off 开关状态为off时的背景图
     * background_Slipper 滑动开关背景图
     */
    private Drawable background_On;
    private Drawable background_Off;
    private Drawable background_Slipper;

    //两个按钮状态图片
    private Bitmap bg_on;
    private Bitmap bg_off;

    //滑动按钮背景图片
    private Bitmap slipper_btn;

    //是否在滑动
    private boolean onSlip = false;

    //按下时的x坐标
    private float downX;

    //当前的x坐标
    private float nowX;

    /**
     * Called on every ACTION_UP that reaches onTouch, even when the state did not change.
     */
    private OnChangedListener listener;

    /**
     * 构造器
     *  context 上下文环境
     *  attrs 资源文件
     */
    public WiperSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        //获取自定义属性 styleable -->attrs
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WSwitch);

        //获取自定义属性的个数
        int n = ta.getIndexCount();

        //获取自定义属性的内容
        for (int i = 0; i < n; i++) {
            int atr = ta.getIndex(i);

            //设置开关打开时的背景图片
            if (atr == R.styleable.WSwitch_background_On) {

                background_On = ta.getDrawable(atr);

                //设置开关关闭时的背景图片
            } else if (atr == R.styleable.WSwitch_background_Off) {

                background_Off = ta.getDrawable(atr);

                //设置滑块的背景图片
            } else if (atr == R.styleable.WSwitch_background_Slipper) {

                background_Slipper = ta.getDrawable(atr);

                //设置开关的样式
            } else if (atr == R.styleable.WSwitch_styleType) {

                styleType = ta.getInt(atr, 1);
            }
        }
        //释放资源
        ta.recycle();

        // init() must run after the loop, because its default branch needs the three drawables
        // already read.
        init();
    }

    /**
     * 初始化加载图片
     */
    public void init() {

        // Each built-in style loads its own on, off and slider images from resources and ignores
        // the attribute drawables.
        switch (styleType) {
            case DEFAULT_FLAT:
                bg_on= BitmapFactory.decodeResource(getResources(),R.drawable.check_2_1);
                bg_off=BitmapFactory.decodeResource(getResources(),R.drawable.check_2_2);
                slipper_btn=BitmapFactory.decodeResource(getResources(),R.drawable.check_2_0);
                break;
            case DEFAULT_FILLET:
                bg_on=BitmapFactory.decodeResource(getResources(),R.drawable.check_1_1);
                bg_off=BitmapFactory.decodeResource(getResources(),R.drawable.check_1_2);
                slipper_btn=BitmapFactory.decodeResource(getResources(),R.drawable.check_1_0);
                break;
            case DEFAULT_WORD:
                bg_on=BitmapFactory.decodeResource(getResources(),R.drawable.check_3_1);
                bg_off=BitmapFactory.decodeResource(getResources(),R.drawable.check_3_2);
                slipper_btn=BitmapFactory.decodeResource(getResources(),R.drawable.check_3_0);
                break;
            case DEFAULT_STYLE_1:
                bg_on=BitmapFactory.decodeResource(getResources(),R.drawable.switch_btn_on);
                bg_off=BitmapFactory.decodeResource(getResources(),R.drawable.switch_btn_off);
                slipper_btn=BitmapFactory.decodeResource(getResources(),R.drawable.switch_btn_slipper);
                break;
            case DEFAULT_STYLE_2:
                bg_on=BitmapFactory.decodeResource(getResources(),R.drawable.checkbox_on);
                bg_off=BitmapFactory.decodeResource(getResources(),R.drawable.checkbox_off);
                slipper_btn=BitmapFactory.decodeResource(getResources(),R.drawable.n);
                break;
            case DEFAULT_STYLE_3:
                bg_on=BitmapFactory.decodeResource(getResources(),R.drawable.ios7_switch_on);
                bg_off=BitmapFactory.decodeResource(getResources(),R.drawable.ios7_switch_off);
                slipper_btn=BitmapFactory.decodeResource(getResources(),R.drawable.n);
                break;
            case DEFAULT_STYLE_4:
                bg_on=BitmapFactory.decodeResource(getResources(),R.drawable.check_4_1);
                bg_off=BitmapFactory.decodeResource(getResources(),R.drawable.check_4_2);
                slipper_btn=BitmapFactory.decodeResource(getResources(),R.drawable.check_4_0);
                break;
            default:
                // All three drawables are needed; if any is missing, the return leaves the bitmaps
                // null and skips the touch listener, so the view draws nothing and measures from
                // zero-size images.
                if (background_On != null && background_Off != null
                        && background_Slipper != null) {
                    bg_on = drawableToBitmap(background_On);
                    bg_off = drawableToBitmap(background_Off);
                    slipper_btn = drawableToBitmap(background_Slipper);

                } else {

                    return;
                }
                break;
        }

        //设置监听器，也可以直接使用监听器
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x;

        // Nothing is drawn until init() has loaded bitmaps.
        if (bg_on !=null) {

            //根据滑动的位置进行绘制不同的开关状态背景图片
            if (nowX < (bg_on.getWidth() / 2)) {

                //off状态下的背景图
                canvas.drawBitmap(bg_off, matrix, paint);
            } else {

                //on状态下的背景图
                canvas.drawBitmap(bg_on, matrix, paint);
            }

            //控制过渡帧
            if (onSlip) {

                // Example with a 100px background and a 40px slider: a drag at nowX 30 shows the
                // off background and gives x = 30 - 20 = 10; the clamp keeps 0..60, and since 10 <
                // 50 the slider snaps to 0. At nowX 70, x = 50, not below 50, so it snaps to 60.
                if (nowX >= bg_on.getWidth()) {

                    //在最右端
                    x = bg_on.getWidth() - slipper_btn.getWidth() / 2;
                } else {

                    //在滑动的
                    x = nowX - slipper_btn.getWidth() / 2;
                }
            } else {

                //按钮状态
                if (nowStatus) {

                    //在最右端，不能填写bg_on.getWidth() ,这样滑块显示不全
                    x = bg_off.getWidth();

                } else {

                    //在最左端
                    x = 0;
                }
            }

            //对滑块的移动进行处理
            if (x < 0) {
                //允许滑动的范围，最左
                x = 0;
            } else if (x > bg_on.getWidth() - slipper_btn.getWidth()) {

                //允许滑动的范围，最右
                x = bg_on.getWidth() - slipper_btn.getWidth();
            }

            //对滑块状态的改变
            if (x < (bg_off.getWidth()/2)) {

                //按钮状态为off
                x = 0;
            } else {

                //按钮状态为on
                x = bg_on.getWidth() - slipper_btn.getWidth();
            }

            //绘制滑块
            canvas.drawBitmap(slipper_btn, x, 0, paint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            //获取当前控件区域
            case MotionEvent.ACTION_DOWN:
                // Touches right of or below the off image are refused by returning false, so there
                // is no redraw and the gesture is not taken.
                if (event.getX() >  bg_off.getWidth()||event.getY() > bg_off.getHeight()) {
                    return false;
                }
                //允许滑动
                onSlip = true;

                //获取按下时的X坐标
                downX = event.getX();

                //获取滑动时的X坐标
                nowX = downX;
                break;

            //当控件的触摸被移动时，运行
            case MotionEvent.ACTION_MOVE:

                //获取滑动时的坐标
                nowX = event.getX();
                break;

            //抬起时运行
            case MotionEvent.ACTION_UP:
                //设置滑动状态为停止
                onSlip = false;

                //开关状态为开时
                if (event.getX() >= (bg_on.getWidth() / 2)) {

                    //设置状态图片为on
                    nowStatus = true;

                    //能过见上面的onDraw控制开关按钮的滑动
                    nowX = bg_off.getWidth();
                } else {

                    //设置状态图片为off
                    nowStatus = false;

                    //能过见上面的onDraw控制开关按钮的滑动
                    nowX = 0;
                }

                if (listener != null) {
                    listener.OnChanged(WiperSwitch.this, nowStatus);
                }
                break;
        }

        //重画控件区域
        invalidate();

        //返回true表示消费该事件，后续的触摸事件继续传到这里
        return true;
    }

//自定义控件大小

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example with left and right padding of 10, no vertical padding, a 100x50 on image and
        // both specs UNSPECIFIED: w = 20 + 100 = 120, exceptW = 100, exceptH = 50, h = max(50, 50)
        // = 50.
        int w = 0;
        int h = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);//获取计量模式宽度
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);//获取控件的尺寸宽度
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);//获取计量模式高度
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);//获取控件的尺寸高度
        if (widthMode == MeasureSpec.EXACTLY) {
            w = widthSize;
        } else {
            w = getPaddingLeft() + getPaddingRight();//获取左右边距和
            w += (bg_on != null) ? bg_on.getWidth() : 0;//加上背景图片宽度
            // With no images loaded the bitmap width counts as 0.
            w = Math.max(w, (bg_on != null) ? bg_on.getWidth() : 0);//获取宽度的最大值并且作为控件的宽度
            if (widthMode == MeasureSpec.AT_MOST) {
                w = Math.min(w, widthSize);//取最小值
            }
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            h = heightSize;
        } else {
            int exceptW;
            int exceptH;
            exceptW = w - getPaddingLeft() - getPaddingRight();
            exceptH = (int) (getPaddingTop() + getPaddingBottom() + 0.5f * exceptW);
            h = Math.max((bg_on != null) ? bg_on.getHeight() : 0, exceptH);
            // Under AT_MOST the height is exceptH capped by the parent and ignores the image
            // height, but setMeasuredDimension below raises both sides to at least the image size,
            // so the result can exceed an AT_MOST or EXACTLY limit.
            if (heightMode == MeasureSpec.AT_MOST) {
                h = Math.min(exceptH, heightSize);
            }

        }
        setMeasuredDimension(Math.max((bg_on != null) ? bg_on.getWidth() : 0, w),
                Math.max((bg_on != null) ? bg_on.getHeight() : 0, h));

    }

    /**
     * 为开关设置监听器
     */
    public void setOnChangedListener(OnChangedListener listener) {

        this.listener = listener;
    }

    public interface OnChangedListener {

        void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
    }

    /**
     * Moves nowX to the matching end so onDraw shows the right background and slider, but does not
     * notify the listener.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            nowX = bg_off.getWidth();
        } else {
            nowX = 0;
        }
        nowStatus = checked;
        invalidate();
    }

    /**
     * Gives the same result as isChecked().
     */
    @Deprecated
    public boolean isCheck() {
        return nowStatus;
    }

    public boolean isChecked() {
        return nowStatus;
    }

    /**
     * 将Drawable类型转化成Bitmap类型
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Null input gives null, which init() avoids by checking the drawables first.
        if (null == drawable) {
            return null;
        } else {

            // The bitmap takes the drawable's intrinsic size; a drawable that reports itself
            // opaque gets the smaller RGB_565 format without alpha, and anything else gets
            // ARGB_8888.
            Bitmap bitmap = Bitmap
                    .createBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ?
                                    Bitmap.Config.ARGB_8888 :
                                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw(), or the drawable paints into whatever bounds it had
            // before.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

}
