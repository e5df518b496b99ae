package com.dorridex.me.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Body text of a report row. It shows the first lines (android:maxLines of the layout, else 4)
 * ending in an ellipsis; a tap shows the whole text and another tap folds it again.
 */
public class ExpandTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int DEFAULT_COLLAPSED_LINES = 4;

    private final int collapsedLines;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int lines = getMaxLines();
        collapsedLines = lines > 0 && lines != Integer.MAX_VALUE ? lines : DEFAULT_COLLAPSED_LINES;
        setMaxLines(collapsedLines);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setMaxLines(getMaxLines() == collapsedLines ? Integer.MAX_VALUE : collapsedLines);
    }
}
