package com.google.android.cameraview.a;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Device and ROM checks based on Build fields and system properties.
 */
public final class a_2 {

    // 缓存的 ROM 名
    private static String a;
    // 缓存的 ROM 版本信息
    private static String b;

    /**
     * 检测是否是小米 4 LTE
     */
    public static boolean a() {
        // Only the model side is uppercased, so the literal must stay uppercase to match.
        return Build.MODEL.toUpperCase().contains("MI 4LTE");
    }

    public static boolean b() {
        return a("OPPO");
    }

    /**
     * 判断当前 ROM 是否为指定的 ROM，结果缓存于 {@link #a}
     *
     * @param targetRom ROM名
     * @return 结果
     */
    public static boolean a(String targetRom) {
        // Once a is set, later calls return from the cache without starting any getprop process.
        if (a != null) {
            return a.equals(targetRom);
        } else if (!TextUtils.isEmpty(b = b("ro.miui.ui.version.name"))) {
            a = "MIUI";
        } else if (!TextUtils.isEmpty(b = b("ro.build.version.emui"))) {
            a = "EMUI";
        } else if (!TextUtils.isEmpty(b = b("ro.build.version.opporom"))) {
            a = "OPPO";
        } else if (!TextUtils.isEmpty(b = b("ro.vivo.os.version"))) {
            a = "VIVO";
        } else if (!TextUtils.isEmpty(b = b("ro.smartisan.version"))) {
            a = "SMARTISAN";
        } else {
            // Fallback when no property matched: the display string first, then the uppercased
            // manufacturer, with b set to "unknown".
            b = Build.DISPLAY;
            if (b.toUpperCase().contains("FLYME")) {
                a = "FLYME";
            } else {
                b = "unknown";
                a = Build.MANUFACTURER.toUpperCase();
            }
        }
        return a.equals(targetRom);
    }

    /**
     * Returns the first output line of getprop, or null on IOException or when there is no output.
     */
    public static String b(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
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

    public static boolean c() {
        // Exact, case-sensitive model match.
        return Build.MODEL.equals("SM-G9250");
    }

}
