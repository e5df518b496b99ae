/*
 * Identifies the device's system build from model strings and from system properties read by
 * running getprop in a child process. On its first call, isRom probes a fixed list of properties
 * in order and stores the detected name and version in static fields. It then compares every
 * target against that cached name. Within this class, getSystemProperty is the only method that
 * starts a process; the model checks read Build fields directly.
 */
package com.google.android.cameraview;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class RomUtils {

    // 缓存的 ROM 名
    private static String romName;
    // 缓存的 ROM 版本信息
    private static String romVersion;

    /**
     * 检测是否是小米 4 LTE
     */
    public static boolean isMi4Lte() {
        // The model is uppercased before the check, so the substring matches in any letter case.
        return Build.MODEL.toUpperCase().contains("MI 4LTE");
    }

    /**
     * Goes through the cache in isRom, so once another name has been detected, this returns false
     * from then on.
     */
    public static boolean isOppo() {
        return isRom("OPPO");
    }

    /**
     * 判断当前 ROM 是否为指定的 ROM，结果缓存于 {@link #romName}
     *
     * @param targetRom ROM名
     * @return 结果
     */
    public static boolean isRom(String targetRom) {
        // Once romName is set, later calls return from the cache without starting any getprop
        // process.
        if (romName != null) {
            // The comparison is case-sensitive against uppercase names, so isRom("oppo") is false
            // even on a matching device.
            return romName.equals(targetRom);
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else {
            // Fallback when no property matched: the display string first, then the uppercased
            // manufacturer, with romVersion set to "unknown".
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains("FLYME")) {
                romName = "FLYME";
            } else {
                romVersion = "unknown";
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return romName.equals(targetRom);
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            // Only the first output line is read. readLine returns null when there is no output,
            // and an IOException from exec or reading returns null through the catch.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != p) {
                p.destroy();
            }
        }
        return line;
    }

    public static boolean isSmG9250() {
        // Requires the whole model string to match exactly, with case.
        return Build.MODEL.equals("SM-G9250");
    }

}
