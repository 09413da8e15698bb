/*
 * Static registry through which the host supplies encoder and decoder construction. createEncoder
 * and createDecoder call whichever factory was set last and return null when none was set, so
 * factories must be registered before anything is created, and callers must handle null.
 */
package com.tencent.ttpic.video;

/**
 * 编解码器工厂
 */
public class AECoderFactory {

    /**
     * 用于创建视频编码器
     */
    public interface AEEncoderFactory {
        AEEncoder create(final String saveFilePath, final int frameWidth, final int frameHeight);
    }

    /**
     * 用于创建视频解码器
     */
    public interface AEDecoderFactory {
        AEDecoder create(final String decodeFilePath);
    }

    /**
     * Shared by the whole process; each setter replaces the previous factory.
     */
    public static AEEncoderFactory encoderFactory;
    public static AEDecoderFactory decoderFactory;

    public static void setEncoderFactory(final AEEncoderFactory encoderFactory) {
        AECoderFactory.encoderFactory = encoderFactory;
    }

    public static void setDecoderFactory(final AEDecoderFactory decoderFactory) {
        AECoderFactory.decoderFactory = decoderFactory;
    }

    public static AEEncoder createEncoder(final String saveFilePath, final int frameWidth, final int frameHeight) {
        return encoderFactory == null ? null : encoderFactory.create(saveFilePath, frameWidth, frameHeight);
    }

    public static AEDecoder createDecoder(final String decodeFilePath) {
        return decoderFactory == null ? null : decoderFactory.create(decodeFilePath);
    }
}
