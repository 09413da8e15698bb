/*
 * Builds a registry of numbered error codes with text messages while the class initializes. Each
 * static field calls registerCode, which uses the map's current size as the new code. Codes
 * therefore run from 0 in declaration order: codeNotice is 0, codeHint 1, codeOk 5 and codeTimeout
 * 6. getMessage and toString read the same shared map.
 */
package com.tencent.avflow.core.dataitem;

import java.util.HashMap;

public class PEErrCode {

    /**
     * Must stay declared before the code fields: static initializers run top to bottom, so a later
     * null initializer would discard codes already registered.
     */
    public static HashMap<Integer, String> codeMessages=null;
    public static int registerCode(String message) {
        if(codeMessages==null) {
            codeMessages=new HashMap<Integer,String>();
        }
        // Nothing here removes entries, so the size equals the next unused code.
        int sz=codeMessages.keySet().size();
        codeMessages.put(sz,message);
        return sz;
    }
    public static int codeNotice=registerCode("通知：无影响的通知");
    public static int codeHint=registerCode("提醒：一般错误");
    public static int codeAttention=registerCode("注意：需要提示性错误");
    public static int codeWarning=registerCode("警告：错误,可能导致异常");
    public static int codeFatal=registerCode("致命：致命性错误，会影响整个流程");
    public static int codeOk=registerCode("OK");
    public static int codeTimeout=registerCode("超时");
    public static  int codeRecordCreateFail=registerCode("录音创建失败，请检查一下权限或参数!");
    public static  int codeRecordInitFail=registerCode("录音初始化失败，请检查一下权限或参数!");
    public static  int codeRecordStartError=registerCode("录音启动异常：");
    public static  int codeEncoderCreateError=registerCode("编码器创建，状态异常！");
    public static  int codeEncoderStartError=registerCode("编码器启动，状态异常！");
    public static  int codeMuxerCreateFail=registerCode("打包器创建失败，请检测参数！");
    public static  int codeMuxerStartError=registerCode("打包器启动，状态异常！");
    public static  int codeRunException=registerCode("运行抛出异常！");

    public static  int codeCreateFileError=registerCode("创建文件异常，请检测文件夹路径是否存在！");
    public static  int codeWriteFileError=registerCode("写文件异常，请检测文件是否创建，或权限！");
    public static  int codeReadFileError=registerCode("读文件异常，请检测文件是否创建，或权限！");
    @Override
    public String toString() {
        if(codeMessages==null) {
            codeMessages=new HashMap<Integer,String>();
        }
        StringBuilder b=new StringBuilder();
        b.append("ErrorCode{\n");
        for (Integer n : codeMessages.keySet()) {
            b.append(n+":"+codeMessages.get(n)+"\n");
        }
        b.append("}");
        return b.toString();
    }
    public static  String getMessage(int code) {
        if(codeMessages==null) {
            codeMessages=new HashMap<Integer,String>();
        }
        if(codeMessages.containsKey(code)) {
            return codeMessages.get(code);
        }
        // Codes that were never registered get a placeholder text instead of null.
        return "unkown";
    }
}
