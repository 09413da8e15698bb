/*
 * Nano protobuf message storing a longitude and a latitude as doubles (fields 1 and 2) and a
 * uint32 coordinate value (field 3). The doubles travel as fixed 64-bit values, so each one
 * present costs a one-byte tag plus eight bytes. Default detection for the doubles compares raw
 * bit patterns instead of using ==, and that decides which edge-case values get written.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GeoData extends MessageNano {
    public static volatile GeoData[] _emptyArray;
    public double longitude;
    public double latitude;
    public int coordinate;

    public static GeoData[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GeoData[0];
                }
            }
        }
        return _emptyArray;
    }
    public GeoData() {
        clear();
    }

    public GeoData clear() {
        longitude = 0.0D;
        latitude = 0.0D;
        coordinate = 0;
        cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Because bits are compared, only +0.0 counts as unset: -0.0 has the sign bit set, so its
        // bits differ from those of 0.0 and it is written, and NaN is written as well.
        if (Double.doubleToLongBits(longitude) != Double
                .doubleToLongBits(0.0D)) {
            size += CodedOutputByteBufferNano.computeDoubleSize(1, longitude);
        }
        if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(0.0D)) {
            size += CodedOutputByteBufferNano.computeDoubleSize(2, latitude);
        }
        if (coordinate != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, coordinate);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (Double.doubleToLongBits(longitude) != Double
                .doubleToLongBits(0.0D)) {
            output.writeDouble(1, longitude);
        }
        // The same test applies to latitude; for example, latitude 0.0 with longitude 12.5 writes
        // only field 1, which adds 9 bytes.
        if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(0.0D)) {
            output.writeDouble(2, latitude);
        }
        if (coordinate != 0) {
            output.writeUInt32(3, coordinate);
        }
        super.writeTo(output);
    }

    public GeoData mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            switch (tag) {
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // 9 and 17 are fields 1 and 2 with wire type 1, fixed 64-bit; 24 is field 3 as a
                // varint.
                case 9:
                    longitude = input.readDouble();
                    break;
                case 17:
                    latitude = input.readDouble();
                    break;
                case 24:
                    coordinate = input.readUInt32();
                    break;
            }
        }
    }

    public static GeoData parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Reads a whole byte array; fields absent from it keep the zeros set by clear in the
        // constructor.
        return MessageNano.mergeFrom(new GeoData(), data);
    }

    public static GeoData parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new GeoData().mergeFrom(input);
    }
}
