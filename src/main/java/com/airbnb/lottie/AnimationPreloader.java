package com.airbnb.lottie;

import android.content.Context;

import java.lang.ref.WeakReference;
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
     * Returns early when p holds a live composition for the name, when o holds the name, or when a
     * load is already running. A cleared weak entry in p skips the check on o and starts a new
     * load.
     */
    public static void preload(final Context context, final String animationName, final LottieAnimationView.CacheStrategy cacheStrategy){
        if (LottieAnimationView.p.containsKey(animationName)) {
            WeakReference<LottieComposition> ref = LottieAnimationView.p.get(animationName);
            if (ref.get() != null) {
                return;
            }
        } else if (LottieAnimationView.o.containsKey(animationName)) {
            return;
        }
        if (preloadingKeys.contains(animationName)) {
            return;
        }
        // The name is marked before the load starts, so a second call made during the load returns
        // at the check above.
        preloadingKeys.add(animationName);

        LottieComposition.Factory.a(context, animationName, new OnCompositionLoadedListener() {
            @Override
            public void a(LottieComposition composition) {
                if (cacheStrategy == LottieAnimationView.CacheStrategy.Strong) {
                    LottieAnimationView.o.put(animationName, composition);
                } else if (cacheStrategy == LottieAnimationView.CacheStrategy.Weak) {
                    LottieAnimationView.p.put(animationName, new WeakReference<LottieComposition>(composition));
                }
                // The name is removed for every strategy, so a later call can load it again.
                getPreloadingKeys().remove(animationName);
            }
        });

    }

}
