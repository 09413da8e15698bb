/*
 * Groups shared int constants: one service code, plus numbered type, code and step values.
 */
package com.tencent.ilivesdk.cscservice.nano;

public interface CommonConfigDataProto {
  int serviceCode = 20740;

  int typeFirst = 1;

  int typeSecond = 2;

  int typeThird = 3;

  int typeFourth = 4;

  int codeA = 100;

  int codeB = 110;

  int stepOne = 1;

  int stepTwo = 2;

  int stepThree = 3;

  int stepFour = 4;

  int stepFive = 5;

  int stepSix = 6;
}
