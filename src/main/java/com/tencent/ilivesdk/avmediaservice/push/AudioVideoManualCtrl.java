/*
 * Protobuf message classes for the manual-control push that AVMediaPushMgr parses. ManualCtrl
 * nests three sub-messages, beauty, bitrate and cut, whose fields are unsigned 32-bit values
 * defaulting to 0. Each class builds a static field map from parallel arrays of wire tags, field
 * names and defaults, which the MessageMicro runtime uses to parse and serialise it.
 * AVMediaPushMgr checks has() on each section before reading it.
 */
package com.tencent.ilivesdk.avmediaservice.push;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class AudioVideoManualCtrl {
    public static final class BeautyManualCtrl
            extends MessageMicro<BeautyManualCtrl> {
        public static final int UINT32_BEAUTY_FIELD_NUMBER = 1;
        public static final int UINT32_CLEAR_FIELD_NUMBER = 2;
        /**
         * Built once per class in the static block; the tag, name and default arrays are parallel,
         * so index i of each must describe the same field.
         */
        public static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field uint32_beauty = PBField.initUInt32(0);
        public final PBUInt32Field uint32_clear = PBField.initUInt32(0);

        static {
            int[] arrayOfInt = new int[2];
            // Wire tags follow protobuf's (field number << 3) | wire type: field 1 as varint is (1
            // << 3) | 0 = 8 and field 2 is (2 << 3) | 0 = 16, matching the FIELD_NUMBER constants.
            arrayOfInt[0] = 8;
            arrayOfInt[1] = 16;
            String[] arrayOfString = new String[2];
            arrayOfString[0] = "uint32_beauty";
            arrayOfString[1] = "uint32_clear";
            Object[] arrayOfObject = new Object[2];
            // A default of 0 is what get() yields when the push omits the field.
            arrayOfObject[0] = Integer.valueOf(0);
            arrayOfObject[1] = Integer.valueOf(0);
            __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, BeautyManualCtrl.class);
        }
    }
    public static final class BitrateManualCtrl
            extends MessageMicro<BitrateManualCtrl> {
        public static final int UINT32_BITRATE_FIELD_NUMBER = 1;
        public static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field uint32_bitrate = PBField.initUInt32(0);

        static {
            int[] arrayOfInt = new int[1];
            // Tag 8 is field 1 as a varint.
            arrayOfInt[0] = 8;
            String[] arrayOfString = new String[1];
            arrayOfString[0] = "uint32_bitrate";
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = Integer.valueOf(0);
            __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, BitrateManualCtrl.class);
        }
    }
    public static final class CutManualCtrl
            extends MessageMicro<CutManualCtrl> {
        public static final int UINT32_CUT_PICTURE_FIELD_NUMBER = 1;
        public static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field uint32_cut_picture = PBField.initUInt32(0);

        static {
            int[] arrayOfInt = new int[1];
            // Tag 8 is field 1 as a varint; AVMediaPushMgr acts on values 1 and 2 only.
            arrayOfInt[0] = 8;
            String[] arrayOfString = new String[1];
            arrayOfString[0] = "uint32_cut_picture";
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = Integer.valueOf(0);
            __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, CutManualCtrl.class);
        }
    }
    public static final class ManualCtrl
            extends MessageMicro<ManualCtrl> {
        public static final int BEAUTY_FIELD_NUMBER = 1;
        public static final int BITRATE_FIELD_NUMBER = 2;
        public static final int CUT_FIELD_NUMBER = 3;
        public static final MessageMicro.FieldMap __fieldMap__;
        /**
         * Sub-messages are created with the outer message, and the push handler uses has() to tell
         * whether a section was actually sent.
         */
        public AudioVideoManualCtrl.BeautyManualCtrl beauty = new AudioVideoManualCtrl.BeautyManualCtrl();
        public AudioVideoManualCtrl.BitrateManualCtrl bitrate = new AudioVideoManualCtrl.BitrateManualCtrl();
        public AudioVideoManualCtrl.CutManualCtrl cut = new AudioVideoManualCtrl.CutManualCtrl();

        static {
            int[] arrayOfInt = new int[3];
            // Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2, the length-delimited type
            // for embedded messages; for example (3 << 3) | 2 = 26.
            arrayOfInt[0] = 10;
            arrayOfInt[1] = 18;
            arrayOfInt[2] = 26;
            String[] arrayOfString = new String[3];
            arrayOfString[0] = "beauty";
            arrayOfString[1] = "bitrate";
            arrayOfString[2] = "cut";
            Object[] arrayOfObject = new Object[3];
            // Message fields carry no scalar default, so their slots are null.
            arrayOfObject[0] = null;
            arrayOfObject[1] = null;
            arrayOfObject[2] = null;
            __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, AudioVideoManualCtrl.ManualCtrl.class);
        }
    }
}
