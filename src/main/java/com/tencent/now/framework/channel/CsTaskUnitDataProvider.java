/*
 * Lazily created singleton mapping cmd, then subcmd, to a canned behavior for CsTask's unit-test
 * mode.
 */
package com.tencent.now.framework.channel;

import java.util.HashMap;
import java.util.Map;

public class CsTaskUnitDataProvider {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile CsTaskUnitDataProvider instance = null;

    private Map<Integer, Map<Integer, CsTaskUnitTestBehavior>> behaviors = new HashMap<>();

    private CsTaskUnitDataProvider(){

    }

    public static CsTaskUnitDataProvider getInstance(){
        if(instance == null){
            synchronized (CsTaskUnitDataProvider.class){
                if(instance == null){
                    instance = new CsTaskUnitDataProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when either map level is missing, which CsTask treats as a timeout.
     */
    CsTaskUnitTestBehavior getBehavior(int cmd, int subcmd) {
        Map<Integer, CsTaskUnitTestBehavior> subMap = behaviors.get(cmd);
        if(subMap == null){
            return null;
        }else{
            return subMap.get(subcmd);
        }
    }
}
