/*
 * Reads an XML resource made of Components blocks, each carrying a process attribute, and uses
 * only the first block whose process matches the current process. Inside that block, each Item's
 * text is a class name. Names marked bindaccount="true" go to bindAccountNames, and the rest are
 * built by reflection into components. init must run first, since it sets the context and resource
 * id and starts the parse. The getters then expose the filled lists.
 */
package com.tencent.now.app.parser;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.runtime.impl.RuntimeComponent;

import java.lang.reflect.Constructor;
import java.util.LinkedList;

/**
 * Component xml parser class
 */
public class AppRuntimeXmlParser {

    // get xml config file
    int xmlResId;

    //context
    Context context;

    //current process name
    String processName;

    // we did't need too much components for one process
    final int maxItems = 20;

    //we record comp which need bingding account here
    LinkedList<String> bindAccountNames = new LinkedList<>();
    //we record the comps which need to store data here
    LinkedList<RuntimeComponent> components = new LinkedList<>();


    public AppRuntimeXmlParser() {
    }

    public void init(Context context, int xmlResId) {
        this.context = context;
        this.xmlResId = xmlResId;

        // The main process is matched as "main". For any other process, the text after the first
        // colon is used, e.g. "app:push" gives "push"; a name with no colon gives indexOf -1 and
        // so the whole name.
        if (ProcessUtils.isMainProcess(context)) {
           processName = "main";
        } else {
            String process = com.tencent.component.utils.ProcessUtils.getCurrentProcessName(context);
            int colon = process.indexOf(':');
            processName = process.substring(colon + 1, process.length());
        }

        Log.v("appruntimexmlparser_log", "current proc: "+processName);

        parseComponents(processName); //begin parse
    }

    /**
     * Returns the live list, not a copy, so callers can change the parser's state; nothing clears
     * the lists, so a second init appends to them.
     */
    public LinkedList<RuntimeComponent> getComponents() {
        return this.components;
    }

    public LinkedList<String> getBindAccountNames() {
        return this.bindAccountNames;
    }

    /**
     * Scans tags until the first Components element whose process attribute equals processName,
     * then collects its Item elements until the next Components tag or the end of the document.
     * Any exception is logged and leaves what was collected so far.
     */
    public void parseComponents(String processName) {
        if (processName == null)
            return;
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(xmlResId);
            int eventType = parser.getEventType();
            int itemCount = 0;
            String whitch;
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                if (eventType == XmlResourceParser.START_TAG) {
                    if ("Components".equals(whitch = parser.getName())) {

                        String prcName = parser.getAttributeValue(null, "process");
                        if (TextUtils.equals(processName, prcName)) {
                            //0.0 we get proc config
                            Log.e("appruntimexmlparser_log", "we get proc " + prcName);
                            //0.0 begin parse item
                            parser.nextTag();
                            // nextTag moves to the first tag inside the matched block, and the
                            // inner loop starts from there.
                            eventType = parser.getEventType();

                            while (eventType != XmlResourceParser.END_DOCUMENT) {
                                if (eventType == XmlResourceParser.START_TAG) {

                                    // The start of the next block ends the parse, so later blocks
                                    // are never read, even if one also names this process.
                                    if ("Components".equals(whitch = parser.getName())) {
                                        //1.0 next proc config begins (<Components>), stop here
                                        parser.close();
                                        return;//we break out
                                    } else if ("Item".equals(whitch)) {

                                        String bind = parser.getAttributeValue(null, "bindaccount");
                                        // itemCount rises for every Item, so only the first 20
                                        // Items of the block are used and later ones are skipped.
                                        if (itemCount++ < 20) { //1.1 accept max item

                                            // nextText returns the element's text and leaves the
                                            // parser on its end tag; the parser.next below then
                                            // moves past it.
                                            String keyClass = parser.nextText();//1.3 get key

                                            if (keyClass != null) { //key exsit
                                                // Items with empty text are skipped and still count
                                                // toward the limit of 20.
                                                if (!"".equals(keyClass)) {

                                                    if (bind != null && "true".equals(bind)) { //2.2.1 bind current account
                                                        bindAccountNames.addLast(keyClass);
                                                    } else { //2.2.0 simple comp

                                                        // createComponent returns null when the class can't
                                                        // be loaded or built, and that null is added to the
                                                        // list as it is.
                                                        RuntimeComponent runtimeComp = AppRuntimeXmlParser.createComponent(keyClass);
                                                        components.addLast(runtimeComp);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                                parser.next();
                                eventType = parser.getEventType();
                            }
                            // Reached only when the matched block runs to the end of the document;
                            // it ends the outer scan as well.
                            break;
                        }
                    }
                }
                parser.next();
                eventType = parser.getEventType();
            }//while end
        } catch (Exception e) {
            Log.e("appruntimexmlparser_log", e.getMessage());
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * Loads the class by name and calls its public no-argument constructor. A missing class, a
     * missing constructor, an exception thrown by the constructor, or a class that is not a
     * RuntimeComponent is logged and yields null.
     */
    static public RuntimeComponent createComponent(String className) {
        if (className == null)
            return null;

        RuntimeComponent runtimeComp = null;
        try {
            Class<?> runtimeCompClass = Class.forName(className);
            if (runtimeCompClass != null) {
                Constructor<?> constructor = runtimeCompClass.getConstructor();
                runtimeComp = (RuntimeComponent) constructor.newInstance();
            }
        } catch (Exception e) {
            Log.e("appruntimexmlparser_log", String.valueOf(e.getMessage()));
        }

        if (runtimeComp == null) {
            Log.i("appruntimexmlparser_log", "create obj fail");
            return null;
        }

        return runtimeComp;
    }

}
