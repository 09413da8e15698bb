/*
 * Callback for upload results, with the result codes RESULT_SUCCESS (1) and RESULT_FAILURE (2).
 */
package com.tencent.mtt.log.access;

public abstract class UploadCallback {
	
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAILURE  = 2;
	
	public  abstract void onResult(int resultCode, String message);

}
