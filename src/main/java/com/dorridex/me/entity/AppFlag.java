/*
 * Computes AppConfig.isSpecialConfig once, at class initialization, for reuse.
 */
package com.dorridex.me.entity;

import com.dorridex.me.FutureApp;
import com.dorridex.me.utils.AppConfig;

public class AppFlag {
    public static final boolean enabled = AppConfig.isSpecialConfig(FutureApp.getInstance());
}
