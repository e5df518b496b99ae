package com.app.res;

import future.me.old.baby.astrology.R;

/**
 * The attribute sets the custom widgets pass to obtainStyledAttributes, each listed in the index
 * order its widget reads. The attrs are declared in res/values/attrs.xml in this same order, so
 * every array is sorted by id as obtainStyledAttributes requires.
 */
public final class StyleableAttrs {

    public static final int[] BarView = {
            R.attr.barStrokeWidth,
            R.attr.barBackgroundColor,
            R.attr.barProgressColor
    };

    public static final int[] CircleLoadingView = {
            R.attr.clvGradientEnd,
            R.attr.clvGradientStart,
            R.attr.clvGradientEnd2,
            R.attr.clvGradientStart2
    };

    public static final int[] CustomTitleView = {
            R.attr.ctvBackgroundColor,
            R.attr.ctvLeftIcon,
            R.attr.ctvTitle
    };

    public static final int[] CommonScoreView = {
            R.attr.csvProgressWidth,
            R.attr.csvProgressColor,
            R.attr.csvTrackWidth,
            R.attr.csvRadius,
            R.attr.csvShowScore
    };

    public static final int[] RingGradientProgress = {
            R.attr.rgpEndColor,
            R.attr.rgpStartColor,
            R.attr.rgpStrokeWidth,
            R.attr.rgpTrackColor
    };

    public static final int[] BeautyReportPopularityView = {
            R.attr.brpProgressColor,
            R.attr.brpOuterPadding,
            R.attr.brpImage,
            R.attr.brpImageSize,
            R.attr.brpRemainColor,
            R.attr.brpInnerPadding
    };

    private StyleableAttrs() {
    }
}
