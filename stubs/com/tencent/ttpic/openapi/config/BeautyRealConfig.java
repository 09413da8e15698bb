package com.tencent.ttpic.openapi.config;

/**
 * Stand-in for the PTU beauty SDK's BeautyRealConfig (the SDK can't be had here): the beauty item
 * types that the project's code compares against. The values are those of the app's own
 * FaceFilterViewModel.BEAUTY_TYPE.
 */
public class BeautyRealConfig {

    public enum TYPE {
        COLOR_TONE(20);

        public final int value;

        TYPE(int value) {
            this.value = value;
        }
    }
}
