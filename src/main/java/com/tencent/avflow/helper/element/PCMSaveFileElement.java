/*
 * Writes every PCM buffer that reaches this consumer straight to a file with no header, so the
 * file holds raw sample data only. initHandler opens the file named in PCMSaveParams, doConsumer
 * appends each buffer's valid byte range, and releaseHandler closes the stream.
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

public class PCMSaveFileElement<T extends AVBuffer> extends ConsumerHandler {

    private PCMSaveParams params;
    private FileOutputStream fileOutputStream;

    @Override
    public int initHandler(IParams iParams) {
        if (iParams instanceof PCMSaveParams) {
            params = (PCMSaveParams) iParams;
            try {
                Log.i(TAG, "SaveFileName:" + params.getFileName());
                // FileOutputStream truncates any existing file of this name; a failure to open is
                // reported as fatal and leaves the stream null.
                fileOutputStream = new FileOutputStream(new File(params.getFileName()));
            } catch (Exception e) {
                reportException(PEErrCode.fatal, PEErrCode.fileCreateError, "new FileOutputStream", e);
            }
        }
        return super.initHandler(iParams);
    }

    @Override
    public int doConsumer(AVBuffer src, AVBuffer dst) {
        super.doConsumer(src, dst);
        try {
            // Only the bytes from bufferOffset for bufferLength are written; if the stream was
            // never opened, each call reports fileWriteError and still returns 0.
            fileOutputStream.write(src.data, src.bufferOffset, src.bufferLength);
        } catch (Exception e) {
            reportException(PEErrCode.fatal, PEErrCode.fileWriteError, "write", e);
        }
        return 0;
    }

    @Override
    public int releaseHandler() {
        LogWrapper.info(TAG, "releaseHandler-> fileOutputStream.close() ");
        try {
            if (fileOutputStream != null) {
                fileOutputStream.close();
                // Clearing the field makes a repeated release do nothing.
                fileOutputStream = null;
            }
        } catch (Exception e) {
            reportException(PEErrCode.attention, PEErrCode.runException, mTag + "->fileOutputStream close", e);
        }
        return super.releaseHandler();
    }

    public static class PCMSaveParams implements IParams {
        private String fileName;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
