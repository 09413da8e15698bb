/*
 * Runs the screen shown before a broadcast starts: a loading or retry state while login is
 * pending, then a camera preview with cover, title, label, gift, location and goods settings.
 * onCreateView creates the start and preview logic objects and the setting modules, starts a
 * chained camera, audio, location and storage permission request, and picks the first state from
 * the login engine. Once logged in, prepareLive fetches room info, fills the modules and attaches
 * the preview. The start button checks cover, title and agreement before the start logic takes
 * over. Most actions send analytics events whose shared ids are copied into the static
 * start-result report.
 */
package com.tencent.ilive.pages.livestart;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.R;
import com.tencent.ilive.base.LiveFragment;
import com.tencent.ilive.beautyfilter.LiveSdkBeautyFilterConfig;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.loading.LoadingFactory;
import com.tencent.ilive.pages.livestart.activity.AuthWebActivity;
import com.tencent.ilive.pages.livestart.activity.LiveRuleWebActivity;
import com.tencent.ilive.pages.livestart.covercrop.CoverInfo;
import com.tencent.ilive.pages.livestart.modules.BeautyModule;
import com.tencent.ilive.pages.livestart.modules.CommodityModule;
import com.tencent.ilive.pages.livestart.modules.CoverModule;
import com.tencent.ilive.pages.livestart.modules.DevOptionsEntranceModule;
import com.tencent.ilive.pages.livestart.modules.EnableSendGiftModule;
import com.tencent.ilive.pages.livestart.modules.FilterModule;
import com.tencent.ilive.pages.livestart.modules.FocusModule;
import com.tencent.ilive.pages.livestart.modules.LabelModule;
import com.tencent.ilive.pages.livestart.modules.LocationModule;
import com.tencent.ilive.pages.livestart.modules.MirrorCameraModule;
import com.tencent.ilive.pages.livestart.modules.RoomDescModule;
import com.tencent.ilive.pages.livestart.modules.SwitchCameraModule;
import com.tencent.ilive.pages.livestart.modules.SwitchOrientationModule;
import com.tencent.ilive.pages.livestart.report.LiveStartResultReport;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.startliveservice_interface.model.RoomTagElement;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.livesdk.accountengine.SdkLoginCallback;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.liveengine.LiveEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 开播准备页
 */
public class LiveStartFragment extends LiveFragment implements SdkLoginCallback {

    /**
     * Log tag for every message this fragment writes through the start logic's log service.
     */
    public static final String TAG = "LiveStartFragment";
    /**
     * Fallback agreement page used when the config service has no "live_protocol_url" value; the
     * protocol link's click handler reads that key first.
     */
    public static final String PROTOCOL_URL = "https://portal.example/base/h5/agreement.html"; //直播协议url
    /**
     * Fallback verification page used when the config service has no "live_auth_url" value; the
     * auth dialog appends a fixed query suffix before opening it.
     */
    public static final String VERIFY_URL = "https://portal.example/base/h5/verify_page.html";
    /**
     * One request code shared by every runtime permission request here, so
     * onRequestPermissionsResult tells results apart by permission name, not by code.
     */
    public static final int PERMISSION_REQUEST_CODE = 10000;

    public ToastInterface toastService;
    public ImageView ruleCheckImage;
    /**
     * Agreement tick state: flipped by tapping ruleCheckImage, preset by updateLiveInfo from the
     * room title, and required to be true before the start request is sent.
     */
    public boolean ruleChecked;

    /**
     * Title input; fillStartReport only reads whether it is empty, while the title text itself
     * comes from roomDescModule.
     */
    public EditText descEdit;

    /**
     * Static, so every instance shares it; onCreateView sets it back to true so the first onResume
     * of each new view calls prepareLive once and then clears it.
     */
    public static boolean firstResume = true; //Fragment首次可见时需要准备直播数据
    public static final String ANCHOR_KEY = "anchor";
    public static final String ROOM_ID_KEY = "roomid";
    public static final String PROGRAM_ID_KEY = "program_id";

    /**
     * Owns the room info that prepareLive fetches; getApplyRoomInfo stays null until that request
     * has filled it, which is why the report helpers and updateLiveInfo check it.
     */
    public LiveStartLogic startLogic;
    public LivePreviewLogic previewLogic;

    /**
     * The preview, info and loading views are switched as a group by showLoadingState,
     * showLoadingError and showPreviewReady so that only one state shows at a time.
     */
    public FrameLayout previewContainer;
    public View infoContainer;
    public View loadingView;
    public View loadingAnimContainer;
    public LottieAnimationView loadingAnim;
    public View loadingErrorView;
    public View loadingCloseView;

    public BeautyModule beautyModule;
    public FilterModule filterModule;
    public SwitchCameraModule switchCameraModule;
    public MirrorCameraModule mirrorCameraModule;
    public FocusModule focusModule;
    public CommodityModule commodityModule;
    public LocationModule locationModule;
    public LabelModule labelModule;
    public EnableSendGiftModule sendGiftModule;
    public CoverModule coverModule;
    public RoomDescModule roomDescModule;
    public SwitchOrientationModule orientationModule;
    public DevOptionsEntranceModule devOptionsModule;

    /**
     * Set by showPreviewReady after the preview is attached to previewContainer; onPause, onResume
     * and releasePage skip the preview until it is true.
     */
    public boolean previewReady = false;

    /**
     * Each field is non-null while its explanation dialog is up or not yet cleared; the show
     * methods return early when their field is set, so repeated denials do not stack dialogs.
     */
    public CustomizedDialog audioPermissionDialog;
    public CustomizedDialog cameraPermissionDialog;
    public CustomizedDialog locationPermissionDialog;

    /**
     * onCreateView already starts the permission chain, so the first onResume only clears this
     * flag; every later resume, such as a return from the system settings screen, runs
     * checkPermissions.
     */
    public boolean skipPermissionCheck = true; //第一次不检测权限

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to coverModule without filtering by request code.
        coverModule.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the goods entry and landscape hides it; the orientation module then
        // rearranges its own views to match the new orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (commodityModule != null) {
                commodityModule.setVisible(true);
            }
            orientationModule.switchToPortrait();
        } else {
            if (commodityModule != null) {
                commodityModule.setVisible(false);
            }
            orientationModule.switchToLandscape();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.startlive_portrait_layout, container, false);
        // Reset here rather than relying on the field initializer, because an earlier instance may
        // have cleared the shared static flag; without it the new page would never call
        // prepareLive from onResume.
        firstResume = true;
        initViews(view);

        // Besides sending the initial permission report, this call starts the camera, audio,
        // location and storage request chain.
        reportPermissionStatus();

        onPageCreated();

        // The broadcast carries a goods count; the receiver is registered on the application
        // context, so onDestroy unregisters it from that same context.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.ilive.commodity");
        if (getActivity() != null) {
            getActivity().getApplicationContext().registerReceiver(commodityReceiver, filter);
        }

        // The fragment registers as a login callback so onLoginSuccess or onLoginError move it on
        // later; logged in or logging in shows the loading animation, a failed login shows the
        // retry view, and with no engine the views keep their layout defaults.
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        if (userEngine != null) {
            userEngine.addLoginCallback(this);
            if (userEngine.isLoggedIn()) {
                showLoadingState();
            } else if (userEngine.isLoginFailed()) {
                showLoadingError();
            } else if (userEngine.isLoggingIn()) {
                showLoadingState();
            }
        }
        //开播设置透出
        DataReportInterface dataReportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        // Page exposure event; getAnchorId, getRoomId and getProgramId return empty strings when
        // login or room info is not available yet, which is normal before prepareLive succeeds.
        dataReportInterface.newTask().setPage("setting_page").setPageDesc("开播准备页面").setModule("page").setModuleDesc("开播准备页面").setActType("view").setActTypeDesc("开播准备页面曝光")
                .addKeyValue(ANCHOR_KEY, getAnchorId())
                .addKeyValue(ROOM_ID_KEY, getRoomId())
                .addKeyValue(PROGRAM_ID_KEY, getProgramId())
                .send();
        return view;
    }

    /**
     * 自定义权限信息
     */
    private void showLocationPermissionDialog() {
        // Only one location dialog at a time, and only with an attached activity; stopLocation
        // clears the location module's info while the permission is missing.
        if (locationPermissionDialog == null && getActivity() != null) {
            stopLocation();
            locationPermissionDialog = DialogUtil.createDialog(getContext(), "",
                    AppInfoUtil.getAppName(getActivity()) + "需要有定位权限才可以获取你的位置", "取消", "去设置"
                    , new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            // First button: dismisses, clears the field so a later denial can show
                            // the dialog again, and reports zt_str1 "3" for the location dialog
                            // with zt_str2 "1" for this button.
                            dialog.dismiss();
                            locationPermissionDialog = null;

                            DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                            Map<String, String> map = new HashMap<>();
                            map.put("page_desc", "权限页面");
                            map.put("page_module_desc", "用户权限");
                            map.put("act_type_desc", "权限页面弹窗点击");
                            map.put("zt_str1", "3");
                            map.put("zt_str2", "1");
                            addReportParams(map);
                            reportInterface.report("authority_page", "window", "click", map);
                        }
                    }
                    , new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            dialog.dismiss();
                            // Second button opens the app's system settings page; the field is
                            // cleared, and on return onResume restarts location if the permission
                            // was granted and runs checkPermissions.
                            AppInfoUtil.openAppSettings(getContext());
                            locationPermissionDialog = null;

                            DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                            Map<String, String> map = new HashMap<>();
                            map.put("page_desc", "权限页面");
                            map.put("page_module_desc", "用户权限");
                            map.put("act_type_desc", "权限页面弹窗点击");
                            map.put("zt_str1", "3");
                            // zt_str2 "2" marks the settings button, matching the camera and audio
                            // dialogs which use the same pair of values.
                            map.put("zt_str2", "2");
                            addReportParams(map);
                            reportInterface.report("authority_page", "window", "click", map);
                        }
                    });
            locationPermissionDialog.show(getActivity().getSupportFragmentManager(), "");

            // Exposure event for the location dialog, sent once per creation because of the null
            // guard at the top.
            DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("page_desc", "权限页面");
            map.put("page_module_desc", "用户权限");
            map.put("act_type_desc", "权限页面弹窗曝光");
            map.put("zt_str1", "3");
            addReportParams(map);
            reportInterface.report("authority_page", "window", "view", map);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Unregisters from the application context, the same one used in onCreateView, since
            // the receiver was registered there rather than on the activity.
            getActivity().getApplicationContext().unregisterReceiver(commodityReceiver);
        }
        if (coverModule != null) {
            // The cover module is released only in onDestroy, after the view teardown in
            // onDestroyView has already run.
            coverModule.release();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the login callback added in onCreateView so a login result that arrives after
        // the view is gone cannot switch views that no longer belong to a live layout.
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        if (userEngine != null) {
            userEngine.removeLoginCallback(this);
        }
        roomDescModule.removeLayoutListener();
        beautyModule.destroyPanel();
        filterModule.destroyPanel();
        // Clears the static start-result fields, which addReportParams and fillStartReport fill
        // while this page is used, so the next page starts from empty values.
        LiveStartResultReport.resetFields();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview is only paused once showPreviewReady has attached it; before that there is
        // nothing to pause.
        if (previewReady) {
            previewLogic.pausePreview();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Walks permissions and grantResults side by side by index; a grant moves the chain
        // forward and a denial shows that permission's dialog. Storage and phone-state results
        // match no branch and are ignored, so the chain simply ends after that request.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions.length > 0 && grantResults.length > 0) {
            int index = 0;
            for (String permission : permissions) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    // Guards against a grantResults array shorter than permissions, which would
                    // otherwise throw when indexed.
                    if (grantResults.length > index) {
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            // Location granted: start locating, ask for the storage permissions,
                            // and close the explanation dialog if it is still up.
                            startLocation();
                            requestStoragePermissions();
                            if (locationPermissionDialog != null) {
                                locationPermissionDialog.dismiss();
                            }
                        } else {
                            showLocationPermissionDialog();
                        }
                    }
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    if (grantResults.length > index) {
                        if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                            showCameraPermissionDialog();
                        } else {
                            if (cameraPermissionDialog != null) {
                                cameraPermissionDialog.dismiss();
                            }
                            // Re-enters the chain at the camera step rather than jumping ahead;
                            // that step now finds CAMERA granted and calls requestAudioPermission.
                            requestCameraPermission();
                        }
                    }
                } else if (Manifest.permission.RECORD_AUDIO.equals(permission) && grantResults.length > index) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        showAudioPermissionDialog();
                    } else {
                        if (audioPermissionDialog != null) {
                            audioPermissionDialog.dismiss();
                        }
                        // Audio granted: the chain continues with the location step, which either
                        // asks the system or, if already granted, starts locating and asks for
                        // storage.
                        requestLocationPermission();
                    }
                }
                // Advanced for every entry, handled or not, so grantResults[index] always belongs
                // to the current permission.
                index++;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume after onCreateView prepares the live data; later resumes just
        // restore the preview and recheck permissions.
        if (firstResume) {
            // 准备直播
            prepareLive();
            firstResume = false;
        }

        if (previewReady) {
            // Resumes the preview paused by onPause, but only once it has been attached.
            previewLogic.resumePreview();
        }

        // 重新检测位置信息
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }

        // The first resume is skipped because the request chain from onCreateView is already
        // running; checking here too would show dialogs on top of the system prompt.
        if (skipPermissionCheck) {
            skipPermissionCheck = false;
        } else {
            // 检查权限
            checkPermissions();
        }
    }

    @Override
    public void onLoginSuccess() {
        LiveStartLogic.getLogService().info(TAG, "login success");

        // prepareLive returns early while the user is not logged in, so this is where the page
        // continues after a login that finished later than onCreateView.
        prepareLive();
    }

    @Override
    public void onLoginError(int errCode, String errMsg) {
        LiveStartLogic.getLogService().info(TAG, "login fail code = " + errCode + ", msg = " + errMsg);
        // Switches to the retry view; its retry button shows the loading state again and calls
        // prepareLive or retryLogin.
        showLoadingError();
    }

    @Override
    public void closePage() {
        super.closePage();
        // Preview release happens after the base class has closed the page.
        releasePage();
    }

    @Override
    public void releasePage() {
        super.releasePage();
        // 清理预览
        if (previewReady) {
            previewLogic.closePreview();
            previewLogic.release();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public boolean onBackPressed() {
        // In landscape, back only rotates to portrait and returns true to consume the event; in
        // portrait the preview is released and false is returned so the back press is not consumed
        // here.
        if (!UIUtil.isPortrait(getContext())) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        releasePage();
        return false;
    }

    private void initViews(View view) {
        // Logic objects come first because the modules below take them in their constructors and
        // bind calls; the location module gets its location service from startLogic.
        final LiveEngine liveEngine = BizEngineMgr.getInstance().getLiveEngine();

        startLogic = new LiveStartLogic(getContext(), liveEngine, this);

        previewLogic = new LivePreviewLogic(getContext(), liveEngine);
        toastService = liveEngine.getService(ToastInterface.class);

        previewContainer = (FrameLayout) view.findViewById(R.id.preview_view);
        infoContainer = view.findViewById(R.id.ll_start_live_info_container);
        loadingView = view.findViewById(R.id.fl_loading);
        loadingAnimContainer = view.findViewById(R.id.fl_loading_anim);
        loadingAnim = (LottieAnimationView) view.findViewById(R.id.iv_loading);
        loadingErrorView = view.findViewById(R.id.fl_loading_err);
        loadingCloseView = view.findViewById(R.id.iv_loading_close);

        // Beauty, filter and mirror modules act on the preview through previewLogic, while the
        // switch camera module gets both logic objects.
        beautyModule = new BeautyModule(previewLogic);
        filterModule = new FilterModule(previewLogic);
        switchCameraModule = new SwitchCameraModule(previewLogic, startLogic);
        mirrorCameraModule = new MirrorCameraModule(previewLogic);
        commodityModule = new CommodityModule();
        locationModule = new LocationModule();
        locationModule.setLocationService(startLogic.getLocationInterface());
        labelModule = new LabelModule();
        sendGiftModule = new EnableSendGiftModule();
        coverModule = new CoverModule();
        roomDescModule = new RoomDescModule();
        orientationModule = new SwitchOrientationModule();
        devOptionsModule = new DevOptionsEntranceModule();

        // Beauty and filter panels are given the info container along with their trigger view.
        beautyModule.setupBeautyPanel(view.findViewById(R.id.tv_beauty), view.findViewById(R.id.ll_start_live_info_container));
        filterModule.init(view.findViewById(R.id.tv_filter), view.findViewById(R.id.ll_start_live_info_container));
        switchCameraModule.bindView(view.findViewById(R.id.iv_switch_camera));
        commodityModule.bindView((TextView) view.findViewById(R.id.tv_commodity), startLogic);
        locationModule.bindView((TextView) view.findViewById(R.id.tv_location));
        labelModule.bind((TextView) view.findViewById(R.id.tv_label));
        sendGiftModule.bind((TextView) view.findViewById(R.id.tv_enable_send_gift));
        coverModule.init(getActivity(), view, (ImageView) view.findViewById(R.id.iv_cover));
        descEdit = (EditText) view.findViewById(R.id.et_desc);
        roomDescModule.init(getActivity(), view, descEdit, (View) view.findViewById(R.id.tv_beauty).getParent());
        orientationModule.init(getActivity(), view.findViewById(R.id.iv_switch_orientation), startLogic);
        devOptionsModule.setupClickListener(view.findViewById(R.id.dev_options_page_entrance));

        // The close icon only shows in the retry state, so this path closes the page before any
        // preview exists.
        loadingCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        ruleCheckImage = view.findViewById(R.id.iv_rule_state);
        // Flips the tick, swaps the icon, and reports zt_str1 "1" when the box is now ticked or
        // "2" when it was unticked.
        ruleCheckImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleChecked = !ruleChecked;
                ruleCheckImage.setImageResource(ruleChecked ? R.drawable.ic_rule_selected : R.drawable.ic_rule_unselected);

                //运营数据数据上报
                DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                Map<String, String> map = new HashMap<>();
                map.put("page_desc", "开播准备页面");
                map.put("page_module_desc", "协议");
                map.put("act_type_desc", "开播协议前勾选框点击");
                map.put("zt_str1", ruleChecked ? "1" : "2");
                addReportParams(map);
                reportInterface.report("setting_page", "rule", "click", map);
            }
        });
        // Retry reports the click, goes back to the loading state, then calls prepareLive if
        // already logged in; otherwise retryLogin is called and the login callbacks decide the
        // next state.
        view.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //运营数据数据上报
                DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                Map<String, String> map = new HashMap<>();
                map.put("page_desc", "加载页面");
                map.put("page_module_desc", "加载失败");
                map.put("act_type_desc", "提醒重试按钮点击");
                addReportParams(map);
                reportInterface.report("loading_page", "fail", "click", map);

                showLoadingState();

                UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
                if (userEngine != null && userEngine.isLoggedIn()) {
                    prepareLive();
                } else {
                    retryLogin();
                }
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is closed before the quit event is sent; the event still carries the
                // ids gathered by addReportParams.
                closePage();
                //开播设置透出
                DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                Map<String, String> map = new HashMap<>();
                map.put("page_desc", "开播准备页面");
                map.put("page_module_desc", "关闭开播页面");
                map.put("act_type_desc", "主播点击关闭开播页面");
                addReportParams(map);
                reportInterface.report("setting_page", "page", "quit", map);
            }
        });
        view.findViewById(R.id.tv_live_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveConfigServiceInterface liveConfigServiceInterface = BizEngineMgr.getInstance().getLiveEngine().getService(LiveConfigServiceInterface.class);
                // Reads the agreement address from the config service, falling back to
                // PROTOCOL_URL when the key has no value.
                String url = liveConfigServiceInterface.getString("live_protocol_url", PROTOCOL_URL); //直播协议url
                Intent intent = new Intent(getActivity(), LiveRuleWebActivity.class);
                intent.putExtra("url", url); //直播协议url
                UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
                // The anchor, room and program extras are added only when the login chain or the
                // room info is present, so the web page may receive none of them.
                if (userEngine != null && userEngine.getService(LoginServiceInterface.class) != null && userEngine.getService(LoginServiceInterface.class).getLoginInfo() != null) {
                    intent.putExtra("anchor", String.valueOf(userEngine.getService(LoginServiceInterface.class).getLoginInfo().userId));//id
                }
                if (startLogic != null && startLogic.getApplyRoomInfo() != null) {
                    intent.putExtra("roomid", String.valueOf(startLogic.getApplyRoomInfo().roomId));
                    intent.putExtra("program_id", startLogic.getApplyRoomInfo().programId);
                }
                StartWebViewHelper.startWebView(getContext(), intent);//直播协议

                DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                Map<String, String> map = new HashMap<>();
                map.put("page_desc", "开播准备页面");
                map.put("page_module_desc", "协议详情");
                map.put("act_type_desc", "开播协议详情点击");
                addReportParams(map);
                reportInterface.report("setting_page", "rule_detail", "click", map);
            }
        });
        final View.OnClickListener startClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filled first so the static report fields reflect the current settings even when
                // one of the checks below stops the start.
                fillStartReport();

                DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                Map<String, String> map = new HashMap<>();
                map.put("page_desc", "开播准备页面");
                map.put("page_module_desc", "开播按钮");
                map.put("act_type_desc", "开播按钮点击");
                addReportParams(map);
                reportInterface.report("setting_page", "start", "click", map);

                // Checks run in order and stop at the first failure; each failure except the empty
                // title sets LiveStartResultReport.result before reporting, "5" here, "2" for a
                // missing cover and "4" for an unticked agreement.
                if (startLogic == null || startLogic.getApplyRoomInfo() == null || startLogic.getStartInfo() == null) {
                    LiveStartResultReport.result = "5";
                    LiveStartResultReport.reportResult();
                    LiveStartLogic.getLogService().info(TAG, "startlive activity or logic is null");
                    return;
                }

                CoverInfo coverInfo = coverModule.getCoverInfo();
                // A cover counts as missing when there is no cover info or its roomLogo is empty;
                // with no activity the condition is false and the checks carry on.
                if ((coverInfo == null || TextUtils.isEmpty(coverInfo.roomLogo)) && getActivity() != null) {
                    LiveStartResultReport.result = "2";
                    LiveStartResultReport.reportResult();
                    DialogUtil.createOneBtnDialog(getActivity(), null, getString(R.string.upload_cover_tips), getString(R.string.ok), null)
                            .setBtnTextColor(getResources().getColor(R.color.app_theme_color)).show(getActivity().getSupportFragmentManager(), "");
                    return;
                }

                // An empty title only shows a tip dialog; no result value is set or reported for
                // this case.
                if (roomDescModule.isInputEmpty()) {
                    DialogUtil.createOneBtnDialog(getActivity(), null, getString(R.string.live_title_tips), getString(R.string.ok), null)
                            .setBtnTextColor(getResources().getColor(R.color.app_theme_color)).show(getActivity().getSupportFragmentManager(), "");
                    return;
                }

                // The agreement must be ticked last, after cover and title have passed.
                if (!ruleChecked) {
                    LiveStartResultReport.result = "4";
                    LiveStartResultReport.reportResult();
                    DialogUtil.createOneBtnDialog(getActivity(), null, getString(R.string.live_rule_tips), getString(R.string.ok), null)
                            .setBtnTextColor(getResources().getColor(R.color.app_theme_color)).show(getActivity().getSupportFragmentManager(), "");
                    return;
                }

                // 设置参数并开启直播
                startLogic.setSource("0");
                startLogic.applyCoverInfo(coverInfo);
                startLogic.setTitle(roomDescModule.getRoomTitle());
                startLogic.setEnabledFlag(sendGiftModule.isGiftEnabled());
                startLogic.setCategory(locationModule.getCity(),locationModule.getLatitude(),locationModule.getLongitude());
                // The selected label is added only when non-empty, with 1 and an empty string as
                // the other arguments.
                if (!TextUtils.isEmpty(labelModule.getSelectedLabel())) {
                    startLogic.addRoomTag(1, labelModule.getSelectedLabel(), "");
                }

                // onSuccess and onError leave the page as it is; onCancel shows a one-button
                // notice with the multi_live_err_tips text.
                startLogic.requestStartLive(new LiveStartLogic.StartLiveUICallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onCancel() {
                        CustomizedDialog dialog = DialogUtil.createOneBtnDialog(getActivity(), null, getString(R.string.multi_live_err_tips), getString(R.string.ok),
                                new CustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                    }
                                });
                        dialog.setBtnTextColor(getResources().getColor(R.color.app_theme_color)).show(getActivity().getSupportFragmentManager(), "");
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        // 开播失败
                    }

                });
            }
        };
        view.findViewById(R.id.btn_start_live).setOnClickListener(startClickListener);
        final AppGeneralInfoService appInfoService = liveEngine.getService(AppGeneralInfoService.class);
        // In debug builds a toast marks that the broadcast runs in a test environment.
        if (appInfoService.isDebug()) {
            toastService.show("测试环境开播", 1);
        }
    }

    private void requestCameraPermission() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        // Not granted: when the system says a rationale should be shown, the custom dialog
        // replaces the system prompt; otherwise the system prompt is shown and the answer arrives
        // in onRequestPermissionsResult. Already granted: the chain moves to audio.
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                showCameraPermissionDialog();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                        PERMISSION_REQUEST_CODE);
            }
        } else {
            requestAudioPermission();
        }
    }

    private void requestAudioPermission() {
        int audioPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        // Same pattern as the camera step: custom dialog when a rationale is due, system prompt
        // otherwise, and the location step when audio is already granted.
        if (audioPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                showAudioPermissionDialog();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO},
                        PERMISSION_REQUEST_CODE);
            }
        } else {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        int locPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        // Last step of the ordered chain; once location is granted, locating starts and the
        // storage permissions are requested.
        if (locPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                showLocationPermissionDialog();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSION_REQUEST_CODE);
            }
        } else {
            startLocation();
            requestStoragePermissions();
        }
    }

    private void requestStoragePermissions() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Both permissions are requested together when either is missing; nothing is requested
        // when both are held.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), permissions,
                    PERMISSION_REQUEST_CODE);
        }
    }
    /**
     * 运营数据上报
     */
    private String getAnchorId() {
        // Each link of the login chain is checked before reading userId; any missing link gives an
        // empty string instead of an exception.
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        if (userEngine != null && userEngine.getService(LoginServiceInterface.class) != null
                && userEngine.getService(LoginServiceInterface.class).getLoginInfo() != null) {
            return String.valueOf(userEngine.getService(LoginServiceInterface.class).getLoginInfo().userId);
        }
        return "";
    }

    /**
     * 运营数据上报
     */
    private String getProgramId() {
        // Empty until startLogic holds room info; used as report values, never as a request
        // parameter.
        if (startLogic != null && startLogic.getApplyRoomInfo() != null) {
            return startLogic.getApplyRoomInfo().programId;
        }
        return "";
    }

    /**
     * 运营数据上报
     */
    private String getRoomId() {
        // roomId is turned into a string; with no room info the report value is empty.
        if (startLogic != null && startLogic.getApplyRoomInfo() != null) {
            return String.valueOf(startLogic.getApplyRoomInfo().roomId);
        }
        return "";
    }

    private void prepareLive() {
        // 准备直播
        // 已登录时才请求开播准备
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        // Nothing is requested without a login; onLoginSuccess and the retry button call this
        // again once a login exists.
        if (userEngine == null || !userEngine.isLoggedIn()) {
            return;
        }
        startLogic.prepareStartLive(new LiveStartLogic.StartLivePrepareCallback() {
            @Override
            public void onSuccess(String tag) {
                // 加载主播信息
                updateLiveInfo();
                showPreviewReady();
                showMessageDialog(tag);
            }

            @Override
            public void onCancel() {
                // 未认证
                showPreviewReady();

                CustomizedDialog authDialog = DialogUtil.createDialog(getActivity(), "", "完成主播认证后才可以进行直播", "取消", "去认证", new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                        // reportRealNameClick receives 1 for the close button here and 2 for the
                        // verification button below.
                        startLogic.reportRealNameClick(1);
                        dialog.dismiss();
                        closePage();
                    }
                }, new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                        startLogic.reportRealNameClick(2);
                        dialog.dismiss();
                        LiveConfigServiceInterface liveConfigServiceInterface = BizEngineMgr.getInstance()
                                .getLiveEngine().getService(LiveConfigServiceInterface.class);
                        // Config value, or VERIFY_URL when absent, with a fixed query suffix added
                        // before the web page is opened.
                        String authUrl = liveConfigServiceInterface.getString("live_auth_url", VERIFY_URL) + "?_wv=16778245";
                        Intent intent = new Intent(getActivity(), AuthWebActivity.class);
                        intent.putExtra("url", authUrl);
                        StartWebViewHelper.startWebView(getActivity(), intent);
                    }
                });
                // The dialog and its exposure event need an attached activity; without one neither
                // is sent.
                if (getActivity() != null) {
                    authDialog.show(getActivity().getSupportFragmentManager(), "authDialog");
                    startLogic.reportIdentityPageShow();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // 其他错误
                showPreviewReady();

                DialogUtil.createOneBtnDialog(getActivity(), null, errMsg, getString(R.string.ok),
                        new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                releasePage();
                                getActivity().finish();
                            }
                        }).setBtnTextColor(getResources().getColor(R.color.app_theme_color)).show(getActivity().getSupportFragmentManager(), "");
            }
        });

        // Runs right after the request is sent, filling the modules from any room info startLogic
        // already holds; before the first success there is none and nothing changes.
        updateLiveInfo();
    }

    private void showLoadingState() {
        LiveStartLogic.getLogService().info(TAG, "showLoginBusy");
        // Hides preview and info, shows the loading layer with its animation and hides the error
        // parts and close icon.
        previewContainer.setVisibility(View.GONE);
        infoContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingErrorView.setVisibility(View.GONE);
        loadingCloseView.setVisibility(View.GONE);

        loadingAnimContainer.setVisibility(View.VISIBLE);
        loadingAnim.setAnimation(LoadingFactory.getLoadingAnimation());
        loadingAnim.setRepeatMode(ValueAnimator.RESTART);
        // The animation loops forever; showLoadingError and showPreviewReady clear it.
        loadingAnim.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnim.playAnimation();
        //运营数据数据上报
        DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("page_desc", "加载页面");
        map.put("page_module_desc", "加载中");
        map.put("act_type_desc", "加载页面曝光");
        addReportParams(map);
        reportInterface.report("loading_page", "loading", "view", map);
    }

    private void showLoadingError() {
        LiveStartLogic.getLogService().info(TAG, "showLoginErr");
        // The error variant shows the retry layout and close icon and hides the animation
        // container.
        previewContainer.setVisibility(View.GONE);
        infoContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingErrorView.setVisibility(View.VISIBLE);
        loadingCloseView.setVisibility(View.VISIBLE);

        loadingAnimContainer.setVisibility(View.GONE);
        loadingAnim.clearAnimation();

        //运营数据数据上报
        DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("page_desc", "加载页面");
        map.put("page_module_desc", "加载失败");
        map.put("act_type_desc", "失败提示页面曝光");
        addReportParams(map);
        reportInterface.report("loading_page", "fail", "view", map);
    }

    private void showPreviewReady() {
        LiveStartLogic.getLogService().info(TAG, "showPrepareSuccess");
        previewContainer.setVisibility(View.VISIBLE);
        // The preview and mirror setting are attached only once; later calls, such as from
        // prepareLive's error or cancel paths after a retry, only change visibility and report
        // again.
        if (!previewReady) {
            previewLogic.attachPreview(previewContainer);
            mirrorCameraModule.applyMirror(previewContainer);
        }
        previewReady = true;

        infoContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingAnim.clearAnimation();

        //运营数据数据上报
        DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        Map<String, String> map = new HashMap<>();
        addReportParams(map);
        // Load result event with zt_str1 1, followed by the same anchor, room and program ids as
        // the page exposure event.
        reportInterface.newTask().setPage("loading_page").setPageDesc("加载页面").setModule("loading").setModuleDesc("加载中").setActType("success").setActTypeDesc("开播准备页加载结果（后台）").addKeyValue("zt_str1", 1)
                .addKeyValue(ANCHOR_KEY, getAnchorId())
                .addKeyValue(ROOM_ID_KEY, getRoomId())
                .addKeyValue(PROGRAM_ID_KEY, getProgramId())
                .send();
    }

    private void updateLiveInfo() {
        // Without room info nothing is touched, so the modules keep whatever they showed before.
        if (startLogic.getApplyRoomInfo() != null) {
            roomDescModule.setRoomTitle(startLogic.getApplyRoomInfo().roomTitle, startLogic.getApplyRoomInfo().titleHint);
            sendGiftModule.setGiftEnabled(startLogic.getApplyRoomInfo().isOpenGift);
            coverModule.setCover(startLogic.getApplyRoomInfo().roomLogo);
            coverModule.setRoomId(startLogic.getApplyRoomInfo().roomId);
            coverModule.setProgramId(startLogic.getApplyRoomInfo().programId);
            commodityModule.setUrl(startLogic.getApplyRoomInfo().commodityUrl);
            commodityModule.setGoodsCount(startLogic.getApplyRoomInfo().goodsCount);
            // The goods count also sets the start logic's entry type, the same pairing the goods
            // broadcast receiver uses.
            startLogic.setEntryType(startLogic.getApplyRoomInfo().goodsCount);
            commodityModule.setJumpUrl(startLogic.getApplyRoomInfo().programId);
            // Only the first room tag is shown as the label; an empty or null list leaves the
            // label as it was.
            if (startLogic.getApplyRoomInfo().tags != null && startLogic.getApplyRoomInfo().tags.size() > 0) {
                RoomTagElement tag = startLogic.getApplyRoomInfo().tags.get(0);
                labelModule.setLabel(tag.tagName);
            }
            // A saved title presets the agreement tick: a room titled "abc" opens ticked, one with
            // an empty title opens unticked.
            ruleChecked = !TextUtils.isEmpty(startLogic.getApplyRoomInfo().roomTitle);
            ruleCheckImage.setImageResource(ruleChecked ? R.drawable.ic_rule_selected : R.drawable.ic_rule_unselected);
        }
    }

    private void startLocation() {
        locationModule.requestLocation();
    }

    private void stopLocation() {
        locationModule.clearLocationInfo();
    }

    private void checkPermissions() {
        // Checks camera, audio and location in that order and stops at the first one missing,
        // showing only its dialog; each step passed dismisses and clears its dialog field so it
        // can be shown again later. This path never raises the system prompt for these three.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionDialog();
        } else {
            if (cameraPermissionDialog != null) {
                cameraPermissionDialog.dismiss();
                cameraPermissionDialog = null;
            }
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                showAudioPermissionDialog();
            } else {
                if (audioPermissionDialog != null) {
                    audioPermissionDialog.dismiss();
                    audioPermissionDialog = null;
                }
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    showLocationPermissionDialog();
                } else {
                    if (locationPermissionDialog != null) {
                        locationPermissionDialog.dismiss();
                        locationPermissionDialog = null;
                    }
                    // All three granted: locating starts and the storage permissions are
                    // requested, as at the end of the request chain.
                    startLocation();
                    requestStoragePermissions();
                }
            }
        }
    }

    /**
     * 自定义权限信息
     */
    private void showAudioPermissionDialog() {
        // Created with createTwoBtnDialog and false as its last argument, unlike the location
        // dialog; only one audio dialog is shown at a time.
        if (audioPermissionDialog == null && getActivity() != null) {
            audioPermissionDialog = DialogUtil.createTwoBtnDialog(getContext(), "",
                    AppInfoUtil.getAppName(getActivity()) + "需要有麦克风权限才可以获取你的声音", "取消", "去设置"
                    , new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            // Cancel closes the whole page, since broadcasting is not possible
                            // without audio, and reports zt_str1 "2" for the audio dialog with
                            // zt_str2 "1".
                            closePage();

                            DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                            Map<String, String> map = new HashMap<>();
                            map.put("page_desc", "权限页面");
                            map.put("page_module_desc", "用户权限");
                            map.put("act_type_desc", "权限页面弹窗点击");
                            map.put("zt_str1", "2");
                            map.put("zt_str2", "1");
                            addReportParams(map);
                            reportInterface.report("authority_page", "window", "click", map);
                        }
                    }
                    , new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            // Opens the app settings without dismissing or clearing the dialog;
                            // checkPermissions on the next resume dismisses and clears it once
                            // audio is granted.
                            AppInfoUtil.openAppSettings(getContext());

                            DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                            Map<String, String> map = new HashMap<>();
                            map.put("page_desc", "权限页面");
                            map.put("page_module_desc", "用户权限");
                            map.put("act_type_desc", "权限页面弹窗点击");
                            map.put("zt_str1", "2");
                            map.put("zt_str2", "2");
                            addReportParams(map);
                            reportInterface.report("authority_page", "window", "click", map);
                        }
                    }, false);
            audioPermissionDialog.show(getActivity().getSupportFragmentManager(), "");

            // Exposure event with zt_str1 "2", the same value the audio dialog's click events use.
            DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("page_desc", "权限页面");
            map.put("page_module_desc", "用户权限");
            map.put("act_type_desc", "权限页面弹窗曝光");
            map.put("zt_str1", "2");
            addReportParams(map);
            reportInterface.report("authority_page", "window", "view", map);
        }
    }

    private void showCameraPermissionDialog() {
        // Same shape as the audio dialog, with zt_str1 "1"; cancel closes the page and the
        // settings button leaves the dialog for checkPermissions to dismiss.
        if (cameraPermissionDialog == null && getActivity() != null) {
            cameraPermissionDialog = DialogUtil.createTwoBtnDialog(getContext(), "",
                    AppInfoUtil.getAppName(getActivity()) + "需要有摄像头权限才可以获取你的图像", "取消", "去设置"
                    , new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            closePage();

                            DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                            Map<String, String> map = new HashMap<>();
                            map.put("page_desc", "权限页面");
                            map.put("page_module_desc", "用户权限");
                            map.put("act_type_desc", "权限页面弹窗点击");
                            map.put("zt_str1", "1");
                            map.put("zt_str2", "1");
                            addReportParams(map);
                            reportInterface.report("authority_page", "window", "click", map);
                        }
                    }
                    , new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            AppInfoUtil.openAppSettings(getContext());

                            DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                            Map<String, String> map = new HashMap<>();
                            map.put("page_desc", "权限页面");
                            map.put("page_module_desc", "用户权限");
                            map.put("act_type_desc", "权限页面弹窗点击");
                            map.put("zt_str1", "1");
                            map.put("zt_str2", "2");
                            addReportParams(map);
                            reportInterface.report("authority_page", "window", "click", map);
                        }
                    }, false);
            // Shown on the activity's fragment manager, guarded by the activity check above.
            cameraPermissionDialog.show(getActivity().getSupportFragmentManager(), "");

            // Exposure event for the camera dialog, once per creation because of the null guard.
            DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            Map<String, String> map = new HashMap<>();
            map.put("page_desc", "权限页面");
            map.put("page_module_desc", "用户权限");
            map.put("act_type_desc", "权限页面弹窗曝光");
            map.put("zt_str1", "1");
            addReportParams(map);
            reportInterface.report("authority_page", "window", "view", map);
        }
    }


    //运营数据上报
    private void reportPermissionStatus() {
        // Without an activity neither the report is sent nor the permission chain started.
        if (getActivity() == null) {
            return;
        }
        DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        Map<String, String> map = new HashMap<>();
        map.put("page_desc", "权限页面");
        map.put("page_module_desc", "用户权限");
        map.put("act_type_desc", "权限初始情况");
        // Each of camera, audio and location is reported as a yes or no string taken from its
        // current grant state.
        map.put("zt_str1", ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ? "是" : "否");
        map.put("zt_str2", ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED ? "是" : "否");
        map.put("zt_str3", ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? "是" : "否");
        addReportParams(map);
        reportInterface.report("authority_page", "authority", "result", map);

        // Starts the camera, audio, location and storage chain right after the initial report.
        requestCameraPermission();
    }

    public BroadcastReceiver commodityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "num" extra gives the goods count, defaulting to 0 when the broadcast lacks it;
            // both the module and the start logic's entry type are updated.
            int num = intent.getIntExtra("num", 0);
            if (commodityModule != null) {
                commodityModule.setGoodsCount(num);
            }
            if (startLogic != null) {
                startLogic.setEntryType(num);
            }
        }
    };

    private void fillStartReport() {
        // "1" for the front camera, "2" otherwise; broadcastMode is "1" for portrait or a missing
        // context and "2" for landscape.
        LiveStartResultReport.cameraMode = switchCameraModule.frontCamera ? "1" : "2";
        LiveStartResultReport.broadcastMode = getContext() == null || UIUtil.isPortrait(getContext()) ? "1" : "2";

        // An edited cover from coverModule takes priority over the room's stored cover; with
        // neither available the earlier value of broadcastCover stays.
        if (coverModule.getCoverInfo() != null && coverModule.getCoverInfo().edit) {
            LiveStartResultReport.broadcastCover = coverModule.getCoverInfo().roomLogo;
            if (!TextUtils.isEmpty(coverModule.getCoverInfo().roomLogo_16_9)) {
                // Non-empty extra sizes are appended with commas: roomLogo "a", a 16:9 value "b"
                // and an empty 3:4 value give "a,b".
                LiveStartResultReport.broadcastCover += "," + coverModule.getCoverInfo().roomLogo_16_9;
            }
            if (!TextUtils.isEmpty(coverModule.getCoverInfo().roomLogo_3_4)) {
                LiveStartResultReport.broadcastCover += "," + coverModule.getCoverInfo().roomLogo_3_4;
            }
        } else if (startLogic != null && startLogic.getApplyRoomInfo() != null) {
            LiveStartResultReport.broadcastCover = startLogic.getApplyRoomInfo().roomLogo;
            if (!TextUtils.isEmpty(startLogic.getApplyRoomInfo().roomLogo169)) {
                LiveStartResultReport.broadcastCover += "," + startLogic.getApplyRoomInfo().roomLogo169;
            }
            if (!TextUtils.isEmpty(startLogic.getApplyRoomInfo().roomLogo34)) {
                LiveStartResultReport.broadcastCover += "," + startLogic.getApplyRoomInfo().roomLogo34;
            }
        }
        // "1" when the title input is empty, "2" when it has text.
        LiveStartResultReport.broadcastTitle = descEdit.getText() == null || TextUtils.isEmpty(descEdit.getText()) ? "1" : "2";
        // An empty string replaces a missing city so the report field is never null.
        LiveStartResultReport.location = TextUtils.isEmpty(locationModule.getCity()) ? "" : locationModule.getCity();
        LiveStartResultReport.band = labelModule.getSelectedLabel();
        LiveStartResultReport.isGift = sendGiftModule.isGiftEnabled() ? "是" : "否";
        // Beauty and filter settings are read from the preview and turned into report strings.
        LiveStartResultReport.beautifyParamJson = LiveSdkBeautyFilterConfig.toReportString(previewLogic.getBeautyItems());
        LiveStartResultReport.filterParamJson = LiveSdkBeautyFilterConfig.toReportString(previewLogic.getFilterItems());
    }

    private void showMessageDialog(String text) {
        // Empty or null text shows nothing, so prepareLive's success path only opens a dialog when
        // a message tag came back.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        DialogUtil.createOneBtnDialog(getActivity(), null, text, getString(R.string.ok),
                new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                        dialog.dismiss();
                    }
                }).setBtnTextColor(getResources().getColor(R.color.app_theme_color)).show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * 运营数据上报公共参数
     */
    private void addReportParams(Map<String, String> map) {
        // Adds anchor, roomid and program_id to the map when each source exists and copies the
        // same values into LiveStartResultReport, so any report call refreshes those static
        // fields; missing sources leave the keys out and the static fields as they were.
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        if (userEngine != null && userEngine.getService(LoginServiceInterface.class) != null
                && userEngine.getService(LoginServiceInterface.class).getLoginInfo() != null) {
            String anchor = String.valueOf(userEngine.getService(LoginServiceInterface.class).getLoginInfo().userId);
            map.put("anchor", anchor);
            LiveStartResultReport.anchor = anchor;
        }
        if (startLogic != null && startLogic.getApplyRoomInfo() != null) {
            String roomId = String.valueOf(startLogic.getApplyRoomInfo().roomId);
            map.put("roomid", roomId);
            String programId = startLogic.getApplyRoomInfo().programId;
            map.put("program_id", programId);
            LiveStartResultReport.roomId = roomId;
            LiveStartResultReport.programId = programId;
        }
    }
}
