package com.tencent.interfaces;

/**
 * Media information reported by receivers when a stream's picture changes.
 */
public interface IAVMediaInfo {

    class IVideoInfo {
        public int width;
        public int height;
        public int rotate;
        public String identifier = "";

        @Override
        public String toString() {
            return "IVideoInfo{width=" + width + ", height=" + height + ", rotate=" + rotate
                    + ", identifier=" + identifier + "}";
        }
    }
}
