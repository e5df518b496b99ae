package com.cs.bd.ad.params;

// Stand-in for the ad SDK's list of ad sources (ad network type and ad style per entry).

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdSources {

    public final List<Entry> entries;

    private AdSources(List<Entry> entries) {
        this.entries = Collections.unmodifiableList(new ArrayList<>(entries));
    }

    public static final class Entry {
        public final int adSourceType;
        public final int adStyle;

        public Entry(int adSourceType, int adStyle) {
            this.adSourceType = adSourceType;
            this.adStyle = adStyle;
        }
    }

    public static final class Builder {
        private final List<Entry> entries = new ArrayList<>();

        public Builder add(Entry entry) {
            entries.add(entry);
            return this;
        }

        public AdSources build() {
            return new AdSources(entries);
        }
    }
}
