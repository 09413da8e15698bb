/*
 * Pairs a height with a width; the constructor takes height first.
 */
package com.fendalia.animate_image;

public class ResourceInfo {
    public int height;
    public int width;
    public ResourceInfo(int h, int w) {
        height = h;
        width = w;
    }
}
