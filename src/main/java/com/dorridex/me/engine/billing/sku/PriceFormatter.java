/*
 * Groups country codes into pricing regions, maps a country to its currency code, and formats the
 * default price string used by SkuPriceManager.buildDefaultPrice.
 */
package com.dorridex.me.engine.billing.sku;

import android.text.TextUtils;

import com.dorridex.me.utils.AppUtils;
import com.dorridex.me.utils.NumberFormats;

class PriceFormatter {

    /**
     * SkuPriceManager.getPriceLevel tests TIER2, EURO, LATAM and SOUTH_ASIA in that order; TIER1
     * countries, like any unlisted one, fall through to level S.
     */
    final static String[] TIER1_COUNTRIES = {"US", "GB", "AU", "CA", "TW"};
    final static String[] TIER2_COUNTRIES = {"BE", "HK", "IL", "RU", "SA", "SG", "ZA", "KR"};
    final static String[] EURO_COUNTRIES = {"FR", "DE", "IT", "PT", "ES"};
    final static String[] LATAM_COUNTRIES = {"BO", "BR", "CL", "CO", "ID", "MY", "MX", "NG", "PE", "PH", "RO", "TH", "TR", "VN"};
    final static String[] SOUTH_ASIA_COUNTRIES = {"BD", "IN", "PK"};

    final static String[] PREMIUM_COUNTRIES = {"US", "GB", "AU", "CA", "KR", "DE", "FR", "HK", "TW", "IN"};

    /**
     * Maps an upper-case country code to its ISO currency code; any code not listed, such as "CN",
     * yields "USD".
     */
    private static String currencyOf(String code) {
        switch (code) {
            case "US": return "USD";
            case "GB": return "GBP";
            case "AU": return "AUD";
            case "CA": return "CAD";
            case "KR": return "KRW";
            case "DE": return "EUR";
            case "FR": return "EUR";
            case "HK": return "HKD";
            case "TW": return "TWD";
            case "IN": return "INR";
            case "DK": return "DKK";
            case "FI": return "EUR";
            case "IE": return "EUR";
            case "JP": return "JPY";
            case "NL": return "EUR";
            case "NO": return "NOK";
            case "SE": return "SEK";
            case "SZ": return "CHF";

            case "BE": return "EUR";
            case "IL": return "ILS";
            case "RU": return "RUB";
            case "SA": return "SAR";
            case "SG": return "SGD";
            case "ZA": return "ZAR";

            case "IT": return "EUR";
            case "PT": return "EUR";
            case "ES": return "EUR";

            case "BO": return "BOB";
            case "BR": return "BRL";
            case "CL": return "CLP";
            case "CO": return "COP";
            case "ID": return "IDR";
            case "MY": return "MYR";
            case "MX": return "MXN";
            case "NG": return "NGN";
            case "PE": return "PEN";
            case "PH": return "PHP";
            case "RO": return "RON";
            case "TH": return "THB";
            case "TR": return "TRY";
            case "VN": return "VND";

            case "BD": return "BDT";
            case "PK": return "PKR";

            default: return "USD";
        }
    }

    /**
     * Prints the prefix followed by expireTime divided by type times 100. For example, 9599 with
     * type 12 gives 9599 / 1200, about 8.0, and 2899 with type 1 gives 28.99.
     */
    static String formatPrice(long expireTime, int type, String countryCode) {
        // An empty or null prefix is replaced by the currency of AppUtils.getUpperCountryCode(),
        // so a country code of GB gives "GBP".
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = currencyOf(AppUtils.getUpperCountryCode());
        }
        return countryCode + " " + NumberFormats.formatAmount(expireTime * 1.0f / (type * 100));
    }


}
