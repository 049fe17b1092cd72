/*
 * Records a live sequence of tagged steps and checks it against an expected step list loaded from
 * JSON. Each judge call adds a run entry under its tag in runItems. When the tag also matches a
 * loaded item in items, that item is fed too. finish exports the observed runs as a new JSON spec
 * to sopFilePath, then calls judgeOver to evaluate the loaded items into a TraceException report.
 * The export derives per-tag count conditions and ordering dependencies between consecutive valid
 * runs, and it overwrites code with a hash of the observed tags, which finish undoes before
 * judging.
 */
package com.tencent.avflow.blackBox.sopjudge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.avflow.blackBox.sopjudge.condition.ConditionBase;
import com.tencent.avflow.blackBox.sopjudge.condition.InTimeCondition;
import com.tencent.avflow.blackBox.sopjudge.condition.RunTimeCondition;
import com.tencent.avflow.blackBox.sopjudge.condition.TimesCondition;
import com.tencent.avflow.data.ConfigConst;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.FileUtils;
import com.tencent.avflow.utils.JsonUtils;
import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SOPJudge {
    protected String logTag = "BlackBox|Trace|" + getClass().getSimpleName();
    /**
     * Expected items from the loaded spec, keyed by tag; judge feeds matching runs into them and
     * judgeOver evaluates them, returning null while this map is empty.
     */
    protected HashMap<String, JudgeItem> items = new HashMap<>();
    /**
     * Observed items, one per tag that judge has seen whether or not the spec knows it; exportJson
     * builds the new spec and its conditions from these.
     */
    protected HashMap<String, JudgeItem> runItems = new HashMap<>();
    protected String judgeName = "";
    protected String version = "1.00";
    /**
     * Signature of a tag set: read from the spec, replaced by buildCode inside exportJson, and
     * compared in judgeOver against a fresh hash so a changed tag set can be reported through the
     * callback.
     */
    protected String code = "";
    protected IJudgeTipCallBack tipCallBack = null;
    /**
     * Default output path, replaced by setJudgeName whenever the name is non-empty.
     */
    protected String sopFilePath = ConfigConst.blackBoxPath + File.separator + "sop" + File.separator + "judge_sop_sample.json";
    /**
     * Items in the order parseJson converted them; getItemChain reads this order, and parseJson
     * clears it before each load.
     */
    public List<JudgeItem> loadedItems = new ArrayList<>();

    public SOPJudge(String judgeName) {
        setJudgeName(judgeName);
    }

    public void setTipCallBack(IJudgeTipCallBack callBack) {
        this.tipCallBack = callBack;
    }

    public SOPJudge setVersion(String version) {
        this.version = version;
        return this;
    }

    public SOPJudge setCode(String code) {
        this.code = code;
        return this;
    }

    /**
     * A non-empty name also moves the output path, e.g. "play" gives
     * blackBoxPath/sop/play_sop_sample.json; an empty or null name leaves the previous path in
     * place.
     */
    public SOPJudge setJudgeName(String judgeName) {
        this.judgeName = judgeName;
        if (!TextUtils.isEmpty(this.judgeName)) {
            sopFilePath = ConfigConst.blackBoxPath + File.separator + "sop" + File.separator + this.judgeName + "_sop_sample.json";
        }
        return this;
    }

    public SOPJudge setItems(HashMap<String, JudgeItem> items) {
        this.items = items;
        return this;
    }

    /**
     * Returns 0 when the write reports 0, -1 for any other write result, and -2 when exportJson
     * produced nothing, which includes the case of no recorded runs; exporting also rewrites code
     * and adds conditions to runItems.
     */
    public int saveSOP(String path) {
        int ret = 0;

        FileUtils.resetPath(path);
        JSONObject nJson = exportJson();
        if (null != nJson) {
            String string = nJson.toString();
            Log.e(logTag, "nJson=" + string);
            ret = FileUtils.writeBytes(path, string.getBytes(), false);
            ret = (ret == 0) ? 0 : -1;
        } else {
            ret = -2;
        }

        return ret;
    }

    /**
     * Returns parseJson's result (0, or -2 on a conversion error) once the text parses to an
     * object, and -1 when it does not parse or reading throws.
     */
    public int loadSOP(String path) {
        try {
            String sopText = FileUtils.readText(path);
            JSONObject sopRoot = JsonUtils.parseJsonObject(sopText);
            if (null != sopRoot) {
                return parseJson(sopRoot);
            }
        } catch (Exception e) {
           Log.e(logTag, "loadSOP Exception=" + Log.getStackTraceString(e));
        }

        return -1;
    }

    /**
     * Same contract as loadSOP, but the text is read from the app's assets through the given
     * context.
     */
    public int loadSOPFromAssets(Context context, String path) {
        try {
            String sopText = FileUtils.readAssetText(context, path);
            JSONObject sopRoot = JsonUtils.parseJsonObject(sopText);
            if (null != sopRoot) {
                return parseJson(sopRoot);
            }
        } catch (Exception e) {
            Log.e(logTag, "loadSOP Exception=" + Log.getStackTraceString(e));
        }

        return -1;
    }

    /**
     * args[0] is the tag; a RunTimeStatus and a Boolean anywhere in args are optional extras.
     * Returns -1 for no args and 1 once the run is recorded; the addRun result or -7 comes back
     * only if a later step throws.
     */
    public int judge(Object... args) {
        if (null == args || 0 == args.length) {
            return -1;
        }

        RunTimeStatus rt = StringUtils.findFirstOfType(RunTimeStatus.class, args);
        int ret = -1;
        try {
            String tag = StringUtils.toStringSafe(args[0]);
            // Only tags present in the loaded spec are forwarded to their expected item; unknown
            // tags are still recorded below so they reach the export.
            if (items.containsKey(tag)) {
                JudgeItem judgeItem = items.get(tag);
                if (null != judgeItem) {
                    Object[] flatten = StringUtils.flattenArgs(items, args);
                    ret = judgeItem.addRun(flatten);
                } else {
                    ret = -7;
                }
            }

            JudgeItem runItem;
            // The observed item for a tag is created on its first sighting and reused for every
            // later run of that tag.
            if (runItems.containsKey(tag)) {
                runItem = runItems.get(tag);
            } else {
               runItem = new JudgeItem();
               runItem.setTag(tag);
               runItems.put(tag, runItem);
            }
            // nextRunCount gives this run's index within its tag; that index keys the conditions
            // attached to this run, both here and in exportJson.
            JudgeItem.RunTimeItem rti = new JudgeItem.RunTimeItem(runItem.nextRunCount());
            rti.setTag(tag);
            Boolean bValid = StringUtils.findFirstOfType(Boolean.class, args);
            // A run counts as valid unless a Boolean argument is false; invalid runs take no part
            // in the ordering dependencies built by exportJson.
            rti.setValid(StringUtils.toBooleanOr(bValid, true));

            if (rt != null && rt.hasItems()) {
                List<RunTimeStatus.Item> rtitems =  rt.getItems();
                ConditionBase rtcond = null;
                // Each status key/value pair becomes a RunTimeCondition; the first one starts the
                // chain, and each later one is joined through appendCondition, whose return
                // becomes the new chain.
                for (RunTimeStatus.Item rtItem : rtitems) {
                    ConditionBase aRt = new RunTimeCondition(rtItem.getKey(), rtItem.getValue());
                    if (null == rtcond) {
                        rtcond = aRt;
                    } else {
                        rtcond = rtcond.appendCondition(aRt);
                    }
                }

                runItem.putCondition(rti.getIndex(), rtcond);
            }

            runItem.getRunItems().add(rti);

            return 1;
        } catch (Exception e) {
            ThrowableExtension.a(e);
        } finally {
            // The status object is handed to RecycleMap on every exit path, including errors, so
            // callers must not use it after judge returns.
            if (null != rt) {
                RecycleMap.recycle(rt);
            }
        }

        return ret;
    }

    public void reset() {
        resetItems();
    }

    protected void resetItems() {
        MapUtils.sumEach(items, new MapUtils.IMapToDo<String, JudgeItem, Object>() {
            @Override
            public int apply(String s, JudgeItem judgeItem, Object with) {
                judgeItem.reset();
                return 1;
            }
        });
    }

    /**
     * saveSOP goes through exportJson, which replaces code with the observed hash; restoring the
     * loaded code lets judgeOver compare the fresh hash against what was loaded rather than
     * against itself.
     */
    public TraceException finish() {
        // save as sop
        String loadedCode = code;
        saveSOP(this.sopFilePath);
        code = loadedCode;
        return judgeOver();
    }

    /**
     * Appends each observed tag followed by a comma, e.g. "open,play," for tags open and play, and
     * hashes that with md5Base36; the order is whatever sumEachWith visits in the map.
     */
    protected String buildCode() {
        final StringBuilder codeBind = new StringBuilder();
        MapUtils.sumEachWith(runItems, codeBind, new MapUtils.IMapToDo<String, JudgeItem, StringBuilder>() {
            @Override
            public int apply(String s, JudgeItem judgeItem, StringBuilder codeBind) {
                codeBind.append(s);
                codeBind.append(",");
                return 1;
            }
        });

        return StringUtils.md5Base36(codeBind.toString());
    }

    protected JSONObject exportJson() {
        JSONObject nJson = null;
        try {

            code = buildCode();

            // Tags are ordered by the timestamp of their first run so the exported array follows
            // first appearance; entries with a null value compare as equal.
            List<Map.Entry<String, JudgeItem>> entries = MapUtils.sortedEntries(runItems, new MapUtils.ISortCompare() {
                @Override
                public int compare2(Map.Entry o1, Map.Entry o2) {
                    final int ret = 0;
                    Object v1 = o1.getValue();
                    Object v2 = o2.getValue();
                    if (null == v1 || null == v2) {
                        return ret;
                    }

                    JudgeItem item1 = (JudgeItem) v1;
                    JudgeItem item2 = (JudgeItem) v2;
                    return (int) (item1.getFirstTimestamp() - item2.getFirstTimestamp());
                }
            });

            List<JudgeItem.RunTimeItem> fragmentRunTimeItems = new ArrayList<>();
            if (null != entries && entries.size() > 0) {
                for (Map.Entry<String, JudgeItem> entry : entries) {
                    JudgeItem value  = entry.getValue();
                    List<JudgeItem.RunTimeItem> items = value.getRunItems();
                    if (null != items) {
                        int nItemsCount = items.size();
                        if (nItemsCount > 0) {
                            fragmentRunTimeItems.addAll(items);
                        }

                        // A tag with more than one run gets a TimesCondition with flag 1 and its
                        // exact count, e.g. "Times=3". A tag with one or zero runs gets "Times=1"
                        // with flag 0.
                        boolean nedCheckTimes;
                        if (nItemsCount > 1) {
                            nedCheckTimes = true;
                        } else {
                            nItemsCount = 1;
                            nedCheckTimes = false;
                        }
                        TimesCondition tc = new TimesCondition("Times=" + nItemsCount, nedCheckTimes ? 1 : 0, nItemsCount);
                        value.setCondition(tc);
                    }
                }

                int nRunCount = fragmentRunTimeItems.size();
                if (nRunCount > 1) {
                    // Runs of all tags are merged and sorted by timestamp so each run's immediate
                    // predecessor can be found.
                    Collections.sort(fragmentRunTimeItems, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByTimestamp((JudgeItem.RunTimeItem) o1, (JudgeItem.RunTimeItem) o2);
                        }

                        public int compareByTimestamp(JudgeItem.RunTimeItem rt1, JudgeItem.RunTimeItem rt2) {
                            return (int) (rt1.getTimestamp() - rt2.getTimestamp());
                        }
                    });


                    // 添加时间的先后依赖条件
                    JudgeItem.RunTimeItem lastItem = fragmentRunTimeItems.get(0);
                    // Each run gets an InTimeCondition naming the previous run's tag and index,
                    // stored under its own index in its tag's item. For example, sorted runs A#1,
                    // B#1, A#2 give B#1 depend(A) with index 1 and A#2 depend(B) with index 1. An
                    // invalid run still becomes the predecessor, so the run after it gets no
                    // dependency either.
                    for (int i = 1; i < nRunCount; i++) {
                        JudgeItem.RunTimeItem item = fragmentRunTimeItems.get(i);
                        JudgeItem currentOwner = runItems.get(item.getTag());
                        if (!item.isValid() || !lastItem.isValid()) {
                            // 有一个是无效的就不管
                        } else {
                            InTimeCondition timeCondition = new InTimeCondition("depend(" + lastItem.getTag() + ")", 0, lastItem.getTag(), lastItem.getIndex());
                            currentOwner.putCondition(item.getIndex(), timeCondition);
                        }

                        lastItem = item;
                    }
                }

                // Built only when at least one tag was observed; otherwise nJson stays null and
                // saveSOP reports -2.
                nJson = toJsonObject(entries);
            }

        } catch (Exception e) {
            LogWrapper.errorWithThrowable(logTag, "exportJudgeSOP Error: ", e);
            ThrowableExtension.a(e);
            nJson = null;
        }

        return nJson;
    }

    /**
     * Writes name, version and code, then the entries as an array keyed by the judge name, which
     * is where parseJson reads them back; each item is serialized by JudgeItem.toJson. Returns
     * null if anything throws.
     */
    public JSONObject toJsonObject(final List<Map.Entry<String, JudgeItem>> entries) {
        JSONObject nJson = null;
        try {
            nJson = new JSONObject();
            nJson.put("judgename", judgeName);
            nJson.put("version", version);
            nJson.put("code", code);
            MapUtils.putEntriesAsJsonArray(entries, judgeName, nJson, new MapUtils.IValueToObj() {
                @Override
                public Object keyToObject(Object key) {
                    return keyOf((String)key);
                }

                @Override
                public Object valueToObject(Object value) {
                    return itemToJson((JudgeItem)value);
                }

                public Object itemToJson(JudgeItem item) {
                    return item.toJson();
                }

                public Object keyOf(String key) {
                    return key;
                }
            });

        } catch (Exception e) {
            LogWrapper.errorWithThrowable(logTag, "toJsonObj Error: ", e);
            ThrowableExtension.a(e);
            nJson = null;
        }

        return nJson;
    }

    /**
     * Joins loaded tags in load order, e.g. "open->play->close"; an empty load gives "".
     */
    public String getItemChain() {
        StringBuilder command = new StringBuilder();
        int nChainCount = loadedItems.size();
        for (int i = 0; i < nChainCount; i++) {
            JudgeItem item = loadedItems.get(i);
            command.append(item.getTag());
            if (i < nChainCount - 1) {
                command.append("->");
            }
        }
        return command.toString();
    }

    /**
     * setJudgeName runs first so the items are read under the name stored in the file, and it also
     * redirects sopFilePath. Returns 0, or -2 if anything throws, in which case loadedItems may
     * hold only part of the list.
     */
    protected int parseJson(final JSONObject root) {
       int ret = 0;
       try {
           loadedItems.clear();
           String name = StringUtils.getJsonString(root, "judgename");
           setJudgeName(name);
           setVersion(StringUtils.getJsonString(root, "version"));
           setCode(StringUtils.getJsonString(root, "code"));

           setItems(MapUtils.mapFromJsonArrayConverted(String.class, JudgeItem.class, root, name, new MapUtils.IValueToObj() {
               @Override
               public Object keyToObject(Object key) {
                   return key;
               }

               @Override
               public Object valueToObject(Object value) {
                   // Every converted item is also appended to loadedItems, which keeps the load
                   // order that the map itself does not.
                   JudgeItem nItem = JudgeItem.fromJson((JSONObject) value);
                   loadedItems.add(nItem);
                   return nItem;
               }
           }));
       } catch (Exception e) {
           LogWrapper.errorWithThrowable("SOPJudge", "createSOPJudge Error: ", e);
           ThrowableExtension.a(e);
           ret = -2;
       }

       return ret;
    }

    /**
     * errorCount counts loaded items whose evaluate fails plus recorded runs whose result is not
     * OK. A clean run gives level 4 and codec 0, otherwise level 6 and codec -errorCount; e.g. two
     * failed items and one failed run give level 6 and codec -3.
     */
    public TraceException judgeOver() {
        TraceException ret = null;
        try {
            if (items.size() == 0)
                return ret;

            int errorCount = 0;
            StringBuilder Error = new StringBuilder();
            List<JudgeItem.RunTimeItem> runTimeItems = new ArrayList<>();
            Set<String> keys = items.keySet();
            if (null != keys && keys.size() > 0) {
                for (String key : keys) {
                    JudgeItem item = items.get(key);
                    if (null == item) {
                        continue;
                    }

                    boolean bOK = item.evaluate();
                    List<JudgeItem.RunTimeItem> its = item.getRunItems();
                    if (null != its && its.size() > 0) {
                        runTimeItems.addAll(its);
                    }

                    // A failed item that has runs is reported as a wrong run count, and one
                    // without runs as never executed.
                    if (!bOK) {
                        errorCount++;
                        if (null != its && its.size() > 0) {
                            Error.append("ErrNo." + errorCount + "******=>" + key + " 执行次数不对:  " + item.getResult().toString());
                        } else {
                            Error.append("ErrNo." + errorCount + "******=>" + key + " 没有执行!!:  " + item.getResult().toString());
                        }

                        Error.append(" \n");
                    }
                }
            }

            // Runs of all loaded items are merged in timestamp order to print the execution trace.
            Collections.sort(runTimeItems, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByTimestamp((JudgeItem.RunTimeItem)o1, (JudgeItem.RunTimeItem)o2);
                }

                public int compareByTimestamp(JudgeItem.RunTimeItem rt1, JudgeItem.RunTimeItem rt2) {
                    return (int) (rt1.getTimestamp() - rt2.getTimestamp());
                }
            });

            StringBuilder Trace = new StringBuilder();
            Trace.append("Trace:=================\n");
            for (JudgeItem.RunTimeItem item : runTimeItems) {
               // Failed runs keep incrementing the same counter after the item errors, so their
               // ErrNo values continue that numbering.
               if (!item.isResultOk()) {
                   errorCount++;
                   Trace.append("RunNo." + item.getIndex() + "ErrNo." + errorCount + "******=>") ;
               } else {
                   Trace.append("RunNo." + item.getIndex() + "==>") ;
               }
               Trace.append(item.getTag());
               RunResult rt = item.getResult();
               if (null != rt && !TextUtils.isEmpty(rt.getMessage())) {
                   Trace.append("->Params:");
                   Trace.append(rt.getMessage());
               }
               Trace.append("->");
               Trace.append(item.getResult().toString());
               Trace.append("\n");
            }

            Trace.append("=========>Trace:over\n");
            StringBuilder Message = new StringBuilder();
            if (errorCount > 0) {
                Message.append("==== [{(>_<)]} 发现 " + errorCount + " 处错误!! ====\n");
            } else {
                Message.append("==== ^_^ 运行正常  ====\n");
            }

            Message.append(Error);
            Message.append(Trace);

            // The report goes into tips on success and into exceptionMsg on failure, so toString
            // shows exactly one of them.
            ret = new TraceException((errorCount == 0) ? 4 : 6, -errorCount, "");
            if (errorCount == 0) {
                ret.setTips(Message.toString());
            } else {
                ret.setExceptionMsg(Message.toString());
            }
            // With a callback, a tag-set hash that differs from the loaded code is sent first,
            // then the verdict; without a callback the verdict is only logged, at info or error
            // level.
            if (tipCallBack != null) {
                String cd = buildCode();
                if (!code.equals(cd)) {
                    tipCallBack.onTipMessage(cd);
                }

                tipCallBack.onJudgeTip((errorCount == 0) ? 4 : 6, -errorCount, ret.toString());
            } else {
               if (errorCount == 0) {
                   LogWrapper.info(logTag, ret.toString());
               } else {
                   LogWrapper.error(logTag, ret.toString());
               }
            }
        } catch (Exception e) {
            LogWrapper.errorArgs(logTag, "judgeOver->   Error: ", Log.getStackTraceString(e));
            // Any failure while building the report yields level 6 and codec -1000, with the stack
            // trace as the message.
            ret = new TraceException(6, -1000, "judgeOver->   Error: ", Log.getStackTraceString(e));
        }

        return ret;
    }
}
