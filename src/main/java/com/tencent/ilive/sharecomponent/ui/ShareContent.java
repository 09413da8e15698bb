/*
 * Builds the row of share icons inside a dialog fragment and runs a share when one is tapped. The
 * expected order is setup (fragment and adapter), then attachTo (inflates the icons and shows the
 * channels in channels), then showIcons (fades or slides them in). A tap maps the button id to a
 * ShareChannel, sends a click report, checks activity, network and the installed app, asks the
 * adapter for ShareData, converts it to the payload of the QQ, QZone, WeChat or Weibo SDK, and
 * dismisses the dialog. SDK results come back later through listeners that show a toast and write
 * to the log via the adapter.
 */
package com.tencent.ilive.sharecomponent.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.qqsdk.QQBaseShareData;
import com.tencent.falco.base.libapi.qqsdk.QQShareListener;
import com.tencent.falco.base.libapi.qqsdk.QZoneBaseShareData;
import com.tencent.falco.base.libapi.qqsdk.QZoneShareListener;
import com.tencent.falco.base.libapi.weibosdk.WeiboShareData;
import com.tencent.falco.base.libapi.weibosdk.WeiboShareListener;
import com.tencent.falco.base.libapi.wxsdk.WxShareData;
import com.tencent.falco.base.libapi.wxsdk.WxShareListener;
import com.tencent.falco.base.libapi.wxsdk.WxShareType;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.ilive.sharecomponent.constant.ShareConstants;
import com.tencent.ilive.sharecomponent_interface.ShareAdapter;
import com.tencent.ilive.sharecomponent_interface.model.ShareChannel;
import com.tencent.ilive.sharecomponent_interface.model.ShareData;
import com.tencent.ilive.uicomponent.sharecomponent.R;

import java.util.ArrayList;
import java.util.List;

public class ShareContent implements View.OnClickListener {

    public static final String TAG = "ShareContent";
    public ShareAdapter adapter;
    public DialogFragment dialogFragment;
    /**
     * Must be filled before attachTo, the only place it is read. Null or empty shows all five
     * channels; otherwise only the listed ones are shown, and unknown strings and duplicates
     * change nothing.
     */
    public List<String> channels;
    /**
     * These five layouts stay null until attachTo runs, so showIcons and the visibility setup
     * depend on it having run first.
     */
    public View wxLayout;
    public View wxMomentsLayout;
    public View qqLayout;
    public View qqZoneLayout;
    public View sinaLayout;

    /**
     * share, showIcons, dismissDialog and checkShareEnvironment all read these two fields, so this
     * must run before any of them.
     */
    public final void setup(DialogFragment dialogFragment, ShareAdapter adapter) {
        this.dialogFragment = dialogFragment;
        this.adapter = adapter;

    }

    @CallSuper
    public void onDismissed() {

    }

    private void dismissDialog() {
        if (dialogFragment != null) {
            // The state-loss variant does not throw if the activity has already saved its state,
            // as can happen when the user taps just as the screen goes away.
            dialogFragment.dismissAllowingStateLoss();
        }
    }


    /**
     * Only ever sets layouts to VISIBLE, so it relies on attachTo having first set all five to
     * GONE.
     */
    private void initChannelVisibility() {
        if (channels == null || channels.size() < 1) {
            wxMomentsLayout.setVisibility(View.VISIBLE);
            qqLayout.setVisibility(View.VISIBLE);
            wxLayout.setVisibility(View.VISIBLE);
            qqZoneLayout.setVisibility(View.VISIBLE);
            sinaLayout.setVisibility(View.VISIBLE);
        } else {
            for (String channel : channels) {
                switch (channel) {
                    case ShareConstants.CHANNEL_QQ:
                        qqLayout.setVisibility(View.VISIBLE);
                        break;
                    case ShareConstants.CHANNEL_QQ_ZONE:
                        qqZoneLayout.setVisibility(View.VISIBLE);
                        break;
                    case ShareConstants.CHANNEL_WX:
                        wxLayout.setVisibility(View.VISIBLE);
                        break;
                    case ShareConstants.CHANNEL_WX_MOMENTS:
                        wxMomentsLayout.setVisibility(View.VISIBLE);
                        break;
                    case ShareConstants.CHANNEL_SINA_WEIBO:
                        sinaLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }


    /**
     * Checks run in order: activity and adapter present, network available (through the dialog's
     * context), then the app for the chosen channel. Each failed check shows a toast and returns
     * false. For SINA a missing Weibo app only shows a toast and the method still returns true.
     */
    public boolean checkShareEnvironment(ShareChannel c, Activity activity) {
        if (activity == null || adapter == null) {
            adapter.getToast().showToast("分享失败", 1);
            adapter.getLog().error(TAG, "activity || adapter || dataProvider is null");
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(dialogFragment.getContext())) {
            adapter.getToast().showToast("网络异常, 请重试", 1);
            adapter.getLog().error(TAG, "network is not available");
            return false;
        }
        // QQ and QZONE both need the QQ SDK; WX and WX_FRIENDS both need the WeChat SDK.
        if (c == ShareChannel.QQ || c == ShareChannel.QZONE) {
            if (!adapter.getQqSdk().isQqInstalled()) {
                adapter.getToast().showToast("你未安装QQ或QQ版本过低", 1);
                return false;
            }
        } else if (c == ShareChannel.WX || c == ShareChannel.WX_FRIENDS) {
            if (!adapter.getWxSdk().isWxInstalled()) {
                adapter.getToast().showToast(R.string.live_share_no_wx, 1);
                return false;
            }
        } else if (c == ShareChannel.SINA) {
            if (!adapter.getWeiboSdk().isWeiboInstalled()) {
                adapter.getToast().showToast("你未安装新浪微博或者新浪微博版本过低", 1);
            }
        }
        return true;
    }

    /**
     * Hook for taps on views that map to no channel; onClick calls it and then dismisses the
     * dialog.
     */
    public void onShareClick(View v) {

    }

    public void onShareSucceeded() {
        adapter.getLog().i(TAG, "onShareSucceed");
        adapter.getToast().showToast(R.string.start_live_share_suc, 2);
    }

    public void onShareFailed(ShareChannel channel, int errCode, String errMsg) {
        adapter.getToast().showToast(R.string.start_live_share_fail, 1);
        adapter.getLog().error(TAG, "share failed, channel=" + channel.getValue() + ", errCode=" + errCode + ", errMsg=" + errMsg);
    }


    /**
     * Returns true as soon as the SDK call is made, not when the share succeeds; the outcome
     * arrives later through the listener. It returns false when a check fails, when the adapter
     * has no ShareData for the channel, or when the channel is UNKNOWN.
     */
    public boolean share(ShareChannel channel) {
        FragmentActivity ac = dialogFragment.getActivity();
        if (!checkShareEnvironment(channel, ac)) {
            return false;
        }
        ShareData shareData = adapter.getShareData(channel);
        if (shareData == null) {
            adapter.getToast().showToast("分享失败", 1);
            adapter.getLog().error(TAG, "ShareData is null");
            return false;
        }
        if (channel == ShareChannel.QQ) {
            return shareToQQ(shareData, ac);
        } else if (channel == ShareChannel.QZONE) {
            return shareToQZone(shareData, ac);
        } else if (channel == ShareChannel.WX) {
            return shareToWx(shareData, ac, WxShareType.FRIEND);
        } else if (channel == ShareChannel.WX_FRIENDS) {
            // WX is sent as WxShareType.FRIEND and WX_FRIENDS as WxShareType.PYQ; shareToWx maps
            // them back the same way on failure.
            return shareToWx(shareData, ac, WxShareType.PYQ);
        } else if (channel == ShareChannel.SINA) {
            return shareToSina(shareData, ac);
        }
        return false;
    }


    /**
     * Copies the four common fields into Weibo's own type. A nonzero result code shows the SDK's
     * message as a toast instead of going through onShareFailed, so it is not logged.
     */
    public boolean shareToSina(final ShareData data, Activity activity) {
        WeiboShareData shareData = new WeiboShareData();
        shareData.imageUrl = data.imageUrl;
        shareData.targetUrl = data.targetUrl;
        shareData.title = data.title;
        shareData.content = data.content;
        adapter.getWeiboSdk().share(activity, shareData, new WeiboShareListener() {
            @Override
            public void onShareResult(int code, String msg) {
                if (code == 0) {
                    onShareSucceeded();
                } else {
                    adapter.getToast().showToast(msg, 1);
                }
            }
        });
        return true;
    }


    public boolean shareToQQ(final ShareData data, Activity activity) {
        // The Bundle is built only when the SDK calls toBundle, reading from the captured final
        // data. req_type 1 and the key names are the values this SDK call receives.
        QQBaseShareData shareData = new QQBaseShareData() {
            @Override
            public Bundle toBundle() {
                Bundle bundle = new Bundle();
                bundle.putInt("req_type", 1);
                bundle.putString("title", data.title);
                bundle.putString("summary", data.content);
                bundle.putString("targetUrl", data.targetUrl);
                bundle.putString("imageUrl", data.imageUrl);
                return bundle;
            }
        };
        adapter.getQqSdk().shareToQq(activity, shareData, new QQShareListener() {
            @Override
            public void onShareError(int retCode, String errMsg) {
                onShareFailed(ShareChannel.QQ, retCode, errMsg);
            }

            @Override
            public void onShareComplete() {
                onShareSucceeded();
            }
        });
        return true;
    }


    public boolean shareToQZone(final ShareData data, Activity activity) {
        QZoneBaseShareData shareData = new QZoneBaseShareData() {
            @Override
            public Bundle toBundle() {
                Bundle bundle = new Bundle();
                bundle.putInt("req_type", 1);
                bundle.putString("title", data.title);
                bundle.putString("summary", data.content);
                bundle.putString("targetUrl", data.targetUrl);
                // Unlike QQ, QZone also gets cflag 1 and takes the image as a single-element list
                // under imageUrl; a null imageUrl still yields a list of one null entry.
                bundle.putInt("cflag", 1);
                ArrayList<String> array = new ArrayList<>();
                array.add(data.imageUrl);
                bundle.putStringArrayList("imageUrl", array);
                return bundle;
            }
        };
        adapter.getQqSdk().shareToQzone(activity, shareData, new QZoneShareListener() {
            @Override
            public void onShareError(int retCode, String errMsg) {
                onShareFailed(ShareChannel.QZONE, retCode, errMsg);
            }

            @Override
            public void onShareComplete() {
                onShareSucceeded();
            }
        });
        return true;
    }

    /**
     * Field names differ from ShareData: url comes from targetUrl and description from content.
     * errCode 0 means success.
     */
    public boolean shareToWx(final ShareData data, Activity activity, final WxShareType shareType) {
        WxShareData shareData = new WxShareData();
        shareData.imageUrl = data.imageUrl;
        shareData.url = data.targetUrl;
        shareData.description = data.content;
        shareData.title = data.title;
        adapter.getWxSdk().share(activity, shareType, shareData, new WxShareListener() {
            @Override
            public void onShareResult(WxShareType wxShareType, int errCode, String errMsg) {
                if (errCode == 0) {
                    onShareSucceeded();
                } else {
                    // The failing channel is rebuilt from the captured shareType, not the
                    // callback's wxShareType: PYQ reports WX_FRIENDS and anything else reports WX.
                    onShareFailed((shareType == WxShareType.PYQ ? ShareChannel.WX_FRIENDS : ShareChannel.WX), errCode, errMsg);
                }
            }
        });
        return true;
    }


    public void attachTo(ViewGroup container) {
        if (container == null) {
            return;
        }
        // Inflating with a null root means layout_ attributes on the XML root are not applied
        // before the view is added to the container.
        ViewGroup view = (ViewGroup) LayoutInflater.from(container.getContext())
                .inflate(R.layout.share_icon_list_layout, null, false);
        container.addView(view);


        wxLayout = view.findViewById(R.id.share_wx_layout);
        wxMomentsLayout = view.findViewById(R.id.share_wx_moments_layout);
        qqLayout = view.findViewById(R.id.share_qq_layout);
        qqZoneLayout = view.findViewById(R.id.share_qq_zone_layout);
        sinaLayout = view.findViewById(R.id.share_sina_layout);
        // Every layout starts fully transparent and GONE; initChannelVisibility then shows the
        // chosen ones, which stay invisible until showIcons raises their alpha.
        wxMomentsLayout.setAlpha(0);
        qqLayout.setAlpha(0);
        wxLayout.setAlpha(0);
        qqZoneLayout.setAlpha(0);
        sinaLayout.setAlpha(0);
        wxMomentsLayout.setVisibility(View.GONE);
        qqLayout.setVisibility(View.GONE);
        wxLayout.setVisibility(View.GONE);
        qqZoneLayout.setVisibility(View.GONE);
        sinaLayout.setVisibility(View.GONE);
        initChannelVisibility();
        ImageView wxBtn = view.findViewById(R.id.share_wx_btn);
        ImageView wxMomentBtn = view.findViewById(R.id.share_wx_moments_btn);
        ImageView qqBtn = view.findViewById(R.id.share_qq_btn);
        ImageView qqZoneBtn = view.findViewById(R.id.share_qq_zone_btn);
        ImageView sinaBtn = view.findViewById(R.id.share_sina_btn);

        // Listeners go on the inner buttons, not the layouts, because getChannelByView matches
        // button ids.
        wxMomentBtn.setOnClickListener(this);
        wxBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        qqZoneBtn.setOnClickListener(this);
        sinaBtn.setOnClickListener(this);
    }

    /**
     * Without animation all five layouts get alpha 1, including GONE ones, which makes no visible
     * difference.
     */
    public void showIcons(boolean animate) {
        if (!animate) {
            wxMomentsLayout.setAlpha(1);
            qqLayout.setAlpha(1);
            wxLayout.setAlpha(1);
            qqZoneLayout.setAlpha(1);
            sinaLayout.setAlpha(1);
            return;
        }
        // The dialog height is the start offset, so each icon slides up from one dialog height
        // below its place.
        final int dh = dialogFragment.getActivity().getResources()
                .getDimensionPixelSize(R.dimen.live_share_dialog_height);
        View[] views = new View[]{wxLayout, wxMomentsLayout, qqLayout, qqZoneLayout, sinaLayout};
        for (int i = 0; i < views.length; i++) {
            final View v = views[i];
            if (v.getVisibility() == View.VISIBLE) {
                ObjectAnimator t = ObjectAnimator.ofFloat(v, "translationY", dh, 0);
                t.setDuration(400);
                t.setInterpolator(new AccelerateDecelerateInterpolator());
                // The delay uses the index in this fixed array, not the position among visible
                // icons: if only the QQ layout (index 2) and Sina layout (index 4) are visible,
                // they start after 80 and 160 ms.
                t.setStartDelay(i * 40);
                t.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Alpha is raised only when the slide starts, so an icon stays hidden
                        // during its start delay instead of showing in place first.
                        v.setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                t.start();
            }
        }
    }

    /**
     * Any id other than the five button ids, including views a subclass adds, maps to UNKNOWN.
     */
    public ShareChannel getChannelByView(View v) {
        int id = v.getId();
        ShareChannel c = ShareChannel.UNKNOWN;
        if (id == R.id.share_wx_btn) {
            c = ShareChannel.WX;
        } else if (id == R.id.share_wx_moments_btn) {
            c = ShareChannel.WX_FRIENDS;
        } else if (id == R.id.share_qq_btn) {
            c = ShareChannel.QQ;
        } else if (id == R.id.share_qq_zone_btn) {
            c = ShareChannel.QZONE;
        } else if (id == R.id.share_sina_btn) {
            c = ShareChannel.SINA;
        }
        return c;
    }

    /**
     * final so subclasses handle extra views through onShareClick. Both branches dismiss the
     * dialog, and for a channel this happens right after share returns, whatever the SDK result.
     */
    @Override
    public final void onClick(View v) {
        final ShareChannel c = getChannelByView(v);
        if (c == ShareChannel.UNKNOWN) {
            onShareClick(v);
            dismissDialog();
        } else {
            // In this branch c is always one of the five channels, so each gets its own fixed code
            // and -1 is never sent.
            int resultPlatfrom = -1;
            if (c == ShareChannel.QQ) {
                resultPlatfrom = 3;
            } else if (c == ShareChannel.QZONE) {
                resultPlatfrom = 2;
            } else if (c == ShareChannel.WX) {
                resultPlatfrom = 1;
            } else if (c == ShareChannel.WX_FRIENDS) {
                resultPlatfrom = 4;
            } else if (c == ShareChannel.SINA) {
                resultPlatfrom = 0;
            }
            // Sends one click report with the page, module and action fields and the channel code
            // as zt_str1, before the share is attempted, so it is sent even when the checks in
            // share fail.
            adapter.getDataReport().newTask().setPage("room_page").setPageDesc("直播间").setModule("share_platform").setModuleDesc("分享面板").setActType("click").setActTypeDesc("点击分享面板").addKeyValue("zt_str1", resultPlatfrom).send();
            share(c);
            dismissDialog();
        }
    }
}
