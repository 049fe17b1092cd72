/*
 * Empty marker class: no fields, constructors or methods declared.
 */
package com.tencent.hy.common.event;

public class NoFreshPageInForeground
{
}
