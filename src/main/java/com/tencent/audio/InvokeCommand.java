/*
 * Public integer command codes in three numeric groups. Each constant's value is the same as the
 * number in its name, so the names add no meaning beyond the number itself.
 */
package com.tencent.audio;

public class InvokeCommand {
    public static final int COMMAND_1007 = 1007;
    public static final int COMMAND_1008 = 1008;
    public static final int COMMAND_1009 = 1009;
    public static final int COMMAND_1010 = 1010;
    public static final int COMMAND_1011 = 1011;
    public static final int COMMAND_3000 = 3000;
    public static final int COMMAND_3001 = 3001;
    public static final int COMMAND_3002 = 3002;
    public static final int COMMAND_3003 = 3003;
    public static final int COMMAND_3004 = 3004;
    public static final int COMMAND_3005 = 3005;
    public static final int COMMAND_4001 = 4001;
    public static final int COMMAND_4002 = 4002;
}
