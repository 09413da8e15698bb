/*
 * Framework for decoding line-based text encodings back to bytes. Subclasses supply the atom size,
 * the line size and decodeAtom. decodeStream calls the buffer prefix hook, then for each line
 * calls the line prefix, the atoms and the line suffix, until an exception ends the input and the
 * buffer suffix hook runs. The string, stream and ByteBuffer helpers all pass through decodeStream
 * into an in-memory buffer.
 */
package com.tencent.ttcaige.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;

public abstract class CharacterDecoder {
    public CharacterDecoder() {
    }

    public abstract int bytesPerAtom();

    public abstract int bytesPerLine();

    public void decodeBufferPrefix(PushbackInputStream inStream, OutputStream outStream) throws IOException {
    }

    public void decodeBufferSuffix(PushbackInputStream inStream, OutputStream outStream) throws IOException {
    }

    /**
     * Reads one byte at a time into buffer starting at offset. It returns -1 if the stream ends
     * before any byte is read, and otherwise the count read; for example, length 4 with 2 bytes
     * left returns 2.
     */
    public int readFully(InputStream inStream, byte[] buffer, int offset, int length) throws IOException {
        for(int index = 0; index < length; ++index) {
            int value = inStream.read();
            if (value == -1) {
                return index == 0 ? -1 : index;
            }

            buffer[index + offset] = (byte)value;
        }

        return length;
    }

    /**
     * The default reads nothing and reports a full line of bytesPerLine bytes.
     */
    public int decodeLinePrefix(PushbackInputStream inStream, OutputStream outStream) throws IOException {
        return this.bytesPerLine();
    }

    public void decodeLineSuffix(PushbackInputStream inStream, OutputStream outStream) throws IOException {
    }

    /**
     * Subclasses must override this, because the default throws, and decodeStream treats any
     * exception as the end of input.
     */
    public void decodeAtom(PushbackInputStream inStream, OutputStream outStream, int length) throws IOException {
        throw new IOException("decodeAtom");
    }

    public byte[] decodeInput(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        this.decodeStream(inStream, outStream);
        return outStream.toByteArray();
    }

    public byte[] decodeString(String text) throws IOException {
        byte[] bytes = new byte[text.length()];
        // This form of getBytes keeps only the low 8 bits of each char, so the array holds exactly
        // one byte per character.
        text.getBytes(0, text.length(), bytes, 0);
        ByteArrayInputStream inStream = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        this.decodeStream(inStream, outStream);
        return outStream.toByteArray();
    }

    public ByteBuffer decodeInputBuffer(InputStream inStream) throws IOException {
        byte[] bytes = this.decodeInput(inStream);
        return ByteBuffer.wrap(bytes);
    }

    public ByteBuffer decodeBytesBuffer(String text) throws IOException {
        byte[] bytes = this.decodeString(text);
        return ByteBuffer.wrap(bytes);
    }

    // Decodes line by line; the loop only ends when an exception signals the end of the input.
    public void decodeStream(InputStream inStream, OutputStream outStream) throws IOException {
        // The pushback stream lets the hooks read ahead one byte and unread it.
        PushbackInputStream pushbackStream = new PushbackInputStream(inStream);
        this.decodeBufferPrefix(pushbackStream, outStream);

        try {
            while(true) {
                int lineLength = this.decodeLinePrefix(pushbackStream, outStream);

                int decoded;
                // Decodes full atoms while another full atom would still leave bytes in the line.
                // For example, with an atom of 4 and a line of 10, atoms are decoded at 0 and 4,
                // leaving decoded at 8.
                for(decoded = 0; decoded + this.bytesPerAtom() < lineLength; decoded += this.bytesPerAtom()) {
                    this.decodeAtom(pushbackStream, outStream, this.bytesPerAtom());
                }

                // An exact fit decodes one last full atom (a line of 8 gives atoms at 0 and 4).
                // Otherwise the rest of the line becomes a short atom, here 10 - 8 = 2 bytes.
                if (decoded + this.bytesPerAtom() == lineLength) {
                    this.decodeAtom(pushbackStream, outStream, this.bytesPerAtom());
                } else {
                    this.decodeAtom(pushbackStream, outStream, lineLength - decoded);
                }

                this.decodeLineSuffix(pushbackStream, outStream);
            }
        } catch (Exception e) {
            this.decodeBufferSuffix(pushbackStream, outStream);
        }
    }
}
