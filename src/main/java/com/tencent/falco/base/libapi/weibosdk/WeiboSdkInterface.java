package com.tencent.falco.base.libapi.weibosdk;

import android.app.Activity;
import android.content.Intent;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/**
 * 微博SDK组件接口
 */
public interface WeiboSdkInterface extends ServiceBaseInterface {
    boolean isWeiboInstalled();

    void share(Activity activity, WeiboShareData shareData, WeiboShareListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
