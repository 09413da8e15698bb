/*
 * Links conditions into a chain in which each node has its own check and a conn code that says how
 * its result joins the rest of the chain. The and/or/xor builders append to the tail. evaluate
 * resets the results, runs the node's doEvaluate and then folds in the tail, so a.and(b).or(c)
 * reads as a AND (b OR c). Subclasses fill each node's TraceException through markOk or setError,
 * and getResult links the tail's results as causes. toJSON and fromJSON write and rebuild the
 * chain as nested objects.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import android.text.TextUtils;

import com.tencent.avflow.blackBox.sopjudge.TraceException;
import com.tencent.avflow.utils.StringUtils;

import org.json.JSONObject;

public class ConditionBase implements ICondition {
    public static final String KEY_DES_NAME = "desname";
    public static final String KEY_CLASS = "class";
    public static final String KEY_DEPEND = "depend";
    public static final String KEY_CONN = "conn";
    public static final String KEY_NEXT_COND = "nextcond";
    /**
     * The conn code sits on the node before the link. evaluate treats any value other than 0 and 1
     * like XOR, while describeSelf prints it as XX.
     */
    public static final int CONN_AND = 0; //and
    public static final int CONN_OR = 1;  //or
    public static final int CONN_XOR = 2;  //xor
    /**
     * 类名，用于拼装错误描述
     * */
    public String className = this.getClass().getSimpleName();

    /**
     * 依赖的关系，如用到了之前的哪个调用、哪个期望值等
     * */
    public DependInfo depend;

    /**
     * 多个连接关系的方式
     * 默认使用 and 连接
     * */
    public int conn = CONN_AND;

    /**
     * 下一个条件
     * */
    public ConditionBase next;

    /**
     * 存放结果
     * */
    public TraceException result = null;

    /**
     * 存放详细的规则描述,用于拼装规则日志描述类，方便排查定位问题用
     * */
    public String desName = "";

    public ConditionBase(){
        // Field initialisers have already run, so desName is still empty here, even when called
        // from the named constructor. resetResult rebuilds the tips with the real name before each
        // evaluation.
        result = new TraceException(4, 0, desName + "->unkown");
    }

    public ConditionBase(String desName){
        this();
        this.desName = desName;
    }


    public ConditionBase setDepend(DependInfo depend){
        this.depend = depend;
        return this;
    }

    /**
     * Recurses to the last node, sets that node's conn and next, and returns the appended node so
     * calls can be chained. The new node always goes at the tail, whichever node this is called
     * on.
     */
    public ConditionBase or(ConditionBase next){
        if(this.next != null){
            return this.next.or(next);
        }else{
            conn = CONN_OR;
            this.next = next;
        }
        return next;
    }

    public DependInfo getDepend() {
        return depend;
    }

    public void setDesName(String desName) {
        this.desName = desName;
    }

    public String describe(){
        String nDesc = describeSelf();
        if(next != null){
            nDesc += next.describe();
        }
        return nDesc;
    }

    public void resetResult(){
        result.setType(4).setCodec(0).setTips(desName + "->unkown")
                .setExceptionMsg("");
        result.clearNext();
        if(next != null){
            next.resetResult();
        }
    }


    public String describeSelf(){
        String nDesc = "";
        if(this instanceof InTimeCondition){
            nDesc = "执行时序条件：[" + desName + "]";
        }else if(this instanceof RunTimeCondition){
            nDesc = "执行断言条件：[" + desName + "]";
        }else if(this instanceof OnlyOneCondition){
            nDesc = "执行单例条件：[" + desName + "]";
        }else if(this instanceof TimesCondition){
            nDesc = "执行多例条件：[" + desName + "]";
        }else{
            nDesc = "执行未知条件：[" + desName + "]";
        }

        if(next != null){
            if(conn == ConditionBase.CONN_AND){
                nDesc += " 并且 ";
            }else if(conn == ConditionBase.CONN_OR){
                nDesc += " 或者 ";
            }else if(conn == ConditionBase.CONN_XOR){
                nDesc += " 异或 ";
            }else{
                nDesc += " XX ";
            }
        }
        return nDesc;
    }

    public ConditionBase and(ConditionBase next){
        if(this.next != null){
            return this.next.and(next);
        }else{
            conn = CONN_AND;
            this.next = next;
        }
        return next;
    }

    public ConditionBase xor(ConditionBase next){
        if(this.next != null){
            return this.next.xor(next);
        }else{
            conn = CONN_XOR;
            this.next = next;
        }
        return next;
    }

    /**
     * Replaces the direct successor without walking to the tail or touching conn, which drops any
     * nodes that followed.
     */
    public ConditionBase setNext(ConditionBase next){
        this.next = next;
        return next;
    }

    /**
     * Walks to the last node, sets its conn back to AND and returns that node. next is already
     * null there, so no link is removed.
     */
    public ConditionBase detach(){
        if(next != null){
            return next.detach();
        }else{
            conn = CONN_AND;
            this.next = null;
        }
        return this;
    }

    public void setResult(TraceException result) {
        this.result = result;
    }

    public void markOk(){
        result.setType(4).setCodec(0).setTips(desName + "->" + "OK")
                .setExceptionMsg("");
    }

    @Override
    public boolean evaluate(Object... aParams) {

        // This also resets the whole tail, so nodes skipped by a short circuit report unkown
        // instead of a result from an earlier run.
        resetResult(); // 复位一下
        boolean rst = doEvaluate(aParams);
        if(next == null){
            return rst;
        }

        // Short-circuits like && and ||: a false result under AND, or a true one under OR, returns
        // without evaluating the tail. The XOR branch always evaluates it.
        if(conn == CONN_AND){
            if(rst == false){
                return false;
            }
            return next.evaluate(aParams);
        }else if(conn == CONN_OR){
            if(rst == true){
                return true;
            }
            return next.evaluate(aParams);
        }else{
            return next.evaluate(aParams) ^ rst;
        }
    }


    /**
     * A base node has no check of its own. It returns true unless conn is OR, so in an AND or OR
     * chain the tail decides the outcome.
     */
    public boolean doEvaluate(Object... aParams) {
        markOk(); // 默认给个Ok
        return conn != CONN_OR;
    }

    public void setConn(int conn) {
        this.conn = conn;
    }

    /**
     * The tips carry only the name and the detail goes into the exception message. In the
     * subclasses, codec -5 goes with bad or missing parameters and -1 with a check that ran and
     * failed.
     */
    public void setError(int type, int codec, String desc){
        result.setType(type)
                .setCodec(codec)
                .setTips(desName + "->Error:")
                .setExceptionMsg(desc);
    }

    @Override
    public TraceException getResult() {
        // clearNext runs before appendCause, and the tail's result carries its own successors, so
        // the returned result mirrors the chain from this node on.
        if(next != null){
            result.clearNext();
            result.appendCause(next.getResult());
        }
        return result;
    }

    /**
     * 根据名字查找直接
     * */
    public ConditionBase findByName(String aName){
        // Returns the first matching node, searching forward only. A node with a null or empty
        // desName ends the search with null even if a later node matches.
        if (!TextUtils.isEmpty(desName)) {
            if(desName.equals(aName)){
                return this;
            }else{
                if(next != null){
                    return next.findByName(aName);
                }else{
                    return null;
                }
            }
        }else{
            return null;
        }

    }

    /**
     * conn is written only when a successor exists, next to the nested successor. The result field
     * is not serialized, and any exception yields null.
     */
    public JSONObject toJSON(){
        try {
            JSONObject obj = new JSONObject();
            obj.put(KEY_DES_NAME, desName);
            obj.put(KEY_CLASS, this.getClass().getName());
            if (depend != null) {
                obj.put(KEY_DEPEND, depend.toJSON());
            }

            if (next != null) {
                obj.put(KEY_CONN, conn);
                obj.put(KEY_NEXT_COND, next.toJSON());
            }

            return obj;
        } catch (Exception e) {
            return null;
        }

    }

    public static ConditionBase fromJSON(JSONObject obj){
        try {
            String className = null;
            className = StringUtils.getString(obj, KEY_CLASS);
            // Instantiates the stored fully qualified class name through its public no-argument
            // constructor, which each condition class here has. A missing class or any other
            // exception returns null.
            ConditionBase conditionBase = (ConditionBase)(Class.forName(className).newInstance());
            conditionBase.setDesName(StringUtils.getString(obj, KEY_DES_NAME));

            Object dependObj = StringUtils.optValue(obj, KEY_DEPEND);
            if (dependObj != null && dependObj instanceof JSONObject) {
                conditionBase.setDepend(DependInfo.fromJSON((JSONObject)dependObj));
            }


            // An absent conn reads as -1 and keeps the default AND.
            int conn = StringUtils.getIntOrDefault(obj,KEY_CONN, -1);
            if (conn >= 0) {
                conditionBase.setConn(conn);
            }

            Object nextObj = StringUtils.optValue(obj, KEY_NEXT_COND);
            if (nextObj != null && nextObj instanceof JSONObject) {
                // A nested object that fails to parse comes back as null, so the chain ends at
                // this node.
                conditionBase.setNext(fromJSON((JSONObject) nextObj));
            }

            return conditionBase;
        } catch (Exception e) {
            return null;
        }

    }
}
