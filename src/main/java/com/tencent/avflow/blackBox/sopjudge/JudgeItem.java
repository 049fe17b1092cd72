/*
 * Records the runs of one tagged check and judges them against conditions. Each addRun creates a
 * RunTimeItem with the next run number, keeps the list bounded and records a result for it. The
 * result is a failure if the supplied RunTimeStatus carries an exception; otherwise it comes from
 * the condition registered for that run number, chained after the global condition stored under
 * key -1. evaluate() judges the item as a whole with the overall condition and keeps the
 * RunResult. Conditions can be saved and restored through toJson and fromJson.
 */
package com.tencent.avflow.blackBox.sopjudge;

import com.tencent.avflow.blackBox.sopjudge.condition.ConditionBase;
import com.tencent.avflow.data.IRecycle;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.SeqTimeUtils;
import com.tencent.avflow.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class JudgeItem {
    private String tag = "";

    private ConditionBase condition;
    /**
     * Per-run conditions keyed by run index. Key -1 holds a global chain that applies to every run
     * and is placed in front of the indexed condition during checkCondition.
     */
    private HashMap<Integer, ConditionBase> condMap = new HashMap<>();

    private List<RunTimeItem> runItems = new ArrayList<>();
    private RunResult result;

    /**
     * Next run index handed to a RunTimeItem; reset() sets it back to 0 so the indices start over.
     */
    private int runCount = 0;
    /**
     * Upper bound on runItems; trimRunItems removes the excess and prefers to drop successful
     * runs.
     */
    private int maxItems = 20;

    public int getRunCount() {
        return runCount;
    }

    /**
     * Post-increment: returns the current count, so the first run gets index 0.
     */
    public int nextRunCount() {
        return this.runCount++;
    }

    public void reset() {
        runItems.clear();
        runCount = 0;
    }

    /**
     * One recorded run: its index, tag, the SeqTimeUtils sequence time taken when the object is
     * created, and the RunResult built by setResult.
     */
    public static class RunTimeItem implements IRecycle {
        private boolean valid = true;
        private int index = 0;
        private long timestamp = SeqTimeUtils.nextSequenceTime();
        private String tag;
        private RunTimeStatus status;
        private RunResult result;

        public RunTimeItem(){
        }

        public RunTimeItem(int count) {
            this();
            this.index = count;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getIndex() {
            return index;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Returns the item to defaults for reuse; timestamp becomes 0 rather than a new sequence
         * time.
         */
        @Override
        public void reset() {
            valid = true;
            tag = null;
            timestamp = 0;
            if (status != null) {
                status.reset();
            }
            index = 0;
            result.reset();
        }


        public RunResult getResult() {
            return result;
        }

        /**
         * Runs without a result count as not OK, so trimRunItems removes them only after
         * successful runs.
         */
        public boolean isResultOk() {
            return result != null ? result.isSuccess() : false;
        }

        /**
         * Builds a fresh RunResult on each call, so its count is 1 afterwards. e must be non-null,
         * since it supplies the code and the detail. The stack trace is the calling thread's at
         * the moment of recording.
         */
        public void setResult(String description, boolean success, TraceException e, String msg) {
            result = new RunResult();
            result.setSuccess(success);
            result.setMessage(msg);
            result.setCode(e.getTotalCodec());
            result.setDetail(describe(e));
            result.setTitle(description);
            result.withStackTrace(StringUtils.stackTraceString());
            result.increaseCount();
        }

        public String describe(TraceException e) {
            return e.toString();
        }


        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

    }

    public JudgeItem setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public void setCondition(ConditionBase condition) {
        this.condition = condition;
    }

    public List<RunTimeItem> getRunItems() {
        return runItems;
    }

    public long getFirstTimestamp() {
        return runItems.size() > 0 ? runItems.get(0).getTimestamp() : -1;
    }

    public void setCondMap(HashMap<Integer, ConditionBase> condMap) {
        this.condMap = condMap;
    }

    public RunResult getResult() {
        return result;
    }

    /**
     * Returns 1 when cond is stored or appended under index. Returns -1 when an equal condition,
     * matched by describeChain, already exists there; that chain then moves to key -1 as the
     * global chain, replacing any chain already there. Returns 0 when the global chain already
     * contains it. Example: putting the same condition for index 3 twice moves the index-3 chain
     * to -1 and returns -1.
     */
    public int putCondition(int index, ConditionBase cond) {
        int append = 1;
        ConditionBase nCond = condMap.get(index);
        if (nCond != null) {
            ConditionBase nBase = nCond.findCondition(cond.describeChain());
            if (nBase != null) {//已经存在的条件
                condMap.remove(index);
                condMap.put(-1, nCond);
                append = -1;
            } else {
                nCond.appendCondition(cond);
            }
        } else {
            nCond = condMap.get(-1);
            if (nCond != null) {
                nCond = nCond.findCondition(cond.describeChain());
                if (nCond != null) {
                    return 0;
                }
            }
            condMap.put(index, cond);
        }
        return append;
    }

    /**
     * Removes size minus maxItems entries, first successful runs in list order and then entries
     * from the head. Example: with 22 items and maxItems 20 the offset is 2, so two successful
     * runs go if there are any.
     */
    protected void trimRunItems() {
        if (runItems.size() > maxItems) {
            int offset = runItems.size() - maxItems;
            int count = 0;
            for (RunTimeItem item : runItems) {
                if (item.isResultOk()) {
                    runItems.remove(item);
                    count++;
                    if (count >= offset) return;
                }
            }

            for (RunTimeItem item : runItems) {
                runItems.remove(item);
                count++;
                if (count >= offset) return;
            }
        }
    }

    /**
     * Position 2 of vArgs is read as a RunTimeStatus, and all of vArgs is then passed on to the
     * condition. Trimming happens after the new item is added, so the new item counts toward
     * maxItems. The return value is always 0.
     */
    public int addRun(Object... vArgs) {
        RunTimeItem timeItem = new RunTimeItem(nextRunCount());
        timeItem.setTag(tag);
        runItems.add(timeItem);
        trimRunItems();
        RunTimeStatus runTimeStatus = StringUtils.castArg(RunTimeStatus.class, 2, vArgs);

        // A status that carries an exception records a failure at once and skips the condition
        // check.
        if (runTimeStatus != null && runTimeStatus.hasException()) {
            timeItem.setResult( runTimeStatus.getDescription(), false, runTimeStatus.getException(), runTimeStatus.getDescription());
            return 0;
        }

        String desc = "";
        if (runTimeStatus != null) {
            desc = runTimeStatus.getDescription();
        }

        checkCondition(timeItem, desc, vArgs);

        return 0;
    }

    /**
     * Evaluates only when a condition is registered for this run's index. If a global chain also
     * exists, the indexed condition is appended to it for this check, and append keeps the old
     * tail so the link can be cut afterwards. With no indexed condition nothing is evaluated and
     * the run counts as a success; its title comes from the global chain if there is one,
     * otherwise a "done" TraceException is used.
     */
    private void checkCondition(RunTimeItem item, String desc, Object ...vArgs) {
        boolean success = true;
        TraceException exception = null;
        ConditionBase nCond = null;
        ConditionBase append = null;
        if (condMap.size() > 0) {
            nCond = condMap.get(-1);
            int idx = item.getIndex();
            if (idx >= 0 && condMap.containsKey(idx)) {
                if (nCond == null) {
                    nCond = condMap.get(idx);
                } else {
                    append = nCond.getLast();
                    nCond.appendCondition(condMap.get(idx));
                }
                if (nCond != null) {
                    // Conditions see this JudgeItem together with the run arguments, combined by
                    // flattenArgs.
                    Object[] params = StringUtils.flattenArgs(this,vArgs);
                    success = nCond.evaluate(params);
                }else{
                    LogWrapper.error(tag,"nCond.check nCond=null");
                }
            }
        }

        String title = "";
        if (nCond == null) {
            exception = new TraceException(4, 0, "").setTips("done");
        } else {
            exception = nCond.getTraceException();
            title = nCond.describeChain();
        }
        // Cuts the temporary link from the old tail, so the global chain under -1 returns to its
        // previous length before the next run.
        if (append != null) {
            append.setNextCondition(null);
        }

        item.setResult( title, success, exception, desc);
    }

    /**
     * Judges the item as a whole. No runs means failure, with a TraceException whose message says
     * the tag was not run. With runs, the overall condition decides, and a failure message is
     * prefixed with the tag. With no overall condition, the item passes. The outcome is stored in
     * result and returned.
     */
    public boolean evaluate() {
        boolean success = true;

        String title = "";
        TraceException exception = null;
        ConditionBase nCond = null;
        if (this.runItems.size() <= 0) {
            success = false;
            title = tag + " 没有执行!!";
            exception = new TraceException(6, -1, title);
        } else {
            nCond = this.condition;
            if (this.condition != null) {
                success = nCond.evaluate(this);
                title = nCond.describeChain();
                exception = nCond.getTraceException();
                if (!success) {
                    exception.setExceptionMsg(tag + " " + exception.getExceptionMsg());
                }
            }
            if (nCond == null) {

                exception = new TraceException(4, 0, "已执行");
            }
        }

        result = new RunResult();
        result.setSuccess(success);
        result.setCode(exception.getTotalCodec());
        result.setDetail(exception.toString());
        result.setTitle(title);
        result.increaseCount();

        return success;
    }


    /**
     * Writes the tag, the overall condition (an empty string when absent) and condMap as the
     * run_cond_map array with integer keys. Any exception while building gives null instead of a
     * partial object.
     */
    public JSONObject toJson() {
        JSONObject root = null;
        try {
            root = new JSONObject();
            root.put("tag", tag);
            if (condition != null) {
                root.put("cond", condition.toJson());
            } else {
                root.put("cond", "");
            }
            MapUtils.putMapAsJsonArray(condMap, "run_cond_map", root, new MapUtils.IValueToObj() {
                @Override
                public Object keyToObject(Object key) {
                    return integerToObject((Integer) key);
                }

                @Override
                public Object valueToObject(Object value) {
                    return conditionToJson((ConditionBase) value);
                }

                public Object conditionToJson(ConditionBase value) {
                    return value.toJson();
                }

                public Object integerToObject(Integer key) {
                    return key;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            root = null;
        }

        return root;
    }

    /**
     * Inverse of toJson. A cond value that is not a JSON object leaves the condition null.
     * run_cond_map keys that fail to parse fall back to -1, which checkCondition treats as the
     * global chain.
     */
    public static JudgeItem fromJson(JSONObject item) {
        JudgeItem judgeItem = new JudgeItem();
        judgeItem.setTag(StringUtils.getJsonString(item, "tag"));
        Object nObj = StringUtils.getJsonValue(item, "cond");
        if (nObj != null && nObj instanceof JSONObject) {
            judgeItem.setCondition(ConditionBase.fromJson((JSONObject) nObj));
        }
        judgeItem.setCondMap(MapUtils.mapFromJsonArrayConverted(Integer.class, ConditionBase.class, item, "run_cond_map", new MapUtils.IValueToObj() {
            @Override
            public Object valueToObject(Object value) {
                return ConditionBase.fromJson((JSONObject) value);
            }

            @Override
            public Object keyToObject(Object key) {
                return StringUtils.toIntOr(key, -1);
            }
        }));
        return judgeItem;
    }
}
