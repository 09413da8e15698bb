package oicq.wlogin_sdk.packet;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Reads an enable flag, a retry interval and a length-prefixed byte block
 * into static fields.
 * cmd: 1288(0x508)
 */
public class ConfigResponse extends BasePacket {
    // MEMBERS:
    public static boolean _enable = true;
    public static int _retryinterval = (1000);
    public static byte[] _pv = (new byte[] { });

    public ConfigResponse() {
        cmd = (1288);
    }

    /**
     * Parse the body into the static fields.
     */
    @Override
    public Boolean parse() {
        try {
            // The fields are static, so every instance shares the last parsed values. Reads are
            // big-endian, the ByteBuffer default.
            ByteBuffer bb = ByteBuffer.wrap(buf);
            ((Buffer) bb).position(body_offset);

            // Enable
            _enable = bb.get() == 1;

            // Retryinterval
            _retryinterval = bb.getInt();

            // Data
            int pv_len = bb.getShort();
            // getShort is signed, so a length of 0x8000 or more is negative, the allocation
            // throws, and parse returns false.
            _pv = new byte[pv_len];
            bb.get(_pv);
        } catch (Exception ex) {
            return false;
        } finally {
            // Fall back to defaults for a zero interval or missing data
            if (_retryinterval == 0) {
                // The finally block also runs on failure, so a zero interval is replaced even when
                // false is returned. Values read before the failure stay set.
                _retryinterval = 1000;
            }
            if (_pv == null) {
                _pv = new byte[(0)];
            }
        }
        return true;
    }
}
