/*
 * Groups a card request's source ids, self and target users, and a key block held in nested A2Key.
 */
package com.tencent.ilivesdk.minicardservice_interface.model;

public class MiniCardReqModel {
    public int sourceId;
    public int sourceType;
    public CardServerUidInfo selfInfo;
    public CardServerUidInfo targetInfo;
    public A2Key a2Key;

    public static final class A2Key {
        public int version;
        public byte[] key;
        public byte[] ticket;
        public long expireTime;
        public int keyType;
    }
}
