/*
 * Builds the timed text overlays of a video report as pages of AnimatedElement, each element
 * holding a string resource, a style, a visible window from start time to end time, bounds and a
 * list of TweenAnimation steps. createPages picks the page sequence for a type and calls
 * createElements once per page. Each call of createElements builds new elements and new Rect
 * objects. Because AnimatedElement.setProgress rescales its Rect in place, scaling one set of
 * pages leaves any other set untouched. Times are plain integers on one scale, and each tween ends
 * at its start plus its duration.
 */
package com.dorridex.me.widget.video;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;

import com.dorridex.me.widget.video.animation.AnimatedElement;
import com.dorridex.me.widget.video.animation.timed.TweenAnimation;

import future.me.old.baby.astrology.R;

import java.util.ArrayList;
import java.util.List;

public final class ReportLayoutFactory {

    /**
     * Returns pages in play order. Type 1 is the only type that gives several pages; it gives
     * four. Any other type gives exactly one page. That page is empty when createElements has no
     * case for the type, so 4 returns a list holding one empty list.
     */
    public static List<List<AnimatedElement>> createPages(int type) {
        List<List<AnimatedElement>> pages = new ArrayList<>();
        switch (type) {
            case 1:
                // 类型 1 依次组合类型 2、6、5、3 的页面
                pages.add(createElements(2));
                pages.add(createElements(6));
                pages.add(createElements(5));
                pages.add(createElements(3));
                break;
            default:
                pages.add(createElements(type));
        }
        return pages;
    }

    /**
     * Types 2, 3, 5 and 6 produce elements. Any other value, including 1, matches no case because
     * the switch has no default, and it returns an empty list, never null. The local variable
     * element is reassigned to a new AnimatedElement before each one is configured, so every list
     * entry is a distinct object.
     */
    private static List<AnimatedElement> createElements(int type) {
        List<AnimatedElement> elements = new ArrayList<>();
        switch (type) {
            // Gives two elements. The first is a title visible from 1500 to 5780. The second is a
            // scanning label visible from 0 to 1500, which ends where the title begins.
            case 2:
                AnimatedElement element = new AnimatedElement();
                element.setTextResId(R.string.future_old_me);
                element.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // parseColor on a six-digit hex string gives an opaque color, the same int as the
                // 0xff2d2d2d literal used in case 6.
                element.setColor(Color.parseColor("#2d2d2d"));
                element.setTextSize(18);
                element.setStartTime(1500);
                element.setEndTime(5780);
                // Rect arguments are left, top, right and bottom, so this sets only a top of 80
                // and leaves the other edges at 0.
                element.setBounds(new Rect(0, 80, 0, 0));
                element.setGravity(Gravity.CENTER_HORIZONTAL);
                // 进入动画
                element.addAnimation(new TweenAnimation(1520, 320, 0f, 1f));
                // 退出动画
                element.addAnimation(new TweenAnimation(5400, 400, 1f, 0f));
                // The two tweens above span 1520 to 1840 (1520 + 320, from 0 to 1) and 5400 to
                // 5800 (5400 + 400, from 1 to 0).
                elements.add(element);
                element = new AnimatedElement();
                element.setTextResId(R.string.scanning);
                element.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                element.setColor(Color.parseColor("#2d2d2d"));
                element.setTextSize(20);
                element.setStartTime(0);
                element.setEndTime(1500);
                element.setBounds(new Rect(0, 736, 0, 0));
                element.setGravity(Gravity.CENTER_HORIZONTAL);
                // 退出动画
                element.addAnimation(new TweenAnimation(1360, 260, 1f, 0f));
                // The single tween runs from 1 to 0 over 1360 to 1620 (1360 + 260).
                elements.add(element);
                break;
            // Gives one centered title visible from 2900 to 4060. Its tweens span 2920 to 3180
            // (from 0 to 1) and 3680 to 4080 (from 1 to 0).
            case 3:
                element = new AnimatedElement();
                element.setTextResId(R.string.future_our_baby);
                element.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                element.setColor(Color.parseColor("#2d2d2d"));
                element.setTextSize(23);
                element.setStartTime(2900);
                element.setEndTime(4060);
                element.setGravity(Gravity.CENTER_HORIZONTAL);
                element.setBounds(new Rect(0, 838, 0, 0));
                // 进入动画
                element.addAnimation(new TweenAnimation(2920, 260, 0f, 1f));
                // 退出动画
                element.addAnimation(new TweenAnimation(3680, 400, 1f, 0f));
                elements.add(element);
                break;
            // Gives one white title visible from 340 to 2220. It has a single tween from 0 to 1
            // over 360 to 680 and no tween back to 0.
            case 5:
                element = new AnimatedElement();
                element.setTextResId(R.string.future_exotic_blend);
                element.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                element.setColor(Color.WHITE);
                element.setTextSize(23);
                element.setStartTime(340);
                element.setEndTime(2220);
                element.setBounds(new Rect(0, 838, 0, 0));
                element.setGravity(Gravity.CENTER_HORIZONTAL);
                // 进入动画
                element.addAnimation(new TweenAnimation(360, 320, 0f, 1f));
                elements.add(element);
                break;
            // Gives nine elements: a scanning label until 2140, a heading from 2180, three line
            // labels sharing one timeline, and four subscribe labels that appear together at 4140.
            case 6:
                element = new AnimatedElement();
                element.setTextResId(R.string.scanning);
                element.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                element.setColor(0xff2d2d2d);
                element.setTextSize(20);
                element.setStartTime(0);
                element.setEndTime(2140);
                element.setBounds(new Rect(0, 676, 0, 0));
                element.setGravity(Gravity.CENTER_HORIZONTAL);
                // 退出动画
                element.addAnimation(new TweenAnimation(2000, 160, 1f, 0f));
                // The tween spans 2000 to 2160 (2000 + 160).
                elements.add(element);
                element = new AnimatedElement();
                element.setTextResId(R.string.future_palm_scan);
                element.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                element.setColor(0xff2d2d2d);
                element.setTextSize(18);
                // Starts 40 after the scanning label's end time of 2140.
                element.setStartTime(2180);
                element.setEndTime(6980);
                element.setBounds(new Rect(0, 302, 0, 0));
                element.setGravity(Gravity.CENTER_HORIZONTAL);
                // 进入动画
                element.addAnimation(new TweenAnimation(2200, 320, 0f, 1f));
                // The tween runs from 0 to 1 over 2200 to 2520 (2200 + 320).
                elements.add(element);
                element = new AnimatedElement();
                element.setTextResId(R.string.report_general_life_line);
                element.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                element.setColor(0xff000000);
                element.setTextSize(13);
                element.setStartTime(2180);
                element.setEndTime(4180);
                element.setBounds(new Rect(233, 415, 0, 0));
                // TOP | START is paired with a non-zero left of 233 here. The three line labels
                // differ only in text and in top: 415, 592 and 782.
                element.setGravity(Gravity.TOP | Gravity.START);
                // 进入动画
                element.addAnimation(new TweenAnimation(2200, 480, 0f, 1f));
                // 退出动画
                element.addAnimation(new TweenAnimation(2680, 1400, 1f, 0f));
                // 再次进入动画
                element.addAnimation(new TweenAnimation(4080, 120, 0f, 1f));
                // The three tweens chain end to start. 2200 + 480 = 2680 is where the tween from 1
                // to 0 begins, 2680 + 1400 = 4080 is where the final tween from 0 to 1 begins, and
                // that last tween ends at 4200.
                elements.add(element);
                element = new AnimatedElement();
                element.setTextResId(R.string.report_general_head_line);
                element.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                element.setColor(0xff000000);
                element.setTextSize(13);
                element.setStartTime(2180);
                element.setEndTime(4180);
                element.setBounds(new Rect(233, 592, 0, 0));
                element.setGravity(Gravity.TOP | Gravity.START);
                // 进入动画
                element.addAnimation(new TweenAnimation(2200, 480, 0f, 1f));
                // 退出动画
                element.addAnimation(new TweenAnimation(2680, 1400, 1f, 0f));
                // 再次进入动画
                element.addAnimation(new TweenAnimation(4080, 120, 0f, 1f));
                elements.add(element);
                element = new AnimatedElement();
                element.setTextResId(R.string.report_general_heart_line);
                element.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                element.setColor(0xff000000);
                element.setTextSize(13);
                element.setStartTime(2180);
                element.setEndTime(4180);
                element.setBounds(new Rect(233, 782, 0, 0));
                element.setGravity(Gravity.TOP | Gravity.START);
                // 进入动画
                element.addAnimation(new TweenAnimation(2200, 480, 0f, 1f));
                // 退出动画
                element.addAnimation(new TweenAnimation(2680, 1400, 1f, 0f));
                // 再次进入动画
                element.addAnimation(new TweenAnimation(4080, 120, 0f, 1f));
                elements.add(element);
                element = new AnimatedElement();
                element.setTextResId(R.string.palm_subscribe_love);
                element.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                element.setColor(0xff2d2d2d);
                element.setTextSize(11);
                // The four subscribe labels share size 11, the window 4140 to 6980 and a tween
                // over 4160 to 4240. Their bounds form two rows: tops of 586 and 863, with lefts
                // of 338 and 653 in the upper row and 326 and 656 in the lower.
                element.setStartTime(4140);
                element.setEndTime(6980);
                element.setBounds(new Rect(338, 586, 0, 0));
                element.setGravity(Gravity.TOP | Gravity.START);
                // 进入动画
                element.addAnimation(new TweenAnimation(4160, 80, 0f, 1f));
                elements.add(element);
                element = new AnimatedElement();
                element.setTextResId(R.string.palm_subscribe_wealth);
                element.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                element.setColor(0xff2d2d2d);
                element.setTextSize(11);
                element.setStartTime(4140);
                element.setEndTime(6980);
                element.setBounds(new Rect(653, 586, 0, 0));
                element.setGravity(Gravity.TOP | Gravity.START);
                // 进入动画
                element.addAnimation(new TweenAnimation(4160, 80, 0f, 1f));
                elements.add(element);
                element = new AnimatedElement();
                element.setTextResId(R.string.palm_subscribe_health);
                element.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                element.setColor(0xff2d2d2d);
                element.setTextSize(11);
                element.setStartTime(4140);
                element.setEndTime(6980);
                element.setBounds(new Rect(326, 863, 0, 0));
                element.setGravity(Gravity.TOP | Gravity.START);
                // 进入动画
                element.addAnimation(new TweenAnimation(4160, 80, 0f, 1f));
                elements.add(element);
                element = new AnimatedElement();
                element.setTextResId(R.string.palm_subscribe_career);
                element.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                element.setColor(0xff2d2d2d);
                element.setTextSize(11);
                element.setStartTime(4140);
                element.setEndTime(6980);
                element.setBounds(new Rect(656, 863, 0, 0));
                element.setGravity(Gravity.TOP | Gravity.START);
                // 进入动画
                element.addAnimation(new TweenAnimation(4160, 80, 0f, 1f));
                elements.add(element);
                break;
        }
        return elements;
    }

}
