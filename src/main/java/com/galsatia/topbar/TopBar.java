/*
 * A title bar made of a left button, a single-line title and a right button inside a
 * RelativeLayout. The constructor reads XML attributes, creates and positions the three child
 * views, and styles each button by its type number. Type 0 uses the custom background, 1 to 3 and
 * 5 use built-in backgrounds, and 4 hides the button. Clicks on either button go to one
 * TopBarClickListener. The buttons share one timestamp, so a click less than 2000 ms after the
 * last delivered click on either side is dropped.
 */
package com.galsatia.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 描述：自定义TopBar控件
 */

public class TopBar extends RelativeLayout {

    private Button leftBtn, rightBtn;//左右按键
    private TextView title;//中间显示文字
    private String leftText, rightText;//左、右的文字显示
    private int leftTextColor, titleTextColor, rightTextColor;//左、中间、右边的文字颜色
    private float leftTextSize, titleTextSize, rightTextSize;//左、中间、右边文字的大小
    private String titleStr; //中间标题文字
    private Drawable leftBackground, rightBackground;//左右按钮的自定义背景
    private int leftType, rightType;//左右按钮的类型

    /**
     * Converted with dip2px into the fixed square size of visible, non-custom buttons.
     */
    private static final int LAYOUT_SIZE = 30;//布局的大小 单位：dp

    private static int LEFT_BTN_ID = 0X00000001;
    private static int TITLE_ID = 0X00000002;
    private static int RIGHT_BTN_ID = 0X00000003;


    private RelativeLayout.LayoutParams leftBtnLayoutParams, rightBtnLayoutParams, titleLayoutParams;
    private TopBarClickListener topBarClickListener;
    /**
     * Starts at 0, so the first click is always delivered.
     */
    private long lastClickTime = 0;//上次按键时间毫秒值
    //最小的点击延迟时间。防重复点击的缓冲时间
    public static final int MIN_CLICK_DELAY_TIME = 2000;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        //获取自定义属性的参数
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBar);

        //获取参数
        titleStr = ta.getString(R.styleable.TopBar_title);

        leftBackground = ta.getDrawable(R.styleable.TopBar_leftBackground);
        rightBackground = ta.getDrawable(R.styleable.TopBar_rightBackground);

        leftText = ta.getString(R.styleable.TopBar_leftText);
        leftTextSize = ta.getDimension(R.styleable.TopBar_leftTextSize, 12);
        rightText = ta.getString(R.styleable.TopBar_rightText);

        leftTextColor = ta.getColor(R.styleable.TopBar_leftTextColor, 0xFFFFFFFF);
        rightTextColor = ta.getColor(R.styleable.TopBar_rightTextColor, 0xFFFFFFFF);
        titleTextSize = ta.getDimension(R.styleable.TopBar_titleTextSize, 14);
        rightTextSize = ta.getDimension(R.styleable.TopBar_rightTextSize, 12);

        titleTextColor = ta.getColor(R.styleable.TopBar_titleTextColor, 0xFFFFFFFF);
        // The default type 4 leaves the button invisible when the attribute is missing.
        leftType = ta.getInt(R.styleable.TopBar_leftType, 0x00004);
        rightType = ta.getInt(R.styleable.TopBar_rightType, 0x00004);

        //资源回收
        ta.recycle();

        //加载控件
        leftBtn = new Button(context);
        rightBtn = new Button(context);
        title = new TextView(context);

        //给控件设置ID
        leftBtn.setId(LEFT_BTN_ID);
        rightBtn.setId(RIGHT_BTN_ID);
        title.setId(TITLE_ID);

        //建立布局参数实例
        leftBtnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        rightBtnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        //设置控件的相对位置
        //左侧
        leftBtnLayoutParams.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // setMargins takes pixels, so these gaps are not density-scaled.
        leftBtnLayoutParams.setMargins(10, 0, 10, 0);
        leftBtnLayoutParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);

        //中间
        titleLayoutParams.addRule(ALIGN_BASELINE, RelativeLayout.TRUE);
        titleLayoutParams.setMargins(5, 0, 5, 0);
        titleLayoutParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);

        // These rules keep the title between the buttons by referring to their ids. That is why
        // the ids must be set before the views are added.
        titleLayoutParams.addRule(LEFT_OF, RIGHT_BTN_ID);
        titleLayoutParams.addRule(RIGHT_OF, LEFT_BTN_ID);
        titleLayoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);

        //右侧
        rightBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightBtnLayoutParams.setMargins(10, 0, 10, 0);
        rightBtnLayoutParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);

        //设置按键大小
        if (leftType != 0 && leftType != 4) {
            // Built-in types get a fixed 30 dp square; custom and hidden types keep WRAP_CONTENT.
            // At density 1.5, dip2px gives (int)(45 + 0.5) = 45 px.
            leftBtnLayoutParams.height = dip2px(context, LAYOUT_SIZE);
            leftBtnLayoutParams.width = dip2px(context, LAYOUT_SIZE);
        }
        if (rightType != 0 && rightType != 4) {
            rightBtnLayoutParams.height = dip2px(context, LAYOUT_SIZE);
            rightBtnLayoutParams.width = dip2px(context, LAYOUT_SIZE);
        }


        //装载控件
        addView(leftBtn, leftBtnLayoutParams);
        addView(rightBtn, rightBtnLayoutParams);
        addView(title, titleLayoutParams);

        //设置文字背景 字体大小 字体颜色
        leftBtn.setText(leftText);
        leftBtn.setTextColor(leftTextColor);
        // getDimension gave pixels, while setTextSize takes scaled-pixel units, so the size is
        // divided by density first. For example, 24 px at density 2 becomes (int)12.5 = 12.
        leftBtn.setTextSize(px2dip(context, leftTextSize));
        rightBtn.setText(rightText);
        rightBtn.setTextColor(rightTextColor);
        rightBtn.setTextSize(px2dip(context, rightTextSize));

        //设置背景
        //用户自定义
        if (leftType == 0) {
            // Type 0 shows the XML background. If none was given it is null, and
            // setBackground(null) leaves the button with no background.
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setBackground(leftBackground);
        }
        //back
        else if (leftType == 1) {
            leftBtn.setBackground(getResources().getDrawable(R.drawable.btn_back));
        }
        //affirm
        else if (leftType == 2) {
            leftBtn.setBackground(getResources().getDrawable(R.drawable.btn_affirm));
        }
        //select
        else if (leftType == 3) {
            leftBtn.setBackground(getResources().getDrawable(R.drawable.btn_select));
        } else if (leftType == 5) {
            leftBtn.setBackground(getResources().getDrawable(R.drawable.btn_addition));
        }
        //闲置
        else if (leftType == 4) {
            // INVISIBLE keeps the button's space, so the title stays between the two sides.
            leftBtn.setVisibility(View.INVISIBLE);
        }
        // Any type outside 0 to 5 keeps the default Button background but still gets the fixed 30
        // dp size.
        if (rightType == 0) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setBackground(rightBackground);
        }
        //back
        else if (rightType == 1) {
            rightBtn.setBackground(getResources().getDrawable(R.drawable.btn_back));
        }
        //affirm
        else if (rightType == 2) {
            rightBtn.setBackground(getResources().getDrawable(R.drawable.btn_affirm));
        }
        //select
        else if (rightType == 3) {
            rightBtn.setBackground(getResources().getDrawable(R.drawable.btn_select));
        } else if (rightType == 5) {
            rightBtn.setBackground(getResources().getDrawable(R.drawable.btn_addition));
        }
        //闲置
        else if (rightType == 4) {
            rightBtn.setVisibility(View.INVISIBLE);
        }
        //设置标题
        title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        // Single line with a middle ellipsis, so a long title is shortened in its middle rather
        // than wrapping.
        title.setSingleLine(true);
        // getString returns null for a missing title attribute, so a fixed placeholder is shown
        // instead.
        if (titleStr != null) {
            title.setText(titleStr);
        } else {
            title.setText("Title 标题");
        }
        title.setTextSize(px2dip(context, titleTextSize));
        title.setTextColor(titleTextColor);

        //监听器 回调函数
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made while no listener is set are ignored and leave lastClickTime
                // unchanged.
                if (topBarClickListener != null) {
                    //两次点击按钮之间的点击间隔需超过2000毫秒
                    if (System.currentTimeMillis() - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        // The timestamp is updated only after a delivered click, so dropped clicks
                        // do not extend the wait. After a delivery at 10000 ms, a click at 11500
                        // ms is dropped and one at 12001 ms is delivered.
                        topBarClickListener.leftBtnClick();
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            }
        });

        //right
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    //两次点击按钮之间的点击间隔需超过2000毫秒
                    if (System.currentTimeMillis() - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        // Uses the same 2000 ms gate and the same shared timestamp as the left
                        // button.
                        topBarClickListener.rightBtnClick();
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            }
        });

    }

    /**
     * 每个布局的监听器
     *
     * @param topBarClickListener
     */
    public void setTopBarClickListener(TopBarClickListener topBarClickListener) {
        // May be replaced or cleared at any time. Each click reads the current field.
        this.topBarClickListener = topBarClickListener;
    }

    /**
     * 设置布局的标题
     **/
    public void setTitleText(String titleName) {
        // Changes only the text; the size, colour and ellipsis set in the constructor stay.
        title.setText(titleName);
    }

    /**
     * 返回布局当前显示的标题
     **/
    public String getTitleText() {
        return title.getText().toString();
    }

    /**
     * 设置左按键的可见性
     **/
    public void setLeftBtnVisibility(int param) {
        // Overrides the visibility the constructor chose from leftType.
        leftBtn.setVisibility(param);
    }

    /**
     * 设置右按键的可见性
     **/
    public void SetRightBtnVisibility(int param) {
        rightBtn.setVisibility(param);
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to nearest instead of truncating: 30 dp at density
        // 2.75 gives 82.5 + 0.5, which casts to 83 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    private static int px2dip(Context context, float pxValue) {
        // Rounds the same way: 36 px at density 3 gives 12 + 0.5, which casts to 12.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
