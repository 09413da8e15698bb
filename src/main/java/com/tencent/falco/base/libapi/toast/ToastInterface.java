package com.tencent.falco.base.libapi.toast;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/**
 * The overloads mix String messages and string resource ids. durationMS is in milliseconds,
 * important forces display, and toastType takes ToastType values 0 to 3.
 */
public interface ToastInterface extends ServiceBaseInterface {
    /**
     * 显示信息
     *
     * @param message String类型信息
     */
    void showMessage(String message);

    void showToast(String message);

    /**
     * @param toastType ToastType中的类型
     */
    void showToast(String message, int toastType);

    void showToast(int messageId, int toastType);

    /**
     * 显示信息
     *
     * @param messageId int类型信息,可使用字符串资源类型转换入参
     */
    void showResource(int messageId);

    /**
     * 提示信息
     *
     * @param message String类型信息
     * @param durationMS 显示时长
     */
    void show(String message, int durationMS);

    /**
     * 提示信息
     *
     * @param message String类型信息
     * @param durationMS 显示时长
     * @param important Toast是否需要强制显示 默认传入false
     */
    void show(String message, int durationMS, boolean important);

    /**
     * 提示信息
     *
     * @param message String类型信息
     * @param durationMS 显示时长
     * @param important Toast是否需要强制显示 默认传入false
     * @param toastType Toast类型 详见com.tencent.falco.base.libapi.toast.ToastType
     */
    void show(String message, int durationMS, boolean important, int toastType);

    /**
     * 提示信息
     *
     * @param messageId int类型信息,可使用字符串资源类型转换入参
     * @param durationMS 显示时长
     */
    void show(int messageId, int durationMS);

    /**
     * 提示信息
     *
     * @param message String类型信息
     * @param important Toast是否需要强制显示 默认传入false
     */
    void show(String message, boolean important);

    /**
     * 提示信息
     *
     * @param messageId int类型信息,可使用字符串资源类型转换入参
     * @param important Toast是否需要强制显示 默认传入false
     */
    void show(int messageId, boolean important);

    /**
     * 提示信息
     *
     * @param messageId int类型信息,可使用字符串资源类型转换入参
     * @param durationMS 显示时长
     * @param important Toast是否需要强制显示 默认传入false
     */
    void show(int messageId, int durationMS, boolean important);
}
