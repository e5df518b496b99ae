/*
 * Maps a sign number from 1 to 12 to its drawable and its localized name. Every lookup subtracts
 * one from the sign, so sign 1 selects the ic_aries entry and the first sign_list string. A number
 * outside 1 to 12 throws ArrayIndexOutOfBoundsException. Names are read from the application's
 * resources through FutureApp.getInstance() on each call, so the app instance must exist first.
 */
package com.dorridex.me.utils;

import com.dorridex.me.FutureApp;

import future.me.old.baby.astrology.R;

public class Zodiac {
    /**
     * Twelve entries in order from aries to pisces. Each entry holds the same drawable in all five
     * slots, so the slot a caller reads does not change the icon.
     */
    private static final ZodiacInfo[] zodiacs = new ZodiacInfo[]{
            new ZodiacInfo(
                    R.drawable.ic_aries,
                    R.drawable.ic_aries,
                    R.drawable.ic_aries,
                    R.drawable.ic_aries,
                    R.drawable.ic_aries),
            new ZodiacInfo(
                    R.drawable.ic_taurus,
                    R.drawable.ic_taurus,
                    R.drawable.ic_taurus,
                    R.drawable.ic_taurus,
                    R.drawable.ic_taurus),
            new ZodiacInfo(
                    R.drawable.ic_gemini,
                    R.drawable.ic_gemini,
                    R.drawable.ic_gemini,
                    R.drawable.ic_gemini,
                    R.drawable.ic_gemini),
            new ZodiacInfo(
                    R.drawable.ic_cancer,
                    R.drawable.ic_cancer,
                    R.drawable.ic_cancer,
                    R.drawable.ic_cancer,
                    R.drawable.ic_cancer),
            new ZodiacInfo(
                    R.drawable.ic_leo,
                    R.drawable.ic_leo,
                    R.drawable.ic_leo,
                    R.drawable.ic_leo,
                    R.drawable.ic_leo),
            new ZodiacInfo(
                    R.drawable.ic_virgo,
                    R.drawable.ic_virgo,
                    R.drawable.ic_virgo,
                    R.drawable.ic_virgo,
                    R.drawable.ic_virgo),
            new ZodiacInfo(
                    R.drawable.ic_libra,
                    R.drawable.ic_libra,
                    R.drawable.ic_libra,
                    R.drawable.ic_libra,
                    R.drawable.ic_libra),
            new ZodiacInfo(
                    R.drawable.ic_scorpio,
                    R.drawable.ic_scorpio,
                    R.drawable.ic_scorpio,
                    R.drawable.ic_scorpio,
                    R.drawable.ic_scorpio),
            new ZodiacInfo(
                    R.drawable.ic_sagittarius,
                    R.drawable.ic_sagittarius,
                    R.drawable.ic_sagittarius,
                    R.drawable.ic_sagittarius,
                    R.drawable.ic_sagittarius),
            new ZodiacInfo(
                    R.drawable.ic_capricorn,
                    R.drawable.ic_capricorn,
                    R.drawable.ic_capricorn,
                    R.drawable.ic_capricorn,
                    R.drawable.ic_capricorn),
            new ZodiacInfo(
                    R.drawable.ic_aquarius,
                    R.drawable.ic_aquarius,
                    R.drawable.ic_aquarius,
                    R.drawable.ic_aquarius,
                    R.drawable.ic_aquarius),
            new ZodiacInfo(
                    R.drawable.ic_pisces,
                    R.drawable.ic_pisces,
                    R.drawable.ic_pisces,
                    R.drawable.ic_pisces,
                    R.drawable.ic_pisces),
    };

    /**
     * Twelve rows of three ascending values, each between 1 and 12.
     */
    private static final int[][] signGroups = new int[][]{
            {5, 8, 9},
            {6, 8, 10},
            {5, 7, 11},
            {2, 8, 12},
            {1, 5, 9},
            {2, 8, 10},
            {3, 10, 11},
            {4, 8, 12},
            {1, 5, 8},
            {2, 6, 7},
            {2, 3, 7},
            {4, 8, 10},
    };

    /**
     * Reads the third slot of entry sign - 1; for example, sign 5 returns ic_leo.
     */
    public static int getZodiacIcon(int sign) {
        return zodiacs[sign - 1].iconRes3;
    }

    /**
     * Loads the whole sign_list array on each call and picks index sign - 1. The array needs at
     * least twelve entries for every sign to resolve.
     */
    public static String getSignName(int sign) {
        String[] signs = FutureApp.getInstance().getResources().getStringArray(R.array.sign_list);
        return signs[sign - 1];
    }

    /**
     * Same lookup as getSignName, so it returns the same string for the same sign.
     */
    public static String getSignLabel(int sign) {
        String signLabel = FutureApp.getInstance().getResources().getStringArray(R.array.sign_list)[sign - 1];
        return signLabel;
    }

    /**
     * Holds five drawable ids per sign; only iconRes3 is read in this class.
     */
    private static class ZodiacInfo {
        ZodiacInfo(int iconRes1, int iconRes2, int iconRes3, int iconRes4, int iconRes5) {
            this.iconRes1 = iconRes1;
            this.iconRes2 = iconRes2;
            this.iconRes3 = iconRes3;
            this.iconRes4 = iconRes4;
            this.iconRes5 = iconRes5;
        }

        int iconRes1;
        int iconRes2;
        int iconRes3;
        int iconRes4;
        int iconRes5;
    }
}
