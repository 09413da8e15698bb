package oicq.wlogin_sdk.packet;

/**
 * Packet type without its own payload handling.
 * cmd: 258(0x102)
 */
public class EmptyRequest extends BasePacket {
    /**
     * Adds nothing beyond setting the command number 258.
     */
    public EmptyRequest() {
        cmd = (258);
    }
}
