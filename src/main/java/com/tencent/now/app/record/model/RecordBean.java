package com.tencent.now.app.record.model;

/**
 * A recorded video as the record query answers it (GetRecordUrlObservable): its url, state and
 * file format. id is the record id the web page reports; the query's reply carries none, so it
 * stays 0.
 */
public class RecordBean {
    public int id;
    public String videoUrl;
    public int status;
    public int fileFormat;

    public RecordBean(String videoUrl, int status, int fileFormat) {
        this.videoUrl = videoUrl;
        this.status = status;
        this.fileFormat = fileFormat;
    }

    @Override
    public String toString() {
        return "RecordBean{id=" + id + ", videoUrl=" + videoUrl + ", status=" + status
                + ", fileFormat=" + fileFormat + '}';
    }
}
