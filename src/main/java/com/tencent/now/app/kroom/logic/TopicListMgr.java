/*
 * Keeps an ordered list of topic labels, with a "+标签" placeholder appended at the end until a
 * third real topic arrives. addTopic puts new topics at the front and adds or drops the
 * placeholder; bindTopicView gives the view this same list object. getTopicsText and getTopicsJson
 * serialize the list, skipping empty entries and the placeholder.
 */
package com.tencent.now.app.kroom.logic;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.logic.TopicUtil;
import com.tencent.now.app.start.StartLiveTopicLabelListView;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

public class TopicListMgr
{
  private LinkedList<String> topics;

  public TopicListMgr()
  {
    this.topics = new LinkedList<>();
  }

  public void bindTopicView(StartLiveTopicLabelListView view)
  {
    // An empty list gets the placeholder, so the view still shows an entry.
    if (this.topics.size() == 0)
      this.topics.addLast("+标签");
    view.setData(this.topics);
  }

  public void clearTopics()
  {
    this.topics.clear();
  }

  public LinkedList<String> getTopics()
  {
    return this.topics;
  }

  public String getTopicsText()
  {
    // Zero or one entry returns null, even when that single entry is a real topic.
    if (this.topics.size() <= 1)
      return null;
    StringBuffer buffer = new StringBuffer();
    Iterator<String> iterator = this.topics.iterator();
    while (iterator.hasNext())
    {
      String topic = iterator.next();
      if ((!TextUtils.isEmpty(topic)) && (!topic.equals("+标签")))
        buffer.append(TopicUtil.wrapTopic(topic));
    }
    return buffer.toString();
  }

  public String getTopicsJson()
  {
    try
    {
      JSONArray array = new JSONArray();
      int i = 0;
      Iterator<String> iterator = this.topics.iterator();
      while (iterator.hasNext())
      {
        String topic = iterator.next();
        if ((!TextUtils.isEmpty(topic)) && (!topic.equals("+标签")))
        {
          // i counts only kept topics, so array indexes stay contiguous.
          array.put(i, topic);
          i++;
        }
      }
      // A list holding only the placeholder still yields "[]".
      if (this.topics.size() == 0)
        return null;
      return array.toString();
    }
    catch (JSONException e)
    {
      LogUtil.logException(e);
    }
    return null;
  }

  public void addTopic(String topic)
  {
    if (!TextUtils.isEmpty(topic))
    {
      // Duplicates are ignored.
      if (!this.topics.contains(topic))
        this.topics.addFirst(topic);
      // "+标签" is the add-label placeholder; it is kept only while more topics may be added
      if ((this.topics.size() <= 2) && (!this.topics.contains("+标签")))
        this.topics.addLast("+标签");
      // Example: [b, a, +标签] plus c gives [c, b, a, +标签]; size 4 drops the placeholder.
      if ((this.topics.size() > 3) && (this.topics.contains("+标签")))
        this.topics.remove("+标签");
    }
  }
}
