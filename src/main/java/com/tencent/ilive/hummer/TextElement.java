/*
 * A text message element, created with code 1 for HummerElement, that carries up to four optional
 * fields: word (tag 1), key plus payload (tag 2), title (tag 3) and tip (tag 4). readField decodes
 * one field from its tag and length. writeContent emits each non-empty field as its tag byte
 * followed by its data. contentLength must equal the number of bytes writeContent produces. type2
 * records whether setWord, setTip or setLink was called last, and toString uses it to pick what to
 * return.
 */
package com.tencent.ilive.hummer;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 文本消息元素
 */
public class TextElement extends HummerElement {
    public String word;
    public String tip;
    public byte[] key;
    public byte[] payload;
    public String title;

    public TextType type2 = TextType.none;

    public TextElement() {
        super(1);
    }

    public void setLink(String link){
        type2 = TextType.link;
    }

    public void setTip(String tip1){
        type2 = TextType.tip;
        this.tip = tip1;
    }

    public void setWord(String word1){
        type2 = TextType.word;
        this.word = word1;
    }

    public String getWord() {
        return word;
    }

    public TextType getType2() {
        return type2;
    }

    public String getTip() {
        return tip;
    }

    public String getText() {
        return word;
    }

    @Override
    public String toString() {
        // For TextType.link, none of these branches match, so the call falls through to
        // super.toString().
        if(type2.equals(TextType.none)){
            return "";
        }else if(type2.equals(TextType.word)){
            return word;
        }else if(type2.equals(TextType.tip)){
            return tip;
        }

        return super.toString();
    }

    @Override
    public int readField(final InputStream inputStream, int field,
                         int len) throws IOException {
        // The buffer is sized to the field length given by the caller. A single read may fill
        // fewer bytes, and that count is what readField returns.
        byte[] buffre = new byte[len];
        int length = inputStream.read(buffre);
        switch (field) {
            case 1:
                // Java's "utf-16" decoder reads big-endian when there is no byte-order mark, so
                // the bytes go through HummerMessage.swapBytePairs before decoding.
                HummerMessage.swapBytePairs(buffre);
                setWord(new String(buffre, "utf-16"));
                break;
            case 2:
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffre);
                // The first 16 bytes become the key and any remainder becomes the payload. For
                // example, a 20-byte field gives a 16-byte key and a 4-byte payload. A field
                // shorter than 16 bytes leaves the rest of the key zero.
                key = new byte[16];
                byteArrayInputStream.read(key);
                payload = new byte[0];
                if(byteArrayInputStream.available() > 0){
                    payload = new byte[byteArrayInputStream.available()];
                    byteArrayInputStream.read(payload);
                }
                break;
            case 3:
                HummerMessage.swapBytePairs(buffre);
                title = new String(buffre, "utf-16");
                break;
            case 4:
                HummerMessage.swapBytePairs(buffre);
                setTip(new String(buffre, "utf-16"));
                break;
            default:
                break;
        }
        return length;
    }

    @Override
    public void writeContent(OutputStream outputStream) throws IOException {
        if (!TextUtils.isEmpty(word)) {
            outputStream.write(1);
            HummerMessage.writeString(outputStream, word, false);
        }

        if(key != null && key.length > 0){
            outputStream.write(2);
            // The length covers both key and payload, so payload must be non-null whenever key is
            // non-empty; readField always sets it alongside key.
            IOUtil.writeShort(outputStream, key.length + payload.length, false);
            outputStream.write(key);
            outputStream.write(payload);
        }

        if (!TextUtils.isEmpty(title)) {
            outputStream.write(3);
            HummerMessage.writeString(outputStream, title, false);
        }

        if (!TextUtils.isEmpty(tip)) {
            outputStream.write(4);
            HummerMessage.writeString(outputStream, tip, false);
        }

    }

    @Override
    public int contentLength() {
        int length = 0;
        try {
            if (word != null && word.length() > 0) {
                // getBytes("utf-16") adds a 2-byte byte-order mark, hence the -2, and the +3
                // covers the tag byte and a two-byte length. For example, "hi" gives 6 bytes, so 6
                // + 3 - 2 = 7.
                length += word.getBytes("utf-16").length + 3 - 2;
            }
            if(key != null && key.length > 0){
                // Tag byte plus the two-byte length written by IOUtil.writeShort in writeContent.
                length += key.length + 3;
                length += payload.length;
            }
            if (title != null && title.length() > 0)
                length += title.getBytes("utf-16").length + 3 - 2;

            if (tip != null && tip.length() > 0)
                length += tip.getBytes("utf-16").length + 3 - 2;
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only printed, and the length counted so far is still
            // returned.
            e.printStackTrace();
        }
        return length;
    }
}
