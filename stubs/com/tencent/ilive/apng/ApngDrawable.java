/*
 * Stand-in for the APNG decoder library (not served by any registry): an animated PNG is shown
 * by its default image, the first frame that every PNG reader decodes. No animation is played.
 */
package com.tencent.ilive.apng;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

public class ApngDrawable extends BitmapDrawable {

    public ApngDrawable(File file, Resources resources) {
        super(resources, BitmapFactory.decodeFile(file.getAbsolutePath()));
    }
}
