/*
 * Empty-result row of type 29, loaded, with a message.
 */
package com.tencent.now.app.mainpage.data;

public class FindNothingData extends BaseHomepageData {
    public String message = null;
    public FindNothingData(String message) {
        type = 29;
        loadState = 1;
        this.message = message;
    }
}
