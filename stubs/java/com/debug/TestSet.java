package com.debug;

// Stand-in for the maker's debug settings: whether this build is on the maker's test channel (off; a test may set it).

public final class TestSet {

    public static boolean isTestChannel = false;

    private TestSet() {
    }
}
