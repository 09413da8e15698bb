/*
 * Defines the lowercase key strings of a configuration script: sdk type, scene, strategy, role,
 * pipeline, element, strategy and switch keywords. These are constants only, so a script key
 * matches only when its text equals one of these values exactly.
 */
package com.tencent.pe.config;

public class ScriptDefine {
    // key:标志sdk
    public final static String sdkType = "sdkType";

    // 场景相关
    public final static String scene = "scene";
    /**
     * Same value as sceneType below, so the two constants are equal strings and interchangeable.
     */
    public final static String sceneTypeAlt = "scenetype";

    // 策略相关
    public final static String strategyGroups = "strategygroups";
    public final static String strategyArray = "strategyarray";
    public final static String strategyList = "strategylist";
    public final static String strategyName = "strategyname";
    public final static String strategyType = "strategytype";

    public final static String normal = "normal";

    //角色相
    public final static String roleKey = "role";
    public final static String roleArray = "rolearray";
    public final static String audioCategory = "audiocategory";
    public final static String sceneType = "scenetype";
    public final static String defaultRole = "defaultrole";
    public final static String roomType = "roomtype";

    /**
     * roomType and roomTypeAlt both hold roomtype, so either name matches the same key.
     */
    public final static String roomTypeAlt = "roomtype";
    public final static String switchKey = "switch";

    //质量事件
    public final static String dataReport = "datareport";

    // pipeline
    public final static String pipeline = "pipeline";
    public final static String pipelineType = "pipelinetype";

    // element
    public final static String element = "element";
    public final static String elementName = "elementname";
    public final static String elementType = "elementtype";
    public final static String childElement = "childelement";
    public final static String destElement = "destelement";


    //策略key
    //cpu
    public final static String cpu = "cpu";
    //前后台切换
    public final static String enterForeground = "enterforeground";
    public final static String enterBackground = "enterbackground";

    //if switch  关键字
    public final static String switch1Key = "switch1";
    /**
     * switch0Key through switch3Key are distinct from switchKey above, whose value is plain
     * switch.
     */
    public final static String switch2Key = "switch2";
    public final static String switch3Key = "switch3";
    public final static String switch0Key = "switch0";
}
