/*
 * Byte-level search helpers for scanning received buffers for HTTP framing and a four-byte
 * signature. indexOfPattern is a KMP matcher driven by computeFailureTable. findSequence is a
 * simple sliding-window scan that returns the index just past the match, and indexOfHeaderEnd,
 * indexOfSignature and indexOfContentLength build on it. Both matchers compare bytes with
 * bytesEqualIgnoreCase, so letters match in either case; startsWithSignature compares exactly.
 */
package com.tencent.wns.util;

import com.tencent.wns.debug.WnsLog;

public class BufferUtil {
    public static String LOG_TAG = "BufferUtil";

    public final static byte[] SIGNATURE_BYTES = new byte[] { 'w', 'n', 's',
            '\0' };
    public final static byte SIGNATURE_BYTE = (byte) 0x88;

    /**
     * Equal bytes match. Otherwise b0 must be a letter and the two bytes must differ by exactly
     * 32, for example 'a' (97) and 'A' (65). Only b0 is tested for being a letter.
     */
    public final static boolean bytesEqualIgnoreCase(byte b0, byte b1) {
        if ((b0 == b1)) {
            return true;
        }
        char ch0 = (char) b0;
        if (!Character.isLetter(ch0)) {
            return false;
        }
        if (Math.abs(b0 - b1) == 'a' - 'A') {
            return true;
        }
        return false;
    }

    /**
     * Returns the index just past the first match, or -1 if there is none.
     */
    public final static int indexOfPatternEnd(byte[] b, byte[] pattern) {
        int i = indexOfPattern(b, pattern);
        if (i != -1) {
            i += pattern.length;
        }
        return i;
    }

    // KMP pattern match algorithm
    public final static int indexOfPattern(byte[] b, byte[] pattern) {
        // Returns the start index of the first case-insensitive match. It returns -1 when the
        // pattern is longer than b, or when the pattern is empty, since the failure table is then
        // null.
        int bLen = b.length;
        int patternLen = pattern.length;
        if (bLen < patternLen)
            return -1;
        // failure table of the pattern.
        int[] failureTable = computeFailureTable(pattern);
        if (failureTable == null) {
            return -1;
        }
        // current index in b
        int pos = 0;
        // the matched number of pattern bytes.
        int matched = 0;
        while ((pos < bLen) && (matched < patternLen)) {
            if (bytesEqualIgnoreCase(b[pos], pattern[matched])) {
                pos++;
                matched++;
            } else {
                // With no partial match the scan moves on in b. Otherwise the scan keeps pos and
                // falls back to the longest prefix of the pattern that is also a suffix of the
                // part already matched, so no byte of b is re-read.
                if (matched == 0)
                    pos++;
                else
                    matched = failureTable[matched - 1] + 1;
            }
        }

        if (matched == patternLen) {
            // The match ended at pos, so pos - matched is the start index.
            return pos - matched;
        }
        return -1;
    }

    /**
     * Entry i holds the index of the last byte of the longest proper prefix of pattern[0..i] that
     * is also its suffix, or -1 if there is none. For "abab" the trace gives [-1, -1, 0, 1]. After
     * "aba" matches and the next byte fails, indexOfPattern resumes at matched = 0 + 1 = 1.
     */
    public final static int[] computeFailureTable(byte[] pattern) {
        int patternLen = pattern.length;
        if (patternLen == 0)
            return null;
        int[] failureTable = new int[patternLen];
        failureTable[0] = -1;
        for (int i = 1; i < patternLen; i++) {
            int j = failureTable[i - 1];
            while (j >= 0) {
                if (bytesEqualIgnoreCase(pattern[i], pattern[j + 1])) {
                    break;
                }
                j = failureTable[j];

            }
            if (bytesEqualIgnoreCase(pattern[i], pattern[j + 1])) {
                failureTable[i] = j + 1;
            } else {
                failureTable[i] = -1;
            }
        }
        return failureTable;
    }

    // whether the buffer start with Http.
    public final static boolean startsWithHttp(byte[] buffer) {
        if (buffer == null) {
            return false;
        }
        // The buffer must decode to at least four characters here; the bytes are decoded with the
        // platform default charset before the first four are upper-cased and compared.
        String httpString = new String(buffer).substring(0, 4).toUpperCase();
        boolean ret = false;
        if ((buffer != null) && (httpString.charAt(0) == 'H')
                && (httpString.charAt(1) == 'T')
                && (httpString.charAt(2) == 'T')
                && (httpString.charAt(3) == 'P')) {
            ret = true;
        }
        return ret;
    }

    // whether the buffer start with signature.
    public final static boolean startsWithSignature(byte[] buffer) {
        // The first four bytes are compared exactly; unlike the search helpers below, letter case
        // counts here.
        if ((buffer == null) || (buffer.length < SIGNATURE_BYTES.length)) {
            return false;
        }
        if ((buffer[0] == SIGNATURE_BYTES[0])
                && (buffer[1] == SIGNATURE_BYTES[1])
                && (buffer[2] == SIGNATURE_BYTES[2])
                && (buffer[3] == SIGNATURE_BYTES[3])) {
            return true;
        }
        return false;
    }

    // copies cnt bytes from src into dest
    public final static void copyBytes(byte[] dest, int destStart, byte[] src,
            int srcStart, int cnt) {
        // No bounds checks: both ranges must be valid for cnt bytes, or the array access throws.
        for (int i = 0; i < cnt; i++) {
            dest[destStart++] = src[srcStart + i];
        }
    }

    // returns the index just past the first occurrence of pattern in recvData
    public final static int findSequence(final byte[] recvData,
            final byte[] pattern) {
        // length starts at patternLen - 1 and is incremented by the loop test, so the first window
        // is recvData[0..patternLen-1] and length is always the index just past the window. If
        // "\r\n\r\n" sits at bytes 10 to 13, this returns 14. Data shorter than the pattern
        // returns -1.
        WnsLog.debug(LOG_TAG, "findFormByte recvData");
        int patternLen = pattern.length;
        int length = patternLen - 1;
        while ((length++) < recvData.length) {
            int k;
            boolean match = true;
            for (k = 0; k < patternLen; k++) {
                if (!bytesEqualIgnoreCase(recvData[length - patternLen + k],
                        pattern[k])) {
                    match = false;
                }
            }
            if (match) {
                return length;
            }
        }
        return -1;
    }

    public final static int indexOfHeaderEnd(final byte[] recvData) {
        // The result is the offset where the body begins, just past the blank line.
        byte[] tmpData = { '\r', '\n', '\r', '\n' };
        return BufferUtil.findSequence(recvData, tmpData);
    }

    public final static int indexOfSignature(final byte[] recvData) {
        // Unlike startsWithSignature, this search goes through the case-insensitive comparison.
        byte[] tmpData = new byte[SIGNATURE_BYTES.length];
        tmpData[0] = SIGNATURE_BYTES[0];
        tmpData[1] = SIGNATURE_BYTES[1];
        tmpData[2] = SIGNATURE_BYTES[2];
        tmpData[3] = SIGNATURE_BYTES[3];
        return BufferUtil.findSequence(recvData, tmpData);
    }

    public final static int indexOfContentLength(final byte[] recvData) {
        // The result is the offset just past the colon, where the header value starts; the header
        // name matches in any letter case.
        String tmpStr = "Content-Length:";
        byte[] tmpData = new byte[tmpStr.length()];
        BufferUtil.copyBytes(tmpData, 0, tmpStr.getBytes(), 0, tmpStr.length());
        return BufferUtil.findSequence(recvData, tmpData);
    }

}
