/*
 * Declares an empty class with no fields or methods.
 */
package com.valbetec.mediacommon;

public class MediaBuffer {
}
