// Stand-in for the QQ login SDK's WtloginHelper (oicq.wlogin_sdk.request), a sign-in service that
// can't be had here: it holds no signatures and never signs anyone in.
package oicq.wlogin_sdk.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WtloginHelper {
    public static class QuickLoginParam {
        public long appid;
        public long subAppid;
        public int sigMap;
        public WUserSigInfo userSigInfo = new WUserSigInfo();
    }

    public final Context context;
    private Object listener;
    private String testHost;

    public WtloginHelper(Context context) {
        this.context = context;
    }

    public void SetListener(Object listener) {
        this.listener = listener;
    }

    public void SetTestHost(int mode, String host) {
        this.testHost = mode == 0 ? null : host;
    }

    /** The signature of the type, or null when the info holds none. */
    public static Ticket GetUserSigInfoTicket(WUserSigInfo info, int type) {
        return info == null ? null : info.tickets.get(type);
    }

    public WUserSigInfo GetLocalSig(String userAccount, long appId) {
        return new WUserSigInfo();
    }

    public byte[] GetPictureData(String userAccount) {
        return null;
    }

    public byte[] GetPicturePrompt(String userAccount) {
        return null;
    }
}
