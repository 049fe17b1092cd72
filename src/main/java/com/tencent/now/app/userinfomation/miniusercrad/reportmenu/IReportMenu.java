package com.tencent.now.app.userinfomation.miniusercrad.reportmenu;

import java.util.List;

/**
 * 显示Menu具体逻辑
 */

public interface IReportMenu {

    /**
     * 获取菜单标签
     */
    List<String> getMenuItems();


    /**
     * 点击item
     */
    void onItemSelected(int index, String itemString);

    /**
     * 显示菜单
     */
    void show2();
}
