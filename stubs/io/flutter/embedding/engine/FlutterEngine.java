// Stand-in for the Flutter engine (io.flutter, not served): one engine, its message pipe and its
// plugins. There is no renderer or Dart VM.
package io.flutter.embedding.engine;

import android.content.Context;
import android.graphics.SurfaceTexture;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.view.TextureRegistry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Plugins plugins = new Plugins();
    private final AtomicLong nextTextureId = new AtomicLong(0L);
    private final TextureRegistry renderer = new TextureRegistry() {
        @Override
        public SurfaceTextureEntry createSurfaceTexture() {
            final long id = nextTextureId.getAndIncrement();
            final SurfaceTexture texture = new SurfaceTexture((int) id);
            return new SurfaceTextureEntry() {
                @Override
                public SurfaceTexture surfaceTexture() {
                    return texture;
                }

                @Override
                public long id() {
                    return id;
                }

                @Override
                public void release() {
                    texture.release();
                }
            };
        }
    };

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public Plugins getPlugins() {
        return plugins;
    }

    public Context getContext() {
        return context;
    }

    /** Hands out SurfaceTextures under increasing ids, as the engine's renderer. */
    public TextureRegistry getRenderer() {
        return renderer;
    }

    public void destroy() {
        plugins.removeAll();
    }

    /** The engine's plugins, each attached once with a binding to this engine. */
    public final class Plugins {
        private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> attached = new LinkedHashMap<>();

        public void add(FlutterPlugin plugin) {
            if (attached.containsKey(plugin.getClass())) {
                return;
            }
            attached.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(binding());
        }

        public void removeAll() {
            for (FlutterPlugin plugin : attached.values()) {
                plugin.onDetachedFromEngine(binding());
            }
            attached.clear();
        }

        private FlutterPlugin.FlutterPluginBinding binding() {
            return new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), FlutterEngine.this);
        }
    }
}
