/*
 * Holds font attributes for a message and writes them in a fixed order: color as a long, then
 * size, flags, weight and effect as single bytes, then the font name as a length-prefixed UTF-16
 * string; readFrom reads the same sequence back.
 */
package com.tencent.ilive.hummer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HummerStyle {
    /**
     * Bit values combined in flags, which is written as one byte.
     */
    public static final byte FLAG_BOLD      = 0x01;
    public static final byte FLAG_ITALIC    = 0x02;
    public static final byte FLAG_UNDERLINE = 0x04;
    public              int  color         = 0xFFFFFF;
    public              int  size          = 9;
    public              int  flags;
    public              int  weight        = 0x01;
    public              int  effect        = 0x00;
    public              String fontName     = "宋体";

    /**
     * Shared mutable instance written for every message without a style, so changing its fields
     * changes all of them.
     */
    public static HummerStyle DEFAULT = new HummerStyle();


    public int getWeight() {
        return weight;
    }

    public int getColor() {
        return color;
    }

    public int getFlags() {
        return flags;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public int getEffect() {
        return effect;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getFontName() {
        return fontName;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /**
     * OutputStream.write keeps only the low 8 bits, so a size of 300 (0x12C) goes out as 44
     * (0x2C).
     */
    public void writeTo(OutputStream os) throws IOException {
        IOUtil.write(os, (long) getColor(), false);
        os.write(getSize());
        os.write(getFlags());
        os.write(getWeight());
        os.write(getEffect());
        // The font name must be non-null, since writeString calls getBytes on it.
        HummerMessage.writeString(os, getFontName(), false);
    }

    public void readFrom(InputStream is) throws IOException {
        this.setColor((int) IOUtil.readLong(is, false));
        this.setSize(is.read());
        this.setFlags(is.read());
        this.setWeight(is.read());
        this.setEffect(is.read());
        // A font name written with zero length reads back as null.
        this.setFontName(HummerMessage.readString(is, false));
    }


}
