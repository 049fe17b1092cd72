/*
 * Builds a singly linked chain of conditions. Each node holds a name, an optional DependInfo, a
 * connector to the next node and a TraceException with its own outcome. evaluate runs the node's
 * evaluateSelf and then combines that result with the rest of the chain through the connector. The
 * chain therefore groups from the right: A and B or C means A and (B or C). Subclasses override
 * only evaluateSelf. Afterwards getTraceException gathers the per-node traces into one, and toJson
 * and fromJson round-trip the whole chain.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import android.text.TextUtils;

import com.tencent.avflow.blackBox.sopjudge.TraceException;
import com.tencent.avflow.utils.StringUtils;

import org.json.JSONObject;

/**
 * 条件组成的链表
 */

public class ConditionBase implements ICondition {

    /**
     * Simple class name, used as the prefix of subclass error messages.
     */
    protected String simpleName;
    protected DependInfo depend;
    protected ConditionBase nextCondition;
    //0 并且 1 或者 2 异或
    protected int connector = 0;
    /**
     * Holds only this node's latest outcome. Level 4, codec 0 with tips "->unkown" means not yet
     * evaluated; traceOk and traceError overwrite it in place.
     */
    protected TraceException traceException = null;
    protected String desName = "";

    public ConditionBase(){
        // The trace is built before any name is set, so its tips read just "->unkown" until
        // resetTrace runs after the name is given.
        simpleName = this.getClass().getSimpleName();
        traceException = new TraceException(4, 0, desName+"->unkown");
    }

    public ConditionBase(String desName){
        this();
        this.desName = desName;
    }

    public ConditionBase setDependInfo(DependInfo info){
        this.depend = info;
        return this;
    }

    public TraceException getTraceException(){
        // Pulls the traces of every later node into this node's trace. The link is made anew on
        // each call, so a second call without resetTrace does not link a trace to itself.
        traceException.clearNext();
        if(nextCondition != null){
            traceException.append(nextCondition.getTraceException());
        }
        return traceException;
    }

    /**
     * Adds the connector word only when a next node exists, so describeChain joins the node
     * descriptions with "并且", "或者" or "异或" and leaves no trailing connector.
     */
    protected String describeType() {
        String str = "";
        if (this instanceof InTimeCondition) {
            str += "执行时序条件：[" + desName + "]";
        } else if (this instanceof RunTimeCondition) {
            str += "执行断言条件：[" + desName + "]";
        } else if (this instanceof OnlyOneCondition) {
            str += "执行单例条件：[" + desName + "]";
        } else if (this instanceof TimesCondition) {
            str += "执行多例条件：[" + desName + "]";
        } else {
            str += "执行未知条件：[" + desName + "]";
        }

        if (nextCondition != null) {
            if (connector == 0)
                str += " 并且 ";
            else if (connector == 1)
                str += " 或者 ";
            else if (connector == 2)
                str += " 异或 ";
            else
                str += " XX ";
        }
        return str;
    }

    public String describeChain() {
        if (nextCondition != null)
            return describeType() + nextCondition.describeChain();
        else
            return describeType();
    }

    public ConditionBase findCondition(String key) {
        // Walks the chain by name. A node with an empty name ends the search with null, even when
        // a later node carries the key.
        if (TextUtils.isEmpty(desName))
            return null;
        else if (desName.equals(key))
            return this;
        else if (nextCondition != null)
            return nextCondition.findCondition(key);
        else
            return null;
    }

    public void resetTrace(){
        // Restores the "not yet evaluated" state on this node and every later one, and drops links
        // made by getTraceException.
        traceException.setLevel(4).setCodec(0).setTips(desName+"->unkown");
        traceException.clearNext();
        if(nextCondition != null){
            nextCondition.resetTrace();
        }
    }

    protected void traceOk(){
        traceException.setLevel(4).setCodec(0).setTips(desName+"->OK").setExceptionMsg("");
    }

    protected void traceError(int level, int codec, String msg){
        traceException.setLevel(level).setCodec(codec).setTips(desName+"->Error:").setExceptionMsg(msg);
    }

    public ConditionBase appendCondition(ConditionBase Cond) {
        // Walks to the tail and links Cond there, forcing the old tail's connector to 0 (and). A
        // caller that wants or or xor must call setConnector on that tail afterwards. Returns
        // Cond.
        if (nextCondition != null)
            return nextCondition.appendCondition(Cond);
        else {
            connector = 0;
            nextCondition = Cond;
            return nextCondition;
        }
    }

    public ConditionBase getLast() {
        // Returns the tail node and, as a side effect, resets the tail's connector to 0.
        if (nextCondition != null)
            return nextCondition.getLast();
        else {
            connector = 0;
            nextCondition = null;
            return this;
        }
    }

    public boolean evaluate(Object... aParams) {
        // Every recursive evaluate resets the trace of the remaining chain, so a node skipped by
        // short-circuit keeps its "->unkown" tips.
        resetTrace();

        boolean Result = false;
        Result = evaluateSelf(aParams);
        if (nextCondition != null) {
            // Short-circuits like && and ||: with and, a false result skips the rest; with or, a
            // true result does. Xor, and any other connector value, always evaluates the rest. For
            // example, A(false) and B or C returns false without evaluating B or C.
            if (connector == 0) {
                if (Result)
                    Result = nextCondition.evaluate(aParams);
                else
                    Result = false;
            } else if (connector == 1) {
                if (Result)
                    Result = true;
                else
                    Result = nextCondition.evaluate(aParams);
            } else {
                Result = Result ^ nextCondition.evaluate(aParams);
            }
        }
        return Result;
    }

    /*
     * 只评估自己的条件，不包括下一个
     */
    protected boolean evaluateSelf(Object... aParams) {
        // A plain node is neutral: true under and, false under or, so the chain result equals that
        // of the rest. Under xor it yields true, which inverts the rest.
        boolean Result = true;
        traceOk();
        if (connector == 1)
            Result = false;
        return Result;
    }

    public void setConnector(int aConnector) {
        this.connector = aConnector;
    }

    public ConditionBase setNextCondition(ConditionBase aCondition) {
        this.nextCondition = aCondition;
        return nextCondition;
    }

    public void setDesName(String aDesName) {
        this.desName = aDesName;
    }

    public JSONObject toJson(){
        // Serialises recursively. "conn" is written only when a next node exists, and any
        // exception turns the result into null.
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("desname", this.desName);
            result.put("class", this.getClass().getName());
            if(depend != null){
                result.put("depend", depend.toJson());
            }
            if(nextCondition != null){
                result.put("conn", connector);
                result.put("nextcond", nextCondition.toJson());
            }
        }catch (Exception e){
            result = null;
        }
        return result;
    }

    public static ConditionBase fromJson(JSONObject jsonObject){
        ConditionBase result = null;
        try{
            // The class is instantiated by name, so each condition class needs a public
            // no-argument constructor. A wrong name or type fails into the catch and returns null.
            result = (ConditionBase)Class.forName(StringUtils.getJsonString(jsonObject,"class")).newInstance();
            result.setDesName(StringUtils.getJsonString(jsonObject,"desname"));
            Object obj = StringUtils.getJsonValue(jsonObject, "depend");
            if(obj != null && obj instanceof JSONObject){
                result.setDependInfo(DependInfo.fromJson((JSONObject)obj));
            }
            // A missing or negative "conn" leaves the connector at its default, 0 (and).
            int conn = StringUtils.getJsonInt(jsonObject, "conn", -1);
            if(conn >= 0){
                result.setConnector(conn);
            }
            obj = StringUtils.getJsonValue(jsonObject, "nextcond");
            if(obj != null && obj instanceof JSONObject){
                // A nested node that fails to parse makes the whole result null, not a shortened
                // chain.
                if(result.setNextCondition(ConditionBase.fromJson((JSONObject)obj)) == null){
                    return null;
                }
            }
        }catch (Exception e){
            result = null;
        }
        return result;
    }
}
