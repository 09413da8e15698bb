// Stand-in for the QQ login SDK's WloginSimpleInfo (oicq.wlogin_sdk.sharemem): a user's profile.
package oicq.wlogin_sdk.sharemem;

public class WloginSimpleInfo {
    public long _uin;
    public byte[] _age;
    public byte[] _gender;
    public byte[] _face;
    public byte[] _nick;
}
