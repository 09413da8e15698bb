package com.tencent.superuser.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The report reasons, one Menu per source.
 */
public final class iLiveSuperUserRsp extends MessageNano {

    public static volatile iLiveSuperUserRsp[] _emptyArray;

    public Menu[] menu;

    public static iLiveSuperUserRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new iLiveSuperUserRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public iLiveSuperUserRsp() {
        clear();
    }

    public iLiveSuperUserRsp clear() {
        menu = Menu.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (menu != null && menu.length > 0) {
            for (int i = 0; i < menu.length; i++) {
                Menu element = menu[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (menu != null && menu.length > 0) {
            for (int i = 0; i < menu.length; i++) {
                Menu element = menu[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public iLiveSuperUserRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 10: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = menu == null ? 0 : menu.length;
                    Menu[] newArray = new Menu[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(menu, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Menu();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new Menu();
                    input.readMessage(newArray[i]);
                    menu = newArray;
                    break;
                }
            }
        }
    }

    public static iLiveSuperUserRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new iLiveSuperUserRsp(), data);
    }

    public static iLiveSuperUserRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new iLiveSuperUserRsp().mergeFrom(input);
    }
}
