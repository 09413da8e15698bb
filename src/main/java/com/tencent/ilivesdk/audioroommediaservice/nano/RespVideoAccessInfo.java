/*
 * Holds a protobuf nano response message that carries a result code, stream and video identifiers,
 * status values, byte blobs and three lists of URL strings. clear() sets the defaults, which the
 * constructor applies. computeSerializedSize() and writeTo() walk the same fields in the same
 * order and skip the same default values. mergeFrom() reads tagged fields from a
 * CodedInputByteBufferNano until the input ends, replacing scalar and byte fields and appending to
 * the string lists. The parseFrom overloads wrap mergeFrom() around a fresh instance.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class RespVideoAccessInfo extends MessageNano {
    /**
     * Zero-length array shared by callers of emptyArray(); it is volatile so the double-checked
     * lazy initialisation below publishes it correctly across threads.
     */
    public static volatile RespVideoAccessInfo[] _emptyArray;
    public byte[] bytesPlayinfo;
    public byte[] encKey;
    public byte[] encSign;
    public byte[] extInfo;
    public String[] h5Url;
    public String[] hlsUrl;
    public int liveType;
    public int result;
    public String[] rtmpUrl;
    public int sdkType;
    public int status;
    public int streamId;
    public int vidReused;
    public int videoId;

    /**
     * Checks once without the lock and again inside the library-wide LAZY_INIT_LOCK, so at most
     * one array is ever created even when several threads race here.
     */
    public static RespVideoAccessInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespVideoAccessInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespVideoAccessInfo() {
        clear();
    }

    /**
     * Puts every field back to its default: numbers become 0, byte fields share
     * WireFormatNano.EMPTY_BYTES and the URL lists share EMPTY_STRING_ARRAY. A cachedSize of -1
     * marks the serialized size as not yet computed. The method returns this so calls can be
     * chained.
     */
    public RespVideoAccessInfo clear() {
        this.result = 0;
        this.streamId = 0;
        byte[] emptyBytes = WireFormatNano.EMPTY_BYTES;
        this.encSign = emptyBytes;
        this.encKey = emptyBytes;
        this.videoId = 0;
        this.status = 0;
        this.liveType = 0;
        this.bytesPlayinfo = emptyBytes;
        this.vidReused = 0;
        this.sdkType = 0;
        String[] emptyStrings = WireFormatNano.EMPTY_STRING_ARRAY;
        this.h5Url = emptyStrings;
        this.rtmpUrl = emptyStrings;
        this.hlsUrl = emptyStrings;
        this.extInfo = emptyBytes;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        // Field 1 is counted even when result is 0, unlike every other field here; writeTo writes
        // it unconditionally too, so the two methods stay in step.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        int streamId = this.streamId;
        // Scalar fields equal to 0 are left out of the encoding; a reader that finds them missing
        // keeps the 0 that clear() set, so the value survives the round trip.
        if (streamId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, streamId);
        }
        // Arrays.equals compares contents, so any zero-length array counts as empty and is
        // skipped, whichever instance it is.
        if (!Arrays.equals(this.encSign, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(8, this.encSign);
        }
        if (!Arrays.equals(this.encKey, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(9, this.encKey);
        }
        int videoId = this.videoId;
        if (videoId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(10, videoId);
        }
        int status = this.status;
        if (status != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(11, status);
        }
        int liveType = this.liveType;
        if (liveType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(12, liveType);
        }
        if (!Arrays.equals(this.bytesPlayinfo, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(13, this.bytesPlayinfo);
        }
        int vidReused = this.vidReused;
        if (vidReused != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(15, vidReused);
        }
        int sdkType = this.sdkType;
        if (sdkType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(16, sdkType);
        }
        String[] h5Urls = this.h5Url;
        // Declared here, but only the hlsUrl loop further down uses this counter.
        int hlsIndex = 0;
        // Null entries add neither data bytes nor tag bytes. For example, {"a", null, "bc"} gives
        // count 2 and dataSize 2 + 3 = 5 (one length byte plus the characters), so the size grows
        // by 5 + 2 * 2 = 9.
        if (h5Urls != null && h5Urls.length > 0) {
            int index = 0;
            int dataSize = 0;
            int count = 0;
            while (true) {
                String[] urls = this.h5Url;
                if (index >= urls.length) {
                    break;
                }
                String url = urls[index];
                if (url != null) {
                    count++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(url);
                }
                index++;
            }
            // each element carries a two-byte tag
            size = size + dataSize + (count * 2);
        }
        String[] rtmpUrls = this.rtmpUrl;
        if (rtmpUrls != null && rtmpUrls.length > 0) {
            int index = 0;
            int dataSize = 0;
            int count = 0;
            while (true) {
                String[] urls = this.rtmpUrl;
                if (index >= urls.length) {
                    break;
                }
                String url = urls[index];
                if (url != null) {
                    count++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(url);
                }
                index++;
            }
            size = size + dataSize + (count * 2);
        }
        String[] hlsUrls = this.hlsUrl;
        if (hlsUrls != null && hlsUrls.length > 0) {
            int dataSize = 0;
            int count = 0;
            while (true) {
                String[] urls = this.hlsUrl;
                if (hlsIndex >= urls.length) {
                    break;
                }
                String url = urls[hlsIndex];
                if (url != null) {
                    count++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(url);
                }
                hlsIndex++;
            }
            size = size + dataSize + (count * 2);
        }
        // Field 20 comes last, matching the order in writeTo.
        return !Arrays.equals(this.extInfo, WireFormatNano.EMPTY_BYTES) ? size + CodedOutputByteBufferNano.computeBytesSize(20, this.extInfo) : size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The fields written here and the conditions that skip them must match
        // computeSerializedSize exactly, so the size it reports equals the bytes produced; a
        // change to one method must be made in the other.
        output.writeInt32(1, this.result);
        int streamId = this.streamId;
        if (streamId != 0) {
            output.writeUInt32(7, streamId);
        }
        if (!Arrays.equals(this.encSign, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(8, this.encSign);
        }
        if (!Arrays.equals(this.encKey, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(9, this.encKey);
        }
        int videoId = this.videoId;
        if (videoId != 0) {
            output.writeUInt32(10, videoId);
        }
        int status = this.status;
        if (status != 0) {
            output.writeUInt32(11, status);
        }
        int liveType = this.liveType;
        if (liveType != 0) {
            output.writeUInt32(12, liveType);
        }
        if (!Arrays.equals(this.bytesPlayinfo, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(13, this.bytesPlayinfo);
        }
        int vidReused = this.vidReused;
        if (vidReused != 0) {
            output.writeUInt32(15, vidReused);
        }
        int sdkType = this.sdkType;
        if (sdkType != 0) {
            output.writeUInt32(16, sdkType);
        }
        // Each non-null list entry is written as its own tagged string (field 17, then 18 and 19
        // below) in array order, so null entries simply vanish from the output.
        String[] h5Urls = this.h5Url;
        int hlsIndex = 0;
        if (h5Urls != null && h5Urls.length > 0) {
            int index = 0;
            while (true) {
                String[] urls = this.h5Url;
                if (index >= urls.length) {
                    break;
                }
                String url = urls[index];
                if (url != null) {
                    output.writeString(17, url);
                }
                index++;
            }
        }
        String[] rtmpUrls = this.rtmpUrl;
        if (rtmpUrls != null && rtmpUrls.length > 0) {
            int index = 0;
            while (true) {
                String[] urls = this.rtmpUrl;
                if (index >= urls.length) {
                    break;
                }
                String url = urls[index];
                if (url != null) {
                    output.writeString(18, url);
                }
                index++;
            }
        }
        String[] hlsUrls = this.hlsUrl;
        if (hlsUrls != null && hlsUrls.length > 0) {
            while (true) {
                String[] urls = this.hlsUrl;
                if (hlsIndex >= urls.length) {
                    break;
                }
                String url = urls[hlsIndex];
                if (url != null) {
                    output.writeString(19, url);
                }
                hlsIndex++;
            }
        }
        if (!Arrays.equals(this.extInfo, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(20, this.extInfo);
        }
        // Whatever the base class writes comes after all of this message's own fields.
        super.writeTo(output);
    }

    @Override
    public RespVideoAccessInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Loops until readTag returns 0, meaning the input is exhausted. Each tag is the field
        // number shifted left by three plus the wire type: 56 is field 7 as a varint, and 66 is
        // field 8 as length-delimited bytes. Fields that are absent from the input keep their
        // current values.
        int resultCode;
        while (true) {
            int readTag = input.readTag();
            if (readTag == 0) {
                return this;
            }
            if (readTag == 8) {
                int readInt32 = input.readInt32();
                // unknown result codes are ignored
                if (!(readInt32 == 0 || readInt32 == 1 || readInt32 == 2 || readInt32 == 3 || readInt32 == 4 || readInt32 == 5 || readInt32 == 6 || readInt32 == 7 || readInt32 == 8 || readInt32 == 9)) {
                    // Only 0 to 9 and 16 to 19 get through. Any other value, such as 12 or -1,
                    // reaches the default branch, whose continue moves on to the next tag and
                    // leaves result unchanged.
                    switch (readInt32) {
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                            break;
                        default:
                            continue;
                    }
                }
                resultCode = readInt32;
                this.result = resultCode;
            } else if (readTag == 56) {
                this.streamId = input.readUInt32();
            } else if (readTag == 66) {
                this.encSign = input.readBytes();
            } else if (readTag == 74) {
                this.encKey = input.readBytes();
            } else if (readTag == 80) {
                this.videoId = input.readUInt32();
            } else if (readTag == 88) {
                this.status = input.readUInt32();
            } else if (readTag == 96) {
                this.liveType = input.readUInt32();
            } else if (readTag == 106) {
                this.bytesPlayinfo = input.readBytes();
            } else if (readTag == 120) {
                this.vidReused = input.readUInt32();
            } else if (readTag != 128) {
                if (readTag == 138) {
                    // getRepeatedFieldArrayLength counts how many consecutive entries with tag 138
                    // follow, so the array is allocated once and the new strings are appended
                    // after any existing ones.
                    int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 138);
                    String[] current = this.h5Url;
                    int length = current == null ? 0 : current.length;
                    int total = repeatedFieldArrayLength + length;
                    String[] urls = new String[total];
                    if (length != 0) {
                        System.arraycopy(current, 0, urls, 0, length);
                    }
                    // Each pass reads one string and then consumes the next tag, which the count
                    // above guarantees is 138 again. The last element is read without a trailing
                    // readTag, so the outer loop reads whatever follows. For example, 2 existing
                    // and 3 incoming entries give total 5: indices 2 and 3 are filled inside the
                    // loop and index 4 after it.
                    while (length < total - 1) {
                        urls[length] = input.readString();
                        input.readTag();
                        length++;
                    }
                    urls[length] = input.readString();
                    this.h5Url = urls;
                } else if (readTag == 146) {
                    // Works the same way as the h5Url branch, but for field 18 (tag 146),
                    // appending to rtmpUrl.
                    int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 146);
                    String[] current = this.rtmpUrl;
                    int length = current == null ? 0 : current.length;
                    int total = repeatedFieldArrayLength + length;
                    String[] urls = new String[total];
                    if (length != 0) {
                        System.arraycopy(current, 0, urls, 0, length);
                    }
                    while (length < total - 1) {
                        urls[length] = input.readString();
                        input.readTag();
                        length++;
                    }
                    urls[length] = input.readString();
                    this.rtmpUrl = urls;
                } else if (readTag == 154) {
                    // Works the same way again for field 19 (tag 154), appending to hlsUrl.
                    int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 154);
                    String[] current = this.hlsUrl;
                    int length = current == null ? 0 : current.length;
                    int total = repeatedFieldArrayLength + length;
                    String[] urls = new String[total];
                    if (length != 0) {
                        System.arraycopy(current, 0, urls, 0, length);
                    }
                    while (length < total - 1) {
                        urls[length] = input.readString();
                        input.readTag();
                        length++;
                    }
                    urls[length] = input.readString();
                    this.hlsUrl = urls;
                } else if (readTag == 162) {
                    this.extInfo = input.readBytes();
                } else if (!WireFormatNano.parseUnknownField(input, readTag)) {
                    return this;
                }
            } else {
                this.sdkType = input.readUInt32();
            }
        }
    }

    /**
     * Builds a cleared instance and fills it from the stream until the input ends or
     * parseUnknownField returns false.
     */
    public static RespVideoAccessInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RespVideoAccessInfo().mergeFrom(input);
    }

    /**
     * Delegates to the library helper, which parses the whole array and reports malformed data as
     * InvalidProtocolBufferNanoException.
     */
    public static RespVideoAccessInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RespVideoAccessInfo(), data);
    }
}
