/*
 * Carries the row type code that picks which item view shows a search result.
 */
package com.tencent.now.app.find.resultpage;

public class BaseFindInfo {

    public int type;
}
