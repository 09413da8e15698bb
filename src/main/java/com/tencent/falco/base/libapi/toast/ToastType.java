/*
 * Style codes passed as toastType to ToastInterface showToast and show.
 */
package com.tencent.falco.base.libapi.toast;

public interface ToastType {
    int TYPE_NORMAL = 0;
    int TYPE_SUCCESS = 1;
    int TYPE_WARNING = 2;
    int TYPE_ERROR = 3;
}
