// Stand-in for the QQ login SDK's WFastLoginInfo (oicq.wlogin_sdk.request): the A1 that a fast
// login returns.
package oicq.wlogin_sdk.request;

public class WFastLoginInfo {
    public byte[] _outA1 = new byte[0];
}
