/*
 * Defines the contract for pooled objects: reset restores an instance before RecycleMap stores it.
 */
package com.tencent.avflow.data;

public interface IRecycle {
    void reset();
}
