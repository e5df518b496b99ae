/*
 * Implements a picker wheel on a ScrollView. setItems surrounds the entries with offset blank
 * rows, builds one TextView per entry in a vertical LinearLayout, and sizes the view to 2 * offset
 * + 1 rows. Every scroll change recolors the center row and its neighbors and scales them between
 * 0.9 and 1.0. After a touch ends, settleRunnable polls every 50ms until the scroll stops, then
 * snaps to the nearest row and notifies the listener. The background draws two horizontal lines
 * framing the middle row, placed from itemHeight and offset.
 */
package com.dorridex.me.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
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

public class DateWheelView extends ScrollView {

    private LinearLayout container;
    private List<String> items;
    /**
     * Set once from the first row and shared by snapping, scaling and line placement.
     */
    private int itemHeight;
    private int[] bounds;
    private Paint paint;
    private int visibleCount;
    /**
     * Blank rows padded at each end; it also shifts caller indices into padded indices.
     */
    private int offset = 1;
    // 记录最后一次的位置
    private int lastScrollY;
    private OnItemSelectedListener itemSelectedListener;
    /**
     * Index into the padded list; 1 is caller index 0 under the default offset.
     */
    private int selectedIndex = 1;
    private Runnable settleRunnable;
    /**
     * Milliseconds between two scroll position checks.
     */
    private int settleDelay = 50;
    private int width;
    private int highlightColor;
    /**
     * Color for rows off center; the highlight color is loaded in init.
     */
    private int normalColor = 0xFFC2C2C2;


    public DateWheelView(Context context) {
        super(context);
        init(context);
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DateWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setItems(List<String> newItems) {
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
            // Example: offset 2 turns [a] into ["", "", a, "", ""], so the first and last real
            // entries can reach the middle.
            items.add(0, "");
            items.add("");
        }
        loadItemViews();
        // Styles the current center row now instead of waiting for a scroll event.
        updateItemScales(getScrollY());
    }

    private void init(Context context) {
        // Used both for the centered row's text and for the two frame lines.
        this.highlightColor = ContextCompat.getColor(context, R.color.face_tab_indicator);

        this.setVerticalScrollBarEnabled(false);
        // A ScrollView takes one direct child, so every row is added to this container.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        settleRunnable = new Runnable() {
            @Override
            public void run() {
                int scrollY = DateWheelView.this.getScrollY();
                // Equal reads settleDelay ms apart mean the motion has stopped.
                if (lastScrollY - scrollY == 0) {
                    if (itemHeight == 0) {
                        return;
                    }
                    // This local offset is the pixel remainder and shadows the field, which is
                    // reached through DateWheelView.this. Example: itemHeight 80 and lastScrollY
                    // 130 give remainder 50 > 40, so it scrolls to 160 and selects 1 + offset + 1.
                    final int offset = lastScrollY % itemHeight;
                    final int position = lastScrollY / itemHeight;

                    // At an exact row boundary, the padded row at position + offset is already
                    // centered.
                    if (offset == 0) {// 说明滚动已经完成，不用调整了
                        DateWheelView.this.selectedIndex = position + DateWheelView.this.offset;

                        notifySelected();
                    } else {
                        if (offset > itemHeight / 2) {
                            DateWheelView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 说明在下方，往下滚动
                                    // 平滑滚动到 lastScrollY - offset + itemHeight
                                    DateWheelView.this.smoothScrollTo(0, lastScrollY - offset + itemHeight);
                                    DateWheelView.this.selectedIndex = position + DateWheelView.this.offset + 1;
                                    notifySelected();
                                }
                            });
                        } else {
                            // A remainder of half a row or less scrolls back by that remainder;
                            // e.g. lastScrollY 110 snaps to 80.
                            DateWheelView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 说明在上方，往上滚动
                                    // 平滑滚动到 lastScrollY - offset
                                    smoothScrollTo(0, lastScrollY - offset);
                                    // Selection is reported as soon as the scroll starts, not when
                                    // it ends.
                                    selectedIndex = position + DateWheelView.this.offset;
                                    notifySelected();
                                }
                            });
                        }
                    }
                } else {
                    // Still moving: record the new position and poll again.
                    lastScrollY = DateWheelView.this.getScrollY();
                    postDelayed(settleRunnable, settleDelay);
                }
            }
        };
    }

    private void loadItemViews() {
        // Computed before the rows so that createItemView can size the view from it.
        visibleCount = offset * 2 + 1;

        for (String item : items) {
            container.addView(createItemView(item));
        }
    }

    private TextView createItemView(String item) {

        // Rows are built in code, so their whole style is set here.
        TextView itemView = new TextView(getContext());
        itemView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        itemView.setSingleLine(true);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        itemView.setText(item);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextColor(normalColor);
        // Rows start at 0.9; updateItemScales brings the centered one to 1.0.
        itemView.setScaleX(.9f);
        itemView.setScaleY(.9f);

        int padding = DisplayUtils.dpToPx(20.0F);
        itemView.setPadding(padding, padding / 2, padding, padding / 2);

        // Only the first row is measured; the container and this view are set to visibleCount rows
        // of that height, which relies on this view already having layout params.
        if (itemHeight == 0) {
            itemHeight = measureHeight(itemView);

            container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * visibleCount));
            this.getLayoutParams().height = itemHeight * visibleCount;
        }
        return itemView;
    }

    private int measureHeight(View itemView) {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // A very large AT_MOST height and unconstrained width let the row report its natural
        // single-line height.
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
        itemView.measure(widthMeasureSpec, heightMeasureSpec);
        return itemView.getMeasuredHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        updateItemScales(t);
    }

    /**
     * 实时更新控件上下滚动，每个Item的颜色和缩放大小
     */
    private void updateItemScales(int t) {

        // Example: itemHeight 80, offset 1 and t 100 give index 2 and scrollPercent 0.25, so the
        // center row scales to 0.975 and the next row to 0.925.
        int index = t / itemHeight + offset;
        float scrollPercent = (t % itemHeight) * 1.0f / itemHeight;

        TextView currentTv = (TextView) container.getChildAt(index);
        if (currentTv != null) {
            currentTv.setTextColor(ColorUtils.blendColors(scrollPercent, highlightColor, normalColor));
            currentTv.setScaleX(1 - .1f * scrollPercent);
            currentTv.setScaleY(1 - .1f * scrollPercent);
        }

        TextView nextItem = (TextView) container.getChildAt(index + 1);
        if (nextItem != null) {
            nextItem.setTextColor(ColorUtils.blendColors(scrollPercent, normalColor, highlightColor));
            nextItem.setScaleX(.9f + .1f * scrollPercent);
            nextItem.setScaleY(.9f + .1f * scrollPercent);
        }

        // The row above is reset to the normal style; rows further away are not touched here.
        TextView prevItem = (TextView) container.getChildAt(index - 1);
        if (prevItem != null) {
            prevItem.setTextColor(normalColor);
            prevItem.setScaleX(.9f);
            prevItem.setScaleY(.9f);
        }
    }


    @Override
    public void fling(int velocityY) {
        // Halving the velocity shortens flings.
        super.fling(velocityY / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only the finger lift starts polling; a following fling keeps scrollY changing,
                // so the runnable keeps reposting.
                lastScrollY = this.getScrollY();
                postDelayed(settleRunnable, settleDelay);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        // Rebuilds the background for the new width; the null argument is ignored.
        setBackground(null);

    }

    @Override
    public void setBackground(Drawable background) {

        if (width == 0) {
            width = DisplayUtils.screenWidth;
        }
        if (paint == null) {
            paint = new Paint();
            // This color is replaced with highlightColor on each draw; only the 2dp stroke width
            // persists.
            paint.setColor(0xff);
            paint.setStrokeWidth(DisplayUtils.dpToPx(2f));
        }

        Drawable drawable = new Drawable() {

            @Override
            public void draw(Canvas canvas) {
                // The lines span x from 15% to 85% of the width, e.g. from 150 to 850 for width
                // 1000.
                paint.setColor(highlightColor);
                // 画直线 实际上分别画两条直线就好
                canvas.drawLine(width * 0.15f, getLineBounds()[0],
                        width * 0.85f, getLineBounds()[0], paint);
                canvas.drawLine(width * 0.15f, getLineBounds()[1],
                        width * 0.85f, getLineBounds()[1], paint);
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
        if (bounds == null) {
            bounds = new int[2];
        }
        // The lines are inset 2dp inside the center row, so their 2dp stroke stays within it.
        // They are recomputed on every call, so later changes to offset or itemHeight move them.
        bounds[0] = itemHeight * offset + DisplayUtils.dpToPx(2.0F);
        bounds[1] = itemHeight * (offset + 1) - DisplayUtils.dpToPx(2.0F);
        return bounds;
    }

    private void notifySelected() {

        if (itemSelectedListener != null && CollectionUtils.isValidIndex(items, selectedIndex)) {

            // The listener gets the padded index, not the caller index that getSelectedIndex
            // returns.
            itemSelectedListener.onItemSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    public void setOffset(int offset) {
        // Existing rows are kept; the new value is used at the next setItems.
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }


    /**
     * 选中具体项
     */
    public void setSelection(final int index) {
        // Stores the padded index immediately and scrolls after a post, once layout has run.
        // Example: index 3 scrolls to 3 * itemHeight, centering padded row 3 + offset.
        selectedIndex = offset + index;
        this.post(new Runnable() {
            @Override
            public void run() {
                DateWheelView.this.scrollTo(0, index * itemHeight);

                notifySelected();
            }
        });
    }

    public String getSelectedItem() {

        // "" is the fallback handed to CollectionUtils.getOrDefault.
        return CollectionUtils.getOrDefault(items, selectedIndex, "");
    }

    public int getSelectedIndex() {

        // Subtracts the padding to give the caller's index, the reverse of setSelection.
        return selectedIndex - offset;
    }


    public void setOnWheelViewListener(OnItemSelectedListener onWheelViewListener) {
        this.itemSelectedListener = onWheelViewListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index, String text);
    }
}
