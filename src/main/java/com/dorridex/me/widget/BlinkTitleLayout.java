/*
 * Inflates a fixed layout into this ConstraintLayout and exposes setters for its three text views
 * and one icon. Both setTitle overloads, one taking a string and one a resource id, write the same
 * title to all three text views, keeping them identical. The icon setters pass the resource,
 * visibility and click listener straight to the image view.
 */
package com.dorridex.me.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import future.me.old.baby.astrology.R;

/**
 * 描述：标题闪动效果
 */
public class BlinkTitleLayout extends ConstraintLayout {

    private TextView leftText, centerText, rightText;
    private ImageView rightIcon;

    public BlinkTitleLayout(Context context) {
        this(context, null);
    }

    public BlinkTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlinkTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Using this as the root attaches the inflated views inside this layout, so the lookups
        // below find them; every setter depends on those fields being set here.
        View.inflate(context, R.layout.view_blink_title_layout, this);
        leftText = (TextView) findViewById(R.id.tv_left);
        centerText = (TextView) findViewById(R.id.tv_center);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightIcon = (ImageView) findViewById(R.id.iv_right_icon);
    }

    public void setTitle(String title) {
        leftText.setText(title);
        centerText.setText(title);
        rightText.setText(title);
    }

    public void setTitle(int title) {
        leftText.setText(title);
        centerText.setText(title);
        rightText.setText(title);
    }

    public void setRightIconRes(int iconRes) {
        rightIcon.setImageResource(iconRes);
    }

    public void setRightIconVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    public void setRightIconOnClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }
}
