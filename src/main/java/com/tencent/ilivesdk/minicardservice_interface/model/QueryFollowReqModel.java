/*
 * Asks for follow state between self and target, selected by queryType.
 */
package com.tencent.ilivesdk.minicardservice_interface.model;

public class QueryFollowReqModel {
    public int queryType;
    public CardServerUidInfo selfInfo;
    public CardServerUidInfo targetInfo;
}
