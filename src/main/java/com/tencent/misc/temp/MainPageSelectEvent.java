package com.tencent.misc.temp;

/**
 * Asks the main page to show a tab and a page in it (TabPlugin selects them; negative ids name
 * nothing).
 */
public class MainPageSelectEvent {
    public int mTabId = -1;
    public int mPageId = -1;
}
