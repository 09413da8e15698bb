/*
 * Mutable holder for the current role, shared between the dispenser and its callers.
 */
package com.tencent.pe.helper;

// ストラテジー情報。
public class MediaStrategyInfo {
    public String role = ""; //現在のロール
}
