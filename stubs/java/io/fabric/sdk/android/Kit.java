package io.fabric.sdk.android;

// Stand-in for a Fabric kit (Crashlytics is one).

public abstract class Kit {
}
