/*
 * Callbacks for encode progress: begin, progress, errors, finished segments, merged output,
 * thumbnail and end.
 */
package com.tencent.mobileqq.shortvideo.hwcodec;

public interface SVHwOutputNotify
{
	public void svEncodeBegin();
	public void svEncodeProgress(int progress);
	public void svErrorOcured(int errID, int errSubID);
	public void svSegmentOK(String fileTag, int segmentID, int type, int fileLen);
	public void svMergeOK(String outFile,int type,long fileLen);
	public void svThumbOK(String pic1, int w, int h, String tag);
	public void svEncodeEnd();
}
