package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * Two fields, each prefixed by its length as uint16 (2 bytes length).
 * cmd: 261(0x105)
 */
public class PrefixedFieldResponse extends BasePacket {
    /**
     * _user_len and _field_user_offset describe the first field; _content_len and _user_offset
     * describe the second.
     */
    public int _content_len = (0);
    public int _user_len = (0);
    /** Absolute offset of the second field's data */
    public int _user_offset = (0);
    /** Absolute offset of the first field's data */
    public int _field_user_offset = (0);

    public PrefixedFieldResponse() {
        cmd = (261);
    }

    /**
     * Return the second field.
     */
    public byte[] get_content() {
        byte[] ret = (new byte[(_content_len)]);
        // Before any parse the length is 0, so an empty array comes back without touching buf.
        if (_content_len <= 0) {
            return ret;
        }
        System.arraycopy(buf, _user_offset, ret, 0, (_content_len));
        return ret;
    }

    /**
     * Parse the packet and record the lengths and offsets of both fields.
     *
     * Expects at least mandatory fields:
     * - 2 bytes first field length (uint16)
     * - L1 bytes = user_len
     * - 2 bytes second field length (uint16)
     * - L2 bytes = content_len
     */
    @Override
    public Boolean parse() {
        if (body_len < 2) {
            return false;
        }
        // Reader
        int pos = body_offset;

        _user_len = util.buf_to_int16(buf, pos);
        pos += 2;

        // Verify sufficient data for the first field and the second prefix
        if ((pos - body_offset) + _user_len + 2 > body_len) {
            return false;
        }

        // The first check covered the first field plus the second prefix, so this read stays
        // inside the body. With _user_len = 3 it reads body bytes 5..6, and the content starts at
        // body byte 7.
        _content_len = util.buf_to_int16(buf, pos + _user_len);
        // Verify sufficient data for both fields
        if ((pos - body_offset) + _user_len + 2 + _content_len > body_len) {
            return false;
        }

        // Offsets are absolute positions in buf and are set only on success. A failed parse can
        // still change the lengths, so the getters hold only after parse returns true.
        _field_user_offset = body_offset + 2;

        _user_offset = body_offset + 2 + _user_len + 2;

        return true;
    }

    /**
     * Return the first field.
     */
    public byte[] get_field() {
        byte[] ret = (new byte[(_user_len)]);
        if (_user_len <= 0) {
            return ret;
        }
        System.arraycopy(buf, _field_user_offset, ret, 0, (_user_len));
        return ret;
    }
}
