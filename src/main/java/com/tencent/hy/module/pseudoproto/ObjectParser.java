/*
 * Maps a cmd and subcmd pair to a Processor. loadUriConfig reads item elements from the uri_config
 * XML resource into a table of class names keyed by "cmd#subcmd". getProcessor then creates the
 * named class by reflection through its public no-argument constructor and caches the instance per
 * key. Until loadUriConfig has run, every lookup with both arguments falls back to
 * FinalProcessorImpl.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.tencent.component.core.log.LogUtil;
import com.tencent.nowod.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class ObjectParser
{
  final String logTag = "xmlparser_log";
  Map<String, Processor> processorCache = new HashMap<>();
  // "cmd#subcmd" -> processor class name, read from the uri config
  Map<String, String> processorClassNames = new HashMap<>();
  
  public void loadUriConfig(Context context)
  {
    XmlResourceParser parser = context.getResources().getXml(R.xml.uri_config);
    if (parser == null) {
      return;
    }
    try
    {
      // In XmlPullParser, event type 1 is END_DOCUMENT and 2 is START_TAG, so the loop walks the
      // whole document and acts only on start tags named item, in any letter case.
      while (parser.getEventType() != 1)
      {
        if ((parser.getEventType() == 2) && (parser.getName().equalsIgnoreCase("item")))
        {
          String cmd = parser.getAttributeValue(null, "cmd");
          String subCmd = parser.getAttributeValue(null, "subcmd");
          // nextText reads the element text as the class name and leaves the parser on the end
          // tag, so the following next() moves past the item.
          String className = parser.nextText();
          if ((cmd != null) && (subCmd != null) && (className != null)) {
            // A later item with the same cmd and subcmd replaces the earlier class name.
            this.processorClassNames.put(cmd + "#" + subCmd, className);
          }
        }
        parser.next();
      }
    }
    catch (XmlPullParserException e)
    {
      LogUtil.e("xmlparser_log", e.getMessage());
    }
    catch (IOException e)
    {
      LogUtil.e("xmlparser_log", e.getMessage());
    }
    finally
    {
      parser.close();
    }
  }
  
  /**
   * Returns null only when cmd or subCmd is null. Cached instances are shared across calls. An
   * unmapped key makes Class.forName(null) throw, and the FinalProcessorImpl that replaces it is
   * not cached, so each such lookup builds a new one.
   */
  public Processor getProcessor(String cmd, String subCmd)
  {
    Processor processor;
    if ((cmd != null) && (subCmd != null))
    {
      String key = cmd + "#" + subCmd;
      if (this.processorCache.containsKey(key))
      {
        LogUtil.i("xmlparser_log", "get object " + key);
        processor = this.processorCache.get(key);
      }
      else
      {
        String className = this.processorClassNames.get(key);
        try
        {
          Class<?> processorClass = Class.forName(className);
          if (processorClass != null)
          {
            processor = (Processor)processorClass.getConstructor().newInstance();
            if (processor != null)
            {
              this.processorCache.put(key, processor);
              return processor;
            }
          }
        }
        catch (Exception e)
        {
          LogUtil.e("xmlparser_log", e.getMessage());
        }
        // unknown or broken mapping falls back to opening the main page
        processor = new FinalProcessorImpl();
      }
    }
    else
    {
      processor = null;
    }
    return processor;
  }
}
