package com.cs.bd.subscribe.g;

// Stand-in for the subscribe SDK's log switch (obfuscated name c).

public final class c {

    private static boolean enabled;

    private c() {
    }

    public static void a(boolean enabled) {
        c.enabled = enabled;
    }
}
