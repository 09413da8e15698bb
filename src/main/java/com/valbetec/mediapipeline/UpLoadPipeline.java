/*
 * Adds nothing to MediaPipeline and inherits all its behavior.
 */
package com.valbetec.mediapipeline;

public class UpLoadPipeline extends MediaPipeline {
}
