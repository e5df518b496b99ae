/*
 * Builds a title bar inside a FrameLayout. Attributes read by the two-argument constructor are
 * kept in fields until onFinishInflate inflates the bar layout, looks up the buttons, title text
 * and reminder dot, and applies the stored icon, title and background color. The public setters
 * act on those child views, so they depend on onFinishInflate having run. Every button click comes
 * back to onClick, which routes it by view id to the title, share or select listener, with a
 * rapid-click check on the right button.
 */
package com.dorridex.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.res.StyleableAttrs;
import com.dorridex.me.utils.AppUtils;

import future.me.old.baby.astrology.R;

/**
 * Acts as its own OnClickListener, so all four buttons share the single onClick handler below.
 */
public class CustomTitleView extends FrameLayout implements android.view.View.OnClickListener {


    private TextView titleText;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private ImageButton shareButton;
    private ImageButton selectButton;
    private View reminderDot;
    /**
     * Defaults to R.drawable.bt_bg when the attribute is absent, and stays 0 if readAttributes
     * never ran.
     */
    private int leftIconRes;
    private String titleString;
    /**
     * 0 when unset, which setBackgroundColor applies as a fully transparent color.
     */
    private int backgroundColor;
    private OnTitleClickListener titleClickListener;
    private OnShareClickListener shareClickListener;
    private OnSelectClickListener selectClickListener;

    /**
     * Reads no attributes, so the icon, title and background keep their field defaults.
     */
    public CustomTitleView(Context context) {
        super(context);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The getters below read index 1 as the left icon, index 2 as the title and index 0 as the
        // background color of the StyleableAttrs.CustomTitleView array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomTitleView);

        leftIconRes = typedArray.getResourceId(1, R.drawable.bt_bg);
        titleString = typedArray.getString(2);
        backgroundColor = typedArray.getColor(0, 0);

        // The TypedArray goes back to the shared pool here and must not be read afterwards.
        typedArray.recycle();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflating here rather than in the constructor adds the bar's views as children of this
        // layout, after any children inflated from XML.
        inflate(getContext(), R.layout.view_title_layout, this);

        // The casts rely on these ids being ImageButtons and a TextView in view_title_layout.
        leftButton = (ImageButton) findViewById(R.id.btn_title_left);
        rightButton = (ImageButton) findViewById(R.id.btn_title_right);
        reminderDot = findViewById(R.id.title_reminder_dot);
        titleText = (TextView) findViewById(R.id.tv_title_text);
        shareButton = (ImageButton) findViewById(R.id.btn_title_share);
        selectButton = (ImageButton) findViewById(R.id.btn_title_select);


        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);

        // Applies the values saved by readAttributes; a null title string shows as empty text.
        leftButton.setImageResource(leftIconRes);
        titleText.setText(titleString);

        setBackgroundColor(backgroundColor);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * Converting with toString drops any styling spans from the title text.
     */
    public String getTitleText() {
        return titleText.getText() == null ? "" : titleText.getText().toString();
    }

    public void setLeftRes(int resId) {
        leftButton.setImageResource(resId);
    }

    public void setLeftResColor(int color) {
        leftButton.setColorFilter(color);
    }

    /**
     * Shows the right button first, so setting an icon is enough to make it appear.
     */
    public void setRightRes(int resId) {
        setRightButtonVisible(true);
        rightButton.setImageResource(resId);
    }

    public void setRightSelected(boolean selected) {
        rightButton.setSelected(selected);
    }

    public void setLeftButtonColorFilter(int color) {
        leftButton.setColorFilter(color);
    }

    public void setLeftButtonBgColor(int color) {
        leftButton.setBackgroundColor(color);
    }

    public void setLeftButtonVisible(boolean visible) {
        // INVISIBLE keeps the left button's space in the layout, whereas the right button and the
        // dot use GONE and give theirs up.
        leftButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightButtonVisible(boolean visible) {
        rightButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDotVisibility(boolean visible) {
        reminderDot.setVisibility(visible ? VISIBLE : GONE);
    }

    public TextView getTvTitle() {
        return titleText;
    }

    @Override
    public void onClick(View v) {

        // With no title listener set, left and right clicks are ignored; share and select still
        // reach their own listeners.
        if (titleClickListener == null
                && (v.getId() == R.id.btn_title_left || v.getId() == R.id.btn_title_right)) {
            return;
        }
        // Ids not listed here fall to default and are ignored.
        switch (v.getId()) {
            case R.id.btn_title_left:
                titleClickListener.onLeftClick(v);
                break;
            case R.id.btn_title_right:
                // Clicks that AppUtils.isRapidClick rejects are dropped; left clicks have no such
                // check.
                if (!AppUtils.isRapidClick()) {
                    titleClickListener.onRightClick(v);
                }
                break;
            case R.id.btn_title_share:
                if (shareClickListener != null) {
                    shareClickListener.onShareClick(v);
                }
                break;
            case R.id.btn_title_select:
                if (selectClickListener != null) {
                    selectClickListener.onSelectClick(v);
                }
                break;
            default:
                break;
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.shareClickListener = listener;
    }

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        this.selectClickListener = listener;
    }


    public interface OnTitleClickListener {
        /**
         * 左边点击
         */
        void onLeftClick(View view);

        /**
         * 右边点击
         */
        void onRightClick(View view);
    }

    /**
     * The empty bodies let a caller override only the side it handles.
     */
    public static abstract class TitleClickAdapter implements OnTitleClickListener {
        @Override
        public void onLeftClick(View view) {

        }

        @Override
        public void onRightClick(View view) {

        }
    }

    public interface OnShareClickListener {
        /**
         * share
         */
        void onShareClick(View view);
    }

    public interface OnSelectClickListener {
        /**
         * select
         */
        void onSelectClick(View view);
    }

}
