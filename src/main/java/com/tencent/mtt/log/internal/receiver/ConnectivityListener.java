package com.tencent.mtt.log.internal.receiver;

import android.content.Intent;

public interface ConnectivityListener {
    void onConnectivityChange(Intent intent);
}
