/*
 * Empty marker supertype extended by both IRAEntity and IRAModule.
 */
package com.tencent.pridator.idl;

public interface IRABase {

}
