/*
 * Handles topic tags of the form #text# in post text and keeps a per-user list of recently used
 * topics. parseTopics splits text into plain segments and #...# tags, isTopicTag and unwrapTopic
 * check and strip a tag, and wrapTopic builds one. getRecentTopics and saveRecentTopics read and
 * write at most three topics as a JSON array in the "topic" SharedPreferences, keyed by uid and by
 * whether liveType is 1; with uid 0 nothing is read or saved.
 */
package com.tencent.now.app.common.logic;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TopicUtil {
  /**
   * 分离格式化中的话题标签，保持话题分隔符（'#'）的同时连接连续的非引入话题标签的字符
   *
   * @param str           全文
   * @param outTokenDummy 输出缓冲区，不提供会每次新建
   * @return 话题标签列表
   */
  public static List<String> parseTopics(String str, @Nullable List<String> outTokenDummy) {
    List<String> out;
    // The buffer is reused only when it is an ArrayList; any other list type is ignored and a new
    // list is returned.
    if (outTokenDummy instanceof ArrayList) {
      outTokenDummy.clear();
      out = outTokenDummy;
    } else {
      out = new ArrayList<>();
    }

    int lastTextIndex = 0;
    int theSharp = str.indexOf('#');
    // Example "a#b#c" yields "a", "#b#", "c"; an unpaired final '#' stays in the last text
    // segment.
    while (theSharp != -1) {
      int nextSharp = str.indexOf('#', theSharp + 1);
      if (nextSharp == -1) {
        // no more tags
        break;
      }
      // Two adjacent '#' never form an empty tag: the first is skipped and stays in the preceding
      // text, so "x##y#z" yields "x#", "#y#", "z".
      if (nextSharp == theSharp + 1) {
        theSharp = nextSharp;
        continue;
      }
      // we have tag
      if (lastTextIndex < theSharp) {
        out.add(str.substring(lastTextIndex, theSharp));
      }

      lastTextIndex = nextSharp + 1;
      out.add(str.substring(theSharp, lastTextIndex));
      theSharp = str.indexOf('#', lastTextIndex);
    }

    if (lastTextIndex < str.length()) {
      out.add(str.substring(lastTextIndex));
    }

    return out;
  }

  /**
   * 格式化话题标签，使其变为 #%s#
   *
   * @param topic 话题，implies '#'。
   * @return 话题标签
   */
  public static String wrapTopic(String topic) {
    return TextUtils.isEmpty(topic) ? "" : "#" + topic + "#";
  }

  public static boolean isTopicTag(String tag, boolean fullWidthMagic) {
    boolean yes = false;

    int maxPos = tag.length() - 1;
    // Needs at least three chars, '#' at both ends and a second char that is not '#': "#a#"
    // passes, "##" and "###" do not.
    if (maxPos >= 2
        && tag.charAt(0) == '#'
        && tag.charAt(maxPos) == '#') {
      // We could enforce 1 or 2 '#' here given the parser ensured
      // that only two tag magics would arrive if just they can be neighbored.
      yes = tag.charAt(1) != '#';
    }

    return yes;
  }

  /**
   * 掐头去尾
   *
   * @param tag 话题，isTopicTag
   * @return 话题，implies '#'。
   */
  public static String unwrapTopic(String tag) {
    // Precondition: tag has at least two chars, which holds whenever isTopicTag returned true for
    // it.
    return tag.substring(1, tag.length() - 1);
  }

  // 最近使用的话题，作为输入框缺省值，未登录用例是空的
  public static List<String> getRecentTopics(int liveType) {
    long uin = AppRuntime.getAccountInfo().getUid();
    if (0 == uin) {
      LogUtil.i("topic", "get recent invalid uin");
      return null;
    }

    // liveType 1 reads the short video key and every other value reads the general key; both keys
    // end with the uid.
    SharedPreferences recents = AppRuntime.getContext().getSharedPreferences("topic", 0);
    String recentsString;
    if (liveType == 1) {
      recentsString = recents.getString("short_video_v2." + uin, null);
    } else {
      recentsString = recents.getString("recent_v2." + uin, null);
    }

    if (!TextUtils.isEmpty(recentsString)) {
      try {
        JSONArray array = new JSONArray(recentsString);
        ArrayList<String> topics = new ArrayList<>(3);
        // At most three non-empty entries are returned; a stored array holding only empty strings
        // yields an empty list, while a missing, empty or unparsable value yields null.
        for (int i = 0; i < array.length() && topics.size() < 3; i++) {
          String topic = array.optString(i);
          if (!TextUtils.isEmpty(topic)) {
            topics.add(topic);
          }
        }
        return topics;
      } catch (JSONException e) {
        LogUtil.logException(e);
      }
    }

    return null;
  }

  public static void saveRecentTopics(List<String> newTopics, int liveType) {
    long uin = AppRuntime.getAccountInfo().getUid();
    if (0 == uin) {
      LogUtil.i("topic", "save recent invalid uin");
      return;
    }

    if (null == newTopics || newTopics.size() <= 0) {
      return;
    }

    LogUtil.i("topic", "save recent new: %s", newTopics);
    // New topics come first and win over old ones, and the linked set drops duplicates while
    // keeping order: new [a, b] with old [b, c, d] saves ["a","b","c"].
    LinkedHashSet<String> topics = new LinkedHashSet<>();
    for (int i = 0; topics.size() < 3 && i < newTopics.size(); i++) {
      topics.add(newTopics.get(i));
    }

    if (topics.size() < 3) {
      List<String> oldTopics = getRecentTopics(liveType);
      LogUtil.i("topic", "save recent old: %s", oldTopics);
      if (null != oldTopics) {
        for (int i = 0; topics.size() < 3 && i < oldTopics.size(); i++) {
          topics.add(oldTopics.get(i));
        }
      }
    }

    JSONArray array = new JSONArray();
    for (String topic : topics) {
      array.put(topic);
    }

    String saveString = array.toString();
    LogUtil.i("topic", "save recent combine: %s", saveString);
    SharedPreferences.Editor saveEditor = AppRuntime.getContext().getSharedPreferences("topic", 0)
        .edit();
    if (liveType == 1) {
      saveEditor.putString("short_video_v2." + uin, saveString);
    } else {
      saveEditor.putString("recent_v2." + uin, saveString);
    }
    // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
    // following getRecentTopics sees the new list.
    saveEditor.apply();
  }
}
