/*
 * Plain data holder for one card as the list request returns it, with its timing fields, display
 * text and nested per-use effect records. RocketUseCase fills it from the protocol response, and
 * RocketCache keeps one instance.
 */
package com.tencent.now.app.videoroom.rocket.entity;

import java.util.List;

public class Rocket {
    /**
     * 道具ID
     */
    public String propertyId;
    /**
     * 礼物实例ID
     */
    public int rocketId;
    /**
     * 状态
     */
    public int state;
    /**
     * 有效起始时间
     */
    public long startTime;
    /**
     * 有效截止日期
     */
    public long endTime;
    /**
     * 道具使用时间
     */
    public long useTime;
    /**
     * 道具有效期
     */
    public long activeTime;
    /**
     *服务器当前时间
     */
    public long serverTime;
    /**
     * 道具的分类信息
     */
    public int picNum;
    /**
     * 道具效果信息
     */
    public List<PropertyUseEffect> effects;
    /**
     * 道具名称
     */
    public String propertyName;
    /**
     * 道具效果描述
     */
    public String propertyDesc;
    /**
     * 道具生效的时间
     */
    public long effectDate;


    /**
     * Returns a fixed text only when people is positive, so callers get null for zero or negative
     * counts.
     */
    public String popularityText(int people) {
        if (people > 0) {
            return "\u4eba\u6c14\u63d0\u5347";
        }
        return null;
    }

    /**
     * Measures time on the server clock by subtracting the time spent since use from activeTime;
     * activeTime 60000, serverTime 100000 and useTime 70000 give 60000 - 30000 = 30000, and the
     * result turns negative once more than activeTime has passed.
     */
    public long getRemainingActiveTime(){
        return activeTime - (serverTime - useTime);
    }

    @Override
    public String toString() {
        // Debug dump used by the list log; picNum appears under the label type, and a null effects
        // list prints a marker text instead.
        return "propertyId:" + propertyId + " id:" + rocketId + " state:" + state +
                " startTime:" + startTime + "\n endTime:" + endTime +
                " useTime:" + useTime + " activeTime:" + activeTime + "\n serverTime:" + serverTime +
                " type:" + picNum + " name:" + propertyName + "\n desc:" + propertyDesc
                + " effectDate" + effectDate + (effects == null ? "\n no effects" :
                effects.toString());
    }

    public static class PropertyUseEffect {
        /**
         * 道具效果类型
         */
        public int type;
        /**
         * 道具使用结果
         */
        public int useResult;
        /**
         * 道具使用前属性值
         */
        public long beforeValue;
        /**
         * 道具使用后属性值
         */
        public long afterValue;

        @Override
        public String toString() {
            return "type: before:" + beforeValue + " after:" + afterValue + " result:" + useResult + " \n";
        }
    }
}
