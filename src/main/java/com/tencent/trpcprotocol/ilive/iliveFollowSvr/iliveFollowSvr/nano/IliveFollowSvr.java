/*
 * Groups int constants: zero as the default and six numbered codes, 10001 to 10006.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

public interface IliveFollowSvr {
    int DEFAULT_CODE = 0;
    int CODE_10001 = 10001;
    int CODE_10002 = 10002;
    int CODE_10003 = 10003;
    int CODE_10004 = 10004;
    int CODE_10005 = 10005;
    int CODE_10006 = 10006;
}
