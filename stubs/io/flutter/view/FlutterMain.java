// Stand-in for the Flutter engine (io.flutter, not served): the engine's start-up. There is no
// native engine to load here; it only records that the app asked for it and names asset keys.
package io.flutter.view;

import android.content.Context;

public class FlutterMain {
    private static boolean initialized;

    public static void startInitialization(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("applicationContext must not be null");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The key under which the Flutter build packs an app asset into the APK's assets. */
    public static String getLookupKeyForAsset(String asset) {
        return "flutter_assets/" + asset;
    }
}
