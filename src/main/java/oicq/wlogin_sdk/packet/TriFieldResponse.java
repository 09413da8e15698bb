package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * A code byte followed by two uint16-length-prefixed strings.
 * cmd: 406(0x196)
 */
public class TriFieldResponse extends BasePacket {

    /** Result code (int8) */
    public int _code = (0);
    /** First binary field */
    public byte[] _val_str_1 = (new byte[] { });
    /** Second binary field */
    public byte[] _val_str_2 = (new byte[] { });

    public TriFieldResponse() {
        cmd = (406);
    }

    /**
     * Return `code` field.
     *
     * @return result code
     */
    public int get_code() {
        return _code;
    }

    /**
     * Parse the packet and extract fields.
     *
     * Expects:
     * - 1 byte int (code)
     * - (L1 = uint16)
     * - L1 bytes
     * - (L2 = uint16)
     * - L2 bytes
     */
    @Override
    public Boolean parse() {
        // The 5 bytes are the code byte plus two length prefixes, the size when both strings are
        // empty.
        if (body_len < 5) {
            return false;
        }
        int pos = body_offset;

        _code = util.buf_to_int8(buf, pos);
        pos += 1;
        int string1_length = util.buf_to_int16(buf, pos);
        pos += 2;

        // Verifying sufficient data
        if ((pos - body_offset) + string1_length + 2 > body_len) {
            return false;
        }

        // The checks count from the body start. With L1 = 3 the second prefix sits at body bytes
        // 6..7, and the body then needs 8 + L2 bytes.
        this._val_str_1 = (new byte[(string1_length)]);
        System.arraycopy(buf, pos, this._val_str_1, 0, (string1_length));
        pos += (string1_length);

        // If a later check fails, _code and the first string have already been replaced.
        int string2_length = util.buf_to_int16(buf, pos);
        pos += 2;
        if ((pos - body_offset) + string2_length > body_len) {
            return false;
        }

        this._val_str_2 = (new byte[(string2_length)]);
        System.arraycopy(buf, pos, this._val_str_2, 0, (string2_length));

        return true;
    }

    public String get_val_str_1() {
        return ( new String(_val_str_1));
    }

    public String get_val_str_2() {
        return ( new String(_val_str_2));
    }
}
