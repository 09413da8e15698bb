package com.tencent.av.logger;

/**
 * Stand-in for the AV SDK's logger registry (a device, not rebuilt here).
 */
public class AVLoggerChooser {
    private static IMLogger2 logger;

    public static void setLoger(IMLogger2 imLogger) {
        logger = imLogger;
    }

    public static IMLogger2 getLogger() {
        return logger;
    }
}
