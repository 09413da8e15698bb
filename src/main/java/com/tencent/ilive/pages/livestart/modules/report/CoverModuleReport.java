/*
 * Sends analytics events for the cover choosing, cropping and uploading steps of the page reported
 * as "setting_page". Each report method starts a new task on the shared DataReportInterface. It
 * tags the task with the page name, a module, a module description and an action type from
 * ModuleReport.Action, then adds the same three keys: room id, anchor id and program id. Callers
 * must call setRoomId and setProgramId before reporting, or those values are still null when
 * passed to addKeyValue. The anchor id is read from the login service when the object is built,
 * and read again on each report while it is still empty.
 */
package com.tencent.ilive.pages.livestart.modules.report;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.livesdk.accountengine.UserEngine;

public class CoverModuleReport extends ModuleReport {
    /**
     * Key names shared by every event in this class; LiveStartResultReport uses the same literal
     * strings.
     */
    public static final String KEY_ROOM_ID = "roomid";
    public static final String KEY_ANCHOR = "anchor";
    public static final String KEY_PROGRAM_ID = "program_id";

    /**
     * Cached login user id as text; filled by the constructor or lazily by getAnchorId.
     */
    public String anchorId;
    public String roomId;
    public String programId;

    /**
     * Kept so getAnchorId can retry the login lookup when no login info existed at construction
     * time.
     */
    public UserEngine userEngine;

    public CoverModuleReport(@NonNull DataReportInterface dataReportInterface) {
        super(dataReportInterface, "setting_page");

        userEngine = BizEngineMgr.getInstance().getUserEngine();
        // Each link of the engine, service and login info chain is checked, because any of them
        // may be null before login completes; in that case anchorId stays null.
        if (userEngine != null && userEngine.getService(LoginServiceInterface.class) != null
                && userEngine.getService(LoginServiceInterface.class).getLoginInfo() != null) {
            anchorId = String.valueOf(userEngine.getService(LoginServiceInterface.class).getLoginInfo().userId);
        }
    }

    /**
     * Returns the cached id if it is non-empty. Otherwise it looks up the login info and caches
     * String.valueOf(userId). If the chain is still broken it returns "" without caching, so the
     * next call tries again. Example: built before login, anchorId is null; the first report after
     * login reads userId and stores it, and later reports reuse it.
     */
    private String getAnchorId() {
        if (TextUtils.isEmpty(anchorId)) {
            if (userEngine == null || userEngine.getService(LoginServiceInterface.class) == null
                    || userEngine.getService(LoginServiceInterface.class).getLoginInfo() == null) {
                return "";
            }
            anchorId = String.valueOf(userEngine.getService(LoginServiceInterface.class).getLoginInfo().userId);
        }
        return anchorId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Exposure event for the crop screen (module "cover_cut", action VIEW).
     */
    public void reportCoverCutExposure() {
        dataReportInterface.newTask().setPage(pageName).setPageDesc("开播准备页面")
                .setModule("cover_cut")
                .setModuleDesc("封面裁剪")
                .setActType(Action.VIEW).setActTypeDesc("封面裁剪页曝光")
                .addKeyValue(KEY_ROOM_ID, roomId).addKeyValue(KEY_ANCHOR, getAnchorId()).addKeyValue(KEY_PROGRAM_ID, programId).send();
    }

    /**
     * Exposure of the upload confirmation dialog; it shares module "cover_cut_window" with
     * reportUploadConfirmClick so both can be grouped.
     */
    public void reportUploadConfirmExposure() {
        dataReportInterface.newTask().setPage(pageName).setPageDesc("开播准备页面")
                .setModule("cover_cut_window")
                .setModuleDesc("封面裁剪")
                .setActType(Action.VIEW).addKeyValue(KEY_ROOM_ID, roomId).addKeyValue(KEY_ANCHOR, getAnchorId()).addKeyValue(KEY_PROGRAM_ID, programId).setActTypeDesc("封面上传确认弹窗曝光").send();
    }

    /**
     * Exposure of the half-screen cover choice panel (module "cover_choice").
     */
    public void reportCoverChoiceExposure() {
        dataReportInterface.newTask().setPage(pageName).setPageDesc("开播准备页面")
                .setModule("cover_choice")
                .setModuleDesc("封面选择")
                .setActType(Action.VIEW).setActTypeDesc("拉起的封面半屏选择页曝光").addKeyValue(KEY_ROOM_ID, roomId)
                .addKeyValue(KEY_ANCHOR, getAnchorId()).addKeyValue(KEY_PROGRAM_ID, programId).send();
    }

    /**
     * Click on the upload-cover entry (module "cover", action CLICK); it carries no extra value.
     */
    public void reportCoverUploadClick() {
        dataReportInterface.newTask().setPage(pageName).setPageDesc("开播准备页面")
                .setModule("cover")
                .setModuleDesc("封面")
                .setActType(Action.CLICK).setActTypeDesc("点击上传封面").addKeyValue(KEY_ROOM_ID, roomId)
                .addKeyValue(KEY_ANCHOR, getAnchorId()).addKeyValue(KEY_PROGRAM_ID, programId).send();
    }

    /**
     * The caller's int result is sent under "zt_str1", as in every int-taking method below; its
     * meaning is set by the caller.
     */
    public void reportUploadConfirmClick(int result) {
        dataReportInterface.newTask().setPage(pageName).setPageDesc("开播准备页面")
                .setModule("cover_cut_window").setModuleDesc("封面裁剪")
                .setActType(Action.CLICK).setActTypeDesc("封面上传确认弹窗点击").addKeyValue(KEY_ROOM_ID, roomId).addKeyValue(KEY_ANCHOR, getAnchorId())
                .addKeyValue(KEY_PROGRAM_ID, programId).addKeyValue("zt_str1", result).send();
    }


    /**
     * Drag on the crop screen, action DRAG, with the caller's code in "zt_str1".
     */
    public void reportCoverCutDrag(int result) {
        dataReportInterface.newTask().setPage(pageName).setPageDesc("开播准备页面")
                .setModule("cover_cut")
                .setModuleDesc("封面裁剪")
                .setActType(Action.DRAG).setActTypeDesc("封面裁剪页").addKeyValue(KEY_ROOM_ID, roomId)
                .addKeyValue(KEY_ANCHOR, getAnchorId()).addKeyValue(KEY_PROGRAM_ID, programId).addKeyValue("zt_str1", result).send();
    }


    /**
     * Upload outcome under action RESULT on module "cover_cut"; the result int is passed through
     * unchanged.
     */
    public void reportCoverUploadResult(int result) {
        dataReportInterface.newTask().setPage(pageName).setPageDesc("开播准备页面")
                .setModule("cover_cut")
                .setModuleDesc("封面裁剪")
                .setActType(Action.RESULT).setActTypeDesc("封面上传结果").addKeyValue(KEY_ROOM_ID, roomId)
                .addKeyValue(KEY_ANCHOR, getAnchorId()).addKeyValue(KEY_PROGRAM_ID, programId).addKeyValue("zt_str1", result).send();
    }

    /**
     * Click on the choice panel; "zt_str1" carries the way of uploading the user picked.
     */
    public void reportCoverChoiceClick(int result) {
        dataReportInterface.newTask().setPage(pageName).setPageDesc("开播准备页面")
                .setModule("cover_choice")
                .setModuleDesc("封面选择")
                .setActType(Action.CLICK).setActTypeDesc("用户选择上传封面的方式").addKeyValue(KEY_ROOM_ID, roomId)
                .addKeyValue(KEY_ANCHOR, getAnchorId()).addKeyValue(KEY_PROGRAM_ID, programId).addKeyValue("zt_str1", result).send();
    }


    /**
     * Click on the crop screen; the same module as the crop exposure and drag events, but action
     * CLICK.
     */
    public void reportCoverCutClick(int result) {
        dataReportInterface.newTask().setPage(pageName).setPageDesc("开播准备页面")
                .setModule("cover_cut")
                .setModuleDesc("封面裁剪")
                .setActType(Action.CLICK).setActTypeDesc("封面裁剪页点击").addKeyValue(KEY_ROOM_ID, roomId)
                .addKeyValue(KEY_ANCHOR, getAnchorId()).addKeyValue(KEY_PROGRAM_ID, programId).addKeyValue("zt_str1", result).send();
    }

}
