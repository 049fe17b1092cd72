/*
 * Plain holder for a total and a used point count.
 */
package com.tencent.now.noble.datacenter.data;

public class PointInfo
{
    public long totalPoints;
    public long usedPoints;
}
