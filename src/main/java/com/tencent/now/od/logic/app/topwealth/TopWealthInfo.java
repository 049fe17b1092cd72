/*
 * Serializable holder for a user's id, name, avatar, contribution and level figures, with a
 * field-by-field copy.
 */
package com.tencent.now.od.logic.app.topwealth;

import java.io.Serializable;

public class TopWealthInfo implements Serializable {
    public long uid;
    public String name;
    public String avatar;
    public int contribution;
    public int level;
    public int value2NextLevel; //升级到下一等级的差值

    /**
     * Builds a new object with all six fields assigned from this one; the two String fields share
     * references, which is harmless because Java strings are immutable.
     */
    public TopWealthInfo copy() {
        TopWealthInfo o = new TopWealthInfo();
        o.uid = this.uid;
        o.name = this.name;
        o.avatar = this.avatar;
        o.contribution = this.contribution;
        o.level = this.level;
        o.value2NextLevel = this.value2NextLevel;
        return o;
    }
}
