/*
 * Callbacks for home-key, recent-apps and lock-screen events. The nested adapter has empty
 * methods, so callers override only the events they need.
 */
package com.dorridex.me.utils.homekey;

public interface HomeKeyListener {

    void onHomeKey();

    void onRecentApps();

    void onLockScreen();

    class HomeKeyAdapter implements HomeKeyListener {

        @Override
        public void onHomeKey() {

        }

        @Override
        public void onRecentApps() {

        }

        @Override
        public void onLockScreen() {

        }
    }
}
