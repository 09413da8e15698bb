// Stand-in for the QQ login SDK's LogCallBack (oicq.wlogin_sdk.tools): where the SDK logs.
package oicq.wlogin_sdk.tools;

import org.json.JSONObject;

public abstract class LogCallBack {
    public abstract void OnLog(String tag, String msg);

    public abstract void OnLog(String msg);

    public abstract void OnLog(JSONObject json);
}
