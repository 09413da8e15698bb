/*
 * Decodes one downstream packet held in data. parseDownstream reads a fixed header: a 4-byte
 * marker checked against Stream.WNS_FLAG, a skipped 4-byte length, a version byte, a crypt type, a
 * 4-byte flag word, a session id, an 8-byte uin, and a 2-byte length followed by that many key
 * bytes. Version-specific fields follow. Header values are stored in fields that callers read
 * through the getters after the parse. createCryptor then picks a decryptor, and decodeBody
 * decrypts, optionally decompresses, and decodes the body into a QmfDownstream.
 */
package com.tencent.wns.util;

import com.tencent.base.data.Convert;
import com.tencent.base.util.Utils;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.WnsCmdMap;
import com.tencent.wns.data.protocol.Stream;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.util.compress.CompressionFactory;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;
import com.tencent.wns.util.crypt.NoneCryptor;
import com.tencent.wns.util.crypt.WNSCryptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

public class Parser {
    public final static String CLASS_NAME = Parser.class.getName();
    /**
     * Bits of the header flag word read in parseDownstream.
     */
    public static final int FLAG_16 = 0x00000010;
    public static final int FLAG_32 = 0x00000020;
    public static final int FLAG_64 = 0x00000040;
    public static final int FLAG_128 = 0x00000080;
    public static final int FLAG_256 = 0x00000100;
    public static final int FLAG_512 = 0x00000200;
    public byte[] data;
    public int connectionId = 0;
    public long uin = 0;
    public boolean bit16Set = false;
    public boolean bit32Set;
    public boolean bit64Set;
    public boolean pingRequest;
    public byte[] b2Key = null;
    /**
     * Holds 1 until a header is parsed, then the crypt byte of the last header.
     */
    public byte cryptType = 1;
    public boolean bit128Set;
    public long sessionId = 0;

    public Parser(byte[] data) {
        bit32Set = false;
        bit64Set = false;
        pingRequest = false;
        this.data = data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean getBit32Set() {
        return bit32Set;
    }

    /**
     * enc 1 needs the b2Key from the last header and uses the current B2 ticket if its key
     * matches, else the old ticket if that matches, else the current ticket. enc 3 uses the A2
     * ticket's D2 key, enc 2 gives EmptyCryptor and any other value gives NoneCryptor. Null means
     * no usable key was found.
     */
    public Cryptor createCryptor(byte enc, long uin) {

        if (enc == 1) {
            if (b2Key == null) {
                WnsLog.error(CLASS_NAME, "create Cryptor fail B2 is NULL");
                return null;
            }

            B2Ticket ticket = TicketDB.getB2Ticket(uin);
            B2Ticket oldTicket = TicketDB.getOldB2Ticket(uin);

            // When the current ticket's key matches but it has no signature, the code skips the
            // old ticket and returns null.
            if (ticket != null && Arrays.equals(b2Key, ticket.getTicketKey()))
            {
                if (ticket.getTgtSig() != null)
                {
                    return new WNSCryptor(enc, ticket.getTgtSig());
                }
            }
            else
            {
                if (oldTicket != null && Arrays.equals(b2Key, oldTicket.getTicketKey()))
                {

                    WnsLog.error(CLASS_NAME, "B2 change, use old B2 ticket!");

                    if (oldTicket.getTgtSig() != null)
                    {
                        return new WNSCryptor(enc, oldTicket.getTgtSig());
                    }
                }
                else
                {
                    // Neither ticket key matches the header's key, so the current ticket is used
                    // anyway.
                    WnsLog.error(CLASS_NAME, "B2 not match use new B2 ticket!");

                    if (ticket != null && ticket.getTgtSig() != null)
                    {
                        return new WNSCryptor(enc, ticket.getTgtSig());
                    }
                }
            }

            return null;
        }
        else if (enc == 2) {
            return new EmptyCryptor();
        }
        else if (enc == 3) {
            A2Ticket ticket = TicketDB.getA2Ticket(uin);
            if (ticket != null)
            {
                if (ticket.getD2Key() != null)
                {
                    return new WNSCryptor(enc, ticket.getD2Key());
                }
            }

            return null;
        }
        else {
            return new NoneCryptor();
        }
    }

    public Parser() {
        this.bit32Set = false;
        this.bit64Set = false;
        this.pingRequest = false;
        this.data = null;
    }

    /**
     * Uses the crypt type and uin left by the last parseDownstream call.
     */
    public Cryptor getCryptor() {
        return createCryptor(cryptType, uin);
    }

    /** The session id of the last parsed header. */
    public long getSessionId() {
        return sessionId;
    }

    public int getConnectionId() {
        return connectionId;
    }

    public long getUin() {
        return uin;
    }

    public boolean getBit128Set() {
        return bit128Set;
    }

    public void setBit128Set(boolean bit128Set) {
        this.bit128Set = bit128Set;
    }

    public boolean getBit64Set() {
        return bit64Set;
    }

    public boolean getPingRequest() {
        return pingRequest;
    }

    public boolean getBit16Set() {
        return bit16Set;
    }

    public QmfDownstream parseDownstream() throws IOException {
        // Cleared first so a ping flag from an earlier packet does not carry over.
        pingRequest = false;
        if (data == null)
            return null;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        byte[] head = Convert.readBytes(bais, 4);
        // A packet without the expected marker yields null and leaves every other field as it was.
        if (!Convert.bytesEquals(head, Stream.WNS_FLAG))
            return null;

        // length field, not used here
        Convert.readBytes(bais, 4);

        int ver = bais.read();
        // Read before the flags; it selects the decryptor for the body.
        cryptType = (byte) bais.read();

        int flag = Convert.bytesToInt(Convert.readBytes(bais, 4));

        // A ping returns before the other flags, uin and key are read, so those keep values from
        // the previous packet.
        if ((flag & FLAG_256) == FLAG_256) {
            WnsLog.info(CLASS_NAME, "this is ping request");

            pingRequest = true;
            return null;
        }

        if ((flag & FLAG_16) == FLAG_16)
            bit16Set = true;
        else {
            bit16Set = false;
        }

        if ((flag & FLAG_32) == FLAG_32)
            bit32Set = true;
        else {
            bit32Set = false;
        }

        if ((flag & FLAG_64) == FLAG_64)
            bit64Set = true;
        else {
            bit64Set = false;
        }

        // FLAG_512 changes the shared WnsCmdMap ready state, a side effect beyond this parser.
        if (Utils.Bit.has(flag, FLAG_512)) {
            WnsCmdMap.getInstance().setReady(true);
        } else {
            WnsCmdMap.getInstance().setReady(false);
        }

        if (Utils.Bit.has(flag, FLAG_128))
            bit128Set = true;
        else {
            bit128Set = false;
        }

        // session id field, not used here
        sessionId = Convert.bytesToInt(Convert.readBytes(bais, 4)) & 0xFFFFFFFFL;

        byte[] k = new byte[8];
        Convert.readInto(bais, k, 0, 8);
        uin = Convert.bytesToLong(k);

        byte[] lBuffer = new byte[2];
        Convert.readInto(bais, lBuffer, 0, 2);
        int l = Convert.shortBytesToInt(lBuffer);

        // The key length is checked against the bytes left before allocating, so a corrupt length
        // cannot overrun the buffer.
        if (l < 0 || l > bais.available()) {
            WnsLog.error(CLASS_NAME, "invalid b2 length = " + l);
            return null;
        }

        b2Key = new byte[l];
        Convert.readInto(bais, b2Key, 0, l);

        // The fixed part is 4+4+1+1+4+4+8+2 = 28 bytes plus the key, so a 16-byte key gives 44
        // before version fields.
        int headerLength = 4 + 4 + 1 + 1 + 4 + 4 + 8 + 2 + l;

        // A null cryptor aborts the parse before the version fields are read.
        Cryptor cryptor = createCryptor(cryptType, uin);

        if (cryptor == null) {
            WnsLog.error(CLASS_NAME, "createCryptor fail");
            return null;
        }

        // This must run after the key is read, since it keeps consuming from the same stream. With
        // a 16-byte key, ver 3 or 4 gives 44 + 8 = 52, ver 2 gives 48, and other versions stay at
        // 44.
        headerLength = computeHeaderLength(bais, headerLength, ver);

        QmfDownstream downstream = decodeBody(data, headerLength, cryptor, uin,
                flag);

        if (downstream == null) {
            WnsLog.error(CLASS_NAME, "[C:" + connectionId
                    + "]downstream is null, headerLen =" + headerLength
                    + ", flag = " + flag + "enc = " + cryptType + " , datas="
                    + Convert.bytesToString(data));
            return null;
        }

        // For versions above 2, a Seq below 1 is replaced by the connection id read from the
        // header.
        if ((ver > 2) && (downstream.Seq != connectionId) &&
            (downstream.Seq < 1)) {
          downstream.Seq = connectionId;
        }

        return downstream;
    }

    /**
     * Copies everything from headerLength to the end, decrypts it, decompresses when flagged, and
     * decodes it as a QmfDownstream.
     */
    private QmfDownstream decodeBody(byte[] data, int headerLength,
            Cryptor cryptor, long uin, int flag) {
        if ((cryptor == null) || (data == null))
            return null;
        // Keeps the body size non-negative before the array is allocated.
        if (headerLength < 0 || headerLength > data.length) {
            WnsLog.error(CLASS_NAME, "invalid header length = " + headerLength
                    + ", data.len = " + data.length);
            return null;
        }
        byte[] tData = new byte[data.length - headerLength];
        for (int i = 0; i < data.length - headerLength; ++i)
            tData[i] = data[headerLength + i];

        byte[] nData = cryptor.decrypt(tData);
        byte[] tmpData = null;
        if (nData == null) {
            WnsLog.error(CLASS_NAME, "decrypt failed , data.len = "
                    + (data == null ? 0 : data.length));
            return null;
        }

        // Flag bit 2 marks a compressed body; bit 8 selects ZIP ahead of bit 4 for SNAPPY, and
        // with neither the NONE method is used.
        if (Utils.Bit.has(flag, 2)) {
            if (Utils.Bit.has(flag, 8)) {
                tmpData = CompressionFactory.getCompression(CompressionFactory.METHOD.ZIP).decompress(nData);
            } else if (Utils.Bit.has(flag, 4)) {
                tmpData = CompressionFactory.getCompression(CompressionFactory.METHOD.SNAPPY).decompress(nData);
            } else {
                tmpData = CompressionFactory.getCompression(CompressionFactory.METHOD.NONE).decompress(nData);
            }

            return (QmfDownstream) WupTool.decodeWup(QmfDownstream.class, tmpData);
        }
        return (QmfDownstream) WupTool.decodeWup(QmfDownstream.class, nData);
    }

    /**
     * Versions 3 and 4 skip 4 bytes and then read the 4-byte connection id, adding 8. Version 2
     * skips 4 bytes, and other versions add nothing.
     */
    private int computeHeaderLength(ByteArrayInputStream bais,
            int headerLength, int ver) throws IOException {
        if ((ver == 3) || (ver == 4)) {
            Convert.readBytes(bais, 4);
            headerLength += 4;
            connectionId = Convert.bytesToInt(Convert.readBytes(bais, 4));
            headerLength += 4;
        } else if (ver == 2) {
            Convert.readBytes(bais, 4);
            headerLength += 4;
        }

        return headerLength;
    }
}
