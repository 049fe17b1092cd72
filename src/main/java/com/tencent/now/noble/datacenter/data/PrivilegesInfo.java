/*
 * One noble privilege, and a check of whether a level unlocks it.
 */
package com.tencent.now.noble.datacenter.data;

public class PrivilegesInfo
{
    public int privilegeId;
    public int requiredLevel;   // 贵族等级要求
    public String title;
    public String iconUrl;
    public String description;

    /**
     * 判断是否当前级别获取该项贵族特权
     */
    public boolean isAvailableAt(int level)
    {
        // Inclusive bound: a level equal to requiredLevel qualifies.
        return level >= requiredLevel;
    }
}
