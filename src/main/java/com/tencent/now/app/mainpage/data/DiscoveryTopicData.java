/*
 * Holds a discovery topic section of type 11: header fields plus a list of TopicInfo parsed from
 * TopicElem protobuf messages. loadTopics appends decoded entries to a private list, which
 * getCount and getTopics expose. The item is never showable. equals compares header fields and
 * each topic so a refresh can detect changes.
 */
package com.tencent.now.app.mainpage.data;

import com.tencent.discoverypage.DiscoveryPage;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryTopicData extends BaseHomepageData {

  /**
   * Inner, non-static class; its own type field shadows the outer item type inside it.
   */
  public class TopicInfo {

    public int type;
    public String imgUrl; // 图片
    public String anchorJumpUrl; // 跳主播页url
    public String nativeJumpUrl; // 跳native详情页url
    public String desc; // 描述
  }

  public boolean isMore;
  public String moreText;
  public String iconUrl;
  public String more_url_content;
  public String title;
  public String subtitle;
  public String jumpUrl;
  public boolean isEnd;
  public String backgroundUrl;

  /**
   * Appended to by loadTopics and never cleared here.
   */
  private List<TopicInfo> topicList = new ArrayList<>();


  public void loadTopics(List<DiscoveryPage.TopicElem> elems) {
    for (DiscoveryPage.TopicElem elem : elems) {
      DiscoveryTopicData.TopicInfo t = new DiscoveryTopicData.TopicInfo();
      t.type = elem.topic_item_type.get();
      t.imgUrl = elem.img_url.get().toStringUtf8();
      t.anchorJumpUrl = elem.anchor_jump_url.get().toStringUtf8();
      t.desc = elem.desc.get().toStringUtf8();
      t.nativeJumpUrl = elem.native_jump_url.get().toStringUtf8();
      topicList.add(t);
    }
  }

  public int getCount() {
    return topicList.size();
  }

  /**
   * Returns the internal list itself, so changes made by the caller alter this item.
   */
  public List<TopicInfo> getTopics() {
    return topicList;
  }

  public DiscoveryTopicData() {
    type = 11;
    loadState = 1;
  }

  @Override
  public boolean isShowable() {
    return false;
  }

  /**
   * dataId, type, moreText, more_url_content and backgroundUrl are not compared, and neither is a
   * topic's nativeJumpUrl. Any exception gives false.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof DiscoveryTopicData)) {
      return false;
    }
    boolean equal = false;
    DiscoveryTopicData other = (DiscoveryTopicData) o;
    try {
      if (!isStringEqual(title, other.title)) {
        return false;
      }

      if (!isStringEqual(jumpUrl, other.jumpUrl)) {
        return false;
      }

      if (!isStringEqual(iconUrl, other.iconUrl)) {
        return false;
      }

      if (!isStringEqual(subtitle, other.subtitle)) {
        return false;
      }

      if (other.isMore != this.isMore) {
        return false;
      }

      if (other.isEnd != this.isEnd) {
        return false;
      }

      if (other.topicList.size() != this.topicList.size()) {
        return false;
      }

      // Each pair is compared in both directions by symmetric checks, so the swapped local names
      // do not change the result.
      for (int i = 0; i < other.topicList.size(); i++) {
        TopicInfo otherTopic = this.topicList.get(i);
        TopicInfo selfTopic = other.topicList.get(i);

        if (otherTopic == null || selfTopic == null) {
          return false;
        }

        if (otherTopic.type != selfTopic.type) {
          return false;
        }

        if (!isStringEqual(selfTopic.anchorJumpUrl, otherTopic.anchorJumpUrl)) {
          return false;
        }

        if (!isStringEqual(selfTopic.imgUrl, otherTopic.imgUrl)) {
          return false;
        }

        if (!isStringEqual(selfTopic.desc, otherTopic.desc)) {
          return false;
        }
      }

      return true;
    } catch (Exception e) {

    }

    return equal;
  }
}
