/*
 * Numbers error and status codes by registering each message in a static map. Each static field
 * receives the next free integer when the class initializes, and getMessage maps a code back to
 * its text.
 */
package com.tencent.avflow.core.dataitem;

import java.util.HashMap;
import java.util.Set;

public class PEErrCode {
    /**
     * Static initializers run in textual order, so this null assignment happens before the
     * register calls below; register then creates the map on the first of those calls.
     */
    private static HashMap<Integer,String> codeMessages=null;

    public static int notice = register("通知：无影响的通知");
    public static int remind = register("提醒：一般错误");
    public static int attention = register("注意：需要提示性错误");
    public static int warning = register("警告：错误,可能导致异常");
    public static int fatal = register("致命：致命性错误，会影响整个流程");
    public static int ok = register("OK");
    public static int timeout = register("超时");



    public static int  recordCreateFailed = register("录音创建失败，请检查一下权限或参数!");
    public static int recordInitFailed = register("录音初始化失败，请检查一下权限或参数!");
    public static int recordStartError = register("录音启动异常：");
    public static int encoderCreateError = register("编码器创建，状态异常！");
    public static int encoderStartError = register("编码器启动，状态异常！");
    public static int muxerCreateFailed = register("打包器创建失败，请检测参数！");
    public static int muxerStartError = register("打包器启动，状态异常！");
    public static int runException = register("运行抛出异常！");
    public static int fileCreateError = register("创建文件异常，请检测文件夹路径是否存在！");
    public static int fileWriteError = register("写文件异常，请检测文件是否创建，或权限！");
    public static int fileReadError = register("读文件异常，请检测文件是否创建，或权限！");

    private static int register(String message){
        if(codeMessages==null){
            codeMessages=new HashMap<>();
        }
        // The key is the current map size, so codes count up from 0 in declaration order: notice
        // is 0, ok is 5, timeout is 6 and fileReadError is 17. Adding or moving a field renumbers
        // every field after it.
        int key=codeMessages.keySet().size();
        codeMessages.put(key,message);
        return key;
    }

    /**
     * 跟据code 返回错误码信息
     *
     * @return String
     */
    public static String getMessage(int code) {
        if(codeMessages==null){
            codeMessages=new HashMap<>();
        }

        // A code that was never registered gives the literal "unkown".
        if(codeMessages.containsKey(code))
            return codeMessages.get(code);

        return "unkown";
    }

    @Override
    public String toString() {
        // Lists every registered code with its message, one per line, in HashMap key-set order.
        if(codeMessages==null){
            codeMessages=new HashMap<>();
        }

        final StringBuilder sb = new StringBuilder();
        sb.append("ErrorCode{").append("\n");


        Set<Integer> setKeys=codeMessages.keySet();
        for (Integer key: setKeys) {
            sb.append(key+":"+codeMessages.get(key)).append("\n");
        }

        sb.append('}');
        return sb.toString();
    }
}
