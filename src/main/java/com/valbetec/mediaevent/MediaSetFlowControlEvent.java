package com.valbetec.mediaevent;

/**
 * 流控角色切换结果 事件通知定义
 */
public class MediaSetFlowControlEvent {

    public final int result;
    public final String roleName;

    public MediaSetFlowControlEvent(int result, String roleName) {
        this.result = result;
        this.roleName = roleName;
    }

    @Override
    public String toString() {
        return "MediaSetFlowControlEvent{" +
                "result=" + result +
                ", roleName='" + roleName + '\'' +
                '}';
    }
}
