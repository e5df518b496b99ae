/*
 * Implements a vertical picker wheel on a ScrollView. setItems pads the list with offset blank
 * rows at each end and fills a vertical LinearLayout with one text row per entry, sizing the view
 * to 2 * offset + 1 rows so the chosen row sits in the middle. Every scroll change recolors and
 * rescales the center row and its neighbors. After a touch ends, settleRunnable polls the scroll
 * position every 50ms until it stops, then snaps to the nearest row and reports it. setOffset must
 * come before setItems, since both the padding and the view height use offset.
 */
package com.dorridex.me.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorridex.me.utils.ColorUtils;
import com.dorridex.me.utils.CollectionUtils;
import com.dorridex.me.utils.DisplayUtils;

import future.me.old.baby.astrology.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件
 * 可以不用setOffset()
 */
public class DateView extends ScrollView {

    private LinearLayout container;
    private List<String> items;
    /**
     * Taken from the first row created and never reset, so every row is assumed to be as tall as
     * the first.
     */
    private int itemHeight = 0;
    private int[] bounds;
    private Paint paint;
    /**
     * Number of rows shown: 2 * offset + 1, e.g. 3 for the default offset 1.
     */
    private int visibleCount;
    /**
     * Blank rows padded at each end, which is also the shift between padded indices and caller
     * indices.
     */
    private int offset = 1;
    // 记录最后一次的位置
    int lastScrollY;
    private OnItemSelectedListener itemSelectedListener;
    /**
     * Index into the padded list; the default 1 is caller index 0 under the default offset.
     */
    private int selectedIndex = 1;
    /**
     * Reposted for as long as the scroll position keeps changing; see init.
     */
    Runnable settleRunnable;
    /**
     * Delay in milliseconds between two position checks.
     */
    int settleDelay = 50;
    private int width;
    private int highlightColor;
    /**
     * Fill color of the center band drawn by the background.
     */
    private int lineColor = 0xFFFFF2F0;
    private int normalColor = 0xFF8E8E8E;
    /**
     * Scale for rows away from the center; the centered row grows to 1.0.
     */
    private float scaleFactor = 0.6f;
    /**
     * Side length of the square markers drawn at each end of the band.
     */
    private int lineWidth;


    public DateView(Context context) {
        super(context);
        init(context);
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置数据，offset 需先通过 setOffset() 设置
     */
    public void setItems(List<String> newItems) {
        // The list is created once and reused; clearing it and removing the old rows lets setItems
        // be called again.
        if (null == items) {
            items = new ArrayList<>();
        }

        if (container != null) {
            container.removeAllViews();
        }
        items.clear();
        items.addAll(newItems);

        // 前面和后面补全 offset 个空格，为了实现滚动到顶部和底部最后一个item可以显示在中间位置
        for (int i = 0; i < offset; i++) {
            // Example: offset 1 turns [a, b] into ["", a, b, ""].
            items.add(0, "");
            items.add("");
        }
        loadItemViews();
        // Styles the current center row at once, since onScrollChanged runs only when the scroll
        // moves.
        updateItemScales(getScrollY());
    }

    private void init(Context context) {
        lineWidth = DisplayUtils.dpToPx(4.0F);
        this.highlightColor = 0xFFFF8470;

        this.setVerticalScrollBarEnabled(false);
        // A ScrollView accepts a single direct child, so every row goes into this container.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        settleRunnable = new Runnable() {
            @Override
            public void run() {
                int scrollY = DateView.this.getScrollY();
                // Two equal reads settleDelay ms apart mean the drag or fling has ended.
                if (lastScrollY - scrollY == 0) {
                    // No row has been measured yet, so there is nothing to snap to.
                    if (itemHeight == 0) {
                        return;
                    }
                    // This local offset is a pixel remainder that shadows the field, hence
                    // DateView.this.offset below. Example: itemHeight 100 and lastScrollY 260 give
                    // remainder 60 and position 2; 60 > 50, so it scrolls to 300 and selects 2 +
                    // offset + 1.
                    final int offset = lastScrollY % itemHeight;
                    final int position = lastScrollY / itemHeight;

                    if (offset == 0) {// 说明滚动已经完成，不用调整了

                        // At scrollY = position * itemHeight, the padded row at position + offset
                        // sits in the middle.
                        DateView.this.selectedIndex = position + DateView.this.offset;
                        notifySelected();
                    } else {
                        // More than half a row rounds forward to the next row; exactly half or
                        // less rounds back.
                        if (offset > itemHeight / 2) {
                            // The selection is reported right after smoothScrollTo starts, before
                            // the animation finishes.
                            DateView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 说明在下方，往下滚动到下一项
                                    DateView.this.smoothScrollTo(0, lastScrollY - offset + itemHeight);
                                    DateView.this.selectedIndex = position + DateView.this.offset + 1;
                                    notifySelected();
                                }
                            });
                        } else {
                            DateView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 说明在上方，往上滚动
                                    // 平滑滚动到 lastScrollY - offset
                                    smoothScrollTo(0, lastScrollY - offset);
                                    selectedIndex = position + DateView.this.offset;
                                    notifySelected();
                                }
                            });
                        }
                    }
                } else {
                    // Still moving: record the new position and check again after settleDelay,
                    // until two reads match.
                    lastScrollY = DateView.this.getScrollY();
                    postDelayed(settleRunnable, settleDelay);
                }
            }
        };
    }

    private void loadItemViews() {
        // Set before the rows are built because createItemView sizes the view from it.
        visibleCount = offset * 2 + 1;

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        for (String item : items) {
            container.addView(createItemView(layoutInflater, item));
        }
    }

    private TextView createItemView(LayoutInflater inflater, String item) {

        // Inflated without a parent, so the XML root's layout params are not applied; they are set
        // on the next line instead.
        TextView itemView = (TextView) inflater.inflate(R.layout.layout_info_filling_ethnicity_item, null);
        itemView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        itemView.setSingleLine(true);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        itemView.setText(item);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextColor(normalColor);
        // New rows start at the small off-center scale; updateItemScales enlarges the centered
        // one.
        itemView.setScaleX(scaleFactor);
        itemView.setScaleY(scaleFactor);

        int padding = DisplayUtils.dpToPx(20.0F);
        itemView.setPadding(padding, padding / 2, padding, padding / 2);

        // Only the first row is measured. Example: a 60px row with offset 1 makes the container
        // and this view 180px tall.
        if (itemHeight == 0) {
            itemHeight = measureHeight(itemView);

            container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * visibleCount));
            // Edits this view's existing layout params in place, so it relies on the view already
            // having them from its parent.
            this.getLayoutParams().height = itemHeight * visibleCount;
        }
        return itemView;
    }

    private int measureHeight(View itemView) {
        // Unconstrained width and a very large AT_MOST height let the row report its natural
        // single-line height.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
        itemView.measure(widthMeasureSpec, heightMeasureSpec);
        return itemView.getMeasuredHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Runs for every scroll change, including fling and smoothScrollTo frames.
        updateItemScales(t);
    }

    /**
     * 实时更新控件上下滚动，每个Item的缩放大小
     */
    private void updateItemScales(int t) {

        // Example: itemHeight 100, offset 1 and t 250 give index 3 and scrollPercent 0.5.
        int index = t / itemHeight + offset;
        float scrollPercent = (t % itemHeight) * 1.0f / itemHeight;

        TextView currentTv = (TextView) container.getChildAt(index);
        // At scrollPercent 0 the center row is at scale 1 and the next row at 0.6; at 0.5 both are
        // at 0.8.
        float scaleFactorItem = 1 - scaleFactor;
        if (currentTv != null) {
            currentTv.setTextColor(ColorUtils.blendColors(scrollPercent, highlightColor, normalColor));
            currentTv.setScaleX(1 - scaleFactorItem * scrollPercent);
            currentTv.setScaleY(1 - scaleFactorItem * scrollPercent);
        }

        TextView nextItem = (TextView) container.getChildAt(index + 1);
        if (nextItem != null) {
            nextItem.setTextColor(ColorUtils.blendColors(scrollPercent, normalColor, highlightColor));
            nextItem.setScaleX(scaleFactor + scaleFactorItem * scrollPercent);
            nextItem.setScaleY(scaleFactor + scaleFactorItem * scrollPercent);
        }

        // The row above goes back to the normal style; rows further from the center are not
        // touched here.
        TextView prevItem = (TextView) container.getChildAt(index - 1);
        if (prevItem != null) {
            prevItem.setTextColor(normalColor);
            prevItem.setScaleX(scaleFactor);
            prevItem.setScaleY(scaleFactor);
        }
    }


    @Override
    public void fling(int velocityY) {
        // Passing half the velocity makes flings travel a shorter distance.
        super.fling(velocityY / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only lifting the finger starts settling; the fling that follows keeps changing
                // scrollY, so the runnable keeps reposting until it stops.
                lastScrollY = this.getScrollY();
                postDelayed(settleRunnable, settleDelay);
                break;
            default:
                break;
        }
        // The event is still passed to ScrollView so dragging and flinging work.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        // Rebuilds the background so it draws with the new width; the null argument is ignored.
        setBackground(null);

    }

    @Override
    public void setBackground(Drawable background) {

        if (width == 0) {
            // Before the first size change, width is 0, so the screen width is used.
            width = DisplayUtils.screenWidth;
        }
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
        }

        Drawable drawable = new Drawable() {

            @Override
            public void draw(Canvas canvas) {
                int downY = getLineBounds()[0];
                int upY = getLineBounds()[1];
                // 画中间区域颜色
                paint.setColor(lineColor);
                canvas.drawRect(0, downY,
                        width, upY, paint);

                // The two markers are inset 84dp from the left and right edges.
                int leftX = DisplayUtils.dpToPx(84.0F);
                int rightX = width - DisplayUtils.dpToPx(84.0F) - lineWidth;

                // Center of the band moved up by half the marker size. Example: a band from 100 to
                // 200 with lineWidth 12 gives centerY 144.
                int centerY = downY + (upY - downY) / 2 - lineWidth / 2;
                // 画直线 实际上分别画矩形
                paint.setColor(highlightColor);
                canvas.drawRect(leftX, centerY, leftX + lineWidth, centerY + lineWidth, paint);
                canvas.drawRect(rightX, centerY, rightX + lineWidth, centerY + lineWidth, paint);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        };
        super.setBackground(drawable);
    }

    /**
     * 计算选中区域的上下直线位置，返回数组为两条直线的纵坐标
     */
    private int[] getLineBounds() {
        // Recomputed on every call, so later changes to offset or itemHeight move the band.
        if (bounds == null) {
            bounds = new int[2];
        }
        // Example: itemHeight 100 and offset 1 give a band from 100 to 200, the second visible
        // row.
        bounds[0] = itemHeight * offset;
        bounds[1] = itemHeight * (offset + 1);
        return bounds;
    }

    private void notifySelected() {

        // The listener receives the padded index, not the caller index that getSelectedIndex
        // returns.
        if (itemSelectedListener != null && CollectionUtils.isValidIndex(items, selectedIndex)) {

            itemSelectedListener.onItemSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * Rows are not rebuilt; the new value takes effect at the next setItems.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }


    /**
     * 选中具体项
     */
    public void setSelection(final int index) {
        // Stores the padded index now and scrolls after a post, once layout has run. Example:
        // index 2 scrolls to 2 * itemHeight, centering padded row 2 + offset.
        selectedIndex = offset + index;
        this.post(new Runnable() {
            @Override
            public void run() {
                DateView.this.scrollTo(0, index * itemHeight);
                notifySelected();
            }
        });
    }

    public String getSelectedItem() {

        // "" is the fallback handed to CollectionUtils.getOrDefault.
        return CollectionUtils.getOrDefault(items, selectedIndex, "");
    }

    public int getSelectedIndex() {

        // Converts the padded index back to the caller's index, the reverse of setSelection.
        return selectedIndex - offset;
    }


    public void setOnWheelViewListener(OnItemSelectedListener onWheelViewListener) {
        this.itemSelectedListener = onWheelViewListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index, String text);
    }
}
