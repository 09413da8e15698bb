package com.tencent.av.sdk;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the native AV SDK (a device, not rebuilt here): roles and their spear parameters. */
public class AVCustomSpearEngineCtrl {
    private final Map<String, String> paramsByRole = new HashMap<>();

    public int addParamByRole(String role, String param) {
        paramsByRole.put(role, param);
        return 0;
    }

    public boolean hasRole(String role) {
        return paramsByRole.containsKey(role);
    }

    public int setScene(int scene) {
        return 0;
    }
}
