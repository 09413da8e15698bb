package com.airbnb.lottie;

/**
 * How AnimationPreloader keeps a loaded composition: not at all, or in the library's composition
 * cache, which LottieAnimationView reads when it caches compositions. Weak and Strong both use
 * that cache, which drops the least used entries itself.
 */
public enum CacheStrategy {
    None,
    Weak,
    Strong
}
