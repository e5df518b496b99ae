/*
 * Immutable pair of ad source and style numbers. Value equality and a matching hash let keys be
 * compared and used in hash collections, and each key converts to an SDK source entry.
 */
package com.dorridex.me.ad;

import com.cs.bd.ad.params.AdSources;

public class AdSourceKey {

    public final int source;
    public final int style;

    public AdSourceKey(int source, int style) {
        this.source = source;
        this.style = style;
    }

    public AdSources.Entry toAdSourceConfig() {
        return new AdSources.Entry(source, style);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AdSourceKey that = (AdSourceKey) o;

        return source == that.source && style == that.style;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier hash: source 1 with style 2 gives 31 * 1 + 2 = 33, consistent
        // with equals on both fields.
        int result = source;
        result = 31 * result + style;
        return result;
    }

    @Override
    public String toString() {
        // Produces JSON-shaped text, for example {"mSource":1,"mStyle":2}.
        return "{" +
                "\"mSource\":" + source +
                ",\"mStyle\":" + style +
                '}';
    }
}
