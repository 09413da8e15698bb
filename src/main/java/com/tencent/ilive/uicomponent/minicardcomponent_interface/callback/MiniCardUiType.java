package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

import java.io.Serializable;

/**
 * FollowBtnUiUpdater reacts only to FOLLOW. Other values leave the button unchanged.
 */
public enum MiniCardUiType implements Serializable {
    MANAGE, //管理
    REPORT, //举报
    HOME_PAGE, //进入个人主页
    PRIVATE_LETTER, //私信
    FOLLOW; //关注用户
}
