/*
 * Holds a single business path string, with a copy constructor that takes it from another config.
 */
package com.tencent.qg.sdk.client;

public class QGConfig {
    public String businessPath;

    public QGConfig(String businessPath) {
        this.businessPath = businessPath;
    }

    public QGConfig(QGConfig qgConfig){
        this.businessPath = qgConfig.businessPath;
    }
}
