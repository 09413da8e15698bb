/*
 * Bundles a mini-card data request: target and requesting uids, an integer request type and flags,
 * and an A2Key holding key type, version, uin and two byte arrays.
 */
package com.tencent.ilive.uicomponent.minicardcomponent_interface;

public class UIMiniCardReqModel {
    public MiniCardUidInfo targetUid;
    public MiniCardUidInfo selfUid;
    public int requestType;
    public int requestFlags;
    public A2Key a2Key;

    public static final class A2Key {
        public int keyType;
        public int keyVersion;
        public long uin;
        public byte[] keyBytes;
        public byte[] a2Bytes;

        public A2Key() {
        }
    }
}
