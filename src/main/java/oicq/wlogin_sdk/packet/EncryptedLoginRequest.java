package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.cryptor;
import oicq.wlogin_sdk.tools.util;

/**
 * Builds a body of version, uin, two byte blocks, two uint32 values,
 * the server time and a trailing block, then encrypts it with the given key.
 * cmd: 1024(0x400)
 */
public class EncryptedLoginRequest extends BasePacket {

    public int _version = (1);
    public int _encrypted_length = (0);



    public EncryptedLoginRequest() {
        cmd = (1024);
    }


    /**
     * Encode the encrypted request.
     *
     * @param encryption_key Encryption key; 16 zero bytes if null
     * @param user_id User ID
     * @param enc_sessionkey_tlv First block; 16 zero bytes if null
     * @param enc_superkey Second block; 16 zero bytes if null
     * @param session_time Value written as uint32
     * @param session_ip Value written as uint32
     * @param session_flags Trailing block; 8 zero bytes if null
     * @return Encoded encrypted packet
     */
    public byte[] encode(byte[] encryption_key, long user_id, byte[] enc_sessionkey_tlv,
                         byte[] enc_superkey, long session_time, long session_ip, byte[] session_flags) {
        if (encryption_key == null) {
            encryption_key = new byte[(16)];
        }
        if (enc_sessionkey_tlv == null) {
            enc_sessionkey_tlv = new byte[(16)];
        }
        if (enc_superkey == null) {
            enc_superkey = new byte[(16)];
        }
        if (session_flags == null) {
            session_flags = new byte[(8)];
        }
        // With every array argument null, the plaintext is 2 + 8 + 16 + 16 + 4 + 4 + 4 + 8 = 62
        // bytes. The blocks are copied at their actual lengths with no prefixes, so nothing in the
        // body marks where one block ends.
        byte[] buff = new byte[(2 + 8 + enc_sessionkey_tlv.length + enc_superkey.length +
                4 + 4 + 4 + session_flags.length)];

        int pos = 0;
        _encrypted_length = buff.length;

        // version: uint16
        util.int16_to_buf((byte[])buff, (pos), ((int)(_version)));
        pos += 2;

        // uint64(id)
        util.int64_to_buf((byte[])buff, (pos), ((long)user_id));
        pos += 8;

        System.arraycopy(enc_sessionkey_tlv, 0, buff, pos, enc_sessionkey_tlv.length);
        pos += enc_sessionkey_tlv.length;

        System.arraycopy(enc_superkey, 0, buff, pos, enc_superkey.length);
        pos += enc_superkey.length;

        // session_time and session_ip are longs cast to int, so only their low 32 bits are
        // written.
        util.int32_to_buf((byte[])buff, (pos), ((int)(session_time)));
        pos += 4;

        util.int32_to_buf((byte[])buff, (pos), ((int)(session_ip)));
        pos += 4;

        // server time: uint32
        util.int64_to_buf32((byte[])buff, (pos), util.get_server_cur_time());
        pos += 4;

        System.arraycopy(session_flags, 0, buff, pos, session_flags.length);
        pos += session_flags.length;


        // _encrypted_length first holds the plaintext size for this call. It is then replaced by
        // the ciphertext length, which is what goes into the body.
        byte[] encrypted_data = cryptor.encrypt(buff, 0, _encrypted_length,
                encryption_key);

        _encrypted_length = encrypted_data.length;

        write_head(cmd);
        write_body(encrypted_data, (encrypted_data.length));
        update_length();
        return get_bytes();
    }

}
