/*
 * Empty marker interface that adds nothing beyond IRABase.
 */
package com.tencent.pridator.idl;

public interface IRAEntity extends IRABase {

}
