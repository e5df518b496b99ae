package io.fabric.sdk.android;

// Stand-in for Fabric: keeps the kits it is started with (getKits); nothing is sent anywhere.

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Fabric {

    private static Fabric instance;

    private final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = new ArrayList<>(Arrays.asList(kits));
    }

    /** The first call starts Fabric; later calls return the running one. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric(kits);
        }
        return instance;
    }

    public List<Kit> getKits() {
        return new ArrayList<>(kits);
    }
}
