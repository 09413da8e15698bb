package com.tencent.base.debug;

/**
 * 日志级别，按位组合
 */
public interface TraceLevel {
    int VERBOSE = 1;
    int DEBUG = 2;
    int INFO = 4;
    int WARN = 8;
    int ERROR = 16;
    int ASSERT = 32;
    int ALL = VERBOSE | DEBUG | INFO | WARN | ERROR | ASSERT;
}
