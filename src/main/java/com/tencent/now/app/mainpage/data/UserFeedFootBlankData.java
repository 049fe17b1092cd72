/*
 * Has no fields. The constructor sets only the inherited type and leaves loadState unchanged.
 */
package com.tencent.now.app.mainpage.data;

public class UserFeedFootBlankData extends BaseHomepageData {

    public UserFeedFootBlankData() {
        type = 24;
    }
}
