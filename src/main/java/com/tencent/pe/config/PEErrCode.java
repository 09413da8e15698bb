/*
 * Builds a registry of error codes and their messages during class initialization. The static
 * block calls registerError once per error field, in order, so codes run from 0 for avOk to 9 for
 * configException. Each call stores the message in errorMessages under the code it returns, with
 * no offset. getErrorMessage looks up one code and toString prints them all.
 */
package com.tencent.pe.config;

import java.util.HashMap;
import java.util.Iterator;

public class PEErrCode{
    /**
     * 错误码定义
     */
    public static int avOk = -1;
    /**
     * Each -1 is only a default that the static block replaces. The fields are public and
     * non-final, so other code can still reassign them.
     */
    public static int timeout = -1;

    public static int fileNotFound = -1;
    public static int contentEmpty = -1;
    public static int roleConfigEmpty = -1;

    public static int peConfigEmpty = -1;
    public static int pipelineConfigEmpty = -1;
    public static int roleStrategyConfigEmpty = -1;
    public static int appStateStrategyConfigEmpty = -1;
    public static int configException = -1;

    static{
        avOk = registerError("AV_OK");
        timeout = registerError("timeout");
        fileNotFound = registerError("File Not Found!Please check log!");
        contentEmpty = registerError("content is empty!Please check log!");
        roleConfigEmpty = registerError("role config str is empty!Please check log!");
        peConfigEmpty = registerError("PE config str is empty!Please check log!");
        pipelineConfigEmpty = registerError("Pipe line  config str is empty!Please check log!");
        roleStrategyConfigEmpty = registerError("role Strategy  config str is empty!Please check log!");
        appStateStrategyConfigEmpty = registerError("app state Strategy  config str is empty!Please check log!");
        configException = registerError(" config Exception! Please check log! ");
    }
    /**
     * Declared after the static block, but it keeps its entries because it has no initializer;
     * adding one would reset the map after the block has run.
     */
    public static HashMap<Integer, String> errorMessages;
    /**
     * 用于统一管理异常回调信息
     * @param errorMessage
     * @return
     */
    public static int registerError(String errorMessage){
        if(errorMessages == null)
            errorMessages = new HashMap<Integer, String>();
        int errorCode = errorMessages.keySet().size();
        errorMessages.put(errorCode, errorMessage);
        return errorCode;
    }

    /**
     * 事件结构 error code
     * @return
     */
    public String toString(){
        if(errorMessages == null)
            errorMessages = new HashMap<Integer, String>();
        StringBuilder sb = new StringBuilder();
        sb.append("ErrorCode{\n");
        Iterator<Integer> iter = errorMessages.keySet().iterator();
        while(iter.hasNext()) {
            Integer key = iter.next();
            sb.append(key + ":" + errorMessages.get(key) + "\n");
        }
        sb.append("}");
        return sb.toString();
    }
    /**
     * 获取对于事件描述
     * @param errorCode
     * @return
     */
    public static String getErrorMessage(int errorCode) {
        if (errorMessages == null)
            errorMessages = new HashMap<Integer, String>();

        // Example: getErrorMessage(2) returns File Not Found!Please check log!, and any code
        // outside 0 to 9 returns unkown.
        if (errorMessages.containsKey(errorCode))
            return errorMessages.get(errorCode);
        else
            return "unkown";
    }
}
