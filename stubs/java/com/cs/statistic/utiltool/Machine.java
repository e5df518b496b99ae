// Stand-in for the maker's statistics SDK (com.cs.statistic): the SIM's country code, else the locale's.
package com.cs.statistic.utiltool;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public final class Machine {

    private Machine() {
    }

    public static String getSimCountryIso(Context context, boolean upperCase) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return upperCase ? country.toUpperCase(Locale.US) : country.toLowerCase(Locale.US);
    }
}
