package com.tencent.ilive.hummer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 系统表情元素，内容为表情序号
 */
public class SysFaceElement extends HummerElement {

    public int faceIndex = -1;

    public SysFaceElement() {
        super(2);
    }

    public int getFaceIndex() {
        return faceIndex;
    }

    public void setFaceIndex(int faceIndex) {
        this.faceIndex = faceIndex;
    }

    @Override
    public String toString() {
        String name = SystemFaces.getFaceName(faceIndex);
        return name == null ? "" : "[:" + name + ":]";
    }

    @Override
    public int contentLength() {
        return HEADER_SIZE + 4;
    }

    @Override
    public void writeContent(OutputStream outputStream) throws IOException {
        outputStream.write(1);
        IOUtil.writeShort(outputStream, 4, false);
        IOUtil.write(outputStream, faceIndex, false);
    }

    @Override
    public int readField(InputStream inputStream, int fieldType, int fieldLength) throws IOException {
        if (fieldType == 1 && fieldLength == 4) {
            faceIndex = IOUtil.readInt(inputStream, false);
            return fieldLength;
        }
        return 0;
    }
}
