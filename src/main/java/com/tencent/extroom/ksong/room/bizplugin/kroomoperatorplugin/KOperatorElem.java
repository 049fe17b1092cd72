/*
 * Holds two ordered lists of extension keys for the bottom-bar buttons: one for operators and one
 * for other users. initElems fills both lists by appending, so a second call would add every key
 * twice. The getters return the lists themselves, not copies.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin;

import java.util.ArrayList;
import java.util.List;

public class KOperatorElem {
  List<String> adminElems = new ArrayList<>();
  List<String> userElems = new ArrayList<>();

  public void initElems() {
    adminElems.add("k_show_chat");
    adminElems.add("show_privatemsg");
    adminElems.add("k_show_voice");
    adminElems.add("k_show_more");
    adminElems.add("k_show_accompany");
    // 切歌
    adminElems.add("k_next_btn");
    // 关闭歌曲
    adminElems.add("k_end_btn");
    adminElems.add("k_show_gift");

    userElems.add("k_show_chat");
    userElems.add("show_privatemsg");
    // 显示分享按钮
    userElems.add("k_show_share");
    // 配乐
    userElems.add("k_show_accompany");
    //关闭歌曲
    userElems.add("k_end_btn");
    userElems.add("k_generuser_show_ctrl");
  }

  public List<String> getAdminElems() {
    return adminElems;
  }

  public List<String> getUserElems() {
    return userElems;
  }
}
