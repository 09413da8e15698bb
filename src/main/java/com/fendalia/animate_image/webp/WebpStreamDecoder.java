package com.fendalia.animate_image.webp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Decodes WebP streams (assets, content uris) by reading them into a buffer for
 * WebpBytebufferDecoder.
 */
public class WebpStreamDecoder implements ResourceDecoder<InputStream, WebpDrawable> {

  public final WebpBytebufferDecoder bufferDecoder;

  public WebpStreamDecoder(WebpBytebufferDecoder bufferDecoder) {
    this.bufferDecoder = bufferDecoder;
  }

  @Override
  public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
    byte[] header = new byte[21];
    source.mark(header.length);
    int read = 0;
    try {
      for (int n; read < header.length && (n = source.read(header, read, header.length - read)) != -1; ) {
        read += n;
      }
    } finally {
      source.reset();
    }
    return read == header.length && bufferDecoder.handles(ByteBuffer.wrap(header), options);
  }

  @Nullable
  @Override
  public Resource<WebpDrawable> decode(@NonNull InputStream source, int width, int height,
      @NonNull Options options) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[16 * 1024];
    for (int n; (n = source.read(buffer)) != -1; ) {
      out.write(buffer, 0, n);
    }
    return bufferDecoder.decode(ByteBuffer.wrap(out.toByteArray()), width, height, options);
  }
}
