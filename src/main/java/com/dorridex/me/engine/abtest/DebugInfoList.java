package com.dorridex.me.engine.abtest;

/**
 * Debug switches for the A/B group: "auto" keeps the drawn group, any other value forces it, and
 * the switch makes every group check pass.
 */
public class DebugInfoList {
    public static String sABTest_USER_TYPE = TestCenter.AUTO_USER;
    public static boolean sABTest_swicth = false;
}
