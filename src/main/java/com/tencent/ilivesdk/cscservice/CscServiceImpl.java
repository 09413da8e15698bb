/*
 * Implements the csc service by holding the host adapter and a CscConfig, and starts that config's
 * initialisation from init2 with the adapter's logger.
 */
package com.tencent.ilivesdk.cscservice;

import android.content.Context;

import com.tencent.ilivesdk.cscservice_interface.CscServiceInterface;

public class CscServiceImpl implements CscServiceInterface {

    public static final String TAG = "CscServiceImpl";

    public CscServiceAdapter adapter;

    public CscConfig config = new CscConfig();



    public Context context;

    public static final String REFER_KEY = "ilive_sdk_refer";


    @Override
    public void init2(Context context) {
        this.context = context;
        // setAdapter must be called before init2, since the adapter's logger is read here.
        config.init(context, adapter.getLog());
    }

    @Override
    public void setAdapter(CscServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDestroy() {

    }

    //判断特殊的code
    private boolean isSpecialCode(int code) {
        // True only for the five codes listed; any other code gives false.
        if (code == 15712
                || code == 15713
                || code == 15686
                || code == 15855
                || code == 15856) {
            return true;
        } else {
            return false;
        }
    }



}
