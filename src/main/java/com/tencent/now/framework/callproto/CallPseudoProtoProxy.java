/*
 * Fills a lookup table from call_config once, in onCreate, and afterwards turns each call uri into
 * a class name, a fresh processor instance and the processor's result. create finds nothing until
 * onCreate has run. A failure at any step (parsing, lookup, reflection, processing) is logged and
 * ends in null, never in an exception to the caller.
 */
package com.tencent.now.framework.callproto;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.framework.pseudoproto.UriParser;
import com.tencent.nowod.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers call uris: the uri's authority and path (cmd and subcmd) name an ICallProcessor in
 * res/xml/call_config.xml, which builds the object with the uri's query parameters.
 */
public class CallPseudoProtoProxy implements RuntimeComponent {
    private static final String TAG = "CallPseudoProtoProxy";
    // "cmd#subcmd" -> processor class name
    private final Map<String, String> processorClassNames = new HashMap<>();

    @Override
    public void onCreate(Context context) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.call_config);
        try {
            // Walks the pull events to END_DOCUMENT; a parse error stops the walk but keeps the
            // items already read.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("item")) {
                    String cmd = parser.getAttributeValue(null, "cmd");
                    String subCmd = parser.getAttributeValue(null, "subcmd");
                    // nextText reads the element's text and leaves the parser on the end tag, so
                    // the next() below steps past the item.
                    String className = parser.nextText();
                    // Items lacking either attribute are skipped; a repeated cmd#subcmd keeps the
                    // later class name.
                    if (cmd != null && subCmd != null && className != null) {
                        // The key must have the same form create builds from authority and path,
                        // e.g. cmd "home" and subcmd "content" give "home#content".
                        processorClassNames.put(cmd + "#" + subCmd, className.trim());
                    }
                }
                parser.next();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "load call config: " + e.getMessage());
        } finally {
            // Closes the resource parser on every path.
            parser.close();
        }
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Null when the uri is no valid call uri, names no processor or the processor gives nothing.
     */
    public Object create(Uri uri, Bundle bundle) {
        UriParser uriParser = new UriParser(uri, false);
        if (!uriParser.isValid()) {
            LogUtil.i(TAG, "invalid call uri " + uri);
            return null;
        }
        String className = processorClassNames.get(uriParser.getAuthority() + "#" + uriParser.getPath());
        if (className == null) {
            LogUtil.i(TAG, "no processor for " + uri);
            return null;
        }
        try {
            // A new processor per call, so it needs a public no-arg constructor; a cast or
            // reflection failure or an exception thrown by process ends in the catch below.
            ICallProcessor processor = (ICallProcessor) Class.forName(className).getConstructor().newInstance();
            return processor.process(uriParser.getParams(), bundle);
        } catch (Exception e) {
            LogUtil.e(TAG, "processor " + className + ": " + e);
            return null;
        }
    }
}
