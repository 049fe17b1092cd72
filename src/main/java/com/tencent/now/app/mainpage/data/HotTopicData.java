/*
 * Holds a titled list of topic entries built from recommendation protobuf messages. addTopics
 * converts each message into a TopicInfo, shortening its wording and applying color defaults, and
 * appends it to a list that getTopics hands out directly. The constructor presets the inherited
 * type and loadState, and isShowable always reports false.
 */
package com.tencent.now.app.mainpage.data;

import android.text.TextUtils;

import com.tencent.litehomepage.WnsHomePage;

import java.util.ArrayList;
import java.util.List;

public class HotTopicData extends BaseHomepageData {
  public String title;
  /**
   * Only addTopics writes to this list and nothing here clears it, so repeated calls accumulate
   * entries.
   */
  private List<TopicInfo> topics = new ArrayList<>();

  public class TopicInfo {
    public String topicWord;
    public String url;
    public String picUrl;
    public int type;
    public String nativeJumpUrl;
    public String iconUrl;
    /**
     * These defaults stay in place when the message lacks either background color or sends zero
     * for either one.
     */
    public int bgColorStart = 0x0D000000;
    public int bgColorEnd = 0x0D000000;
    public int topicWordColor = 0xFFFFFFFF;
  }

  public HotTopicData() {
    type = 6;
    loadState = 1;
  }

  @Override
  public boolean isShowable() {
    return false;
  }

  public void addTopics(List<WnsHomePage.RcmdTopicOrVideo> topics) {
    for (WnsHomePage.RcmdTopicOrVideo rcmdTopicOrVideo : topics) {
      TopicInfo topicInfo = new TopicInfo();
      topicInfo.topicWord = rcmdTopicOrVideo.topic_word.get();
      // Words longer than four chars are cut to their first four, so "abcde" becomes "abcd". Null
      // or empty words are left unchanged.
      if (!TextUtils.isEmpty(topicInfo.topicWord) && topicInfo.topicWord.length() > 4) {
        topicInfo.topicWord = topicInfo.topicWord.substring(0, 4);
      }
      topicInfo.url = rcmdTopicOrVideo.url.get();
      topicInfo.picUrl = rcmdTopicOrVideo.pic.get();
      topicInfo.type = rcmdTopicOrVideo.type.get();
      topicInfo.nativeJumpUrl = rcmdTopicOrVideo.native_jump_url.get().toStringUtf8();
      topicInfo.iconUrl = rcmdTopicOrVideo.image_icon.get();
      // Both colors must be present and nonzero to replace the defaults, and they are replaced
      // together, so a gradient never mixes a message color with a default one.
      if (rcmdTopicOrVideo.bg_color_start.has()
          && rcmdTopicOrVideo.bg_color_end.has()) {
        int startColor = rcmdTopicOrVideo.bg_color_start.get();
        int endColor = rcmdTopicOrVideo.bg_color_end.get();
        if (startColor != 0 && endColor != 0) {
          topicInfo.bgColorStart = startColor;
          topicInfo.bgColorEnd = endColor;
        }
      }
      if(rcmdTopicOrVideo.topic_word_color.has()){
        // OR-ing sets the top byte to FF, which gives full alpha. For example, 0x336699 becomes
        // 0xFF336699, and any alpha the message sent is overwritten.
        topicInfo.topicWordColor = 0xFF000000 | rcmdTopicOrVideo.topic_word_color.get();
      }
      this.topics.add(topicInfo);
    }
  }

  public List<TopicInfo> getTopics() {
    // Returns the live list, so changes a caller makes show up in this object.
    return topics;
  }

}
