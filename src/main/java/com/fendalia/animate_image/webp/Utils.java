package com.fendalia.animate_image.webp;

import com.bumptech.glide.request.target.Target;

public final class Utils {

  /**
   * The largest power of two by which the image can be shrunk and still cover the target; 1 when
   * the target is the original size or larger than the image.
   */
  public static int getSampleSize(int srcWidth, int srcHeight, int targetWidth, int targetHeight) {
    if (targetWidth <= 0 || targetHeight <= 0
        || targetWidth == Target.SIZE_ORIGINAL || targetHeight == Target.SIZE_ORIGINAL) {
      return 1;
    }
    int exactSampleSize = Math.min(srcHeight / targetHeight, srcWidth / targetWidth);
    int powerOfTwoSampleSize = exactSampleSize == 0 ? 0 : Integer.highestOneBit(exactSampleSize);
    return Math.max(1, powerOfTwoSampleSize);
  }
}
