/*
 * Chooses the API base URL from an int server type saved under key_server_type in the user_config
 * store. A value of 0, which is also the default when unset, selects the fixed URL. Any other
 * value selects the development URL, which is Base64-decoded on every call.
 */
package com.dorridex.me.entity;

import android.util.Base64;

import com.dorridex.me.db.SharedPrefsHelper;

public class ServerConfig {

    public static String getServerUrl() {
        int serverType = SharedPrefsHelper.of("user_config").getIntOrDefault("key_server_type",
            0);
        return (serverType == 0) ? "http://api.example" : getDevServerUrl();
    }

    /**
     * Switches between the two server types and returns true when the default server is now selected.
     */
    public static boolean toggleServerType() {
        int serverType = SharedPrefsHelper.of("user_config").getIntOrDefault("key_server_type",
            0);
        // Any nonzero stored value flips to 0.
        serverType = (serverType == 0) ? 1 : 0;
        SharedPrefsHelper.of("user_config").putIntAsync("key_server_type", serverType);
        return serverType == 0;
    }

    private static String getDevServerUrl() {
        return new String(Base64.decode("aHR0cDovL2dvaG9yb3Njb3BlLWRldi4zZy5uZXQuY24=", Base64.NO_WRAP));
    }
}
