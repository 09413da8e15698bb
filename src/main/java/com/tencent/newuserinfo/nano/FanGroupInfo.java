/*
 * Holds one group record (a name string, an optional nested FanGroupLogo, a list of GroupMember
 * messages and a count) and converts it to and from protocol buffer wire format through the nano
 * runtime. The constructor runs clear(), so every field starts at its default. writeTo and
 * computeSerializedSize skip exactly the same default-valued fields, which keeps the size used for
 * length prefixes equal to the bytes written. mergeFrom reads tags until the input ends, and both
 * parseFrom helpers run it on a new instance.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class FanGroupInfo extends MessageNano {
    /**
     * Shared zero-length array returned by emptyArray(), so default repeated fields need no fresh
     * allocation.
     */
    public static volatile FanGroupInfo[] _emptyArray;
    // java.lang.String groupName
    public String groupName;
    // com.tencent.newuserinfo.nano.FanGroupLogo groupLogo
    public FanGroupLogo groupLogo;
    // com.tencent.newuserinfo.nano.GroupMember[] members
    public GroupMember[] members;
    // int memberCount
    public int memberCount;

    public static FanGroupInfo[] emptyArray() {
        // Double-checked locking: the volatile read skips the library-wide lock once the array
        // exists, and the inner check stops two threads from each creating one.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FanGroupInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public FanGroupInfo() {
        super();
        clear();
    }

    public FanGroupInfo clear() {
        groupName = "";
        groupLogo = null;
        members = GroupMember.emptyArray();
        memberCount = 0;
        // -1 marks the cached serialized size as not yet computed, so the next size query
        // recomputes it after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (!this.groupName.equals("")) {
            output.writeString(1, this.groupName);
        }
        if (this.groupLogo != null) {
            output.writeMessage(2, this.groupLogo);
        }
        // Each non-null member becomes its own field-3 entry; null slots are skipped, so fewer
        // members can come back than the array held.
        if (this.members != null && this.members.length > 0) {
            for (int i = 0; i < this.members.length; i++) {
                GroupMember element = this.members[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (this.memberCount != 0) {
            output.writeUInt32(4, this.memberCount);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        // Every branch must match its condition in writeTo; for example a memberCount of 300 adds
        // 1 tag byte plus 2 varint bytes, 3 in total.
        int size = super.computeSerializedSize();
        if (!this.groupName.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(1, this.groupName);
        }
        if (this.groupLogo != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(2, this.groupLogo);
        }
        if (this.members != null && this.members.length > 0) {
            for (int i = 0; i < this.members.length; i++) {
                GroupMember element = this.members[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3,
                            element);
                }
            }
        }
        if (this.memberCount != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4,
                    this.memberCount);
        }
        return size;
    }

    @Override
    public FanGroupInfo mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is the field number shifted left by three plus the wire type: 10, 18 and 26
            // are fields 1 to 3 length-delimited, 32 is field 4 as a varint, and 0 means the input
            // is exhausted.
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
                    this.groupName = input.readString();
                    break;
                }
                case 18: {
                    // A repeated field-2 entry merges into the existing logo instead of replacing
                    // it.
                    if (this.groupLogo == null) {
                        this.groupLogo = new FanGroupLogo();
                    }
                    input.readMessage(this.groupLogo);
                    break;
                }
                case 26: {
                    // Looks ahead to count the run of consecutive field-3 entries, so the array
                    // grows once per run; 2 existing members plus a run of 3 gives 5 slots, with
                    // the old entries copied first.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                            input, 26);
                    int i = this.members == null ? 0 : this.members.length;
                    GroupMember[] newArray = new GroupMember[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(this.members, 0, newArray, 0,
                                i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new GroupMember();
                        input.readMessage(newArray[i]);
                        // Consumes the next field-3 tag already counted by the look-ahead, so the
                        // following readMessage starts at the element body.
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new GroupMember();
                    input.readMessage(newArray[i]);
                    this.members = newArray;
                    break;
                }
                case 32: {
                    // Stored as sent; nothing here checks it against members.length.
                    this.memberCount = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static FanGroupInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FanGroupInfo(), data);
    }

    public static FanGroupInfo parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new FanGroupInfo().mergeFrom(input);
    }
}
