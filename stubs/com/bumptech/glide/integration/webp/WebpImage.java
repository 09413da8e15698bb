package com.bumptech.glide.integration.webp;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in for the animated WebP image of the Glide WebP integration (its native decoder is not
 * served). The frames are decoded by the served pure-Java WebP reader (TwelveMonkeys ImageIO);
 * this class reads the container (canvas size, loop count, each frame's place, duration, blending
 * and disposal) and composes each frame onto the canvas.
 */
public class WebpImage {

    private static final class FrameInfo {
        int x;
        int y;
        int width;
        int height;
        int duration;
        boolean blend;
        boolean disposeToBackground;
    }

    private final byte[] data;
    private final int width;
    private final int height;
    private final int loopCount;
    private final List<FrameInfo> frames = new ArrayList<>();
    private ImageReader reader;
    private BufferedImage canvas;
    private int composed = -1;

    private WebpImage(byte[] data) throws IOException {
        this.data = data;
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (WebpHeaderParser.getType(b) != WebpHeaderParser.WebpImageType.WEBP_EXTENDED_ANIMATED) {
            throw new IOException("not an animated WebP");
        }
        width = (u24(b, 24)) + 1;
        height = (u24(b, 27)) + 1;
        int loops = 0;
        int pos = 12;
        while (pos + 8 <= data.length) {
            int fourcc = b.getInt(pos);
            int size = b.getInt(pos + 4);
            int body = pos + 8;
            if (fourcc == 0x4D494E41 /* ANIM */) {
                loops = b.getShort(body + 4) & 0xFFFF;
            } else if (fourcc == 0x464D4E41 /* ANMF */) {
                FrameInfo frame = new FrameInfo();
                frame.x = u24(b, body) * 2;
                frame.y = u24(b, body + 3) * 2;
                frame.width = u24(b, body + 6) + 1;
                frame.height = u24(b, body + 9) + 1;
                frame.duration = u24(b, body + 12);
                int flags = b.get(body + 15);
                frame.blend = (flags & 0x02) == 0;
                frame.disposeToBackground = (flags & 0x01) != 0;
                frames.add(frame);
            }
            pos = body + size + (size & 1);
        }
        loopCount = loops;
        if (frames.isEmpty()) {
            throw new IOException("animated WebP without frames");
        }
    }

    public static WebpImage create(byte[] data) {
        try {
            return new WebpImage(data);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    private static int u24(ByteBuffer b, int at) {
        return (b.get(at) & 0xFF) | (b.get(at + 1) & 0xFF) << 8 | (b.get(at + 2) & 0xFF) << 16;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /**
     * 0 loops forever.
     */
    public int getLoopCount() {
        return loopCount;
    }

    public int[] getFrameDurations() {
        int[] durations = new int[frames.size()];
        for (int i = 0; i < durations.length; i++) {
            durations[i] = frames.get(i).duration;
        }
        return durations;
    }

    /**
     * The canvas (ARGB, row by row) as it looks once frame index is shown.
     */
    public synchronized int[] renderFrame(int index) throws IOException {
        if (reader == null) {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("webp");
            if (!readers.hasNext()) {
                throw new IOException("no WebP reader");
            }
            reader = readers.next();
            ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
            reader.setInput(in);
        }
        if (canvas == null || index <= composed) {
            canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            composed = -1;
        }
        for (int i = composed + 1; i <= index; i++) {
            if (i > 0 && frames.get(i - 1).disposeToBackground) {
                clear(frames.get(i - 1));
            }
            FrameInfo frame = frames.get(i);
            Graphics2D g = canvas.createGraphics();
            g.setComposite(frame.blend ? AlphaComposite.SrcOver : AlphaComposite.Src);
            g.drawImage(reader.read(i), frame.x, frame.y, null);
            g.dispose();
        }
        composed = index;
        return canvas.getRGB(0, 0, width, height, null, 0, width);
    }

    private void clear(FrameInfo frame) {
        Graphics2D g = canvas.createGraphics();
        g.setComposite(AlphaComposite.Clear);
        g.fillRect(frame.x, frame.y, frame.width, frame.height);
        g.dispose();
    }

    public void dispose() {
        if (reader != null) {
            reader.dispose();
            reader = null;
        }
        canvas = null;
    }
}
