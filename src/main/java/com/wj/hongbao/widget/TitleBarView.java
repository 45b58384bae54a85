/*
 * Horizontal title bar built entirely in code: a transparent left button, a centred title that
 * takes the remaining width, and a transparent right button, on a solid background at least 48 dp
 * tall. Because the children are added in that order, child 0 is the left button and child 1 the
 * title, which the tests read by index. Callers set the title text, the left button's icon, text
 * and click listener, and the visibility of both buttons.
 */
package com.wj.hongbao.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.activity.update.DisplayUtil;

/**
 * 标题栏：左按钮、标题、右按钮
 */
public class TitleBarView extends LinearLayout {
    private Button btnLeft;
    private TextView tvTitle;
    private Button btnRight;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#E53935"));
        // At density 2, 48 dp gives a minimum height of 96 px.
        setMinimumHeight(DisplayUtil.dip2px(context, 48));
        btnLeft = new Button(context);
        btnLeft.setBackgroundColor(Color.TRANSPARENT);
        addView(btnLeft);
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Width 0 with weight 1 makes the title fill whatever the buttons leave, keeping it
        // between them.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnRight = new Button(context);
        btnRight.setBackgroundColor(Color.TRANSPARENT);
        addView(btnRight);
    }

    /**
     * @param leftVisibility  左按钮的可见性
     * @param rightVisibility 右按钮的可见性
     */
    public void setCommonTitle(int leftVisibility, int rightVisibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE; with GONE the weighted title widens into the
        // freed space.
        btnLeft.setVisibility(leftVisibility);
        btnRight.setVisibility(rightVisibility);
    }

    public void setTitleTextStr(String title) {
        tvTitle.setText(title);
    }

    public void setBtnLeft(int iconRes, int textRes) {
        // Icon on the left of the text; 0 leaves the other three positions without a drawable.
        btnLeft.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        btnLeft.setText(textRes);
    }

    public void setBtnLeftOnclickListener(View.OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }
}
