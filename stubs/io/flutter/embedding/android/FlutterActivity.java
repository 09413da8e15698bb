// Stand-in for the Flutter engine (io.flutter, not served): an activity that hosts one engine.
// onCreate makes the engine and hands it to configureFlutterEngine, which by default registers the
// app's generated plugin list when the app has one, as the engine's own activity does; onDestroy
// detaches the plugins. There is no Flutter view: the screen shows an empty frame.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private static final String TAG = "FlutterActivity";
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        setContentView(new FrameLayout(this));
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        try {
            Class<?> registrant = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
            registrant.getDeclaredMethod("registerWith", FlutterEngine.class).invoke(null, flutterEngine);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "No GeneratedPluginRegistrant: no plugins registered");
        } catch (Exception e) {
            Log.e(TAG, "Tried to register plugins but failed", e);
        }
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
    }
}
