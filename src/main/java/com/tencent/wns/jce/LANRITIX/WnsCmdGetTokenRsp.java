/*
 * Response carrying a list of TokenInfo entries under JCE tag 0. A static list, seeded in the
 * class initializer with one default TokenInfo, serves as the element template for readFrom.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WnsCmdGetTokenRsp extends JceStruct {
    public static ArrayList<TokenInfo> cache_tokens = new ArrayList<>();
    public ArrayList<TokenInfo> tokens = null;

    public WnsCmdGetTokenRsp() {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The raw ArrayList cast takes its element type from the template entry, and tag 0 is
        // optional.
        this.tokens = (ArrayList) _is.read((Object) cache_tokens, 0, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.tokens != null) {
            _os.write(this.tokens, 0);
        }
    }

    public WnsCmdGetTokenRsp(ArrayList<TokenInfo> tokens) {
        this.tokens = tokens;
    }

    static {
        // Runs once at class load, so the template exists before the first readFrom.
        TokenInfo info = new TokenInfo();
        cache_tokens.add(info);
    }
}
