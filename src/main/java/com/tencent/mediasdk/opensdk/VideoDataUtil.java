/*
 * Handles raw video frames held in byte arrays. It can dump a set number of frames to a file, and
 * it can convert, rotate, mirror, swap chroma in and crop YUV buffers that hold a full-size luma
 * plane followed by chroma data. An instance holds the dump state: reset() arms it, each
 * writeFrame() call appends one buffer, and the stream closes itself after maxFrames writes.
 * loadI420FromFile chains decodeBitmapFile, bitmapToVideoInfo (which yields A,R,G,B bytes) and
 * rgbaToI420 to build a buffer of width*height*3/2 bytes.
 */
package com.tencent.mediasdk.opensdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoDataUtil
{
    /**
     * Resolved once when the class loads. openFile creates this folder if it is missing and puts
     * every dump file in it.
     */
    public static final String dumpDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/now_data/";

    public int maxFrames = 0; //最大存储帧数
    public int frameIndex = 0; //已经存储的帧计数
    public String fileName = null; //文件名
    public int width = 0;
    public int height = 0;
    public String fileExtension = null; //文件后缀
    public DataOutputStream outputStream = null;

    public VideoDataUtil(int aMaxFrames, String aFileName, int aWidth, int aHeight,
                  String aExtension)
    {
        super();
        maxFrames = aMaxFrames;
        // Starting one past maxFrames keeps writeFrame from opening or writing anything until
        // reset() sets the counter to 0.
        frameIndex = aMaxFrames + 1;
        fileName = aFileName;
        width = aWidth;
        height = aHeight;
        fileExtension = aExtension;
    }

    private void closeStream()
    {
        if (null != outputStream)
        {
            try
            {
                outputStream.close();
            } catch (final IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the path from the instance fields: for example, name render_opensdk, size 640x480 and
     * extension yuv give render_opensdk_640_480.yuv in dumpDir. Any earlier stream is closed
     * first, and failures are only printed.
     */
    private void openFile()
    {
        File file = new File(dumpDir);
        if (!file.exists())
        {
            file.mkdirs();
        }

        String fullPathName = null;
        try
        {
            fullPathName = dumpDir + this.fileName + "_" + width + "_" + height + "." + fileExtension;
            closeStream();
            outputStream = new DataOutputStream(new FileOutputStream(fullPathName));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Input pixel (w, h) lands at row width-w-1, column h of an output that is height wide and
     * width tall, so the top-left pixel ends up at the bottom-left. For example, with width 4 and
     * height 2, input (0,0) goes to index 3*2+0 = 6. Both buffers need width*height*3/2 bytes.
     */
    public static void rotate270(byte[] input, byte[] output, int width, int height)
    {
        int index = 0;
        for (int h = 0; h < height; h++)
        {
            for (int w = 0; w < width; w++)
            {
                output[(width - w - 1) * height + h] = input[index++];
            }
        }

        // U starts at ySize and V a quarter of ySize later. Each plane is nw by nh and gets the
        // same mapping at half size, with one counter walking both planes in step.
        int ySize = width * height;
        int cIndex = ySize + ySize / 4;
        int UVIndex = 0;
        int nw = width / 2;
        int nh = height / 2;
        for (int y = 0; y < nh; y++)
        {
            for (int x = 0; x < nw; x++)
            {
                int outi = (nw - x - 1) * nh + y;

                output[outi + ySize] = input[UVIndex + ySize];
                output[outi + cIndex] = input[UVIndex + cIndex];
                UVIndex++;
            }
        }
    }

    /**
     * Input pixel (w, h) goes to row w, column height-h-1, so the top-left pixel ends up at the
     * top-right. For example, with width 4 and height 2, input (0,0) goes to index 0*2+2-0-1 = 1.
     */
    public static void rotate90(byte[] input, byte[] output, int width, int height)
    {
        int index = 0;
        for (int h = 0; h < height; h++)
        {
            for (int w = 0; w < width; w++)
            {
                int idx = w * height + height - h - 1;
                output[idx] = input[index++];
            }
        }

        int ySize = width * height;
        int cIndex = ySize + ySize / 4;
        int UVIndex = 0;
        int nw = width / 2;
        int nh = height / 2;
        for (int y = 0; y < nh; y++)
        {
            for (int x = 0; x < nw; x++)
            {
                int idx = x * nh + nh - y - 1;

                output[idx + ySize] = input[UVIndex + ySize];
                output[idx + cIndex] = input[UVIndex + cIndex];
                UVIndex++;
            }
        }
    }

    public static void rotate180(byte[] input, byte[] output, int width, int height)
    {
    }

    public void reset()
    {
        frameIndex = 0;
    }

    /**
     * For example, with maxFrames 30 after reset(), the first call opens the file and calls 1 to
     * 30 append. The 30th call raises the counter to 30, which closes the stream and moves the
     * counter to 31, so later calls do nothing until the next reset().
     */
    public void writeFrame(byte[] buffer, int length)
    {
        if (0 == frameIndex)
        {
            openFile();
        }
        if (frameIndex < maxFrames)
        {
            writeBytes(buffer, length);
            ++frameIndex;
        }
        if (frameIndex == maxFrames)
        {
            closeStream();
            ++frameIndex;
        }
    }

    private void writeBytes(byte[] byteArray, int nLength)
    {
        if (null == outputStream || null == byteArray || byteArray.length < nLength)
        {
            return;
        }
        try
        {
            outputStream.write(byteArray, 0, nLength);
        } catch (Exception e)
        {
            e.printStackTrace();
            closeStream();
        } finally
        {
        }
    }


    /**
     * Keeps the first three bytes of each 4-byte group and drops the fourth, so argb needs
     * width*height*4 bytes and rgb needs width*height*3.
     */
    public static void convertArgbToRgb(byte[] argb, byte[] rgb, int width, int height)
    {
        int nColorPos = 0;
        for (int i = 0; i < (width * height * 3); i += 3)
        {
            rgb[i] = argb[nColorPos];
            rgb[i + 1] = argb[nColorPos + 1];
            rgb[i + 2] = argb[nColorPos + 2];
            nColorPos += 4;
        }
    }

    /**
     * Pairs a pixel buffer with its size. The constructor stores the given array itself, not a
     * copy.
     */
    public static class VideoInfo
    {
        public byte[] data;
        public int width;
        public int height;

        public VideoInfo(byte[] buffer, int width, int height)
        {
            this.width = width;
            this.height = height;
            data = buffer;
        }
    }

    /**
     * Decodes an image file and returns its pixels converted by rgbaToI420 into a buffer of
     * width*height*3/2 bytes, or null when the file cannot be decoded.
     */
    public static VideoInfo loadI420FromFile(String path)
    {
        Bitmap bitmap = decodeBitmapFile(path);
        if (bitmap == null)
        {
            return null;
        }
        VideoInfo videoInfo = bitmapToVideoInfo(bitmap);
        // A Y plane of width*height bytes plus half that again for chroma: 640x480 needs 307200 +
        // 153600 = 460800 bytes.
        byte[] i420 = new byte[videoInfo.width * videoInfo.height * 3 / 2];

        rgbaToI420(videoInfo.data, i420, videoInfo.width, videoInfo.height);
        return new VideoInfo(i420, videoInfo.width, videoInfo.height);
    }


    /**
     * Decodes at full resolution (inSampleSize 1). An OutOfMemoryError becomes null, the same
     * result BitmapFactory gives for a file it cannot decode.
     */
    public static Bitmap decodeBitmapFile(String pathName)
    {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;

        try
        {
            bitmap = BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }


    /**
     * Splits the interleaved chroma after the Y plane into two planes. Bytes at odd offsets fill
     * the first quarter plane and bytes at even offsets fill the second. Given rgbaToI420 output,
     * whose pairs are V then U, this produces a U plane followed by a V plane. The chroma is
     * copied to a scratch array first because it is rewritten in place.
     */
    public static void swapChromaOrder(byte[] i420frame, int width, int height)
    {
        int frameSize = width * height;

        int chromaSize = frameSize / 2;
        int planeSize = frameSize / 4;
        byte[] chromaBuf = new byte[chromaSize];
        System.arraycopy(i420frame, frameSize, chromaBuf, 0, chromaSize);
        int chromaBegin = frameSize;
        int bufLoc = 1;
        int bufEnd = chromaBegin + planeSize;
        while (chromaBegin < bufEnd)
        {
            i420frame[chromaBegin] = chromaBuf[bufLoc];
            chromaBegin++;
            bufLoc += 2;
        }

        bufEnd = frameSize + chromaSize;
        int chromaBufLo = 0;
        while (chromaBegin < bufEnd)
        {
            i420frame[chromaBegin] = chromaBuf[chromaBufLo];
            chromaBegin++;
            chromaBufLo += 2;
        }
    }

    /**
     * getPixels gives one packed ARGB int per pixel, and each is spread into four bytes in A, R,
     * G, B order. The sign-extending shift on alpha is harmless because the byte cast keeps only
     * the low eight bits.
     */
    public static VideoInfo bitmapToVideoInfo(Bitmap bitmap)
    {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];

        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        byte[] data = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];

        for (int i = 0, j = 0; i < pixels.length; i++, j += 4)
        {
            data[j + 0] = (byte) ((pixels[i] & 0xFF000000) >> 24);
            data[j + 1] = (byte) ((pixels[i] & 0xFF0000) >> 16);
            data[j + 2] = (byte) ((pixels[i] & 0x00FF00) >> 8);
            data[j + 3] = (byte) ((pixels[i] & 0x0000FF));
        }
        return new VideoInfo(data, bitmap.getWidth(), bitmap.getHeight());
    }


    /**
     * Flips a planar frame left to right. It returns without touching dest when either array is
     * null or shorter than w*h*3/2. For example, with w 4, dest[0] takes src[3] in every row.
     */
    public static void mirrorI420(byte[] src, byte[] dest, int w, int h)
    {
        if (null == src)
        {
            return;
        }
        int byteLen = src.length;
        int i420Size = (w * h * 3) / 2;
        if (byteLen < i420Size)
        {
            return;
        }

        if (null == dest || dest.length < i420Size)
        {
            return;
        }

        int srcPos = 0;

        for (int i = 0; i < h; i++)
        {
            for (int j = 0;
                 j < w;
                 j++)
            {
                int nSrcPos = srcPos + w - j - 1;
                int nDestPos = srcPos + j;
                dest[nDestPos] = src[nSrcPos];
            }
            // After the Y loop srcPos equals w*h, the start of chroma, and the second loop keeps
            // it as the row base for both arrays.
            srcPos += w;
        }

        // U and V planes together form h rows of half width
        int nHalfWidth = w / 2;
        for (int i = 0; i < h; i++)
        {
            for (int j = 0; j < nHalfWidth; j++)
            {
                int nSrcUVPos = srcPos + nHalfWidth - j - 1;
                int nDestUVPos = srcPos + j;
                dest[nDestUVPos] = src[nSrcUVPos];
            }
            srcPos += nHalfWidth;
        }
    }

    /**
     * Produces a full Y plane followed by V,U byte pairs, one pair per 2x2 block taken from its
     * top-left pixel. Offsets 1 to 3 skip the alpha byte that bitmapToVideoInfo puts first.
     */
    public static void rgbaToI420(byte[] rgba, byte[] i420, int width, int height)
    {
        final int frameSize = width * height;

        int yIndex = 0;
        int uvIndex = frameSize;

        int R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++)
        {
            for (int i = 0; i < width; i++)
            {
                R = rgba[index + 1] & 0xff;
                G = rgba[index + 2] & 0xff;
                B = rgba[index + 3] & 0xff;

                // Fixed-point arithmetic scaled by 256. White (255,255,255) gives Y =
                // (220*255+128)>>8 + 16 = 235 and U = V = 0 + 128 = 128, and anything outside
                // 0..255 is clamped below.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B) >> 8) + 128;

                i420[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                if (j % 2 == 0 && i % 2 == 0)
                {
                    i420[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    i420[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                }

                index += 4;
            }
        }
    }

    /**
     * Returns a new array with the two quarter-size chroma planes exchanged and the input left
     * unchanged. For example, in a 4x4 frame bytes 16-19 and 20-23 trade places.
     */
    public static byte[] swapUV(byte[] data, int width, int height)
    {
        int frameSize = width * height;
        int chromaSize = frameSize / 4;
        byte[] chromaUV = new byte[data.length];
        System.arraycopy(data, 0, chromaUV, 0, frameSize);
        System.arraycopy(data, frameSize, chromaUV, frameSize + chromaSize, chromaSize);
        System.arraycopy(data, frameSize + chromaSize, chromaUV, frameSize, chromaSize);
        return chromaUV;
    }

    /**
     * Rotation 0 is a plain copy of width*height*3/2 bytes, and any value other than 0, 90, 180 or
     * 270 leaves output untouched.
     */
    public static void rotateFrame(byte[] input, byte[] output, int width, int height, int rotation)
    {
        switch (rotation)
        {
            case 0:
                System.arraycopy(input, 0, output, 0, width * height * 3 / 2);
                break;
            case 90:
                rotate90(input, output, width, height);
                break;
            case 180:
                rotate180(input, output, width, height);
                break;
            case 270:
                rotate270(input, output, width, height);
                break;
            default:
                break;
        }
    }

    /**
     * Copies a centred cw by ch window, and does nothing if the window is larger than the source.
     * For example, 640x480 cropped to 480x480 gives xTrim 80 and yTrim 0.
     */
    public static void cropI420(byte[] src, int w, int h, byte[] dest, int cw, int ch)
    {
        if (w < cw || h < ch)
        {
            return;
        }

        int scrPos = 0;
        int destPos = 0;

        int xTrim = (w - cw) / 2;
        int yTrim = (h - ch) / 2;

        scrPos = xTrim + yTrim * w;
        for (int i = 0; i < ch; i++)
        {
            System.arraycopy(src, scrPos, dest, destPos, cw);
            scrPos += w;
            destPos += cw;
        }

        // The chroma indices read the area after the Y plane as rows of w bytes, one row per two
        // luma rows. That makes the vertical offset yTrim*w/2 bytes and the horizontal offset
        // xTrim bytes, and each of the ch/2 rows copies cw bytes.
        int uPos = yTrim * w / 2 + xTrim;
        final int chromaHeight = ch / 2;
        final int ySrcSize = w * h;
        int uDestPos = cw * ch;
        for (int i = 0; i < chromaHeight; i++)
        {
            System.arraycopy(src, ySrcSize + uPos, dest, uDestPos, cw);
            uPos += w;
            uDestPos += cw;
        }
    }

}
