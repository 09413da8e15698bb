package com.tencent.ttcaige.start;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Robolectric's image decoder, which on SDK 35 lacks the file-descriptor source that
 * MediaStore.insertImage opens a file through: here it reads that file as a stream. The start and
 * the tests that save images run with it.
 */
@Implements(ImageDecoder.class)
public class FileImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
            ImageDecoder.Source source) {
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[16 * 1024], source);
    }
}
