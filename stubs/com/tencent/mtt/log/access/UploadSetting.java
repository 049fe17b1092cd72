// Stand-in for the log SDK's upload request (com.tencent.mtt.log.access.UploadSetting, the maker's
// SDK, not served by any registry): what to upload.
package com.tencent.mtt.log.access;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Setters only store their arguments in package-private fields, unchecked: any percent, null date
 * or null list is kept as given.
 */
public class UploadSetting {

    float percent;
    boolean withCurrent;
    String account;
    Date date;
    List<File> files;
    String[] tags;

    String platform;
    boolean enabled;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void a(float percent) {
        this.percent = percent;
    }

    public void a(boolean withCurrent) {
        this.withCurrent = withCurrent;
    }

    public void a(String account) {
        this.account = account;
    }

    public void a(Date date) {
        this.date = date;
    }

    public void a(List<File> files) {
        this.files = files;
    }

    public void a(String[] tags) {
        this.tags = tags;
    }

    int uploadType;
    String uploadTag;
    java.util.Map extraParams;

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setUploadTag(String uploadTag) {
        this.uploadTag = uploadTag;
    }

    public void setExtraParams(java.util.Map extraParams) {
        this.extraParams = extraParams;
    }
}
