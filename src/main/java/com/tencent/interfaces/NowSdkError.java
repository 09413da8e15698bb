/*
 * Holds integer error codes as named constants: A and B are 1002000 and 1002006, and C through O
 * run without gaps from 1002014 to 1002026, so all values are distinct.
 */
package com.tencent.interfaces;

public abstract interface NowSdkError
{
  public static final int ERROR_CODE_A = 1002000;
  public static final int ERROR_CODE_B = 1002006;
  public static final int ERROR_CODE_C = 1002014;
public static final int ERROR_CODE_D = 1002015;
public static final int ERROR_CODE_E = 1002016;
public static final int ERROR_CODE_F = 1002017;
public static final int ERROR_CODE_G = 1002018;
public static final int ERROR_CODE_H = 1002019;
public static final int ERROR_CODE_I = 1002020;
public static final int ERROR_CODE_J = 1002021;
public static final int ERROR_CODE_K = 1002022;
public static final int ERROR_CODE_L = 1002023;
public static final int ERROR_CODE_M = 1002024;
public static final int ERROR_CODE_N = 1002025;
public static final int ERROR_CODE_O = 1002026;
}
