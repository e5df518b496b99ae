// Stand-in for the maker's HTTP library (com.base.net): encodes bytes for a query value (Base64, no line breaks).
package com.base.net.encode;

import android.util.Base64;

public final class EncodeUtils {

    private EncodeUtils() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
