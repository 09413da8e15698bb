/*
 * Writes the bytes of every consumed buffer, unchanged and with no header, to a file opened in
 * initHandler and closed in releaseHandler. initHandler must receive a PCMSaveParams with a path
 * before any buffer arrives, because doConsumer writes through the stream it opens.
 */
package com.tencent.avflow.helper.element;

import android.util.Log;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.dataitem.PEErrCode;
import com.tencent.avflow.core.handler.ConsumerHandler;
import com.tencent.avflow.core.handler.IParams;
import com.tencent.avflow.logutils.LogWrapper;

import java.io.File;
import java.io.FileOutputStream;

public class PCMSaveFileElement<T extends AVBuffer> extends ConsumerHandler<T> {

    public PCMSaveParams params;
    public FileOutputStream fileOutputStream;

    @Override
    public int doConsumer(T input, T buffer) {
        super.doConsumer(input, buffer);
        try {
            // Writes only the valid region, bufferLength bytes starting at bufferOffset. A write
            // failure is reported as fatal, yet the method still returns 0.
            fileOutputStream.write(input.data, input.bufferOffset, input.bufferLength);
        } catch (Exception e){
            throwException(PEErrCode.codeFatal,PEErrCode.codeWriteFileError,"write",e);
        }
        return 0;
    }

    @Override
    public int initHandler(IParams iParams) {
        if (iParams instanceof PCMSaveParams) {
            params = (PCMSaveParams) iParams;
            try {
                Log.i(TAG,"SaveFileName:" + params.getFilePath());
                // Creates the file or truncates an existing one, so each init starts with an empty
                // file.
                fileOutputStream = new FileOutputStream(new File(params.getFilePath()));
            }catch (Exception e){
                throwException(PEErrCode.codeFatal,PEErrCode.codeCreateFileError,"new FileOutputStream",e);
            }
        }
        return super.initHandler(iParams);
    }

    @Override
    public int releaseHandler() {
        LogWrapper.info(TAG,"releaseHandler-> fileOutputStream.close() ");
        try {
            if (fileOutputStream != null) {
                fileOutputStream.close();
                // Cleared so that a later release does not close the stream again.
                fileOutputStream = null;
            }
        } catch (Exception e) {
            throwException(PEErrCode.codeAttention,PEErrCode.codeRunException,mTag + "->fileOutputStream close",e);
        }
        return super.releaseHandler();
    }

    public static class PCMSaveParams implements IParams{
        public String filePath;

        public String getFilePath() {
            return filePath;
        }

        public PCMSaveParams setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }
    }
}
