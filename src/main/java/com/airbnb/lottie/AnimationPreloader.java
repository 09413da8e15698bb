package com.airbnb.lottie;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * 动画预加载器
 */
public final class AnimationPreloader {

    public static Set<String> preloadingKeys = new HashSet<String>();

    public static Set getPreloadingKeys() {
        return preloadingKeys;
    }

    /**
     * Loads an asset animation ahead of use. With Weak or Strong the composition goes into the
     * library's composition cache, so a LottieAnimationView that caches compositions shows it at
     * once; a name already cached is not loaded again. Returns early while a load of the name is
     * running.
     */
    public static void preload(final Context context, final String animationName, final CacheStrategy cacheStrategy){
        if (preloadingKeys.contains(animationName)) {
            return;
        }
        // The name is marked before the load starts, so a second call made during the load returns
        // at the check above.
        preloadingKeys.add(animationName);

        LottieTask<LottieComposition> task = cacheStrategy == CacheStrategy.None
                ? LottieCompositionFactory.fromAsset(context, animationName, null)
                : LottieCompositionFactory.fromAsset(context, animationName);
        task.addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                // The name is removed for every strategy, so a later call can load it again.
                getPreloadingKeys().remove(animationName);
            }
        });
        task.addFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable error) {
                getPreloadingKeys().remove(animationName);
            }
        });
    }

}
