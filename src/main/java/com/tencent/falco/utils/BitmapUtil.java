/*
 * Helpers for decoding, sizing, orienting and encoding bitmaps. In the main path,
 * loadRotatedBitmap calls decodeSampledBitmap, which measures the file with getImageSize, swaps
 * the target size when readExifRotation reports a quarter turn, picks a power-of-two inSampleSize
 * limited by the target size and by the heap, and decodes as RGB_565. loadRotatedBitmap then
 * applies the EXIF orientation with a matrix. Most failures are printed and reported as null or an
 * empty string.
 */
package com.tencent.falco.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 图片加载工具类
 */
public final class BitmapUtil {

    public static Bitmap decodeByteArray(byte[] in) {
        // A null array throws at in.length; bytes that are not an image give null.
        return BitmapFactory.decodeByteArray(in, 0, in.length);
    }

    /**
     * 读取 jpg exif 中的旋转角度
     *
     * @param path jpg path
     * @return 0 90 180 270
     */
    public static int readExifRotation(String path) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            // A missing tag, mirror values and unreadable files all yield 0, so callers get only
            // the rotation part.
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        break;
                }
            }
        }
        return 0;
    }

    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the bytes are already in baos
        // before the bitmap is recycled.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] data = baos.toByteArray();
        IOUtil.closeQuietly(baos);
        return data;
    }

    /**
     * 按exif方向旋转、翻转缩小加载的bitmap
     */
    public static Bitmap loadRotatedBitmap(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return null;
        } else {
            Bitmap bitmap = decodeSampledBitmap(url, width, height);
            if (bitmap == null) {
                return null;
            } else {
                int orientation;
                try {
                    ExifInterface exif = new ExifInterface(url);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // Unreadable EXIF data makes the whole load return null, even though a bitmap
                    // was already decoded.
                    return null;
                }

                int rotate = 0;
                // Every case except 4 sets flipVertical back to 1, so only orientation 4 keeps the
                // -1 vertical flip. Case 2 mirrors horizontally, 3, 6 and 8 rotate by 180, 90 and
                // 270, and any other value, including 1, gives an identity matrix.
                byte flipHorizontal = 1;
                byte flipVertical = -1;
                switch (orientation) {
                    case 2:
                        flipVertical = 1;
                        flipHorizontal = -1;
                        break;
                    case 3:
                        rotate = 180;
                        flipVertical = 1;
                        break;
                    case 4:
                        flipHorizontal = 1;
                        break;
                    case 6:
                        rotate = 90;
                        flipVertical = 1;
                        break;
                    case 8:
                        rotate = 270;
                        flipVertical = 1;
                        break;
                    default:
                        flipVertical = 1;
                }

                Matrix m = new Matrix();
                m.postRotate((float) rotate);
                m.postScale((float) flipHorizontal, (float) flipVertical);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
        }
    }

    public static Drawable createDrawable(Resources resources, Bitmap bitmap) {
        return new BitmapDrawable(resources, bitmap);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // Throws ClassCastException for any drawable that is not a BitmapDrawable.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * imageview 生成bitmap
     */
    public static Bitmap fromView(ImageView iv) {
        Bitmap bitmap = null;
        try {
            // The caller must already have enabled and built the drawing cache. The copy is made
            // before the cache is disabled, which frees the cached bitmap. With no cache, the
            // exception is caught and null is returned.
            bitmap = Bitmap.createBitmap(iv.getDrawingCache());
            iv.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Point getImageSize(String path) {
        BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
        sizeOptions.inJustDecodeBounds = true;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            // With inJustDecodeBounds only the header is read and no pixels are allocated; just
            // outWidth and outHeight are filled.
            BitmapFactory.decodeStream(fis, null, sizeOptions);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return null;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Point point = new Point();
        point.x = sizeOptions.outWidth;
        point.y = sizeOptions.outHeight;
        return point;
    }

    /**
     * 加载显示的缩小版本的大图
     */
    public static Bitmap decodeSampledBitmap(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return null;
        }

        Point size = getImageSize(url);
        if(size == null) {
            return null;
        }
        int orientation = readExifRotation(url);
        // Images rotated by 90 or 270 are stored sideways, so the target width and height are
        // swapped to match the file's own axes.
        if(orientation == 90 || orientation == 270){
            int temp = height;
            height = width;
            width = temp;
        }

        int sampleSize = 1;
        // Doubles sampleSize while both sides still exceed the target after division. For example,
        // a 4000x3000 image for 1000x1000 passes at 1 and at 2, then at 4 gives a width of 1000,
        // which is not above 1000, so the loop stops at 4.
        while (true) {
            if (size.x / sampleSize > width
                    && size.y / sampleSize > height) {
                sampleSize *= 2;
                if (sampleSize > Math.pow(2, 5))
                    break;
            } else {
                break;
            }
        }
        // 在sampleSize的基础上对内存优化
        int sampleSize2 = 1;
        // Estimates ARGB bytes, 4 per pixel, of the target size clipped to the image size:
        // 1000x1000 gives 4,000,000. sampleSize2 doubles while this estimate divided by
        // sampleSize2 is at least an eighth of the heap limit.
        long byteCount = (long) Math.min(width, size.x) * Math.min(height, size.y) * 4L;
        while (true) {
            long count = byteCount / sampleSize2;
            long max = Runtime.getRuntime().maxMemory();
            if (count >= max / 8) {
                sampleSize2 *= 2;
                if (sampleSize > Math.pow(2, 5))
                    break;
            } else {
                break;
            }
        }
        sampleSize *= sampleSize2;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        // RGB_565 uses 2 bytes per pixel and drops alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            // OutOfMemoryError is caught so that a decode too large for memory returns null
            // instead of crashing.
            bitmap = BitmapFactory.decodeStream(fis, null, options);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 将bitmap文件转换成base64字符串
     *
     * @param bitmap 目标位图对象
     */
    public static String encodeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = null;
        String base64 = "";
        try {
            if (bitmap != null) {
                out = new ByteArrayOutputStream();
                // JPEG at quality 90 discards alpha; the Base64.DEFAULT output contains line
                // breaks. A null bitmap or a failure returns "".
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
                base64 = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }
}
