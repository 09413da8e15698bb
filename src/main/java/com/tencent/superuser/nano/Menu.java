package com.tencent.superuser.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The reasons of one source, each UTF-8 text.
 */
public final class Menu extends MessageNano {

    public static volatile Menu[] _emptyArray;

    public int source;

    public byte[][] menu;

    public static Menu[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Menu[0];
                }
            }
        }
        return _emptyArray;
    }

    public Menu() {
        clear();
    }

    public Menu clear() {
        source = 0;
        menu = WireFormatNano.EMPTY_BYTES_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (source != 0) {
            output.writeUInt32(1, source);
        }
        if (menu != null && menu.length > 0) {
            for (int i = 0; i < menu.length; i++) {
                byte[] element = menu[i];
                if (element != null) {
                    output.writeBytes(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (source != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, source);
        }
        if (menu != null && menu.length > 0) {
            int dataSize = 0;
            int dataCount = 0;
            for (int i = 0; i < menu.length; i++) {
                byte[] element = menu[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
                }
            }
            size += dataSize + 1 * dataCount;
        }
        return size;
    }

    @Override
    public Menu mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    source = input.readUInt32();
                    break;
                }
                case 18: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = menu == null ? 0 : menu.length;
                    byte[][] newArray = new byte[i + arrayLength][];
                    if (i != 0) {
                        System.arraycopy(menu, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readBytes();
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = input.readBytes();
                    menu = newArray;
                    break;
                }
            }
        }
    }

    public static Menu parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Menu(), data);
    }

    public static Menu parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Menu().mergeFrom(input);
    }
}
