/*
 * Declares an empty constant interface with no members or behavior.
 */
package com.tencent.now.share.constant;

public interface SinaConstants
{
}
