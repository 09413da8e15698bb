/*
 * Declares an empty reporter class with no fields or methods.
 */
package com.tencent.report;

public class SvCommonReporter
{
}
