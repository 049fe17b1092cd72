/*
 * Receives the outcome of DownloadSampleFile.download: one file, an unzipped folder's files, or an
 * error.
 */
package com.tencent.now.app.switchsvr;

public interface MDownloadSampleFileListener {
	void onSuccess(int error_no, String filePath);
	void onSuccessWithFiles(int error_no, String sampleFileDir, String[] fileList);
	void onError(int http_error_no, String errorInfo);

}
